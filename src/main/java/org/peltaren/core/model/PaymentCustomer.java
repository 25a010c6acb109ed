package org.peltaren.core.model;

import com.google.gson.annotations.SerializedName;

/**
 * The company's payment customer (GET /api/2.0/payments/customers): its id and whether it has a
 * paid subscription or a trial. The server answers unpaid unless set otherwise.
 */
public class PaymentCustomer {

    @SerializedName("id")
    private String id;
    @SerializedName("subscribed")
    private boolean subscribed;
    @SerializedName("trial")
    private boolean trial;

    public String getId() {
        return id;
    }

    public boolean isSubscribed() {
        return subscribed;
    }

    public boolean isTrial() {
        return trial;
    }
}
