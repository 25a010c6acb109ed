/*
 * Couples a distributor with its manager record, both embedded in one Room row, and keeps the
 * manager's distributor id in step with whichever distributor is set. Equality and hashing use
 * both parts, and the text form numbers the manager slot from one.
 */
package org.peltaren.core.model;

import java.io.Serializable;
import java.util.Locale;
import java.util.Objects;

public class DistributorAssignment implements Serializable {

    @androidx.room.Embedded
    private Distributor distributor;
    @androidx.room.Embedded
    private DistributorManager manager;

    /**
     * Requires a non-null manager: setDistributor(null) first writes -1 into the manager's
     * distributor id, and clear() is then called on the manager.
     */
    public void release() {
        setDistributor(null);
        manager.clear();
    }

    public Distributor getDistributor() {
        return distributor;
    }

    public DistributorManager getManager() {
        return manager;
    }

    /**
     * A row id of -1 counts as no distributor, matching the id that setDistributor writes for
     * null.
     */
    public boolean isUnassigned() {
        return (distributor == null || distributor.getRowId() == -1) && (manager == null || manager.isEmpty());
    }

    public void setDistributor(Distributor distributor) {
        this.distributor = distributor;
        manager.setDistributorId(distributor != null ? distributor.getRowId() : -1L);
    }

    @Override
    public boolean equals(Object o) {
        boolean result = false;
        if (o != null && o instanceof DistributorAssignment) {
            DistributorAssignment other = (DistributorAssignment) o;
            result = Objects.equals(manager, other.manager) &&
                    Objects.equals(distributor, other.distributor);
        }
        return result;
    }

    public void setManager(DistributorManager manager) {
        this.manager = manager;
    }

    @Override
    public int hashCode() {
        return Objects.hash(manager, distributor);
    }

    @Override
    public String toString() {
        String result = "";
        if (manager != null && distributor != null) {
            // The slot is shown one-based: slot 0 with name "North" gives "#1 North"; if either
            // part is null the result is an empty string.
            result = String.format(Locale.getDefault(),  "#%1$s %2$s", manager.getSlot() + 1, distributor.getName());
        }
        return result;
    }
}
