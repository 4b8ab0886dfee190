/*
 * Stand-in for the old MPAndroidChart API (com.github.mikephil.charting), which no reachable
 * registry serves at the version the app calls. Written from the app's callers only.
 */
package com.github.mikephil.charting.utils;

/** The labels of a bar chart's y axis; they are not drawn. */
public class YLabels {

	public void setFormatter(ValueFormatter formatter) {
	}
}
