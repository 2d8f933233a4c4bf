/*
 * Touch listener that ignores every event and returns false, so touches pass on to the view's
 * other handling.
 */
package com.garsaro.app;

import android.view.MotionEvent;
import android.view.View;

class NoOpTouchListener implements View.OnTouchListener {
	final GameActivity activity;
	
	NoOpTouchListener(GameActivity act) {
		activity = act;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
	    return false;
	}
}
