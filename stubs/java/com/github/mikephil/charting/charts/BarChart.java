/*
 * Stand-in for the old MPAndroidChart API (com.github.mikephil.charting), which no reachable
 * registry serves at the version the app calls. Written from the app's callers only.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.utils.XLabels;
import com.github.mikephil.charting.utils.YLabels;

/** Draws one stacked bar per entry, scaled to the highest stack, with its x label below. */
public class BarChart extends Chart<BarData> {

	private final XLabels xLabels = new XLabels();
	private final YLabels yLabels = new YLabels();
	/**
	 * Stored but never read in this stub, so a pinch zooms nothing, unlike the library, where it
	 * zooms both axes together; drawBarShadow and drawHorizontalGrid are likewise stored and
	 * unread, so no bar shadow or grid is drawn, unlike the library.
	 */
	private boolean pinchZoom;
	private boolean drawBarShadow;
	private boolean drawHorizontalGrid = true;

	public BarChart(Context context) {
		super(context);
	}

	public BarChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPinchZoom(boolean enabled) {
		pinchZoom = enabled;
	}

	public void setDrawBarShadow(boolean enabled) {
		drawBarShadow = enabled;
	}

	public void setDrawHorizontalGrid(boolean enabled) {
		drawHorizontalGrid = enabled;
	}

	public XLabels getXLabels() {
		return xLabels;
	}

	public YLabels getYLabels() {
		return yLabels;
	}

	@Override
	protected void drawData(Canvas canvas) {
		int count = mData.getXVals().size();
		float max = 0;
		for (BarDataSet set : mData.getDataSets()) {
			for (BarEntry e : set.getEntries()) {
				max = Math.max(max, e.getVal());
			}
		}
		float density = getResources().getDisplayMetrics().density;
		float bottom = getHeight() - 24 * density;
		float slot = count > 0 ? getWidth() / (float) count : 0;
		paint.setTextSize(10 * density);
		paint.setTextAlign(Paint.Align.CENTER);
		for (BarDataSet set : mData.getDataSets()) {
			for (BarEntry e : set.getEntries()) {
				float left = e.getXIndex() * slot + slot * 0.15f;
				float y = bottom;
				float[] vals = e.getVals();
				for (int k = 0; k < vals.length; k++) {
					float h = max > 0 ? vals[k] / max * (bottom - 8 * density) : 0;
					paint.setColor(set.getColor(k));
					canvas.drawRect(left, y - h, left + slot * 0.7f, y, paint);
					y -= h;
				}
				paint.setColor(Color.BLACK);
				if (drawYValues) {
					canvas.drawText(format(e.getVal()), left + slot * 0.35f, y - 2 * density, paint);
				}
			}
		}
		paint.setColor(Color.BLACK);
		for (int i = 0; i < count; i++) {
			canvas.drawText(mData.getXVals().get(i), i * slot + slot / 2, bottom + 12 * density, paint);
		}
	}
}
