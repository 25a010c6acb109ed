/*
 * Reads and writes a product id under one fixed key in bundles and intent extras, with -1 returned
 * when the bundle is null or has no id.
 */
package org.peltaren.util;

import android.content.Intent;
import android.os.Bundle;

public class ProductIdBundles {

	public static final int NO_PRODUCT_ID = -1;

	private static final String PRODUCT_ID_KEY = "product_id";

	public static long getProductId(Bundle bundle) {
		return bundle != null && bundle.containsKey(PRODUCT_ID_KEY) ? bundle.getLong(PRODUCT_ID_KEY) : NO_PRODUCT_ID;
	}

	public static void putProductId(Bundle bundle, long productId) {
		bundle.putLong(PRODUCT_ID_KEY, productId);
	}

	public static void putProductIdExtra(Intent intent, long productId) {
		intent.putExtra(PRODUCT_ID_KEY, productId);
	}
}
