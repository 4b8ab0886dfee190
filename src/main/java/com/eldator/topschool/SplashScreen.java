package com.eldator.topschool;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.eldator.constants.Constants;
import com.eldator.topschool.configuration.ConfigBean;
import com.eldator.topschool.configuration.ConfigHelper;
import com.eldator.topschool.menu.LogInScreen;
import com.eldator.topschool.menu.LogInUsingOTPScreen;

/**
 * Launcher. Shows the splash layout until LogInScreen has set SPLASH_SCREEN_FLAG, registers for
 * push messages once (GCM_ID_DETAILS), then opens the OTP screen when an OTP step is pending
 * (DISPLAY_OTP_SCREEN "true"), else LogInScreen, and finishes.
 */
public class SplashScreen extends Activity {

	private static final int SPLASH_TIME_OUT = 2000;
	private static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

	ConfigHelper configHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		configHelper = new ConfigHelper(getApplicationContext());

		ConfigBean splashBean = configHelper.fetchRecordsByProperty(Constants.SPLASH_SCREEN_FLAG);
		int delay = 0;
		if (!Constants.SPLASH_SCREEN_SHOWN.equals(splashBean.getValue())) {
			setContentView(R.layout.splash_screen_layout);
			delay = SPLASH_TIME_OUT;
		}

		new RegisterForPushMessages(delay).execute();
	}

	private void openLogInScreen() {
		ConfigBean otpBean = configHelper.fetchRecordsByProprtyType(Constants.DISPLAY_OTP_SCREEN);
		Intent i;
		if ("true".equals(otpBean.getValue())) {
			i = new Intent(SplashScreen.this, LogInUsingOTPScreen.class);
		} else {
			i = new Intent(SplashScreen.this, LogInScreen.class);
		}
		startActivity(i);
		finish();
	}

	/**
	 * Registers with GoogleCloudMessaging when no id is stored yet, stores it, and opens the next
	 * screen after the splash delay.
	 */
	private class RegisterForPushMessages extends AsyncTask<String, Void, String> {

		int delay;
		String gcmId;

		RegisterForPushMessages(int delay) {
			this.delay = delay;
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				if (configHelper.fetchRecordsByProprtyType(Constants.GCM_ID_DETAILS).getValue() == null) {
					gcmId = GoogleCloudMessaging.getInstance(getApplicationContext()).register(SENDER_ID);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (gcmId != null) {
				ConfigBean gcmBean = new ConfigBean();
				gcmBean.setProperty(Constants.GCM_ID_DETAILS);
				gcmBean.setValue(gcmId);
				gcmBean.setPropertyType(Constants.GCM_ID_DETAILS);
				configHelper.addConfiguration(gcmBean);
			}
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					openLogInScreen();
				}
			}, delay);
		}
	}
}
