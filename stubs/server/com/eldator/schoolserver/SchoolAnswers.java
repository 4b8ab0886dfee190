/*
 * Stand-in for the school's server, used by the tests and the launch command: the answers of
 * every address the app calls, worked out from the data file school-data.json beside this file
 * (the school, its parents and children, fees, absences, timetable, marks, calendars, feedback,
 * gallery, articles, videos, store page). Dates in the data are days from today. Images are
 * plain PNGs made here.
 */
package com.eldator.schoolserver;

import com.eldator.constants.Constants;
import com.eldator.schoolserver.SchoolServer.Reply;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

class SchoolAnswers {

	static volatile String lastOtp;

	private static final String API_PATH = "/rest/index.php/user_list.json";
	private static final String THUMBNAIL_HOST = "thumbnails.videos.example";
	private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");

	private JSONObject data;
	private JSONObject school;
	private final Map<String, String> otps = new HashMap<String, String>();
	private final SecureRandom random = new SecureRandom();

	SchoolAnswers() {
		reload();
	}

	synchronized void reload() {
		String base = System.getProperty("basedir", System.getProperty("user.dir"));
		File file = new File(base, "stubs/server/com/eldator/schoolserver/school-data.json");
		try {
			data = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
			school = data.getJSONObject("school");
		} catch (IOException | JSONException e) {
			throw new IllegalStateException("cannot read " + file, e);
		}
		otps.clear();
	}

	synchronized Reply answer(URI uri, String body) throws Exception {
		String host = uri.getHost().toLowerCase(Locale.ROOT);
		String path = uri.getPath();
		Map<String, String> query = form(uri.getRawQuery());
		String key = school.getString("url_key");
		URI articles = URI.create(Constants.ARTICLE_API_ACCESS_URL);

		if (host.equals("api.example") && path.equals(API_PATH)) {
			return json(api(body));
		} else if (host.equals(key + ".schools.example") && path.equals("/index.php")) {
			return resultsTask(query, body);
		} else if (host.equals(key + ".schoolportal.example")) {
			String media = "/media/com_notifint/" + key + "/com_notifint/";
			if (path.startsWith(media)) {
				return media(path.substring(media.length()));
			} else if (path.startsWith("/component/notifint") && "responsive_fees".equals(query.get("view"))) {
				return feesPage(query.get("userid"));
			}
		} else if (host.equals(key + ".schoolhost.example")) {
			if (path.equals("/components/com_notifint/images/logo.jpg")) {
				return png(96, 96, school.getString("logo_colour"));
			}
		} else if (host.endsWith("." + Constants.AMAZON_S3_URL)) {
			// Unlike Amazon S3, which returns the object stored under the requested key, this stub
			// stores no objects. It looks the whole URL up among the data file's gallery and album
			// snaps, the students' avatars and the stored files. It answers with a one-colour PNG,
			// the stored text, or not found.
			return media("http://" + host + path);
		} else if (host.equals("play.google.com") && path.equals("/store/apps/details")) {
			return storePage(query.get("id"));
		} else if (host.equals("www.googleapis.com") && path.equals("/youtube/v3/search")) {
			return json(videoSearch(query).toString());
		} else if (host.equals(THUMBNAIL_HOST)) {
			for (JSONObject video : list(data.getJSONObject("channel").getJSONArray("videos"))) {
				if (path.equals("/" + videoId(video) + ".png")) {
					return png(120, 90, video.getString("colour"));
				}
			}
		} else if (host.equals(articles.getHost())) {
			return article(path, query, articles.getPath());
		}
		return Reply.notFound();
	}

	// ------------------------------------------------------------------ main API (api.example)

	private String api(String body) throws Exception {
		JSONObject req = new JSONObject(body);
		String fun = req.optString("fun_name", "");
		String uid = req.optString("u_id", "");

		if (fun.isEmpty()) {
			String type = req.optString("type", "");
			if (Constants.MENU_STUDENT_ACADEMIC_YEAR_DETAILS.equals(type)) {
				return profileYearWise(uid).toString();
			}
			return studentDetails(uid).toString();
		} else if (Constants.TOPSCHOOL_SCHOOLNAME_FUNCTION.equals(fun)) {
			return obj("schools", arr(obj("sid", school.getString("sid"), "sname", school.getString("name"),
					"custom_app", school.getString("custom_app")))).toString();
		} else if (Constants.LOGIN_USER_BY_OTP.equals(fun)) {
			return requestOtp(req.optString("school"), req.optString("mobile_no")).toString();
		} else if (Constants.VARIFY_USER_BY_OTP.equals(fun)) {
			return verifyOtp(req.optString("school"), req.optString("mobile_no"), req.optString("otpValue"));
		} else if (Constants.LOGIN_FUNCTION_NAME.equals(fun)) {
			return login(req.optString("auth_user"), req.optString("sid")).toString();
		} else if (Constants.SIGNOUT_FUNCTION_NAME.equals(fun)) {
			return obj("records", student(uid) != null ? "true" : "false").toString();
		} else if (Constants.FEES_FUNCTION_NAME.equals(fun)) {
			return fees(uid, req.optString("acad_id", currentAcad())).toString();
		} else if (Constants.ATTENDENCE_FUNCTION_NAME.equals(fun)) {
			return attendance(uid, req.optString("start_date"), req.optString("end_date")).toString();
		} else if (Constants.ABSENT_FUNCTION_NAME.equals(fun)) {
			return absences(uid, req.optString("user_date")).toString();
		} else if (Constants.ALL_FEEDBACK_FUNCTION.equals(fun)) {
			return feedback(uid).toString();
		} else if (Constants.NEW_REPLY_FEEDBACK_FUNCTION.equals(fun)) {
			return newFeedback(uid, req).toString();
		} else if (Constants.IMAGES_FUNCTION_NAME.equals(fun)) {
			return page(data.getJSONArray("gallery"), req).toString();
		} else if (Constants.ALBUM_IMAGES_FUNCTION_NAME.equals(fun)) {
			JSONObject album = album(req.optString("album_id"));
			return page(album == null ? new JSONArray() : album.getJSONArray("images"), req).toString();
		} else if (Constants.TIME_TABLE_FUNCTION.equals(fun)) {
			return timetable(uid).toString();
		} else if (Constants.SYNC_NOTIFICATION_FUNCTION.equals(fun)) {
			return syncNotifications(uid, req.optString("notif_date")).toString();
		} else if (Constants.RESULT_FUNCTION.equals(fun)) {
			return exams(uid).toString();
		} else if (Constants.GET_CLASSTEST_DETAILS.equals(fun)) {
			return classTests(uid).toString();
		} else if (Constants.CALENDER_FUNCTION.equals(fun)) {
			return calendars(uid).toString();
		} else if (Constants.GET_ASSIGNED_TEACHER_FUNCTION.equals(fun)) {
			return teachers(uid).toString();
		}
		return obj("error", "unknown fun_name " + fun).toString();
	}

	// validateLogInDetailsByOTP: an OTP for a registered mobile of the named school; "block_status" 1
	// for a blocked child.
	private JSONObject requestOtp(String schoolName, String mobile) throws JSONException {
		JSONArray records = new JSONArray();
		JSONObject parent = parent(schoolName, mobile);
		if (parent != null) {
			boolean anyOpen = false;
			for (String id : strings(parent.getJSONArray("children"))) {
				boolean blocked = student(id).getBoolean("blocked");
				anyOpen |= !blocked;
				records.put(obj("sid", school.getString("sid"), "user_id", id,
						"school_icon", school.getString("school_icon"), "block_status", blocked ? "1" : "0"));
			}
			if (anyOpen) {
				String otp = String.format("%06d", random.nextInt(1000000));
				otps.put(parent.getString("mobile"), otp);
				lastOtp = otp;
				System.out.println("OTP for " + parent.getString("mobile") + ": " + otp);
			}
		}
		return obj("records", records);
	}

	// getUserDetailsFromServerByOTP: the parent's child accounts for the right OTP (used once), else
	// the JSON string "false".
	private String verifyOtp(String schoolName, String mobile, String otp) throws JSONException {
		JSONObject parent = parent(schoolName, mobile);
		if (parent == null || otp.isEmpty() || !otp.trim().equals(otps.get(parent.getString("mobile")))) {
			return "\"false\"";
		}
		otps.remove(parent.getString("mobile"));
		JSONArray users = new JSONArray();
		for (String id : strings(parent.getJSONArray("children"))) {
			if (!student(id).getBoolean("blocked")) {
				users.put(obj("id", id, "user_name", student(id).getString("user_name")));
			}
		}
		return obj("records", obj("url_key", school.getString("url_key"), "school_icon", school.getString("school_icon")),
				"userDetails", users).toString();
	}

	// sendUserLoginDetails: login of a child account by user name; the password is not checked (the
	// app sends none).
	private JSONObject login(String userName, String sid) throws JSONException {
		String uid = sid.equals(school.getString("sid")) ? userIdByName(userName) : null;
		if (uid == null) {
			return obj("records", "null");
		}
		return obj("records", "true", "image_count", String.valueOf(data.getJSONArray("gallery").length()),
				"cur_acad_Id", currentAcad(), "album", albums(), "class_div_id", currentClass(uid));
	}

	// getStudentDetails: profile, notifications before today, first gallery page, albums, holidays,
	// years.
	private JSONObject studentDetails(String uid) throws JSONException {
		if (student(uid) == null) {
			return obj("error", "unknown user");
		}
		JSONObject answer = obj("records", arr(studentRecord(uid).put("gender", student(uid).getString("gender"))),
				"image_count", String.valueOf(data.getJSONArray("gallery").length()));
		JSONArray notifications = new JSONArray();
		for (JSONObject n : notificationsOf(uid)) {
			if (n.getInt("day") < 0) {
				notifications.put(notification(n, "yyyy-MM-dd HH:mm:ss"));
			}
		}
		answer.put("notification", notifications);
		answer.put("gallary", page(data.getJSONArray("gallery"), new JSONObject()));
		answer.put("album", albums());
		JSONArray holidays = new JSONArray();
		for (JSONObject h : list(data.getJSONArray("holidays"))) {
			holidays.put(obj("hdate", holiday(h).format(DAY), "occasion", h.getString("occasion")));
		}
		answer.put("holidays", holidays);
		JSONArray years = new JSONArray();
		for (JSONObject year : list(data.getJSONArray("academic_years"))) {
			if (student(uid).getJSONObject("classes").has(year.getString("id"))) {
				years.put(obj("acadid", year.getString("id"), "academics", acadName(year.getString("id"))));
			}
		}
		answer.put("academic_details", years);
		return answer;
	}

	// The albums with their snaps under the album's id (getStudentDetails; sendUserLoginDetails reads
	// the rest).
	private JSONArray albums() throws JSONException {
		JSONArray albums = new JSONArray();
		for (JSONObject album : list(data.getJSONArray("albums"))) {
			JSONArray snaps = new JSONArray();
			for (JSONObject image : list(album.getJSONArray("images"))) {
				snaps.put(obj("snap", image.getString("snap")));
			}
			albums.put(obj("id", album.getString("id"), "album", album.getString("album"),
					"count", String.valueOf(snaps.length()), "up_date", uploadDate(album), album.getString("id"), snaps));
		}
		return albums;
	}

	// getStudentProflieYearWise
	private JSONObject profileYearWise(String uid) throws JSONException {
		return obj("currunt_acad_yr", currentAcad(), "records", student(uid) == null ? new JSONArray() : arr(studentRecord(uid)));
	}

	// getAllNotificationsFromGcm: the user's notifications of the given day (dd-MM-yyyy).
	private JSONObject syncNotifications(String uid, String day) throws JSONException {
		LocalDate date = parseDate(day);
		JSONArray records = new JSONArray();
		for (JSONObject n : notificationsOf(uid)) {
			if (created(n).toLocalDate().equals(date)) {
				records.put(notification(n, "dd-MM-yyyy hh:mm a"));
			}
		}
		return obj("record", records);
	}

	private JSONObject notification(JSONObject n, String createdPattern) throws JSONException {
		return obj("id", n.getString("id"), "anntext", n.getString("text"), "an_type", type(n),
				"created", created(n).format(DateTimeFormatter.ofPattern(createdPattern, Locale.US)), "file_attach", n.optString("file", ""));
	}

	// getFeesDetails: the fee heads of the child's class in that year, with the child's payments.
	private JSONObject fees(String uid, String acad) throws JSONException {
		JSONArray records = new JSONArray();
		String classId = student(uid) == null ? "" : student(uid).getJSONObject("classes").optString(acad);
		JSONObject pack = data.getJSONObject("fee_packages").optJSONObject(classId);
		if (pack == null) {
			return obj("records", records);
		}
		boolean byInstallment = "installment".equals(pack.getString("fees_type"));
		JSONArray paid = new JSONArray();
		List<JSONObject> heads = list(pack.getJSONArray("heads"));
		for (int i = 0; i < heads.size(); i++) {
			JSONObject head = heads.get(i);
			records.put(obj("category", head.getString("category"), "amount", head.getString("amount"),
					"cat_type", head.getString("cat_type"), "due_date", date(head.getInt("day")).format(DAY)));
			JSONArray payments = new JSONArray();
			for (JSONObject p : payments(uid, acad, head.getString("category"))) {
				payments.put(obj("paid_amount", p.getString("amount"), "rcp_no", p.getString("receipt"),
						"paid_date", date(p.getInt("day")).format(DAY)));
			}
			paid.put(obj(byInstallment ? String.valueOf(i + 1) : head.getString("category"), payments));
		}
		JSONObject answer = obj("records", records, "paid", paid,
				"fees_type", byInstallment ? Constants.PAID_FEES_BY_INSTALLMENT : Constants.PAID_FEES_BY_CATEGORY);
		if (byInstallment) {
			answer.put("inst_size", String.valueOf(heads.size()));
		}
		return answer;
	}

	// getAttendenceDetails: school days (Monday to Saturday, not holidays, not after today) of the
	// range, and absences.
	private JSONObject attendance(String uid, String start, String end) throws JSONException {
		LocalDate from = parseDate(start);
		LocalDate to = parseDate(end);
		JSONArray records = new JSONArray();
		if (student(uid) == null || from == null || to == null) {
			return obj("records", records);
		}
		if (to.isAfter(LocalDate.now())) {
			to = LocalDate.now();
		}
		Set<LocalDate> absent = new HashSet<LocalDate>();
		for (JSONObject a : list(student(uid).getJSONArray("absences"))) {
			absent.add(absence(a));
		}
		int days = 0;
		int absentDays = 0;
		for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1)) {
			if (schoolDay(d)) {
				days++;
				if (absent.contains(d)) {
					absentDays++;
				}
			}
		}
		records.put(obj("no_of_days", String.valueOf(days), "pcount", String.valueOf(days - absentDays),
				"absent", String.valueOf(absentDays)));
		return obj("records", records);
	}

	// getAbsentDetails: the child's absences up to the given day, oldest first.
	private JSONObject absences(String uid, String day) throws JSONException {
		LocalDate until = parseDate(day) == null ? LocalDate.now() : parseDate(day);
		List<JSONObject> rows = new ArrayList<JSONObject>();
		if (student(uid) != null) {
			for (JSONObject a : list(student(uid).getJSONArray("absences"))) {
				if (!absence(a).isAfter(until)) {
					rows.add(obj("abdate", absence(a).format(DAY), "reason", a.getString("reason")));
				}
			}
		}
		rows.sort((x, y) -> x.optString("abdate").compareTo(y.optString("abdate")));
		return obj("records", new JSONArray(rows));
	}

	// getFeedBackDetails: every thread of the child, keyed "1".."N", each with its replies.
	private JSONObject feedback(String uid) throws JSONException {
		JSONObject threads = new JSONObject();
		if (student(uid) != null) {
			int n = 1;
			for (JSONObject t : list(student(uid).getJSONArray("feedback"))) {
				JSONArray replies = new JSONArray();
				for (JSONObject r : list(t.getJSONArray("replies"))) {
					boolean fromParent = "parent".equals(r.getString("from"));
					replies.put(obj("feedback_id", r.getString("id"), "user_id", fromParent ? uid : receiver(t),
							"date_created", when(r), "to_whom", fromParent ? t.getString("to") : "parent",
							"receiver_id", fromParent ? receiver(t) : uid, "reply", "1", "subject", t.getString("subject"),
							"queries", r.getString("text"), "name", fromParent ? parentOf(uid).getString("name") : r.getString("name"),
							"read_by", "parent", "reply_to", r.getString("reply_to")));
				}
				threads.put(String.valueOf(n++), arr(obj("feedback_id", t.getString("id"), "userid", uid, "date", when(t),
						"towhom", t.getString("to"), "receiver_id", receiver(t), "reply", "0", "subject", t.getString("subject"),
						"feedback", t.getString("text"), "reply_detail", replies)));
			}
		}
		return obj("feedback", arr(threads));
	}

	// sendNewfeedbackToServer: stores a new thread (reply "0") or a reply in the thread holding
	// reply_to; answers its id.
	private JSONArray newFeedback(String uid, JSONObject req) throws JSONException {
		if (student(uid) == null) {
			return arr(obj("feedback_id", "NULL"));
		}
		String id = nextFeedbackId();
		String date = req.optString("date", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
		JSONArray threads = student(uid).getJSONArray("feedback");
		if ("1".equals(req.optString("reply"))) {
			String replyTo = req.optString("reply_to");
			for (JSONObject t : list(threads)) {
				boolean inThread = t.getString("id").equals(replyTo);
				for (JSONObject r : list(t.getJSONArray("replies"))) {
					inThread |= r.getString("id").equals(replyTo);
				}
				if (inThread) {
					t.getJSONArray("replies").put(obj("id", id, "from", "parent", "text", req.optString("feedback"),
							"date", date, "reply_to", replyTo));
					return arr(obj("feedback_id", id));
				}
			}
			return arr(obj("feedback_id", "NULL"));
		}
		threads.put(obj("id", id, "to", req.optString("to_whom", "admin"), "subject", req.optString("subject"),
				"text", req.optString("feedback"), "date", date, "replies", new JSONArray()));
		return arr(obj("feedback_id", id));
	}

	// The school's side, which has no API call: the admin or a teacher answers thread threadId of the child.
	synchronized void addSchoolReply(String uid, String threadId, String name, String text) throws JSONException {
		for (JSONObject t : list(student(uid).getJSONArray("feedback"))) {
			if (t.getString("id").equals(threadId)) {
				t.getJSONArray("replies").put(obj("id", nextFeedbackId(), "from", "school", "name", name, "text", text,
						"day", 0, "reply_to", threadId));
			}
		}
	}

	// One more than the highest thread or reply id of any child.
	private String nextFeedbackId() throws JSONException {
		int max = 0;
		for (JSONObject s : list(data.getJSONObject("students"))) {
			for (JSONObject t : list(s.getJSONArray("feedback"))) {
				max = Math.max(max, Integer.parseInt(t.getString("id")));
				for (JSONObject r : list(t.getJSONArray("replies"))) {
					max = Math.max(max, Integer.parseInt(r.getString("id")));
				}
			}
		}
		return String.valueOf(max + 1);
	}

	// getExtendedImageUrls, getNewExtendedImageUrls, getExtendedAlbumImageUrls and
	// getNewExtendedAlbumImageUrls: one page of images; pageNo counts from 1, limit is the page size.
	private JSONArray page(JSONArray images, JSONObject req) throws JSONException {
		int limit = Integer.parseInt(req.optString("limit", String.valueOf(Constants.GALLERY_IMAGES_LIMIT)).trim());
		int pageNo = Math.max(1, Integer.parseInt(req.optString("pageNo", "1").trim()));
		JSONArray page = new JSONArray();
		for (int i = (pageNo - 1) * limit; i < Math.min(images.length(), pageNo * limit); i++) {
			page.put(obj("snap", images.getJSONObject(i).getString("snap")));
		}
		return page;
	}

	// getTimeTableDetails: the periods of the child's class, days "1" (Monday) to "6" (Saturday).
	private JSONObject timetable(String uid) throws JSONException {
		JSONObject answer = new JSONObject();
		JSONObject cls = student(uid) == null ? null : currentClassOf(uid);
		if (cls == null || !cls.has("timetable")) {
			return answer;
		}
		JSONArray periods = data.getJSONArray("periods");
		for (int day = 1; day <= 6; day++) {
			JSONArray rows = new JSONArray();
			List<String> subjects = strings(cls.getJSONObject("timetable").getJSONArray(String.valueOf(day)));
			for (int p = 0; p < subjects.size(); p++) {
				String teacher = data.getJSONObject("teachers").getString(cls.getJSONObject("teachers").getString(subjects.get(p)));
				rows.put(obj("time", periods.getString(p), "value", subjects.get(p) + "(" + teacher + ")"));
			}
			answer.put(String.valueOf(day), rows);
		}
		return answer;
	}

	// getExamDetails: the exams of the child's class with their publish state.
	private JSONObject exams(String uid) throws JSONException {
		JSONArray records = new JSONArray();
		if (student(uid) != null) {
			String classId = currentClass(uid);
			for (JSONObject e : list(data.getJSONArray("exams"))) {
				records.put(obj("examid", termId(e.getString("term")), "examname", e.getString("name"),
						"exam_type", e.getString("type"), "details", e.getString("details"),
						"publish", published(classId, termId(e.getString("term"))) ? "1" : "0", "classdivid", classId));
			}
		}
		return obj("record", records);
	}

	// getClassTestDetailsFromServer: TEST_NAME ends with the test date (the app shows its last 10
	// characters as the date).
	private JSONObject classTests(String uid) throws JSONException {
		JSONArray records = new JSONArray();
		if (student(uid) != null) {
			for (JSONObject t : list(student(uid).getJSONArray("class_tests"))) {
				String when = date(t.getInt("day")).format(DateTimeFormatter.ofPattern("dd-MM-yyyy"));
				records.put(obj("TEST_NAME", t.getString("name") + " " + when, "SUBJECT", t.getString("subject"),
						"OBTAIN_MARKS", t.getString("marks"), "TOTAL_MARKS", t.getString("total"),
						"STATUS", t.getString("status"), "TEST_ID", t.getString("id")));
			}
		}
		return obj("record", records);
	}

	// getCalederEventDetails: the calendars shared with the child's class and their events, also all
	// events by date.
	private JSONObject calendars(String uid) throws JSONException {
		JSONArray calendars = new JSONArray();
		JSONObject eventsByCalendar = new JSONObject();
		List<JSONObject> all = new ArrayList<JSONObject>();
		String classId = student(uid) == null ? null : currentClass(uid);
		for (JSONObject cal : list(data.getJSONArray("calendars"))) {
			if (classId == null || (cal.has("classes") && !strings(cal.getJSONArray("classes")).contains(classId))) {
				continue;
			}
			calendars.put(obj("cal_id", cal.getString("cal_id"), "color_code", cal.getString("color_code"), "title", cal.getString("title")));
			JSONArray events = new JSONArray();
			for (JSONObject e : list(cal.getJSONArray("events"))) {
				JSONObject event = obj("title", e.getString("title"), "cal_title", cal.getString("title"),
						"start_time", date(e.getInt("day")).format(DAY),
						"end_time", date(e.getInt("day") + e.getInt("days") - 1).format(DAY));
				events.put(event);
				all.add(event);
			}
			eventsByCalendar.put(cal.getString("cal_id"), events);
		}
		all.sort((x, y) -> x.optString("start_time").compareTo(y.optString("start_time")));
		return obj("Share_Calendar_Details", calendars, "Shared_Calendar_Events_Details", eventsByCalendar,
				"ALL_SORTED_EVENTS", new JSONArray(all));
	}

	// getTeachersdetailsfromserver: the teachers of the child's class, the class teacher first
	// ("class_teacher" "1").
	private JSONObject teachers(String uid) throws JSONException {
		JSONArray records = new JSONArray();
		JSONObject cls = student(uid) == null ? null : currentClassOf(uid);
		if (cls != null && cls.has("teachers")) {
			Set<String> ids = new LinkedHashSet<String>();
			ids.add(cls.getString("class_teacher"));
			for (String subject : keys(cls.getJSONObject("teachers"))) {
				ids.add(cls.getJSONObject("teachers").getString(subject));
			}
			for (String id : ids) {
				records.put(obj("class_teacher", id.equals(cls.getString("class_teacher")) ? "1" : "0",
						"name", data.getJSONObject("teachers").getString(id), "user_id", id));
			}
		}
		return obj("records", records);
	}

	// ------------------------------------------------------------------ school host (<key>.schools.example)

	// isResultPublish: publish check (GET, "1" when published); getResutlDetailsFromSever: report
	// card (POST form, HTML).
	private Reply resultsTask(Map<String, String> query, String body) throws Exception {
		Map<String, String> req = new LinkedHashMap<String, String>(query);
		req.putAll(form(body));
		String task = String.valueOf(req.get("task"));
		if ("fetch_schol_publish".equals(task) || "fetch_publish".equals(task)) {
			return Reply.text("text/plain; charset=utf-8", published(req.getOrDefault("cdid", req.get("classdivid")), req.get("termid")) ? "1" : "0");
		} else if (Constants.SCHOLASTIC_REPORT_FUN.equals(task) || Constants.CO_SCHOLASTIC_REPORT_FUN.equals(task)) {
			String term = req.containsKey("examid") ? req.get("examid") : req.get("termid");
			return html(reportCard(req.get("userid"), req.get("cdid"), term));
		}
		return Reply.notFound();
	}

	private String reportCard(String uid, String classId, String term) throws JSONException {
		JSONObject s = student(uid);
		if (s == null || term == null || !published(classId, term)) {
			return "<html><body><p>Report not published yet.</p></body></html>";
		}
		String key = termKey(term);
		JSONObject cls = data.getJSONObject("classes").getJSONObject(classId);
		String name = "";
		for (JSONObject e : list(data.getJSONArray("exams"))) {
			if (e.getString("term").equals(key)) {
				name = e.getString("name");
			}
		}
		StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><style>table{border-collapse:collapse}"
				+ "td,th{border:1px solid #555;padding:4px 8px}</style></head><body>");
		html.append("<h3>").append(school.getString("name")).append("</h3>");
		html.append("<p>Report card: ").append(name).append(", ").append(acadName(cls.getString("acad"))).append("</p>");
		html.append("<p>Name: ").append(s.getString("fname")).append(' ').append(s.getString("lname"))
				.append("<br>Class: ").append(cls.getString("class")).append(' ').append(cls.getString("division")).append("</p>");
		JSONObject marks = s.getJSONObject("marks").optJSONObject(key);
		JSONObject grades = s.getJSONObject("co_scholastic").optJSONObject(key);
		if (marks != null) {
			html.append("<table><tr><th>Subject</th><th>Marks</th><th>Out of</th><th>Grade</th><th>Grade point</th></tr>");
			int total = 0;
			for (String subject : keys(marks)) {
				int mark = marks.getInt(subject);
				total += mark;
				html.append("<tr><td>").append(subject).append("</td><td>").append(mark).append("</td><td>100</td><td>")
						.append(grade(mark)).append("</td><td>").append(gradePoint(mark)).append("</td></tr>");
			}
			int outOf = 100 * marks.length();
			int percent = Math.round(total * 100f / outOf);
			html.append("<tr><th>Total</th><th>").append(total).append("</th><th>").append(outOf).append("</th><th>")
					.append(grade(percent)).append("</th><th></th></tr></table>");
			html.append("<p>Percentage: ").append(String.format(Locale.US, "%.2f", total * 100f / outOf)).append("%</p>");
		} else if (grades != null) {
			html.append("<table><tr><th>Area</th><th>Grade</th></tr>");
			for (String area : keys(grades)) {
				html.append("<tr><td>").append(area).append("</td><td>").append(grades.getString(area)).append("</td></tr>");
			}
			html.append("</table>");
		} else {
			html.append("<p>No marks have been entered for this term.</p>");
		}
		return html.append("</body></html>").toString();
	}

	// ------------------------------------------------------------------ school portal (<key>.schoolportal.example)

	private Reply media(String name) throws Exception {
		name = URLDecoder.decode(name.replace("+", "%2B"), "UTF-8");
		for (JSONObject image : list(data.getJSONArray("gallery"))) {
			if (image.getString("snap").equals(name)) {
				return png(160, 120, image.getString("colour"));
			}
		}
		for (JSONObject album : list(data.getJSONArray("albums"))) {
			for (JSONObject image : list(album.getJSONArray("images"))) {
				if (image.getString("snap").equals(name)) {
					return png(160, 120, image.getString("colour"));
				}
			}
		}
		for (JSONObject s : list(data.getJSONObject("students"))) {
			if (s.getString("avatar").equals(name)) {
				return png(96, 96, s.getString("avatar_colour"));
			}
		}
		if (data.getJSONObject("files").has(name)) {
			return Reply.text("text/plain; charset=utf-8", data.getJSONObject("files").getString(name));
		}
		return Reply.notFound();
	}

	// The online fees page: each year's heads with paid and due amounts. It takes no payment.
	private Reply feesPage(String uid) throws JSONException {
		JSONObject s = student(uid);
		if (s == null) {
			return Reply.notFound();
		}
		StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>Fees</title></head><body>");
		html.append("<h3>").append(school.getString("name")).append(": fees of ").append(s.getString("fname")).append(' ')
				.append(s.getString("lname")).append("</h3>");
		long totalDue = 0;
		for (JSONObject year : list(data.getJSONArray("academic_years"))) {
			JSONObject pack = data.getJSONObject("fee_packages").optJSONObject(s.getJSONObject("classes").optString(year.getString("id")));
			if (pack == null) {
				continue;
			}
			html.append("<h4>").append(acadName(year.getString("id"))).append("</h4><table border=\"1\">")
					.append("<tr><th>Fee</th><th>Due date</th><th>Amount</th><th>Paid</th><th>Due</th></tr>");
			for (JSONObject head : list(pack.getJSONArray("heads"))) {
				long amount = Long.parseLong(head.getString("amount"));
				long paid = 0;
				for (JSONObject p : payments(uid, year.getString("id"), head.getString("category"))) {
					paid += Long.parseLong(p.getString("amount"));
				}
				totalDue += amount - paid;
				html.append("<tr><td>").append(head.getString("category")).append("</td><td>")
						.append(date(head.getInt("day")).format(DAY)).append("</td><td>").append(amount).append("</td><td>")
						.append(paid).append("</td><td>").append(amount - paid).append("</td></tr>");
			}
			html.append("</table>");
		}
		html.append("<p>Total due: ").append(totalDue).append("</p>");
		html.append("<p>Online payment is not available. Please pay at the school office.</p></body></html>");
		return html(html.toString());
	}

	// ------------------------------------------------------------------ store page, videos, articles

	private Reply storePage(String packageName) throws JSONException {
		JSONObject store = data.getJSONObject("store_page");
		if (!store.getString("package").equals(packageName)) {
			return Reply.notFound();
		}
		return html("<html><head><title>" + school.getString("name") + " app</title></head><body><h1>TopSchool</h1>"
				+ (store.has("version") ? "<div>Current Version</div><div itemprop=\"softwareVersion\">"
				+ store.getString("version") + "</div>" : "") + "</body></html>");
	}

	/** The store page no longer names the version. */
	synchronized void dropStoreVersion() throws JSONException {
		data.getJSONObject("store_page").remove("version");
	}

	// getYouTubeChannelDetails: the channel's newest items, maxResults at most.
	private JSONObject videoSearch(Map<String, String> query) throws JSONException {
		// The YouTube Data API search needs an API key and a part parameter, sorts by relevance
		// unless an order is given, accepts a maxResults of 0 to 50, and pages with nextPageToken.
		// This stub reads only channelId and maxResults, always lists newest first, accepts any
		// count and returns a single page. Each id object carries no kind, and its thumbnail URLs
		// point at THUMBNAIL_HOST, which this class answers with a one-colour PNG rather than an
		// image from YouTube.
		JSONObject channel = data.getJSONObject("channel");
		List<JSONObject> videos = channel.getString("id").equals(query.get("channelId"))
				? list(channel.getJSONArray("videos")) : new ArrayList<JSONObject>();
		videos.sort((x, y) -> y.optInt("day") - x.optInt("day"));
		int max = query.containsKey("maxResults") ? Integer.parseInt(query.get("maxResults")) : 5;
		JSONArray items = new JSONArray();
		for (JSONObject v : videos.subList(0, Math.min(max, videos.size()))) {
			JSONObject id = v.has("videoId") ? obj("videoId", v.getString("videoId")) : obj("playlistId", v.getString("playlistId"));
			items.put(obj("id", id, "snippet", obj("title", v.getString("title"),
					"thumbnails", obj("high", obj("url", "http://" + THUMBNAIL_HOST + "/" + videoId(v) + ".png")))));
		}
		return obj("items", items);
	}

	// getArticleDetails: the posts newest first, posts_per_page a page, page "paged" from 1; also the
	// authors' pictures.
	private Reply article(String path, Map<String, String> query, String feedPath) throws Exception {
		List<JSONObject> posts = list(data.getJSONArray("articles"));
		posts.sort((x, y) -> y.optInt("day") - x.optInt("day"));
		String site = "http://" + URI.create(Constants.ARTICLE_API_ACCESS_URL).getHost();
		if (path.equals(feedPath)) {
			int count = Integer.parseInt(query.getOrDefault("filter[posts_per_page]", "10").trim());
			int paged = Math.max(1, Integer.parseInt(query.getOrDefault("filter[paged]", "1").trim()));
			JSONArray answer = new JSONArray();
			for (int i = (paged - 1) * count; i < Math.min(posts.size(), paged * count); i++) {
				JSONObject p = posts.get(i);
				String author = p.getString("author");
				String avatar = site + "/avatars/" + slug(author) + ".png";
				answer.put(obj("id", p.getString("id"),
						"date", date(p.getInt("day")).atTime(9, 0).format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")),
						"link", site + "/" + p.getString("slug") + "/", "title", obj("rendered", p.getString("title")),
						"excerpt", obj("rendered", "<p>" + p.getString("excerpt") + "</p>"),
						"author_details", obj("name", author, "avatar_urls", obj("48", avatar))));
			}
			return json(answer.toString());
		}
		JSONObject authors = data.getJSONObject("authors");
		for (String author : keys(authors)) {
			if (path.equals("/avatars/" + slug(author) + ".png")) {
				return png(48, 48, authors.getString(author));
			}
		}
		return Reply.notFound();
	}

	// ------------------------------------------------------------------ data helpers

	private JSONObject student(String uid) {
		return data.optJSONObject("students") == null || uid == null ? null : data.optJSONObject("students").optJSONObject(uid);
	}

	// The parent with that mobile number, when the school is this one.
	private JSONObject parent(String schoolName, String mobile) throws JSONException {
		for (JSONObject p : list(data.getJSONArray("parents"))) {
			if (schoolName.trim().equalsIgnoreCase(school.getString("name")) && p.getString("mobile").equals(mobile.trim())) {
				return p;
			}
		}
		return null;
	}

	private JSONObject parentOf(String uid) throws JSONException {
		for (JSONObject p : list(data.getJSONArray("parents"))) {
			if (strings(p.getJSONArray("children")).contains(uid)) {
				return p;
			}
		}
		return null;
	}

	private String userIdByName(String userName) throws JSONException {
		JSONObject students = data.getJSONObject("students");
		for (String id : keys(students)) {
			if (students.getJSONObject(id).getString("user_name").equals(userName.trim())) {
				return id;
			}
		}
		return null;
	}

	private JSONObject studentRecord(String uid) throws JSONException {
		JSONObject s = student(uid);
		JSONObject cls = currentClassOf(uid);
		return obj("user_id", uid, "fname", s.getString("fname"), "lname", s.getString("lname"),
				"div_name", cls.getString("class"), "mobile1", parentOf(uid).getString("mobile"),
				"division", cls.getString("division"), "academics", acadName(cls.getString("acad")), "avatar", s.getString("avatar"));
	}

	private JSONObject currentClassOf(String uid) throws JSONException {
		return data.getJSONObject("classes").getJSONObject(currentClass(uid));
	}

	private String currentAcad() throws JSONException {
		for (JSONObject year : list(data.getJSONArray("academic_years"))) {
			if (year.getInt("years_back") == 0) {
				return year.getString("id");
			}
		}
		return "";
	}

	private String currentClass(String uid) throws JSONException {
		return student(uid).getJSONObject("classes").getString(currentAcad());
	}

	// Academic years run from June to May: "2025-26".
	private String acadName(String acadId) throws JSONException {
		LocalDate today = LocalDate.now();
		int start = today.getMonthValue() >= 6 ? today.getYear() : today.getYear() - 1;
		for (JSONObject year : list(data.getJSONArray("academic_years"))) {
			if (year.getString("id").equals(acadId)) {
				start -= year.getInt("years_back");
			}
		}
		return start + "-" + String.format("%02d", (start + 1) % 100);
	}

	private List<JSONObject> notificationsOf(String uid) throws JSONException {
		List<JSONObject> mine = new ArrayList<JSONObject>();
		if (student(uid) == null) {
			return mine;
		}
		for (JSONObject n : list(data.getJSONArray("notifications"))) {
			String to = n.getString("to");
			if (to.equals("school") || to.equals("class:" + currentClass(uid)) || to.equals("student:" + uid)) {
				mine.add(n);
			}
		}
		mine.sort((x, y) -> created(y).compareTo(created(x)));
		return mine;
	}

	private static LocalDateTime created(JSONObject n) {
		String[] time = n.optString("time", "09:00").split(":");
		return date(n.optInt("day")).atTime(Integer.parseInt(time[0]), Integer.parseInt(time[1]));
	}

	private static String type(JSONObject n) {
		switch (n.optString("type")) {
		case "announcement":
			return Constants.MENU_ANNOUNCEMENTS;
		case "homework":
			return Constants.MENU_HOMEWORK;
		case "teacher_homework":
			return Constants.TEACHERS_HOMEWORK;
		default:
			return Constants.MENU_MESSAGES;
		}
	}

	private static final String[][] TERMS = {
			{ "term1", Constants.SCHOLASTIC_TERM_1_ID }, { "term2", Constants.SCHOLASTIC_TERM_2_ID },
			{ "annual", Constants.SCHOLASTIC_ANNUAL_ID }, { "co_term1", Constants.CO_SCHOLASTIC_TERM_1_ID },
			{ "co_term2", Constants.CO_SCHOLASTIC_TERM_2_ID }, { "co_annual", Constants.CO_SCHOLASTIC_ANNUAL_ID } };

	private static String termId(String key) {
		for (String[] term : TERMS) {
			if (term[0].equals(key)) {
				return term[1];
			}
		}
		return "";
	}

	private static String termKey(String id) {
		for (String[] term : TERMS) {
			if (term[1].equals(id)) {
				return term[0];
			}
		}
		return "";
	}

	private boolean published(String classId, String termId) throws JSONException {
		JSONObject cls = classId == null ? null : data.getJSONObject("classes").optJSONObject(classId);
		return cls != null && cls.has("published") && strings(cls.getJSONArray("published")).contains(termKey(termId));
	}

	private static final int[] GRADE_FLOOR = { 91, 81, 71, 61, 51, 41, 33, 0 };
	private static final String[] GRADES = { "A1", "A2", "B1", "B2", "C1", "C2", "D", "E" };
	private static final String[] GRADE_POINTS = { "10", "9", "8", "7", "6", "5", "4", "0" };

	private static String grade(int percent) {
		return GRADES[band(percent)];
	}

	private static String gradePoint(int percent) {
		return GRADE_POINTS[band(percent)];
	}

	private static int band(int percent) {
		int i = 0;
		while (percent < GRADE_FLOOR[i]) {
			i++;
		}
		return i;
	}

	private List<JSONObject> payments(String uid, String acad, String category) throws JSONException {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject p : list(student(uid).getJSONArray("payments"))) {
			if (p.getString("acad").equals(acad) && p.getString("category").equals(category)) {
				found.add(p);
			}
		}
		return found;
	}

	private JSONObject album(String id) throws JSONException {
		for (JSONObject album : list(data.getJSONArray("albums"))) {
			if (album.getString("id").equals(id)) {
				return album;
			}
		}
		return null;
	}

	private static String uploadDate(JSONObject album) {
		return date(album.optInt("day")).format(DAY) + " 10:30:00";
	}

	private String receiver(JSONObject thread) throws JSONException {
		String to = thread.getString("to");
		String digits = to.replaceAll("\\D", "");
		return to.contains("staff") && !digits.isEmpty() ? digits : school.getString("admin_id");
	}

	// A message's time: the stored one of a message sent from the app, else its day at 10:00.
	private static String when(JSONObject message) {
		return message.has("date") ? message.optString("date")
				: date(message.optInt("day")).format(DAY) + " 10:00:00";
	}

	private static String videoId(JSONObject video) {
		return video.has("videoId") ? video.optString("videoId") : video.optString("playlistId");
	}

	private static String slug(String name) {
		return name.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "-");
	}

	// ------------------------------------------------------------------ dates

	private static LocalDate date(int day) {
		return LocalDate.now().plusDays(day);
	}

	private List<LocalDate> holidays() throws JSONException {
		List<LocalDate> days = new ArrayList<LocalDate>();
		for (JSONObject h : list(data.getJSONArray("holidays"))) {
			days.add(holiday(h));
		}
		return days;
	}

	// A holiday that falls on a Sunday is kept on the Monday.
	private static LocalDate holiday(JSONObject h) {
		LocalDate d = date(h.optInt("day"));
		return d.getDayOfWeek() == DayOfWeek.SUNDAY ? d.plusDays(1) : d;
	}

	private boolean schoolDay(LocalDate d) throws JSONException {
		return d.getDayOfWeek() != DayOfWeek.SUNDAY && !holidays().contains(d);
	}

	// An absence is on a school day: the nearest one on or before its day.
	private LocalDate absence(JSONObject a) throws JSONException {
		LocalDate d = date(a.getInt("day"));
		while (!schoolDay(d)) {
			d = d.minusDays(1);
		}
		return d;
	}

	// The app sends its dates as dd-MM-yyyy.
	private static LocalDate parseDate(String text) {
		try {
			return LocalDate.parse(text.trim(), DateTimeFormatter.ofPattern("dd-MM-yyyy"));
		} catch (RuntimeException e) {
			return null;
		}
	}

	// ------------------------------------------------------------------ small helpers

	private static Reply json(String body) {
		return Reply.text("application/json; charset=utf-8", body);
	}

	private static Reply html(String body) {
		return Reply.text("text/html; charset=utf-8", body);
	}

	private static Reply png(int width, int height, String colour) throws IOException {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		int rgb = Integer.parseInt(colour.substring(1), 16);
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				image.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return new Reply(200, "image/png", out.toByteArray());
	}

	private static JSONObject obj(Object... keysAndValues) throws JSONException {
		JSONObject o = new JSONObject();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			o.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return o;
	}

	private static JSONArray arr(Object... values) {
		JSONArray a = new JSONArray();
		for (Object v : values) {
			a.put(v);
		}
		return a;
	}

	private static List<JSONObject> list(JSONArray array) throws JSONException {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (int i = 0; i < array.length(); i++) {
			l.add(array.getJSONObject(i));
		}
		return l;
	}

	private static List<JSONObject> list(JSONObject map) throws JSONException {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (String key : keys(map)) {
			l.add(map.getJSONObject(key));
		}
		return l;
	}

	private static List<String> strings(JSONArray array) throws JSONException {
		List<String> l = new ArrayList<String>();
		for (int i = 0; i < array.length(); i++) {
			l.add(array.getString(i));
		}
		return l;
	}

	private static List<String> keys(JSONObject o) {
		List<String> l = new ArrayList<String>();
		for (Iterator<String> it = o.keys(); it.hasNext();) {
			l.add(it.next());
		}
		return l;
	}

	private static Map<String, String> form(String text) throws IOException {
		Map<String, String> fields = new LinkedHashMap<String, String>();
		if (text == null || text.isEmpty()) {
			return fields;
		}
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			fields.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		return fields;
	}
}
