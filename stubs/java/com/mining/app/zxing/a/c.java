/*
 * A stand-in, written from the app's calls (MipcaActivityCapture), for the scanner's camera
 * manager. A camera is a device, so there is none here: the camera's "preview frame" is an image
 * file named by the Java system property smarttobacco.camera.frame (default stubs/camera/frame.png,
 * relative to the working directory). Opening fails as a missing camera would when that file does
 * not exist; while the preview runs, each frame asked for is the file read anew.
 */
package com.mining.app.zxing.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.SurfaceHolder;

import java.io.File;
import java.io.IOException;

public final class c {
	public static final String FRAME_PROPERTY = "smarttobacco.camera.frame";
	public static final String DEFAULT_FRAME = "stubs/camera/frame.png";

	private static c instance;

	private volatile boolean open;
	private volatile boolean previewing;

	private c() {
	}

	/** Creates the camera manager once; there is no camera to set up from the context. */
	public static void a(Context context) {
		if (instance == null) {
			instance = new c();
		}
	}

	/** The camera manager made by a(Context). */
	public static c a() {
		return instance;
	}

	/** The file that stands for the camera's preview frame, from the setting. */
	public static File frameFile() {
		return new File(System.getProperty(FRAME_PROPERTY, DEFAULT_FRAME)).getAbsoluteFile();
	}

	/** Opens the camera onto the preview surface. */
	public void a(SurfaceHolder holder) throws IOException {
		// Only checks that the file exists and ignores the holder, where a camera manager opens
		// the device camera and shows its preview on that surface.
		if (!frameFile().isFile()) {
			throw new IOException("no camera: " + frameFile() + " not found");
		}
		open = true;
	}

	/** Stops the preview and closes the camera. */
	public void b() {
		previewing = false;
		open = false;
	}

	public void startPreview() {
		if (open) {
			previewing = true;
		}
	}

	public void stopPreview() {
		previewing = false;
	}

	/** The current preview frame, or null when the preview is not running or the file can't be read. */
	public Bitmap getPreviewFrame() {
		if (!previewing) {
			return null;
		}
		return BitmapFactory.decodeFile(frameFile().getPath());
	}
}
