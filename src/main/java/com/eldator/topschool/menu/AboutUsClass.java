/*
 * Builds a fixed page when the view is created: the name from the app_name string resource, the
 * version from Main.getApplicationVersionName, and the host activity's title.
 */
package com.eldator.topschool.menu;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldator.topschool.Main;
import com.eldator.topschool.R;

/**
 * About us in Main's content frame: the app's name and version.
 */
public class AboutUsClass extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.about_us_layout, container, false);
		TextView appName = (TextView) view.findViewById(R.id.about_app_name);
		TextView appVersion = (TextView) view.findViewById(R.id.about_app_version);

		appName.setText(getString(R.string.app_name));
		appVersion.setText("Version " + Main.getApplicationVersionName(getActivity()));
		// Sets the title of the host activity, not of the fragment.
		getActivity().setTitle("About Us");
		return view;
	}
}
