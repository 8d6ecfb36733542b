/*
 * One-shot timer task that clears the welcome page's exitPending flag and then cancels itself, so
 * the timer never runs it again.
 */
package com.IxsaZo.SmartTobacco;

import java.util.TimerTask;

final class ExitHintResetTask extends TimerTask {
    final Page_welcome page;

    ExitHintResetTask(Page_welcome welcome) {
        super();
        page = welcome;
    }

    @Override
    public final void run() {
        page.exitPending = false;
        cancel();
    }
}
