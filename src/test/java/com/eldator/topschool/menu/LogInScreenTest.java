/*
 * Exercises login across LogInScreen and LogInUsingOTPScreen. One test syncs the school list and
 * sees an OTP request refused for an unknown or blocked number and accepted for the registered
 * one. Another shows a wrong OTP refused, a single resend and the right OTP leading back to the
 * account list. The rest cover the account list itself and what tapping an account does: the login
 * chain, academic-year change handling and starting Main with its header. Where a test only needs
 * stored state, storeAccounts calls WebServiceComunicator directly instead of driving the screens.
 * Started intents are read from the application shadow, and the next screen is built from them.
 */
package com.eldator.topschool.menu;

import static com.eldator.topschool.LoggedInChild.put;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.eldator.constants.Constants;
import com.eldator.services.WebServiceComunicator;
import com.eldator.topschool.LoggedInChild;
import com.eldator.topschool.Main;
import com.eldator.topschool.R;
import com.eldator.topschool.SchoolServerRule;
import com.eldator.topschool.configuration.ConfigHelper;
import com.eldator.topschool.context.TopSchoolAppContext;
import com.eldator.topschool.notification.NotificationDBHelper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

/** Login jobs through LogInScreen and LogInUsingOTPScreen against the school server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LogInScreenTest {

	@Rule public SchoolServerRule server = new SchoolServerRule();

	/**
	 * Toast text compared exactly, including the missing space after the comma.
	 */
	private static final String YEAR_CHANGED = "Academic year is changed,Please wait till latest data is sync";
	private final Application app = RuntimeEnvironment.getApplication();

	private final ConfigHelper config = new ConfigHelper(app);

	@Before
	public void grantStorage() {
		// Granted before each test so every screen built here finds the permission already held.
		shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	@Test
	public void syncFillsSchoolsThenOtpRequestTellsUnknownBlockedAndRegisteredMobile() throws Exception {
		final LogInScreen login = Robolectric.buildActivity(LogInScreen.class).setup().get();
		final AutoCompleteTextView school = (AutoCompleteTextView) login.findViewById(R.id.schoolname_edittext);
		login.findViewById(R.id.school_name_sync).performClick();
		// The sync fills the autocomplete adapter in the background. The test waits until it has
		// at least one entry, then expects the school first.
		assertTrue(LoggedInChild.waitFor(() -> school.getAdapter() != null && school.getAdapter().getCount() > 0));
		assertEquals(LoggedInChild.SCHOOL, school.getAdapter().getItem(0));

		school.setText(LoggedInChild.SCHOOL);
		final EditText mobile = (EditText) login.findViewById(R.id.mobile_no_edittext);
		// An unknown number yields this error text, trailing space included. A blocked number
		// yields its own message, and neither request may start an activity.
		assertEquals("Enter Registered Mobile Number ", requestOtp(login, mobile, "9000000000"));
		assertEquals("User is blocked please contact school for details", requestOtp(login, mobile, "9876500002"));
		assertNull(shadowOf(app).getNextStartedActivity());

		mobile.setText(LoggedInChild.MOBILE);
		login.findViewById(R.id.sign_in_button).performClick();
		assertTrue(LoggedInChild.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null));
		assertEquals(LogInUsingOTPScreen.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		// A successful request opens the OTP screen and leaves the resend flag stored as "false".
		assertEquals("false", config.fetchRecordsByProprtyType(Constants.RESEND_OTP_FLAG).getValue());
	}

	private static String requestOtp(LogInScreen login, final EditText mobile, String number) throws Exception {
		// The previous error is cleared first so the wait cannot pass on an error left by the last
		// request.
		mobile.setError(null);
		mobile.setText(number);
		login.findViewById(R.id.sign_in_button).performClick();
		assertTrue(LoggedInChild.waitFor(() -> mobile.getError() != null));
		return mobile.getError().toString();
	}

	@Test
	public void wrongOtpIsRefusedResendWorksOnceAndRightOtpListsTheAccounts() throws Exception {
		// Requesting the OTP directly makes the server issue one, which lastOtp then returns.
		new WebServiceComunicator(app).validateLogInDetailsByOTP(Constants.LOGIN_USER_BY_OTP, LoggedInChild.SCHOOL, "gcm", LoggedInChild.MOBILE, "device");
		String firstOtp = SchoolServerRule.lastOtp();
		LogInUsingOTPScreen otpScreen = Robolectric.buildActivity(LogInUsingOTPScreen.class).setup().get();
		assertEquals("Your OTP has been sent to " + LoggedInChild.MOBILE + " mobile number.",
				((TextView) otpScreen.findViewById(R.id.otp_sent_msg)).getText().toString());
		assertEquals("true", config.fetchRecordsByProprtyType(Constants.DISPLAY_OTP_SCREEN).getValue());

		final EditText otp = (EditText) otpScreen.findViewById(R.id.OTP_edittext);
		// Picks an OTP sure to be wrong: 654321 if the real one is 123456, otherwise 123456.
		otp.setText(firstOtp.equals("123456") ? "654321" : "123456");
		otpScreen.findViewById(R.id.sign_in_btn_OTP).performClick();
		assertTrue(LoggedInChild.waitFor(() -> otp.getError() != null));
		assertEquals("Enter Correct OTP", otp.getError().toString());
		// With the server out of reach the screen says so.
		SchoolServerRule.setUnreachable();
		otpScreen.findViewById(R.id.sign_in_btn_OTP).performClick();
		// The toast is polled because the failed call reports back later.
		assertTrue(LoggedInChild.waitFor(() -> "There Is Problem in LogIn with Server".equals(ShadowToast.getTextOfLatestToast())));
		SchoolServerRule.start();

		// Resend is offered once. After the click the button goes GONE, and the server must have
		// issued a new OTP.
		final View resend = otpScreen.findViewById(R.id.otp_resend_btn);
		assertEquals(View.VISIBLE, resend.getVisibility());
		resend.performClick();
		assertTrue(LoggedInChild.waitFor(() -> resend.getVisibility() == View.GONE));
		assertNotEquals(firstOtp, SchoolServerRule.lastOtp());

		otp.setText(SchoolServerRule.lastOtp());
		otpScreen.findViewById(R.id.sign_in_btn_OTP).performClick();
		assertTrue(LoggedInChild.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null));
		Intent back = shadowOf(app).getNextStartedActivity();
		assertEquals(LogInScreen.class.getName(), back.getComponent().getClassName());
		// The right OTP sends the user back to LogInScreen and clears the stored
		// DISPLAY_OTP_SCREEN flag.
		assertEquals("false", config.fetchRecordsByProprtyType(Constants.DISPLAY_OTP_SCREEN).getValue());

		// The account list after verification: one row per child, user name and school.
		LogInScreen login = Robolectric.buildActivity(LogInScreen.class, back).setup().get();
		assertEquals(View.VISIBLE, login.findViewById(R.id.user_display_layout).getVisibility());
		ListView list = (ListView) login.findViewById(R.id.user_accounts_details);
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("diya.sharma", ((TextView) row.findViewById(R.id.user_display_name)).getText().toString());
		assertEquals(LoggedInChild.SCHOOL, ((TextView) row.findViewById(R.id.user_display_school)).getText().toString());
	}

	@Test
	public void accountListAddCancelAndHelp() throws Exception {
		storeAccounts();
		LogInScreen login = Robolectric.buildActivity(LogInScreen.class).setup().get();
		// Add shows the sign-in form and hides the list. Cancel reverses both, so the test checks
		// each visibility after each click.
		View form = login.findViewById(R.id.sign_in_layout), accounts = login.findViewById(R.id.user_display_layout);
		login.findViewById(R.id.add_new_user_account).performClick();
		assertEquals(View.VISIBLE, form.getVisibility());
		assertEquals(View.GONE, accounts.getVisibility());
		login.findViewById(R.id.cancel_button).performClick();
		assertEquals(View.GONE, form.getVisibility());
		assertEquals(View.VISIBLE, accounts.getVisibility());

		shadowOf(login).clickMenuItem(R.id.app_menu_help);
		Intent help = shadowOf(app).getNextStartedActivity();
		assertEquals(AppHelp.class.getName(), help.getComponent().getClassName());
		AppHelp appHelp = Robolectric.buildActivity(AppHelp.class, help).setup().get();
		// The help activity is built from the intent the menu item started, and its pager holds 3
		// pages.
		assertEquals(3, ((android.support.v4.view.ViewPager) appHelp.findViewById(R.id.help_pager)).getAdapter().getCount());
	}

	@Test
	public void tappingAnAccountRunsTheLoginChainAndOpensMainWithHeaderAndDashboard() throws Exception {
		storeAccounts();
		// Another child's icon is already cached: the downloaded icon must still be cached for this one.
		HashMap<String, Bitmap> icons = new HashMap<String, Bitmap>();
		// The cache already holds an icon for "1042", so it is not empty when the login chain
		// runs. The icon for "1041" must still be added.
		icons.put("1042", Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888));
		((TopSchoolAppContext) app).setUserSpecificSchoolIconDetails(icons);

		Intent mainIntent = tapAccount(0);
		assertEquals("1041", mainIntent.getStringExtra("USER_ID"));
		assertNotNull(((TopSchoolAppContext) app).getUserSpecificSchoolIconDetails().get("1041"));
		// The chain stores the current academic year as "8" and turns UPDATE_APP to "false".
		assertEquals("8", config.fetchRecordsByProprtyType("1041_" + Constants.USER_CURRUNT_ACADEMIC_YEAR).getValue());
		assertEquals("false", config.fetchRecordsByProprtyType("UPDATE_APP").getValue());

		Main main = Robolectric.buildActivity(Main.class, mainIntent).setup().get();
		assertTrue(LoggedInChild.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof DashBoard));
		assertEquals("Name: Aarav", text(main, R.id.profile_name));
		assertEquals("Mob: " + LoggedInChild.MOBILE, text(main, R.id.profile_mobileinfo));
		assertEquals("Class: 5", text(main, R.id.profile_classinfo));
		assertEquals("Div: A", text(main, R.id.profile_Divinfo));
		// The year is checked only by shape: "Year: " and a four-digit year starting with 20, a
		// hyphen and two digits.
		assertTrue(text(main, R.id.profile_Acdemicsinfo).matches("Year: 20\\d\\d-\\d\\d"));
		assertEquals(LoggedInChild.SCHOOL, text(main, R.id.actionbar_school_name_text));
		// the school logo the chain saved
		assertNotNull(((ImageView) main.findViewById(R.id.actiobar_school_icon)).getDrawable());
	}

	@Test
	public void yearChangeWipesTheOldYearAndANullYearIsOnlyChecked() throws Exception {
		storeAccounts();
		// The school id saved by storeAccounts is needed to fetch the student details.
		String sid = config.fetchRecordsByProprtyType(Constants.SCHOOL_ID_INFO).getValue();
		new WebServiceComunicator(app).getStudentDetails("1041", Constants.MENU_STUDENT_DETAILS, sid);
		put("1041_" + Constants.DATEWISE_GALLERY_FLAG, "true");
		put("1041_" + Constants.USER_UPDATED_ACADEMIC_YEAR, "8");
		// Current year "7" differs from the updated year "8", which should count as a year change
		// on the next tap.
		put("1041_" + Constants.USER_CURRUNT_ACADEMIC_YEAR, "7");
		// A fee record is stored under year 7's property type so the wipe can be seen when that
		// type's records are counted afterwards.
		put("1041_7_0Tuition Fee", "Tuition Fee,1,22000.0,2025-06-10", "1041_7_" + Constants.FEES_PACKAGE_DETAILS);

		Intent mainIntent = tapAccount(0);
		// The year change shows its toast, removes year 7's fee records, sets the timetable update
		// flag and stores "8" as current.
		assertTrue(ShadowToast.showedToast(YEAR_CHANGED));
		assertEquals("1041", mainIntent.getStringExtra("USER_ID"));
		assertEquals(0, config.fetchAllRecordsFromPropertType("1041_7_" + Constants.FEES_PACKAGE_DETAILS).size());
		assertEquals("true", config.fetchRecordsByProprtyType("1041_" + Constants.CALL_TIMETABLE_UPDATE).getValue());
		assertEquals("8", config.fetchRecordsByProprtyType("1041_" + Constants.USER_CURRUNT_ACADEMIC_YEAR).getValue());

		// A current year stored as "null" is no year change: Main opens at once, the year is checked behind it.
		put("1041_" + Constants.USER_CURRUNT_ACADEMIC_YEAR, "null");
		put("1041_" + Constants.CALL_TIMETABLE_UPDATE, "false");
		// Resetting toasts means the check below sees only what this tap shows.
		ShadowToast.reset();
		tapAccount(0);
		assertFalse(ShadowToast.showedToast(YEAR_CHANGED));
		assertEquals("false", config.fetchRecordsByProprtyType("1041_" + Constants.CALL_TIMETABLE_UPDATE).getValue());
		// The year is filled in after Main has been started, so the test polls for "8" instead of
		// reading it at once.
		assertTrue(LoggedInChild.waitFor(() -> "8".equals(config.fetchRecordsByProprtyType("1041_" + Constants.USER_CURRUNT_ACADEMIC_YEAR).getValue())));

		// No current or updated year stored at all is no year change either: nothing is wiped.
		config.deleteRecordByPropertyTyape("1041_" + Constants.USER_CURRUNT_ACADEMIC_YEAR);
		config.deleteRecordByPropertyTyape("1041_" + Constants.USER_UPDATED_ACADEMIC_YEAR);
		// Details are fetched again so that notifications are stored for this child before the
		// tap.
		new WebServiceComunicator(app).getStudentDetails("1041", Constants.MENU_STUDENT_DETAILS, sid);
		int notifications = new NotificationDBHelper(app).getAllUserSpecificNotification("1041").size();
		ShadowToast.reset();
		tapAccount(0);
		assertFalse(ShadowToast.showedToast(YEAR_CHANGED));
		assertTrue(notifications > 0);
		// The count must be greater than zero and unchanged after the tap, which shows nothing was
		// wiped.
		assertEquals(notifications, new NotificationDBHelper(app).getAllUserSpecificNotification("1041").size());
	}

	@Test
	public void signInCredentialsTravelOnlyOverTls() throws Exception {
		storeAccounts();
		String sid = config.fetchRecordsByProprtyType(Constants.SCHOOL_ID_INFO).getValue();
		// Plain http reaches no server now; the sign-in still gets through.
		SchoolServerRule.setUnreachable();
		WebServiceComunicator wsc = new WebServiceComunicator(app);
		assertNotNull(wsc.sendUserLoginDetails("aarav.sharma", " ", sid, "1041", null));
		assertNotNull(wsc.validateSignInDetails(Constants.LOGIN_FUNCTION_NAME, LoggedInChild.SCHOOL, LoggedInChild.MOBILE, "gcm", "aarav.sharma", " "));
	}

	/**
	 * A new LogInScreen lists the stored accounts, and the item click is made with the row view
	 * built for that position. The method waits for an intent, requires it to start Main and
	 * removes it from the queue before returning it.
	 */
	private Intent tapAccount(int position) throws Exception {
		LogInScreen login = Robolectric.buildActivity(LogInScreen.class).setup().get();
		ListView list = (ListView) login.findViewById(R.id.user_accounts_details);
		ListAdapter adapter = list.getAdapter();
		list.performItemClick(adapter.getView(position, null, list), position, position);
		assertTrue(LoggedInChild.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null));
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(Main.class.getName(), next.getComponent().getClassName());
		return next;
	}

	/**
	 * Requests an OTP and verifies it with the value the server issued and the school id the first
	 * call stored. This leaves the same stored accounts a real OTP login would.
	 */
	private void storeAccounts() {
		WebServiceComunicator wsc = new WebServiceComunicator(app);
		wsc.validateLogInDetailsByOTP(Constants.LOGIN_USER_BY_OTP, LoggedInChild.SCHOOL, "gcm", LoggedInChild.MOBILE, "device");
		wsc.getUserDetailsFromServerByOTP(Constants.VARIFY_USER_BY_OTP, LoggedInChild.SCHOOL, LoggedInChild.MOBILE, "gcm",
				SchoolServerRule.lastOtp(), config.fetchRecordsByProprtyType(Constants.SCHOOL_ID_INFO).getValue(), "device");
	}


	private static String text(Main main, int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}
}
