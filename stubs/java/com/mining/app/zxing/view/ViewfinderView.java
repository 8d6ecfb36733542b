/*
 * A stand-in, written from the app's calls (MipcaActivityCapture), for the scanner's
 * ViewfinderView: a View laid over the preview that dims the edges and outlines a centred square
 * where the code is to be held.
 */
package com.mining.app.zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public final class ViewfinderView extends View {
	private final Paint maskPaint = new Paint();
	private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public ViewfinderView(Context context) {
		super(context);
		initPaints();
	}

	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints();
	}

	private void initPaints() {
		maskPaint.setColor(0x60000000);
		framePaint.setColor(Color.GREEN);
		framePaint.setStyle(Paint.Style.STROKE);
		framePaint.setStrokeWidth(2f * getResources().getDisplayMetrics().density);
	}

	/** Draws the viewfinder again. */
	public void a() {
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		// This stub sizes the square from the view alone and draws no laser line or result points,
		// unlike ZXing's ViewfinderView, which uses the camera's framing rectangle.
		int side = Math.min(width, height) * 3 / 5;
		int left = (width - side) / 2;
		int top = (height - side) / 2;
		int right = left + side;
		int bottom = top + side;
		canvas.drawRect(0, 0, width, top, maskPaint);
		canvas.drawRect(0, top, left, bottom, maskPaint);
		canvas.drawRect(right, top, width, bottom, maskPaint);
		canvas.drawRect(0, bottom, width, height, maskPaint);
		canvas.drawRect(left, top, right, bottom, framePaint);
	}
}
