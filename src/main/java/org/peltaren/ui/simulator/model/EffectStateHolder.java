/*
 * Contract for objects that hold a Simulation state and hand it out.
 */
package org.peltaren.ui.simulator.model;

public interface EffectStateHolder {
    void setState(Simulation state);

    Simulation getState();
}
