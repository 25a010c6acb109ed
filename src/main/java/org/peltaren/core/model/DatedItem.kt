/*
 * Contract for items giving an integer id, calendar date and text label.
 */
package org.peltaren.core.model

import java.util.Calendar

interface DatedItem {
    fun getId(): Int
    fun getDate(): Calendar
    fun getLabel(): String
}
