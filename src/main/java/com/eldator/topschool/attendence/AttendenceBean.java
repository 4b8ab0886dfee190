package com.eldator.topschool.attendence;

/**
 * Attendance of a student over a period: total school days, present and absent counts as sent
 * by the server, and the present and absent values the charts draw.
 */
public class AttendenceBean {

	private String totalDays;
	private String presentValue;
	private String abscentValue;
	private float p_valueinPresent;
	private float a_valueinAbsent;
	private String monthOfAttendence;

	public String getTotalDays() {
		return totalDays;
	}

	public void setTotalDays(String totalDays) {
		this.totalDays = totalDays;
	}

	public String getPresentValue() {
		return presentValue;
	}

	public void setPresentValue(String presentValue) {
		this.presentValue = presentValue;
	}

	public String getAbscentValue() {
		return abscentValue;
	}

	public void setAbscentValue(String abscentValue) {
		this.abscentValue = abscentValue;
	}

	public float getP_valueinPresent() {
		return p_valueinPresent;
	}

	public void setP_valueinPresent(float p_valueinPresent) {
		this.p_valueinPresent = p_valueinPresent;
	}

	public float getA_valueinAbsent() {
		return a_valueinAbsent;
	}

	public void setA_valueinAbsent(float a_valueinAbsent) {
		this.a_valueinAbsent = a_valueinAbsent;
	}

	public String getMonthOfAttendence() {
		return monthOfAttendence;
	}
}
