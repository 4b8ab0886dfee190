/*
 * Covers the feedback tile, which shows threads with subject and recipient. Opening a thread
 * starts a conversation activity whose rows are aligned by sender. Sending a reply in that
 * conversation must add a row and store it as a reply to the thread's last message. A new-feedback
 * form must survive a failed send and, once the server is reachable again, add a thread at the top
 * of the list. Started activities are not launched by Robolectric, so the conversation is built
 * from the captured intent.
 */
package com.eldator.topschool.menu;

import static com.eldator.topschool.LoggedInChild.shown;
import static com.eldator.topschool.LoggedInChild.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.eldator.topschool.LoggedInChild;
import com.eldator.topschool.Main;
import com.eldator.topschool.R;
import com.eldator.topschool.SchoolServerRule;
import com.eldator.topschool.feedback.FeedbackBean;
import com.eldator.topschool.feedback.FeedbackCommClass;
import com.eldator.topschool.feedback.FeedbackDBHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FeedbackScreenTest {

	@Rule
	public SchoolServerRule server = new SchoolServerRule();

	/**
	 * The click goes through Main's own view tree. The method waits until the frame shows a
	 * FeedbackScreen and returns that fragment.
	 */
	private static FeedbackScreen openFeedbackTile(final Main main) throws Exception {
		main.findViewById(R.id.feedback_details_Layout).performClick();
		assertTrue(waitFor(() -> shown(main) instanceof FeedbackScreen));
		return (FeedbackScreen) shown(main);
	}

	// Each row's text views, joined with "|".
	private static List<String> rows(ListView list, int... ids) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			List<String> texts = new ArrayList<String>();
			for (int id : ids) {
				TextView view = (TextView) row.findViewById(id);
				texts.add(view.getVisibility() == View.VISIBLE ? view.getText().toString() : "");
			}
			rows.add(String.join("|", texts));
		}
		return rows;
	}

	@Test
	public void tileOpensThreadsAThreadOpensItsConversationAndAReplyIsShownUnderTheSubject() throws Exception {
		Main main = LoggedInChild.startMain("1041", "aarav.sharma");
		FeedbackScreen screen = openFeedbackTile(main);
		ListView threads = (ListView) screen.getView().findViewById(R.id.feedback_thread_listview);
		assertEquals(Arrays.asList("Fractions practice|To: Teacher", "School bus timing|To: Admin"),
				rows(threads, R.id.feedback_thread_subject, R.id.feedback_thread_to));

		// Position 1 is the second thread. Its intent must carry Feedback_Id "55".
		threads.performItemClick(null, 1, 1);
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(FeedbackCommClass.class.getName(), started.getComponent().getClassName());
		assertEquals("55", started.getStringExtra("Feedback_Id"));
		// The conversation activity is built from the captured intent with setup(), so it gets the
		// same extras the app passed.
		final FeedbackCommClass conversation = Robolectric.buildActivity(FeedbackCommClass.class, started).setup().get();
		final ListView messages = (ListView) conversation.findViewById(R.id.feedback_conversation_listview);
		// The opening message with its subject, the admin's reply and the parent's answer to that reply.
		assertEquals(3, messages.getCount());
		assertEquals("School bus timing", rows(messages, R.id.feedback_row_subject).get(0));
		View adminReply = messages.getAdapter().getView(1, null, messages);
		View parentAnswer = messages.getAdapter().getView(2, null, messages);
		// Only the horizontal bits of the gravity are compared. The admin's reply sits left and
		// the parent's answer sits right.
		assertEquals(Gravity.LEFT, ((LinearLayout) adminReply.findViewById(R.id.feedback_row_layout)).getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
		assertEquals(Gravity.RIGHT, ((LinearLayout) parentAnswer.findViewById(R.id.feedback_row_layout)).getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);

		((EditText) conversation.findViewById(R.id.send_feedback_edittext)).setText("Thank you, noted.");
		conversation.findViewById(R.id.send_feedback_button).performClick();
		// Sending is not read at once, so the test waits until a fourth row is added.
		assertTrue(waitFor(() -> messages.getCount() == 4));
		List<String> shown = rows(messages, R.id.feedback_row_subject, R.id.feedback_row_message);
		// split takes a regex, so the bar is escaped. Only the first row's subject is checked.
		assertEquals("School bus timing", shown.get(0).split("\\|")[0]);
		// The new message shows no subject, so its row starts with an empty field.
		assertEquals("|Thank you, noted.", shown.get(3));
		assertEquals("", ((EditText) conversation.findViewById(R.id.send_feedback_edittext)).getText().toString());
		// Stored as a reply of thread 55, answering the last message (57).
		List<FeedbackBean> stored = new FeedbackDBHelper(conversation).fetchIndividualThread("55", "1");
		assertEquals("57", stored.get(2).getFeedback_feedback_reply_to());
		assertEquals("School bus timing", stored.get(2).getFeedback_subject());
	}

	@Test
	public void newFeedbackToATeacherAppearsInTheList() throws Exception {
		Main main = LoggedInChild.startMain("1041", "aarav.sharma");
		final FeedbackScreen screen = openFeedbackTile(main);
		screen.getView().findViewById(R.id.new_feedback_button).performClick();
		// The form is an AlertDialog. The wait is for it to be the latest dialog and showing.
		assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()));
		AlertDialog form = (AlertDialog) ShadowDialog.getLatestDialog();
		Spinner to = (Spinner) form.findViewById(R.id.feedback_to_spinner);
		// The recipient spinner holds 7 entries, with Admin first and a teacher at position 1.
		assertEquals(7, to.getCount());
		assertEquals("Admin", to.getItemAtPosition(0));
		assertEquals("Mrs. Meera Iyer", to.getItemAtPosition(1));
		to.setSelection(1);
		((EditText) form.findViewById(R.id.feedback_subject_edittext)).setText("Homework load");
		((EditText) form.findViewById(R.id.feedback_message_edittext)).setText("Too much homework this week.");
		final ListView threads = (ListView) screen.getView().findViewById(R.id.feedback_thread_listview);

		// A send that can't reach the server keeps the form and its text.
		SchoolServerRule.setUnreachable();
		form.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()));
		assertEquals("Something Went Wrong...", ShadowToast.getTextOfLatestToast());
		assertTrue(form.isShowing());
		assertEquals("Too much homework this week.", ((EditText) form.findViewById(R.id.feedback_message_edittext)).getText().toString());
		assertEquals(2, threads.getCount());

		// The same form is sent again after the server is restarted, so a retry needs no retyping.
		SchoolServerRule.start();
		form.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(waitFor(() -> threads.getCount() == 3));
		// The new thread is listed first, ahead of the two existing ones.
		assertEquals("Homework load|To: Mrs. Meera Iyer|Too much homework this week.", rows(threads,
				R.id.feedback_thread_subject, R.id.feedback_thread_to, R.id.feedback_thread_message).get(0));
		// The stored recipient is the chosen teacher's staff id, not the name shown in the
		// spinner.
		assertEquals("staff_2101", ((FeedbackBean) threads.getAdapter().getItem(0)).getFeedback_feedback_to());
	}
}
