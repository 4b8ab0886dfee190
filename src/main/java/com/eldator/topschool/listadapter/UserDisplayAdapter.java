/*
 * Draws one row per record in the list it was given, kept by reference. Each getView call looks up
 * the row's school through the adapter's own ConfigHelper, so the school text is read from storage
 * every time a row is drawn rather than cached.
 */
package com.eldator.topschool.listadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldator.constants.Constants;
import com.eldator.topschool.R;
import com.eldator.topschool.configuration.ConfigBean;
import com.eldator.topschool.configuration.ConfigHelper;

import java.util.ArrayList;

/**
 * Saved accounts on the login screen: one row per USER_CREDINTIALS record, showing the user name
 * (the record's property) and the school stored under "<userName>_" + SCHOOL_AND_USERNAME.
 * getItem returns the ConfigBean itself.
 */
public class UserDisplayAdapter extends BaseAdapter {

	Context mContext;
	ArrayList<ConfigBean> userList;
	/**
	 * Created once in the constructor and reused for every row's lookup.
	 */
	ConfigHelper configHelper;

	public UserDisplayAdapter(Context mContext, ArrayList<ConfigBean> userList) {
		this.mContext = mContext;
		this.userList = userList;
		configHelper = new ConfigHelper(mContext);
	}

	@Override
	public int getCount() {
		return userList.size();
	}

	@Override
	public Object getItem(int position) {
		return userList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change when the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.user_display_list_item, parent, false);
		}
		TextView userName = (TextView) convertView.findViewById(R.id.user_display_name);
		TextView schoolName = (TextView) convertView.findViewById(R.id.user_display_school);

		String name = userList.get(position).getProperty();
		userName.setText(name);
		// Key example: a row whose property is "jdoe" reads the record "jdoe_" +
		// SCHOOL_AND_USERNAME and shows its value.
		schoolName.setText(configHelper.fetchRecordsByProprtyType(name + "_" + Constants.SCHOOL_AND_USERNAME).getValue());
		return convertView;
	}
}
