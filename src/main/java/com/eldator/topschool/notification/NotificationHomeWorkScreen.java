/*
 * Shows homework notifications for one user in a swipe-to-refresh list. onCreateView loads rows of
 * both homework types from NotificationDBHelper, sorts them by descending id with MyIntComparable
 * and binds them to a NotificationListAdapter together with a per-user URL. A swipe starts
 * syncNotifications, which calls the web service off the main thread and then rebuilds the adapter
 * from the database. The fragment expects a USER_ID string in its arguments.
 */
package com.eldator.topschool.notification;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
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

public class NotificationHomeWorkScreen extends Fragment {
	ListView notificationList;
	NotificationListAdapter listAdapter;
	TextView titletext;
	String getDynamicURl;
	NotificationBean notificationbean;
	ArrayList<NotificationBean> notificationDetails;
	SwipeRefreshLayout swipeRefresh;
	String userId;
	NotificationDBHelper notificationHelper;
	String schoolId;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view=inflater.inflate(R.layout.all_notification_layout, null);
		notificationList=(ListView)view.findViewById(R.id.all_notification_display);
		titletext=(TextView)view.findViewById(R.id.notificaiton_title_text);
		swipeRefresh=(SwipeRefreshLayout)view.findViewById(R.id.notification_swipe);
		// Arguments must carry USER_ID; without a Bundle, getArguments() returns null and this
		// line throws.
		userId = getArguments().getString("USER_ID");
		notificationbean=new NotificationBean();
		notificationHelper=new NotificationDBHelper(getActivity());
		notificationDetails=new ArrayList<NotificationBean>();
		getDynamicURl = Utility.createDynamicURL(
				getActivity(), userId);
		// Both homework type constants are passed, so one list holds both kinds of homework rows
		// for this user.
		notificationDetails=notificationHelper.getAllTypeSpecificNotification(Constants.MENU_HOMEWORK,Constants.TEACHERS_HOMEWORK,userId);
		((TopSchoolAppContext)getActivity().getApplicationContext()).setCountAnnValue(1);
		Collections.sort(notificationDetails,new MyIntComparable());
		// Both branches bind the same kind of adapter; the empty case also shows a toast so the
		// blank list is explained.
		if(notificationDetails==null||notificationDetails.size()==0){
			titletext.setText("Home Work");
			listAdapter =new NotificationListAdapter(getActivity(), notificationDetails, getDynamicURl,userId);
			notificationList.setAdapter(listAdapter);
			listAdapter.notifyDataSetChanged();
			Toast.makeText(getActivity(), "There are no messages to display", Toast.LENGTH_SHORT).show();
		}else{
			titletext.setText("Home Work");
			listAdapter =new NotificationListAdapter(getActivity(), notificationDetails, getDynamicURl,userId);
			notificationList.setAdapter(listAdapter);
			listAdapter.notifyDataSetChanged();
		}
		swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// The school id is looked up again on each refresh, then passed with the user id
				// to the background task.
				schoolId=Utility.getSchoolIdDetails(getActivity(), userId);
				new syncNotifications(userId,schoolId,getActivity()).execute();
			}
		});
		return view;
	}
	/**
	 * Does the network call in doInBackground and touches views only in onPostExecute, which runs
	 * on the main thread.
	 */
	public class syncNotifications extends AsyncTask<String, Void, String>{
		WebServiceComunicator webServiceComunicator;
		Context mContext;
		String userId;
		String schoolID;
		ProgressDialog dialog;
		ArrayList<NotificationBean>notificationlist;
		String notificationdate;
		
		public syncNotifications(String userId,String schoolID, Context mContext){
			this.mContext=mContext;
			this.userId=userId;
			this.schoolID=schoolID;
		
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The communicator is created in onPreExecute, on the main thread, so it exists before
			// doInBackground uses it.
			webServiceComunicator=new WebServiceComunicator(mContext);
		}
		@Override
		protected String doInBackground(String... params) {
			// The returned list is stored on the task; doInBackground returns null, so
			// onPostExecute receives no result value.
			notificationlist=webServiceComunicator.getAllNotificationsFromGcm(userId,schoolID);
			return null;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Stops the refresh spinner first, so it clears even when the fragment has already
			// been detached.
			swipeRefresh.setRefreshing(false);
			// The screen was left while the fetch ran: there is no list to fill.
			if (getActivity() == null) {
				return;
			}
			notificationDetails=new ArrayList<NotificationBean>();
			// Re-reads the same two homework types from the database after the sync and builds a
			// new adapter around them.
			notificationDetails=notificationHelper.getAllTypeSpecificNotification(Constants.MENU_HOMEWORK,Constants.TEACHERS_HOMEWORK,userId);
			listAdapter =new NotificationListAdapter(getActivity(), notificationDetails, getDynamicURl,userId);
			notificationList.setAdapter(listAdapter);
			listAdapter.notifyDataSetChanged();
			Collections.sort(notificationDetails,new MyIntComparable());
		}	
	}
	/**
	 * Orders by notification id descending: ids 3, 7, 5 become 7, 5, 3. Integer.compareTo is used
	 * rather than subtraction, so ids far apart cannot overflow the result.
	 */
	public class MyIntComparable implements Comparator<NotificationBean>{
		@Override
		public int compare(NotificationBean o1, NotificationBean o2) {
			Integer firstValue = o1.getNotificationId();
			Integer secondValue = o2.getNotificationId();
			return secondValue.compareTo(firstValue);
		}
	}
}
