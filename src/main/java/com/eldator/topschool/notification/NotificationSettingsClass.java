package com.eldator.topschool.notification;

import android.content.Context;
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
	 * Whether a reminder of that kind may be posted. A reminder with a user follows that user's
	 * switch; fee and note reminders name no user, so they are posted unless a user has switched
	 * their kind off.
	 */
	public static boolean isReminderOn(Context mContext, String userId, String kind) {
		ConfigHelper configHelper = new ConfigHelper(mContext);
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
