package com.eldator.topschool.results;

public class ResultDetailBean {

	private String examId;
	private String grade;
	private String gradePoint;
	private String outofMarks;
	private String parameterId;
	private String subjectId;
	private String sunjectName;
	private String totalMarks;

	public String getExamId() {
		return examId;
	}
	public void setExamId(String examId) {
		this.examId = examId;
	}
	public String getGrade() {
		return grade;
	}
	public void setGrade(String grade) {
		this.grade = grade;
	}
	public String getGradePoint() {
		return gradePoint;
	}
	public void setGradePoint(String gradePoint) {
		this.gradePoint = gradePoint;
	}
	public String getOutofMarks() {
		return outofMarks;
	}
	public void setOutofMarks(String outofMarks) {
		this.outofMarks = outofMarks;
	}
	public String getParameterId() {
		return parameterId;
	}
	public void setParameterId(String parameterId) {
		this.parameterId = parameterId;
	}
	public String getSubjectId() {
		return subjectId;
	}
	public void setSubjectId(String subjectId) {
		this.subjectId = subjectId;
	}
	public String getSunjectName() {
		return sunjectName;
	}
	public void setSunjectName(String sunjectName) {
		this.sunjectName = sunjectName;
	}
	public String getTotalMarks() {
		return totalMarks;
	}
	public void setTotalMarks(String totalMarks) {
		this.totalMarks = totalMarks;
	}
}
