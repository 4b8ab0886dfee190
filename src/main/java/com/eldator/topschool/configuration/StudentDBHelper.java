/*
 * Each call opens the database, runs one statement and closes it again, so no connection is held
 * between calls. Profiles go in through updateStudentProfile, come back from fetchRecordByUserId
 * as a fresh StudentBean, and leave through deletStudentDetails. A null user id makes the fetch
 * and the delete return without touching the database.
 */
package com.eldator.topschool.configuration;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.eldator.topschool.database.TopSchoolDBAdapter;

/**
 * Student profiles in the student table, one row per user id.
 */
public class StudentDBHelper extends TopSchoolDBAdapter {

	private Context mContext;

	public StudentDBHelper(Context context) {
		this.mContext = context;
	}

	/** Inserts the profile, or replaces the one stored for the same user id. */
	public void updateStudentProfile(StudentBean studentBean) {
		// The values are built before open, so the database is open only for the insert itself.
		ContentValues values = new ContentValues();
		values.put(KEY_STUDENT_USER_ID, studentBean.getUser_id());
		values.put(KEY_STUDENT_FIRST_NAME, studentBean.getFirastname());
		values.put(KEY_STUDENT_LAST_NAME, studentBean.getLastName());
		values.put(KEY_STUDENT_CLASS_NAME, studentBean.getClassName());
		values.put(KEY_STUDENT_DIV_NAME, studentBean.getDivName());
		values.put(KEY_STUDENT_MOBILE_NO, studentBean.getMobileNo());
		values.put(KEY_STUDENT_ACADEMICS, studentBean.getAcademicsDetails());
		values.put(KEY_STUDENT_AVATAR, studentBean.getStudentAvtar());
		open(mContext);
		mySqliteDB.insertWithOnConflict(STUDENT_TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
		close();
	}

	/** The stored profile, or null when there is none. */
	public StudentBean fetchRecordByUserId(String userId) {
		// Stays null unless the query finds a row, which is how a missing profile reaches the
		// caller.
		StudentBean studentBean = null;
		if (userId == null) {
			return null;
		}
		open(mContext);
		Cursor cursor = mySqliteDB.query(STUDENT_TABLE, null, KEY_STUDENT_USER_ID + "=?", new String[] { userId },
				null, null, null);
		if (cursor.moveToFirst()) {
			studentBean = new StudentBean();
			studentBean.setUser_id(cursor.getString(cursor.getColumnIndex(KEY_STUDENT_USER_ID)));
			studentBean.setFirstname(cursor.getString(cursor.getColumnIndex(KEY_STUDENT_FIRST_NAME)));
			studentBean.setLastName(cursor.getString(cursor.getColumnIndex(KEY_STUDENT_LAST_NAME)));
			studentBean.setClassName(cursor.getString(cursor.getColumnIndex(KEY_STUDENT_CLASS_NAME)));
			studentBean.setDivName(cursor.getString(cursor.getColumnIndex(KEY_STUDENT_DIV_NAME)));
			studentBean.setMobileNo(cursor.getString(cursor.getColumnIndex(KEY_STUDENT_MOBILE_NO)));
			studentBean.setAcademicsDetails(cursor.getString(cursor.getColumnIndex(KEY_STUDENT_ACADEMICS)));
			// A NULL avatar column comes back from getString as null, replacing the bean's "null"
			// text default with a Java null.
			studentBean.setStudentAvtar(cursor.getString(cursor.getColumnIndex(KEY_STUDENT_AVATAR)));
		}
		cursor.close();
		close();
		return studentBean;
	}

	/**
	 * A null id returns before the database is opened; deleting an id with no row changes nothing.
	 */
	public void deletStudentDetails(String userId) {
		if (userId == null) {
			return;
		}
		open(mContext);
		mySqliteDB.delete(STUDENT_TABLE, KEY_STUDENT_USER_ID + "=?", new String[] { userId });
		close();
	}
}
