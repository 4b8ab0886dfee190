/*
 * Shows a co-scholastic report card for a chosen term. The spinner holds a "Select Exam"
 * placeholder followed by Term 1, Term 2 and Annual, each with its id from Constants. Choosing a
 * term starts checkForResultPublish, which asks the server whether that report is published. On
 * "1" its onPostExecute, on the main thread, starts getResultsDetailsFromServer, which shows a
 * progress dialog, fetches the report as HTML and loads it into the WebView. Any other reply puts
 * a "not published" message in the WebView and shows a toast. The class/division id is read once
 * in onCreateView and passed to both tasks.
 */
package com.eldator.topschool.results;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.eldator.constants.Constants;
import com.eldator.services.WebServiceComunicator;
import com.eldator.topschool.R;
import com.eldator.topschool.configuration.ConfigBean;
import com.eldator.topschool.configuration.ConfigHelper;
import com.eldator.utility.Utility;

import java.util.ArrayList;

public class CoScholasticScreen extends Fragment{

	WebView webView;
	String userId;
	ExamNameBean examNameBean;
	ArrayList<ExamNameBean> arrayListExams;
	ResultSpinnerAdapter resultSpinnerAdapter;
	Spinner examSpinner;
	ConfigHelper configHelper;
	ConfigBean configBean;
	String sId;
	String examId;
	String divId;

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.report_card_screen, null);
		
		examSpinner = (Spinner) view.findViewById(R.id.exam_spinner);
		webView = (WebView) view.findViewById(R.id.result_display_webview);

		userId = getArguments().getString("USER_ID");
		arrayListExams = new ArrayList<ExamNameBean>();
		// The placeholder sits at index 0 with id "0", so spinner positions match indexes in
		// arrayListExams.
		examNameBean = new ExamNameBean();
		examNameBean.setExamName("Select Exam");
		examNameBean.setExamId("0");
		arrayListExams.add(examNameBean);

		examNameBean = new ExamNameBean();
		examNameBean.setExamName("Term 1");
		examNameBean.setExamId(Constants.CO_SCHOLASTIC_TERM_1_ID);
		arrayListExams.add(examNameBean);

		examNameBean = new ExamNameBean();
		examNameBean.setExamName("Term 2");
		examNameBean.setExamId(Constants.CO_SCHOLASTIC_TERM_2_ID);
		arrayListExams.add(examNameBean);

		examNameBean = new ExamNameBean();
		examNameBean.setExamName("Annual");
		examNameBean.setExamId(Constants.CO_SCHOLASTIC_ANNUAL_ID);
		arrayListExams.add(examNameBean);

		resultSpinnerAdapter = new ResultSpinnerAdapter(
				getActivity(), arrayListExams);
		examSpinner.setAdapter(resultSpinnerAdapter);
		configHelper = new ConfigHelper(getActivity());
		// The record is looked up under userId + "_" + Constants.CLASS_DIV_ID and must exist,
		// because getValue is called on it without a null check.
		configBean = configHelper.fetchRecordsByProprtyType(userId + "_"
				+ Constants.CLASS_DIV_ID);
		divId = configBean.getValue();

		// A Spinner also reports its first selection, position 0, once it is laid out, so the
		// listener has to ignore that position.
		examSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				TextView examtext = (TextView) arg1
						.findViewById(R.id.spiner_listitem_textview);

				sId = Utility
						.getSchoolIdDetails(getActivity(), userId);
				
				// Position 0 is the "Select Exam" placeholder
				if (position != 0) {
					examId = arrayListExams.get(position).getExamId();
					// Only the publish check starts here; the report itself is fetched only after
					// a "1" reply.
					new checkForResultPublish(examId,
							Constants.CO_SCHOLASTIC_REPORT_FUN,
							userId, divId).execute();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
		
		return view;

	}

	public class getResultsDetailsFromServer extends
			AsyncTask<String, Void, String> {
		String exam_Id, user_Id, result, reportFunction,classdivId;
		ProgressDialog dialog;
		WebServiceComunicator webservicecommunicator;

		public getResultsDetailsFromServer(String examId, String reportFunction,
				String userId, String clsdivId) {

			this.exam_Id = examId;
			this.reportFunction = reportFunction;
			this.user_Id = userId;
			this.classdivId  = clsdivId;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Built on the main thread before the fetch. The transparent background and custom
			// layout leave only the spinner layout visible, and making the dialog non-cancelable
			// keeps it up until onPostExecute dismisses it.
			dialog = new ProgressDialog(getActivity());
			dialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(android.graphics.Color.TRANSPARENT));
			dialog.show();
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
			dialog.setContentView(R.layout.dialog_spinner_layout);
			ImageView closeButton = (ImageView) dialog
					.findViewById(R.id.close_button);
			closeButton.setClickable(true);

			webservicecommunicator = new WebServiceComunicator(getActivity());

		}

		@Override
		protected String doInBackground(String... params) {
			// Runs off the main thread. The HTML is kept in the result field because
			// doInBackground returns null, so onPostExecute's parameter is null and the field is
			// read through this.result.
			result = webservicecommunicator.getResutlDetailsFromSever(user_Id,
					Constants.CO_SCHOLASTIC_REPORT_FUN, exam_Id, classdivId,"Co-Scholastic");
			return null;
		}

		@TargetApi(Build.VERSION_CODES.HONEYCOMB)
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// The check keeps dismiss from being called on a dialog that is no longer showing.
			if (dialog.isShowing()) {
				dialog.dismiss();
			}

			webView.loadData(
					this.result,
					"text/html; charset=utf-8",
					"UTF-8");

			// Enables pinch zoom and a wide viewport while hiding the on-screen zoom buttons;
			// setDisplayZoomControls needs API 11, hence the HONEYCOMB target.
			WebSettings webSettings = webView.getSettings();
			webSettings.setBuiltInZoomControls(true);
			webSettings.setUseWideViewPort(true);
			webSettings.setDisplayZoomControls(false);

		}

	}

	private class checkForResultPublish extends AsyncTask<String, Void, String> {
		String exam_Id, user_Id, result, reportFunction,classDivId;
		WebServiceComunicator webservicecommunicator;

		public checkForResultPublish(String examId, String reportFunction, String userId,
				String classdivId) {

			this.exam_Id = examId;
			this.reportFunction = reportFunction;
			this.user_Id = userId;
			this.classDivId = classdivId;

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			webservicecommunicator = new WebServiceComunicator(getActivity());

		}

		@Override
		protected String doInBackground(String... params) {
			// Runs off the main thread; the reply is kept in the field for onPostExecute, because
			// the task's own return value is null.
			result = webservicecommunicator.isResultPublish(userId, exam_Id,
					classDivId, "CO_SCHOLASTIC");
			return null;
		}

		@TargetApi(Build.VERSION_CODES.HONEYCOMB)
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// Only the exact text "1" counts as published; any other reply takes the else branch.
			if (this.result.equals("1")) {
				new getResultsDetailsFromServer(exam_Id,
						Constants.CO_SCHOLASTIC_REPORT_FUN,
						userId, divId).execute();

			} else {
				// Loading the message replaces any report shown earlier for another term.
				webView.loadData("Report not published yet.",
						"text/html; charset=utf-8", "UTF-8");

				WebSettings webSettings = webView.getSettings();
				webSettings.setBuiltInZoomControls(true);
				webSettings.setUseWideViewPort(true);
				webSettings.setDisplayZoomControls(false);

				Toast.makeText(getActivity(), "Report not published yet.",
						Toast.LENGTH_LONG).show();
			}

		}
	}

}
