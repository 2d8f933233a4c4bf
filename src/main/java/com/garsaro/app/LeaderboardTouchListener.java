package com.garsaro.app;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import com.garsaro.app.util.ViewTouchHelper;
import com.google.android.gms.games.Games;

/**
 * Pressed and unpressed images for one leaderboard button; a release over it opens its board.
 */
class LeaderboardTouchListener implements View.OnTouchListener {
	final LeaderboardActivity activity;
	final int pressedImage;
	final int unpressedImage;
	final int leaderboard;

	LeaderboardTouchListener(LeaderboardActivity act, int pressed, int unpressed, int board) {
		activity = act;
		pressedImage = pressed;
		unpressedImage = unpressed;
		leaderboard = board;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch(event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			((ImageButton)view).setImageResource(pressedImage);
			break;
		case MotionEvent.ACTION_UP:
			// The pressed image stays while the board is open; onResume restores it.
			if(!ViewTouchHelper.isReleasedOver(view, event)) {
				((ImageButton)view).setImageResource(unpressedImage);
			} else {
				activity.startActivityForResult(
						Games.Leaderboards.getLeaderboardIntent(activity.getApiClient(), activity.getString(leaderboard)), 0);
			}
			break;
		default: break;
		}
		return true;
	}
}
