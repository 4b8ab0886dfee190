/*
 * Stand-in for the old MPAndroidChart API (com.github.mikephil.charting), which no reachable
 * registry serves at the version the app calls. Written from the app's callers only.
 */
package com.github.mikephil.charting.utils;

/** Formats values with a k or m suffix: 1500 gives "1.5k". */
public class LargeValueFormatter implements ValueFormatter {

	@Override
	public String getFormattedValue(float value) {
		float abs = Math.abs(value);
		if (abs >= 1000000f) {
			return trim(value / 1000000f) + "m";
		}
		if (abs >= 1000f) {
			return trim(value / 1000f) + "k";
		}
		return trim(value);
	}

	private static String trim(float value) {
		return value == (long) value ? String.valueOf((long) value) : String.format("%.1f", value);
	}
}
