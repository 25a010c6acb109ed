/*
 * Exports a list of customers to a cloud folder one at a time on a single background thread,
 * optionally after a settings upload. start prepares a scratch folder, reports zero progress, then
 * queues either a SettingsUploadTask or the first CustomerExportTask. Each finished task calls
 * back through onComplete or onExportComplete, which polls the next id from the shared queue and
 * queues its task, so a new upload is queued only after the previous one reports back. Progress,
 * percentages and the final status go to the ExportListener with the cloud type attached, and
 * reporting a final status clears the scratch folder.
 */
package org.peltaren.ui.customer.sync;

import java.io.File;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.model.estimate.TemplateConfig;
import org.peltaren.core.model.Job;
import org.peltaren.core.util.CustomerFileStore;

public class CustomersExporter implements CloudFileTask.ExportCallback, SyncDataStore.SyncListener {
    private static final String EXPORT_FOLDER = "customers_export";

    public interface ExportListener {
        void onProgress(int current, int countTotal, int cloudType);
        void onFinished(@Job.JobStatus int resultCode, int cloudType);
        void onPercent(int percent, int cloudType);
    }

    /**
     * Fixed at construction from the queue size and used as the denominator of every progress
     * report.
     */
    private int totalCount;
    private int completedCount = 0;
    private Queue<Integer> pendingIds; // ids of customers to upload
    private int cloudType;
    private ExportListener callback;
    /**
     * Runs tasks in submission order; cancel shuts it down for good, so an instance serves a
     * single run.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    private boolean cancelled = false;
    private String cloudFolderPath;
    private File tempDir;
    private String settingsRemoteFileName;
    private TemplateConfig settings;
    /**
     * When false, start skips the settings upload and settings stays null in every
     * CustomerExportTask it builds; it must be set before start.
     */
    private boolean needToUpload = true;

    /**
     * Ids are copied into a concurrent deque, and duplicate ids are kept, so each one is exported
     * separately and counted in totalCount.
     */
    public CustomersExporter(int cloudType, List<Integer> customersIds, String cloudFolderPath, String settingsRemoteFileName, ExportListener callback) {
        this.cloudType = cloudType;
        this.pendingIds = new ConcurrentLinkedDeque<>();
        this.settingsRemoteFileName = settingsRemoteFileName;
        this.pendingIds.addAll(customersIds);
        this.totalCount = pendingIds.size();
        this.callback = callback;
        this.cloudFolderPath = cloudFolderPath;
    }

    public int getCompletedCount() {return completedCount;}

    public int getTotalCount() {return totalCount;}

    public void setNeedToUpload(boolean need) {needToUpload = need;}

    /**
     * The scratch folder is created first because every task is given tempDir.
     */
    public void start() {
        createTempDir();
        notifyProgress(0, totalCount);
        if (needToUpload)
            startSettingsUpload();
        else {
            uploadNext();
        }
    }

    /**
     * calling this method does't guarantee full cancellation
     * if cancel was called while file is sending operation
     * will complete this file sending but won't continue sending others
     */

    public void cancel() {
        cancelled = true;
        pendingIds.clear();
        if (!executor.isShutdown()) {
            executor.shutdownNow();
        }
        // Status 9 is reported while the callback is still set; nulling it afterwards turns every
        // later notification into a no-op.
        notifyFinished(9);
        callback = null;
    }

    private void deleteTempFile() {
        if (tempDir != null) {
            CustomerFileStore.clearFolder(tempDir);
        }
    }

    private void createTempDir() {
        // The scratch folder sits inside the customers folder and is emptied if an earlier run
        // left files behind.
        tempDir = new File(CustomerFileStore.getCustomersFolder(), EXPORT_FOLDER);
        if (tempDir.exists()) {
            CustomerFileStore.clearFolder(tempDir);
        }
        tempDir.mkdirs();
    }

    private void notifyProgress(int current, int total) {
        if (callback != null) {
            callback.onProgress(current, total, cloudType);
        }
    }

    private void notifyFinished(@Job.JobStatus int jobResult) {
        deleteTempFile();
        if (callback != null) {
            callback.onFinished(jobResult, cloudType);
        }
    }

    private void uploadNext() {
        // A null poll means the queue is empty, and the run then ends with status 0 unless it was
        // cancelled.
        Integer nextId = pendingIds.poll();
        if (nextId == null) {
            if (pendingIds.size() > 0) {
                uploadNext();
            } else if (!cancelled) {
                notifyFinished(0);
            }
            return;
        }
        if (!cancelled) {
            executor.execute(new CustomerExportTask(nextId, cloudFolderPath, cloudType, tempDir, settings, this));
        }
    }

    private void startSettingsUpload() {
        if (!cancelled) {
            executor.execute(new SettingsUploadTask(cloudType, cloudFolderPath, settingsRemoteFileName, tempDir, this));
        }
    }

    @Override
    public void onProgress3(int current, int total) {
        if (callback != null) {
            callback.onProgress(current, total, cloudType);
        }
    }

    @Override
    public void onUploadProgress(int id, int percent) {
        if (callback != null) callback.onPercent(percent, cloudType);
    }

    @Override
    public void onComplete(int status, TemplateConfig settings) {
        // The settings returned by the settings upload are kept and passed to every later
        // CustomerExportTask. completedCount counts this step too, so with 3 customers and a
        // settings upload it ends at 4 while getTotalCount stays 3.
        this.settings = settings;
        completedCount++;
        uploadNext();
    }

    @Override
    public void onExportComplete(int id, @Job.JobStatus int status, int cloudType) {
        // Counts the ids already taken from the queue: with a total of 5 and 4 still pending after
        // the first export, it reports 1 of 5.
        notifyProgress(totalCount - pendingIds.size(), totalCount);
        completedCount++;
        // After cancel the callback is null, so finishing here only clears the scratch folder.
        if (pendingIds.size() > 0) {
            uploadNext();
        } else {
            notifyFinished(0);
        }
    }
}
