/*
 * Builds the table once, in onCreateView, from config rows alone, with no server call. Rows come
 * back in write order and are sorted by date, then each gets a row view. A month row goes before a
 * record whenever its month name differs from the previous record's, so the sort must come first
 * or months would repeat.
 */
package com.eldator.topschool.attendence;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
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

/**
 * Table of the absences stored for the USERID argument (config type "<uid>_ABSENT_RECORDS",
 * property = date "dd-MM-yyyy", value = reason), in date order, under a row for each month.
 */
public class AttendaceTableViewClass extends Fragment {

	String userId;
	TableLayout absentTable;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.attendance_table_layout, null);
		absentTable = (TableLayout) view.findViewById(R.id.absent_table);

		Bundle bundle = getArguments();
		if (bundle != null) {
			// Read under "USERID", unlike the "USER_ID" key of the attendance form.
			userId = bundle.getString("USERID");
		}

		ConfigHelper configHelper = new ConfigHelper(getActivity());
		ArrayList<ConfigBean> absentList = configHelper.fetchAllRecordsFromPropertType(userId + "_" + Constants.ABSENT_RECORDS);
		sortByAbsentDate(absentList);

		// Starts null, so the first record always opens with a month row.
		String lastMonth = null;
		for (int i = 0; i < absentList.size(); i++) {
			// "15-03-2024" is shown as "15-Mar-2024" under "March"
			String absentDate = Utility.returnFormatedDate(absentList.get(i).getProperty());
			String monthName = Utility.returnsAbsentMonthName(absentDate);
			if (!monthName.equals(lastMonth)) {
				// Inflating with the table as parent but not attached gives the row the table's
				// layout params; addView then attaches it.
				View monthRow = inflater.inflate(R.layout.attendance_table_month_row, absentTable, false);
				((TextView) monthRow.findViewById(R.id.absent_month_text)).setText(monthName);
				absentTable.addView(monthRow);
				lastMonth = monthName;
			}
			View absentRow = inflater.inflate(R.layout.attendance_table_row, absentTable, false);
			((TextView) absentRow.findViewById(R.id.absent_date_text)).setText(absentDate);
			((TextView) absentRow.findViewById(R.id.absent_reason_text)).setText(absentList.get(i).getValue());
			absentTable.addView(absentRow);
		}
		// With no records the table stays empty and only the toast shows.
		if (absentList.size() == 0) {
			Toast.makeText(getActivity(), "No absent records to display", Toast.LENGTH_SHORT).show();
		}
		return view;
	}

	/**
	 * Sorts the absence records by their "dd-MM-yyyy" date; a date that does not parse sorts first.
	 */
	private static void sortByAbsentDate(ArrayList<ConfigBean> absentList) {
		// The formatter is local to the call, so no other thread shares it (SimpleDateFormat is
		// not thread-safe), and one instance serves every comparison of the sort.
		final SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
		Collections.sort(absentList, new Comparator<ConfigBean>() {
			@Override
			public int compare(ConfigBean lhs, ConfigBean rhs) {
				// Long.compareTo is used rather than subtraction, so a difference beyond int range
				// cannot wrap. Collections.sort is stable, so records of the same date keep their
				// write order.
				return Long.valueOf(dateMillis(lhs)).compareTo(Long.valueOf(dateMillis(rhs)));
			}

			private long dateMillis(ConfigBean bean) {
				try {
					return dateFormat.parse(bean.getProperty()).getTime();
				} catch (Exception e) {
					return 0;
				}
			}
		});
	}
}
