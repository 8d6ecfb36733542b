/*
 * A stand-in, written from the app's calls (MipcaActivityCapture), for the scanner's capture
 * handler. It starts the camera's preview, takes a frame on a worker thread and decodes it with
 * zxing core (RGBLuminanceSource from the Bitmap's pixels, MultiFormatReader). A decoded Result is
 * handed to MipcaActivityCapture.handleDecode on the main thread; a frame with no code is followed
 * by another frame after RETRY_DELAY_MS, as a live preview would.
 */
package com.mining.app.zxing.b;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.IxsaZo.SmartTobacco.MipcaActivityCapture;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.mining.app.zxing.a.c;

import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;

public final class a extends Handler {
	public static final long RETRY_DELAY_MS = 500L;

	private static final int REQUEST_FRAME = 1;
	private static final int DECODE_SUCCEEDED = 2;
	private static final int DECODE_FAILED = 3;

	private final MipcaActivityCapture activity;
	private final MultiFormatReader reader = new MultiFormatReader();
	private boolean running = true;

	/** decodeFormats and characterSet may be null: then every format and the default charset. */
	public a(MipcaActivityCapture activity, Collection<BarcodeFormat> decodeFormats, String characterSet) {
		super(Looper.getMainLooper());
		this.activity = activity;
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		if (decodeFormats != null && !decodeFormats.isEmpty()) {
			hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
		}
		if (characterSet != null) {
			hints.put(DecodeHintType.CHARACTER_SET, characterSet);
		}
		reader.setHints(hints);
		c.a().startPreview();
		activity.drawViewfinder();
		sendEmptyMessage(REQUEST_FRAME);
	}

	/** Stops decoding and the preview; a decode still running is dropped. */
	public void a() {
		running = false;
		c.a().stopPreview();
		removeMessages(REQUEST_FRAME);
		removeMessages(DECODE_SUCCEEDED);
		removeMessages(DECODE_FAILED);
	}

	@Override
	public void handleMessage(Message message) {
		if (!running) {
			return;
		}
		switch (message.what) {
			case REQUEST_FRAME:
				// A new thread for each frame, where zxing's Android capture code keeps one decode
				// thread with its own looper for the whole scan.
				new DecodeThread().start();
				break;
			case DECODE_SUCCEEDED:
				running = false;
				c.a().stopPreview();
				activity.handleDecode((Result) message.obj);
				break;
			case DECODE_FAILED:
				sendEmptyMessageDelayed(REQUEST_FRAME, RETRY_DELAY_MS);
				break;
		}
	}

	/** Takes one preview frame and decodes it, then reports to the handler. */
	private final class DecodeThread extends Thread {
		DecodeThread() {
			super("decode");
		}

		@Override
		public void run() {
			Result result = decode(c.a().getPreviewFrame());
			if (result != null) {
				obtainMessage(DECODE_SUCCEEDED, result).sendToTarget();
			} else {
				sendEmptyMessage(DECODE_FAILED);
			}
		}

		private Result decode(Bitmap frame) {
			if (frame == null) {
				return null;
			}
			int width = frame.getWidth();
			int height = frame.getHeight();
			int[] pixels = new int[width * height];
			frame.getPixels(pixels, 0, width, 0, 0, width, height);
			// Decodes the whole frame from ARGB pixels, while zxing's Android capture code decodes
			// camera YUV data cropped to the viewfinder rectangle.
			BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
			try {
				return reader.decodeWithState(bitmap);
			} catch (ReaderException e) {
				return null;
			} finally {
				reader.reset();
			}
		}
	}
}
