package org.peltaren.ui.customer.sync.adapter;

import android.text.TextUtils;

import org.peltaren.core.model.CustomerMaterial;
import org.peltaren.core.model.Opportunity;
import org.peltaren.core.util.CustomerFileStore;

/**
 * Restores the e-mail body of an imported material order: a backup carries the order message as
 * HTML, which is written into the customer's "Order" folder, named by the order date.
 */
public final class MaterialEmailBuilder {

    private MaterialEmailBuilder() {
    }

    /**
     * @return the path of the written message, or "" when the entity has no message or it could
     * not be written.
     */
    public static String buildEmailBody(int customerId, Opportunity entity, CustomerMaterial order) {
        String html = entity != null ? entity.getHtml() : null;
        if (TextUtils.isEmpty(html)) {
            return "";
        }
        // The file is named by the order date in milliseconds, or by the current time when the
        // order or its date is missing.
        long stamp = order != null && order.getDate() != null
                ? order.getDate().getTimeInMillis() : System.currentTimeMillis();
        String path = CustomerFileStore.writeTextToTargetFile(customerId, -1L,
                CustomerFileStore.StorageFolders.order, "order_" + stamp + ".html", html);
        // A failed write also gives "", the same as no message, so callers check for an empty
        // path.
        return path != null ? path : "";
    }
}
