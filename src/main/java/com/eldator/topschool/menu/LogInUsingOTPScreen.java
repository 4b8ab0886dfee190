/*
 * Handles the one-time-password step of login. onCreate reads the school id, the school name keyed
 * by that id, the mobile number and the GCM id from ConfigHelper, tells the user where the OTP
 * went, and stores DISPLAY_OTP_SCREEN as "true". Sign-in runs getUserDetailsByOTP with the entered
 * code; on success it stores DISPLAY_OTP_SCREEN as "false" and returns to LogInScreen. The resend
 * link runs ValidateLogInViaOTP, which then records RESEND_OTP_FLAG as "true" and hides the link.
 * Both tasks share dialogRefrence to find and dismiss their progress dialog.
 */
package com.eldator.topschool.menu;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.eldator.constants.Constants;
import com.eldator.services.WebServiceComunicator;
import com.eldator.topschool.R;
import com.eldator.topschool.configuration.ConfigBean;
import com.eldator.topschool.configuration.ConfigHelper;

import java.lang.ref.WeakReference;

public class LogInUsingOTPScreen extends ActionBarActivity {

	EditText entrOTP;

	Button signInBtn;

	ConfigHelper confighelper;

	ConfigBean configBean_schoolname;

	ConfigBean configBean_mob;
	ConfigBean configBean_gcm;

	ConfigBean configBean_scooolId;

	ConfigBean configbean_school, configbean_gcm;

	String mobileNo;

	String deviceID;

	String schoolName;

	TextView otpSentMsg, resendOtp;

	String otpValue;

	/**
	 * Holds whichever task's dialog was opened most recently, since both tasks overwrite it in
	 * onPreExecute.
	 */
	WeakReference dialogRefrence;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.login_with_otp_layout);

		getSupportActionBar()
				.setTitle(
						Html.fromHtml("<font color=\"white\">TopSchool</font>"));
		getSupportActionBar().setDisplayUseLogoEnabled(true);

		getSupportActionBar().setIcon(R.drawable.login_screen_icon);

		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar()
				.setBackgroundDrawable(
						new ColorDrawable(Color
								.parseColor(Constants.ACTIONBAR_BACKGROUND)));

		entrOTP = (EditText) findViewById(R.id.OTP_edittext);
		signInBtn = (Button) findViewById(R.id.sign_in_btn_OTP);
		otpSentMsg = (TextView) findViewById(R.id.otp_sent_msg);

		resendOtp = (TextView) findViewById(R.id.otp_resend_btn);

		confighelper = new ConfigHelper(getApplicationContext());

		configBean_scooolId = new ConfigBean();
		configBean_scooolId = confighelper
				.fetchRecordsByProprtyType(Constants.SCHOOL_ID_INFO);
		String schoolId = configBean_scooolId.getValue();

		configbean_school = new ConfigBean();
		// The school id must be read first because the school-name record is keyed as
		// schoolId_SCHOOL_AND_USERNAME.
		configbean_school = confighelper
				.fetchRecordsByProprtyType(schoolId + "_"
						+ Constants.SCHOOL_AND_USERNAME);
		schoolName = configbean_school.getValue();

		configBean_mob = new ConfigBean();
		configBean_mob = confighelper
				.fetchRecordsByProprtyType(Constants.USER_MOBILE_NO);

		mobileNo = configBean_mob.getValue();

		configBean_gcm = new ConfigBean();
		configBean_gcm = confighelper
				.fetchRecordsByProprtyType(Constants.GCM_ID_DETAILS);

		// The ANDROID_ID value is sent with both the verify and the resend requests.
		deviceID = android.provider.Settings.Secure.getString(
				getContentResolver(),
				android.provider.Settings.Secure.ANDROID_ID);

		otpSentMsg.setText(Html.fromHtml("Your OTP has been sent to "
				+ "<b>" + mobileNo + "</b>" + " mobile number."));

		// Any exception from this lookup is swallowed, leaving the link at its layout visibility.
		try {

			ConfigBean configbean_resen = new ConfigBean();
			configbean_resen = confighelper
					.fetchRecordsByProprtyType(Constants.RESEND_OTP_FLAG);

			// Show the resend link only while no resend has been done yet
			if (configbean_resen.getValue() != null
					&& !(configbean_resen.getValue().equals("false"))) {

			} else {
				resendOtp.setVisibility(View.VISIBLE);
			}

		} catch (Exception e) {
		}

		// OR-ing in the underline flag keeps the paint flags already set on the view.
		resendOtp.setPaintFlags(resendOtp.getPaintFlags()
				| Paint.UNDERLINE_TEXT_FLAG);

		resendOtp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The GCM id used here is the one read in onCreate, whereas sign-in re-reads it on
				// each click.
				new ValidateLogInViaOTP(mobileNo, configBean_gcm.getValue(),
						schoolName, deviceID).execute();

			}
		});

		// Property and property type share one key; getUserDetailsByOTP writes "false" under that
		// key after a successful verify.
		ConfigBean configbean_otp = new ConfigBean();
		configbean_otp.setProperty(Constants.DISPLAY_OTP_SCREEN);
		configbean_otp.setValue("true");
		configbean_otp.setPropertyType(Constants.DISPLAY_OTP_SCREEN);

		confighelper.addConfiguration(configbean_otp);

		signInBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Re-fetched on each click, so a GCM id saved after onCreate is still picked up.
				configbean_gcm = new ConfigBean();
				configbean_gcm = confighelper
						.fetchRecordsByProprtyType(Constants.GCM_ID_DETAILS);
				
				otpValue = entrOTP.getText().toString();
				// From here the field holds the school id record rather than the school-name
				// record; the schoolName string was already copied in onCreate.
				configbean_school = new ConfigBean();
				configbean_school = confighelper
						.fetchRecordsByProprtyType(Constants.SCHOOL_ID_INFO);

				// Only an exactly empty string is blocked; a value of spaces is still sent.
				if (!(otpValue.equals(""))) {
					new getUserDetailsByOTP(schoolName, mobileNo, configbean_gcm
							.getValue(), otpValue, configbean_school.getValue(),
							deviceID).execute();
				} else {
					entrOTP.setError("OTP Should not be Blank");
				}
			}
		});

	}

	/**
	 * Verifies the entered OTP with the server. The reply is kept in the response field, and
	 * doInBackground returns null.
	 */
	public class getUserDetailsByOTP extends AsyncTask<String, Void, String> {

		ProgressDialog dialog;

		String response;

		WebServiceComunicator webcommuniocator;

		String schoolName;

		String mobileNo;

		String gcmId;
		String OPTValue;
		String schoolId;
		String deviceId;

		Context mContext;

		public getUserDetailsByOTP(String schoolName, String mobileNo,
				String gcmId, String OPTValue, String schoolId, String deviceId) {
			this.schoolName = schoolName;
			this.mobileNo = mobileNo;
			this.gcmId = gcmId;
			this.OPTValue = OPTValue;
			this.schoolId = schoolId;
			this.deviceId = deviceId;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// The dialog needs the activity context for its window. It cannot be cancelled, so the
			// user waits for the reply.
			dialog = new ProgressDialog(LogInUsingOTPScreen.this);
			dialogRefrence = new WeakReference(dialog);
			dialog.show();
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);

			webcommuniocator = new WebServiceComunicator(
					LogInUsingOTPScreen.this);

		}

		@Override
		protected String doInBackground(String... params) {

			response = webcommuniocator.getUserDetailsFromServerByOTP(
					Constants.VARIFY_USER_BY_OTP, schoolName, mobileNo, gcmId,
					OPTValue, schoolId, deviceId);

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// Failures while dismissing are caught so the reply is still handled below.
			try {
				dialog = (ProgressDialog) dialogRefrence.get();
				if (dialog != null) {
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			// No reply or an empty one means a server problem. The quoted literal "\"false\"" means a
			// wrong OTP, and any other reply counts as success.
			if (response == null || response.length() == 0) {
				Toast.makeText(getApplicationContext(),
						"There Is Problem in LogIn with Server",
						Toast.LENGTH_SHORT).show();
			} else {

				if (response.equals("\"false\"")) {

					entrOTP.setError("Enter Correct OTP");

				} else {

					ConfigBean configbean_otp = new ConfigBean();
					// This local helper shadows the activity's confighelper field.
					ConfigHelper confighelper = new ConfigHelper(
							LogInUsingOTPScreen.this);

					configbean_otp.setProperty(Constants.DISPLAY_OTP_SCREEN);
					configbean_otp.setValue("false");
					configbean_otp.setPropertyType(Constants.DISPLAY_OTP_SCREEN);

					confighelper.addConfiguration(configbean_otp);

					Intent intent = new Intent(LogInUsingOTPScreen.this,
							LogInScreen.class);

					// CLEAR_TOP with SINGLE_TOP finishes the activities above an existing
					// LogInScreen, this one included, and hands the intent to that instance
					// instead of creating a new one.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_SINGLE_TOP);

					startActivity(intent);

				}
			}

		}

	}

	/**
	 * Asks the server to send a fresh OTP to the stored mobile number.
	 */
	public class ValidateLogInViaOTP extends AsyncTask<String, Void, String> {

		ProgressDialog dialog;

		String respons;

		WebServiceComunicator webservicecommunicator;

		String mobileNo;
		String gcmId;
		String deviceId;
		String schoolName;

		public ValidateLogInViaOTP(String mobileNo, String gcmId,
				String schoolName, String deviceId) {
			this.mobileNo = mobileNo;
			this.gcmId = gcmId;
			this.deviceId = deviceId;
			this.schoolName = schoolName;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Unlike getUserDetailsByOTP, this communicator gets the application context.
			webservicecommunicator = new WebServiceComunicator(
					getApplicationContext());

			dialog = new ProgressDialog(LogInUsingOTPScreen.this);
			dialogRefrence = new WeakReference(dialog);
			dialog.show();
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
		}

		@Override
		protected String doInBackground(String... params) {

			respons = webservicecommunicator.validateLogInDetailsByOTP(
					Constants.LOGIN_USER_BY_OTP, schoolName, gcmId, mobileNo,
					deviceId);

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			try {

				dialog = (ProgressDialog) dialogRefrence.get();
				if (dialog != null) {
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Only the reply "block" shows a message; "false", null and any other reply show
			// nothing. Comparing from the literal side keeps a null reply from throwing, and these
			// are unquoted strings, unlike the verify reply.
			if (!"false".equals(respons)) {

				if ("block".equals(respons)) {

					entrOTP.setError("User is blocked please contact school for details");

				}

			}

			// The flag is written as "true" whatever the reply. The check in onCreate then keeps
			// the link hidden on later visits, since the value is neither null nor "false".
			ConfigBean configbean_resen = new ConfigBean();
			configbean_resen.setProperty(Constants.RESEND_OTP_FLAG);
			configbean_resen.setValue("true");
			configbean_resen.setPropertyType(Constants.RESEND_OTP_FLAG);

			confighelper.addConfiguration(configbean_resen);

			ConfigBean configbean_resen2 = new ConfigBean();

			configbean_resen2 = confighelper
					.fetchRecordsByProprtyType(Constants.RESEND_OTP_FLAG);

			// The link is hidden only if the stored value reads back as "true".
			if (configbean_resen2.getValue().equals("true")) {

				resendOtp.setVisibility(View.GONE);

			}

		}

	}

	@Override
	public void onBackPressed() {
		// super finishes this activity, and LogInScreen is then started with the FROM_OTP_SCREEN
		// and ALREADY_OTP extras.
		super.onBackPressed();

		Intent i = new Intent(LogInUsingOTPScreen.this, LogInScreen.class);
		i.putExtra("FROM_OTP_SCREEN", "FROM_OTP_SCREEN");
		i.putExtra("ALREADY_OTP", "ALREADY_OTP");
		startActivity(i);
	}

}
