/*
 * Shows the user's feedback threads from the local feedback database and lets the user start a new
 * thread. On creation it reads and then clears a new-feedback flag; when the flag was set it
 * refreshes from the server through getFromServer before listing, otherwise it lists what is
 * stored. The threads live in mainThreadList, which showThreads refills and which the row adapter,
 * the item click and the sender all read. A new thread goes through a form dialog whose recipients
 * come from stored teacher rows, fetched first when there are none, and sendNewFeedbackToServer
 * posts it and relists the threads on success.
 */
package com.eldator.topschool.menu;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.eldator.constants.Constants;
import com.eldator.services.WebServiceComunicator;
import com.eldator.topschool.R;
import com.eldator.topschool.TopSchoolToast;
import com.eldator.topschool.configuration.ConfigBean;
import com.eldator.topschool.configuration.ConfigHelper;
import com.eldator.topschool.feedback.FeedbackBean;
import com.eldator.topschool.feedback.FeedbackCommClass;
import com.eldator.topschool.feedback.FeedbackDBHelper;
import com.eldator.utility.Utility;

import java.util.ArrayList;

/**
 * The user's feedback threads (USER_ID), newest first. A tap opens the conversation in
 * FeedbackCommClass; "New Feedback" sends a new thread to the admin or one of the child's
 * teachers.
 */
public class FeedbackScreen extends Fragment {

	ListView feedbackThreadList;
	Button newFeedbackButton;
	String userId;
	/**
	 * Set only by showThreads; the adapter reads this field directly, so reassigning it and
	 * setting a new adapter is how the list refreshes.
	 */
	ArrayList<FeedbackBean> mainThreadList;
	FeedbackDBHelper feedbackDBHelper;
	ConfigHelper configHelper;
	TopSchoolToast schoolToast;
	/**
	 * Kept as a field so the Send listener can be attached once it is shown and the sender can
	 * close the form after a successful send.
	 */
	AlertDialog newFeedbackDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.feedback_screen_layout, null);
		feedbackThreadList = (ListView) view.findViewById(R.id.feedback_thread_listview);
		newFeedbackButton = (Button) view.findViewById(R.id.new_feedback_button);

		userId = getArguments().getString("USER_ID");
		feedbackDBHelper = new FeedbackDBHelper(getActivity());
		configHelper = new ConfigHelper(getActivity());
		schoolToast = new TopSchoolToast(getActivity());

		// A feedback push ("true") brings new replies: the threads are fetched again before they are shown.
		boolean newFeedback = "true".equals(configHelper.fetchRecordsByProprtyType(userId + "_" + Constants.NEW_FEEDBACK_MSG).getValue());
		// The new-feedback badge on the dashboard is cleared once the threads are seen.
		ConfigBean configBean = new ConfigBean();
		// The flag is read above before this reset; swapping the two steps would always read
		// "false" and skip the refresh.
		configBean.setProperty(userId + "_" + Constants.NEW_FEEDBACK_MSG);
		configBean.setValue("false");
		// Property and type both hold the flag key, as the push receiver writes them, because the
		// flag is read back by property type.
		configBean.setPropertyType(userId + "_" + Constants.NEW_FEEDBACK_MSG);
		configHelper.addConfiguration(configBean);

		// The fetch's onPostExecute calls showThreads, so both paths end in the same listing.
		if (newFeedback) {
			new getFromServer(true).execute();
		} else {
			showThreads();
		}

		feedbackThreadList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// position indexes mainThreadList directly, the same list the adapter's getItem
				// uses.
				FeedbackBean feedbackBean = mainThreadList.get(position);
				Intent i = new Intent(getActivity(), FeedbackCommClass.class);
				i.putExtra("UserId", userId);
				i.putExtra("Feedback_Id", feedbackBean.getFeedback_id());
				i.putExtra("Feedback_Message", feedbackBean.getFeedback_feedback_message());
				i.putExtra("Feedback_Date", feedbackBean.getFeedback_createdDate());
				i.putExtra("Feedback_To", feedbackBean.getFeedback_feedback_to());
				i.putExtra("Feedback_Sub", feedbackBean.getFeedback_subject());
				i.putExtra("Feedback_Staff", feedbackBean.getFeedback_receiver_id());
				startActivity(i);
			}
		});

		newFeedbackButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The child's teachers are fetched once; the form opens when they are stored.
				if (configHelper.fetchAllRecordsFromPropertType(userId + "_" + Constants.FEEDBACK_TEACHER_DETAILS).size() == 0) {
					new getFromServer(false).execute();
				} else {
					showNewFeedbackForm();
				}
			}
		});
		return view;
	}

	private void showThreads() {
		// Rereads the threads on each call, so rows stored by a server fetch or a send since the
		// last call appear.
		mainThreadList = feedbackDBHelper.fetchAllMainThread("0", userId);
		feedbackThreadList.setAdapter(new FeedbackThreadListAdapter(getActivity()));
	}

	// "Admin" or the teacher's name; a thread to a teacher is addressed "staff_<teacher id>".
	String getRecipientName(String feedbackTo) {
		// A null target or one without "staff" counts as the admin; for "staff_12" the text after
		// the last underscore, "12", is joined with FEEDBACK_TEACHER_NAME to find the name, and a
		// missing name falls back to "Teacher".
		if (feedbackTo != null && feedbackTo.contains("staff")) {
			String name = configHelper.fetchRecordsByProprtyType(
					feedbackTo.substring(feedbackTo.lastIndexOf("_") + 1) + "_" + Constants.FEEDBACK_TEACHER_NAME).getValue();
			return name != null ? name : "Teacher";
		}
		return "Admin";
	}

	private void showNewFeedbackForm() {
		View form = LayoutInflater.from(getActivity()).inflate(R.layout.new_feedback_form, null);
		final Spinner toSpinner = (Spinner) form.findViewById(R.id.feedback_to_spinner);
		final EditText subjectEdittext = (EditText) form.findViewById(R.id.feedback_subject_edittext);
		final EditText messageEdittext = (EditText) form.findViewById(R.id.feedback_message_edittext);

		// toList and toNameList grow in step: index 0 is the admin, then each stored teacher in
		// fetch order, so the spinner position picks the matching target code from toList.
		final ArrayList<String> toList = new ArrayList<String>();
		ArrayList<String> toNameList = new ArrayList<String>();
		toList.add("admin");
		toNameList.add("Admin");
		for (ConfigBean teacher : configHelper.fetchAllRecordsFromPropertType(userId + "_" + Constants.FEEDBACK_TEACHER_DETAILS)) {
			// A teacher row's value becomes the id after "staff_", the form getRecipientName
			// parses.
			toList.add("staff_" + teacher.getValue());
			toNameList.add(getRecipientName("staff_" + teacher.getValue()));
		}
		ArrayAdapter<String> toAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, toNameList);
		toAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		toSpinner.setAdapter(toAdapter);

		// Null listeners here only create the two buttons; a dialog button's default click
		// handling closes the dialog, so Send gets its real listener after showing.
		newFeedbackDialog = new AlertDialog.Builder(getActivity())
				.setTitle("New Feedback")
				.setView(form)
				.setPositiveButton("Send", null)
				.setNegativeButton("Cancel", null)
				.create();
		// getButton returns null until the dialog is shown, which is why the listener is set in
		// onShow; setting it on the button replaces the dismissing default.
		newFeedbackDialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				// The form stays open until the feedback is sent.
				newFeedbackDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String subject = subjectEdittext.getText().toString().trim();
						String message = messageEdittext.getText().toString().trim();
						// Both fields are checked after trimming, so text made only of spaces
						// counts as empty.
						if (subject.equals("") || message.equals("")) {
							schoolToast.showToast("Enter Subject And Message", Constants.FAILURE, userId);
							schoolToast.show();
						} else {
							// The target code comes from toList at the selected position, for
							// example "staff_12" when position 1 is chosen and the first teacher's
							// id is 12.
							new sendNewFeedbackToServer(toList.get(toSpinner.getSelectedItemPosition()), subject, message).execute();
						}
					}
				});
			}
		});
		newFeedbackDialog.show();
	}

	/**
	 * Fetches the child's teachers and opens the form, or fetches the threads and replies again and
	 * shows them; when the server can't be reached, what is stored is used.
	 */
	private class getFromServer extends AsyncTask<String, Void, String> {
		/**
		 * true fetches the threads and replies, false the child's teachers; it also chooses what
		 * onPostExecute opens.
		 */
		final boolean threads;
		ProgressDialog dialog;
		WebServiceComunicator wsCommunicator;
		String schoolId;

		getFromServer(boolean threads) {
			this.threads = threads;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = ProgressDialog.show(getActivity(), "", "Please wait...");
			// Read on the UI thread before the background step, which uses it.
			schoolId = Utility.getSchoolIdDetails(getActivity(), userId);
			wsCommunicator = new WebServiceComunicator(getActivity());
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				if (threads) {
					wsCommunicator.getFeedBackDetails(userId, schoolId);
				} else {
					wsCommunicator.getTeachersdetailsfromserver(userId, schoolId);
				}
			} catch (Exception e) {
				// Any failure is swallowed, so onPostExecute still runs and falls back to stored
				// rows: a failed teacher fetch with none stored opens a form that offers only
				// Admin.
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			dialog.dismiss();
			// The fragment may have been removed while the request ran, and then getActivity would
			// be null in the listing or form code; the progress dialog is closed first either way.
			if (isAdded() && threads) {
				showThreads();
			} else if (isAdded()) {
				showNewFeedbackForm();
			}
		}
	}

	/** Sends a new thread (reply "0"); WebServiceComunicator stores it under the id the server gives. */
	private class sendNewFeedbackToServer extends AsyncTask<String, Void, String> {
		String totext, subject, message, date, schoolId, lastFeedbackId;
		ProgressDialog dialog;
		WebServiceComunicator wsCommunicator;

		sendNewFeedbackToServer(String totext, String subject, String message) {
			this.totext = totext;
			this.subject = subject;
			this.message = message;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = ProgressDialog.show(getActivity(), "", "Sending...");
			schoolId = Utility.getSchoolIdDetails(getActivity(), userId);
			date = Utility.getFeedbackDateTime();
			// Passes the id of the first listed thread, or "0" when there are none, as the last
			// known thread id, captured here on the UI thread before sending.
			lastFeedbackId = mainThreadList.size() != 0 ? mainThreadList.get(0).getFeedback_id() : "0";
			wsCommunicator = new WebServiceComunicator(getActivity());
		}

		@Override
		protected String doInBackground(String... params) {
			// A null response is treated as failure by onPostExecute, any non-null one as success.
			return wsCommunicator.sendNewfeedbackToServer(userId, schoolId, date, totext, subject, message, "0", "0", lastFeedbackId);
		}

		@Override
		protected void onPostExecute(String response) {
			super.onPostExecute(response);
			dialog.dismiss();
			if (!isAdded()) {
				return;
			}
			if (response != null) {
				// On success the form closes and the list is reread so the stored new thread
				// shows; on failure the form stays open with the typed text for another try.
				newFeedbackDialog.dismiss();
				showThreads();
				schoolToast.showToast("Feedback Sent", Constants.SUCESS, userId);
			} else {
				schoolToast.showToast("Something Went Wrong...", Constants.FAILURE, userId);
			}
			schoolToast.show();
		}
	}

	/** Thread rows: subject, recipient, opening message and date. */
	private class FeedbackThreadListAdapter extends BaseAdapter {
		Context mContext;

		FeedbackThreadListAdapter(Context mContext) {
			this.mContext = mContext;
		}

		@Override
		public int getCount() {
			return mainThreadList.size();
		}

		@Override
		public Object getItem(int position) {
			return mainThreadList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Positions double as ids; nothing here looks rows up by id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// A recycled row is refilled in place; only a missing one is inflated, without a
				// parent.
				convertView = LayoutInflater.from(mContext).inflate(R.layout.feedback_thread_row, null);
			}
			FeedbackBean feedbackBean = mainThreadList.get(position);
			((TextView) convertView.findViewById(R.id.feedback_thread_subject)).setText(feedbackBean.getFeedback_subject());
			((TextView) convertView.findViewById(R.id.feedback_thread_to)).setText("To: " + getRecipientName(feedbackBean.getFeedback_feedback_to()));
			((TextView) convertView.findViewById(R.id.feedback_thread_message)).setText(feedbackBean.getFeedback_feedback_message());
			((TextView) convertView.findViewById(R.id.feedback_thread_date)).setText(Utility.changeDateForFeedBack(feedbackBean.getFeedback_createdDate()));
			return convertView;
		}
	}
}
