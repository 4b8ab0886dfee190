/*
 * One instance lives for the whole process, so anything a screen sets here is seen by every later
 * screen until it is replaced. It is lost when the process ends, since nothing here is written to
 * storage. Each setter swaps the whole list or map, and each getter hands out the object itself,
 * which callers may change in place. Only schoolnameList and the tracker map start as objects; the
 * other collections are null until first set, and getTracker fills the tracker map lazily.
 */
package com.eldator.topschool.context;

import android.app.Application;
import android.graphics.Bitmap;

import com.eldator.topschool.attendence.AttendenceBean;
import com.eldator.topschool.configuration.ConfigBean;
import com.eldator.topschool.configuration.StudentBean;
import com.eldator.topschool.fees.FeesDeatilBean;
import com.eldator.topschool.fees.FeesReminderBean;
import com.eldator.topschool.menu.MessageBean;
import com.eldator.topschool.results.ResultDetailBean;
import com.eldator.topschool.results.UserExampBean;
import com.eldator.topschool.timetable.TimetableBean;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The application: holds what the screens share while the app runs (school names, cached
 * icons and pictures, the last fetched details) and the analytics tracker.
 */
public class TopSchoolAppContext extends Application {

	/**
	 * Passed to GoogleAnalytics' newTracker as the property each tracker reports to.
	 */
	private static final String ANALYTICS_PROPERTY_ID = "UA-00000000-1";

	public enum TrackerName {
		APP_TRACKER
	}

	/**
	 * One tracker per TrackerName, created on first request and reused after that.
	 */
	private HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

	/**
	 * The only shared collection with a non-null start, so getSchoolnameList gives an empty list
	 * before any set.
	 */
	private ArrayList<ConfigBean> schoolnameList = new ArrayList<ConfigBean>();
	private ArrayList<StudentBean> studentDetails;
	private HashMap<String, Bitmap> userSpecificSchoolIconDetails;
	private HashMap<String, Bitmap> userprofilePichashmap;
	/**
	 * An outer string key, then an inner string key, leading to one reminder bean.
	 */
	private HashMap<String, HashMap<String, FeesReminderBean>> userwiseFeesReminderHashMap;
	private ArrayList<FeesDeatilBean> feesDetailsList;
	/**
	 * AttendaceInputClass replaces this after every fetch, an empty list included, rather than
	 * adding to it.
	 */
	private ArrayList<AttendenceBean> attendenceDetails;
	private ArrayList<MessageBean> allMessageBean;
	private HashMap<String, HashMap<String, ArrayList<TimetableBean>>> userSpecificTimeTable;
	private ArrayList<UserExampBean> userExampBean;
	private ArrayList<ResultDetailBean> resultDetailBean;
	private int countAnnValue;

	/**
	 * synchronized, so two threads asking at once cannot each build a tracker for the same name;
	 * the check and the put run as one step.
	 */
	public synchronized Tracker getTracker(TrackerName trackerId) {
		if (!mTrackers.containsKey(trackerId)) {
			mTrackers.put(trackerId, GoogleAnalytics.getInstance(this).newTracker(ANALYTICS_PROPERTY_ID));
		}
		return mTrackers.get(trackerId);
	}

	public ArrayList<ConfigBean> getSchoolnameList() {
		return schoolnameList;
	}

	public void setSchoolnameList(ArrayList<ConfigBean> schoolnameList) {
		this.schoolnameList = schoolnameList;
	}

	public void setStudentDetails(ArrayList<StudentBean> studentDetails) {
		this.studentDetails = studentDetails;
	}

	public HashMap<String, Bitmap> getUserSpecificSchoolIconDetails() {
		return userSpecificSchoolIconDetails;
	}

	public void setUserSpecificSchoolIconDetails(HashMap<String, Bitmap> userSpecificSchoolIconDetails) {
		this.userSpecificSchoolIconDetails = userSpecificSchoolIconDetails;
	}

	public HashMap<String, Bitmap> getUserprofilePichashmap() {
		return userprofilePichashmap;
	}

	public void setUserprofilePichashmap(HashMap<String, Bitmap> userprofilePichashmap) {
		this.userprofilePichashmap = userprofilePichashmap;
	}

	public HashMap<String, HashMap<String, FeesReminderBean>> getUserwiseFeesReminderHashMap() {
		return userwiseFeesReminderHashMap;
	}

	public void setUserwiseFeesReminderHashMap(HashMap<String, HashMap<String, FeesReminderBean>> userwiseFeesReminderHashMap) {
		this.userwiseFeesReminderHashMap = userwiseFeesReminderHashMap;
	}

	public void setFeesDetailsList(ArrayList<FeesDeatilBean> feesDetailsList) {
		this.feesDetailsList = feesDetailsList;
	}

	public ArrayList<AttendenceBean> getAttendenceDetails() {
		return attendenceDetails;
	}

	public void setAttendenceDetails(ArrayList<AttendenceBean> attendenceDetails) {
		this.attendenceDetails = attendenceDetails;
	}

	public ArrayList<MessageBean> getAllMessageBean() {
		return allMessageBean;
	}

	public void setAllMessageBean(ArrayList<MessageBean> allMessageBean) {
		this.allMessageBean = allMessageBean;
	}

	public HashMap<String, HashMap<String, ArrayList<TimetableBean>>> getUserSpecificTimeTable() {
		return userSpecificTimeTable;
	}

	public void setUserSpecificTimeTable(HashMap<String, HashMap<String, ArrayList<TimetableBean>>> userSpecificTimeTable) {
		this.userSpecificTimeTable = userSpecificTimeTable;
	}

	public ArrayList<UserExampBean> getUserExampBean() {
		return userExampBean;
	}

	public void setUserExampBean(ArrayList<UserExampBean> userExampBean) {
		this.userExampBean = userExampBean;
	}

	public void setResultDetailBean(ArrayList<ResultDetailBean> resultDetailBean) {
		this.resultDetailBean = resultDetailBean;
	}

	public void setCountAnnValue(int countAnnValue) {
		this.countAnnValue = countAnnValue;
	}
}
