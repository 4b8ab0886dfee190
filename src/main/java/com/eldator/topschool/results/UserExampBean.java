/*
 * Holds one exam of the user as strings: id, name, type, details, publish value and calssDivId.
 * ResultScreen reads the name, type, details and publish value.
 */
package com.eldator.topschool.results;

public class UserExampBean {

	private String examId;
	private String examName;
	private String examType;
	private String details;
	/**
	 * ResultScreen treats only the exact value "1" as published.
	 */
	private String publish;
	private String calssDivId;

	public void setExamId(String examId) {
		this.examId = examId;
	}
	public String getExamName() {
		return examName;
	}
	public void setExamName(String examName) {
		this.examName = examName;
	}
	public String getExamType() {
		return examType;
	}
	public void setExamType(String examType) {
		this.examType = examType;
	}
	public String getDetails() {
		return details;
	}
	public void setDetails(String details) {
		this.details = details;
	}
	public String getPublish() {
		return publish;
	}
	public void setPublish(String publish) {
		this.publish = publish;
	}
	public void setCalssDivId(String calssDivId) {
		this.calssDivId = calssDivId;
	}
}
