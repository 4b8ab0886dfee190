/*
 * Tests HolidayClass, which lists holidays in date order under month headings. rows turns each
 * list row into "heading|date|occasion", and checkSchoolHolidays checks that a heading appears
 * only where the month and year change, then checks the occasions from the server. The first test
 * opens the list from the dashboard tile and again from drawer position 4. The second hosts the
 * fragment in a plain FragmentActivity over rows stored out of order and checks the sorting and
 * the headings for each year.
 */
package com.eldator.topschool.holiday;

import static com.eldator.topschool.LoggedInChild.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.eldator.constants.Constants;
import com.eldator.topschool.LoggedInChild;
import com.eldator.topschool.Main;
import com.eldator.topschool.R;
import com.eldator.topschool.SchoolServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HolidayClassTest {

	@Rule
	public SchoolServerRule server = new SchoolServerRule();

	// Each row as "heading|date|occasion"; the heading is empty where it is hidden.
	private static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row is built with no view to reuse, so every position is bound fresh and none
			// depend on layout.
			View row = list.getAdapter().getView(i, null, list);
			TextView month = (TextView) row.findViewById(R.id.holiday_month_text);
			rows.add((month.getVisibility() == View.VISIBLE ? month.getText() : "") + "|"
					+ ((TextView) row.findViewById(R.id.holiday_date_text)).getText() + "|"
					+ ((TextView) row.findViewById(R.id.holiday_occasion_text)).getText());
		}
		return rows;
	}

	/**
	 * The expected heading is derived from the date. "15-Aug-2024" parses with "d-MMM-yyyy" and
	 * formats as "August 2024". It is expected only when it differs from the previous row's month.
	 */
	private static void checkSchoolHolidays(Fragment fragment) throws Exception {
		List<String> rows = rows((ListView) fragment.getView().findViewById(R.id.holiday_list));
		List<String> occasions = new ArrayList<String>();
		// Starting empty makes the first row always expect a heading.
		String lastMonth = "";
		for (String row : rows) {
			String[] parts = row.split("\\|");
			occasions.add(parts[2]);
			String month = new SimpleDateFormat("MMMM yyyy").format(new SimpleDateFormat("d-MMM-yyyy").parse(parts[1]));
			assertEquals(row, month.equals(lastMonth) ? "" : month, parts[0]);
			lastMonth = month;
		}
		// "Festival of Lights" appears twice: two dates with the same occasion.
		assertEquals(Arrays.asList("Founders' Day", "Harvest Festival", "Sports Day Holiday", "Festival of Lights",
				"Festival of Lights", "Winter Break"), occasions);
	}

	@Test
	public void holidaysTileAndDrawerItemListTheHolidaysByMonth() throws Exception {
		final Main main = LoggedInChild.startMain("1041", "aarav.sharma");
		main.findViewById(R.id.holiday_details_Layout).performClick();
		assertTrue(waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof HolidayClass));
		checkSchoolHolidays(main.getSupportFragmentManager().findFragmentById(R.id.frame_container));

		// Back to the dashboard, then drawer position 4. Idling the looper lets that fragment
		// change finish before reading the frame.
		main.displayScreen(-1);
		main.displayScreen(4);
		shadowOf(Looper.getMainLooper()).idle();
		Fragment fragment = main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
		assertTrue(fragment instanceof HolidayClass);
		checkSchoolHolidays(fragment);
	}

	@Test
	public void holidaysAreInDateOrderWithOneHeadingPerMonthOfEachYear() throws Exception {
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// Dates are given out of order, and as text "2-Jan-2026" would sort before "3-Jan-2025".
		// The expected list is in calendar order, so the dates are compared as dates.
		for (String[] holiday : new String[][] {{"3-Jan-2025", "New Year Break"}, {"15-Aug-2024", "Independence Day"},
				{"2-Jan-2026", "Winter Break"}, {"20-Aug-2024", "Founders' Day"}, {"2-Oct-2024", "Gandhi Jayanti"}}) {
			// The property is "1041_" followed by the date, the value is the occasion, and the
			// type is the user's holiday type.
			LoggedInChild.put("1041_" + holiday[0], holiday[1], "1041_" + Constants.HOLIDAY_DETAILS);
		}
		HolidayClass fragment = new HolidayClass();
		Bundle arg = new Bundle();
		// USER_ID selects which prefix of holiday rows the fragment reads.
		arg.putString("USER_ID", "1041");
		fragment.setArguments(arg);
		FrameLayout container = new FrameLayout(activity);
		// The container takes the frame_container id so the transaction below has a view to add
		// the fragment to.
		container.setId(R.id.frame_container);
		activity.setContentView(container);
		// commitNow builds the fragment's view before the list is read.
		activity.getSupportFragmentManager().beginTransaction().add(R.id.frame_container, fragment).commitNow();

		// 15 and 20 August share one heading. January 2025 and January 2026 each get their own,
		// because the year differs.
		assertEquals(Arrays.asList("August 2024|15-Aug-2024|Independence Day", "|20-Aug-2024|Founders' Day",
				"October 2024|2-Oct-2024|Gandhi Jayanti", "January 2025|3-Jan-2025|New Year Break",
				"January 2026|2-Jan-2026|Winter Break"), rows((ListView) fragment.getView().findViewById(R.id.holiday_list)));
	}
}
