/*
 * Leaderboard button for 3 x 3 addition, with its pressed and unpressed images.
 */
package com.garsaro.app;

class AddThreeTouchListener extends LeaderboardTouchListener {

	AddThreeTouchListener(LeaderboardActivity act) {
		super(act, R.drawable.threeaddchkoption, R.drawable.threeaddunchkoption, R.string.leaderboard_3_x_3_addition);
	}
}
