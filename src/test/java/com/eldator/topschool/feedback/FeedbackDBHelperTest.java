/*
 * Checks FeedbackDBHelper's message threads. store writes each message through updateFeedback:
 * reply "0" with no reply-to marks a main thread, and reply "1" with a reply-to id marks an
 * answer. fetchAllMainThread lists one user's main threads. fetchIndividualThread follows the
 * chain of answers from one thread. deleteFeedback removes a user's threads together with the
 * answers under them.
 */
package com.eldator.topschool.feedback;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FeedbackDBHelperTest {

	private final FeedbackDBHelper helper = new FeedbackDBHelper(RuntimeEnvironment.getApplication());

	/**
	 * replyTo is null for a main thread and the id of the answered message for a reply.
	 */
	private void store(String id, String userId, String reply, String replyTo, String message) {
		FeedbackBean bean = new FeedbackBean();
		bean.setFeedback_id(id);
		bean.setFeedback_user_id(userId);
		bean.setFeedback_feedback_reply(reply);
		bean.setFeedback_feedback_reply_to(replyTo);
		bean.setFeedback_feedback_message(message);
		helper.updateFeedback(bean);
	}

	private static List<String> ids(ArrayList<FeedbackBean> beans) {
		List<String> ids = new ArrayList<String>();
		for (FeedbackBean bean : beans) {
			ids.add(bean.getFeedback_id());
		}
		return ids;
	}

	@Test
	public void threadsAreTheUsersNewestFirstAndRepliesFollowTheReplyChainOldestFirst() {
		store("9", "1041", "0", null, "older thread");
		store("10", "1041", "0", null, "newer thread");
		store("20", "1042", "0", null, "other child's thread");
		store("11", "1", "1", "9", "school answers 9");
		store("12", "1041", "1", "11", "parent answers the answer");
		store("13", "1", "1", "10", "school answers 10");
		store("100", "1", "1", "12", "school answers the parent's answer");
		// Only user 1041's threads appear, 10 ahead of 9; thread 20 belongs to 1042 and is left
		// out.
		assertEquals(Arrays.asList("10", "9"), ids(helper.fetchAllMainThread("0", "1041")));
		// The chain is followed through every step, not only direct answers: 11 answers 9, 12
		// answers 11 and 100 answers 12. They come back 11, 12, 100, so 100 sorts last even though
		// "100" is less than "12" as text. 13 answers 10 and is not included.
		assertEquals(Arrays.asList("11", "12", "100"), ids(helper.fetchIndividualThread("9", "1")));
		assertEquals(Arrays.asList("13"), ids(helper.fetchIndividualThread("10", "1")));
		// Thread 20 has no answers, so the list is empty rather than null.
		assertEquals(0, helper.fetchIndividualThread("20", "1").size());
	}

	@Test
	public void updateReplacesTheMessageWithTheSameIdAndDeleteRemovesTheUsersThreadsWithTheirReplies() {
		store("55", "1041", "0", null, "first text");
		// Same id 55: the edited text replaces the first text, leaving one thread.
		store("55", "1041", "0", null, "edited text");
		store("56", "1", "1", "55", "school reply");
		store("60", "1042", "0", null, "other child's thread");
		ArrayList<FeedbackBean> threads = helper.fetchAllMainThread("0", "1041");
		assertEquals(1, threads.size());
		assertEquals("edited text", threads.get(0).getFeedback_feedback_message());

		// Reply 56 is removed too, although it was stored under user "1", because it answers
		// 1041's thread. Thread 60 of 1042 stays.
		helper.deleteFeedback("1041");
		assertEquals(0, helper.fetchAllMainThread("0", "1041").size());
		assertEquals(0, helper.fetchIndividualThread("55", "1").size());
		assertEquals(1, helper.fetchAllMainThread("0", "1042").size());
	}
}
