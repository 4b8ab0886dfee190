/*
 * Gathers one subject's result within an exam as strings: the exam, parameter and subject ids,
 * sunjectName, grade, grade point, outofMarks and totalMarks.
 */
package com.eldator.topschool.results;

public class ResultDetailBean {

	private String examId;
	private String grade;
	private String gradePoint;
	private String outofMarks;
	private String parameterId;
	private String subjectId;
	private String sunjectName;
	/**
	 * Each setter stores its argument exactly as passed, null or blank included, with no parsing
	 * or checks.
	 */
	private String totalMarks;

	public void setExamId(String examId) {
		this.examId = examId;
	}
	public void setGrade(String grade) {
		this.grade = grade;
	}
	public void setGradePoint(String gradePoint) {
		this.gradePoint = gradePoint;
	}
	public void setOutofMarks(String outofMarks) {
		this.outofMarks = outofMarks;
	}
	public void setParameterId(String parameterId) {
		this.parameterId = parameterId;
	}
	public void setSubjectId(String subjectId) {
		this.subjectId = subjectId;
	}
	public void setSunjectName(String sunjectName) {
		this.sunjectName = sunjectName;
	}
	public void setTotalMarks(String totalMarks) {
		this.totalMarks = totalMarks;
	}
}
