/*
 * Tests the notification screen and its three tabs (announcements, homework and student messages)
 * for the child logged in as user 1041. Helpers open the screen through the dashboard tile or from
 * a given intent, then reach a tab by moving the ViewPager and searching the fragment manager for
 * that class. texts and row read a tab's list through its adapter. The ANN, HW and MSG constants
 * are the notification texts the tests expect. SAVED is where an attachment download is written,
 * and the @After method removes it so each test starts without it.
 */
package com.eldator.topschool.notification;

import static com.eldator.topschool.LoggedInChild.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.eldator.constants.Constants;
import com.eldator.topschool.LoggedInChild;
import com.eldator.topschool.Main;
import com.eldator.topschool.R;
import com.eldator.topschool.SchoolServerRule;
import com.eldator.topschool.menu.AllNotificationClass;
import com.eldator.topschool.menu.DashBoard;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotificationMainScreenTest {

	@Rule
	public SchoolServerRule server = new SchoolServerRule();

	private static final File SAVED = new File("/sdcard/Topschool_Docs", "term_exam_timetable.txt");
	private static final String ANN_901 = "School reopens after the mid-term break on Monday. Buses run on their usual routes.";
	private static final String ANN_902 = "Parent-teacher meeting on Saturday from 9 am to 12 noon.";
	private static final String ANN_903 = "Sports day practice starts tomorrow. Please send the sports uniform.";
	private static final String ANN_909 = "The term examination timetable is attached.";
	private static final String HW_904 = "Mathematics: exercise 4.2, questions 1 to 10.";
	private static final String HW_905 = "English: write a paragraph on 'My Favourite Book'.";
	private static final String HW_910 = "Science: read chapter 6 and list five sources of water.";
	private static final String MSG_907 = "Aarav was appreciated for helping to set up the science exhibition.";

	@After
	public void removeSavedAttachment() {
		SAVED.delete();
		// Removes the folder only when it is empty, since File.delete does not remove a non-empty
		// directory.
		SAVED.getParentFile().delete();
	}

	private static NotificationMainScreen openFromTile(Main main) throws Exception {
		main.findViewById(R.id.notifiation_details_Layout).performClick();
		final Intent[] started = new Intent[1];
		// Polls the activity's start queue until the tile's click has started something.
		assertTrue(waitFor(() -> (started[0] = shadowOf(main).getNextStartedActivity()) != null));
		assertEquals(NotificationMainScreen.class.getName(), started[0].getComponent().getClassName());
		return open(started[0]);
	}

	private static NotificationMainScreen open(Intent intent) {
		// setup takes the activity through create, start and resume; idling then runs queued work
		// such as creating the tab fragments and any popup.
		NotificationMainScreen screen = Robolectric.buildActivity(NotificationMainScreen.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return screen;
	}

	/** The tab fragment of that class, after moving the pager to its page. */
	private static Fragment tab(NotificationMainScreen screen, int page, Class<?> type) {
		((ViewPager) screen.findViewById(R.id.pager_notificatiuons)).setCurrentItem(page);
		// The pager creates the page's fragment on idle, so the search below can find it.
		shadowOf(Looper.getMainLooper()).idle();
		for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return f;
			}
		}
		throw new AssertionError("no " + type.getSimpleName());
	}

	private static ListView list(Fragment f) {
		return (ListView) f.getView().findViewById(R.id.all_notification_display);
	}

	private static List<String> texts(Fragment f) {
		List<String> texts = new ArrayList<String>();
		ListView list = list(f);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			texts.add(((NotificationBean) list.getAdapter().getItem(i)).getNotificationDetails());
		}
		return texts;
	}

	/** The row view of the notification with that text. */
	private static View row(Fragment f, String text) {
		ListView list = list(f);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Matches on the bean's text rather than the position, then builds a fresh row view
			// with a null convertView so its widgets can be checked.
			if (text.equals(((NotificationBean) list.getAdapter().getItem(i)).getNotificationDetails())) {
				return list.getAdapter().getView(i, null, list);
			}
		}
		throw new AssertionError("no row " + text);
	}

	private static void pullToRefresh(Fragment f) throws Exception {
		SwipeRefreshLayout swipe = (SwipeRefreshLayout) f.getView().findViewById(R.id.notification_swipe);
		// SwipeRefreshLayout has no public getter for its listener, so the private field is read
		// by reflection and called directly, as a finished swipe would.
		Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
		listener.setAccessible(true);
		// Marked refreshing first, so the wait below ends only when the fragment turns it off
		// after its sync.
		swipe.setRefreshing(true);
		((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
		assertTrue(waitFor(() -> !swipe.isRefreshing()));
	}

	@Test
	public void tileOpensThreeTabsOfTheirTypesNewestFirst() throws Exception {
		NotificationMainScreen screen = openFromTile(LoggedInChild.startMain("1041", "aarav.sharma"));
		assertEquals(3, ((android.support.design.widget.TabLayout) screen.findViewById(R.id.sliding_tabs)).getTabCount());
		assertEquals(0, ((ViewPager) screen.findViewById(R.id.pager_notificatiuons)).getCurrentItem());
		AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
		// Opened from the tile, no notification popup should show: either there is no dialog, or
		// the latest dialog has no detail text view.
		assertTrue(latest == null || latest.findViewById(R.id.notification_detail_text) == null);

		Fragment announcements = tab(screen, 0, NotificationAnnouncmentScreeen.class);
		// Newest first, so 902, 909, 901 is the expected order of the announcements stored at
		// login.
		assertEquals(Arrays.asList(ANN_902, ANN_909, ANN_901), texts(announcements));
		assertEquals("Announcements", ((TextView) announcements.getView().findViewById(R.id.notificaiton_title_text)).getText().toString());
		// The row shows title, text and date; the attachment control only where there is one.
		View attached = row(announcements, ANN_909);
		assertEquals("Announcements", ((TextView) attached.findViewById(R.id.notification_list_title)).getText().toString());
		assertEquals(ANN_909, ((TextView) attached.findViewById(R.id.notification_list_text)).getText().toString());
		assertTrue(((TextView) attached.findViewById(R.id.notification_list_date)).getText().toString().contains(" at "));
		assertEquals(View.VISIBLE, attached.findViewById(R.id.notification_list_attachment).getVisibility());
		View noon = row(announcements, ANN_902);
		assertEquals(View.GONE, noon.findViewById(R.id.notification_list_attachment).getVisibility());
		// sent at 12:30 on the 24-hour clock
		assertTrue(((TextView) noon.findViewById(R.id.notification_list_date)).getText().toString().endsWith(" at 12:30 PM"));

		// Homework tab: both homework types; student tab: the child's own message only.
		assertEquals(Arrays.asList(HW_905, HW_904), texts(tab(screen, 1, NotificationHomeWorkScreen.class)));
		// The student tab holds a single message for this child.
		assertEquals(Arrays.asList(MSG_907), texts(tab(screen, 2, NotificationStudentMsgScreen.class)));
	}

	@Test
	public void pullToRefreshAddsTodaysNotificationsOnce() throws Exception {
		NotificationMainScreen screen = openFromTile(LoggedInChild.startMain("1041", "aarav.sharma"));
		Fragment announcements = tab(screen, 0, NotificationAnnouncmentScreeen.class);
		pullToRefresh(announcements);
		// After the refresh, 903 is expected at the top as the newest announcement.
		assertEquals(Arrays.asList(ANN_903, ANN_902, ANN_909, ANN_901), texts(tab(screen, 0, NotificationAnnouncmentScreeen.class)));

		// A second sync, from another tab, updates the same rows (upsert on the server id).
		Fragment homework = tab(screen, 1, NotificationHomeWorkScreen.class);
		pullToRefresh(homework);
		assertEquals(Arrays.asList(HW_910, HW_905, HW_904), texts(homework));
		// Eight for user 1041: the six stored at login plus 903 and 910, so the two syncs added no
		// duplicates.
		assertEquals(8, new NotificationDBHelper(screen).getAllUserSpecificNotification("1041").size());
	}

	@Test
	public void pushedTypeSelectsItsTabAndShowsTheLatestNotification() throws Exception {
		final Main first = LoggedInChild.startMain("1041", "aarav.sharma");
		// Started from a push, Main opens the notifications with the pushed type.
		Intent push = new Intent(first, Main.class).putExtra("USER_ID", "1041")
				.putExtra("FROM_GCM", "GCM_MESSAGE").putExtra("NotificationType", Constants.TEACHERS_HOMEWORK);
		Main main = Robolectric.buildActivity(Main.class, push).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// Main is expected to start NotificationMainScreen and pass the pushed type through
		// unchanged.
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(NotificationMainScreen.class.getName(), started.getComponent().getClassName());
		assertEquals(Constants.TEACHERS_HOMEWORK, started.getStringExtra("NotificationType"));

		// Each type gets a fresh screen built from the started intent with only the type extra
		// swapped.
		for (String type : new String[] { Constants.TEACHERS_HOMEWORK, Constants.MENU_HOMEWORK, Constants.MENU_MESSAGES, Constants.MENU_ANNOUNCEMENTS }) {
			NotificationMainScreen screen = open(new Intent(started).putExtra("NotificationType", type));
			// Expected page: messages to 2, announcements to 0, both homework kinds to 1, e.g.
			// TEACHERS_HOMEWORK gives page 1.
			int page = Constants.MENU_MESSAGES.equals(type) ? 2 : Constants.MENU_ANNOUNCEMENTS.equals(type) ? 0 : 1;
			// The type is the assertion message, so a failure names the type that picked the wrong
			// tab.
			assertEquals(type, page, ((ViewPager) screen.findViewById(R.id.pager_notificatiuons)).getCurrentItem());
			AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(popup.isShowing());
			// The latest stored notification, the student message stored last by the login.
			assertEquals(MSG_907, ((TextView) popup.findViewById(R.id.notification_detail_text)).getText().toString());
			// For this notification the popup's attachment button stays invisible, unlike the
			// attached one in the last test.
			assertEquals(View.INVISIBLE, popup.findViewById(R.id.attachement_button_popup).getVisibility());
			popup.findViewById(R.id.close_popup_button).performClick();
			assertTrue(!popup.isShowing());
		}
	}

	@Test
	public void openingARowMarksItReadAndTheDashboardCounterGoesDown() throws Exception {
		Main main = LoggedInChild.startMain("1041", "aarav.sharma");
		TextView counter = (TextView) main.findViewById(R.id.notification_unread_counter);
		// Six unread after login, the same as the number of notifications the three tabs list.
		assertEquals("6", counter.getText().toString());
		NotificationMainScreen screen = openFromTile(main);
		Fragment announcements = tab(screen, 0, NotificationAnnouncmentScreeen.class);
		row(announcements, ANN_902).performClick();
		// Clicking a row is expected to mark it read in the database, taking the count from 6 to
		// 5.
		assertEquals(5, new NotificationDBHelper(screen).getAllUnreadNotificationCount("1041", 1));

		main.displayScreen(-1);
		shadowOf(Looper.getMainLooper()).idle();
		// Main shows its screen again, so the counter now reflects the read row.
		assertEquals("5", ((TextView) main.findViewById(R.id.notification_unread_counter)).getText().toString());
	}

	@Test
	public void dashboardFromAPushListsAllNotificationsNewestFirst() throws Exception {
		Main main = LoggedInChild.startMain("1041", "aarav.sharma");
		Bundle args = new Bundle();
		args.putString("USER_ID", "1041");
		args.putString("FROM_GCM", "GCM_MESSAGE");
		DashBoard dashboard = new DashBoard();
		dashboard.setArguments(args);
		// A DashBoard with push arguments is put into the frame container by hand, as Main would
		// after a push.
		main.getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, dashboard).commit();
		shadowOf(Looper.getMainLooper()).idle();
		Fragment all = main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
		// With FROM_GCM in its arguments, the dashboard is expected to be replaced at once by
		// AllNotificationClass.
		assertTrue(all instanceof AllNotificationClass);
		// Compared as sets, so only membership of all six is checked here.
		assertEquals(new HashSet<String>(Arrays.asList(ANN_901, ANN_902, ANN_909, HW_904, HW_905, MSG_907)),
				new HashSet<String>(texts(all)));
	}

	@Test
	public void attachmentDownloadsThenOpensFromTheRowAndThePopup() throws Exception {
		// The folder must exist; the file is deleted so the first tap takes the download path.
		assertTrue(SAVED.getParentFile().isDirectory() || SAVED.getParentFile().mkdirs());
		SAVED.delete();
		LoggedInChild.startMain("1041", "aarav.sharma");
		// Opening with the announcements type raises the latest-notification popup, kept here to
		// be dismissed later.
		NotificationMainScreen screen = open(new Intent(RuntimeEnvironment.getApplication(), NotificationMainScreen.class)
				.putExtra("USER_ID", "1041").putExtra("NotificationType", Constants.MENU_ANNOUNCEMENTS));
		AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
		Fragment announcements = tab(screen, 0, NotificationAnnouncmentScreeen.class);

		// Not saved yet: the row asks, downloads from the school portal, then opens the file.
		row(announcements, ANN_909).findViewById(R.id.notification_list_attachment).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Download Attachment", shadowOf(ask).getTitle().toString());
		// Confirming starts the download; the wait below ends when the viewer intent for the saved
		// file is started.
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		final Intent[] view = new Intent[1];
		assertTrue(waitFor(() -> (view[0] = shadowOf(screen).getNextStartedActivity()) != null));
		assertTrue(SAVED.length() > 0);
		assertEquals(Intent.ACTION_VIEW, view[0].getAction());
		assertEquals(SAVED.getPath(), view[0].getData().getPath());
		// The viewer intent carries the saved path and the text/plain type for the .txt file.
		assertEquals("text/plain", view[0].getType());

		// Saved: the row and the popup of a pushed notification with that file open it at once.
		row(announcements, ANN_909).findViewById(R.id.notification_list_attachment).performClick();
		// The file now exists, so a second tap opens it straight away with no dialog.
		assertEquals(SAVED.getPath(), shadowOf(screen).getNextStartedActivity().getData().getPath());
		popup.dismiss();
		NotificationBean pushed = new NotificationBean();
		pushed.setNotificationDetails("Revised timetable attached.");
		pushed.setNotificationType(Constants.MENU_ANNOUNCEMENTS);
		pushed.setReceivedDTTM("911");
		pushed.setUserId("1041");
		pushed.setFile_attach("term_exam_timetable.txt");
		pushed.setIsRead(1);
		// A notification naming the same file is stored directly, and as the newest it becomes the
		// popup's subject.
		new NotificationDBHelper(screen).addNotification(pushed);
		screen.displayDialogForNptitification();
		popup = ShadowAlertDialog.getLatestAlertDialog();
		// With a file attached the popup shows its attachment button, and since the file is
		// already saved a click opens it at once.
		assertEquals(View.VISIBLE, popup.findViewById(R.id.attachement_button_popup).getVisibility());
		popup.findViewById(R.id.attachement_button_popup).performClick();
		Intent opened = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals(SAVED.getPath(), opened.getData().getPath());
	}
}
