/*
 * Binds each DrawerItem to a row inflated from the layout id given at construction, filling the
 * icon and title views, and reuses a recycled row when the list passes one.
 */
package com.eldator.topschool.drawer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldator.topschool.R;

import java.util.List;

/**
 * Rows of the navigation drawer: the item's icon and title in the given row layout.
 */
public class DrawerCustomAdapter extends ArrayAdapter<DrawerItem> {

	/**
	 * Kept because getView inflates this layout itself instead of using ArrayAdapter's default
	 * single-TextView binding.
	 */
	private int layoutResID;

	public DrawerCustomAdapter(Context context, int layoutResourceID, List<DrawerItem> listItems) {
		super(context, layoutResourceID, listItems);
		this.layoutResID = layoutResourceID;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			// Inflating against the parent with attachToRoot false gives the row the list's layout
			// params, and the list attaches the row itself.
			view = LayoutInflater.from(getContext()).inflate(layoutResID, parent, false);
		}
		DrawerItem drawerItem = getItem(position);
		((ImageView) view.findViewById(R.id.drawer_item_icon)).setImageResource(drawerItem.getImgResID());
		((TextView) view.findViewById(R.id.drawer_item_title)).setText(drawerItem.getItemName());
		return view;
	}
}
