/*
 * Watches device rotation and treats a turn to near upside-down as a flip that submits the current
 * answer. The flipped flag makes each flip count once until the device turns back.
 */
package com.garsaro.app;

import android.content.Context;
import android.view.OrientationEventListener;

class OrientationListener extends OrientationEventListener {
	final GameActivity activity;
	
	OrientationListener(GameActivity act, Context context, int rate) {
		super(context, rate);
		activity = act;
	}

	@Override
	public void onOrientationChanged(int orientation) {
		//signifies that it was picked up and is now rotated
		if(!activity.flipped && 160 < orientation && orientation < 200){
			activity.flipped = true;
			// Flips less than two seconds apart count toward the fast-flip achievement, which
			// unlocks at five.
			if(activity.gameState.elapsedSeconds - activity.gameState.lastSecond < 2) {
				activity.gameState.flipCount++;
			}
			if(activity.gameState.flipCount >= 5 && activity.isSignedIn()) {
				com.google.android.gms.games.Games.Achievements.unlock(
						activity.getApiClient(),
						activity.getString(R.string.achievement_flipper));

			}
			activity.gameState.lastSecond = activity.gameState.elapsedSeconds;

			activity.CheckAnswer();
		} else if(160 >= orientation || orientation >= 200) {
			//signifies that it was rotated back
			activity.flipped = false;
		}
	}
}
