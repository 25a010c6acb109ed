/*
 * Downloads the distributor catalog, the current user's distributor slots and the distributor
 * price table in a fixed chain of requests, and replaces the matching local tables.
 * runInBackground asks for distributors, and a good answer is saved before the user request is
 * sent. The user answer is saved before the price request is sent, and the price step is last.
 * Every error path and the end of the price step call cancel, which closes the shared
 * AppDataProvider before the base client finishes.
 */
package org.peltaren.core.util;

import android.annotation.SuppressLint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.lordaria.utils.AppContext;

import org.peltaren.core.database.provider.AppDataProvider;
import org.peltaren.core.database.provider.CatalogProvider;
import org.peltaren.core.model.DataResponse;
import org.peltaren.core.model.Distributor;
import org.peltaren.core.model.DistributorManager;
import org.peltaren.core.model.DistributorPrice;
import org.peltaren.core.model.State;
import org.peltaren.core.model.User;
import org.peltaren.core.network.ApiService2;
import org.peltaren.core.network.ServerCallback;
import org.peltaren.util.ResponseErrorHandler;

public class CatalogSync extends BaseNetworkClient {

	/**
	 * Shared by all three save steps and closed only in cancel, so it must stay open until the
	 * chain ends.
	 */
	private AppDataProvider database = new AppDataProvider(AppContext.get());

	public CatalogSync(String accessToken, NetworkCallback callback) {
		super(accessToken, callback);
	}

	@SuppressLint("WrongConstant")
	private void requestDistributors() {
		// Asks for prices changed since the stored timestamp, in seconds, that
		// savePricesByDistributor writes after a successful save; the request code is never read
		// by the handler.
		apiService.getAllPrices(Preferences.getDistributorPricesTimestamp())
			.enqueue(new ServerCallback<>(0,
				(requestCode, response) -> onPricesResponse(requestCode, response)));
	}

	private void saveDistributors(HashMap<String, HashMap<Integer, HashMap<String, Long>>> distributors) {
		final List<Distributor> list = new ArrayList<>();
		// With no local store the method returns before saving or requesting the user, so the
		// chain goes no further.
		final CatalogProvider provider = getLocalStore();
		if (provider == null) {
			return;
		}

		// Any exception cancels the sync, so the user and price steps never run.
		try {
			/** Distributor Name. Array State Id. Array City Name. Distributor Id */
			for (final String distributorName : distributors.keySet()) {
				final HashMap<Integer, HashMap<String, Long>> stateDistributors =
					distributors.get(distributorName);
				for (final int stateId : stateDistributors.keySet()) {
					final HashMap<String, Long> cityDistributors = stateDistributors.get(stateId);
					final State state = provider.getStateById(stateId);
					for (final String cityName : cityDistributors.keySet()) {
						// Each city entry becomes one row: name A, state 5, city X with value 12
						// gives a Distributor with row id 12. A null value fails on unboxing and
						// cancels the sync through the catch.
						final long rowId = cityDistributors.get(cityName);
						final Distributor distributor = new Distributor();
						distributor.setRowId(rowId);
						distributor.setName(distributorName);
						distributor.setState(state != null ? state.getName() : null);
						distributor.setCity(cityName);
						list.add(distributor);
					}
				}
			}
			provider.close();
			database.replaceDistributors(list);
			requestUser();

		} catch (Exception e) {
			cancel();
		}
	}

	private void saveUserItems(User user) {
		final List<DistributorManager> slots = user.getSlots();
		if (slots != null) {
			// Slots are numbered by list position, so the first manager gets slot 0.
			for (int i = 0; i < slots.size(); i++) {
				slots.get(i).setSlot(i);
			}
		}
		// A failed save is swallowed and the slot count is not updated, yet onUserResponse still
		// goes on to the price request.
		try {
			database.replaceManagers(slots);
			Preferences.setDistributorsSlots(slots != null ? slots.size() : 0);
		} catch (Exception e) {
		}
	}

	private void savePricesByDistributor(HashMap<Integer, HashMap<Double, List<String>>> distributors) {
		final List<DistributorPrice> list = new ArrayList<>();

		/** Distributor Id. Array Price. Array Ids **/
		for (final Integer distributorId : distributors.keySet()) {
			if (distributorId == null) {
				continue;
			}
			final HashMap<Double, List<String>> productIds = distributors.get(distributorId);
			for (final Double price : productIds.keySet()) {
				if (price == null) {
					continue;
				}
				final List<String> idRanges = productIds.get(price);
				final List<Long> ids = new ArrayList<>();
				for (final String idRange : idRanges) {
					// IdRanges.parseIdsInto adds the product ids for each string to one list
					// shared by this distributor and price.
					IdRanges.parseIdsInto(idRange, ids);
				}
				for (final Long id : ids) {
					final DistributorPrice value = new DistributorPrice();
					value.setDistributorId(distributorId);
					value.setPrice(price);
					value.setProductId(id);
					list.add(value);
				}
			}
		}
		// If the replace throws, the timestamp keeps its old value, so the next sync asks again
		// from that point.
		try {
			database.replacePrices(list);
			// Stamped in seconds only after the prices are stored.
			Preferences.setDistributorPricesTimestamp(System.currentTimeMillis() / 1000);
			cancel();
		} catch (Exception e) {
		}
	}

	private void onUserResponse(int requestCode, DataResponse response) {
		if (response.isError()) {
			ResponseErrorHandler.handleError(response, "Current User");
			cancel();
			return;
		}
		saveUserItems((User) response.getData());
		requestDistributors();
	}

	private void onPricesResponse(int requestCode, DataResponse response) {
		if (response.isError()) {
			ResponseErrorHandler.handleError(response, "Distributors");
			cancel();
			return;
		}
		// The data is taken as distributor id mapped to price mapped to a list of id strings; the
		// raw cast does not check this shape.
		savePricesByDistributor((HashMap) response.getData());
		cancel();
	}

	private void onDistributorsResponse(int requestCode, DataResponse response) {
		if (response.isError()) {
			ResponseErrorHandler.handleError(response, "Distributors");
			fail(response.getErrorCode(), response.getErrorMessage());
			cancel();
			return;
		}
		saveDistributors((HashMap) response.getData());
	}

	private void requestUser() {
		final String columns = ApiService2.buildColumns("user", User.COLUMNS);
		apiService.getCurrentUser(columns)
			.enqueue(new ServerCallback<>(1,
				(requestCode, response) -> onUserResponse(requestCode, response)));
	}

	@Override
	public void cancel() {
		database.close();
		super.cancel();
	}

	@Override
	protected void runInBackground() {
		apiService.getDistributors().enqueue(new ServerCallback<>(48,
			(requestCode, response) -> onDistributorsResponse(requestCode, response)));
	}

}
