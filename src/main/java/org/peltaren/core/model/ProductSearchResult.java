/*
 * Holds one row of a Room query that pairs an embedded customer with a notification count, an
 * optional squared distance and an optional product type. It turns the last two into display text.
 */
package org.peltaren.core.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.ColumnInfo;
import androidx.room.Embedded;

import com.lordaria.utils.DisplayUtils;

import org.peltaren.core.StringIds;

public class ProductSearchResult {

    private static final double KM_PER_DEGREE = 111.205;
    private static final double MILES_PER_KM = 0.621371;

    @ColumnInfo(name = "notifications_count")
    private int notificationsCount;

    @Nullable
    @ColumnInfo(name = "distance_square")
    private Double distanceSquare;

    /**
     * Embedded maps the customer's own columns from the same row into a Customer2 object.
     */
    @Embedded
    private Customer2 customer;

    @Nullable
    @ColumnInfo(name = "product_type")
    private String productType;

    public Customer2 getCustomer() {
        return customer;
    }

    public Double getDistanceSquare() {
        return distanceSquare;
    }

    public String getDistanceText() {
        String result = null;
        if (distanceSquare != null && distanceSquare != 0) {
            // The square root gives the distance in degrees, which is scaled to km and then to
            // miles. For example, 0.0001 gives 0.01 degrees, then 1.11205 km, then about 0.691
            // miles. A null or zero value yields null text.
            final double distanceInKm = Math.sqrt(distanceSquare) * KM_PER_DEGREE;
            result = DisplayUtils.getFormattedString(StringIds.distance_in_miles, distanceInKm * MILES_PER_KM);
        }
        return result;
    }

    public int getNotificationsCount() {
        return notificationsCount;
    }

    @Nullable
    public String getProductName() {
        // Removes every occurrence of the suffix text, so Shingle Manufacturer becomes Shingle.
        return productType == null ? null : productType.replace(" Manufacturer", "");
    }

    public void setCustomer(Customer2 customer) {
        this.customer = customer;
    }

    public void setDistanceSquare(@Nullable Double distanceSquare) {
        this.distanceSquare = distanceSquare;
    }

    public void setNotificationsCount(int notificationsCount) {
        this.notificationsCount = notificationsCount;
    }

    public void setProductType(@Nullable String productType) {
        this.productType = productType;
    }

    @NonNull @Override public String toString() {
        return customer != null ? customer.getFullName() : "";
    }
}
