/*
 * Holds a student's profile as text fields; StudentDBHelper writes each field to a column of the
 * student table and reads a row back through the setters.
 */
package com.eldator.topschool.configuration;

/**
 * Profile of one student account. The avatar is the text "null" until one is set, which Main
 * reads as "no photo".
 */
public class StudentBean {

	/**
	 * The key StudentDBHelper stores, looks up and deletes the profile by.
	 */
	private String user_id;
	private String firstname;
	private String lastName;
	private String className;
	private String divName;
	private String mobileNo;
	private String academicsDetails;
	/**
	 * Saved as this text when no avatar was set, since updateStudentProfile writes whatever the
	 * getter returns.
	 */
	private String studentAvtar = "null";

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getFirastname() {
		return firstname;
	}

	public void setFirstname(String firstname) {
		this.firstname = firstname;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getDivName() {
		return divName;
	}

	public void setDivName(String divName) {
		this.divName = divName;
	}

	public String getMobileNo() {
		return mobileNo;
	}

	public void setMobileNo(String mobileNo) {
		this.mobileNo = mobileNo;
	}

	public String getAcademicsDetails() {
		return academicsDetails;
	}

	public void setAcademicsDetails(String academicsDetails) {
		this.academicsDetails = academicsDetails;
	}

	public String getStudentAvtar() {
		return studentAvtar;
	}

	public void setStudentAvtar(String studentAvtar) {
		this.studentAvtar = studentAvtar;
	}
}
