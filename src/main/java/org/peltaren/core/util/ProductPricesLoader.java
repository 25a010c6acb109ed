/*
 * Syncs product prices between the local catalog store and the server in both directions. The
 * background download path first loads currencies, saving them or falling back to a default
 * currency. It then sends every local product id to the server and writes back the returned
 * price-to-ids map. The upload path, started by loadProductPrices, reads the given products
 * locally, groups their ids by price and posts them. Both paths call cancel() on success or fail()
 * on an error response.
 */
package org.peltaren.core.util;

import com.lordaria.utils.ErrorLogger;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.peltaren.core.database.provider.CatalogProvider;
import org.peltaren.core.model.DataResponse;
import org.peltaren.core.model.Product;
import org.peltaren.core.network.ApiService2;
import org.peltaren.core.network.ServerCallback;
import org.peltaren.core.model.Currency2;
import org.peltaren.util.ResponseErrorHandler;

public class ProductPricesLoader extends BaseNetworkClient {

	public ProductPricesLoader(NetworkCallback callback) {
		super(Preferences.getAuthHeader(), callback);
	}

	private void onPricesLoaded(
			int requestCode,
			DataResponse<HashMap<Double, List<String>>> response) {

		if (response.isError()) {
			ResponseErrorHandler.handleResponseError(response, "Product Prices");
			fail(response.getCode(), response.getMessage());
		} else {
			savePricesForProducts(response.getData());
		}
	}

	private void onCurrenciesLoaded(
			int requestCode,
			DataResponse<List<Currency2>> response) {

		// fetchPrices runs whatever happens here, so prices are still requested after a currency
		// error or when no local store is available.
		CatalogProvider localStore = getLocalStore();
		if (localStore != null) {
			if (response.isError()) {
				ResponseErrorHandler.handleResponseError(response, "Currencies");
				if (callback != null) {
					callback.onError(response.getCode(), response.getMessage());
				}
				localStore.ensureDefaultCurrency();

			} else {
				localStore.saveCurrencies(response.getData());
			}
			localStore.close();
		}

		fetchPrices();
	}

	private void onPricesUploaded(
			int requestCode,
			DataResponse<Object> response) {

		if (response.isError()) {
			ResponseErrorHandler.handleResponseError(response, "Product Prices");
			fail(response.getCode(), response.getMessage());
		} else {
			cancel();
		}
	}

	/**
	 * A null map is treated as empty, so the store is still closed and cancel() is still called.
	 */
	private void savePricesForProducts(HashMap<Double, List<String>> pricesForProducts) {
		if (pricesForProducts == null) {
			pricesForProducts = new HashMap<>();
		}

		CatalogProvider localStore = getLocalStore();
		if (localStore == null) {
			return;
		}

		for (Double price : pricesForProducts.keySet()) {
			ArrayList<Long> productIds = new ArrayList<>();
			List<String> rawIds = pricesForProducts.get(price);
			if (rawIds == null) continue;

			for (String rawId : rawIds) {
				IdRanges.parseIdsInto(rawId, productIds);
			}

			try {
				// A price of 0 writes no price; those products are only marked as updated.
				if (price != 0) {
					localStore.setProductsPrice(price, productIds);
				} else {
					localStore.markProductsUpdated(productIds);
				}
			} catch (Exception e) {
				// stop saving after the first failed update
				break;
			}
		}

		localStore.close();
		cancel();
	}

	private void subscribeToPriceUpdates() {
		ApiService2.fetchCatalogs(this::onCurrenciesLoaded);
	}

	private void uploadPrices(List<Long> productsIds) {
		CatalogProvider localStore = getLocalStore();
		if (localStore != null) {
			List<Product> products = localStore.getProductsByIds(productsIds);
			localStore.close();

			// Keys are the string form of each product's price, so products whose prices print the
			// same share one id list, which IdRanges.toRangeStrings then turns into range strings
			// for the request.
			HashMap<String, List<Long>> pricesMap =
					groupProductIdsByPrice(products);

			HashMap<String, List<String>> prices = new HashMap<>();

			for (String price : pricesMap.keySet()) {
				prices.put(price, IdRanges.toRangeStrings(pricesMap.get(price)));
			}

			HashMap<String, Object> body = new HashMap<>();
			body.put("prices", prices);

			// Request code 46 tags the upload; fetchPrices uses 45 for the download.
			apiService.updateCompanyPrices(body)
					.enqueue(new ServerCallback<Object>(46, this::onPricesUploaded));
		}
	}

	private void fetchPrices() {
		CatalogProvider localStore = getLocalStore();
		if (localStore != null) {
			List<Long> productIds = localStore.getProductIds();
			localStore.close();

			// All local product ids go into one filter under the name "ids".
			HashMap<String, Object> data = IdRanges.toFilterMap("ids",
					productIds);

			apiService.getCompanyPricesMap(data)
					.enqueue(new ServerCallback<HashMap<Double, List<String>>>(45, this::onPricesLoaded));
		}
	}

	private HashMap<String, List<Long>> groupProductIdsByPrice(List<Product> products) {
		HashMap<String, List<Long>> map = new HashMap<>();

		// Ids keep the order of products, and a new list is created the first time a price key is
		// seen.
		for (Product p : products) {
			String key = String.valueOf(p.getPrice());
			List<Long> list = map.get(key);

			if (list == null) {
				list = new ArrayList<>();
				map.put(key, list);
			}

			list.add(p.getProductId());
		}

		return map;
	}

	/**
	 * Upload prices of the provided products
	 *
	 * @param productsIds ids of the products
	 */
	public void loadProductPrices(final List<Long> productsIds) {
		notifyStart();
		running = true;

		// The upload runs off the calling thread. Any error thrown by loadPrices is passed to
		// ErrorLogger.log.
		disposables.add(Completable.fromAction(() -> loadPrices(productsIds))
				.subscribeOn(Schedulers.io())
				.observeOn(Schedulers.io())
				.subscribe(ProductPricesLoader::onComplete, ErrorLogger::log));
	}

	private void loadPrices(List productsIds) throws Exception {
		uploadPrices(productsIds);
	}

	/**
	 * The download path starts here; the upload path starts only from loadProductPrices.
	 */
	@Override
	protected void runInBackground() {
		subscribeToPriceUpdates();
	}

	/**
	 * Does nothing; the upload's result is handled later in onPricesUploaded, not here.
	 */
	private static void onComplete() throws Exception {
	}
}
