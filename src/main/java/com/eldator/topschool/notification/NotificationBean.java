/*
 * Holds one notification's fields between the push receiver and the notification database, with no
 * logic of its own. GcmMessageReceiver fills the text, type, creation time, user, file_attach "0"
 * and isRead 1, then sets notificationId from the value NotificationDBHelper.addNotification
 * returns.
 */
package com.eldator.topschool.notification;

public class NotificationBean {

	/**
	 * 0 until set from addNotification's result.
	 */
	private int notificationId;
	private String notificationDetails;
	private String notificationType;
	private String notificationTitle;
	private String createdDTTM;
	private String receivedDTTM;
	private String userId;
	/**
	 * A string flag; the push receiver stores "0".
	 */
	private String file_attach;
	/**
	 * An int rather than a boolean; the push receiver sets 1.
	 */
	private int isRead;

	public int getNotificationId() {
		return notificationId;
	}
	public void setNotificationId(int notificationId) {
		this.notificationId = notificationId;
	}
	public String getNotificationDetails() {
		return notificationDetails;
	}
	public void setNotificationDetails(String notificationDetails) {
		this.notificationDetails = notificationDetails;
	}
	public String getNotificationType() {
		return notificationType;
	}
	public void setNotificationType(String notificationType) {
		this.notificationType = notificationType;
	}
	public String getNotificationTitle() {
		return notificationTitle;
	}
	public void setNotificationTitle(String notificationTitle) {
		this.notificationTitle = notificationTitle;
	}
	public String getCreatedDTTM() {
		return createdDTTM;
	}
	public void setCreatedDTTM(String createdDTTM) {
		this.createdDTTM = createdDTTM;
	}
	public String getReceivedDTTM() {
		return receivedDTTM;
	}
	public void setReceivedDTTM(String receivedDTTM) {
		this.receivedDTTM = receivedDTTM;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getFile_attach() {
		return file_attach;
	}
	public void setFile_attach(String file_attach) {
		this.file_attach = file_attach;
	}
	public int getIsRead() {
		return isRead;
	}
	public void setIsRead(int isRead) {
		this.isRead = isRead;
	}
}
