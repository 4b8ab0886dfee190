/*
 * Fragment showing a student's fee packages per academic year in a ViewPager, with a year Spinner
 * in the action bar. onCreateView reads the user id from the arguments and the current year,
 * school and GCM values from ConfigHelper, then shows the current year. onCreate must enable the
 * options menu so that onCreateOptionsMenu installs the spinner. Picking a year either shows
 * packages cached in ConfigHelper or starts getAcademicYearWiseFeesDetails, which downloads into
 * the shared feesDetailList field, stores the packages and marks the year cached. The sync item
 * downloads the current year again.
 */
package com.eldator.topschool.fees;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.eldator.constants.Constants;
import com.eldator.services.WebServiceComunicator;
import com.eldator.topschool.Main;
import com.eldator.topschool.R;
import com.eldator.topschool.configuration.ConfigBean;
import com.eldator.topschool.configuration.ConfigHelper;
import com.eldator.utility.Utility;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONException;

public class FeesPackageDetails extends Fragment {
	ViewPager viewPager;
	AcademicYearSpinnerAdapter academicYearSpinnerAdapetr;
	ViewPagerFeesDetailAdapter viewpagerDetailAdapetr;
	String userId,feesUrl,schoolName,gcmId;
	ConfigHelper configHelper;
	Fragment fragment;
	WeakReference dialogRefrence;
	ArrayList<ConfigBean>feespackageDetails,academicDetailsList;
	String curruntYr;
	ArrayList<FeesDeatilBean> feesDetailList=new ArrayList<FeesDeatilBean>();
	Spinner spin;
	/**
	 * Spinner position last acted on, and picking it again does nothing. It starts at 0, the
	 * "Select Year" placeholder, which is never acted on.
	 */
	int previousPos=0;
	int selectedPos=0;
	
	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view=inflater.inflate(R.layout.fees_main_layout,null);
		viewPager=(ViewPager) view.findViewById(R.id.pager);
		PagerTabStrip pagertext=(PagerTabStrip)view.findViewById(R.id.notification_log);
		((Main)getActivity()).getSupportActionBar().setTitle("Fees");
		((Main)getActivity()).cutomiseActionOnFragment();
		((Main)getActivity()).getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#2196f3")));
		Bundle bundle=getArguments();
		if(bundle!=null){
			userId=bundle.getString("USERID");
		}
		configHelper=new ConfigHelper(getActivity());
		
		ConfigBean contfigbean=new ConfigBean();
		contfigbean=configHelper.fetchRecordsByProprtyType(Constants.GCM_ID_DETAILS);
		// The lookups below are keyed by the user id plus a constant suffix, so they are per user;
		// the GCM id here is keyed by a constant alone.
		gcmId=contfigbean.getValue().toString();
		
		ConfigBean configbean=new ConfigBean();
		configbean=configHelper.fetchRecordsByProprtyType(userId+"_"+Constants.SCHOOL_URL_KEY_INFO);
		schoolName=configbean.getValue();
		
		ConfigBean configbean2=new ConfigBean();
		configbean2=configHelper.fetchRecordsByProprtyType(userId+"_"+Constants.USER_CURRUNT_ACADEMIC_YEAR);
		curruntYr=configbean2.getValue();
		
		feesUrl="http://"+schoolName+".schoolportal.example/component/notifint/?view=responsive_fees"+"&"+"userid="+userId+"&gcm_id="+gcmId;
		viewpagerDetailAdapetr=new ViewPagerFeesDetailAdapter(getFragmentManager(),userId,curruntYr);
		viewPager.setAdapter(viewpagerDetailAdapetr);
		try{
			ConfigBean configbeanAcademic=new ConfigBean();
			academicDetailsList=new ArrayList<ConfigBean>();
			academicDetailsList=configHelper.fetchAllRecordsFromPropertType(userId+"_"+Constants.ACDEMIC_YEAR_DETAILS);
			// A placeholder entry goes at index 0. The listener skips position 0, so it never
			// triggers a lookup.
			configbeanAcademic.setValue("Select Year");
			academicDetailsList.add(0,configbeanAcademic);
			academicYearSpinnerAdapetr=new AcademicYearSpinnerAdapter(getActivity(), academicDetailsList);
		}catch(Exception e){
			e.printStackTrace();
		}
		return view;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}
	@SuppressLint("NewApi")
	@Override
	public void onCreateOptionsMenu(final Menu menu,MenuInflater inflater) {
		
		super.onCreateOptionsMenu(menu,inflater);
		menu.findItem(R.id.sync_images).setVisible(true);
		MenuItem academicYearItem =menu.findItem(R.id.pay_fees_online).setVisible(true);
		// The pay_fees_online item's action view serves as the year spinner. It starts on the
		// current year's position in the list, counting the placeholder.
		spin = (Spinner) academicYearItem.getActionView();
		spin.setAdapter(academicYearSpinnerAdapetr);
		spin.setSelection(academicYearSpinnerAdapetr.getPositionOfAcadId(curruntYr));
		spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
	        @Override
	        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
	        	feespackageDetails = new ArrayList<ConfigBean>();
	        	if(previousPos != position && position != 0){
	        		try{
	        			// The year id is the text after the first underscore of the entry's
	        			// property, so "u1_5" gives "5". That id then keys both the update flag
	        			// and the cached packages.
	        			String acad_Id = academicDetailsList.get(position).getProperty().substring(academicDetailsList.get(position).getProperty().indexOf("_")+1);
	        			ConfigBean feesFlagBean=configHelper.fetchRecordsByProprtyType(userId+"_"+acad_Id+"_"+Constants.CALL_FEES_UPDATE);
	        			feespackageDetails=configHelper.fetchAllRecordsFromPropertType(userId+"_"+acad_Id+"_"+Constants.FEES_PACKAGE_DETAILS);
	        	  
	        			// With no flag stored, or "true", the year is fetched. With "false" and
	        			// cached packages, it is shown from the cache. Otherwise it is fetched
	        			// again. Each becomes the year last shown.
	        			if(feesFlagBean.getValue()==null){
	        				new getAcademicYearWiseFeesDetails(acad_Id).execute();
	        				previousPos = position;
	        			}else if(feesFlagBean.getValue().equals("true")){
	        				new getAcademicYearWiseFeesDetails(acad_Id).execute();
	        				previousPos = position;
	        			}else if(feespackageDetails != null && feespackageDetails.size() != 0 && feesFlagBean.getValue().equals("false")){
	        				viewpagerDetailAdapetr = new ViewPagerFeesDetailAdapter(getFragmentManager(), userId, acad_Id);
	        				viewpagerDetailAdapetr.notifyDataSetChanged();
	        				viewPager.setAdapter(viewpagerDetailAdapetr);
	        				previousPos = position;
	        			}else if(acad_Id != null){
	        				new getAcademicYearWiseFeesDetails(acad_Id).execute();
	        				previousPos = position;
	        			}
	        	  
	        		}catch(Exception e){
	        			// Any exception in the lookups is printed and previousPos stays unchanged,
	        			// so picking the same year again retries.
	        			e.printStackTrace();
	        		}
	        	}
	        }

	        @Override
	        public void onNothingSelected(AdapterView<?> parent) {
	        	    
	        }
	    });
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(item.getItemId() == R.id.sync_images){
			ConfigBean config=new ConfigBean();
			// Sync reads the current year from ConfigHelper again and downloads it whatever its
			// flag says; previousPos and the spinner selection stay as they were.
			config=configHelper.fetchRecordsByProprtyType(userId+"_"+Constants.USER_CURRUNT_ACADEMIC_YEAR);
			curruntYr=config.getValue();
			new getAcademicYearWiseFeesDetails(curruntYr).execute();
		}
		return super.onOptionsItemSelected(item);
	}

	public void updateFragment(){
		FragmentManager frgManager = getFragmentManager();
		Fragment fragment = frgManager.findFragmentByTag("FEES_FRAGMENT");
		// commitAllowingStateLoss lets the replacement go through after the activity has saved its
		// state, but that change is lost if the state is restored.
		frgManager.beginTransaction().replace(R.id.frame_container, fragment).commitAllowingStateLoss();
	}
	public class getAcademicYearWiseFeesDetails extends AsyncTask<String, Void, String>{

		ProgressDialog dialog;
		String acadId, schoolId;
		WebServiceComunicator webserviceCommunicator;
		
		public getAcademicYearWiseFeesDetails(String acadId) {
			this.acadId = acadId;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is given its own layout after show() and is not cancelable, so neither
			// outside taps nor Back close it; onPostExecute dismisses it.
			dialog=new ProgressDialog(getActivity());
			dialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			dialogRefrence=new WeakReference<ProgressDialog>(dialog);
			dialog.show();
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
			dialog.setContentView(R.layout.dialog_spinner_layout);
			ImageView imageview=(ImageView)dialog.findViewById(R.id.close_button);
			imageview.setClickable(true);
			webserviceCommunicator=new WebServiceComunicator(getActivity());
			// The school id is looked up here on the UI thread, so doInBackground makes only the
			// network call.
			schoolId=Utility.getSchoolIdDetails(getActivity(), userId);
		}
		@Override
		protected String doInBackground(String... params) {
			try{

				// feesDetailList is a fragment field. On an encoding or JSON error it stays
				// null, so no other year's list is stored under this one.
				feesDetailList=null;
				feesDetailList=webserviceCommunicator.getFeesDetails(userId,Constants.FEES_FUNCTION_NAME,schoolId,acadId);

			}catch (UnsupportedEncodingException e) {
				e.printStackTrace();

			} catch (JSONException e) {
				e.printStackTrace();
			}

			return null;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try{
				// Dismiss errors are swallowed so that the results below are still stored and
				// shown.
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			} catch (Exception e) {
			}

			if (feesDetailList != null && feesDetailList.size() != 0) {
				ConfigHelper confighelper=new ConfigHelper(getActivity());
				for (int i = 0; i < feesDetailList.size(); i++) {
					ConfigBean configbeanFees=new ConfigBean();
					String feesCategory=feesDetailList.get(i).getFeesCategory();
					String feesCategoryType=feesDetailList.get(i).getFeesCategoryType();
					float amount=feesDetailList.get(i).getPckgAmount();
					String categoryAmount=""+amount;
					String dueDate=feesDetailList.get(i).getDueDate();
					// Each package becomes one row under this year's FEES_PACKAGE_DETAILS type,
					// and the index in the property keeps two packages of the same category apart.
					// For user "7", year "3" and package 0 in "Tuition" at 1500, the property is
					// "7_3_0Tuition" and the value is "Tuition,<type>,1500.0,<due date>".
					configbeanFees.setProperty(userId+"_"+acadId+"_"+i+feesCategory);
					configbeanFees.setValue(feesCategory+","+feesCategoryType+","+categoryAmount+","+dueDate);
					configbeanFees.setPropertyType(userId+"_"+acadId+"_"+Constants.FEES_PACKAGE_DETAILS);
					confighelper.addConfiguration(configbeanFees);
				}
				viewpagerDetailAdapetr = new ViewPagerFeesDetailAdapter(getFragmentManager(),userId,acadId);
				viewPager.setAdapter(viewpagerDetailAdapetr);
				viewpagerDetailAdapetr.notifyDataSetChanged();
				ConfigBean fees_fees_flag=new ConfigBean();
				ConfigBean feesFlagBean=new ConfigBean();
				// The flag "false" is stored under the property type the spinner listener queries,
				// so the next pick of this year uses the cache instead of downloading.
				feesFlagBean.setProperty(userId+"_"+acadId+"_"+Constants.CALL_FEES_UPDATE);
				feesFlagBean.setValue("false");
				feesFlagBean.setPropertyType(userId+"_"+acadId+"_"+Constants.CALL_FEES_UPDATE);
				confighelper.addConfiguration(feesFlagBean);
			}else{
				// An empty or failed download writes no flag, so picking this year again downloads
				// once more; the pager is still reset to this year.
				viewpagerDetailAdapetr = new ViewPagerFeesDetailAdapter(getFragmentManager(),userId,acadId);
				viewPager.setAdapter(viewpagerDetailAdapetr);
				viewpagerDetailAdapetr.notifyDataSetChanged();
				Toast.makeText(getActivity(),"No fees package assign to student", Toast.LENGTH_LONG).show();
			}
		}
	}
}
