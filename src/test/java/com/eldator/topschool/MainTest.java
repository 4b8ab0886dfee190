package com.eldator.topschool;

import static com.eldator.topschool.LoggedInChild.put;
import static com.eldator.topschool.LoggedInChild.shown;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eldator.constants.Constants;
import com.eldator.schoolserver.SchoolServer;
import com.eldator.topschool.articles.ArticleMainScreen;
import com.eldator.topschool.attendence.AttendanceList;
import com.eldator.topschool.configuration.ConfigHelper;
import com.eldator.topschool.configuration.StudentDBHelper;
import com.eldator.topschool.eventcalender.EventCalenderMainScreen;
import com.eldator.topschool.holiday.HolidayClass;
import com.eldator.topschool.menu.AboutUsClass;
import com.eldator.topschool.menu.AppHelp;
import com.eldator.topschool.menu.CreateNotes;
import com.eldator.topschool.menu.DashBoard;
import com.eldator.topschool.menu.FeesDetailScreen;
import com.eldator.topschool.menu.HelpTutorial;
import com.eldator.topschool.menu.LogInScreen;
import com.eldator.topschool.notification.NotificationDBHelper;
import com.eldator.topschool.notification.NotificationMainScreen;
import com.eldator.topschool.results.ExamResultMainScreen;
import com.eldator.topschool.settings.SettingsActivity;
import com.eldator.topschool.timetable.TimeTableclass;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

/** Main's jobs, started as LogInScreen starts it, against the school server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainTest {

	@Rule public SchoolServerRule server = new SchoolServerRule();

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Reads the same config rows the app writes, through the application context.
	 */
	private final ConfigHelper config = new ConfigHelper(app);

	/** Main for child 1041; with the update check already done unless asked for. */
	private Main startMain(boolean updateCheck) throws Exception {
		if (!updateCheck) {
			// Property and type are both "UPDATE_APP", so startMain's wait for that flag is met at
			// once.
			put("UPDATE_APP", "true", "UPDATE_APP");
		}
		return LoggedInChild.startMain("1041", "aarav.sharma");
	}

	@Test
	public void drawerItemsOpenTheirScreens() throws Exception {
		final Main main = startMain(false);
		ListView drawer = (ListView) main.findViewById(R.id.profile_listview);
		// There are fourteen drawer entries. The screens array below gives the expected class for
		// each in drawer order, with Logout at index 9.
		assertEquals(14, drawer.getAdapter().getCount());
		Class<?>[] screens = { NotificationMainScreen.class, CreateNotes.class, FeesDetailScreen.class, AttendanceList.class,
				HolidayClass.class, TimeTableclass.class, ExamResultMainScreen.class, EventCalenderMainScreen.class,
				SettingsActivity.class, null, AboutUsClass.class, HelpTutorial.class, AppHelp.class, ArticleMainScreen.class };
		for (int i = 0; i < screens.length; i++) {
			if (screens[i] == null) {
				continue; // Logout: its own test
			}
			// Returning to the dashboard before each click keeps the fragment check below
			// meaningful for every item.
			main.displayScreen(-1);
			shadowOf(app).clearNextStartedActivities();
			assertTrue(LoggedInChild.waitFor(() -> shown(main) instanceof DashBoard));
			drawer.performItemClick(null, i, i);
			// An item either starts an activity or replaces the dashboard fragment, and the wait
			// ends on whichever happens first.
			assertTrue("item " + i, LoggedInChild.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null || !(shown(main) instanceof DashBoard)));
			Intent started = shadowOf(app).peekNextStartedActivity();
			// For example, item 8 must start SettingsActivity, while an item shown in place must
			// leave a fragment of the listed class.
			assertEquals("item " + i, screens[i].getName(), started != null ? started.getComponent().getClassName() : shown(main).getClass().getName());
		}
		// displayScreen uses the drawer's indexes: 2 is fees, 10 is about and 11 is help, as the
		// checks that follow show.
		main.displayScreen(2);
		assertTrue(LoggedInChild.waitFor(() -> shown(main) instanceof FeesDetailScreen && shown(main).getView() != null));
		// The drawer's fees list shows the current year's four packages of the child.
		ListView fees = (ListView) shown(main).getView().findViewById(R.id.fees_display_list);
		// A ListView with footers returns a wrapping adapter whose count includes them, so they
		// are subtracted to leave the four fee rows.
		assertEquals(4, fees.getAdapter().getCount() - fees.getFooterViewsCount());

		main.displayScreen(10);
		assertTrue(LoggedInChild.waitFor(() -> shown(main) instanceof AboutUsClass && shown(main).getView() != null));
		assertEquals("TopSchool", ((TextView) main.findViewById(R.id.about_app_name)).getText().toString());
		assertEquals("Version 1.0", ((TextView) main.findViewById(R.id.about_app_version)).getText().toString());
		main.displayScreen(11);
		assertTrue(LoggedInChild.waitFor(() -> shown(main) instanceof HelpTutorial && shown(main).getView() != null));
		assertEquals(5, ((ViewPager) main.findViewById(R.id.help_pager)).getAdapter().getCount());
	}

	@Test
	public void profilePictureIsSavedAndShownAndLogoutRemovesTheChildsDataAndPictures() throws Exception {
		Main main = startMain(false);
		File pictures = new File(Environment.getExternalStorageDirectory(), "Topschool_Images");
		// The child's picture (96 px on the server) is fetched, saved and shown in the drawer and action bar.
		File profilePic = new File(pictures, "aarav.sharma Profile Pic/Student_Profile_Pic-.jpeg");
		// The picture is fetched in the background, so the test waits until the file exists.
		assertTrue(LoggedInChild.waitFor(() -> profilePic.exists()));
		for (int id : new int[] { R.id.student_profile_pic, R.id.actionbar_profile_pic }) {
			assertEquals(96, ((BitmapDrawable) ((ImageView) main.findViewById(id)).getDrawable()).getBitmap().getWidth());
		}
		// Creates empty files in this child's icon and gallery folders and in another account's
		// folder. The final asserts expect logout to remove the first two and keep the third.
		File icon = touch(new File(pictures, "aarav.sharma School Icon/school-greenfield.jpeg"));
		File gallery = touch(new File(pictures, "aarav.sharma Images/topschool-campus_01.jpeg"));
		File sister = touch(new File(pictures, "diya.sharma Images/topschool-campus_01.jpeg"));
		// Notifications exist before logout, so the zero count afterwards shows that logout
		// removed them.
		assertTrue(new NotificationDBHelper(app).getAllUserSpecificNotification("1041").size() > 0);

		((ListView) main.findViewById(R.id.profile_listview)).performItemClick(null, 9, 9);
		// Item 9, Logout, opens a confirmation dialog instead of a screen.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Log Out", shadowOf(dialog).getTitle().toString());
		CheckBox deleteMedia = (CheckBox) dialog.findViewById(R.id.delet_media);
		assertEquals("Delete Media From Phone", deleteMedia.getText().toString());
		// Checking this box asks logout to delete this account's pictures as well.
		deleteMedia.setChecked(true);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		// The wait ends on the success toast; only then are the login screen start and the stored
		// data checked.
		assertTrue(LoggedInChild.waitFor(() -> "User Log out Sucessfully".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(LogInScreen.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertTrue(main.isFinishing());
		assertNull(config.fetchRecordsByProperty("aarav.sharma").getValue());
		// The other account's row, whose property and value are both its user name, survives.
		assertEquals("diya.sharma", config.fetchRecordsByProperty("diya.sharma").getValue());
		assertNull(new StudentDBHelper(app).fetchRecordByUserId("1041"));
		assertEquals(0, new NotificationDBHelper(app).getAllUserSpecificNotification("1041").size());
		assertEquals("false", config.fetchRecordsByProprtyType(Constants.DISPLAY_OTP_SCREEN).getValue());
		assertFalse(icon.exists());
		assertFalse(gallery.exists());
		assertFalse(profilePic.exists());
		assertTrue(sister.exists());
	}

	@Test
	public void backClosesTheDrawerThenTwoPressesOfferSwitchUser() throws Exception {
		Main main = startMain(false);
		DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
		View panel = main.findViewById(R.id.drawerll);
		// Robolectric draws no frames: computeScroll moves the drawer as each frame would.
		main.findViewById(R.id.custom_drawer_btn).performClick();
		assertTrue(LoggedInChild.waitFor(() -> { drawer.computeScroll(); return drawer.isDrawerOpen(panel); }));
		// While the drawer is open, back only closes it and shows no toast.
		main.onBackPressed();
		assertTrue(LoggedInChild.waitFor(() -> { drawer.computeScroll(); return !drawer.isDrawerOpen(panel); }));
		assertNull(ShadowToast.getTextOfLatestToast());

		main.onBackPressed();
		// With the drawer closed, the first back only shows a warning.
		assertEquals("Press BACK again for Exit", ShadowToast.getTextOfLatestToast());
		main.onBackPressed();
		// A second back within the window offers Switch User, because a second account is stored
		// here; the next test removes that account.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Switch User", shadowOf(dialog).getTitle().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs pending main-thread work so the login screen start is recorded before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(LogInScreen.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertTrue(main.isFinishing());
	}

	@Test
	public void doubleBackExitsWithOneAccountOnlyWithinTwoSeconds() throws Exception {
		Main main = startMain(false);
		// Leaves only one account, so a timely second back exits instead of offering a switch.
		config.deleteRecord("diya.sharma");
		main.onBackPressed();
		// 2100 ms passes the two-second window, so the next back counts as a first press again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		main.onBackPressed();
		assertFalse(main.isFinishing());
		main.onBackPressed();
		assertTrue(main.isFinishing());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void storeVersionOtherThanTheAppsShowsUpdateIsAvailable() throws Exception {
		startMain(true);
		assertTrue(LoggedInChild.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "Update Is Available".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()))));
		assertEquals("true", config.fetchRecordsByProprtyType("UPDATE_APP").getValue());
	}

	@Test
	public void storePageWithoutAVersionEndsTheCheckWithoutADialog() throws Exception {
		// With this call the store page names no version; the check still ends and writes the
		// flag, without a dialog.
		SchoolServer.dropStoreVersion();
		startMain(true);
		assertEquals("true", config.fetchRecordsByProprtyType("UPDATE_APP").getValue());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void compareVersionsTellsAnyDifferenceInTheCommonParts() {
		// The first parts, 2 and 1, differ, so the result is 1.
		assertEquals(1, Main.compareVersions("2.1.0", "1.0"));
		// Parts compare as numbers, so 10 beats 9 even though "10" sorts before "9" as text.
		assertEquals(1, Main.compareVersions("1.10", "1.9"));
		assertEquals(0, Main.compareVersions("1.0", "1.0"));
		// Only the common parts count: the extra ".3" has nothing to compare against, so the
		// result is 0.
		assertEquals(0, Main.compareVersions("1.0.3", "1.0"));
	}


	private static File touch(File file) throws Exception {
		// Creates any missing folders first; an existing file is left as it is.
		file.getParentFile().mkdirs();
		file.createNewFile();
		return file;
	}

}
