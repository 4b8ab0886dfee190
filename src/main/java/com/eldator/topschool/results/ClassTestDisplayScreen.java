/*
 * Lists the published class test results of one user. The test records are read from ConfigHelper
 * under the key userId + "_" + Constants.CLASS_TEST_MENU, and each record's value is split on
 * commas into a ClassTestBean. Only beans with publish status "1" are kept. They are sorted by
 * numeric test id, highest first, and shown through ClassTestDisplayListAdapter. When there are no
 * records, or none of them is published, a "Yet To Publish Report" toast is shown and the list
 * stays empty.
 */
package com.eldator.topschool.results;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.eldator.constants.Constants;
import com.eldator.topschool.R;
import com.eldator.topschool.configuration.ConfigBean;
import com.eldator.topschool.configuration.ConfigHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ClassTestDisplayScreen extends Fragment {

	ListView resultList;
	ClassTestDisplayListAdapter classdisplayListAdapter;
	String userId;
	ConfigBean configbean;
	ConfigHelper configHelper;
	ArrayList<ConfigBean> classTestDetailsList;
	ArrayList<ClassTestBean> classTestResultList;
	ClassTestBean classTestBean;

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(
				R.layout.class_test_display_screen_layout, null);
		resultList = (ListView) view
				.findViewById(R.id.class_test_result_display_list);

		// Reads the key that ViewPagerNotificationAdapter-style callers set; with no arguments
		// this throws.
		userId = getArguments().getString("USER_ID");
		classTestDetailsList = new ArrayList<ConfigBean>();
		classTestResultList = new ArrayList<ClassTestBean>();
		configbean = new ConfigBean();
		configHelper = new ConfigHelper(getActivity());
		// The result replaces the empty list made above and must not be null, since its size is
		// read next.
		classTestDetailsList = configHelper.fetchAllRecordsFromPropertType(userId
				+ "_" + Constants.CLASS_TEST_MENU);

		if (classTestDetailsList.size() != 0) {
			for (int i = 0; i < classTestDetailsList.size(); i++) {
				// A new bean for each record, because each one is added to the list; reusing one
				// object would fill the list with the same entry.
				classTestBean = new ClassTestBean();
				// Stored as: name+date, subject, obtained, total, publish status, test id
				String classTestResultDetails[] = classTestDetailsList.get(i)
						.getValue().split(",");

				// A value with fewer than six fields throws ArrayIndexOutOfBoundsException, and a
				// comma inside a field shifts the fields after it. For example, a value whose last
				// five fields are Maths,18,25,1,42 gives subject Maths, 18 obtained out of 25,
				// published, and test id 42.
				classTestBean.setTestName(classTestResultDetails[0]);
				classTestBean.setSubject(classTestResultDetails[1]);
				classTestBean.setObtainedMarks(classTestResultDetails[2]);
				classTestBean.setTotalMarks(classTestResultDetails[3]);
				classTestBean.setPublishStatus(classTestResultDetails[4]);
				classTestBean.setTestId(classTestResultDetails[5]);
				// Only published tests are listed.
				if ("1".equals(classTestBean.getPublishStatus())) {
					classTestResultList.add(classTestBean);
				}

			}
			
			// Sorting happens before the adapter is built, so rows appear highest id first. An id
			// that is not a number makes the comparator throw NumberFormatException.
			Collections.sort(classTestResultList,
					new MyIntComparable());
			
			// The list is shown when at least one test is published.
			if(classTestResultList.size() != 0){
			classdisplayListAdapter = new ClassTestDisplayListAdapter(
					getActivity(), classTestResultList);
			resultList.setAdapter(classdisplayListAdapter);
			}else{
				Toast.makeText(getActivity(), "Yet To Publish Report",
						Toast.LENGTH_SHORT).show();
			}
		} else {
			// No stored records at all gets the same message as records that are all unpublished.
			Toast.makeText(getActivity(), "Yet To Publish Report",
					Toast.LENGTH_SHORT).show();
		}

		return view;

	}

	/** Orders class tests by test id, highest first. */
	public class MyIntComparable implements Comparator<ClassTestBean> {

		@Override
		public int compare(ClassTestBean firstTest,
				ClassTestBean secondTest) {
			// For ids "42" and "7", compare returns 7.compareTo(42), which is negative, so 42 is
			// listed first.
			Integer firstValue = Integer.parseInt(firstTest.getTestId());
			Integer secondValue = Integer.parseInt(secondTest
					.getTestId());
			return secondValue.compareTo(firstValue);
		}
	}

}
