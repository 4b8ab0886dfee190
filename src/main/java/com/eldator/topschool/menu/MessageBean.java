package com.eldator.topschool.menu;

/**
 * One message of the school's feed: its text, created date and type (the server's an_type).
 */
public class MessageBean {

	private String messageDetail;
	private String createdDate;
	private String messageType;

	public void setMessageDetail(String messageDetail) {
		this.messageDetail = messageDetail;
	}

	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}

	public String getMessageType() {
		return messageType;
	}

	public void setMessageType(String messageType) {
		this.messageType = messageType;
	}
}
