/*
 * A stand-in, written from the app's calls (Device_history), for the chart library's LineChart:
 * a View that keeps the data and settings it is given and draws each visible data set as a plain
 * polyline (x across the data's x range, y against its axis's range). It has no renderer, no
 * gestures and no animation.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.components.YAxis.AxisDependency;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

public class LineChart extends View {
	private LineData data;
	private final Description description = new Description();
	private final Legend legend = new Legend();
	private final XAxis xAxis = new XAxis();
	private final YAxis axisLeft = new YAxis(AxisDependency.LEFT);
	private final YAxis axisRight = new YAxis(AxisDependency.RIGHT);
	private OnChartValueSelectedListener selectionListener;
	private boolean touchEnabled = true;
	private boolean dragEnabled = true;
	private boolean scaleEnabled = true;
	private boolean drawGridBackground;
	private boolean highlightPerDragEnabled = true;
	private boolean pinchZoom;
	private float dragDecelerationFrictionCoef = 0.9f;
	private int animateXMillis;
	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path linePath = new Path();

	public LineChart(Context context) {
		super(context);
		linePaint.setStyle(Paint.Style.STROKE);
	}

	public LineChart(Context context, AttributeSet attrs) {
		super(context, attrs);
		linePaint.setStyle(Paint.Style.STROKE);
	}

	public void setData(LineData data) {
		this.data = data;
		invalidate();
	}

	/** Null until setData. */
	public LineData getData() {
		return data;
	}

	/** Takes the data sets off the chart's data; the sets and their entries stay as they are. */
	public void clearValues() {
		if (data != null) {
			data.getDataSets().clear();
		}
		invalidate();
	}

	public void notifyDataSetChanged() {
		invalidate();
	}

	/**
	 * The listener is only stored: this stub handles no touches and never calls it, unlike the
	 * library, which reports tapped values to it.
	 */
	public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
		this.selectionListener = listener;
	}

	public Description getDescription() {
		return description;
	}

	public Legend getLegend() {
		return legend;
	}

	public XAxis getXAxis() {
		return xAxis;
	}

	public YAxis getAxisLeft() {
		return axisLeft;
	}

	public YAxis getAxisRight() {
		return axisRight;
	}

	/**
	 * This and the other gesture settings are kept but read by nothing; in the library they govern
	 * touch handling.
	 */
	public void setTouchEnabled(boolean enabled) {
		this.touchEnabled = enabled;
	}

	public void setDragDecelerationFrictionCoef(float coef) {
		this.dragDecelerationFrictionCoef = coef;
	}

	public void setDragEnabled(boolean enabled) {
		this.dragEnabled = enabled;
	}

	public void setScaleEnabled(boolean enabled) {
		this.scaleEnabled = enabled;
	}

	public void setDrawGridBackground(boolean enabled) {
		this.drawGridBackground = enabled;
	}

	public void setHighlightPerDragEnabled(boolean enabled) {
		this.highlightPerDragEnabled = enabled;
	}

	public void setPinchZoom(boolean enabled) {
		this.pinchZoom = enabled;
	}

	/** Not animated: the chart is drawn at once. */
	public void animateX(int durationMillis) {
		this.animateXMillis = durationMillis;
		invalidate();
	}

	/**
	 * Draws only one line per visible set, scaled to the view; the library also draws axes,
	 * labels, grid, legend, description, value circles and fill.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (data == null) {
			return;
		}
		float minX = Float.POSITIVE_INFINITY;
		float maxX = Float.NEGATIVE_INFINITY;
		float minY = Float.POSITIVE_INFINITY;
		float maxY = Float.NEGATIVE_INFINITY;
		for (LineDataSet set : data.getDataSets()) {
			if (!set.isVisible()) {
				continue;
			}
			for (Entry entry : set.getValues()) {
				minX = Math.min(minX, entry.getX());
				maxX = Math.max(maxX, entry.getX());
				minY = Math.min(minY, entry.getY());
				maxY = Math.max(maxY, entry.getY());
			}
		}
		if (minX > maxX) {
			return;
		}
		if (maxX == minX) {
			maxX = minX + 1f;
		}
		float left = getPaddingLeft();
		float top = getPaddingTop();
		float width = getWidth() - getPaddingRight() - left;
		float height = getHeight() - getPaddingBottom() - top;
		float density = getResources().getDisplayMetrics().density;
		for (LineDataSet set : data.getDataSets()) {
			if (!set.isVisible() || set.getEntryCount() == 0) {
				continue;
			}
			YAxis axis = set.getAxisDependency() == AxisDependency.RIGHT ? axisRight : axisLeft;
			float low = Float.isNaN(axis.getAxisMinimum()) ? minY : axis.getAxisMinimum();
			float high = Float.isNaN(axis.getAxisMaximum()) ? maxY : axis.getAxisMaximum();
			if (high == low) {
				high = low + 1f;
			}
			linePath.reset();
			for (int i = 0; i < set.getEntryCount(); i++) {
				Entry entry = set.getEntryForIndex(i);
				float px = left + (entry.getX() - minX) / (maxX - minX) * width;
				float py = top + (high - entry.getY()) / (high - low) * height;
				if (i == 0) {
					linePath.moveTo(px, py);
				} else {
					linePath.lineTo(px, py);
				}
			}
			linePaint.setColor(set.getColor());
			linePaint.setStrokeWidth(set.getLineWidth() * density);
			canvas.drawPath(linePath, linePaint);
		}
	}
}
