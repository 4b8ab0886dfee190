/*
 * Tests attendance for child 1041 in two views: the absences table built from the server's
 * records, and the pie chart for a chosen date range. openAttendance and the drawer test both
 * reach AttendanceList from Main and build it from the started intent, then idle the main looper
 * so work posted during setup runs. tableRows flattens the table into strings that the ordering
 * test parses. absenceDates reads the stored absence records so tests can pick range ends by
 * index. showRange fills the input fragment's fields and waits for the chart view to be replaced.
 * Stored records for the child are keyed with the "1041_" prefix.
 */
package com.eldator.topschool.attendence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.eldator.constants.Constants;
import com.eldator.topschool.LoggedInChild;
import com.eldator.topschool.Main;
import com.eldator.topschool.R;
import com.eldator.topschool.SchoolServerRule;
import com.eldator.topschool.configuration.ConfigBean;
import com.eldator.topschool.configuration.ConfigHelper;
import com.eldator.topschool.context.TopSchoolAppContext;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** Attendance: absences table and the date-range pie, against the school server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AttendanceTest {

	@Rule
	public SchoolServerRule server = new SchoolServerRule();

	/**
	 * Matches the dd-MM-yyyy form of the stored absence dates and of the range form's fields;
	 * Locale.US keeps formatting and parsing independent of the device locale.
	 */
	private final SimpleDateFormat day = new SimpleDateFormat("dd-MM-yyyy", Locale.US);

	/** Starts Main for 1041, taps the Attendance tile and opens the activity it starts. */
	private AttendanceList openAttendance() throws Exception {
		Main main = LoggedInChild.startMain("1041", "aarav.sharma");
		main.findViewById(R.id.attendence_details_Layout).performClick();
		final Intent[] started = new Intent[1];
		// The assignment inside the lambda keeps the intent the poll found, because
		// getNextStartedActivity removes it from the queue.
		assertTrue(LoggedInChild.waitFor(() -> (started[0] = shadowOf(main).getNextStartedActivity()) != null));
		assertEquals(AttendanceList.class.getName(), started[0].getComponent().getClassName());
		AttendanceList list = Robolectric.buildActivity(AttendanceList.class, started[0]).setup().get();
		// Runs work the activity posted to the main looper during setup, so the table is filled
		// before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		return list;
	}

	/** The table's rows as shown: "# Month" for a month row, else "date reason". */
	private List<String> tableRows(AttendanceList list) {
		TableLayout table = (TableLayout) list.findViewById(R.id.absent_table);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < table.getChildCount(); i++) {
			// Only a month header row contains the month text view, so a null lookup means this
			// child is an absence row.
			TextView month = (TextView) table.getChildAt(i).findViewById(R.id.absent_month_text);
			if (month != null) {
				rows.add("# " + month.getText());
			} else {
				rows.add(((TextView) table.getChildAt(i).findViewById(R.id.absent_date_text)).getText() + " "
						+ ((TextView) table.getChildAt(i).findViewById(R.id.absent_reason_text)).getText());
			}
		}
		return rows;
	}

	@Test
	public void tileOpensAbsencesInDateOrderGroupedByMonth() throws Exception {
		List<String> rows = tableRows(openAttendance());
		// The table shows dates in this 11-character form: two-digit day, three-letter month and
		// four-digit year, joined by dashes.
		SimpleDateFormat shown = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
		SimpleDateFormat monthName = new SimpleDateFormat("MMMM", Locale.US);
		int absences = 0;
		Date last = null;
		String month = null;
		List<String> months = new ArrayList<String>();
		for (String row : rows) {
			if (row.startsWith("# ")) {
				month = row.substring(2);
				assertTrue("one row per month: " + rows, !months.contains(month));
				months.add(month);
				continue;
			}
			Date date = shown.parse(row.substring(0, 11));
			// Using !before allows two absences on the same day while still failing on any that go
			// back in time.
			assertTrue("in date order: " + rows, last == null || !date.before(last));
			// Each absence must sit under the most recent header; an absence before any header
			// compares against null and fails.
			assertEquals("under its month: " + rows, monthName.format(date), month);
			// After the 11-character date and a space, some reason text must follow.
			assertTrue(row.length() > 12);
			last = date;
			absences++;
		}
		assertEquals(6, absences);
		assertTrue(months.size() >= 3);
	}

	@Test
	public void drawerItemOpensAbsencesTable() throws Exception {
		Main main = LoggedInChild.startMain("1041", "aarav.sharma");
		((ListView) main.findViewById(R.id.profile_listview)).performItemClick(null, 3, 3);
		// Drawer position 3 starts AttendanceList; the intent is captured as in openAttendance.
		final Intent[] started = new Intent[1];
		assertTrue(LoggedInChild.waitFor(() -> (started[0] = shadowOf(main).getNextStartedActivity()) != null));
		AttendanceList list = Robolectric.buildActivity(AttendanceList.class, started[0]).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// Six stored records, but more than six table rows, because month header rows sit among
		// the absences.
		assertEquals(6, new ConfigHelper(list).fetchAllRecordsFromPropertType("1041_" + Constants.ABSENT_RECORDS).size());
		assertTrue(tableRows(list).size() > 6);
	}

	/** The stored absence dates of 1041, oldest first. */
	private List<Date> absenceDates(AttendanceList list) throws Exception {
		List<Date> dates = new ArrayList<Date>();
		for (ConfigBean b : new ConfigHelper(list).fetchAllRecordsFromPropertType("1041_" + Constants.ABSENT_RECORDS)) {
			// Each stored record's property is its date in the dd-MM-yyyy form.
			dates.add(day.parse(b.getProperty()));
		}
		// Sorting gives oldest first, which the index-based range picks in the chart test depend
		// on.
		Collections.sort(dates);
		return dates;
	}

	/** Taps Chart, fills the form with the range and taps Show; answers the redrawn pie's data. */
	private PieData showRange(AttendanceList list, Date from, Date to) throws Exception {
		list.findViewById(R.id.chart_view).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The form is the fragment held in the attendanceInput container of the activity.
		AttendaceInputClass form = (AttendaceInputClass) list.getSupportFragmentManager().findFragmentById(R.id.attendanceInput);
		// The current chart view is kept so the wait can tell when Show has put a new PieChart in
		// its place.
		final PieChart before = (PieChart) list.findViewById(R.id.pie_chart1);
		((TextView) form.getView().findViewById(R.id.attendance_from_date)).setText(day.format(from));
		((TextView) form.getView().findViewById(R.id.attendance_to_date)).setText(day.format(to));
		form.getView().findViewById(R.id.attendance_show_button).performClick();
		// Compares identity, not content, so this wait passes only if the chart view is replaced.
		assertTrue(LoggedInChild.waitFor(() -> list.findViewById(R.id.pie_chart1) != before));
		return ((PieChart) list.findViewById(R.id.pie_chart1)).getData();
	}

	@Test
	public void chartShowsAPieOfTheRangesSchoolDaysAndAbsences() throws Exception {
		AttendanceList list = openAttendance();
		List<Date> absent = absenceDates(list);
		// from the second to the fourth absence: three absences
		PieData pie = showRange(list, absent.get(1), absent.get(3));
		// The present slice comes first, then the absent slice.
		assertEquals("[Present, Absent]", pie.getXVals().toString());
		// The range's figures are read back from the application context, where the chart step
		// leaves them at index 0.
		AttendenceBean range = ((TopSchoolAppContext) list.getApplicationContext()).getAttendenceDetails().get(0);
		assertEquals("3", range.getAbscentValue());
		int days = Integer.parseInt(range.getTotalDays());
		assertEquals(days - 3, Integer.parseInt(range.getPresentValue()));
		// School days cannot exceed the calendar days in the range, counted inclusively: ends 10
		// days apart allow at most 11.
		assertTrue(days <= (absent.get(3).getTime() - absent.get(1).getTime()) / Constants.ONE_DAY_IN_MILLISECONDS + 1);
		float present = pie.getDataSet().getEntries().get(0).getVal();
		float absentShare = pie.getDataSet().getEntries().get(1).getVal();
		// The absent slice's share equals 3 over the range's school days; with 9 school days, for
		// example, present and absent stand at 6 to 3.
		assertEquals(3f / days, absentShare / (present + absentShare), 0.0001f);

		// one absent day alone: the whole pie is absent
		pie = showRange(list, absent.get(0), absent.get(0));
		// When from and to are the same absent day, the present slice is 0 and the absent slice is
		// positive.
		assertEquals(0f, pie.getDataSet().getEntries().get(0).getVal(), 0f);
		assertTrue(pie.getDataSet().getEntries().get(1).getVal() > 0);
	}
}
