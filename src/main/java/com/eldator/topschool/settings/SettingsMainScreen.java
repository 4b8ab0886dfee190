/*
 * Lists the settings menu supplied by Utility.getSettingsMenu through SettingsListAdaptor. A tap
 * replaces the content of settings_container with the matching settings screen and passes on the
 * same USER_ID argument.
 */
package com.eldator.topschool.settings;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.eldator.topschool.R;
import com.eldator.topschool.notification.NotificationSettingsClass;
import com.eldator.utility.Utility;

import java.util.ArrayList;

public class SettingsMainScreen extends Fragment {

    ArrayList<String> settingsMenuList;
    ListView settings_items;
    SettingsListAdaptor settingAdaptor;
    String userId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.settings_main_screen_lauout, null);

        settings_items = (ListView) view.findViewById(R.id.settings_list);
        settingsMenuList = new ArrayList<String>();
        // A USER_ID argument is required here; it is forwarded unchanged to whichever child screen
        // is opened.
        userId = getArguments().getString("USER_ID");
        settingsMenuList = Utility.getSettingsMenu(getActivity());
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity().getApplicationContext(),
                android.R.layout.simple_list_item_1, android.R.id.text1, settingsMenuList);
        settingAdaptor = new SettingsListAdaptor(settingsMenuList, getActivity().getApplicationContext());
        settings_items.setAdapter(settingAdaptor);
        settings_items.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Fragment fg = null;
                // The screen is chosen by position, not by label, so the menu order must be
                // notifications, holiday reminder, then ads. A tap at position 3 or later leaves
                // fg null and does nothing.
                if (i == 0) {
                    fg = new NotificationSettingsClass();
                    Bundle bundle = new Bundle();
                    bundle.putString("USER_ID", userId);
                    fg.setArguments(bundle);
                } else if (i == 1) {
                    fg = new HolidayReminderSettings();
                    Bundle bundle = new Bundle();
                    bundle.putString("USER_ID", userId);
                    fg.setArguments(bundle);
                    // Only the holiday reminder branch also shows a short toast.
                    Toast.makeText(getActivity().getApplicationContext(), "Reminder Holiday", Toast.LENGTH_SHORT).show();
                } else if(i == 2){
                    fg = new AdsSettingScreen();
                    Bundle bundle = new Bundle();
                    bundle.putString("USER_ID", userId);
                    fg.setArguments(bundle);
                }
                if (fg != null) {
                    FragmentManager fm = getActivity().getSupportFragmentManager();
                    // The top back-stack entry is popped before the replace. The new transaction
                    // is never added to the back stack, so back does not undo it.
                    fm.popBackStack();
                    fm.beginTransaction()
                            .replace(R.id.settings_container, fg)
                            .commit();
                }
            }
        });
        return view;
    }
}
