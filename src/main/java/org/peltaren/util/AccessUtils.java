package org.peltaren.util;

/** The access checks under the name some screens use; see {@link AccessHelper}. */
public final class AccessUtils extends AccessHelper {
    /**
     * No instances: the class only gives AccessHelper a second name.
     */
    private AccessUtils() {
    }
}
