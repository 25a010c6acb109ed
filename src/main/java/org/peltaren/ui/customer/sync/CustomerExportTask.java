/*
 * Exports one customer to a file and uploads it to a remote folder through the CloudFileTask base.
 * run creates the temporary folder and has IrdExporter write the customer's file using the
 * template settings. It then uploads the result, or reports status 7 through the export callback
 * when no file was produced. Upload progress is passed on unchanged.
 */
package org.peltaren.ui.customer.sync;

import com.lordaria.utils.LogUtils;
import com.lordaria.utils.AndroidUtils;

import java.io.File;

import app.model.estimate.TemplateConfig;

public class CustomerExportTask extends CloudFileTask {

    private int customerId;
    private String remoteFolder;
    private TemplateConfig syncSettings;

    CustomerExportTask(int customerId, String remoteFolder, int cloudType, File rootFolder, TemplateConfig data, ExportCallback importCallback) {
        super(cloudType, rootFolder);
        setExportCallback(importCallback);
        this.customerId = customerId;
        this.remoteFolder = remoteFolder;
        this.syncSettings = data;
    }

    @Override
    public void onProgress(int progress, int max) {
        notifyProgress(progress, max);
    }

    @Override
    public void run() {
        LogUtils.d("start export " + customerId);
        createTempFolder();
        File file = new IrdExporter(AndroidUtils.getContext(), syncSettings).export(customerId, tempFolder, rootFolder);
        if (file != null) {
            uploadFile(file, remoteFolder, customerId);
        } else {
            notifyExport(7, customerId);
        }
    }

    @Override
    public void onStatusChanged(int status) {
    }
}
