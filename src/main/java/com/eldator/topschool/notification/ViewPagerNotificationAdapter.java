/*
 * Supplies the three notification pages: announcements, homework and student-specific messages.
 * Every page is a new fragment whose arguments bundle carries the user id under "USER_ID", the key
 * that each screen reads in onCreateView. getCount is fixed at 3, so the pager asks only for
 * positions 0 to 2; any other position would return null from getItem.
 */
package com.eldator.topschool.notification;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.eldator.topschool.R;

public class ViewPagerNotificationAdapter extends FragmentPagerAdapter {

	Context context;
	final int PAGE_COUNT = 3;
	String userId;

	private String tabtitles[] = new String[] { "Announcments", "Home Work",
			"Student Specific" };

	int Icons[] = new int[] { R.drawable.announcement_icon,
			R.drawable.homework_icon, R.drawable.message_icon };

	/**
	 * The user id is kept so that every page created later can be given it.
	 */
	public ViewPagerNotificationAdapter(FragmentManager fm,String UserId) {
		super(fm);

		userId = UserId;
	}

	/**
	 * FragmentPagerAdapter first looks for a fragment it already holds for the position and calls
	 * this only when none exists.
	 */
	@Override
	public Fragment getItem(int position) {
		Fragment fragment = null;
		switch (position) {
		case 0:
			NotificationAnnouncmentScreeen announcmentScreenFragment = new NotificationAnnouncmentScreeen();
			fragment = announcmentScreenFragment;
			// This variable is scoped to the whole switch block, so cases 1 and 2 assign it again
			// instead of declaring a new one.
			Bundle bundle = new Bundle();
			bundle.putString("USER_ID", userId);
			announcmentScreenFragment.setArguments(bundle);
			break;

		case 1:
			NotificationHomeWorkScreen homeworkscreenFragment = new NotificationHomeWorkScreen();
			bundle = new Bundle();
			bundle.putString("USER_ID", userId);
			homeworkscreenFragment.setArguments(bundle);
			fragment = homeworkscreenFragment;
			break;

		case 2:
			NotificationStudentMsgScreen studentmsgscreenFragment = new NotificationStudentMsgScreen();
			bundle = new Bundle();
			bundle.putString("USER_ID", userId);
			studentmsgscreenFragment.setArguments(bundle);
			fragment = studentmsgscreenFragment;
			break;

		}
		return fragment;
	}

	@Override
	public int getCount() {
		// Must agree with the cases in getItem, which handle positions 0, 1 and 2.
		return PAGE_COUNT;
	}

}
