/*
 * Leaderboard button for 4 x 4 addition, with its pressed and unpressed images.
 */
package com.garsaro.app;

class AddFourTouchListener extends LeaderboardTouchListener {

	AddFourTouchListener(LeaderboardActivity act) {
		super(act, R.drawable.fouraddchkoption, R.drawable.fouraddunchkoption, R.string.leaderboard_4_x_4_addition);
	}
}
