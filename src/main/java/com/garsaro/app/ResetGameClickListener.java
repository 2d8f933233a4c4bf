/*
 * Dialog button that starts a fresh game: with newGameRequested set, it rebuilds state, lays out
 * the board, restarts the timer, clears solved and refreshes hints.
 */
package com.garsaro.app;

import android.content.DialogInterface;

class ResetGameClickListener implements DialogInterface.OnClickListener {
	final  GameActivity activity;
	
	ResetGameClickListener(GameActivity act) {
		activity = act;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.newGameRequested = true;
		activity.restoreOrStart();
		activity.computeTileSize();
		activity.placeAllViews();	        	
		activity.updateElapsedTime();
		activity.startTimer();
		
		activity.solved = false;
		activity.updateHints();
	}
}
