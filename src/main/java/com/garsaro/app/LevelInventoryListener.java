package com.garsaro.app;

import com.garsaro.app.util.BillingResult;
import com.garsaro.app.util.BillingStateListener;
import com.garsaro.app.util.Inventory;
import com.garsaro.app.util.Purchase;

/**
 * An owned ad-free item unlocks the game, so play starts it with no ad.
 */
class LevelInventoryListener implements BillingStateListener {
	final LevelActivity activity;

	LevelInventoryListener(LevelActivity act) {
		activity = act;
	}

	@Override
	public void onQueryInventoryFinished(BillingResult result, Inventory inventory) {
		if (result.isSuccess()) {
			for (Purchase purchase : inventory.getAllPurchases()) {
				if (activity.isAdFreePurchase(purchase)) {
					activity.gameUnlocked = true;
				}
			}
		}
	}
}
