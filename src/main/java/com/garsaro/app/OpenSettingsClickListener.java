/*
 * Dialog button that opens the device's system settings screen, started for a result with request
 * code 0.
 */
package com.garsaro.app;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class OpenSettingsClickListener implements DialogInterface.OnClickListener {
	final GameActivity activity;
	
	OpenSettingsClickListener(GameActivity act) {
		activity = act;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 0);
	}
}
