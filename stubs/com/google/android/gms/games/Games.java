/*
 * Stand-in for the Play Games service (not rebuilt here). It keeps in memory what the service
 * would keep for the signed-in player: unlocked achievements, incremented steps and submitted
 * leaderboard scores.
 */
package com.google.android.gms.games;

import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.leaderboard.Leaderboards;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Games {
	public static final String ACTION_SHOW_LEADERBOARD = "com.google.android.gms.games.SHOW_LEADERBOARD";
	public static final String EXTRA_LEADERBOARD_ID = "leaderboard_id";

	public static final Set<String> unlocked = new LinkedHashSet<String>();
	public static final Map<String, Integer> steps = new HashMap<String, Integer>();
	public static final Map<String, List<Long>> scores = new HashMap<String, List<Long>>();

	public static final Achievements Achievements = new Achievements();
	public static final Leaderboards Leaderboards = new Leaderboards();

	private Games() {
	}
}
