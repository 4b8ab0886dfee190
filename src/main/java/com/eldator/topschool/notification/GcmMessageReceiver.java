package com.eldator.topschool.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.eldator.constants.Constants;
import com.eldator.topschool.Main;
import com.eldator.topschool.configuration.ConfigBean;
import com.eldator.topschool.configuration.ConfigHelper;
import com.eldator.topschool.configuration.StudentDBHelper;
import com.eldator.topschool.reminder.ReminderBrodcast;
import com.eldator.utility.Utility;

import java.util.Arrays;

/**
 * Receives the push messages of Google Cloud Messaging (the GCM message intent). A message carries
 * "user_id", "type" and "message". A notification type (MENU_ANNOUNCEMENTS, MENU_HOMEWORK,
 * TEACHERS_HOMEWORK, MENU_MESSAGES) is stored as the latest notification and opens Main on that
 * type's tab. NEW_FEEDBACK_MSG, NEW_ABSENT_RECORDS and CALL_GALLERY_UPDATE set "<uid>_<type>" to
 * "true" for the dashboard's badges; a feedback message opens Main on the feedback threads.
 * A message for a child not opened yet opens the app's start.
 */
public class GcmMessageReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String userId = intent.getStringExtra("user_id");
		String type = intent.getStringExtra("type");
		String message = intent.getStringExtra("message");
		Intent openApp = new Intent(context, Main.class);
		openApp.putExtra("USER_ID", userId);
		if (Arrays.asList(Constants.MENU_ANNOUNCEMENTS, Constants.MENU_HOMEWORK, Constants.TEACHERS_HOMEWORK,
				Constants.MENU_MESSAGES).contains(type)) {
			NotificationBean notificationbean = new NotificationBean();
			notificationbean.setNotificationDetails(message);
			notificationbean.setNotificationType(type);
			notificationbean.setCreatedDTTM(Utility.getDateAndTimeformat(Utility.getCurruntDate() + " " + Utility.getCurruntTime()));
			notificationbean.setFile_attach("0");
			notificationbean.setIsRead(1);
			notificationbean.setUserId(userId);
			NotificationDBHelper notificationHelper = new NotificationDBHelper(context);
			notificationbean.setNotificationId(notificationHelper.addNotification(notificationbean));
			notificationHelper.updateNotificationIdInReceivedDTTM(notificationbean);
			openApp.putExtra("FROM_GCM", "GCM_MESSAGE");
			openApp.putExtra("NotificationType", type);
		} else if (Arrays.asList(Constants.NEW_FEEDBACK_MSG, Constants.NEW_ABSENT_RECORDS,
				Constants.CALL_GALLERY_UPDATE).contains(type)) {
			ConfigBean configBean = new ConfigBean();
			configBean.setProperty(userId + "_" + type);
			configBean.setValue("true");
			configBean.setPropertyType(userId + "_" + type);
			new ConfigHelper(context).addConfiguration(configBean);
			if (Constants.NEW_FEEDBACK_MSG.equals(type)) {
				openApp.putExtra("FROM_FEEDBACK", "GCM_FEEDBACK_MESSAGE");
			}
		} else {
			return;
		}
		// A child whose account was not opened yet has no student profile: the app opens as it
		// starts, where the account list opens that child.
		if (new StudentDBHelper(context).fetchRecordByUserId(userId) == null) {
			openApp = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		}
		ReminderBrodcast.postNotification(context, Utility.getSchoolnameByUserId(context, userId), message, openApp);
	}
}
