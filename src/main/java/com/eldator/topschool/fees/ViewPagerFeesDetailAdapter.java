package com.eldator.topschool.fees;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.eldator.topschool.menu.FeesDetailScreen;

/**
 * Two pages for one user and academic year: the fee packages (FeesDetailScreen) and the paid fees
 * (PaidFeesDetailScreen), each given USERID and ACADID. A state adapter, so a new adapter for
 * another year builds new pages instead of reattaching the old year's.
 */
public class ViewPagerFeesDetailAdapter extends FragmentStatePagerAdapter {

	String userId;
	String acadId;
	String[] pageTitles = { "Fees Details", "Paid Fees" };

	public ViewPagerFeesDetailAdapter(FragmentManager fm, String userId, String acadId) {
		super(fm);
		this.userId = userId;
		this.acadId = acadId;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment;
		if (position == 0) {
			fragment = new FeesDetailScreen();
		} else {
			fragment = new PaidFeesDetailScreen();
		}
		Bundle bundle = new Bundle();
		bundle.putString("USERID", userId);
		bundle.putString("ACADID", acadId);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public int getCount() {
		return pageTitles.length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return pageTitles[position];
	}
}
