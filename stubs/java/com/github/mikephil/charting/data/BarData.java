/*
 * Stand-in for the old MPAndroidChart API (com.github.mikephil.charting), which no reachable
 * registry serves at the version the app calls. Written from the app's callers only.
 */
package com.github.mikephil.charting.data;

import java.util.List;

/** The x labels and the bar data sets of a bar chart. */
public class BarData {

	private final List<String> xVals;
	private final List<BarDataSet> dataSets;

	public BarData(List<String> xVals, List<BarDataSet> dataSets) {
		this.xVals = xVals;
		this.dataSets = dataSets;
	}

	public List<String> getXVals() {
		return xVals;
	}

	public List<BarDataSet> getDataSets() {
		return dataSets;
	}
}
