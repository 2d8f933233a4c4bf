/*
 * Dialog button that clears autoTimeOn and then calls startGame to continue play.
 */
package com.garsaro.app;

import android.content.DialogInterface;

class ResumeClickListener implements DialogInterface.OnClickListener {
	final GameActivity activity;
	
	ResumeClickListener(GameActivity act) {
		activity = act;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.autoTimeOn = false;
		activity.startGame();
	}
}
