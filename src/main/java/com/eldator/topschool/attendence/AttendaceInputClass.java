/*
 * Turns two picked dates into a server query and a redrawn chart. Each DateClick fills its text
 * view from a picker. The Show listener checks that both are filled and that the device is online,
 * then starts getAttendenceFromServer, which looks up the school id, fetches on a background
 * thread and, back on the main thread, stores the list in TopSchoolAppContext before swapping a
 * new PieChartMainClass into R.id.frame1. The task hands the list on only through the app context.
 */
package com.eldator.topschool.attendence;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import com.eldator.services.WebServiceComunicator;
import com.eldator.topschool.R;
import com.eldator.topschool.context.TopSchoolAppContext;
import com.eldator.utility.Utility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Date-range form beside the attendance pie chart for the USER_ID argument. Show fetches the
 * attendance of the range from the server, hands it to the app context and redraws the pie in
 * R.id.frame1.
 */
public class AttendaceInputClass extends Fragment {

	/**
	 * Read from the "USER_ID" argument; it stays null when no arguments were set and is then
	 * passed as it is to the school lookup and the server call.
	 */
	String userId;
	TextView fromDateText, toDateText;
	Button showBtn;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.attendance_input_layout, null);
		fromDateText = (TextView) view.findViewById(R.id.attendance_from_date);
		toDateText = (TextView) view.findViewById(R.id.attendance_to_date);
		showBtn = (Button) view.findViewById(R.id.attendance_show_button);

		Bundle bundle = getArguments();
		if (bundle != null) {
			userId = bundle.getString("USER_ID");
		}

		fromDateText.setOnClickListener(new DateClick(fromDateText));
		toDateText.setOnClickListener(new DateClick(toDateText));

		showBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String fromDate = fromDateText.getText().toString();
				String toDate = toDateText.getText().toString();
				// Only emptiness is checked; an offline device gets a toast and no task is
				// started.
				if (fromDate.length() == 0 || toDate.length() == 0) {
					Toast.makeText(getActivity(), "Select From and To date", Toast.LENGTH_SHORT).show();
				} else if (Utility.getInternetStatus(getActivity()) == null) {
					Toast.makeText(getActivity(), "Please check internet connection", Toast.LENGTH_SHORT).show();
				} else {
					new getAttendenceFromServer(getActivity(), fromDate, toDate).execute();
				}
			}
		});
		return view;
	}

	/** Opens a date picker and writes the picked date, "dd-MM-yyyy", into the text view. */
	private class DateClick implements View.OnClickListener {
		TextView dateText;

		DateClick(TextView dateText) {
			this.dateText = dateText;
		}

		@Override
		public void onClick(View v) {
			Calendar c = Calendar.getInstance();
			new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
					Calendar picked = Calendar.getInstance();
					// DatePickerDialog gives a zero-based month, as Calendar.set expects, so it
					// passes straight through: picking 5 March 2024 gives monthOfYear 2 and the
					// text "05-03-2024".
					picked.set(year, monthOfYear, dayOfMonth);
					dateText.setText(new SimpleDateFormat("dd-MM-yyyy").format(picked.getTime()));
				}
			}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
		}
	}

	/**
	 * The fields carry values between steps: onPreExecute fills the dialog, communicator and
	 * school id on the main thread, doInBackground fills attendenceDetails, and onPostExecute
	 * reads it.
	 */
	private class getAttendenceFromServer extends AsyncTask<String, Void, String> {
		Context mContext;
		String fromDate, toDate, schoolId;
		ProgressDialog dialog;
		WebServiceComunicator wsCommunicator;
		ArrayList<AttendenceBean> attendenceDetails;

		getAttendenceFromServer(Context mContext, String fromDate, String toDate) {
			this.mContext = mContext;
			this.fromDate = fromDate;
			this.toDate = toDate;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// mContext is the activity from the Show listener, which a dialog needs. The dialog
			// cannot be cancelled, so the screen waits until onPostExecute dismisses it.
			dialog = new ProgressDialog(mContext);
			dialog.setMessage("Loading...");
			dialog.setCancelable(false);
			dialog.show();
			wsCommunicator = new WebServiceComunicator(mContext);
			schoolId = Utility.getSchoolIdDetails(mContext, userId);
		}

		@Override
		protected String doInBackground(String... params) {
			attendenceDetails = wsCommunicator.getAttendenceDetails(userId, schoolId, fromDate, toDate, mContext);
			// The result travels in the attendenceDetails field, so the returned String is always
			// null.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// This comes before the isAdded check, so the dialog closes even when the fragment has
			// left its activity meanwhile.
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			if (!isAdded()) {
				return;
			}
			((TopSchoolAppContext) mContext.getApplicationContext()).setAttendenceDetails(attendenceDetails);
			// An empty list is still stored and the chart still replaced, so the previous range's
			// chart does not stay on screen.
			if (attendenceDetails.size() == 0) {
				Toast.makeText(mContext, "No attendance details for these dates", Toast.LENGTH_SHORT).show();
			}
			getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frame1, new PieChartMainClass()).commit();
		}
	}
}
