/*
 * Stand-in for the old MPAndroidChart API (com.github.mikephil.charting), which no reachable
 * registry serves at the version the app calls. Written from the app's callers only.
 */
package com.github.mikephil.charting.data;

import java.util.List;

/** Stacked bar entries; the labels of the stack's levels are not drawn. */
public class BarDataSet extends DataSet<BarEntry> {

	public BarDataSet(List<BarEntry> entries, String label) {
		super(entries, label);
	}

	public void setStackLabels(String[] labels) {
	}
}
