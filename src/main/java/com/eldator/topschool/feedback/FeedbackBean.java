/*
 * Carries one row of the feedback table between FeedbackDBHelper and the screens. readBeans fills
 * the eleven fields from cursor columns 0 to 10, and updateFeedback writes them back in that same
 * column order, so a new field needs a matching column in both places. Every value, ids and the
 * reply flag included, is kept as text.
 */
package com.eldator.topschool.feedback;

/**
 * One feedback message: a main thread (reply "0") or a reply in it (reply "1").
 */
public class FeedbackBean {
	/**
	 * Primary key of the row. FeedbackDBHelper orders messages by it cast to an integer, and
	 * storing a message with an existing id replaces the old row.
	 */
	private String feedback_id;
	/**
	 * Compared with the viewer's id in FeedbackSubthreadListAdapter to place a message on the
	 * right; deleteFeedback also removes rows by it.
	 */
	private String feedback_user_id;
	private String feedback_createdDate;
	private String feedback_feedback_to;
	private String feedback_receiver_id;
	/**
	 * The fetch queries compare it as the strings "0" and "1", not as a number.
	 */
	private String feedback_feedback_reply;
	private String feedback_subject;
	private String feedback_feedback_message;
	/**
	 * Shown as the sender of the school's messages; when it is null the row shows "School".
	 */
	private String feedback_feedback_name;
	private String feedback_feedback_read_by;
	/**
	 * Id of the message this one answers. fetchIndividualThread follows these links outward from
	 * the root, so replies that answer other replies still join the thread.
	 */
	private String feedback_feedback_reply_to;

	public String getFeedback_id() {
		return feedback_id;
	}
	public void setFeedback_id(String feedback_id) {
		this.feedback_id = feedback_id;
	}
	public String getFeedback_user_id() {
		return feedback_user_id;
	}
	public void setFeedback_user_id(String feedback_user_id) {
		this.feedback_user_id = feedback_user_id;
	}
	public String getFeedback_createdDate() {
		return feedback_createdDate;
	}
	public void setFeedback_createdDate(String feedback_createdDate) {
		this.feedback_createdDate = feedback_createdDate;
	}
	public String getFeedback_feedback_to() {
		return feedback_feedback_to;
	}
	public void setFeedback_feedback_to(String feedback_feedback_to) {
		this.feedback_feedback_to = feedback_feedback_to;
	}
	public String getFeedback_receiver_id() {
		return feedback_receiver_id;
	}
	public void setFeedback_receiver_id(String feedback_receiver_id) {
		this.feedback_receiver_id = feedback_receiver_id;
	}
	public String getFeedback_feedback_reply() {
		return feedback_feedback_reply;
	}
	public void setFeedback_feedback_reply(String feedback_feedback_reply) {
		this.feedback_feedback_reply = feedback_feedback_reply;
	}
	public String getFeedback_subject() {
		return feedback_subject;
	}
	public void setFeedback_subject(String feedback_subject) {
		this.feedback_subject = feedback_subject;
	}
	public String getFeedback_feedback_message() {
		return feedback_feedback_message;
	}
	public void setFeedback_feedback_message(String feedback_feedback_message) {
		this.feedback_feedback_message = feedback_feedback_message;
	}
	public String getFeedback_feedback_name() {
		return feedback_feedback_name;
	}
	public void setFeedback_feedback_name(String feedback_feedback_name) {
		this.feedback_feedback_name = feedback_feedback_name;
	}
	public String getFeedback_feedback_read_by() {
		return feedback_feedback_read_by;
	}
	public void setFeedback_feedback_read_by(String feedback_feedback_read_by) {
		this.feedback_feedback_read_by = feedback_feedback_read_by;
	}
	public String getFeedback_feedback_reply_to() {
		return feedback_feedback_reply_to;
	}
	public void setFeedback_feedback_reply_to(String feedback_feedback_reply_to) {
		this.feedback_feedback_reply_to = feedback_feedback_reply_to;
	}
}
