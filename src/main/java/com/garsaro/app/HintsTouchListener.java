package com.garsaro.app;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import com.garsaro.app.util.ViewTouchHelper;

/**
 * Pressed and unpressed images for the hints purchase button.
 */
class HintsTouchListener implements View.OnTouchListener {
	final SettingsActivity activity;
	
    HintsTouchListener(SettingsActivity act) {
    	activity = act;
    }

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch(event.getAction()){
        case MotionEvent.ACTION_DOWN:
            ((ImageButton)view).setImageResource(R.drawable.hintschk);
            break;
        case MotionEvent.ACTION_UP:
            // Both branches restore the unpressed image; only a release over the button starts the
            // hints purchase.
            if(!ViewTouchHelper.isReleasedOver(view, event)) {
                ((ImageButton)view).setImageResource(R.drawable.hintsunchk);
            } else {
                ((ImageButton)view).setImageResource(R.drawable.hintsunchk);
                activity.purchaseHints();
            }
            break;
        default: break;
		}
		
		// Return true to indicate that we've handled the touch, so Android
		// need not do its default handling; if we didn't return true,
		// Android would pass the events to the view's default touch handler,
		// which may lead to incorrect behavior.
		return true;
	}
}
