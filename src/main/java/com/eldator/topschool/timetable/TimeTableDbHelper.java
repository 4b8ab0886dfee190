package com.eldator.topschool.timetable;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

/**
 * Each method opens the database, runs one operation on the timetable table and closes it again.
 */
public class TimeTableDbHelper {

	Context mContext;
	private TimeTableDBAdapter timeTableAdapter;

	public TimeTableDbHelper(Context context) {
		mContext = context;
		timeTableAdapter = new TimeTableDBAdapter(mContext);
	}

	public void addTimeTableDetails(TimetableBean timetableBean) {
		timeTableAdapter.open(mContext);
		timeTableAdapter.insertTimeTable(timetableBean);
		timeTableAdapter.close();
	}

	public ArrayList<TimetableBean> fetchTimeTableDetailsForDay(String userId, String day) {
		ArrayList<TimetableBean> timeTableList = new ArrayList<TimetableBean>();
		timeTableAdapter.open(mContext);
		Cursor cur = timeTableAdapter.getTimeTableForDay(userId, day);
		if (cur != null) {
			cur.moveToFirst();
			while (!cur.isAfterLast()) {
				TimetableBean bean = new TimetableBean();
				bean.setUserID(cur.getString(cur.getColumnIndex(TimeTableDBAdapter.KEY_USERID)));
				bean.setTimeTableDay(cur.getString(cur.getColumnIndex(TimeTableDBAdapter.KEY_DAY)));
				bean.setTimeValue(cur.getString(cur.getColumnIndex(TimeTableDBAdapter.KEY_TIME)));
				bean.setSubjectValu(cur.getString(cur.getColumnIndex(TimeTableDBAdapter.KEY_SUBJECT)));
				timeTableList.add(bean);
				cur.moveToNext();
			}
			cur.close();
		}
		timeTableAdapter.close();
		return timeTableList;
	}

	public void deleteTimeTableDetails(String userId) {
		timeTableAdapter.open(mContext);
		timeTableAdapter.deleteTimeTable(userId);
		timeTableAdapter.close();
	}
}
