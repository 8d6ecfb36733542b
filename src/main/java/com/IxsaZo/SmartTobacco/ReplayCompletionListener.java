/*
 * When a MediaPlayer finishes, rewinds it to position zero so the next start plays the clip from
 * the beginning.
 */
package com.IxsaZo.SmartTobacco;

import android.media.MediaPlayer;

final class ReplayCompletionListener implements MediaPlayer.OnCompletionListener
{
	final MipcaActivityCapture capture;
	
	ReplayCompletionListener(MipcaActivityCapture activitycapture)
	{
		capture = activitycapture;
	}
	
	public final void onCompletion(MediaPlayer mediaplayer)
	{
		mediaplayer.seekTo(0);
	}
}
