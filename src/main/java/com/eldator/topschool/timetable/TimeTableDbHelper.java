package com.eldator.topschool.timetable;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.eldator.topschool.database.TopSchoolDBAdapter;

import java.util.ArrayList;

/**
 * The "timetable" table: one row per period, keyed by user and day ("1" is Monday). Each method
 * opens the database, runs one operation and closes it again.
 */
public class TimeTableDbHelper extends TopSchoolDBAdapter {

	private static final String DATABASE_TABLE = "timetable";
	private static final String KEY_ID = "timetableId";
	private static final String KEY_USERID = "user_id";
	private static final String KEY_DAY = "day";
	private static final String KEY_TIME = "time";
	private static final String KEY_SUBJECT = "subject";

	Context mContext;

	public TimeTableDbHelper(Context context) {
		mContext = context;
	}

	public void addTimeTableDetails(TimetableBean timetableBean) {
		ContentValues args = new ContentValues();
		args.put(KEY_USERID, timetableBean.getUserID());
		args.put(KEY_DAY, timetableBean.getTimeTableDay());
		args.put(KEY_TIME, timetableBean.getTimeValue());
		args.put(KEY_SUBJECT, timetableBean.getSubjectValu());
		open(mContext);
		mySqliteDB.insert(DATABASE_TABLE, null, args);
		close();
	}

	/** The day's periods in the order they were stored, which is the order the server sent them. */
	public ArrayList<TimetableBean> fetchTimeTableDetailsForDay(String userId, String day) {
		ArrayList<TimetableBean> timeTableList = new ArrayList<TimetableBean>();
		open(mContext);
		Cursor cur = mySqliteDB.query(DATABASE_TABLE, new String[] { KEY_USERID, KEY_DAY, KEY_TIME, KEY_SUBJECT },
				KEY_USERID + "=? and " + KEY_DAY + "=?", new String[] { userId, day }, null, null, KEY_ID + " ASC");
		while (cur.moveToNext()) {
			TimetableBean bean = new TimetableBean();
			bean.setUserID(cur.getString(0));
			bean.setTimeTableDay(cur.getString(1));
			bean.setTimeValue(cur.getString(2));
			bean.setSubjectValu(cur.getString(3));
			timeTableList.add(bean);
		}
		cur.close();
		close();
		return timeTableList;
	}

	public void deleteTimeTableDetails(String userId) {
		open(mContext);
		mySqliteDB.delete(DATABASE_TABLE, KEY_USERID + "=?", new String[] { userId });
		close();
	}
}
