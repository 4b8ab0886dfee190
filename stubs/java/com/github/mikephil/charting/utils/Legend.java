/*
 * Stand-in for the old MPAndroidChart API (com.github.mikephil.charting), which no reachable
 * registry serves at the version the app calls. Written from the app's callers only.
 */
package com.github.mikephil.charting.utils;

/** Where and how the chart's legend is laid out; only the text size is drawn. */
public class Legend {

	public enum LegendPosition {
		RIGHT_OF_CHART, BELOW_CHART_LEFT
	}

	private float textSize = 9f;

	public void setPosition(LegendPosition position) {
	}

	public void setTextSize(float size) {
		textSize = size;
	}

	public float getTextSize() {
		return textSize;
	}

	public void setXEntrySpace(float space) {
	}

	public void setYEntrySpace(float space) {
	}
}
