/*
 * A stand-in, written from the app's calls (Device_history), for the chart library's LineData:
 * the chart's list of data sets, in the order given, and the value text settings.
 */
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LineData {
	private final List<LineDataSet> dataSets;
	private int valueTextColor;
	private float valueTextSize;

	public LineData(LineDataSet... dataSets) {
		this.dataSets = new ArrayList<LineDataSet>(Arrays.asList(dataSets));
	}

	public List<LineDataSet> getDataSets() {
		return dataSets;
	}

	public int getDataSetCount() {
		return dataSets.size();
	}

	public LineDataSet getDataSetByIndex(int index) {
		return dataSets.get(index);
	}

	/** Nothing is cached here: the chart reads the sets' entries each time it draws. */
	public void notifyDataChanged() {
	}

	/**
	 * Only stored: the library passes the colour and size on to every data set, and no values are
	 * drawn here.
	 */
	public void setValueTextColor(int color) {
		this.valueTextColor = color;
	}

	public void setValueTextSize(float size) {
		this.valueTextSize = size;
	}
}
