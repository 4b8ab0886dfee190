/*
 * Static helpers for an Android school app: fixed lists for the drawer, help and settings screens,
 * many string-to-string date and time conversions done with SimpleDateFormat, and lookups of
 * per-user values from ConfigHelper records keyed as userId + "_" + a constant. Image writers
 * first resolve a user name with getUserNameFromUserid and then JPEG-compress bitmaps into
 * "Topschool_Images/<name> <suffix>" under external storage. Readers such as getFromSdcard and
 * getSDCardImagesUrl take folder names relative to that same root, so the suffixes used when
 * saving must match the ones used when reading. Most converters catch parse errors, print them and
 * return either the input unchanged or an empty string instead of throwing. Other helpers report
 * or toggle network state, send analytics and Intercom attributes, and schedule an event reminder
 * broadcast through AlarmManager.
 */
package com.eldator.utility;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.eldator.constants.Constants;
import com.eldator.topschool.R;
import com.eldator.topschool.attendence.AttendenceBean;
import com.eldator.topschool.configuration.ConfigBean;
import com.eldator.topschool.configuration.ConfigHelper;
import com.eldator.topschool.context.TopSchoolAppContext;
import com.eldator.topschool.drawer.DrawerItem;
import com.eldator.topschool.eventcalender.EventBean;
import com.eldator.topschool.gallery.GalleryNameBean;
import com.eldator.topschool.menu.MessageBean;
import com.eldator.topschool.notification.NotificationBean;
import com.eldator.topschool.notification.NotificationDBHelper;
import com.eldator.topschool.reminder.ReminderBrodcast;

import io.intercom.android.sdk.Intercom;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLConnection;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;

@SuppressLint("SimpleDateFormat")
public class Utility {
	/*
	 * This method having a list of data which
	 * ever we wanted to show in Drawer layout ...
	 * return: List of Drawer Items .
	 */

	private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

	/**
	 * Builds a new list on each call with 14 entries in a fixed order. A title and its icon are
	 * linked only by their position, so reordering changes what sits at each index; for example
	 * index 9 is Logout and index 13 is Articles.
	 */
	public static ArrayList<DrawerItem> getDefaultmenuList() {
		ArrayList<DrawerItem> dataList = new ArrayList<DrawerItem>();
		dataList.add(new DrawerItem("Notifications", R.drawable.messages_icon));
		dataList.add(new DrawerItem("Reminders", R.drawable.results));
		dataList.add(new DrawerItem("Fees",  R.drawable.fees));
		dataList.add(new DrawerItem("Attendance", R.drawable.attendance));
		dataList.add(new DrawerItem("Holidays",   R.drawable.holiday_icon));
		dataList.add(new DrawerItem("Time Table", R.drawable.timetable));
		dataList.add(new DrawerItem("Results", R.drawable.report_card));
		dataList.add(new DrawerItem("Calendar", R.drawable.calendar_parent_app));
		dataList.add(new DrawerItem("Settings", R.drawable.settings));
		dataList.add(new DrawerItem("Logout", R.drawable.logout));

		dataList.add(new DrawerItem("About Us", R.drawable.about_us));
		dataList.add(new DrawerItem("Help", R.drawable.app_help));
		dataList.add(new DrawerItem("Support",
				R.drawable.call_support));
		dataList.add(new DrawerItem("Articles", R.drawable.ic_article));
		return dataList;
	}

	/**
	 * Returns a new list of five fixed names on each call, in the order added.
	 */
	public static ArrayList<String> getSchoolNameDetails() {
		ArrayList<String>  schoolNameList = new ArrayList<String>();
        schoolNameList.add("Top School");
		schoolNameList.add("Dev School");
		schoolNameList.add("Riverside Academy");
        schoolNameList.add("Hillview Academy");
        schoolNameList.add("Lakeside Academy");
		return schoolNameList;
	}

	/**
	 * Splits on every hyphen with no checks. A yyyy-MM-dd string gives [year, month, day] with
	 * leading zeros kept, which is the order setReminderForAnEvent reads back.
	 */
	public static String[] getDateSpecificArray(String date) {
		String[] dateArray = date.split("-");
		return dateArray;
	}

	/**
	 * Strips a space-separated AM/PM suffix and returns [hour, minute] as strings without leading
	 * zeros, so minute "05" becomes "5"; the hour is on the 24-hour clock, after the marker, and a
	 * time without a marker is taken as 24-hour. Input needs at least "h:m", or parseInt or the
	 * index throws.
	 */
	@SuppressLint("SimpleDateFormat")
	@SuppressWarnings("deprecation")
	public static String[] getTimeSpecificArray(String time) {
		// Only a marker preceded by a space counts. With "10:30PM" pm stays false and the marker
		// stays glued to the minute, so parseInt("30PM") throws.
		boolean pm = time.contains(" PM") || time.contains(" pm");
		boolean am = time.contains(" AM") || time.contains(" am");
		time = time.replace(" AM", "").replace(" PM", "")
				.replace(" am", "").replace(" pm", "");
		String[] timeArray = time.split(":");

		Calendar c1 = Calendar.getInstance();
		int hour = Integer.parseInt(timeArray[0]);
		// Worked: "12:15 AM" gives 12 % 12 = 0, "12:15 PM" gives 0 + 12 = 12, and "7:05 PM" gives
		// 19. With no marker the hour is used as is, and the lenient Calendar rolls an
		// out-of-range value such as 25 over to 1.
		c1.set(Calendar.HOUR_OF_DAY, pm ? hour % 12 + 12 : am ? hour % 12 : hour);
		c1.set(Calendar.MINUTE, Integer.parseInt(timeArray[1]));
		// The values are written back into the split array, so a third field such as seconds in
		// "10:30:45 PM" is returned untouched as "45".
		timeArray[0] = String.valueOf(c1.get(Calendar.HOUR_OF_DAY));
		timeArray[1] = String.valueOf(c1.get(Calendar.MINUTE));

		return timeArray;
	}

	@SuppressLint("SimpleDateFormat")
	public static String getDateAndTimeformat(String dateTime) {
		String datedd = dateTime;
		try {
			// Returns the input unchanged when it does not match. Output puts the day without
			// padding, one apostrophe before a two-digit year and a literal "at", keeping the
			// 12-hour time and marker.
			SimpleDateFormat strDate = new SimpleDateFormat("dd-MM-yyyy hh:mm a");
			Date date = strDate.parse(dateTime);

			SimpleDateFormat cDate = new SimpleDateFormat("MMM d ''yy 'at' hh:mm a");

			datedd = cDate.format(date);

		} catch (ParseException e) {
			e.printStackTrace();
		}

		return datedd;

	}

	@SuppressLint("SimpleDateFormat")
	public static String getNotesDateAndTimeformat(String dateTime) {
		String datedd = dateTime;
		try {
			// KK reads the input hour as 0-11, while the output hh writes 1-12, so an input of
			// "00:30 AM" comes back as 12:30 AM.
			SimpleDateFormat strDate = new SimpleDateFormat("dd-MM-yyyy KK:mm aa");
			Date date = strDate.parse(dateTime);

			SimpleDateFormat cDate = new SimpleDateFormat("MMM d ''yy 'at' hh:mm aa");

			datedd = cDate.format(date);

		} catch (ParseException e) {
			e.printStackTrace();
		}

		return datedd;

	}

	@SuppressLint("SimpleDateFormat")
	public static String getCurruntDate() {
		// Formats today in the default time zone. It stays empty only if formatting throws.
		String cDate = "";
		try {
			Calendar c = Calendar.getInstance();
			SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
			cDate = df.format(c.getTime());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cDate;
	}

	@SuppressLint("SimpleDateFormat")
	public static String getCurruntTime() {
		String cTime = "";
		try {
			Calendar c = Calendar.getInstance();
			// 12-hour time with a marker whose text comes from the default locale.
			SimpleDateFormat dfTime = new SimpleDateFormat("hh:mm a");
			cTime = dfTime.format(c.getTime());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cTime;
	}

  @SuppressLint("SimpleDateFormat")
  public static ArrayList<String> getAlbumDetails(Context mContext, String userId){
   ConfigHelper  confighelper = new ConfigHelper(mContext);
   // Reads the comma-separated album list stored for this user. Items are not trimmed, so "a, b"
   // yields "a" and " b", and an empty value yields a list holding one empty string.
   ConfigBean configbean =  confighelper.fetchRecordsByProperty(userId+"_"+Constants.ALBUM_DETAILS_BY_USER);
   String[] albumStringArray = configbean.getValue().split(",");
   ArrayList<String>   albumnames = new ArrayList<String>();
   for (int i = 0; i < albumStringArray.length; i++) {
    albumnames.add(albumStringArray[i]);
   }
 return albumnames;
  }
	@SuppressLint("SimpleDateFormat")
	public static String getFeedBackDateAndTimeformat(String dateTime) {
		String datedd = dateTime;
		try {
			// Neither pattern has an AM/PM marker, so a morning time and an evening time with the
			// same clock value print the same way.
			SimpleDateFormat strDate = new SimpleDateFormat("dd-MM-yyyy hh:mm");
			Date date = strDate.parse(dateTime);

			SimpleDateFormat cDate = new SimpleDateFormat("MMM d ''yy 'at' hh:mm");

			datedd = cDate.format(date);

		} catch (ParseException e) {
			e.printStackTrace();
		}

		return datedd;

	}

	public static void addallNotificationInList(Context mContext,
			ArrayList<MessageBean> dataList) {
		// Stores the existing app-wide messages followed by dataList back on TopSchoolAppContext,
		// starting from an empty list when the getter returns null. Nothing is de-duplicated, so
		// passing the same list twice adds its items twice.
		ArrayList<MessageBean> allDataList = new ArrayList<MessageBean>();
		try {
			allDataList = ((TopSchoolAppContext) mContext
					.getApplicationContext()).getAllMessageBean();
			if (allDataList != null) {
				allDataList.addAll(dataList);
			} else {

				try {
					allDataList = new ArrayList<MessageBean>();
					allDataList.addAll(dataList);
				} catch (Exception e) {
					allDataList.addAll(dataList);
				}
			}
		} catch (Exception e) {
			allDataList.addAll(dataList);
		}
		
		((TopSchoolAppContext) mContext.getApplicationContext())
				.setAllMessageBean(allDataList);
	}

	public static String getSchoolIdDetails(Context mContext,String userId) {
		ConfigHelper configHelper = new ConfigHelper(mContext);
		// Uses fetchRecordsByProprtyType, a different lookup from the fetchRecordsByProperty call
		// in getAlbumDetails, with the key userId + "_" + SCHOOL_ID_INFO.
		ConfigBean configBean = configHelper.fetchRecordsByProprtyType(userId+"_"
				+ Constants.SCHOOL_ID_INFO);
		return configBean.getValue();
	}

	public static String getSchoolIconKey(Context mContext,String userId) {
		// Same lookup pattern as getSchoolIdDetails, with the school icon key constant.
		ConfigHelper configHelper = new ConfigHelper(mContext);
		ConfigBean configBean = configHelper.fetchRecordsByProprtyType(userId+"_"
				+ Constants.SCHOOL_ICON_URL_KEY_INFO);
		return configBean.getValue();
	}

	// Changing upper DateFormat
	@SuppressLint("SimpleDateFormat")
	public static String changeDateFormat(String date) {

		// Returns an empty string when parsing fails, unlike getDateAndTimeformat, which returns
		// its input.
		String changeDate = "";
		try {
			SimpleDateFormat tempDate = new SimpleDateFormat("yyyy-mm-dd");
			Date cDate = tempDate.parse(date);

			SimpleDateFormat cTempDate = new SimpleDateFormat("dd-mm-yyyy");
			changeDate = cTempDate.format(cDate);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return changeDate;
	}

	// Changing upper Date Formate for calendar
	@SuppressLint("SimpleDateFormat")
	public static String changeDateForCalender(String date) {

		String changeDate = "";
		try {
			// Turns "yyyy-MM-dd hh:mm:ss" into day, full month name and year. It returns an empty
			// string on failure.
			SimpleDateFormat tempDate = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
			Date cDate = tempDate.parse(date);

			SimpleDateFormat cTempDate = new SimpleDateFormat("dd-MMMMMM-yyyy");
			changeDate = cTempDate.format(cDate);
			// Drops only a leading zero in the day, so day 05 becomes 5 while day 10 stays as it
			// is.
			if (changeDate.startsWith("0")) {
				changeDate = changeDate.substring(1);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return changeDate;
	}

	@SuppressLint("SimpleDateFormat")
	public static String changeDefauktDateFormate(String date){
		// Produces the same day-full month-year shape as changeDateForCalender, starting from
		// dd-MM-yyyy input. It returns empty on failure.
		String changeDate = "";
		try {
			SimpleDateFormat tempDate = new SimpleDateFormat("dd-MM-yyyy");
			Date cDate = tempDate.parse(date);

			SimpleDateFormat cTempDate = new SimpleDateFormat("dd-MMMMMMM-yyyy");
			changeDate = cTempDate.format(cDate);
			
			if(changeDate.startsWith("0")){
				changeDate=changeDate.substring(1);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return changeDate;
	}

	@SuppressLint("SimpleDateFormat")
	public static String changeDateForSelectedDateOfCal(String date) {

		String changeDate = "";
		try {
			// Works in the opposite direction from changeDateForCalender. The parsed date has no
			// time, and hh prints midnight as 12, so the output ends in "12:00:00".
			SimpleDateFormat tempDate = new SimpleDateFormat("dd-MMMMM-yyyy");
			Date cDate = tempDate.parse(date);

			SimpleDateFormat cTempDate = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
			changeDate = cTempDate.format(cDate);
			if (changeDate.startsWith("0")) {
				changeDate = changeDate.substring(1);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return changeDate;

	}

	// changing date Formate for feedback
	public static String changeDateForFeedBack(String dayDate) {
		// Works in two steps: the stored form is first rewritten as "dd-MM-yyyy hh:mm", dropping
		// seconds, and then passed to getFeedBackDateAndTimeformat for display. The output of
		// getFeedbackDateTime matches the input pattern here.
		String feedbackDate = "";
		try {
			SimpleDateFormat tempDate = new SimpleDateFormat(
					"yyyy-MM-dd hh:mm:ss");
			Date cDate = tempDate.parse(dayDate);

			SimpleDateFormat cTempDate = new SimpleDateFormat(
					"dd-MM-yyyy hh:mm");
			feedbackDate = getFeedBackDateAndTimeformat(cTempDate.format(cDate));
		
		} catch (Exception e) {
			e.printStackTrace();
		}

		return feedbackDate;
	}

	// Get Exp. Messsage from List

	public static ArrayList<MessageBean> getSpecificList(
			ArrayList<MessageBean> detailList, String type) {
		// Keeps the original order. An item passes when its type equals the requested one, and
		// every item of type "6" passes whatever type is asked for. A null type argument throws on
		// type.equals, while items whose own type is null are skipped.
		ArrayList<MessageBean> specificList = new ArrayList<MessageBean>();
		for (int i = 0; i < detailList.size(); i++) {
			if ((type.equals(detailList.get(i).getMessageType())) || "6".equals(detailList.get(i).getMessageType())) {
				specificList.add(detailList.get(i));
			}

		}
		return specificList;

	}

	public static float getPresentValue(AttendenceBean attendenceBean) {
		// Both counts are strings parsed as floats. Worked: present "18" out of total "20" gives
		// 18 / 20 * 100 = 90.0. A total of "0" gives Infinity, or NaN when the present count is
		// also 0, and non-numeric text throws NumberFormatException.
		return Float.valueOf(attendenceBean.getPresentValue())
				/ Float.valueOf(attendenceBean.getTotalDays()) * 100;
	}

	public static String createDynamicURL(Context mContext,String userId) {
		// Stays empty when the config lookup or getValue throws.
		String schoolUrl = "";
		try {
			ConfigHelper configHelper = new ConfigHelper(mContext);
			ConfigBean schoolUrlKeyConfig = configHelper
					.fetchRecordsByProprtyType(userId+"_"+Constants.SCHOOL_URL_KEY_INFO);
			
			// The stored school key is inserted twice, once as the subdomain and once as a path
			// segment, and the result ends with a slash.
			schoolUrl = "http://"+schoolUrlKeyConfig.getValue()+".schoolportal.example/media/com_notifint/"+schoolUrlKeyConfig.getValue()+"/com_notifint/";
		} catch (Exception e) {
			e.printStackTrace();
		}
		return schoolUrl;
	}

	public static float getAbsentValue(AttendenceBean attendenceBean) {
		// Same arithmetic as getPresentValue using the absent count. The two percentages add to
		// 100 only when present plus absent equals the total days.
		return Float.valueOf(attendenceBean.getAbscentValue())
				/ Float.valueOf(attendenceBean.getTotalDays()) * 100;
	}

	public static void saveProfilePicInSDCard(Context context, Bitmap imagebitmap, String userId) {
		// Writes one fixed file name, so each call replaces the previous profile picture for that
		// user.
		String root = Environment.getExternalStorageDirectory().toString();
		String userName = getUserNameFromUserid(context, userId);
		// getUserNameFromUserid returns an empty string rather than null when no record exists. In
		// that case this check passes and the folder becomes " Profile Pic".
		if(userName != null){
			File myDir = new File(root + "/Topschool_Images/"+userName+" Profile Pic");
			myDir.mkdirs();
			String fname = "Student_Profile_Pic-" + ".jpeg";
			File file = new File(myDir, fname);
			if (file.exists())
				file.delete();
			try {
				FileOutputStream out = new FileOutputStream(file);
				imagebitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
				// The broadcast names the storage root, not the file that was written.
				context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
						Uri.parse("file://" + Environment.getExternalStorageDirectory())));
				out.flush();
				out.close();
	
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// Get TOP_School galary Images From server
	public static ArrayList<String> getImageUrls() {
		ArrayList<String> imageUrls = new ArrayList<String>();
		imageUrls.add("http://demo.schoolportal.example/media/com_notifint/DSC02181CopyCopy1410939162.JPG");
		imageUrls.add("http://demo.schoolportal.example/media/com_notifint/DSC02147CopyCopy1410939160.JPG");
		imageUrls.add("http://demo.schoolportal.example/media/com_notifint/DSC02138CopyCopy1410939159.JPG");
		imageUrls.add("http://demo.schoolportal.example/media/com_notifint/DSC02126CopyCopy1410939157.JPG");
		imageUrls.add("http://demo.schoolportal.example/media/com_notifint/DSC02069CopyCopy1410939154.JPG");
		return imageUrls;
	}
	
	/**
	 * Each bean becomes "topschool-<name>.jpeg" in the user's "Images" folder, replacing any file
	 * of that name. A failure on one image is printed and the loop moves on to the next.
	 */
	public static void saveImagesInSdCard(Context mContext, ArrayList<GalleryNameBean> imageList, String userId) {
		String root = Environment.getExternalStorageDirectory().toString();
		String userName = getUserNameFromUserid(mContext, userId);
		if(userName != null){
		File myDir = new File(root + "/Topschool_Images/"+userName+" Images");
		myDir.mkdirs();
		try {
			for (int i = 0; i < imageList.size(); i++) {
				String fname = "topschool-" + imageList.get(i).getNameOfImage() + ".jpeg";
				File file = new File(myDir, fname);
				// Skips any image name that would resolve outside the folder, for example one
				// containing "../".
				if (!isInsideDir(myDir, file))
					continue;
				if (file.exists())
					file.delete();
				try {
					FileOutputStream out = new FileOutputStream(file);
					imageList.get(i).getImageBitmap().compress(Bitmap.CompressFormat.JPEG, 90, out);
					mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
							Uri.parse("file://" + Environment.getExternalStorageDirectory())));
					out.flush();
					out.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		}
	}
	/**
	 * Saves one image into an album subfolder of the user's "Images" folder, the same folder that
	 * getSDCardImagesUrl later lists.
	 */
	public static void saveAllImagesInSdCard(Context mContext, GalleryNameBean image, String userId, String albumName) {
		String userName = getUserNameFromUserid(mContext, userId);
		String filePath = "/Topschool_Images/" + userName + " Images/" + albumName;
		if(userName != null){
		File myDir = new File(Environment.getExternalStorageDirectory(), filePath);
		if(!myDir.exists()){
			 myDir.mkdirs();
			 try {
				myDir.createNewFile();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		try {
			boolean hasImageExtension = false;
			String fname = image.getNameOfImage();
			// This uses contains, not endsWith, so a name such as "a.png.txt" counts as having an
			// extension. The bitmap is JPEG-compressed whatever extension the name carries.
			if(fname.contains(".jpeg") || fname.contains(".png") || fname.contains(".jpg") || fname.contains(".gif")){
				hasImageExtension = true;
			}
			if(!hasImageExtension){
				fname = fname+".jpeg";
			}
			File file = new File(myDir, fname);
			// Unlike the other savers, an existing file is kept and not rewritten.
			if(isInsideDir(myDir, file) && !file.exists()){
			try {
					FileOutputStream out = new FileOutputStream(file);
					image.getImageBitmap().compress(Bitmap.CompressFormat.JPEG, 90, out);
					mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
							Uri.parse("file://" + Environment.getExternalStorageDirectory())));
					out.flush();
					out.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		}
	}

	@SuppressLint("SimpleDateFormat")
	public static void saveSchoolIconInSdCard(Context mContext, GalleryNameBean schoolIcon, String userId) {
		String root = Environment.getExternalStorageDirectory().toString();
		String userName = getUserNameFromUserid(mContext, userId);
		if(userName != null){
		File myDir = new File(root + "/Topschool_Images/"+userName+" School Icon");
		myDir.mkdirs();

		String imageName = schoolIcon.getNameOfImage();

		// Turns slashes into underscores so a path-like name becomes one file name; "a/b.png" is
		// saved as "school-a_b.png.jpeg".
		imageName = imageName.replaceAll("/", "_");
		String fname = "school-" + imageName + ".jpeg";
		File file = new File(myDir, fname);
		if (file.exists())
			file.delete();
		try {
			FileOutputStream out = new FileOutputStream(file);
			schoolIcon.getImageBitmap().compress(Bitmap.CompressFormat.JPEG, 90,
					out);
			mContext.sendBroadcast(new Intent(
					Intent.ACTION_MEDIA_MOUNTED, Uri
							.parse("file://"
									+ Environment
											.getExternalStorageDirectory())));
			out.flush();
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		}
	}

	public static void saveAlbumImagesInSDCard(Context mContext, String userId, String albumname,
			ArrayList<GalleryNameBean> albumInfoList) {
		String root = Environment.getExternalStorageDirectory().toString();
		// There is no null check here. A null user name makes the folder "null Albums", and each
		// file is "<album>-<image>.jpeg" inside the album subfolder.
		String userName = getUserNameFromUserid(mContext, userId);
		File myDir = new File(root + "/Topschool_Images/"+userName+" Albums" + "/" + albumname);
		myDir.mkdirs();
		for (int i = 0; i < albumInfoList.size(); i++) {
			String fname = albumname + "-" + albumInfoList.get(i).getNameOfImage() + ".jpeg";
			File file = new File(myDir, fname);
			if (!isInsideDir(myDir, file))
				continue;
			if (file.exists())
				file.delete();
			try {
				FileOutputStream out = new FileOutputStream(file);
				albumInfoList.get(i).getImageBitmap().compress(Bitmap.CompressFormat.JPEG, 90, out);
				mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
						Uri.parse("file://" + Environment.getExternalStorageDirectory())));
				out.flush();
				out.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Canonical paths resolve ".." and symbolic links before comparing. Worked: with dir /a/b, the
	 * file /a/b/../c.jpeg resolves to /a/c.jpeg, which does not start with "/a/b/", so the result
	 * is false. The appended separator stops a sibling such as /a/bx from matching /a/b. An
	 * IOException also returns false, so that file is skipped.
	 */
	private static boolean isInsideDir(File dir, File file) {
		try {
			String base = dir.getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	public static String getSchoolnameByUserId(Context mContext, String userId){
		ConfigBean configBean = new ConfigBean();
		String schoolname = null;
		try {
			ConfigHelper configHelper = new ConfigHelper(mContext);
			 // Needs two lookups in order. The record found by userId supplies a property type,
			 // and that type plus SCHOOL_AND_USERNAME is the key of the record holding the school
			 // name. The result is null if either step throws.
			 configBean = configHelper
					.fetchRecordsByProperty(userId);
			ConfigBean schooNameConfig = configHelper
					.fetchRecordsByProprtyType(configBean.getPropertyType()+"_"+Constants.SCHOOL_AND_USERNAME);
			schoolname = schooNameConfig.getValue();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return schoolname;
	}

	public static ArrayList<Integer> getDefaultHelpImages() {
		ArrayList<Integer> imageList = new ArrayList<Integer>();
		// Five help images, in the order they are shown.
		imageList.add(R.drawable.dashboard_help);
		imageList.add(R.drawable.profilescreen_help);
		imageList.add(R.drawable.notification_help);
		imageList.add(R.drawable.reminderscreen_help);
		imageList.add(R.drawable.notification_remonder_help);
		return imageList;
	}	

	public static ArrayList<Integer> getDefaultLoginHelpImages() {
		// Three login help images, in order.
		ArrayList<Integer> imageList = new ArrayList<Integer>();
		imageList.add(R.drawable.login_screen);
		imageList.add(R.drawable.school_details);
		imageList.add(R.drawable.sign_in_enter_details);
		return imageList;
	}	

	public static void sendAnalytics(Context mContext, String activityName,String category , String action , String label){
		// The passed context itself is cast, not its application context, so it must be the
		// TopSchoolAppContext instance or the cast throws ClassCastException. The screen name is
		// set on the tracker before the event is sent, and it stays set for later hits from that
		// tracker.
		Tracker t = ((TopSchoolAppContext) mContext).getTracker(TopSchoolAppContext.TrackerName.APP_TRACKER);
		t.setScreenName(activityName);
		t.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).build());
	}
	
	public static void getStartingAnalytics(Context mContext){
		
	}
	public static void getClosingAnalytics(Context mContext){
		
	}

	public static final String getDateTime() {
		// Uses 12-hour hh with no marker and no separators in the time part. Times twelve hours
		// apart format identically.
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd_hhmmss");
		return df.format(new Date());
	}

	public static final String getFeedbackDateTime() {
		// Produces exactly the pattern that changeDateForFeedBack parses.
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
		return df.format(new Date());
	}
	
	public static ArrayList<Bitmap> getFromSdcard(String folderName, String userId) {
		// Decodes every file in the folder at full size. Files BitmapFactory cannot decode return
		// null and are left out. A missing folder yields an empty list, and listFiles gives no
		// guaranteed order.
		ArrayList<Bitmap> bitmapList = new ArrayList<Bitmap>();
		String root = Environment.getExternalStorageDirectory().toString();
		File file = new File(root + "/Topschool_Images/" , folderName);
		try{
			if (file.isDirectory()) {
				File[] listFile = file.listFiles();
				for (int i = 0; i < listFile.length; i++) {
					try{
						 Bitmap myBitmap = BitmapFactory.decodeFile(listFile[i].getAbsolutePath());
						 if(myBitmap != null){
						 bitmapList.add(myBitmap);
						 }
					}catch (Exception e) {
						e.printStackTrace();
					}
				     
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		return bitmapList;
	}
	
	
	public static ArrayList<Bitmap> getAlbumImagesFromSdcard(String folderName, String userId) {
		ArrayList<Bitmap> bitmapList = new ArrayList<Bitmap>();
		String root = Environment.getExternalStorageDirectory().toString();
		File file = new File(root + "/Topschool_Images/" , folderName);
		try{
			if (file.isDirectory()) {
				File[] listFile = file.listFiles();
				for (int i = 0; i < listFile.length; i++) {
					try{
						// Unlike getFromSdcard, this uses decodeFile, so the bitmaps are
						// downscaled thumbnails.
						Bitmap myBitmap = decodeFile(listFile[i]);
						 if(myBitmap != null){
						 bitmapList.add(myBitmap);
						 }
					}catch (Exception e) {
						e.printStackTrace();
					}
				     
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		return bitmapList;
	}
	
	
	public static String[] getAlbumImagesUrlsFromSdcard(String folderName, String userId, int length) {
		// The array holds at least length slots and grows to the file count when there are more
		// files. Worked: length 10 with 3 files fills indices 0-2 and leaves 3-9 null, and a
		// missing folder returns 10 nulls.
		String[] pathList = new String[length];
		String root = Environment.getExternalStorageDirectory().toString();
		File file = new File(root + "/Topschool_Images/" , folderName);
		try{
			if (file.isDirectory()) {
				File[] listFile = file.listFiles();
					if(listFile.length > length){
						pathList = new String[listFile.length];
					}
					for (int i = 0; i < listFile.length; i++) {
					try{
						 pathList[i] = "file:///"+listFile[i].getAbsolutePath();
					}catch (Exception e) {
						e.printStackTrace();
					}
				     
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		return pathList;
	}
	
	
	public static ArrayList<String> getAttachmentImagesUrlsFromSdcard(String folderName, String userId, int length) {
		ArrayList<String> pathList = new ArrayList<String>();
		String root = Environment.getExternalStorageDirectory().toString();
		// This folder is relative to the storage root itself, not to Topschool_Images.
		File file = new File(root + "/" , folderName);
		try{
			if (file.isDirectory()) {
				File[] listFile = file.listFiles();
					for (int i = 0; i < listFile.length; i++) {
					try{
						String extension = FilenameUtils.getExtension(listFile[i].getAbsolutePath());
						
						// The extension check ignores case, and GIF files are not included.
						if(extension.equalsIgnoreCase("png") || extension.equalsIgnoreCase("jpeg") || extension.equalsIgnoreCase("jpg")){
							pathList.add("file:///"+listFile[i].getAbsolutePath());
						}
					}catch (Exception e) {e.printStackTrace();}
				    }
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		return pathList;
	}
	

	
	public static void deleteImageFiles(String path){
		File file = new File(path);
		
		try {
			// Deletes recursively only when the path is an existing directory. A plain file at
			// that path is left in place.
			if(file != null){ 	if(file.exists())
			if(file.isDirectory()){
				FileUtils.deleteDirectory(file);
			}
			
		}
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}

	
	public static void deleteTopSchoolImageFolder(String path){
		File file = new File(path);
		if(file.exists()){
		// Removes the folder and everything in it only when it holds exactly one entry. A folder
		// with one album subfolder is deleted whole, while one with two entries is kept.
		if(file.list().length==1){
		try {
			FileUtils.deleteDirectory(file);
		} catch (IOException e) {
			e.printStackTrace();
		}}}
	}
	
	 public static Bitmap decodeFile(File f){
		 Bitmap bitmap = null;
		    try {
		        //Decode image size
		        BitmapFactory.Options o = new BitmapFactory.Options();
		        // The first pass reads only the width and height, so no pixel memory is allocated.
		        o.inJustDecodeBounds = true;
		        FileInputStream in = new FileInputStream(f);
		        BitmapFactory.decodeStream(in,null,o);
		        in.close();

		        //The new size we want to scale to
		        final int REQUIRED_SIZE=70;

		        //Find the correct scale value. It should be the power of 2.
		        int width_tmp=o.outWidth, height_tmp=o.outHeight;
		        int scale=1;
		        while(true){
		            // Doubles the scale while halving once more still leaves both sides at least
		            // 70. Worked: for 1000x800, scales 1, 2 and 4 all pass, then at scale 8 the
		            // width 1000/8/2 = 62 falls below 70, so the decode uses 8 and yields about
		            // 125x100.
		            if(width_tmp/scale/2<REQUIRED_SIZE || height_tmp/scale/2<REQUIRED_SIZE)
		                break;
		            scale*=2;
		        }

		        //Decode with inSampleSize
		        BitmapFactory.Options o2 = new BitmapFactory.Options();
		        // inSampleSize makes the decoder skip pixels, so the full image is never held in
		        // memory. A file that is not an image reports -1 sizes, keeps the scale at 1 and
		        // decodes to null.
		        o2.inSampleSize=scale;
		        in = new FileInputStream(f);
		        bitmap =  BitmapFactory.decodeStream(in, null, o2);
		        in.close();
		       
		    } catch (IOException e) {}
		 return bitmap;
		}


	public static String getUserNameFromUserid(Context mContext, String userId) {
		// Returns an empty string when the context is null or no record exists for userId. It
		// returns null only when the stored value itself is null. Every image path in this class
		// is built from this name.
		String userName = "";
		if(mContext != null)
		{
		ConfigHelper configHelper = new ConfigHelper(mContext);
		ConfigBean configBean = configHelper.fetchRecordsByProperty(userId);
		if(configBean!=null)
		{
		userName = configBean.getValue();
		}
		}
		return userName;
	}

	public static Animation getAnimation(Context mContext) {
		// Loads a new instance of the rotate animation on each call, so callers do not share
		// animation state.
		Animation rotation = AnimationUtils.loadAnimation(mContext, R.anim.anim_rotate);
    	return rotation;
    }

	// returns month name
	public static String returnsMonthName(String userId, String date){
		String monthName = "";
		try {
			// Removes every occurrence of "userId_" from a key shaped like userId_dd-MMM-yyyy,
			// then returns the full month name. It returns an empty string on failure.
			String s = date.replace(userId+"_", "");
			 
			SimpleDateFormat tempDate = new SimpleDateFormat("dd-MMM-yyyy");
			Date cDate = tempDate.parse(s);
 
			SimpleDateFormat cMonth = new SimpleDateFormat("MMMM");
			monthName = cMonth.format(cDate);
 
		    } catch (Exception e){
			e.printStackTrace();
		    }
		return monthName;
	}
	public static String returnsAbsentMonthName(String date){
		String monthName = "";
		try {
			
			// Same as returnsMonthName for a date that has no user prefix.
			SimpleDateFormat tempDate = new SimpleDateFormat("dd-MMM-yyyy");
			Date cDate = tempDate.parse(date);
 
			SimpleDateFormat cMonth = new SimpleDateFormat("MMMM");
			monthName = cMonth.format(cDate);
 
		    } catch (Exception e){
			e.printStackTrace();
		    }
		return monthName;
	}
	
	public static String returnFormatedDate(String date){
		String formattedDate = "";
		try {
			
			// Turns dd-MM-yyyy into dd-MMM-yyyy with the short month name of the default locale.
			// getSimpleDate performs the reverse conversion.
			SimpleDateFormat tempDate = new SimpleDateFormat("dd-MM-yyyy");
			Date cDate = tempDate.parse(date);
 
			SimpleDateFormat cMonth = new SimpleDateFormat("dd-MMM-yyyy");
			formattedDate = cMonth.format(cDate);
 
		    } catch (Exception e){
			e.printStackTrace();
		    }
		return formattedDate;
	}

	public static String changeDateFormateOfReminder(String dateTime) {
		String datedd = dateTime;
		try {
			// Turns day-month name-year into the short "MMM d ''yy" form used in the reminder
			// lists. getConvertedDateForReminder converts it back, and both return their input
			// unchanged on failure.
			SimpleDateFormat strDate = new SimpleDateFormat("dd-MMMMM-yyyy");
			Date date = strDate.parse(dateTime);

			SimpleDateFormat cDate = new SimpleDateFormat("MMM d ''yy");

			datedd = cDate.format(date);

		} catch (ParseException e) {
			e.printStackTrace();
		}

		return datedd;

	}

	public static String getConvertedDateForReminder(String dateTime) {
		String datedd = dateTime;
		try {
			SimpleDateFormat strDate = new SimpleDateFormat(
					"MMM d ''yy");
			Date date = strDate.parse(dateTime);

			SimpleDateFormat cDate = new SimpleDateFormat(
					"dd-MM-yyyy");

			datedd = cDate.format(date);

		} catch (ParseException e) {
			e.printStackTrace();
		}

		return datedd;

	}
	
	public static void enableMobileDatForDevice(Context mContext, boolean enabled){
		try {
			// Reads the private "mService" field of ConnectivityManager by reflection, finds
			// setMobileDataEnabled on that object's class and invokes it. A missing field or
			// method, or a refused call, is printed and ignored.
			ConnectivityManager conman = (ConnectivityManager) mContext.getSystemService(mContext.CONNECTIVITY_SERVICE);
			Field connectivityManagerField  = Class.forName(conman.getClass().getName()).getDeclaredField("mService");
			connectivityManagerField.setAccessible(true);
			Object connectivityManager = connectivityManagerField.get(conman);
			Class<?> connectivityManagerClass =  Class.forName(connectivityManager.getClass().getName());
			Method setMobileDataEnabledMethod = connectivityManagerClass.getDeclaredMethod("setMobileDataEnabled", Boolean.TYPE);
			setMobileDataEnabledMethod.setAccessible(true);
			setMobileDataEnabledMethod.invoke(connectivityManager, enabled);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	public static void enablewifiForDevice(Context mContext, boolean turnOn){
		// The boolean result of setWifiEnabled is discarded, so callers cannot tell whether the
		// change was accepted.
		WifiManager wifiManager = (WifiManager)mContext.getSystemService(Context.WIFI_SERVICE);
		wifiManager.setWifiEnabled(turnOn); 
	}

	public static String getInternetStatus(Context mContext) {
		boolean wifiDataAvailable = false;
		boolean mobileDataAvailable = false;
		try {
			String wifiDataEnabled = null;
			String mobileDataEnabled = null;
			ConnectivityManager conManager = (ConnectivityManager) mContext.getSystemService(mContext.CONNECTIVITY_SERVICE);
			// Looks only at network types named WIFI and MOBILE, ignoring case; other types are
			// skipped. WIFI takes precedence when both are connected. The result is null when
			// neither is connected or when the lookup throws.
			NetworkInfo[] networkInfo  = conManager.getAllNetworkInfo();
			for (NetworkInfo netInfo : networkInfo) {
				if (netInfo.getTypeName().equalsIgnoreCase("WIFI"))
					if (netInfo.isConnected()){
						wifiDataAvailable = true;
						wifiDataEnabled = "WIFI";
					}
				if (netInfo.getTypeName().equalsIgnoreCase("MOBILE"))
					if (netInfo.isConnected()){
						mobileDataAvailable = true;
						mobileDataEnabled = "MOBILE";
					}
			}
			if(wifiDataAvailable){
				return wifiDataEnabled;
			}else if(mobileDataAvailable){
				return mobileDataEnabled;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	public static String[] getSchoolNameList(ArrayList<ConfigBean> schoolnameList) {
		// Copies each record's value into an array in the same order as the list.
		String[] schoolNames = new String[schoolnameList.size()];
		for(int i=0; i<schoolnameList.size(); i++){
			schoolNames[i] = schoolnameList.get(i).getValue();
		}
		return schoolNames;
	}

	public static int getCalenderDayOfWeek(int dayOfWeek) {
		// Maps Monday through Saturday to 0-5. Sunday and any other value fall through to 0, the
		// same as Monday.
		int dayIndex = 0;
		if(Calendar.MONDAY == dayOfWeek){
			dayIndex = 0;
		} else if(Calendar.TUESDAY == dayOfWeek){
			dayIndex = 1;
		} else if(Calendar.WEDNESDAY == dayOfWeek){
			dayIndex = 2;
		} else if(Calendar.THURSDAY == dayOfWeek){
			dayIndex = 3;
		} else if(Calendar.FRIDAY == dayOfWeek){
			dayIndex = 4;
		} else if(Calendar.SATURDAY == dayOfWeek){
			dayIndex = 5;
		}
		return dayIndex;
	}

	public static ArrayList<String> getSettingsMenu(Context mContext) {
		ArrayList<String> menuList = new ArrayList<String>();
        menuList.add("Notification Settings");
        menuList.add("Reminder Settings");
        // The third entry is added only when the custome_app_id string resource equals "0".
        if(mContext.getResources().getString(R.string.custome_app_id).equals("0")){
        	menuList.add("Ads Settings");
        }
        
        return menuList;
	}

	public static String[] getTimeSplitArray(String time) {
		// Expects the marker joined by a colon, e.g. "07:30:PM", which becomes ["19", "30"].
		// Lowercase "07:30:pm" is not recognised and returns ["7", "30", "pm"].
		boolean pm = time.contains(":PM");
		boolean am = time.contains(":AM");
		time = time.replace(":AM", "").replace(":PM", "");
		String[] timeArray = time.split(":");

		Calendar c1 = Calendar.getInstance();
		int hour = Integer.parseInt(timeArray[0]);
		c1.set(Calendar.HOUR_OF_DAY, pm ? hour % 12 + 12 : am ? hour % 12 : hour);
		c1.set(Calendar.MINUTE, Integer.parseInt(timeArray[1]));
		timeArray[0] = String.valueOf(c1.get(Calendar.HOUR_OF_DAY));
		timeArray[1] = String.valueOf(c1.get(Calendar.MINUTE));
		return timeArray;

	}

	public static String getSimpleDate(String date) {
		String holidayDate = "";
		try {
			
			// Turns dd-MMM-yyyy back into dd-MM-yyyy, the reverse of returnFormatedDate. It
			// returns an empty string on failure.
			SimpleDateFormat tempDate = new SimpleDateFormat("dd-MMM-yyyy");
			Date cDate = tempDate.parse(date);
 
			SimpleDateFormat cMonth = new SimpleDateFormat("dd-MM-yyyy");
			holidayDate = cMonth.format(cDate);
 
		    } catch (Exception e){
			e.printStackTrace();
		    }
		return holidayDate;
	}

	public static String[] getSDCardImagesUrl(Context mContext, String userId, int length, String albumName) {
		String userName =  getUserNameFromUserid(mContext, userId);
		// Builds the same "<name> Images/<album>" path that saveAllImagesInSdCard writes to, so
		// files saved there show up here.
		String foldername  = userName+" Images/"+albumName;
		return 	getAlbumImagesUrlsFromSdcard(foldername, userId,length);
	}

	// Set all Notification read Que data in Notification DB
	public static void updateReadCountForNotification(Context mContext, ArrayList<NotificationBean> notificationList) {
		try {
			NotificationDBHelper notificationHelper = new NotificationDBHelper(mContext);
			// Sets the read flag on every passed bean, changing the caller's objects, before one
			// bulk database update. Failures are printed and swallowed.
			for(int i =0;i<notificationList.size(); i++){
				notificationList.get(i).setIsRead(0);
			}
			notificationHelper.updateAllUnreadNotificationDetails(notificationList);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	public static String GetHtml(String url1) {

		String str = "";
		try {
			URL url = new URL(url1);
			URLConnection spoof = url.openConnection();
			// Sends a fixed User-Agent header with the request.
			spoof.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 5.5; Windows NT 5.0; H010818)");
			BufferedReader in = new BufferedReader(new InputStreamReader(spoof.getInputStream()));
			String strLine = "";
			while ((strLine = in.readLine()) != null) {
				// Lines are joined with no separator, so line breaks are lost. If reading fails
				// partway, whatever text was read so far is returned.
				str = str + strLine;
			}
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

	public static String getMainArticlePostUrlString(String count, String page) {
		String urlString ="";
		try {
			
			// No separator is added before the first parameter, so the constant must already end
			// with one. Count and page are not URL-encoded.
			urlString  = Constants.ARTICLE_API_ACCESS_URL+"filter[posts_per_page]="+count+"&filter[paged]="+page;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return urlString;
	}

	public static String changeDateFormateOfArticle(String dateTime) {
		String datedd = dateTime;
		try {
			// DateFormat.parse(String) stops after the seconds and ignores trailing text such as a
			// zone suffix.
			SimpleDateFormat strDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
			Date date = strDate.parse(dateTime);

			SimpleDateFormat cDate = new SimpleDateFormat("dd-MMM-yyyy");

			datedd = cDate.format(date);

		} catch (ParseException e) {
			e.printStackTrace();
		}

		return datedd;
	}

	public static ArrayList<Date> getListBetweenDates(String startDate, String lastDate) {
		// The range includes the start and excludes the end. Worked: day 1 to day 4 of the same
		// month gives days 1, 2 and 3. A start after the end, or a parse failure, gives an empty
		// list.
		ArrayList<Date> dates = new ArrayList<Date>();
		/* declare the DateFormat in required pattern "dd-MMMMMM-yyyy" */
		SimpleDateFormat formatter = new SimpleDateFormat("dd-MMMMMM-yyyy");
		try {
			/* parse start and end date to build temporary calender */
			Date strDate = formatter.parse(startDate);
			Date endDate = formatter.parse(lastDate);
			/* build the temporary calender object */
			Calendar calendar = new GregorianCalendar();
			calendar.setTime(strDate);
			while (calendar.getTime().before(endDate)) {
				Date result = calendar.getTime();
				dates.add(result);
				calendar.add(Calendar.DATE, 1);
			}
			// Equal strings add the single day. Different strings that parse to the same date,
			// such as "5-..." and "05-...", return an empty list.
			if (startDate.equals(lastDate)) {
				if (calendar.getTime().equals(endDate)) {
					dates.add(calendar.getTime());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dates;
	}

	public static Date selectedEventDate(String dateString) {
		// Returns null when the string does not parse.
		Date date = null;
		try {
			SimpleDateFormat formatter = new SimpleDateFormat("dd-MMMMMM-yyyy");
			date = formatter.parse(dateString);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return date;

	}

	public static String getAdsDisplayStatus(Context mContext) {
		String response = null;
		try {
			ConfigHelper configHelper = new ConfigHelper(mContext);
			ConfigBean adsStatusConfig = configHelper
					.fetchRecordsByProprtyType(Constants.ADS_DISPLAY_STATUS);
			response = adsStatusConfig.getValue();
		} catch (Exception e) {
		}
		return response;
	}

	// Set notifications to the specified Event Date
	public static void setReminderForAnEvent(Context mContext, ArrayList<EventBean> eventList, String userId) throws ParseException {
		SimpleDateFormat sdf_1 = new SimpleDateFormat("yyyy-MM-dd");
		// Uses only the first event, targeting two days before its start. An empty list throws
		// IndexOutOfBoundsException, and bad date text throws ParseException to the caller.
		long reminderMillis = sdf_1.parse(eventList.get(0).getEventDate()).getTime()- 2 * Constants.ONE_DAY_IN_MILLISECONDS;
		Date finalDate = new Date(reminderMillis);
		String[] dateArray = getDateSpecificArray(sdf_1.format(finalDate));
		String currentDate = sdf_1.format(Calendar.getInstance().getTime());
		// Formatting and then reparsing today truncates it to midnight, so the comparison is by
		// date only.
		Date today = sdf_1.parse(currentDate);
		Date startDateObj = sdf_1.parse(eventList.get(0).getEventDate());
		Date endDateObj = sdf_1.parse(eventList.get(0).getEventEndDate());
		// Schedules only when the start is strictly after today. If the start is tomorrow, the
		// target time is already past, and AlarmManager delivers such an alarm right away.
		if (startDateObj.after(today)) {
			Intent intent = new Intent(mContext, ReminderBrodcast.class);
			intent.putExtra("EVENT_LIST", eventList);
			intent.putExtra("USER_ID", userId);
			// Set a unique request code
			NotificationID notificationId = new NotificationID();
			int uniqueId = notificationId.getID();
			// With flags 0, a request code that matches an existing PendingIntent for the same
			// intent returns that one with its old extras. The code from NotificationID is what
			// keeps separate reminders apart.
			PendingIntent pIntent = PendingIntent.getBroadcast(mContext,uniqueId, intent, 0);
			Calendar reminder = Calendar.getInstance();
			if (startDateObj.after(today) || startDateObj.equals(today)) {
				reminder.setTimeInMillis(System.currentTimeMillis());
				// clear() resets every field after setTimeInMillis, so the seconds and
				// milliseconds not set below are zero.
				reminder.clear();
				reminder.set(reminder.YEAR, Integer.parseInt(dateArray[0]));
				// Calendar months are zero-based, so a parsed "03" is stored as 2.
				reminder.set(reminder.MONTH, Integer.parseInt(dateArray[1]) - 1);
				reminder.set(reminder.DATE, Integer.parseInt(dateArray[2]));
				reminder.set(reminder.HOUR_OF_DAY, 9);
				// Worked: an event starting on day 10 fires on day 8 at 09:01 local time.
				reminder.set(reminder.MINUTE, 1);
				AlarmManager aManager = (AlarmManager) mContext.getSystemService(mContext.ALARM_SERVICE);
				aManager.set(AlarmManager.RTC_WAKEUP, reminder.getTimeInMillis(),pIntent);
			}
		}

	}
	
	public static void sendAttributesToIntercom(String userId, String gcmId, String userName, String subDomain){
		Map userMap;
		userMap = new HashMap();
		// The attributes are nested under "custom_attributes" in raw maps, and user_type is fixed
		// to "M" for every user.
		Map customAttributes = new HashMap();
		customAttributes.put("userId", userId);
		customAttributes.put("gcmId", gcmId);
		customAttributes.put("custom_domain", subDomain);
		customAttributes.put("user_group", Constants.USER_GROUP);
		customAttributes.put("user_type", "M");
		userMap.put("custom_attributes", customAttributes);
		Intercom.client().updateUser(userMap);
		}

}
