/*
 * Reads the user's notifications from NotificationDBHelper, sorts them by id with the highest
 * first, and passes the list and a base URL from Utility.createDynamicURL to
 * NotificationListAdapter, which uses that URL for attachments that are not S3 links. The list is
 * fetched once, when the view is created. The adapter is set even when the list is empty, and a
 * toast then says there is nothing to show.
 */
package com.eldator.topschool.menu;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.eldator.topschool.R;
import com.eldator.topschool.listadapter.NotificationListAdapter;
import com.eldator.topschool.notification.NotificationBean;
import com.eldator.topschool.notification.NotificationDBHelper;
import com.eldator.utility.Utility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Shows every stored notification of the user, of all types, newest first. Opened in Main's
 * frame by the dashboard when Main was started from a push message. Expects "USER_ID".
 */
public class AllNotificationClass extends Fragment {

	ListView notificationList;
	TextView titletext;
	NotificationListAdapter listAdapter;
	ArrayList<NotificationBean> notificationDetails;
	String userId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.all_notification_layout, null);
		notificationList = (ListView) view.findViewById(R.id.all_notification_display);
		titletext = (TextView) view.findViewById(R.id.notificaiton_title_text);
		// This list is read from the local table only, so pulling to refresh is off.
		((SwipeRefreshLayout) view.findViewById(R.id.notification_swipe)).setEnabled(false);
		// Needs arguments carrying USER_ID; without them getArguments() is null and this line
		// throws.
		userId = getArguments().getString("USER_ID");

		NotificationDBHelper notificationHelper = new NotificationDBHelper(getActivity());
		notificationDetails = notificationHelper.getAllUserSpecificNotification(userId);
		// Highest id first, taken as newest; ids 12, 40, 7 end up as 40, 12, 7. Comparing boxed
		// Integers avoids the overflow that subtracting ids could cause.
		Collections.sort(notificationDetails, new Comparator<NotificationBean>() {
			@Override
			public int compare(NotificationBean o1, NotificationBean o2) {
				Integer firstValue = o1.getNotificationId();
				Integer secondValue = o2.getNotificationId();
				return secondValue.compareTo(firstValue);
			}
		});
		titletext.setText("All Notifications");
		listAdapter = new NotificationListAdapter(getActivity(), notificationDetails,
				Utility.createDynamicURL(getActivity(), userId), userId);
		notificationList.setAdapter(listAdapter);
		// The adapter is already set, so an empty list just shows no rows; the toast only tells
		// the user why.
		if (notificationDetails.size() == 0) {
			Toast.makeText(getActivity(), "There are no messages to display", Toast.LENGTH_SHORT).show();
		}
		return view;
	}
}
