/*
 * Runs a camera scanning screen whose camera start depends on when the preview surface exists.
 * onResume starts the camera at once if the surface is already there, otherwise it registers this
 * class as the surface callback, and surfaceCreated starts it later, only once per surface.
 * initCamera passes the holder to the object returned by com.mining.app.zxing.a.c.a() and creates
 * the handler only if none exists. onPause calls a() on that handler, drops it and calls b() on
 * the same singleton, so the next resume builds a new one. handleDecode plays the beep, vibrates
 * and closes the screen.
 */
package com.IxsaZo.SmartTobacco;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.mining.app.zxing.view.ViewfinderView;
import com.tasogo.comm.MyApp;

import java.io.IOException;
import java.util.Locale;
import java.util.Vector;

/**
 * Scans a code with the camera. The text is returned both through setResult under "result" and in
 * MyApp.getInstance().scanResult.
 */
public class MipcaActivityCapture extends Activity implements SurfaceHolder.Callback {

	private com.mining.app.zxing.b.a handler;
	private ViewfinderView viewfinderView;
	/**
	 * True between surfaceCreated and surfaceDestroyed; it decides whether onResume can start the
	 * camera itself.
	 */
	private boolean hasSurface;
	private Vector<BarcodeFormat> decodeFormats;
	private String characterSet;
	private com.mining.app.zxing.b.g inactivityTimer;
	private MediaPlayer mediaPlayer;
	private boolean playBeep;
	private boolean vibrate;
	com.tasogo.comm.PrefsStore preferences;
	boolean isChinese = true;
	boolean closing = false;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_capture);
		// Runs once here, before initCamera and onPause call the no-argument c.a().
		com.mining.app.zxing.a.c.a(getApplication());
		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);

		preferences = new com.tasogo.comm.PrefsStore(this);
		isChinese = Locale.getDefault().getLanguage().toString()
				.equals("zh");

		// A stored "is_rotray" of "1" gives reverse portrait; any other value gives normal
		// portrait.
		if (preferences.getString("is_rotray").equals("1")) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		
		ImageView imageView = (ImageView) findViewById(R.id.imageView_title_back);
		imageView.setOnClickListener(new CaptureBackListener(this));

		MyApp.getInstance().addActivity(this);

		hasSurface = false;
		inactivityTimer = new com.mining.app.zxing.b.g(this);	
	}

	@Override
	protected void onResume() {
		super.onResume();
		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		if (hasSurface) {
			initCamera(surfaceHolder);
		} else {
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		decodeFormats = null;
		characterSet = null;

		playBeep = true;
		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		// Silent and vibrate ringer modes turn off the beep for this resume.
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		// The player is created once and kept across resumes; it is released only in onDestroy.
		if (playBeep && mediaPlayer == null) {
			// Play the beep on the music stream.
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(beepCompletionListener);

			AssetFileDescriptor file = getResources().openRawResourceFd(
					R.raw.beep);
			try {
				mediaPlayer.setDataSource(file.getFileDescriptor(),
						file.getStartOffset(), file.getLength());
				file.close();
				// Both channels are set to 10% of the stream volume.
				mediaPlayer.setVolume(0.1f, 0.1f);
				mediaPlayer.prepare();
			} catch (IOException e) {
				// A failed setup drops the player, so playBeepSoundAndVibrate then skips the sound
				// but still vibrates.
				mediaPlayer = null;
			}
		}
		vibrate = true;

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Setting the field to null lets the next initCamera create a fresh handler.
		if (handler != null) {
			handler.a();
			handler = null;
		}
		com.mining.app.zxing.a.c.a().b();
	}

	@Override
	protected void onDestroy() {
		inactivityTimer.b();
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		super.onDestroy();
	}

	/**
	 * Handles a scan result.
	 */
	public final void handleDecode(Result result) {
		inactivityTimer.a();
		playBeepSoundAndVibrate();
		String resultString = result.getText();
		// An empty or null text sets no result, so the caller gets the default RESULT_CANCELED and
		// no scan text; the screen closes in both cases.
		if (resultString == null || resultString.equals("")) {
		} else {
			Intent resultIntent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("result", resultString);
			 resultIntent.putExtras(bundle);
			 
			 Log.e("Test","result:"+result);
			 
			 MyApp.getInstance().scanResult = resultString;
			 setResult(RESULT_OK, resultIntent);
		}
		finish();
	}

	/**
	 * IOException and RuntimeException both return quietly without a handler, so no decoding
	 * starts and nothing is shown to the user.
	 */
	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			com.mining.app.zxing.a.c.a().a(surfaceHolder);
		} catch (IOException ioe) {
			return;
		} catch (RuntimeException e) {
			return;
		}
		if (handler == null) {
			handler = new com.mining.app.zxing.b.a(this, decodeFormats, characterSet);
		}
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	public void surfaceCreated(SurfaceHolder holder) {
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	public final ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	/**
	 * Null before the camera has started and after onPause.
	 */
	public final Handler getHandler() {
		return handler;
	}

	public final void drawViewfinder() {
		viewfinderView.a();

	}

	private void playBeepSoundAndVibrate() {
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}
		if (vibrate) {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			// Vibrates for 200 ms on every decode, because vibrate is set to true on each resume.
			vibrator.vibrate(200);
		}
	}

	/**
	 * Field initializers run during construction, so this listener exists before onResume hands it
	 * to the player.
	 */
	private final MediaPlayer.OnCompletionListener beepCompletionListener = new ReplayCompletionListener(this);

}
