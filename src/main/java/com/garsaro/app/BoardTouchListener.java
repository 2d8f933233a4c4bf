package com.garsaro.app;

import android.view.MotionEvent;
import android.view.View;

/**
 * Detects tap patterns on the board for achievements; returns false so other touch handling still
 * runs.
 */
class BoardTouchListener implements View.OnTouchListener {
	final  GameActivity activity;
	
	BoardTouchListener(GameActivity act) {
		activity = act;
	}	
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Taps less than 2 seconds apart add to tapCount; at 10 or more, tap_dancer is reported
		// when signed in.
		if(activity.gameState.elapsedSeconds - activity.gameState.lastTapSecond < 2) {
			activity.gameState.tapCount++;
		}
		
		if(activity.gameState.tapCount >= 10 && activity.isSignedIn()) {
			com.google.android.gms.games.Games.Achievements.unlock(activity.getApiClient(), activity.getString(R.string.achievement_tap_dancer));
		}
		
		double x = event.getX();
		double y = event.getY();
		
		// A gap of 3 or more seconds discards the partial sequence, and this tap itself is not
		// recorded.
		if(!activity.tileSlots.isEmpty() && 
			activity.gameState.elapsedSeconds - activity.gameState.lastTapSecond >= 3) {
			activity.tileSlots.clear();
		} else if(x >= activity.layoutRatiosA.get(0) && x <= activity.layoutRatiosA.get(2) &&
				y >= activity.layoutRatiosA.get(1) && y <= activity.layoutRatiosA.get(3)) {
			// Regions A, C, B, D record as 1, 2, 3, 4.
			activity.tileSlots.add(1);
		} else if(x >= activity.layoutRatiosC.get(0) && x <= activity.layoutRatiosC.get(2) &&
				y >= activity.layoutRatiosC.get(1) && y <= activity.layoutRatiosC.get(3)) {
			activity.tileSlots.add(2);
		} else if(x >= activity.layoutRatiosB.get(0) && x <= activity.layoutRatiosB.get(2) &&
				y >= activity.layoutRatiosB.get(1) && y <= activity.layoutRatiosB.get(3)) {
			activity.tileSlots.add(3);
		} else if(x >= activity.layoutRatiosD.get(0) && x <= activity.layoutRatiosD.get(2) &&
				y >= activity.layoutRatiosD.get(1) && y <= activity.layoutRatiosD.get(3)) {
			activity.tileSlots.add(4);
		}

		if(activity.tileSlots.containsAll(GameActivity.solutionValues) && activity.isSignedIn()) {
			com.google.android.gms.games.Games.Achievements.unlock(activity.getApiClient(), activity.getString(R.string.achievement_old_school));
		} else if(!GameActivity.solutionValues.containsAll(activity.tileSlots)){
			activity.tileSlots.clear();
		}
		// Updated last so the gap checks above compare against the previous tap.
		activity.gameState.lastTapSecond = activity.gameState.elapsedSeconds;

		return false;
	}
}
