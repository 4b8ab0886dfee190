/*
 * Shows the user's announcements in a list with swipe-to-refresh and an optional banner ad. On
 * creation it reads matching rows from the local notifications table through NotificationDBHelper,
 * sorts them by descending id and binds them to a NotificationListAdapter. A swipe starts a
 * syncNotifications task, which calls the web service off the main thread and then rereads the
 * table to rebuild the list. The ad view follows the fragment's resume, pause and destroy
 * callbacks.
 */
package com.eldator.topschool.notification;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.eldator.constants.Constants;
import com.eldator.services.WebServiceComunicator;
import com.eldator.topschool.R;
import com.eldator.topschool.context.TopSchoolAppContext;
import com.eldator.topschool.listadapter.NotificationListAdapter;
import com.eldator.utility.Utility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class NotificationAnnouncmentScreeen extends Fragment {

    ListView notificationList;
    TextView titletext;
    ArrayList<NotificationBean> notificationDetails;
    NotificationBean notificationbean;
    NotificationListAdapter listAdapter;
    NotificationDBHelper notificationHelper;
    SwipeRefreshLayout swipeRefresh;
    String userId,schoolId,getDynamicURl;
    private AdView mAdView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.all_notification_layout, null);
        notificationList = (ListView) view.findViewById(R.id.all_notification_display);
        titletext=(TextView)view.findViewById(R.id.notificaiton_title_text);
        swipeRefresh=(SwipeRefreshLayout)view.findViewById(R.id.notification_swipe);
        mAdView = (AdView)view.findViewById(R.id.adView);
        // Ads load only when the stored display status is the string "false"; any other value
        // hides the view.
        if(Utility.getAdsDisplayStatus(getActivity()).equals("false")) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }
        else
        {
            mAdView.setVisibility(View.GONE);
        }
        // Requires arguments with a USER_ID entry; that id keys every query and the refresh.
        userId = getArguments().getString("USER_ID");

        notificationbean=new NotificationBean();
        notificationHelper = new NotificationDBHelper(getActivity());
        notificationDetails=new ArrayList<>();

        getDynamicURl= Utility.createDynamicURL(getActivity(),userId);
        // Announcements are this user's rows of type MENU_ANNOUNCEMENTS or "0".
        notificationDetails=notificationHelper.getAllTypeSpecificNotification(Constants.MENU_ANNOUNCEMENTS, "0", userId);
        ((TopSchoolAppContext)getActivity().getApplicationContext()).setCountAnnValue(1);

        //sort
        Collections.sort(notificationDetails, new MyIntComparable());
        // Both branches bind a new adapter, so an empty result still replaces any earlier list;
        // only the empty case adds a toast.
        if( notificationDetails!=null && notificationDetails.size()!=0 ){
            titletext.setText("Announcements");
            listAdapter=new NotificationListAdapter(getActivity(),notificationDetails,getDynamicURl,userId);
            notificationList.setAdapter(listAdapter);
            listAdapter.notifyDataSetChanged();
        }
        else
        {
            titletext.setText("Announcements");
            listAdapter=new NotificationListAdapter(getActivity(),notificationDetails,getDynamicURl,userId);
            notificationList.setAdapter(listAdapter);
            listAdapter.notifyDataSetChanged();
            Toast.makeText(getActivity(),"There are no messages to display",Toast.LENGTH_SHORT).show();
        }

        //SWIPE REFRESH FOR NOTIFICATIONS
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The school id is read at swipe time, so a change made after the view was created
                // is picked up.
                schoolId= Utility.getSchoolIdDetails(getActivity(), userId);
                new syncNotifications(userId,schoolId,getActivity()).execute();
            }
        });

        return view;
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
    private void refreshContent()
    {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeRefresh.setRefreshing(false);
            }
        }, 1000);
    }

    /**
     * Orders beans by descending notification id by comparing the right bean to the left, so ids
     * 3, 9, 5 sort to 9, 5, 3. Comparing boxed Integers avoids the overflow that subtracting ids
     * could cause.
     */
    public class MyIntComparable implements Comparator<NotificationBean> {
        @Override
        public int compare(NotificationBean lhs, NotificationBean rhs) {
            Integer i1 = lhs.getNotificationId();
            Integer i2 = rhs.getNotificationId();
            return i2.compareTo(i1);
        }
    }

    /**
     * Runs the refresh in three steps. onPreExecute builds the web service client on the main
     * thread, doInBackground fetches for the user and school, and onPostExecute rebuilds the list
     * from the local table. The String result carries nothing, since doInBackground returns null.
     */
    public class syncNotifications extends AsyncTask<String, Void, String> {


        ProgressDialog dialog;
        WebServiceComunicator webServiceComunicator;
        String userId, schoolID;
        String notificationdate;
        Context mContext;
        ArrayList<NotificationBean> notificationlist;

        ArrayList<NotificationBean>updatedList;

        public syncNotifications(String userId,String schoolID,Context context) {
            this.mContext = context;
            this.userId = userId;
            this.schoolID = schoolID;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            webServiceComunicator = new WebServiceComunicator(mContext);
        }

        @Override
        protected String doInBackground(String... params) {

            // The fetched list is kept in notificationlist; the screen is refilled from the table,
            // not from this list.
            notificationlist = webServiceComunicator.getAllNotificationsFromGcm(userId,schoolID);
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The spinner is stopped before the activity check, so it stops even when the rest is
            // skipped.
            swipeRefresh.setRefreshing(false);
            // The screen was left while the fetch ran: there is no list to fill.
            if (getActivity() == null) {
                return;
            }

            // Rereads and re-sorts exactly as onCreateView does, then binds a new adapter in place
            // of the old one.
            notificationDetails=notificationHelper.getAllTypeSpecificNotification(Constants.MENU_ANNOUNCEMENTS, "0", userId);
            Collections.sort(notificationDetails, new MyIntComparable());
            listAdapter=new NotificationListAdapter(getActivity(),notificationDetails,getDynamicURl,userId);
            notificationList.setAdapter(listAdapter);
            listAdapter.notifyDataSetChanged();
        }
    }
}
