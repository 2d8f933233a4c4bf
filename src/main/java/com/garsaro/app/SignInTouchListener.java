/*
 * Toggles games-service sign-in from one button whose images follow the current state. Pressing
 * shows the checked sign-in or sign-out image. Lifting over the button signs out or starts
 * sign-in.
 */
package com.garsaro.app;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import com.garsaro.app.util.ViewTouchHelper;

class SignInTouchListener implements View.OnTouchListener {
	final SettingsActivity activity;
	
	SignInTouchListener(SettingsActivity act) {
		activity = act;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN:
			if(!activity.isSignedIn()) {
				((ImageButton)view).setImageResource(R.drawable.signinchk);
			} else {
				((ImageButton)view).setImageResource(R.drawable.signoutchk);
			}
			break;
		case MotionEvent.ACTION_UP:
			if(!ViewTouchHelper.isReleasedOver(view, event)) {
				if(!activity.isSignedIn()) {
					((ImageButton)view).setImageResource(R.drawable.signinunchk);
				} else {
					((ImageButton)view).setImageResource(R.drawable.signoutunchk);
				}
			} else {	
				// After sign-out the sign-in image is set at once; the sign-in branch sets no
				// image here.
				if(activity.isSignedIn()) {
					activity.signOut();
					((ImageButton)view).setImageResource(R.drawable.signinunchk);
				} else {
					activity.signIn();
				}
			}
			break;
		default: break;
		}
		return true;
	}

}
