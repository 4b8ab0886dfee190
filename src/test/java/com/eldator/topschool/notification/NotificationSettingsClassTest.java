/*
 * Checks that the reminder receiver posts a fee, event or note reminder only while that kind's
 * switch in the notification settings is on. posted calls onReceive directly and returns how many
 * notifications that one reminder added. event builds an event reminder for user 1041 under a
 * given calendar title. The switches are reached by opening SettingsActivity and picking its first
 * settings row.
 */
package com.eldator.topschool.notification;

import static com.eldator.topschool.LoggedInChild.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.Switch;

import com.eldator.constants.Constants;
import com.eldator.topschool.R;
import com.eldator.topschool.eventcalender.EventBean;
import com.eldator.topschool.reminder.ReminderBrodcast;
import com.eldator.topschool.settings.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class NotificationSettingsClassTest {

	private final Context ctx = RuntimeEnvironment.getApplication();

	private int posted(Intent reminder) {
		NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
		// Counting the difference keeps earlier notifications in the same test from affecting the
		// result.
		int before = shadowOf(nm).size();
		new ReminderBrodcast().onReceive(ctx, reminder);
		return shadowOf(nm).size() - before;
	}

	private Intent event(String calenderTitle) {
		EventBean bean = new EventBean();
		bean.setEventTitle("Sports Day");
		bean.setCalenderTitle(calenderTitle);
		bean.setEventDate("2030-01-10");
		bean.setEventEndDate("2030-01-11");
		ArrayList<EventBean> list = new ArrayList<EventBean>();
		list.add(bean);
		return new Intent(ctx, ReminderBrodcast.class).putExtra("EVENT_LIST", list).putExtra("USER_ID", "1041");
	}

	@Test
	public void reminderBroadcastPostsOnlyTheKindsSwitchedOn() throws Exception {
		// A fee reminder carries an amount and a due date and a note reminder its text; the extras
		// differ per kind.
		Intent fees = new Intent(ctx, ReminderBrodcast.class).putExtra("DUE_AMOUNT", 4800f).putExtra("DUE_DATE", "2030-01-10");
		Intent note = new Intent(ctx, ReminderBrodcast.class).putExtra("NOTE_TEXT", "Buy books");
		// Never switched: every kind is posted.
		assertEquals(1, posted(fees));
		assertEquals(1, posted(event("School Events")));
		assertEquals(1, posted(note));

		Intent open = new Intent(ctx, SettingsActivity.class).putExtra("USER_ID", "1041");
		final SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, open).setup().get();
		((ListView) settings.findViewById(R.id.settings_list)).performItemClick(null, 0, 0);
		// Row 0 opens NotificationSettingsClass in the settings container, which appears
		// asynchronously.
		assertTrue(waitFor(() -> settings.getSupportFragmentManager().findFragmentById(R.id.settings_container) instanceof NotificationSettingsClass));
		Switch feesSwitch = (Switch) settings.findViewById(R.id.fees_reminder_switch);
		Switch eventSwitch = (Switch) settings.findViewById(R.id.event_reminder_switch);
		Switch notesSwitch = (Switch) settings.findViewById(R.id.notes_reminder_switch);
		// All three switches start on, in line with every kind being posted above.
		assertTrue(feesSwitch.isChecked() && eventSwitch.isChecked() && notesSwitch.isChecked());
		feesSwitch.setChecked(false);
		eventSwitch.setChecked(false);
		notesSwitch.setChecked(false);

		assertEquals(0, posted(fees));
		assertEquals(0, posted(event("School Events")));
		assertEquals(0, posted(note));
		// Holidays have a switch of their own, still on; another user's events are not affected.
		assertEquals(1, posted(event(Constants.HOLIDAY_DETAILS)));
		// Same disabled kind but for user 1042, so the switches are expected to apply per user.
		assertEquals(1, posted(event("School Events").putExtra("USER_ID", "1042")));

		eventSwitch.setChecked(true);
		// Turning the event switch back on makes event reminders post again.
		assertEquals(1, posted(event("School Events")));
	}
}
