/*
 * Receives whether billing is supported once setup has run on the main thread.
 */
package com.garsaro.app.util;

public interface SetupFinishedListener {
	void onIabSetupFinished(BillingResult result);
}
