/*
 * Talks to the school server for the app: each public method fills a JSON body (or a query string
 * or form fields), hands it to the shared WebService, parses the JSON reply and either returns
 * beans or writes the data into local stores. Those stores are ConfigHelper property records, the
 * student, notification, paid-fees, feedback and timetable DB helpers, and maps held on the
 * TopSchoolAppContext application object. Config properties are strings built from a user id,
 * school id, album name or similar joined to a Constants suffix with underscores, so any reader
 * elsewhere has to rebuild exactly the same key shape. The login methods write the school URL key
 * under userId_SCHOOL_URL_KEY_INFO, which isResultPublish and getResutlDetailsFromSever later read
 * to address the school's own host, so those calls depend on a login having run first. Most
 * methods catch their own exceptions and hand back whatever they had built: an empty or partial
 * list, null, or the raw reply text.
 */
package com.eldator.services;

import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.eldator.constants.Constants;
import com.eldator.topschool.R;
import com.eldator.topschool.TopSchoolToast;
import com.eldator.topschool.articles.ArticleBean;
import com.eldator.topschool.articles.YoutubeChannelDetailsBean;
import com.eldator.topschool.attendence.AttendenceBean;
import com.eldator.topschool.configuration.ConfigBean;
import com.eldator.topschool.configuration.ConfigHelper;
import com.eldator.topschool.configuration.StudentBean;
import com.eldator.topschool.configuration.StudentDBHelper;
import com.eldator.topschool.context.TopSchoolAppContext;
import com.eldator.topschool.eventcalender.EventBean;
import com.eldator.topschool.feedback.FeedbackBean;
import com.eldator.topschool.feedback.FeedbackDBHelper;
import com.eldator.topschool.fees.FeesDeatilBean;
import com.eldator.topschool.fees.FeesReminderBean;
import com.eldator.topschool.fees.PaidDetailsBean;
import com.eldator.topschool.fees.PaidFeesDBHelper;
import com.eldator.topschool.gallery.AlbumDetailBean;
import com.eldator.topschool.gallery.GalleryNameBean;
import com.eldator.topschool.menu.MessageBean;
import com.eldator.topschool.notification.NotificationBean;
import com.eldator.topschool.notification.NotificationDBHelper;
import com.eldator.topschool.results.ClassTestBean;
import com.eldator.topschool.results.ResultDetailBean;
import com.eldator.topschool.results.UserExampBean;
import com.eldator.topschool.timetable.TimeTableDbHelper;
import com.eldator.topschool.timetable.TimetableBean;
import com.eldator.utility.Utility;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.io.FilenameUtils;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;

/**
 * This class for consuming all web services in the app.
 */
public class WebServiceComunicator {

	/**
	 * Context from the constructor. Every helper in the class is built from it, resources and
	 * system services are read through it, and it is cast through getApplicationContext() to
	 * TopSchoolAppContext to share maps with the rest of the app.
	 */
	Context mContext;

	/**
	 * Transport used by every server call in the class; the methods here only build requests and
	 * parse the text or streams it returns.
	 */
	WebService webService;

	/**
	 * Used only by validateSignInDetails, to tell the user when one returned record cannot be
	 * read.
	 */
	TopSchoolToast schoolToast;

	/**
	 * This is a constructor for WebServiceComunicator class.
	 * 
	 * @param mContext
	 */
	public WebServiceComunicator(Context mContext) {
		this.mContext = mContext;
		// Both collaborators take the same context, so an instance stays bound to the context it
		// was created with.
		webService = new WebService(mContext);
		schoolToast = new TopSchoolToast(mContext);
	}

	/**
	 * Posts the credentials and device data to the user-list endpoint over https and, for each
	 * record in the reply, stores the school id, school URL key and school icon under keys
	 * prefixed with that record's user_id. The return value depends on how far parsing got: the
	 * user_id of the last record read, the raw reply when "records" is an empty array, the text
	 * "null" when "records" is missing, or null when no reply came. Invalid JSON in the reply
	 * escapes to the caller as JSONException.
	 */
	public String validateSignInDetails(String fun_Name, String schoolName, String mobileNo, String gcm_Id, String username, String password)
			throws JSONException {
		JSONArray jsonArray = null;

		String response = null;
		try {
			URL url = new URL("https://api.example/rest/index.php/user_list.json");

			JSONObject json = new JSONObject();
			json.put("fun_name", fun_Name);
			json.put("auth_user", username);
			json.put("auth_pass", password);
			json.put("gcmid", gcm_Id);
			json.put("mobile_no", mobileNo);
			json.put("school", schoolName);
			response = webService.callPostWebService(url.toString(), json);
			// Only a non-null reply is parsed; a null reply is returned unchanged.
			if (response != null) {
				String userId = "";
				String schoolId = "";
				String schoolURLKey = "";
				JSONObject jsonObject = new JSONObject(response);
				if (jsonObject != null) {
					try {
						jsonArray = jsonObject.getJSONArray("records");

						for (int i = 0; i < jsonArray.length(); i++) {
							try {
								JSONObject jObject = jsonArray.getJSONObject(i);
								// From here on the method's result is a user id instead of JSON
								// text; a record that fails before this read leaves the previous
								// record's id as the result.
								response = jObject.getString("user_id");
								userId = jObject.getString("user_id");
								// schoolId ends up holding sid; the gcmid lookup still throws
								// JSONException when that key is absent, which sends the record to
								// the toast below without storing anything for it.
								schoolId = jObject.getString("gcmid");
								schoolId = jObject.getString("sid");
								schoolURLKey = jObject.getString("url_key");
								String schoolIconKey = jObject.getString("school_icon");

								ConfigHelper configHelper = new ConfigHelper(mContext);
								ConfigBean configbean = new ConfigBean();
								// Keys look like "42_" followed by SCHOOL_ID_INFO for user 42,
								// with the same string as property and property type so the record
								// can be fetched by type.
								configbean.setProperty(userId + "_" + Constants.SCHOOL_ID_INFO);
								configbean.setValue(schoolId);
								configbean.setPropertyType(userId + "_" + Constants.SCHOOL_ID_INFO);
								configHelper.addConfiguration(configbean);

								ConfigBean configbean12 = new ConfigBean();
								configbean12.setProperty(userId + "_" + Constants.SCHOOL_URL_KEY_INFO);
								configbean12.setValue(schoolURLKey);
								configbean12.setPropertyType(userId + "_" + Constants.SCHOOL_URL_KEY_INFO);
								configHelper.addConfiguration(configbean12);

								ConfigBean configbean1 = new ConfigBean();
								configbean1.setProperty(userId + "_" + Constants.SCHOOL_ICON_URL_KEY_INFO);
								configbean1.setValue(schoolIconKey);
								configbean1.setPropertyType(userId + "_" + Constants.SCHOOL_ICON_URL_KEY_INFO);
								configHelper.addConfiguration(configbean1);
								
							} catch (Exception e) {
								// A failure in one record skips only the rest of that record;
								// records already stored stay, and the loop goes on with the next
								// one.
								schoolToast.showToast("problem in connecting with server,please contact adminstartor",Constants.FAILURE);
								schoolToast.show();
							}
							
						}
					} catch (Exception e) {
						e.printStackTrace();
						// Reached when "records" is missing or not an array; the literal string
						// "null" is returned, not a Java null.
						response = "null";
					}
				}

			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		return response;
	}

	/**
	 * Validates the login of a mobile number by OTP and stores the school details of the returned users.
	 * Returns "block" when the user is blocked, "true" on success and "false" otherwise.
	 */
	public String validateLogInDetailsByOTP(String fun_name, String schoolName, String gcmId, String mobileNo, String deviceId) {
		// Starts empty, so a failure while building the request returns "", a null reply
		// overwrites it with null, and invalid JSON leaves the raw reply text; only a parsed reply
		// yields "block", "true" or "false".
		String response = "";
		JSONArray jsonarray = null;
		try {
			String blockStatus = null;
			final URL url = new URL("http://api.example/rest/index.php/user_list.json");

			final JSONObject jsonobj = new JSONObject();
			jsonobj.put("fun_name", fun_name);
			jsonobj.put("school", schoolName);
			jsonobj.put("gcmid", gcmId);
			jsonobj.put("mobile_no", mobileNo);
			jsonobj.put("deviceId", deviceId);

			response = webService.callPostWebService(url.toString(), jsonobj);
			if (response != null) {
				JSONObject jsonObject = new JSONObject(response);

				if (jsonObject != null) {
					String userId="";
					try{

						// A reply without a "records" array throws here and the catch below turns
						// the result into "false".
						jsonarray = jsonObject.getJSONArray("records");
						if (jsonarray != null) {

							ConfigHelper confighelper = new ConfigHelper(mContext);

							for (int i = 0; i < jsonarray.length(); i++) {
								try {

									JSONObject jobject = jsonarray.getJSONObject(i);
									String schoolId = jobject.getString("sid");
									userId = jobject.getString("user_id");

									ConfigBean configbean = new ConfigBean();
									// This school id is stored under the bare SCHOOL_ID_INFO key
									// with no user prefix, so with several records each one writes
									// the same key in turn.
									configbean.setProperty(Constants.SCHOOL_ID_INFO);
									configbean.setValue(schoolId);
									configbean.setPropertyType(Constants.SCHOOL_ID_INFO);
									confighelper.addConfiguration(configbean);

									ConfigBean configbean1 = new ConfigBean();
									// The school name is keyed by the school id, e.g. sid "12"
									// gives "12_" followed by SCHOOL_AND_USERNAME.
									configbean1.setProperty(schoolId + "_" + Constants.SCHOOL_AND_USERNAME);
									configbean1.setValue(schoolName);
									configbean1.setPropertyType(schoolId + "_" + Constants.SCHOOL_AND_USERNAME);
									confighelper.addConfiguration(configbean1);
									
									// configbean1 is reused after it was added: its fields are
									// overwritten and it is added a second time to store the
									// mobile number under USER_MOBILE_NO.
									configbean1.setProperty(Constants.USER_MOBILE_NO);
									configbean1.setValue(mobileNo);
									configbean1.setPropertyType(Constants.USER_MOBILE_NO);
									confighelper.addConfiguration(configbean1);

									ConfigBean configbean2 = new ConfigBean();
									// The icon key is per user, unlike the school id key above.
									configbean2.setProperty(userId + "_" + Constants.SCHOOL_ICON_URL_KEY_INFO);
									configbean2.setValue(jobject.getString("school_icon"));
									configbean2.setPropertyType(userId + "_" + Constants.SCHOOL_ICON_URL_KEY_INFO);
									confighelper.addConfiguration(configbean2);

									// Read last, so a record that throws earlier keeps the block
									// status of the previous record; after the loop the status of
									// the last fully read record decides.
									blockStatus = jobject.getString("block_status");

								} catch (Exception e) {
									e.printStackTrace();
								}

							}
								// For statuses "0" then "1" the result is "block"; for "1" then
								// "0" it is "true". When no record reached the status read,
								// blockStatus is still null, equals throws NullPointerException,
								// and the catch below returns "false".
								if(blockStatus.equals("1"))
								{
									response = "block";
								}
								else
								{
									response = "true";
								}
						} else {
							response = "false";
						}

					}
					catch(Exception e)
					{
						// Also covers an empty records array, since blockStatus then stays null.
						response ="false";
						e.printStackTrace();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

	/**
	 * Completes the OTP login: posts the OTP with the mobile number, device id and school id, then
	 * for each entry of "userDetails" writes the mappings other screens use to move between user
	 * name, user id, school name, school id and school URL key. The raw reply text is returned, so
	 * callers parse it again for their own checks; it is "" when the request could not be built
	 * and null when no reply came.
	 */
	public String getUserDetailsFromServerByOTP(String fun_name, String schoolName, String mobileNo, String gcmId, String otpValue,
			String schoolId, String deviceId) {
		String response = "";

		try {
			URL url = new URL("http://api.example/rest/index.php/user_list.json");
			JSONObject json = new JSONObject();
			json.put("fun_name", fun_name);
			json.put("school", schoolName);
			json.put("mobile_no", mobileNo);
			json.put("gcmid", gcmId);
			json.put("otpValue", otpValue);
			json.put("deviceId", deviceId);
			json.put("sid", schoolId);

			response = webService.callPostWebService(url.toString(), json);

			if (response != null) {
				JSONObject jsonObject = new JSONObject(response);
				if (jsonObject != null) {
					try {
						ConfigHelper confighelper = new ConfigHelper(mContext);

						// Here "records" is a single object, not an array as in the other login
						// calls; it supplies the url_key and school_icon that every user in the
						// reply shares.
						JSONObject jobject = jsonObject.getJSONObject("records");
						String userName = "";
						String userId = "";
						// If url_key is missing, the exception skips storing for all users, but
						// the raw reply is still returned.
						String schoolUrlKey = jobject.getString("url_key");

						JSONArray userJsonArray = jsonObject.getJSONArray("userDetails");
						for (int i = 0; i < userJsonArray.length(); i++) {
							JSONObject userJsonObject = userJsonArray.getJSONObject(i);

							if (userJsonObject != null) {
								try {

									// A user entry missing id or user_name throws here and skips
									// only that user's keys; the loop continues with the next
									// entry.
									userId = userJsonObject.getString("id");

									userName = userJsonObject.getString("user_name");

									ConfigBean configbean = new ConfigBean();
									// Records are written in both directions; for id "57" and name
									// "p1", "p1_" plus USER_ID holds "57" and "57_" plus
									// USER_NEW_CREDINTIALS holds "p1", so either value can be
									// found from the other.
									configbean.setProperty(userName + "_" + Constants.USER_ID);
									configbean.setValue(userId);
									configbean.setPropertyType(userName + "_" + Constants.USER_ID);
									confighelper.addConfiguration(configbean);

									ConfigBean configbean14 = new ConfigBean();
									configbean14.setProperty(userId + "_" + Constants.USER_NEW_CREDINTIALS);
									configbean14.setValue(userName);
									// The type is the bare constant, so fetching by
									// USER_NEW_CREDINTIALS returns one record per user stored by
									// this method.
									configbean14.setPropertyType(Constants.USER_NEW_CREDINTIALS);
									confighelper.addConfiguration(configbean14);

									ConfigBean configbean1 = new ConfigBean();
									configbean1.setProperty(userName);
									configbean1.setValue(userName);
									// Property and value are both the user name; the shared
									// USER_CREDINTIALS type groups all user names stored here.
									configbean1.setPropertyType(Constants.USER_CREDINTIALS);
									confighelper.addConfiguration(configbean1);

									ConfigBean configbean11 = new ConfigBean();
									// The bare user id is used as property and as type, holding
									// the user name.
									configbean11.setProperty(userId);
									configbean11.setValue(userName);
									configbean11.setPropertyType(userId);
									confighelper.addConfiguration(configbean11);

									ConfigBean configbean12 = new ConfigBean();
									configbean12.setProperty(userId + "_" + Constants.USER_ID);
									configbean12.setValue(userId);
									// The type here is the user name, unlike the neighbouring
									// records whose type repeats the property string.
									configbean12.setPropertyType(userName);
									confighelper.addConfiguration(configbean12);

									ConfigBean configbean13 = new ConfigBean();
									// This is the key isResultPublish and
									// getResutlDetailsFromSever read to build the school host
									// name.
									configbean13.setProperty(userId + "_" + Constants.SCHOOL_URL_KEY_INFO);
									configbean13.setValue(schoolUrlKey);
									configbean13.setPropertyType(userId + "_" + Constants.SCHOOL_URL_KEY_INFO);
									confighelper.addConfiguration(configbean13);

									ConfigBean configbean15 = new ConfigBean();
									configbean15.setProperty(userName + "_" + Constants.SCHOOL_AND_USERNAME);
									configbean15.setValue(schoolName);
									configbean15.setPropertyType(userName + "_" + Constants.SCHOOL_AND_USERNAME);
									confighelper.addConfiguration(configbean15);

									ConfigBean configbean16 = new ConfigBean();
									configbean16.setProperty(userId + "_" + Constants.SCHOOL_AND_USERNAME);
									configbean16.setValue(schoolName);
									configbean16.setPropertyType(userId + "_" + Constants.SCHOOL_AND_USERNAME);
									confighelper.addConfiguration(configbean16);

									ConfigBean configbean17 = new ConfigBean();
									configbean17.setProperty(userId + "_" + Constants.SCHOOL_ID_INFO);
									// The school id comes from the caller's argument, not from the
									// reply.
									configbean17.setValue(schoolId);
									configbean17.setPropertyType(userId + "_" + Constants.SCHOOL_ID_INFO);
									confighelper.addConfiguration(configbean17);

									ConfigBean configbean18 = new ConfigBean();
									configbean18.setProperty(userId + "_" + Constants.SCHOOL_ICON_URL_KEY_INFO);
									// Every user gets the icon from the shared records object.
									configbean18.setValue(jobject.getString("school_icon"));
									configbean18.setPropertyType(userId + "_" + Constants.SCHOOL_ICON_URL_KEY_INFO);
									confighelper.addConfiguration(configbean18);

								} catch (Exception e) {
									e.printStackTrace();
								}
							}

						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

	/**
	 * Fetches the messages of the given type for a user.
	 */
	public ArrayList<MessageBean> getSpecificDetails(String user_id, String type) throws UnsupportedEncodingException,
			JSONException {

		ArrayList<MessageBean> detailsList = new ArrayList<MessageBean>();

		try {
			// Both parameters travel in the query string of a GET request and are URL-encoded as
			// UTF-8, so spaces and symbols survive.
			URL url = new URL("http://api.example/rest/index.php/user_list.json" + "?u_id=" + URLEncoder.encode(user_id, "UTF-8") + "&type="
					+ URLEncoder.encode(type, "UTF-8") + "");

			String response = webService.callWebService(url);
			if (response != null) {
				// A reply without "records" throws JSONException to the caller, since the
				// surrounding try only catches MalformedURLException.
				JSONArray jsonArray1 = new JSONObject(response).getJSONArray("records");
				

				try {

					for (int i = 0; i < jsonArray1.length(); i++) {

						JSONObject jObject = jsonArray1.getJSONObject(i);
						MessageBean messageBean = new MessageBean();
						messageBean.setMessageDetail(jObject.getString("anntext"));
						SimpleDateFormat tempDate = null;
						String createdDate = jObject.getString("created");
						// Server time in "yyyy-MM-dd HH:mm:ss" is re-rendered as a month
						// abbreviation, the day, a two-digit year after an apostrophe, the word
						// "at" and a 12-hour time, so 14:30:00 shows as 02:30 followed by the
						// day-period marker; month and marker text follow the default locale.
						tempDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						Date date = tempDate.parse(createdDate);
						SimpleDateFormat cDate = new SimpleDateFormat("MMM d ''yy 'at' hh:mm aaa");
						createdDate = cDate.format(date);
						messageBean.setCreatedDate(createdDate);
						messageBean.setMessageType(jObject.getString("an_type"));
						// The whole loop sits in one try, so a bad date or a missing key ends the
						// loop and the messages added so far are returned.
						detailsList.add(messageBean);

					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		return detailsList;

	}

	/**
	 * Fetches the fee details of a user for an academic year and stores the paid fee details locally.
	 */
	public ArrayList<FeesDeatilBean> getFeesDetails(String userId, String funName, String schoolId,String acad_id) throws UnsupportedEncodingException,
			JSONException {

		ArrayList<FeesDeatilBean> feesDetailList = new ArrayList<FeesDeatilBean>();
		ArrayList<PaidDetailsBean> paidDetailList = new ArrayList<PaidDetailsBean>();
		// Local holders: paidDetailHashMap is keyed by category or installment label, and
		// remibderListHashMap by the fee record's index as a string.
		HashMap<String, ArrayList<PaidDetailsBean>> paidDetailHashMap = new HashMap<String, ArrayList<PaidDetailsBean>>();
		HashMap<String, FeesReminderBean> remibderListHashMap = new HashMap<String, FeesReminderBean>();
		HashMap<String, HashMap<String, FeesReminderBean>> userSpcificFeesReminder = new HashMap<String, HashMap<String, FeesReminderBean>>();

		try {
			URL url = new URL("http://api.example/rest/index.php/user_list.json");
			JSONObject json = new JSONObject();
			json.put("fun_name", funName);
			json.put("u_id", userId);
			json.put("sid", schoolId);
			json.put("acad_id", acad_id);

			String response = webService.callPostWebService(url.toString(), json);
			if (response != null) {
				JSONObject jsonObject = new JSONObject(response);
				JSONArray jsonArray = jsonObject.getJSONArray("records");
				try {

					for (int i = 0; i < jsonArray.length(); i++) {

						JSONObject jObject = jsonArray.getJSONObject(i);
						FeesDeatilBean feesDetailBean = new FeesDeatilBean();
						feesDetailBean.setFeesCategory(jObject.getString("category"));
						// The amount text must parse as a float; "1500" gives 1500.0, while
						// non-numeric text throws and ends the loop with only the earlier
						// categories in the list.
						feesDetailBean.setPckgAmount(Float.parseFloat(jObject.getString("amount")));
						feesDetailBean.setFeesCategoryType(jObject.getString("cat_type"));

						feesDetailBean.setPaidDetailList(null);

						feesDetailBean.setDueDate(jObject.getString("due_date"));

						// Each returned bean starts with paid 0 and due equal to the full amount;
						// the payments parsed below go to the database, config and reminders, not
						// into these beans.
						feesDetailBean.setPaidAmount(0.0f);
						feesDetailBean.setDueAmount(Float.parseFloat(jObject.getString("amount")) - 0.0f);
						feesDetailBean.setAcadeId(acad_id);
						feesDetailList.add(feesDetailBean);
					}

					// fees_type chooses how "paid" is read: by category name or by installment
					// number; any other value stores no payment data and the fee list is still
					// returned.
					String paidType = jsonObject.getString("fees_type");

					if (Constants.PAID_FEES_BY_CATEGORY.equals(paidType)) {
						PaidDetailsBean paidDetailbean = null;
						PaidFeesDBHelper paidDBHelper = new PaidFeesDBHelper(mContext);
						ConfigHelper configHeper = new ConfigHelper(mContext);
						// Before reinserting, the user's stored paid rows and the year's
						// PAID_FEES_DETAILS and FEES_PACKAGE_DETAILS config records are removed,
						// so each fetch rewrites them.
						paidDBHelper.deleteFeesDetails(userId);
						configHeper.deleteRecordByPropertyTyape(userId + "_" + acad_id + "_" + Constants.PAID_FEES_DETAILS);
						configHeper.deleteRecordByPropertyTyape(userId + "_" + acad_id + "_" + Constants.FEES_PACKAGE_DETAILS);

						// "paid" is read in step with "records": entry i holds the payments for
						// the category of fee record i, so it must not have more entries than
						// "records" has.
						JSONArray jsonPaidFeesArray = jsonObject.getJSONArray("paid");
						paidDetailList = new ArrayList<PaidDetailsBean>();
						for (int i = 0; i < jsonPaidFeesArray.length(); i++) {

							JSONObject paidCategoryObject = jsonPaidFeesArray.getJSONObject(i);
							// This pass repeats once per key of the paid object; each pass looks
							// up the same category array, builds paidDetailList afresh and adds
							// its rows and config record again.
							for (int j = 0; j < paidCategoryObject.length(); j++) {

								try {
									paidDetailList = new ArrayList<PaidDetailsBean>();

									// The category name of fee record i is the key of its payment
									// array, e.g. a "Tuition" record reads the "Tuition" array; a
									// missing key throws and leaves that category's list empty.
									JSONArray paidObjectArray = paidCategoryObject.getJSONArray(feesDetailList.get(i)
											.getFeesCategory());

									for (int k = 0; k < paidObjectArray.length(); k++) {
										JSONObject paidObject = paidObjectArray.getJSONObject(k);
										paidDetailbean = new PaidDetailsBean();
										paidDetailbean.setPaidAmount(Float.parseFloat(paidObject.getString("paid_amount")));
										paidDetailbean.setReceiptNo(paidObject.getString("rcp_no"));
										// The server sends a missing paid date as the text "null";
										// it is stored as "0".
										if ("null".equals(paidObject.getString("paid_date"))) {
											paidDetailbean.setPaidDate("0");
										} else {
											paidDetailbean.setPaidDate(paidObject.getString("paid_date"));
										}

										paidDetailbean.setCategory(feesDetailList.get(i).getFeesCategory());
										paidDetailbean.setUserid(userId);
										paidDetailbean.setAcadeId(acad_id);
										paidDetailList.add(paidDetailbean);
										paidDBHelper.addPaidFeesDetails(paidDetailbean);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}

								// The map and the config record keep the list from the last pass.
								paidDetailHashMap.put(feesDetailList.get(i).getFeesCategory(), paidDetailList);

								ConfigBean configBean = new ConfigBean();
								// Property userId_acadId_category with type
								// userId_acadId_PAID_FEES_DETAILS, so fetching by that type lists
								// the categories with payments for that year.
								configBean.setProperty(userId + "_" + acad_id + "_" + feesDetailList.get(i).getFeesCategory());
								configBean.setValue(feesDetailList.get(i).getFeesCategory());
								configBean.setPropertyType(userId + "_" + acad_id + "_" + Constants.PAID_FEES_DETAILS);
								configHeper.addConfiguration(configBean);
							}

							// One reminder per category, with the sum of that category's payments
							FeesReminderBean feesreminderbean = new FeesReminderBean();

							feesreminderbean.setToat_pkg_amount(feesDetailList.get(i).getPckgAmount());
							// Sums the list built last; for a package of 1000 with payments of 300
							// and 200, the reminder holds 1000 total and 500 paid.
							float paidAmount = 0.00f;
							for (PaidDetailsBean paid : paidDetailList) {
								paidAmount += paid.getPaidAmount();
							}
							feesreminderbean.setFees_paid_amount(paidAmount);
							feesreminderbean.setDue_date(feesDetailList.get(i).getDueDate());
							feesreminderbean.setFeesCategory(feesDetailList.get(i).getFeesCategory());
							// Reminders are keyed by the record index as a string: "0", "1" and so
							// on.
							remibderListHashMap.put(i + "", feesreminderbean);
						}

						// The map passed to the application context is created in this call and
						// holds only this user, so it replaces whatever user-wise reminder map was
						// set before.
						userSpcificFeesReminder.put(userId, remibderListHashMap);
						((TopSchoolAppContext) mContext.getApplicationContext()).setUserwiseFeesReminderHashMap(userSpcificFeesReminder);

					} else if (Constants.PAID_FEES_BY_INSTALLMENT.equals(paidType)) {
						ConfigHelper configHeper = new ConfigHelper(mContext);
						PaidFeesDBHelper paidDBHelper = new PaidFeesDBHelper(mContext);
						paidDBHelper.deleteFeesDetails(userId);
						configHeper.deleteRecordByPropertyTyape(userId + "_" + acad_id + "_" + Constants.PAID_FEES_DETAILS);
						configHeper.deleteRecordByPropertyTyape(userId + "_" + acad_id + "_" + Constants.FEES_PACKAGE_DETAILS);

						JSONArray jsonPaidFeesArray = jsonObject.getJSONArray("paid");
						// The installment size is not kept, but a reply without inst_size throws
						// here and skips all installment handling.
						jsonObject.getString("inst_size");
						paidDetailList = new ArrayList<PaidDetailsBean>();
						for (int i = 0; i < jsonPaidFeesArray.length(); i++) {

							JSONObject paidCategoryObject = jsonPaidFeesArray.getJSONObject(i);
							for (int j = 0; j < paidCategoryObject.length(); j++) {

								try {
									paidDetailList = new ArrayList<PaidDetailsBean>();

									// Installment payments sit under keys "1", "2", ... by
									// position: entry 0 reads "1", entry 1 reads "2".
									JSONArray paidObjectArray = paidCategoryObject.getJSONArray(String.valueOf(i + 1));

									for (int k = 0; k < paidObjectArray.length(); k++) {
										JSONObject paidObject = paidObjectArray.getJSONObject(k);
										PaidDetailsBean paidDetailbean = new PaidDetailsBean();
										paidDetailbean.setPaidAmount(Float.parseFloat(paidObject.getString("paid_amount")));
										paidDetailbean.setReceiptNo(paidObject.getString("rcp_no"));
										if ("null".equals(paidObject.getString("paid_date"))) {
											paidDetailbean.setPaidDate("0");
										} else {
											paidDetailbean.setPaidDate(paidObject.getString("paid_date"));
										}
										// Labels are "Installnent-" plus the number, spelled
										// exactly as here; anything matching stored categories
										// must use the same text.
										paidDetailbean.setCategory("Installnent-" + String.valueOf(i + 1));
										paidDetailbean.setUserid(userId);
										paidDetailbean.setAcadeId(acad_id);
										paidDetailList.add(paidDetailbean);
										paidDBHelper.addPaidFeesDetails(paidDetailbean);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}

								paidDetailHashMap.put("Installnent-" + String.valueOf(i + 1), paidDetailList);

								ConfigBean configBean = new ConfigBean();
								// This property has two underscores and no separator before the
								// label: user "7" and year "3" give "7__3Installnent-1", unlike
								// the userId_acadId_category shape of the category branch.
								configBean.setProperty(userId + "_" + "_" + acad_id + "Installnent-" + String.valueOf(i + 1));
								configBean.setValue("Installnent-" + String.valueOf(i + 1));
								configBean.setPropertyType(userId + "_" + acad_id + "_" + Constants.PAID_FEES_DETAILS);
								configHeper.addConfiguration(configBean);
							}

						}

					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		// Holds only the fee records; payment data reaches callers only through the stores written
		// above.
		return feesDetailList;
	}

	/**
	 * Fetches the student profiles of a user and stores the notification, gallery, album, holiday and academic year
	 * details sent along with them.
	 */
	public ArrayList<StudentBean> getStudentDetails(String userid, String type, String schoolId) {
		// Stays null when no reply arrives or when parsing fails before the records array is read,
		// so callers must handle null as well as an empty list.
		ArrayList<StudentBean> studentDetails = null;
		mContext.getSharedPreferences("Gender_Details", Context.MODE_PRIVATE);
		try {

			URL url = new URL("http://api.example/rest/index.php/user_list.json");
			JSONObject json = new JSONObject();
			json.put("u_id", userid);
			json.put("type", type);
			json.put("sid", schoolId);

			// This body carries no fun_name; only u_id, type and sid are sent.
			String response = webService.callPostWebService(url.toString(), json);
			if (response != null) {

				JSONArray jsonArray = null;
				JSONObject jsonObject = new JSONObject(response);
				ConfigHelper configHelper = new ConfigHelper(mContext);
				jsonArray = jsonObject.getJSONArray("records");
				// image_count is required: without it the method throws before any record is read
				// and returns null.
				String imageCount = jsonObject.getString("image_count");
				StudentDBHelper studentHelper = new StudentDBHelper(mContext);
				if (jsonArray != null) {

					studentDetails = new ArrayList<StudentBean>();
					ConfigBean configBean = new ConfigBean();
					// Stored as userId_USER_IMAGE_COUNT; sendUserLoginDetails writes the same key.
					configBean.setProperty(userid + "_" + Constants.USER_IMAGE_COUNT);
					configBean.setValue(imageCount);
					configBean.setPropertyType(userid + "_" + Constants.USER_IMAGE_COUNT);
					configHelper.addConfiguration(configBean);

					for (int i = 0; i < jsonArray.length(); i++) {
						try {

							JSONObject jObject = jsonArray.getJSONObject(i);
							StudentBean studentBean = new StudentBean();
							studentBean.setUser_id(jObject.getString("user_id"));
							studentBean.setFirstname(jObject.getString("fname"));
							studentBean.setLastName(jObject.getString("lname"));
							studentBean.setClassName(jObject.getString("div_name"));
							studentBean.setMobileNo(jObject.getString("mobile1"));
							studentBean.setDivName(jObject.getString("division"));
							studentBean.setAcademicsDetails(jObject.getString("academics"));
							studentBean.setStudentAvtar(jObject.getString("avatar"));
							

							studentDetails.add(studentBean);
							// Each parsed student is both returned and written to the student
							// table.
							studentHelper.updateStudentProfile(studentBean);

							try {
								ConfigBean confiBean = new ConfigBean();
								// Every student of this user writes the same gender property, one
								// after another; a missing gender is ignored without affecting the
								// student.
								confiBean.setProperty(userid + "_" + Constants.GENDER_DETAILS);
								confiBean.setValue(jObject.getString("gender"));
								confiBean.setPropertyType(userid + "_" + Constants.GENDER_DETAILS);
								configHelper.addConfiguration(confiBean);

							} catch (Exception e) {
							}

						} catch (Exception e) {
							// A record that fails is skipped; students read before it stay in the
							// list.
							jsonArray.getJSONObject(i);
						}
					}
					
				}
				// Each optional section (notifications, gallery, albums, holidays, academic years)
				// has its own try, so a missing or bad section does not stop the others or the
				// student list.
				try{
					JSONArray  notificationJsonArray = jsonObject.getJSONArray("notification");
					
					if(notificationJsonArray != null){
						ArrayList<NotificationBean> notificationHW_list = new ArrayList<NotificationBean>();
						ArrayList<NotificationBean> notificationANN_list = new ArrayList<NotificationBean>();
						ArrayList<NotificationBean> notificationSPE_list = new ArrayList<NotificationBean>();
						NotificationDBHelper notificationDBHelper = new NotificationDBHelper(mContext);
						for(int i = 0; i < notificationJsonArray.length(); i++){
							JSONObject notificationObject = notificationJsonArray.getJSONObject(i);
							NotificationBean notificationBean = new NotificationBean();
							notificationBean.setNotificationDetails(notificationObject.getString("anntext"));
							// Notifications loaded here are marked read (1).
							notificationBean.setIsRead(1);
							notificationBean.setNotificationType(notificationObject.getString("an_type"));
							String date = notificationObject.getString("created");
							// Server time in "yyyy-MM-dd HH:mm:ss" is first rewritten as
							// "dd-MM-yyyy hh:mm a" and then passed through
							// Utility.getDateAndTimeformat.
							SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
							Date dateSet1 = dateFormat.parse(date);
							SimpleDateFormat destinDate1 = new SimpleDateFormat("dd-MM-yyyy hh:mm a");
							String changedDate = destinDate1.format(dateSet1);
							changedDate = Utility.getDateAndTimeformat(changedDate);
							notificationBean.setCreatedDTTM(changedDate);
							// The received field carries the server's notification id.
							notificationBean.setReceivedDTTM(notificationObject.getString("id"));
							String file_url = notificationObject.getString("file_attach");
							// getString does not return null, so in practice an empty attachment
							// becomes "0", the marker for no file.
							if(file_url != null && !file_url.isEmpty()){
								notificationBean.setFile_attach(file_url);
							}else{
								notificationBean.setFile_attach("0");
							}
							
							notificationBean.setUserId(userid);
							
							// Notifications are sorted by an_type into three lists; a type outside
							// homework, teacher homework, announcements and messages is not
							// stored.
							if (Constants.MENU_HOMEWORK.equals(notificationObject.getString("an_type"))
									|| Constants.TEACHERS_HOMEWORK.equals(notificationObject.getString("an_type"))) {
								notificationBean.setNotificationTitle("Homework");
								notificationHW_list.add(notificationBean);
								
							} else if (Constants.MENU_ANNOUNCEMENTS.equals(notificationObject.getString("an_type"))) {
								notificationBean.setNotificationTitle("Announcements");
								notificationANN_list.add(notificationBean);
							}
							else if (Constants.MENU_MESSAGES.equals(notificationObject.getString("an_type"))) {
								notificationBean.setNotificationTitle("Student Specific");
								notificationSPE_list.add(notificationBean);
							}
							
						}
						// The three lists are created above, so this block runs after every loop
						// that finishes.
						if (notificationHW_list != null || notificationANN_list != null
								|| notificationSPE_list != null) {
							// Each list is stored in the reverse of the order the server sent it.
							Collections.reverse(notificationHW_list);
							Collections.reverse(notificationANN_list);
							Collections.reverse(notificationSPE_list);
							notificationDBHelper.addBulkNotification(notificationHW_list);
							notificationDBHelper.addBulkNotification(notificationANN_list);
							notificationDBHelper.addBulkNotification(notificationSPE_list);
						}
					}
				}catch(Exception e){
					e.printStackTrace();
					
				}
				try{
					JSONArray  galleryArray= jsonObject.getJSONArray("gallary");

					if(galleryArray != null){
						ArrayList<ConfigBean> configList = new ArrayList<ConfigBean>();
						// Base URL for this user's relative image names, built by
						// Utility.createDynamicURL.
						String imageAcessURL = Utility.createDynamicURL(mContext,userid);
						for(int i = 0; i < galleryArray.length(); i++){
							ConfigBean configBean = new ConfigBean();
							JSONObject galleryObject = galleryArray.getJSONObject(i);
							// Index, user id, base URL and snap are joined into the property so
							// each image has its own key, e.g. index 0 gives "0_Image_Url"
							// followed by the user id, base URL and snap.
							configBean.setProperty(i + "_" + "Image_Url"+userid +imageAcessURL+ galleryObject.getString("snap"));
							// Snaps that already contain the S3 URL constant are stored as they
							// are; others are prefixed with the base URL.
							if(galleryObject.getString("snap").contains(Constants.AMAZON_S3_URL)){
								configBean.setValue(galleryObject.getString("snap"));
							}
							else{
							    configBean.setValue(imageAcessURL+galleryObject.getString("snap"));
							}
				
							configBean.setPropertyType(userid + "_" + Constants.GALLERY_INFO);
							configList.add(configBean);
						}
						configHelper.addBulkConfiguration(configList);
					}
				}catch(Exception e){
					e.printStackTrace();
				}
				try{
				     
					JSONArray albumDetails = jsonObject.getJSONArray("album");
					   
					if(albumDetails != null){
						   ConfigBean configBean = new ConfigBean();
						   String albumName = "";
						   String imageAcessURL = Utility.createDynamicURL(mContext,userid);
						   
						   for(int i = 0; i < albumDetails.length(); i++){
							   JSONObject albumObject = albumDetails.getJSONObject(i);
							   AlbumDetailBean albumDetailBean = new AlbumDetailBean();
							   albumDetailBean.setAlbumId(albumObject.getString("id"));
							   albumDetailBean.setAlbumName(albumObject.getString("album"));
							   albumDetailBean.setImageCount(albumObject.getString("count"));
							   albumDetailBean.setAlbumUploadDate(albumObject.getString("up_date"));
							   // An album's image list sits in the album object under a key equal
							   // to the album's own id.
							   JSONArray albumImagedetail = albumObject.getJSONArray(albumDetailBean.getAlbumId());
							   
							      
						       String csv4AlbumDetails = "";
							   for(int j = 0; j < albumImagedetail.length(); j++){
								   JSONObject albumImageObject =  albumImagedetail.getJSONObject(j);
								   String snapName = "";
								   // For "a.b." lastIndexOf gives 3, so index 4 equals length 4
								   // and "png" is appended; "a.jpg" gives index 2, less than 5,
								   // and is used as is; a name with no dot gives index 0.
								   int index = albumImageObject.getString("snap").lastIndexOf(".")+1;
								   int length = albumImageObject.getString("snap").length();
								   // A name ending with a bare dot gets the png extension
								   if(index == length){
									   snapName = imageAcessURL+albumImageObject.getString("snap")+"png";
								   }else{
									   snapName = imageAcessURL+albumImageObject.getString("snap");
								   }
								   // S3 snaps go into the CSV verbatim, skipping both the base URL
								   // and the png rule.
								   if(albumImageObject.getString("snap").contains(Constants.AMAZON_S3_URL)){
									   csv4AlbumDetails = csv4AlbumDetails+albumImageObject.getString("snap")+",";
								   }
								   else{
								          csv4AlbumDetails = csv4AlbumDetails+snapName+",";
								   }
						       }
							  
							   // Names collect with a trailing comma, e.g. "Trip,Sports,".
							   albumName += albumDetailBean.getAlbumName()+",";
							   
                               configBean = new ConfigBean();
							   // The ALBUM_DETAILS record holds "id,name" as value and
							   // "userId_id,name_" plus the URL CSV as property, so one fetch by
							   // type yields every album with its images.
							   configBean.setProperty(userid + "_" + albumDetailBean.getAlbumId()+","+albumDetailBean.getAlbumName()+"_"+csv4AlbumDetails);
							   configBean.setValue(albumDetailBean.getAlbumId()+","+albumDetailBean.getAlbumName());
							   configBean.setPropertyType(userid + "_" + Constants.ALBUM_DETAILS);
							   configHelper.addConfiguration(configBean);
							   
							   configBean = new ConfigBean();
							   // Reverse lookup from album name to album id; sendUserLoginDetails
							   // writes the same shape.
							   configBean.setProperty(userid + "_" + "WITH ALBUM ID"+"_"+albumDetailBean.getAlbumName());
							   configBean.setValue(albumDetailBean.getAlbumId());
							   configBean.setPropertyType(userid + "_" + "WITH ALBUM ID"+"_"+albumDetailBean.getAlbumName());
							   configHelper.addConfiguration(configBean);
							   
							   configBean = new ConfigBean();
							   // Image count per album, also refreshed by sendUserLoginDetails.
							   configBean.setProperty(userid + "_" + albumDetailBean.getAlbumName()+"_"+Constants.GALLERY_ALBUM_IMAGES_COUNT);
							   configBean.setValue(albumDetailBean.getImageCount());
							   configBean.setPropertyType(userid + "_" + albumDetailBean.getAlbumName()+"_"+Constants.GALLERY_ALBUM_IMAGES_COUNT);
							   configHelper.addConfiguration(configBean);

							   configBean = new ConfigBean();
							   // Album name mapped to the CSV of its image URLs, each followed by
							   // a comma.
							   configBean.setProperty(userid + "_" + albumDetailBean.getAlbumName());
							   configBean.setValue(csv4AlbumDetails);
							   configBean.setPropertyType(userid + "_" + albumDetailBean.getAlbumName());
							   configHelper.addConfiguration(configBean);
							   
							   configBean = new ConfigBean();
							   // Upload date converted by Utility.changeDateForCalender and typed
							   // per album id with IMAGE_UPLOAD_DATE.
							   configBean.setProperty(albumObject.getString("id") + "_" + albumDetailBean.getAlbumName());
							   configBean.setValue(Utility.changeDateForCalender(albumObject.getString("up_date")));
							   configBean.setPropertyType(albumObject.getString("id")+ "_" + Constants.IMAGE_UPLOAD_DATE);
							   configHelper.addConfiguration(configBean);
						   }

						   // albumName starts as "", so this record is written even when the album
						   // array is empty, then holding "".
						   if(albumName != null){
							   configBean = new ConfigBean();
							   configBean.setProperty(userid + "_" + Constants.ALBUM_DETAILS_BY_USER);
							   configBean.setValue(albumName);
							   configBean.setPropertyType(userid + "_" + Constants.ALBUM_DETAILS_BY_USER);
							   configHelper.addConfiguration(configBean);
						   }
					   }
					}
				catch(Exception e){
					
					e.printStackTrace();
				}
				try{
				         
					JSONArray holidayDetails = jsonObject.getJSONArray("holidays");
					ArrayList<ConfigBean> configList = new ArrayList<ConfigBean>();
					
					   for(int i = 0; i < holidayDetails.length(); i++){
						   ConfigBean configBean = new ConfigBean();
						   JSONObject holidayObject = holidayDetails.getJSONObject(i);
						   String holidayDate = holidayObject.getString("hdate");
						   SimpleDateFormat sourceDate = new SimpleDateFormat("yyyy-MM-dd");
							
						   // "yyyy-MM-dd" dates become "d-MMM-yyyy": the day loses its leading
						   // zero and the month is abbreviated in the default locale, giving the
						   // userId_date key.
						   Date date = sourceDate.parse(holidayDate);
						   
						   SimpleDateFormat destinDate = new SimpleDateFormat("d-MMM-yyyy");
						   String converedDate = destinDate.format(date);
						   
						   configBean.setProperty(userid + "_" + converedDate);
						   configBean.setValue(holidayObject.getString("occasion"));
						   configBean.setPropertyType(userid + "_" + Constants.HOLIDAY_DETAILS);
						   configList.add(configBean);
					   }
					   // Written in one batch after the loop, so one unparsable date drops every
					   // holiday in the reply.
					   configHelper.addBulkConfiguration(configList);
				}
				catch(Exception e){
					e.printStackTrace();
					
				}
				try{
					
					JSONArray academicDetails = jsonObject.getJSONArray("academic_details");
					
					if(academicDetails != null){
						
						for(int j = 0; j < academicDetails.length(); j++){
							ConfigBean configBean = new ConfigBean();
							JSONObject academicObj = academicDetails.getJSONObject(j);
							String acdemic_id=academicObj.getString("acadid");
							String acdemic_year=academicObj.getString("academics");
							// Property userId_acadId; the value also carries the user prefix, as
							// userId_year.
							configBean.setProperty(userid +"_"+acdemic_id);
							configBean.setValue(userid+"_"+acdemic_year);
							configBean.setPropertyType(userid + "_" + Constants.ACDEMIC_YEAR_DETAILS);
							configHelper.addConfiguration(configBean);
						}
					}
					
				}
				catch(Exception e){
					e.printStackTrace();
					
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		} 
		

		// Holds the students read before any failure; the optional sections never clear it.
		return studentDetails;

	}

	/**
	 * Posts the sign-out request with the device registration id and returns the reply's "records"
	 * text; null when no reply came or the reply has no "records".
	 */
	public String sendlogoutdetails(String userId, String gcmid, String schoolId) {
		String result = null;
		try {
			URL url = new URL("http://api.example/rest/index.php/user_list.json");

			JSONObject jsonObject = new JSONObject();

			jsonObject.put("fun_name", Constants.SIGNOUT_FUNCTION_NAME);
			jsonObject.put("u_id", userId);
			jsonObject.put("gcm", gcmid);
			jsonObject.put("sid", schoolId);

			result = webService.callPostWebService(url.toString(), jsonObject);
			// A null reply makes this parse throw, leaving result null.
			JSONObject jsonObject1 = new JSONObject(result);
			result = jsonObject1.getString("records");

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Posts the user name and password over https, dismisses the caller's progress dialog once a
	 * reply is in, and refreshes per-user data: image count, current academic year, records for
	 * albums not yet stored, and the class-division id. Returns the "records" text, or null when
	 * the reply is missing or lacks it.
	 */
	public String sendUserLoginDetails(String username, String password, String schoolId, String userId, ProgressDialog dialog) {

		String result = null;
		try {
			int count = 0;
			int albumLength = 0;
			URL url = new URL("https://api.example/rest/index.php/user_list.json");

			JSONObject jsonObject = new JSONObject();
			String albumCsvName = "";
			String csv4AlbumDetails = " ";
			

			jsonObject.put("fun_name", Constants.LOGIN_FUNCTION_NAME);
			jsonObject.put("auth_user", username);
			jsonObject.put("auth_pass", password);
			jsonObject.put("sid", schoolId);

			String response = webService.callPostWebService(url.toString(), jsonObject);
			// Parsed before the null check, so a null reply throws here and the method returns
			// null without touching the dialog.
			JSONObject jsonObject1 = new JSONObject(response);
			result = jsonObject1.getString("records");

			if (response != null) {
				// The dialog is dismissed only when one was passed and is still showing.
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				JSONObject json = new JSONObject(response);

				ConfigHelper configHelper = new ConfigHelper(mContext);

				String imageCount = json.getString("image_count");
				ConfigBean configBean = new ConfigBean();
				configBean.setProperty(userId + "_" + Constants.USER_IMAGE_COUNT);
				configBean.setValue(imageCount);
				configBean.setPropertyType(userId + "_" + Constants.USER_IMAGE_COUNT);
				configHelper.addConfiguration(configBean);
				
				// The key "cur_acad_Id" must match that mixed case; without it the rest of the
				// method is skipped and only result is returned.
				String currunt_acaId = json.getString("cur_acad_Id");
				ConfigBean configBean1 = new ConfigBean();
				configBean1.setProperty(userId + "_" + Constants.USER_UPDATED_ACADEMIC_YEAR);
				configBean1.setValue(currunt_acaId);
				configBean1.setPropertyType(userId + "_" + Constants.USER_UPDATED_ACADEMIC_YEAR);
				configHelper.addConfiguration(configBean1);
				
				try {

					JSONArray jsonArray = json.getJSONArray("album");
					
					// albumLength is the number of album records already stored for this user; the
					// loop below sets count to the reply's album total.
					ArrayList<ConfigBean> configList = configHelper.fetchAllRecordsFromPropertType(userId + "_" + Constants.ALBUM_DETAILS);
					if(configList != null && configList.size() != 0){
						albumLength = configList.size();
						if(albumLength != jsonArray.length()){
							count = jsonArray.length() - albumLength;
						}
					}
					
					
					
					for (int i = 0; i < jsonArray.length(); i++) {

						ConfigBean configBean2 = new ConfigBean();
						JSONObject jObject = jsonArray.getJSONObject(i);
						// The image count is rewritten for every album in the reply, new or not.
						configBean2.setProperty(userId + "_" + jObject.getString("album")+ "_" + Constants.GALLERY_ALBUM_IMAGES_COUNT);
						configBean2.setValue(jObject.getString("count"));
						configBean2.setPropertyType(userId + "_" + jObject.getString("album")+ "_" + Constants.GALLERY_ALBUM_IMAGES_COUNT);
						configHelper.addConfiguration(configBean2);
						
                        ConfigBean configBean3 = new ConfigBean();
						
						// An album counts as stored when some record has its id as value, which
						// the WITH ALBUM ID records written below and in getStudentDetails
						// provide.
						configBean3=configHelper.fetchRecordsByValue(jObject.getString("id"));
						
						// Only albums not stored yet are added
						if(configBean3.getValue() == null){
							albumCsvName = albumCsvName + jObject.getString("album")+",";
							
							configBean2 = new ConfigBean();
							configBean2.setProperty(userId + "_" +"WITH ALBUM ID"+"_"+jObject.getString("album"));
							configBean2.setValue(jObject.getString("id"));
							configBean2.setPropertyType(userId + "_" +"WITH ALBUM ID"+"_"+jObject.getString("album"));
							configHelper.addConfiguration(configBean2);
							
							configBean2 = new ConfigBean();
							// csv4AlbumDetails is a single space here, so the property ends in "_
							// " with no image URLs, unlike the records written by
							// getStudentDetails.
							configBean2.setProperty(userId + "_" + jObject.getString("id") + ","+jObject.getString("album")+ "_" + csv4AlbumDetails);
							configBean2.setValue(jObject.getString("id") + ","+jObject.getString("album"));
							configBean2.setPropertyType(userId + "_" + Constants.ALBUM_DETAILS);
							configHelper.addConfiguration(configBean2);
							
							configBean2 = new ConfigBean();
							configBean2.setProperty(jObject.getString("id") +  "_" +jObject.getString("album"));
							configBean2.setValue(Utility.changeDateForCalender(jObject.getString("up_date")));
							configBean2.setPropertyType(jObject.getString("id")+ "_" + Constants.IMAGE_UPLOAD_DATE);
							configHelper.addConfiguration(configBean2);
						}
						   
						   // After the last pass count equals the number of albums in the reply.
						   count = i+1;

					}
					   
					// With 3 stored and 5 in the reply, 3 differs from 5 and the new names are
					// appended; with 5 and 5 nothing is written; with none stored and an empty
					// reply, 0 equals 0.
					if(albumLength != count){
						ConfigBean configbean = new ConfigBean();
						configbean = configHelper.fetchRecordsByProprtyType(userId + "_" + Constants.ALBUM_DETAILS_BY_USER);
						String albumNamesCsv = "";
						if(configbean.getValue() != null){
							albumNamesCsv = configbean.getValue();
							// Existing names keep their order and new ones follow: "A,B," plus
							// "C," gives "A,B,C,".
							albumNamesCsv = albumNamesCsv + albumCsvName;
						}
						else{
							albumNamesCsv += albumCsvName; 
						}
						configbean.setProperty(userId + "_" + Constants.ALBUM_DETAILS_BY_USER);
						configbean.setValue(albumNamesCsv);
						configbean.setPropertyType(userId + "_" + Constants.ALBUM_DETAILS_BY_USER);
						configHelper.addConfiguration(configbean);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				ConfigBean configBean0 = new ConfigBean();
				configBean0.setProperty(userId + "_" + Constants.CLASS_DIV_ID);
				// The class-division id is read last, so a reply without it still returns result,
				// which was set earlier.
				configBean0.setValue(json.getString("class_div_id"));
				configBean0.setPropertyType(userId + "_" + Constants.CLASS_DIV_ID);
		        configHelper.addConfiguration(configBean0);

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Posts the date range and returns one bean per record with the raw day counts and the values
	 * Utility derives from them; the list is empty when no reply came or the reply has no records.
	 */
	public ArrayList<AttendenceBean> getAttendenceDetails(String userID, String sid, String fromdate, String todate,Context mcotext) {

		AttendenceBean Attendencebean = null;
		JSONArray jsonArray = null;
		ArrayList<AttendenceBean> attendencedetials = new ArrayList<AttendenceBean>();
		try {
			URL url = new URL("http://api.example/rest/index.php/user_list.json");
			JSONObject json = new JSONObject();
			json.put("fun_name", Constants.ATTENDENCE_FUNCTION_NAME);
			json.put("u_id", userID);
			json.put("sid", sid);
			json.put("start_date", fromdate);
			json.put("end_date", todate);

			String response = webService.callPostWebService(url.toString(), json);

			if (response != null) {
				JSONObject jsonObject1 = new JSONObject(response);
				// getJSONArray throws when "records" is missing; the outer catch then returns the
				// empty list.
				jsonArray = jsonObject1.getJSONArray("records");

				if (jsonArray != null) {

					try {
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jObject = jsonArray.getJSONObject(i);
							Attendencebean = new AttendenceBean();
							Attendencebean.setTotalDays(jObject.getString("no_of_days"));
							Attendencebean.setPresentValue(jObject.getString("pcount"));
							Attendencebean.setAbscentValue(jObject.getString("absent"));
							// Computed after the three counts are set, since Utility receives the
							// whole bean.
							Attendencebean.setP_valueinPresent(Utility.getPresentValue(Attendencebean));
							Attendencebean.setA_valueinAbsent(Utility.getAbsentValue(Attendencebean));
							attendencedetials.add(Attendencebean);

						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return attendencedetials;
	}
	
	/**
	 * Posts today's date from Utility.getCurruntDate and stores each absence as a config record
	 * whose property is the formatted date and whose value is the reason, typed
	 * userId_ABSENT_RECORDS.
	 */
	public ArrayList<AttendenceBean> getAbsentDetails(String userId, String sId) {

		String response = null;
		ArrayList<ConfigBean> absentDetails = new ArrayList<ConfigBean>();
		ConfigHelper confighelper = null;

		ArrayList<AttendenceBean> absentList = new ArrayList<AttendenceBean>();

		try {

			URL url = new URL("http://api.example/rest/index.php/user_list.json");
			JSONObject json = new JSONObject();
			String cDate = Utility.getCurruntDate();
			json.put("fun_name", Constants.ABSENT_FUNCTION_NAME);
			json.put("u_id", userId);
			json.put("sid", sId);
			json.put("user_date", cDate);

			response = webService.callPostWebService(url.toString(), json);

			if (response != null) {
				// The helper is only created once a reply has arrived.
				confighelper = new ConfigHelper(mContext);

				JSONObject jsonObject = new JSONObject(response);
				JSONArray jsonArray = jsonObject.getJSONArray("records");
				if (jsonArray != null) {
					try {
						for (int i = 0; i < jsonArray.length(); i++) {

							ConfigBean configBean = new ConfigBean();
							JSONObject jobject = jsonArray.getJSONObject(i);
							// The property is the date after Utility.changeDateFormat, not the
							// server text.
							String absentDate = Utility.changeDateFormat(jobject.getString("abdate"));
							configBean.setProperty(absentDate);
							String reason = jobject.getString("reason");
							configBean.setValue(reason);
							configBean.setPropertyType(userId + "_" + Constants.ABSENT_RECORDS);

							absentDetails.add(configBean);

						}
						if (absentDetails != null) {
							// Stored in one batch after the loop; one bad record drops the whole
							// batch.
							confighelper.addBulkConfiguration(absentDetails);

						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return absentList;
	}
	
	/**
	 * Downloads each URL and decodes it at full size. The returned list can be shorter than
	 * urlList because images whose stream is null or whose read fails are left out, so positions
	 * need not line up. A URL that cannot be parsed escapes as MalformedURLException and ends the
	 * whole call.
	 */
	public ArrayList<GalleryNameBean> downloadImagesFromServer(Context mContext,String userid,ArrayList<String> urlList) throws MalformedURLException{

		ArrayList<GalleryNameBean> imageList = new ArrayList<GalleryNameBean>();
		String imageAcessURL = Utility.createDynamicURL(mContext,userid);
		
		for(int i = 0; i < urlList.size(); i++){

			// Spaces are the only characters escaped, e.g. "my pic.jpg" becomes "my%20pic.jpg".
			String url = urlList.get(i).replaceAll(" ", "%20");
		 	
			URL imageUrl = new URL (url);

			// The image name is the file name of the path for S3 URLs and the URL with the user's
			// base URL removed otherwise.
			String imageName = url.contains(Constants.AMAZON_S3_URL) ? FilenameUtils.getName(imageUrl.getPath())
					: imageUrl.toString().replace(imageAcessURL, "");
		
			GalleryNameBean galleryBean = new GalleryNameBean();

			BitmapFactory.Options bmOptions = new BitmapFactory.Options();
			// A sample size of 1 decodes every pixel, without down-scaling.
			bmOptions.inSampleSize = 1;
			
			try {
				InputStream stream = webService.callImageWebService(imageUrl);
				if(stream != null){
				   // decodeStream returns null for data it cannot decode; such a bean is still
				   // added with a null bitmap.
				   Bitmap bitmap = BitmapFactory.decodeStream(stream,null,bmOptions);
				   
				   galleryBean.setImageBitmap(bitmap);
				   galleryBean.setNameOfImage(imageName);
				   imageList.add(galleryBean);
				   // The stream is closed only on the normal path.
				   stream.close();
				}
				
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			
		}
		
		return imageList;
	}

	/**
	 * Downloads the images of each named album and returns a map from album name to beans in URL
	 * order. Every name in albumNameList must be a key in albumDetailhashmap: a missing one gives
	 * a null list and a NullPointerException that leaves the method.
	 */
	public HashMap<String, ArrayList<GalleryNameBean>> getImagesForBitMap(String userid, ArrayList<String> albumNameList,HashMap<String, ArrayList<String>> albumDetailhashmap){
		
		 HashMap<String, ArrayList<GalleryNameBean>> aplbumImagesBitmapHashMap = new HashMap<String, ArrayList<GalleryNameBean>>();
		 String imageAcessURL = Utility.createDynamicURL(mContext, userid);
		
		for(int i = 0; i < albumNameList.size(); i++){
		
	        ArrayList<String> urlList = albumDetailhashmap.get(albumNameList.get(i));
				
			ArrayList<GalleryNameBean> imageList = new ArrayList<GalleryNameBean>();
		
			for(int j = 0; j < urlList.size(); j++){
				
				try{
					
					String url = urlList.get(j).replaceAll(" ", "%20");
				 	
					URL imageUrl = new URL (url);

					// Only the base URL is stripped, so S3 image names keep the full URL, unlike
					// in downloadImagesFromServer.
					String imageName = imageUrl.toString().replace(imageAcessURL, "");
				
					GalleryNameBean galleryBean = new GalleryNameBean();

					BitmapFactory.Options bmOptions = new BitmapFactory.Options();
					bmOptions.inSampleSize = 1;
					
					try {
						InputStream stream = webService.callImageWebService(imageUrl);
						   galleryBean.setNameOfImage(imageName);
						   galleryBean.setImageBitmap(BitmapFactory.decodeStream(stream,null,bmOptions));
						   imageList.add(galleryBean);
						   stream.close();
					
					}catch (Exception e) {
                    e.printStackTrace();
                    // A failed image shows a short toast and the loop moves on; each album still
                    // gets an entry, possibly empty.
                    Toast.makeText(mContext, "Something went wrong !", Toast.LENGTH_SHORT).show();
					}

				} catch (IOException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
			
			aplbumImagesBitmapHashMap.put(albumNameList.get(i), imageList);
		
        }
		
		return aplbumImagesBitmapHashMap;
		
	}
	
	/**
	 * The annotation suppresses lint's API-level check for the HONEYCOMB calls; the runtime check
	 * below guards them.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void saveDownloadedAttachments(String url,String destination,ProgressDialog dialog,String filename)
	{
		boolean exists;
		try
		{
	       // WebService.getAttachments saves the file to destination/filename first; a false
	       // result ends the method with nothing else done.
	       if(!webService.getAttachments(url, destination, filename))
	       {
	    	   return;
	       }
		
			File file = new File(destination,filename);
	       	exists = file.exists();
		}catch(Exception e)
		{
			e.printStackTrace();
			return;
		}
		try
		{
			// The system download and the viewer start only when the saved file is present.
			if(exists)
			{
				// The extension picks the MIME type, e.g. "notes.pdf" gives "pdf".
				String ext = FilenameUtils.getExtension(destination+"/"+filename);
					
					   try {
	                        // A second copy is requested from the system DownloadManager into the
	                        // public Downloads folder under the same file name, with a
	                        // notification while it runs and after it completes.
	                        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
	                        request.setDescription("File Download");
	                        request.setTitle("Downloading");
	                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
	                                request.allowScanningByMediaScanner();
	                                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
	                        }
	                        DownloadManager manager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
	                        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename);

	                        manager.enqueue(request);
	                } 
	                catch (Exception e) {
	                        e.printStackTrace();
	                }
					   
					   // The local copy is then opened with ACTION_VIEW and the MIME type from
					   // MimeTypeMap; an unknown extension gives a null type.
					   Intent intent = new Intent();
					   intent.setAction(android.content.Intent.ACTION_VIEW);
					   
					   MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
					   String mimetype = mimeTypeMap.getMimeTypeFromExtension(ext);
					   File path = new File(destination+"/"+filename);
					   intent.setDataAndType(Uri.fromFile(path),mimetype);
					    // Any failure starting the viewer, such as no app for the type, is
					    // swallowed by the empty catch.
					    mContext.startActivity(intent);
			}
		}catch(Exception e)
		{
			
		}
	}
	
	/**
	 * Pulls all feedback threads for the user and writes each thread head and each reply through
	 * FeedbackDBHelper.updateFeedback. Parse errors outside the per-reply try escape to the
	 * caller.
	 */
	public void getFeedBackDetails(String user_id,String schoolId) throws MalformedURLException, JSONException,
			UnsupportedEncodingException {

		URL url = new URL("http://api.example/rest/index.php/user_list.json");

		JSONObject jsonObject = new JSONObject();
		jsonObject.put("u_id", user_id);
		jsonObject.put("sid", schoolId);
		jsonObject.put("fun_name", Constants.ALL_FEEDBACK_FUNCTION);
		

		String response = webService.callPostWebService(url.toString(), jsonObject);
		if (response != null) {
			FeedbackBean feedbackBean = null;
			FeedbackDBHelper feedbackDBHelper = new FeedbackDBHelper(mContext);
			JSONObject jsonObject1= new JSONObject(response);
			JSONArray jsonArray = jsonObject1.getJSONArray("feedback");
			// The feedback array wraps a single object; strip the brackets to parse it
			String feedbackJson = jsonArray.toString();
			try{
			// "[{...}]" becomes "{...}"; an empty array "[]" becomes "", which the next parse
			// rejects with JSONException.
			feedbackJson = feedbackJson.substring(1, feedbackJson.length()-1);
			}
			catch(Exception e){
				e.printStackTrace();
			}
			jsonObject1 = new JSONObject(feedbackJson);
			// Threads sit under keys "1" to n; an object with keys "1" and "2" has length 2 and
			// reads both, while a gap such as "1" and "3" throws when "2" is read.
			for (int i = 1; i<= jsonObject1.length(); i++) {			
			JSONArray tempJsonArray = jsonObject1.getJSONArray(i+"");
			if (tempJsonArray != null) {
				// Only the first element of each numbered array is used as the thread head.
				JSONObject obj= tempJsonArray.getJSONObject(0);
				     feedbackBean = new FeedbackBean();
					 // Thread-head field names differ from the reply entries below: userid, date,
					 // towhom and feedback here versus user_id, date_created, to_whom and queries
					 // there.
					 feedbackBean.setFeedback_id(obj.getString("feedback_id"));
					 feedbackBean.setFeedback_user_id(obj.getString("userid"));
					 feedbackBean.setFeedback_createdDate(obj.getString("date"));
					 feedbackBean.setFeedback_feedback_to(obj.getString("towhom"));
					 feedbackBean.setFeedback_receiver_id(obj.getString("receiver_id"));
					 feedbackBean.setFeedback_feedback_reply(obj.getString("reply"));
					 feedbackBean.setFeedback_subject(obj.getString("subject"));
					 feedbackBean.setFeedback_feedback_message(obj.getString("feedback"));
					 
					 feedbackDBHelper.updateFeedback(feedbackBean);
					 
				 JSONArray replyJsonArray = obj.getJSONArray("reply_detail");
				 if (replyJsonArray != null){
						JSONObject objJson= null;
					 for (int j = 0; j< replyJsonArray.length(); j++) {
						 objJson = replyJsonArray.getJSONObject(j);
						 // A bad reply entry is skipped on its own; a bad field in the thread head
						 // ends the method.
						 try {
							 
							 feedbackBean = new FeedbackBean();
							 feedbackBean.setFeedback_id(objJson.getString("feedback_id"));
							 feedbackBean.setFeedback_user_id(objJson.getString("user_id"));
							 feedbackBean.setFeedback_createdDate(objJson.getString("date_created"));
							 feedbackBean.setFeedback_feedback_to(objJson.getString("to_whom"));
							 feedbackBean.setFeedback_receiver_id(objJson.getString("receiver_id"));
							 feedbackBean.setFeedback_feedback_reply(objJson.getString("reply"));
							 feedbackBean.setFeedback_subject(objJson.getString("subject"));
							 feedbackBean.setFeedback_feedback_message(objJson.getString("queries"));
							 feedbackBean.setFeedback_feedback_name(objJson.getString("name"));
							 feedbackBean.setFeedback_feedback_read_by(objJson.getString("read_by"));
							 feedbackBean.setFeedback_feedback_reply_to(objJson.getString("reply_to"));
							 feedbackDBHelper.updateFeedback(feedbackBean);
							 
                        }
                        catch (Exception e) {
                                e.printStackTrace();
                        }
					}
			
		        }
		   }
			}
		}
		
	}

    /**
     * Fetches one page of gallery image names, at most Constants.GALLERY_IMAGES_LIMIT per page,
     * and returns the snap values as sent; unlike getNewExtendedImageUrls they are not prefixed
     * with the base URL. Any failure returns the names gathered so far.
     */
    public ArrayList<String> getExtendedImageUrls(Context mContext,String userid, String sid, int page_No) throws Exception{
    	
    	ArrayList<String> imageUrlList = new ArrayList<String>();
    	try{
		
		URL url = new URL("http://api.example/rest/index.php/user_list.json");
		JSONObject json = new JSONObject();
		json.put("fun_name", Constants.IMAGES_FUNCTION_NAME);
		json.put("u_id", userid);
		json.put("sid",sid);
		// Page number and limit are sent as JSON numbers.
		json.put("pageNo", page_No);
		json.put("limit", Constants.GALLERY_IMAGES_LIMIT);

		String response = webService.callPostWebService(url.toString(), json);
		if (response != null) {
				// This reply is a bare JSON array, not an object with "records".
				JSONArray galleryArray = new JSONArray(response);
				   for(int i = 0; i < galleryArray.length(); i++){
					   JSONObject jsonObject = galleryArray.getJSONObject(i);
					   imageUrlList.add(jsonObject.getString("snap"));
				   }
		}
    	}catch (Exception e) {
		}
	return imageUrlList;
    }
    
    /**
     * Same request as getExtendedImageUrls with the caller's limit, but returns full URLs in an
     * array sized to the reply. It is null when no reply came or parsing failed first; a failure
     * part-way leaves later slots null.
     */
    public String[] getNewExtendedImageUrls(Context mContext,String userId, String sid, int page_No,int endPoint) {
    	
    	String[] imageUrls = null;
    	try{
    		
		
		String csv4AlbumDetails = "";
		URL url = new URL("http://api.example/rest/index.php/user_list.json");
		JSONObject json = new JSONObject();
		json.put("fun_name", Constants.IMAGES_FUNCTION_NAME);
		json.put("u_id", userId);
		json.put("sid",sid);
		json.put("pageNo", page_No);
		json.put("limit", endPoint);
	
		String response = webService.callPostWebService(url.toString(), json);
		if (response != null) {
				JSONArray galleryArray = new JSONArray(response);
				String imageAcessURL = Utility.createDynamicURL(mContext,userId);
				imageUrls =  new String[galleryArray.length()];
				   for(int i = 0; i < galleryArray.length(); i++){
					   JSONObject jsonObject = galleryArray.getJSONObject(i);
					   
					   String snapName = "";
					   // Whatever the dot position, S3 snaps are used as they are and others get
					   // the user's base URL; no png is appended here.
					   int index = jsonObject.getString("snap").lastIndexOf(".")+1;
					   int length = jsonObject.getString("snap").length();
					   if(index == length){
						   if(jsonObject.getString("snap").contains(Constants.AMAZON_S3_URL)){
							   snapName = jsonObject.getString("snap");
						   }
						   else{
						       snapName = imageAcessURL+jsonObject.getString("snap");
						   }
					   }else{
						   if(jsonObject.getString("snap").contains(Constants.AMAZON_S3_URL)){
							   snapName = jsonObject.getString("snap");
						   }
						   else{
						       snapName= imageAcessURL+jsonObject.getString("snap");
						   }
					   }
				       csv4AlbumDetails = csv4AlbumDetails+snapName+",";
				       imageUrls[i] = snapName;
				    }
		}
    	}catch (Exception e) {
		}
	return imageUrls;
    }
    
    /**
     * Fetches one page of an album's images by album id and school; snap values are returned
     * unchanged, and a failure gives the list built so far.
     */
    public ArrayList<String> getExtendedAlbumImageUrls(Context mContext,String albumId, String sid, int page_No) throws Exception{
    	
    	ArrayList<String> imageUrlList = new ArrayList<String>();
    	try{
		
		URL url = new URL("http://api.example/rest/index.php/user_list.json");
		JSONObject json = new JSONObject();
		json.put("fun_name", Constants.ALBUM_IMAGES_FUNCTION_NAME);
		json.put("sid",sid);
		json.put("album_id", albumId);
		json.put("pageNo", page_No);
		json.put("limit", Constants.GALLERY_IMAGES_LIMIT);

		String response = webService.callPostWebService(url.toString(), json);
		if (response != null) {
				JSONArray galleryArray = new JSONArray(response);
				   for(int i = 0; i < galleryArray.length(); i++){
					   JSONObject jsonObject = galleryArray.getJSONObject(i);
					   imageUrlList.add(jsonObject.getString("snap"));
				   }
		}
    	}catch (Exception e) {
		}
	return imageUrlList;
    }
    
    /**
     * start goes out as pageNo and endPoint as limit; the result holds full URLs and is null when
     * nothing was parsed.
     */
    public String[] getNewExtendedAlbumImageUrls(Context mContext,String userId,String albumId, String sid,int start, int endPoint) {
    	String csv4AlbumDetails = "";
    	String[] imageUrls = null;
    	try{
            new ConfigHelper(mContext);
    		URL url = new URL("http://api.example/rest/index.php/user_list.json");
    		JSONObject json = new JSONObject();
    		json.put("fun_name", Constants.ALBUM_IMAGES_FUNCTION_NAME);
    		json.put("sid",sid);
    		json.put("album_id", albumId);
    		json.put("pageNo", start);
    		json.put("limit", endPoint);

    		String response = webService.callPostWebService(url.toString(), json);
    		if (response != null) {
    				JSONArray galleryArray = new JSONArray(response);
    				imageUrls =  new String[galleryArray.length()];
    				String imageAcessURL = Utility.createDynamicURL(mContext,userId);
    				   for(int i = 0; i < galleryArray.length(); i++){
    					   
    					   JSONObject albumImageObject =  galleryArray.getJSONObject(i);
						   String snapName = "";
						   int index = albumImageObject.getString("snap").lastIndexOf(".")+1;
						   int length = albumImageObject.getString("snap").length();
						   if(index == length){
							   snapName = imageAcessURL+albumImageObject.getString("snap");
						   }else{
							   snapName = imageAcessURL+albumImageObject.getString("snap");
						   }
						   // As in getNewExtendedImageUrls, S3 snaps are used verbatim and others
						   // get the base URL.
						   if(albumImageObject.getString("snap").contains(Constants.AMAZON_S3_URL)){
							   csv4AlbumDetails = csv4AlbumDetails+albumImageObject.getString("snap")+",";
							   imageUrls[i] = albumImageObject.getString("snap");
						   }else{
							  csv4AlbumDetails = csv4AlbumDetails+snapName+",";
						      imageUrls[i] = snapName;
						   }	
    				   }
    		}
        	}catch (Exception e) {
    		}
    	return	imageUrls;
    }
    /**
     * Downloads and decodes one picture at full size; null when no stream came, the data cannot be
     * decoded or reading fails. Spaces in the URL are escaped, and an unparsable URL escapes as
     * MalformedURLException.
     */
    public Bitmap getProfilePicFromServer(String picUrl) throws MalformedURLException{
    	
    	Bitmap bitmap = null;
    	String url = picUrl.replaceAll(" ", "%20");
		 	
		URL imageUrl = new URL (url);

		BitmapFactory.Options bmOptions = new BitmapFactory.Options();
		
		bmOptions.inSampleSize = 1;
		
		try {
			InputStream stream = webService.callImageWebService(imageUrl);
			if(stream != null){
			   bitmap=BitmapFactory.decodeStream(stream,null,bmOptions);
			   stream.close();
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		return bitmap;
    }
    
    /**
     * Downloads the school icon and halves it in both dimensions; the bean is returned in every
     * case reached, without bitmap or name when decoding failed.
     */
    public GalleryNameBean getSchoolIconFromServer(String iconUrl ,String imageName) throws MalformedURLException{
    	GalleryNameBean galleryBean = new GalleryNameBean();
    	String url = iconUrl.replaceAll(" ", "%20");
		 	
		URL imageUrl = new URL (url);

		BitmapFactory.Options bmOptions = new BitmapFactory.Options();
		
		bmOptions.inSampleSize = 1;
		
		try {
			InputStream stream = webService.callImageWebService(imageUrl);
			Bitmap bitmap = BitmapFactory.decodeStream(stream,null,bmOptions);
			if(bitmap != null){
			   // Sizes are truncated: a 201 by 100 icon becomes 100 by 50.
			   Bitmap resized = Bitmap.createScaledBitmap(bitmap,(int)(bitmap.getWidth()*0.5),
			                    (int)(bitmap.getHeight()*0.5), true);
			   if(resized != null){
		       galleryBean.setImageBitmap(resized);
		       galleryBean.setNameOfImage(imageName);
			   }
			}
			// The stream is closed after decoding; a null stream is skipped.
			if (stream != null) {
				stream.close();
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		return galleryBean;
    }

	/**
	 * Posts a new feedback or reply marked read_by "parent", and for each usable id in the array
	 * reply saves a local copy built from the values just sent. Returns the raw reply text, or
	 * null when no reply came.
	 */
	public String sendNewfeedbackToServer(String userId, String schoolId, String feedbackDate, String totext, String subtext,
							   String message, String feedbackReply,String feedbackReply_To,String lastFeedbackID) {
		String response = null;
		try {
			URL url = new URL(" http://api.example/rest/index.php/user_list.json");
			
			JSONObject json = new JSONObject();
			json.put("u_id", userId);
			json.put("sid", schoolId);
			json.put("fun_name", Constants.NEW_REPLY_FEEDBACK_FUNCTION);
			json.put("date", feedbackDate);
			json.put("to_whom", totext);
			json.put("subject", subtext);
			json.put("feedback", message);
			json.put("last_feed_id", lastFeedbackID);
			json.put("reply", feedbackReply);
			json.put("reply_to", feedbackReply_To);
			json.put("read_by", "parent");
			
			response = webService.callPostWebService(url.toString(), json);
		    
			JSONArray jArray = null;
		   if (response != null ) {

			    // The reply must be a JSON array of objects with feedback_id; an object reply
			    // throws and nothing is saved.
			    jArray = new JSONArray(response);
			FeedbackDBHelper feedbackHelper = new FeedbackDBHelper(mContext);
			   for (int i = 0; i < jArray.length(); i++){
			    	  
			    	  String feedbackId = jArray.getJSONObject(i).getString("feedback_id");
			    	 
			    	 // The check is case-sensitive: "NULL" is skipped, while "null" would be saved
			    	 // as an id.
			    	 if( feedbackId != null && !feedbackId.equals("NULL")) {
			              FeedbackBean feedbackBean = new FeedbackBean();
						 feedbackBean.setFeedback_id(feedbackId);
                          feedbackBean.setFeedback_user_id(userId);
                          feedbackBean.setFeedback_createdDate(feedbackDate);
                          feedbackBean.setFeedback_feedback_message(message);
                          feedbackBean.setFeedback_subject(subtext);
                          feedbackBean.setFeedback_feedback_reply_to(feedbackReply_To);
                          feedbackBean.setFeedback_feedback_reply(feedbackReply);
                          feedbackBean.setFeedback_feedback_to(totext);
                          feedbackBean.setFeedback_feedback_read_by("parent");
                          feedbackHelper.updateFeedback(feedbackBean);
			    	 }
			    	 
			   }

		   }

		} catch (Exception e) 
		{
				e.printStackTrace();
		}

		return response;
	
	}
	
	/**
	 * Replaces the stored timetable of a user: rows in TimeTableDbHelper and the user's entry in
	 * the application's per-user timetable map, keyed by day number.
	 */
	public void getTimeTableDetails(String userId, String schoolId) {
		
		HashMap<String, ArrayList<TimetableBean>> timetablehashMap = null;
		HashMap<String, HashMap<String, ArrayList<TimetableBean>>> userSpecificTimeTable = null;
		try {
			
			URL url = new URL(" http://api.example/rest/index.php/user_list.json");
			JSONObject json = new JSONObject();
			json.put("u_id", userId);
			json.put("sid", schoolId);
			json.put("fun_name", Constants.TIME_TABLE_FUNCTION);
			
			
			String response = webService.callPostWebService(url.toString(), json);
		    
			if (response == null) {
				return;
		    } else {
		    	TimeTableDbHelper timeTableHelper = new TimeTableDbHelper(mContext);
		    	// Deletion comes before parsing, so a reply that cannot be parsed leaves the user
		    	// with no stored rows.
		    	timeTableHelper.deleteTimeTableDetails(userId);
				JSONObject jsonObject = new JSONObject(response);
				if (jsonObject != null) {
					timetablehashMap = new HashMap<String, ArrayList<TimetableBean>>();
				   // Days are read under keys "1" to n; a six-key object gives days "1" to "6",
				   // and a missing key ends the method with the days read so far stored in the
				   // database only.
				   for (int i =1; i<=jsonObject.length(); i++){			
				       // Each day's array holds entries with "value" as the subject and "time" as
				       // the slot.
				       JSONArray jsonArray = jsonObject.getJSONArray(i+"");
				       ArrayList<TimetableBean> timeTableList = new ArrayList<TimetableBean>();
                         
					   if (jsonArray != null) {
						   for (int j = 0; j < jsonArray.length(); j++) {
							   TimetableBean timeTablebean = new TimetableBean();
								JSONObject jObject = jsonArray.getJSONObject(j);
								String subjectValue = jObject.getString("value");
								String timeValue = jObject.getString("time");
								timeTablebean.setTimeValue(timeValue);
								timeTablebean.setSubjectValu(subjectValue);
								timeTableList.add(timeTablebean);
								// The bean is added to the list before user and day are set; it is
								// the same object, so the list entry carries them too.
								timeTablebean.setUserID(userId);
								timeTablebean.setTimeTableDay(i+"");
								timeTableHelper.addTimeTableDetails(timeTablebean);
								
						   }
					   }
			           // The day's list goes into the map even when it is empty.
			           timetablehashMap.put(i+"", timeTableList);
			            
				   }	
			   }
		    	
			}
	    // Reached only after a reply was parsed; a null reply has already returned.
	    userSpecificTimeTable = ((TopSchoolAppContext) mContext.getApplicationContext()).getUserSpecificTimeTable();
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		try {
	    if (userSpecificTimeTable != null) {
	    	// Any earlier entry for this user is replaced by the new day map.
	    	if (userSpecificTimeTable.get(userId) != null) {
				userSpecificTimeTable.remove(userId);
				userSpecificTimeTable.put(userId, timetablehashMap);
		    } else {
		    	userSpecificTimeTable.put(userId, timetablehashMap);
		    }
	    	((TopSchoolAppContext) mContext.getApplicationContext()).setUserSpecificTimeTable(userSpecificTimeTable);
	    } else {
	    	// With no map on the application yet, a new one is created holding only this user.
	    	userSpecificTimeTable = new HashMap<String, HashMap<String, ArrayList<TimetableBean>>>();
	    	userSpecificTimeTable.put(userId, timetablehashMap);
	    	((TopSchoolAppContext) mContext.getApplicationContext()).setUserSpecificTimeTable(userSpecificTimeTable);
	    }
		} catch (Exception e) {
			// Fall back to a fresh map holding only this user's timetable
			try {
				HashMap<String, HashMap<String, ArrayList<TimetableBean>>> userSpecificTimeTable2 = new HashMap<String, HashMap<String, ArrayList<TimetableBean>>>();
				userSpecificTimeTable2.put(userId, timetablehashMap);
				((TopSchoolAppContext) mContext.getApplicationContext()).setUserSpecificTimeTable(userSpecificTimeTable2);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		
	}
	
	 /**
	  * Syncs the current day's notifications: posts the date, saves each "record" entry through
	  * updateCurrentDayNotifications and returns them marked read. The list is empty when no reply
	  * came or the reply lacks "record".
	  */
	 public ArrayList<NotificationBean> getAllNotificationsFromGcm(String userID,String schoolID)
		{
			 ArrayList<NotificationBean> notificationList = new ArrayList<NotificationBean>();
	         NotificationDBHelper notificationdb = new NotificationDBHelper(mContext);
	         notificationdb.getAllTypeSpecificNotification(Constants.MENU_ANNOUNCEMENTS, "0", userID);
		try {
			URL url = new URL("http://api.example/rest/index.php/user_list.json");

			JSONObject json = new JSONObject();
			// The date comes from Utility.getCurruntDate and is sent as notif_date.
			String cDate = Utility.getCurruntDate();
			json.put("fun_name", Constants.SYNC_NOTIFICATION_FUNCTION);
			json.put("u_id",userID);
			json.put("sid",schoolID);
			json.put("notif_date", cDate);
			

			String response = webService.callPostWebService(url.toString(), json);
			if (response != null) {
				try{
					JSONObject jsonObject = new JSONObject(response);
					JSONArray jsonArray = jsonObject.getJSONArray("record");
					if(jsonArray != null){
						for(int i = 0; i < jsonArray.length(); i++){
							
							NotificationBean notificationbean = new NotificationBean();
							
							JSONObject jobject = jsonArray.getJSONObject(i);
	    					
							notificationbean.setNotificationDetails(jobject.getString("anntext"));
							// created goes straight to Utility.getDateAndTimeformat, without the
							// SimpleDateFormat step used in getStudentDetails.
							String createdDate=Utility.getDateAndTimeformat(jobject.getString("created"));
							notificationbean.setCreatedDTTM(createdDate);
							// The attachment is stored as sent, with no "0" substitute as in
							// getStudentDetails.
							notificationbean.setFile_attach(jobject.getString("file_attach"));
							notificationbean.setNotificationType(jobject.getString("an_type"));
							notificationbean.setIsRead(1);
							notificationbean.setReceivedDTTM(jobject.getString("id"));
							notificationbean.setUserId(userID);
							notificationList.add(notificationbean);	
							notificationdb.updateCurrentDayNotifications(notificationbean);
						}
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return notificationList;
	 }


	/**
	 * Loads the school list and stores the schools meant for this build; the method always returns
	 * null, so the results are read from config.
	 */
	public String getSchoolNameForLogin() {
		String replay = null;
		try {
			URL url = new URL("http://api.example/rest/index.php/user_list.json");
			JSONObject json = new JSONObject();
			
			// Only fun_name is sent; the schools come back under "schools".
			json.put("fun_name", Constants.TOPSCHOOL_SCHOOLNAME_FUNCTION);
			
			replay = webService.callPostWebService(url.toString(), json);
			if (replay != null) {
				JSONObject jsonObject1 = new JSONObject(replay);
				JSONArray jsonarray = jsonObject1.getJSONArray("schools");
				try {

					for (int i = 0; i < jsonarray.length(); i++) {
						// custom_app codes: "0" stores the name for build id "0"; "1" stores only
						// the logo flag, for build "1"; "2" stores flag and name for build "0";
						// "3" and "5" to "13" store both when the build id equals the code; "4"
						// stores only the name for build "4"; other codes are skipped.
						ConfigHelper confighelper = new ConfigHelper(mContext);
						JSONObject jobject = jsonarray.getJSONObject(i);
						
					// Each school is stored only when its custom_app value matches this build's custome_app_id
					if("0".equals(jobject.getString("custom_app"))){
						
                    	ConfigBean	configbean = new ConfigBean();
    					configbean.setProperty(jobject.getString("sid")+"_"+Constants.TOPSCHOOL_SCHOOL_KEY_ID);
    					configbean.setValue(jobject.getString("sname"));
    					// All names share the TOPSCHOOL_SCHOOL_NAMES type, so a fetch by type
    					// lists them; the property is sid_TOPSCHOOL_SCHOOL_KEY_ID.
    					configbean.setPropertyType(Constants.TOPSCHOOL_SCHOOL_NAMES);
    					if((mContext.getResources().getString(R.string.custome_app_id)).equals("0")){
    						confighelper.addConfiguration(configbean);
    					}
					}
					
					if("1".equals(jobject.getString("custom_app"))){	
						ConfigBean	configbean = new ConfigBean();
						// The logo flag is the text "true" under sid_ONE_INSTANCE_LOGO, used as
						// both property and type.
						configbean.setProperty(jobject.getString("sid")+"_"+Constants.ONE_INSTANCE_LOGO);
						configbean.setValue("true");
						configbean.setPropertyType(jobject.getString("sid")+"_"+Constants.ONE_INSTANCE_LOGO);
						if((mContext.getResources().getString(R.string.custome_app_id)).equals("1")){
							confighelper.addConfiguration(configbean);
						}
						
						
                    }	
						// Unlike codes 3 to 13, code "2" is stored for build "0", alongside the
						// code "0" schools.
						if("2".equals(jobject.getString("custom_app"))){	
							ConfigBean	configbean = new ConfigBean();
							configbean.setProperty(jobject.getString("sid")+"_"+Constants.ONE_INSTANCE_LOGO);
							configbean.setValue("true");
							configbean.setPropertyType(jobject.getString("sid")+"_"+Constants.ONE_INSTANCE_LOGO);
							if((mContext.getResources().getString(R.string.custome_app_id)).equals("0")){
								confighelper.addConfiguration(configbean);
							}
							ConfigBean	configbean1 = new ConfigBean();
	    					configbean1.setProperty(jobject.getString("sid")+"_"+Constants.TOPSCHOOL_SCHOOL_KEY_ID);
	    					configbean1.setValue(jobject.getString("sname"));
	    					configbean1.setPropertyType(Constants.TOPSCHOOL_SCHOOL_NAMES);
	    					if((mContext.getResources().getString(R.string.custome_app_id)).equals("0")){
	    						confighelper.addConfiguration(configbean1);
	    					}
							
	                    }
						if("3".equals(jobject.getString("custom_app"))){	
							ConfigBean	configbean = new ConfigBean();
							configbean.setProperty(jobject.getString("sid")+"_"+Constants.ONE_INSTANCE_LOGO);
							configbean.setValue("true");
							configbean.setPropertyType(jobject.getString("sid")+"_"+Constants.ONE_INSTANCE_LOGO);
							if((mContext.getResources().getString(R.string.custome_app_id)).equals("3")){
								confighelper.addConfiguration(configbean);
							}
							ConfigBean	configbean2 = new ConfigBean();
	    					configbean2.setProperty(jobject.getString("sid")+"_"+Constants.TOPSCHOOL_SCHOOL_KEY_ID);
	    					configbean2.setValue(jobject.getString("sname"));
	    					configbean2.setPropertyType(Constants.TOPSCHOOL_SCHOOL_NAMES);
	    					if((mContext.getResources().getString(R.string.custome_app_id)).equals("3")){
	    						confighelper.addConfiguration(configbean2);
	    					}
	                    }
						if("4".equals(jobject.getString("custom_app"))){
							ConfigBean	configbean = new ConfigBean();
	    					configbean.setProperty(jobject.getString("sid")+"_"+Constants.TOPSCHOOL_SCHOOL_KEY_ID);
	    					configbean.setValue(jobject.getString("sname"));
	    					configbean.setPropertyType(Constants.TOPSCHOOL_SCHOOL_NAMES);
	    					if((mContext.getResources().getString(R.string.custome_app_id)).equals("4")){
	    						confighelper.addConfiguration(configbean);
	    					}
						}
						// From here to "13" each branch repeats one pattern: with build id "5", a
						// school with code "5" and sid "12" gets "12_" plus
						// TOPSCHOOL_SCHOOL_KEY_ID holding its name and "12_" plus
						// ONE_INSTANCE_LOGO holding "true".
						if("5".equals(jobject.getString("custom_app"))){
							ConfigBean	configbean = new ConfigBean();
	    					configbean.setProperty(jobject.getString("sid")+"_"+Constants.TOPSCHOOL_SCHOOL_KEY_ID);
	    					configbean.setValue(jobject.getString("sname"));
	    					configbean.setPropertyType(Constants.TOPSCHOOL_SCHOOL_NAMES);
	    					if((mContext.getResources().getString(R.string.custome_app_id)).equals("5")){
	    						confighelper.addConfiguration(configbean);
	    					}
	    					ConfigBean	configbean1 = new ConfigBean();
							configbean1.setProperty(jobject.getString("sid")+"_"+Constants.ONE_INSTANCE_LOGO);
							configbean1.setValue("true");
							configbean1.setPropertyType(jobject.getString("sid")+"_"+Constants.ONE_INSTANCE_LOGO);
							if((mContext.getResources().getString(R.string.custome_app_id)).equals("5")){
								confighelper.addConfiguration(configbean1);
							}
						}
						if("6".equals(jobject.getString("custom_app"))){
							ConfigBean	configbean = new ConfigBean();
	    					configbean.setProperty(jobject.getString("sid")+"_"+Constants.TOPSCHOOL_SCHOOL_KEY_ID);
	    					configbean.setValue(jobject.getString("sname"));
	    					configbean.setPropertyType(Constants.TOPSCHOOL_SCHOOL_NAMES);
	    					if((mContext.getResources().getString(R.string.custome_app_id)).equals("6")){
	    						confighelper.addConfiguration(configbean);
	    					}
	    					ConfigBean	configbean1 = new ConfigBean();
	    					configbean1.setProperty(jobject.getString("sid")+"_"+Constants.ONE_INSTANCE_LOGO);
	    					configbean1.setValue("true");
	    					configbean1.setPropertyType(jobject.getString("sid")+"_"+Constants.ONE_INSTANCE_LOGO);
	    					if((mContext.getResources().getString(R.string.custome_app_id)).equals("6")){
	    						confighelper.addConfiguration(configbean1);
	    					}
						}
						if("7".equals(jobject.getString("custom_app"))){
							ConfigBean	configbean = new ConfigBean();
	    					configbean.setProperty(jobject.getString("sid")+"_"+Constants.TOPSCHOOL_SCHOOL_KEY_ID);
	    					configbean.setValue(jobject.getString("sname"));
	    					configbean.setPropertyType(Constants.TOPSCHOOL_SCHOOL_NAMES);
	    					if((mContext.getResources().getString(R.string.custome_app_id)).equals("7")){
	    						confighelper.addConfiguration(configbean);
	    					}
	    					ConfigBean	configbean1 = new ConfigBean();
	    					configbean1.setProperty(jobject.getString("sid")+"_"+Constants.ONE_INSTANCE_LOGO);
	    					configbean1.setValue("true");
	    					configbean1.setPropertyType(jobject.getString("sid")+"_"+Constants.ONE_INSTANCE_LOGO);
	    					if((mContext.getResources().getString(R.string.custome_app_id)).equals("7")){
	    						confighelper.addConfiguration(configbean1);
	    					}
						}
						if("8".equals(jobject.getString("custom_app"))){
							ConfigBean	configbean = new ConfigBean();
	    					configbean.setProperty(jobject.getString("sid")+"_"+Constants.TOPSCHOOL_SCHOOL_KEY_ID);
	    					configbean.setValue(jobject.getString("sname"));
	    					configbean.setPropertyType(Constants.TOPSCHOOL_SCHOOL_NAMES);
	    					if((mContext.getResources().getString(R.string.custome_app_id)).equals("8")){
	    						confighelper.addConfiguration(configbean);
	    					}
	    					ConfigBean	configbean1 = new ConfigBean();
	    					configbean1.setProperty(jobject.getString("sid")+"_"+Constants.ONE_INSTANCE_LOGO);
	    					configbean1.setValue("true");
	    					configbean1.setPropertyType(jobject.getString("sid")+"_"+Constants.ONE_INSTANCE_LOGO);
	    					if((mContext.getResources().getString(R.string.custome_app_id)).equals("8")){
	    						confighelper.addConfiguration(configbean1);
	    					}
						}
						if("9".equals(jobject.getString("custom_app"))){
							ConfigBean	configbean = new ConfigBean();
	    					configbean.setProperty(jobject.getString("sid")+"_"+Constants.TOPSCHOOL_SCHOOL_KEY_ID);
	    					configbean.setValue(jobject.getString("sname"));
	    					configbean.setPropertyType(Constants.TOPSCHOOL_SCHOOL_NAMES);
	    					if((mContext.getResources().getString(R.string.custome_app_id)).equals("9")){
	    						confighelper.addConfiguration(configbean);
	    					}
	    					ConfigBean	configbean1 = new ConfigBean();
	    					configbean1.setProperty(jobject.getString("sid")+"_"+Constants.ONE_INSTANCE_LOGO);
	    					configbean1.setValue("true");
	    					configbean1.setPropertyType(jobject.getString("sid")+"_"+Constants.ONE_INSTANCE_LOGO);
	    					if((mContext.getResources().getString(R.string.custome_app_id)).equals("9")){
	    						confighelper.addConfiguration(configbean1);
	    					}
						}
						if("10".equals(jobject.getString("custom_app"))){
							ConfigBean	configbean = new ConfigBean();
	    					configbean.setProperty(jobject.getString("sid")+"_"+Constants.TOPSCHOOL_SCHOOL_KEY_ID);
	    					configbean.setValue(jobject.getString("sname"));
	    					configbean.setPropertyType(Constants.TOPSCHOOL_SCHOOL_NAMES);
	    					if((mContext.getResources().getString(R.string.custome_app_id)).equals("10")){
	    						confighelper.addConfiguration(configbean);
	    					}
	    					ConfigBean	configbean1 = new ConfigBean();
	    					configbean1.setProperty(jobject.getString("sid")+"_"+Constants.ONE_INSTANCE_LOGO);
	    					configbean1.setValue("true");
	    					configbean1.setPropertyType(jobject.getString("sid")+"_"+Constants.ONE_INSTANCE_LOGO);
	    					
	    					if((mContext.getResources().getString(R.string.custome_app_id)).equals("10")){
	    						confighelper.addConfiguration(configbean1);
	    					}
						}
						if("11".equals(jobject.getString("custom_app"))){
							ConfigBean	configbean = new ConfigBean();
	    					configbean.setProperty(jobject.getString("sid")+"_"+Constants.TOPSCHOOL_SCHOOL_KEY_ID);
	    					configbean.setValue(jobject.getString("sname"));
	    					configbean.setPropertyType(Constants.TOPSCHOOL_SCHOOL_NAMES);
	    					if((mContext.getResources().getString(R.string.custome_app_id)).equals("11")){
	    						confighelper.addConfiguration(configbean);
	    					}													
	    					ConfigBean	configbean1 = new ConfigBean();
	    					configbean1.setProperty(jobject.getString("sid")+"_"+Constants.ONE_INSTANCE_LOGO);
	    					configbean1.setValue("true");
	    					configbean1.setPropertyType(jobject.getString("sid")+"_"+Constants.ONE_INSTANCE_LOGO);
	    					if((mContext.getResources().getString(R.string.custome_app_id)).equals("11")){
	    						confighelper.addConfiguration(configbean1);
	    					}
						}
						if("12".equals(jobject.getString("custom_app"))){
							ConfigBean	configbean = new ConfigBean();
	    					configbean.setProperty(jobject.getString("sid")+"_"+Constants.TOPSCHOOL_SCHOOL_KEY_ID);
	    					configbean.setValue(jobject.getString("sname"));
	    					configbean.setPropertyType(Constants.TOPSCHOOL_SCHOOL_NAMES);
	    					if((mContext.getResources().getString(R.string.custome_app_id)).equals("12")){
	    						confighelper.addConfiguration(configbean);
	    					}
	    					ConfigBean	configbean1 = new ConfigBean();
	    					configbean1.setProperty(jobject.getString("sid")+"_"+Constants.ONE_INSTANCE_LOGO);
	    					configbean1.setValue("true");
	    					configbean1.setPropertyType(jobject.getString("sid")+"_"+Constants.ONE_INSTANCE_LOGO);
	    					
	    					
	    					if((mContext.getResources().getString(R.string.custome_app_id)).equals("12")){
	    						confighelper.addConfiguration(configbean1);
	    					}
						}
						if("13".equals(jobject.getString("custom_app"))){
							ConfigBean	configbean = new ConfigBean();
	    					configbean.setProperty(jobject.getString("sid")+"_"+Constants.TOPSCHOOL_SCHOOL_KEY_ID);
	    					configbean.setValue(jobject.getString("sname"));
	    					configbean.setPropertyType(Constants.TOPSCHOOL_SCHOOL_NAMES);
	    					if((mContext.getResources().getString(R.string.custome_app_id)).equals("13")){
	    						confighelper.addConfiguration(configbean);
	    					}
	    					ConfigBean	configbean1 = new ConfigBean();
	    					configbean1.setProperty(jobject.getString("sid")+"_"+Constants.ONE_INSTANCE_LOGO);
	    					configbean1.setValue("true");
	    					configbean1.setPropertyType(jobject.getString("sid")+"_"+ Constants.ONE_INSTANCE_LOGO);
	    					
	    					if((mContext.getResources().getString(R.string.custome_app_id)).equals("13")){
	    						confighelper.addConfiguration(configbean1);
	    					}
						}						
					}
				} catch (Exception e) {
					// One school with a missing field ends the loop; schools already stored stay.
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Loads the user's exams and hands the whole list to the application through setUserExampBean.
	 * The list is set only after the loop, so any failure leaves the previous list in place, and
	 * failures are swallowed without a trace.
	 */
	public void getExamDetails(String userId,String schoolId){
		
		try {
			URL url = new URL("http://api.example/rest/index.php/user_list.json");

			JSONObject json = new JSONObject();
			ArrayList<UserExampBean> examList = new ArrayList<UserExampBean>();
			json.put("fun_name", Constants.RESULT_FUNCTION);
			json.put("sid",schoolId);
			json.put("u_id", userId);

			String response = webService.callPostWebService(url.toString(), json);
			if (response != null) {
				JSONObject jsonObject = new JSONObject(response);
				if(jsonObject != null){
					// Exams arrive under "record", singular.
					JSONArray jsonExammDetails = jsonObject.getJSONArray("record");
					for(int i = 0; i < jsonExammDetails.length(); i++){
						JSONObject jsonItem = jsonExammDetails.getJSONObject(i);
						UserExampBean examBean = new UserExampBean();
						examBean.setExamId(jsonItem.getString("examid"));
						examBean.setExamName(jsonItem.getString("examname"));
						examBean.setExamType(jsonItem.getString("exam_type"));
						examBean.setDetails(jsonItem.getString("details"));
						examBean.setPublish(jsonItem.getString("publish"));
						examBean.setCalssDivId(jsonItem.getString("classdivid"));
						examList.add(examBean);
					}
				}
				
				((TopSchoolAppContext) mContext.getApplicationContext()).setUserExampBean(examList);
				
				
			}
	    } catch (Exception e) {
	    	
	    }
	
   }
	
      /**
       * Loads the report card of one exam and hands the list to the application through
       * setResultDetailBean, only after every row has parsed.
       */
      public void getresultDetails(String userId,String SchoolId ,String examId){
    	  
    	  ArrayList<ResultDetailBean> resultDetails = new ArrayList<ResultDetailBean>();
		 try {
				URL url = new URL("http://api.example/rest/index.php/user_list.json");
				
				JSONObject json = new JSONObject();
				   json.put("fun_name", Constants.GET_REPORT_CARDFOR_APP);
				   json.put("u_id", userId);
				   json.put("sid", SchoolId);
				   json.put("examId",examId );
				   
			    String response = webService.callPostWebService(url.toString(), json);
			    if (response != null) {
			    	JSONObject jsonObject = new JSONObject(response);
			    	if(jsonObject != null){
			    		JSONArray jsonresultArray = jsonObject.getJSONArray("record");
			    		for(int i = 0; i < jsonresultArray.length(); i++){
			    			JSONObject jobject = jsonresultArray.getJSONObject(i);
			    			ResultDetailBean  resultdetailsbean = new ResultDetailBean();
			    			resultdetailsbean.setExamId(jobject.getString("examId"));
			    			// Keys are case-sensitive and mixed: "Grade", "Gradepoint", "Subject"
			    			// and "marksOutof" must match exactly.
			    			resultdetailsbean.setGrade(jobject.getString("Grade"));
			    			resultdetailsbean.setGradePoint(jobject.getString("Gradepoint"));
			    			resultdetailsbean.setOutofMarks(jobject.getString("marksOutof"));
			    			resultdetailsbean.setParameterId(jobject.getString("parameterId"));
			    			resultdetailsbean.setSubjectId(jobject.getString("subjectId"));
			    			resultdetailsbean.setSunjectName(jobject.getString("Subject"));
			    			resultdetailsbean.setTotalMarks(jobject.getString("totalmarks"));
			    			resultDetails.add(resultdetailsbean);
			    		}
			    	}
			    	
			    	 ((TopSchoolAppContext) mContext.getApplicationContext()).setResultDetailBean(resultDetails);
			    	
			    }
		 } catch (Exception e) {
			 e.printStackTrace();
			}
    	  
      }
      
      /**
       * Same request and student parsing as getStudentDetails without the extra sections; it also
       * stores the current academic year from "currunt_acad_yr" under
       * userId_USER_CURRUNT_ACADEMIC_YEAR. Returns null when nothing was parsed.
       */
      public ArrayList<StudentBean> getStudentProflieYearWise(String userId, String type, String schoolId){

      ArrayList<StudentBean> studentDetails = null;

		try {

				URL url = new URL("http://api.example/rest/index.php/user_list.json");
				JSONObject json = new JSONObject();
				json.put("u_id", userId);
				json.put("type", type);
				json.put("sid", schoolId);

				String response = webService.callPostWebService(url.toString(), json);
				if (response != null) {

					JSONArray jsonArray = null;
					try {
						JSONObject jsonObject = new JSONObject(response);
						// Read before the records, so a reply without it returns null.
						String curr_AdemicId=jsonObject.getString("currunt_acad_yr");
						jsonArray = jsonObject.getJSONArray("records");
						StudentDBHelper studentHelper = new StudentDBHelper(mContext);
						ConfigHelper confighelper = new ConfigHelper(mContext);
						if (jsonArray != null) {

							studentDetails = new ArrayList<StudentBean>();
							for (int i = 0; i < jsonArray.length(); i++) {
								try {

									JSONObject jObject = jsonArray.getJSONObject(i);
									StudentBean studentBean = new StudentBean();
									
									studentBean.setUser_id(jObject.getString("user_id"));
									studentBean.setFirstname(jObject.getString("fname"));
									studentBean.setLastName(jObject.getString("lname"));
									studentBean.setClassName(jObject.getString("div_name"));
									studentBean.setMobileNo(jObject.getString("mobile1"));
									studentBean.setDivName(jObject.getString("division"));
									studentBean.setAcademicsDetails(jObject.getString("academics"));
									studentBean.setStudentAvtar(jObject.getString("avatar"));
									
									studentDetails.add(studentBean);
									studentHelper.updateStudentProfile(studentBean);
									ConfigBean confiBean=new ConfigBean();
									// Written once per student, each time with the same key and
									// value.
									confiBean.setProperty(userId+"_"+Constants.USER_CURRUNT_ACADEMIC_YEAR);
									confiBean.setValue(curr_AdemicId);
									confiBean.setPropertyType(userId + "_" + Constants.USER_CURRUNT_ACADEMIC_YEAR);
									confighelper.addConfiguration(confiBean);

								} catch (Exception e) {
									jsonArray.getJSONObject(i);
								}

							}
							

						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			} 
			return studentDetails;

		}
      
      /**
       * Stores each class test of the user as one config record; only URL and JSON errors are
       * caught here.
       */
      public void getClassTestDetailsFromServer(String userId,String schoolId) {
		ArrayList<ClassTestBean> classTestDetails = new ArrayList<ClassTestBean>();
		try {
			URL url = new URL("http://api.example/rest/index.php/user_list.json");

			JSONObject json = new JSONObject();
			json.put("fun_name", Constants.GET_CLASSTEST_DETAILS);
			json.put("sid", schoolId);
			json.put("u_id", userId);

			String response = webService.callPostWebService(url.toString(), json);
			if (response != null) {
				JSONObject jsonObject = new JSONObject(response);
				if (jsonObject != null) {
					JSONArray jsonArray = jsonObject.getJSONArray("record");
					ConfigHelper configHelper = new ConfigHelper(mContext);
					for(int i = 0; i < jsonArray.length(); i++){
						JSONObject jObj = jsonArray.getJSONObject(i);
						ClassTestBean classtestbean = new ClassTestBean();
						classtestbean.setTestName(jObj.getString("TEST_NAME"));
						classtestbean.setSubject(jObj.getString("SUBJECT"));
						classtestbean.setObtainedMarks(jObj.getString("OBTAIN_MARKS"));
						classtestbean.setTotalMarks(jObj.getString("TOTAL_MARKS"));
						classtestbean.setPublishStatus(jObj.getString("STATUS"));
						classtestbean.setTestId(jObj.getString("TEST_ID"));
						String testId = jObj.getString("TEST_ID");
						classTestDetails.add(classtestbean);
						ConfigBean configbean = new ConfigBean();
						configbean.setProperty(testId+"_"+Constants.CLASS_TEST_MENU);
						// The value joins name, subject, obtained marks, total marks, status and
						// id with commas, e.g. "Unit test,Maths,18,20,1,44"; a comma inside a
						// field cannot be told apart from a separator.
						configbean.setValue(classtestbean.getTestName()+","+classtestbean.getSubject()+","+classtestbean.getObtainedMarks()+","+classtestbean.getTotalMarks()+","+classtestbean.getPublishStatus()+","+classtestbean.getTestId());
						// Keyed testId_CLASS_TEST_MENU and typed userId_CLASS_TEST_MENU, so a
						// fetch by type lists the user's tests.
						configbean.setPropertyType(userId+"_"+Constants.CLASS_TEST_MENU);
						configHelper.addConfiguration(configbean);
						
					}
				}
			}

		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		catch (JSONException e) {
			e.printStackTrace();
		}
	}
      
      /**
       * Stores each shared calendar's title, colour and raw event JSON in config, then groups the
       * sorted event list by start date and sets reminders per date through
       * Utility.setReminderForAnEvent. Failures are swallowed; a failure before the grouping sets
       * no reminders.
       */
      public void getCalederEventDetails(String userId,String sId) {
  		try {
  			URL url = new URL("http://api.example/rest/index.php/user_list.json");

  			JSONObject json = new JSONObject();
  			json.put("fun_name", Constants.CALENDER_FUNCTION);
  			json.put("sid", sId);
  			json.put("u_id", userId);

  			String response = webService.callPostWebService(url.toString(), json);
  			if (response != null) {
  				JSONObject jsonObject = new JSONObject(response);
  				if (jsonObject != null) {
  				    
  					// All three sections must be present, or the method ends before storing
  					// anything.
  					JSONArray jsonArray = jsonObject.getJSONArray("Share_Calendar_Details");
  					JSONObject eventOject = jsonObject.getJSONObject("Shared_Calendar_Events_Details");
  					JSONArray allSortedEventsArray = jsonObject.getJSONArray("ALL_SORTED_EVENTS");
  					ConfigHelper configHelper = new ConfigHelper(mContext);
  					// Only the "yyyy-MM-dd" prefix is parsed; parse ignores trailing text, so a
  					// time part after the date is dropped.
  					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
  					int i =0;
  					for( i = 0; i < jsonArray.length(); i++){
  						JSONObject jObj = jsonArray.getJSONObject(i);
  						ConfigBean configbean = new ConfigBean();
  						String calender_id = jObj.getString("cal_id"); 
  						// Three records per calendar: userId_calId_colour holding the title,
  						// calId_colour holding the colour, and calId_CALENDAR_TITLE holding the
  						// title.
  						configbean.setProperty(userId+"_"+jObj.getString("cal_id")+"_"+jObj.getString("color_code"));
  						configbean.setValue(jObj.getString("title"));
  						configbean.setPropertyType(userId+"_"+Constants.CALENDER_DETAILS);
  						configHelper.addConfiguration(configbean);
  						
  						ConfigBean configbean1 = new ConfigBean();
  						configbean1.setProperty(jObj.getString("cal_id")+"_"+jObj.getString("color_code"));
  						configbean1.setValue(jObj.getString("color_code"));
  						configbean1.setPropertyType(jObj.getString("cal_id")+"_"+ Constants.CALENDER_COLOR);
  						configHelper.addConfiguration(configbean1);
  						
  						ConfigBean configbean2 = new ConfigBean();
  						configbean2.setProperty(jObj.getString("cal_id")+"_"+Constants.CALENDAR_TITLE);
  						configbean2.setValue(jObj.getString("title"));
  						configbean2.setPropertyType(jObj.getString("cal_id")+"_"+Constants.CALENDAR_TITLE);
  						configHelper.addConfiguration(configbean2);
  						
  						// Shared_Calendar_Events_Details must have an entry for every cal_id; a
  						// missing one throws and ends the method before any reminder is set.
  						JSONArray eventArray = eventOject.getJSONArray(calender_id);
  						
  							ConfigBean configbean3 = new ConfigBean();
  							configbean3.setProperty(userId+"_"+calender_id+"_"+calender_id);
  							// The event array is kept as JSON text under userId_calId_calId.
  							configbean3.setValue(eventArray.toString());
  							configbean3.setPropertyType(userId+"_"+calender_id+"_"+ Constants.CALENDER_EVENT_DETAILS);
  							configHelper.addConfiguration(configbean3);
  					}
  					
  					// Add alarm for every event(Reminder)
  					HashMap<String , ArrayList<EventBean>> eventHashMap;
  					Date startDateObj;
                    Date endDateObj;

                    eventHashMap = new HashMap<String, ArrayList<EventBean>>();
                    List<EventBean> multipleEventList = new ArrayList<EventBean>();
                    List<String> stringEventdateList = new ArrayList<String>();
                    
                    for(i = 0; i < allSortedEventsArray.length(); i++) {
                    	JSONObject eventObject = allSortedEventsArray.getJSONObject(i);
                             EventBean eventBeanObj = new EventBean();
                         eventBeanObj.setEventTitle(eventObject.getString("title"));
                    	 eventBeanObj.setCalenderTitle(eventObject.getString("cal_title"));
                          startDateObj = sdf.parse(eventObject.getString("start_time"));
                          endDateObj = sdf.parse(eventObject.getString("end_time"));
                          eventBeanObj.setEventDate(sdf.format(startDateObj));
                         
                          eventBeanObj.setEventEndDate(sdf.format(endDateObj));
                          // The user id must be numeric; otherwise NumberFormatException ends the
                          // method with no reminders.
                          eventBeanObj.setId(Integer.parseInt(userId));
                         
                          
                          // Start dates are collected alongside the beans so events can be grouped
                          // by them.
                          stringEventdateList.add(sdf.format(startDateObj));
                          multipleEventList.add(eventBeanObj);
                    }
                    
                    
                    
                    // Group the events by their start date
                    Set<String> eventDateSet = new HashSet<String>(stringEventdateList);
                    // Built from a HashSet, so dates come in no particular order, and reminders
                    // are set per date in that order.
                    List<String> distinctEventDates = new ArrayList<String>(); 
                    distinctEventDates.addAll(eventDateSet);
                    List<EventBean> newList = new ArrayList<EventBean>();
                    for(int j = 0; j < distinctEventDates.size(); j++){
                      newList =  new ArrayList<EventBean>();
                       
                       for(int k = 0; k < multipleEventList.size(); k++){
                        	// Each event is compared with every distinct date, so the work grows
                        	// with dates times events.
                        	if(distinctEventDates.get(j).equals(multipleEventList.get(k).getEventDate())){
                                newList.add(multipleEventList.get(k));
                        	}
                       }
                    	 // The cast holds because newList is always created as an ArrayList.
                    	 eventHashMap.put(distinctEventDates.get(j), (ArrayList<EventBean>) newList);
                    }
                    
                    // Debug log of the number of distinct dates.
                    Log.d("HASHMAP_VALUES", eventHashMap.size()+"");
                    for(i = 0; i < distinctEventDates.size(); i++){
                    	ArrayList<EventBean> eventList = eventHashMap.get(distinctEventDates.get(i));
                    	// Reminder logic for events.
                        Utility.setReminderForAnEvent(mContext, eventList,userId); 
                    }
  					
  				}
  			}

  		} catch (Exception e) {
  			e.printStackTrace();
  		}
      }
                  
      /**
       * Fetches a page and returns its text as one string; "" or the part read so far when the
       * request fails.
       */
      public String GetHtml(String url1) 
      {
          String str="";
          try
          {
                       URL url = new URL(url1);
              URLConnection spoof = url.openConnection();

              // Spoof the connection so we look like a web browser
              spoof.setRequestProperty( "User-Agent", "Mozilla/4.0 (compatible; MSIE 5.5; Windows NT 5.0; H010818)" );
              // InputStreamReader uses the platform default charset here.
              BufferedReader in = new BufferedReader( new InputStreamReader( spoof.getInputStream() ) );
              String strLine = "";
              // Loop through every line in the source
              while ((strLine = in.readLine()) != null)
              {
       // Append the line to the string that holds the entire source
                  str += strLine;
              }
              in.close();
          }
                  catch(Exception e){
                      e.printStackTrace();
                  }
                  return str;

      }
      
      /**
       * Reads the app's Google Play page with Jsoup and returns the text of the first element with
       * itemprop softwareVersion; null when the page cannot be fetched or has no such element,
       * since first() then returns null and ownText throws.
       */
      public String getAppVersion(){
    	  String newVersion = null;
    	  try {
	   	// The request gives up after 30 seconds.
	   	newVersion = Jsoup
			   .connect("https://play.google.com/store/apps/details?id=" + mContext.getPackageName()+ "&hl=en")
			   .timeout(30000)
			   .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
			   .referrer("http://www.google.com")
			   .get()
			   .select("div[itemprop=softwareVersion]")
			   .first()
			   .ownText();
	   
    	  
    	  } catch (Exception e) {
    	  e.printStackTrace();
    	  }
			return newVersion;

      }
      
      /**
       * Requests a page of articles from the URL built by Utility.getMainArticlePostUrlString;
       * returns null when no reply came or parsing failed before the list was made, otherwise the
       * articles read before any failure.
       */
      public ArrayList<ArticleBean> getArticleDetails(String count, String page){
		
		ArrayList<ArticleBean> articleList = null;
		try{
			
		String serverRequestURL = Utility.getMainArticlePostUrlString(count, page);	
			URL articlesUrl = new URL(serverRequestURL);
		String response = webService.callWebService(articlesUrl);
		if(response != null){
			JSONArray articleArray = new JSONArray(response);
			articleList = new ArrayList<ArticleBean>();
			for(int i=0; i<articleArray.length(); i++){
				JSONObject jsonObject = articleArray.getJSONObject(i);
				ArticleBean articleBean = new ArticleBean();
				articleBean.setArticleId(jsonObject.getString("id"));
				articleBean.setArticleDate(Utility.changeDateFormateOfArticle(jsonObject.getString("date")));							
				articleBean.setArticleLink(jsonObject.getString("link"));
				// title and excerpt are nested objects; getString returns their JSON text, which
				// is parsed again to read "rendered".
				articleBean.setArticleTitle(new JSONObject(jsonObject.getString("title")).getString("rendered"));
				articleBean.setArticleDescription(new JSONObject(jsonObject.getString("excerpt")).getString("rendered"));
				JSONObject authorDetails = new JSONObject(jsonObject.getString("author_details"));
				articleBean.setArticleAuthorName(authorDetails.getString("name"));
			    // The "48" key picks that size from avatar_urls.
			    articleBean.setArticleAuthorIcon(authorDetails.getJSONObject("avatar_urls").getString("48"));
			    articleList.add(articleBean);	
			}
		}
		}catch(Exception e){
			e.printStackTrace();
		}
		return articleList;
	}
      
      /**
       * Stores the teachers assigned to the user: class-teacher flag and name mapped to the
       * teacher's user id, and the teacher's name keyed by that id.
       */
      public void getTeachersdetailsfromserver(String userId,String schoolId) {
		try {
			URL url = new URL("http://api.example/rest/index.php/user_list.json");
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("u_id", userId);
			jsonObject.put("sid", schoolId);
			jsonObject.put("fun_name", Constants.GET_ASSIGNED_TEACHER_FUNCTION);
		  String resposne =webService.callPostWebService(url.toString(), jsonObject);
	      if(resposne != null){
		    JSONArray jsonArray = new JSONObject(resposne).getJSONArray("records");
		    ConfigHelper confighelper = new ConfigHelper(mContext);
		    ArrayList<ConfigBean> configArrayList = new ArrayList<ConfigBean>();
		    // Nothing is written when the array is empty.
		    if(jsonArray.length()>0){
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject teacherObject = jsonArray.getJSONObject(i);
	            ConfigBean configbean=new ConfigBean();
	            // Property userId_classTeacher_name holds the teacher's user id; these records go
	            // in one batch at the end.
	            String property = userId+"_"+teacherObject.getString("class_teacher")+"_"+teacherObject.getString("name");
	            String value = teacherObject.getString("user_id");
	            configbean.setProperty(property);
	            configbean.setValue(value);
	            configbean.setPropertyType(userId+"_"+Constants.FEEDBACK_TEACHER_DETAILS);
	            configArrayList.add(configbean);
	            
	            ConfigBean configBean = new ConfigBean();
	            // The name lookup by teacher id is written at once, so a failure part-way keeps
	            // these but drops the whole batch.
	            configBean.setProperty(value+"_"+Constants.FEEDBACK_TEACHER_NAME);
	            configBean.setValue(teacherObject.getString("name"));
	            configBean.setPropertyType(value+"_"+Constants.FEEDBACK_TEACHER_NAME);
	            confighelper.addConfiguration(configBean);
			}
		    confighelper.addBulkConfiguration(configArrayList);
		 } 
	      }
	}  catch (Exception e) {
		e.printStackTrace();
	  }
     }
      
      
   /**
    * Asks the school's own host, built from the URL key stored at login, whether a result is
    * published, and returns the raw reply text.
    */
   public String isResultPublish(String userId, String examId, String classDivId,String flag){
	   
	   
	   String resposne ="";
	   
	   ConfigHelper configHelper = new ConfigHelper(mContext);
	   
	   ConfigBean configBean = configHelper.fetchRecordsByProprtyType(userId+"_"+Constants.SCHOOL_URL_KEY_INFO);
	   String url = "";
	   
	   	   
	   // "Scholastic" sends cdid and type=1 to fetch_schol_publish; "CO_SCHOLASTIC" sends
	   // classdivid to fetch_publish; any other flag leaves url empty, new URL throws, and "" is
	   // returned.
	   if("Scholastic".equals(flag)){
		   url = "http://"+configBean.getValue()+".schools.example/index.php?option=com_notifint&format=raw&task=fetch_schol_publish&user_id="+userId+"&cdid="+classDivId+"&termid="+examId+"&type=1&view=prestudadmission";
	   }else if("CO_SCHOLASTIC".equals(flag)){
		   url = "http://"+configBean.getValue()+".schools.example/index.php?option=com_notifint&format=raw&task=fetch_publish&user_id="+userId+"&classdivid="+classDivId+"&termid="+examId+"&view=prestudadmission";
	   }
	   
	   try{
		   URL resultURL = new URL(url);
		   // Sent as a GET through callWebService.
		   resposne = webService.callWebService(resultURL);
	   }catch(Exception e){
		   
		   e.printStackTrace();
	   }
	   return resposne;
	   
   }
      /**
       * Posts form fields to the school's index.php on its own host and returns the reply text, or
       * "" on failure.
       */
      public String getResutlDetailsFromSever(String userId, String funName, String examId, String classDivId,String flag){
    	  
    	  String resposne ="";
    	  ConfigHelper configHelper = new ConfigHelper(mContext);
		  ConfigBean configBean = configHelper.fetchRecordsByProprtyType(userId+"_"+Constants.SCHOOL_URL_KEY_INFO);
    	  try{
    		   configBean = configHelper.fetchRecordsByProprtyType(userId+"_"+Constants.SCHOOL_URL_KEY_INFO);
    		   URL url2 = new URL("http://"+configBean.getValue()+".schools.example/index.php");
    		   List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
    		   nameValuePairs.add(new BasicNameValuePair("userid", userId));
    		   
    		   // Matches "Scholastic" and "Co-Scholastic", spelled differently from
    		   // isResultPublish's "CO_SCHOLASTIC"; another flag sends neither examid nor termid,
    		   // and a null flag throws and returns "".
    		   if(flag.equals("Scholastic")){
    		   nameValuePairs.add(new BasicNameValuePair("examid", examId));
               }else if(flag.equals("Co-Scholastic")){
    		   nameValuePairs.add(new BasicNameValuePair("termid", examId));
               }
    		   nameValuePairs.add(new BasicNameValuePair("cdid", classDivId));
    		   nameValuePairs.add(new BasicNameValuePair("task", funName));
    		   nameValuePairs.add(new BasicNameValuePair("format","raw"));
    		   nameValuePairs.add(new BasicNameValuePair("option","com_notifint"));
    		   nameValuePairs.add(new BasicNameValuePair("view","prestudadmission"));
    		    // Sent as form data through callPostWebServiceForFormData rather than as JSON.
    		    resposne = webService.callPostWebServiceForFormData(url2.toString(),nameValuePairs);
    		   
    	  }catch(Exception e){
    		  e.printStackTrace();
    	  }
    	  return resposne;
      }

      /**
       * Searches the channel through the YouTube Data API, newest first, up to 20 items, and
       * returns one bean per item read before any failure.
       */
      public ArrayList<YoutubeChannelDetailsBean> getYouTubeChannelDetails(){

          ArrayList<YoutubeChannelDetailsBean> videoIdsList = new ArrayList<YoutubeChannelDetailsBean>();
          try {
              URL url = new URL("https://www.googleapis.com/youtube/v3/search?key=YOUR_API_KEY&channelId=YOUR_CHANNEL_ID&part=snippet,id&order=date&maxResults=20");
              String resposne = webService.callUrlWebService(url);
              if (resposne != null) {
                  JSONObject jsonObject = new JSONObject(resposne);
                  JSONArray jsonArray = jsonObject.getJSONArray("items");
                  if (jsonArray != null) {
                      for (int i = 0; i < jsonArray.length(); i++) {
                          YoutubeChannelDetailsBean youtubeChannelDetailsBean = new YoutubeChannelDetailsBean();
                          JSONObject object = jsonArray.getJSONObject(i);
                          JSONObject videoobj = object.getJSONObject("id");
                          JSONObject detailsObj = object.getJSONObject("snippet");
                          // Items with videoId are videos; all others are read as playlists, so an
                          // item with neither key throws and ends the loop with the items so far.
                          if (videoobj.has("videoId")) {
                              youtubeChannelDetailsBean.setVideoId(videoobj.getString("videoId"));
                          } else {
                              youtubeChannelDetailsBean.setPlayListId(videoobj.getString("playlistId"));
                          }
                          youtubeChannelDetailsBean.setTitle(detailsObj.getString("title"));
                          // The thumbnail is taken from the "high" size.
                          youtubeChannelDetailsBean.setImgUrl(detailsObj.getJSONObject("thumbnails").getJSONObject("high").getString("url"));
                          videoIdsList.add(youtubeChannelDetailsBean);
                      }
                  }
              }
          } catch (Exception e) {
              e.printStackTrace();
          }
          return videoIdsList;
      }
}
