/*
 * Shows one student's paid fees for one acadId in an expandable list and schedules fee-due
 * reminder alarms. onCreateView takes USERID and ACADID from the fragment arguments and reads the
 * paid categories from ConfigHelper under the key userId_acadId_PAID_FEES_DETAILS. It loads each
 * category's payments through PaidFeesDBHelper and passes only the categories with payments to
 * PaidFeesCategoryWise, with every group expanded. It then reads the user's FeesReminderBean map
 * from the application context. For each entry it fills the fields due_date, total_amnt, paid_amnt
 * and due_amnt before calling setFeesDueAlarm, which reads those fields, so they must be set
 * first. The banner AdView follows the fragment's resume, pause and destroy.
 */
package com.eldator.topschool.fees;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.eldator.constants.Constants;
import com.eldator.services.WebServiceComunicator;
import com.eldator.topschool.Main;
import com.eldator.topschool.R;
import com.eldator.topschool.configuration.ConfigBean;
import com.eldator.topschool.configuration.ConfigHelper;
import com.eldator.topschool.context.TopSchoolAppContext;
import com.eldator.topschool.reminder.ReminderBrodcast;
import com.eldator.utility.Utility;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class PaidFeesDetailScreen extends Fragment{
	
	ExpandableListView paidFeesListView;
	ArrayList<ConfigBean> paidCategoryList;
	/**
	 * Maps a category value to that category's payments. Every category gets an entry, with an
	 * empty list where none were found, so the adapter's lookups always find a key.
	 */
	HashMap<String, ArrayList<PaidDetailsBean>> feesPaidDetailList = new HashMap<String, ArrayList<PaidDetailsBean>>();
	HashMap<String, FeesReminderBean> feesReminderDetails;
	PaidDetailsBean paidbean;
	PaidFeesCategoryWise paidFeesAdapter;
	/**
	 * The subset of paidCategoryList whose payment lists are non-empty; these become the adapter's
	 * groups.
	 */
	ArrayList<ConfigBean> categoryListWithOnlyPaid;
	ConfigHelper configHelper;
	FeesDeatilBean feesdetailbean;
	PaidFeesDBHelper paidDHelper;
	String userId;
	String acadId;
	HashMap<String , HashMap<String, ArrayList<PaidDetailsBean>>> userSpecificPaidDetais;
	/**
	 * Per-user reminder maps from TopSchoolAppContext, keyed by userId. Each inner map is keyed by
	 * the index strings "0", "1" and so on.
	 */
	HashMap<String, HashMap<String, FeesReminderBean>> userspecificFeesReminder;
	/**
	 * Working values for the reminder being scheduled; setFeesDueAlarm reads due_date and due_amnt
	 * from them.
	 */
	String due_date;
	Float total_amnt;
	Float paid_amnt;
	Float due_amnt;
	/**
	 * Year, month and day strings of the reminder date from Utility.getDateSpecificArray, read at
	 * indexes 0, 1 and 2.
	 */
	String[] dateArray;
	String[] timeArray;
	private AdView mAdView;
	
	
	@Override
	@SuppressLint("NewApi")
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		View view = inflater.inflate(R.layout.paid_fees_display_layout, null);

		paidFeesListView = (ExpandableListView) view.findViewById(R.id.paid_fees_detail_list);
		// Look up the AdView as a resource and load a request.
        mAdView = (AdView) view.findViewById(R.id.adView);
        // Ads load only when the stored ads display status is the string "false"; any other value
        // hides the banner.
        if(Utility.getAdsDisplayStatus(getActivity()).equals("false")){
        	 AdRequest adRequest = new AdRequest.Builder().build();
             mAdView.loadAd(adRequest);
        }else{
        	mAdView.setVisibility(View.GONE);
        }
	
       
        
		((Main) getActivity()).setActionBarTitle("Fees");
		// Required so that the options menu callbacks below are called for this fragment.
		setHasOptionsMenu(true);
		Bundle bundle = getArguments();
		// Without arguments, userId and acadId both stay null.
		if (bundle != null) {
			userId = bundle.getString("USERID");
			acadId = bundle.getString("ACADID");
		}
		// Any exception from here on is printed and ends the setup, leaving the view as far as it
		// was built.
		try{
			configHelper = new ConfigHelper(getActivity());
			categoryListWithOnlyPaid = new ArrayList<ConfigBean>();
			
			// fetch all category of paid Fees against student...
			paidCategoryList = configHelper.fetchAllRecordsFromPropertType(userId+"_"+acadId+"_"+Constants.PAID_FEES_DETAILS);
			
			paidDHelper = new PaidFeesDBHelper(getActivity());
			
			for(int i=0; i<paidCategoryList.size(); i++){
				// Runs one query per category, and each query opens and closes the database.
				ArrayList<PaidDetailsBean> paidDetailsList = paidDHelper.getPaidDetailsByCategory(userId,paidCategoryList.get(i).getValue(), acadId);
				if(paidDetailsList != null){
					feesPaidDetailList.put(paidCategoryList.get(i).getValue(),paidDetailsList);
				}else{
					feesPaidDetailList.put(paidCategoryList.get(i).getValue(), new ArrayList<PaidDetailsBean>());
				}
			}
			
			// only categories with at least one payment are displayed
			
			for(int i=0; i<paidCategoryList.size(); i++){
				ArrayList<PaidDetailsBean> tempPaidList = feesPaidDetailList.get(paidCategoryList.get(i).getValue()); 
				 // For example, with category A holding two payments and B holding none, both are
				 // keys in feesPaidDetailList but only A becomes a group.
				 if(tempPaidList.size()>0){
					 categoryListWithOnlyPaid.add(paidCategoryList.get(i));
				 }
			}
			
			// The toast shows when no category has payments. feesPaidDetailList is empty only when
			// paidCategoryList is, and then categoryListWithOnlyPaid is empty too.
			if(categoryListWithOnlyPaid.size() == 0 ||feesPaidDetailList.size() == 0){
				Toast.makeText(getActivity(), "No details present for paid fees !", Toast.LENGTH_SHORT).show();
			}else{
				paidFeesAdapter = new PaidFeesCategoryWise(getActivity(), categoryListWithOnlyPaid, feesPaidDetailList);
				paidFeesListView.setAdapter(paidFeesAdapter);
				
				 int count = paidFeesAdapter.getGroupCount();
				  // i runs from 1 to count and group i-1 is expanded, so groups 0 through count-1
				  // all start open.
				  for(int i = 1;i<=count;i++){
					  paidFeesListView.expandGroup(i-1);
				  }
			}
			
			userspecificFeesReminder = ((TopSchoolAppContext)getActivity().getApplicationContext()).getUserwiseFeesReminderHashMap();
			if(userspecificFeesReminder != null){
				// Reminders are scheduled whether or not any paid fees were shown above.
				feesReminderDetails = userspecificFeesReminder.get(userId);
			
				if(paidCategoryList == null){
					int length = feesReminderDetails.size();
					for(int i=0; i<length;i++){
						// Entries are fetched by the string keys "0" up to size-1, so the map must
						// use consecutive index strings starting at "0".
						FeesReminderBean reminderbean = feesReminderDetails.get(""+i);
						due_date = reminderbean.getDue_date();
						total_amnt = reminderbean.getToat_pkg_amount();
						paid_amnt = reminderbean.getFees_paid_amount();
						// Due amount is package total minus amount paid; for example, 5000 minus
						// 3000 gives 2000, which is non-zero and so gets an alarm.
						due_amnt = (total_amnt)-(paid_amnt);
						// Reads the fields just assigned, so it must come after them in each pass.
						setFeesDueAlarm();
					
					}
					
				}else{
					// One reminder is read per stored index, however many paid categories there
					// are.
					for(int i=0; i<feesReminderDetails.size();i++){
						FeesReminderBean reminderbean = feesReminderDetails.get(""+i);
						due_date = reminderbean.getDue_date();
						total_amnt = reminderbean.getToat_pkg_amount();
						paid_amnt = reminderbean.getFees_paid_amount();
						due_amnt = (total_amnt)-(paid_amnt);
						setFeesDueAlarm();
					
					}
				
				}
			
			}
				
		}catch(Exception en){
			en.printStackTrace();		
		}
		
		return view;
	}
	
    /** Called when returning to the activity */
    @Override
    public void onResume() {
        if (mAdView != null) {
            mAdView.resume();
        }
        super.onResume();
    }

    // Called when leaving the activity
    @Override
    public void onPause() {
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    /** Called before the activity is destroyed */
    @Override
    public void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }


	
	public void setFeesDueAlarm() throws ParseException{
		
		// A fee whose total equals the amount paid sets no alarm.
		if(due_amnt != 0.0f){
			
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			// due_date must be in yyyy-MM-dd form. A ParseException leaves this method and reaches
			// onCreateView's catch, which stops the remaining reminders.
			Date changed_due_date = sdf.parse(due_date);
			// remind three days before the due date
			long reminderMillis = changed_due_date.getTime() - (3 * Constants.ONE_DAY_IN_MILLISECONDS);
			// Three days are subtracted, so a due date on day 10 of a month gives a reminder date
			// on day 7.
			Date finalDate = new Date(reminderMillis);
			// Formatted back as yyyy-MM-dd so getDateSpecificArray can split it into year, month
			// and day.
			String alarmDate = sdf.format(finalDate);
			dateArray = Utility.getDateSpecificArray(alarmDate);
			Intent intent = new Intent(getActivity(), ReminderBrodcast.class);
			// The broadcast carries the amount and the original due date, not the reminder date.
			intent.putExtra("DUE_AMOUNT", due_amnt);
			intent.putExtra("DUE_DATE", due_date);
			Calendar reminder = Calendar.getInstance();
			String todayText = Utility.getCurruntDate();
			SimpleDateFormat todayFormat = new SimpleDateFormat("dd-MM-yyyy");
			// Today comes from Utility.getCurruntDate in dd-MM-yyyy form and parses to midnight,
			// so the test below compares whole days.
			Date today = todayFormat.parse(todayText);
			// The reminder date must be today or later; a date already past sets no alarm. When it
			// is today and 14:17 has passed, AlarmManager fires at once, as it does for any
			// trigger time in the past.
			if(finalDate.getTime() >= today.getTime()){
				reminder.setTimeInMillis(System.currentTimeMillis());
				// clear() drops the current time, so only the fields set below count and the
				// seconds and milliseconds are zero.
				reminder.clear();
				reminder.set(Calendar.YEAR, Integer.parseInt(dateArray[0]));
				// Calendar months start at 0, so one is subtracted from the stored month.
				reminder.set(Calendar.MONTH, Integer.parseInt(dateArray[1])-1);
				reminder.set(Calendar.DATE, Integer.parseInt(dateArray[2]));
				reminder.set(Calendar.HOUR_OF_DAY,14);
				reminder.set(Calendar.MINUTE,17);
				// userId must parse as an int. The same request code and intent match any existing
				// PendingIntent, so each alarm set replaces this user's previous one, and
				// FLAG_UPDATE_CURRENT puts this fee's extras on it.
				PendingIntent pIntent = PendingIntent.getBroadcast(getActivity(), Integer.parseInt(userId), intent, PendingIntent.FLAG_UPDATE_CURRENT);
				AlarmManager aManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
				// RTC_WAKEUP reads the trigger as wall-clock time and wakes the device when the
				// alarm goes off.
				aManager.set(AlarmManager.RTC_WAKEUP, reminder.getTimeInMillis(), pIntent);
			}
		}
	}
	
	
    @Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    	super.onCreateOptionsMenu(menu, inflater);
	  }
    
    @Override
   	public boolean onOptionsItemSelected(MenuItem item) {

   		return super.onOptionsItemSelected(item);
   	}
    
    @Override
	public void dump(String prefix, FileDescriptor fd, PrintWriter writer,
			String[] args) {
		super.dump(prefix, fd, writer, args);
	}
	
    
    /**
     * Shows a blocking progress dialog whose close button cuts off a running request by switching
     * the active connection off and on. It keeps its own userId, separate from the fragment's
     * field.
     */
    private class getUpdatedFeesDetails extends AsyncTask<Void, String, Void> {

		WebServiceComunicator wsCommunicator;
		ProgressDialog dialog;
		ArrayList<FeesDeatilBean> feesDetailList = new ArrayList<FeesDeatilBean>();
		Context mContext;
		String userId;
		String schoolId;

		public getUpdatedFeesDetails(Context mContext, String userId) {
			this.mContext = mContext;
			this.userId = userId;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is shown before setContentView swaps in the spinner layout. With
			// touch-outside and back cancel turned off, the close button is the only way to
			// dismiss it.
			dialog = new ProgressDialog(PaidFeesDetailScreen.this.getActivity());
			dialog.show();
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
			dialog.setContentView(R.layout.dialog_spinner_layout);

			ImageView cancelButton = (ImageView) dialog
					.findViewById(R.id.close_button);
			cancelButton.setClickable(true);

			cancelButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					
					// toggle the active connection off and on again to abort the request
					String newtworkEnabled = Utility.getInternetStatus(mContext);
					
					// Utility.getInternetStatus names the active connection. Only WIFI or MOBILE
					// are cycled; for any other value the dialog is just dismissed.
					if ("WIFI".equals(newtworkEnabled)) {
						Utility.enablewifiForDevice(mContext, false);
						Handler handler = new Handler();
						// Turns the same connection back on 100 milliseconds later, on the looper
						// of the thread that created this Handler.
						handler.postDelayed(new Runnable() {
							
							@Override
							public void run() {
								Utility.enablewifiForDevice(mContext, true);
							}
						}, 100);
						
					}else if("MOBILE".equals(newtworkEnabled)){
						Utility.enableMobileDatForDevice(mContext, false);
						Handler handler = new Handler();
						handler.postDelayed(new Runnable() {
							
							@Override
							public void run() {
								Utility.enableMobileDatForDevice(mContext, true);
							}
						}, 100);
					}
					dialog.dismiss();
					
					
				}

			});

			wsCommunicator = new WebServiceComunicator(PaidFeesDetailScreen.this.getActivity());
			// Looks up the school id for this user from the context before the background step
			// runs.
			schoolId = Utility.getSchoolIdDetails(mContext, userId);
		}

		@Override
		protected Void doInBackground(Void... params) {
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			
			}
	}
    
}
