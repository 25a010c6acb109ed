/*
 * Packs the local settings into an archive and uploads it to a remote folder. run builds the
 * archive in the temporary folder with CustomerDataSync and keeps the sync data that
 * CustomerDataSync returns. When no archive is produced, the listener gets status 8 at once. The
 * task is its own export callback, so the upload's outcome arrives in onExportComplete. That
 * method passes the status and the kept data to the listener.
 */
package org.peltaren.ui.customer.sync;

import com.lordaria.utils.LogUtils;
import com.lordaria.utils.AndroidUtils;

import java.io.File;

import app.model.estimate.TemplateConfig;

public class SettingsUploadTask extends CloudFileTask implements CloudFileTask.ExportCallback {

    private String remoteFolderPath;
    private String remoteFileName;
    private SyncDataStore.SyncListener syncCallback;
    private TemplateConfig settingsData;

    SettingsUploadTask(int cloudType, String remoteFolder, String fileName, File rootFolder, SyncDataStore.SyncListener onSyncCallback) {
        super(cloudType, rootFolder);
        this.remoteFolderPath = remoteFolder;
        this.remoteFileName = fileName;
        // The base class's upload callbacks come back to this object.
        exportCallback = this;
        syncCallback = onSyncCallback;
    }

    /**
     * Both progress paths are forwarded to the listener as onProgress3.
     */
    @Override
    public void onProgress3(int progress, int max) {
        if (syncCallback != null) {
            syncCallback.onProgress3(progress, max);
        }
    }

    @Override
    public void onProgress(int progress, int max) {
        if (syncCallback != null) {
            syncCallback.onProgress3(progress, max);
        }
    }

    /**
     * customerId and action are dropped; only the status is forwarded, together with the data
     * captured in run.
     */
    @Override
    public void onExportComplete(int customerId, int status, int action) {
        if (syncCallback != null) {
            syncCallback.onComplete(status, settingsData);
        }
    }

    @Override
    public void run() {
        LogUtils.d("create temp folder for settings");
        createTempFolder();
        CustomerDataSync dataSync = new CustomerDataSync(AndroidUtils.getContext());
        LogUtils.d("create settings zip file");
        File settingsZip = dataSync.buildSyncArchive(remoteFileName, tempFolder, rootFolder);
        // Read before the upload starts, so it is available both to onExportComplete and to the
        // status 8 report.
        settingsData = dataSync.getSyncData();
        if (settingsZip != null) {
            LogUtils.d("start uploading settings zip");
            uploadFile(settingsZip, remoteFolderPath, -1);
        } else {
            LogUtils.d("settings zip is null");
            if (syncCallback != null) {
                syncCallback.onComplete(8, settingsData);
            }
        }
    }

    @Override
    public void onStatusChanged(int status) {

    }

    @Override
    public void onUploadProgress(int customerId, int progress) {

    }
}
