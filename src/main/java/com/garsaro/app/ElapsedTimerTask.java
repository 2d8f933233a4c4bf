/*
 * Runs on the Timer's own thread and only asks GameActivity to post its UI update.
 */
package com.garsaro.app;

import java.util.TimerTask;

class ElapsedTimerTask extends TimerTask {
	final GameActivity activity;

	ElapsedTimerTask(GameActivity act) {
		activity = act;
	}

	@Override
	public void run() {
		activity.postUiUpdate();
	}
}
