/*
 * Stand-in for the old MPAndroidChart API (com.github.mikephil.charting), which no reachable
 * registry serves at the version the app calls. Written from the app's callers only.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

import java.util.List;

/** Draws one slice per entry, its angle in proportion to the entry's share of the sum. */
public class PieChart extends Chart<PieData> {

	private int holeColor = Color.WHITE;
	private float holeRadiusPercent = 50f;
	private boolean drawHole = true;
	private boolean drawCenterText = true;
	private boolean drawXValues = true;
	private boolean usePercentValues;
	private float rotationAngle = 270f;
	private String centerText = "";

	public PieChart(Context context) {
		super(context);
	}

	public PieChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setHoleColor(int color) {
		holeColor = color;
	}

	public void setHoleRadius(float percent) {
		holeRadiusPercent = percent;
	}

	public void setDrawHoleEnabled(boolean enabled) {
		drawHole = enabled;
	}

	public void setDrawCenterText(boolean enabled) {
		drawCenterText = enabled;
	}

	public void setDrawXValues(boolean enabled) {
		drawXValues = enabled;
	}

	public void setUsePercentValues(boolean enabled) {
		usePercentValues = enabled;
	}

	/**
	 * The argument is ignored in this stub, unlike the library, where it turns rotating the pie by
	 * touch on or off; rotationAngle only sets the fixed start angle of the first slice here.
	 */
	public void setRotationEnabled(boolean enabled) {
	}

	public void setRotationAngle(float angle) {
		rotationAngle = angle;
	}

	public void setCenterText(String text) {
		centerText = text;
	}

	@Override
	protected void drawData(Canvas canvas) {
		PieDataSet set = mData.getDataSet();
		List<Entry> entries = set.getEntries();
		float sum = 0;
		for (Entry e : entries) {
			sum += e.getVal();
		}
		float radius = Math.min(getWidth(), getHeight()) / 2f * 0.9f;
		float cx = getWidth() / 2f, cy = getHeight() / 2f;
		RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
		float angle = rotationAngle;
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(12 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < entries.size(); i++) {
			Entry e = entries.get(i);
			float sweep = sum > 0 ? e.getVal() / sum * 360f : 0;
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(set.getColor(i));
			canvas.drawArc(oval, angle + set.getSliceSpace() / 2, Math.max(0, sweep - set.getSliceSpace()), true, paint);
			double mid = Math.toRadians(angle + sweep / 2);
			float tx = cx + (float) Math.cos(mid) * radius * 0.75f;
			float ty = cy + (float) Math.sin(mid) * radius * 0.75f;
			paint.setColor(Color.BLACK);
			if (drawXValues) {
				canvas.drawText(mData.getXVals().get(i), tx, ty, paint);
			}
			if (drawYValues) {
				float shown = usePercentValues && sum > 0 ? e.getVal() / sum * 100f : e.getVal();
				canvas.drawText(format(shown) + (usePercentValues ? " %" : ""), tx, ty + paint.getTextSize(), paint);
			}
			angle += sweep;
		}
		if (drawHole) {
			paint.setColor(holeColor);
			canvas.drawCircle(cx, cy, radius * holeRadiusPercent / 100f, paint);
		}
		if (drawCenterText) {
			paint.setColor(Color.BLACK);
			String[] lines = centerText.split("\n");
			for (int i = 0; i < lines.length; i++) {
				canvas.drawText(lines[i], cx, cy + (i - (lines.length - 1) / 2f) * paint.getTextSize(), paint);
			}
		}
	}
}
