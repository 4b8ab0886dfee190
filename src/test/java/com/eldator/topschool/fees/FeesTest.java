/*
 * UI tests of the fees pages opened from Main's Fees tile, run against SchoolServerRule. openFees
 * logs a child in, taps the tile and waits until both the package page (FeesDetailScreen) and the
 * paid page (PaidFeesDetailScreen) have views, then returns the FeesPackageDetails fragment that
 * hosts them. packages, payments and remindersPaid turn what is shown or held into strings, so
 * each test compares whole lists at once. The main field is set only by openFees, so every helper
 * that reads it must run after that call. The tests cover the current year's packages and
 * payments, switching years and syncing, instalment payments, paying online, and the reminder for
 * a fee still due.
 */
package com.eldator.topschool.fees;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.eldator.constants.Constants;
import com.eldator.topschool.LoggedInChild;
import com.eldator.topschool.Main;
import com.eldator.topschool.R;
import com.eldator.topschool.SchoolServerRule;
import com.eldator.topschool.configuration.ConfigBean;
import com.eldator.topschool.configuration.ConfigHelper;
import com.eldator.topschool.context.TopSchoolAppContext;
import com.eldator.topschool.menu.FeesDetailScreen;
import com.eldator.topschool.reminder.ReminderBrodcast;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/** Fees: the Fees tile of the dashboard against the school server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FeesTest {

	@Rule
	public SchoolServerRule server = new SchoolServerRule();

	/**
	 * Set by openFees and read by page and the list helpers.
	 */
	private Main main;

	/** Logs the child in, starts Main as LogInScreen does and taps the Fees tile. */
	private FeesPackageDetails openFees(String userId, String userName) throws Exception {
		main = LoggedInChild.startMain(userId, userName);
		main.findViewById(R.id.fees_Linear_Layout).performClick();
		// Both pages must have a view before the helpers read them, because page skips fragments
		// whose view is null.
		assertTrue(LoggedInChild.waitFor(() -> page(FeesDetailScreen.class) != null && page(PaidFeesDetailScreen.class) != null));
		// The fragment in frame_container is the host; tests use it for the year spinner and the
		// sync menu item.
		return (FeesPackageDetails) main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
	}

	/**
	 * Returns the first fragment of the given class that has a view, or null. Returning null is
	 * what lets waitFor keep polling.
	 */
	private <T extends Fragment> T page(Class<T> type) {
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f) && f.getView() != null) {
				return type.cast(f);
			}
		}
		return null;
	}

	/** The package rows (category and amount) and the footer total of the packages page. */
	private List<String> packages() {
		FeesDetailScreen screen = page(FeesDetailScreen.class);
		ListView list = (ListView) screen.getView().findViewById(R.id.fees_display_list);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			// Only FeesDeatilBean items become rows; any other adapter item is skipped.
			if (item instanceof FeesDeatilBean) {
				rows.add(((FeesDeatilBean) item).getFeesCategory() + " " + ((FeesDeatilBean) item).getPckgAmount());
			}
		}
		// The footer total comes last. For the current year that is 24000 + 9600 + 1500 + 1200 =
		// 36300.0.
		rows.add("total " + ((TextView) screen.getView().findViewById(R.id.footer_total_amount_text)).getText());
		return rows;
	}

	/** The paid page's groups, each with its rows as shown: amount, date, receipt. */
	private List<String> payments() {
		ExpandableListView list = (ExpandableListView) page(PaidFeesDetailScreen.class).getView().findViewById(R.id.paid_fees_detail_list);
		List<String> rows = new ArrayList<String>();
		// With no adapter set there are no payments, and an empty list is returned.
		if (list.getExpandableListAdapter() == null) {
			return rows;
		}
		for (int g = 0; g < list.getExpandableListAdapter().getGroupCount(); g++) {
			// Each group is a ConfigBean whose value is the label, such as "Tuition Fee" or
			// "Installnent-1". Each payment row follows its label.
			rows.add(((ConfigBean) list.getExpandableListAdapter().getGroup(g)).getValue());
			for (int c = 0; c < list.getExpandableListAdapter().getChildrenCount(g); c++) {
				// Building every child view with nothing to reuse reads the text the adapter binds
				// for that row. The result looks like "Rs. 12000.0 dd-MM-yyyy R-…".
				View row = list.getExpandableListAdapter().getChildView(g, c, false, null, list);
				rows.add(((TextView) row.findViewById(R.id.paid_fees_amount_Main_text)).getText() + " "
						+ ((TextView) row.findViewById(R.id.paid_fees_paid_date_details)).getText() + " "
						+ ((TextView) row.findViewById(R.id.paid_fees_receiptNo_Main_text)).getText());
			}
		}
		return rows;
	}

	/** What each fee reminder of the child counts as paid, in package order. */
	private static String remindersPaid() {
		// Reminders are held by user id and then by the keys "0", "1", and so on, in package
		// order. The loop expects those keys to run without gaps from 0 up to size - 1.
		HashMap<String, FeesReminderBean> reminders = ((TopSchoolAppContext) RuntimeEnvironment.getApplication())
				.getUserwiseFeesReminderHashMap().get("1041");
		List<Float> paid = new ArrayList<Float>();
		for (int i = 0; i < reminders.size(); i++) {
			paid.add(reminders.get(String.valueOf(i)).getFees_paid_amount());
		}
		return paid.toString();
	}

	@Test
	public void feesTileShowsCurrentYearPackagesWithTotalAndPaymentsByCategory() throws Exception {
		openFees("1041", "aarav.sharma");
		// "8" is the academic year id the packages page gets as its argument for the current year.
		assertEquals("8", page(FeesDetailScreen.class).getArguments().getString("ACADID"));
		assertEquals("[Tuition Fee 24000.0, Transport Fee 9600.0, Exam Fee 1500.0, Library Fee 1200.0, total 36300.0]",
				packages().toString());
		// Rows are headed by their category type when it changes: Mandetory, Optional, then Others.
		ListView list = (ListView) page(FeesDetailScreen.class).getView().findViewById(R.id.fees_display_list);
		List<String> headings = new ArrayList<String>();
		// Laying the list out 2000 pixels tall creates child views for the first four rows, which
		// getChildAt needs.
		list.layout(0, 0, list.getWidth(), 2000);
		// A heading shows only where a row's category type differs from the row before. Rows 2 and
		// 3 share Others, so row 3's heading is hidden and recorded as "".
		for (int i = 0; i < 4; i++) {
			TextView heading = (TextView) list.getChildAt(i).findViewById(R.id.fees_category_type_textview);
			headings.add(heading.getVisibility() == View.VISIBLE ? heading.getText().toString() : "");
		}
		assertEquals("[Mandetory, Optional, Others, ]", headings.toString());
		// Row 0 bound again into a recycled row without a heading shows its own heading.
		TextView first = (TextView) list.getAdapter().getView(0, list.getAdapter().getView(3, null, list), list)
				.findViewById(R.id.fees_category_type_textview);
		// Row 0 is bound into row 3's view, whose heading was hidden. The heading shows again, so
		// the adapter sets its visibility on every bind.
		assertEquals(View.VISIBLE, first.getVisibility());
		assertEquals("Mandetory", first.getText().toString());
		List<String> paid = payments();
		// groups of the categories with payments only (not Exam Fee), all expanded
		assertEquals(6, paid.size());
		assertEquals("Tuition Fee", paid.get(0));
		assertTrue(paid.get(1), paid.get(1).matches("Rs\\. 12000\\.0 \\d\\d-\\d\\d-\\d{4} R-\\w+"));
		assertEquals("Transport Fee", paid.get(2));
		assertEquals("Library Fee", paid.get(4));
	}

	@Test
	public void yearSpinnerShowsThatYearsPagesAndSyncRefetches() throws Exception {
		FeesPackageDetails fees = openFees("1041", "aarav.sharma");
		// getPositionOfAcadId gives the spinner position of the year whose id is "7".
		int year7 = fees.academicYearSpinnerAdapetr.getPositionOfAcadId("7");
		// Dropping the property's first five characters leaves the id of the selected year, which
		// starts as 8.
		assertEquals("8", fees.academicDetailsList.get(fees.spin.getSelectedItemPosition()).getProperty().substring(5));
		// Selecting year 7 replaces both pages. The wait ends only when the package page's ACADID
		// argument is "7".
		fees.spin.setSelection(year7);
		assertTrue(LoggedInChild.waitFor(() -> page(FeesDetailScreen.class) != null
				&& "7".equals(page(FeesDetailScreen.class).getArguments().getString("ACADID"))));
		// 22000 + 9000 + 1000 = 32000.0; this year has no Exam Fee row.
		assertEquals("[Tuition Fee 22000.0, Transport Fee 9000.0, Library Fee 1000.0, total 32000.0]", packages().toString());
		// The reminders count every payment of their own fee: two of Tuition Fee.
		assertEquals("[22000.0, 9000.0, 1000.0]", remindersPaid());
		// two payments of one category both stored and shown
		assertEquals("Tuition Fee", payments().get(0));
		// Index 2 is the second payment row under Tuition Fee. Its 10000 and the first row
		// together make the 22000 counted above.
		assertTrue(payments().get(2).startsWith("Rs. 10000.0"));
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof FeesDetailScreen || f instanceof PaidFeesDetailScreen) {
				assertEquals("the old year's page is gone", "7", f.getArguments().getString("ACADID"));
			}
		}

		ConfigHelper config = new ConfigHelper(main);
		// Removing the stored year-8 packages means the four rows seen after sync must have been
		// fetched again.
		config.deleteRecordByPropertyTyape("1041_8_" + Constants.FEES_PACKAGE_DETAILS);
		// Calling onOptionsItemSelected with the sync id runs the sync directly. Afterwards the
		// pages show year 8 again.
		fees.onOptionsItemSelected(new RoboMenuItem(R.id.sync_images));
		assertTrue(LoggedInChild.waitFor(() -> "8".equals(page(FeesDetailScreen.class).getArguments().getString("ACADID"))));
		assertEquals(4, config.fetchAllRecordsFromPropertType("1041_8_" + Constants.FEES_PACKAGE_DETAILS).size());
		assertEquals("total 36300.0", packages().get(4));
	}

	@Test
	public void instalmentsAreStoredAndShownAsInstalments() throws Exception {
		// Child 1042: three package rows plus the total make 4 entries, with a total of 27000.0.
		openFees("1042", "diya.sharma");
		assertEquals(4, packages().size());
		assertEquals("total 27000.0", packages().get(3));
		List<String> paid = payments();
		// Two instalment groups, each a label and one payment. The labels keep the stored
		// spelling.
		assertEquals(4, paid.size());
		assertEquals("Installnent-1", paid.get(0));
		assertTrue(paid.get(1), paid.get(1).startsWith("Rs. 9000.0") && paid.get(1).endsWith("R-2210"));
		assertEquals("Installnent-2", paid.get(2));
		assertTrue(paid.get(3), paid.get(3).startsWith("Rs. 4000.0") && paid.get(3).endsWith("R-2240"));
	}

	@Test
	public void payOnlineOpensTheSchoolsFeesPage() throws Exception {
		openFees("1041", "aarav.sharma");
		// The pay button puts OnlineFeesPayment in the frame and starts PayFeesOnline. The started
		// intent carries the fees URL built from the school address, the user id and the gcm id.
		page(FeesDetailScreen.class).getView().findViewById(R.id.pay_online_fees).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof OnlineFeesPayment);
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(PayFeesOnline.class.getName(), started.getComponent().getClassName());
		String url = "http://greenfield.schoolportal.example/component/notifint/?view=responsive_fees&userid=1041&gcm_id=gcm-test";
		assertEquals(url, started.getStringExtra("FEES_URL"));
		// Building the activity from the started intent shows that it loads exactly that URL into
		// its web view.
		PayFeesOnline payPage = Robolectric.buildActivity(PayFeesOnline.class, started).setup().get();
		assertEquals(url, shadowOf((WebView) payPage.findViewById(R.id.webView1)).getLastLoadedUrl());
		// Back from the chooser with nothing done: no word of success.
		ShadowToast.reset();
		payPage.onActivityResult(1, Activity.RESULT_CANCELED, null);
		assertNull(ShadowToast.getTextOfLatestToast());

		// Back removes OnlineFeesPayment and leaves the FeesPackageDetails host in the frame.
		main.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof FeesPackageDetails);
	}

	@Test
	public void feeStillDueSetsReminderThatBecomesNotification() throws Exception {
		openFees("1041", "aarav.sharma");
		Context app = RuntimeEnvironment.getApplication();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		// getNextScheduledAlarm returns the next alarm set, which here is the only fee reminder
		// still due later.
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		Intent reminder = shadowOf(alarm.operation).getSavedIntent();
		// Each fee's reminder holds its own payments; Exam Fee has none.
		assertEquals("[12000.0, 4800.0, 0.0, 1200.0]", remindersPaid());
		assertEquals(ReminderBrodcast.class.getName(), reminder.getComponent().getClassName());
		// The one fee due later, Transport Fee (9600 - 4800, due in 12 days), has the alarm, set
		// for 14:17 three days before, with that fee's amount and date.
		assertEquals(4800f, (Float) reminder.getSerializableExtra("DUE_AMOUNT"), 0.001f);
		Calendar due = Calendar.getInstance();
		due.add(Calendar.DAY_OF_MONTH, 12);
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(due.getTime()), reminder.getStringExtra("DUE_DATE"));
		// Three days before the due date is today plus 9. The trigger time is compared to the
		// minute, at 14:17.
		due.add(Calendar.DAY_OF_MONTH, -3);
		assertEquals(new SimpleDateFormat("yyyy-MM-dd 14:17").format(due.getTime()),
				new SimpleDateFormat("yyyy-MM-dd HH:mm").format(alarm.triggerAtTime));

		// Sending the alarm's intent and idling the main looper delivers it to ReminderBrodcast.
		// That posts one notification naming the amount and due date.
		alarm.operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		assertEquals(1, posted.size());
		assertEquals("Fees of Rs. 4800.0 due on " + reminder.getStringExtra("DUE_DATE"),
				shadowOf(posted.get(0)).getContentText().toString());
	}
}
