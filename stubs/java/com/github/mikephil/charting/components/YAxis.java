/*
 * A stand-in, written from the app's calls (Device_history), for the chart library's YAxis: it
 * holds the settings it is given. A minimum or maximum that was set fixes the range the stand-in
 * chart draws against; otherwise the chart uses the range of the data.
 */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
	public enum AxisDependency {
		LEFT, RIGHT
	}

	private final AxisDependency dependency;
	private float axisMinimum = Float.NaN;
	private float axisMaximum = Float.NaN;
	private boolean granularityEnabled;
	private boolean drawZeroLine;

	public YAxis(AxisDependency dependency) {
		this.dependency = dependency;
	}

	public AxisDependency getAxisDependency() {
		return dependency;
	}

	public void setAxisMinimum(float min) {
		this.axisMinimum = min;
	}

	/** NaN until set. */
	public float getAxisMinimum() {
		return axisMinimum;
	}

	public void setAxisMaximum(float max) {
		this.axisMaximum = max;
	}

	/** NaN until set. */
	public float getAxisMaximum() {
		return axisMaximum;
	}

	/**
	 * Only stored: the library uses granularity for label spacing and can draw a zero line, and
	 * neither happens here.
	 */
	public void setGranularityEnabled(boolean enabled) {
		this.granularityEnabled = enabled;
	}

	public void setDrawZeroLine(boolean enabled) {
		this.drawZeroLine = enabled;
	}
}
