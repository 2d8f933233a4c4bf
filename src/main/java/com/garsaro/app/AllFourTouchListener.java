/*
 * Leaderboard button for 4 x 4 all operations, with its pressed and unpressed images.
 */
package com.garsaro.app;

class AllFourTouchListener extends LeaderboardTouchListener {

	AllFourTouchListener(LeaderboardActivity act) {
		super(act, R.drawable.fourallchkoption, R.drawable.fourallunchkoption, R.string.leaderboard_4_x_4_all_operations);
	}
}
