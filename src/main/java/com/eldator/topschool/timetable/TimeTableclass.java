/*
 * Hosts the time table screen for one user: a custom action bar and a ViewPager whose pages come
 * from ViewPagerTimeTableAdapter, opened on today's tab. The user id from the launching intent is
 * shared by the config entry, the pager adapter, the cached school icon and the sync task. The
 * sync menu item runs syncTimeTableDetails, which shows a spinner, calls the web service off the
 * main thread, then rebuilds the pager.
 */
package com.eldator.topschool.timetable;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldator.constants.Constants;
import com.eldator.services.WebServiceComunicator;
import com.eldator.topschool.R;
import com.eldator.topschool.configuration.ConfigBean;
import com.eldator.topschool.configuration.ConfigHelper;
import com.eldator.topschool.context.TopSchoolAppContext;
import com.eldator.utility.Utility;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class TimeTableclass extends AppCompatActivity {

	ViewPager viewPager;
	int currentDayOfWeek;
	TextView actioBarSchoolName;
	ImageButton drawerBtn;
	ConfigHelper configHelper;
	String userId = "";
	ImageView actionBarProfilePic, actionBarSchoolLogo;
	/**
	 * Holds the current sync's spinner weakly, so onDestroy can dismiss it without this activity
	 * keeping the dialog alive.
	 */
	WeakReference dialogRefrence;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.time_table_layout);
		setTitle("Time Table");

		ViewGroup actionBarLayout = (ViewGroup) getLayoutInflater().inflate(
				R.layout.custom_actionbar_layout, null);
		ActionBar customActionBar = getSupportActionBar();

		customActionBar.setDisplayShowHomeEnabled(false);
		customActionBar.setDisplayUseLogoEnabled(false);
		customActionBar.setDisplayShowCustomEnabled(true);
		customActionBar.setCustomView(actionBarLayout);
		customActionBar.setDisplayShowTitleEnabled(false);
		customActionBar.setIcon(new ColorDrawable(getResources().getColor(
				android.R.color.transparent)));
		customActionBar.setBackgroundDrawable(new ColorDrawable(Color
				.parseColor(Constants.ACTIONBAR_BACKGROUND)));

		actionBarProfilePic = (ImageView) findViewById(R.id.actionbar_profile_pic);
		actionBarSchoolLogo = (ImageView) findViewById(R.id.actiobar_school_icon);
		actioBarSchoolName = (TextView) findViewById(R.id.actionbar_school_name_text);
		drawerBtn = (ImageButton) findViewById(R.id.custom_drawer_btn);
		drawerBtn.setVisibility(View.GONE);
		actionBarProfilePic.setVisibility(View.GONE);

		Intent intent = getIntent();
		if (intent != null) {
			// If the extra is missing, userId becomes null, and the config key below is built from
			// the text "null".
			userId = intent.getStringExtra("USER_ID");
		}

		actioBarSchoolName.setText("Time Table");

		viewPager = (ViewPager) findViewById(R.id.pager);
		PagerTabStrip pagerTabStrip = (PagerTabStrip) findViewById(R.id.timetable_page_strip);
		Calendar cal = Calendar.getInstance();
		currentDayOfWeek = cal.get(Calendar.DAY_OF_WEEK);

		ConfigBean configBean = new ConfigBean();
		configHelper = new ConfigHelper(this);

		// Writes "false" under a key made of the user id and the update constant, used as both
		// property and property type; for user id 42 both read "42_" followed by the constant.
		configBean.setProperty(userId + "_"
				+ Constants.CALL_TIMETABLE_UPDATE);
		configBean.setValue("false");
		configBean.setPropertyType(userId + "_"
				+ Constants.CALL_TIMETABLE_UPDATE);
		configHelper.addConfiguration(configBean);

		viewPager.setAdapter(new ViewPagerTimeTableAdapter(
				getSupportFragmentManager(), userId));

		// Calendar numbers days from Sunday as 1 to Saturday as 7; the helper turns that value
		// into the pager's tab index.
		int tabPosition = Utility.getCalenderDayOfWeek(currentDayOfWeek);
		viewPager.setCurrentItem(tabPosition);

		String userName = Utility.getUserNameFromUserid(
				getApplicationContext(), userId);

		String directoryName = userName + " School Icon";

		ArrayList<Bitmap> bitmapsList;
		bitmapsList = Utility.getFromSdcard(directoryName, userId);

		if (bitmapsList != null && bitmapsList.size() != 0) {

			actionBarSchoolLogo.setImageBitmap(bitmapsList.get(0));

			// The first stored icon is cached in the application object, keyed by user id; an
			// entry already present is kept, and a missing map is replaced by a new one holding
			// just this icon.
			HashMap<String, Bitmap> schooliconHashMap = ((TopSchoolAppContext) getApplicationContext()
					.getApplicationContext())
					.getUserSpecificSchoolIconDetails();

			if (schooliconHashMap != null) {

				if (schooliconHashMap.get(userId) == null) {
					schooliconHashMap.put(userId, bitmapsList.get(0));

					((TopSchoolAppContext) getApplicationContext()
							.getApplicationContext())
							.setUserSpecificSchoolIconDetails(schooliconHashMap);

				}

			} else {

				HashMap<String, Bitmap> schoolIconHashMap = new HashMap<String, Bitmap>();
				schoolIconHashMap.put(userId, bitmapsList.get(0));

				((TopSchoolAppContext) getApplicationContext()
						.getApplicationContext())
						.setUserSpecificSchoolIconDetails(schoolIconHashMap);

			}

		}

		try {

			ArrayList<Bitmap> profilePicsList;
			String profilePicName = userName + " Profile Pic";
			profilePicsList = Utility.getFromSdcard(profilePicName,
					userName);
			if (profilePicsList != null && profilePicsList.size() != 0) {

				actionBarProfilePic.setImageBitmap(profilePicsList.get(0));

			} else {

				// Falls back to the school icon; if that list is null or empty as well, the
				// exception is caught below and the picture stays unset, though it is hidden
				// anyway.
				actionBarProfilePic.setImageBitmap(bitmapsList.get(0));

			}

		} catch (Exception exception) {

			exception.printStackTrace();

		}
	}

	@Override
	protected void onDestroy() {
		// A sync still running loses its screen: its spinner goes with it.
		ProgressDialog dialog = dialogRefrence == null ? null : (ProgressDialog) dialogRefrence.get();
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);

		// Of the main menu resource, the sync item is made visible and the fee payment item
		// hidden.
		menu.findItem(R.id.sync_images).setVisible(true);
		menu.findItem(R.id.pay_fees_online).setVisible(false);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		if (item.getItemId() == R.id.sync_images) {

			// The school id is looked up for this user before the task starts; each tap starts a
			// new task.
			new syncTimeTableDetails(
					Utility.getSchoolIdDetails(this, userId), userId)
					.execute();

		}

		return super.onOptionsItemSelected(item);
	}

	public class syncTimeTableDetails extends AsyncTask<Void, String, Void> {

		ProgressDialog dialog;
		String schoolId;
		String userId;
		WebServiceComunicator webServiceComunicator;

		public syncTimeTableDetails(String schoolId, String userId) {

			this.schoolId = schoolId;
			this.userId = userId;

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = new ProgressDialog(TimeTableclass.this);
			dialogRefrence = new WeakReference(dialog);
			dialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

			dialog.show();
			// Neither back nor an outside touch cancels it, so the spinner stays until
			// onPostExecute or onDestroy dismisses it.
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setContentView(R.layout.dialog_spinner_layout);
			ImageView closeButton = (ImageView) dialog
					.findViewById(R.id.close_button);
			closeButton.setClickable(true);

			webServiceComunicator = new WebServiceComunicator(
					TimeTableclass.this);
		}

		@Override
		protected Void doInBackground(Void... params) {

			// Runs on a background thread and returns nothing, so the pages see new data only once
			// they are rebuilt in onPostExecute.
			webServiceComunicator.getTimeTableDetails(userId, schoolId);

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// The dialog may already be gone if onDestroy dismissed it.
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			// The screen was closed while the sync ran: the periods are stored, nothing to show.
			if (getSupportFragmentManager().isDestroyed()) {
				return;
			}

			// A new adapter makes the pager create fresh pages, which query their rows again; the
			// tab is then set back to the day captured in onCreate.
			viewPager.setAdapter(new ViewPagerTimeTableAdapter(
					getSupportFragmentManager(), userId));

			int tabPosition = Utility.getCalenderDayOfWeek(currentDayOfWeek);
			viewPager.setCurrentItem(tabPosition);

		}

	}

}
