/*
 * Runs the app's push handling end to end under Robolectric. Each test logs a child in through
 * LoggedInChild and broadcasts a push receive intent the way the push service would. It then
 * checks the one notification that gets posted and the screen its tap leads to. pushAndTap returns
 * the intent saved in the notification's content PendingIntent, and pushAndOpen starts Main from
 * it for the child already open. started scans the started-activity queue so a test can pick out a
 * later screen among several starts.
 */
package com.eldator.topschool.notification;

import static com.eldator.topschool.LoggedInChild.shown;
import static com.eldator.topschool.LoggedInChild.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import com.eldator.constants.Constants;
import com.eldator.schoolserver.SchoolServer;
import com.eldator.topschool.LoggedInChild;
import com.eldator.topschool.Main;
import com.eldator.topschool.R;
import com.eldator.topschool.SchoolServerRule;
import com.eldator.topschool.SplashScreen;
import com.eldator.topschool.configuration.ConfigHelper;
import com.eldator.topschool.feedback.FeedbackBean;
import com.eldator.topschool.feedback.FeedbackCommClass;
import com.eldator.topschool.menu.AllNotificationClass;
import com.eldator.topschool.menu.DashBoard;
import com.eldator.topschool.menu.FeedbackScreen;
import com.eldator.topschool.menu.LogInScreen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** Push messages: the test sends the GCM message broadcast in the push service's place. */
@RunWith(RobolectricTestRunner.class)
public class GcmMessageReceiverTest {

	@Rule
	public SchoolServerRule server = new SchoolServerRule();

	private final Application app = RuntimeEnvironment.getApplication();

	/** Sends the push and gives what its notification, the last one posted, opens. */
	private Intent pushAndTap(String userId, String type, String message) {
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Notifications left by an earlier push in the same test would otherwise break the size
		// check below and make posted.get(0) ambiguous.
		notifications.cancelAll();
		app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("user_id", userId)
				.putExtra("type", type).putExtra("message", message));
		// Broadcast delivery runs on the main looper, so it is idled before the notification
		// manager is read.
		shadowOf(Looper.getMainLooper()).idle();
		List<Notification> posted = shadowOf(notifications).getAllNotifications();
		assertEquals(1, posted.size());
		Notification notification = posted.get(0);
		assertEquals(message, shadowOf(notification).getContentText().toString());
		// The intent the tap would fire; the caller starts it itself instead of the tap being
		// simulated.
		return shadowOf(notification.contentIntent).getSavedIntent();
	}

	/** A push for the opened child, tapped: the Main it starts. */
	private Main pushAndOpen(String type, String message) {
		// User 1041 is the child every test here opens first, so this push lands on the child
		// already shown.
		Main main = Robolectric.buildActivity(Main.class, pushAndTap("1041", type, message)).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	/** The next started activity of that class (others started before it are passed over). */
	private Intent started(Class<?> screen) throws Exception {
		// One-element array so the lambda can hand the matching intent out; each poll consumes one
		// queued intent, which is how starts of other classes are passed over.
		Intent[] next = new Intent[1];
		assertTrue(waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null && next[0].getComponent() != null
				&& screen.getName().equals(next[0].getComponent().getClassName())));
		return next[0];
	}

	@Test
	public void homeworkPushOpensItsTabOnceWithThePopupOverAllNotifications() throws Exception {
		LoggedInChild.startMain("1041", "aarav.sharma");
		Main main = pushAndOpen(Constants.MENU_HOMEWORK, "Maths: revise chapter 5 for tomorrow.");
		// Main is expected to forward the push to exactly one NotificationMainScreen while its own
		// content switches to AllNotificationClass.
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(NotificationMainScreen.class.getName(), started.getComponent().getClassName());
		assertNull(shadowOf(main).getNextStartedActivity());
		assertTrue(shown(main) instanceof AllNotificationClass);

		NotificationMainScreen screen = Robolectric.buildActivity(NotificationMainScreen.class, started).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// Page 1 is the homework tab, so the homework push must select it rather than the default
		// first page.
		assertEquals(1, ((ViewPager) screen.findViewById(R.id.pager_notificatiuons)).getCurrentItem());
		AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(popup.isShowing());
		assertEquals("Maths: revise chapter 5 for tomorrow.", ((TextView) popup.findViewById(R.id.notification_detail_text)).getText().toString());
		// One more than the six unread the dashboard counter shows right after login in
		// NotificationMainScreenTest, so the pushed message is stored as unread.
		assertEquals(7, new NotificationDBHelper(app).getAllUnreadNotificationCount("1041", 1));
	}

	@Test
	public void pushForAChildNotOpenedYetOpensTheAppsStartAndIsListedOnceTheChildIsOpened() throws Exception {
		LoggedInChild.startMain("1041", "aarav.sharma");
		// Pushed for 1042, a child not opened yet, so the tap is expected to route through
		// SplashScreen rather than Main.
		Intent tapped = pushAndTap("1042", Constants.MENU_ANNOUNCEMENTS, "Class 2 goes to the science park on Friday.");
		assertEquals(SplashScreen.class.getName(), tapped.getComponent().getClassName());
		Robolectric.buildActivity(SplashScreen.class, tapped).setup();
		LogInScreen login = Robolectric.buildActivity(LogInScreen.class, started(LogInScreen.class)).setup().get();
		ListView accounts = (ListView) login.findViewById(R.id.user_accounts_details);
		// Row 1 of the accounts list is expected to be user 1042, which the USER_ID check on the
		// started Main confirms.
		accounts.performItemClick(accounts.getAdapter().getView(1, null, accounts), 1, 1);
		Main main = Robolectric.buildActivity(Main.class, started(Main.class)).setup().get();
		assertEquals("1042", main.getIntent().getStringExtra("USER_ID"));

		main.findViewById(R.id.notifiation_details_Layout).performClick();
		NotificationMainScreen screen = Robolectric.buildActivity(NotificationMainScreen.class, started(NotificationMainScreen.class)).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		List<String> announcements = new ArrayList<String>();
		// Reads the announcement fragment's adapter, so only fragments the pager has already
		// created are searched.
		for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
			if (f instanceof NotificationAnnouncmentScreeen) {
				Adapter adapter = ((ListView) f.getView().findViewById(R.id.all_notification_display)).getAdapter();
				for (int i = 0; i < adapter.getCount(); i++) {
					announcements.add(((NotificationBean) adapter.getItem(i)).getNotificationDetails());
				}
			}
		}
		assertTrue(announcements.contains("Class 2 goes to the science park on Friday."));
	}

	@Test
	public void feedbackPushEndsOnTheThreadsWithTheSchoolsNewReply() throws Exception {
		Main main = LoggedInChild.startMain("1041", "aarav.sharma");
		// The threads are fetched and stored when the tile first opens them.
		main.findViewById(R.id.feedback_details_Layout).performClick();
		assertTrue(waitFor(() -> shown(main) instanceof FeedbackScreen));
		// The reply is added only after the first fetch stored the threads, so finding it later in
		// thread 58 shows the push brought fresh data.
		SchoolServer.addSchoolReply("1041", "58", "Mrs. Meera Iyer", "The worksheet is in today's homework folder.");

		Main pushed = pushAndOpen(Constants.NEW_FEEDBACK_MSG, "New reply from the school");
		// Waits for the adapter too, since the thread list fills after the feedback screen itself
		// is shown.
		assertTrue(waitFor(() -> shown(pushed) instanceof FeedbackScreen
				&& ((ListView) shown(pushed).getView().findViewById(R.id.feedback_thread_listview)).getAdapter() != null));
		ListView threads = (ListView) shown(pushed).getView().findViewById(R.id.feedback_thread_listview);
		assertEquals("58", ((FeedbackBean) threads.getAdapter().getItem(0)).getFeedback_id());
		threads.performItemClick(null, 0, 0);
		FeedbackCommClass conversation = Robolectric.buildActivity(FeedbackCommClass.class, started(FeedbackCommClass.class)).setup().get();
		ListView messages = (ListView) conversation.findViewById(R.id.feedback_conversation_listview);
		// Three messages in thread 58, with the school's new reply last at position 2.
		assertEquals(3, messages.getCount());
		assertEquals("The worksheet is in today's homework folder.", ((TextView) messages.getAdapter()
				.getView(2, null, messages).findViewById(R.id.feedback_row_message)).getText().toString());
	}

	@Test
	public void attendanceAndGalleryPushesShowTheirBadges() throws Exception {
		LoggedInChild.startMain("1041", "aarav.sharma");
		ConfigHelper config = new ConfigHelper(app);
		pushAndOpen(Constants.NEW_ABSENT_RECORDS, "Attendance updated");
		// The flag is kept per child, keyed by user id, an underscore and the push type, and the
		// absence push is expected to set it to the string true.
		assertEquals("true", config.fetchRecordsByProprtyType("1041_" + Constants.NEW_ABSENT_RECORDS).getValue());
		Main dashboardMain = pushAndOpen(Constants.CALL_GALLERY_UPDATE, "New photos in the gallery");
		// A gallery push opens Main on the dashboard, where both the attendance flag set above and
		// the gallery update show as visible badges.
		assertTrue(shown(dashboardMain) instanceof DashBoard);
		View dashboard = shown(dashboardMain).getView();
		assertEquals(View.VISIBLE, dashboard.findViewById(R.id.new_attendence_update_icon).getVisibility());
		assertEquals(View.VISIBLE, dashboard.findViewById(R.id.new_update_icon_image).getVisibility());
	}
}
