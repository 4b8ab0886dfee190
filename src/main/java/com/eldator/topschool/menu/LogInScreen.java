/*
 * Runs the sign-in screen. It lists the accounts already saved in the local configuration store.
 * When no accounts are saved, or the screen was opened from the OTP flow, it shows a form that
 * takes a school name and a mobile number to request a one-time password. Tapping a saved account
 * checks local flags (block status, gallery and academic-year records) and then does one of three
 * things: opens Main directly, starts a server revalidation, or clears the previous year's data
 * and fetches it again. The inner AsyncTask classes chain into each other: the school icon fetch
 * starts the student details fetch, which can start a revalidation and then open Main, possibly
 * through a year-wise profile fetch. Most state lives in ConfigBean records keyed by the user id
 * plus a suffix, and most tasks put their spinner in the shared dialogRefrence field so their
 * onPostExecute can dismiss it.
 */
package com.eldator.topschool.menu;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.eldator.constants.Constants;
import com.eldator.services.WebServiceComunicator;
import com.eldator.topschool.Main;
import com.eldator.topschool.R;
import com.eldator.topschool.SplashScreen;
import com.eldator.topschool.TopSchoolToast;
import com.eldator.topschool.articles.ArticleMainScreen;
import com.eldator.topschool.articles.ChannelVideoListClass;
import com.eldator.topschool.configuration.ConfigBean;
import com.eldator.topschool.configuration.ConfigHelper;
import com.eldator.topschool.configuration.StudentBean;
import com.eldator.topschool.configuration.StudentDBHelper;
import com.eldator.topschool.context.TopSchoolAppContext;
import com.eldator.topschool.drawer.SpinnerListAdapter;
import com.eldator.topschool.feedback.FeedbackDBHelper;
import com.eldator.topschool.fees.PaidFeesDBHelper;
import com.eldator.topschool.gallery.GalleryNameBean;
import com.eldator.topschool.listadapter.UserDisplayAdapter;
import com.eldator.topschool.notification.NotificationDBHelper;
import com.eldator.topschool.timetable.TimeTableDbHelper;
import com.eldator.utility.Utility;

import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONException;

/**
 * Besides the views, the activity holds configHelper, webSCommunicator, studentHelper,
 * studentBean, schoolNames and dialogRefrence, and the inner tasks reassign these fields. A task
 * or click handler can therefore read a value left there by an earlier task.
 */
public class LogInScreen extends AppCompatActivity {

	EditText usernameEditText,passwordEditText,mobileNoEdittext;
	AutoCompleteTextView schoolNameEditText;
	WebServiceComunicator webSCommunicator;
	TopSchoolToast schoolToast;
	Tracker t;
	/**
	 * Starts as an empty array, so the school-name check behind the OTP button rejects every typed
	 * name until a list has been built from the stored school names.
	 */
	String[] schoolnameslist  ={  };
	ArrayList<String> schoolList;
	private AdView mAdView;
	/**
	 * Holds the spinner of the task that started most recently. Each task's onPostExecute
	 * dismisses whatever dialog this reference points to when that task finishes, which is the
	 * last one stored and not necessarily the task's own.
	 */
	WeakReference dialogRefrence;
	ImageButton drawerBtn;
	LinearLayout newUserDisplay;
	LinearLayout userDisplayLayout;
	Button getOTPBtn,cancelButton;
	TextView mobileNotextiew,alreadyHvAnOtpbtn;
	TextView alreadyHaveOtp;
	String deviceID = null;
	TextView articleDisplayTextView,videoChannelTextView;
	String  gcmId;
	GoogleCloudMessaging gcm;
	ConfigHelper configHelper; 
	ConfigBean configBean,customeAppSchools;
	ImageView school_name_sync;
	ArrayList<ConfigBean> schoolNames;
	// User Dispay Data
	Button addNewAccount;
	ListView userDisplayList;
	UserDisplayAdapter userAdapter;
	ArrayList<ConfigBean> userList; 
	StudentBean studentBean;
	StudentDBHelper studentHelper;
	SpinnerListAdapter schoolNameAdapter;
	GoogleAnalytics analytics;
	Animation scaleAnimation;
	/**
	 * Static, so the value outlives this activity instance. A list tap sets it to true when a
	 * saved account's current and updated academic years differ, and getSudentInformation reads it
	 * to choose the failure message when no student details come back.
	 */
	private static boolean academicyearCall = false;
	
	// Default one time OTP login
	String FROM_OTP_SCREEN = null,ALREADY_OTP=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_screen_layout);
		// The title string is wrapped in a white font tag and rendered through Html.fromHtml, so
		// the action bar title shows in white.
		getSupportActionBar().setTitle(Html.fromHtml("<font color=\"white\">"+ getResources().getString(R.string.custom_app_name)+"</font>"));
		getSupportActionBar().setDisplayUseLogoEnabled(true);
		getSupportActionBar().setIcon(R.drawable.login_screen_icon);
		getSupportActionBar().setDisplayShowHomeEnabled(true);


		// Show the splash screen only until its flag is set
		setFlsgToShowSplashScreenOnce();
		
		usernameEditText=(EditText)findViewById(R.id.username_edittext);
		passwordEditText=(EditText)findViewById(R.id.password_edittext);
		schoolNameEditText=(AutoCompleteTextView)findViewById(R.id.schoolname_edittext);
		mobileNoEdittext = (EditText) findViewById(R.id.mobile_no_edittext);
		getOTPBtn = (Button) findViewById(R.id.sign_in_button); 
		cancelButton = (Button) findViewById(R.id.cancel_button);
		mobileNotextiew = (TextView) findViewById(R.id.mobile_no_text);
		addNewAccount = (Button) findViewById(R.id.add_new_user_account);
		newUserDisplay=(LinearLayout)findViewById(R.id.sign_in_layout);
		userDisplayLayout = (LinearLayout)findViewById(R.id.user_display_layout);
		userDisplayList = (ListView)findViewById(R.id.user_accounts_details);
		school_name_sync=(ImageView)findViewById(R.id.school_name_sync);
		
		articleDisplayTextView = (TextView) findViewById(R.id.article_display_textview);
		videoChannelTextView = (TextView) findViewById(R.id.video_channel_display_textview);
		
		alreadyHaveOtp = (TextView)findViewById(R.id.already_hv_otp_btn);
		mAdView = (AdView) findViewById(R.id.adView);
		configHelper = new ConfigHelper(getApplicationContext());
		
		// A null status means the flag was never stored. It is then seeded once from the
		// custome_app_id resource: an id of "0" stores "false", and any other id stores "true".
		// The same value is kept locally for the check below.
		String showAdsDisplayStatus = Utility.getAdsDisplayStatus(getApplicationContext());
		if(showAdsDisplayStatus==null){
			
			if(getResources().getString(R.string.custome_app_id).equals("0")){
				configBean = new ConfigBean();
				configBean.setProperty(Constants.ADS_DISPLAY_STATUS);
				configBean.setValue("false");
				configBean.setPropertyType(Constants.ADS_DISPLAY_STATUS);
				configHelper.addConfiguration(configBean);
				showAdsDisplayStatus="false";
				
			}else{
				configBean = new ConfigBean();
				configBean.setProperty(Constants.ADS_DISPLAY_STATUS);
				configBean.setValue("true");
				configBean.setPropertyType(Constants.ADS_DISPLAY_STATUS);
				configHelper.addConfiguration(configBean);
				showAdsDisplayStatus="true";
			}

		}

		// A stored "false" loads a banner ad, and any other value hides the ad view. For example,
		// on a first launch with custome_app_id "0" the status becomes "false" and an ad request
		// is built and loaded. INVISIBLE keeps the ad's layout space.
		if(showAdsDisplayStatus.equals("false")){
			AdRequest  adRequest = new AdRequest.Builder().build();
			mAdView.loadAd(adRequest);

		}else{
			mAdView.setVisibility(View.INVISIBLE);
		}
		
		// Animation 
		scaleAnimation = AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.anim_scale);
		
		configHelper = new ConfigHelper(
				getApplicationContext());
		// Get Device Id for Validation.
		deviceID = Settings.Secure.getString(this.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		
		// School AutoComplete Name list 
		 schoolNames = new ArrayList<ConfigBean>();
		 // The school list is read from the application-wide cache first. Only when the cache is
		 // null or empty is the list loaded from the configuration store, and it is then put back
		 // into the cache so later screens reuse it. Any exception here is only printed.
		 try {
			 schoolNames = ((TopSchoolAppContext)LogInScreen.this.getApplicationContext()).getSchoolnameList();
				if ((schoolNames == null) || (schoolNames.size() == 0)) {
					schoolNames = configHelper
							.fetchAllRecordsFromPropertType(Constants.TOPSCHOOL_SCHOOL_NAMES);
					((TopSchoolAppContext) LogInScreen.this
							.getApplicationContext()).setSchoolnameList(schoolNames);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		 
		 
      // There are three setups. A custom app serving several schools and a non-custom app both
      // attach an autocomplete adapter of school names. A single-school custom app fixes the field
      // to the school_name resource and disables it, and the OTP button then skips the
      // name-membership check.
      if(getString(R.string.is_custome_app).equals("true")){
			
			if(getString(R.string.is_custome_app_multiple_schools).equals("true")){
				
				if(schoolNames != null){
					
					 schoolnameslist = Utility.getSchoolNameList(schoolNames);

						ArrayAdapter<String> adapter = new ArrayAdapter<String>
														(this,R.layout.custom_autocomplete_list_item,R.id.autoCompleteItem,schoolnameslist);
						// Suggestions start to appear after two typed characters, and the dropdown
						// is stretched to the parent's width.
						schoolNameEditText.setThreshold(2);
				        schoolNameEditText.setDropDownWidth(ViewGroup.LayoutParams.MATCH_PARENT);
						schoolNameEditText.setAdapter(adapter);
				}
				
				
			}else{
				schoolNameEditText.setText(getString(R.string.school_name));
				schoolNameEditText.setEnabled(false);
			}
			
		
		}else{
			if(schoolNames!= null){
				schoolnameslist = Utility.getSchoolNameList(schoolNames);

					ArrayAdapter<String> adapter = new ArrayAdapter<String>
													(this,R.layout.custom_autocomplete_list_item, R.id.autoCompleteItem, schoolnameslist); 
					schoolNameEditText.setThreshold(2);
			        schoolNameEditText.setDropDownWidth(ViewGroup.LayoutParams.MATCH_PARENT);
					schoolNameEditText.setAdapter(adapter);
				
			}
		}
		
		
		 schoolToast = new TopSchoolToast(getApplicationContext());
		
		    getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(Constants.ACTIONBAR_BACKGROUND)));
		
		userList = new ArrayList<ConfigBean>();
		
		// Saved accounts are the records of type USER_CREDINTIALS. validateLogIn writes these as
		// username-to-password pairs.
		userList = configHelper.fetchAllRecordsFromPropertType(Constants.USER_CREDINTIALS);
		
		try {
			Intent i = getIntent();
			FROM_OTP_SCREEN = i.getStringExtra("FROM_OTP_SCREEN");
			ALREADY_OTP = i.getStringExtra("ALREADY_OTP");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// The "already have an OTP" link is shown only when the extra equals the literal
		// "ALREADY_OTP".
		if(ALREADY_OTP != null){
			if(ALREADY_OTP.equals("ALREADY_OTP")){
				alreadyHaveOtp.setVisibility(View.VISIBLE);
			}
		}
		
		// Opens the OTP entry screen with no extras, so that screen gets neither a mobile number
		// nor a school name from here.
		alreadyHaveOtp.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(LogInScreen.this,LogInUsingOTPScreen.class);
				startActivity(intent);
			}
		});
		
		// The saved-account list is shown only when accounts exist and neither OTP extra was
		// passed. Otherwise the mobile-number form is shown. The storage permission request runs
		// alongside showing the list and does not hold it back.
		if ((userList != null) &&(userList.size()!=0)&& (FROM_OTP_SCREEN == null) && (ALREADY_OTP ==null) ) {
			// Checking WRITE_EXTERNAL permmission for API>=23
			
			int permssionCheck = ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
			boolean granted = (permssionCheck==PackageManager.PERMISSION_GRANTED);
			if(!granted){// here manual request to be raised if required permisson is not granted
				ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},112);// here '112' is request code , after granting or denying permission 'onRequestPermissionResult()' will be called
			}
			userDisplayLayout.setVisibility(View.VISIBLE);
			alreadyHaveOtp.setVisibility(View.GONE);
			newUserDisplay.setVisibility(View.GONE);
			
			userAdapter = new UserDisplayAdapter(getApplicationContext(), userList);
			userDisplayList.setAdapter(userAdapter);
		}
		else{
			userDisplayLayout.setVisibility(View.GONE);
			newUserDisplay.setVisibility(View.VISIBLE);
		}
		
		// Switches to the empty sign-in form and leaves the saved accounts in the store.
		addNewAccount.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				newUserLogIn();
				
			}
		});
		
		
		school_name_sync.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Refreshes the school names from the server. The task rebuilds the autocomplete
				// adapter when it finishes.
				new syncSchoolNamesOnLogin(getApplicationContext()).execute();
			}
		});
		
		// Check UserList is there or not if yes than LogIn or display all

		userDisplayList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long arg3) {
				
				// Plays the scale animation on the tapped row before the login steps run.
				view.startAnimation(scaleAnimation);
				
				 try {
						// The tapped item is a USER_CREDINTIALS record whose property is the
						// username. Looking up the record whose property type is that username
						// returns configBeanUser, and its value is used as the user id for every
						// key below.
						ConfigBean configbean = (ConfigBean) arg0.getItemAtPosition(position);   // Position Of Layout .
						// Get Username and password of select person 
						
						ConfigBean configBeanUser = new ConfigBean();
						ProgressDialog dialog = null;
						configHelper = new ConfigHelper(getApplicationContext());
						
						configBeanUser = configHelper.fetchRecordsByProprtyType(configbean.getProperty());
						
						// Get school id based on user id before login
						ConfigBean configbean_schoolID = new ConfigBean();
						// Per-user keys are built as userId, underscore, suffix. For example, user
						// id "42" reads the record whose type is "42_" followed by
						// Constants.SCHOOL_ID_INFO.
						configbean_schoolID = configHelper.fetchRecordsByProprtyType(configBeanUser.getValue()+"_"+Constants.SCHOOL_ID_INFO);
						
						String userID = configBeanUser.getValue();
						
						ConfigBean configBeanUserId = new ConfigBean();
						// SAVING THE USER ID TO VIEW THE CRASH AGAINST IT
						configBeanUserId.setProperty(Constants.USER_ID_CRASH);
						configBeanUserId.setValue(userID);
						configBeanUserId.setPropertyType(Constants.USER_ID_CRASH);
						// Stored before any branch is taken, so the crash user id switches to this
						// account even if it turns out to be blocked.
						configHelper.addConfiguration(configBeanUserId);
						
						String schoolID = configbean_schoolID.getValue();
						
						// Get School Icon Context
						String schoolIcontext =  Utility.getSchoolIconKey(getApplicationContext(), userID);
						
						// A blocked student cannot log in
						ConfigBean configBlock = new ConfigBean();
						configBlock = configHelper.fetchRecordsByProprtyType(userID+"_"+Constants.CALL_BLOCK_STUDENT);
						
						// A value of "1" means the account is blocked, and only a toast is shown.
						// The login flow continues only when no block value is stored at all.
						if(configBlock.getValue()!=null){
							
							if(configBlock.getValue().equals("1")){
								Toast.makeText(getApplicationContext(), "Login is currently unavailable or disabled. Please contact school if issue persists.", Toast.LENGTH_LONG).show();
								
							}
						} else{
							
							ConfigBean configBeanGalleryUdate =  new ConfigBean();
							ConfigBean configGalleryUpdateFlag = new ConfigBean();
							
							configGalleryUpdateFlag = configHelper.fetchRecordsByProprtyType(userID+"_"+Constants.CALL_GALLERY_UPDATE);
							
							// On the first login of this account the gallery-update flag is
							// created as "false". The check below then takes the path without
							// revalidation unless the flag has been set to "true" elsewhere.
							if(configGalleryUpdateFlag.getValue()==null){
								// FOR FIRST TIME SET THE FLAG AS FALSE. 
								configBeanGalleryUdate.setProperty(userID+"_"+Constants.CALL_GALLERY_UPDATE);
								configBeanGalleryUdate.setValue("false");
								configBeanGalleryUdate.setPropertyType(userID+"_"+Constants.CALL_GALLERY_UPDATE);
								configHelper.addConfiguration(configBeanGalleryUdate);
								
							}
							
							studentHelper = new StudentDBHelper(getApplicationContext());
							studentBean = new StudentBean();
							studentBean = studentHelper.fetchRecordByUserId(configBeanUser.getValue());
							ConfigBean configBeanDatewisegallery = configHelper.fetchRecordsByProprtyType(userID+"_"+Constants.DATEWISE_GALLERY_FLAG );
							// A local student record with a first name means this account has
							// fully logged in before. Without one, the code goes to the outer else
							// branch, where an icon fetch starts the first-time chain.
							if(studentBean!=null && studentBean.getFirastname() !=null){
								 
								String internetStatus = Utility.getInternetStatus(getApplicationContext());
					
								// Utility.getInternetStatus returns a type string. Only "WIFI" and
								// "MOBILE" count as online, and any other value leads to the
								// offline prompt.
								if(("WIFI".equals(internetStatus)) || ("MOBILE".equals(internetStatus))){
					
									String schoolId = Utility.getSchoolIdDetails(getApplicationContext(), configBeanUser.getValue());
									ConfigBean configBean = configHelper.fetchRecordsByProprtyType(userID+"_"+Constants.CALL_GALLERY_UPDATE);
					
									// A gallery-update flag of "true" forces a full server
									// revalidation through ValidateUserFromServer, which opens
									// Main itself when it succeeds.
									if("true".equals(configBean.getValue())){
										new ValidateUserFromServer(LogInScreen.this, configbean.getProperty(), configbean.getValue(),
												configBeanUser.getValue(), schoolId).execute();
										
									}else{
										// If the date-wise gallery has never been fetched, the
										// fetch runs in the background while Main opens at once.
										// That task stores the flag when it finishes, so later
										// taps skip this branch.
										if(configBeanDatewisegallery.getValue() == null ){
											
											new getDatewiseAlbumDetailsInbackground(userID, schoolId).execute();
											
											Intent i = new Intent(LogInScreen.this, Main.class);
											i.putExtra("USER_ID",userID);
											i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
											startActivity(i);
											
										}else{
											// skipFlag stays true unless a stored current year
											// exists and differs from the updated year. For
											// example, current "5" with updated "6" sets skipFlag
											// to false. A missing current year, turned into ""
											// here, or the text "null" keeps skipFlag true.
											boolean skipFlag = true;
											ConfigBean currentYearBean = new ConfigBean();
											ConfigBean updatedYearBean = new ConfigBean();
											 currentYearBean = configHelper.fetchRecordsByProprtyType(userID+"_"+Constants.USER_CURRUNT_ACADEMIC_YEAR);
											 updatedYearBean = configHelper.fetchRecordsByProprtyType(userID+"_"+Constants.USER_UPDATED_ACADEMIC_YEAR);
											 String curruntYr =currentYearBean.getValue();
											 if(curruntYr == null){
												 
												 curruntYr = "";
											 }
											 if((!curruntYr.equals("") && !curruntYr.equals("null"))){
												 
												 if(!curruntYr.equals(updatedYearBean.getValue())){
													// WE HAVE TO CALL ACADEMIC YEAR CALL.
													 skipFlag = false;
													 academicyearCall = true;
												 }
												 
											 }
											 
											// On the normal path the academic-year check runs in
											// the background without a spinner, and Main opens
											// immediately.
											if(skipFlag == true){
												new CheckForAcademicYearChange(LogInScreen.this,configbean.getProperty(),  configbean.getValue(),
														configBeanUser.getValue(), schoolId).execute();
											
												
												Intent i = new Intent(LogInScreen.this, Main.class);
												i.putExtra("USER_ID",userID);
												i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
												startActivity(i);
											}else{
												// The year has changed. Data tied to the previous
												// year is deleted, a timetable refetch is flagged,
												// and an icon fetch restarts the chain that reloads
												// the student details.
												Toast.makeText(getApplicationContext(), "Academic year is changed,Please wait till latest data is sync", Toast.LENGTH_LONG).show();
												
												// DELETING ALL THE DATA OF PREVIOUS ACDEMIC YEAR .
												NotificationDBHelper notificationHelper = new NotificationDBHelper(LogInScreen.this);
												notificationHelper.deleteAllNotificationsOnLogout(userID);
												
												TimeTableDbHelper timetableHelper = new TimeTableDbHelper(LogInScreen.this);
												timetableHelper.deleteTimeTableDetails(userID); 
												
												// Deleting the Paid Fees (history) and Paid Fees package details 
												PaidFeesDBHelper paidFeesDBHelper= new PaidFeesDBHelper(LogInScreen.this);
												paidFeesDBHelper.deleteFeesDetails(userID);
												
												// The fees package key includes the old year. For
												// example, user "42" and year "5" give the type
												// "42_5_" followed by the fees constant.
												ConfigHelper configHelper =new ConfigHelper(LogInScreen.this);
												configHelper.deleteRecordByPropertyTyape(userID+"_"+curruntYr+"_"+Constants.FEES_PACKAGE_DETAILS);
												
												// DELETE FOR FEEDBACK DATA 
												FeedbackDBHelper feedbackDBHelper =new FeedbackDBHelper(LogInScreen.this);
												feedbackDBHelper.deleteFeedback(userID);
                                                // HOLIDAYS DATA
												configHelper.deleteRecordByPropertyTyape(userID+"_"+Constants.HOLIDAY_DETAILS);
												
												
												// Request the time table again
											     ConfigBean configBean1_calltimetable  = new ConfigBean();
												// Stores this user's timetable-update flag as "true"
												// right after the timetable rows were deleted above.
												configBean1_calltimetable.setProperty(userID+"_"+Constants.CALL_TIMETABLE_UPDATE);
												configBean1_calltimetable.setValue("true");
												configBean1_calltimetable.setPropertyType(userID+"_"+Constants.CALL_TIMETABLE_UPDATE);
												configHelper.addConfiguration(configBean1_calltimetable);
												
												
												// Delete the calender details
												ArrayList<ConfigBean> calenderDetails = new ArrayList<ConfigBean>();
												calenderDetails = configHelper.fetchAllRecordsFromPropertType(userID+"_"+Constants.CALENDER_DETAILS);
												if(calenderDetails.size() >0){
													
													
													try {
														for(int i=0;i<calenderDetails.size();i++){
															// Each calendar record's property carries an id
															// between its first and second underscore. For a
															// property "a_b_c", the first substring gives "b_c"
															// and the second gives "b", which names the event
															// records to delete. A property without a second
															// underscore makes substring throw, and the catch
															// then skips deleting the calendar list itself.
															String calenderId = calenderDetails.get(i).getProperty().substring(calenderDetails.get(i).getProperty().indexOf("_")+1);
															calenderId = calenderId.substring(0, calenderId.indexOf("_"));
															
															configHelper.deleteRecordByPropertyTyape(userID+"_"+calenderId+"_"+Constants.CALENDER_EVENT_DETAILS);
														}
														configHelper.deleteRecordByPropertyTyape(userID+"_"+Constants.CALENDER_DETAILS);

													} catch (Exception e) {
														e.printStackTrace();
													}
												}
												
												try {
													// Restarts the first-time chain for this user: the
													// icon fetch, then the student details, then the
													// revalidation.
													new getSchoolIconFromServer(getApplicationContext(), schoolIcontext,
															userID, schoolID, dialog,schoolID).execute();

												} catch (Exception e) {
													e.printStackTrace();
												}
												
											  }
											
										}
										
									   }
								   }else{
									   
							   			// Offline, the user can still open Main with the cached
							   			// student's user id. Choosing no closes the dialog and
							   			// leaves the account list on screen.
							   			new AlertDialog.Builder(LogInScreen.this)
							   				.setTitle("Application Access")
							   				.setMessage("Do you want to acess application without Internet ?")
							   				.setIcon(android.R.drawable.ic_dialog_alert)
							   				.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
							   					
							   				    public void onClick(DialogInterface dialog, int whichButton) {
								   					 Intent i = new Intent(LogInScreen.this,Main.class);
								   					 // studentBean is the activity field loaded above. It
								   					 // is read when the button is pressed, not when the
								   					 // dialog is built.
								   					 i.putExtra("USER_ID",studentBean.getUser_id());
								   					 i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

								   					 startActivity(i);
							   				    }
							   				})
							   				.setNegativeButton(android.R.string.no, 
							   				new DialogInterface.OnClickListener(){
							   					public void onClick(DialogInterface dialog, int whichButton){
							   					}
							   				})
							   				.show();
								   }
							
							}else{
								
								String internetStatus = Utility.getInternetStatus(getApplicationContext());
						      
								if(("WIFI".equals(internetStatus)) || ("MOBILE".equals(internetStatus))){
									
	    							 // With no local student record, the icon fetch is the first
	    							 // step of the chain that stores the student details before
	    							 // Main opens.
	    							 new getSchoolIconFromServer(getApplicationContext(), schoolIcontext,
		   			   						userID, schoolID, dialog,schoolID).execute();
									 
	   							}else{
	   							
						   			// Same offline prompt as in the branch above. Choosing yes
						   			// opens Main with the user id from the studentBean field.
						   			new AlertDialog.Builder(LogInScreen.this)
						   				.setTitle("Application Access")
						   				.setMessage("Do you want to acess application without Internet ?")
						   				.setIcon(android.R.drawable.ic_dialog_alert)
						   				.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
						   					
						   				    public void onClick(DialogInterface dialog, int whichButton) {
							   					 Intent i = new Intent(LogInScreen.this,Main.class);
							   					 i.putExtra("USER_ID",studentBean.getUser_id());
							   					 i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

							   					 startActivity(i);
						   				    }
						   				})
						   				.setNegativeButton(android.R.string.no, 
						   				new DialogInterface.OnClickListener(){
						   					public void onClick(DialogInterface dialog, int whichButton){
						   					}
						   				})
						   				.show();
				                 }
								
							}
					     }
						
					   // Reached after every tap that throws no earlier exception, blocked
					   // accounts included, and resets the UPDATE_APP flag to "false".
					   ConfigBean updateBean = new ConfigBean();
						ConfigHelper confighelper = new ConfigHelper(getApplicationContext());
						updateBean.setProperty("UPDATE_APP");
						updateBean.setPropertyType("UPDATE_APP");
						updateBean.setValue("false");
						confighelper.addConfiguration(updateBean);	
						
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		
		getOTPBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				
				   // Checks run in this order: mobile number length, school name membership, then
				   // non-empty fields and connectivity. Input shorter than 10 characters is
				   // rejected. Longer input passes this check; for example, "98765 43210" has 11
				   // characters and passes.
				   String schoolName = schoolNameEditText.getText().toString();

				   String mobileNo = mobileNoEdittext.getText().toString();
				   
				   if(mobileNo.length() < 10){
					   Toast.makeText(getApplicationContext(), "Enter Registered Mobile Number", Toast.LENGTH_SHORT).show();
				   }
				  
				   else{
				  
				   boolean schoolPresentFlag = false;
					
				   if(getString(R.string.is_custome_app).equals("true")){
						
						if(getString(R.string.is_custome_app_multiple_schools).equals("true")){
							// An exact, case-sensitive match against the adapter's list, so the
							// typed name must equal one of the suggestions.
							schoolPresentFlag = Arrays.asList(schoolnameslist).contains(schoolName);
						}else{
							schoolPresentFlag = true;
						}
						
					}else{
						
						schoolPresentFlag = Arrays.asList(schoolnameslist).contains(schoolName);
					}

				   if(schoolPresentFlag){
					   
						configBean = new ConfigBean();
					   // The stored GCM id travels with the OTP request as configBean.getValue().
					   configBean = configHelper.fetchRecordsByProprtyType(Constants.GCM_ID_DETAILS);

				   if (!schoolName.equals("") && !mobileNo.equals(""))  {
						boolean netConn = getInternetStatus();
						if(netConn){
							
							try {
								
								// Hides the keyboard. getCurrentFocus can return null, and the
								// catch absorbs the resulting exception so the request still
								// starts.
								InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
							    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
								
							} catch (Exception e) {
								e.printStackTrace();
							}
							
									// The request sends the mobile number, GCM id, school name and
									// the ANDROID_ID read in onCreate.
									new ValidateLogInViaOTP(mobileNo,configBean.getValue(),schoolName,deviceID).execute();
				   	 
							}else{
							schoolToast.showToast("Check Internet Connection",Constants.FAILURE);
					   		schoolToast.show();
							}

						}else{
							
							// Each empty field gets the focus style to mark it before the shared
							// toast is shown.
							if(schoolName.equals("")){
								schoolNameEditText.setBackgroundResource(R.drawable.editetext_focus_style);}
							
							if(mobileNo.equals("")){
								mobileNoEdittext.setBackgroundResource(R.drawable.editetext_focus_style);}
							
						schoolToast.showToast("All fields are compulsery",Constants.FAILURE);
				   		schoolToast.show();
				
					}
				   }else{
					   
					   // The name did not match any suggestion, so the field is highlighted and
					   // the user is told to pick from the dropdown.
					   schoolNameEditText.setBackgroundResource(R.drawable.editetext_focus_style);
					   schoolToast.showToast("Incorrect School Name , Please select School Name From dropdown list...",Constants.FAILURE);
				   	   schoolToast.show();
				   }
					
			       }
		      }
		});
		
		
		// For Displaying article only on Login Screen
		articleDisplayTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Passes FROM_LOGINSCREEN as both the back-press flag and the user id, because no
				// account is signed in at this point.
				Intent i = new Intent(LogInScreen.this, ArticleMainScreen.class);	
				i.putExtra("BACK_PRESS_FLAG","FROM_LOGINSCREEN");
				i.putExtra("USER_ID","FROM_LOGINSCREEN");
				startActivity(i);
				
			}
		});
	
		videoChannelTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent i = new Intent(LogInScreen.this, ChannelVideoListClass.class);	
				i.putExtra("BACK_PRESS_FLAG","FROM_LOGINSCREEN");
				i.putExtra("USER_ID","FROM_LOGINSCREEN");
				startActivity(i);
				
			}
		});
	
		// Cancel Button Onclick
		  cancelButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			
				// Reloads the saved accounts from the store, so accounts added since onCreate
				// appear. Unlike onCreate, this handler does not consult the OTP extras.
				userList = new ArrayList<ConfigBean>();
				userList = configHelper.fetchAllRecordsFromPropertType(Constants.USER_CREDINTIALS);
				
				// Check UserList is there or not if yes than LogIn or display all
				if ((userList != null) && (userList.size()!=0)) {
					
					userDisplayLayout.setVisibility(View.VISIBLE);
					newUserDisplay.setVisibility(View.GONE);
					
					userAdapter = new UserDisplayAdapter(getApplicationContext(), userList);
					userDisplayList.setAdapter(userAdapter);
				}
				else{
					userDisplayLayout.setVisibility(View.GONE);
					newUserDisplay.setVisibility(View.VISIBLE);
				}
				
			}
		});
	}
	
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		
		finish();

	}
	
	/**
	 * Switches to the sign-in form without touching its fields. The add-account button uses it.
	 */
	public void newUserLogIn(){
		
		userDisplayLayout.setVisibility(View.GONE);
		newUserDisplay.setVisibility(View.VISIBLE);
		
	}
	
	/**
	 * Shows the sign-in form prefilled. ValidateUserFromServer calls it after a "null" server
	 * answer, passing the record validateLogIn saved with the mobile number as property and the
	 * school name as value.
	 */
	public void newUserLogIn(String schoolName,String userName,String mobileNo){
		
		userDisplayLayout.setVisibility(View.GONE);
		newUserDisplay.setVisibility(View.VISIBLE);
		usernameEditText.setText(userName);
		schoolNameEditText.setText(schoolName);
		mobileNoEdittext.setText(mobileNo);
	
	}

	/**
	 * Returns true when any network reported by ConnectivityManager with type name WIFI or MOBILE
	 * is connected. Type names are compared case-insensitively. In this activity only the OTP
	 * button calls it; the other paths use Utility.getInternetStatus.
	 */
	public boolean getInternetStatus() {
		boolean connect = false, wifiDataAvailable = false, mobileDataAvailable = false;
		ConnectivityManager conManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo[] networkInfo = conManager.getAllNetworkInfo();

		for (NetworkInfo netInfo : networkInfo) {
			if (netInfo.getTypeName().equalsIgnoreCase("WIFI"))
				if (netInfo.isConnected())
					wifiDataAvailable = true;
			if (netInfo.getTypeName().equalsIgnoreCase("MOBILE"))
				if (netInfo.isConnected())
					mobileDataAvailable = true;
		}
		if (wifiDataAvailable == true || mobileDataAvailable == true) {
			connect = true;
		}

		return connect;
	}

		
	// To Set flag to show the splash Screen only once.
	
	public void setFlsgToShowSplashScreenOnce(){
		
		// Writes SPLASH_SCREEN_SHOWN only when no value exists, so an existing value is never
		// overwritten. The lookup here is by property, while most other lookups in this activity
		// go by property type.
		ConfigHelper configHelper = new ConfigHelper(getApplicationContext());
		ConfigBean configbean = configHelper.fetchRecordsByProperty(Constants.SPLASH_SCREEN_FLAG);
		
		if (configbean == null || configbean.getValue()==null) {
			ConfigBean configbean1 = new ConfigBean();
			configbean1.setProperty(Constants.SPLASH_SCREEN_FLAG);
			configbean1.setValue(Constants.SPLASH_SCREEN_SHOWN);
			configbean1.setPropertyType(Constants.SPLASH_SCREEN_FLAG);
			configHelper.addConfiguration(configbean1);		
		}
	} 
	
	/**
	 * Sends the launcher's install-shortcut broadcast with a launch intent for SplashScreen, the
	 * school name as the label and the bitmap as the icon. It then records APP_SHORTCUT_FLAG as
	 * "true". The flag is written only if the broadcast did not throw, and failures are only
	 * printed.
	 */
	@SuppressWarnings("deprecation")
	public void createAppShortcut(String schoolName,Bitmap schoolIcon){
		
		try {
			// Add shortcut into layout
			Intent shortcutIntent = new Intent(LogInScreen.this, SplashScreen.class);

			shortcutIntent.setAction(Intent.ACTION_MAIN);
			Intent addIntent = new Intent();
			addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT,shortcutIntent);
			addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, schoolName);
			addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, schoolIcon);
			addIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
			getApplicationContext().sendBroadcast(addIntent);

			ConfigBean configBean = new ConfigBean();
			configHelper = new ConfigHelper(getApplicationContext());
			configBean.setProperty(Constants.APP_SHORTCUT_FLAG);
			configBean.setValue("true");
			configBean.setPropertyType(Constants.APP_SHORTCUT_FLAG);
			configHelper.addConfiguration(configBean);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	/**
	 * A menu item with its own action view does not reach onOptionsItemSelected when that view is
	 * tapped, so the view's click is forwarded by hand. A missing action view throws a
	 * NullPointerException, which is printed.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.log_in_menu, menu);
		
		try {
			 final MenuItem item = menu.findItem(R.id.app_menu_help);
			 item.getActionView().setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					onOptionsItemSelected(item); 
					
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		// Only the help item is handled. It opens AppHelp with slide-in and slide-out animations,
		// and every item still goes to the superclass.
		if(item.getItemId() == R.id.app_menu_help){
		
			Intent i = new Intent(getApplicationContext(),AppHelp.class);
			startActivity(i);
			overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			
		}
		
		return super.onOptionsItemSelected(item);
	}
	
	
	@Override
	protected void onResume() {
		// Resumes the ad view with the activity; onPause pauses it the same way.
		if(mAdView!=null)
			mAdView.resume();
		super.onResume();
	}

	@Override
	protected void onPause() {
		if(mAdView!=null)
			mAdView.pause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onRestart() {
		if(mAdView!=null)
			mAdView.pause();
		super.onRestart();
		
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// The result arrays are empty when the request was cancelled
		if(grantResults.length > 0 && grantResults[0]==PackageManager.PERMISSION_GRANTED){
			// Logs only when the first requested permission was granted. A denial, or a cancelled
			// request that returns empty arrays, is ignored.
			Log.v("TAG", "Permission: "+permissions[0]+"was "+grantResults[0]);
		}
	}
	
	
	//----------------------------------AsycTask---------------------------------------------------------
	
	
   //------------------------------------------ Add New User if Not Found-------------------------------------------------
	private class ValidateUserFromServer extends AsyncTask<String, Void, String>{
		
		/**
		 * ValidateUserFromServer revalidates a saved account with the server. On success it either
		 * opens Main or fetches the year-wise profile first.
		 */
		Context mContext;
		String userId,username,password,result;
		ProgressDialog dialog;
		ConfigHelper configHelper ;
		String schoolName;
		String schoolId;

		/**
		 * userName and password are the tapped record's property and value, and userId comes from
		 * the credentials lookup. schoolName is filled later, in onPreExecute.
		 */
		public ValidateUserFromServer(Context context, String userName,String password, String userId , String schoolId) {

			this.mContext = context;
			this.userId = userId;
			this.username = userName;
			this.password = password;
			this.schoolId = schoolId;

		}

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
			
			// The dialog goes into the shared weak reference and is shown only if the activity is
			// not finishing. setContentView comes after show so the spinner layout replaces the
			// layout the progress dialog builds when it is first shown.
			dialog = new ProgressDialog(LogInScreen.this);
			dialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialogRefrence = new WeakReference<ProgressDialog>(dialog);
			
			// Show the dialog only while the activity is alive
			if(!LogInScreen.this.isFinishing()){
			dialog.show();
			}
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setContentView(R.layout.dialog_spinner_layout);		
			ImageView cancelButton = (ImageView) dialog.findViewById(R.id.close_button);
			cancelButton.setClickable(true);
			
			
			schoolName = Utility.getSchoolnameByUserId(LogInScreen.this, userId);

			// The close button turns the current network (WIFI or MOBILE) off and back on 100 ms
			// later through Utility, then dismisses the dialog. The task itself is not cancelled
			// here.
			cancelButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					String newtworkEnabled = Utility.getInternetStatus(getApplicationContext());

					if("WIFI".equals(newtworkEnabled)){

						Utility.enablewifiForDevice(getApplicationContext(), false);
						Handler handler = new Handler(); 
						handler.postDelayed(new Runnable() { 
							public void run() { 

								Utility.enablewifiForDevice(getApplicationContext(), true);
							} 
						}, 100); 


					}else if("MOBILE".equals(newtworkEnabled)){

						Utility.enableMobileDatForDevice(getApplicationContext(), false);
						Handler handler = new Handler(); 
						handler.postDelayed(new Runnable() { 
							public void run() { 

								Utility.enableMobileDatForDevice(getApplicationContext(), true);
							} 
						}, 100);

					}
					dialog.dismiss();
				}
			});

			configHelper = new ConfigHelper(getApplicationContext());
			
			webSCommunicator = new WebServiceComunicator(getApplicationContext());
			
			// ANALYTIC CALL 
			try {
				
					// The analytics call and the academic-year seed share one try block, so an
					// analytics exception also skips the seed. A missing current year is stored as
					// DEFAULT_PREVIOUS_ACADEMIC_YEAR_ID.
					Utility.sendAnalytics(getApplicationContext(), "LogInScreen", schoolName+"_"+"LogIn Screen", "On LogIn Screen", "View");
					
					ConfigBean currentYearBean = new ConfigBean();
					currentYearBean = configHelper.fetchRecordsByProprtyType(userId+"_"+Constants.USER_CURRUNT_ACADEMIC_YEAR);
					String curruntYr =currentYearBean.getValue();
					if(curruntYr == null){
						ConfigBean configBean = new ConfigBean();
						configBean.setProperty(userId+"_"+Constants.USER_CURRUNT_ACADEMIC_YEAR);
						configBean.setValue(Constants.DEFAULT_PREVIOUS_ACADEMIC_YEAR_ID);
						configBean.setPropertyType(userId+"_"+Constants.USER_CURRUNT_ACADEMIC_YEAR);			
						
						configHelper.addConfiguration(configBean);
					}
				
			} catch (Exception e) {
			       e.printStackTrace();
			}
			
		}

		@Override
		protected String doInBackground(String... params) {
			
			// The dialog is handed to the web call. onPostExecute treats "true" as success and the
			// text "null" as rejected credentials.
			result = webSCommunicator.sendUserLoginDetails(username, password, schoolId, userId,dialog);
			return result;
		}

		@Override
		protected void onPostExecute(String result) {

			super.onPostExecute(result);
			
			//  Destroy Dialog After Task Successfull.
			try {
				// Dismisses whatever dialog the shared reference holds. The reference is weak, so
				// it may already be gone.
				dialog = (ProgressDialog) dialogRefrence.get();
				if (dialog != null) {
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			
			try {
				// On success, the current year, defaulted when missing, is compared with the
				// updated year. If they are equal, Main opens. Otherwise the year-wise profile
				// fetch runs and opens Main when it is done. For example, a missing current year
				// becomes the default id, and an updated year different from that triggers the
				// profile fetch.
				if("true".equals(result)){
				
					ConfigBean configBean = new ConfigBean();
					ConfigBean updatedYearBean = new ConfigBean();
					configBean = configHelper.fetchRecordsByProprtyType(userId+"_"+Constants.USER_CURRUNT_ACADEMIC_YEAR);
					 updatedYearBean = configHelper.fetchRecordsByProprtyType(userId+"_"+Constants.USER_UPDATED_ACADEMIC_YEAR);
				String curruntYr =configBean.getValue();
				if(curruntYr == null){
					curruntYr = Constants.DEFAULT_PREVIOUS_ACADEMIC_YEAR_ID;
				}
				if(curruntYr.equals(updatedYearBean.getValue())){
					
					Intent i = new Intent(LogInScreen.this, Main.class);
					i.putExtra("USER_ID",userId);
					i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					startActivity(i);
					
				}else{
					
					// WE HAVE TO CALL ACADEMIC YEAR CALL.
					
					new getProfileUpdateDetails(getApplicationContext(),userId,schoolId).execute();
					
				}
					
				}else if(("null").equals(result)){
					
					// The server's "null" answer. The record typed userId_username holds the
					// mobile number as its property and the school name as its value, and both
					// prefill the sign-in form.
					ConfigBean configBean = new ConfigBean();
					configBean = configHelper.fetchRecordsByProprtyType(userId+"_"+username);
					newUserLogIn(configBean.getValue(), username, configBean.getProperty());
					Toast.makeText(getApplicationContext(), "Incorrect Password.Please Log in again...", Toast.LENGTH_SHORT).show();
					
				}else{
					
					// Any other answer, including a real null, is reported as a connection
					// problem.
					Toast.makeText(getApplicationContext(), "Please Check Internt Connection...", Toast.LENGTH_SHORT).show();
					
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
	     }
		
	
	}// End New User
	
	/**
	 * Downloads school names on demand from the sync icon. onPostExecute reloads
	 * TOPSCHOOL_SCHOOL_NAMES from the configuration store, updates the application-wide cache and
	 * rebuilds the autocomplete adapter with the new list.
	 */
	private class syncSchoolNamesOnLogin extends AsyncTask<String, Void, String>{
		
		Context mContext;
		String  configlist;
		
		WebServiceComunicator webservicecommunicator;
		ProgressDialog dialog;
		
		public syncSchoolNamesOnLogin(Context mContext) {
			this.mContext = mContext;

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			webservicecommunicator = new WebServiceComunicator(mContext);
			
			dialog = new ProgressDialog(LogInScreen.this);
			dialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialogRefrence = new WeakReference<ProgressDialog>(dialog);
			// Shown without the isFinishing check that some other tasks make. The close button
			// stays in the layout but has no handler attached here.
			dialog.show();
			
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setContentView(R.layout.dialog_spinner_layout);
		}
		
		@Override
		protected String doInBackground(String... params) {
			
			configlist = webservicecommunicator.getSchoolNameForLogin();
			return null;
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			
			dialog = (ProgressDialog) dialogRefrence.get();
			if (dialog != null) {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			}
			
			configHelper = new ConfigHelper(getApplicationContext());
			 // The reloaded list replaces both the activity's field and the cache, so the OTP
			 // button checks against the new names from now on.
			 schoolNames = configHelper.fetchAllRecordsFromPropertType(Constants.TOPSCHOOL_SCHOOL_NAMES);
			 ((TopSchoolAppContext) LogInScreen.this.getApplicationContext()).setSchoolnameList(schoolNames);
			 
			if(schoolNames != null){
				 schoolnameslist = Utility.getSchoolNameList(schoolNames);

					ArrayAdapter<String> adapter = new ArrayAdapter<String>
													(mContext,R.layout.custom_autocomplete_list_item,R.id.autoCompleteItem,schoolnameslist);
					schoolNameEditText.setThreshold(2);
					schoolNameEditText.setAdapter(adapter);
			}
			
		}
	
}
	
	//*********************************** Network Calling *****************************************//

  //******************* Log In Option Validating For Acitve Profile**************************************************************************
	
 public class validateLogIn extends AsyncTask<String, Void, String>{
  	
  	/**
  	 * Starts as "", so a call that throws JSONException leaves it empty and onPostExecute reports
  	 * a server problem.
  	 */
  	String  response = "";
  	
  	ProgressDialog dialog;
  	ConfigHelper configHelper;
  	String userName,password,schoolName,mobileNo,gcmId;
  	
  	EditText userNameEditetext,passwordEditetext;
  	ConfigBean configBean ;
  	
  	  	/**
  	  	 * Keeps the form values and the two fields that are highlighted when the credentials are
  	  	 * rejected.
  	  	 */
  	  	public validateLogIn(String userName,String password,String schoolName,String mobileNo,
  			String gcmID,EditText userNameEditetext,EditText passwordEditetext ){
  		
  		this.userName = userName;
		this.password = password;
		this.schoolName = schoolName;
		this.mobileNo = mobileNo;
		this.gcmId = gcmID;
		
		this.userNameEditetext = userNameEditetext;
		this.passwordEditetext = passwordEditetext;
  	}
  	@Override
	protected void onPreExecute() {

		super.onPreExecute();
		
		 dialog = new ProgressDialog(LogInScreen.this);
		 dialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
		 dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
	        dialog.show();
	        dialog.setCancelable(false);
	        dialog.setCanceledOnTouchOutside(false);
	        dialog.setContentView(R.layout.dialog_spinner_layout);		
	        
	        // The close button is hidden, so the user cannot dismiss this spinner.
	        ImageView cancelButton = (ImageView) dialog.findViewById(R.id.close_button);
			cancelButton.setVisibility(View.GONE);

	    //  *************** Network Calling ***********************************************************************************
	        
	    	webSCommunicator = new WebServiceComunicator(getApplicationContext());
		
	}

  	
  	@Override
	protected String doInBackground(String... arg0) {
  			
		try {
			
			// onPostExecute reads the answer as follows: the user id on success, the text "null"
			// for wrong credentials, and empty or null when the call failed.
			response = webSCommunicator.validateSignInDetails(Constants.LOGIN_FUNCTION_NAME,schoolName, mobileNo,gcmId,userName, password);
		} catch (JSONException e) {
			e.printStackTrace();
		}
			
  			return null;
  	
  }
  	
 @Override
	protected void onPostExecute(String result) {
		
		super.onPostExecute(result);
		
		if(dialog.isShowing()){
 		   dialog.dismiss();
		}
 		
		 if (response != null && !response.equals("")) {
 		  	 	
		      if (!response.equals("null")) {
  		    	  
  		    	//************************** Storing Data if if they are needed while Sign Up*********************************
		    	  	configHelper = new ConfigHelper(getApplicationContext());
  		    	  	// Five records are saved for the new account: the mobile number to school name
  		    	  	// under response_userName, the current USER_ID, the username to password as a
  		    	  	// credentials entry, the school name under userName_SCHOOL_AND_USERNAME, and
  		    	  	// the user id under the username type. The saved-account list later uses that
  		    	  	// last record to resolve the id.
  		    	  	configBean = new ConfigBean();
					configBean.setProperty(mobileNo);
					configBean.setValue(schoolName);
					configBean.setPropertyType(response+"_"+userName);
					configHelper.addConfiguration(configBean);
					
  		    	  	configBean = new ConfigBean();
					configBean.setProperty(Constants.USER_ID);
					configBean.setPropertyType(Constants.USER_ID);
					configBean.setValue(response);
					configHelper.addConfiguration(configBean);
					
					configBean = new ConfigBean();
					configBean.setProperty(userName);
					configBean.setValue(password);
					configBean.setPropertyType(Constants.USER_CREDINTIALS);
					configHelper.addConfiguration(configBean);
					
					configBean = new ConfigBean();
					configBean.setProperty(userName+"_"+Constants.SCHOOL_AND_USERNAME);
					configBean.setValue(schoolName);
					configBean.setPropertyType(userName+"_"+Constants.SCHOOL_AND_USERNAME);
					configHelper.addConfiguration(configBean);
					
					configBean = new ConfigBean();
					configBean.setProperty(response);
					configBean.setValue(response);
					configBean.setPropertyType(userName);
					configHelper.addConfiguration(configBean);
					
				 String schoolId = Utility.getSchoolIdDetails(getApplicationContext(), response);
			    String schoolIcontext =  Utility.getSchoolIconKey(getApplicationContext(), response);
				
			    // Starts the first-time chain with the new user id: school icon, then student
			    // details, then revalidation.
			    new getSchoolIconFromServer(getApplicationContext(), schoolIcontext,
						response, schoolId, dialog,schoolName).execute();
			    
  		 } else {
  			// The server returned "null", so both credential fields get the focus style and the
  			// user is asked to log in again.
  			userNameEditetext.setBackgroundResource(R.drawable.editetext_focus_style);
  			passwordEditetext.setBackgroundResource(R.drawable.editetext_focus_style);
  			  schoolToast.showToast("Kindly Login with correct credintials !",Constants.FAILURE);
  		   	  schoolToast.show();
  		   	  
  		 	if(dialog.isShowing()){
  		 		dialog.dismiss();
  		 	}
  		 }
  	} else if (response == null || response == "") {
	  
	  	  schoolToast.showToast("Problem in connecting with server,please contact administartor !",Constants.FAILURE);
	   	  schoolToast.show();
	  	 	
	 	 if(dialog.isShowing()){
	 		dialog.dismiss();
	      }
  	  }
  
  }
  	
  }//End Login Class
	
//************************ Get User Personal Details From server ***************************************

	public class getSudentInformation extends AsyncTask<String, Void, String>{
		
		Context mContext;
		String userId;
		ArrayList<StudentBean> studentDetails;
		FragmentManager fm;
		Fragment fragment;
		ProgressDialog dialog;
		ConfigHelper configHelper ;
		ConfigBean configBean ;
		String schoolId;

		/**
		 * Keeps the context, user id and school id. This task's own spinner is created in
		 * onPreExecute.
		 */
		public getSudentInformation(Context mContext, String userId, String schoolId,ProgressDialog dialog) {

			this.mContext = mContext;
			this.userId = userId;
			this.schoolId = schoolId;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = new ProgressDialog(LogInScreen.this);
			dialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialogRefrence = new WeakReference<ProgressDialog>(dialog);
			
			// Show the dialog only while the activity is alive
			if(!LogInScreen.this.isFinishing()){
			dialog.show();
			}
			
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setContentView(R.layout.dialog_spinner_layout);		
			ImageView cancelButton = (ImageView) dialog.findViewById(R.id.close_button);
			cancelButton.setVisibility(View.GONE);

			configHelper = new ConfigHelper(getApplicationContext());
			
			//  ************************** Network Calling ******************************************************************************************
	    	webSCommunicator = new WebServiceComunicator(getApplicationContext());
			
		}
		
		/**
		 * The returned list is cached when it is non-null. A null result is treated as a login
		 * failure in onPostExecute.
		 */
		@Override
		protected String doInBackground(String... params) {
			// Create a Object class and get the value in studentDetails Bean
			studentDetails = webSCommunicator.getStudentDetails(userId,Constants.MENU_STUDENT_DETAILS, schoolId);	

			return null;
		}
		
		@Override
		protected void onPostExecute(String result) {
			
			super.onPostExecute(result);
			
			//  Destroy Dialog After Task Successfull.
			try {
				dialog = (ProgressDialog) dialogRefrence.get();
				if (dialog != null) {
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// On success the list is cached in the application context. The record whose type is
			// the user id then supplies the welcome name and decides whether a revalidation
			// follows.
			if(studentDetails!= null){
				
				((TopSchoolAppContext) mContext.getApplicationContext()).setStudentDetails(studentDetails);
				
				// ************************************ Getting Sudent ID***************************************************
				configBean = configHelper.fetchRecordsByProprtyType(userId);
				
				if(configBean!=null){
					
				//*************************************  Studetn Detail Display ****************************************************************************
					studentHelper = new StudentDBHelper(getApplicationContext());
					  studentBean = new StudentBean();
					  studentBean = studentHelper.fetchRecordByUserId(userId);
					  // When a stored student record with a first name exists and the device is
					  // online, the account is revalidated. The record's value is used as the
					  // username and a single space as the password.
					  if(studentBean!=null && studentBean.getFirastname() !=null){
							  
					    	String internetStatus = Utility.getInternetStatus(getApplicationContext());
					   
			if (("WIFI".equals(internetStatus))|| ("MOBILE".equals(internetStatus))) {
							  
							String schoolId = Utility.getSchoolIdDetails(getApplicationContext(), userId);		  
							 new ValidateUserFromServer(LogInScreen.this,configBean.getValue()," ",
										userId, schoolId).execute();
							  
						   } else{
							  
							  new AlertDialog.Builder(LogInScreen.this)
				   				.setTitle("Application Access")
				   				.setMessage("Do you want to acess application without Internet ?")
				   				.setIcon(android.R.drawable.ic_dialog_alert)
				   				.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
				   					
				   				    public void onClick(DialogInterface dialog, int whichButton) {
					   					 Intent i = new Intent(LogInScreen.this,Main.class);
					   					 i.putExtra("USER_ID",studentBean.getUser_id());
					   					 i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

					   					 startActivity(i);
				   				    }
				   				})
				   				.setNegativeButton(android.R.string.no, 
				   				new DialogInterface.OnClickListener(){
				   					public void onClick(DialogInterface dialog, int whichButton){
				   					}
				   				})
				   				.show();
				   				
			   		        }
						  }else{
							  
							  // No usable local student record after the fetch, so the user is
							  // asked to sign in again with the same credentials.
							  Toast.makeText(getApplicationContext(), "user is not register sucessfullyPlease sign in again with same credintial !", Toast.LENGTH_SHORT).show();
							  
						  }
					   
					// *************************************** Display MessageToast *************************************************************************
					 schoolToast.showToast("Welcome "+ configBean.getValue()+"!",Constants.SUCESS,userId);
 			     	 schoolToast.show();
			
				  }else{
					
					// ******************************* Still Log in But Student personal details are not displayed**************************************** 
				 	  	schoolToast.showToast("Welcome user!",Constants.SUCESS,userId);
					   	schoolToast.show();
					
				}
				
			}
			else {
				
				// The failure message depends on the static academicyearCall flag that the list
				// tap sets when the years differ.
				if(academicyearCall == true ){
					
					Toast.makeText(getApplicationContext(), "Student Was not trasfered yet,Please Contact School Admin", Toast.LENGTH_SHORT).show();
					
				}else{
				
					Toast.makeText(getApplicationContext(), "Problem With Login into server", Toast.LENGTH_SHORT).show();
					
				}
				
			}
   	}
	
		}
     /*********************** Get current Year/Profile Update Details *********************/
	
	private class CheckForAcademicYearChange extends AsyncTask<String, Void, String>{
		Context mContext;
		String userId,result="";
		String userName,password;
		
		ConfigHelper configHelper ;
		String schoolId;
		
		WebServiceComunicator webSCommunicator;

		/**
		 * Keeps the tapped record's username and password with the user and school ids for a
		 * background revalidation.
		 */
		public CheckForAcademicYearChange(Context context, String userName,String password, String userId , String schoolId) {

			this.mContext = context;
			this.userName = userName;
			this.password = password;
			this.userId = userId;
			this.schoolId = schoolId;
		}
		/**
		 * No spinner here, because this task runs behind Main, which the list tap opens right
		 * after calling execute.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			//  ************************** Network Calling ******************************************************************************************
	    	webSCommunicator = new WebServiceComunicator(this.mContext);
	    	configHelper = new ConfigHelper(this.mContext);
			
		}
		@Override
		protected String doInBackground(String... params) {
			
			 // Passes null where the other revalidation passes its dialog.
			 result = webSCommunicator.sendUserLoginDetails(userName, password, schoolId, userId, null);
			
			return result;
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			
				// After a "true" answer, a missing current year (null or the text "null") is set
				// to the updated year. For example, updated "6" makes current "6", so the next
				// list tap finds no change and opens Main.
				if("true".equals(result)){
					
					ConfigBean configBean = new ConfigBean();
					ConfigBean updatedYearBean = new ConfigBean();
					configBean = configHelper.fetchRecordsByProprtyType(userId+"_"+Constants.USER_CURRUNT_ACADEMIC_YEAR);
					 updatedYearBean = configHelper.fetchRecordsByProprtyType(userId+"_"+Constants.USER_UPDATED_ACADEMIC_YEAR);
				String curruntYr =configBean.getValue();
				if(curruntYr == null || curruntYr.equals("null")){
					
					ConfigBean configBean11 = new ConfigBean();
					configBean11.setProperty(userId+"_"+Constants.USER_CURRUNT_ACADEMIC_YEAR);
					configBean11.setValue(updatedYearBean.getValue());
					configBean11.setPropertyType(userId+"_"+Constants.USER_CURRUNT_ACADEMIC_YEAR);
					configHelper.addConfiguration(configBean11);
					
				}
					
				}
			
		}
		
	}
	
	
	/**
	 * Fetches the year-wise profile with MENU_STUDENT_ACADEMIC_YEAR_DETAILS behind a spinner, then
	 * opens Main.
	 */
	private class getProfileUpdateDetails extends AsyncTask<String, Void, String>{
		Context mContext;
		String userId;
		ArrayList<StudentBean> studentDetails;
		ProgressDialog dialog;
		WebServiceComunicator webcommunicator;
		String schoolId;

		public getProfileUpdateDetails(Context context, String userId, String schoolId) {

			this.mContext = context;
			this.userId = userId;
			this.schoolId = schoolId;
		}
		@Override
		protected void onPreExecute() {

			super.onPreExecute();
			dialog = new ProgressDialog(LogInScreen.this);
			dialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialogRefrence = new WeakReference<ProgressDialog>(dialog);

			dialog.show();
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setContentView(R.layout.dialog_spinner_layout);		
			ImageView cancelButton = (ImageView) dialog.findViewById(R.id.close_button);
			cancelButton.setVisibility(View.GONE);

			webcommunicator = new WebServiceComunicator(mContext);

		}
		@Override
		protected String doInBackground(String... params) {
			
			 // Create a Object class and get the value in studentDetails Bean 
		    studentDetails = webcommunicator.getStudentProflieYearWise(userId,Constants.MENU_STUDENT_ACADEMIC_YEAR_DETAILS, schoolId);		
		  
			return null;
		}
		
		@Override
		protected void onPostExecute(String result) {
		super.onPostExecute(result);
		
		//  Destroy Dialog After Task Successfull.
		try {
			dialog = (ProgressDialog) dialogRefrence.get();
			if (dialog != null) {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Main opens without checking studentDetails, so the user reaches it whatever the fetch
		// returned.
		Intent i = new Intent(LogInScreen.this, Main.class);
		i.putExtra("USER_ID",userId);
		i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivity(i);
		
		}
	     
	}

    //****************************************** Validate Log In Via OTP********************************************************************************
	
	 public class ValidateLogInViaOTP extends AsyncTask<String, Void, String>{
	  	 String respons;
	  	 String mobileNo,gcmId,deviceId,schoolName;
	  	 ProgressDialog dialog;
		 WebServiceComunicator webservicecommunicator;

	  	public ValidateLogInViaOTP(String mobileNo,String gcmId,String schoolName,String deviceId){
	  		this.mobileNo = mobileNo;
	  		this.gcmId = gcmId;
			this.deviceId = deviceId;
	  		this.schoolName =schoolName;

	  	}

	  	/**
	  	 * The spinner keeps the default progress layout, because setContentView is not called in
	  	 * this task.
	  	 */
	  	@Override
	  	protected void onPreExecute() {
	  		super.onPreExecute();
	  		webservicecommunicator = new WebServiceComunicator(getApplicationContext());
	  		dialog = new ProgressDialog(LogInScreen.this);
	  		dialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
	  		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	  		dialogRefrence = new WeakReference<ProgressDialog>(dialog);
	  		dialog.show();
	  		dialog.setCancelable(false);
	   		dialog.setCanceledOnTouchOutside(false);
	  	}

		@Override
		protected String doInBackground(String... params) {
		// Arguments go to the web call in this order: school name, GCM id, mobile number, device
		// id.
		respons = webservicecommunicator.validateLogInDetailsByOTP(Constants.LOGIN_USER_BY_OTP, schoolName, gcmId, mobileNo, deviceId);
			
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			
			//  Destroy Dialog After Task Successfull.
			try {
				dialog = (ProgressDialog) dialogRefrence.get();
				if (dialog != null) {
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
	  		// Only "false" and "block" are treated as errors and shown on the mobile field. Any
	  		// other answer, including null, opens the OTP entry screen with the mobile number and
	  		// school name.
	  		if("false".equals(respons)){
	  			mobileNoEdittext.setError("Enter Registered Mobile Number ");
	  		}
	  		else if("block".equals(respons)){
	  			mobileNoEdittext.setError("User is blocked please contact school for details");
			}
			else
	  		{
	  			 Intent intent = new Intent(LogInScreen.this,LogInUsingOTPScreen.class);
	  			 intent.putExtra("MOBILE_NO", mobileNo);
	  			 intent.putExtra("SCHOOL_NAME", schoolName);
			     startActivity(intent);
	  			
	  			}
			
				// Runs after every answer and resets the resend flag to "false".
				ConfigBean configbean_resen = new ConfigBean();
 			     ConfigHelper confighelper = new ConfigHelper(LogInScreen.this);
 			 	 configbean_resen.setProperty(Constants.RESEND_OTP_FLAG);
 			 	 configbean_resen.setValue("false");
 			 	 configbean_resen.setPropertyType(Constants.RESEND_OTP_FLAG);
                 confighelper.addConfiguration(configbean_resen);
}

	  }
		  
		  /***************************** Validating LogIn Frist Time Getting Schoolicon Set it **************************************************************************/
	
	 public class getSchoolIconFromServer extends AsyncTask<String, Void, String>{
			
			String  schoolIconUrl = null;
			
			Context mContext;
			ConfigHelper configHelper;
			GalleryNameBean galleryBean;
			ProgressDialog dialog;
			WebServiceComunicator wBSCommunicator;
			
			String schoolIcontext,userId;
			ConfigBean schoolNameConfig,configBean;
			String schoolName,schoolId;
			ConfigBean configBeanOneInstanceLogo;

			/**
			 * Keeps the context, icon key, user id and school id. A fresh spinner is created in
			 * onPreExecute.
			 */
			public getSchoolIconFromServer(Context context, String schoolIcontext,
					String userId,String schoolId , ProgressDialog dialog,String schoolName){

				this.mContext = context;
				this.schoolIcontext = schoolIcontext;
				this.userId = userId;
				this.schoolId = schoolId;

			}

			@Override
			protected void onPreExecute() {

				super.onPreExecute();
				dialog = new ProgressDialog(LogInScreen.this);
				dialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				dialogRefrence = new WeakReference<ProgressDialog>(dialog);
				dialog.show();
				dialog.setCancelable(false);
				dialog.setCanceledOnTouchOutside(false);
				dialog.setContentView(R.layout.dialog_spinner_layout);		
				ImageView cancelButton = (ImageView) dialog.findViewById(R.id.close_button);
				cancelButton.setVisibility(View.GONE);

				
				configHelper = new ConfigHelper(mContext);
				wBSCommunicator = new WebServiceComunicator(mContext);
				schoolNameConfig = new ConfigBean();
				// Reads the user's school URL key and the per-school logo flag. Both are used to
				// build the logo URL below.
				schoolNameConfig = configHelper.fetchRecordsByProprtyType(userId+"_"+Constants.SCHOOL_URL_KEY_INFO);
				configBeanOneInstanceLogo =  new ConfigBean();
				configBeanOneInstanceLogo = configHelper.fetchRecordsByProprtyType(schoolId+"_"+Constants.ONE_INSTANCE_LOGO);
				
				// Build the logo url from the school url key
				if(schoolNameConfig != null ){
					
					// With no logo flag, or a flag other than "true", a key containing ".in" is
					// used as the host itself; any other key becomes a subdomain of the shared
					// host. A flag of "true" uses the per-school media path. For example, key
					// "abc" with no flag gives the shared host's components logo path under the
					// subdomain "abc".
					if(configBeanOneInstanceLogo.getValue() == null){
						
						if((schoolNameConfig.getValue()).contains(".in") )  
							schoolIconUrl = "http://"+schoolNameConfig.getValue()+"/components/com_notifint/images/logo.jpg";
						else
							schoolIconUrl = "http://"+schoolNameConfig.getValue()+".schoolhost.example/components/com_notifint/images/logo.jpg";
						
					}else if (configBeanOneInstanceLogo.getValue().equals("true")){
						
						schoolIconUrl = "http://"+schoolNameConfig.getValue()+".schoolhost.example/media/com_notifint/"+schoolNameConfig.getValue()+"/logo/logo.jpg";
						
					}else{
						
						if((schoolNameConfig.getValue()).contains(".in") )  
							schoolIconUrl = "http://"+schoolNameConfig.getValue()+"/components/com_notifint/images/logo.jpg";
						else
							schoolIconUrl = "http://"+schoolNameConfig.getValue()+".schoolhost.example/components/com_notifint/images/logo.jpg";
					
					}
						
				}
			}

			@Override
			protected String doInBackground(String... arg0) {
             
				try {
					// A MalformedURLException is printed and galleryBean stays null, which
					// onPostExecute reports with an error toast.
					galleryBean = wBSCommunicator.getSchoolIconFromServer(schoolIconUrl,schoolIcontext);
				} catch (MalformedURLException e) {
					e.printStackTrace();
				}
				
				return null;
			}
			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				
				try {
					dialog = (ProgressDialog) dialogRefrence.get();
					if (dialog != null) {
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
		     // The icon is cached per user in the application context. An icon already cached for
		     // this user is kept, and a new map is created when the application has none.
		     if(galleryBean!=null){
		    	 
	  			// Cache the school icon per user
					 HashMap<String, Bitmap> schooliconHashMap  = ((TopSchoolAppContext) mContext
					    			.getApplicationContext()).getUserSpecificSchoolIconDetails();  
		  if(schooliconHashMap != null){
		   
			 Bitmap bitmap = schooliconHashMap.get(userId);
			  if(bitmap == null){
				  schooliconHashMap.put(userId, galleryBean.getImageBitmap());
					 ((TopSchoolAppContext) mContext
			    			.getApplicationContext()).setUserSpecificSchoolIconDetails(schooliconHashMap);
			  }
		  }else{
			  
			  schooliconHashMap = new HashMap<String, Bitmap>();
			  schooliconHashMap.put(userId, galleryBean.getImageBitmap());
				 ((TopSchoolAppContext) mContext
		    			.getApplicationContext()).setUserSpecificSchoolIconDetails(schooliconHashMap);  
			  
		  }
					
					 try {
						// The icon is also saved to storage. A failure there is printed and does
						// not stop the chain.
						Utility.saveSchoolIconInSdCard(mContext,galleryBean,userId);
					} catch (Exception e) {
						
						e.printStackTrace();
					}
			
				schoolNameConfig = new ConfigBean();
				configBean = new ConfigBean();
				configBean = configHelper.fetchRecordsByProprtyType(Constants.APP_SHORTCUT_FLAG);
				schoolNameConfig = configHelper.fetchRecordsByProprtyType(userId+"_"+Constants.SCHOOL_AND_USERNAME);
				try {
					
				if((configBean.getValue() == null)  &&(!configBean.getValue().equals("true"))){
					
					createAppShortcut(schoolNameConfig.getValue(),galleryBean.getImageBitmap());
				}
				   } catch (Exception e) {
					
					createAppShortcut(schoolNameConfig.getValue(),galleryBean.getImageBitmap());
				}
				 
				// Next step of the chain: the student details are fetched for the same user and
				// school.
				new getSudentInformation(getApplicationContext(), userId,schoolId,dialog).execute();
				 
		     }else{
		    	 
		    		// No icon came back, so the chain stops here with a toast and the spinner is
		    		// dismissed.
		    		schoolToast.showToast("Oops,Something went wrong !",Constants.FAILURE);
				   	schoolToast.show();
				   	
				   	if(dialog.isShowing()){
				   		dialog.dismiss();
				   	}

		     }	    
				
	  }
}	
	 
	 // Fetches the date-wise gallery details in the background
	 
	 public class getDatewiseAlbumDetailsInbackground extends AsyncTask<String, Void, String>{
			/**
			 * Passed as the menu type to getStudentDetails. The list returned by that call is not
			 * kept.
			 */
			String type = "5";
			WebServiceComunicator webServiceComunicator;
			String userId,SchoolId;
			
			public  getDatewiseAlbumDetailsInbackground(String userID,String SchoolId) {
				
				this.userId = userID;
				this.SchoolId = SchoolId;
			}
			
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				
				webServiceComunicator = new WebServiceComunicator(LogInScreen.this);
				
			}
			@Override
			protected String doInBackground(String... params) {
				
						// Runs without a spinner while Main is already opening.
						webServiceComunicator.getStudentDetails(userId,type, SchoolId);
				 
				return null;
			}
			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				
				// Mark the date-wise gallery as fetched
				
				ConfigBean configbeanGalleryDates = new ConfigBean();
				configbeanGalleryDates.setProperty(userId+"_"+Constants.DATEWISE_GALLERY_FLAG);
				configbeanGalleryDates.setValue("true");
				configbeanGalleryDates.setPropertyType(userId+"_"+Constants.DATEWISE_GALLERY_FLAG);
				// Uses the activity's configHelper field, since this task has none of its own.
				// Storing the flag as "true" keeps the list tap from starting this fetch again.
				configHelper.addConfiguration(configbeanGalleryDates);
			
		}
		
	}
	
}
