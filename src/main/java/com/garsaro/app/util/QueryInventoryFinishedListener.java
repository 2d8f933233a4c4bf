/*
 * Receives the query's response together with an Inventory built from the items the store listed.
 */
package com.garsaro.app.util;

public interface QueryInventoryFinishedListener {
	void onQueryInventoryFinished(BillingResult result, Inventory inventory);
}
