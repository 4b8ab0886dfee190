/*
 * Shared values for the app's screens and services, grouped by use: toast styles and colours, a
 * day in milliseconds, server function and request names, menu and notification types, report card
 * ids and config keys. Callers match them as exact strings, as SplashScreen does with equals on
 * SPLASH_SCREEN_SHOWN and "true". So the text of a value, not the constant's name, is what must
 * stay in step with the server and with records already written under it.
 */
package com.eldator.constants;

/**
 * Constants of the app: config keys (used as property/propertyType or as the part after
 * "<id>_"), server function names and menu types, and a few looks.
 */
public class Constants {

	// Toast styles (TopSchoolToast.showToast)
	public static final int SUCESS = 1;
	/**
	 * TopSchoolToast.makeToast tests only for FAILURE, which gives red; SUCESS or any other number
	 * gives the green background, and a new toast starts as SUCESS.
	 */
	public static final int FAILURE = 2;

	// Looks
	public static final String ACTIONBAR_BACKGROUND = "#1565C0";
	// Colours of the stacked attendance bars: present, absent
	public static final int[] BAR_COLORS = { 0xFF43A047, 0xFFE53935 };

	/**
	 * Declared long, so any product with it is long arithmetic: 30 days is 30 * 86,400,000 =
	 * 2,592,000,000 ms, which is past the int maximum of 2,147,483,647 and still comes out right.
	 */
	public static final long ONE_DAY_IN_MILLISECONDS = 24L * 60 * 60 * 1000;

	// Server function names (fun_name); some are menu types as well
	public static final String LOGIN_FUNCTION_NAME = "login";
	/**
	 * The values from here to GET_ASSIGNED_TEACHER_FUNCTION go out as fun_name, and some also
	 * serve as menu types, so changing the text of one changes both the request and any routing
	 * that compares against it.
	 */
	public static final String SIGNOUT_FUNCTION_NAME = "signout";
	public static final String LOGIN_USER_BY_OTP = "login_by_otp";
	public static final String VARIFY_USER_BY_OTP = "verify_otp";
	public static final String TOPSCHOOL_SCHOOLNAME_FUNCTION = "school_names";
	public static final String FEES_FUNCTION_NAME = "fees";
	public static final String ATTENDENCE_FUNCTION_NAME = "attendance";
	public static final String ABSENT_FUNCTION_NAME = "absent";
	public static final String ALL_FEEDBACK_FUNCTION = "all_feedback";
	public static final String NEW_REPLY_FEEDBACK_FUNCTION = "new_feedback";
	public static final String IMAGES_FUNCTION_NAME = "images";
	public static final String ALBUM_IMAGES_FUNCTION_NAME = "album_images";
	public static final String TIME_TABLE_FUNCTION = "timetable";
	public static final String SYNC_NOTIFICATION_FUNCTION = "sync_notifications";
	public static final String RESULT_FUNCTION = "results";
	public static final String GET_REPORT_CARDFOR_APP = "report_card";
	public static final String GET_CLASSTEST_DETAILS = "class_tests";
	public static final String CALENDER_FUNCTION = "calendar";
	public static final String GET_ASSIGNED_TEACHER_FUNCTION = "assigned_teachers";

	// Server request types sent without a fun_name
	public static final String MENU_STUDENT_DETAILS = "student_details";
	public static final String MENU_STUDENT_ACADEMIC_YEAR_DETAILS = "student_academic_year_details";

	// Menu types (Main and DashBoard route on them)
	public static final String FEEDBACK_MENU = "feedback_menu";
	/**
	 * Every menu type here ends in _menu and no function name does, so the two sets cannot collide
	 * when screens route on one string.
	 */
	public static final String MENU_CREATE_NOTES = "create_notes_menu";
	public static final String SETTINGS_MENU = "settings_menu";
	public static final String MENU_NOTIFICATIONS = "notifications_menu";
	public static final String TIMETABLE_MENU = "timetable_menu";
	public static final String HOLIDAY_MENU = "holiday_menu";
	public static final String ABOUT_US_MENU = "about_us_menu";
	public static final String HELP_MENU = "help_menu";

	// Notification types (server an_type)
	public static final String MENU_ANNOUNCEMENTS = "1";
	/**
	 * These reuse "1" to "4", the same texts as the report card ids and
	 * DEFAULT_PREVIOUS_ACADEMIC_YEAR_ID, so compare a value only with constants of its own group.
	 */
	public static final String MENU_HOMEWORK = "2";
	public static final String TEACHERS_HOMEWORK = "3";
	public static final String MENU_MESSAGES = "4";

	// Paid fees types (server fees_type)
	public static final String PAID_FEES_BY_CATEGORY = "category";
	public static final String PAID_FEES_BY_INSTALLMENT = "installment";

	// Exam and term ids of the report cards
	public static final String SCHOLASTIC_TERM_1_ID = "1";
	/**
	 * Each co-scholastic id is the scholastic one plus 3: term 1 is 1 and 4, term 2 is 2 and 5,
	 * and annual is 3 and 6.
	 */
	public static final String SCHOLASTIC_TERM_2_ID = "2";
	public static final String SCHOLASTIC_ANNUAL_ID = "3";
	public static final String CO_SCHOLASTIC_TERM_1_ID = "4";
	public static final String CO_SCHOLASTIC_TERM_2_ID = "5";
	public static final String CO_SCHOLASTIC_ANNUAL_ID = "6";
	// School portal tasks that give the report card HTML
	public static final String SCHOLASTIC_REPORT_FUN = "fetch_schol_report";
	public static final String CO_SCHOLASTIC_REPORT_FUN = "fetch_coschol_report";

	// Config keys
	public static final String ADS_DISPLAY_STATUS = "ADS_DISPLAY_STATUS";
	/**
	 * Each key's text is its own name (USER_ID is "USER_ID"), so no two keys may share a value, or
	 * their records would be read and written as one.
	 */
	public static final String TOPSCHOOL_SCHOOL_NAMES = "TOPSCHOOL_SCHOOL_NAMES";
	public static final String TOPSCHOOL_SCHOOL_KEY_ID = "TOPSCHOOL_SCHOOL_KEY_ID";
	public static final String USER_CREDINTIALS = "USER_CREDINTIALS";
	public static final String USER_NEW_CREDINTIALS = "USER_NEW_CREDINTIALS";
	public static final String USER_ID = "USER_ID";
	public static final String USER_ID_CRASH = "USER_ID_CRASH";
	public static final String USER_MOBILE_NO = "USER_MOBILE_NO";
	public static final String USER_IMAGE_COUNT = "USER_IMAGE_COUNT";
	public static final String SCHOOL_ID_INFO = "SCHOOL_ID_INFO";
	public static final String SCHOOL_URL_KEY_INFO = "SCHOOL_URL_KEY_INFO";
	public static final String SCHOOL_ICON_URL_KEY_INFO = "SCHOOL_ICON_URL_KEY_INFO";
	public static final String SCHOOL_AND_USERNAME = "SCHOOL_AND_USERNAME";
	public static final String ONE_INSTANCE_LOGO = "ONE_INSTANCE_LOGO";
	/**
	 * SplashScreen stores the push registration id under this key as both property and
	 * propertyType, and registers again only while the value it reads back is null.
	 */
	public static final String GCM_ID_DETAILS = "GCM_ID_DETAILS";
	public static final String GENDER_DETAILS = "GENDER_DETAILS";
	public static final String CALL_PROFILE_PIC_UPDATE = "CALL_PROFILE_PIC_UPDATE";
	public static final String CALL_BLOCK_STUDENT = "CALL_BLOCK_STUDENT";
	public static final String CALL_GALLERY_UPDATE = "CALL_GALLERY_UPDATE";
	public static final String CALL_FEES_UPDATE = "CALL_FEES_UPDATE";
	public static final String CALL_TIMETABLE_UPDATE = "CALL_TIMETABLE_UPDATE";
	public static final String CLASS_TEST_NOTIFICATION = "CLASS_TEST_NOTIFICATION";
	public static final String DATEWISE_GALLERY_FLAG = "DATEWISE_GALLERY_FLAG";
	/**
	 * SplashScreen skips the splash layout and its 2000 ms delay only when the record under
	 * SPLASH_SCREEN_FLAG holds SPLASH_SCREEN_SHOWN; SPLASH_SCREEN_SHOWN is that stored value, not
	 * a key.
	 */
	public static final String SPLASH_SCREEN_FLAG = "SPLASH_SCREEN_FLAG";
	public static final String SPLASH_SCREEN_SHOWN = "SPLASH_SCREEN_SHOWN";
	public static final String APP_SHORTCUT_FLAG = "APP_SHORTCUT_FLAG";
	public static final String RESEND_OTP_FLAG = "RESEND_OTP_FLAG";
	/**
	 * SplashScreen opens LogInUsingOTPScreen only when this record's value is exactly "true"; any
	 * other value, or none, leads to LogInScreen.
	 */
	public static final String DISPLAY_OTP_SCREEN = "DISPLAY_OTP_SCREEN";
	public static final String ACDEMIC_YEAR_DETAILS = "ACDEMIC_YEAR_DETAILS";
	public static final String USER_CURRUNT_ACADEMIC_YEAR = "USER_CURRUNT_ACADEMIC_YEAR";
	public static final String USER_UPDATED_ACADEMIC_YEAR = "USER_UPDATED_ACADEMIC_YEAR";
	/**
	 * Unlike its neighbours this is a value, "1", not a key named after itself.
	 */
	public static final String DEFAULT_PREVIOUS_ACADEMIC_YEAR_ID = "1";
	public static final String FEES_PACKAGE_DETAILS = "FEES_PACKAGE_DETAILS";
	public static final String PAID_FEES_DETAILS = "PAID_FEES_DETAILS";
	public static final String HOLIDAY_DETAILS = "HOLIDAY_DETAILS";
	public static final String ABSENT_RECORDS = "ABSENT_RECORDS";
	public static final String NEW_ABSENT_RECORDS = "NEW_ABSENT_RECORDS";
	public static final String NEW_FEEDBACK_MSG = "NEW_FEEDBACK_MSG";
	public static final String FEEDBACK_TEACHER_DETAILS = "FEEDBACK_TEACHER_DETAILS";
	public static final String FEEDBACK_TEACHER_NAME = "FEEDBACK_TEACHER_NAME";
	public static final String GALLERY_INFO = "GALLERY_INFO";
	public static final String ALBUM_DETAILS = "ALBUM_DETAILS";
	public static final String ALBUM_DETAILS_BY_USER = "ALBUM_DETAILS_BY_USER";
	public static final String GALLERY_ALBUM_IMAGES_COUNT = "GALLERY_ALBUM_IMAGES_COUNT";
	public static final String IMAGE_UPLOAD_DATE = "IMAGE_UPLOAD_DATE";
	public static final String CLASS_DIV_ID = "CLASS_DIV_ID";
	public static final String CLASS_TEST_MENU = "CLASS_TEST_MENU";
	public static final String CALENDER_DETAILS = "CALENDER_DETAILS";
	public static final String CALENDER_EVENT_DETAILS = "CALENDER_EVENT_DETAILS";
	public static final String CALENDER_COLOR = "CALENDER_COLOR";
	public static final String CALENDAR_TITLE = "CALENDAR_TITLE";
	// Reminder kinds switched on or off per user (NotificationSettingsClass), the holiday
	// reminders (HolidayReminderSettings) and the notes (CreateNotes)
	public static final String FEES_REMINDER_STATUS = "FEES_REMINDER_STATUS";
	public static final String EVENT_REMINDER_STATUS = "EVENT_REMINDER_STATUS";
	public static final String HOLIDAY_REMINDER_STATUS = "HOLIDAY_REMINDER_STATUS";
	public static final String NOTES_REMINDER_STATUS = "NOTES_REMINDER_STATUS";
	public static final String HOLIDAY_REMINDER_SET = "HOLIDAY_REMINDER_SET";
	public static final String HOLIDAY_REMINDER_IDS = "HOLIDAY_REMINDER_IDS";
	public static final String CREATE_NOTES_DETAILS = "CREATE_NOTES_DETAILS";

	// Gallery page size sent to the server
	public static final int GALLERY_IMAGES_LIMIT = 12;

	// Value of the HELP argument of HelpTutorial for the app help
	public static final String APP_HELP_VALUE = "APP_HELP";
	// Intercom custom attribute
	public static final String USER_GROUP = "parent";
	// Marks an absolute S3 address in server data
	public static final String AMAZON_S3_URL = "s3.amazonaws.com";
	// Blog posts; "filter[...]=" is appended
	public static final String ARTICLE_API_ACCESS_URL = "http://articles.example/wp-json/posts?";
}
