/*
 * Reads the user's holiday records through ConfigHelper, sorts them by the date parsed from each
 * property, and gives the sorted list to an inner adapter. The adapter decides whether a row shows
 * a month heading by comparing its heading with the previous row's, which only groups months
 * correctly because the sort runs first. Both the sort and the headings use userId, so it must be
 * set before either runs. When no record exists only a toast is shown and the list gets no
 * adapter.
 */
package com.eldator.topschool.holiday;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.eldator.constants.Constants;
import com.eldator.topschool.R;
import com.eldator.topschool.configuration.ConfigBean;
import com.eldator.topschool.configuration.ConfigHelper;
import com.eldator.utility.Utility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

/**
 * The school's holidays stored with the student details under <uid>_HOLIDAY_DETAILS (property
 * <uid>_d-MMM-yyyy, value the occasion), in date order, with a heading at the first holiday of
 * each month.
 */
public class HolidayClass extends Fragment {

	ListView holidayList;
	String userId;
	ArrayList<ConfigBean> holidayDetailsList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.holiday_screen_layout, null);
		holidayList = (ListView) view.findViewById(R.id.holiday_list);

		// Needs arguments carrying USER_ID; getArguments() is null when none were set, and this
		// line would then throw.
		userId = getArguments().getString("USER_ID");
		ConfigHelper configHelper = new ConfigHelper(getActivity());
		holidayDetailsList = configHelper.fetchAllRecordsFromPropertType(userId + "_" + Constants.HOLIDAY_DETAILS);
		if (holidayDetailsList.size() != 0) {
			Collections.sort(holidayDetailsList, new Comparator<ConfigBean>() {
				@Override
				public int compare(ConfigBean first, ConfigBean second) {
					// Example: "<uid>_15-Jan-2024" sorts before "<uid>_5-Aug-2024" because the
					// parsed dates are compared, not the text.
					return getHolidayDate(first).compareTo(getHolidayDate(second));
				}
			});
			holidayList.setAdapter(new HolidayListAdapter(getActivity(), holidayDetailsList));
		} else {
			Toast.makeText(getActivity(), "No Holidays", Toast.LENGTH_SHORT).show();
		}
		return view;
	}

	// The property is <uid>_d-MMM-yyyy.
	Date getHolidayDate(ConfigBean holiday) {
		try {
			// replace removes every "<uid>_" in the property before parsing; a new formatter is
			// made on each call.
			return new SimpleDateFormat("d-MMM-yyyy").parse(holiday.getProperty().replace(userId + "_", ""));
		} catch (Exception e) {
			// Any failure, such as a null property or text that does not match d-MMM-yyyy, gives
			// the epoch date, so such holidays sort ahead of all others.
			return new Date(0);
		}
	}

	// Month heading of a holiday, e.g. "August 2024".
	String getMonthHeading(ConfigBean holiday) {
		// The year comes from the parsed date, so "<uid>_5-Aug-2024" gives "2024"; the month part
		// comes from Utility.returnsMonthName on the raw property.
		return Utility.returnsMonthName(userId, holiday.getProperty()) + " "
				+ new SimpleDateFormat("yyyy").format(getHolidayDate(holiday));
	}

	/** Holiday rows; the first holiday of a month shows the month above it. */
	private class HolidayListAdapter extends BaseAdapter {
		Context mContext;
		ArrayList<ConfigBean> holidays;

		HolidayListAdapter(Context mContext, ArrayList<ConfigBean> holidays) {
			this.mContext = mContext;
			this.holidays = holidays;
		}

		@Override
		public int getCount() {
			return holidays.size();
		}

		@Override
		public Object getItem(int position) {
			return holidays.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.holiday_list_row, null);
			}
			ConfigBean holiday = holidays.get(position);
			TextView monthText = (TextView) convertView.findViewById(R.id.holiday_month_text);
			String month = getMonthHeading(holiday);
			// Example: sorted rows 3-Aug, 15-Aug, 2-Sep show a heading on rows 0 and 2 only.
			if (position == 0 || !month.equals(getMonthHeading(holidays.get(position - 1)))) {
				monthText.setText(month);
				monthText.setVisibility(View.VISIBLE);
			} else {
				// Set explicitly because a recycled row may still have its heading visible from an
				// earlier position.
				monthText.setVisibility(View.GONE);
			}
			((TextView) convertView.findViewById(R.id.holiday_date_text)).setText(holiday.getProperty().replace(userId + "_", ""));
			((TextView) convertView.findViewById(R.id.holiday_occasion_text)).setText(holiday.getValue());
			return convertView;
		}
	}
}
