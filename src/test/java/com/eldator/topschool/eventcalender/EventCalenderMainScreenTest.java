/*
 * UI tests of the event calendar screen in Main, run against SchoolServerRule. The first test
 * opens the screen from the dashboard tile. It checks the agenda list, switches between agenda and
 * month views with menu items, moves the month grid forward to pick a day, then reopens the screen
 * to see stored events shown without a new dialog, and opens a sibling whose events must be
 * fetched. The second test opens the screen from drawer position 7, then checks the reminder
 * alarms set for upcoming events and the notification a fired alarm posts.
 */
package com.eldator.topschool.eventcalender;

import static com.eldator.topschool.LoggedInChild.shown;
import static com.eldator.topschool.LoggedInChild.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.eldator.topschool.LoggedInChild;
import com.eldator.topschool.Main;
import com.eldator.topschool.R;
import com.eldator.topschool.SchoolServerRule;
import com.eldator.topschool.reminder.ReminderBrodcast;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EventCalenderMainScreenTest {

	@Rule
	public SchoolServerRule server = new SchoolServerRule();

	/**
	 * Titles are read through the adapter rather than through child views, so rows that are not
	 * laid out are counted too.
	 */
	private static List<String> titles(ListView list) {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			titles.add(((EventBean) list.getAdapter().getItem(i)).getEventTitle());
		}
		return titles;
	}

	/**
	 * Formats today plus the offset as yyyy-MM-dd. For example, day(5) is the end of Sports Day,
	 * which the checks below treat as starting at day(4).
	 */
	private static String day(int fromToday) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, fromToday);
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	@Test
	public void calendarTileShowsEventsThenOpensStoredEventsWithoutFetching() throws Exception {
		final Main main = LoggedInChild.startMain("1041", "aarav.sharma");
		main.findViewById(R.id.result_details_Layout).performClick();
		// waitFor polls until the calendar fragment is the one shown. The first open has to fetch
		// the events before the screen appears.
		assertTrue(waitFor(() -> shown(main) instanceof EventCalenderMainScreen));
		View view = shown(main).getView();

		// Agenda: every event of the child's two calendars, in date order, in its calendar's colour.
		ListView agenda = (ListView) view.findViewById(R.id.cal_agenda_list);
		assertEquals(Arrays.asList("Unit Test 1", "Science Exhibition", "Parent-Teacher Meeting", "Sports Day",
				"Unit Test 2", "Annual Function", "Term 2 Examinations"), titles(agenda));
		// clickMenuItem on the activity's shadow sends the menu item to the options menu,
		// switching to the agenda view and hiding the month layout.
		shadowOf(main).clickMenuItem(R.id.cal_agenda_view);
		assertEquals(View.VISIBLE, agenda.getVisibility());
		assertEquals(View.GONE, view.findViewById(R.id.cal_month_layout).getVisibility());
		shadowOf(main).clickMenuItem(R.id.cal_month_view);
		assertEquals(View.VISIBLE, view.findViewById(R.id.cal_month_layout).getVisibility());

		// Month view: choosing the last day of the two-day Sports Day lists it.
		String sportsDayEnd = day(5);
		GridView grid = (GridView) view.findViewById(R.id.cal_month_grid);
		// The month title is compared with the target's "MMMM yyyy" form, and only the next-month
		// button is used. The target month must therefore be at or after the month the grid first
		// shows.
		while (!((TextView) view.findViewById(R.id.cal_month_title)).getText().toString()
				.equals(new SimpleDateFormat("MMMM yyyy").format(new SimpleDateFormat("yyyy-MM-dd").parse(sportsDayEnd)))) {
			view.findViewById(R.id.cal_next_month).performClick();
		}
		int cell = 0;
		// Grid items are yyyy-MM-dd strings, so this scan stops at the index of the cell for
		// sportsDayEnd.
		while (!sportsDayEnd.equals(grid.getAdapter().getItem(cell))) {
			cell++;
		}
		// Clicking the cell fills the day list below the grid with that date's events. A two-day
		// event therefore appears on its last day.
		grid.performItemClick(null, cell, cell);
		assertEquals(Arrays.asList("Sports Day"), titles((ListView) view.findViewById(R.id.cal_day_event_list)));
		// The day is marked in the colour of its event's calendar (School Events).
		TextView dayCell = (TextView) grid.getAdapter().getView(cell, null, grid).findViewById(R.id.calender_day_text);
		assertEquals(Color.parseColor("#FF9800"), ((ColorDrawable) dayCell.getBackground()).getColor());

		// Back on the dashboard, the tile opens the stored events at once, with no fetch dialog.
		main.displayScreen(-1);
		shadowOf(Looper.getMainLooper()).idle();
		int dialogs = ShadowDialog.getShownDialogs().size();
		main.findViewById(R.id.result_details_Layout).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shown(main) instanceof EventCalenderMainScreen);
		// An unchanged dialog count shows that no fetch dialog opened, because the events were
		// already stored.
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
		assertEquals(7, ((ListView) shown(main).getView().findViewById(R.id.cal_agenda_list)).getCount());

		// The other child has none stored yet: the tile fetches that child's events.
		final Main sibling = LoggedInChild.startMain("1042", "diya.sharma");
		sibling.findViewById(R.id.result_details_Layout).performClick();
		assertTrue(waitFor(() -> shown(sibling) instanceof EventCalenderMainScreen));
		assertEquals(7, ((ListView) shown(sibling).getView().findViewById(R.id.cal_agenda_list)).getCount());
	}

	@Test
	public void calendarDrawerItemSetsRemindersThatPostTheEvent() throws Exception {
		final Main main = LoggedInChild.startMain("1041", "aarav.sharma");
		// Drawer position 7 opens the same calendar screen as the tile.
		main.displayScreen(7);
		assertTrue(waitFor(() -> shown(main) instanceof EventCalenderMainScreen));

		// One alarm per future start date (Parent-Teacher Meeting, Sports Day, Unit Test 2, ...).
		ShadowAlarmManager alarms = shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE));
		assertEquals(5, alarms.getScheduledAlarms().size());
		PendingIntent operation = null;
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
			// Each alarm's saved intent carries the events in the "EVENT_LIST" extra. The first
			// event's title picks out the Sports Day alarm.
			ArrayList<?> events = (ArrayList<?>) shadowOf(alarm.operation).getSavedIntent().getSerializableExtra("EVENT_LIST");
			if ("Sports Day".equals(((EventBean) events.get(0)).getEventTitle())) {
				operation = alarm.operation;
			}
		}
		Intent fired = shadowOf(operation).getSavedIntent();
		assertEquals(ReminderBrodcast.class.getName(), fired.getComponent().getClassName());
		// onReceive is called directly with the saved intent, so the notification is posted
		// without sending the PendingIntent.
		new ReminderBrodcast().onReceive(main, fired);
		List<Notification> posted = shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		assertEquals(1, posted.size());
		assertEquals("Sports Day", shadowOf(posted.get(0)).getContentTitle().toString());
		// The text is start date, " To ", end date; for Sports Day that is day(4) To day(5).
		assertEquals(day(4) + " To " + day(5), shadowOf(posted.get(0)).getContentText().toString());
	}
}
