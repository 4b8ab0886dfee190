/*
 * Checks the dashboard fragment Main shows after login. Every tile must open its screen, either as
 * a started activity or as a fragment that takes its place. The unread counter and the update
 * badges must follow the notification database and the flags stored with put. The gallery tile
 * must refresh the stored academic year when an update is pending. Each check reads a fresh
 * dashboard from dashboard(), so the view is built after the flags it depends on have been stored.
 */
package com.eldator.topschool.menu;

import static com.eldator.topschool.LoggedInChild.shown;
import static com.eldator.topschool.LoggedInChild.put;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.eldator.constants.Constants;
import com.eldator.topschool.LoggedInChild;
import com.eldator.topschool.Main;
import com.eldator.topschool.R;
import com.eldator.topschool.SchoolServerRule;
import com.eldator.topschool.articles.ArticleMainScreen;
import com.eldator.topschool.articles.ChannelVideoListClass;
import com.eldator.topschool.asynchronus.gallery.GalleryMainViewScreen;
import com.eldator.topschool.attendence.AttendanceList;
import com.eldator.topschool.configuration.ConfigHelper;
import com.eldator.topschool.eventcalender.EventCalenderMainScreen;
import com.eldator.topschool.fees.FeesPackageDetails;
import com.eldator.topschool.holiday.HolidayClass;
import com.eldator.topschool.live_stream.Live_Streaming_SplashScreen;
import com.eldator.topschool.notification.NotificationDBHelper;
import com.eldator.topschool.notification.NotificationMainScreen;
import com.eldator.topschool.results.ClassTestDisplayScreen;
import com.eldator.topschool.results.ExamResultMainScreen;
import com.eldator.topschool.settings.TopSchoolSetting;
import com.eldator.topschool.timetable.TimeTableclass;
import com.eldator.utility.Utility;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The dashboard in Main, as LogInScreen opens it, against the school server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DashBoardTest {

	@Rule public SchoolServerRule server = new SchoolServerRule();

	/**
	 * This is the same Application that ConfigHelper and NotificationDBHelper open, so the test
	 * reads the app's own stored records.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	private final ConfigHelper config = new ConfigHelper(app);
	private Main main;

	@Before
	public void startMain() throws Exception {
		// Stored before startMain so Main starts with this record already set.
		put("UPDATE_APP", "true");
		main = LoggedInChild.startMain("1041", "aarav.sharma");
	}

	@Test
	public void everyTileOpensItsScreen() throws Exception {
		// As LogInScreen's account list leaves it: the gallery is up to date.
		put("1041_" + Constants.CALL_GALLERY_UPDATE, "false");
		// Each pair is a tile id and the class expected after clicking it. The match is checked by
		// the class that appears, whatever the id's wording.
		Object[][] tiles = { { R.id.notifiation_details_Layout, NotificationMainScreen.class },
				{ R.id.result_details_Layout, EventCalenderMainScreen.class }, { R.id.fees_Linear_Layout, FeesPackageDetails.class },
				{ R.id.timetable_details_Layout, GalleryMainViewScreen.class }, { R.id.attendence_details_Layout, AttendanceList.class },
				{ R.id.feedback_details_Layout, FeedbackScreen.class }, { R.id.livestreaming_details_Layout, Live_Streaming_SplashScreen.class },
				{ R.id.settings_details_Layout, TopSchoolSetting.class }, { R.id.timetable_Layout, TimeTableclass.class },
				{ R.id.help_details_Layout, HelpTutorial.class }, { R.id.holiday_details_Layout, HolidayClass.class },
				{ R.id.aboutus_Layout, AboutUsClass.class }, { R.id.class_test_layout, ClassTestDisplayScreen.class },
				{ R.id.result_layout, ExamResultMainScreen.class }, { R.id.article_layout, ArticleMainScreen.class },
				{ R.id.video_channel_layout, ChannelVideoListClass.class } };
		// Every pass starts from a freshly shown dashboard, because the previous tile may have
		// replaced it in the frame.
		for (Object[] tile : tiles) {
			String name = ((Class<?>) tile[1]).getName();
			dashboard().getView().findViewById((Integer) tile[0]).performClick();
			// A tile has opened its screen once either an activity intent is queued on the
			// application shadow or the shown fragment is no longer a DashBoard. The class name
			// labels the failure.
			assertTrue(name, LoggedInChild.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null || !(shown(main) instanceof DashBoard)));
			// getNextStartedActivity removes the intent, so the next tile's peek sees only its
			// own. When no intent was queued, the shown fragment's class is compared instead.
			Intent started = shadowOf(app).getNextStartedActivity();
			assertEquals(name, started != null ? started.getComponent().getClassName() : shown(main).getClass().getName());
		}
	}

	@Test
	public void unreadCounterAndBadgesFollowTheStoredFlags() throws Exception {
		NotificationDBHelper notifications = new NotificationDBHelper(app);
		int unread = notifications.getAllUnreadNotificationCount("1041", 1);
		// The test needs the server data to leave child "1041" with unread notifications, or the
		// counter check below proves nothing.
		assertTrue(unread > 0);
		View view = dashboard().getView();
		assertEquals(View.VISIBLE, view.findViewById(R.id.notification_unread_counter).getVisibility());
		assertEquals(unread + "", ((TextView) view.findViewById(R.id.notification_unread_counter)).getText().toString());
		assertEquals(View.GONE, view.findViewById(R.id.new_attendence_update_icon).getVisibility());

		// All three flags are stored and then a new dashboard is shown. That dashboard reads them
		// while building its view, so the view is fetched again.
		put("1041_" + Constants.NEW_ABSENT_RECORDS, "true");
		put("1041_" + Constants.NEW_FEEDBACK_MSG, "true");
		put("1041_" + Constants.CALL_GALLERY_UPDATE, "true");
		view = dashboard().getView();
		assertEquals(View.VISIBLE, view.findViewById(R.id.new_attendence_update_icon).getVisibility());
		assertEquals(View.VISIBLE, view.findViewById(R.id.new_feedback_update_icon).getVisibility());
		assertEquals(View.VISIBLE, view.findViewById(R.id.new_update_icon_image).getVisibility());

		// Marks all of this child's notifications read. The counter should then hide as INVISIBLE,
		// while the attendance and feedback icons go GONE; the exact constants are pinned.
		Utility.updateReadCountForNotification(app, notifications.getAllUserSpecificNotification("1041"));
		put("1041_" + Constants.NEW_ABSENT_RECORDS, "false");
		put("1041_" + Constants.NEW_FEEDBACK_MSG, "false");
		put("1041_" + Constants.CALL_GALLERY_UPDATE, "false");
		view = dashboard().getView();
		assertEquals(View.INVISIBLE, view.findViewById(R.id.notification_unread_counter).getVisibility());
		assertEquals(View.GONE, view.findViewById(R.id.new_attendence_update_icon).getVisibility());
		assertEquals(View.GONE, view.findViewById(R.id.new_feedback_update_icon).getVisibility());
		assertEquals(View.INVISIBLE, view.findViewById(R.id.new_update_icon_image).getVisibility());
	}

	@Test
	public void galleryTileWithAPendingUpdateLogsInAgainAndSeedsTheYear() throws Exception {
		put("1041_" + Constants.CALL_GALLERY_UPDATE, "true");
		// With no current year stored, clicking the tile must fill it in. The test waits for the
		// update flag to turn "false" and then expects the default previous-year id.
		config.deleteRecord("1041_" + Constants.USER_CURRUNT_ACADEMIC_YEAR);
		dashboard().getView().findViewById(R.id.timetable_details_Layout).performClick();
		assertTrue(LoggedInChild.waitFor(() -> "false".equals(config.fetchRecordsByProprtyType("1041_" + Constants.CALL_GALLERY_UPDATE).getValue())));
		assertEquals(Constants.DEFAULT_PREVIOUS_ACADEMIC_YEAR_ID,
				config.fetchRecordsByProprtyType("1041_" + Constants.USER_CURRUNT_ACADEMIC_YEAR).getValue());
	}

	/** A fresh dashboard in Main's content frame, as Main shows it. */
	private Fragment dashboard() throws Exception {
		// The fragment shown before is kept so the wait can tell a new DashBoard apart from the
		// old one. displayScreen(-1) asks for the dashboard, and the wait also needs its view
		// created before the fragment is returned.
		final Fragment before = shown(main);
		main.displayScreen(-1);
		assertTrue(LoggedInChild.waitFor(() -> shown(main) instanceof DashBoard && shown(main) != before && shown(main).getView() != null));
		return shown(main);
	}


}
