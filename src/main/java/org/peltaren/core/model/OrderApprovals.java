/*
 * Holds two lists of order ids that Gson reads as strings. Each list is offered both raw and
 * expanded into longs by IdRanges.parseAllIds.
 */
package org.peltaren.core.model;

import org.peltaren.core.util.IdRanges;

import java.util.List;

public class OrderApprovals {

    @com.google.gson.annotations.SerializedName("customer_approve_order_ids")
    private List<String> customerApproveOrderIds;
    @com.google.gson.annotations.SerializedName("distributor_prices_order_ids")
    private List<String> distributorPricesOrderIds;

    /**
     * Parses the strings again on every call. Nothing is cached, so a change made through the
     * setter shows up on the next call.
     */
    public List<Long> getCustomerApproveOrderLongIds() {
        return IdRanges.parseAllIds(customerApproveOrderIds);
    }

    public List<String> getCustomerApproveOrderIds() {
        return customerApproveOrderIds;
    }

    /**
     * Works like the customer-approve variant but on the distributor-prices list.
     */
    public List<Long> getDistributorPricesOrderLongIds() {
        return IdRanges.parseAllIds(distributorPricesOrderIds);
    }

    public List<String> getDistributorPricesOrderIds() {
        return distributorPricesOrderIds;
    }

    public void setCustomerApproveOrderIds(final List<String> approvedOrdersIdsIntervals) {
        this.customerApproveOrderIds = approvedOrdersIdsIntervals;
    }

    public void setDistributorPricesOrderIds(final List<String> distributorPricesOrdersIdsIntervals) {
        this.distributorPricesOrderIds = distributorPricesOrdersIdsIntervals;
    }
}
