/*
 * Plain mutable holder for one game's score, lives, timing counters, puzzle board and per-tile
 * maps, shared by the activity and its listeners.
 */
package com.garsaro.app;

import java.util.HashMap;
import java.util.Map;

public class GameState {
	public boolean answered;
	
	public int score,
			lives,
			elapsedSeconds,
			flipCount,
			tapCount,
			lastTapSecond,
			lastSecond;
			
	public long startTime;
	public boolean timerRunning;
	public Puzzle board;
	
	public Map<Integer, Integer> scores = new HashMap<Integer, Integer>(),
			answers = new HashMap<Integer, Integer>(),
			progress = new HashMap<Integer, Integer>();
	/**
	 * Maps a tile view id to its {left, top} margins after a drop.
	 */
	public Map<Integer, Integer[]> dragPositions = new HashMap<Integer, Integer[]>();
}
