/*
 * Dialog button that quits the game without saving: it increments a persisted quit counter, then
 * stops the timer and orientation sensing and finishes the activity.
 */
package com.garsaro.app;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;


class QuitClickListener implements DialogInterface.OnClickListener {
	final GameActivity activity;

	QuitClickListener(GameActivity act) {
		activity = act;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.skipSave = true;
		SharedPreferences store = activity.getSharedPreferences(activity.getString(R.string.quit_count), Context.MODE_PRIVATE);
		int counter = 0;
		// A missing key leaves the counter at 0, so the first quit stores 1.
		if(store != null && store.contains(activity.getString(R.string.quit_count))) {
			counter = store.getInt(activity.getString(R.string.quit_count), 0);
		}
		
		SharedPreferences.Editor editor = store.edit();
		editor.putInt(activity.getString(R.string.quit_count), counter + 1);
		editor.commit();
		
		activity.timer.cancel();
		activity.orientationListener.disable();
		activity.finish();
	}
}
