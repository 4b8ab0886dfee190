/*
 * Turns a day's TimetableBean list into list rows of time, subject and teacher text. Rows are
 * recycled through a ViewHolder kept in each view's tag. Each bean's raw time and subject strings
 * are split for display.
 */
package com.eldator.topschool.timetable;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldator.topschool.R;

import java.util.ArrayList;

public class TimetableListAdapter extends BaseAdapter {

	Context mContext;
	ArrayList<TimetableBean> dayTimeTableBean;

	public TimetableListAdapter(Context context, ArrayList<TimetableBean> list) {
		mContext = context;
		dayTimeTableBean = list;
	}

	@Override
	public int getCount() {
		// The list must not be null, since its size is read directly.
		return dayTimeTableBean.size();
	}

	@Override
	public Object getItem(int item) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// A new row is inflated only when no recycled view is offered; its three text views are
		// found once and kept in the tag.
		if (convertView == null) {
			LayoutInflater mInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = mInflater.inflate(R.layout.timetable_list_item, null);
			holder = new ViewHolder();
			holder.timeText = (TextView) convertView
					.findViewById(R.id.timetabel_time_value);
			holder.subjecText = (TextView) convertView
					.findViewById(R.id.timetabel_subject_value);
			holder.teacherText = (TextView) convertView
					.findViewById(R.id.timetabel_subject_teacher_value);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();

		}

		// Split "start-end" into two lines joined by "To"
		String timeString = dayTimeTableBean.get(position).getTimeValue();
		String timeStringOne = "";
		String timeStringTwo = "";
		int dashIndex = timeString.indexOf("-");

		if (dashIndex != -1) {

			// The second part starts at the dash itself, which is turned into a space, so
			// "9:00-9:45" shows as "9:00", a line "  To", then " 9:45".
			timeStringOne = timeString.substring(0, dashIndex);
			timeStringTwo = timeString.substring(dashIndex, timeString.length());
			timeStringTwo = timeStringTwo.replace("-", " ");
			timeString = timeStringOne + "\n  To\n" + timeStringTwo;

			holder.timeText.setText(timeString);

		} else {

			// Without a dash the raw value is shown unchanged.
			holder.timeText.setText(dayTimeTableBean.get(position)
					.getTimeValue());
		}

		// Subject value is "subject(teacher)"; the part in brackets is the teacher
		String subjectString = dayTimeTableBean.get(position).getSubjectValu();
		String subjectStringOne = "";
		String subjectStringTwo = "";

		int bracketIndex = subjectString.indexOf("(");
		if (bracketIndex != -1) {

			// For "Maths(T-1)" the subject shows "Maths" and the teacher " T 1 ", since brackets
			// and dashes in that part become spaces.
			subjectStringOne = subjectString.substring(0, bracketIndex);
			subjectStringTwo = subjectString.substring(bracketIndex, subjectString.length());
			subjectStringTwo = subjectStringTwo.replace('-', ' ')
					.replace("(", " ").replace(")", " ");
			holder.subjecText.setText(subjectStringOne);
			holder.teacherText.setText(subjectStringTwo);

		} else {

			// Without a bracket, there is no teacher to show.
			holder.subjecText.setText(subjectString);
			holder.teacherText.setText("");
		}

		return convertView;

	}

	private class ViewHolder {

		TextView timeText, subjecText, teacherText;

	}

}
