/*
 * Timer task for the Device_air screen: every tick builds a fresh Message, because a queued
 * Message cannot be sent a second time, and hands it to the screen's dataHandler so the work
 * leaves the timer thread.
 */
package com.IxsaZo.SmartTobacco;

import android.os.Message;

import java.util.TimerTask;

/**
 * Sends message 2 to dataHandler each time it fires. That message drives AirHandler's blink
 * animation.
 */
final class AirBlinkTask extends TimerTask {

    AirBlinkTask(Device_air activity) {
        this.activity = activity;
    }

    final Device_air activity;

    @Override
    public final void run() {
        Message message = new Message();
        message.what = 2;
        activity.dataHandler.sendMessage(message);
    }
}
