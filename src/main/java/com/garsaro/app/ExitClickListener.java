/*
 * Dialog button that leaves the game without saving: it stops the timer and orientation sensing,
 * finishes the activity, clears solved and sets skipSave.
 */
package com.garsaro.app;

import android.content.DialogInterface;

class ExitClickListener implements DialogInterface.OnClickListener {
	final  GameActivity activity;
	
	ExitClickListener(GameActivity act) {
		activity = act;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.timer.cancel();
		activity.orientationListener.disable();
		activity.finish();
		activity.solved = false;
		activity.skipSave = true;
	}
}
