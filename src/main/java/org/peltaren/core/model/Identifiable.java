/*
 * Declares a single contract: implementors expose a long identifier through getId2.
 */
package org.peltaren.core.model;

public interface Identifiable {
    long getId2();
}
