/*
 * Puts a pager of help images on screen, choosing the app help set or the login help set from the
 * HELP argument.
 */
package com.eldator.topschool.menu;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eldator.constants.Constants;
import com.eldator.topschool.R;
import com.eldator.utility.Utility;

/**
 * Help tutorial in Main's content frame: the pages of Utility.getDefaultHelpImages() when the
 * HELP argument is APP_HELP_VALUE, else the login help pages.
 */
public class HelpTutorial extends Fragment {

	ViewPager helpPager;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated against the container but not attached, which the fragment manager does itself.
		View view = inflater.inflate(R.layout.app_help_layout, container, false);
		helpPager = (ViewPager) view.findViewById(R.id.help_pager);

		// help stays null when no arguments were passed; comparing from the constant's side then
		// yields false, so the login pages show.
		String help = null;
		if (getArguments() != null) {
			help = getArguments().getString("HELP");
		}
		helpPager.setAdapter(new AppHelp.HelpImagePagerAdapter(getActivity(),
				Constants.APP_HELP_VALUE.equals(help) ? Utility.getDefaultHelpImages() : Utility.getDefaultLoginHelpImages()));
		getActivity().setTitle("Help");
		return view;
	}
}
