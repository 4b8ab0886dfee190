/*
 * Shows one switch for ads, takes its state from the stored ads status, and writes the inverted
 * value back on every toggle.
 */
package com.eldator.topschool.settings;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.eldator.constants.Constants;
import com.eldator.topschool.R;
import com.eldator.topschool.configuration.ConfigBean;
import com.eldator.topschool.configuration.ConfigHelper;
import com.eldator.utility.Utility;

/**
 * The ads switch: config ADS_DISPLAY_STATUS is "false" while ads are shown and "true" while they
 * are hidden (LogInScreen and the screens with a banner read it).
 */
public class AdsSettingScreen extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.ads_setting_layout, null);
		final ConfigHelper configHelper = new ConfigHelper(getActivity());
		Switch adsSwitch = (Switch) view.findViewById(R.id.ads_display_switch);
		// The switch is checked only when the stored status is exactly "false"; null or any other
		// value leaves it off.
		adsSwitch.setChecked("false".equals(Utility.getAdsDisplayStatus(getActivity())));
		// The listener is attached after setChecked, so restoring the saved state does not write a
		// row.
		adsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
				ConfigBean configBean = new ConfigBean();
				configBean.setProperty(Constants.ADS_DISPLAY_STATUS);
				// A checked switch stores "false" and an unchecked one stores "true", the reverse
				// of the switch.
				configBean.setValue(String.valueOf(!isChecked));
				// Property and type are the same string, which makes this a flag row that can be
				// looked up by its type.
				configBean.setPropertyType(Constants.ADS_DISPLAY_STATUS);
				configHelper.addConfiguration(configBean);
			}
		});
		return view;
	}
}
