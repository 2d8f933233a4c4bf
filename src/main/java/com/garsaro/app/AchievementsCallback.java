/*
 * Handles the asynchronous result of loading the player's achievements from the games service. It
 * copies each achievement's unlocked flag into GameActivity's shared unlockedAchievements map,
 * keyed by achievement id. A null or failed result, or one with no achievement buffer, leaves the
 * map unchanged.
 */
package com.garsaro.app;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.games.achievement.Achievements;

import java.util.Iterator;

class AchievementsCallback implements ResultCallback<Achievements.LoadAchievementsResult> {
	final GameActivity activity;
	
	AchievementsCallback(GameActivity act) {
		activity = act;
	}
	
	@Override
	public void onResult(Achievements.LoadAchievementsResult result) {
        if (result != null && result.getStatus().getStatusCode() == 0) { //0 means success
            if (result.getAchievements() != null) {
                AchievementBuffer list = result.getAchievements();
                Iterator<Achievement> iter = list.iterator();
                while (iter.hasNext()) {
                       Achievement achievement = iter.next();
                       // Each entry maps the achievement id to whether it is unlocked.
                       activity.unlockedAchievements.put(achievement.getAchievementId(), (achievement.getState() == Achievement.STATE_UNLOCKED));
                }
                // Releasing the buffer after the loop frees its backing data; the map by then
                // holds only ids and booleans, so nothing still refers to the buffer.
                list.release(); //close the buffer
            }
        }
	}
}
