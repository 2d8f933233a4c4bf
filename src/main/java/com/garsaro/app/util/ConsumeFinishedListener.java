/*
 * Called with the consumed purchase and the store's response once consumption ends.
 */
package com.garsaro.app.util;

public interface ConsumeFinishedListener {
	void onConsumeFinished(Purchase purchase, BillingResult result);
}
