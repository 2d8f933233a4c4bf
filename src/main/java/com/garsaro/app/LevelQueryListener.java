package com.garsaro.app;

import com.garsaro.app.util.BillingResult;
import com.garsaro.app.util.SetupFinishedListener;

/**
 * Once billing is set up, asks for the inventory so that an owned ad-free item unlocks the game.
 */
class LevelQueryListener implements SetupFinishedListener {
	final LevelActivity activity;

	LevelQueryListener(LevelActivity act) {
		activity = act;
	}

	@Override
	public void onIabSetupFinished(BillingResult result) {
		if (result.isSuccess()) {
			activity.billingHelper.queryInventoryAsync(activity.billingListener);
		}
	}
}
