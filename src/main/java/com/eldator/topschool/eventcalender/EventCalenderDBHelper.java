package com.eldator.topschool.eventcalender;

import android.content.Context;

import com.eldator.constants.Constants;
import com.eldator.topschool.configuration.ConfigBean;
import com.eldator.topschool.configuration.ConfigHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Reads the calendar events that WebServiceComunicator.getCalederEventDetails stored in the config
 * table: the calendars under <uid>_CALENDER_DETAILS (property <uid>_<calId>_<colour>, value title)
 * and each calendar's events as JSON text under <uid>_<calId>_CALENDER_EVENT_DETAILS.
 */
public class EventCalenderDBHelper {

	Context mContext;

	public EventCalenderDBHelper(Context mContext) {
		this.mContext = mContext;
	}

	/** The user's events, each with its calendar's colour, in date order. */
	public ArrayList<EventBean> getUserCalenderEvents(String userId) {
		ArrayList<EventBean> eventList = new ArrayList<EventBean>();
		ConfigHelper configHelper = new ConfigHelper(mContext);
		ArrayList<ConfigBean> calenderList = configHelper.fetchAllRecordsFromPropertType(userId + "_" + Constants.CALENDER_DETAILS);
		for (ConfigBean calender : calenderList) {
			// <uid>_<calId>_<colour>
			String calIdAndColour = calender.getProperty().substring(userId.length() + 1);
			String calId = calIdAndColour.substring(0, calIdAndColour.indexOf("_"));
			String colour = calIdAndColour.substring(calIdAndColour.indexOf("_") + 1);
			String events = configHelper.fetchRecordsByProprtyType(userId + "_" + calId + "_" + Constants.CALENDER_EVENT_DETAILS).getValue();
			addEvents(eventList, events, calender.getValue(), colour);
		}
		sortByDate(eventList);
		return eventList;
	}

	/** Orders events by start date, then end date; events of the same days keep their order. */
	public static void sortByDate(ArrayList<EventBean> eventList) {
		Collections.sort(eventList, new Comparator<EventBean>() {
			@Override
			public int compare(EventBean first, EventBean second) {
				int result = first.getEventDate().compareTo(second.getEventDate());
				if (result == 0) {
					result = first.getEventEndDate().compareTo(second.getEventEndDate());
				}
				return result;
			}
		});
	}

	/** The events that fall on the day ("yyyy-MM-dd"), from the first day to the last. */
	public static ArrayList<EventBean> getEventsOfDay(ArrayList<EventBean> eventList, String day) {
		ArrayList<EventBean> dayEvents = new ArrayList<EventBean>();
		for (EventBean event : eventList) {
			if (event.getEventDate().compareTo(day) <= 0 && event.getEventEndDate().compareTo(day) >= 0) {
				dayEvents.add(event);
			}
		}
		return dayEvents;
	}

	// The stored events carry title, start_time and end_time; the times start with
	// yyyy-MM-dd. Text that is not a JSON array adds nothing.
	private void addEvents(ArrayList<EventBean> eventList, String events, String calenderTitle, String colour) {
		try {
			JSONArray eventArray = new JSONArray(events);
			for (int i = 0; i < eventArray.length(); i++) {
				JSONObject eventObject = eventArray.getJSONObject(i);
				EventBean eventBean = new EventBean();
				eventBean.setEventTitle(eventObject.getString("title"));
				eventBean.setCalenderTitle(calenderTitle);
				eventBean.setEventDate(eventObject.getString("start_time").substring(0, 10));
				eventBean.setEventEndDate(eventObject.getString("end_time").substring(0, 10));
				eventBean.setCalenderColor(colour);
				eventList.add(eventBean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
