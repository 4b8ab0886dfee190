/*
 * Lets the user write a note, pick a future date and time, and save it as a stored config row plus
 * a one-shot wake-up alarm, then lists every stored note under the form. onCreateView fills the
 * date and time texts with the current values and wires the two pickers, which only rewrite those
 * texts. saveNote reads the texts back, so the strings they hold are the single source of the
 * chosen moment. After a save, showNotes reloads the whole list from the config store rather than
 * appending the new row.
 */
package com.eldator.topschool.menu;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.eldator.constants.Constants;
import com.eldator.topschool.R;
import com.eldator.topschool.configuration.ConfigBean;
import com.eldator.topschool.configuration.ConfigHelper;
import com.eldator.topschool.reminder.ReminderBrodcast;
import com.eldator.utility.NotificationID;
import com.eldator.utility.Utility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * The drawer's Reminders: a note with a date ("dd-MM-yyyy") and a time ("hh:mm a"). Each saved note
 * is a config row of type CREATE_NOTES_DETAILS (property = its request code, value =
 * "<date> <time>,<text>") and an alarm that makes ReminderBrodcast post the note at that time.
 */
public class CreateNotes extends Fragment {

	EditText noteEditText;
	TextView dateText, timeText;
	ListView notesListView;
	/**
	 * Shared by saveNote, which writes rows, and showNotes, which reads them back; set in
	 * onCreateView before either can run.
	 */
	ConfigHelper configHelper;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.create_notes_layout, null);
		getActivity().setTitle("Reminder");
		configHelper = new ConfigHelper(getActivity());
		noteEditText = (EditText) view.findViewById(R.id.note_edittext);
		dateText = (TextView) view.findViewById(R.id.note_date_text);
		timeText = (TextView) view.findViewById(R.id.note_time_text);
		notesListView = (ListView) view.findViewById(R.id.notes_list);
		dateText.setText(Utility.getCurruntDate());
		timeText.setText(Utility.getCurruntTime());
		dateText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Calendar c = Calendar.getInstance();
				new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker datePicker, int year, int month, int day) {
						// DatePicker months start at 0, hence month + 1: day 7 with month index 2
						// gives "07-03-" followed by the four-digit year, the dd-MM-yyyy form
						// saveNote parses.
						dateText.setText(String.format("%02d-%02d-%04d", day, month + 1, year));
					}
				}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE)).show();
			}
		});
		timeText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Calendar c = Calendar.getInstance();
				new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker timePicker, int hour, int minute) {
						Calendar time = Calendar.getInstance();
						time.set(Calendar.HOUR_OF_DAY, hour);
						time.set(Calendar.MINUTE, minute);
						// The picker hands back a 24-hour value; formatting through a Calendar
						// turns hour 14, minute 5 into "02:05 PM", the hh:mm a form saveNote
						// parses with the same default locale.
						timeText.setText(new SimpleDateFormat("hh:mm a").format(time.getTime()));
					}
				}, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), false).show();
			}
		});
		((Button) view.findViewById(R.id.save_note_button)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveNote();
			}
		});
		showNotes();
		return view;
	}

	private void saveNote() {
		String note = noteEditText.getText().toString().trim();
		String dateTime = dateText.getText().toString() + " " + timeText.getText().toString();
		Date noteTime = null;
		try {
			// A text that fails to parse leaves noteTime null, which the check below reports as a
			// bad time instead of letting the exception escape.
			noteTime = new SimpleDateFormat("dd-MM-yyyy hh:mm a").parse(dateTime);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The empty note is checked first, so a blank note with a past time gets only the
		// write-a-note message.
		if (note.length() == 0) {
			Toast.makeText(getActivity(), "Write a note first", Toast.LENGTH_SHORT).show();
		} else if (noteTime == null || noteTime.getTime() <= System.currentTimeMillis()) {
			Toast.makeText(getActivity(), "Choose a date and time to come", Toast.LENGTH_SHORT).show();
		} else {
			// Every note's alarm intent has the same target and differs only in extras, which
			// PendingIntent matching ignores, so this request code is what keeps each note's alarm
			// apart; the same code is stored as the row's property.
			int requestCode = new NotificationID().getID();
			ConfigBean configBean = new ConfigBean();
			configBean.setProperty(String.valueOf(requestCode));
			configBean.setValue(dateTime + "," + note);
			configBean.setPropertyType(Constants.CREATE_NOTES_DETAILS);
			// The row is written before the alarm is set, so the showNotes call below already
			// finds it.
			configHelper.addConfiguration(configBean);

			Context mContext = getActivity().getApplicationContext();
			Intent intent = new Intent(mContext, ReminderBrodcast.class);
			intent.putExtra("NOTE_TEXT", note);
			PendingIntent pIntent = PendingIntent.getBroadcast(mContext, requestCode, intent, PendingIntent.FLAG_IMMUTABLE);
			AlarmManager aManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
			// RTC_WAKEUP fires at the wall-clock time noteTime and wakes the device if it sleeps;
			// the delivered intent reaches ReminderBrodcast's NOTE_TEXT branch.
			aManager.set(AlarmManager.RTC_WAKEUP, noteTime.getTime(), pIntent);

			noteEditText.setText("");
			Toast.makeText(getActivity(), "Reminder Saved", Toast.LENGTH_SHORT).show();
			showNotes();
		}
	}

	private void showNotes() {
		ArrayList<ConfigBean> noteList = configHelper.fetchAllRecordsFromPropertType(Constants.CREATE_NOTES_DETAILS);
		ArrayList<String> noteRows = new ArrayList<String>();
		for (int i = 0; i < noteList.size(); i++) {
			// Splitting at the first comma only keeps commas inside the note: "<date> <time>,milk,
			// bread" gives the date-time and "milk, bread".
			String[] note = noteList.get(i).getValue().split(",", 2);
			noteRows.add(note[1] + "\n" + Utility.getNotesDateAndTimeformat(note[0]));
		}
		// A new adapter per call replaces the whole list, which is how a newly saved note appears.
		notesListView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, noteRows));
	}
}
