/*
 * Shows the stored student-specific messages in a list and reloads them when the user pulls to
 * refresh. onCreateView reads the messages of type Constants.MENU_MESSAGES with flag "0" for the
 * user through NotificationDBHelper, wraps them in a NotificationListAdapter and sets the
 * announcement counter on the application context to 1. The swipe listener looks up the school id
 * and starts syncNotifications, which calls the web service on a background thread. Back on the
 * main thread, the task stops the spinner, reads the database again and rebuilds the adapter. The
 * task works directly on this fragment's fields, so it relies on them having been set in
 * onCreateView.
 */
package com.eldator.topschool.notification;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.eldator.constants.Constants;
import com.eldator.services.WebServiceComunicator;
import com.eldator.topschool.R;
import com.eldator.topschool.context.TopSchoolAppContext;
import com.eldator.topschool.listadapter.NotificationListAdapter;
import com.eldator.utility.Utility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class NotificationStudentMsgScreen extends Fragment {

	ListView notificationList;
	String userId;
	String schoolId;
	NotificationListAdapter listAdapter;
	final String destination = "/sdcard/Topschool_Docs";
	ProgressDialog fileDialog = null;
	String getDynamicURl;
	NotificationDBHelper notificationHelper;
	ArrayList<NotificationBean> notificationDetails;
	AlertDialog dialog;
	SwipeRefreshLayout swipeRefresh;
	TextView titletext;
	WebServiceComunicator webServiceComm;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.all_notification_layout, null);
		notificationList = (ListView) view
				.findViewById(R.id.all_notification_display);
		titletext = (TextView) view
				.findViewById(R.id.notificaiton_title_text);
		swipeRefresh = (SwipeRefreshLayout) view
				.findViewById(R.id.notification_swipe);

		// The arguments must hold "USER_ID", as ViewPagerNotificationAdapter sets them; with no
		// arguments this call throws a NullPointerException.
		userId = getArguments().getString("USER_ID");
		notificationbean = new NotificationBean();
		notificationHelper = new NotificationDBHelper(getActivity());
		notificationDetails = new ArrayList<NotificationBean>();
		// This URL is built once per view and handed to every adapter made here and in the refresh
		// task.
		getDynamicURl = Utility.createDynamicURL(getActivity(), userId);

		// The helper's result replaces the empty list made above and may be null, which is why the
		// check below tests for null.
		notificationDetails = notificationHelper
				.getAllTypeSpecificNotification(Constants.MENU_MESSAGES, "0",
						userId);
		((TopSchoolAppContext) getActivity().getApplicationContext())
		.setCountAnnValue(1);
		// Both branches set the same title and adapter; the only difference is the toast shown
		// when there is nothing to list.
		if (notificationDetails != null && notificationDetails.size() != 0) {
			titletext.setText("Student Specific");
			listAdapter = new NotificationListAdapter(getActivity(),
					notificationDetails, getDynamicURl, userId);
			notificationList.setAdapter(listAdapter);
			listAdapter.notifyDataSetChanged();
		} else {
			titletext.setText("Student Specific");
			listAdapter = new NotificationListAdapter(getActivity(),
					notificationDetails, getDynamicURl, userId);
			notificationList.setAdapter(listAdapter);
			listAdapter.notifyDataSetChanged();
			Toast.makeText(getActivity(), "There are no messages to display",
					Toast.LENGTH_SHORT).show();
		}
		swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// The school id is looked up again on each refresh instead of being kept from an
				// earlier one.
				schoolId = Utility.getSchoolIdDetails(getActivity(), userId);
				// Each pull starts a new task instance, because an AsyncTask can be executed only
				// once.
				new syncNotifications(userId,schoolId, getActivity()).execute();
			}
		});

		return view;

	}
	ArrayList<NotificationBean> notification;
	NotificationBean notificationbean;
	/**
	 * An inner, non-static class, so it can reach the fragment's swipeRefresh, notificationHelper,
	 * notificationList and listAdapter.
	 */
	public class syncNotifications extends AsyncTask<String, Void, String> {
		ProgressDialog dialog;
		WebServiceComunicator webServiceComunicator;
		Context mContext;
		ArrayList<NotificationBean> notificationlist;
		String notificationdate;
		String userId;
		String schoolID;

		public syncNotifications(String userId,String schoolID,Context context) {
			this.mContext = context;
			this.userId = userId;
			this.schoolID = schoolID;

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Created on the main thread before the background work starts, using the context
			// passed to the constructor.
			webServiceComunicator = new WebServiceComunicator(mContext);

		}

		@Override
		protected String doInBackground(String... params) {
			// Runs off the main thread. The return value is null, so onPostExecute gets null, and
			// the list shown comes from the database read that follows.
			notificationlist = webServiceComunicator.getAllNotificationsFromGcm(
					userId, schoolID);
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The refresh indicator is stopped before the activity check, so it is cleared whether
			// or not the list is rebuilt.
			swipeRefresh.setRefreshing(false);
			// The screen was left while the fetch ran: there is no list to fill.
			if (getActivity() == null) {
				return;
			}
			
			notificationDetails = notificationHelper
					.getAllTypeSpecificNotification(Constants.MENU_MESSAGES, "0",
							userId);
			listAdapter = new NotificationListAdapter(getActivity(),
					notificationDetails, getDynamicURl, userId);
			notificationList.setAdapter(listAdapter);
			listAdapter.notifyDataSetChanged();
			// Sorts in place the same list object the new adapter holds.
			Collections.sort(notificationDetails,
					new MyIntComparable());
		}
	}

	/** Orders notifications by id, newest first. */
	public class MyIntComparable implements Comparator<NotificationBean> {

		@Override
		public int compare(NotificationBean notificationValue,
				NotificationBean newNotificationValue) {
			Integer firstValue = notificationValue.getNotificationId();
			Integer secondValue = newNotificationValue.getNotificationId();
			// The arguments are reversed to get a descending order: for ids 3 and 7, compare(3, 7)
			// returns 7.compareTo(3), which is positive, so 7 comes before 3.
			return secondValue.compareTo(firstValue);
		}
	}

}
