/*
 * String constants for request parameter names. It declares no Retention, unlike the other
 * holders, so it defaults to CLASS retention.
 */
package org.peltaren.core.network;

public @interface QueryKeys {
    String LAT = "lat";
    String LONG = "long";
    String STATE = "state";
    String TIME = "time";
    String TIMESTAMP = "timestamp";
    String IDS = "ids";
    String PRODUCT_IDS = "product_ids";
    String PRICES = "prices";
    String STATUS = "status";
    String DISTRIBUTOR_ID = "distributor_id";
    String AGREEMENT_ID = "agreementId";
}
