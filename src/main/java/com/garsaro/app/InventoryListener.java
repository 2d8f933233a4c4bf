/*
 * Receives the result of the billing inventory query. On failure it disables and hides both
 * purchase buttons. On success it checks whether the remove-ads item is already owned and, if so,
 * sets billingReady and removes that button from the layout.
 */
package com.garsaro.app;

import android.view.View;

import com.garsaro.app.util.BillingResult;
import com.garsaro.app.util.Inventory;
import com.garsaro.app.util.Purchase;
import com.garsaro.app.util.QueryInventoryFinishedListener;

class InventoryListener implements QueryInventoryFinishedListener {
	final SettingsActivity activity;
	
	InventoryListener(SettingsActivity act) {
		activity = act;
	}
	
	
	@Override
    public void onQueryInventoryFinished(BillingResult result, Inventory inventory) {
        if (result.isFailure()) {
        	activity.showMessage("There was a problem getting your inventory.  In app purchases will be disable. Try again later.");
        	activity.hintsButton.setEnabled(false);
        	activity.removeAdsButton.setEnabled(false);
        	activity.hintsButton.setVisibility(View.INVISIBLE);
        	activity.removeAdsButton.setVisibility(View.INVISIBLE);
        } else {
        	Purchase ads = inventory.getPurchase(activity.removeAdsSku);
            // billingReady becomes true only when a remove-ads purchase exists.
            activity.billingReady = ads != null;
            
            if(activity.billingReady) {
                activity.removeAdsButton.setEnabled(false);
                activity.removeAdsButton.setVisibility(View.GONE);
            }
        }
    }
}
