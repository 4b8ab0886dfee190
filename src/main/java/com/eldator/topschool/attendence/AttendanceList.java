/*
 * Shows one user's attendance either as a table fragment or as a pie chart with an input fragment,
 * and the two buttons switch between the two containers. onCreate reads the user id from the
 * launching intent and stores "false" in that user's new-absence setting. It then loads the table
 * view first and caches the school icon in the application context. Both fragment loaders pass the
 * user id through fragment arguments, and loadDefaultFragment also resets the attendance list held
 * in the application context, which the chart fragments read. Back navigation returns to Main with
 * the same user id.
 */
package com.eldator.topschool.attendence;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.eldator.constants.Constants;
import com.eldator.services.WebServiceComunicator;
import com.eldator.topschool.Main;
import com.eldator.topschool.R;
import com.eldator.topschool.configuration.ConfigBean;
import com.eldator.topschool.configuration.ConfigHelper;
import com.eldator.topschool.context.TopSchoolAppContext;
import com.eldator.utility.Utility;

import java.util.ArrayList;
import java.util.HashMap;

public class AttendanceList extends AppCompatActivity {
Button btntable,btnchart;
	 private AdView mAdView;
String userId;
String chartTypes[] = {"Bar Chart", "Pie Chart" };
FrameLayout tableContainer;
LinearLayout chartContainer;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.attendancelist);
		btntable=(Button)findViewById(R.id.table_view);
		btnchart=(Button)findViewById(R.id.chart_view);
        tableContainer=(FrameLayout)findViewById(R.id.table);
        chartContainer=(LinearLayout)findViewById(R.id.linearlayout);
        
        mAdView=(AdView)findViewById(R.id.adView);
       	// An ad is requested only when the stored display status is the string "false"; any other
       	// value sets the banner to GONE, so it takes no layout space.
       	if(Utility.getAdsDisplayStatus(getApplicationContext())
    			.equals("false"))
    	{
    		AdRequest adRequest = 
    				new AdRequest.Builder() .build();mAdView.loadAd(adRequest);
    	}
    	else
    	{
    		mAdView.setVisibility(View.GONE);
    	}
		setTitle("Attendance");
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(Constants.ACTIONBAR_BACKGROUND)));
		getSupportActionBar().setTitle(Html.fromHtml("<font color=\"white\">TopSchool</font>"));
		// The action bar is styled and then hidden, so its colour, title and the icon set further
		// down show only if the bar is shown again.
		getSupportActionBar().hide();
		Intent i=getIntent();
		// userId stays null when there is no intent or no USER_ID extra; string concatenation then
		// makes the config key below start with "null_".
		if(i!=null)
		{
			userId=i.getStringExtra("USER_ID");
		}
		ConfigHelper configHelper = new ConfigHelper(this);
		ConfigBean configbean_absent_records = new ConfigBean();
		// The key <userId>_NEW_ABSENT_RECORDS is used as both property and type, and its value is
		// set to "false" each time this screen opens.
		configbean_absent_records.setProperty(userId+"_"+Constants.NEW_ABSENT_RECORDS);
		configbean_absent_records.setValue("false");
		configbean_absent_records.setPropertyType(userId+"_"+Constants.NEW_ABSENT_RECORDS);
		configHelper.addConfiguration(configbean_absent_records);
		// The table view is the initial state: its fragment is loaded, the chart container is
		// hidden and the table container is shown.
		loadDefaultFragment();
		chartContainer.setVisibility(View.GONE);
		tableContainer.setVisibility(View.VISIBLE);
		
		btntable.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v) {
				chartContainer.setVisibility(View.GONE);
				tableContainer.setVisibility(View.VISIBLE);
				// Unlike onCreate, this reloads the table only when a user id is known; the
				// visibility switch happens either way.
				if (userId != null) {

					loadDefaultFragment();
				} 
			}
			
		});
		btnchart.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v) {
				chartContainer.setVisibility(View.VISIBLE);
				tableContainer.setVisibility(View.GONE);
				// Position 0 is the only case loadFragment handles.
				loadFragment(0);
			}
			
		});
		String userName=Utility.getUserNameFromUserid(getApplicationContext(),userId);
		String folderName=userName+" School Icon";
		// Icons are read from a folder named after the user, so a user name N gives the folder "N
		// School Icon"; only the first bitmap is used.
		ArrayList<Bitmap> iconList=Utility.getFromSdcard(folderName, userId);
		if(iconList != null && iconList.size() != 0)
		{
			Drawable d = new BitmapDrawable(getResources(), iconList.get(0));
			getSupportActionBar().setIcon(d);
			HashMap<String, Bitmap> schooliconHashMap=((TopSchoolAppContext)getApplicationContext().getApplicationContext()).getUserSpecificSchoolIconDetails();
			// The app-wide icon map is created on first use, and an existing entry for this user
			// is never overwritten.
			if(schooliconHashMap != null)
			{
				Bitmap bitmap=schooliconHashMap.get(userId);
				if(bitmap == null)
				{
					schooliconHashMap.put(userId, iconList.get(0));
					((TopSchoolAppContext)getApplicationContext().getApplicationContext()).setUserSpecificSchoolIconDetails(schooliconHashMap);
				}
			}
			else
			{
				HashMap<String, Bitmap> schoolIconHashMap=new HashMap<String,Bitmap>();
				schoolIconHashMap.put(userId, iconList.get(0));
				((TopSchoolAppContext)getApplicationContext().getApplicationContext()).setUserSpecificSchoolIconDetails(schoolIconHashMap);
			}
			
			
		}
	}
	@Override
protected void onDestroy() {
	// The ad view follows the activity lifecycle; the null check skips forwarding if the view was
	// not found in the layout.
	if(mAdView != null)
		mAdView.destroy();
	super.onDestroy();
}
@Override
protected void onPause() {
	if(mAdView != null)
		mAdView.pause();
	super.onPause();
}
@Override
protected void onResume() {
	if(mAdView != null)
		mAdView.resume();
	super.onResume();
}
	@Override
	public void onBackPressed() {
		// super finishes this activity first. Main is then started with the user id, CLEAR_TOP
		// clears activities above an existing Main, and NO_HISTORY keeps that Main out of the
		// history stack.
		super.onBackPressed();
		Intent intent_back = new Intent(this, Main.class);
		
		intent_back.putExtra("USER_ID",userId);
		intent_back.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent_back.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent_back.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		startActivity(intent_back);
		
	}
	/**
	 * onPreExecute prepares the web-service communicator and looks up the school id before the
	 * background step. onPostExecute swaps in a new table fragment only when absentDates holds
	 * entries.
	 */
	public class getAbsetntFromServer extends AsyncTask<String, Void, String> {
		Context mContext;
		String sId, userId, date;

		public getAbsetntFromServer(String userId, String date) {
			this.userId = userId;
			this.sId = sId;
			this.date = date;
		}

		WebServiceComunicator wbscomunicator;
		ArrayList<AttendenceBean> absentDates = new ArrayList<AttendenceBean>();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			wbscomunicator = new WebServiceComunicator(getApplicationContext());
			sId = Utility.getSchoolIdDetails(mContext, userId);
		}

		@Override
		protected String doInBackground(String... params) {
			return null;
				
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (absentDates != null) {
				if (absentDates.size() != 0) {

					Fragment fragment = new AttendaceTableViewClass();

					FragmentManager fm = getSupportFragmentManager();
					fm.beginTransaction().replace(R.id.table, fragment)
							.commit();
				}
			}

		}

	}

	/**
	 * Puts a new empty list in the application context before replacing the table container, so
	 * charts opened later read only what is stored after this point. The user id goes in under the
	 * key USERID.
	 */
	private void loadDefaultFragment() {
		ArrayList<AttendenceBean> attendenceDetails=new ArrayList<AttendenceBean>();
		((TopSchoolAppContext)this.getApplicationContext()).setAttendenceDetails(attendenceDetails);
		Fragment fragment = new AttendaceTableViewClass();
		
		Bundle packet=new Bundle();
		packet.putString("USERID", userId);
		fragment.setArguments(packet);

		FragmentManager fm = this.getSupportFragmentManager();
	
			fm.beginTransaction().replace(R.id.table, fragment).commit();
		
		}
	
	/**
	 * load the selected fragment
	 * 
	 * @param position
	 */
	private void loadFragment(int position) {

		// Only position 0 creates fragments; for any other value both stay null and the null
		// checks below skip the transactions.
		Fragment fg_input = null;
		Fragment fg_charts = null;

		switch (position) {

		case 0:
			fg_charts = new PieChartMainClass();
			fg_input = new AttendaceInputClass();

			Bundle packageBundle2 = new Bundle();
			// The input fragment receives the id under USER_ID, while the chart receives it under
			// USERID further down.
			packageBundle2.putString("USER_ID", userId);

			fg_input.setArguments(packageBundle2);

			break;

		}
		
		if(fg_charts != null)
		{
			if(fg_input != null)
			{
				Bundle packetBundles=new Bundle();
				packetBundles.putString("USERID", userId);
				fg_charts.setArguments(packetBundles);
				FragmentManager fm = this.getSupportFragmentManager();
				// Two separate transactions place the pie chart in frame1 and the input fragment
				// in attendanceInput.
				fm.beginTransaction().replace(R.id.frame1, fg_charts).commit();
				fm.beginTransaction().replace(R.id.attendanceInput, fg_input).commit();
			}
			
		}
		

	}


}
