package com.eldator.topschool.drawer;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * A plain list of names for a spinner or drop-down.
 */
public class SpinnerListAdapter extends ArrayAdapter<String> {

	public SpinnerListAdapter(Context context, List<String> names) {
		super(context, android.R.layout.simple_spinner_dropdown_item, names);
	}
}
