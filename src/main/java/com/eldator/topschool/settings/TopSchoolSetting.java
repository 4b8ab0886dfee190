package com.eldator.topschool.settings;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eldator.topschool.R;

/**
 * The dashboard's Settings tile inside Main: SettingsMainScreen, given this screen's "USER_ID",
 * in R.id.settings_container. SettingsMainScreen swaps its screens through the activity's
 * fragment manager, so the list is added through that manager as well, and removed with this
 * screen.
 */
public class TopSchoolSetting extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.settings_container_layout, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (savedInstanceState == null) {
			SettingsActivity.loadSettingsMenu(getActivity(), getArguments() == null ? null : getArguments().getString("USER_ID"));
		}
	}

	@Override
	public void onDestroyView() {
		FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
		Fragment fragment = fragmentManager.findFragmentById(R.id.settings_container);
		// When the activity itself goes (finish, rotation), its fragments go, and come back, with it.
		if (fragment != null && !fragmentManager.isDestroyed()) {
			fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
		}
		super.onDestroyView();
	}
}
