package com.eldator.topschool.results;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldator.topschool.R;

import java.util.ArrayList;

/**
 * Spinner rows for the exam list of the report card tabs. Each row shows the exam name in
 * spiner_listitem_textview, which the tabs look up in the selected view.
 */
public class ResultSpinnerAdapter extends BaseAdapter {

	Context mContext;
	ArrayList<ExamNameBean> examList;

	public ResultSpinnerAdapter(Context context, ArrayList<ExamNameBean> examList) {
		this.mContext = context;
		this.examList = examList;
	}

	@Override
	public int getCount() {
		return examList.size();
	}

	@Override
	public Object getItem(int position) {
		return examList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.result_spinner_item, null);
		}
		TextView examName = (TextView) convertView
				.findViewById(R.id.spiner_listitem_textview);
		examName.setText(examList.get(position).getExamName());
		return convertView;
	}

}
