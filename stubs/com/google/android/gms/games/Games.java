/*
 * Stand-in for the Play Games service (not rebuilt here). It keeps in memory what the service
 * would keep for the signed-in player: unlocked achievements, incremented steps and submitted
 * leaderboard scores. Every call runs through the client's queue, so it waits for sign-in.
 */
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.e;
import com.google.android.gms.games.a.a;
import com.google.android.gms.games.a.b;
import com.google.android.gms.games.a.d;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

public final class Games {
	public static final String ACTION_SHOW_LEADERBOARD = "com.google.android.gms.games.SHOW_LEADERBOARD";
	public static final String EXTRA_LEADERBOARD_ID = "leaderboard_id";

	public static final Set<String> unlocked = new LinkedHashSet<String>();
	public static final Map<String, Integer> steps = new HashMap<String, Integer>();
	public static final Map<String, List<Long>> scores = new HashMap<String, List<Long>>();

	private Games() {
	}

	public static final class Achievements {
		private Achievements() {
		}

		/** Unlocks an achievement. */
		public static void a(e client, final String id) {
			client.enqueue(new Runnable() {
				@Override
				public void run() {
					unlocked.add(id);
				}
			});
		}

		/** Adds steps to an incremental achievement. */
		public static void a(e client, final String id, final int count) {
			client.enqueue(new Runnable() {
				@Override
				public void run() {
					Integer done = steps.get(id);
					steps.put(id, (done == null ? 0 : done) + count);
				}
			});
		}

		/** Loads every achievement the player has made progress on; unlocked ones have state 0. */
		public static PendingResult<d> a(e client, boolean forceReload) {
			return new PendingResult<d>(client, new Callable<d>() {
				@Override
				public d call() {
					List<a> list = new ArrayList<a>();
					for (String id : unlocked) {
						list.add(new a(id, 0));
					}
					for (String id : steps.keySet()) {
						if (!unlocked.contains(id)) {
							list.add(new a(id, 1));
						}
					}
					return new d(new Status(0), new b(list));
				}
			});
		}
	}

	public static final class Leaderboards {
		private Leaderboards() {
		}

		/** Submits a score to a leaderboard. */
		public static void a(e client, final String id, final long score) {
			client.enqueue(new Runnable() {
				@Override
				public void run() {
					if (!scores.containsKey(id)) {
						scores.put(id, new ArrayList<Long>());
					}
					scores.get(id).add(score);
				}
			});
		}

		/** The intent that shows one leaderboard. */
		public static Intent a(e client, String id) {
			return new Intent(ACTION_SHOW_LEADERBOARD).putExtra(EXTRA_LEADERBOARD_ID, id);
		}
	}
}
