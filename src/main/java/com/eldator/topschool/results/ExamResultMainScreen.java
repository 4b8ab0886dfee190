/*
 * Hosts the Scholastic and Co-Scholastic report pages in a ViewPager linked to a TabLayout and
 * titles the action bar "Report Card". The host activity must be Main, because of the cast used to
 * reach the action bar. The user id is read from the "USERID" argument and handed to
 * ViewPagerResultAdapter, which creates the pages.
 */
package com.eldator.topschool.results;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eldator.topschool.Main;
import com.eldator.topschool.R;

/**
 * Fragment class to display the exam results i.e scholastic and co-scholastic
 */
public class ExamResultMainScreen extends Fragment {
	ViewPager viewpager;
	ViewPagerResultAdapter viewPagerResultAdapter;
	String userId;
	TabLayout tablayout;

	String[] tabs = { "Scholastic", "Co-Scholastic" };

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.notification_main_screen_layout,
				null);
		viewpager = (ViewPager) view.findViewById(R.id.pager_notificatiuons);
		tablayout = (TabLayout) view.findViewById(R.id.sliding_tabs);
		((Main) getActivity()).getSupportActionBar().setTitle("Report Card");

		try {

			// If there are no arguments, the NullPointerException is caught, and userId stays null
			// and is still passed to the adapter.
			userId = getArguments().getString("USERID");
		} catch (Exception e) {
			e.printStackTrace();
		}
		viewPagerResultAdapter = new ViewPagerResultAdapter(
				getChildFragmentManager(), userId);
		viewpager.setAdapter(viewPagerResultAdapter);
		// setupWithViewPager builds the tabs from the adapter, so their text is set afterwards.
		// tabs holds two entries, so a third tab would make the loop throw
		// ArrayIndexOutOfBoundsException.
		tablayout.setupWithViewPager(viewpager);

		for (int i = 0; i < tablayout.getTabCount(); i++) {
			tablayout.getTabAt(i).setText(tabs[i]);
		}

		return view;

	}
}
