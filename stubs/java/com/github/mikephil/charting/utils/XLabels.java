/*
 * Stand-in for the old MPAndroidChart API (com.github.mikephil.charting), which no reachable
 * registry serves at the version the app calls. Written from the app's callers only.
 */
package com.github.mikephil.charting.utils;

/** The labels under a bar chart's x axis; their looks are not drawn. */
public class XLabels {

	public void setCenterXLabelText(boolean center) {
	}
}
