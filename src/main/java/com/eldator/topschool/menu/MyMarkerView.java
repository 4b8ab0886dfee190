package com.eldator.topschool.menu;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.MarkerView;
import com.eldator.topschool.R;

/**
 * Marker shown on a chart at the selected value: the value in the text view of the given layout
 * (custome_view).
 */
public class MyMarkerView extends MarkerView {

	private TextView markerText;

	public MyMarkerView(Context context, int layoutResource) {
		super(context, layoutResource);
		markerText = (TextView) findViewById(R.id.marker_value_text);
	}

	@Override
	public void refreshContent(Entry e, int dataSetIndex) {
		markerText.setText("" + e.getVal());
	}
}
