package org.peltaren.ui.simulator.util.migration

import org.peltaren.ui.simulator.model.Simulation

/**
 * A parser interface for [Simulation].
 */
interface ModelParser {
    /**
     * Parses [json] into a [Simulation].
     * Returns null if parsing fails.
     */
    fun parse(json: String): Simulation?
}
