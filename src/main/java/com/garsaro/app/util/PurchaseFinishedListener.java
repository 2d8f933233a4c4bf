/*
 * Receives a purchase's response; the purchase is null unless the store answered RESULT_OK.
 */
package com.garsaro.app.util;

public interface PurchaseFinishedListener {
	void onIabPurchaseFinished(BillingResult result, Purchase purchase);
}
