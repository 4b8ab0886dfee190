/*
 * Main is the home activity after login. It reads the user id and push markers from its launch
 * intent, fills the drawer header and the custom action bar with the student's details and images,
 * and picks the first screen. Drawer taps go through displayScreen, which maps a position to one
 * of four things: a fragment swapped into frame_container, a started activity, the logout dialog,
 * or a getMenuDetailFromServer task that loads data and opens its screen in onPostExecute. Images
 * saved on the SD card and in the TopSchoolAppContext maps are used first, and
 * getProfilePicFromServer fills both when they are missing. userId, confighelper and the drawer
 * views are shared by all these paths, so onCreate sets them before any drawer tap or task can
 * run.
 */
package com.eldator.topschool;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.eldator.constants.Constants;
import com.eldator.services.WebServiceComunicator;
import com.eldator.topschool.articles.ArticleMainScreen;
import com.eldator.topschool.attendence.AttendanceList;
import com.eldator.topschool.attendence.AttendenceBean;
import com.eldator.topschool.configuration.ConfigBean;
import com.eldator.topschool.configuration.ConfigHelper;
import com.eldator.topschool.configuration.StudentBean;
import com.eldator.topschool.configuration.StudentDBHelper;
import com.eldator.topschool.context.TopSchoolAppContext;
import com.eldator.topschool.drawer.DrawerCustomAdapter;
import com.eldator.topschool.drawer.DrawerItem;
import com.eldator.topschool.eventcalender.EventCalenderMainScreen;
import com.eldator.topschool.fees.FeesDeatilBean;
import com.eldator.topschool.fees.FeesPackageDetails;
import com.eldator.topschool.holiday.HolidayClass;
import com.eldator.topschool.menu.AboutUsClass;
import com.eldator.topschool.menu.AppHelp;
import com.eldator.topschool.menu.CreateNotes;
import com.eldator.topschool.menu.DashBoard;
import com.eldator.topschool.menu.FeedbackScreen;
import com.eldator.topschool.menu.FeesDetailScreen;
import com.eldator.topschool.menu.GalleryMenuDisplay;
import com.eldator.topschool.menu.HelpTutorial;
import com.eldator.topschool.menu.LogInScreen;
import com.eldator.topschool.menu.MessageBean;
import com.eldator.topschool.notification.NotificationDBHelper;
import com.eldator.topschool.notification.NotificationMainScreen;
import com.eldator.topschool.results.ExamResultMainScreen;
import com.eldator.topschool.results.ResultScreen;
import com.eldator.topschool.settings.SettingsActivity;
import com.eldator.topschool.settings.TopSchoolSetting;
import com.eldator.topschool.timetable.TimeTableclass;
import com.eldator.utility.Utility;

import io.intercom.android.sdk.Intercom;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

/**
 * State lives in fields shared by onCreate, the drawer callbacks and the inner AsyncTasks. Each
 * task is an inner class, so it reads userId, confighelper and the views directly and updates them
 * in onPostExecute on the UI thread.
 */
public class Main extends AppCompatActivity {

	private ImageView profilePic;
	TextView profilename,studentMobileNo,studentClass,studentDiv,studentAcdemics;
	ArrayList<StudentBean> studenDetails;
	StudentBean studentBean;
	StudentDBHelper studentHelper;
	/**
	 * Built first without a user id, then rebuilt once USER_ID is read from the intent, so later
	 * toasts carry that id.
	 */
	TopSchoolToast schoolToast;
	String userId;
	ConfigHelper confighelper;
	HashMap<String, Bitmap> userProfilePicHashMap;
	LinearLayout drawerll;
	ImageButton drawerBtn;
	private ImageView actionBarProfilePic,actionBarSchoolLogo;
	TextView actioBarSchoolName;
	Fragment fragment = null;
	/**
	 * Set by the first back press and cleared by a Handler 2000 ms later; a second press while it
	 * is still true takes the exit or switch-user path.
	 */
	private boolean dobleBackPress=false;
	/**
	 * Refers to the spinner of the most recently started getMenuDetailFromServer. Each task's
	 * onPreExecute overwrites it, and each onPostExecute dismisses whatever it then refers to.
	 */
	WeakReference dialogRefrence;
	/**
	 * Stays 0 until the first back press sets it to 1; getAppDetails shows its update dialog only
	 * while it is still 0.
	 */
	int updateFlag = 0;
	/**
	 * Launch-intent markers; getStringExtra leaves them null when an extra is absent, which the
	 * constant-first equals checks below accept.
	 */
	String fromGCM = "",fromFeedback="" ,fromHelp="",fromCalendar="";
	/**
	 * Notification type read from the intent and forwarded unchanged to NotificationMainScreen.
	 */
	String type = "";
	ConfigBean configbean;
	// drawer
	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;
	private ActionBarDrawerToggle mDrawerToggle;
	
	private CharSequence mDrawerTitle;
	
	/**
	 * Last title passed to setTitle; the drawer open and close callbacks apply it again.
	 */
	private CharSequence mTitle;
	SharedPreferences sharedPreferences ;

	List<DrawerItem> dataList;
	DrawerCustomAdapter adapter;

	ConfigBean configBean;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		// The custom view holds the school logo, school name, avatar and drawer button looked up
		// just below; the built-in title is turned off and the icon made transparent, so only this
		// view shows.
		ViewGroup actionBarLayout = (ViewGroup) getLayoutInflater().inflate(R.layout.custom_actionbar_layout, null);
		ActionBar customActionBar = getSupportActionBar();

		customActionBar.setDisplayUseLogoEnabled(false);
		customActionBar.setDisplayShowCustomEnabled(true);
		customActionBar.setCustomView(actionBarLayout);
		customActionBar.setDisplayShowTitleEnabled(false);

		customActionBar.setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
		customActionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(Constants.ACTIONBAR_BACKGROUND)));

		actionBarProfilePic = (ImageView) findViewById(R.id.actionbar_profile_pic);
		actionBarSchoolLogo = (ImageView) findViewById(R.id.actiobar_school_icon);
		actioBarSchoolName = (TextView) findViewById(R.id.actionbar_school_name_text);
		drawerBtn = (ImageButton)findViewById(R.id.custom_drawer_btn);
		drawerBtn.setVisibility(View.VISIBLE);
		
		actionBarProfilePic.setVisibility(View.VISIBLE);

		dataList = new ArrayList<>();

		mTitle = mDrawerTitle = getTitle();
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerList = (ListView) findViewById(R.id.profile_listview);
		schoolToast = new TopSchoolToast(getApplicationContext());
		confighelper = new ConfigHelper(getApplicationContext());
		drawerll = (LinearLayout)findViewById(R.id.drawerll);


		profilename = (TextView)findViewById(R.id.profile_name);
		studentMobileNo = (TextView)findViewById(R.id.profile_mobileinfo);
		studentClass = (TextView)findViewById(R.id.profile_classinfo);
		studentDiv = (TextView)findViewById(R.id.profile_Divinfo);
		studentAcdemics = (TextView)findViewById(R.id.profile_Acdemicsinfo);
		profilePic = (ImageView)findViewById(R.id.student_profile_pic);

		Intent i = getIntent();
		// Each extra is read in its own try, so a failure on one leaves userId and the other
		// extras as read; the catches only print.
		try {
			userId = i.getStringExtra("USER_ID");
			schoolToast = new TopSchoolToast(getApplicationContext(), userId);
			try {
				fromGCM = i.getStringExtra("FROM_GCM");
				type = i.getStringExtra("NotificationType");
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				fromFeedback = i.getStringExtra("FROM_FEEDBACK");
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		//Navigating from GCM to Notification Sycn screen
		try {
			// A push launch starts NotificationMainScreen as a new activity at once; this activity
			// still finishes onCreate underneath, so leaving the notifications returns here.
			if("GCM_MESSAGE".equals(fromGCM)){
				displayScreen(-2);
			}
		} catch(Exception e){
			e.printStackTrace();
		}

		// The school name is looked up by userId, so this must follow reading the intent.
		setActionBarTitle(Utility.getSchoolnameByUserId(Main.this, userId));

		studentHelper = new StudentDBHelper(getApplicationContext());
		// If the lookup throws, studentBean stays this blank instance rather than null. The header
		// block below still runs and shows whatever the blank bean returns; its null avatar counts
		// as no photo.
		studentBean = new StudentBean();
		try{
			studentBean = studentHelper.fetchRecordByUserId(userId);
		}catch(Exception e){
			e.printStackTrace();
		}

		// The stored gender picks the default action bar avatar further down; a null value means
		// none is stored, and then the school icon is used instead.
		ConfigBean configBeanGender = new ConfigBean();
		configBeanGender = confighelper.fetchRecordsByProprtyType(userId+"_"+Constants.GENDER_DETAILS);

		// When the lookup returns null, this whole image and header block is skipped and the
		// drawer header texts keep their layout defaults.
		if(studentBean!=null){
			// An avatar that is null or stored as the text "null" means no photo. In that case the
			// school icon saved under "<user name> School Icon" stands in for the drawer picture
			// and is also set as the action bar logo.
			if(studentBean.getStudentAvtar() == null || "null".equals(studentBean.getStudentAvtar())){
				String userName = Utility.getUserNameFromUserid(getApplicationContext(),userId);
				String folderName = userName+" School Icon";
				ArrayList<Bitmap> iconList = Utility.getFromSdcard(folderName,userId);
				if(iconList!=null && iconList.size()!=0){
					profilePic.setImageBitmap(iconList.get(0));
					new BitmapDrawable(getResources(), iconList.get(0));
					actionBarSchoolLogo.setImageBitmap(iconList.get(0));
					// The icon is also cached in the application-wide map keyed by userId, and
					// only when that user has no entry yet, so an icon already cached here is not
					// replaced.
					HashMap<String, Bitmap> schooliconHashMap = ((TopSchoolAppContext)getApplicationContext().getApplicationContext()).getUserSpecificSchoolIconDetails();
					if(schooliconHashMap!=null){
						Bitmap bitmap = schooliconHashMap.get(userId);
						if(bitmap==null){
							schooliconHashMap.put(userId, iconList.get(0));
							((TopSchoolAppContext)getApplicationContext().getApplicationContext()).setUserSpecificSchoolIconDetails(schooliconHashMap);
						}
					} else {
						HashMap<String, Bitmap>  schoolIconHashMap = new HashMap<>();
						schoolIconHashMap.put(userId, iconList.get(0));
						((TopSchoolAppContext)getApplicationContext().getApplicationContext()).setUserSpecificSchoolIconDetails(schoolIconHashMap);
					}
				}

			} else {
				// With an avatar, the picture URL is the avatar itself when it already contains
				// Constants.AMAZON_S3_URL. Otherwise it is the per-user base from createDynamicURL
				// with the avatar appended: base B and avatar p give B followed by p.
				final String accessUrl = Utility.createDynamicURL(getApplicationContext(), userId);
				ConfigBean profilepicbean = new ConfigBean();
                ConfigHelper configHelper = new ConfigHelper(Main.this);
                profilepicbean = configHelper.fetchRecordsByProprtyType(userId + "_" + Constants.CALL_PROFILE_PIC_UPDATE);
				String profileDP_Url;
				// When this user's CALL_PROFILE_PIC_UPDATE setting is "true", a fresh download
				// starts whether or not a copy is saved.
				if (profilepicbean.getValue() != null && profilepicbean.getValue().equals("true")) {
					if(studentBean.getStudentAvtar().contains(Constants.AMAZON_S3_URL)) {
						profileDP_Url = studentBean.getStudentAvtar();
					} else {
						profileDP_Url = accessUrl + studentBean.getStudentAvtar();
					}
					new getProfilePicFromServer(profileDP_Url, getApplicationContext(), userId).execute();
				}

				if(studentBean.getStudentAvtar().contains(Constants.AMAZON_S3_URL)) {
					profileDP_Url = studentBean.getStudentAvtar();
				} else {
					profileDP_Url = accessUrl + studentBean.getStudentAvtar();
				}
				// A copy saved under "<user name> Profile Pic" is shown at once. With none saved,
				// the picture is fetched, and getProfilePicFromServer sets both image views when
				// it arrives.
				String userName = Utility.getUserNameFromUserid(getApplicationContext(), userId);
				String folderName = userName + " Profile Pic";
				ArrayList<Bitmap> iconList = Utility.getFromSdcard(folderName, userId);
				if (iconList.size() != 0 && iconList != null) {
					profilePic.setImageBitmap(iconList.get(0));
					actionBarProfilePic.setImageBitmap(iconList.get(0));
				} else {
					new getProfilePicFromServer(profileDP_Url, getApplicationContext(), userId).execute();
				}
			}
			// Runs for both avatar cases: the action bar logo comes from the saved school icon,
			// cached in the app-wide map as above.
			try{
				String userName = Utility.getUserNameFromUserid(getApplicationContext(),userId);
				String folderName = userName+" School Icon";
				ArrayList<Bitmap> iconList = Utility.getFromSdcard(folderName,userId);
				if(iconList!=null && iconList.size()!=0){
					new BitmapDrawable(getResources(), iconList.get(0));
					actionBarSchoolLogo.setImageBitmap(iconList.get(0));
					HashMap<String, Bitmap> schooliconHashMap = ((TopSchoolAppContext)getApplicationContext().getApplicationContext()).getUserSpecificSchoolIconDetails();
					if(schooliconHashMap!=null){
						Bitmap bitmap = schooliconHashMap.get(userId);
						if(bitmap==null){
							schooliconHashMap.put(userId, iconList.get(0));
							((TopSchoolAppContext)getApplicationContext().getApplicationContext()).setUserSpecificSchoolIconDetails(schooliconHashMap);
						}
					} else {
						HashMap<String, Bitmap>  schoolIconHashMap = new HashMap<>();
						schoolIconHashMap.put(userId, iconList.get(0));
						((TopSchoolAppContext)getApplicationContext().getApplicationContext()).setUserSpecificSchoolIconDetails(schoolIconHashMap);
					}
				}
				// The action bar avatar falls back in order: saved profile picture, then the
				// gender default (male gives the boy image, any other stored value the girl
				// image), then the school icon. A failure here is printed and leaves the avatar as
				// it was.
				try {
					ArrayList<Bitmap> studentProfilePic = Utility.getFromSdcard(userName + " Profile Pic", userName);
					if(studentProfilePic!=null && studentProfilePic.size()!=0){
						actionBarProfilePic.setImageBitmap(studentProfilePic.get(0));
					} else {
						if(configBeanGender.getValue()!=null) {
							if(configBeanGender.getValue().equals("male")){
								actionBarProfilePic.setImageResource(R.drawable.default_profilepic_boy);
							} else {
								actionBarProfilePic.setImageResource(R.drawable.default_profilepic_girl);
							}
						} else {
							actionBarProfilePic.setImageBitmap(iconList.get(0));
						}
					}
				} catch (Exception e){
					e.printStackTrace();
				}
			} catch (Exception e){
				e.printStackTrace();
			}
			// The header texts run after the image block even when it threw, since its exceptions
			// are caught inside.
			profilename.setText("Name: " + studentBean.getFirastname());
			studentMobileNo.setText("Mob: " + studentBean.getMobileNo());
			studentClass.setText("Class: " + studentBean.getClassName());
			studentDiv.setText("Div: " + studentBean.getDivName());
			studentAcdemics.setText("Year: "+studentBean.getAcademicsDetails());
		}

		// The drawer shows the default menu, and each row's position goes unchanged to
		// displayScreen, so the list order must match that method's numbering.
		dataList = Utility.getDefaultmenuList();
		confighelper = new ConfigHelper(getApplicationContext());
		configBean = new ConfigBean();

		adapter = new DrawerCustomAdapter(this,R.layout.drawer_list_item,dataList);
		mDrawerList.setAdapter(adapter);
		mDrawerList.setOnItemClickListener(new DrawerItemClickListener());

		// Both callbacks apply mTitle again in white through HTML and refresh the options menu.
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.drawable.ic_drawer, R.string.drawer_open, R.string.drawer_close) {
			public void onDrawerClosed(View view) {
				getSupportActionBar().setTitle(mTitle);
				getSupportActionBar().setTitle(Html.fromHtml("<font color=\"white\">" + mTitle + "</font>"));
				invalidateOptionsMenu();
				mDrawerToggle.syncState();
			}

			public void onDrawerOpened(View drawerView) {
				getSupportActionBar().setTitle(mTitle);
				getSupportActionBar().setTitle(Html.fromHtml("<font color=\"white\">" + mTitle + "</font>"));
				invalidateOptionsMenu();
			}
		};
		mDrawerLayout.setDrawerListener(mDrawerToggle);

		// Runs only on a fresh start; after recreation the fragment manager restores the previous
		// fragment. A feedback push opens FeedbackScreen. Otherwise the dashboard opens only when
		// a user-credentials record is stored, and the container stays empty when none is.
		if (savedInstanceState == null) {
			if ("GCM_FEEDBACK_MESSAGE".equals(fromFeedback)) {
				displayScreen(-3);
			} else {
				configBean = confighelper.fetchRecordsByProprtyType(Constants.USER_CREDINTIALS);
				if(Constants.USER_CREDINTIALS.equals(configBean.getPropertyType())){
					displayScreen(-1);
				}
			}
		}

		// Toggles the drawer from the custom action bar button, the same way onOptionsItemSelected
		// handles the home item.
		drawerBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mDrawerLayout.isDrawerOpen(drawerll))
				{	mDrawerLayout.closeDrawer(drawerll);
				}else	{
					mDrawerLayout.openDrawer(drawerll);

				}	
			}
		});

		// The version check runs only when the UPDATE_APP flag is missing or "false" and the
		// device is on Wi-Fi or mobile data. getAppDetails stores "true" afterwards, so the check
		// does not run again until that flag is reset.
		ConfigBean updateBean = confighelper.fetchRecordsByProprtyType("UPDATE_APP");
		if (( updateBean.getValue()==null || updateBean.getValue().equals("false")) &&( ("WIFI".equals(Utility.getInternetStatus(getApplicationContext())) || "MOBILE".equals(Utility.getInternetStatus(getApplicationContext()))))) {
			new getAppDetails().execute();
		}
	}

	
	/**
	 * Back always resets the title to the school name and sets updateFlag, which suppresses a
	 * pending update dialog. With the drawer open, it only closes it. Otherwise it puts a parent
	 * screen back in place and then runs the two-press exit check.
	 */
	@Override
	public void onBackPressed() {
		setTitle("TopSchool");
		updateFlag = 1;
		setActionBarTitle(Utility.getSchoolnameByUserId(Main.this, userId));
		if (mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
			mDrawerLayout.closeDrawers();
		} else {
			mDrawerLayout.closeDrawers();

			Fragment fragment=null;
			String Curr_tag = null;
			// The parent screen is chosen by fragment tag: "Tag" leads back to the gallery,
			// "Online_Fees_Fragment" to the fee packages, and any other state to the dashboard.
			Fragment curr = getSupportFragmentManager().findFragmentByTag("Tag");
			Fragment onlinefess = getSupportFragmentManager().findFragmentByTag("Online_Fees_Fragment");

			if (curr != null) {
				Curr_tag = curr.getTag();
				if("Tag".equals(Curr_tag)) {
					setTitle("Gallery");
					fragment = new GalleryMenuDisplay();
					Bundle bundle = new Bundle();
					bundle.putString("USER_ID", userId);
					fragment.setArguments(bundle);
				} else {
					setTitle("TopSchool");
					setActionBarTitle(Utility.getSchoolnameByUserId(Main.this, userId));
					fragment = new DashBoard();
					Bundle bundle = new Bundle();
					bundle.putString("USER_ID", userId);
					fragment.setArguments(bundle);
				}
			}else if(onlinefess != null){
				if (onlinefess.getTag().equals("Online_Fees_Fragment")) {
					setTitle("Fees");
					fragment = new FeesPackageDetails();
					Bundle bundle = new Bundle();
					bundle.putString("USERID", userId);
					fragment.setArguments(bundle);
				}
			}else {
				setTitle("TopSchool");
				setActionBarTitle(Utility.getSchoolnameByUserId(Main.this, userId));
				fragment = new DashBoard();
				Bundle bundle = new Bundle();
				bundle.putString("USER_ID", userId);
				fragment.setArguments(bundle);
			}

			// The back stack entry is popped and the parent fragment replaces the current one
			// under "Back_Fragment"; this also happens on the press that exits.
			if (fragment != null) {
				FragmentManager fragmentManager = getSupportFragmentManager();
				fragmentManager.popBackStack();
				FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
				fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
				fragmentTransaction.replace(R.id.frame_container,fragment,"Back_Fragment").commit();
			}

			// A second press within 2000 ms: with more than one stored credentials record the user
			// is offered a switch to LogInScreen, otherwise the activity finishes; a null list
			// does nothing.
			if (dobleBackPress) {
				ArrayList<ConfigBean> configList = confighelper.fetchAllRecordsFromPropertType(Constants.USER_CREDINTIALS);
				if (configList != null) {
					if (configList.size() > 1) {
						new AlertDialog.Builder(this).setTitle("Switch User").setMessage("Do you want to Switch User ?").setIcon(android.R.drawable.ic_dialog_alert).setPositiveButton("YES", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								// The login screen is started and this activity finishes, so back
								// from login does not come back here.
								Intent i = new Intent(getApplicationContext(), LogInScreen.class);
								i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(i);
								Main.this.finish();
							}
						}).setNegativeButton("No,EXIT", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								Main.this.finish();
								onStop();
							}
						}).show();
					}else{
						finish();
						onStop();
					}
				}
			}else {
				// First press: shows the exit hint and sets dobleBackPress. The Handler clears the
				// flag after 2000 ms in every case, so presses more than two seconds apart never
				// exit.
				if (Curr_tag != "Tag"  ) {
					dobleBackPress = true;
					schoolToast.showToast("Press BACK again for Exit", Constants.SUCESS,userId);
					schoolToast.show();
				}
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						dobleBackPress = false;
					}},2000);
			}

		}
	}


	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		mDrawerLayout.isDrawerOpen(drawerll);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Matches the drawer indicator to the drawer's open state after the activity's state is
		// restored.
		mDrawerToggle.syncState();
	}

	@Override
	public void setTitle(CharSequence title) {
		mTitle = title;
		getSupportActionBar().setTitle(mTitle);
		getSupportActionBar().setTitle(Html.fromHtml("<font color=\"white\">" + mTitle + "</font>"));
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Forwarded so the drawer toggle can update its indicator for the new configuration.
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

	/** Swaps fragments in the main content view */
	public void displayScreen(int value) {
		// Values 0 to 14 are drawer positions; negative values are internal entries: -1 dashboard,
		// -2 notifications from a push, -3 feedback. Entries that start activities, show dialogs
		// or load from the server leave fragment null, so the swap and drawer reset at the end run
		// only for fragment entries; any other value does nothing.
		Fragment fragment = null;
		if(value==-1){
			fragment = new DashBoard();
			Bundle bundle = new Bundle();
			bundle.putString("USER_ID", userId);
			// fromGCM is forwarded as read from the intent and may be null.
			bundle.putString("FROM_GCM", fromGCM);
			fragment.setArguments(bundle);
		} else if(value==-2){
			// A push launch and drawer row 0 both open NotificationMainScreen with the same
			// extras.
			Intent intent = new Intent(Main.this, NotificationMainScreen.class);
			intent.putExtra("USER_ID", userId);
			intent.putExtra("FROM_GCM", fromGCM);
			intent.putExtra("NotificationType", type);
			startActivity(intent);
		}  else if(value==-3){
			fragment = new FeedbackScreen();
			Bundle bundleFromGCM = new Bundle();
			bundleFromGCM.putString("USER_ID", userId);
			fragment.setArguments(bundleFromGCM);
		} else if (value == 0) {
			Intent intent = new Intent(Main.this, NotificationMainScreen.class);
			intent.putExtra("USER_ID", userId);
			intent.putExtra("FROM_GCM", fromGCM);
			intent.putExtra("NotificationType", type);
			startActivity(intent);
		} else if (value == 1) {
			fragment = new CreateNotes();
		} else if (value == 2) {
			// Fees always load from the server first; getMenuDetailFromServer stores the packages
			// and opens FeesDetailScreen in its onPostExecute.
			if (userId != null) {
				new getMenuDetailFromServer(userId, Constants.FEES_FUNCTION_NAME, getApplicationContext()).execute();

			} else {
				schoolToast.showToast("Something Went Wrong...", Constants.FAILURE, userId);
				schoolToast.show();
			}
		} else if (value == 3) {
			if (userId != null) {

				// Attendance uses the absent records stored for this user when any exist.
				// Otherwise it loads them from the server, and that task then opens
				// AttendanceList.
				ArrayList<ConfigBean> configList = confighelper.fetchAllRecordsFromPropertType(userId+"_"+Constants.ABSENT_RECORDS);
				if(configList!=null && configList.size()!=0){
					Intent i = new Intent(getApplicationContext(), AttendanceList.class);
					i.putExtra("USER_ID", userId);
					startActivity(i);
					overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
					setTitle("Attendence");
				} else {
					new getMenuDetailFromServer(userId, Constants.ATTENDENCE_FUNCTION_NAME, getApplicationContext()).execute();
				}

			} else {
				schoolToast.showToast("Something Went Wrong...", Constants.FAILURE, userId);
				schoolToast.show();
			}
		} else if (value == 4) {
			fragment = new HolidayClass();
			Bundle bundle = new Bundle();
			bundle.putString("USER_ID", userId);
			fragment.setArguments(bundle);
			setTitle("Holidays");
		} else if (value == 5) {
			if (userId != null) {
				new getMenuDetailFromServer(userId, Constants.TIME_TABLE_FUNCTION, getApplicationContext()).execute();
			} else {
				schoolToast.showToast("Something Went Wrong...", Constants.FAILURE);
				schoolToast.show();
			}
		} else if (value == 6) {
			
			// Results open directly as ExamResultMainScreen, with the user id under "USERID"
			// rather than "USER_ID".
			mDrawerLayout.closeDrawers();
			fragment = new ExamResultMainScreen();
			Bundle bundle = new Bundle();
			bundle.putString("USERID", userId);
			fragment.setArguments(bundle);
			setTitle("Results");
		}  else if (value == 7) {
			new getMenuDetailFromServer(userId, Constants.CALENDER_FUNCTION, getApplicationContext()).execute();
			mDrawerLayout.closeDrawers();
		} else if (value == 8) {
			Intent intent = new Intent(Main.this, SettingsActivity.class);
			intent.putExtra("USER_ID", userId);
			startActivity(intent);
			mDrawerLayout.closeDrawers();
		} else if (value == 9) {
			// Logout asks first; the dialog's checkbox decides whether the user's saved images are
			// deleted too.
			final String userName = Utility.getUserNameFromUserid(getApplicationContext(), userId);
			View checkBoxView = View.inflate(Main.this, R.layout.checkbox_to_delete_media, null);
			final CheckBox mediaDeleteCheckbox = (CheckBox) checkBoxView.findViewById(R.id.delet_media);
			mediaDeleteCheckbox.setText("Delete Media From Phone");
				new AlertDialog.Builder(Main.this)
						.setTitle("Log Out")
						.setView(checkBoxView)
						.setMessage("Do you really want to Complete Logout?")
						.setIcon(android.R.drawable.ic_dialog_alert)
						.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int whichButton) {
								// Removes this user's credentials row, student details, school and
								// user-name row, gallery, album and paid-fee rows, user details
								// and notifications, then stores DISPLAY_OTP_SCREEN as "false". A
								// failure part way through leaves the later steps undone and is
								// only printed; logout still goes on.
								ConfigHelper configHelper = new ConfigHelper(getApplicationContext());
								try {
									StudentDBHelper studentHelper = new StudentDBHelper(Main.this);
									String userName = Utility.getUserNameFromUserid(getApplicationContext(), userId);
									ConfigBean configBean = configHelper.fetchRecordsByProperty(userName);
									configHelper.deleteRecord(configBean.getProperty());
									studentHelper.deletStudentDetails(userId);
									configHelper.deleteRecordByPropertyTyape(userName + "_" + Constants.SCHOOL_AND_USERNAME);
									configHelper.deleteRecordByPropertyTyape(userId + "_" + Constants.GALLERY_INFO);
									configHelper.deleteRecordByPropertyTyape(userId + "_" + Constants.ALBUM_DETAILS);
									configHelper.deleteRecordByPropertyTyape(userId + "_" + Constants.PAID_FEES_DETAILS);


									configHelper.deleteUserDetails(userName);

									NotificationDBHelper notificationHelper = new NotificationDBHelper(getApplicationContext());
									notificationHelper.deleteAllNotificationsOnLogout(userId);

									ConfigBean configbean_flag= new ConfigBean();
									configbean_flag.setProperty(Constants.DISPLAY_OTP_SCREEN);
									configbean_flag.setValue("false");
									configbean_flag.setPropertyType(Constants.DISPLAY_OTP_SCREEN);
									configHelper.addConfiguration(configbean_flag);

								} catch (Exception e) {
									e.printStackTrace();
								}
								Toast.makeText(getApplicationContext(), "Log out Sucessfully", Toast.LENGTH_SHORT).show();

								// The image folders sit under Topschool_Images on external storage
								// and are named from the user name, as the " School Icon" and "
								// Profile Pic" folders read in onCreate are; they are removed only
								// when the box is ticked.
								String schoolIconFolder = userName + " School Icon";

								if (mediaDeleteCheckbox.isChecked()) {
									String root = Environment.getExternalStorageDirectory().toString() + "/Topschool_Images/";
									Utility.deleteTopSchoolImageFolder(root + schoolIconFolder);
									Utility.deleteImageFiles(root + userName + " Profile Pic");
									Utility.deleteImageFiles(root + userName + " Images");
									Utility.deleteImageFiles(root + userName + " Albums");
								}

								// The GCM id row is read before the login screen starts; its value
								// goes with the logout report sent below.
								configBean = new ConfigBean();
								configBean = configHelper.fetchRecordsByProprtyType(Constants.GCM_ID_DETAILS);

								Intent i = new Intent(getApplicationContext(), LogInScreen.class);
								i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(i);
								Main.this.finish();
								// Clears the Intercom user session after the login screen has been
								// started.
								Intercom.client().reset();

								new sendLogoutdetails(userId, configBean.getValue()).execute();
							}
						})
						.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {

							}
						})
						.show();
		} else if (value == 10) {
			fragment = new AboutUsClass();
		} else if (value == 11){
				// HelpTutorial gets Constants.APP_HELP_VALUE under the HELP key.
				fragment = new HelpTutorial();
				Bundle appHelpBundle = new Bundle();
				appHelpBundle.putString("HELP",Constants.APP_HELP_VALUE);
				fragment.setArguments(appHelpBundle);
		} else if (value == 12){
			Intent i = new Intent(getApplicationContext(), AppHelp.class);
			startActivity(i);
			overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
		} else if (value == 13){
			Intent intent = new Intent(Main.this, ArticleMainScreen.class);
			// ArticleMainScreen gets a BACK_PRESS_FLAG naming this screen as where it was opened
			// from.
			intent.putExtra("BACK_PRESS_FLAG","FROM_MAINSCREEN");
			startActivity(intent);
			setTitle("Articles");
		} else if (value == 14) {
			fragment = new TopSchoolSetting();
		}

		// Each fragment screen pops the back stack, then replaces the container content under the
		// "Back_Fragment" tag; after that the drawer checks and scrolls to row 0 and closes.
		if (fragment != null) {
			FragmentManager fragmentManager = getSupportFragmentManager();
			fragmentManager.popBackStack();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			fragmentTransaction.replace(R.id.frame_container,fragment,"Back_Fragment").commit();

			mDrawerList.setItemChecked(0, true);
			mDrawerList.setSelection(0);
			mDrawerLayout.closeDrawer(drawerll);
		}

	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflates the shared menu and hides the image sync, calendar view and online fee items on
		// this screen.
		getMenuInflater().inflate(R.menu.main, menu);
		menu.findItem(R.id.sync_images).setVisible(false);
		menu.findItem(R.id.cal_agenda_view).setVisible(false);
		menu.findItem(R.id.cal_month_view).setVisible(false);
		menu.findItem(R.id.pay_fees_online).setVisible(false);
		return true;
	}
	
	/**
	 * The home item toggles the same drawer panel as the custom button; the call still goes on to
	 * super.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		// drawer
		if (item.getItemId() == android.R.id.home) {
			if (mDrawerLayout.isDrawerOpen(drawerll)) {
				mDrawerLayout.closeDrawer(drawerll);
			} else {
				mDrawerLayout.openDrawer(drawerll);
			}
		}
		
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Slide menu item click listener
	 * */
	private class DrawerItemClickListener implements ListView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The list position is used directly as the displayScreen value.
			displayScreen(position);

		}
	}



	/**
	 * Returns versionName, or null if the package lookup fails.
	 */
	public static String getApplicationVersionName(Context context) {
		PackageManager manager = context.getPackageManager();
		try {
			PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
			return info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		} catch (Exception ex) {
		}
		return null;
	}



	public void setActionBarTitle(String title) {
		actioBarSchoolName.setText(title);
	}




	// compareVersions returns 1 if any of the common version components differ, otherwise 0.
	public static int compareVersions(String v1, String v2) {
		String[] components1 = v1.split("\\.");
		String[] components2 = v2.split("\\.");
		// Only the shared prefix is compared. "1.2.3" against "1.2" checks two parts and gives 0,
		// while "1.3" against "1.2.9" stops at the second part and gives 1. A non-numeric part or
		// a null argument throws.
		int len = Math.min(components1.length, components2.length);
		int differs = 0;

		for (int i = 0; i < len; i++) {
			if (new Integer(components1[i]).compareTo(Integer.parseInt(components2[i])) != 0) {
				differs = 1;
				break;

			}
		}
		return differs;
	}

	public void cutomiseActionOnFragment(){
		// Hides only the action bar avatar; in this file only onCreate makes it visible.
		actionBarProfilePic.setVisibility(View.GONE);
	}

	/**
	 * Fetches the store version off the UI thread, compares it with the installed versionName, and
	 * offers an update while updateFlag is 0. In every case it then records UPDATE_APP as "true".
	 */
	public class getAppDetails extends AsyncTask<String, Void, String> {
		String storeVersion;
		String appId = "com.eldator.topschool";
		WebServiceComunicator wbsCommunicator = new WebServiceComunicator(Main.this);

		@Override
		protected String doInBackground(String... params) {
			storeVersion = wbsCommunicator.getAppVersion();
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {

				// storeVersion is null when the lookup failed, and the local version is null when the
				// package lookup failed. Either one throws inside compareVersions and lands in the
				// catch below, so no dialog is shown.
				int versionsDiffer = compareVersions(storeVersion, getApplicationVersionName(getApplicationContext()));

				if (versionsDiffer == 1 && updateFlag == 0 ) {

					new AlertDialog.Builder(Main.this).setTitle("Update Is Available").setMessage("New version is available do you want to update it ?").setIcon(android.R.drawable.ic_dialog_alert).setPositiveButton("Update", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							Intent intent = new Intent(Intent.ACTION_VIEW);
							// Opens the store listing for this package with ACTION_VIEW.
							intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName()));

							startActivity(intent);

						}
					}).setNegativeButton("Remind Me Later", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					}).show();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			// Stored after the try, so the flag is set even when the comparison threw.
			ConfigBean updateBean = new ConfigBean();
			updateBean.setProperty("UPDATE_APP");
			updateBean.setPropertyType("UPDATE_APP");
			updateBean.setValue("true");
			confighelper.addConfiguration(updateBean);
		}
	}

	
	
	/**
	 * Shows a blocking spinner, loads the data named by type in doInBackground, then in
	 * onPostExecute dismisses the spinner and opens the matching screen. Results stay in the
	 * task's fields between the two phases; the fee and attendance lists are also handed to
	 * TopSchoolAppContext.
	 */
	public class getMenuDetailFromServer extends AsyncTask<String, Void, String> {
		WebServiceComunicator wsCommunicator;
		String schoolId="";
		ProgressDialog dialog;
		String response ="";
		Fragment fragment;
		FragmentManager fragmentManager;
		ArrayList<MessageBean> receivedList = new ArrayList<MessageBean>();
		ArrayList<FeesDeatilBean> feesDetailList = new ArrayList<FeesDeatilBean>();
		ArrayList<AttendenceBean>  attendenceDetails = new ArrayList<AttendenceBean>();
		String user_Id;
		String type;
		String currenrAcad;
		Context mContext;

		public getMenuDetailFromServer(String user_Id, String type, Context mCotext) {
			this.user_Id = user_Id;
			this.type = type;
			this.mContext = mCotext;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Back and outside touches do not cancel the spinner; its close button is the only way
			// out while loading.
			dialog = new ProgressDialog(Main.this);
			dialogRefrence = new WeakReference(dialog);
			dialog.show();
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
			dialog.setContentView(R.layout.dialog_spinner_layout);
			ImageView cancelButton = (ImageView) dialog.findViewById(R.id.close_button);
			cancelButton.setClickable(true);
			cancelButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
						// With Wi-Fi or mobile data active, the close button turns that connection
						// off and back on after 100 ms, then dismisses; with neither it only
						// dismisses. The background work is not cancelled, so onPostExecute still
						// opens the screen.
						String newtworkEnabled = Utility.getInternetStatus(mContext);
						if ("WIFI".equals(newtworkEnabled)) {
							Utility.enablewifiForDevice(mContext, false);
							Handler handler = new Handler();
							handler.postDelayed(new Runnable() {
								public void run() {
									Utility.enablewifiForDevice(mContext, true);
								}
							}, 100);
						} else if ("MOBILE".equals(newtworkEnabled)) {
							Utility.enableMobileDatForDevice(mContext, false);
							Handler handler = new Handler();
							handler.postDelayed(new Runnable() {
								public void run() {
									Utility.enableMobileDatForDevice(mContext, true);
								}
							}, 100);
						}

					dialog.dismiss();
				}

			});

			wsCommunicator = new WebServiceComunicator(getApplicationContext());
		}
		
		@Override
		protected String doInBackground(String... arg0) {

			try {
				// MENU_CREATE_NOTES makes no call. Other types resolve the school id on the worker
				// thread and then call the matching service; unmatched types make no call.
				// Encoding and JSON failures are printed and leave the fields as they were.
				if (!type.equals(Constants.MENU_CREATE_NOTES)) {
					schoolId = Utility.getSchoolIdDetails(mContext, user_Id);
					if (type.equals(Constants.FEES_FUNCTION_NAME)) {
						new ConfigBean();
						// Fees use the user's stored current academic year, kept in currenrAcad
						// for the storage keys and the screen arguments later.
						currenrAcad=confighelper.fetchRecordsByProprtyType(userId+"_"+Constants.USER_CURRUNT_ACADEMIC_YEAR).getValue();
						feesDetailList = wsCommunicator.getFeesDetails(user_Id, type, schoolId,currenrAcad);
					} else if(type.equals(Constants.ATTENDENCE_FUNCTION_NAME)){
						attendenceDetails = wsCommunicator.getAbsentDetails(user_Id, schoolId);
					} else if (type.equals(Constants.FEEDBACK_MENU)) {
						try{
							wsCommunicator.getFeedBackDetails(user_Id, schoolId);
						}catch (MalformedURLException e){
							e.printStackTrace();
						}
					} else if (type.equals(Constants.TIME_TABLE_FUNCTION)) {
						wsCommunicator.getTimeTableDetails(user_Id, schoolId);
					} else if (type.equals(Constants.RESULT_FUNCTION)) {
						wsCommunicator.getExamDetails(user_Id, schoolId);
					} else if (type.equals(Constants.CALENDER_FUNCTION)) {
						wsCommunicator.getCalederEventDetails(user_Id, schoolId);
					}
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(String result) {

			super.onPostExecute(result);
			try {
				// The spinner is looked up again through the shared dialogRefrence before it is
				// dismissed.
				dialog = (ProgressDialog) dialogRefrence.get();
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (receivedList != null) {
				if (type.equals(Constants.FEES_FUNCTION_NAME)) {
					((TopSchoolAppContext)mContext.getApplicationContext()).setFeesDetailsList(feesDetailList);
					// The fetched packages are stored as the rows FeesDetailScreen reads for this
					// user and year, as the dashboard's fees tile stores them.
					for (int n = 0; n < feesDetailList.size(); n++) {
						FeesDeatilBean fees = feesDetailList.get(n);
						ConfigBean feesRow = new ConfigBean();
						// Keys use the row index and category. User "u7", year "A", index 0 and
						// category "Tuition" give property "u7_A_0Tuition" with type "u7_A_" plus
						// FEES_PACKAGE_DETAILS. The value joins category, category type, amount
						// and due date with commas.
						feesRow.setProperty(user_Id + "_" + currenrAcad + "_" + n + fees.getFeesCategory());
						feesRow.setValue(fees.getFeesCategory() + "," + fees.getFeesCategoryType() + "," + fees.getPckgAmount() + "," + fees.getDueDate());
						feesRow.setPropertyType(user_Id + "_" + currenrAcad + "_" + Constants.FEES_PACKAGE_DETAILS);
						confighelper.addConfiguration(feesRow);
					}
					fragment = new FeesDetailScreen();
					Bundle bundle = new Bundle();
					bundle.putString("USERID", user_Id);
					bundle.putString("ACADID", currenrAcad);
					fragment.setArguments(bundle);
					mDrawerLayout.closeDrawer(drawerll);
				} else if(type.equals(Constants.ATTENDENCE_FUNCTION_NAME)){

					((TopSchoolAppContext)mContext.getApplicationContext()).setAttendenceDetails(attendenceDetails);

					// Attendance opens as its own activity, which reads the list just stored in
					// the app context.
					Intent i = new Intent(mContext, AttendanceList.class);
					i.putExtra("USER_ID", user_Id);
					startActivity(i);
					overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
					setTitle("Attendence");
				} else if (type.equals(Constants.FEEDBACK_MENU)) {
				} else if (type.equals(Constants.TIME_TABLE_FUNCTION)) {
					Intent i = new Intent(Main.this, TimeTableclass.class);
					i.putExtra("USER_ID", user_Id);
					startActivity(i);
					overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
					setTitle("Time Table");
				} else if (type.equals(Constants.RESULT_FUNCTION)) {
					fragment = new ResultScreen();
					Bundle bundle = new Bundle();
					bundle.putString("USERID", user_Id);
					fragment.setArguments(bundle);
					setTitle("Results");
				} else if (type.equals(Constants.CALENDER_FUNCTION)) {
					fragment = new EventCalenderMainScreen();
					Bundle bundle = new Bundle();
					bundle.putString("USERID", userId);
					setTitle("Calender");
					fragment.setArguments(bundle);
				}  else {
					// Types with no branch here, such as MENU_CREATE_NOTES, show this failure
					// toast; the FEEDBACK_MENU branch is empty and shows nothing.
					schoolToast.showToast("Something Went Wrong...", Constants.FAILURE, user_Id);
					schoolToast.show();
				}

				// Unlike displayScreen, this replace uses no tag and pops nothing.
				if (fragment != null) {
					fragmentManager = getSupportFragmentManager();
					FragmentTransaction  fragmentTransaction  = fragmentManager.beginTransaction();
					fragmentTransaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
					fragmentTransaction.replace(R.id.frame_container,fragment).commit();
				}
			}
		}

		}


	/**
	 * Reports the logout to the server with the user id, the stored GCM id and the school id. It
	 * is started after this activity has finished, so its result toasts use the application
	 * context.
	 */
	private class sendLogoutdetails extends AsyncTask<String, Void, String> {
		ProgressDialog dialog;
		String response;
		WebServiceComunicator webSCommunicator;
		String schoolId="";
		String userId,gcmId;
		public sendLogoutdetails(String userId ,String gcmId) {
			this.userId = userId;
			this.gcmId = gcmId;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			schoolId = Utility.getSchoolIdDetails(getApplicationContext(),userId);
			webSCommunicator = new WebServiceComunicator(getApplicationContext());
		}

		@Override
		protected String doInBackground(String... params) {
			response = webSCommunicator.sendlogoutdetails(userId,gcmId,schoolId);
			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Only the exact reply "true" counts as success; any other reply, null included, shows
			// the failure toast.
			if ("true".equals(response)) {

				Toast.makeText(getApplicationContext(), "User Log out Sucessfully", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(getApplicationContext(), "Problem in User Log out......", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * Downloads the picture at url. On success it caches it in the app-wide map under userId,
	 * saves it to the SD card and shows it in both the drawer and the action bar. A
	 * MalformedURLException or a null result changes nothing.
	 */
	private class getProfilePicFromServer extends AsyncTask<String, Void, String> {
		WebServiceComunicator wbsCommunicator;
		Bitmap userProfilePic;
		String url,userId;
		HashMap<String, Bitmap> userprofilePicHashmap;
		Context mContext;
		getProfilePicFromServer(String userpicurl, Context mContext, String userId) {
			this.url=userpicurl;
			this.mContext = mContext;
			this.userId = userId;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			wbsCommunicator = new WebServiceComunicator(mContext);
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				userProfilePic = wbsCommunicator.getProfilePicFromServer(url);

			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if(userProfilePic!=null) {
				userprofilePicHashmap = ((TopSchoolAppContext)mContext.getApplicationContext()).getUserprofilePichashmap();
				// A missing map is created here and stored back in the app context below, so later
				// lookups find it.
				if(userprofilePicHashmap==null){
					userprofilePicHashmap = new HashMap<String, Bitmap>();
					userprofilePicHashmap.put(userId, userProfilePic);
				}else{
					userprofilePicHashmap.put(userId, userProfilePic);
				}
				Utility.saveProfilePicInSDCard(Main.this, userProfilePic, userId);
				profilePic.setImageBitmap(userProfilePic);
				actionBarProfilePic.setImageBitmap(userProfilePic);
				((TopSchoolAppContext)mContext.getApplicationContext()).setUserprofilePichashmap(userprofilePicHashmap);
			}
		}
	}
	
	
}
