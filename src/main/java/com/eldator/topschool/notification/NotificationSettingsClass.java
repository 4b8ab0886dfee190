package com.eldator.topschool.notification;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.eldator.constants.Constants;
import com.eldator.topschool.R;
import com.eldator.topschool.configuration.ConfigBean;
import com.eldator.topschool.configuration.ConfigHelper;
import com.eldator.topschool.eventcalender.EventBean;

import java.util.ArrayList;

/**
 * An on/off switch per kind of reminder the app posts (fees, events, holidays, notes) for the user
 * passed as "USER_ID". Each is a config row "<uid>_<kind>" of type <kind> holding "true" or
 * "false"; a kind never switched is on. ReminderBrodcast asks isReminderOn before it posts.
 */
public class NotificationSettingsClass extends Fragment {

	String userId;
	ConfigHelper configHelper;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.notification_settings_layout, null);
		userId = getArguments().getString("USER_ID");
		configHelper = new ConfigHelper(getActivity());
		setSwitch((Switch) view.findViewById(R.id.fees_reminder_switch), Constants.FEES_REMINDER_STATUS);
		setSwitch((Switch) view.findViewById(R.id.event_reminder_switch), Constants.EVENT_REMINDER_STATUS);
		setSwitch((Switch) view.findViewById(R.id.holiday_reminder_switch), Constants.HOLIDAY_REMINDER_STATUS);
		setSwitch((Switch) view.findViewById(R.id.notes_reminder_switch), Constants.NOTES_REMINDER_STATUS);
		return view;
	}

	private void setSwitch(Switch reminderSwitch, final String kind) {
		reminderSwitch.setChecked(!"false".equals(configHelper.fetchRecordsByProperty(userId + "_" + kind).getValue()));
		reminderSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
				ConfigBean configBean = new ConfigBean();
				configBean.setProperty(userId + "_" + kind);
				configBean.setValue(String.valueOf(isChecked));
				configBean.setPropertyType(kind);
				configHelper.addConfiguration(configBean);
			}
		});
	}

	/**
	 * Whether the reminder in this intent may be posted: fees carry DUE_AMOUNT, notes NOTE_TEXT,
	 * events and holidays EVENT_LIST (a holiday's calendar title is HOLIDAY_DETAILS). A reminder
	 * with a USER_ID follows that user's switch; fee and note reminders name no user, so they are
	 * posted unless a user has switched their kind off.
	 */
	public static boolean isReminderOn(Context mContext, Intent intent) {
		String kind;
		if (intent.hasExtra("DUE_AMOUNT")) {
			kind = Constants.FEES_REMINDER_STATUS;
		} else if (intent.hasExtra("NOTE_TEXT")) {
			kind = Constants.NOTES_REMINDER_STATUS;
		} else if (intent.hasExtra("EVENT_LIST")) {
			@SuppressWarnings("unchecked")
			ArrayList<EventBean> eventList = (ArrayList<EventBean>) intent.getSerializableExtra("EVENT_LIST");
			if (eventList != null && eventList.size() != 0
					&& Constants.HOLIDAY_DETAILS.equals(eventList.get(0).getCalenderTitle())) {
				kind = Constants.HOLIDAY_REMINDER_STATUS;
			} else {
				kind = Constants.EVENT_REMINDER_STATUS;
			}
		} else {
			return true;
		}
		ConfigHelper configHelper = new ConfigHelper(mContext);
		String userId = intent.getStringExtra("USER_ID");
		if (userId != null) {
			return !"false".equals(configHelper.fetchRecordsByProperty(userId + "_" + kind).getValue());
		}
		ArrayList<ConfigBean> statusList = configHelper.fetchAllRecordsFromPropertType(kind);
		for (int i = 0; i < statusList.size(); i++) {
			if ("false".equals(statusList.get(i).getValue())) {
				return false;
			}
		}
		return true;
	}
}
