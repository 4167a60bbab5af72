/*
 * Stand-in for the in-app billing inventory, part of the IabHelper stand-in: the purchases owned.
 */
package com.veltano.znaczeniaimion.utils;

import java.util.HashMap;
import java.util.Map;

public class Inventory {

	private final Map<String, Purchase> purchases = new HashMap<String, Purchase>();

	void addPurchase(Purchase purchase) {
		purchases.put(purchase.getSku(), purchase);
	}

	public boolean hasPurchase(String sku) {
		return purchases.containsKey(sku);
	}
}
