/*
 * Contract for being notified whenever the drawing settings change.
 */
package org.peltaren.phone.ui.measure.view

import app.measure.label.DrawingSettings

interface DrawingSettingsListener {

    fun onDrawingSettingsChanged(drawingSettings: DrawingSettings)
}
