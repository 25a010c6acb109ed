/*
 * Runs customer imports and exports against cloud storage and reports their progress to the app
 * through local broadcasts. Static start methods build explicit intents from an action plus
 * extras. onHandleIntent turns each intent into a CustomersImporter or CustomersExporter with this
 * service as listener, and the listener callbacks map each event to a broadcast whose action names
 * the cloud and direction. The importer and exporter live in static fields, so only one of each is
 * held at a time across service instances. isSyncRunning reads those fields, and cancelSync or the
 * finish and cancel callbacks clear them; a request that arrives while the matching field is set
 * is dropped.
 */
package org.peltaren.service;

import android.app.IntentService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;

import org.peltaren.core.model.FileNode;
import org.peltaren.core.model.Job;
import org.peltaren.ui.customer.sync.CustomersExporter;
import org.peltaren.ui.customer.sync.CustomersImporter;
import org.peltaren.util.ServiceStarter;

/**
 * SyncCustomersService is responsible for synchronizing data between the app and cloud storage
 */
public class SyncCustomersService extends IntentService implements CustomersImporter.ImportListener, CustomersExporter.ExportListener {

    /**
     * Request extras: a single FileNode for an Excel import or an export folder, a list of
     * FileNodes for a cloud import, a cloud type code, the customer ids to export and the
     * duplicates mode for an Excel import.
     */
    public static final String EXTRA_CLOUD_FILE = SyncCustomersService.class.getName() + ".extra_cloud_file";
    public static final String EXTRA_CLOUD_FILES = SyncCustomersService.class.getName() + ".extra_cloud_files";
    public static final String EXTRA_CLOUD_TYPE = SyncCustomersService.class.getName() + ".extra_cloud_type";
    public static final String EXTRA_CUSTOMERS_IDS = SyncCustomersService.class.getName() + ".extra_customers_ids";
    public static final String EXTRA_FLAG_DUPLICATES = SyncCustomersService.class.getName() + ".extra_flag_duplicates";

    /**
     * Broadcast extras read by the registered receiver; which of them a broadcast carries depends
     * on the callback that sent it.
     */
    public static final String EXTRA_SYNC_DONE =
            SyncCustomersService.class.getName() + ".extra_sync_done";
    public static final String EXTRA_SYNC_CANCEL =
            SyncCustomersService.class.getName() + ".extra_sync_cancel";
    public static final String EXTRA_SYNC_DOWNLOADED_COUNT =
            SyncCustomersService.class.getName() + ".extra_sync_downloaded_count";
    public static final String EXTRA_SYNC_UPLOADED_COUNT =
            SyncCustomersService.class.getName() + ".extra_sync_uploaded_count";
    public static final String EXTRA_SYNC_TOTAL_COUNT =
            SyncCustomersService.class.getName() + ".extra_sync_total_count";
    public static final String EXTRA_ERROR_CODE =
            SyncCustomersService.class.getName() + ".extra_error_code";
    public static final String EXTRA_DUPLICATE_FOUND =
            SyncCustomersService.class.getName() + ".extra_duplicate_found";
    public static final String EXTRA_RESOLVING_GEO =
            SyncCustomersService.class.getName() + ".extra_resolving_geo";
    /**
     * Built from the canonical name with no dot before the suffix, so this key's form differs from
     * the keys above. For this top-level class the canonical name and getName are the same.
     */
    public static final String EXTRA_FILE_PROGRESS =
            SyncCustomersService.class.getCanonicalName() + "extra_file_progress";
    /**
     * These action strings serve both as request actions for the service and as broadcast actions
     * for progress, so one receiver registration covers both directions for every cloud.
     */
    public static final String ACTION_IMPORT_EXCEL = "action_import_excel";
    public static final String ACTION_IMPORT_GOOGLE_DRIVE = "action_import_google_drive";
    public static final String ACTION_EXPORT_GOOGLE = "action_export_google";
    public static final String ACTION_IMPORT_DROP_BOX = "action_import_drop_box";
    public static final String ACTION_EXPORT_DROP_BOX = "action_export_drop_box";
    public static final String ACTION_IMPORT_ONE_DRIVE = "action_import_one_drive";
    public static final String ACTION_EXPORT_ONE_DRIVE = "action_export_one_drive";
    public static final String EXTRA_NEED_SETTINGS = SyncCustomersService.class.getCanonicalName() + "extra_need_settings";
    /**
     * Every export writes this file name; only the folder can be changed, through
     * EXTRA_CLOUD_FILE.
     */
    public static final String DEFAULT_EXPORT_FILE_NAME = "general.ird";
    public static final String DEFAULT_EXPORT_FOLDER = "peltaRen/Customer Database";
    private static final String TAG = SyncCustomersService.class.getName();
    /**
     * Static so that the static cancelSync and isSyncRunning can reach the running jobs; null
     * means no job of that kind is held.
     */
    private static CustomersImporter importer;
    private static CustomersExporter exporter;

    public SyncCustomersService() {
        super(TAG);
    }

    /**
     * Registers through LocalBroadcastManager, so the receiver gets only this app's in-process
     * broadcasts; pair each call with unregisterReceiver.
     */
    public static void registerReceiver(Context context, BroadcastReceiver receiver) {
        IntentFilter filter = new IntentFilter();

        filter.addAction(ACTION_IMPORT_GOOGLE_DRIVE);
        filter.addAction(ACTION_EXPORT_GOOGLE);
        filter.addAction(ACTION_IMPORT_DROP_BOX);
        filter.addAction(ACTION_EXPORT_DROP_BOX);
        filter.addAction(ACTION_IMPORT_ONE_DRIVE);
        filter.addAction(ACTION_EXPORT_ONE_DRIVE);
        filter.addAction(ACTION_IMPORT_EXCEL);

        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
    }

    /**
     * While the importer reports an Excel import, every event goes out as ACTION_IMPORT_EXCEL
     * whatever the cloud type. Otherwise the broadcast gets the import action for the type, so 100
     * gives ACTION_IMPORT_DROP_BOX. An unknown type yields a null action, which no registered
     * filter matches.
     */
    private void setActionForCloudType(Intent broadcast, int cloudType) {
        if (importer != null && importer.isExcelImporting()) {
            broadcast.setAction(ACTION_IMPORT_EXCEL);
        } else {
            broadcast.setAction(cloudTypeToAction(cloudType, true));
        }
    }

    public static void unregisterReceiver(Context context, BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }

    /**
     * Stops both jobs and drops the references at once, so isSyncRunning turns false and a new
     * request is accepted without waiting for a job's own cancel callback.
     */
    public static void cancelSync() {
        if (importer != null) {
            importer.cancel();
            importer = null;
        }

        if (exporter != null) {
            exporter.cancel();
            exporter = null;
        }
    }

    /**
     * Without EXTRA_NEED_SETTINGS, the exporter keeps whatever upload-settings value it was built
     * with.
     */
    public static void startExportDropBox(Context context, ArrayList<Integer> ids) {
        Intent intent = new Intent(context, SyncCustomersService.class);

        intent.setAction(ACTION_EXPORT_DROP_BOX);
        intent.putExtra(EXTRA_CUSTOMERS_IDS, ids);

        ServiceStarter.start(context, intent);
    }

    /**
     * The flag is always put here, so onHandleIntent always passes it to setNeedToUpload.
     */
    public static void startExportDropBoxWithSettings(Context context, ArrayList<Integer> ids, boolean isNeedToUploadSettings) {
        Intent intent = new Intent(context, SyncCustomersService.class);

        intent.setAction(ACTION_EXPORT_DROP_BOX);
        intent.putExtra(EXTRA_CUSTOMERS_IDS, ids);
        intent.putExtra(EXTRA_NEED_SETTINGS, isNeedToUploadSettings);

        ServiceStarter.start(context, intent);
    }

    public static void startExportGoogle(Context context, ArrayList<Integer> ids) {
        Intent intent = new Intent(context, SyncCustomersService.class);

        intent.setAction(ACTION_EXPORT_GOOGLE);
        intent.putExtra(EXTRA_CUSTOMERS_IDS, ids);

        ServiceStarter.start(context, intent);
    }

    public static void startExportGoogleWithSettings(Context context, ArrayList<Integer> ids, boolean isNeedToUploadSettings) {
        Intent intent = new Intent(context, SyncCustomersService.class);

        intent.setAction(ACTION_EXPORT_GOOGLE);
        intent.putExtra(EXTRA_CUSTOMERS_IDS, ids);
        intent.putExtra(EXTRA_NEED_SETTINGS, isNeedToUploadSettings);

        ServiceStarter.start(context, intent);
    }

    public static void startExportOneDrive(Context context, ArrayList<Integer> ids) {
        Intent intent = new Intent(context, SyncCustomersService.class);

        intent.setAction(ACTION_EXPORT_ONE_DRIVE);
        intent.putExtra(EXTRA_CUSTOMERS_IDS, ids);

        ServiceStarter.start(context, intent);
    }

    public static void startExportOneDriveWithSettings(Context context, ArrayList<Integer> ids, boolean isNeedToUploadSettings) {
        Intent intent = new Intent(context, SyncCustomersService.class);

        intent.setAction(ACTION_EXPORT_ONE_DRIVE);
        intent.putExtra(EXTRA_CUSTOMERS_IDS, ids);
        intent.putExtra(EXTRA_NEED_SETTINGS, isNeedToUploadSettings);

        ServiceStarter.start(context, intent);
    }

    /**
     * Only the Google export takes a target folder; the FileNode's path replaces
     * DEFAULT_EXPORT_FOLDER.
     */
    public static void startExportGoogleToFolder(Context context, ArrayList<Integer> ids, FileNode cloudFile) {
        Intent intent = new Intent(context, SyncCustomersService.class);

        intent.setAction(ACTION_EXPORT_GOOGLE);
        intent.putExtra(EXTRA_CUSTOMERS_IDS, ids);
        intent.putExtra(EXTRA_CLOUD_FILE, cloudFile);

        ServiceStarter.start(context, intent);
    }

    // cloud types: 100 Dropbox, 101 Google Drive, 102 OneDrive
    private int cloudTypeForAction(String action) {
        // Import and export for the same cloud map to one code. Any other action,
        // ACTION_IMPORT_EXCEL included, falls back to 101, though onHandleIntent calls this only
        // for the six cloud actions.
        switch (action) {
            case ACTION_EXPORT_GOOGLE:
            case ACTION_IMPORT_GOOGLE_DRIVE:
                return 101;
            case ACTION_EXPORT_DROP_BOX:
            case ACTION_IMPORT_DROP_BOX:
                return 100;
            case ACTION_EXPORT_ONE_DRIVE:
            case ACTION_IMPORT_ONE_DRIVE:
                return 102;
        }
        return 101;
    }

    /**
     * Cloud imports carry a list of files and no duplicates mode; onHandleIntent fixes the mode at
     * 1 for them.
     */
    public static void startImportDropBox(Context context, ArrayList<FileNode> cloudFiles) {
        Intent intent = new Intent(context, SyncCustomersService.class);

        intent.setAction(ACTION_IMPORT_DROP_BOX);
        intent.putExtra(EXTRA_CLOUD_FILES, cloudFiles);

        ServiceStarter.start(context, intent);
    }

    /**
     * Unlike cloud imports, the Excel import takes one file, an explicit cloud type and a
     * duplicates mode chosen by the caller.
     */
    public static void startImportExcel(Context context, int cloudType, int duplicatesFlag, FileNode file) {
        Intent intent = new Intent(context, SyncCustomersService.class);

        intent.setAction(ACTION_IMPORT_EXCEL);
        intent.putExtra(EXTRA_CLOUD_FILE, file);
        intent.putExtra(EXTRA_CLOUD_TYPE, cloudType);
        intent.putExtra(EXTRA_FLAG_DUPLICATES, duplicatesFlag);

        ServiceStarter.start(context, intent);
    }

    public static void startImportGoogleDrive(Context context, ArrayList<FileNode> cloudFiles) {
        Intent intent = new Intent(context, SyncCustomersService.class);

        intent.setAction(ACTION_IMPORT_GOOGLE_DRIVE);
        intent.putExtra(EXTRA_CLOUD_FILES, cloudFiles);

        ServiceStarter.start(context, intent);
    }

    public static void startImportOneDrive(Context context, ArrayList<FileNode> cloudFiles) {
        Intent intent = new Intent(context, SyncCustomersService.class);

        intent.setAction(ACTION_IMPORT_ONE_DRIVE);
        intent.putExtra(EXTRA_CLOUD_FILES, cloudFiles);

        ServiceStarter.start(context, intent);
    }

    /**
     * Status 0 reports progress, sending completedCount as the downloaded count and uploadCount as
     * the total. Any other status goes out as EXTRA_ERROR_CODE alone, with no counts.
     */
    @Override
    public void onItemResult(int cloudType, @Job.JobStatus int status, int uploadCount, int completedCount) {
        Intent broadcast = new Intent();

        setActionForCloudType(broadcast, cloudType);
        if (status == 0) {
            broadcast.putExtra(EXTRA_SYNC_DOWNLOADED_COUNT, completedCount);
            broadcast.putExtra(EXTRA_SYNC_TOTAL_COUNT, uploadCount);
        } else {
            broadcast.putExtra(EXTRA_ERROR_CODE, status);
        }

        LocalBroadcastManager.getInstance(this).sendBroadcast(broadcast);
    }

    /**
     * Always sent as an Excel import event with the resolving-geo flag, because this callback
     * receives no cloud type.
     */
    @Override
    public void onComplete() {
        Intent broadcast = new Intent();

        broadcast.setAction(ACTION_IMPORT_EXCEL);
        broadcast.putExtra(EXTRA_RESOLVING_GEO, true);

        LocalBroadcastManager.getInstance(this).sendBroadcast(broadcast);
    }

    /**
     * File percent tagged with the import action, whereas onPercent uses the export action.
     */
    @Override
    public void onPercent2(int percent, int cloudType) {
        Intent broadcast = new Intent();

        setActionForCloudType(broadcast, cloudType);
        broadcast.putExtra(EXTRA_FILE_PROGRESS, percent);

        LocalBroadcastManager.getInstance(this).sendBroadcast(broadcast);
    }

    /**
     * Export-side progress: uses the export action for the cloud and carries the uploaded and
     * total counts.
     */
    @Override
    public void onProgress(int uploaded, int total, int cloudType) {
        Intent broadcast = new Intent();

        broadcast.setAction(cloudTypeToAction(cloudType, false));
        broadcast.putExtra(EXTRA_SYNC_UPLOADED_COUNT, uploaded);
        broadcast.putExtra(EXTRA_SYNC_TOTAL_COUNT, total);

        LocalBroadcastManager.getInstance(this).sendBroadcast(broadcast);
    }

    /**
     * Forwards the integer the listener passes under EXTRA_DUPLICATE_FOUND; the receiver decides
     * what it means.
     */
    @Override
    public void onAction(int cloudType, int action) {
        Intent broadcast = new Intent();

        setActionForCloudType(broadcast, cloudType);
        broadcast.putExtra(EXTRA_DUPLICATE_FOUND, action);

        LocalBroadcastManager.getInstance(this).sendBroadcast(broadcast);
    }

    /**
     * Reports the resolving-geo phase, putting its counts under the same downloaded and total keys
     * that normal import progress uses.
     */
    @Override
    public void onProgress2(int cloudType, int completed, int total) {
        Intent broadcast = new Intent();

        setActionForCloudType(broadcast, cloudType);
        broadcast.putExtra(EXTRA_RESOLVING_GEO, true);
        broadcast.putExtra(EXTRA_SYNC_DOWNLOADED_COUNT, completed);
        broadcast.putExtra(EXTRA_SYNC_TOTAL_COUNT, total);

        LocalBroadcastManager.getInstance(this).sendBroadcast(broadcast);
    }

    @Override
    public void onError(int cloudType, @Job.JobStatus int errorCode) {
        Intent broadcast = new Intent();

        setActionForCloudType(broadcast, cloudType);
        broadcast.putExtra(EXTRA_ERROR_CODE, errorCode);

        LocalBroadcastManager.getInstance(this).sendBroadcast(broadcast);
    }

    /**
     * EXTRA_SYNC_DONE carries the int result here but a boolean true from onFinished2, so a
     * receiver must read it with the type that matches the direction. Counts are added only while
     * the exporter field is still set, so they are absent after cancelSync.
     */
    @Override
    public void onFinished(@Job.JobStatus int result, int cloudType) {
        Intent broadcast = new Intent();

        broadcast.setAction(cloudTypeToAction(cloudType, false));
        if (exporter != null) {
            broadcast.putExtra(EXTRA_SYNC_UPLOADED_COUNT, exporter.getCompletedCount());
            broadcast.putExtra(EXTRA_SYNC_TOTAL_COUNT, exporter.getTotalCount());
        }
        broadcast.putExtra(EXTRA_SYNC_DONE, result);

        LocalBroadcastManager.getInstance(this).sendBroadcast(broadcast);

        // Clearing the field lets the next export request start.
        if (exporter != null) {
            exporter = null;
        }
    }

    /**
     * Always marks the sync done, and a non-zero result also adds EXTRA_ERROR_CODE. For a non-zero
     * result the importer's cancel is called before the reference is dropped.
     */
    @Override
    public void onFinished2(int cloudType, @Job.JobStatus int result) {
        Intent broadcast = new Intent();

        setActionForCloudType(broadcast, cloudType);
        if (importer != null) {
            broadcast.putExtra(EXTRA_SYNC_DOWNLOADED_COUNT, importer.getCompletedCount());
            broadcast.putExtra(EXTRA_SYNC_TOTAL_COUNT, importer.getTotalCount());
        }
        broadcast.putExtra(EXTRA_SYNC_DONE, true);
        if (result != 0) {
            broadcast.putExtra(EXTRA_ERROR_CODE, result);
        }

        LocalBroadcastManager.getInstance(this).sendBroadcast(broadcast);

        if (importer != null) {
            if (result != 0) {
                importer.cancel();
            }
            importer = null;
        }
    }

    /**
     * Only the importer reference is cleared here; the exporter field is cleared by onFinished or
     * cancelSync.
     */
    @Override
    public void onCancelled(int cloudType) {
        Intent broadcast = new Intent();

        setActionForCloudType(broadcast, cloudType);
        broadcast.putExtra(EXTRA_SYNC_CANCEL, true);

        LocalBroadcastManager.getInstance(this).sendBroadcast(broadcast);

        if (importer != null) {
            importer = null;
        }
    }

    /**
     * Export-side file percent, sent under the export action for the cloud.
     */
    @Override
    public void onPercent(int percent, int cloudType) {
        Intent broadcast = new Intent();

        broadcast.setAction(cloudTypeToAction(cloudType, false));
        broadcast.putExtra(EXTRA_FILE_PROGRESS, percent);

        LocalBroadcastManager.getInstance(this).sendBroadcast(broadcast);
    }

    /**
     * True from the moment onHandleIntent stores a job until a finish or cancel callback, or
     * cancelSync, clears it.
     */
    public static boolean isSyncRunning() {
        return importer != null || exporter != null;
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // Intents without an action are ignored. Each branch does nothing when a job of its kind
        // is already held, so repeated requests start only one job.
        if (intent != null && intent.getAction() != null) {
            switch (intent.getAction()) {
                case ACTION_EXPORT_DROP_BOX:
                case ACTION_EXPORT_ONE_DRIVE:
                case ACTION_EXPORT_GOOGLE:
                    if (exporter == null) {
                        ArrayList<Integer> ids = intent.getIntegerArrayListExtra(EXTRA_CUSTOMERS_IDS);
                        int type = cloudTypeForAction(intent.getAction());
                        FileNode cloudFile = intent.getParcelableExtra(EXTRA_CLOUD_FILE);
                        // With no folder given, exports go to DEFAULT_EXPORT_FOLDER.
                        String folder = cloudFile != null ? cloudFile.getPath() : DEFAULT_EXPORT_FOLDER;

                        exporter = new CustomersExporter(type, ids, folder, DEFAULT_EXPORT_FILE_NAME, this);

                        // setNeedToUpload is called only when the extra was put; because the key
                        // is known to exist, the default of true is never used.
                        if (intent.hasExtra(EXTRA_NEED_SETTINGS)) {
                            boolean isNeedToUploadSettings = intent.getBooleanExtra(SyncCustomersService.EXTRA_NEED_SETTINGS, true);
                            exporter.setNeedToUpload(isNeedToUploadSettings);
                        }

                        exporter.start();
                    }
                    break;
                case ACTION_IMPORT_GOOGLE_DRIVE:
                case ACTION_IMPORT_DROP_BOX:
                case ACTION_IMPORT_ONE_DRIVE:
                    if (importer == null) {
                        ArrayList<FileNode> cloudFiles = intent.getParcelableArrayListExtra(EXTRA_CLOUD_FILES);
                        int cloudType = cloudTypeForAction(intent.getAction());

                        importer = new CustomersImporter(cloudType, cloudFiles, this);
                        // Cloud imports always run with duplicates mode 1; only the Excel import
                        // lets the caller choose.
                        importer.setDuplicatesMode(1);
                        importer.start();
                    }
                    break;
                case ACTION_IMPORT_EXCEL:
                    if (importer == null) {
                        FileNode cloudFile = intent.getParcelableExtra(EXTRA_CLOUD_FILE);
                        // The single file is wrapped in a list to match the importer's input for
                        // cloud imports; a missing extra puts null into the list.
                        ArrayList<FileNode> cloudFiles = new ArrayList<>();
                        cloudFiles.add(cloudFile);
                        // Missing extras fall back to cloud type 101 and duplicates mode 1.
                        int cloudType = intent.getIntExtra(EXTRA_CLOUD_TYPE, 101);
                        int duplicatesFlag = intent.getIntExtra(EXTRA_FLAG_DUPLICATES, 1);

                        importer = new CustomersImporter(cloudType, true, cloudFiles, this);
                        importer.setDuplicatesMode(duplicatesFlag);
                        importer.start();
                    }
                    break;
            }
        }
    }

    /**
     * isImport picks the import or the export action for the cloud; codes other than 100 to 102
     * return null.
     */
    private String cloudTypeToAction(int cloudType, boolean isImport) {
        String action = null;

        switch (cloudType) {
            case 101:
                action = isImport ? ACTION_IMPORT_GOOGLE_DRIVE : ACTION_EXPORT_GOOGLE;
                break;
            case 100:
                action = isImport ? ACTION_IMPORT_DROP_BOX : ACTION_EXPORT_DROP_BOX;
                break;
            case 102:
                action = isImport ? ACTION_IMPORT_ONE_DRIVE : ACTION_EXPORT_ONE_DRIVE;
                break;
        }

        return action;
    }

    // The names the customers list reads the broadcasts and starts the service by.
    public static final String EXTRA_PROGRESS = EXTRA_FILE_PROGRESS;
    /**
     * Each alias is the same string as the key it names, so broadcasts can be read with either
     * constant. EXTRA_TRANSFERRED still holds an int for exports and a boolean for imports.
     */
    public static final String EXTRA_ERROR = EXTRA_ERROR_CODE;
    public static final String EXTRA_DOWNLOADED = EXTRA_SYNC_DOWNLOADED_COUNT;
    public static final String EXTRA_UPLOADED = EXTRA_SYNC_UPLOADED_COUNT;
    public static final String EXTRA_COUNT = EXTRA_SYNC_TOTAL_COUNT;
    public static final String EXTRA_TRANSFERRED = EXTRA_SYNC_DONE;
    public static final String EXTRA_CANCELED = EXTRA_SYNC_CANCEL;
    public static final String EXTRA_PAYLOAD = EXTRA_RESOLVING_GEO;
    public static final String EXTRA_DUPLICATES = EXTRA_DUPLICATE_FOUND;

    /**
     * Same as cancelSync.
     */
    public static void stopSync() {
        cancelSync();
    }

    public static boolean isRunning() {
        return isSyncRunning();
    }

    /**
     * The download and upload methods below only forward to the start methods. Downloads therefore
     * use duplicates mode 1, and uploads always put the settings flag.
     */
    public static void downloadFromDropBox(Context context, ArrayList<FileNode> cloudFiles) {
        startImportDropBox(context, cloudFiles);
    }

    public static void downloadFromGoogleDrive(Context context, ArrayList<FileNode> cloudFiles) {
        startImportGoogleDrive(context, cloudFiles);
    }

    public static void downloadFromOneDrive(Context context, ArrayList<FileNode> cloudFiles) {
        startImportOneDrive(context, cloudFiles);
    }

    public static void uploadToDropBox(Context context, ArrayList<Integer> ids, boolean isNeedToUploadSettings) {
        startExportDropBoxWithSettings(context, ids, isNeedToUploadSettings);
    }

    public static void uploadToGoogleDrive(Context context, ArrayList<Integer> ids, boolean isNeedToUploadSettings) {
        startExportGoogleWithSettings(context, ids, isNeedToUploadSettings);
    }

    public static void uploadToOneDrive(Context context, ArrayList<Integer> ids, boolean isNeedToUploadSettings) {
        startExportOneDriveWithSettings(context, ids, isNeedToUploadSettings);
    }

    public static void uploadToGoogleDriveFolder(Context context, ArrayList<Integer> ids, FileNode cloudFolder) {
        startExportGoogleToFolder(context, ids, cloudFolder);
    }

    public static void importExcel(Context context, int cloudType, int duplicatesFlag, FileNode file) {
        startImportExcel(context, cloudType, duplicatesFlag, file);
    }
}
