package com.eldator.topschool.feedback;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.eldator.topschool.database.TopSchoolDBAdapter;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * The feedback table: main threads (reply "0") and their replies (reply "1"). Each method opens
 * the database, runs one operation and closes it again.
 */
public class FeedbackDBHelper extends TopSchoolDBAdapter {

	private static final String DATABASE_TABLE = "feedbackTable";
	private static final String KEY_FEEDBACK_ID = "feedbackId";
	private static final String KEY_USER_ID = "userId";
	private static final String KEY_REPLY = "reply";
	private static final String[] COLUMNS = new String[] {KEY_FEEDBACK_ID, KEY_USER_ID, "createdDate", "feedbackTo",
			"receiverId", KEY_REPLY, "subject", "message", "name", "readBy", "replyTo"};
	// Ids are handed out by the server in the order messages arrive, so they give the order.
	private static final String BY_ID = "cast(" + KEY_FEEDBACK_ID + " as integer)";

	Context mContext;

	public FeedbackDBHelper(Context mContext) {
		this.mContext = mContext;
	}

	/** Stores a message; a message with the same feedback id is replaced. */
	public void updateFeedback(FeedbackBean bean) {
		String[] values = {bean.getFeedback_id(), bean.getFeedback_user_id(), bean.getFeedback_createdDate(),
				bean.getFeedback_feedback_to(), bean.getFeedback_receiver_id(), bean.getFeedback_feedback_reply(),
				bean.getFeedback_subject(), bean.getFeedback_feedback_message(), bean.getFeedback_feedback_name(),
				bean.getFeedback_feedback_read_by(), bean.getFeedback_feedback_reply_to()};
		ContentValues args = new ContentValues();
		for (int i = 0; i < COLUMNS.length; i++) {
			args.put(COLUMNS[i], values[i]);
		}
		open(mContext);
		mySqliteDB.insertWithOnConflict(DATABASE_TABLE, null, args, SQLiteDatabase.CONFLICT_REPLACE);
		close();
	}

	/** The user's threads (reply "0"), newest first. */
	public ArrayList<FeedbackBean> fetchAllMainThread(String reply, String userId) {
		return readBeans(KEY_REPLY + "=? and " + KEY_USER_ID + "=?", new String[] {reply, userId}, BY_ID + " desc");
	}

	/**
	 * The replies of one thread, oldest first. A reply sent from the app points at the last message
	 * of the thread, not at its root, so the reply_to links are followed from the root.
	 */
	public ArrayList<FeedbackBean> fetchIndividualThread(String feedbackId, String reply) {
		ArrayList<FeedbackBean> allReplies = readBeans(KEY_REPLY + "=?", new String[] {reply}, BY_ID + " asc");

		HashSet<String> threadIds = new HashSet<String>();
		threadIds.add(feedbackId);
		ArrayList<FeedbackBean> thread = new ArrayList<FeedbackBean>();
		boolean found = true;
		while (found) {
			found = false;
			for (FeedbackBean bean : allReplies) {
				if (!threadIds.contains(bean.getFeedback_id()) && threadIds.contains(bean.getFeedback_feedback_reply_to())) {
					threadIds.add(bean.getFeedback_id());
					found = true;
				}
			}
		}
		// allReplies is in id order, so the thread keeps it.
		for (FeedbackBean bean : allReplies) {
			if (!bean.getFeedback_id().equals(feedbackId) && threadIds.contains(bean.getFeedback_id())) {
				thread.add(bean);
			}
		}
		return thread;
	}

	/** Removes the user's threads with all their replies. */
	public void deleteFeedback(String userId) {
		ArrayList<FeedbackBean> mainThreads = fetchAllMainThread("0", userId);
		ArrayList<String> ids = new ArrayList<String>();
		for (FeedbackBean mainThread : mainThreads) {
			for (FeedbackBean replyBean : fetchIndividualThread(mainThread.getFeedback_id(), "1")) {
				ids.add(replyBean.getFeedback_id());
			}
		}
		open(mContext);
		for (String id : ids) {
			mySqliteDB.delete(DATABASE_TABLE, KEY_FEEDBACK_ID + "=?", new String[] {id});
		}
		mySqliteDB.delete(DATABASE_TABLE, KEY_USER_ID + "=?", new String[] {userId});
		close();
	}

	private ArrayList<FeedbackBean> readBeans(String selection, String[] selectionArgs, String orderBy) {
		ArrayList<FeedbackBean> feedbackList = new ArrayList<FeedbackBean>();
		open(mContext);
		Cursor cursor = mySqliteDB.query(DATABASE_TABLE, COLUMNS, selection, selectionArgs, null, null, orderBy);
		while (cursor.moveToNext()) {
			FeedbackBean bean = new FeedbackBean();
			bean.setFeedback_id(cursor.getString(0));
			bean.setFeedback_user_id(cursor.getString(1));
			bean.setFeedback_createdDate(cursor.getString(2));
			bean.setFeedback_feedback_to(cursor.getString(3));
			bean.setFeedback_receiver_id(cursor.getString(4));
			bean.setFeedback_feedback_reply(cursor.getString(5));
			bean.setFeedback_subject(cursor.getString(6));
			bean.setFeedback_feedback_message(cursor.getString(7));
			bean.setFeedback_feedback_name(cursor.getString(8));
			bean.setFeedback_feedback_read_by(cursor.getString(9));
			bean.setFeedback_feedback_reply_to(cursor.getString(10));
			feedbackList.add(bean);
		}
		cursor.close();
		close();
		return feedbackList;
	}
}
