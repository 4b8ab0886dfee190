package com.eldator.topschool.feedback;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Each method opens the database, runs one operation on the feedback table and closes it again.
 */
public class FeedbackDBHelper {

	Context mContext;
	private FeedbackDBAdapter feedbackAdapter;

	public FeedbackDBHelper(Context mContext) {
		this.mContext = mContext;
		feedbackAdapter = new FeedbackDBAdapter(this.mContext);
	}

	/** Stores a message; a message with the same feedback id is replaced. */
	public void updateFeedback(FeedbackBean feedbackBean) {
		feedbackAdapter.open(mContext);
		feedbackAdapter.insertOrReplaceFeedback(feedbackBean);
		feedbackAdapter.close();
	}

	/** The user's threads (reply "0"), newest first. */
	public ArrayList<FeedbackBean> fetchAllMainThread(String reply, String userId) {
		feedbackAdapter.open(mContext);
		ArrayList<FeedbackBean> feedbackList = readBeans(feedbackAdapter.getFeedbackByUser(reply, userId));
		feedbackAdapter.close();
		return feedbackList;
	}

	/**
	 * The replies of one thread, oldest first. A reply sent from the app points at the last message
	 * of the thread, not at its root, so the reply_to links are followed from the root.
	 */
	public ArrayList<FeedbackBean> fetchIndividualThread(String feedbackId, String reply) {
		feedbackAdapter.open(mContext);
		ArrayList<FeedbackBean> allReplies = readBeans(feedbackAdapter.getFeedbackByReply(reply));
		feedbackAdapter.close();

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
		feedbackAdapter.open(mContext);
		for (String id : ids) {
			feedbackAdapter.deleteFeedbackById(id);
		}
		feedbackAdapter.deleteFeedbackByUser(userId);
		feedbackAdapter.close();
	}

	private ArrayList<FeedbackBean> readBeans(Cursor cursor) {
		ArrayList<FeedbackBean> feedbackList = new ArrayList<FeedbackBean>();
		if (cursor != null) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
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
				cursor.moveToNext();
			}
			cursor.close();
		}
		return feedbackList;
	}
}
