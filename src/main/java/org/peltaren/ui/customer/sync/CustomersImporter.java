/*
 * Imports customer files from the cloud one by one on a single background thread. start resets a
 * scratch folder, reports zero progress and calls startImport. startImport pulls a node named
 * general.ird out of the list and imports it as settings first, or builds the settings locally
 * when no such node is present. Each settings or customer task reports back through onComplete or
 * onCloudFile, which takes the next node from the head of the shared list and queues a
 * CustomerSyncTask, or an ExcelImportTask when the Excel flag is set, carrying the current
 * duplicates mode and settings. When the list is empty, status 0 is reported and the scratch
 * folder is cleared; the remaining task callbacks are forwarded to the ImportListener with the
 * cloud type added.
 */
package org.peltaren.ui.customer.sync;

import com.lordaria.utils.AndroidUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.model.estimate.TemplateConfig;
import org.peltaren.core.model.FileNode;
import org.peltaren.core.model.Job;
import org.peltaren.core.util.CustomerFileStore;

public class CustomersImporter implements CustomerSyncTask.SyncCallback, SyncDataStore.SyncListener {
    private static final String IMPORT_FOLDER = "customers_import";

    public interface ImportListener {
        void onItemResult(int cloudType, @Job.JobStatus int resultCode, int countTotal, int current);
        void onFinished2(int cloudType, @Job.JobStatus int resultCode);
        void onComplete();
        void onCancelled(int cloudType);
        void onPercent2(int percent, int cloudType);
        void onProgress2(int cloudType, int processed, int countTotal);
        void onAction(int cloudType, int actionType);
        void onError(int cloudType, @Job.JobStatus int error);
    }

    /**
     * Taken before the settings node is removed, so a list holding general.ird and 3 customers
     * gives a total of 4.
     */
    private int totalCount;
    private int completedCount = 0;
    /**
     * Holds the caller's own list object, and startImport and processNextCustomer remove nodes
     * from it as they go.
     */
    private List<FileNode> customers = new ArrayList<>();
    private int cloudType;
    private ImportListener callback;
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    private File tempDir;
    private TemplateConfig settings;
    /**
     * Handed to each task when it is created, so a change affects only tasks queued after it.
     */
    private int duplicatesMode = 1;
    private boolean excelImporting = false;

    public CustomersImporter(int cloudType, List<FileNode> customersFile, CustomersImporter.ImportListener callback) {
        this(cloudType, false, customersFile, callback);
    }

    public CustomersImporter(int cloudType, boolean isExcelImporting, List<FileNode> customersFile, CustomersImporter.ImportListener callback) {
        this.cloudType = cloudType;
        this.customers = customersFile;
        this.totalCount = customersFile.size();
        this.callback = callback;
        this.excelImporting = isExcelImporting;
    }

    public int getCompletedCount() {return completedCount;}

    public int getTotalCount() {return totalCount;}

    public boolean isExcelImporting() {return excelImporting;}

    public void setDuplicatesMode(int mode) {this.duplicatesMode = mode;}

    /**
     * The scratch folder must exist before any task is built, because each task receives tempDir.
     */
    public void start() {
        tempDir = new File(CustomerFileStore.getCustomersFolder(), IMPORT_FOLDER);
        if (tempDir.exists()) {
            CustomerFileStore.clearFolder(tempDir);
        }
        tempDir.mkdirs();
        notifyItemResult(0, customers.size(), 0);
        startImport();
    }

    /**
     * Stopping relies on the executor: startImport and processNextCustomer queue nothing once it
     * is shut down. The listener hears onCancelled before the callback is cleared.
     */
    public void cancel() {
        if (!executor.isShutdown()) {
            executor.shutdownNow();
        }
        notifyCancelled();
        callback = null;
    }

    private void deleteTempFile() {
        if (tempDir != null) {
            CustomerFileStore.clearFolder(tempDir);
        }
    }

    private void startImport() {
        FileNode generalSettingsFileNode = null;
        for (FileNode fileName : customers) {
            // The match is by exact name and stops at the first hit, and removing that node keeps
            // it from being processed as a customer.
            if ("general.ird".equals(fileName.getName())) {
                generalSettingsFileNode = fileName;
                break;
            }
        }

        if (generalSettingsFileNode != null) {
            customers.remove(generalSettingsFileNode);
            // With the default rejection policy, execute on a shut-down executor would throw, so
            // nothing is queued after cancel.
            if (!executor.isShutdown()) {
                SettingsImportTask settingsImportTask = new SettingsImportTask(cloudType, generalSettingsFileNode, tempDir, this);
                executor.execute(settingsImportTask);
            }
        } else {
            // no settings file among the imported ones: build the settings locally
            CustomerDataSync dataSync = new CustomerDataSync(AndroidUtils.getContext());
            dataSync.buildAllSections();
            settings = dataSync.getSyncData();
            // On this path the settings are built on the calling thread before the first customer
            // is queued.
            processNextCustomer();
        }
    }

    private void processNextCustomer() {
        // Also reached right after the settings import when general.ird was the only node, which
        // ends the run with status 0.
        if (customers.size() == 0) {
            notifyFinished(0);
            return;
        }
        // The head node is removed before the shutdown check, so after cancel it is dropped
        // without being imported.
        FileNode file = customers.get(0);
        customers.remove(0);
        if (!executor.isShutdown()) {
            CustomerSyncTask syncTask;
            if (excelImporting) {
                syncTask = new ExcelImportTask(file, cloudType, duplicatesMode, tempDir, this);
            } else {
                syncTask = new CustomerSyncTask(file, cloudType, tempDir, this);
            }
            // Both task kinds get the duplicates flag here, and ExcelImportTask also receives it
            // through its constructor.
            syncTask.setDuplicatesFlag(duplicatesMode);
            syncTask.setSyncSettings(settings);
            executor.execute(syncTask);
        }
    }

    private void notifyCancelled() {
        deleteTempFile();
        if (callback != null) {
            callback.onCancelled(cloudType);
        }
    }

    private void notifyItemResult(@Job.JobStatus int status, int total, int current) {
        if (callback != null) {
            callback.onItemResult(cloudType, status, total, current);
        }
    }

    private void notifyFinished(@Job.JobStatus int jobResult) {
        deleteTempFile();
        if (callback != null) {
            callback.onFinished2(cloudType, jobResult);
        }
    }

    private void notifyCompleted() {
        if (callback != null) {
            callback.onComplete();
        }
    }

    @Override
    public void onFinished() {
        notifyCompleted();
    }

    @Override
    public void onComplete(int status, TemplateConfig settings) {
        // Settings returned by the settings import replace any built locally and go to every later
        // task. completedCount counts this step too.
        this.settings = settings;
        completedCount++;
        processNextCustomer();
    }

    @Override
    public void onError(@Job.JobStatus int error) {
        if (callback != null) {
            callback.onError(cloudType, error);
        }
    }

    @Override
    public void onCloudFile(FileNode node, @Job.JobStatus int status) {
        // The current index is the number of nodes already taken: with a total of 4 (settings plus
        // 3 customers), 2 nodes remain after the first customer finishes, so it reports 2 of 4.
        notifyItemResult(status, totalCount, totalCount - customers.size());
        completedCount++;
        processNextCustomer();
    }

    @Override
    public void onProgress3(int processed, int total) {
        if (callback != null) {
            callback.onProgress2(cloudType, processed, total);
        }
    }

    @Override
    public void onPercent(int percent) {
        if (callback != null) {
            callback.onPercent2(percent, cloudType);
        }
    }

    @Override
    public void onAction(int action) {
        if (callback != null) {
            callback.onAction(cloudType, action);
        }
    }
}
