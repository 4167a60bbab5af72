/*
 * Stand-in for an in-app billing purchase, part of the IabHelper stand-in.
 */
package com.veltano.znaczeniaimion.utils;

public class Purchase {

	private final String sku;

	Purchase(String sku) {
		this.sku = sku;
	}

	public String getSku() {
		return sku;
	}
}
