/*
 * Turns the exam list kept in the application context into one text row per exam for a plain list,
 * and shows a toast when there are no rows.
 */
package com.eldator.topschool.results;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.eldator.topschool.R;
import com.eldator.topschool.context.TopSchoolAppContext;

import java.util.ArrayList;

/**
 * Lists the user's exams that WebServiceComunicator.getExamDetails stored in the application
 * context, each with its details and whether its result is published.
 */
public class ResultScreen extends Fragment {

	ListView examListView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.result_screen_layout, null);
		examListView = (ListView) view.findViewById(R.id.result_exam_list);

		ArrayList<UserExampBean> examList = ((TopSchoolAppContext) getActivity().getApplicationContext()).getUserExampBean();
		ArrayList<String> examRows = new ArrayList<String>();
		// The context may hold no list yet, and a null list is treated like an empty one.
		if (examList != null) {
			for (int i = 0; i < examList.size(); i++) {
				UserExampBean exam = examList.get(i);
				// Each row has three lines: "name (type)", then the details, then the publish
				// line. A publish value of exactly "1" reads as published, and anything else, null
				// included, as not yet published.
				examRows.add(exam.getExamName() + " (" + exam.getExamType() + ")\n" + exam.getDetails() + "\n"
						+ ("1".equals(exam.getPublish()) ? "Result published" : "Report not published yet."));
			}
		}
		examListView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, examRows));
		if (examRows.size() == 0) {
			Toast.makeText(getActivity(), "No Data To Display", Toast.LENGTH_SHORT).show();
		}
		return view;
	}
}
