package com.garsaro.app.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The items the player owns, by SKU.
 */
public class Inventory {
	private final Map<String, Purchase> purchases = new HashMap<String, Purchase>();

	Inventory(Map<String, String> owned) {
		for (Map.Entry<String, String> item : owned.entrySet()) {
			purchases.put(item.getKey(), new Purchase(item.getKey(), item.getValue()));
		}
	}

	/** The purchase of that SKU, or null when it is not owned. */
	public Purchase getPurchase(String sku) {
		return purchases.get(sku);
	}

	public List<Purchase> getAllPurchases() {
		return new ArrayList<Purchase>(purchases.values());
	}
}
