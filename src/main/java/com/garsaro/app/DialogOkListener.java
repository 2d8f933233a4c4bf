/*
 * Closes the dialog whose button was pressed, whatever the button, and does nothing else.
 */
package com.garsaro.app;

import android.content.DialogInterface;

class DialogOkListener implements DialogInterface.OnClickListener {
	final LevelActivity activity;

	DialogOkListener(LevelActivity act) {
		activity = act;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
