/*
 * Refreshes distributor prices for one estimate's order selection. runInBackground loads the
 * selection, drops entries whose distributor no longer matches the one assigned to their manager's
 * slot, and queues the entries that have a price query. Requests then run one at a time, and each
 * response stores prices for its selection's distributor before the next request starts. An empty
 * queue ends the work through cancel, which also releases the estimate's resources. A failed
 * request is reported but does not stop the rest.
 */
package org.peltaren.core.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import com.lordaria.utils.AppContext;

import org.peltaren.core.model.DataResponse;
import org.peltaren.core.model.DistributorPrice;
import org.peltaren.core.model.DistributorSelection;
import org.peltaren.core.model.LineItemPrice;
import org.peltaren.core.model.OrderSelection;
import org.peltaren.core.model.DistributorAssignment;
import org.peltaren.core.network.ServerCallback;
import org.peltaren.ui.estimate.util.EstimateCalculator;
import org.peltaren.util.ResponseErrorHandler;

public class EstimatePriceSync extends BaseNetworkClient {

	/**
	 * Filled only by filterPreviewItems before the first request and drained by requestNextPrice.
	 */
	private Queue<DistributorSelection> pendingPrices = new ConcurrentLinkedQueue<>();
	private EstimateCalculator estimate;

	public EstimatePriceSync(long estimateId, String accessToken, NetworkCallback callback) {
		super(accessToken, callback);
		estimate = EstimateCalculator.ofEstimate(estimateId);
		estimate.init(AppContext.get());
	}

	@Override
	public void cancel() {
		super.cancel();
		estimate.releaseResources();
	}

	private void filterPreviewItems(OrderSelection orderPreview) {
		final List<DistributorSelection> distributorSelections = orderPreview.getDistributorSelections();
		if (distributorSelections == null) {
			return;
		}
		boolean isItemRemoved = false;
		for (int i = 0; i < distributorSelections.size(); i++) {
			final DistributorSelection distributorSelection = distributorSelections.get(i);
			// The distributor is not stored with the selection: it is set again from its manager.
			distributorSelection.setDistributor(estimate.getPartProvider().getDistributor(distributorSelection.getManager().getDistributorId()));
			// Looked up by the manager's slot number, so it reflects whatever distributor that
			// slot holds now.
			final DistributorAssignment distributor =
				estimate.getPartProvider().getSlot(distributorSelection.getManager().getSlot());
			if (!distributorSelection.getDistributor().equals(distributor.getDistributor())) {
				// The stored distributor no longer matches the selection
				distributorSelections.remove(distributorSelection);
				isItemRemoved = true;
				// Stepping back keeps i on the element that shifted into the removed spot:
				// removing B from [A, B, C] at i = 1 makes the next pass read C.
				i--;
			} else {
				if (!TextUtils.isEmpty(distributorSelection.getPriceQuery())) {
					pendingPrices.add(distributorSelection);
				}
			}
		}
		if (isItemRemoved) {
			// Written back only when an entry was dropped, under the same part key the selection
			// was read from.
			estimate.savePart(11, orderPreview);
		}
	}

	private void onPriceResponse(DistributorSelection distributorSelection,
								 int requestCode, DataResponse response) {
		if (response.isError()) {
			ResponseErrorHandler.handleError(response, "Distributors");
			notifyError(response.getErrorCode(), response.getErrorMessage(), false);

		} else {
			savePrices(distributorSelection, (HashMap) response.getData());
		}
		// Checked after the save or the error report, so the last response ends the work.
		if (pendingPrices.isEmpty()) {
			cancel();
		} else {
			requestNextPrice();
		}
	}

	private void requestNextPrice() {
		// Only called when the queue is non-empty; the polled selection is captured so its
		// response is saved against its own distributor.
		final DistributorSelection distributorSelection = pendingPrices.poll();
		apiService.getPricesByHash(distributorSelection.getPriceQuery())
			.enqueue(new ServerCallback<>(48,
				(requestCode, response) -> onPriceResponse(distributorSelection, requestCode, response)));
	}

	private void savePrices(DistributorSelection distributorSelection,
							HashMap<Long, LineItemPrice> prices) {
		final List<DistributorPrice> distributorPrices = new ArrayList<>();
		for (Long productId : prices.keySet()) {
			final LineItemPrice price = prices.get(productId);
			final DistributorPrice distributorPrice = new DistributorPrice();
			distributorPrice.setProductId(productId);
			// Uses the distributor set in filterPreviewItems; each product id in the response
			// becomes one price row.
			distributorPrice.setDistributorId(distributorSelection.getDistributor().getRowId());
			distributorPrice.setDetails(price.getDetails());
			distributorPrice.setPrice(price.getPrice());
			distributorPrices.add(distributorPrice);
		}
		estimate.getPartProvider().replacePrices(distributorPrices);
	}

	@Override
	protected void runInBackground() {
		final OrderSelection orderSelection =
			estimate.getPart(11, OrderSelection.class);
		filterPreviewItems(orderSelection);
		// With nothing to fetch, the work ends without any request.
		if (pendingPrices.isEmpty()) {
			cancel();
			return;
		}
		requestNextPrice();
	}

}
