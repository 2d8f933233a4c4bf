/*
 * Runs one arithmetic tile puzzle on a single screen. It lays out a grid of squares with operator,
 * equals and result images between and beside them, scatters tiles below for dragging, and checks
 * whether the tiles placed on the squares form a valid solution. onCreate restores a saved
 * GameState, stored as JSON in SharedPreferences, or builds a new one from the launching intent;
 * onResume then goes through checkAutoTime and startGame, which build the views once and start a
 * one-second Timer. Every position is computed from squareSize cells offset by 20 pixels. Tile
 * positions, hint use and elapsed time live in gameState, so onPause can save them and a later
 * launch can put everything back. A solve submits the time to a leaderboard and, for the larger
 * grids, unlocks achievements when the player is signed in and the clock is automatic.
 */
package com.garsaro.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Display;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.garsaro.app.util.BillingHelper;
import com.garsaro.app.util.BitmapProvider;
import com.garsaro.app.util.DialogHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;

public class GameActivity extends BaseGamesActivity {

	boolean dragging = false;

	boolean flipped = false;

	FrameLayout container;

	/**
	 * When true, restoreOrStart ignores any saved game, reads a new one from the intent and clears
	 * this flag; updateElapsedTime also zeroes the clock while it is set.
	 */
	boolean newGameRequested = false;
	/**
	 * All per-puzzle state. score holds the tile count and lives the value of the operation-count
	 * extra, alongside the board, the chosen drawables, tile positions and timer fields. onPause
	 * writes it as JSON and loadSavedGame reads it back.
	 */
	GameState gameState;
	List<Integer> taps = new ArrayList<Integer>();

	OrientationEventListener orientationListener;

	BillingHelper billingHelper;

	/**
	 * firstCreate makes startGame build the views only once, and skipSave makes onPause store an
	 * empty save. ignoreResume lets one onResume pass without the auto time check, and autoTimeOn
	 * records that the device clock is set automatically. threeFingerActive and resetPositions
	 * drive the three-finger reshuffle.
	 */
	boolean firstCreate, skipSave, ignoreResume, autoTimeOn, threeFingerActive, resetPositions;

	/**
	 * Created by startTimer and replaced on each call.
	 */
	Timer timer;

	/**
	 * The auto time warning, built once in onCreate and shown by checkAutoTime.
	 */
	AlertDialog dialog;

	/**
	 * Screen size in pixels comes from measureScreen, and the side of one layout cell from
	 * computeTileSize; every board position is a multiple of squareSize plus 20.
	 */
	int screenHeight, screenWidth, squareSize;

	private ImageView gridView;
	/**
	 * Top of the lowest answer row, set by placeAnswers. placeTiles scatters tiles below it, so
	 * answers must be placed before tiles.
	 */
	private int answerTop;
	ImageButton hintCountButton;
	ImageButton hintColonButton;
	ImageButton hintWordsButton;

	/**
	 * Four boxes built by measureScreen, each stored as left, top, right and bottom in pixels.
	 */
	List<Double> leftTapRegion, rightTapRegion, topTapRegion, bottomTapRegion;

	int draggedTileId;

	/**
	 * Achievement id strings mapped to whether each is unlocked; allAchievementsUnlocked reads
	 * only the entries marked true.
	 */
	LinkedHashMap<String, Boolean> unlockedAchievements;

	/**
	 * Position of the first pointer when a three-finger touch begins; onTouchEvent compares the
	 * lift position with it.
	 */
	MotionEvent.PointerCoords pointerCoords = new MotionEvent.PointerCoords();

	/**
	 * Once solved is set, CheckAnswer neither handles a second solve nor flashes the grid.
	 */
	boolean solved = false, achievementsChecked = false;

	String draggedTileTag;

	static final List<Integer> oldSchoolTaps = Arrays.asList(
			2, 2, 4, 4, 1, 3, 1, 3
	);

	/**
	 * One runnable, reused by postUiUpdate for every UI refresh.
	 */
	private Runnable uiUpdater = new TimerRunnable(this);

	/**
	 * Positions one square view per tile on even cells, so an operator cell lies between each
	 * pair. For score 4 the squares land on cells (0,0), (2,0), (0,2) and (2,2), which is 20 or
	 * 2*squareSize+20 on each axis. Score 6 adds a third row at 4*squareSize+20, score 9 runs rows
	 * and columns to cell 4, and score 16 runs them to cell 6.
	 */
	private void placeSquares() {
		int verticalPosition = 0, horizontalPosition = 0;
		ImageView squareView = null;
		for (int i = 0; i < gameState.score; i++) {
			switch (i) {
				case 0:
					squareView = (ImageView) findViewById(R.id.squares0);
					horizontalPosition = 20;
					verticalPosition = 20;
					break;
				case 1:
					squareView = (ImageView) findViewById(R.id.squares1);
					horizontalPosition = squareSize * 2 + 20;
					verticalPosition = 20;
					break;
				case 2:
					squareView = (ImageView) findViewById(R.id.squares2);
					// Index 2 starts the second row when the grid is two wide (scores 4 and 6),
					// but is the third square of the first row when the grid is three or four
					// wide.
					switch (gameState.score) {
						case 4:
							verticalPosition = squareSize * 2 + 20;
							horizontalPosition = 20;
							break;
						case 6:
							verticalPosition = squareSize * 2 + 20;
							horizontalPosition = 20;
							break;
						case 9:
							horizontalPosition = squareSize * 4 + 20;
							verticalPosition = 20;
							break;
						case 16:
							horizontalPosition = squareSize * 4 + 20;
							verticalPosition = 20;
							break;
					}
					break;
				case 3:
					squareView = (ImageView) findViewById(R.id.squares3);
					switch (gameState.score) {
						case 4:
							horizontalPosition = squareSize * 2 + 20;
							verticalPosition = squareSize * 2 + 20;
							break;
						case 6:
							horizontalPosition = squareSize * 2 + 20;
							verticalPosition = squareSize * 2 + 20;
							break;
						case 9:
							verticalPosition = squareSize * 2 + 20;
							horizontalPosition = 20;
							break;
						case 16:
							horizontalPosition = squareSize * 6 + 20;
							verticalPosition = 20;
							break;
					}
					break;
				case 4:
					squareView = (ImageView) findViewById(R.id.squares4);
					switch (gameState.score) {
						case 6:
							verticalPosition = squareSize * 4 + 20;
							horizontalPosition = 20;
							break;
						case 9:
							horizontalPosition = squareSize * 2 + 20;
							verticalPosition = squareSize * 2 + 20;
							break;
						case 16:
							verticalPosition = squareSize * 2 + 20;
							horizontalPosition = 20;
							break;
					}
					break;
				case 5:
					squareView = (ImageView) findViewById(R.id.squares5);
					switch (gameState.score) {
						case 6:
							horizontalPosition = squareSize * 2 + 20;
							verticalPosition = squareSize * 4 + 20;
							break;
						case 9:
							horizontalPosition = squareSize * 4 + 20;
							verticalPosition = squareSize * 2 + 20;
							break;
						case 16:
							horizontalPosition = squareSize * 2 + 20;
							verticalPosition = squareSize * 2 + 20;
							break;
					}
					break;
				case 6:
					squareView = (ImageView) findViewById(R.id.squares6);
					// Indices 6 to 8 exist only for 9 and 16. A 3 x 3 grid puts them on the third
					// row, while a 4 x 4 grid keeps filling the second row and wraps at index 8.
					if (gameState.score == 9) {
						verticalPosition = squareSize * 4 + 20;
						horizontalPosition = 20;
					} else {
						horizontalPosition = squareSize * 4 + 20;
						verticalPosition = squareSize * 2 + 20;
					}
					break;
				case 7:
					squareView = (ImageView) findViewById(R.id.squares7);
					if (gameState.score == 9) {
						horizontalPosition = squareSize * 2 + 20;
						verticalPosition = squareSize * 4 + 20;
					} else {
						horizontalPosition = squareSize * 6 + 20;
						verticalPosition = squareSize * 2 + 20;
					}
					break;
				case 8:
					squareView = (ImageView) findViewById(R.id.squares8);
					if (gameState.score == 9) {
						horizontalPosition = squareSize * 4 + 20;
						verticalPosition = squareSize * 4 + 20;
					} else {
						verticalPosition = squareSize * 4 + 20;
						horizontalPosition = 20;
					}
					break;
				case 9:
					squareView = (ImageView) findViewById(R.id.squares9);
					horizontalPosition = squareSize * 2 + 20;
					verticalPosition = squareSize * 4 + 20;
					break;
				case 10:
					squareView = (ImageView) findViewById(R.id.squares10);
					horizontalPosition = squareSize * 4 + 20;
					verticalPosition = squareSize * 4 + 20;
					break;
				case 11:
					squareView = (ImageView) findViewById(R.id.squares11);
					horizontalPosition = squareSize * 6 + 20;
					verticalPosition = squareSize * 4 + 20;
					break;
				case 12:
					squareView = (ImageView) findViewById(R.id.squares12);
					verticalPosition = squareSize * 6 + 20;
					horizontalPosition = 20;
					break;
				case 13:
					squareView = (ImageView) findViewById(R.id.squares13);
					horizontalPosition = squareSize * 2 + 20;
					verticalPosition = squareSize * 6 + 20;
					break;
				case 14:
					squareView = (ImageView) findViewById(R.id.squares14);
					horizontalPosition = squareSize * 4 + 20;
					verticalPosition = squareSize * 6 + 20;
					break;
				case 15:
					squareView = (ImageView) findViewById(R.id.squares15);
					horizontalPosition = squareSize * 6 + 20;
					verticalPosition = squareSize * 6 + 20;
					break;
				default:
					verticalPosition = 0;
					horizontalPosition = 0;
					break;
			}

			int squareRes;
			// A new game picks a drawable for each square and records it in gameState.scores by
			// index. A restored game reads the recorded one back, so the board looks the same
			// after a restart.
			if (gameState.answered) {
				squareRes = BitmapProvider.squareDrawable();
				gameState.scores.put(i, squareRes);
			} else {
				squareRes = gameState.scores.get(i);
			}
			Bitmap imgSquare = BitmapFactory.decodeResource(getResources(), squareRes);
			squareView.setImageBitmap(imgSquare);
			// snapTilesToSquares and isPuzzleSolved find squares by this tag, so the suffix must
			// match the square's index.
			squareView.setTag("DRAWABLESQUARE" + i);
			squareView.setVisibility(View.VISIBLE);

			FrameLayout.LayoutParams squareParams = new FrameLayout.LayoutParams(squareSize, squareSize);
			// Left and top margins place the view. Right and bottom margins are set to the far
			// edges, which isPuzzleSolved reads back as the tile's right and bottom.
			squareParams.setMargins(horizontalPosition, verticalPosition, horizontalPosition + squareSize, verticalPosition + squareSize);
			squareView.setLayoutParams(squareParams);
		}
	}

	/**
	 * Places one equals sign per row and one per column of the grid: 2+2 for score 4, 3+2 for 6,
	 * 3+3 for 9 and 4+4 for 16. Each sits in the cell after the last square of its row or below
	 * the last square of its column. For score 4 they land on cells (3,0), (3,2), (0,3) and (2,3).
	 */
	private void placeEquals() {
		int equalsCount = 0;
		switch (gameState.score) {
			case 4:
				equalsCount = 4;
				break;
			case 6:
				equalsCount = 5;
				break;
			case 9:
				equalsCount = 6;
				break;
			case 16:
				equalsCount = 8;
				break;
			default:
				equalsCount = 4;
				break;
		}
		ImageView equalsView = null;
		int verticalPosition = 0, horizontalPosition = 0;
		for (int i = 0; i < equalsCount; i++) {

			switch (i) {
				case 0:
					equalsView = (ImageView) findViewById(R.id.equals0);
					switch (gameState.score) {
						case 4:
							horizontalPosition = squareSize * 3 + 20;
							verticalPosition = 20;
							break;
						case 6:
							horizontalPosition = squareSize * 3 + 20;
							verticalPosition = 20;
							break;
						case 9:
							horizontalPosition = squareSize * 5 + 20;
							verticalPosition = 20;
							break;
						case 16:
							horizontalPosition = squareSize * 7 + 20;
							verticalPosition = 20;
							break;
					}
					break;
				case 1:
					equalsView = (ImageView) findViewById(R.id.equals1);
					switch (gameState.score) {
						case 4:
							horizontalPosition = squareSize * 3 + 20;
							verticalPosition = squareSize * 2 + 20;
							break;
						case 6:
							horizontalPosition = squareSize * 3 + 20;
							verticalPosition = squareSize * 2 + 20;
							break;
						case 9:
							horizontalPosition = squareSize * 5 + 20;
							verticalPosition = squareSize * 2 + 20;
							break;
						case 16:
							horizontalPosition = squareSize * 7 + 20;
							verticalPosition = squareSize * 2 + 20;
							break;
					}
					break;
				case 2:
					equalsView = (ImageView) findViewById(R.id.equals2);
					switch (gameState.score) {
						case 4:
							verticalPosition = squareSize * 3 + 20;
							horizontalPosition = 20;
							break;
						case 6:
							horizontalPosition = squareSize * 3 + 20;
							verticalPosition = squareSize * 4 + 20;
							break;
						case 9:
							horizontalPosition = squareSize * 5 + 20;
							verticalPosition = squareSize * 4 + 20;
							break;
						case 16:
							horizontalPosition = squareSize * 7 + 20;
							verticalPosition = squareSize * 4 + 20;
							break;
					}
					break;
				case 3:
					equalsView = (ImageView) findViewById(R.id.equals3);
					switch (gameState.score) {
						case 4:
							horizontalPosition = squareSize * 2 + 20;
							verticalPosition = squareSize * 3 + 20;
							break;
						case 6:
							verticalPosition = squareSize * 5 + 20;
							horizontalPosition = 20;
							break;
						case 9:
							verticalPosition = squareSize * 5 + 20;
							horizontalPosition = 20;
							break;
						case 16:
							verticalPosition = squareSize * 7 + 20;
							horizontalPosition = 20;
							break;
					}
					break;
				case 4:
					equalsView = (ImageView) findViewById(R.id.equals4);
					switch (gameState.score) {
						case 6:
							horizontalPosition = squareSize * 2 + 20;
							verticalPosition = squareSize * 5 + 20;
							break;
						case 9:
							horizontalPosition = squareSize * 2 + 20;
							verticalPosition = squareSize * 5 + 20;
							break;
						case 16:
							horizontalPosition = squareSize * 2 + 20;
							verticalPosition = squareSize * 7 + 20;
							break;
					}
					break;
				case 5:
					equalsView = (ImageView) findViewById(R.id.equals5);
					if (gameState.score == 9) {
						horizontalPosition = squareSize * 4 + 20;
						verticalPosition = squareSize * 5 + 20;
					} else {
						horizontalPosition = squareSize * 4 + 20;
						verticalPosition = squareSize * 7 + 20;
					}
					break;
				case 6:
					equalsView = (ImageView) findViewById(R.id.equals6);
					horizontalPosition = squareSize * 7 + 20;
					verticalPosition = squareSize * 6 + 20;
					break;
				case 7:
					equalsView = (ImageView) findViewById(R.id.equals7);
					horizontalPosition = squareSize * 6 + 20;
					verticalPosition = squareSize * 7 + 20;
					break;
				default:
					verticalPosition = 0;
					horizontalPosition = 0;
					break;
			}

			int eqDrawable;
			// Same save-or-reuse rule as the squares, kept in gameState.answers.
			if (gameState.answered) {
				eqDrawable = BitmapProvider.equalsDrawable();
				gameState.answers.put(i, eqDrawable);
			} else {
				eqDrawable = gameState.answers.get(i);
			}
			Bitmap imgEqual = BitmapFactory.decodeResource(getResources(), eqDrawable);
			equalsView.setImageBitmap(imgEqual);
			equalsView.setTag("DRAWABLEEQUALS" + i);
			equalsView.setVisibility(View.VISIBLE);

			FrameLayout.LayoutParams equalsParams = new FrameLayout.LayoutParams(squareSize, squareSize);
			equalsParams.setMargins(horizontalPosition, verticalPosition, horizontalPosition + squareSize, verticalPosition + squareSize);
			equalsView.setLayoutParams(equalsParams);
		}
	}

	/**
	 * Places an operator between each pair of neighbouring squares: horizontal ones on even rows
	 * at odd columns, vertical ones on odd rows at even columns. The count is rows*(columns-1) +
	 * columns*(rows-1), so 2 x 2 gives 4, 2 columns x 3 rows gives 7, 3 x 3 gives 12 and 4 x 4
	 * gives 24.
	 */
	private void placeOperations() {
		int operId = -1;
		int operCount = 0;

		// There is no default here, so a score other than these four places no operators.
		switch (gameState.score) {
			case 4:
				operCount = 4;
				break;
			case 6:
				operCount = 7;
				break;
			case 9:
				operCount = 12;
				break;
			case 16:
				operCount = 24;
				break;
		}

		int verticalPosition = 0, horizontalPosition = 0;
		for (int i = 0; i < operCount; i++) {
			ImageView operationView;

			switch (i) {
				case 0:
					operId = R.id.operation0;
					switch (gameState.score) {
						case 4:
							horizontalPosition = squareSize * 1 + 20;
							verticalPosition = squareSize * 0 + 20;
							break;
						case 6:
							horizontalPosition = squareSize * 1 + 20;
							verticalPosition = squareSize * 0 + 20;
							break;
						case 9:
							horizontalPosition = squareSize * 1 + 20;
							verticalPosition = squareSize * 0 + 20;
							break;
						case 16:
							horizontalPosition = squareSize * 1 + 20;
							verticalPosition = squareSize * 0 + 20;
							break;
					}
					break;
				case 1:
					operId = R.id.operation1;
					switch (gameState.score) {
						case 4:
							horizontalPosition = squareSize * 0 + 20;
							verticalPosition = squareSize * 1 + 20;
							break;
						case 6:
							horizontalPosition = squareSize * 0 + 20;
							verticalPosition = squareSize * 1 + 20;
							break;
						case 9:
							horizontalPosition = squareSize * 3 + 20;
							verticalPosition = squareSize * 0 + 20;
							break;
						case 16:
							horizontalPosition = squareSize * 3 + 20;
							verticalPosition = squareSize * 0 + 20;
							break;
					}
					break;
				case 2:
					operId = R.id.operation2;
					switch (gameState.score) {
						case 4:
							horizontalPosition = squareSize * 2 + 20;
							verticalPosition = squareSize * 1 + 20;
							break;
						case 6:
							horizontalPosition = squareSize * 2 + 20;
							verticalPosition = squareSize * 1 + 20;
							break;
						case 9:
							horizontalPosition = squareSize * 0 + 20;
							verticalPosition = squareSize * 1 + 20;
							break;
						case 16:
							horizontalPosition = squareSize * 5 + 20;
							verticalPosition = squareSize * 0 + 20;
							break;
					}
					break;
				case 3:
					operId = R.id.operation3;
					switch (gameState.score) {
						case 4:
							horizontalPosition = squareSize * 1 + 20;
							verticalPosition = squareSize * 2 + 20;
							break;
						case 6:
							horizontalPosition = squareSize * 1 + 20;
							verticalPosition = squareSize * 2 + 20;
							break;
						case 9:
							horizontalPosition = squareSize * 2 + 20;
							verticalPosition = squareSize * 1 + 20;
							break;
						case 16:
							horizontalPosition = squareSize * 0 + 20;
							verticalPosition = squareSize * 1 + 20;
							break;
					}
					break;
				case 4:
					operId = R.id.operation4;
					switch (gameState.score) {
						case 6:
							horizontalPosition = squareSize * 0 + 20;
							verticalPosition = squareSize * 3 + 20;
							break;
						case 9:
							horizontalPosition = squareSize * 4 + 20;
							verticalPosition = squareSize * 1 + 20;
							break;
						case 16:
							horizontalPosition = squareSize * 2 + 20;
							verticalPosition = squareSize * 1 + 20;
							break;
					}
					break;
				case 5:
					operId = R.id.operation5;
					switch (gameState.score) {
						case 6:
							horizontalPosition = squareSize * 2 + 20;
							verticalPosition = squareSize * 3 + 20;
							break;
						case 9:
							horizontalPosition = squareSize * 1 + 20;
							verticalPosition = squareSize * 2 + 20;
							break;
						case 16:
							horizontalPosition = squareSize * 4 + 20;
							verticalPosition = squareSize * 1 + 20;
							break;
					}
					break;
				case 6:
					operId = R.id.operation6;
					switch (gameState.score) {
						case 6:
							horizontalPosition = squareSize * 1 + 20;
							verticalPosition = squareSize * 4 + 20;
							break;
						case 9:
							horizontalPosition = squareSize * 3 + 20;
							verticalPosition = squareSize * 2 + 20;
							break;
						case 16:
							horizontalPosition = squareSize * 6 + 20;
							verticalPosition = squareSize * 1 + 20;
							break;
					}
					break;
				case 7:
					// From index 7 on, the two branches split 3 x 3 from every other score. For 9
					// only indices up to 11 are reached, because operCount is 12.
					if (gameState.score == 9) {
						horizontalPosition = squareSize * 0 + 20;
						verticalPosition = squareSize * 3 + 20;
						operId = R.id.operation7;
					} else {
						horizontalPosition = squareSize * 1 + 20;
						verticalPosition = squareSize * 2 + 20;
						operId = R.id.operation7;
					}
					break;
				case 8:
					if (gameState.score == 9) {
						horizontalPosition = squareSize * 2 + 20;
						verticalPosition = squareSize * 3 + 20;
						operId = R.id.operation8;
					} else {
						horizontalPosition = squareSize * 3 + 20;
						verticalPosition = squareSize * 2 + 20;
						operId = R.id.operation8;
					}
					break;
				case 9:
					if (gameState.score == 9) {
						horizontalPosition = squareSize * 4 + 20;
						verticalPosition = squareSize * 3 + 20;
						operId = R.id.operation9;
					} else {
						horizontalPosition = squareSize * 5 + 20;
						verticalPosition = squareSize * 2 + 20;
						operId = R.id.operation9;
					}
					break;
				case 10:
					if (gameState.score == 9) {
						horizontalPosition = squareSize * 1 + 20;
						verticalPosition = squareSize * 4 + 20;
						operId = R.id.operation10;
					} else {
						horizontalPosition = squareSize * 0 + 20;
						verticalPosition = squareSize * 3 + 20;
						operId = R.id.operation10;
					}
					break;
				case 11:
					if (gameState.score == 9) {
						horizontalPosition = squareSize * 3 + 20;
						verticalPosition = squareSize * 4 + 20;
						operId = R.id.operation11;
					} else {
						horizontalPosition = squareSize * 2 + 20;
						verticalPosition = squareSize * 3 + 20;
						operId = R.id.operation11;
					}
					break;
				case 12:
					if (gameState.score == 9) {
						horizontalPosition = squareSize * 2 + 20;
						verticalPosition = squareSize * 3 + 20;
						operId = R.id.operation12;
					} else {
						horizontalPosition = squareSize * 4 + 20;
						verticalPosition = squareSize * 3 + 20;
						operId = R.id.operation12;
					}
					break;
				case 13:
					if (gameState.score == 9) {
						horizontalPosition = squareSize * 2 + 20;
						verticalPosition = squareSize * 3 + 20;
						operId = R.id.operation13;
					} else {
						horizontalPosition = squareSize * 6 + 20;
						verticalPosition = squareSize * 3 + 20;
						operId = R.id.operation13;
					}
					break;
				case 14:
					if (gameState.score == 9) {
						horizontalPosition = squareSize * 2 + 20;
						verticalPosition = squareSize * 3 + 20;
						operId = R.id.operation14;
					} else {
						horizontalPosition = squareSize * 1 + 20;
						verticalPosition = squareSize * 4 + 20;
						operId = R.id.operation14;
					}
					break;
				case 15:
					if (gameState.score == 9) {
						horizontalPosition = squareSize * 2 + 20;
						verticalPosition = squareSize * 3 + 20;
						operId = R.id.operation15;
					} else {
						horizontalPosition = squareSize * 3 + 20;
						verticalPosition = squareSize * 4 + 20;
						operId = R.id.operation15;
					}
					break;
				case 16:
					if (gameState.score == 9) {
						horizontalPosition = squareSize * 2 + 20;
						verticalPosition = squareSize * 3 + 20;
						operId = R.id.operation16;
					} else {
						horizontalPosition = squareSize * 5 + 20;
						verticalPosition = squareSize * 4 + 20;
						operId = R.id.operation16;
					}
					break;
				case 17:
					if (gameState.score == 9) {
						horizontalPosition = squareSize * 2 + 20;
						verticalPosition = squareSize * 3 + 20;
						operId = R.id.operation17;
					} else {
						horizontalPosition = squareSize * 0 + 20;
						verticalPosition = squareSize * 5 + 20;
						operId = R.id.operation17;
					}
					break;
				case 18:
					if (gameState.score == 9) {
						horizontalPosition = squareSize * 2 + 20;
						verticalPosition = squareSize * 3 + 20;
						operId = R.id.operation18;
					} else {
						horizontalPosition = squareSize * 2 + 20;
						verticalPosition = squareSize * 5 + 20;
						operId = R.id.operation18;
					}
					break;
				case 19:
					if (gameState.score == 9) {
						horizontalPosition = squareSize * 2 + 20;
						verticalPosition = squareSize * 3 + 20;
						operId = R.id.operation19;
					} else {
						horizontalPosition = squareSize * 4 + 20;
						verticalPosition = squareSize * 5 + 20;
						operId = R.id.operation19;
					}
					break;
				case 20:
					if (gameState.score == 9) {
						horizontalPosition = squareSize * 2 + 20;
						verticalPosition = squareSize * 3 + 20;
						operId = R.id.operation20;
					} else {
						horizontalPosition = squareSize * 6 + 20;
						verticalPosition = squareSize * 5 + 20;
						operId = R.id.operation20;
					}
					break;
				case 21:
					if (gameState.score == 9) {
						horizontalPosition = squareSize * 2 + 20;
						verticalPosition = squareSize * 3 + 20;
						operId = R.id.operation21;
					} else {
						horizontalPosition = squareSize * 1 + 20;
						verticalPosition = squareSize * 6 + 20;
						operId = R.id.operation21;
					}
					break;
				case 22:
					if (gameState.score == 9) {
						horizontalPosition = squareSize * 2 + 20;
						verticalPosition = squareSize * 3 + 20;
						operId = R.id.operation22;
					} else {
						horizontalPosition = squareSize * 3 + 20;
						verticalPosition = squareSize * 6 + 20;
						operId = R.id.operation22;
					}
					break;
				case 23:
					if (gameState.score == 9) {
						horizontalPosition = squareSize * 2 + 20;
						verticalPosition = squareSize * 3 + 20;
						operId = R.id.operation23;
					} else {
						horizontalPosition = squareSize * 5 + 20;
						verticalPosition = squareSize * 6 + 20;
						operId = R.id.operation23;
					}
					break;
				default:
					verticalPosition = 0;
					horizontalPosition = 0;
					break;
			}

			operationView = (ImageView) findViewById(operId);
			int operImage;
			// A new game maps each operator code from the board through operationDrawable and
			// records the result in gameState.progress; a restored game reads it back.
			if (gameState.answered) {
				operImage = operationDrawable(i);
				gameState.progress.put(i, operImage);
			} else {
				operImage = gameState.progress.get(i);
			}
			Bitmap imgOperator = BitmapFactory.decodeResource(getResources(), operImage);
			operationView.setImageBitmap(imgOperator);
			operationView.setTag("DRAWABLEOPER" + i);
			operationView.setVisibility(View.VISIBLE);

			FrameLayout.LayoutParams operParams = new FrameLayout.LayoutParams(squareSize, squareSize);
			operParams.setMargins(horizontalPosition, verticalPosition, horizontalPosition + squareSize, verticalPosition + squareSize);
			operationView.setLayoutParams(operParams);
		}
	}

	/**
	 * Places the result images in the cell past each equals sign, two cells beyond the last square
	 * of a row or column, and records answerTop. For score 9 with squareSize 135, answers 0 to 2
	 * sit at x 830 on rows 20, 290 and 560. Answers 3 to 5 sit at y 830 in columns 20, 290 and
	 * 560.
	 */
	private void placeAnswers() {
		ImageView answerView;
		int answerId = -1;
		int answerCount = 0;
		switch (gameState.score) {
			case 4:
				answerCount = 4;
				break;
			case 6:
				answerCount = 5;
				break;
			case 9:
				answerCount = 6;
				break;
			case 16:
				answerCount = 8;
				break;
			default:
				answerCount = 4;
				break;
		}

		int verticalPosition = 0, horizontalPosition = 0;
		for (int i = 0; i < answerCount; i++) {

			switch (i) {
				case 0:
					switch (gameState.score) {
						case 4:
							horizontalPosition = squareSize * 4 + 20;
							verticalPosition = 20;
							break;
						case 6:
							horizontalPosition = squareSize * 4 + 20;
							verticalPosition = 20;
							break;
						case 9:
							horizontalPosition = squareSize * 6 + 20;
							verticalPosition = 20;
							break;
						case 16:
							horizontalPosition = squareSize * 8 + 20;
							verticalPosition = 20;
							break;
					}
					answerId = R.id.answer0;
					break;
				case 1:
					switch (gameState.score) {
						case 4:
							horizontalPosition = squareSize * 4 + 20;
							verticalPosition = squareSize * 2 + 20;
							break;
						case 6:
							horizontalPosition = squareSize * 4 + 20;
							verticalPosition = squareSize * 2 + 20;
							break;
						case 9:
							horizontalPosition = squareSize * 6 + 20;
							verticalPosition = squareSize * 2 + 20;
							break;
						case 16:
							horizontalPosition = squareSize * 8 + 20;
							verticalPosition = squareSize * 2 + 20;
							break;
					}
					answerId = R.id.answer1;
					break;
				case 2:
					switch (gameState.score) {
						case 4:
							verticalPosition = squareSize * 4 + 20;
							horizontalPosition = 20;
							break;
						case 6:
							horizontalPosition = squareSize * 4 + 20;
							verticalPosition = squareSize * 4 + 20;
							break;
						case 9:
							horizontalPosition = squareSize * 6 + 20;
							verticalPosition = squareSize * 4 + 20;
							break;
						case 16:
							horizontalPosition = squareSize * 8 + 20;
							verticalPosition = squareSize * 4 + 20;
							break;
					}
					answerId = R.id.answer2;
					break;
				case 3:
					answerId = R.id.answer3;
					switch (gameState.score) {
						case 4:
							horizontalPosition = squareSize * 2 + 20;
							verticalPosition = squareSize * 4 + 20;
							break;
						case 6:
							verticalPosition = squareSize * 6 + 20;
							horizontalPosition = 20;
							break;
						case 9:
							verticalPosition = squareSize * 6 + 20;
							horizontalPosition = 20;
							break;
						case 16:
							horizontalPosition = squareSize * 8 + 20;
							verticalPosition = squareSize * 6 + 20;
							break;
					}

					//Save the answer top row
					if (gameState.score == 4) {
						answerTop = verticalPosition;
						answerId = R.id.answer3;
					}
					break;
				case 4:
					answerId = R.id.answer4;
					switch (gameState.score) {
						case 6:
							horizontalPosition = squareSize * 2 + 20;
							verticalPosition = squareSize * 6 + 20;
							break;
						case 9:
							horizontalPosition = squareSize * 2 + 20;
							verticalPosition = squareSize * 6 + 20;
							break;
						case 16:
							verticalPosition = squareSize * 8 + 20;
							horizontalPosition = 20;
							break;
					}

					// For every score except 4, the bottom row starts at index 4. Score 9 with
					// squareSize 135 gives answerTop 6*135+20 = 830, and score 16 with 108 gives
					// 8*108+20 = 884.
					if (gameState.score != 4) {
						answerTop = verticalPosition;
						answerId = R.id.answer4;
					}
					break;
				case 5:
					if (gameState.score == 9) {
						horizontalPosition = squareSize * 4 + 20;
						verticalPosition = squareSize * 6 + 20;
						answerId = R.id.answer5;
					} else {
						horizontalPosition = squareSize * 2 + 20;
						verticalPosition = squareSize * 8 + 20;
						answerId = R.id.answer5;
					}
					break;
				case 6:
					horizontalPosition = squareSize * 4 + 20;
					verticalPosition = squareSize * 8 + 20;
					answerId = R.id.answer6;
					break;
				case 7:
					horizontalPosition = squareSize * 6 + 20;
					verticalPosition = squareSize * 8 + 20;
					answerId = R.id.answer7;
					break;
				default:
					horizontalPosition = 0;
					verticalPosition = 0;
					break;
			}

			answerView = (ImageView) findViewById(answerId);
			// Result images are drawn from the board each time instead of being stored in
			// gameState, so they follow getResults directly.
			answerView.setImageBitmap(answerBitmap(i));
			answerView.setTag("DRAWABLEANS" + i);
			answerView.setVisibility(View.VISIBLE);

			FrameLayout.LayoutParams answerParams = new FrameLayout.LayoutParams(squareSize, squareSize);
			answerParams.setMargins(horizontalPosition, verticalPosition, horizontalPosition + squareSize, verticalPosition + squareSize);
			answerView.setLayoutParams(answerParams);
		}
	}

	/**
	 * Gives each tile view its bitmap, position and drag listener. A tile already placed by a
	 * hint, meaning its hint entry has a positive third value, gets no drag listener, and a
	 * three-finger reshuffle skips it entirely. Other tiles get a random spot below answerTop,
	 * unless a saved drag position exists and no reshuffle is running.
	 */
	private void placeTiles() {
		ImageView tileView = null;
		List<Integer[]> permutation = gameState.board.getHints();

		boolean permFound = false;
		Bitmap tileBitmap = null;

		for (int i = 0; i < gameState.score; i++) {
			switch (i) {
				case 0:
					tileView = (ImageView) findViewById(R.id.flattiles1);
					tileBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.flattiles1);
					break;
				case 1:
					tileView = (ImageView) findViewById(R.id.flattiles2);
					tileBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.flattiles2);
					break;
				case 2:
					tileView = (ImageView) findViewById(R.id.flattiles3);
					tileBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.flattiles3);
					break;
				case 3:
					tileView = (ImageView) findViewById(R.id.flattiles4);
					tileBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.flattiles4);
					break;
				case 4:
					tileView = (ImageView) findViewById(R.id.flattiles5);
					tileBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.flattiles5);
					break;
				case 5:
					tileView = (ImageView) findViewById(R.id.flattiles6);
					tileBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.flattiles6);
					break;
				case 6:
					tileView = (ImageView) findViewById(R.id.flattiles7);
					tileBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.flattiles7);
					break;
				case 7:
					tileView = (ImageView) findViewById(R.id.flattiles8);
					tileBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.flattiles8);
					break;
				case 8:
					tileView = (ImageView) findViewById(R.id.flattiles9);
					tileBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.flattiles9);
					break;
				case 9:
					tileView = (ImageView) findViewById(R.id.flattiles10);
					tileBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.flattiles10);
					break;
				case 10:
					tileView = (ImageView) findViewById(R.id.flattiles11);
					tileBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.flattiles11);
					break;
				case 11:
					tileView = (ImageView) findViewById(R.id.flattiles12);
					tileBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.flattiles12);
					break;
				case 12:
					tileView = (ImageView) findViewById(R.id.flattiles13);
					tileBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.flattiles13);
					break;
				case 13:
					tileView = (ImageView) findViewById(R.id.flattiles14);
					tileBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.flattiles14);
					break;
				case 14:
					tileView = (ImageView) findViewById(R.id.flattiles15);
					tileBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.flattiles15);
					break;
				case 15:
					tileView = (ImageView) findViewById(R.id.flattiles16);
					tileBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.flattiles16);
					break;
			}

			// Looks for a hint entry whose first value is this tile's 1-based number and whose
			// third value is positive. The break keeps permFound true, which any later
			// non-matching entry would otherwise reset. An empty hint list leaves it false.
			for (Integer[] p : permutation) {
				if (p[0] == (i + 1) && p[2] > 0) {
					permFound = true;
					break;
				}
				permFound = false;
			}

			// During a reshuffle, hinted tiles stay where applyHint put them.
			if (resetPositions && permFound) {
				continue;
			}

			// x falls in 0 to screenWidth - squareSize - 1. y starts at answerTop and spans
			// screenHeight - answerTop - 4*squareSize pixels, then moves down one more cell. With
			// a 1080 x 1920 screen, score 9, squareSize 135 and answerTop 830, y is 830 to 1379
			// and the tile top is 965 to 1514. Random.nextInt needs a positive bound and throws
			// IllegalArgumentException otherwise.
			Random randomizer = new Random();
			int tilePositionX = randomizer.nextInt(screenWidth - squareSize);
			int tilePositionY = randomizer.nextInt((screenHeight - answerTop - squareSize * 4)) + answerTop;

			FrameLayout.LayoutParams tileParams = new FrameLayout.LayoutParams(squareSize, squareSize);

			int tileOriginX = tilePositionX;
			int tileOriginY = tilePositionY + squareSize;
			// Saved positions are keyed by view id and hold {left, top}. Writing them back here
			// leaves the map holding each placed tile's current spot for the next save.
			Integer[] dragPosition = gameState.dragPositions.get(tileView.getId());
			if (!resetPositions && dragPosition != null) {
				tileOriginX = dragPosition[0];
				tileOriginY = dragPosition[1];
			}
			gameState.dragPositions.put(tileView.getId(), new Integer[]{tileOriginX, tileOriginY});

			tileView.setImageBitmap(tileBitmap);
			tileView.setTag("DRAWABLETILE" + i);
			tileView.setVisibility(View.VISIBLE);

			tileParams.setMargins(tileOriginX, tileOriginY, tileOriginX + squareSize, tileOriginY + squareSize);
			tileView.setLayoutParams(tileParams);

			// A hinted tile gets no new listener from this call, so it keeps whatever touch
			// listener it already had.
			if (!permFound) {
				tileView.setOnTouchListener(new DragStartTouchListener(this));
			}

			// Reset so the next tile's search starts from false.
			permFound = false;
		}
	}

	/**
	 * Redraws the clock digits from elapsedParts. The day field and its colon are drawn only once
	 * the count reaches one day, and layoutTimer then shifts the other fields right to make room.
	 * Below a day, the hours field stays at the left edge where bindViews put it. Must run on the
	 * UI thread because it sets view images.
	 */
	final void updateTimerViews() {
		Bitmap colonBmp = BitmapFactory.decodeResource(getResources(), R.drawable.colon);

		ImageView daysView = (ImageView) container.findViewById(R.id.daystimer);
		ImageView hoursView = (ImageView) container.findViewById(R.id.hourstimer);
		ImageView minutesView = (ImageView) container.findViewById(R.id.minutestimer);
		ImageView secondsView = (ImageView) container.findViewById(R.id.secondstimer);
		ImageView colonView0 = (ImageView) container.findViewById(R.id.colon0timer);
		ImageView colonView1 = (ImageView) container.findViewById(R.id.colon1timer);
		ImageView colonView2 = (ImageView) container.findViewById(R.id.colon2timer);

		int[] digits = elapsedParts();

		if (digits[0] > 0) {
			layoutTimer(digits[0]);
		}

		Bitmap daysBmp = BitmapProvider.digitBitmap(this, digits[0], true);
		Bitmap hoursBmp = BitmapProvider.digitBitmap(this, digits[1], true);
		Bitmap minutesBmp = BitmapProvider.digitBitmap(this, digits[2], true);
		Bitmap secondsBmp = BitmapProvider.digitBitmap(this, digits[3], true);

		if (digits[0] > 0) {
			daysView.setImageBitmap(daysBmp);
			colonView0.setImageBitmap(colonBmp);
		}

		hoursView.setImageBitmap(hoursBmp);
		colonView1.setImageBitmap(colonBmp);
		minutesView.setImageBitmap(minutesBmp);
		colonView2.setImageBitmap(colonBmp);
		secondsView.setImageBitmap(secondsBmp);
	}

	/**
	 * Moves every tile that overlaps a square onto that square's exact spot and saves the new
	 * spot. Rect.intersects is strict, so a tile that only touches an edge is left alone. Squares
	 * are two cells apart, so a snapped tile no longer overlaps any later square, and a tile lying
	 * across two squares goes to the one with the lower index. Widths are read from layout, so
	 * this needs measured views.
	 */
	private void snapTilesToSquares() {
		for (int j = 0; j < gameState.score; j++) {
			ImageView squareView = (ImageView) container.findViewWithTag("DRAWABLESQUARE" + j);
			// The square's bounds and the tile's bounds both come from their margins in the
			// container.
			FrameLayout.LayoutParams squareAt = (FrameLayout.LayoutParams) squareView.getLayoutParams();
			int[] squarePos = {squareAt.leftMargin, squareAt.topMargin};
			Rect squareRect = new Rect(
					squarePos[0],
					squarePos[1],
					squarePos[0] + squareView.getWidth(),
					squarePos[1] + squareView.getHeight()
			);

			for (int m = 0; m < gameState.score; m++) {
				ImageView tileView = (ImageView) container.findViewWithTag("DRAWABLETILE" + m);
				FrameLayout.LayoutParams tileParams = (FrameLayout.LayoutParams) tileView.getLayoutParams();
				int left = tileParams.leftMargin;
				int top = tileParams.topMargin;
				int right = tileParams.leftMargin + squareView.getWidth();
				int bottom = tileParams.topMargin + squareView.getHeight();

				Rect tileRect = new Rect(left, top, right, bottom);

				if (Rect.intersects(squareRect, tileRect)) {
					// Copies the square's params so the tile takes its size, then its margins,
					// keeping right and bottom as the far edges.
					FrameLayout.LayoutParams squareParams = new FrameLayout.LayoutParams(squareView.getLayoutParams());
					squareParams.setMargins(
							squareRect.left,
							squareRect.top,
							squareRect.right,
							squareRect.bottom
					);
					tileView.setLayoutParams(squareParams);

					gameState.dragPositions.put(tileView.getId(), new Integer[]{squareParams.leftMargin, squareParams.topMargin});
				}
			}
		}
	}

	/**
	 * Reads which tile covers each square, as a 1-based tile number or -1 for none, and asks a
	 * copy of the board whether that order is a valid solution. If two tiles overlap one square,
	 * the higher tile index wins. Unlike snapTilesToSquares, it takes the tile's edges from the
	 * right and bottom margins, which the placing code in this class sets to the far edges.
	 */
	private boolean isPuzzleSolved() {
		Map<Integer, Integer> squarePositions = new HashMap<Integer, Integer>();

		for (int p = 0; p < gameState.score; p++) {
			// -1 marks a square with no tile over it, in case no tile intersects.
			squarePositions.put(p, -1);

			ImageView squareView = (ImageView) container.findViewWithTag("DRAWABLESQUARE" + p);

			FrameLayout.LayoutParams squareAt = (FrameLayout.LayoutParams) squareView.getLayoutParams();
			int[] squarePos = {squareAt.leftMargin, squareAt.topMargin};
			Rect squareRect = new Rect(squarePos[0], squarePos[1], squarePos[0] + squareView.getWidth(), squarePos[1] + squareView.getHeight());

			for (int m = 0; m < gameState.score; m++) {
				ImageView tileView = (ImageView) container.findViewWithTag("DRAWABLETILE" + m);
				FrameLayout.LayoutParams tileParams = (FrameLayout.LayoutParams) tileView.getLayoutParams();
				int left = tileParams.leftMargin;
				int top = tileParams.topMargin;
				int right = tileParams.rightMargin;
				int bottom = tileParams.bottomMargin;

				Rect tileRect = new Rect(left, top, right, bottom);
				if (Rect.intersects(squareRect, tileRect)) {
					squarePositions.put(p, m + 1);
				}
			}
		}

		Puzzle updatedBoard = gameState.board;
		Puzzle solvedBoard = new Puzzle(updatedBoard);
		if (solvedBoard.getPermutation() != null) {
			solvedBoard.getPermutation().clear();
		}

		boolean permutationSolved = false;

		List<Integer> squaresOrder = new ArrayList<Integer>();
		for (int o = 0; o < gameState.score; o++) {
			squaresOrder.add(squarePositions.get(o));
		}
		// squaresOrder lists the tile on each square in square order, for example [2, 1, -1, 4]
		// when the third square is empty.
		solvedBoard.setPermutation(squaresOrder);
		permutationSolved = solvedBoard.isSolutionValid();

		return permutationSolved;
	}

	/**
	 * Writes 0 under the quit_count key, in the preferences file of the same name; CheckAnswer
	 * calls it on a solve.
	 */
	private void recordQuit() {
		SharedPreferences quitPrefs = getSharedPreferences(getString(R.string.quit_count), Context.MODE_PRIVATE);
		SharedPreferences.Editor quitEditor = quitPrefs.edit();
		quitEditor.putInt(getString(R.string.quit_count), 0);
		quitEditor.commit();
	}

	/**
	 * Unlocks the achievement for this grid and operation set, and adds one step to two
	 * incremental achievements. It then unlocks extras: one when all four grid achievements are
	 * unlocked, one for a finish at exactly 194 seconds, and one at 1209600 seconds or more, which
	 * is 14 days. It needs the games client, and CheckAnswer calls it only when signed in.
	 */
	private void unlockAchievements() {
		com.google.android.gms.common.api.GoogleApiClient client = getApiClient();
		int achievementId = achievementId();
		int mathleteAchievement = R.string.achievement_mathlete;
		int mathMasterAchievement = R.string.achievement_math_master_5000;

		com.google.android.gms.games.Games.Achievements.unlock(client, getString(achievementId));
		com.google.android.gms.games.Games.Achievements.increment(client, getString(mathleteAchievement), 1);
		com.google.android.gms.games.Games.Achievements.increment(client, getString(mathMasterAchievement), 1);

		if (allAchievementsUnlocked(achievementId)) {
			int problemSolverAchievement = R.string.achievement_problem_solver;
			com.google.android.gms.games.Games.Achievements.unlock(client, getString(problemSolverAchievement));
		}

		if (gameState.elapsedSeconds == 194) {
			int pieAchievement = R.string.achievement_time_for_a_slice_of_pi;
			com.google.android.gms.games.Games.Achievements.unlock(client, getString(pieAchievement));
		}

		if (gameState.elapsedSeconds >= 1209600) {
			int persistenceAchievement = R.string.achievement_perseverance;
			com.google.android.gms.games.Games.Achievements.unlock(client, getString(persistenceAchievement));
		}
	}

	/**
	 * Maps a tile count of 4, 6, 9 or 16 and a lives value of 1 or 4 to a leaderboard string
	 * resource. lives 1 picks the addition board and 4 the all-operations board. Any other pair
	 * returns -1.
	 */
	private int leaderboardId() {
		int leaderboardId = -1;

		if (gameState.score == 4 && gameState.lives == 1) {
			leaderboardId = R.string.leaderboard_2_x_2_addition;
		}
		if (gameState.score == 4 && gameState.lives == 4) {
			leaderboardId = R.string.leaderboard_2_x_2_all_operations;
		}
		if (gameState.score == 6 && gameState.lives == 1) {
			leaderboardId = R.string.leaderboard_2_x_3_addition;
		}
		if (gameState.score == 6 && gameState.lives == 4) {
			leaderboardId = R.string.leaderboard_2_x_3_all_operations;
		}
		if (gameState.score == 9 && gameState.lives == 1) {
			leaderboardId = R.string.leaderboard_3_x_3_addition;
		}
		if (gameState.score == 9 && gameState.lives == 4) {
			leaderboardId = R.string.leaderboard_3_x_3_all_operations;
		}
		if (gameState.score == 16 && gameState.lives == 1) {
			leaderboardId = R.string.leaderboard_4_x_4_addition;
		}
		if (gameState.score == 16 && gameState.lives == 4) {
			leaderboardId = R.string.leaderboard_4_x_4_all_operations;
		}
		return leaderboardId;
	}

	/**
	 * Same mapping, for 9 and 16 only. The smaller grids return -1, and CheckAnswer keeps them
	 * from calling unlockAchievements.
	 */
	private int achievementId() {
		int achievementId = -1;

		if (gameState.score == 9 && gameState.lives == 1) {
			achievementId = R.string.achievement_finger_counter;
		}
		if (gameState.score == 9 && gameState.lives == 4) {
			achievementId = R.string.achievement_abacus_wiz;
		}
		if (gameState.score == 16 && gameState.lives == 1) {
			achievementId = R.string.achievement_adding_machine;
		}
		if (gameState.score == 16 && gameState.lives == 4) {
			achievementId = R.string.achievement_super_computer;
		}
		return achievementId;
	}

	/**
	 * Splits elapsedSeconds into days, hours, minutes and seconds, or returns all zeros when the
	 * timer is not running. For 93784 seconds: 93784/86400 = 1 day, 7384/3600 = 2 hours, 184/60 =
	 * 3 minutes, and 4 seconds remain.
	 */
	private int[] elapsedParts() {
		int[] digits = {0, 0, 0, 0}; // days, hours, minutes, seconds
		if (gameState.timerRunning) {
			digits = new int[4];
			long totalElapsed = gameState.elapsedSeconds;

			int elapsedDays = (int) (totalElapsed / 86400);
			int elapsedHours = (int) ((totalElapsed % 86400) / 3600);
			int elapsedMinutes = (int) ((totalElapsed % 3600) / 60);
			int elapsedSeconds = (int) (totalElapsed % 60);

			digits[0] = elapsedDays;
			digits[1] = elapsedHours;
			digits[2] = elapsedMinutes;
			digits[3] = elapsedSeconds;
		}
		return digits;
	}

	/**
	 * Refreshes the three hint buttons. A hint is unused when its entry's third value is negative.
	 * The stored count comes from a preferences file and key both named by R.string.hints, and
	 * defaults to 0. The buttons are drawn more opaque only when at least one hint is unused and
	 * at least one is in stock.
	 */
	final void updateHints() {
		int unusedHints = 0, hintCount;
		Drawable lightbulb, colon;
		Bitmap countImg;

		List<Integer[]> permutation = gameState.board.getHints();
		for (Integer[] p : permutation) {
			if (p[2] < 0) {
				unusedHints++;
			}
		}

		SharedPreferences unlockPrefs = getSharedPreferences(getString(R.string.hints), Context.MODE_PRIVATE);
		hintCount = unlockPrefs.getInt(getString(R.string.hints), 0);

		lightbulb = getResources().getDrawable(R.drawable.hintsunchk);
		colon = getResources().getDrawable(R.drawable.colon);

		countImg = BitmapProvider.digitBitmap(this, hintCount);
		Drawable countDrawable = new BitmapDrawable(getResources(), countImg);

		if (unusedHints >= 1 && hintCount >= 1) {
			lightbulb.setAlpha(120);
			colon.setAlpha(255);
			countDrawable.setAlpha(255);
		} else {
			lightbulb.setAlpha(50);
			colon.setAlpha(120);
			countDrawable.setAlpha(120);
		}

		hintWordsButton.setImageDrawable(lightbulb);
		hintColonButton.setImageDrawable(colon);
		hintCountButton.setImageDrawable(countDrawable);
	}

	/**
	 * Starts a fresh GameState from two string extras that hold integers. Integer.parseInt throws
	 * NumberFormatException if either is missing or not a number. The board is built from the tile
	 * count and the operation value.
	 */
	private void readGameIntent(Intent main) {
		gameState = new GameState();
		gameState.score = Integer.parseInt(main.getStringExtra(getString(R.string.game_tile_count)));
		gameState.lives = Integer.parseInt(main.getStringExtra(getString(R.string.game_operation_count)));
		gameState.board = new Puzzle(gameState.score, gameState.lives);
	}

	/**
	 * Moves the tile numbered perm[0] (1-based) to the square indexed by perm[1] and saves that
	 * spot in dragPositions, so later layouts and saves keep it. It also replaces the tile's touch
	 * listener with a NoOpTouchListener, in place of the one placeTiles set.
	 */
	private void applyHint(Integer[] perm) {
		ImageView tileView = null;
		// perm[0] must be 1 to 16; anything else leaves tileView null.
		switch (perm[0] - 1) {
			case 0:
				tileView = (ImageView) findViewById(R.id.flattiles1);
				break;
			case 1:
				tileView = (ImageView) findViewById(R.id.flattiles2);
				break;
			case 2:
				tileView = (ImageView) findViewById(R.id.flattiles3);
				break;
			case 3:
				tileView = (ImageView) findViewById(R.id.flattiles4);
				break;
			case 4:
				tileView = (ImageView) findViewById(R.id.flattiles5);
				break;
			case 5:
				tileView = (ImageView) findViewById(R.id.flattiles6);
				break;
			case 6:
				tileView = (ImageView) findViewById(R.id.flattiles7);
				break;
			case 7:
				tileView = (ImageView) findViewById(R.id.flattiles8);
				break;
			case 8:
				tileView = (ImageView) findViewById(R.id.flattiles9);
				break;
			case 9:
				tileView = (ImageView) findViewById(R.id.flattiles10);
				break;
			case 10:
				tileView = (ImageView) findViewById(R.id.flattiles11);
				break;
			case 11:
				tileView = (ImageView) findViewById(R.id.flattiles12);
				break;
			case 12:
				tileView = (ImageView) findViewById(R.id.flattiles13);
				break;
			case 13:
				tileView = (ImageView) findViewById(R.id.flattiles14);
				break;
			case 14:
				tileView = (ImageView) findViewById(R.id.flattiles15);
				break;
			case 15:
				tileView = (ImageView) findViewById(R.id.flattiles16);
				break;
		}

		Integer[] tilePos = tilePosition(perm[1]);
		gameState.dragPositions.put(tileView.getId(), tilePos);
		FrameLayout.LayoutParams tileParams = new FrameLayout.LayoutParams(squareSize, squareSize);
		tileParams.setMargins(
				tilePos[0],
				tilePos[1],
				tilePos[0] + squareSize,
				tilePos[1] + squareSize
		);
		tileView.setLayoutParams(tileParams);
		tileView.setOnTouchListener(new NoOpTouchListener(this));
	}

	private int operationDrawable(int i) {
		int drawableId = -1;

		// Operator codes 1-4 map to subtract, add, divide and multiply. Any other code yields -1.
		switch (gameState.board.getOperators().get(i)) {
			case 1:
				drawableId = BitmapProvider.subtractDrawable();
				break;
			case 2:
				drawableId = BitmapProvider.addDrawable();
				break;
			case 3:
				drawableId = BitmapProvider.divideDrawable();
				break;
			case 4:
				drawableId = BitmapProvider.multiplyDrawable();
				break;
		}
		return drawableId;
	}

	/**
	 * Draws the board's i-th result as a digit image through BitmapProvider.
	 */
	private Bitmap answerBitmap(int i) {
		Bitmap bmp = BitmapProvider.digitBitmap(this, gameState.board.getResults().get(i));
		return bmp;
	}

	/**
	 * Lays the clock out across the bottom 5% of the screen, with a day field in front. The day
	 * field widens with the count: 10% of the width below 100 days, 15% from 100 and 20% from
	 * 1000, and every later field shifts by the same ratio. With ratio 0.15 on a 1080-wide screen,
	 * the hours start at 0.2*1080 = 216 and the seconds end at 0.55*1080 = 594.
	 */
	private void layoutTimer(int dayCount) {
		double daysWidthRatio = 0.1;
		if (dayCount >= 1000) {
			daysWidthRatio = 0.2;
		} else if (dayCount >= 100) {
			daysWidthRatio = 0.15;
		}

		ImageView daysView = (ImageView) container.findViewById(R.id.daystimer);
		FrameLayout.LayoutParams daysParams = new FrameLayout.LayoutParams((int) (screenWidth * daysWidthRatio), (int) (screenHeight * 0.05));
		daysParams.setMargins(
				0,
				(int) (screenHeight - (screenHeight * 0.05)),
				(int) (screenWidth * daysWidthRatio),
				screenHeight
		);
		daysView.setLayoutParams(daysParams);

		ImageView colon0View = (ImageView) container.findViewById(R.id.colon0timer);
		FrameLayout.LayoutParams colon0Params = new FrameLayout.LayoutParams((int) (screenWidth * 0.05), (int) (screenHeight * 0.05));
		colon0Params.setMargins(
				(int) (screenWidth * daysWidthRatio),
				(int) (screenHeight - (screenHeight * 0.05)),
				(int) (screenWidth * (daysWidthRatio + 0.05)),
				screenHeight
		);
		colon0View.setLayoutParams(colon0Params);

		ImageView hoursView = (ImageView) container.findViewById(R.id.hourstimer);
		FrameLayout.LayoutParams hoursParams = new FrameLayout.LayoutParams((int) (screenWidth * daysWidthRatio), (int) (screenHeight * 0.05));
		hoursParams.setMargins(
				(int) (screenWidth * (daysWidthRatio + 0.05)),
				(int) (screenHeight - (screenHeight * 0.05)),
				(int) (screenWidth * (daysWidthRatio + 0.15)),
				screenHeight
		);
		hoursView.setLayoutParams(hoursParams);

		ImageView colon1View = (ImageView) container.findViewById(R.id.colon1timer);
		FrameLayout.LayoutParams colon1Params = new FrameLayout.LayoutParams((int) (screenWidth * 0.05), (int) (screenHeight * 0.05));
		colon1Params.setMargins(
				(int) (screenWidth * (daysWidthRatio + 0.15)),
				(int) (screenHeight - (screenHeight * 0.05)),
				(int) (screenWidth * (daysWidthRatio + 0.2)),
				screenHeight
		);
		colon1View.setLayoutParams(colon1Params);

		ImageView minutesView = (ImageView) container.findViewById(R.id.minutestimer);
		FrameLayout.LayoutParams minutesParams = new FrameLayout.LayoutParams((int) (screenWidth * 0.1), (int) (screenHeight * 0.05));
		minutesParams.setMargins(
				(int) (screenWidth * (daysWidthRatio + 0.2)),
				(int) (screenHeight - (screenHeight * 0.05)),
				(int) (screenWidth * (daysWidthRatio + 0.3)),
				screenHeight
		);
		minutesView.setLayoutParams(minutesParams);

		ImageView colon2View = (ImageView) container.findViewById(R.id.colon2timer);
		FrameLayout.LayoutParams colon2Params = new FrameLayout.LayoutParams((int) (screenWidth * 0.05), (int) (screenHeight * 0.05));
		colon2Params.setMargins(
				(int) (screenWidth * (daysWidthRatio + 0.3)),
				(int) (screenHeight - (screenHeight * 0.05)),
				(int) (screenWidth * (daysWidthRatio + 0.35)),
				screenHeight
		);
		colon2View.setLayoutParams(colon2Params);

		ImageView secondsView = (ImageView) container.findViewById(R.id.secondstimer);
		FrameLayout.LayoutParams secondsParams = new FrameLayout.LayoutParams((int) (screenWidth * 0.1), (int) (screenHeight * 0.05));
		secondsParams.setMargins(
				(int) (screenWidth * (daysWidthRatio + 0.35)),
				(int) (screenHeight - (screenHeight * 0.05)),
				(int) (screenWidth * (daysWidthRatio + 0.4)),
				screenHeight
		);
		secondsView.setLayoutParams(secondsParams);
	}

	/**
	 * Counts the achievement just earned as unlocked even if the loaded map does not show it yet,
	 * then checks that all four grid achievements are in the set. Keys of unlockedAchievements
	 * must be the same id strings that getString returns for these resources.
	 */
	private boolean allAchievementsUnlocked(int currentAchievement) {
		List<String> unlockedList = new ArrayList<String>();

		for (Map.Entry<String, Boolean> entry : unlockedAchievements.entrySet()) {
			String key = entry.getKey();
			if (entry.getValue()) {
				unlockedList.add(key);
			}
		}

		if (!unlockedList.contains(getString(currentAchievement))) {
			unlockedList.add(getString(currentAchievement));
		}

		List<String> comparisonAchievements = new ArrayList<String>();
		comparisonAchievements.add(getString(R.string.achievement_finger_counter));
		comparisonAchievements.add(getString(R.string.achievement_abacus_wiz));
		comparisonAchievements.add(getString(R.string.achievement_adding_machine));
		comparisonAchievements.add(getString(R.string.achievement_super_computer));

		return unlockedList.containsAll(comparisonAchievements);
	}

	/**
	 * Gives the left and top of square i on the board. Score 9 uses the 3 x 3 layout; every other
	 * score uses the four-across layout that placeSquares uses for 16. Square 4 is at
	 * (2*squareSize+20, 2*squareSize+20) for 9 and at (20, 2*squareSize+20) otherwise.
	 */
	private Integer[] tilePosition(int i) {
		int horizontalPosition = 0;
		int verticalPosition = 0;

		switch (i) {
			case 0:
				horizontalPosition = gameState.score == 9 ? 20 : 20;
				verticalPosition = 20;
				break;
			case 1:
				horizontalPosition = gameState.score == 9 ? squareSize * 2 + 20 : squareSize * 2 + 20;
				verticalPosition = 20;
				break;
			case 2:
				horizontalPosition = gameState.score == 9 ? squareSize * 4 + 20 : squareSize * 4 + 20;
				verticalPosition = 20;
				break;
			case 3:
				horizontalPosition = gameState.score == 9 ? 20 : squareSize * 6 + 20;
				verticalPosition = gameState.score == 9 ? squareSize * 2 + 20 : 20;

				break;
			case 4:
				horizontalPosition = gameState.score == 9 ? squareSize * 2 + 20 : 20;
				verticalPosition = gameState.score == 9 ? squareSize * 2 + 20 : squareSize * 2 + 20;
				break;
			case 5:
				horizontalPosition = gameState.score == 9 ? squareSize * 4 + 20 : squareSize * 2 + 20;
				verticalPosition = gameState.score == 9 ? squareSize * 2 + 20 : squareSize * 2 + 20;
				break;
			case 6:
				horizontalPosition = gameState.score == 9 ? 20 : squareSize * 4 + 20;
				verticalPosition = gameState.score == 9 ? squareSize * 4 + 20 : squareSize * 2 + 20;
				break;
			case 7:
				horizontalPosition = gameState.score == 9 ? squareSize * 2 + 20 : squareSize * 6 + 20;
				verticalPosition = gameState.score == 9 ? squareSize * 4 + 20 : squareSize * 2 + 20;
				break;
			case 8:
				horizontalPosition = gameState.score == 9 ? squareSize * 4 + 20 : 20;
				verticalPosition = gameState.score == 9 ? squareSize * 4 + 20 : squareSize * 4 + 20;
				break;
			case 9:
				horizontalPosition = squareSize * 2 + 20;
				verticalPosition = squareSize * 4 + 20;
				break;
			case 10:
				horizontalPosition = squareSize * 4 + 20;
				verticalPosition = squareSize * 4 + 20;
				break;
			case 11:
				horizontalPosition = squareSize * 6 + 20;
				verticalPosition = squareSize * 4 + 20;
				break;
			case 12:
				horizontalPosition = 20;
				verticalPosition = squareSize * 6 + 20;
				break;
			case 13:
				horizontalPosition = squareSize * 2 + 20;
				verticalPosition = squareSize * 6 + 20;
				break;
			case 14:
				horizontalPosition = squareSize * 4 + 20;
				verticalPosition = squareSize * 6 + 20;
				break;
			case 15:
				horizontalPosition = squareSize * 6 + 20;
				verticalPosition = squareSize * 6 + 20;
				break;
		}

		return new Integer[]{horizontalPosition, verticalPosition};
	}

	/**
	 * Decides how the clock runs each time the screen resumes, and one set ignoreResume skips a
	 * single check. With the stored settings flag on, an automatic device clock starts the game
	 * with timing. A manual clock shows the warning dialog if the game is new or timed, and
	 * otherwise starts it untimed. With the flag off, timing is turned off and the game starts.
	 */
	private void checkAutoTime() {
		if (ignoreResume) {
			ignoreResume = false;
			return;
		}

		SharedPreferences settingsPrefs = getSharedPreferences(getString(R.string.global_settings), Context.MODE_PRIVATE);
		// Read from the global settings preferences; a missing value counts as false, which turns
		// timing off.
		boolean version18Timer = settingsPrefs.getBoolean(getString(R.string.current_android), false);

		if (version18Timer) {
			// Settings.Global.AUTO_TIME reads 1 when the device sets its clock automatically; the
			// default 0 counts as manual. Settings.Global needs API level 17.
			if (Settings.Global.getInt(getContentResolver(), Settings.Global.AUTO_TIME, 0) == 1) {
				autoTimeOn = true;
				startGame();
			} else {
				if (gameState.answered || gameState.timerRunning) {
					dialog.show();
					// Set after showing the dialog, so the next onResume, such as the one after
					// returning from the settings screen, passes without another check.
					ignoreResume = true;
				} else {
					startGame();
				}
			}
		} else {
			gameState.timerRunning = false;
			autoTimeOn = false;
			startGame();
		}
	}

	/**
	 * The first call builds the screen in a fixed order: screen size before views, tile size
	 * before placement, and elapsed time before the timer's first tick. Later calls only zero the
	 * clock when automatic time is off, so a resumed untimed game restarts from zero.
	 */
	final void startGame() {
		if (firstCreate) {
			setContentView(R.layout.game_activity_layout);

			measureScreen();
			bindViews();
			computeTileSize();
			placeAllViews();
			setupListeners();
			updateElapsedTime();
			startTimer();
			firstCreate = false;
		} else {
			if (!autoTimeOn) {
				gameState.timerRunning = false;
				gameState.elapsedSeconds = 0;
			}
		}
	}

	final void startTimer() {
		timer = new Timer();
		// Ticks once a second starting at once. The timer is cancelled when the puzzle is solved
		// or left, and when the screen is destroyed.
		timer.schedule(new ElapsedTimerTask(this), 0, 1000);
	}

	/**
	 * Picks the cell size from the screen width so the widest run of cells fits. For score 9 on a
	 * 1080-wide screen, 1080/8 = 135, and the answer column at cell 6 ends at 20 + 7*135 = 965;
	 * score 16 gives 108, ending at 992. Other scores leave squareSize unchanged.
	 */
	final void computeTileSize() {
		flipped = false;
		switch (gameState.score) {
			case 4:
				squareSize = screenWidth / 5;
				break;
			case 6:
				squareSize = screenWidth / 7;
				break;
			case 9:
				squareSize = screenWidth / 8;
				break;
			case 16:
				squareSize = screenWidth / 10;
				break;
		}
	}

	private void measureScreen() {
		Display screenDisplay = getWindowManager().getDefaultDisplay();
		Point screenPoint = new Point();
		screenDisplay.getSize(screenPoint);
		screenWidth = screenPoint.x;
		screenHeight = screenPoint.y;

		// These are integer divisions done before widening to double, so a 1084-wide screen gives
		// 135, not 135.5.
		double screenGridWidth = screenWidth / 8;
		double screenGridHeight = screenHeight / 8;

		//0-Left, 1-Top, 2-Right, 3-Bottom
		leftTapRegion = Arrays.asList(
				screenGridWidth,
				screenGridHeight * 3,
				screenGridWidth * 3,
				screenGridHeight * 5
		);
		// The four regions are two-eighths boxes on the left, right, top and bottom of the
		// screen. On a 1080 x 1920 screen, the left one spans x 135-405 and y 720-1200.
		rightTapRegion = Arrays.asList(
				screenGridWidth * 5,
				screenGridHeight * 3,
				screenGridWidth * 7,
				screenGridHeight * 5
		);
		topTapRegion = Arrays.asList(
				screenGridWidth * 3,
				screenGridHeight * 1,
				screenGridWidth * 5,
				screenGridHeight * 3
		);
		bottomTapRegion = Arrays.asList(
				screenGridWidth * 3,
				screenGridHeight * 5,
				screenGridWidth * 5,
				screenGridHeight * 7
		);
	}

	/**
	 * Finds the container and sizes the fixed controls from screen fractions. The grid image is a
	 * screenHeight square at the top left, and the check button fills the bottom-right 40% x 10%.
	 * The hint buttons sit at the bottom left, with the word button starting 15% off the left
	 * edge. The clock fields run from 0 to 40% of the width along the bottom 5%. It calls
	 * updateHints, so gameState must already exist.
	 */
	private void bindViews() {
		container = (FrameLayout) findViewById(R.id.container);
		gridView = (ImageView) container.findViewById(R.id.grid);
		FrameLayout.LayoutParams gridParams = new FrameLayout.LayoutParams(screenHeight, screenHeight);
		gridParams.setMargins(0, 0, screenHeight, screenHeight);
		gridView.setLayoutParams(gridParams);

		ImageButton checkWordsBtn = (ImageButton) container.findViewById(R.id.checkwords);
		checkWordsBtn.setPadding(0, (int) (screenHeight * 0.05), 0, 0);
		FrameLayout.LayoutParams checkWordsParams = new FrameLayout.LayoutParams((int) (screenWidth * 0.4), (int) (screenHeight * 0.1));
		checkWordsParams.setMargins(
				(int) (screenWidth * 0.6),
				(int) (screenHeight - (screenHeight * 0.1)),
				screenWidth,
				screenHeight
		);
		checkWordsBtn.setLayoutParams(checkWordsParams);

		hintWordsButton = (ImageButton) container.findViewById(R.id.hintwords);
		FrameLayout.LayoutParams hintWordsParams = new FrameLayout.LayoutParams((int) (screenWidth * 0.5), (int) (screenHeight * 0.12));
		hintWordsParams.setMargins(
				(int) -(screenWidth * 0.15),
				(int) (screenHeight - (screenHeight * 0.15)),
				(int) (screenWidth * 0.35),
				(int) (screenHeight - (screenHeight * 0.03))
		);
		hintWordsButton.setLayoutParams(hintWordsParams);

		hintColonButton = (ImageButton) container.findViewById(R.id.hintcolon);
		FrameLayout.LayoutParams hintColonParams = new FrameLayout.LayoutParams((int) (screenWidth * 0.05), (int) (screenHeight * 0.04));
		hintColonParams.setMargins(
				(int) (screenWidth * 0.23),
				(int) (screenHeight - (screenHeight * 0.1)),
				(int) (screenWidth * 0.26),
				(int) (screenHeight - (screenHeight * 0.06))
		);
		hintColonButton.setLayoutParams(hintColonParams);

		hintCountButton = (ImageButton) container.findViewById(R.id.hintcount);
		FrameLayout.LayoutParams hintCountParams = new FrameLayout.LayoutParams((int) (screenWidth * 0.08), (int) (screenHeight * 0.04));
		hintCountParams.setMargins(
				(int) (screenWidth * 0.27),
				(int) (screenHeight - (screenHeight * 0.1)),
				(int) (screenWidth * 0.35),
				(int) (screenHeight - (screenHeight * 0.06))
		);
		hintCountButton.setLayoutParams(hintCountParams);

		updateHints();

		ImageView hoursView = (ImageView) container.findViewById(R.id.hourstimer);
		FrameLayout.LayoutParams hoursParams = new FrameLayout.LayoutParams((int) (screenWidth * 0.1), (int) (screenHeight * 0.05));
		hoursParams.setMargins(
				0, (int) (screenHeight - (screenHeight * 0.05)), (int) (screenWidth * 0.1), screenHeight
		);
		hoursView.setLayoutParams(hoursParams);

		ImageView colon1View = (ImageView) container.findViewById(R.id.colon1timer);
		FrameLayout.LayoutParams colon1Params = new FrameLayout.LayoutParams((int) (screenWidth * 0.05), (int) (screenHeight * 0.05));
		colon1Params.setMargins(
				(int) (screenWidth * 0.1),
				(int) (screenHeight - (screenHeight * 0.05)),
				(int) (screenWidth * 0.15),
				screenHeight
		);
		colon1View.setLayoutParams(colon1Params);

		ImageView minutesView = (ImageView) container.findViewById(R.id.minutestimer);
		FrameLayout.LayoutParams minutesParams = new FrameLayout.LayoutParams((int) (screenWidth * 0.1), (int) (screenHeight * 0.05));
		minutesParams.setMargins(
				(int) (screenWidth * 0.15),
				(int) (screenHeight - (screenHeight * 0.05)),
				(int) (screenWidth * 0.25),
				screenHeight
		);
		minutesView.setLayoutParams(minutesParams);

		ImageView colon2View = (ImageView) container.findViewById(R.id.colon2timer);
		FrameLayout.LayoutParams colon2Params = new FrameLayout.LayoutParams((int) (screenWidth * 0.05), (int) (screenHeight * 0.05));
		colon2Params.setMargins(
				(int) (screenWidth * 0.25),
				(int) (screenHeight - (screenHeight * 0.05)),
				(int) (screenWidth * 0.3),
				screenHeight
		);
		colon2View.setLayoutParams(colon2Params);

		ImageView secondsView = (ImageView) container.findViewById(R.id.secondstimer);
		FrameLayout.LayoutParams secondsParams = new FrameLayout.LayoutParams((int) (screenWidth * 0.1), (int) (screenHeight * 0.05));
		secondsParams.setMargins(
				(int) (screenWidth * 0.3),
				(int) (screenHeight - (screenHeight * 0.05)),
				(int) (screenWidth * 0.4),
				screenHeight
		);
		secondsView.setLayoutParams(secondsParams);
	}

	/**
	 * answered marks a new game. True makes the place methods pick fresh drawables and record
	 * them; false makes them reuse the saved ones.
	 */
	final void restoreOrStart() {
		Intent main = getIntent();

		SharedPreferences savedStatePrefs = getSharedPreferences(getString(R.string.save_state_prefs), Context.MODE_PRIVATE);
		String savedStateText = savedStatePrefs.getString(getString(R.string.saved_game), "");
		boolean isResumedGame = !savedStateText.isEmpty();

		// An empty saved string means there is no save, and onPause writes exactly that when
		// skipSave is set. newGameRequested forces a fresh game from the intent even when a save
		// exists.
		if (isResumedGame && !newGameRequested) {
			loadSavedGame();
			gameState.answered = false;
		} else {
			readGameIntent(main);
			gameState.answered = true;
			newGameRequested = false;
		}
	}

	/**
	 * A new game starts the clock at zero and runs it only with automatic time. A restored game
	 * keeps its saved count only if the timer was running and automatic time is still on; the time
	 * spent away is then added from startTime, which onPause stores. A game paused at 120 seconds
	 * and reopened 30.5 seconds later shows 150, because the division drops the fraction.
	 */
	final void updateElapsedTime() {
		if (gameState.answered || newGameRequested) {
			gameState.elapsedSeconds = 0;
			gameState.timerRunning = autoTimeOn;
		} else {
			if (gameState.timerRunning && !autoTimeOn) {
				gameState.timerRunning = autoTimeOn;
			}
			if (!gameState.timerRunning) {
				gameState.elapsedSeconds = 0;
			} else {
				long timeDiff = (System.currentTimeMillis() - gameState.startTime);
				gameState.elapsedSeconds = (int) (timeDiff / 1000) + gameState.elapsedSeconds;
			}
		}
	}

	/**
	 * Attaches the board touch and drop listeners to the container and enables an orientation
	 * listener. A device that cannot report orientation ends the activity.
	 */
	private void setupListeners() {

		container.setOnTouchListener(new BoardTouchListener(this));
		container.setOnDragListener(new DropListener(this));

		orientationListener = new OrientationListener(this, this, SensorManager.SENSOR_DELAY_NORMAL);

		if (orientationListener.canDetectOrientation()) {
			orientationListener.enable();
		} else {
			finish();
		}
	}

	/**
	 * Rebuilds gameState with Gson from the JSON that onPause wrote to the same preferences file
	 * and key.
	 */
	private void loadSavedGame() {
		SharedPreferences savedStatePrefs = getSharedPreferences(getString(R.string.save_state_prefs), Context.MODE_PRIVATE);
		com.google.gson.Gson gson = new com.google.gson.Gson();
		String savedStateText = savedStatePrefs.getString(getString(R.string.saved_game), "");
		gameState = gson.fromJson(savedStateText, GameState.class);
	}

	/**
	 * Timer tasks run on the Timer's own thread, so view changes are posted to the UI thread
	 * through this.
	 */
	final void postUiUpdate() {
		runOnUiThread(uiUpdater);
	}

	/**
	 * Order matters: placeAnswers sets answerTop, which placeTiles uses for its random range.
	 */
	final void placeAllViews() {
		placeSquares();
		placeEquals();
		placeOperations();
		placeAnswers();
		placeTiles();
	}

	/**
	 * Snaps tiles onto squares and checks the result. A first solve stops the clock, submits the
	 * time when signed in and timed, unlocks achievements for the larger grids, and offers a new
	 * game or exit. A wrong answer flashes the grid red and fades back. Once solved, further calls
	 * do nothing.
	 */
	public void CheckAnswer() {
		snapTilesToSquares();
		boolean solutionFound = isPuzzleSolved();
		if (solutionFound && !solved) {
			timer.cancel();

			recordQuit();
			if (isSignedIn() && gameState.timerRunning) {
				int leaderboardId = leaderboardId();
				// The time is sent in milliseconds, so a 194-second solve is submitted as 194000.
				com.google.android.gms.games.Games.Leaderboards.submitScore(getApiClient(), getString(leaderboardId), gameState.elapsedSeconds * 1000);
				// Achievements exist only for 3 x 3 and 4 x 4 puzzles
				if (gameState.score != 4 && gameState.score != 6) {
					unlockAchievements();
				}
			}

			AlertDialog.Builder builder = DialogHelper.createBuilder(this);
			builder.setPositiveButton("Yup", new ResetGameClickListener(this));
			builder.setNegativeButton("Nah", new ExitClickListener(this));
			solved = true;
			DialogHelper.showDialog(this, builder, "Nice work! Want to go again?");

		} else if (!solutionFound && !solved) {
			Drawable[] layers = new Drawable[2];
			layers[0] = getResources().getDrawable(R.drawable.grid);
			layers[1] = new ColorDrawable(Color.RED);
			TransitionDrawable transition = new TransitionDrawable(layers);
			gridView.setBackground(transition);
			// startTransition(1) jumps to red within a millisecond, and reverseTransition(500)
			// fades back to the grid over half a second.
			transition.startTransition(1);
			transition.reverseTransition(500);
		}
	}

	/**
	 * Overload that takes a View so it can serve as a layout click handler; the sender is ignored.
	 */
	public void CheckAnswer(View sender) {
		CheckAnswer();
	}

	/**
	 * Spends one stored hint on the first unused hint entry, the first whose third value is
	 * negative. It moves that tile, marks the entry used with 1 and saves the count minus one.
	 * With no stock, or no unused entry, nothing is spent; the buttons are still refreshed
	 * whenever stock exists.
	 */
	public void UseHint(View sender) {
		int hintCount;

		SharedPreferences unlockPrefs = getSharedPreferences(getString(R.string.hints), Context.MODE_PRIVATE);
		SharedPreferences.Editor unlockEditor = unlockPrefs.edit();
		hintCount = unlockPrefs.getInt(getString(R.string.hints), 0);

		if (hintCount >= 1) {
			List<Integer[]> hints = gameState.board.getHints();
			for (Integer[] perm : hints) {
				if (perm[2] >= 0) {
					continue;
				}
				applyHint(perm);
				perm[2] = 1;
				gameState.board.setHints(hints);
				unlockEditor.putInt(getString(R.string.hints), hintCount - 1);
				unlockEditor.commit();
				break;
			}
			updateHints();
		}
	}

	@Override
	public void onSignInFailed() {
	}

	@Override
	public void onSignInSucceeded() {
	}

	/**
	 * Asks the games service for the player's achievements with a forced reload; the result goes
	 * to AchievementsCallback.
	 */
	public void loadAchievements() {
		com.google.android.gms.common.api.GoogleApiClient client = getApiClient();
		com.google.android.gms.games.Games.Achievements.load(client, true).setResultCallback(new AchievementsCallback(this));
	}

	/**
	 * Sets ignoreResume before asking, so the next onResume skips the auto time check. Choosing No
	 * only closes the dialog.
	 */
	@Override
	public void onBackPressed() {
		ignoreResume = true;
		AlertDialog.Builder builder = DialogHelper.createBuilder(this);
		builder.setNegativeButton("No", null);
		builder.setPositiveButton("Yes", new QuitClickListener(this));
		DialogHelper.showDialog(this, builder, "Are you sure you want to leave this puzzle?");
	}

	/**
	 * Prepares billing, the achievement map, the achievement load and the auto time dialog, then
	 * picks a saved or new game. The views are built later, when onResume runs checkAutoTime and
	 * startGame with firstCreate still true.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Zero attempts: this screen never asks the player to sign in, so loadAchievements waits
		// for a player who signed in before.
		getGamesHelper().setMaxAutoSignInAttempts(0);

		billingHelper = new BillingHelper(this, getString(R.string.app_id));
		firstCreate = true;

		unlockedAchievements = new LinkedHashMap<String, Boolean>();

		loadAchievements();

		//Prep the dialog
		AlertDialog.Builder builder = DialogHelper.createBuilder(this);
		builder.setPositiveButton("Settings", new OpenSettingsClickListener(this));
		builder.setNegativeButton("Continue", new ResumeClickListener(this));
		dialog = DialogHelper.createDialog(this, builder,
				"It looks like your time settings are not set to auto time.  Your puzzle time will be set to zero and will not be recorded if you continue.  Do you want to change your settings or continue without time?"
		);

		restoreOrStart();
	}

	/**
	 * startTime stamps the pause so updateElapsedTime can add the time away. With skipSave set,
	 * the save becomes an empty string, and commit writes it before returning.
	 */
	@Override
	public void onPause() {
		super.onPause();
		// The flip check listens only while the screen is in front; onResume turns it on again.
		if (orientationListener != null) {
			orientationListener.disable();
		}
		if (gameState != null) {
			gameState.startTime = System.currentTimeMillis();
			SharedPreferences.Editor savedStateEditor = getSharedPreferences(getString(R.string.save_state_prefs), Context.MODE_PRIVATE).edit();
			com.google.gson.Gson gson = new com.google.gson.Gson();
			String saveStateText = skipSave ? "" : gson.toJson(gameState);
			savedStateEditor.putString(getString(R.string.saved_game), saveStateText);
			savedStateEditor.commit();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// A puzzle left unsolved without the quit dialog stops counting with its screen.
		if (timer != null) {
			timer.cancel();
		}
	}

	/**
	 * Re-enables the orientation listener. Unless one resume is being skipped, it then clears
	 * skipSave and runs the auto time check, which builds the game on first use.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (orientationListener != null) {
			orientationListener.enable();
		}

		if (ignoreResume) {
			ignoreResume = false;
		} else {
			skipSave = false;
			checkAutoTime();
		}
	}

	/**
	 * Tracks a three-finger swipe. The first event with three or more pointers records pointer 0's
	 * position, and on the final lift a move down of more than half the screen height reshuffles
	 * the tiles. On a 1920-pixel-tall screen the finger must travel over 960 pixels. Returns
	 * false, so the event is not consumed here.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		MotionEvent.PointerCoords coords = new MotionEvent.PointerCoords();

		if (event.getPointerCount() >= 3 && !threeFingerActive) {
			threeFingerActive = true;

			event.getPointerCoords(0, pointerCoords);
		}
		// ACTION_UP comes when the last finger lifts, so pointer 0 is then that finger.
		if (event.getAction() == MotionEvent.ACTION_UP) {

			if (threeFingerActive) {
				threeFingerActive = false;
				event.getPointerCoords(0, coords);

				// A three-finger swipe down over half the screen reshuffles the loose tiles
				if (coords.y - pointerCoords.y > screenHeight * 0.5) {
					// resetPositions makes placeTiles ignore saved spots and skip hinted tiles; it
					// is cleared straight after.
					resetPositions = true;
					placeTiles();
					resetPositions = false;
				}
			}
		}

		return false;
	}
}
