/*
 * Stand-in for the Play Games achievements API (not rebuilt here). Unlocks and steps are kept in
 * Games' memory for the signed-in player; every call runs through the client's queue, so it waits
 * for sign-in.
 */
package com.google.android.gms.games.achievement;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Games;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class Achievements {

	/** The result of loading achievements: its status and the achievement buffer. */
	public static class LoadAchievementsResult {
		private final Status status;
		private final AchievementBuffer buffer;

		public LoadAchievementsResult(Status status, AchievementBuffer buffer) {
			this.status = status;
			this.buffer = buffer;
		}

		public Status getStatus() {
			return status;
		}

		public AchievementBuffer getAchievements() {
			return buffer;
		}
	}

	public void unlock(GoogleApiClient client, final String id) {
		client.enqueue(new Runnable() {
			@Override
			public void run() {
				Games.unlocked.add(id);
			}
		});
	}

	/** Adds steps to an incremental achievement. */
	public void increment(GoogleApiClient client, final String id, final int count) {
		client.enqueue(new Runnable() {
			@Override
			public void run() {
				Integer done = Games.steps.get(id);
				Games.steps.put(id, (done == null ? 0 : done) + count);
			}
		});
	}

	/** Loads every achievement the player has made progress on. */
	public PendingResult<LoadAchievementsResult> load(GoogleApiClient client, boolean forceReload) {
		return new PendingResult<LoadAchievementsResult>(client, new Callable<LoadAchievementsResult>() {
			@Override
			public LoadAchievementsResult call() {
				List<Achievement> list = new ArrayList<Achievement>();
				for (String id : Games.unlocked) {
					list.add(new Achievement(id, Achievement.STATE_UNLOCKED));
				}
				for (String id : Games.steps.keySet()) {
					if (!Games.unlocked.contains(id)) {
						list.add(new Achievement(id, Achievement.STATE_REVEALED));
					}
				}
				return new LoadAchievementsResult(new Status(0), new AchievementBuffer(list));
			}
		});
	}
}
