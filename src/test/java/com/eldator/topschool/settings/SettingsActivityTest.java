/*
 * Robolectric tests of the settings screens, each run against SchoolServerRule with user 1041
 * logged in through LoggedInChild.startMain. They reach the settings list two ways: from the
 * drawer as a separate SettingsActivity, and from the dashboard tile inside Main. They then click
 * its rows and check which fragment fills R.id.settings_container. Callers wait for the wanted
 * fragment before touching views through inContainer and settingsList. The holiday test reads
 * scheduled alarms from Robolectric's shadow AlarmManager and compares them as local
 * date-and-minute strings built by day.
 */
package com.eldator.topschool.settings;

import static com.eldator.topschool.LoggedInChild.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.eldator.constants.Constants;
import com.eldator.topschool.LoggedInChild;
import com.eldator.topschool.Main;
import com.eldator.topschool.R;
import com.eldator.topschool.SchoolServerRule;
import com.eldator.topschool.menu.DashBoard;
import com.eldator.topschool.notification.NotificationSettingsClass;
import com.eldator.utility.Utility;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

	@Rule
	public SchoolServerRule server = new SchoolServerRule();

	/**
	 * Gives the fragment now in R.id.settings_container of either host activity, or null once
	 * nothing is there, as after leaving the dashboard's settings.
	 */
	private static Fragment inContainer(android.support.v4.app.FragmentActivity activity) {
		return activity.getSupportFragmentManager().findFragmentById(R.id.settings_container);
	}

	/**
	 * Calls getView on the container's fragment with no null check, so it fails unless a fragment
	 * with a view is already in the container.
	 */
	private static ListView settingsList(android.support.v4.app.FragmentActivity activity) {
		return (ListView) inContainer(activity).getView().findViewById(R.id.settings_list);
	}

	/** Main's drawer item "Settings" (8) starts SettingsActivity; row 2 is the ads switch. */
	private static SettingsActivity openFromDrawer() throws Exception {
		Main main = LoggedInChild.startMain("1041", "aarav.sharma");
		main.displayScreen(8);
		// Robolectric only records started intents, so the intent Main sent is taken from the
		// shadow and built here with setup, which runs create, start and resume and keeps the
		// intent's extras.
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
		final SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
		assertTrue(waitFor(() -> inContainer(settings) instanceof SettingsMainScreen));
		return settings;
	}

	@Test
	public void drawerSettingsListsTheScreensAndTheAdsSwitchHidesAds() throws Exception {
		final SettingsActivity settings = openFromDrawer();
		ListView list = settingsList(settings);
		// Three rows: these tests show that row 0 opens NotificationSettingsClass, row 1
		// HolidayReminderSettings and row 2 AdsSettingScreen.
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("Ads Settings", list.getAdapter().getItem(2));

		// A null view and id 0 still fire the list's item click listener for position 2.
		list.performItemClick(null, 2, 0);
		assertTrue(waitFor(() -> inContainer(settings) instanceof AdsSettingScreen));
		Switch ads = (Switch) inContainer(settings).getView().findViewById(R.id.ads_display_switch);
		assertTrue(ads.isChecked());
		ads.setChecked(false);
		assertEquals("true", Utility.getAdsDisplayStatus(settings));

		// The first back pops the ads screen back to the list; the second, with the list at the
		// bottom of the stack, finishes the activity instead of leaving it empty.
		settings.onBackPressed();
		assertTrue(waitFor(() -> inContainer(settings) instanceof SettingsMainScreen));
		settings.onBackPressed();
		assertTrue(settings.isFinishing());
	}

	@Test
	public void dashboardSettingsTileShowsTheListInsideMainAndBackLeavesIt() throws Exception {
		final Main main = LoggedInChild.startMain("1041", "aarav.sharma");
		// The tile keeps the user in Main: TopSchoolSetting fills frame_container while a
		// SettingsMainScreen fills settings_container, both found through Main's own fragment
		// manager.
		main.findViewById(R.id.settings_details_Layout).performClick();
		assertTrue(waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof TopSchoolSetting
				&& inContainer(main) instanceof SettingsMainScreen));
		// The list screen gets the logged-in user's id as its USER_ID argument.
		assertEquals("1041", inContainer(main).getArguments().getString("USER_ID"));
		settingsList(main).performItemClick(null, 0, 0);
		assertTrue(waitFor(() -> inContainer(main) instanceof NotificationSettingsClass));

		// One back from the notification screen goes straight to DashBoard rather than back to the
		// list, and leaves settings_container empty.
		main.onBackPressed();
		assertTrue(waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof DashBoard));
		assertNull(inContainer(main));

		// Main going (rotation, logout from the drawer) while the list shows takes the list along.
		main.findViewById(R.id.settings_details_Layout).performClick();
		assertTrue(waitFor(() -> inContainer(main) instanceof SettingsMainScreen));
		main.recreate();
		assertTrue(waitFor(() -> main.isDestroyed()));
	}

	/**
	 * Formats each alarm held by the shadow AlarmManager as local "yyyy-MM-dd HH:mm"; gives an
	 * empty list when none is scheduled.
	 */
	private static List<String> holidayAlarmDays(Context ctx) {
		ShadowAlarmManager alarms = shadowOf((AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE));
		List<String> days = new ArrayList<String>();
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
			days.add(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(alarm.getTriggerAtMs()));
		}
		return days;
	}

	/**
	 * Builds the string that holidayAlarmDays gives for an alarm at 09:01 local time, fromToday
	 * days ahead; for example, day(4) is four days after today at 09:01. A trigger at any other
	 * minute never matches.
	 */
	private static String day(int fromToday) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, fromToday);
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()) + " 09:01";
	}

	@Test
	public void holidayRemindersOnSetAnAlarmPerComingHolidayAndOffClearsThem() throws Exception {
		final SettingsActivity settings = openFromDrawer();
		settingsList(settings).performItemClick(null, 1, 0);
		assertTrue(waitFor(() -> inContainer(settings) instanceof HolidayReminderSettings));
		Switch reminders = (Switch) inContainer(settings).getView().findViewById(R.id.set_holiday_reminder_switch);
		TextView status = (TextView) inContainer(settings).getView().findViewById(R.id.holiday_reminder_status);
		assertEquals(new ArrayList<String>(), holidayAlarmDays(settings));

		reminders.setChecked(true);
		// Holidays at +6, +27, +28 and +52 days (a Sunday moves to Monday) are reminded two days
		// before; the past ones get none.
		List<String> days = holidayAlarmDays(settings);
		assertEquals(4, days.size());
		// The +6 holiday, reminded two days before, gives day(4), or day(5) when +6 is a Sunday
		// and moves to Monday; likewise +27 gives day(25) or day(26).
		assertTrue(days.toString(), days.contains(day(4)) || days.contains(day(5)));
		assertTrue(days.toString(), days.contains(day(25)) || days.contains(day(26)));
		assertEquals("Reminders set for 4 coming holidays", status.getText().toString());
		// The switch state is also kept in the configuration table under the user id joined by "_"
		// to HOLIDAY_REMINDER_SET, with the value "true".
		assertEquals("true", new com.eldator.topschool.configuration.ConfigHelper(settings)
				.fetchRecordsByProprtyType("1041_" + Constants.HOLIDAY_REMINDER_SET).getValue());

		// Turning the switch off must cancel every alarm it set and reset the status text.
		reminders.setChecked(false);
		assertEquals(0, holidayAlarmDays(settings).size());
		assertEquals("No holiday reminders set", status.getText().toString());
	}
}
