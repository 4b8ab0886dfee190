/*
 * Stand-in for the old MPAndroidChart API (com.github.mikephil.charting), which no reachable
 * registry serves at the version the app calls. Written from the app's callers only.
 */
package com.github.mikephil.charting.data;

import java.util.List;

/** Pie slices with the space left between them. */
public class PieDataSet extends DataSet<Entry> {

	private float sliceSpace;

	public PieDataSet(List<Entry> entries, String label) {
		super(entries, label);
	}

	public void setSliceSpace(float degrees) {
		sliceSpace = degrees;
	}

	public float getSliceSpace() {
		return sliceSpace;
	}
}
