/*
 * Shows a user's scholastic report card in a WebView, chosen from an exam spinner. The spinner
 * holds a placeholder at position 0 and three exam entries. Picking a real exam starts a chain of
 * two background tasks: checkForResultPublish asks the server whether that exam's report is
 * published for the user's division. Only a "1" reply starts getResultsDetailsFromServer, which
 * fetches the report HTML. The tasks read fields set in onCreateView (userId, divId, webView), so
 * that method must have run before any selection.
 */
package com.eldator.topschool.results;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.graphics.Color;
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

import com.eldator.constants.Constants;
import com.eldator.services.WebServiceComunicator;
import com.eldator.topschool.R;
import com.eldator.topschool.configuration.ConfigBean;
import com.eldator.topschool.configuration.ConfigHelper;
import com.eldator.utility.Utility;

import java.util.ArrayList;

public class ScholasticScreen extends Fragment {

    String sId, userId, divId, examId;
    Spinner examSpinner;
    ConfigBean configBean;
    ConfigHelper configHelper;
    /**
     * Spinner positions index this list directly, so its order must match the order of the entries
     * added below.
     */
    ArrayList<ExamNameBean> arrayListExams;
    ExamNameBean examNameBean;
    ResultSpinnerAdapter resultSpinnerAdapter;
    WebView webView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(R.layout.report_card_screen, null);
        examSpinner = (Spinner) root.findViewById(R.id.exam_spinner);
        webView = (WebView) root.findViewById(R.id.result_display_webview);
        // The fragment must be created with an arguments bundle carrying USER_ID; it keys the
        // config lookup and every server call.
        userId = getArguments().getString("USER_ID");
        arrayListExams = new ArrayList<ExamNameBean>();
        // Position 0 is a placeholder with id "0" that the selection listener ignores; positions 1
        // to 3 carry the term and annual ids from Constants.
        examNameBean = new ExamNameBean();
        examNameBean.setExamName("Select Exam");
        examNameBean.setExamId("0");
        arrayListExams.add(examNameBean);
        examNameBean = new ExamNameBean();
        examNameBean.setExamName("Term 1");
        examNameBean.setExamId(Constants.SCHOLASTIC_TERM_1_ID);
        arrayListExams.add(examNameBean);
        examNameBean = new ExamNameBean();
        examNameBean.setExamName("Term 2");
        examNameBean.setExamId(Constants.SCHOLASTIC_TERM_2_ID);
        arrayListExams.add(examNameBean);
        examNameBean = new ExamNameBean();
        examNameBean.setExamName("Annual");
        examNameBean.setExamId(Constants.SCHOLASTIC_ANNUAL_ID);
        arrayListExams.add(examNameBean);
        resultSpinnerAdapter = new ResultSpinnerAdapter(getActivity(), arrayListExams);
        examSpinner.setAdapter(resultSpinnerAdapter);

        configHelper = new ConfigHelper(getActivity());
        // The division id is stored per user under a composite key: for user "42" the key is "42_"
        // followed by CLASS_DIV_ID. It is read once here and reused for every later selection.
        configBean = configHelper.fetchRecordsByProprtyType(userId + "_" + Constants.CLASS_DIV_ID);
        divId = configBean.getValue();

        examSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                TextView textView = (TextView) view.findViewById(R.id.spiner_listitem_textview);
                sId = Utility.getSchoolIdDetails(getActivity(), userId);
                // Selecting the placeholder at position 0 sends no request and leaves the WebView
                // as it was. This includes the spinner's initial selection.
                if (i != 0) {
                    examId = arrayListExams.get(i).getExamId();
                    // Each real selection starts a new check, so changing exams quickly can leave
                    // several request chains running at once.
                    new checkForResultPublish(examId, Constants.SCHOLASTIC_REPORT_FUN, userId, divId).execute();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        return root;
    }

    /**
     * Second step of the chain: fetches the report HTML and shows it, with a modal progress dialog
     * open while the request runs.
     */
    private class getResultsDetailsFromServer extends AsyncTask<String, Void, String> {
        String exam_Id, result;
        String reportFunction, user_Id, classDivId;
        WebServiceComunicator webservicecommunicator;
        ProgressDialog dialog;

        public getResultsDetailsFromServer(String exam_Id, String reportFunction, String user_Id, String classDivId) {
            this.exam_Id = exam_Id;
            this.reportFunction = reportFunction;
            this.user_Id = user_Id;
            this.classDivId = classDivId;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled by back or outside touch, so it stays until
            // onPostExecute dismisses it. The transparent window background lets the custom
            // spinner layout show without the default dialog frame.
            dialog = new ProgressDialog(getActivity());
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dialog_spinner_layout);
            // The close button exists only after setContentView has installed the custom layout,
            // so this lookup must come after that call.
            ImageView close_button = (ImageView) dialog.findViewById(R.id.close_button);
            close_button.setClickable(true);
            webservicecommunicator = new WebServiceComunicator(getActivity());
        }

        @Override
        protected String doInBackground(String... strings) {
            // The response is stored in the result field and null is returned, so onPostExecute
            // reads the field rather than its parameter.
            result = webservicecommunicator.getResutlDetailsFromSever(user_Id, reportFunction, exam_Id, classDivId, "Scholastic");
            return null;
        }

        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if(dialog.isShowing()) {
                dialog.dismiss();
            }
            // Wide viewport plus built-in zoom with hidden controls lets a wide report be
            // pinch-zoomed and panned without on-screen zoom buttons.
            webView.loadData(result, "text/html; charset=utf-8", "UTF-8");
            WebSettings webSettings = webView.getSettings();
            webSettings.setBuiltInZoomControls(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setDisplayZoomControls(false);
        }
    }

    /**
     * First step of the chain: asks the server whether the report for this exam and division is
     * published before any report is fetched.
     */
    private class checkForResultPublish extends AsyncTask<String, Void, String> {
        String exam_Id, result;
        String reportFunction, user_Id, classDivId;
        WebServiceComunicator webservicecommunicator;

        public checkForResultPublish(String exam_Id, String reportFunction, String user_Id, String classDivId) {
            this.exam_Id = exam_Id;
            this.reportFunction = reportFunction;
            this.user_Id = user_Id;
            this.classDivId = classDivId;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            webservicecommunicator = new WebServiceComunicator(getActivity());
        }

        @Override
        protected String doInBackground(String... strings) {
            // The reply is stored in result for onPostExecute; the return value is unused.
            result = webservicecommunicator.isResultPublish(userId, exam_Id, classDivId, "Scholastic");
            return null;
        }

        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Only the exact string "1" counts as published. Any other reply, including an empty
            // one, shows the not-published message.
            if(result.equals("1")){
                // exam_Id was captured when this task was built, so a later spinner change does
                // not alter this fetch.
                new getResultsDetailsFromServer(exam_Id, Constants.SCHOLASTIC_REPORT_FUN, userId, divId).execute();
            }else{
                // The message is loaded as HTML with the same zoom settings as a real report, so
                // it replaces whatever report was shown before.
                webView.loadData("Report not published yet.", "text/html; charset=utf-8", "UTF-8");
                WebSettings webSettings = webView.getSettings();
                webSettings.setBuiltInZoomControls(true);
                webSettings.setUseWideViewPort(true);
                webSettings.setDisplayZoomControls(false);
            }
        }
    }
}
