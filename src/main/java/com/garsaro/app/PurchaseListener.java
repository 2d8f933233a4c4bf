/*
 * Handles the outcome of a purchase flow for the two items, hints and remove-ads.
 */
package com.garsaro.app;

import android.view.View;

import com.garsaro.app.util.BillingResult;
import com.garsaro.app.util.Purchase;
import com.garsaro.app.util.PurchaseFinishedListener;

class PurchaseListener implements PurchaseFinishedListener {
	final SettingsActivity activity;
	
	PurchaseListener(SettingsActivity act) {
		activity = act;
	}
	
	@Override
    public void onIabPurchaseFinished(BillingResult result, Purchase purchase)
    {
        if (result.isFailure()) {
            // Response 7 gets the already-owned message; any other failure gets a generic one.
            if(result.getResponse() == 7) {
                activity.showMessage("Oops! You already own it.");
            } else {
                activity.showMessage("There was a problem in your purchase.  Try again later.");
            }
        } else if (purchase.getSku().equals(activity.hintsSku) && activity.consumePendingPurchase(purchase)) {
            activity.billingHelper.consumeAsync(purchase, activity.consumeListener);
        } else if(purchase.getSku().equals(activity.removeAdsSku)) {
            activity.billingReady = true;
            activity.removeAdsButton.setEnabled(false);
            activity.removeAdsButton.setVisibility(View.GONE);
        }
    }
}
