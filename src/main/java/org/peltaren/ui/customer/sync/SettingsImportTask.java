/*
 * Downloads a settings file from cloud storage and loads it with EstimateSyncLoader, which reports
 * to the settings sync listener. Any status change deletes the temporary folder and completes the
 * task with that status.
 */
package org.peltaren.ui.customer.sync;

import com.lordaria.utils.ErrorLogger;
import com.lordaria.utils.LogUtils;
import com.lordaria.utils.AndroidUtils;

import java.io.File;

import app.model.estimate.TemplateConfig;

import org.peltaren.core.model.FileNode;

public class SettingsImportTask extends CloudFileTask {

    public SettingsImportTask(int cloudType, FileNode cloudFile, File rootFolder, SyncDataStore.SyncListener syncCallback) {
        super(cloudType, rootFolder);
        setCloudFile(cloudFile);
        setSettingsSyncCallback(syncCallback);
    }

    @Override
    public void onStatusChanged(int status) {
        deleteTempFolder();
        notifyComplete(status);
    }

    @Override
    public void onProgress(int progress, int max) {
        notifyProgress(progress, max);
    }

    @Override
    protected void afterRun() {
        LogUtils.d("import settings");
        EstimateSyncLoader loader = new EstimateSyncLoader(AndroidUtils.getContext(), settingsSyncCallback);
        try {
            loader.load(tempFolder);
        } catch (Exception e) {
            ErrorLogger.log(e);
            // A load exception completes the task with status 4. The listener also receives status
            // 4 with a new, empty TemplateConfig.
            onStatusChanged(4);
            if (settingsSyncCallback != null) {
                settingsSyncCallback.onComplete(4, new TemplateConfig());
            }
        }
    }
}
