package com.garsaro.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.vending.billing.BillingStore;

import java.util.HashMap;
import java.util.Map;

/**
 * In-app billing through the store. Setup, inventory queries and consumption answer on the main
 * thread; a purchase answers through handleActivityResult. After dispose no listener is called.
 */
public class BillingHelper {
	private static final String TAG = "BillingHelper";

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean debugLogging;
	private boolean disposed;
	private int purchaseRequestCode = -1;
	private PurchaseFinishedListener purchaseListener;

	/**
	 * The store stand-in signs no purchase data, so nothing is checked against the public key.
	 */
	public BillingHelper(Context context, String base64PublicKey) {
		this.context = context;
	}

	public void enableDebugLogging(boolean enable) {
		debugLogging = enable;
	}

	public void startSetup(final SetupFinishedListener listener) {
		post(new Runnable() {
			@Override
			public void run() {
				int response = BillingStore.isBillingSupported();
				log("setup for " + context.getPackageName() + ": " + response);
				listener.onIabSetupFinished(new BillingResult(response));
			}
		});
	}

	public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
		post(new Runnable() {
			@Override
			public void run() {
				Map<String, String> owned = new HashMap<String, String>();
				int response = BillingStore.getPurchases(owned);
				log("inventory: " + response + " " + owned.keySet());
				listener.onQueryInventoryFinished(new BillingResult(response), new Inventory(owned));
			}
		});
	}

	/**
	 * The store stand-in has no purchase screen; its answer is handled as the activity result
	 * that screen would give for requestCode.
	 */
	public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
			PurchaseFinishedListener listener, String developerPayload) {
		purchaseRequestCode = requestCode;
		purchaseListener = listener;
		log("buying " + sku);
		handleActivityResult(requestCode, Activity.RESULT_OK, BillingStore.buy(sku, developerPayload));
	}

	/**
	 * Handles the result of the pending purchase and returns true; any other result is left to
	 * the caller.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (disposed || purchaseListener == null || requestCode != purchaseRequestCode) {
			return false;
		}
		PurchaseFinishedListener listener = purchaseListener;
		purchaseListener = null;
		int response = BillingStore.RESULT_USER_CANCELED;
		if (resultCode == Activity.RESULT_OK && data != null) {
			response = data.getIntExtra(BillingStore.RESPONSE_CODE, BillingStore.RESULT_USER_CANCELED);
		}
		Purchase purchase = null;
		if (response == BillingStore.RESULT_OK) {
			purchase = new Purchase(data.getStringExtra(BillingStore.PRODUCT_ID),
					data.getStringExtra(BillingStore.DEVELOPER_PAYLOAD));
		}
		log("purchase result: " + response);
		listener.onIabPurchaseFinished(new BillingResult(response), purchase);
		return true;
	}

	public void consumeAsync(final Purchase purchase, final ConsumeFinishedListener listener) {
		post(new Runnable() {
			@Override
			public void run() {
				int response = BillingStore.consume(purchase.getSku());
				log("consumed " + purchase.getSku() + ": " + response);
				listener.onConsumeFinished(purchase, new BillingResult(response));
			}
		});
	}

	public void dispose() {
		disposed = true;
		purchaseListener = null;
	}

	private void post(final Runnable task) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!disposed) {
					task.run();
				}
			}
		});
	}

	private void log(String message) {
		if (debugLogging) {
			Log.d(TAG, message);
		}
	}
}
