/*
 * Holds one calendar event. EventCalenderDBHelper.addEvents fills it, and the calendar screen's
 * adapters read it. Event dates are compared as plain strings, which sorts correctly only while
 * they keep a fixed-width year-month-day form.
 */
package com.eldator.topschool.eventcalender;

import java.io.Serializable;

/**
 * One event of a school calendar. Dates are "yyyy-MM-dd". It travels in an Intent
 * (the event reminder), so it is Serializable.
 */
public class EventBean implements Serializable {
	/**
	 * A fixed serial version keeps an event written into an Intent readable while the fields stay
	 * the same.
	 */
	private static final long serialVersionUID = 1L;
	private int id;
	private String eventTitle;
	private String calenderTitle;
	private String eventDate;
	/**
	 * For a one-day event this equals eventDate, and getEventsOfDay treats both ends as inclusive.
	 */
	private String eventEndDate;
	/**
	 * Colour text that the screen passes to Color.parseColor; a value it cannot parse falls back
	 * to a default colour.
	 */
	private String calenderColor;

	public void setId(int id) {
		this.id = id;
	}
	public String getEventTitle() {
		return eventTitle;
	}
	public void setEventTitle(String eventTitle) {
		this.eventTitle = eventTitle;
	}
	public String getCalenderTitle() {
		return calenderTitle;
	}
	public void setCalenderTitle(String calenderTitle) {
		this.calenderTitle = calenderTitle;
	}
	public String getEventDate() {
		return eventDate;
	}
	public void setEventDate(String eventDate) {
		this.eventDate = eventDate;
	}
	public String getEventEndDate() {
		return eventEndDate;
	}
	public void setEventEndDate(String eventEndDate) {
		this.eventEndDate = eventEndDate;
	}
	public String getCalenderColor() {
		return calenderColor;
	}
	public void setCalenderColor(String calenderColor) {
		this.calenderColor = calenderColor;
	}
}
