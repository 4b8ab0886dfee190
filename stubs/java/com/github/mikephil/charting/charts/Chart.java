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
import android.view.View;

import com.github.mikephil.charting.interfaces.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Highlight;
import com.github.mikephil.charting.utils.Legend;
import com.github.mikephil.charting.utils.MarkerView;
import com.github.mikephil.charting.utils.ValueFormatter;

/** A view that keeps the data it is given and draws it; the subclasses draw slices or bars. */
public abstract class Chart<T> extends View {

	protected T mData;
	protected String description = "";
	protected boolean drawYValues = true;
	protected ValueFormatter valueFormatter;
	protected MarkerView markerView;
	protected OnChartValueSelectedListener selectionListener;
	protected final Legend legend = new Legend();
	protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public Chart(Context context) {
		super(context);
	}

	public Chart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setData(T data) {
		mData = data;
		invalidate();
	}

	public T getData() {
		return mData;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setDrawYValues(boolean enabled) {
		drawYValues = enabled;
	}

	public void setValueFormatter(ValueFormatter formatter) {
		valueFormatter = formatter;
	}

	public void setMarkerView(MarkerView view) {
		markerView = view;
	}

	public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
		selectionListener = listener;
	}

	public void highlightValues(Highlight[] highs) {
		invalidate();
	}

	public Legend getLegend() {
		return legend;
	}

	/** Draws the final state at once; no animation is run. */
	public void animateXY(int durationMillisX, int durationMillisY) {
		invalidate();
	}

	protected String format(float value) {
		return valueFormatter != null ? valueFormatter.getFormattedValue(value) : String.format("%.1f", value);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mData == null) {
			return;
		}
		drawData(canvas);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.DKGRAY);
		paint.setTextSize(legend.getTextSize() * getResources().getDisplayMetrics().density);
		canvas.drawText(description, 4, getHeight() - 4, paint);
	}

	protected abstract void drawData(Canvas canvas);
}
