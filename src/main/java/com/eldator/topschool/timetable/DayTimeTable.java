/*
 * Shows one day's periods for one user as a list, with a banner ad below. The DAY_KEY and USER_ID
 * arguments are stored in onCreateView, which then calls showTimeTableForDay. That method reads
 * the rows through TimeTableDbHelper and hands them to a TimetableListAdapter. The ad view is
 * paused, resumed and destroyed along with the fragment.
 */
package com.eldator.topschool.timetable;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.eldator.topschool.R;
import com.eldator.utility.Utility;

import java.util.ArrayList;
import java.util.HashMap;

public class DayTimeTable extends Fragment {
	ListView timeTableListview;
	HashMap<String, HashMap<String, ArrayList<TimetableBean>>> userSpecificTimeTable;
	HashMap<String, ArrayList<TimetableBean>> timetablehashMap = null;
	TextView titleText;
	TimeTableDbHelper timeTableHelper;
	ArrayList<TimetableBean> timeTableList;
	TimetableListAdapter adapter;
	String dayKey;
	String userId;
	RelativeLayout timetableLayout;
	private AdView mAdView;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		View rootView = inflater.inflate(R.layout.day_timetable_layout, null);

		timeTableListview = (ListView) rootView
				.findViewById(R.id.timetable_display_view);
		timetableLayout = (RelativeLayout) rootView
				.findViewById(R.id.day_timetable_display_layout);
		mAdView = (AdView) rootView.findViewById(R.id.adView);

		// The ad is requested only when the stored status string is exactly "false"; any other
		// value hides the ad view so it takes no space.
		if (Utility.getAdsDisplayStatus(getActivity()).equals("false")) {
			// Create an ad request.
			AdRequest adRequest = new AdRequest.Builder().build();
			// Start loading the ad in the background.
			mAdView.loadAd(adRequest);
		} else {
			mAdView.setVisibility(View.GONE);
		}

		// The helper must exist before showTimeTableForDay runs below, because that method queries
		// through it.
		timeTableHelper = new TimeTableDbHelper(getActivity());

		try {
			Bundle bundle = getArguments();

			if (bundle != null) {

				dayKey = bundle.getString("DAY_KEY");
				userId = bundle.getString("USER_ID");

				// userId has to be assigned above first, because showTimeTableForDay reads the field
				// rather than taking it as a parameter.
				showTimeTableForDay(dayKey);

			}
		} catch (Exception e) {
			// A failure while reading arguments or loading rows is only printed; the view is still
			// returned, possibly with no adapter set on the list.
			e.printStackTrace();
		}

		return rootView;

	}
	
	@Override
	public void onResume() {
		if (mAdView != null) {
			mAdView.resume();
		}
		super.onResume();
	}

	@Override
	public void onPause() {
		if (mAdView != null) {
			mAdView.pause();
		}
		super.onPause();
	}

	@Override
	public void onDestroy() {
		if (mAdView != null) {
			mAdView.destroy();
		}
		super.onDestroy();
	}

	/**
	 * Only keys "1" to "6" are looked up, each with the same call; any other key, null included,
	 * keeps the empty list, so the list shows no rows.
	 */
	public void showTimeTableForDay(String dayKey) {
		timeTableList = new ArrayList<TimetableBean>();

		if ("1".equals(dayKey)) {

			timeTableList = timeTableHelper.fetchTimeTableDetailsForDay(userId,
					dayKey);

		} else if ("2".equals(dayKey)) {

			timeTableList = timeTableHelper.fetchTimeTableDetailsForDay(userId,
					dayKey);
		} else if ("3".equals(dayKey)) {

			timeTableList = timeTableHelper.fetchTimeTableDetailsForDay(userId,
					dayKey);
		} else if ("4".equals(dayKey)) {

			timeTableList = timeTableHelper.fetchTimeTableDetailsForDay(userId,
					dayKey);
		} else if ("5".equals(dayKey)) {
			timeTableList = timeTableHelper.fetchTimeTableDetailsForDay(userId,
					dayKey);
		} else if ("6".equals(dayKey)) {

			timeTableList = timeTableHelper.fetchTimeTableDetailsForDay(userId,
					dayKey);
		}
		// A new adapter is built on every call, so calling this again with another key replaces
		// the day on display.
		adapter = new TimetableListAdapter(getActivity(), timeTableList);
		timeTableListview.setAdapter(adapter);

	}

}
