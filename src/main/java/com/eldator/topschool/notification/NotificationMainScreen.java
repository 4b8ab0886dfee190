/*
 * Hosts three notification tabs in a ViewPager bound to a TabLayout, and fills a custom action bar
 * with the user's school icon and profile picture read from storage. When the launching intent
 * names a notification type, the matching tab is selected and a popup shows the most recent stored
 * notification. The popup's attachment button either opens a file already saved in the documents
 * folder or, after confirmation and a connectivity check, downloads it on a background thread.
 * Before the attachment button opens or downloads a file, isInsideDestination checks that its path
 * stays inside that folder.
 */
package com.eldator.topschool.notification;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.eldator.constants.Constants;
import com.eldator.services.WebServiceComunicator;
import com.eldator.topschool.Main;
import com.eldator.topschool.R;
import com.eldator.topschool.context.TopSchoolAppContext;
import com.eldator.utility.Utility;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.commons.io.FilenameUtils;

@SuppressLint("NewApi")
public class NotificationMainScreen extends ActionBarActivity{
	ViewPager viewpager;
	TabLayout tablayout;
	ViewPagerNotificationAdapter viewpagerNotificationadapter;
	String[] tabs = {"Announcments","Home Work","Student Specific"};
	int[] Icons={R.drawable.announcement_icon,R.drawable.homework_icon,R.drawable.message_icon};
	ImageView actionBarProfilePic,actionBarSchoolLogo;
    ImageButton drawerBtn;
    TextView actioBarSchoolName;
	String userId,getDynamicURl,notificationType;
	/**
	 * Fixed folder where attachments are saved and looked up; isInsideDestination treats it as the
	 * root that attachment paths must stay under.
	 */
	final String destination = "/sdcard/Topschool_Docs";
	ProgressDialog fileDialog=null;
	AlertDialog dialog;
	ArrayList<NotificationBean>notification;
	NotificationDBHelper notificationHelper;
	WebServiceComunicator webServiceComm;
	
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB) @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The action bar widgets are found through the activity window once setCustomView has
		// installed this layout, so the lookups below work before setContentView.
		ViewGroup actionBarLayout = (ViewGroup) getLayoutInflater().inflate(R.layout.custom_actionbar_layout, null);
		ActionBar custactionbar = getSupportActionBar();
		custactionbar.setLogo(new ColorDrawable(Color.TRANSPARENT));
		custactionbar.setDisplayShowHomeEnabled(true);
		custactionbar.setDisplayUseLogoEnabled(false);
		custactionbar.setDisplayShowCustomEnabled(true);
		custactionbar.setCustomView(actionBarLayout);
		custactionbar.setDisplayShowTitleEnabled(false);
		custactionbar.setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
		actionBarProfilePic=(ImageView)findViewById(R.id.actionbar_profile_pic);
		actionBarSchoolLogo=(ImageView)findViewById(R.id.actiobar_school_icon);
		actioBarSchoolName=(TextView)findViewById(R.id.actionbar_school_name_text);
		drawerBtn = (ImageButton) findViewById(R.id.custom_drawer_btn);
		custactionbar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(Constants.ACTIONBAR_BACKGROUND)));
		setContentView(R.layout.notification_main_screen_layout);
		setTitle("Notifications");
		Intent i = getIntent();
		// USER_ID and NotificationType come from the launching intent; when the type matches none
		// of the constants below, the pager stays on its first page and no popup opens.
		userId = i.getStringExtra("USER_ID");
		notificationType=i.getStringExtra("NotificationType");
		notificationHelper=new NotificationDBHelper(getApplicationContext());
		getDynamicURl = Utility.createDynamicURL(
				getApplicationContext(), userId);
		viewpager=(ViewPager)findViewById(R.id.pager_notificatiuons);
		tablayout=(TabLayout)findViewById(R.id.sliding_tabs);
		viewpagerNotificationadapter=new ViewPagerNotificationAdapter(getSupportFragmentManager(), userId);
		viewpager.setAdapter(viewpagerNotificationadapter);
		tablayout.setupWithViewPager(viewpager);
		actioBarSchoolName.setText("Notifications");
		String schoolName = Utility.getSchoolnameByUserId(getApplicationContext(), userId);
		Utility.sendAnalytics(getApplicationContext(), "Notification Screen", schoolName+"_"+"Notificaiton Screen", "On Notificaiton", "Notificaiton View");
		// Tab j gets Icons[j], so the icon array order must match the pages
		// ViewPagerNotificationAdapter supplies.
		for(int j=0;j<tablayout.getTabCount();j++){
			tablayout.getTabAt(j).setIcon(Icons[j]);
		}
		
		// Each known type picks a tab index: messages 2, announcements 0, either homework type 1;
		// every branch then shows the popup for the latest notification.
		if(Constants.MENU_MESSAGES.equals(notificationType)){
			viewpager.setCurrentItem(2);
			displayDialogForNptitification();
		}else if(Constants.MENU_ANNOUNCEMENTS.equals(notificationType)){
			viewpager.setCurrentItem(0);
			displayDialogForNptitification();
		}
		else if(Constants.MENU_HOMEWORK.equals(notificationType)||Constants.TEACHERS_HOMEWORK.equals(notificationType)){
			viewpager.setCurrentItem(1);
			displayDialogForNptitification();
		}
		String userName = Utility.getUserNameFromUserid(getApplicationContext(), userId);
		String folderName = userName+" "+"School Icon";
		ArrayList<Bitmap>iconList=Utility.getFromSdcard(folderName, userId);
		// The first stored school icon is cached per user in the application context, only when no
		// entry exists yet; a new map is created when none has been set.
		if(iconList!=null&&iconList.size()!=0){
			actionBarSchoolLogo.setImageBitmap(iconList.get(0));
			HashMap<String, Bitmap> schooliconHashMap = ((TopSchoolAppContext) getApplicationContext().getApplicationContext()).getUserSpecificSchoolIconDetails();
			if (schooliconHashMap != null) {
				if (schooliconHashMap.get(userId) == null) {
					schooliconHashMap.put(userId, iconList.get(0));
					((TopSchoolAppContext) getApplicationContext().getApplicationContext()).setUserSpecificSchoolIconDetails(schooliconHashMap);
				}
			} else {
				HashMap<String, Bitmap> schoolIconHashMap = new HashMap<String, Bitmap>();
				schoolIconHashMap.put(userId, iconList.get(0));
				((TopSchoolAppContext) getApplicationContext().getApplicationContext()).setUserSpecificSchoolIconDetails(schoolIconHashMap);
			}
		}
		try{
		// Prefers the stored profile picture and falls back to the school icon; if that list is
		// null or empty the exception is caught and printed, and the view keeps its layout image.
		ArrayList<Bitmap>img=Utility.getFromSdcard(userName+" "+"Profile Pic", userName);
		if(img!=null&&img.size()!=0){
			actionBarProfilePic.setImageBitmap(img.get(0));
		}else{
			actionBarProfilePic.setImageBitmap(iconList.get(0));
		}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onBackPressed() {
		// super finishes this activity; Main is then started with the user id, and CLEAR_TOP
		// removes activities above an existing Main instance.
		super.onBackPressed();
		Intent intent_back=new Intent(this,Main.class);
		intent_back.putExtra("USER_ID", userId);
		intent_back.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent_back.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent_back.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		startActivity(intent_back);
	}
		
	 /**
	  * Compares canonical paths, so ".." segments and symbolic links are resolved first. The
	  * separator appended to the base keeps a sibling folder such as Topschool_Docs2 from passing,
	  * and a name like ../a.pdf resolves to /sdcard/a.pdf and fails. If canonicalisation throws,
	  * the file is rejected.
	  */
	 private boolean isInsideDestination(File file){
		 try {
			 String base = new File(destination).getCanonicalPath();
			 return file.getCanonicalPath().startsWith(base + File.separator);
		 } catch (IOException e) {
			 return false;
		 }
	 }

	 /**
	  * Shows the last row returned by getAllNotificationDetaile as the current notification, with
	  * its text, date and an attachment button; the list is kept in the notification field for the
	  * click handler. The list must be non-empty, because index size()-1 is read directly.
	  */
	 public void displayDialogForNptitification(){
		 LayoutInflater alertInflater=(LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		 View detailsView = alertInflater.inflate(R.layout.notification_detail_display, null);
		 dialog=new AlertDialog.Builder(NotificationMainScreen.this).create();
		 dialog.setView(detailsView);
		 TextView detailText=(TextView)detailsView.findViewById(R.id.notification_detail_text);
		 TextView dateView=(TextView)detailsView.findViewById(R.id.notification_date_text);
		 ImageView closeButton=(ImageView)detailsView.findViewById(R.id.close_popup_button);
		 Button attachment_display=(Button)detailsView.findViewById(R.id.attachement_button_popup);
		 notification=new ArrayList<NotificationBean>();
		 notification=notificationHelper.getAllNotificationDetaile();
		 String fileName=notification.get(notification.size()-1).getFile_attach();
		 String attachementFile;
		 // For an S3 URL only the base name and extension form the local file name, so a URL
		 // ending in docs/report.pdf maps to report.pdf; other values are used as the file name as
		 // stored.
		 if(fileName.contains(Constants.AMAZON_S3_URL)){
			 String filename = FilenameUtils.getBaseName(fileName);
			 String extension = FilenameUtils.getExtension(fileName);
			 attachementFile = filename +"."+extension;
		 }else{
			 attachementFile = fileName;
		 }
		 detailText.setText(notification.get(notification.size()-1).getNotificationDetails());
		 dateView.setText(notification.get(notification.size()-1).getCreatedDTTM());
		 dialog.show();
		 //For attachemnts
		 File file=new File(destination,attachementFile);
		 // The button icon shows whether the attachment has already been saved in the documents
		 // folder.
		 if(file.exists()){
			 attachment_display.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.attachmentsave, 0);
		 }else{
			 attachment_display.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.attachment, 0);
		 }
		 // The button is shown only when the stored attachment is not the text "null", "0" or
		 // empty; INVISIBLE keeps its space in the layout.
		 if(!"null".equals(notification.get(notification.size()-1).getFile_attach())&&!"0".equals(notification.get(notification.size()-1).getFile_attach())&&!"".equals(notification.get(notification.size()-1).getFile_attach())){
			 attachment_display.setVisibility(View.VISIBLE);
		 }else{
			 attachment_display.setVisibility(View.INVISIBLE);
		 }
		 closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		 attachment_display.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String fileName=notification.get(notification.size()-1).getFile_attach();
					webServiceComm = new WebServiceComunicator(NotificationMainScreen.this);
					String url;
					String attachementFile;
					// Same name mapping as when the popup opened; a non-S3 value is also appended
					// to the per-user URL to form the download address.
					if(fileName.contains(Constants.AMAZON_S3_URL)){
						url = notification.get(notification.size()-1).getFile_attach();
						String filename = FilenameUtils.getBaseName(url);
						String extension = FilenameUtils.getExtension(url);
						attachementFile = filename +"."+extension;
					}else{
						attachementFile = notification.get(notification.size()-1).getFile_attach();
						url = getDynamicURl+notification.get(notification.size()-1).getFile_attach();
					}	
					File file=new File(destination,attachementFile);
					// Names that resolve outside the documents folder are ignored: nothing is
					// opened or downloaded.
					if(!isInsideDestination(file)){
						return;
					}
					if(file.exists()){
						 try {
				                // The viewer MIME type comes from the file extension; any
				                // exception from starting the viewer, such as no app able to open
				                // it, is swallowed.
				                String ext = FilenameUtils.getExtension(destination+"/"+attachementFile);
								Intent intent = new Intent();
								intent.setAction(Intent.ACTION_VIEW);
								String mimetype = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
								File localFile = new File(destination+"/"+attachementFile);// 取出该文件的路径
								intent.setDataAndType(/* uri */Uri.fromFile(localFile), /* type */mimetype);
								NotificationMainScreen.this.startActivity(intent);
							} catch (Exception e) {
							}
					}else{
						// Copied into final locals so the dialog and thread callbacks can capture
						// them.
						final String urlPath=url;
						final String filename=attachementFile;
						new AlertDialog.Builder(NotificationMainScreen.this)
						.setTitle("Download Attachment")
						.setMessage("Do you want to Download the Attachment?")
						.setIcon(android.R.drawable.ic_dialog_alert)
						.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,int which) {
									String internetStatus = Utility.getInternetStatus(NotificationMainScreen.this);
									// Downloads only when the status is WIFI or MOBILE; otherwise
									// a toast asks the user to check the connection.
									if ("WIFI".equals(internetStatus) || "MOBILE".equals(internetStatus)) {
										Toast.makeText(NotificationMainScreen.this, "Downloading Attachment...",Toast.LENGTH_LONG).show();
										// saveDownloadedAttachments runs on a plain thread,
										// keeping the network and file work off the main thread;
										// fileDialog is passed through as it stands.
										new Thread(new Runnable() {
											@Override
											public void run() {
												webServiceComm.saveDownloadedAttachments(urlPath,destination,fileDialog,filename);
											}
										}).start();
									}else{
										Toast.makeText(NotificationMainScreen.this, "Please check internet connection",Toast.LENGTH_LONG).show();
									}
									
								}
						})
						.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,int which) {
								}
						}).show();

					}	   	   
				}
			});
	 }
}
