/*
 * Loads the user's events once in onCreateView into eventList, which the month grid, the chosen
 * day's list and the agenda all read. shownMonth always sits on day 1 of the displayed month. From
 * it, showMonth rebuilds monthDays and sets a fresh MonthGridAdapter, and showSelectedDay filters
 * eventList for selectedDay. Tapping a day changes selectedDay, refreshes the day list and redraws
 * the grid so the highlight moves. The menu items only switch visibility and reload nothing.
 */
package com.eldator.topschool.eventcalender;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.eldator.topschool.R;
import com.eldator.utility.Utility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * The school's calendars and events stored by getCalederEventDetails (USERID). The month view
 * marks the days that have events in their calendar's colour and lists the chosen day's events;
 * the agenda lists every event in date order. The menu items cal_month_view and cal_agenda_view
 * switch between them.
 */
public class EventCalenderMainScreen extends Fragment {

	String userId;
	ArrayList<EventBean> eventList;
	LinearLayout monthLayout;
	GridView monthGrid;
	ListView dayEventList, agendaList;
	TextView monthTitle, selectedDateText;
	Button previousMonth, nextMonth;
	/**
	 * Adding or subtracting a month to day 1 stays on day 1, so showMonth can start its weekday
	 * count and day loop from here.
	 */
	Calendar shownMonth;
	/**
	 * Starts as today and is not reset when the month changes, so the listed day can lie outside
	 * the shown month.
	 */
	String selectedDay;
	/**
	 * One entry per grid cell: null for the blank cells before the first weekday, otherwise the
	 * day in the same format as the event dates.
	 */
	ArrayList<String> monthDays;
	/**
	 * Used for every day key so that keys compare correctly as strings against the stored event
	 * dates.
	 */
	SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.event_calender_main_screen, null);
		setHasOptionsMenu(true);
		monthLayout = (LinearLayout) view.findViewById(R.id.cal_month_layout);
		monthGrid = (GridView) view.findViewById(R.id.cal_month_grid);
		dayEventList = (ListView) view.findViewById(R.id.cal_day_event_list);
		agendaList = (ListView) view.findViewById(R.id.cal_agenda_list);
		monthTitle = (TextView) view.findViewById(R.id.cal_month_title);
		selectedDateText = (TextView) view.findViewById(R.id.cal_selected_date);
		previousMonth = (Button) view.findViewById(R.id.cal_previous_month);
		nextMonth = (Button) view.findViewById(R.id.cal_next_month);

		// The fragment must be created with arguments that hold USERID.
		userId = getArguments().getString("USERID");
		eventList = new EventCalenderDBHelper(getActivity()).getUserCalenderEvents(userId);
		if (eventList.size() == 0) {
			Toast.makeText(getActivity(), "No Events", Toast.LENGTH_SHORT).show();
		}

		shownMonth = Calendar.getInstance();
		// Taken before moving to day 1, so selectedDay keeps today's date while shownMonth goes to
		// the start of the month.
		selectedDay = dayFormat.format(shownMonth.getTime());
		shownMonth.set(Calendar.DAY_OF_MONTH, 1);
		showMonth();
		showSelectedDay();
		agendaList.setAdapter(new EventListAdapter(getActivity(), eventList));

		previousMonth.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the grid is rebuilt; selectedDay and the day list stay as they were.
				shownMonth.add(Calendar.MONTH, -1);
				showMonth();
			}
		});
		nextMonth.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shownMonth.add(Calendar.MONTH, 1);
				showMonth();
			}
		});
		monthGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Blank leading cells hold null and ignore taps.
				if (monthDays.get(position) != null) {
					selectedDay = monthDays.get(position);
					// The grid is redrawn afterwards so the old cell loses its bold text and
					// highlight and the new one gains them.
					showSelectedDay();
					((BaseAdapter) monthGrid.getAdapter()).notifyDataSetChanged();
				}
			}
		});
		return view;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// Main hides both items; this screen shows them.
		menu.findItem(R.id.cal_month_view).setVisible(true);
		menu.findItem(R.id.cal_agenda_view).setVisible(true);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.cal_month_view) {
			monthLayout.setVisibility(View.VISIBLE);
			agendaList.setVisibility(View.GONE);
			return true;
		} else if (item.getItemId() == R.id.cal_agenda_view) {
			monthLayout.setVisibility(View.GONE);
			agendaList.setVisibility(View.VISIBLE);
			return true;
		}
		// Other items go to the default handling so the activity can still act on them.
		return super.onOptionsItemSelected(item);
	}

	// Fills the grid with the shown month: blank cells up to its first weekday, then its days.
	private void showMonth() {
		monthTitle.setText(new SimpleDateFormat("MMMM yyyy").format(shownMonth.getTime()));
		monthDays = new ArrayList<String>();
		Calendar day = (Calendar) shownMonth.clone();
		// Calendar.SUNDAY is 1, so a month whose first day is a Wednesday (DAY_OF_WEEK 4) gets
		// three null cells, and day 1 falls in the fourth column of a Sunday-first week.
		for (int i = Calendar.SUNDAY; i < day.get(Calendar.DAY_OF_WEEK); i++) {
			monthDays.add(null);
		}
		int month = day.get(Calendar.MONTH);
		// Stops when the add rolls into the next month, so 28 to 31 days are added without knowing
		// the month's length.
		while (day.get(Calendar.MONTH) == month) {
			monthDays.add(dayFormat.format(day.getTime()));
			day.add(Calendar.DAY_OF_MONTH, 1);
		}
		// A new adapter is set because monthDays was replaced, and the adapter reads that outer
		// field.
		monthGrid.setAdapter(new MonthGridAdapter(getActivity()));
	}

	private void showSelectedDay() {
		ArrayList<EventBean> dayEvents = EventCalenderDBHelper.getEventsOfDay(eventList, selectedDay);
		// The yyyy-MM-dd parts are rejoined in reverse order before
		// Utility.changeDefauktDateFormate formats them.
		String[] date = selectedDay.split("-");
		selectedDateText.setText("Events on " + Utility.changeDefauktDateFormate(date[2] + "-" + date[1] + "-" + date[0])
				+ (dayEvents.size() == 0 ? ": none" : ""));
		dayEventList.setAdapter(new EventListAdapter(getActivity(), dayEvents));
	}

	/**
	 * A null or unparsable stored colour gives the fixed default, so one bad calendar colour still
	 * lets the grid and lists draw.
	 */
	static int getCalenderColor(EventBean event) {
		try {
			return Color.parseColor(event.getCalenderColor());
		} catch (Exception e) {
			return Color.parseColor("#1565C0");
		}
	}

	/** Day cells of the shown month; a day with events takes the colour of its first event's calendar. */
	private class MonthGridAdapter extends BaseAdapter {
		Context mContext;

		MonthGridAdapter(Context mContext) {
			this.mContext = mContext;
		}

		@Override
		public int getCount() {
			return monthDays.size();
		}

		@Override
		public Object getItem(int position) {
			return monthDays.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.calender_day_cell, null);
			}
			TextView dayText = (TextView) convertView.findViewById(R.id.calender_day_text);
			String day = monthDays.get(position);
			// substring(8) is the day-of-month part, and parseInt drops its leading zero, so "05"
			// shows as 5.
			dayText.setText(day == null ? "" : String.valueOf(Integer.parseInt(day.substring(8))));
			// Blank cells get an empty list, so they stay uncoloured.
			ArrayList<EventBean> dayEvents = day == null ? new ArrayList<EventBean>() : EventCalenderDBHelper.getEventsOfDay(eventList, day);
			boolean selected = day != null && day.equals(selectedDay);
			// dayEvents keeps eventList's date order, so the cell takes the colour of the
			// earliest-starting event covering the day. An event colour replaces the selection
			// background, so a selected day with events is marked only by bold text.
			if (dayEvents.size() != 0) {
				dayText.setBackgroundColor(getCalenderColor(dayEvents.get(0)));
				dayText.setTextColor(Color.WHITE);
			} else {
				dayText.setBackgroundColor(selected ? Color.parseColor("#BBDEFB") : Color.TRANSPARENT);
				dayText.setTextColor(Color.BLACK);
			}
			dayText.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
			return convertView;
		}
	}

	/** Event rows: the calendar's colour, the title, the calendar and the days. */
	static class EventListAdapter extends BaseAdapter {
		Context mContext;
		ArrayList<EventBean> events;

		EventListAdapter(Context mContext, ArrayList<EventBean> events) {
			this.mContext = mContext;
			// Keeps the list it is given: the agenda gets the whole eventList, and the day list
			// gets a new filtered list on each selection.
			this.events = events;
		}

		@Override
		public int getCount() {
			return events.size();
		}

		@Override
		public Object getItem(int position) {
			return events.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.event_list_row, null);
			}
			// A single-day event shows one date; a longer one shows its start and end joined by
			// "To".
			EventBean event = events.get(position);
			convertView.findViewById(R.id.event_color_view).setBackgroundColor(getCalenderColor(event));
			((TextView) convertView.findViewById(R.id.event_title_text)).setText(event.getEventTitle());
			((TextView) convertView.findViewById(R.id.event_calender_text)).setText(event.getCalenderTitle());
			((TextView) convertView.findViewById(R.id.event_date_text)).setText(event.getEventDate().equals(event.getEventEndDate())
					? event.getEventDate() : event.getEventDate() + " To " + event.getEventEndDate());
			return convertView;
		}
	}
}
