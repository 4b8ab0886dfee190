/*
 * Drives the reminders screen inside Main. It signs in a child, shows the screen and confirms a
 * past date is refused. It then saves a note for tomorrow at 9:30 PM and checks the row the list
 * shows. Last, it fires the alarm the save scheduled and reads the notification that results. The
 * Robolectric shadows of AlarmManager and NotificationManager let the test inspect, fire and read
 * these without a device.
 */
package com.eldator.topschool.menu;

import static com.eldator.topschool.LoggedInChild.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.eldator.topschool.LoggedInChild;
import com.eldator.topschool.Main;
import com.eldator.topschool.R;
import com.eldator.topschool.SchoolServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class CreateNotesTest {

	@Rule
	public SchoolServerRule server = new SchoolServerRule();

	@Test
	public void remindersDrawerItemSavesANoteThatIsPostedAtItsTime() throws Exception {
		final Main main = LoggedInChild.startMain("1041", "aarav.sharma");
		// Index 1 picks the reminders screen. The fragment swap is not read at once: waitFor keeps
		// checking, and assertTrue fails the test if the CreateNotes fragment never shows in
		// frame_container.
		main.displayScreen(1);
		assertTrue(waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof CreateNotes));
		View view = main.getSupportFragmentManager().findFragmentById(R.id.frame_container).getView();
		TextView note = (TextView) view.findViewById(R.id.note_edittext);
		TextView date = (TextView) view.findViewById(R.id.note_date_text);
		TextView time = (TextView) view.findViewById(R.id.note_time_text);
		ListView notes = (ListView) view.findViewById(R.id.notes_list);
		AlarmManager am = (AlarmManager) main.getSystemService(Context.ALARM_SERVICE);
		ShadowAlarmManager alarms = shadowOf(am);

		// A time already past is refused.
		note.setText("Buy books");
		// Only the date is set and the time keeps the screen's default. That date has already
		// passed, so the save must show the toast and leave the list empty.
		date.setText("01-01-2020");
		view.findViewById(R.id.save_note_button).performClick();
		assertEquals("Choose a date and time to come", ShadowToast.getTextOfLatestToast());
		assertEquals(0, notes.getAdapter().getCount());

		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DATE, 1);
		// The date text uses the dd-MM-yyyy pattern, day first, and is built from the same
		// Calendar the row check formats later.
		date.setText(new SimpleDateFormat("dd-MM-yyyy").format(tomorrow.getTime()));
		// The time is entered in 12-hour form with AM/PM. The alarm check below expects its
		// 24-hour form, 21:30.
		time.setText("09:30 PM");
		view.findViewById(R.id.save_note_button).performClick();
		assertEquals(1, notes.getAdapter().getCount());
		// A row is the note, a newline, the date as "MMM d ''yy" and then " at " with the time as
		// typed. The doubled quote yields a literal apostrophe before the two-digit year.
		assertEquals("Buy books\n" + new SimpleDateFormat("MMM d ''yy").format(tomorrow.getTime()) + " at 09:30 PM",
				notes.getAdapter().getItem(0));

		// peekNextScheduledAlarm reads the alarm without removing it, so the same object can be
		// fired below.
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		assertEquals("21:30", new SimpleDateFormat("HH:mm").format(alarm.getTriggerAtMs()));
		// Firing sends the alarm's intent. Idling the main looper then runs the queued work so
		// that the notification is posted before it is read.
		alarms.fireAlarm(alarm);
		shadowOf(Looper.getMainLooper()).idle();
		NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		// get(0) relies on this being the only notification the test has caused.
		Notification posted = shadowOf(nm).getAllNotifications().get(0);
		assertEquals("Reminder", posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Buy books", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
	}
}
