package com.eldator.topschool.timetable;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.eldator.topschool.database.TopSchoolDBAdapter;

/**
 * Data access for the "timetable" table: one row per period, keyed by user and day ("1" is
 * Monday). Callers must call open() before any method here and close() afterwards.
 */
public class TimeTableDBAdapter extends TopSchoolDBAdapter {

	public static final String DATABASE_TABLE = "timetable";
	public static final String KEY_ID = "timetableId";
	public static final String KEY_USERID = "user_id";
	public static final String KEY_DAY = "day";
	public static final String KEY_TIME = "time";
	public static final String KEY_SUBJECT = "subject";

	public TimeTableDBAdapter(Context context) {
	}

	public int insertTimeTable(TimetableBean bean) {
		ContentValues args = new ContentValues();
		args.put(KEY_USERID, bean.getUserID());
		args.put(KEY_DAY, bean.getTimeTableDay());
		args.put(KEY_TIME, bean.getTimeValue());
		args.put(KEY_SUBJECT, bean.getSubjectValu());
		return (int) mySqliteDB.insert(DATABASE_TABLE, null, args);
	}

	/**
	 * Periods come back in the order they were stored, which is the order the server sent them.
	 */
	public Cursor getTimeTableForDay(String userId, String day) {
		return mySqliteDB.query(DATABASE_TABLE, new String[] { KEY_ID,
				KEY_USERID, KEY_DAY, KEY_TIME, KEY_SUBJECT }, KEY_USERID
				+ "=? and " + KEY_DAY + "=?", new String[] { userId, day },
				null, null, KEY_ID + " ASC");
	}

	public void deleteTimeTable(String userId) {
		mySqliteDB.delete(DATABASE_TABLE, KEY_USERID + "=?",
				new String[] { userId });
	}
}
