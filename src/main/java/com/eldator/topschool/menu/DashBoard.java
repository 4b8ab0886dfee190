/*
 * Builds the school app's main dashboard. onCreateView inflates the tile layout and decides
 * whether to load a banner ad. It reads the child's user id from the fragment arguments, registers
 * that user with Intercom, shows the school icon and sets the "new" badges and the unread counter
 * from stored configuration records. Each tile's click handler either opens its screen at once,
 * when local rows or a "false" update flag show the data is present, or starts
 * getSpecificDetailsFromServer. That task downloads behind a progress dialog and opens the
 * matching screen in onPostExecute, while a gallery tap with a "true" flag runs
 * updateGalleryDetailsCall, which resends the login details before opening the gallery. Flags are
 * the strings "true" and "false", stored through ConfigHelper under keys built as the user id, an
 * underscore and a Constants suffix, and both tasks share the fragment's userId, configHelper,
 * schoolToast and dialogRefrence.
 */
package com.eldator.topschool.menu;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.eldator.constants.Constants;
import com.eldator.services.WebServiceComunicator;
import com.eldator.topschool.R;
import com.eldator.topschool.TopSchoolToast;
import com.eldator.topschool.articles.ArticleMainScreen;
import com.eldator.topschool.articles.ChannelVideoListClass;
import com.eldator.topschool.asynchronus.gallery.GalleryMainViewScreen;
import com.eldator.topschool.attendence.AttendanceList;
import com.eldator.topschool.attendence.AttendenceBean;
import com.eldator.topschool.configuration.ConfigBean;
import com.eldator.topschool.configuration.ConfigHelper;
import com.eldator.topschool.configuration.StudentBean;
import com.eldator.topschool.configuration.StudentDBHelper;
import com.eldator.topschool.context.TopSchoolAppContext;
import com.eldator.topschool.eventcalender.EventCalenderDBHelper;
import com.eldator.topschool.eventcalender.EventCalenderMainScreen;
import com.eldator.topschool.feedback.FeedbackBean;
import com.eldator.topschool.feedback.FeedbackDBHelper;
import com.eldator.topschool.fees.FeesDeatilBean;
import com.eldator.topschool.fees.FeesPackageDetails;
import com.eldator.topschool.fees.PaidFeesDBHelper;
import com.eldator.topschool.holiday.HolidayClass;
import com.eldator.topschool.live_stream.Live_Streaming_SplashScreen;
import com.eldator.topschool.notification.NotificationDBHelper;
import com.eldator.topschool.notification.NotificationMainScreen;
import com.eldator.topschool.results.ClassTestDisplayScreen;
import com.eldator.topschool.results.ExamResultMainScreen;
import com.eldator.topschool.results.ResultScreen;
import com.eldator.topschool.settings.TopSchoolSetting;
import com.eldator.topschool.timetable.TimeTableDbHelper;
import com.eldator.topschool.timetable.TimeTableclass;
import com.eldator.utility.Utility;

import io.intercom.android.sdk.Intercom;
import io.intercom.android.sdk.identity.Registration;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONException;

/**
 * Fragment placed in R.id.frame_container. Its tile handlers and inner tasks replace it in the
 * same container or start activities, passing the child's id under "USER_ID" or "USERID" depending
 * on the target screen.
 */
public class DashBoard extends Fragment {

    /**
     * Badge images that onCreateView shows or hides from stored flags: gallery updates, new absent
     * records and new feedback messages. schoolIconImage holds the school logo.
     */
    ImageView newUpdateImageIcon, newAttendenceUpdate, newFeedbackUpdate,
            schoolIconImage;
    /**
     * Clickable dashboard tiles. A field's name does not always match its layout id, for example
     * calendarLayout is bound to result_details_Layout and galleryLayout to
     * timetable_details_Layout.
     */
    LinearLayout notificationLayout, calendarLayout, feeslayout, attendenceLayout,
            galleryLayout, feedbacklayout, timeTableLayout, helpLayout,
            aboutUsLayout, holidayLayout, liveStreamingTab, settingsTab,
            classTestLayout, resultsLayout, articleLayout, videoChannelLayout;
    /**
     * Banner ad view. It is paused and resumed with the fragment and hidden when the stored ads
     * status is anything other than "false".
     */
    private AdView mAdView;
    /**
     * userId comes from the "USER_ID" argument and keys every per-child configuration record read
     * here. fromGCM is "GCM_MESSAGE" when the dashboard is opened from a push message, and it is
     * forwarded to the gallery screen.
     */
    String userId, fromGCM;
    TextView unreadCountTextView, footerTextview;
    /**
     * School display name shown in the footer and used in analytics labels.
     */
    String schoolname = null;
    ConfigHelper configHelper;
    Animation roatateAnimation, scaleAnimation;
    HashMap<String, HashMap<String, ArrayList<Bitmap>>> userSpecificAlbumList;
    HashMap<String, ArrayList<Bitmap>> userSpecifichashmap;
    HashMap<String, ArrayList<Bitmap>> userSpecificSchoolhashmap;
    Bitmap userSpecificSchoolIcon;
    String schoolName;

    /**
     * Weak reference to the latest progress dialog. Both inner task classes write it in
     * onPreExecute.
     */
    WeakReference dialogRefrence;
    Button notesTab, feesTab, feedbackTab, messagesTab, timeTableTab,
            announcementTab, homeWorkTab, attendenceButton;
    /**
     * Shared toast helper used by tile handlers and by getSpecificDetailsFromServer to report a
     * missing user id, an empty fees package or an unknown menu type.
     */
    TopSchoolToast schoolToast;
    /**
     * Page-scroll buttons for the dashboard ScrollView. onCreateView hides them before attaching
     * their handlers.
     */
    ImageButton btnDown, btnUp;
    ScrollView dashboardScroll;
    SwipeRefreshLayout refreshLayout;

    /**
     * Does all setup in one pass: binds views, configures the ad, handles push-message launch,
     * Intercom registration, school icon, badges, footer, unread counter, and finally attaches one
     * click handler per tile. Steps that read configuration depend on userId having come from the
     * arguments.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout is not attached here; the fragment framework
        // adds the returned view to its container.
        View rootView = inflater.inflate(R.layout.dashboard_screen_layout,
                null);
        notificationLayout = (LinearLayout) rootView
                .findViewById(R.id.notifiation_details_Layout);
        calendarLayout = (LinearLayout) rootView
                .findViewById(R.id.result_details_Layout);
        feeslayout = (LinearLayout) rootView
                .findViewById(R.id.fees_Linear_Layout);
        galleryLayout = (LinearLayout) rootView
                .findViewById(R.id.timetable_details_Layout);
        attendenceLayout = (LinearLayout) rootView
                .findViewById(R.id.attendence_details_Layout);
        feedbacklayout = (LinearLayout) rootView
                .findViewById(R.id.feedback_details_Layout);
        timeTableLayout = (LinearLayout) rootView
                .findViewById(R.id.timetable_Layout);
        helpLayout = (LinearLayout) rootView
                .findViewById(R.id.help_details_Layout);
        aboutUsLayout = (LinearLayout) rootView
                .findViewById(R.id.aboutus_Layout);
        holidayLayout = (LinearLayout) rootView
                .findViewById(R.id.holiday_details_Layout);
        footerTextview = (TextView) rootView.findViewById(R.id.footer_textview);
        unreadCountTextView = (TextView) rootView
                .findViewById(R.id.notification_unread_counter);
        schoolIconImage = (ImageView) rootView
                .findViewById(R.id.school_icon_imageView);
        newUpdateImageIcon = (ImageView) rootView
                .findViewById(R.id.new_update_icon_image);
        newAttendenceUpdate = (ImageView) rootView
                .findViewById(R.id.new_attendence_update_icon);
        newFeedbackUpdate = (ImageView) rootView
                .findViewById(R.id.new_feedback_update_icon);

        liveStreamingTab = (LinearLayout) rootView
                .findViewById(R.id.livestreaming_details_Layout);
        settingsTab = (LinearLayout) rootView
                .findViewById(R.id.settings_details_Layout);
        classTestLayout = (LinearLayout) rootView
                .findViewById(R.id.class_test_layout);
        resultsLayout = (LinearLayout) rootView
                .findViewById(R.id.result_layout);
        btnDown = (ImageButton) rootView.findViewById(R.id.btn_down);
        btnUp = (ImageButton) rootView.findViewById(R.id.btn_up);
        articleLayout = (LinearLayout) rootView
                .findViewById(R.id.article_layout);
        videoChannelLayout = (LinearLayout) rootView
                .findViewById(R.id.video_channel_layout);
        dashboardScroll = (ScrollView) rootView
                .findViewById(R.id.dashboard_scroolview);

        // The rotation is started on a tile when it is tapped and cleared by the task that tap
        // starts, on success or on cancel, so a spinning tile shows a request in progress.
        roatateAnimation = AnimationUtils.loadAnimation(getActivity(),
                R.anim.anim_rotate);
        scaleAnimation = AnimationUtils.loadAnimation(getActivity(),
                R.anim.anim_scale);

        // The scroll buttons start hidden; their handlers are still attached at the end of this
        // method.
        btnDown.setVisibility(View.GONE);
        btnUp.setVisibility(View.GONE);

        mAdView = (AdView) rootView.findViewById(R.id.adView);
        String removeAdsFlag;

        // Only the exact string "false" loads an ad. Any other value, including "true", hides the
        // ad view.
        removeAdsFlag = Utility.getAdsDisplayStatus(getActivity());

        if (removeAdsFlag.equals("false")) {

            AdRequest adRequest = new AdRequest.Builder().build();

            // Start loading the ad in the background.
            mAdView.loadAd(adRequest);

        } else {

            mAdView.setVisibility(View.GONE);

        }

        // configHelper is a field and is reassigned several times below and in handlers. The inner
        // tasks read whichever instance is current when they run.
        configHelper = new ConfigHelper(getActivity());
        // Required so that onCreateOptionsMenu is called for this fragment and can hide the sync
        // item.
        setHasOptionsMenu(true);

        userSpecifichashmap = new HashMap<String, ArrayList<Bitmap>>();

        // To get UserId from Login
        Bundle args = getArguments();

        // With no arguments userId stays null. Most tile handlers check for that and show a
        // failure toast instead of fetching.
        if (args != null) {
            userId = args.getString("USER_ID");
            try {
                fromGCM = args.getString("FROM_GCM");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // Calling equals on the literal avoids a null check on fromGCM. When launched from a push
        // message the notifications list replaces the dashboard at once, but the rest of
        // onCreateView still runs on the detached view.
        if ("GCM_MESSAGE".equals(fromGCM)) {
            Fragment fragment = new AllNotificationClass();
            Bundle arg = new Bundle();
            arg.putString("USER_ID", userId);
            fragment.setArguments(arg);
            if (fragment != null) {
                FragmentManager fragmentManager = getActivity()
                        .getSupportFragmentManager();
                fragmentManager.beginTransaction()
                        .replace(R.id.frame_container, fragment).commit();
            }
        }
        // Created before any handler can fire, because handlers and task callbacks call
        // schoolToast without a null check.
        schoolToast = new TopSchoolToast(getActivity());

        // For Sending details to the Intercom...
        Intercom.initialize(getActivity().getApplication(),
                "YOUR_INTERCOM_API_KEY",
                "YOUR_INTERCOM_APP_ID");
        // Registers the student with Intercom
        StudentDBHelper studentDbHelper = new StudentDBHelper(getActivity());
        // Student row for this child. Its first name is one of the attributes sent to Intercom
        // below.
        StudentBean studentDetail = studentDbHelper
                .fetchRecordByUserId(userId);
        // Registers userId with Intercom as the identified user. It runs after
        // Intercom.initialize, which must come first.
        successfulLogin(userId);

        // This local variable shadows the schoolName field. It holds the record stored under
        // userId + "_" + SCHOOL_URL_KEY_INFO, whose value is sent to Intercom as the school
        // attribute.
        ConfigBean schoolName = configHelper
                .fetchRecordsByProprtyType(userId + "_"
                        + Constants.SCHOOL_URL_KEY_INFO);
        // The GCM id record uses a key without the user id, so one registration id is shared by
        // all children on the device.
        ConfigBean gcmConfigBean = configHelper
                .fetchRecordsByProprtyType((Constants.GCM_ID_DETAILS));
        // Sends user id, GCM id, first name and school value to Intercom. This dereferences all
        // three beans, so each record must exist.
        Utility.sendAttributesToIntercom(userId, gcmConfigBean.getValue(),
                studentDetail.getFirastname(), schoolName.getValue());

        // School icon image
        HashMap<String, Bitmap> schooliconHashmap = ((TopSchoolAppContext) getActivity()
                .getApplicationContext()).getUserSpecificSchoolIconDetails();
        // Icon lookup order: first the map of icons held in the application context, keyed by user
        // id; then images read from a storage directory; last the bundled demo logo. A hit at a
        // later level is written back to the map so later creations find it in memory.
        if (schooliconHashmap != null) {
            Bitmap bitmap = schooliconHashmap.get(userId);
            if (bitmap != null) {
                schoolIconImage.setImageBitmap(bitmap);
            } else {
                String userName = Utility.getUserNameFromUserid(getActivity(),
                        userId);
                // Directory name is the user name, a space, then "School Icon"; for user name "u1"
                // the call reads from "u1 School Icon" for this user id.
                String schoolIconImagedir = userName + " " + "School Icon";
                ArrayList<Bitmap> schooliconlistImage = Utility
                        .getFromSdcard(schoolIconImagedir, userId);
                if (schooliconlistImage == null
                        || schooliconlistImage.size() == 0) {
                    schoolIconImage
                            .setImageResource(R.drawable.school_logo_demo_vertical);
                } else {
                    // Only the first image of the directory is used as the icon.
                    schoolIconImage.setImageBitmap(schooliconlistImage.get(0));
                    HashMap<String, Bitmap> schooliconHashMap = ((TopSchoolAppContext) getActivity()
                            .getApplicationContext())
                            .getUserSpecificSchoolIconDetails();
                    if (schooliconHashMap != null) {
                        Bitmap bmp = schooliconHashMap.get(userId);
                        if (bmp == null) {
                            // Caches the loaded icon only when the map has no entry for this user,
                            // so an existing cached bitmap is never replaced here.
                            schooliconHashMap
                                    .put(userId, schooliconlistImage.get(0));
                            ((TopSchoolAppContext) getActivity()
                                    .getApplicationContext())
                                    .setUserSpecificSchoolIconDetails(schooliconHashMap);
                        }
                    }
                }
            }

        } else {
            // Reached when the application context holds no icon map yet; the same storage lookup
            // as above runs.
            String userName = Utility.getUserNameFromUserid(getActivity(),
                    userId);
            String schoolIconImagedir = userName + " " + "School Icon";
            ArrayList<Bitmap> schooliconlistImage = Utility.getFromSdcard(
                    schoolIconImagedir, userId);

            if (schooliconlistImage == null || schooliconlistImage.size() == 0) {
                schoolIconImage
                        .setImageResource(R.drawable.school_logo_demo_vertical);

            } else {
                schoolIconImage.setImageBitmap(schooliconlistImage.get(0));

                HashMap<String, Bitmap> schooliconHashMap = ((TopSchoolAppContext) getActivity()
                        .getApplicationContext())
                        .getUserSpecificSchoolIconDetails();
                if (schooliconHashMap != null) {
                    Bitmap bmp = schooliconHashMap.get(userId);
                    if (bmp == null) {
                        schooliconHashMap.put(userId, bmp);
                        ((TopSchoolAppContext) getActivity()
                                .getApplicationContext())
                                .setUserSpecificSchoolIconDetails(schooliconHashMap);
                    }
                } else {
                    // No map existed, so a new one holding just this user's icon is installed in
                    // the application context.
                    HashMap<String, Bitmap> schoolIconHashMap = new HashMap<String, Bitmap>();
                    schoolIconHashMap.put(userId, schooliconlistImage.get(0));
                    ((TopSchoolAppContext) getActivity()
                            .getApplicationContext())
                            .setUserSpecificSchoolIconDetails(schoolIconHashMap);

                }
            }
        }

        // Badge for new absent records. The fetch signals a missing record with a null property
        // type rather than a null bean, and the check below relies on that.
        ConfigBean configbean_absent_records = new ConfigBean();
        configHelper = new ConfigHelper(getActivity());
        configbean_absent_records = configHelper
                .fetchRecordsByProprtyType(userId + "_"
                        + Constants.NEW_ABSENT_RECORDS);
        if (configbean_absent_records.getPropertyType() == null) {
            configbean_absent_records = new ConfigBean();
            // First visit for this child: a "false" record is created and neither setVisibility
            // call runs, so the badge keeps the visibility set in the layout.
            configbean_absent_records.setProperty(userId + "_"
                    + Constants.NEW_ABSENT_RECORDS);
            configbean_absent_records.setValue("false");
            configbean_absent_records.setPropertyType(userId + "_"
                    + Constants.NEW_ABSENT_RECORDS);
            configHelper.addConfiguration(configbean_absent_records);
        } else if (configbean_absent_records.getValue().equals("true")) {

            newAttendenceUpdate.setVisibility(View.VISIBLE);
        } else {
            newAttendenceUpdate.setVisibility(View.GONE);
        }

        // To show New Feedbacks
        configHelper = new ConfigHelper(getActivity());
        // Same three-way pattern as the absent-records badge: missing record is created as
        // "false", "true" shows the badge, anything else hides it.
        ConfigBean configBean_feedback_Flag = configHelper
                .fetchRecordsByProprtyType(userId + "_"
                        + Constants.NEW_FEEDBACK_MSG);
        if (configBean_feedback_Flag.getPropertyType() == null) {
            configBean_feedback_Flag = new ConfigBean();
            configBean_feedback_Flag.setProperty(userId + "_"
                    + Constants.NEW_FEEDBACK_MSG);
            configBean_feedback_Flag.setValue("false");
            configBean_feedback_Flag.setPropertyType(userId + "_"
                    + Constants.NEW_FEEDBACK_MSG);

            configHelper.addConfiguration(configBean_feedback_Flag);
        } else if (configBean_feedback_Flag.getValue().equals("true")) {
            newFeedbackUpdate.setVisibility(View.VISIBLE);
        } else {
            newFeedbackUpdate.setVisibility(View.GONE);
        }
        // Displaying School Name
        ConfigBean mConfigBean = configHelper
                .fetchRecordsByProperty(userId);
        String mUserName = mConfigBean.getPropertyType();
        ConfigBean configBean = new ConfigBean();
        String propertyName = mUserName + "_"
                + Constants.SCHOOL_AND_USERNAME;
        configBean = configHelper.fetchRecordsByProprtyType(propertyName);
        schoolname = configBean.getValue();
        footerTextview.setText(schoolname + "\u00a9");
        // Logs a dashboard view event with the school name in its label.
        Utility.sendAnalytics(getActivity().getApplicationContext(),
                "DashBoard", schoolname + "_DashBoard", "Dashboard View",
                "View");
        // Unread Counter Notification

        try {
            // Counts unread notifications for this user; the second argument selects what the
            // helper counts and is passed as 1.
            NotificationDBHelper notificationDBHelper = new NotificationDBHelper(
                    getActivity());
            int unreadCount = notificationDBHelper
                    .getAllUnreadNotificationCount(userId, 1);

            // If unreadCount value zero Make invisible
            if (unreadCount == 0) {
                // INVISIBLE keeps the counter's space in the layout, and the text "0" is still set
                // on the next line.
                unreadCountTextView.setVisibility(View.INVISIBLE);
            }
            unreadCountTextView.setText(unreadCount + "");

            ConfigBean updateImageFlagBean = configHelper
                    .fetchRecordsByProprtyType(userId + "_"
                            + Constants.CALL_GALLERY_UPDATE);
            // A null bean hides the gallery badge. A stored value that is neither "true" nor
            // "false" leaves the badge at its layout visibility.
            if (updateImageFlagBean == null) {
                newUpdateImageIcon.setVisibility(View.INVISIBLE);
            } else {
                if ("true".equals(updateImageFlagBean.getValue())) {
                    newUpdateImageIcon.setVisibility(View.VISIBLE);
                } else if ("false".equals(updateImageFlagBean
                        .getValue())) {
                    newUpdateImageIcon.setVisibility(View.INVISIBLE);

                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Notification
        notificationLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Notifications are always fetched through the task. doInBackground has no branch
                // for this type, so onPostExecute hands the task's empty receivedList to the
                // application context and opens NotificationMainScreen.
                v.startAnimation(roatateAnimation);
                if (userId != null) {
                    new getSpecificDetailsFromServer(userId,
                            Constants.MENU_NOTIFICATIONS, getActivity(), v)
                            .execute();

                } else {
                    schoolToast.showToast(
                            "Something Went Wrong...",
                            Constants.FAILURE, userId);
                    schoolToast.show();
                }
            }
        });

        /***
         * This layout is using for the event calendar
         */
        calendarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(roatateAnimation);
                if (userId != null) {

                    EventCalenderDBHelper mEventCalenderDBHelper = new EventCalenderDBHelper(
                            getActivity());
                    // The calendar is fetched only when no events of this child are stored
                    // locally; otherwise EventCalenderMainScreen opens directly.
                    if (mEventCalenderDBHelper.getUserCalenderEvents(userId).size() == 0) {
                        new getSpecificDetailsFromServer(userId,
                                Constants.CALENDER_FUNCTION, getActivity(), v)
                                .execute();
                    } else {
                        Fragment fragment = new EventCalenderMainScreen();
                        Bundle arg = new Bundle();
                        arg.putString("USERID", userId);
                        getActivity().setTitle("Calender");
                        fragment.setArguments(arg);
                        FragmentManager fragmentManager = getActivity()
                                .getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager
                                .beginTransaction();
                        fragmentTransaction
                                .setCustomAnimations(android.R.anim.slide_in_left,
                                        android.R.anim.slide_out_right);
                        // Unlike the fees and class-test handlers, this commit tolerates being
                        // called after the activity state was saved.
                        fragmentTransaction
                                .replace(R.id.frame_container, fragment)
                                .commitAllowingStateLoss();
                    }

                } else {
                    schoolToast.showToast(
                            "Something Went Wrong...",
                            Constants.FAILURE, userId);
                    schoolToast.show();

                }
            }

        });

        // This layout is using for Fees
        feeslayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(roatateAnimation);
                if (userId != null) {
                    ConfigBean configBean = new ConfigBean();
                    configHelper = new ConfigHelper(getActivity());

                    // The academic year record must exist: its value is read directly. The fees
                    // flag key then includes that year, so each year keeps its own flag; for year
                    // "7" the key is userId + "_7_" + CALL_FEES_UPDATE.
                    String curruntYr = configHelper
                            .fetchRecordsByProprtyType(
                                    userId
                                            + "_"
                                            + Constants.USER_CURRUNT_ACADEMIC_YEAR)
                            .getValue();
                    ConfigBean feesFlagBean = configHelper
                            .fetchRecordsByProprtyType(userId + "_" + curruntYr
                                    + "_" + Constants.CALL_FEES_UPDATE);

                    // A missing flag or "true" downloads the fees; "false" opens
                    // FeesPackageDetails directly. Any other stored value makes the tap do nothing
                    // beyond the animation.
                    if (feesFlagBean.getValue() == null) {
                        new getSpecificDetailsFromServer(userId,
                                Constants.FEES_FUNCTION_NAME, getActivity(), v)
                                .execute();

                    } else if (feesFlagBean.getValue().equals("false")) {
                        Fragment fragment = new FeesPackageDetails();

                        Bundle arg = new Bundle();
                        arg.putString("USERID", userId);
                        fragment.setArguments(arg);
                        getActivity().setTitle("Fees");
                        FragmentManager fragmentManager = getActivity()
                                .getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager
                                .beginTransaction();

                        fragmentTransaction
                                .setCustomAnimations(android.R.anim.slide_in_left,
                                        android.R.anim.slide_out_right);

                        fragmentTransaction
                                .replace(R.id.frame_container, fragment)
                                .commit();
                    } else if (feesFlagBean.getValue().equals("true")) {
                        new getSpecificDetailsFromServer(userId,
                                Constants.FEES_FUNCTION_NAME, getActivity(), v)
                                .execute();
                    }

                } else {
                    schoolToast.showToast(
                            "Something Went Wrong...",
                            Constants.FAILURE, userId);
                    schoolToast.show();
                }
            }

        });

        // This layout is using for Absent
        attendenceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(roatateAnimation);
                if (userId != null) {
                    ArrayList<ConfigBean> configBeanList = new ArrayList<ConfigBean>();
                    // Whether any absent record is stored for this child decides the path: none
                    // means the attendance list is fetched first, otherwise AttendanceList opens
                    // directly.
                    configBeanList = configHelper
                            .fetchAllRecordsFromPropertType(userId + "_"
                                    + Constants.ABSENT_RECORDS);
                    if (configBeanList == null || configBeanList.size() == 0) {
                        new getSpecificDetailsFromServer(userId,
                                Constants.ATTENDENCE_FUNCTION_NAME,
                                getActivity(), v).execute();
                    } else {
                        Intent i = new Intent(getActivity(),
                                AttendanceList.class);
                        i.putExtra("USER_ID", userId);
                        startActivity(i);
                        getActivity().overridePendingTransition(
                                android.R.anim.slide_in_left,
                                android.R.anim.slide_out_right);
                        getActivity().setTitle("Attendence");
                        // No task runs on this path, so the tile's animation is cleared here.
                        v.clearAnimation();
                    }

                } else {
                    schoolToast.showToast(
                            "Something Went Wrong...",
                            Constants.FAILURE, userId);
                    schoolToast.show();
                }
            }

        });

        // This layout is using for View Images
        galleryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Call Update For Gallery API
                ConfigBean callUdpateBean = configHelper
                        .fetchRecordsByProprtyType(userId + "_"
                                + Constants.CALL_GALLERY_UPDATE);
                if ("false".equals(callUdpateBean.getValue())) {
                    Intent intent = new Intent(getActivity(),
                            GalleryMainViewScreen.class);
                    intent.putExtra("USER_ID", userId);
                    intent.putExtra("FROM_GCM", fromGCM);
                    // NEW_TASK with SINGLE_TOP: if the gallery is already at the top of its task,
                    // it is reused instead of stacked again.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    v.clearAnimation();
                    startActivity(intent);
                    getActivity().overridePendingTransition(
                            android.R.anim.slide_in_left,
                            android.R.anim.slide_out_right);
                } else if ("true".equals(callUdpateBean.getValue())) {

                    String schoolId = Utility.getSchoolIdDetails(getActivity(),
                            userId);

                    String userName = Utility.getUserNameFromUserid(
                            getActivity(), userId);
                    // The user name is passed as both the first and second constructor arguments,
                    // the ones the task sends as user name and password.
                    new updateGalleryDetailsCall(getActivity(), userName,
                            userName, userId, schoolId).execute();

                }
            }

        });

        // This layout using for feedback
        feedbacklayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                v.startAnimation(roatateAnimation);

                if (userId != null) {
                    // Always goes through the task, which downloads feedback only when no main
                    // thread is stored locally, then opens FeedbackScreen.
                    new getSpecificDetailsFromServer(userId,
                            Constants.FEEDBACK_MENU, getActivity(), v)
                            .execute();

                } else {
                    schoolToast.showToast(
                            "Something Went Wrong...",
                            Constants.FAILURE);
                    schoolToast.show();
                }

            }

        });

        liveStreamingTab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Opens the live-stream activity with "Layout_Value" false and needs no user id
                // check.
                Intent i = new Intent(getActivity(),
                        Live_Streaming_SplashScreen.class);
                i.putExtra("USER_ID", userId);
                i.putExtra("Layout_Value", false);
                startActivity(i);
                getActivity().overridePendingTransition(
                        android.R.anim.slide_in_left,
                        android.R.anim.slide_out_right);
                getActivity().setTitle("Live Video");

            }
        });

        // layout for Settings
        settingsTab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (userId != null) {
                    // doInBackground has no branch for SETTINGS_MENU, so the task only shows the
                    // dialog and looks up the school id before onPostExecute opens
                    // TopSchoolSetting.
                    new getSpecificDetailsFromServer(userId,
                            Constants.SETTINGS_MENU, getActivity(), v)
                            .execute();
                } else {
                    schoolToast.showToast(
                            "Something Went Wrong...",
                            Constants.FAILURE);
                    schoolToast.show();
                }
            }
        });

        // This layout is Using for TimeTable
        timeTableLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (userId != null) {
                    ConfigHelper configHelper = new ConfigHelper(getActivity());
                    ConfigBean mConfigBean = configHelper
                            .fetchRecordsByProprtyType(userId + "_"
                                    + Constants.CALL_TIMETABLE_UPDATE);
                    // On the first tap the timetable flag is written as "false" before fetching,
                    // so later taps open TimeTableclass directly until the flag becomes "true"
                    // again; while no Monday period of this child is stored, as after a failed
                    // fetch, a tap fetches again.
                    if (mConfigBean.getValue() == null || new TimeTableDbHelper(getActivity())
                            .fetchTimeTableDetailsForDay(userId, "1").size() == 0) {
                        // Flag is stored as "false" before the fetch starts, so it reads "false"
                        // even if the download then fails.
                        ConfigBean newMconfigBean = new ConfigBean();
                        newMconfigBean.setProperty(userId + "_"
                                + Constants.CALL_TIMETABLE_UPDATE);
                        newMconfigBean.setValue("false");
                        newMconfigBean.setPropertyType(userId + "_"
                                + Constants.CALL_TIMETABLE_UPDATE);
                        configHelper.addConfiguration(newMconfigBean);

                        new getSpecificDetailsFromServer(userId,
                                Constants.TIMETABLE_MENU, getActivity(), v)
                                .execute();

                    } else if (mConfigBean.getValue().equals("false")) {
                        Intent i = new Intent(getActivity(),
                                TimeTableclass.class);
                        i.putExtra("USER_ID", userId);
                        startActivity(i);
                        getActivity().overridePendingTransition(
                                android.R.anim.slide_in_left,
                                android.R.anim.slide_out_right);
                        getActivity().setTitle("Time Table");
                    } else if (mConfigBean.getValue().equals("true")) {

                        new getSpecificDetailsFromServer(userId,
                                Constants.TIMETABLE_MENU, getActivity(), v)
                                .execute();

                    }

                } else {
                    schoolToast.showToast(
                            "Something Went Wrong...",
                            Constants.FAILURE);
                    schoolToast.show();
                }

            }
        });

        // This layout is using for Help Screen
        helpLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // HELP_MENU, HOLIDAY_MENU and ABOUT_US_MENU have no download branch in
                // doInBackground; the task shows the dialog and then opens the fragment, even when
                // userId is null.
                new getSpecificDetailsFromServer(userId, Constants.HELP_MENU,
                        getActivity(), v).execute();

            }

        });

        /***
         * This layout is using for Holiday Details
         */
        holidayLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                new getSpecificDetailsFromServer(userId,
                        Constants.HOLIDAY_MENU, getActivity(), v).execute();

            }

        });

        /***
         * This layout is using for AboutUs Details
         *
         */
        aboutUsLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                new getSpecificDetailsFromServer(userId,
                        Constants.ABOUT_US_MENU, getActivity(), v).execute();

            }

        });

        classTestLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (userId != null) {
                    ConfigHelper configHelper = new ConfigHelper(getActivity());
                    // Same flag pattern as the timetable without the local-data check. A missing
                    // flag is stored as "false" and fetched, "false" opens ClassTestDisplayScreen,
                    // and "true" fetches; the task then stores "false" again.
                    ConfigBean configbean_classtest = configHelper
                            .fetchRecordsByProprtyType(userId + "_"
                                    + Constants.CLASS_TEST_NOTIFICATION);
                    if (configbean_classtest.getValue() == null) {
                        ConfigBean configbean = new ConfigBean();

                        configbean.setProperty(userId + "_"
                                + Constants.CLASS_TEST_NOTIFICATION);
                        configbean.setValue("false");
                        configbean
                                .setPropertyType(userId
                                        + "_"
                                        + Constants.CLASS_TEST_NOTIFICATION);
                        configHelper.addConfiguration(configbean);

                        new getSpecificDetailsFromServer(userId,
                                Constants.GET_CLASSTEST_DETAILS,
                                getActivity(), v).execute();
                    } else if (configbean_classtest.getValue().equals(
                            "false")) {
                        Fragment fragment = new ClassTestDisplayScreen();

                        Bundle arg = new Bundle();
                        arg.putString("USER_ID", userId);
                        fragment.setArguments(arg);
                        getActivity().setTitle("Class Test");

                        FragmentManager fragmentManager = getActivity()
                                .getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager
                                .beginTransaction();
                        fragmentTransaction
                                .setCustomAnimations(android.R.anim.slide_in_left,
                                        android.R.anim.slide_out_right);
                        fragmentTransaction.replace(R.id.frame_container,
                                fragment).commit();

                    } else if (configbean_classtest.getValue().equals(
                            "true")) {

                        new getSpecificDetailsFromServer(userId,
                                Constants.GET_CLASSTEST_DETAILS,
                                getActivity(), v).execute();
                    }
                } else {
                    // This tile reports a missing user id with a plain Toast rather than
                    // schoolToast.
                    Toast.makeText(getActivity(), "No Data To Display",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
        resultsLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (userId != null) {
                    // Results open directly with no download and no animation; this screen takes
                    // the id under "USERID".
                    Fragment fragment = new ExamResultMainScreen();
                    Bundle arg = new Bundle();
                    arg.putString("USERID", userId);
                    fragment.setArguments(arg);
                    getActivity().setTitle("Results");
                    FragmentManager fragmentManager = getActivity()
                            .getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager
                            .beginTransaction();

                    fragmentTransaction.setCustomAnimations(
                            android.R.anim.slide_in_left,
                            android.R.anim.slide_out_right);
                    fragmentTransaction.replace(R.id.frame_container, fragment)
                            .commit();
                }

            }
        });

        articleLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent i = new Intent(getActivity(), ArticleMainScreen.class);
                // "BACK_PRESS_FLAG" tells the article screen it was opened from the dashboard. The
                // video channel tile below passes the same extra.
                i.putExtra("BACK_PRESS_FLAG",
                        "FROM_DASHBOARD");
                i.putExtra("USER_ID", userId);
                startActivity(i);

            }
        });
        videoChannelLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent i = new Intent(getActivity(),
                        ChannelVideoListClass.class);
                i.putExtra("BACK_PRESS_FLAG",
                        "FROM_DASHBOARD");
                i.putExtra("USER_ID", userId);
                startActivity(i);

            }
        });

        btnDown.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Scrolls the dashboard by one page. FOCUS_UP on the other button scrolls back.
                dashboardScroll.pageScroll(View.FOCUS_DOWN);
            }
        });
        btnUp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dashboardScroll.pageScroll(View.FOCUS_UP);

            }

        });

        return rootView;
    }
    /**
     * The ad follows the fragment's lifecycle. The null check covers the case where onCreateView
     * has not run.
     */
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

        super.onDestroy();
    }

    /**
     * Hides the sync-images item while the dashboard is shown. The call fails if the inflated menu
     * has no item with that id.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        MenuItem syncImagesItem = menu.findItem(R.id.sync_images);
        syncImagesItem.setVisible(false);
    }

    /**
     * Starts the Google Analytics activity report when the fragment is attached; onDetach stops
     * it.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        GoogleAnalytics.getInstance(getActivity()).reportActivityStart(
                getActivity());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        GoogleAnalytics.getInstance(getActivity().getApplicationContext())
                .reportActivityStop(getActivity());

    }

    /**
     * Resends the stored login details behind a progress dialog. When the server answers "true",
     * it clears the gallery update flag and opens the gallery if the current and updated academic
     * years match.
     */
    private class updateGalleryDetailsCall extends
            AsyncTask<String, Void, String> {
        ProgressDialog dialog;
        String result, schoolName;
        WebServiceComunicator webSCommunicator;
        Context mContext;
        /**
         * password receives whatever the caller passes second; the gallery tile passes the user
         * name.
         */
        String username, password, userId, schoolId;
        ConfigHelper configHelper;

        /**
         * Only stores the arguments; configHelper and webSCommunicator are created in
         * onPreExecute.
         */
        public updateGalleryDetailsCall(Context mContext, String userName,
                                        String password, String userId, String schoolId) {
            this.mContext = mContext;
            this.userId = userId;
            this.username = userName;
            this.password = password;
            this.schoolId = schoolId;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is shown before its content view is replaced with the custom spinner
            // layout, and it cannot be dismissed by back or outside touch. Only its close button
            // or onPostExecute closes it.
            dialog = new ProgressDialog(getActivity());
            dialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
            dialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));
            dialogRefrence = new WeakReference<ProgressDialog>(dialog);
            dialog.show();
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setContentView(R.layout.dialog_spinner_layout);
            ImageView cancelButton = (ImageView) dialog
                    .findViewById(R.id.close_button);
            cancelButton.setClickable(true);

            // School name is read here only to label the analytics event below.
            schoolName = Utility.getSchoolnameByUserId(getActivity(), userId);

            cancelButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {

                    // The close button switches off the active network, Wi-Fi or mobile data, and
                    // switches it on again 100 ms later, then dismisses the dialog. Unlike the
                    // other task, no cancel flag is set, so onPostExecute still handles the
                    // result.
                    String newtworkEnabled = Utility
                            .getInternetStatus(getActivity());
                    if ("WIFI".equals(newtworkEnabled)) {
                        Utility.enablewifiForDevice(getActivity(), false);
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Utility.enablewifiForDevice(getActivity(), true);
                            }
                        }, 100);

                    } else if ("MOBILE"
                            .equals(newtworkEnabled)) {
                        Utility.enableMobileDatForDevice(getActivity(), false);
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Utility.enableMobileDatForDevice(getActivity(),
                                        true);
                            }
                        }, 100);

                    }
                    dialog.dismiss();
                }
            });
            configHelper = new ConfigHelper(getActivity());
            webSCommunicator = new WebServiceComunicator(getActivity());
            try {
                Utility.sendAnalytics(getActivity().getApplicationContext(), "LogInScreen",
                        schoolName + "_LoginScreen View",
                        "From Login Screen", "View");

                ConfigBean mConfigBean = new ConfigBean();
                String curruntYr = null;

                // If this child has no current academic year yet,
                // DEFAULT_PREVIOUS_ACADEMIC_YEAR_ID is stored as the year before the request runs.
                // The try block keeps a failure here from stopping the task.
                curruntYr = configHelper
                        .fetchRecordsByProprtyType(
                                userId + "_"
                                        + Constants.USER_CURRUNT_ACADEMIC_YEAR)
                        .getValue();
                if (curruntYr == null) {
                    mConfigBean = new ConfigBean();
                    mConfigBean.setProperty(userId + "_"
                            + Constants.USER_CURRUNT_ACADEMIC_YEAR);
                    mConfigBean
                            .setValue(Constants.DEFAULT_PREVIOUS_ACADEMIC_YEAR_ID);
                    mConfigBean.setPropertyType(userId + "_"
                            + Constants.USER_CURRUNT_ACADEMIC_YEAR);
                    configHelper.addConfiguration(mConfigBean);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }

        @Override
        protected String doInBackground(String... params) {

            // Runs off the UI thread; the dialog is handed to the communicator along with the
            // login fields.
            result = webSCommunicator.sendUserLoginDetails(username, password,
                    schoolId, userId, dialog);

            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            try {
                // Dismissal is guarded by a null check, isShowing and a try block, because the
                // close button may already have dismissed the dialog.
                if (dialog != null) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                // The answer is a string: "true" means success, the literal text "null" is
                // reported as a wrong password, and any other value, including a null result, is
                // reported as a connection problem.
                if ("true".equals(result)) {

                    ConfigBean mConfigBean = new ConfigBean();
                    mConfigBean = configHelper.fetchRecordsByProprtyType(userId
                            + "_" + Constants.USER_CURRUNT_ACADEMIC_YEAR);
                    ConfigBean newmConfigBean = new ConfigBean();
                    newmConfigBean = configHelper
                            .fetchRecordsByProprtyType(userId
                                    + "_"
                                    + Constants.USER_UPDATED_ACADEMIC_YEAR);
                    String curruntYr = mConfigBean.getValue();

                    // The gallery update flag is set to "false" on every successful answer, so the
                    // next tap opens the gallery directly.
                    ConfigBean updateImageFlag = new ConfigBean();
                    updateImageFlag.setProperty(userId + "_"
                            + Constants.CALL_GALLERY_UPDATE);
                    updateImageFlag.setValue("false");

                    updateImageFlag.setPropertyType(userId + "_"
                            + Constants.CALL_GALLERY_UPDATE);
                    configHelper.addConfiguration(updateImageFlag);

                    // Same default as in onPreExecute, in case the year record is still empty.
                    if (curruntYr == null) {
                        curruntYr = Constants.DEFAULT_PREVIOUS_ACADEMIC_YEAR_ID;
                    }

                    // The gallery opens only when both years match; current "7" and updated "7"
                    // open it. When they differ the flag is still cleared, but nothing opens.
                    if (curruntYr.equals(newmConfigBean.getValue())) {
                        Intent intent = new Intent(getActivity(),
                                GalleryMainViewScreen.class);
                        intent.putExtra("USER_ID", userId);
                        intent.putExtra("FROM_GCM", fromGCM);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        getActivity().overridePendingTransition(
                                android.R.anim.slide_in_left,
                                android.R.anim.slide_out_right);

                        startActivity(intent);

                    }

                } else if ("null".equals(result)) {
                    ConfigBean mConfigBean = configHelper
                            .fetchRecordsByProprtyType(userId + "_" + username);

                    Toast.makeText(getActivity(),
                            "Incorrect Password.Please Log in again...",
                            Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(),
                            "Please Check Internt Connection...",
                            Toast.LENGTH_SHORT).show();

                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }

    }

    /**
     * Background loader for the dashboard tiles. type selects which download doInBackground runs,
     * if any, and which screen onPostExecute opens. Activity screens start directly; fragment
     * screens are assigned to fragment and committed into frame_container at the end.
     */
    public class getSpecificDetailsFromServer extends AsyncTask<String, Void, String> {
        FragmentManager fragmentManager;
        Fragment fragment;
        WebServiceComunicator wsCommunicator;
        /**
         * Filled by doInBackground from the child's id before any download branch runs.
         */
        String schoolId = "";
        String response = "";
        ProgressDialog dialog;
        /**
         * Cleared by the dialog's close button. doInBackground checks it only once at the start,
         * and onPostExecute opens no screen when it is false.
         */
        boolean flag = true;
        String curruntYr;
        /**
         * Result holders, created non-null. feesDetailList and attendenceDetails are replaced by
         * the downloads; receivedList is only read.
         */
        ArrayList<MessageBean> receivedList = new ArrayList<MessageBean>();
        ArrayList<FeesDeatilBean> feesDetailList = new ArrayList<FeesDeatilBean>();
        ArrayList<AttendenceBean> attendenceDetails = new ArrayList<AttendenceBean>();
        String user_Id, type;
        Context mContext;
        View view;

        /**
         * view is the tapped tile; its rotation animation is cleared when the task finishes or is
         * cancelled. Every caller in this class passes the fragment's userId as user_Id.
         */
        public getSpecificDetailsFromServer(String user_Id, String type,
                                            Context mCotext, View view) {
            this.user_Id = user_Id;
            this.type = type;
            this.mContext = mCotext;
            this.view = view;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Same dialog setup as in updateGalleryDetailsCall: transparent window, not
            // cancelable, custom spinner layout with a close button.
            dialog = new ProgressDialog(getActivity());
            dialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
            dialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));
            // dialogRefrence is a field of the fragment that both task classes write, so it always
            // points at the most recently started dialog. onPostExecute dismisses the task's own
            // dialog.
            dialogRefrence = new WeakReference<ProgressDialog>(dialog);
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
                    // Marks the task as cancelled before dismissing, so onPostExecute skips
                    // navigation. A download already running is not stopped by the flag.
                    flag = false;
                    view.clearAnimation();
                    // Switches off the active network, Wi-Fi or mobile data, and turns it back on
                    // 100 ms later, using the context given at construction.
                    String newtworkEnabled = Utility
                            .getInternetStatus(mContext);
                    if ("WIFI".equals(newtworkEnabled)) {
                        Utility.enablewifiForDevice(mContext, false);
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Utility.enablewifiForDevice(mContext, true);
                            }
                        }, 100);

                    } else if ("MOBILE"
                            .equals(newtworkEnabled)) {
                        Utility.enableMobileDatForDevice(mContext, false);
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Utility.enableMobileDatForDevice(mContext,
                                        true);
                            }
                        }, 100);

                    }
                    dialog.dismiss();
                }
            });
            wsCommunicator = new WebServiceComunicator(getActivity());

        }

        @Override
        protected String doInBackground(String... arg0) {

            try {
                // If the close button was pressed before the background step began, nothing is
                // fetched.
                if (flag == true) {
                    // MENU_CREATE_NOTES needs no server data and skips the whole block, including
                    // the school id lookup.
                    if (!type.equals(Constants.MENU_CREATE_NOTES)) {

                        schoolId = Utility
                                .getSchoolIdDetails(mContext, user_Id);

                        if (type.equals(Constants.FEES_FUNCTION_NAME)) {
                            try {
                                PaidFeesDBHelper mPaidFeesDBHelper = new PaidFeesDBHelper(
                                        mContext);
                                // Stored paid-fees rows for this child are deleted before the new
                                // package download. A failure here is logged and the download
                                // still runs.
                                mPaidFeesDBHelper.deleteFeesDetails(user_Id);

                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            ConfigBean configBean = new ConfigBean();
                            // The year is read with the fragment's userId and configHelper fields,
                            // not the task's own copies. It is kept in curruntYr because
                            // onPostExecute builds the fees keys from it.
                            curruntYr = configHelper
                                    .fetchRecordsByProprtyType(
                                            userId
                                                    + "_"
                                                    + Constants.USER_CURRUNT_ACADEMIC_YEAR)
                                    .getValue();

                            // Package list for the child, school and year. onPostExecute stores
                            // each entry as a configuration row.
                            feesDetailList = wsCommunicator.getFeesDetails(
                                    user_Id, type, schoolId, curruntYr);
                        } else if (type
                                .equals(Constants.ATTENDENCE_FUNCTION_NAME)) {
                            // Absent list kept for onPostExecute, which places it in the
                            // application context before opening AttendanceList.
                            attendenceDetails = wsCommunicator
                                    .getAbsentDetails(user_Id, schoolId);
                        } else if (type.equals(Constants.TIMETABLE_MENU)) {

                            try {
                                TimeTableDbHelper mTimeTableDbHelper = new TimeTableDbHelper(
                                        mContext);
                                // Clears this child's stored timetable before fetching, so a
                                // failed fetch leaves no periods; the timetable tile then fetches
                                // again on the next tap.
                                mTimeTableDbHelper
                                        .deleteTimeTableDetails(user_Id);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            // The return value is not used here; onPostExecute only opens
                            // TimeTableclass.
                            wsCommunicator.getTimeTableDetails(user_Id,
                                    schoolId);
                        } else if (type.equals(Constants.FEEDBACK_MENU)) {
                            try {
                                FeedbackDBHelper feedbackDBHelper = new FeedbackDBHelper(
                                        getActivity());
                                // Feedback is downloaded only when no main thread with parent "0"
                                // is stored for this child; otherwise FeedbackScreen opens with
                                // what is stored.
                                ArrayList<FeedbackBean> mainfeedbackList = feedbackDBHelper
                                        .fetchAllMainThread(
                                                "0",
                                                user_Id);

                                if (mainfeedbackList == null
                                        || mainfeedbackList.size() == 0) {

                                    schoolId = Utility.getSchoolIdDetails(
                                            mContext, user_Id);
                                    wsCommunicator.getFeedBackDetails(
                                            user_Id, schoolId);
                                }
                            } catch (MalformedURLException ex) {
                                ex.printStackTrace();
                            }
                        } else if (type
                                .equals(Constants.GET_CLASSTEST_DETAILS)) {

                            schoolId = Utility
                                    .getSchoolIdDetails(mContext, user_Id);
                            wsCommunicator.getClassTestDetailsFromServer(
                                    user_Id, schoolId);

                        } else if (type.equals(Constants.RESULT_FUNCTION)) {

                            schoolId = Utility
                                    .getSchoolIdDetails(mContext, user_Id);
                            wsCommunicator
                                    .getExamDetails(user_Id, schoolId);

                        } else if (type
                                .equals(Constants.CALENDER_FUNCTION)) {

                            // Uses the school id looked up before the branches; the calendar tile
                            // starts this only when no events of the child are stored.
                            wsCommunicator.getCalederEventDetails(user_Id,
                                    schoolId);

                        }

                    }
                }
            } catch (JSONException e) {
                // Only JSON and encoding exceptions are caught here. Either way the method returns
                // null, and onPostExecute does not use its result.
                e.printStackTrace();
            } catch (UnsupportedEncodingException ex) {
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                // Dismissal is guarded because the close button may already have dismissed this
                // dialog.
                if (dialog != null) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // receivedList is created non-null when the task is constructed, so this block runs on
            // every completion that was not cancelled with the close button.
            if (receivedList != null && flag) {
                view.clearAnimation();
                if (type.equals(Constants.FEES_FUNCTION_NAME)) {

                    // An empty or null package list shows a failure toast and leaves fragment
                    // null, so nothing is opened.
                    if (feesDetailList == null
                            || feesDetailList.size() == 0) {
                        view.clearAnimation();
                        schoolToast
                                .showToast(
                                        "Sorry,no fees package assign to student",
                                        Constants.FAILURE, user_Id);
                        schoolToast.show();

                    } else {

                        ConfigHelper confighelper = new ConfigHelper(
                                getActivity());
                        // Each package entry becomes a row with property user + "_" + year + "_" +
                        // index + category and a comma-joined value. For index 0, category
                        // "Tuition", type "Annual", amount 1500 and due date d, the value is
                        // "Tuition,Annual,1500.0,d". All rows share the property type user + "_" +
                        // year + "_" + FEES_PACKAGE_DETAILS.
                        for (int i = 0; i < feesDetailList.size(); i++) {

                            ConfigBean configbeanFees = new ConfigBean();
                            String feesCategory = feesDetailList.get(i)
                                    .getFeesCategory();
                            String feesCategoryType = feesDetailList.get(i)
                                    .getFeesCategoryType();
                            float amount = feesDetailList.get(i)
                                    .getPckgAmount();
                            // Concatenating the float yields its Java string form, so whole
                            // amounts gain ".0".
                            String categoryAmount = amount + "";
                            String dueDate = feesDetailList.get(i).getDueDate();
                            configbeanFees.setProperty(user_Id + "_"
                                    + curruntYr + "_" + i + feesCategory);
                            configbeanFees.setValue(feesCategory + ","
                                    + feesCategoryType + "," + categoryAmount
                                    + "," + dueDate);

                            configbeanFees
                                    .setPropertyType(user_Id
                                            + "_"
                                            + curruntYr
                                            + "_"
                                            + Constants.FEES_PACKAGE_DETAILS);

                            confighelper.addConfiguration(configbeanFees);
                        }

                        // The fetched bean is replaced by a fresh one, so the flag for this year
                        // is always written as "false". The next fees tap then opens
                        // FeesPackageDetails without a download.
                        ConfigBean feesUpdateBean = configHelper
                                .fetchRecordsByProprtyType(userId + "_"
                                        + curruntYr + "_"
                                        + Constants.CALL_FEES_UPDATE);

                        feesUpdateBean = new ConfigBean();
                        feesUpdateBean.setProperty(userId + "_" + curruntYr
                                + "_" + Constants.CALL_FEES_UPDATE);
                        feesUpdateBean.setValue("false");

                        feesUpdateBean.setPropertyType(userId + "_"
                                + curruntYr + "_" + Constants.CALL_FEES_UPDATE);
                        configHelper.addConfiguration(feesUpdateBean);

                        fragment = new FeesPackageDetails();
                        Bundle arg = new Bundle();
                        arg.putString("USERID", user_Id);
                        fragment.setArguments(arg);
                        getActivity().setTitle("Fees");

                    }

                } else if (type.equals(Constants.ATTENDENCE_FUNCTION_NAME)) {

                    ((TopSchoolAppContext) mContext
                            .getApplicationContext())
                            .setAttendenceDetails(attendenceDetails);

                    // Attendance opens as an activity, so fragment stays null and the transaction
                    // at the end is skipped.
                    Intent i = new Intent(getActivity(), AttendanceList.class);
                    i.putExtra("USER_ID", user_Id);
                    startActivity(i);
                    getActivity().overridePendingTransition(
                            android.R.anim.slide_in_left,
                            android.R.anim.slide_out_right);
                    getActivity().setTitle("Attendence");

                } else if (type.equals(Constants.FEEDBACK_MENU)) {
                    fragment = new FeedbackScreen();
                    Bundle arg = new Bundle();
                    arg.putString("USER_ID", user_Id);
                    fragment.setArguments(arg);
                    getActivity().setTitle("FeedBack");
                } else if (type.equals("5")) {
                    Toast.makeText(mContext, "type 5  is working",
                            Toast.LENGTH_SHORT).show();
                } else if (type.equals(Constants.MENU_CREATE_NOTES)) {
                    fragment = new CreateNotes();
                    getActivity().setTitle("Reminder");
                } else if (type.equals(Constants.SETTINGS_MENU)) {
                    fragment = new TopSchoolSetting();
                    Bundle arg = new Bundle();
                    arg.putString("USER_ID", user_Id);
                    fragment.setArguments(arg);
                    getActivity().setTitle("Settings");
                } else if (type.equals(Constants.MENU_NOTIFICATIONS)) {

                    // The list is reversed before it is stored in the application context, where
                    // NotificationMainScreen can read it.
                    Collections.reverse(receivedList);
                    ((TopSchoolAppContext) mContext
                            .getApplicationContext())
                            .setAllMessageBean(receivedList);
                    Intent intent = new Intent(getActivity(),
                            NotificationMainScreen.class);
                    intent.putExtra("USER_ID", user_Id);
                    startActivity(intent);
                } else if (type.equals(Constants.TIMETABLE_MENU)) {

                    // The timetable is an activity, so no fragment transaction follows.
                    Intent i = new Intent(getActivity(), TimeTableclass.class);
                    i.putExtra("USER_ID", user_Id);
                    startActivity(i);
                    getActivity().overridePendingTransition(
                            android.R.anim.slide_in_left,
                            android.R.anim.slide_out_right);
                    getActivity().setTitle("Time Table");
                } else if (type.equals(Constants.HOLIDAY_MENU)) {
                    fragment = new HolidayClass();
                    Bundle arg = new Bundle();
                    arg.putString("USER_ID", user_Id);
                    fragment.setArguments(arg);
                    getActivity().setTitle("Holidays");
                } else if (type.equals(Constants.ABOUT_US_MENU)) {
                    fragment = new AboutUsClass();

                } else if (type.equals(Constants.HELP_MENU)) {
                    // The help tutorial receives APP_HELP_VALUE under "HELP" instead of a user id.
                    fragment = new HelpTutorial();
                    Bundle args = new Bundle();
                    args.putString("HELP", Constants.APP_HELP_VALUE);
                    fragment.setArguments(args);
                } else if (type.equals(Constants.GET_CLASSTEST_DETAILS)) {

                    fragment = new ClassTestDisplayScreen();

                    Bundle arg = new Bundle();
                    arg.putString("USER_ID", user_Id);
                    fragment.setArguments(arg);
                    getActivity().setTitle("Class Test");
                    // Sets the class-test flag back to "false" after a fetch, so the next tap
                    // opens ClassTestDisplayScreen without a download.
                    ConfigBean configbean = new ConfigBean();
                    configbean.setProperty(userId + "_"
                            + Constants.CLASS_TEST_NOTIFICATION);
                    configbean.setValue("false");
                    configbean.setPropertyType(userId + "_"
                            + Constants.CLASS_TEST_NOTIFICATION);
                    configHelper.addConfiguration(configbean);
                } else if (type.equals(Constants.RESULT_FUNCTION)) {

                    fragment = new ResultScreen();
                    Bundle arg = new Bundle();
                    arg.putString("USERID", user_Id);
                    fragment.setArguments(arg);
                    getActivity().setTitle("Results");

                } else if (type.equals(Constants.CALENDER_FUNCTION)) {

                    fragment = new EventCalenderMainScreen();
                    Bundle arg = new Bundle();
                    arg.putString("USERID", userId);
                    getActivity().setTitle("Calender");
                    fragment.setArguments(arg);

                } else {
                    // Unknown types only show a toast; fragment stays null and nothing is
                    // committed.
                    schoolToast
                            .showToast("Something Went Wrong...",
                                    Constants.FAILURE, user_Id);
                    schoolToast.show();
                }

                // Fragment-based results replace the dashboard in frame_container.
                // commitAllowingStateLoss lets the commit go through even if the activity saved
                // its state while the download ran.
                if (fragment != null) {
                    view.clearAnimation();
                    fragmentManager = getActivity().getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager
                            .beginTransaction();

                    fragmentTransaction.setCustomAnimations(
                            android.R.anim.slide_in_left,
                            android.R.anim.slide_out_right);
                    fragmentTransaction.replace(R.id.frame_container, fragment)
                            .commitAllowingStateLoss();
                }
            }
        }

    }

    /**
     * Tells Intercom which user is active, using the given id as the identity; it must run after
     * Intercom.initialize.
     */
    private void successfulLogin(String uId) {

        Intercom.client().registerIdentifiedUser(new Registration().withUserId(uId));
    }

}
