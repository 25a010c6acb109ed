/*
 * Holds product ids as longs and service ids as strings, mapped from the JSON keys product and
 * service.
 */
package org.peltaren.core.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Model holding product and service ids.
 */
public class ServicesAndProducts {

    @SerializedName("product")
    private List<Long> products;

    @SerializedName("service")
    private List<String> services;

    public List<Long> getProductIds() {
        return products;
    }

    public List<String> getServiceIds() {
        return services;
    }

    /**
     * Returns true when both lists are null or empty, as with products [] and services null; one
     * entry in either list makes it false.
     */
    public boolean isEmpty() {
        return (services == null || services.isEmpty()) && (products == null || products.isEmpty());
    }

    public void setProductIds(List<Long> productIds) {
        this.products = productIds;
    }

    public void setServiceIds(List<String> servicesId) {
        this.services = servicesId;
    }
}
