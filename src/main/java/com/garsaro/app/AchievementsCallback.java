package com.garsaro.app;

import com.google.android.gms.common.api.n;
import com.google.android.gms.games.a.a;
import com.google.android.gms.games.a.b;
import com.google.android.gms.games.a.d;

import java.util.Iterator;

/**
 * Fills unlockedAchievements from the loaded achievement list.
 */
class AchievementsCallback implements n<d> {
	final GameActivity activity;
	
	AchievementsCallback(GameActivity act) {
		activity = act;
	}
	
	@Override
	public void a(d result) {
        if (result != null && result.b().e() == 0) { //0 means success
            // A null list leaves the map unchanged.
            if (result.c() != null) {
                b list = result.c();
                Iterator<a> iter = list.iterator();
                while (iter.hasNext()) {
                       a achievement = iter.next();
                       // Each entry maps a() to whether b() is 0.
                       activity.unlockedAchievements.put(achievement.a(), (achievement.b() == 0));
                }
                list.b(); //close the buffer
            }
        }
	}
}
