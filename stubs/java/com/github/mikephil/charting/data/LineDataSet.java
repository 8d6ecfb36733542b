/*
 * A stand-in, written from the app's calls (Device_history), for the chart library's LineDataSet:
 * a labelled list of entries and the style settings it is given. The stand-in chart draws it with
 * its colour and line width when it is visible.
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.components.YAxis.AxisDependency;

import java.util.ArrayList;
import java.util.List;

public class LineDataSet {
	private final String label;
	private List<Entry> values;
	private boolean visible = true;
	private AxisDependency axisDependency = AxisDependency.LEFT;
	private int color = Color.GRAY;
	private int circleColor = Color.GRAY;
	private float lineWidth = 1f;
	private float circleRadius;
	private int fillAlpha;
	private int fillColor;
	private boolean drawCircleHole = true;
	private int highLightColor;
	private boolean drawValues = true;

	public LineDataSet(List<Entry> values, String label) {
		this.values = values == null ? new ArrayList<Entry>() : values;
		this.label = label;
	}

	public String getLabel() {
		return label;
	}

	public void setValues(List<Entry> values) {
		this.values = values;
	}

	public List<Entry> getValues() {
		return values;
	}

	public int getEntryCount() {
		return values.size();
	}

	public Entry getEntryForIndex(int index) {
		return values.get(index);
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setAxisDependency(AxisDependency dependency) {
		this.axisDependency = dependency;
	}

	public AxisDependency getAxisDependency() {
		return axisDependency;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public int getColor() {
		return color;
	}

	/**
	 * Circle, fill, highlight and value settings are stored but never drawn here, unlike in the
	 * library.
	 */
	public void setCircleColor(int color) {
		this.circleColor = color;
	}

	/**
	 * Kept in dp as given, and the chart multiplies it by the display density when drawing,
	 * whereas the library converts it to pixels in this setter.
	 */
	public void setLineWidth(float width) {
		this.lineWidth = width;
	}

	public float getLineWidth() {
		return lineWidth;
	}

	public void setCircleRadius(float radius) {
		this.circleRadius = radius;
	}

	public void setFillAlpha(int alpha) {
		this.fillAlpha = alpha;
	}

	public void setFillColor(int color) {
		this.fillColor = color;
	}

	public void setDrawCircleHole(boolean enabled) {
		this.drawCircleHole = enabled;
	}

	public void setHighLightColor(int color) {
		this.highLightColor = color;
	}

	public void setDrawValues(boolean enabled) {
		this.drawValues = enabled;
	}
}
