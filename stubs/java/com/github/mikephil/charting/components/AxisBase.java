/* A stand-in, written from the app's calls (Device_history), for the chart library's AxisBase: the grid and axis line flags that both axes take. */
package com.github.mikephil.charting.components;

public abstract class AxisBase extends ComponentBase {
	private boolean drawGridLines = true;
	private boolean drawAxisLine = true;

	/**
	 * The flags are only stored: no axis line or grid is drawn here, unlike in the library.
	 */
	public void setDrawGridLines(boolean enabled) {
		this.drawGridLines = enabled;
	}

	public void setDrawAxisLine(boolean enabled) {
		this.drawAxisLine = enabled;
	}
}
