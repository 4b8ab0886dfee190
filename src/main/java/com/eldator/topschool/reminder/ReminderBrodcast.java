package com.eldator.topschool.reminder;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.eldator.constants.Constants;
import com.eldator.topschool.R;
import com.eldator.topschool.eventcalender.EventBean;
import com.eldator.topschool.notification.NotificationSettingsClass;
import com.eldator.utility.NotificationID;

import java.util.ArrayList;

/**
 * Turns a reminder alarm into a notification. Fee reminders (PaidFeesDetailScreen) carry
 * DUE_AMOUNT and DUE_DATE; event reminders (Utility.setReminderForAnEvent) carry EVENT_LIST and
 * USER_ID. Tapping the notification opens the app. Push messages (GcmMessageReceiver) are posted
 * the same way.
 */
public class ReminderBrodcast extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String title;
		String message;
		String kind;
		if (intent.hasExtra("DUE_AMOUNT")) {
			kind = Constants.FEES_REMINDER_STATUS;
			Float dueAmount = (Float) intent.getSerializableExtra("DUE_AMOUNT");
			String dueDate = intent.getStringExtra("DUE_DATE");
			title = "Fees Reminder";
			message = "Fees of " + context.getString(R.string.Rs) + " " + dueAmount + " due on " + dueDate;
		} else if (intent.hasExtra("EVENT_LIST")) {
			@SuppressWarnings("unchecked")
			ArrayList<EventBean> eventList = (ArrayList<EventBean>) intent.getSerializableExtra("EVENT_LIST");
			if (eventList == null || eventList.size() == 0) {
				return;
			}
			EventBean event = eventList.get(0);
			// a holiday's calendar title is HOLIDAY_DETAILS
			kind = Constants.HOLIDAY_DETAILS.equals(event.getCalenderTitle()) ? Constants.HOLIDAY_REMINDER_STATUS
					: Constants.EVENT_REMINDER_STATUS;
			title = event.getEventTitle();
			message = event.getEventDate() + " To " + event.getEventEndDate();
		} else if (intent.hasExtra("NOTE_TEXT")) {
			// A note of CreateNotes, at its time
			kind = Constants.NOTES_REMINDER_STATUS;
			title = "Reminder";
			message = intent.getStringExtra("NOTE_TEXT");
		} else {
			return;
		}
		// Only the kinds the user left switched on are posted
		if (!NotificationSettingsClass.isReminderOn(context, intent.getStringExtra("USER_ID"), kind)) {
			return;
		}

		Intent openApp = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		postNotification(context, title, message, openApp);
	}

	/** Posts a notification of the app; tapping it starts the given intent. */
	public static void postNotification(Context context, String title, String message, Intent openApp) {
		int notificationId = new NotificationID().getID();
		PendingIntent contentIntent = PendingIntent.getActivity(context, notificationId, openApp, 0);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
				.setSmallIcon(android.R.drawable.ic_popup_reminder)
				.setContentTitle(title)
				.setContentText(message)
				.setStyle(new NotificationCompat.BigTextStyle().bigText(message))
				.setContentIntent(contentIntent)
				.setAutoCancel(true);
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.notify(notificationId, builder.build());
	}
}
