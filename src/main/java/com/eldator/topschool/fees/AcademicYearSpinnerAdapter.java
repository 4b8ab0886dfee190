package com.eldator.topschool.fees;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldator.topschool.R;
import com.eldator.topschool.configuration.ConfigBean;

import java.util.ArrayList;

/**
 * Academic years for the action-bar spinner of the fees screen. Item 0 is the "Select Year"
 * placeholder (no property); the others are records with property "<uid>_<acadId>" and value
 * "<uid>_<year name>", shown without the "<uid>_" part.
 */
public class AcademicYearSpinnerAdapter extends BaseAdapter {

	Context mContext;
	ArrayList<ConfigBean> academicYearList;

	public AcademicYearSpinnerAdapter(Context mContext, ArrayList<ConfigBean> academicYearList) {
		this.mContext = mContext;
		this.academicYearList = academicYearList;
	}

	@Override
	public int getCount() {
		return academicYearList.size();
	}

	@Override
	public Object getItem(int position) {
		return academicYearList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Position of the year whose id (the text after the first "_" of the property) is acadId;
	 * 0, the placeholder, when none matches.
	 */
	public int getPositionOfAcadId(String acadId) {
		for (int i = 0; i < academicYearList.size(); i++) {
			String property = academicYearList.get(i).getProperty();
			if (property != null && property.substring(property.indexOf("_") + 1).equals(acadId)) {
				return i;
			}
		}
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The selected year sits on the blue action bar.
		return getYearView(position, convertView, parent, Color.WHITE, Color.TRANSPARENT);
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return getYearView(position, convertView, parent, Color.BLACK, Color.WHITE);
	}

	private View getYearView(int position, View convertView, ViewGroup parent, int textColor, int background) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.academic_year_spinner_item, parent, false);
		}
		TextView yearText = (TextView) convertView.findViewById(R.id.academic_year_text);
		String value = academicYearList.get(position).getValue();
		yearText.setText(value.substring(value.indexOf("_") + 1));
		yearText.setTextColor(textColor);
		convertView.setBackgroundColor(background);
		return convertView;
	}
}
