/*
 * Orders Identifiable items by ascending getId2.
 */
package org.peltaren.core.model;

import java.util.Comparator;

public class StateComparator implements Comparator<Identifiable> {
    @Override
    public int compare(Identifiable a, Identifiable b) {
        int temp;
        // A null first argument returns -1 before b is checked, so compare(null, null) also gives
        // -1.
        if (a == null) return -1;
        else if (b == null) return 1;
        else
        {
            if (a.getId2() > b.getId2())
                temp = 1;
            else if (a.getId2() == b.getId2()) {
                temp = 0;
            } else
                temp = -1;
        }
        return temp;
    }
}
