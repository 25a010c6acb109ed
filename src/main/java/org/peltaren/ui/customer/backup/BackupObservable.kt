/*
 * Base for a backup task that is its own RxJava Observable and Disposable. Subscribing only stores
 * the observer and passes this object to its onSubscribe. Subclasses do the work and report
 * through the emit helpers, which do nothing once disposed. Disposing runs cancelWork and then
 * cleanUp, once only. emitComplete and emitError also run cleanUp before onComplete, and errors
 * reach the observer as an ERROR progress item, never through onError.
 */
package org.peltaren.ui.customer.backup

import android.database.sqlite.SQLiteDatabase
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.io.File
import org.peltaren.core.database.RoofingDatabase
import org.peltaren.core.service.CatalogsDownloadService
import org.peltaren.core.service.SyncDataService
import org.peltaren.core.util.CustomerFileStore

internal abstract class BackupObservable : Observable<BackupProgress>(), Disposable {
    private var disposed = false
    /**
     * Holds only the latest subscriber; a second subscribe replaces the first.
     */
    private var observer: Observer<in BackupProgress>? = null

    protected val customersDir: File = CustomerFileStore.getCustomersFolder()

    private fun countFiles(file: File): Long {
        return if (file.isDirectory) {
            // A directory whose listing returns null counts as zero. Each non-directory counts as
            // one, so folders themselves are not counted.
            file.listFiles()?.sumOf { countFiles(it) } ?: 0L
        } else 1L
    }


    override fun subscribeActual(observer: Observer<in BackupProgress>?) {
        this.observer = observer
        observer?.onSubscribe(this)
    }

    override fun isDisposed(): Boolean = disposed

    override fun dispose() {
        if (!disposed) {
            cancelWork()
            cleanUp()
            // The flag is set only after cancelWork and cleanUp return, so emit calls made during
            // them still reach the observer.
            disposed = true
        }
    }

    /**
     * One step is added beyond the files, so a folder holding 10 files gives a total of 11.
     */
    protected fun getTotalCount(): Long = countFiles(customersDir) + 1L

    protected fun releaseCaches() {
        if (disposed) return
        CatalogsDownloadService.cancelAllTasks()
        SyncDataService.cancelAllDownloads()
        RoofingDatabase.closeDatabase()
        SQLiteDatabase.releaseMemory()
    }

    protected fun emitComplete() {
        if (disposed) return
        cleanUp()
        observer?.onComplete()
    }

    protected fun emitError(error: BackupError) {
        if (disposed) return
        observer?.onNext(BackupProgress(0, 0, BackupStage.ERROR, error))
        emitComplete()
    }

    protected fun emitProgress(stage: BackupStage, progress: Long, total: Long) {
        if (disposed) return
        observer?.onNext(BackupProgress(progress, total, stage))
    }

    protected fun emitStage(stage: BackupStage) {
        if (disposed) return
        observer?.onNext(BackupProgress(0, 0, stage))
    }

    protected abstract fun cancelWork()

    protected abstract fun cleanUp()

}
