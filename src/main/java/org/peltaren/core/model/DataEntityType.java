package org.peltaren.core.model;

/**
 * Kinds of saved customer document that a PDF list can show.
 */
public enum DataEntityType {
    /**
     * No ids are attached. Code that relies on ordinal() changes if the order changes.
     */
    MEASUREMENT,
    TECH_INFO,
    CONTRACT,
    MATERIAL_ORDER
}
