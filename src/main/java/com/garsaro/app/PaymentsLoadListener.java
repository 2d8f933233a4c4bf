/*
 * Handles completion of in-app billing setup. On failure it shows a message and disables and hides
 * both purchase buttons; on success it starts the inventory query, whose result goes to the
 * activity's InventoryListener.
 */
package com.garsaro.app;

import android.view.View;

import com.garsaro.app.util.BillingResult;
import com.garsaro.app.util.SetupFinishedListener;

class PaymentsLoadListener implements SetupFinishedListener {
	final SettingsActivity activity;
	
	PaymentsLoadListener(SettingsActivity act) {
		activity = act;
	}
	
	@Override
    public void onIabSetupFinished(BillingResult result) {
        if (!result.isSuccess()) {
        	activity.showMessage("There was a problem loading in app payments.  This feature will be disable. Try again later.");
        	activity.hintsButton.setEnabled(false);
        	activity.removeAdsButton.setEnabled(false);
        	activity.hintsButton.setVisibility(View.INVISIBLE);
        	activity.removeAdsButton.setVisibility(View.INVISIBLE);
        } else {
            activity.billingHelper.queryInventoryAsync(activity.inventoryListener);
        }
    }
}
