/*
 * Tracks taps on the game board for two achievements: a rapid-tap counter and a sequence of taps
 * on four edge regions. Each touch reads and updates timing fields in the activity's GameState, so
 * the gaps only mean something while elapsedSeconds is advanced elsewhere. A tap within two
 * seconds of the previous one bumps tapCount, and ten such taps unlock one achievement while
 * signed in. Region taps collect in activity.taps and unlock the other achievement once they
 * contain every value in oldSchoolTaps.
 */
package com.garsaro.app;

import android.view.MotionEvent;
import android.view.View;

class BoardTouchListener implements View.OnTouchListener {
	final  GameActivity activity;
	
	BoardTouchListener(GameActivity act) {
		activity = act;
	}	
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The gap is in whole seconds, so elapsedSeconds 7 and lastTapSecond 6 give 1, which
		// counts; tapCount is never reset here.
		if(activity.gameState.elapsedSeconds - activity.gameState.lastTapSecond < 2) {
			activity.gameState.tapCount++;
		}
		
		if(activity.gameState.tapCount >= 10 && activity.isSignedIn()) {
			com.google.android.gms.games.Games.Achievements.unlock(activity.getApiClient(), activity.getString(R.string.achievement_tap_dancer));
		}
		
		double x = event.getX();
		double y = event.getY();
		
		// A pause of three seconds or more clears a partial sequence, and this touch is then not
		// recorded even if it lands in a region.
		if(!activity.taps.isEmpty() && 
			activity.gameState.elapsedSeconds - activity.gameState.lastTapSecond >= 3) {
			activity.taps.clear();
		} else if(x >= activity.leftTapRegion.get(0) && x <= activity.leftTapRegion.get(2) &&
				y >= activity.leftTapRegion.get(1) && y <= activity.leftTapRegion.get(3)) {
			// Taps on the left, top, right and bottom regions record as 1, 2, 3, 4.
			activity.taps.add(1);
		} else if(x >= activity.topTapRegion.get(0) && x <= activity.topTapRegion.get(2) &&
				y >= activity.topTapRegion.get(1) && y <= activity.topTapRegion.get(3)) {
			activity.taps.add(2);
		} else if(x >= activity.rightTapRegion.get(0) && x <= activity.rightTapRegion.get(2) &&
				y >= activity.rightTapRegion.get(1) && y <= activity.rightTapRegion.get(3)) {
			activity.taps.add(3);
		} else if(x >= activity.bottomTapRegion.get(0) && x <= activity.bottomTapRegion.get(2) &&
				y >= activity.bottomTapRegion.get(1) && y <= activity.bottomTapRegion.get(3)) {
			activity.taps.add(4);
		}

		if(activity.taps.containsAll(GameActivity.oldSchoolTaps) && activity.isSignedIn()) {
			com.google.android.gms.games.Games.Achievements.unlock(activity.getApiClient(), activity.getString(R.string.achievement_old_school));
		} else if(!GameActivity.oldSchoolTaps.containsAll(activity.taps)){
			activity.taps.clear();
		}
		// Set after both checks so the next touch measures its gap from this one.
		activity.gameState.lastTapSecond = activity.gameState.elapsedSeconds;

		// Returning false leaves the event unconsumed for other handlers.
		return false;
	}
}
