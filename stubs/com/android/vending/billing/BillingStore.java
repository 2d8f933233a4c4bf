/*
 * Stand-in for the Play Store's in-app billing service (billing is not rebuilt here). It answers
 * unpaid: setup succeeds, nothing is owned and a purchase is cancelled. Only a test's own call may
 * put an item in owned, set paid, or set a failing setupResponse or inventoryResponse.
 */
package com.android.vending.billing;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public final class BillingStore {
	public static final int RESULT_OK = 0;
	public static final int RESULT_USER_CANCELED = 1;
	public static final int RESULT_BILLING_UNAVAILABLE = 3;
	public static final int RESULT_ITEM_ALREADY_OWNED = 7;
	public static final int RESULT_ITEM_NOT_OWNED = 8;

	public static final String RESPONSE_CODE = "RESPONSE_CODE";
	public static final String PRODUCT_ID = "productId";
	public static final String DEVELOPER_PAYLOAD = "developerPayload";

	/** Owned items: product id to the developer payload of their purchase. */
	public static final Map<String, String> owned = new HashMap<String, String>();
	/** Whether the buyer pays for the next purchase. */
	public static boolean paid;
	public static int setupResponse = RESULT_OK;
	public static int inventoryResponse = RESULT_OK;

	private BillingStore() {
	}

	public static int isBillingSupported() {
		return setupResponse;
	}

	/** Copies the owned items into the map given and answers the query. */
	public static int getPurchases(Map<String, String> out) {
		if (inventoryResponse == RESULT_OK) {
			out.putAll(owned);
		}
		return inventoryResponse;
	}

	/** Runs the purchase screen; its answer comes back as the data of an activity result. */
	public static Intent buy(String productId, String developerPayload) {
		int response;
		if (owned.containsKey(productId)) {
			response = RESULT_ITEM_ALREADY_OWNED;
		} else if (!paid) {
			response = RESULT_USER_CANCELED;
		} else {
			owned.put(productId, developerPayload);
			response = RESULT_OK;
		}
		return new Intent()
				.putExtra(RESPONSE_CODE, response)
				.putExtra(PRODUCT_ID, productId)
				.putExtra(DEVELOPER_PAYLOAD, developerPayload);
	}

	public static int consume(String productId) {
		return owned.remove(productId) != null ? RESULT_OK : RESULT_ITEM_NOT_OWNED;
	}
}
