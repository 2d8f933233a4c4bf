/* Stand-in for the ads SDK's interstitial callbacks. */
package com.google.android.gms.ads;

public interface AdListener {
	void onAdLoaded();

	void onAdFailedToLoad(int errorCode);

	void onAdClosed();
}
