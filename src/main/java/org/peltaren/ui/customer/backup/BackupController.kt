/*
 * Backs up and restores the app's customer files and database through a cloud transfer, one job at
 * a time. BackupController checks storage permission, picks the job, subscribes to it on the main
 * thread and then starts it; the job's progress, errors and completion drive the view.
 * TransferTask runs the work on an io thread in a cache folder, turns transfer callbacks into
 * stage progress or errors, and can cancel its transfer. BackupUpload stages, zips and uploads the
 * data, then reports the archive name to the server; BackupRestore downloads an archive, unzips it
 * and copies its contents over the live data.
 */
package org.peltaren.ui.customer.backup

import android.database.sqlite.SQLiteDatabase
import androidx.fragment.app.FragmentActivity
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import org.peltaren.core.database.RoofingDatabase
import org.peltaren.core.model.BackupInfo
import org.peltaren.core.network.ApiService2
import org.peltaren.core.util.CustomerFileStore
import org.peltaren.core.util.PermissionHelper

/**
 * Drives the dashboard's backup panel: a backup zips the customers' files and the database and
 * stores the archive in the company's bucket, then confirms it to the server; a restore fetches
 * the chosen backup (the tablet's or the phone's) and puts its files and database back. Storage
 * permission is asked first; progress goes to the [BackupView].
 */
internal class BackupController(
    private val permissions: PermissionHelper,
    private val view: BackupView
) {
    /**
     * The job in progress; set by start, and cleared by release or when the job completes.
     */
    private var running: Disposable? = null

    fun backup(activity: FragmentActivity) {
        // Without every permission nothing starts; this call only asks for the permissions.
        if (!permissions.allPermissionsGranted()) {
            permissions.requestPendingPermissions()
            return
        }
        start(BackupUpload(activity))
    }

    fun restore(activity: FragmentActivity, includeTablet: Boolean) {
        // includeTablet picks the primary item, otherwise the secondary; with no item there is
        // nothing to restore, and even the permission request is skipped.
        val info: BackupInfo = (if (includeTablet) view.getPrimaryItem() else view.getSecondaryItem()) ?: return
        if (!permissions.allPermissionsGranted()) {
            permissions.requestPendingPermissions()
            return
        }
        start(BackupRestore(activity, info.getFilename()))
    }

    fun release() {
        running?.dispose()
        running = null
    }

    private fun start(task: TransferTask) {
        // Disposing the previous job first keeps at most one transfer running.
        release()
        running = task
        task.observeOn(AndroidSchedulers.mainThread())
            .subscribe({ progress: BackupProgress ->
                if (progress.stage == BackupStage.ERROR) view.dismiss() else view.showDetails()
            }, { _: Throwable -> view.dismiss() }, {
                // Only completion clears the job and refreshes the panel.
                running = null
                view.refreshUi()
            })
        // run only schedules work on an io thread, so start returns at once; observeOn moves the
        // job's emissions to the main thread.
        task.run()
    }
}

/** A backup or restore that runs once subscribed; [run] starts it on a worker thread. */
internal abstract class TransferTask(protected val activity: FragmentActivity) : BackupObservable() {
    protected var observer: TransferObserver? = null
    /**
     * Staging folder under the app cache, made when the job is built and emptied by cleanUp.
     */
    protected val workDir: File = File(activity.cacheDir, "backup").apply { mkdirs() }
    protected val databaseFile: File = activity.getDatabasePath(RoofingDatabase.DATABASE_NAME)

    fun run() {
        Schedulers.io().scheduleDirect { work() }
    }

    protected abstract fun work()

    /**
     * Maps one transfer's callbacks onto this job. COMPLETED runs onDone; FAILED, CANCELED or an
     * error reports UNKNOWN; other states are ignored. Byte counts go out as progress of the given
     * stage.
     */
    protected fun listen(stage: BackupStage, onDone: () -> Unit): TransferListener = object : TransferListener {
        override fun onStateChanged(id: Int, state: TransferState) {
            when (state) {
                TransferState.COMPLETED -> onDone()
                TransferState.FAILED, TransferState.CANCELED -> emitError(BackupError.UNKNOWN)
                else -> {}
            }
        }

        override fun onProgressChanged(id: Int, bytesCurrent: Long, bytesTotal: Long) {
            emitProgress(stage, bytesCurrent, bytesTotal)
        }

        override fun onError(id: Int, ex: Exception) {
            emitError(BackupError.UNKNOWN)
        }
    }

    override fun cancelWork() {
        // Only a started transfer has an observer whose id can be cancelled.
        observer?.let { ApiService2.getTransferUtility()?.cancel(it.id) }
    }

    override fun cleanUp() {
        CustomerFileStore.clearFolder(workDir)
    }
}

/** Zips the customers folder and the database and uploads the archive. */
internal class BackupUpload(activity: FragmentActivity) : TransferTask(activity) {
    override fun work() {
        releaseCaches()
        // The data is copied into a staging folder, and the zip is made from that copy rather than
        // from the live files.
        val content = File(workDir, "content").apply { mkdirs() }
        if (customersDir.exists()) customersDir.copyRecursively(File(content, "customers"), overwrite = true)
        if (databaseFile.exists()) databaseFile.copyTo(File(content, RoofingDatabase.DATABASE_NAME), overwrite = true)
        // The millisecond time keeps archive names apart (customers_<millis>.zip). The same name
        // is the upload key and is what the server is told.
        val name = "customers_" + System.currentTimeMillis() + ".zip"
        val archive = File(workDir, name)
        if (!CustomerFileStore.zipFile(content, archive)) {
            emitError(BackupError.UNKNOWN)
            return
        }
        val transfers = ApiService2.getTransferUtility()
        if (transfers == null) {
            emitError(BackupError.UNKNOWN)
            return
        }
        observer = transfers.upload(name, archive).also {
            it.setTransferListener(listen(BackupStage.UPLOAD) {
                // The server is told of the backup only after the upload completes; a null or
                // unsuccessful response counts as failure.
                ApiService2.restoreBackup(name) { _, response ->
                    if (response?.isSuccessful() == true) emitComplete() else emitError(BackupError.UNKNOWN)
                }
            })
        }
    }
}

/** Downloads a backup and puts its customers folder and database in place of the current ones. */
internal class BackupRestore(activity: FragmentActivity, private val name: String) : TransferTask(activity) {
    override fun work() {
        val transfers = ApiService2.getTransferUtility()
        if (transfers == null) {
            emitError(BackupError.UNKNOWN)
            return
        }
        val archive = File(workDir, name)
        // The archive is saved under its own name in the staging folder; unpacking starts only
        // once the download is COMPLETED.
        observer = transfers.download(name, archive).also {
            it.setTransferListener(listen(BackupStage.DOWNLOAD) { unpack(archive) })
        }
    }

    private fun unpack(archive: File) {
        releaseCaches()
        val content = File(workDir, "restored")
        // A failed unzip stops before any live data is touched.
        if (!CustomerFileStore.unzip(archive.path, content.path)) {
            emitError(BackupError.UNKNOWN)
            return
        }
        // The current customers folder is emptied first, so files missing from the backup do not
        // stay behind.
        CustomerFileStore.clearFolder(customersDir)
        // A backup made with no customer files holds no customers folder.
        File(content, "customers").takeIf { it.exists() }?.copyRecursively(customersDir, overwrite = true)
        val db = File(content, RoofingDatabase.DATABASE_NAME)
        // With no database in the archive, the current one is kept.
        if (db.exists()) {
            // The replaced database's journal files go with it, or they would be replayed over the restored one.
            SQLiteDatabase.deleteDatabase(databaseFile)
            db.copyTo(databaseFile, overwrite = true)
        }
        // Completion is reported even when the archive held neither customers nor a database.
        emitComplete()
    }
}
