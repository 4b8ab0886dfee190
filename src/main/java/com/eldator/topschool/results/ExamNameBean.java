/*
 * Pairs an exam's name with its id; ResultSpinnerAdapter shows the name as the text of each
 * spinner row.
 */
package com.eldator.topschool.results;

public class ExamNameBean {

	private String examName;
	private String examId;

	public String getExamName() {
		return examName;
	}
	public void setExamName(String examName) {
		this.examName = examName;
	}
	public String getExamId() {
		return examId;
	}
	public void setExamId(String examId) {
		this.examId = examId;
	}
}
