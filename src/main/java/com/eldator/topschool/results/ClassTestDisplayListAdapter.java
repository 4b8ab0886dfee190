/*
 * Binds class test results to list rows that show the subject, obtained marks, total marks and the
 * date taken from the end of the test name. It follows the view-holder pattern: a row is inflated
 * and its TextViews looked up only once, stored in the row's tag, and recycled rows are simply
 * filled again. The list passed to the constructor is kept as given, not copied.
 */
package com.eldator.topschool.results;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldator.topschool.R;

import java.util.ArrayList;

public class ClassTestDisplayListAdapter extends BaseAdapter {

	Context mContext;
	ArrayList<ClassTestBean> classTestResultList;

	public ClassTestDisplayListAdapter(Context context,
			ArrayList<ClassTestBean> classTestResultList) {
		this.mContext = context;
		this.classTestResultList = classTestResultList;

	}

	@Override
	public int getCount() {
		// The caller's list is stored as is, so later changes to it appear here after
		// notifyDataSetChanged.
		return classTestResultList.size();
	}

	@Override
	public Object getItem(int position) {
		return classTestResultList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;

		if (convertView == null) {
			LayoutInflater layoutInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = layoutInflater.inflate(
					R.layout.class_test_result_display_adapter_layout, null);
			viewHolder = new ViewHolder();
			viewHolder.subjectText = (TextView) convertView
					.findViewById(R.id.subjects);
			viewHolder.obtainedMarks = (TextView) convertView
					.findViewById(R.id.obtained_marks);
			viewHolder.totalMarks = (TextView) convertView
					.findViewById(R.id.total_marks);
			viewHolder.testDate = (TextView) convertView
					.findViewById(R.id.test_date);

			
			// With the holder in the tag, a recycled row skips findViewById when it is bound
			// again.
			convertView.setTag(viewHolder);

		} else {

			viewHolder = (ViewHolder) convertView.getTag();

		}

		// The test name carries the test date as its last 10 characters
		String examNameNDate = classTestResultList.get(position).getTestName();
		// Names need at least 10 characters; a shorter name makes substring throw. For a
		// 25-character name, the date is characters 15 to 24 and the rest is characters 0 to 14.
		String examDate = examNameNDate.substring(
				(examNameNDate.length() - 10), examNameNDate.length());

		String examName = examNameNDate.substring(0,
				(examNameNDate.length() - 10));
		viewHolder.testDate.setText(examDate);

		viewHolder.subjectText.setText(classTestResultList.get(position)
				.getSubject());
		viewHolder.obtainedMarks.setText(classTestResultList.get(position)
				.getObtainedMarks());
		
		// "AA" (absent) is highlighted in red
		if(viewHolder.obtainedMarks.getText().equals("AA")){
			// The else branch sets the colour back to black, because a recycled row may still be
			// red from an absent entry shown earlier.
			viewHolder.obtainedMarks.setTextColor(Color.RED);
		}else{
			viewHolder.obtainedMarks.setTextColor(Color.BLACK);
		}
		
		viewHolder.totalMarks.setText(classTestResultList.get(position)
				.getTotalMarks());

		return convertView;
	}

	/**
	 * Holds the row's TextViews so that binding can skip findViewById.
	 */
	public class ViewHolder {
		TextView testName, subjectText, obtainedMarks, totalMarks, testDate;
	}

}
