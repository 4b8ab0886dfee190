/*
 * Stand-in for the old MPAndroidChart API (com.github.mikephil.charting), which no reachable
 * registry serves at the version the app calls. Written from the app's callers only.
 */
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

/** Entries and the colours they are drawn in; the label is not drawn. */
public class DataSet<T extends Entry> {

	private final List<T> entries;
	private final List<Integer> colors = new ArrayList<Integer>();

	public DataSet(List<T> entries, String label) {
		this.entries = entries;
		colors.add(0xFF33B5E5);
	}

	public List<T> getEntries() {
		return entries;
	}

	public void setColors(int[] colors) {
		this.colors.clear();
		for (int c : colors) {
			this.colors.add(c);
		}
	}

	public void setColors(List<Integer> colors) {
		this.colors.clear();
		this.colors.addAll(colors);
	}

	public int getColor(int index) {
		return colors.get(index % colors.size());
	}
}
