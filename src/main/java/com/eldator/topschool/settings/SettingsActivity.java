package com.eldator.topschool.settings;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;

import com.eldator.topschool.R;

/**
 * The drawer's Settings for the user passed as "USER_ID": SettingsMainScreen in
 * R.id.settings_container, where the chosen settings screen replaces it. Back from a settings
 * screen shows the list again; back from the list closes this screen.
 */
public class SettingsActivity extends AppCompatActivity {

	String userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_container_layout);
		setTitle("Settings");
		Intent i = getIntent();
		if (i != null) {
			userId = i.getStringExtra("USER_ID");
		}
		if (savedInstanceState == null) {
			loadSettingsMenu(this, userId);
		}
	}

	/** Shows the settings list for the user in the activity's settings_container. */
	static void loadSettingsMenu(FragmentActivity activity, String userId) {
		Fragment fragment = new SettingsMainScreen();
		Bundle bundle = new Bundle();
		bundle.putString("USER_ID", userId);
		fragment.setArguments(bundle);
		activity.getSupportFragmentManager().beginTransaction().replace(R.id.settings_container, fragment).commit();
	}

	@Override
	public void onBackPressed() {
		if (getSupportFragmentManager().findFragmentById(R.id.settings_container) instanceof SettingsMainScreen) {
			super.onBackPressed();
		} else {
			loadSettingsMenu(this, userId);
		}
	}
}
