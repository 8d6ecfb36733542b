/* A stand-in, written from the app's calls (Device_history), for the chart library's ComponentBase: the enabled flag and text settings that the description, legend and axes share. */
package com.github.mikephil.charting.components;

import android.graphics.Color;

public abstract class ComponentBase {
	private boolean enabled = true;
	private float textSize = 10f;
	private int textColor = Color.BLACK;

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * Kept as given and never used to draw, while the library converts the size from dp to pixels.
	 */
	public void setTextSize(float size) {
		this.textSize = size;
	}

	public void setTextColor(int color) {
		this.textColor = color;
	}
}
