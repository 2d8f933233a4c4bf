/*
 * Leaderboard button for 3 x 3 all operations, with its pressed and unpressed images.
 */
package com.garsaro.app;

class AllThreeTouchListener extends LeaderboardTouchListener {

	AllThreeTouchListener(LeaderboardActivity act) {
		super(act, R.drawable.threeallchkoption, R.drawable.threeallunchkoption, R.string.leaderboard_3_x_3_all_operations);
	}
}
