/*
 * Downloads one archive from Google Drive, Dropbox or OneDrive, unpacks it into a private temp
 * folder and hands over to a subclass, and also uploads a local file to the same service. The
 * cloud type given to the constructor picks the service branch in both downloadFile and
 * uploadFile: 101 for Google Drive, 100 for Dropbox, 102 for OneDrive. run keeps a fixed order:
 * createTempFolder, downloadFile, a check of the file node's local path, unzipFile, then the
 * afterRun hook. Progress and results go out through the optional import and export callbacks,
 * each skipped when null.
 */
package org.peltaren.ui.customer.sync;

import android.text.TextUtils;

import com.lordaria.utils.ErrorLogger;
import com.lordaria.utils.LogUtils;
import com.onedrive.sdk.core.ClientException;

import java.io.File;
import java.util.UUID;

import org.peltaren.core.model.FileNode;
import org.peltaren.core.model.Job;
import org.peltaren.core.util.CustomerFileStore;
import org.peltaren.util.cloud.DropboxManager;
import org.peltaren.util.cloud.GoogleDriveUtil;
import org.peltaren.util.cloud.OneDriveStorage;

public abstract class CloudFileTask implements Runnable, SyncEngine.SyncListener {

    public static final String DEFAULT_FILE_NAME = "general.ird";

    /**
     * Must be set through setCloudFile before run, because run and downloadFile read its name,
     * path and local path directly.
     */
    protected FileNode cloudFile;

    /**
     * Selects the service branch in downloadFile and uploadFile; any value other than 100, 101 or
     * 102 makes downloadFile change nothing and makes uploadFile report status 8.
     */
    protected int cloudType;

    protected ExportCallback exportCallback;

    protected SyncDataStore.SyncListener settingsSyncCallback;

    protected CustomerSyncTask.SyncCallback importCallback;

    /**
     * Base directory: downloads land directly in it, and each run makes a fresh UUID-named
     * subfolder in it as tempFolder, which receives the unzipped content.
     */
    protected File rootFolder;
    protected File tempFolder;

    /**
     * Action listener for complete exporting or importing.
     */
    public interface ExportCallback {
        void onExportComplete(int customerId, @Job.JobStatus int status, int cloudType);

        void onProgress3(int count, int total);

        // update upload progress for specific customer
        void onUploadProgress(int customerId, int progress);
    }

    public CloudFileTask(int cloudType, File tempDir) {
        this.cloudType = cloudType;
        this.rootFolder = tempDir;
    }

    /**
     * Sync engine start event; the status is passed on unchanged as an import action.
     */
    @Override
    public void onStarted(int updateStatus) {
        if (importCallback != null) {
            importCallback.onAction(updateStatus);
        }
    }

    /**
     * The sync engine's finish code goes to the import callback's onError whatever its value.
     */
    @Override
    public void onFinished(@Job.JobStatus int code) {
        if (importCallback != null) {
            importCallback.onError(code);
        }
    }

    /**
     * A random UUID name keeps tasks that share one root folder from unpacking into the same
     * place.
     */
    protected void createTempFolder() {
        // set new temp folder for that task
        tempFolder = new File(rootFolder, UUID.randomUUID().toString());
        tempFolder.mkdirs();
    }

    /**
     * Does nothing before createTempFolder has run.
     */
    protected void deleteTempFolder() {
        if (tempFolder != null) {
            CustomerFileStore.clearFolder(tempFolder);
        }
    }

    /**
     * The result is reported by storing the downloaded file's path as cloudFile's local path,
     * which run checks next; an empty path means failure. For Dropbox the FileNode itself is
     * passed, so run sees a path only if that call records one.
     */
    protected void downloadFile() {
        // download file from cloud
        File target = new File(rootFolder, cloudFile.getName());


        switch (cloudType) {
            case 101:
                String path = GoogleDriveUtil.getInstance().downloadMedia(cloudFile.getPath(),
                        target, new GoogleDriveUtil.DownloadListener() {
                            @Override
                            public void onProgress(int progress) {
                                if (importCallback != null) {
                                    importCallback.onPercent(progress);
                                }
                            }

                            @Override
                            public void onComplete(boolean succeeded, String mediaName) {

                            }

                            @Override
                            public void onDownloaded(String filePath) {

                            }
                        });
                // When the media download yields no path, the same item is fetched again as an
                // export in the spreadsheet MIME type into the same target; the export's result,
                // even if empty, becomes the local path.
                if(TextUtils.isEmpty(path)){
                    path = GoogleDriveUtil.getInstance().exportFile(cloudFile.getPath(), target,
                            "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", null);
                }
                cloudFile.setLocalPath(path);
                break;
            case 100:
                DropboxManager.getInstance().downloadFile(cloudFile, target);
                break;
            case 102:
                String oneDrivePath = OneDriveStorage.getInstance().downloadContent(cloudFile.getPath(), target);
                cloudFile.setLocalPath(oneDrivePath);
                break;
        }
    }

    /**
     * uploadFile sends status 0 here on success and 8 on failure, together with this task's cloud
     * type.
     */
    protected void notifyExport(@Job.JobStatus int status, int customerId) {
        if(exportCallback != null) {
            exportCallback.onExportComplete(customerId, status, cloudType);
        }
    }

    protected void notifyComplete(@Job.JobStatus int code) {
        if (importCallback != null) {
            importCallback.onCloudFile(cloudFile, code);
        }
    }

    /**
     * The same counts go to both callbacks, so a task with both set reports each step to each.
     */
    protected void notifyProgress(int current, int total) {
        if (importCallback != null) {
            importCallback.onProgress3(current, total);
        }
        // export progress
        if(exportCallback != null) {
            exportCallback.onProgress3(current, total);
        }
    }

    protected void notifyDone() {
        if (importCallback != null) {
            importCallback.onFinished();
        }
    }

    public void setCloudFile(FileNode cloudFile) {
        this.cloudFile = cloudFile;
    }

    public void setExportCallback(ExportCallback exportCallback) {
        this.exportCallback = exportCallback;
    }

    // methods to override
    protected void afterRun() {
        // do something after run
    }

    @Override
    public void run() {

        createTempFolder();

        LogUtils.d("download " + cloudFile.getName());
        // download file from cloud
        downloadFile();
        // An empty local path after downloadFile is taken as a failed download: status 1 is
        // reported and nothing is unzipped.
        if (TextUtils.isEmpty(cloudFile.getLocalPath())) {
            notifyComplete(1);
            return;
        }

        LogUtils.d("unZip " + cloudFile.getLocalPath());
        // unzip file
        if (!unzipFile()) {
            return;
        }

        // Reached only after both download and unzip succeeded; subclasses override afterRun to
        // work on the unpacked files in tempFolder.
        afterRun();
    }

    public void setImportCallback(CustomerSyncTask.SyncCallback importCallback) {
        this.importCallback = importCallback;
    }

    public void setSettingsSyncCallback(SyncDataStore.SyncListener settingsSyncCallback) {
        this.settingsSyncCallback = settingsSyncCallback;
    }

    protected boolean unzipFile() {
        // Unpacks into tempFolder, so createTempFolder must have run first; a failed unzip reports
        // status 2 to the import callback and returns false, which stops run.
        if (!CustomerFileStore.unzip(cloudFile.getLocalPath(), tempFolder.getPath())) {
            notifyComplete(2);
            return false;
        }
        return true;
    }

    // upload files to selected cloud storage in the app
    protected void uploadFile(File sourceFile, String destinationFileId,
                                 final int customerId) {
        // Stays false if the Google Drive call throws or if Google Drive or Dropbox does not start
        // the upload, which ends in status 8 at the bottom.
        boolean uploadStarted = false;
        switch (cloudType) {
            case 101:
                LogUtils.d("start uploading file to GoogleDrive");
                // uploading could throw an exception
                try {
                    // Both onComplete and onDownloaded report status 0 to the export callback.
                    uploadStarted = GoogleDriveUtil.getInstance().uploadFileWithType(sourceFile.getPath(), destinationFileId, "application/peltaren", new GoogleDriveUtil.DownloadListener() {
                        @Override
                        public void onProgress(int status) {
                            if(exportCallback != null) {
                                exportCallback.onUploadProgress(customerId, status);
                            }
                        }

                        @Override
                        public void onComplete(boolean succeeded, String mediaName) {
                            LogUtils.d("onUploadToGoogleCompleted");
                            notifyExport(0, customerId);
                        }

                        @Override
                        public void onDownloaded(String filePath) {
                            LogUtils.d("onUploadToGoogleCompleted");
                            notifyExport(0, customerId);
                        }
                    });
                } catch (Exception e) {
                    ErrorLogger.log(e);
                }
                break;
            case 100:
                LogUtils.d("start uploading file to DropBox");
                uploadStarted = DropboxManager.getInstance().uploadFile(sourceFile.getPath(), destinationFileId, new GoogleDriveUtil.DownloadListener() {
                    @Override
                    public void onProgress(int status) {
                        // A Dropbox progress value of 0 is not forwarded.
                        if(exportCallback != null && status != 0) {
                            exportCallback.onUploadProgress(customerId, status);
                        }
                    }

                    @Override
                    public void onComplete(boolean succeeded, String mediaName) {
                        LogUtils.d("onUploadToDropBoxCompleted");
                        notifyExport(0, customerId);
                    }

                    @Override
                    public void onDownloaded(String filePath) {
                        LogUtils.d("onUploadToDropBoxCompleted");
                        notifyExport(0, customerId);
                    }
                });
                break;
            case 102:
                LogUtils.d("start uploading file to OneDrive");
                // OneDrive reports both success and failure through its own callback, so the
                // branch returns and skips the uploadStarted check below.
                OneDriveStorage.getInstance().uploadFile(sourceFile.getPath(), destinationFileId, new com.onedrive.sdk.concurrency.IProgressCallback<com.onedrive.sdk.extensions.Item>() {
                    @Override
                    public void success(com.onedrive.sdk.extensions.Item result) {
                        notifyExport(0, customerId);
                    }

                    @Override
                    public void progress(long current, long max) {
                        if(exportCallback != null) {
                            // Turns bytes into a whole percentage: current 512 of max 2048 gives
                            // 0.25, reported as 25. With max 0 the double division gives NaN or
                            // Infinity, which the int cast turns into 0 or Integer.MAX_VALUE.
                            double percent = (double) current / (double) max;
                            exportCallback.onUploadProgress(customerId, (int)(percent * 100));
                        }
                    }

                    @Override
                    public void failure(ClientException ex) {
                        notifyExport(8, customerId);
                    }
                });
                // done with OneDrive
                return;
        }

        // Reached only by the Google Drive and Dropbox branches and by unknown cloud types.
        if(!uploadStarted) {
            notifyExport(8, customerId);
        }
    }
}
