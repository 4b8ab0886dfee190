/*
 * Stand-in for the old MPAndroidChart API (com.github.mikephil.charting), which no reachable
 * registry serves at the version the app calls. Written from the app's callers only.
 */
package com.github.mikephil.charting.data;

import java.util.List;

/** Stacked bar entries with a label for each level of the stack. */
public class BarDataSet extends DataSet<BarEntry> {

	private String[] stackLabels = new String[0];

	public BarDataSet(List<BarEntry> entries, String label) {
		super(entries, label);
	}

	public void setStackLabels(String[] labels) {
		stackLabels = labels;
	}

	public String[] getStackLabels() {
		return stackLabels;
	}
}
