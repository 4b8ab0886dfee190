package com.eldator.topschool.feedback;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.eldator.topschool.database.TopSchoolDBAdapter;

/**
 * Data access for the feedback table: main threads (reply "0") and their replies (reply "1").
 * Callers must call open(Context) before any method and close() after, as FeedbackDBHelper does.
 */
public class FeedbackDBAdapter extends TopSchoolDBAdapter {

	// Created in TopSchoolDBAdapter.
	public static final String DATABASE_TABLE = "feedbackTable";
	public static final String KEY_FEEDBACK_ID = "feedbackId";
	public static final String KEY_USER_ID = "userId";
	public static final String KEY_CREATED_DATE = "createdDate";
	public static final String KEY_FEEDBACK_TO = "feedbackTo";
	public static final String KEY_RECEIVER_ID = "receiverId";
	public static final String KEY_REPLY = "reply";
	public static final String KEY_SUBJECT = "subject";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_NAME = "name";
	public static final String KEY_READ_BY = "readBy";
	public static final String KEY_REPLY_TO = "replyTo";

	private static final String[] COLUMNS = new String[] {KEY_FEEDBACK_ID, KEY_USER_ID, KEY_CREATED_DATE,
			KEY_FEEDBACK_TO, KEY_RECEIVER_ID, KEY_REPLY, KEY_SUBJECT, KEY_MESSAGE, KEY_NAME, KEY_READ_BY, KEY_REPLY_TO};

	// Ids are handed out by the server in the order messages arrive, so they give the order.
	private static final String BY_ID = "cast(" + KEY_FEEDBACK_ID + " as integer)";

	public FeedbackDBAdapter(Context mContext) {
	}

	/** Inserts the message, or replaces the stored one with the same feedback id. */
	public long insertOrReplaceFeedback(FeedbackBean bean) {
		ContentValues args = new ContentValues();
		args.put(KEY_FEEDBACK_ID, bean.getFeedback_id());
		args.put(KEY_USER_ID, bean.getFeedback_user_id());
		args.put(KEY_CREATED_DATE, bean.getFeedback_createdDate());
		args.put(KEY_FEEDBACK_TO, bean.getFeedback_feedback_to());
		args.put(KEY_RECEIVER_ID, bean.getFeedback_receiver_id());
		args.put(KEY_REPLY, bean.getFeedback_feedback_reply());
		args.put(KEY_SUBJECT, bean.getFeedback_subject());
		args.put(KEY_MESSAGE, bean.getFeedback_feedback_message());
		args.put(KEY_NAME, bean.getFeedback_feedback_name());
		args.put(KEY_READ_BY, bean.getFeedback_feedback_read_by());
		args.put(KEY_REPLY_TO, bean.getFeedback_feedback_reply_to());
		return mySqliteDB.insertWithOnConflict(DATABASE_TABLE, null, args, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/** The user's messages with the given reply flag, newest first. */
	public Cursor getFeedbackByUser(String reply, String userId) {
		return mySqliteDB.query(DATABASE_TABLE, COLUMNS, KEY_REPLY + "=? and " + KEY_USER_ID + "=?",
				new String[] {reply, userId}, null, null, BY_ID + " desc");
	}

	/** Every message with the given reply flag, oldest first. */
	public Cursor getFeedbackByReply(String reply) {
		return mySqliteDB.query(DATABASE_TABLE, COLUMNS, KEY_REPLY + "=?", new String[] {reply}, null, null, BY_ID + " asc");
	}

	public void deleteFeedbackById(String feedbackId) {
		mySqliteDB.delete(DATABASE_TABLE, KEY_FEEDBACK_ID + "=?", new String[] {feedbackId});
	}

	public void deleteFeedbackByUser(String userId) {
		mySqliteDB.delete(DATABASE_TABLE, KEY_USER_ID + "=?", new String[] {userId});
	}
}
