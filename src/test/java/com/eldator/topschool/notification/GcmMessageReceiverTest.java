package com.eldator.topschool.notification;

import static com.eldator.topschool.LoggedInChild.shown;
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
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.eldator.constants.Constants;
import com.eldator.topschool.LoggedInChild;
import com.eldator.topschool.Main;
import com.eldator.topschool.R;
import com.eldator.topschool.SchoolServerRule;
import com.eldator.topschool.configuration.ConfigHelper;
import com.eldator.topschool.menu.AllNotificationClass;
import com.eldator.topschool.menu.DashBoard;
import com.eldator.topschool.menu.FeedbackScreen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

/** Push messages: the test sends the GCM message broadcast in the push service's place. */
@RunWith(RobolectricTestRunner.class)
public class GcmMessageReceiverTest {

	@Rule
	public SchoolServerRule server = new SchoolServerRule();

	private final Application app = RuntimeEnvironment.getApplication();

	/** Sends the push and starts what its notification, the last one posted, opens. */
	private Main pushAndTap(String type, String message) {
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		notifications.cancelAll();
		app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("user_id", "1041")
				.putExtra("type", type).putExtra("message", message));
		shadowOf(Looper.getMainLooper()).idle();
		List<Notification> posted = shadowOf(notifications).getAllNotifications();
		assertEquals(1, posted.size());
		Notification notification = posted.get(0);
		assertEquals(message, shadowOf(notification).getContentText().toString());
		Main main = Robolectric.buildActivity(Main.class, shadowOf(notification.contentIntent).getSavedIntent()).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	@Test
	public void homeworkPushOpensItsTabOnceWithThePopupOverAllNotifications() throws Exception {
		LoggedInChild.startMain("1041", "aarav.sharma");
		Main main = pushAndTap(Constants.MENU_HOMEWORK, "Maths: revise chapter 5 for tomorrow.");
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(NotificationMainScreen.class.getName(), started.getComponent().getClassName());
		assertNull(shadowOf(main).getNextStartedActivity());
		assertTrue(shown(main) instanceof AllNotificationClass);

		NotificationMainScreen screen = Robolectric.buildActivity(NotificationMainScreen.class, started).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, ((ViewPager) screen.findViewById(R.id.pager_notificatiuons)).getCurrentItem());
		AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(popup.isShowing());
		assertEquals("Maths: revise chapter 5 for tomorrow.", ((TextView) popup.findViewById(R.id.notification_detail_text)).getText().toString());
		assertEquals(7, new NotificationDBHelper(app).getAllUnreadNotificationCount("1041", 1));
	}

	@Test
	public void feedbackPushEndsOnTheThreadsAndAttendanceAndGalleryPushesShowTheirBadges() throws Exception {
		LoggedInChild.startMain("1041", "aarav.sharma");
		Main main = pushAndTap(Constants.NEW_FEEDBACK_MSG, "New reply from the school");
		assertTrue(LoggedInChild.waitFor(() -> shown(main) instanceof FeedbackScreen));

		ConfigHelper config = new ConfigHelper(app);
		pushAndTap(Constants.NEW_ABSENT_RECORDS, "Attendance updated");
		assertEquals("true", config.fetchRecordsByProprtyType("1041_" + Constants.NEW_ABSENT_RECORDS).getValue());
		Main dashboardMain = pushAndTap(Constants.CALL_GALLERY_UPDATE, "New photos in the gallery");
		assertTrue(shown(dashboardMain) instanceof DashBoard);
		View dashboard = shown(dashboardMain).getView();
		assertEquals(View.VISIBLE, dashboard.findViewById(R.id.new_attendence_update_icon).getVisibility());
		assertEquals(View.VISIBLE, dashboard.findViewById(R.id.new_update_icon_image).getVisibility());
	}
}
