/*
 * Holds one class test's details as plain strings (name, subject, obtained and total marks,
 * publish status and id) through matching getters and setters, with no checks or conversion.
 */
package com.eldator.topschool.results;

public class ClassTestBean {

	private String testName;
	private String subject;
	/**
	 * Marks stay as the text given, so a caller that compares or sums them must parse them and
	 * decide what to do with blank or non-numeric values.
	 */
	private String obtainedMarks;
	private String totalMarks;
	private String publishStatus;
	private String testId;

	public String getTestName() {
		return testName;
	}
	public void setTestName(String testName) {
		this.testName = testName;
	}
	public String getSubject() {
		return subject;
	}
	public void setSubject(String subject) {
		this.subject = subject;
	}
	public String getObtainedMarks() {
		return obtainedMarks;
	}
	public void setObtainedMarks(String obtainedMarks) {
		this.obtainedMarks = obtainedMarks;
	}
	public String getTotalMarks() {
		return totalMarks;
	}
	public void setTotalMarks(String totalMarks) {
		this.totalMarks = totalMarks;
	}
	public String getPublishStatus() {
		return publishStatus;
	}
	public void setPublishStatus(String publishStatus) {
		this.publishStatus = publishStatus;
	}
	public String getTestId() {
		return testId;
	}
	public void setTestId(String testId) {
		this.testId = testId;
	}
}
