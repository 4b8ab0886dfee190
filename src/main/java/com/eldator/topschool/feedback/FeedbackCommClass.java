/*
 * Shows one feedback conversation and sends replies to it. onCreate builds the opening message
 * from intent extras and places it ahead of the entries the local database returns for that
 * feedback id, then binds the combined list to the ListView. The send button posts the typed text
 * through sendFeedbackToServer as a reply to the last message in that list. The task reads the
 * activity's intent-derived fields and replaces its feedbackThread and feedbackAdapter. After a
 * non-null server response it rebuilds the list the same way onCreate does.
 */
package com.eldator.topschool.feedback;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.eldator.constants.Constants;
import com.eldator.services.WebServiceComunicator;
import com.eldator.topschool.R;
import com.eldator.utility.Utility;

import java.util.ArrayList;

public class FeedbackCommClass extends AppCompatActivity{
	private ListView feedbackCommList;
	FeedbackSubthreadListAdapter feedbackAdapter;
	/**
	 * Index 0 holds the opening message built from the intent, and the rest come from the database
	 * in the order it returns them. The last entry is the one a new reply answers.
	 */
	ArrayList<FeedbackBean>feedbackThread=null;
	ImageButton sendButton;
	FeedbackBean feedbackBean;
	FeedbackDBHelper feedbackHelper;
	EditText feedbackMessageEdittext;
	String userId,feedbackId,feedback_message,feedback_date,feedback_to,feedback_sub,staffId;
	Animation rotateAnimation;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback_conversation_screen);
		setTitle("Feedback");
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(Constants.ACTIONBAR_BACKGROUND)));
		
		feedbackCommList=(ListView) findViewById(R.id.feedback_conversation_listview);
		sendButton=(ImageButton) findViewById(R.id.send_feedback_button);
		feedbackMessageEdittext=(EditText) findViewById(R.id.send_feedback_edittext);
		feedbackHelper=new FeedbackDBHelper(getApplicationContext());
		rotateAnimation=Utility.getAnimation(getApplicationContext());
		Intent i=getIntent();
		if(i!=null){
			userId=i.getStringExtra("UserId");
			feedbackId=i.getStringExtra("Feedback_Id");
			feedback_message=i.getStringExtra("Feedback_Message");
			feedback_date=i.getStringExtra("Feedback_Date");
			feedback_to=i.getStringExtra("Feedback_To");
			feedback_sub=i.getStringExtra("Feedback_Sub");
			staffId=i.getStringExtra("Feedback_Staff");
			// The opening message is assembled from the extras and is later inserted ahead of the
			// database entries at index 0.
			feedbackBean=new FeedbackBean();
			feedbackBean.setFeedback_id(feedbackId);
			feedbackBean.setFeedback_feedback_message(feedback_message);
			feedbackBean.setFeedback_createdDate(feedback_date);
			feedbackBean.setFeedback_feedback_to(feedback_to);
			feedbackBean.setFeedback_subject(feedback_sub);
		}
		feedbackThread =feedbackHelper.fetchIndividualThread(feedbackId, "1");
		if(feedbackThread!=null){
			// Because the opening message is inserted, a thread with no stored entries still has
			// one element, so the send handler's get(size-1) picks the opening message itself.
			// With two stored entries, size is 3 and get(2) picks the second one.
			feedbackThread.add(0, feedbackBean);
			feedbackAdapter=new FeedbackSubthreadListAdapter(getApplicationContext(), feedbackThread, userId);
			feedbackCommList.setAdapter(feedbackAdapter);
		}
		
		sendButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				v.startAnimation(rotateAnimation);
				// The reply is attached to the newest entry: its id becomes both replyTo and
				// last_feedbackId, and its subject is reused.
				FeedbackBean feedbackBean=feedbackThread.get(feedbackThread.size()-1);
				if(feedbackBean!=null){
					if(feedbackMessageEdittext!=null&&!feedbackMessageEdittext.getText().toString().equals("")){
						new sendFeedbackToServer(userId,feedbackMessageEdittext.getText().toString(), feedbackBean,  v).execute();
						InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
						// The keyboard is hidden as soon as the task starts, but the text field is
						// cleared only later, in onPostExecute, when a response arrives.
						imm.hideSoftInputFromWindow(feedbackMessageEdittext.getWindowToken(), 0);
					}else{
						v.clearAnimation();
					}
					
				}else{
					v.clearAnimation();
				}
				
			}
		});
	}
	/**
	 * Recipient, subject and ids are fixed on the UI thread, and only the upload runs in the
	 * background. doInBackground always returns null, so the outcome travels in the response
	 * field.
	 */
	private class sendFeedbackToServer extends AsyncTask<String, Void, String>{
		String userid,message,last_feedbackId,response,replyTo,totext,subject,reply,date,schoolId;
		FeedbackBean feedbackBean,subfeedbackBean;
		WebServiceComunicator WBSCommunicator;
		ProgressDialog dialog;
		View v;
		
		public sendFeedbackToServer(String userid,String message,FeedbackBean feedbackBean,View v) {
			super();
			this.userid = userid;
			this.message = message;
			this.feedbackBean=feedbackBean;
			this.v=v;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			schoolId=Utility.getSchoolIdDetails(getApplicationContext(), userid);
			// A recipient containing "staff" is sent unchanged; every other recipient is sent as
			// "admin".
			if(FeedbackCommClass.this.feedback_to.contains("staff")){
				totext=FeedbackCommClass.this.feedback_to;
			}else{
				totext="admin";
			}
			subject=feedbackBean.getFeedback_subject();//to keep subject as it is
			reply="1";					//to represent sub feed
			replyTo=last_feedbackId=feedbackBean.getFeedback_id();
			date=Utility.getFeedbackDateTime();
			subfeedbackBean=new FeedbackBean();
			WBSCommunicator=new WebServiceComunicator(getApplicationContext());
		}
		@Override
		protected String doInBackground(String... params) {
			response=WBSCommunicator.sendNewfeedbackToServer(userid,schoolId,date,totext,subject,message,reply,replyTo,last_feedbackId);
			return null;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);	
			// A null response leaves the typed text in place; the button stops spinning either way.
			v.clearAnimation();
			if(response!=null){
				feedbackMessageEdittext.setText("");
				// The list is rebuilt from what the database now returns, not from response. The
				// opening message is rebuilt because the fetched list replaces the old one.
				feedbackThread=feedbackHelper.fetchIndividualThread(feedbackId, "1");
				feedbackBean=new FeedbackBean();
				feedbackBean.setFeedback_id(feedbackId);
				feedbackBean.setFeedback_feedback_message(feedback_message);
				feedbackBean.setFeedback_createdDate(feedback_date);
				feedbackBean.setFeedback_feedback_to(feedback_to);
				feedbackBean.setFeedback_subject(feedback_sub);
				if(feedbackThread!=null){
					feedbackThread.add(0, feedbackBean);
					feedbackAdapter=new FeedbackSubthreadListAdapter(getApplicationContext(), feedbackThread, userid);
					feedbackCommList.setAdapter(feedbackAdapter);
				}
			}
		}
	}
	
}
