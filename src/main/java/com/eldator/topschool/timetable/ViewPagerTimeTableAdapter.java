package com.eldator.topschool.timetable;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Pager for the six school days, Monday to Saturday. Page p gets a DayTimeTable with DAY_KEY
 * "p+1", so page 0 is day "1" (Monday), matching Utility.getCalenderDayOfWeek.
 */
public class ViewPagerTimeTableAdapter extends FragmentPagerAdapter {

	final int PAGE_COUNT = 6;
	String userId;

	private String dayNames[] = new String[] { "Monday", "Tuesday",
			"Wednesday", "Thursday", "Friday", "Saturday" };

	public ViewPagerTimeTableAdapter(FragmentManager fm, String UserId) {
		super(fm);
		userId = UserId;
	}

	@Override
	public Fragment getItem(int position) {
		DayTimeTable dayFragment = new DayTimeTable();
		Bundle bundle = new Bundle();
		bundle.putString("DAY_KEY", String.valueOf(position + 1));
		bundle.putString("USER_ID", userId);
		dayFragment.setArguments(bundle);
		return dayFragment;
	}

	@Override
	public int getCount() {
		return PAGE_COUNT;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return dayNames[position];
	}

}
