package org.peltaren.ui.customer.backup

/**
 * One step reported by a backup or restore: how far it is (progress of total), the stage it is
 * in, and for the error stage the error.
 */
internal data class BackupProgress(
    val progress: Long,
    val total: Long,
    val stage: BackupStage,
    val error: BackupError? = null
)

/**
 * ERROR ends a run for the panel: BackupController dismisses the view on it.
 */
internal enum class BackupStage {
    UPLOAD,
    DOWNLOAD,
    ERROR
}

internal enum class BackupError {
    UNKNOWN
}
