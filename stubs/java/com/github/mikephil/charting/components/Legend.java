/* A stand-in, written from the app's calls (Device_history), for the chart library's Legend: it holds the form, alignment and orientation it is given. */
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
	public enum LegendForm {
		SQUARE, CIRCLE, LINE
	}

	public enum LegendHorizontalAlignment {
		LEFT, CENTER, RIGHT
	}

	public enum LegendVerticalAlignment {
		TOP, CENTER, BOTTOM
	}

	public enum LegendOrientation {
		HORIZONTAL, VERTICAL
	}

	/**
	 * The settings are only stored; no legend is drawn from them, while the library places and
	 * renders one.
	 */
	private LegendForm form = LegendForm.SQUARE;
	private LegendHorizontalAlignment horizontalAlignment = LegendHorizontalAlignment.LEFT;
	private LegendVerticalAlignment verticalAlignment = LegendVerticalAlignment.BOTTOM;
	private LegendOrientation orientation = LegendOrientation.HORIZONTAL;
	private boolean drawInside;

	public void setForm(LegendForm form) {
		this.form = form;
	}

	public void setHorizontalAlignment(LegendHorizontalAlignment alignment) {
		this.horizontalAlignment = alignment;
	}

	public void setVerticalAlignment(LegendVerticalAlignment alignment) {
		this.verticalAlignment = alignment;
	}

	public void setOrientation(LegendOrientation orientation) {
		this.orientation = orientation;
	}

	public void setDrawInside(boolean drawInside) {
		this.drawInside = drawInside;
	}
}
