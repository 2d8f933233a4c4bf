/*
 * Robolectric tests of the game screen on a 360 by 640 dp xxhdpi device. Each test builds
 * GameActivity from an intent that names its tile and operation counts, and records the activity
 * so that its timer is cancelled afterwards. The tests drive it through touches, drag events,
 * sensor events, dialog buttons and lifecycle calls. Host is reset before each test and idled
 * after clicks before results are read. Results are checked in the activity's fields and in the
 * SharedPreferences files the game writes.
 */
package com.garsaro.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.TransitionDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The density qualifier fixes the pixel sizes, so the margins and coordinates used below are the
 * same on every run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class GameActivityTest {
	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * Every activity built is kept here so that stopTimers can cancel its java.util.Timer, whose
	 * thread would otherwise keep running past the test.
	 */
	private final List<GameActivity> games = new ArrayList<GameActivity>();

	@Before
	public void setUp() {
		// Reset first, so that state left by an earlier test does not carry over.
		Host.reset();
		// Automatic time is on by default; only the untimed-dialog test turns it off.
		autoTime(1);
		// As the level screen records it.
		prefs("global_settings").edit().putBoolean("current_android", true).commit();
	}

	@After
	public void stopTimers() {
		for (GameActivity game : games) {
			// A game may have no timer, so the field is checked before it is cancelled.
			if (game.timer != null) {
				game.timer.cancel();
			}
		}
	}

	private void autoTime(int on) {
		// 1 turns automatic time on and 0 turns it off; with 0 the game shows the dialog that
		// offers to continue untimed.
		Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME, on);
	}

	private SharedPreferences prefs(String name) {
		return app.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	private ActivityController<GameActivity> controller(String tiles, String operations) {
		// Both counts go as strings, for example "9" tiles and "4" operations.
		Intent intent = new Intent(app, GameActivity.class)
				.putExtra("game_tile_count", tiles).putExtra("game_operation_count", operations);
		// setup takes the activity through create, start and resume, so the board is laid out
		// before the test touches it.
		ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class, intent).setup();
		games.add(controller.get());
		return controller;
	}

	private GameActivity game(String tiles, String operations) {
		return controller(tiles, operations).get();
	}

	/**
	 * Counts the visible views whose ids run from prefix plus 0 to prefix plus count minus 1, for
	 * example squares0 to squares15 for a count of 16. The count must not exceed the ids in the
	 * layout.
	 */
	private static int visible(GameActivity game, String prefix, int count) {
		int shown = 0;
		for (int i = 0; i < count; i++) {
			View view = game.findViewById(game.getResources().getIdentifier(prefix + i, "id", game.getPackageName()));
			shown += view.getVisibility() == View.VISIBLE ? 1 : 0;
		}
		return shown;
	}

	/**
	 * Puts a tile exactly on a square by copying the square's size and all four margins into new
	 * layout params.
	 */
	private static void moveTile(GameActivity game, int tile, View square) {
		FrameLayout.LayoutParams at = (FrameLayout.LayoutParams) square.getLayoutParams();
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(at.width, at.height);
		params.setMargins(at.leftMargin, at.topMargin, at.rightMargin, at.bottomMargin);
		game.findViewById(game.getResources().getIdentifier("flattiles" + tile, "id", game.getPackageName()))
				.setLayoutParams(params);
	}

	/**
	 * Host.solution gives, for each square index, the tile that belongs there. score serves as the
	 * square count, for example 9 on a 3 by 3 board.
	 */
	private static void solve(GameActivity game) {
		int size = game.gameState.score;
		List<Integer> arrangement = Host.solution(game.gameState.board, new ArrayList<Integer>(), size);
		for (int square = 0; square < size; square++) {
			// Squares are found by their tag, DRAWABLESQUARE plus the square's index.
			moveTile(game, arrangement.get(square), game.container.findViewWithTag("DRAWABLESQUARE" + square));
		}
		// Pressing check and then idling lets the answer dialog appear before the caller reads it.
		game.findViewById(R.id.checkwords).performClick();
		Host.idle(0);
	}

	/**
	 * Indexed by operator code: 1 subtract, 2 add, 3 divide, 4 multiply; code 0 has no image.
	 */
	private static int[] operatorImages = {0, R.drawable.subtract, R.drawable.add, R.drawable.divide, R.drawable.multiply};

	@Test
	public void newPuzzleOfEverySizeShowsItsBoardWithTheRightOperators() {
		// Each row gives tiles, operators and results. For example, 4 tiles take 4 operators and 4
		// results, and 16 tiles take 24 operators and 8 results. The maxima 16, 24 and 8 are the
		// view counts passed to visible.
		int[][] sizes = {{4, 4, 4}, {6, 7, 5}, {9, 12, 6}, {16, 24, 8}};
		for (int[] size : sizes) {
			// Covers both the one-operation and the four-operation mode; with "1", every operator
			// must be addition.
			for (String operations : new String[]{"1", "4"}) {
				GameActivity game = game(String.valueOf(size[0]), operations);
				assertEquals(size[0], visible(game, "squares", 16));
				assertEquals(size[1], visible(game, "operation", 24));
				assertEquals(size[2], visible(game, "equals", 8));
				assertEquals(size[2], visible(game, "answer", 8));
				assertEquals(size[2], game.gameState.board.getResults().size());
				for (int i = 0; i < size[1]; i++) {
					int code = game.gameState.board.getOperators().get(i);
					// progress holds, for each operator, the image shown, and that image must
					// match the board's operator code.
					assertEquals(operatorImages[code], (int) game.gameState.progress.get(i));
					if (operations.equals("1")) {
						assertEquals(R.drawable.add, (int) game.gameState.progress.get(i));
					}
				}
			}
		}
	}

	@Test
	public void droppedTileSnapsToTheSquareItLandsOn() {
		GameActivity game = game("4", "4");
		ImageView tile = (ImageView) game.findViewById(R.id.flattiles1);
		// A tile released off the board drops nowhere: it shows again and can be dragged again.
		tile.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		// A result of false ends the drag as if nothing had accepted the drop.
		game.container.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DRAG_STARTED).build());
		game.container.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DRAG_ENDED).setResult(false).build());
		assertEquals(View.VISIBLE, tile.getVisibility());
		assertFalse(game.dragging);

		// Touching the tile again starts a new drag, which hides the tile while it moves.
		tile.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		assertEquals(View.INVISIBLE, tile.getVisibility());

		FrameLayout.LayoutParams square = (FrameLayout.LayoutParams) game.findViewById(R.id.squares3).getLayoutParams();
		game.container.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DRAG_STARTED).build());
		// The drop lands inside squares3, 60% across and 70% down rather than on its corner, so
		// matching margins later show that the tile snapped.
		DragEvent drop = DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DROP)
				.setX(square.leftMargin + square.width * 0.6f).setY(square.topMargin + square.height * 0.7f).build();
		game.container.dispatchDragEvent(drop);
		// The drop alone ends the drag and shows the tile; the snapping is checked next.
		assertEquals(View.VISIBLE, tile.getVisibility());
		assertFalse(game.dragging);

		// As under a status bar, the board sits lower on the screen than in its own coordinates.
		game.container.setTranslationY(60);
		// CheckAnswer runs after the board is shifted by 60, so matching margins show that the
		// snap uses board coordinates, not screen ones.
		game.CheckAnswer();
		FrameLayout.LayoutParams snapped = (FrameLayout.LayoutParams) tile.getLayoutParams();
		assertEquals(square.leftMargin, snapped.leftMargin);
		assertEquals(square.topMargin, snapped.topMargin);
		// The snapped position is also stored in dragPositions under the tile's id, as left then
		// top.
		assertArrayEquals(new Integer[]{square.leftMargin, square.topMargin}, game.gameState.dragPositions.get(R.id.flattiles1));
	}

	@Test
	public void rightAnswerAsksToGoAgainAndResetsTheQuitCount() {
		// The test starts from 3 quits so that the reset to 0 shows.
		prefs("quit_count").edit().putInt("quit_count", 3).commit();
		GameActivity game = game("4", "4");
		// Kept so that the test can check that yes builds a new state.
		GameState first = game.gameState;
		solve(game);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Nice work! Want to go again?", shadowOf(dialog).getMessage().toString());
		assertEquals(0, prefs("quit_count").getInt("quit_count", -1));

		// Yes starts a new puzzle, so gameState changes and solved goes back to false.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.idle(0);
		assertNotEquals(first, game.gameState);
		assertFalse(game.solved);

		solve(game);
		// No, on the second solve, closes the screen.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Host.idle(0);
		assertTrue(game.isFinishing());
	}

	@Test
	public void wrongAnswerFlashesRedAndFlippingThePhoneChecksToo() {
		// The controller is kept so that the test can pause and resume the same activity.
		ActivityController<GameActivity> controller = controller("9", "4");
		GameActivity game = controller.get();
		SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// Upside down: gravity along the screen's top.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(accelerometer).setValues(new float[]{0, -9.8f, 0}).setTimestamp(1).build());
		// A y reading of -9.8 sets flipped and checks the board, swapping the grid background for
		// a TransitionDrawable. An unsolved board only flashes, so the screen neither solves nor
		// closes.
		assertTrue(game.flipped);
		assertTrue(game.findViewById(R.id.grid).getBackground() instanceof TransitionDrawable);
		assertFalse(game.solved);
		assertFalse(game.isFinishing());

		// A paused screen stops listening; it listens again when it resumes.
		SensorEventBuilder upright = SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[]{0, 9.8f, 0}).setTimestamp(2);
		controller.pause();
		shadowOf(sensors).sendSensorEventToListeners(upright.build());
		assertTrue(game.flipped);
		controller.resume();
		shadowOf(sensors).sendSensorEventToListeners(upright.build());
		assertFalse(game.flipped);
	}

	@Test
	public void hintSpendsOneAndPlacesItsTile() {
		// The test stores two hints, so spending one leaves 1.
		prefs("hints").edit().putInt("hints", 2).commit();
		GameActivity game = game("9", "4");
		// The hint count shows at full alpha, 255, while hints can be used.
		assertEquals(255, game.hintCountButton.getDrawable().getAlpha());
		// A hint pairs a tile number, at index 0, with a square index, at index 1.
		Integer[] hint = game.gameState.board.getHints().get(0);

		game.findViewById(R.id.hintwords).performClick();
		assertEquals(1, prefs("hints").getInt("hints", 0));
		FrameLayout.LayoutParams square = (FrameLayout.LayoutParams) game.container
				.findViewWithTag("DRAWABLESQUARE" + hint[1]).getLayoutParams();
		FrameLayout.LayoutParams tile = (FrameLayout.LayoutParams) game.findViewById(
				game.getResources().getIdentifier("flattiles" + hint[0], "id", game.getPackageName())).getLayoutParams();
		assertEquals(square.leftMargin, tile.leftMargin);
		assertEquals(square.topMargin, tile.topMargin);
		// The only hint is used, so the controls dim.
		assertEquals(120, game.hintCountButton.getDrawable().getAlpha());

		// Once the controls are dimmed, a press spends nothing more.
		game.findViewById(R.id.hintwords).performClick();
		assertEquals(1, prefs("hints").getInt("hints", 0));
	}

	@Test
	public void timerCountsWithAutomaticTimeAndStopsWithTheScreen() throws Exception {
		ActivityController<GameActivity> controller = controller("4", "4");
		GameActivity game = controller.get();
		assertTrue(game.gameState.timerRunning);
		// The timer counts on its own thread in real time, so 1.2 s of wall time must pass for at
		// least one second to be counted.
		Thread.sleep(1200);
		Host.idle(0);
		assertTrue(game.gameState.elapsedSeconds >= 1);
		assertNotNull(((ImageView) game.findViewById(R.id.secondstimer)).getDrawable());

		// Destroying the screen must cancel its java.util.Timer; scheduling on a cancelled Timer
		// throws IllegalStateException with this message.
		controller.pause().stop().destroy();
		try {
			game.timer.schedule(new ElapsedTimerTask(game), 0);
			fail("the timer still runs after the screen is gone");
		} catch (IllegalStateException cancelled) {
			assertEquals("Timer already cancelled.", cancelled.getMessage());
		}
	}

	@Test
	public void withoutAutomaticTimeTheDialogOffersToContinueUntimed() {
		// With automatic time off, the game asks before it starts, and firstCreate stays true
		// until the dialog is answered.
		autoTime(0);
		GameActivity game = game("4", "4");
		assertTrue(game.dialog.isShowing());
		assertTrue(game.firstCreate);
		// The negative button continues untimed: the timer stays off and the board is shown.
		game.dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Host.idle(0);
		assertFalse(game.firstCreate);
		assertFalse(game.gameState.timerRunning);
		assertEquals(View.VISIBLE, game.findViewById(R.id.squares3).getVisibility());
	}

	@Test
	public void pausedGameIsRestoredOnTheNextCreate() {
		ActivityController<GameActivity> controller = controller("9", "4");
		GameState saved = controller.get().gameState;
		// Pausing saves the game as a non-empty saved_game string in save_state_prefs.
		controller.pause();
		assertFalse(prefs("save_state_prefs").getString("saved_game", "").isEmpty());

		// The extras (4 tiles, 1 operation) differ from the saved game, so a 9 in score shows that
		// the restored game took the place of the intent.
		GameActivity restored = game("4", "1");
		assertEquals(9, restored.gameState.score);
		assertEquals(saved.board.getResults(), restored.gameState.board.getResults());
		assertEquals(saved.board.getOperators(), restored.gameState.board.getOperators());
		// Tile 5's position stands in for all the restored tile positions.
		assertArrayEquals(saved.dragPositions.get(R.id.flattiles5), restored.gameState.dragPositions.get(R.id.flattiles5));
	}

	@Test
	public void backAsksBeforeLeavingAndYesCountsAQuit() {
		GameActivity game = game("4", "4");
		game.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are you sure you want to leave this puzzle?", shadowOf(dialog).getMessage().toString());
		// No keeps the puzzle open; yes below finishes it, counts one quit and sets skipSave.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Host.idle(0);
		assertFalse(game.isFinishing());

		game.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.idle(0);
		assertTrue(game.isFinishing());
		assertEquals(1, prefs("quit_count").getInt("quit_count", 0));
		assertTrue(game.skipSave);
	}

	@Test
	public void threeFingerSwipeDownMovesTheLooseTiles() {
		// The board has 16 tiles, so a tile with id flattiles7 exists.
		GameActivity game = game("16", "4");
		Integer[] before = game.gameState.dragPositions.get(R.id.flattiles7);
		MotionEvent.PointerProperties[] fingers = new MotionEvent.PointerProperties[3];
		MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[3];
		// Three fingers at x 300, 400 and 500, all at y 100.
		for (int i = 0; i < 3; i++) {
			fingers[i] = new MotionEvent.PointerProperties();
			fingers[i].id = i;
			at[i] = new MotionEvent.PointerCoords();
			at[i].x = 300 + 100 * i;
			at[i].y = 100;
		}
		long now = SystemClock.uptimeMillis();
		// The pointer-down of the third finger, index 2 shifted into the action, with all three
		// pointers down.
		game.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_POINTER_DOWN | (2 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
				3, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0));
		// Lifting 300 ms later at y 1500, 1400 px below the start, makes the swipe downward.
		game.dispatchTouchEvent(MotionEvent.obtain(now, now + 300, MotionEvent.ACTION_UP, 300, 1500, 0));
		assertFalse(Arrays.equals(before, game.gameState.dragPositions.get(R.id.flattiles7)));
	}

	@Test
	public void signedInSolveSubmitsTheTimeAndUnlocksAchievements() {
		// Signing in before the game is built makes the game start signed in.
		new GoogleApiClient().signIn();
		// These three achievements are already unlocked, and the game must read them back, for
		// example finger_counter as true.
		Games.unlocked.addAll(Arrays.asList("achievement_finger_counter", "achievement_adding_machine", "achievement_super_computer"));
		GameActivity game = game("9", "4");
		assertTrue(game.isSignedIn());
		assertTrue(game.unlockedAchievements.get("achievement_finger_counter"));

		// 194 s elapsed is submitted as 194000 ms to the 3 x 3 all-operations board.
		game.gameState.elapsedSeconds = 194;
		solve(game);
		assertEquals(Arrays.asList(194000L), Games.scores.get("leaderboard_3_x_3_all_operations"));
		assertTrue(Games.unlocked.containsAll(Arrays.asList("achievement_abacus_wiz",
				"achievement_problem_solver", "achievement_time_for_a_slice_of_pi")));
		assertFalse(Games.unlocked.contains("achievement_perseverance"));
		// Each incremental achievement is stepped once by the one solve.
		assertEquals(1, (int) Games.steps.get("achievement_mathlete"));
		assertEquals(1, (int) Games.steps.get("achievement_math_master_5000"));
	}
}
