package com.eldator.topschool.results;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Pager for the report card: page 0 is ScholasticScreen and page 1 CoScholasticScreen. Each tab
 * gets the user id under "USER_ID".
 */
public class ViewPagerResultAdapter extends FragmentPagerAdapter {

	final int PAGE_COUNT = 2;
	String userId;

	public ViewPagerResultAdapter(FragmentManager fm, String UserId) {
		super(fm);
		userId = UserId;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment;
		if (position == 0) {
			fragment = new ScholasticScreen();
		} else {
			fragment = new CoScholasticScreen();
		}
		Bundle bundle = new Bundle();
		bundle.putString("USER_ID", userId);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public int getCount() {
		return PAGE_COUNT;
	}

}
