/*
 * Calls a backup screen exposes: container, refresh, two backup items, progress percent, details
 * and dismissal.
 */
package org.peltaren.ui.customer.backup

import android.view.ViewGroup
import org.peltaren.core.model.BackupInfo

internal interface BackupView {
    fun getContainer(): ViewGroup?
    fun refreshUi()
    fun getPrimaryItem(): BackupInfo?
    fun getSecondaryItem(): BackupInfo?
    fun getProgressPercent(): Int
    fun showDetails()
    fun dismiss()
}
