/*
 * Per-tick UI work: adds one second while the game timer runs, then refreshes the timer views even
 * when paused.
 */
package com.garsaro.app;

class TimerRunnable implements Runnable {
	final GameActivity activity;

	TimerRunnable(GameActivity act) {
		activity = act;
	}

	@Override
	public void run() {
		if(activity.gameState.timerRunning) {
			activity.gameState.elapsedSeconds += 1;
		}

		activity.updateTimerViews();
	}
}
