/*
 * Drives LeaderboardActivity's four image buttons with raw touch events and checks the drawable
 * each one shows and the intent each one starts. Each row of the buttons table pairs a button with
 * its pressed image, its released image and the leaderboard id that its release must request. The
 * loop presses, releases, taps off the button and then presses again. A pause and resume at the
 * end must put every button back to its released image.
 */
package com.garsaro.app;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageButton;

import com.google.android.gms.games.Games;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class LeaderboardActivityTest {

	@Test
	public void eachButtonOpensItsBoardAndResumeRestoresTheImages() {
		ActivityController<LeaderboardActivity> controller = Robolectric.buildActivity(LeaderboardActivity.class).setup();
		LeaderboardActivity boards = controller.get();
		Object[][] buttons = {
				{boards.addThreeButton, R.drawable.threeaddchkoption, R.drawable.threeaddunchkoption, "leaderboard_3_x_3_addition"},
				{boards.allThreeButton, R.drawable.threeallchkoption, R.drawable.threeallunchkoption, "leaderboard_3_x_3_all_operations"},
				{boards.addFourButton, R.drawable.fouraddchkoption, R.drawable.fouraddunchkoption, "leaderboard_4_x_4_addition"},
				{boards.allFourButton, R.drawable.fourallchkoption, R.drawable.fourallunchkoption, "leaderboard_4_x_4_all_operations"},
		};
		for (Object[] button : buttons) {
			ImageButton view = (ImageButton) button[0];
			long now = SystemClock.uptimeMillis();
			view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
			// While the finger is still down, before any release, the button already shows its
			// pressed image.
			assertEquals(button[1], Host.image(view));
			view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
			// getNextStartedActivity removes the intent it returns, so the null check after the
			// off-button tap sees only what that tap started.
			Intent board = shadowOf(boards).getNextStartedActivity();
			assertEquals(Games.ACTION_SHOW_LEADERBOARD, board.getAction());
			assertEquals(button[3], board.getStringExtra(Games.EXTRA_LEADERBOARD_ID));

			// y = -40 lies above the button's top edge, so this press and release fall outside it
			// and must neither open a board nor leave the pressed image.
			Host.tap(view, 10, -40);
			assertEquals(button[2], Host.image(view));
			assertNull(shadowOf(boards).getNextStartedActivity());
			// A press with no release leaves each button showing its pressed image. The final loop
			// therefore shows that the resume, not a release, brings back the released image.
			view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		}
		controller.pause().resume();
		for (Object[] button : buttons) {
			assertEquals(button[2], Host.image((ImageButton) button[0]));
		}
	}
}
