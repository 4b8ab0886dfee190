/*
 * Robolectric tests of the timetable screen that Main's timetable tile starts, run against
 * SchoolServerRule for user 1041. tile clicks the tile, takes the recorded intent and builds
 * TimeTableclass from it. day moves the ViewPager to a page and finds that page's DayTimeTable
 * fragment, and periods turns each adapter row into a "time|subject|teacher" string. The tests
 * compare those strings with the server's timetable, with rows written straight through
 * TimeTableDbHelper, and with what is left after syncs that fail, succeed, or finish after the
 * screen is destroyed. SchoolServerRule.setUnreachable and start switch the server off and on
 * between steps.
 */
package com.eldator.topschool.timetable;

import static com.eldator.topschool.LoggedInChild.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TimeTableclassTest {

	@Rule
	public SchoolServerRule server = new SchoolServerRule();

	private static TimeTableclass openFromTile(Main main) throws Exception {
		return tile(main).get();
	}

	private static ActivityController<TimeTableclass> tile(Main main) throws Exception {
		main.findViewById(R.id.timetable_Layout).performClick();
		// The intent is held in a one-element array because the lambda can capture only final
		// locals, and getNextStartedActivity removes what it returns, so it must be kept from the
		// call that found it.
		final Intent[] started = new Intent[1];
		assertTrue(waitFor(() -> (started[0] = shadowOf(main).getNextStartedActivity()) != null));
		assertEquals(TimeTableclass.class.getName(), started[0].getComponent().getClassName());
		// setup runs create, start and resume; idling the main looper then runs the work those
		// posted before the screen is handed back.
		ActivityController<TimeTableclass> screen = Robolectric.buildActivity(TimeTableclass.class, started[0]).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return screen;
	}

	/** The list of the day's page, after moving the pager to it. */
	private static ListView day(TimeTableclass screen, int page) {
		ViewPager pager = (ViewPager) screen.findViewById(R.id.pager);
		// Moving the pager and idling lets it create and resume the page's fragment before the
		// search below.
		pager.setCurrentItem(page);
		shadowOf(Looper.getMainLooper()).idle();
		for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
			// Pages are 0-based while DAY_KEY is 1-based: page 0 is day "1" (Monday) and page 5 is
			// day "6" (Saturday). Fragments that are not resumed are skipped, and the one matched
			// must carry USER_ID "1041".
			if (f instanceof DayTimeTable && f.isResumed() && String.valueOf(page + 1).equals(f.getArguments().getString("DAY_KEY"))) {
				assertEquals("1041", f.getArguments().getString("USER_ID"));
				return (ListView) f.getView().findViewById(R.id.timetable_display_view);
			}
		}
		// Reached when no resumed fragment carries the page's day key.
		throw new AssertionError("no page " + page);
	}

	/** "time|subject|teacher" of each row of the page's list, after moving the pager to it. */
	private static List<String> periods(TimeTableclass screen, int page) {
		ListView list = day(screen, page);
		List<String> rows = new ArrayList<String>();
		// Each row is built by getView with no view to reuse, so rows are read whether or not the
		// list has laid them out.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			rows.add(period(list.getAdapter().getView(i, null, list)));
		}
		return rows;
	}

	private static String period(View row) {
		// Line breaks in the time become spaces and the teacher text is trimmed, so the strings do
		// not depend on how the row wraps them.
		return ((TextView) row.findViewById(R.id.timetabel_time_value)).getText().toString().replace("\n", " ") + "|"
				+ ((TextView) row.findViewById(R.id.timetabel_subject_value)).getText() + "|"
				+ ((TextView) row.findViewById(R.id.timetabel_subject_teacher_value)).getText().toString().trim();
	}

	@Test
	public void tileOpensSixDayPagesWithTodaySelected() throws Exception {
		TimeTableclass screen = openFromTile(LoggedInChild.startMain("1041", "aarav.sharma"));
		ViewPager pager = (ViewPager) screen.findViewById(R.id.pager);
		assertEquals(6, pager.getAdapter().getCount());
		int weekday = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
		// Calendar.MONDAY is 2, so a Wednesday (4) expects page 2; Sunday has no page and selects
		// Monday's page 0.
		assertEquals(weekday == Calendar.SUNDAY ? 0 : weekday - Calendar.MONDAY, pager.getCurrentItem());
		assertEquals("Monday", pager.getAdapter().getPageTitle(0));
		assertEquals("Saturday", pager.getAdapter().getPageTitle(5));

		// Each page lists its own day's periods in the server's order.
		assertEquals(Arrays.asList("08:00   To  08:40|Mathematics|Mrs. Meera Iyer", "08:40   To  09:20|English|Mr. Arjun Nair",
				"09:20   To  10:00|Science|Ms. Farah Khan", "10:20   To  11:00|Hindi|Mr. Vikram Rao",
				"11:00   To  11:40|Social Studies|Mrs. Lata Menon", "11:40   To  12:20|Computer Science|Mr. Rohan Das"),
				periods(screen, 0));
		assertEquals("08:00   To  08:40|English|Mr. Arjun Nair", periods(screen, 1).get(0));
		assertEquals(Arrays.asList("08:00   To  08:40|Mathematics|Mrs. Meera Iyer", "08:40   To  09:20|English|Mr. Arjun Nair",
				"09:20   To  10:00|Science|Ms. Farah Khan", "10:20   To  11:00|Hindi|Mr. Vikram Rao"), periods(screen, 5));
	}

	@Test
	public void syncReplacesTheStoredPeriodsWithTheServers() throws Exception {
		Main main = LoggedInChild.startMain("1041", "aarav.sharma");
		openFromTile(main);
		// Stored rows the server no longer has; the tile now opens the stored timetable directly.
		TimeTableDbHelper helper = new TimeTableDbHelper(main);
		// Removes the user's stored rows and adds two for day "1"; the same bean is changed and
		// added again, so the test relies on each add storing the values the bean held at that
		// call.
		helper.deleteTimeTableDetails("1041");
		TimetableBean old = new TimetableBean();
		old.setUserID("1041");
		old.setTimeTableDay("1");
		old.setTimeValue("07:30-08:00");
		old.setSubjectValu("Assembly(Principal)");
		helper.addTimeTableDetails(old);
		old.setTimeValue("08:00-08:30");
		old.setSubjectValu("Games");
		helper.addTimeTableDetails(old);
		TimeTableclass screen = openFromTile(main);
		// The stored "07:30-08:00" shows as "07:30   To  08:00", and "Assembly(Principal)" splits
		// into subject Assembly and teacher Principal; "Games" has no bracket, so its teacher is
		// empty.
		assertEquals(Arrays.asList("07:30   To  08:00|Assembly|Principal", "08:00   To  08:30|Games|"), periods(screen, 0));
		// A period without a teacher, shown in a row that showed one, shows none.
		ListView monday = day(screen, 0);
		// Row 0's view, which shows Principal, is passed back in as the view to reuse for row 1.
		assertEquals("08:00   To  08:30|Games|", period(monday.getAdapter().getView(1, monday.getAdapter().getView(0, null, monday), monday)));

		// A sync that can't reach the server keeps the stored days.
		SchoolServerRule.setUnreachable();
		// The sync_images menu item starts the sync; its progress dialog is the latest dialog, and
		// the wait ends once that dialog is no longer showing.
		shadowOf(screen).clickMenuItem(R.id.sync_images);
		assertTrue(waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()));
		assertEquals(Arrays.asList("07:30   To  08:00|Assembly|Principal", "08:00   To  08:30|Games|"), periods(screen, 0));

		SchoolServerRule.start();
		shadowOf(screen).clickMenuItem(R.id.sync_images);
		// A sync that reaches the server puts its six Monday periods in place of the two stored
		// rows.
		assertTrue(waitFor(() -> periods(screen, 0).size() == 6));
		assertEquals("08:00   To  08:40|Mathematics|Mrs. Meera Iyer", periods(screen, 0).get(0));
		// The sync stored Saturday's four periods for 1041 and nothing under user 1042.
		assertEquals(4, helper.fetchTimeTableDetailsForDay("1041", "6").size());
		assertEquals(0, helper.fetchTimeTableDetailsForDay("1042", "1").size());
	}

	@Test
	public void firstTapWhoseFetchFailedFetchesAgainOnTheNextTap() throws Exception {
		Main main = LoggedInChild.startMain("1041", "aarav.sharma");
		SchoolServerRule.setUnreachable();
		// With the server off, the first open shows an empty Monday; the next tap, with the server
		// on, fetches again and shows six periods, so the failed fetch was not taken as a stored
		// timetable.
		assertEquals(0, periods(openFromTile(main), 0).size());
		SchoolServerRule.start();
		assertEquals(6, periods(openFromTile(main), 0).size());
	}

	@Test
	public void closingTheScreenDuringASyncTakesItsSpinnerAndLeavesTheRest() throws Exception {
		ActivityController<TimeTableclass> screen = tile(LoggedInChild.startMain("1041", "aarav.sharma"));
		PausedExecutorService tasks = new PausedExecutorService();
		// Set after tile so the first load runs normally; from here AsyncTask work waits in the
		// paused executor until runAll, holding the sync midway while the screen is destroyed.
		ShadowPausedAsyncTask.overrideExecutor(tasks);
		shadowOf(screen.get()).clickMenuItem(R.id.sync_images);
		Dialog progressDialog = ShadowDialog.getLatestDialog();
		assertTrue(progressDialog.isShowing());
		// Destroying the screen must dismiss the progress dialog the sync showed.
		screen.pause().stop().destroy();
		assertFalse(progressDialog.isShowing());
		// The sync ends after the screen: it stores the days and touches no view.
		tasks.runAll();
		// runAll does the background part; idling then runs the results posted to the main thread,
		// after the destroy.
		shadowOf(Looper.getMainLooper()).idle();
		// screen.get() still returns the destroyed activity, used here only as the helper's
		// context; day "1" must hold the six server periods.
		assertEquals(6, new TimeTableDbHelper(screen.get()).fetchTimeTableDetailsForDay("1041", "1").size());
	}
}
