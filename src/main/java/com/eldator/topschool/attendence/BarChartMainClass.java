/*
 * Builds a stacked bar chart from the attendance list kept in the application context. Each list
 * item becomes one bar whose two segments are the present and absent counts, labelled with that
 * item's month. All setup happens in onCreateView, where the seek bars are given fixed positions,
 * and value selection only logs.
 */
package com.eldator.topschool.attendence;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.LargeValueFormatter;
import com.github.mikephil.charting.utils.YLabels;
import com.eldator.constants.Constants;
import com.eldator.topschool.R;
import com.eldator.topschool.context.TopSchoolAppContext;
import com.eldator.topschool.menu.MyMarkerView;

import java.util.ArrayList;

public class BarChartMainClass extends Fragment implements
		OnChartValueSelectedListener {

	private BarChart mChart;
	String userId;
	private SeekBar mSeekBarX, mSeekBarY;
	private TextView tvX, tvY;

	private ArrayList<AttendenceBean> attendenceDetails;
	private Bundle userIdBundle;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		super.onCreateView(inflater, container, savedInstanceState);
		View v = inflater.inflate(
				R.layout.attendence_new_bar_graph_layout, null);

		tvX = (TextView) v.findViewById(R.id.seek_bar_text);
		tvY = (TextView) v.findViewById(R.id.seek_bar__text_two);
		mChart = (BarChart) v.findViewById(R.id.bar_chart1);

		mSeekBarX = (SeekBar) v.findViewById(R.id.seek_bar_one);
		mSeekBarY = (SeekBar) v.findViewById(R.id.seek_bar_two);
		
		// userId stays null when the fragment has no arguments; the value is read under the key
		// USEID.
		userIdBundle=getArguments();
		if(userIdBundle != null)
		{
			userId=userIdBundle.getString("USEID");
		}
		attendenceDetails=((TopSchoolAppContext)getActivity().getApplicationContext()).getAttendenceDetails();
		// With a null list the chart is left unconfigured and empty; an empty list gives a styled
		// chart with no bars.
		if(attendenceDetails != null)
		{
			mChart.setDescription("");
			mChart.setBackgroundColor(Color.WHITE);
			mChart.setDrawYValues(false);
			mChart.setPinchZoom(false);
			mChart.setValueFormatter(new LargeValueFormatter());

			mChart.setDrawBarShadow(false);
			mChart.setDrawHorizontalGrid(false);

			MyMarkerView mv = new MyMarkerView(getActivity(),
					R.layout.custome_view);
			// The offsets shift the marker left by half its measured width and up by its full
			// height, centring it above the touched point.
			mv.setOffsets(-mv.getMeasuredWidth() / 2, -mv.getMeasuredHeight());
			mChart.setMarkerView(mv);

			// These progress values only position the seek bars; the data drawn does not depend on
			// them.
			mSeekBarX.setProgress(3);
			mSeekBarY.setProgress(100);

			mChart.getXLabels().setCenterXLabelText(true);
			YLabels yl = mChart.getYLabels();
			yl.setFormatter(new LargeValueFormatter());
			// xVals holds the month labels
			ArrayList<String> xVals = new ArrayList<String>();
			// Labels and entries share index i, so bar i sits under the month of list item i.
			for (int j = 0; j < attendenceDetails.size(); j++) {

				xVals.add(attendenceDetails.get(j).getMonthOfAttendence());
			}
			// yvals holds the stacked present/absent counts
			ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
			for (int i = 0; i < attendenceDetails.size(); i++) {
				float presentCount = attendenceDetails.get(i).getP_valueinPresent();
				float absentCount = attendenceDetails.get(i).getA_valueinAbsent();
				// Example: an item with 18 present and 2 absent becomes one bar of height 20 at x
				// index i, split into segments 18 and 2.
				yVals1.add(new BarEntry(new float[] { presentCount, absentCount }, i));
				
			}
			// data set with its legend label
			BarDataSet set1 = new BarDataSet(yVals1, "School Attendence 2014");
			// Colours and stack labels apply per segment in stack order, first Present and then
			// Absent.
			set1.setColors(Constants.BAR_COLORS);
			set1.setStackLabels(new String[] { "Present", "Absent"
		
			});
			ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
			dataSets.add(set1);
			BarData data = new BarData(xVals, dataSets);
			mChart.setData(data);
			mChart.invalidate();
		}
		

		return v;
	}

	@Override
	public void onValueSelected(Entry e, int dataSetIndex) {
		Log.i("VAL SELECTED", "Value: " + e.getVal() + ", xIndex: "
				+ e.getXIndex() + ", DataSet index: " + dataSetIndex);

	}

	@Override
	public void onNothingSelected() {
	}

	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Redraws the chart with its current data; nothing here reads the seek bar values.
		mChart.invalidate();
	}

	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	public void onStopTrackingTouch(SeekBar seekBar) {

	}

}
