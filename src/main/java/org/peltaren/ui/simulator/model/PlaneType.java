package org.peltaren.ui.simulator.model;

/**
 * Whether a plane of a simulation covers the roof or the siding of the house.
 */
public enum PlaneType {
    /**
     * A Simulation uses ROOF until another type is set.
     */
    ROOF,
    SIDING
}
