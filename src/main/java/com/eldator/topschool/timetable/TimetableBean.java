/*
 * Carries one timetable period as four strings. TimeTableDbHelper stores them as the user_id, day,
 * time and subject columns and reads them back in that order.
 */
package com.eldator.topschool.timetable;

public class TimetableBean {

	private String timeValue;
	private String subjectValu;
	private String userID;
	/**
	 * The day number as text, from "1" for Monday through "6" for Saturday.
	 */
	private String timeTableDay;

	public String getTimeValue() {
		return timeValue;
	}
	public void setTimeValue(String timeValue) {
		this.timeValue = timeValue;
	}
	public String getSubjectValu() {
		return subjectValu;
	}
	public void setSubjectValu(String subjectValu) {
		this.subjectValu = subjectValu;
	}
	public String getUserID() {
		return userID;
	}
	public void setUserID(String userID) {
		this.userID = userID;
	}
	public String getTimeTableDay() {
		return timeTableDay;
	}
	public void setTimeTableDay(String timeTableDay) {
		this.timeTableDay = timeTableDay;
	}
}
