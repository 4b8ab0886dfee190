/*
 * Turns the switch into alarms and config rows. Every toggle clears the stored reminders first and
 * sets new ones only when switched on. It then saves the switch state as
 * "<uid>_HOLIDAY_REMINDER_SET" and recounts the stored codes for the status line. The static
 * methods share state only through ConfigHelper rows, so clearing relies on the code rows that
 * setting wrote.
 */
package com.eldator.topschool.settings;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.eldator.constants.Constants;
import com.eldator.topschool.R;
import com.eldator.topschool.configuration.ConfigBean;
import com.eldator.topschool.configuration.ConfigHelper;
import com.eldator.topschool.eventcalender.EventBean;
import com.eldator.topschool.reminder.ReminderBrodcast;
import com.eldator.utility.NotificationID;
import com.eldator.utility.Utility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * Holiday reminders of the user passed as "USER_ID". On, each coming holiday of
 * "<uid>_HOLIDAY_DETAILS" gets a reminder through Utility.setReminderForAnEvent; the request codes
 * of the alarms set are kept as "<uid>_HOLIDAY_REMINDER_IDS" rows. Off cancels those alarms.
 */
public class HolidayReminderSettings extends Fragment {

	/**
	 * Read from the arguments in onCreateView, which dereferences getArguments() directly, so the
	 * fragment must be created with an argument bundle.
	 */
	String userId;
	ConfigHelper configHelper;
	TextView statusText;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.holiday_reminder_settings_layout, null);
		userId = getArguments().getString("USER_ID");
		configHelper = new ConfigHelper(getActivity());
		statusText = (TextView) view.findViewById(R.id.holiday_reminder_status);
		Switch reminderSwitch = (Switch) view.findViewById(R.id.set_holiday_reminder_switch);
		// Checked only when the stored flag is exactly "true". It is set before the listener is
		// attached, so restoring the state neither clears nor sets alarms.
		reminderSwitch.setChecked("true".equals(configHelper.fetchRecordsByProprtyType(userId + "_" + Constants.HOLIDAY_REMINDER_SET).getValue()));
		showStatus();
		reminderSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
				// Clearing first makes switching on replace, rather than add to, the alarms and
				// code rows left by an earlier run.
				clearHolidayReminders(getActivity(), userId);
				if (isChecked) {
					setHolidayReminders(getActivity(), userId);
				}
				ConfigBean configBean = new ConfigBean();
				configBean.setProperty(userId + "_" + Constants.HOLIDAY_REMINDER_SET);
				configBean.setValue(String.valueOf(isChecked));
				configBean.setPropertyType(userId + "_" + Constants.HOLIDAY_REMINDER_SET);
				configHelper.addConfiguration(configBean);
				showStatus();
			}
		});
		return view;
	}

	private void showStatus() {
		int count = configHelper.fetchAllRecordsFromPropertType(userId + "_" + Constants.HOLIDAY_REMINDER_IDS).size();
		// For example, three stored code rows give "Reminders set for 3 coming holidays".
		statusText.setText(count == 0 ? "No holiday reminders set" : "Reminders set for " + count + " coming holidays");
	}

	/**
	 * setReminderForAnEvent takes its request code from NotificationID, which counts up by one, so
	 * the code it used is the one after the code taken just before the call; an alarm is set only
	 * for a holiday after today, and is kept when its PendingIntent exists.
	 */
	public static void setHolidayReminders(Context mContext, String userId) {
		ConfigHelper configHelper = new ConfigHelper(mContext);
		// In each holiday row, the property holds the date after the "<uid>_" prefix and the value
		// holds the holiday's title.
		ArrayList<ConfigBean> holidayList = configHelper.fetchAllRecordsFromPropertType(userId + "_" + Constants.HOLIDAY_DETAILS);
		ArrayList<ConfigBean> reminderList = new ArrayList<ConfigBean>();
		SimpleDateFormat holidayDateFormat = new SimpleDateFormat("d-MMM-yyyy");
		SimpleDateFormat eventDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		for (int i = 0; i < holidayList.size(); i++) {
			try {
				// Removes every occurrence of the user prefix, parses the rest as day, month name
				// and year, and writes it again as yyyy-MM-dd. A row that does not parse throws
				// and is skipped by the catch below.
				String date = eventDateFormat.format(holidayDateFormat.parse(holidayList.get(i).getProperty().replace(userId + "_", "")));
				EventBean eventBean = new EventBean();
				eventBean.setEventTitle(holidayList.get(i).getValue());
				eventBean.setCalenderTitle(Constants.HOLIDAY_DETAILS);
				eventBean.setEventDate(date);
				eventBean.setEventEndDate(date);
				ArrayList<EventBean> eventList = new ArrayList<EventBean>();
				eventList.add(eventBean);
				int requestCode = new NotificationID().getID() + 1;
				Utility.setReminderForAnEvent(mContext, eventList, userId);
				// With FLAG_NO_CREATE this only looks up an existing PendingIntent with that code
				// and an equal intent, and returns null instead of creating one. A holiday that
				// got no alarm therefore leaves no row.
				if (PendingIntent.getBroadcast(mContext, requestCode, new Intent(mContext, ReminderBrodcast.class), PendingIntent.FLAG_NO_CREATE) != null) {
					ConfigBean configBean = new ConfigBean();
					// The code is stored as the property text, which clearHolidayReminders turns
					// back into an int with Integer.parseInt.
					configBean.setProperty(String.valueOf(requestCode));
					configBean.setValue(date);
					configBean.setPropertyType(userId + "_" + Constants.HOLIDAY_REMINDER_IDS);
					reminderList.add(configBean);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		configHelper.addBulkConfiguration(reminderList);
	}

	public static void clearHolidayReminders(Context mContext, String userId) {
		ConfigHelper configHelper = new ConfigHelper(mContext);
		ArrayList<ConfigBean> reminderList = configHelper.fetchAllRecordsFromPropertType(userId + "_" + Constants.HOLIDAY_REMINDER_IDS);
		AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
		for (int i = 0; i < reminderList.size(); i++) {
			// Rebuilds the PendingIntent from the stored code and the same ReminderBrodcast intent
			// used when setting it, so the two match; if it no longer exists, nothing is
			// cancelled.
			PendingIntent pIntent = PendingIntent.getBroadcast(mContext, Integer.parseInt(reminderList.get(i).getProperty()),
					new Intent(mContext, ReminderBrodcast.class), PendingIntent.FLAG_NO_CREATE);
			if (pIntent != null) {
				alarmManager.cancel(pIntent);
				// Cancelling the PendingIntent as well as the alarm makes later FLAG_NO_CREATE
				// lookups for this code return null.
				pIntent.cancel();
			}
		}
		configHelper.deleteRecordByPropertyTyape(userId + "_" + Constants.HOLIDAY_REMINDER_IDS);
	}
}
