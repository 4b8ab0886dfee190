/*
 * Draws a two-slice pie of present and absent percentages, summed over every item in the
 * attendance list held in the application context. onCreateView styles the chart, registers this
 * fragment as the seek-bar and selection listener, and calls setData once. Each seek-bar move
 * recomputes the totals from the shared list and redraws. Selection callbacks only log.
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

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.interfaces.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.Legend;
import com.eldator.topschool.R;
import com.eldator.topschool.context.TopSchoolAppContext;

import java.util.ArrayList;

public class PieChartMainClass extends Fragment implements
		OnChartValueSelectedListener, SeekBar.OnSeekBarChangeListener {

	private PieChart mChart;
	private SeekBar mSeekBarX, mSeekBarY;
	private TextView tvX, tvY;
	private ArrayList<AttendenceBean> attendancedetails;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View v = inflater.inflate(
				R.layout.attendence_new_pie_chart, null);
		tvX = (TextView) v.findViewById(R.id.seek_bar_text);
		tvY = (TextView) v.findViewById(R.id.seek_bar__text_two);
		mChart = (PieChart) v.findViewById(R.id.pie_chart1);

		mSeekBarX = (SeekBar) v.findViewById(R.id.seek_bar_one);
		mSeekBarY = (SeekBar) v.findViewById(R.id.seek_bar_two);

		// Seek bar Y starts at 10, but the first draw uses setData(1, 100), and the text views
		// stay empty until a seek bar moves.
		mSeekBarY.setProgress(10);

		mSeekBarX.setOnSeekBarChangeListener(this);
		mSeekBarY.setOnSeekBarChangeListener(this);

		mChart.setHoleColor(Color.GRAY);
		mChart.setHoleRadius(40f);

		mChart.setDrawYValues(true);
		mChart.setDrawCenterText(true);
		mChart.setDrawHoleEnabled(true);
		mChart.setRotationAngle(0);
		mChart.setDrawXValues(true);
		mChart.setRotationEnabled(true);
		// Percent mode makes the labels show each slice's share of the pie total, which here is
		// the sum of the two computed percentages.
		mChart.setUsePercentValues(true);

		mChart.setOnChartValueSelectedListener(this);
		mChart.setCenterText("TopSchool\nApplication");
		// A count of 1 draws both slices (indices 0 and 1); the range argument is ignored by
		// setData.
		setData(1, 100);

		mChart.animateXY(1500, 1500);
		Legend l = mChart.getLegend();
		l.setPosition(Legend.LegendPosition.RIGHT_OF_CHART);
		l.setTextSize(10f);
		l.setXEntrySpace(10f);
		l.setYEntrySpace(10f);
		return v;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// tvX shows progress + 1 because that is the number of slices drawn for count = progress;
		// tvY shows the raw value, which setData ignores.
		tvX.setText("" + (mSeekBarX.getProgress() + 1));
		tvY.setText("" + (mSeekBarY.getProgress()));
		// setData reads sliceValues[0..count], so only progress 0 (Present alone) or 1 (both
		// slices) stays inside its two elements.
		setData(mSeekBarX.getProgress(), mSeekBarY.getProgress());
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onValueSelected(Entry e, int dataSetIndex) {
		// The chart may report a null entry; such calls return without logging.
		if (e == null)
			return;
		Log.i("VAL SELECTED", "Value: " + e.getVal() + ", xIndex: "
				+ e.getXIndex() + ", DataSet index: " + dataSetIndex);
	}

	@Override
	public void onNothingSelected() {
		Log.i("PieChart", "nothing selected");
	}

	/**
	 * @param count
	 *            index of the last slice to show
	 * @param range
	 *            maximum range, not used
	 */

	private void setData(int count, float range) {
		float presentDetails = 0;
		float absentDetails = 0;
		float totaldays = 0;

		ArrayList<Entry> yVals1 = new ArrayList<Entry>();
		// The shared list is read again on every call, so items stored after onCreateView appear
		// on the next seek-bar change.
		attendancedetails = ((TopSchoolAppContext) getActivity()
				.getApplicationContext()).getAttendenceDetails();
		
		if (attendancedetails != null) {
			for (int i = 0; i < attendancedetails.size(); i++) {
				presentDetails = presentDetails
						+ attendancedetails.get(i).getP_valueinPresent();
				absentDetails = absentDetails
						+ attendancedetails.get(i).getA_valueinAbsent();
				// Total days are stored as text and parsed per item; a non-numeric value makes
				// Float.parseFloat throw NumberFormatException.
				totaldays = totaldays
						+ Float.parseFloat(attendancedetails.get(i)
								.getTotalDays());
			}
		}
		// Example: totals of 180 present, 20 absent and 200 days give slices of 90 and 10. With a
		// null or empty list all sums stay 0, and float 0/0 gives NaN for both slices.
		float totalPresent = (presentDetails / totaldays) * 100;
		float tottalabsent = (absentDetails / totaldays) * 100;

		float[] sliceValues = new float[] { totalPresent, tottalabsent };
		String[] sliceLabels = new String[] { "Present", "Absent"};

		ArrayList<String> xVals = new ArrayList<String>();

		for (int i = 0; i < count + 1; i++) {
			// The x index i ties slice i to label i.
			yVals1.add(new Entry(sliceValues[i], i));
			xVals.add(sliceLabels[i % sliceLabels.length]);
		}

		PieDataSet dataSet = new PieDataSet(yVals1, "Attendence Sheet");
		dataSet.setSliceSpace(3f);

		// add a lot of colors

		ArrayList<Integer> colors = new ArrayList<Integer>();

		// Five colour templates plus holo blue are joined into one list; with two slices only the
		// first two colours are reached.
		for (int c : ColorTemplate.COLORFUL_COLORS)
			colors.add(c);

		for (int c : ColorTemplate.LIBERTY_COLORS)
			colors.add(c);

		for (int c : ColorTemplate.PASTEL_COLORS)
			colors.add(c);

		for (int c : ColorTemplate.VORDIPLOM_COLORS)
			colors.add(c);

		for (int c : ColorTemplate.JOYFUL_COLORS)
			colors.add(c);

		colors.add(ColorTemplate.getHoloBlue());

		dataSet.setColors(colors);

		PieData data = new PieData(xVals, dataSet);
		mChart.setData(data);
		// Passing null clears any highlighted slice, so a highlight from the previous data does
		// not carry over.
		mChart.highlightValues(null);
		mChart.invalidate();
	}

}
