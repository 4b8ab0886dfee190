/*
 * Tests the results and class-test tiles of the dashboard for user 1041. tab moves the results
 * fragment's ViewPager to a page and finds that page's fragment, checking it received the user id.
 * choose selects an exam in the tab's spinner, waits for the WebView to load new data and returns
 * that HTML. select turns on Robolectric's real spinner selection for that one call, so the
 * listener fires as it would on a device. One test pauses AsyncTask execution to hold two publish
 * checks at once.
 */
package com.eldator.topschool.results;

import static com.eldator.topschool.LoggedInChild.shown;
import static com.eldator.topschool.LoggedInChild.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.eldator.constants.Constants;
import com.eldator.topschool.LoggedInChild;
import com.eldator.topschool.Main;
import com.eldator.topschool.R;
import com.eldator.topschool.SchoolServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExamResultMainScreenTest {

	@Rule
	public SchoolServerRule server = new SchoolServerRule();

	private static Fragment tab(Fragment results, int page, Class<?> type) {
		((ViewPager) results.getView().findViewById(R.id.pager_notificatiuons)).setCurrentItem(page);
		// A frame passes, so the page and its spinner are laid out as on a screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// The tabs live in the results fragment's child fragment manager, not the activity's.
		for (Fragment f : results.getChildFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				assertEquals("1041", f.getArguments().getString("USER_ID"));
				return f;
			}
		}
		throw new AssertionError("no " + type.getSimpleName());
	}

	private static List<String> examIds(Spinner spinner) {
		List<String> ids = new ArrayList<String>();
		for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
			ids.add(((ExamNameBean) spinner.getAdapter().getItem(i)).getExamId());
		}
		return ids;
	}

	/** Picks the exam and gives the page the WebView then shows. */
	private static String choose(Fragment tab, int position) throws Exception {
		Spinner spinner = (Spinner) tab.getView().findViewById(R.id.exam_spinner);
		WebView web = (WebView) tab.getView().findViewById(R.id.result_display_webview);
		// The previous load is kept so the wait below can tell, by identity, when a new page has
		// loaded.
		Object before = shadowOf(web).getLastLoadData();
		select(spinner, position);
		assertTrue(waitFor(() -> shadowOf(web).getLastLoadData() != before));
		// The selected row of the spinner must also show the chosen exam's name.
		assertEquals(((ExamNameBean) spinner.getAdapter().getItem(position)).getExamName(),
				((TextView) spinner.getSelectedView().findViewById(R.id.spiner_listitem_textview)).getText().toString());
		return shadowOf(web).getLastLoadData().data;
	}

	/** As on a device: the spinner lays out the chosen row, then tells the listener. */
	private static void select(Spinner spinner, int position) {
		// Set only around setSelection and cleared in finally, so a failure cannot leave it on for
		// later tests.
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
		try {
			spinner.setSelection(position);
		} finally {
			System.clearProperty("robolectric.useRealSpinnerSelection");
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void resultsTileShowsPublishedReportCardsOfEachTab() throws Exception {
		Main main = LoggedInChild.startMain("1041", "aarav.sharma");
		main.findViewById(R.id.result_layout).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Fragment results = shown(main);
		assertTrue(results instanceof ExamResultMainScreen);
		TabLayout tabs = (TabLayout) results.getView().findViewById(R.id.sliding_tabs);
		assertEquals(2, tabs.getTabCount());
		assertEquals("Co-Scholastic", tabs.getTabAt(1).getText().toString());

		Fragment scholastic = tab(results, 0, ScholasticScreen.class);
		// Position 0 is an entry with id 0 ahead of the three exams, so choosing 1 picks Term 1.
		assertEquals(Arrays.asList("0", Constants.SCHOLASTIC_TERM_1_ID, Constants.SCHOLASTIC_TERM_2_ID, Constants.SCHOLASTIC_ANNUAL_ID),
				examIds((Spinner) scholastic.getView().findViewById(R.id.exam_spinner)));
		String report = choose(scholastic, 1);
		// Term 1 is published: its table has a Mathematics row of 92 and a total header of 488,
		// and the report itself is the failure message.
		assertTrue(report, report.contains("<td>Mathematics</td><td>92</td>") && report.contains("<th>488</th>"));
		// Term 2 is not published, so the WebView gets the plain message instead of a table.
		assertEquals("Report not published yet.", choose(scholastic, 2));

		Fragment coScholastic = tab(results, 1, CoScholasticScreen.class);
		assertEquals(Arrays.asList("0", Constants.CO_SCHOLASTIC_TERM_1_ID, Constants.CO_SCHOLASTIC_TERM_2_ID, Constants.CO_SCHOLASTIC_ANNUAL_ID),
				examIds((Spinner) coScholastic.getView().findViewById(R.id.exam_spinner)));
		report = choose(coScholastic, 1);
		assertTrue(report, report.contains("<td>Work Education</td><td>A</td>"));
		assertEquals("Report not published yet.", choose(coScholastic, 3));
		// The unpublished case also raises a toast with the same text.
		assertEquals("Report not published yet.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void publishCheckAnswersForTheExamItWasStartedFor() throws Exception {
		Main main = LoggedInChild.startMain("1041", "aarav.sharma");
		main.findViewById(R.id.result_layout).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Fragment scholastic = tab(shown(main), 0, ScholasticScreen.class);
		PausedExecutorService tasks = new PausedExecutorService();
		// AsyncTasks now queue on this executor and run only when runAll is called, so both checks
		// below are pending at once.
		ShadowPausedAsyncTask.overrideExecutor(tasks);
		// Term 1 (published) is picked, then Term 2 before Term 1's check has answered.
		select((Spinner) scholastic.getView().findViewById(R.id.exam_spinner), 1);
		select((Spinner) scholastic.getView().findViewById(R.id.exam_spinner), 2);
		// Repeats until nothing is left, since results delivered on the main looper may queue
		// further tasks.
		while (tasks.runAll() > 0) {
			shadowOf(Looper.getMainLooper()).idle();
		}
		String report = shadowOf((WebView) scholastic.getView().findViewById(R.id.result_display_webview)).getLastLoadData().data;
		// The page still ends on Term 1's report table, even though Term 2 was selected after it.
		assertTrue(report, report.contains("<td>Mathematics</td><td>92</td>"));
	}

	@Test
	public void classTestTileListsTestsNewestFirstWithAbsenceInRed() throws Exception {
		Main main = LoggedInChild.startMain("1041", "aarav.sharma");
		main.findViewById(R.id.class_test_layout).performClick();
		assertTrue(waitFor(() -> shown(main) instanceof ClassTestDisplayScreen));
		ListView list = (ListView) shown(main).getView().findViewById(R.id.class_test_result_display_list);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			TextView marks = (TextView) row.findViewById(R.id.obtained_marks);
			rows.add(((TextView) row.findViewById(R.id.subjects)).getText() + " " + marks.getText() + "/"
					+ ((TextView) row.findViewById(R.id.total_marks)).getText() + " "
					+ ((TextView) row.findViewById(R.id.test_date)).getText());
			// A mark of AA is expected in red and every other mark in black.
			assertEquals("AA".equals(marks.getText().toString()) ? Color.RED : Color.BLACK, marks.getCurrentTextColor());
		}
		// Dates are relative to today, so they are built with day(): newest first, from three days
		// ago back to twenty-five.
		assertEquals(Arrays.asList("Mathematics 21/25 " + day(-3), "Science AA/20 " + day(-23),
				"English 15/20 " + day(-24), "Mathematics 18/20 " + day(-25)), rows);
	}

	private static String day(int fromToday) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, fromToday);
		// The dd-MM-yyyy form the rows are expected to display.
		return new SimpleDateFormat("dd-MM-yyyy").format(c.getTime());
	}
}
