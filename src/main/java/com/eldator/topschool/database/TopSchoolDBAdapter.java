package com.eldator.topschool.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's one SQLite database. Every table the DB helpers use is created here. Subclasses call
 * open(Context) before using mySqliteDB and close() after.
 *
 * The connection is shared by the whole app (helpers run on the UI thread and in AsyncTasks at
 * the same time), so close() leaves it open for the others.
 */
public class TopSchoolDBAdapter {

	protected static final String DATABASE_NAME = "topschool_db";
	private static final int DATABASE_VERSION = 1;

	// Key/value settings (ConfigHelper)
	public static final String CONFIG_TABLE = "config";
	public static final String KEY_CONFIG_ID = "id";
	public static final String KEY_CONFIG_PROPERTY = "property";
	public static final String KEY_CONFIG_VALUE = "value";
	public static final String KEY_CONFIG_PROPERTY_TYPE = "propertyType";

	// Student profiles (StudentDBHelper)
	public static final String STUDENT_TABLE = "student";
	public static final String KEY_STUDENT_USER_ID = "user_id";
	public static final String KEY_STUDENT_FIRST_NAME = "firstName";
	public static final String KEY_STUDENT_LAST_NAME = "lastName";
	public static final String KEY_STUDENT_CLASS_NAME = "className";
	public static final String KEY_STUDENT_DIV_NAME = "divName";
	public static final String KEY_STUDENT_MOBILE_NO = "mobileNo";
	public static final String KEY_STUDENT_ACADEMICS = "academicsDetails";
	public static final String KEY_STUDENT_AVATAR = "studentAvtar";

	/**
	 * CREATE statements run when the database is made. Owners of other tables add theirs here
	 * (feedback, timetable, notes ...).
	 */
	private static final String[] CREATE_TABLES = {
			"CREATE TABLE " + CONFIG_TABLE + " (" + KEY_CONFIG_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ KEY_CONFIG_PROPERTY + " TEXT, " + KEY_CONFIG_VALUE + " TEXT, " + KEY_CONFIG_PROPERTY_TYPE + " TEXT, "
					+ "UNIQUE (" + KEY_CONFIG_PROPERTY + ", " + KEY_CONFIG_PROPERTY_TYPE + "))",
			"CREATE TABLE " + STUDENT_TABLE + " (" + KEY_STUDENT_USER_ID + " TEXT PRIMARY KEY, "
					+ KEY_STUDENT_FIRST_NAME + " TEXT, " + KEY_STUDENT_LAST_NAME + " TEXT, " + KEY_STUDENT_CLASS_NAME + " TEXT, "
					+ KEY_STUDENT_DIV_NAME + " TEXT, " + KEY_STUDENT_MOBILE_NO + " TEXT, " + KEY_STUDENT_ACADEMICS + " TEXT, "
					+ KEY_STUDENT_AVATAR + " TEXT)",
			// NotificationAdapter
			"CREATE TABLE notifications (notificationId INTEGER PRIMARY KEY AUTOINCREMENT, notificationDetail TEXT, "
					+ "notificationType TEXT, notificationTitle TEXT, notificationCreatedDTTM TEXT, "
					+ "notificationReceivedDTTM TEXT, user_id TEXT, file_attach TEXT, isreadFlag INTEGER)",
			// PaidFeesDBAdapter
			"CREATE TABLE feesTable (feesId INTEGER PRIMARY KEY AUTOINCREMENT, feesCategeory TEXT, feesReceipt TEXT, "
					+ "feesPaidAmount REAL, feesPaidDate TEXT, paidUserId TEXT, acadId TEXT)",
			// FeedbackDBHelper
			"CREATE TABLE feedbackTable (feedbackId TEXT PRIMARY KEY, userId TEXT, createdDate TEXT, feedbackTo TEXT, "
					+ "receiverId TEXT, reply TEXT, subject TEXT, message TEXT, name TEXT, readBy TEXT, replyTo TEXT)",
			// TimeTableDbHelper
			"CREATE TABLE timetable (timetableId INTEGER PRIMARY KEY AUTOINCREMENT, user_id TEXT, day TEXT, time TEXT, subject TEXT)",
			// Other tables go here.
	};

	private static DatabaseHelper dbHelper;
	private static Context helperContext;

	protected SQLiteDatabase mySqliteDB;

	public TopSchoolDBAdapter() {
	}

	private static class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			for (String sql : CREATE_TABLES) {
				db.execSQL(sql);
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	private static synchronized DatabaseHelper getHelper(Context context) {
		Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		if (dbHelper == null || helperContext != appContext) {
			if (dbHelper != null) {
				dbHelper.close();
			}
			dbHelper = new DatabaseHelper(appContext);
			helperContext = appContext;
		}
		return dbHelper;
	}

	public TopSchoolDBAdapter open(Context context) {
		mySqliteDB = getHelper(context).getWritableDatabase();
		return this;
	}

	public void close() {
		// The shared connection stays open; see the class comment.
	}
}
