/*
 * Stand-in for the Play Games leaderboards API (not rebuilt here). Submitted scores are kept in
 * Games' memory; a submission runs through the client's queue, so it waits for sign-in.
 */
package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

import java.util.ArrayList;

public final class Leaderboards {

	public void submitScore(GoogleApiClient client, final String id, final long score) {
		client.enqueue(new Runnable() {
			@Override
			public void run() {
				if (!Games.scores.containsKey(id)) {
					Games.scores.put(id, new ArrayList<Long>());
				}
				Games.scores.get(id).add(score);
			}
		});
	}

	/** The intent that shows one leaderboard. */
	public Intent getLeaderboardIntent(GoogleApiClient client, String id) {
		return new Intent(Games.ACTION_SHOW_LEADERBOARD).putExtra(Games.EXTRA_LEADERBOARD_ID, id);
	}
}
