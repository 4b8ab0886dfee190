/*
 * Shows a feedback conversation in the order of the list it is given. Position 0 also shows the
 * subject line, and isOwnMessage decides each row's side and bubble. Rows are recycled, so getView
 * sets visibility, gravity and background on every path instead of relying on the inflated
 * defaults.
 */
package com.eldator.topschool.feedback;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldator.topschool.R;
import com.eldator.utility.Utility;

import java.util.ArrayList;

/**
 * One feedback conversation: the opening message (with its subject) and the replies. The parent's
 * own messages sit on the right, the school's on the left.
 */
public class FeedbackSubthreadListAdapter extends BaseAdapter {

	Context mContext;
	ArrayList<FeedbackBean> feedbackThread;
	/**
	 * The viewer's id; it must not be null, because isOwnMessage calls equals on it for every row
	 * after the first.
	 */
	String userId;

	public FeedbackSubthreadListAdapter(Context mContext, ArrayList<FeedbackBean> feedbackThread, String userId) {
		this.mContext = mContext;
		this.feedbackThread = feedbackThread;
		this.userId = userId;
	}

	@Override
	public int getCount() {
		return feedbackThread.size();
	}

	@Override
	public Object getItem(int position) {
		return feedbackThread.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** The opening message is built from the extras without a user; every other own message carries the user id. */
	boolean isOwnMessage(int position) {
		FeedbackBean feedbackBean = feedbackThread.get(position);
		// Position 0 counts as the viewer's own message whatever its user id is.
		return position == 0 || userId.equals(feedbackBean.getFeedback_user_id());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.feedback_conversation_row, null);
		}
		FeedbackBean feedbackBean = feedbackThread.get(position);
		LinearLayout rowLayout = (LinearLayout) convertView.findViewById(R.id.feedback_row_layout);
		LinearLayout bubbleLayout = (LinearLayout) convertView.findViewById(R.id.feedback_bubble_layout);
		TextView subjectText = (TextView) convertView.findViewById(R.id.feedback_row_subject);
		TextView messageText = (TextView) convertView.findViewById(R.id.feedback_row_message);
		TextView nameDateText = (TextView) convertView.findViewById(R.id.feedback_row_name_date);

		// Both branches set visibility because a recycled row may come from position 0 with its
		// subject still shown.
		if (position == 0) {
			subjectText.setText(feedbackBean.getFeedback_subject());
			subjectText.setVisibility(View.VISIBLE);
		} else {
			subjectText.setVisibility(View.GONE);
		}
		messageText.setText(feedbackBean.getFeedback_feedback_message());
		String name;
		if (isOwnMessage(position)) {
			rowLayout.setGravity(Gravity.RIGHT);
			bubbleLayout.setBackgroundResource(R.drawable.feedback_own_bubble);
			name = "You";
		} else {
			rowLayout.setGravity(Gravity.LEFT);
			bubbleLayout.setBackgroundResource(R.drawable.feedback_school_bubble);
			// A missing sender name falls back to "School".
			name = feedbackBean.getFeedback_feedback_name() != null ? feedbackBean.getFeedback_feedback_name() : "School";
		}
		// The created date is reformatted by Utility.changeDateForFeedBack and placed after the
		// name and a comma.
		nameDateText.setText(name + ", " + Utility.changeDateForFeedBack(feedbackBean.getFeedback_createdDate()));
		return convertView;
	}
}
