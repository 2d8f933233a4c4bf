/*
 * Shows a pressed image on the tutorial button while it is held, and opens the tutorial pager when
 * the finger lifts over it.
 */
package com.garsaro.app;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import com.garsaro.app.util.ViewTouchHelper;

class TutorialTouchListener implements View.OnTouchListener {
	final SettingsActivity activity;
	
	TutorialTouchListener(SettingsActivity act) {
		activity = act;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch(event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			((ImageButton)view).setImageResource(R.drawable.tutorialchk);
			break;
		case MotionEvent.ACTION_UP:
			// Both branches restore the unpressed image; only a release over the button opens the
			// tutorial.
			if(!ViewTouchHelper.isReleasedOver(view, event)) {
				((ImageButton)view).setImageResource(R.drawable.tutorialunchk);
			} else {
				((ImageButton)view).setImageResource(R.drawable.tutorialunchk);
				activity.openSlidePager();
			}
			break;
		default: break;
		}
		// Returning true keeps the gesture's later events, including ACTION_UP, coming to this
		// listener.
		return true;
	}
}
