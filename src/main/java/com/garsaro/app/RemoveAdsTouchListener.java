/*
 * Shows a pressed image on the remove-ads button while it is held and restores the unpressed image
 * on release. The remove-ads purchase starts only when the finger lifts over the button.
 */
package com.garsaro.app;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import com.garsaro.app.util.ViewTouchHelper;

class RemoveAdsTouchListener implements View.OnTouchListener {
	final  SettingsActivity activity;
	
    RemoveAdsTouchListener(SettingsActivity act) {
    	activity = act;
    }

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch(event.getAction()){
        case MotionEvent.ACTION_DOWN:
            ((ImageButton)view).setImageResource(R.drawable.removeadschk);
            break;
        case MotionEvent.ACTION_UP:
            if(!ViewTouchHelper.isReleasedOver(view, event)) {
                ((ImageButton)view).setImageResource(R.drawable.removeadsunchk);
            } else {
                ((ImageButton)view).setImageResource(R.drawable.removeadsunchk);
                activity.purchaseRemoveAds();
            }
            break;
        default: break;
		}
		
		// Returning true consumes the gesture, so this listener keeps receiving its later events,
		// including ACTION_UP.
		return true;
	}
}
