package com.eldator.topschool;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.eldator.constants.Constants;
import com.eldator.services.WebServiceComunicator;
import com.eldator.topschool.configuration.ConfigBean;
import com.eldator.topschool.configuration.ConfigHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * Test support, not a test: logs a child of the server stand-in in through the calls LogInScreen
 * makes (OTP request and check, student details, login, current year) and starts Main with the
 * child's USER_ID, as LogInScreen does. Needs SchoolServerRule.
 */
public class LoggedInChild {

	public static final String SCHOOL = "Greenfield Public School";
	public static final String MOBILE = "9876543210";

	public static Main startMain(String userId, String userName) throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		WebServiceComunicator wsc = new WebServiceComunicator(ctx);
		ConfigHelper configHelper = new ConfigHelper(ctx);
		// SplashScreen's part: the push id.
		put(Constants.GCM_ID_DETAILS, "gcm-test");
		// LogInScreen's first start: the generic app (custome_app_id "0") shows ads.
		put(Constants.ADS_DISPLAY_STATUS, "false");
		wsc.validateLogInDetailsByOTP(Constants.LOGIN_USER_BY_OTP, SCHOOL, "gcm-test", MOBILE, "device-test");
		String sid = configHelper.fetchRecordsByProprtyType(Constants.SCHOOL_ID_INFO).getValue();
		wsc.getUserDetailsFromServerByOTP(Constants.VARIFY_USER_BY_OTP, SCHOOL, MOBILE, "gcm-test",
				SchoolServerRule.lastOtp(), sid, "device-test");
		wsc.getStudentDetails(userId, Constants.MENU_STUDENT_DETAILS, sid);
		wsc.sendUserLoginDetails(userName, " ", sid, userId, null);
		// CheckForAcademicYearChange copies the year the server names into the current year.
		put(userId + "_" + Constants.USER_CURRUNT_ACADEMIC_YEAR,
				configHelper.fetchRecordsByProprtyType(userId + "_" + Constants.USER_UPDATED_ACADEMIC_YEAR).getValue());

		Intent i = new Intent(ctx, Main.class);
		i.putExtra("USER_ID", userId);
		i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		Main main = Robolectric.buildActivity(Main.class, i).setup().get();
		// Main's update check ends by writing UPDATE_APP: its dialog, if any, is up before the test goes on.
		waitFor(() -> "true".equals(configHelper.fetchRecordsByProprtyType("UPDATE_APP").getValue()));
		return main;
	}

	/** Stores a config row as the app does. */
	public static void put(String property, String value, String type) {
		ConfigBean bean = new ConfigBean();
		bean.setProperty(property);
		bean.setValue(value);
		bean.setPropertyType(type);
		new ConfigHelper(RuntimeEnvironment.getApplication()).addConfiguration(bean);
	}

	/** Stores a flag: a config row whose type is its property. */
	public static void put(String property, String value) {
		put(property, value, property);
	}

	/** The fragment in the activity's content frame. */
	public static Fragment shown(FragmentActivity activity) {
		return activity.getSupportFragmentManager().findFragmentById(R.id.frame_container);
	}

	/** Runs the main looper, letting background tasks finish, until the condition holds (10 s at most). */
	public static boolean waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (condition.call()) {
				return true;
			}
			Thread.sleep(50);
		}
		return false;
	}
}
