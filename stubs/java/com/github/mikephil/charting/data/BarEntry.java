/*
 * Stand-in for the old MPAndroidChart API (com.github.mikephil.charting), which no reachable
 * registry serves at the version the app calls. Written from the app's callers only.
 */
package com.github.mikephil.charting.data;

/** A stacked bar entry: its value is the sum of its stack. */
public class BarEntry extends Entry {

	private final float[] vals;

	public BarEntry(float[] vals, int xIndex) {
		super(sum(vals), xIndex);
		this.vals = vals;
	}

	public float[] getVals() {
		return vals;
	}

	private static float sum(float[] vals) {
		float sum = 0;
		for (float v : vals) {
			sum += v;
		}
		return sum;
	}
}
