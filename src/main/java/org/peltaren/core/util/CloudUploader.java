/*
 * Uploads a list of files in parallel, reporting each result and overall progress to an optional
 * UploadListener and firing the base callback's onComplete once every file has answered. The
 * constructor keys files by local path and skips nulls; runInBackground hands one UploadTask per
 * file to the executor. Image files go to the image upload call and answer through onResponse,
 * while other files are imported locally and answered at once with a code-200 response.
 * handleResponse removes the answered file and then chooses between a progress report and
 * completion.
 */
package org.peltaren.core.util;

import androidx.annotation.NonNull;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.peltaren.core.model.DataResponse;
import org.peltaren.core.model.FileNode;
import org.peltaren.core.network.ApiService2;
import org.peltaren.core.network.ResponseCallback;
import org.peltaren.util.ResponseErrorHandler;

public class CloudUploader extends BaseNetworkClient {

    private UploadListener listener;
    private int totalCount;
    /**
     * Keyed by local path, so two files with the same path are uploaded and counted once.
     */
    private HashMap<String, FileNode> pendingFiles = new HashMap<>();

    public CloudUploader(String authHeader, NetworkCallback callback, List<FileNode> files) {
        super(authHeader, callback);
        for (final FileNode file : files) {
            if (file != null) {
                pendingFiles.put(file.getLocalPath(), file);
            }
        }

        // Fixed at construction; progress is totalCount minus files still pending, e.g. 5 files
        // with 2 left reports 3 of 5.
        totalCount = pendingFiles.size();
    }

    private void uploadFile(final FileNode cloudFile) {
        new UploadTask(cloudFile, this).start();
    }

    /**
     * Called from several upload threads at once, so access to pendingFiles is synchronized on
     * this uploader.
     */
    private synchronized void handleResponse(final FileNode cloudFile,
                                final int requestCode,
                                final DataResponse response) {
        pendingFiles.remove(cloudFile.getLocalPath());

        // Every answer, failed ones included, goes to the listener, which reports the error; without
        // a listener the error handler reports it here.
        if (listener != null) {
            listener.onFileUploaded(cloudFile, requestCode, response);
        } else {
            ResponseErrorHandler.handleResponseError(response, "About Company");
        }

        // The last answer triggers notifyComplete instead of a progress call, so the listener
        // never receives a progress report where completed equals total.
        if (pendingFiles.isEmpty()) {
            notifyComplete();
        } else if (listener != null) {
            listener.onProgress(totalCount - pendingFiles.size(), totalCount);
        }
    }

    @Override
    protected void runInBackground() {
        // Iterates over a copy because handleResponse removes map entries from other threads while
        // this loop may still run.
        for (final FileNode file : new ArrayList<>(pendingFiles.values())) {
            executor.execute(() -> uploadFile(file));
        }
    }

    public void setListener(UploadListener listener) {
        this.listener = listener;
    }

    public interface UploadListener {
        void onFileUploaded(final FileNode file, final int fileIndex, DataResponse response);

        void onProgress(final int completed, final int total);
    }

    static class UploadTask implements ResponseCallback<Void> {
        private FileNode cloudFile;
        private CloudUploader uploader;

        UploadTask(final FileNode cloudFile,
                   final CloudUploader uploader) {
            this.cloudFile = cloudFile;
            this.uploader = uploader;
        }

        @Override
        public void onResponse(int requestCode, @NonNull DataResponse<Void> response) {
            uploader.handleResponse(cloudFile, requestCode, response);
        }

        void start() {
            // Images answer asynchronously via onResponse; other files answer synchronously on
            // this executor thread, with request code 0.
            if (cloudFile.isImage()) {
                ApiService2.uploadImage(new File(cloudFile.getLocalPath()), this);
            } else {
                // Non-image files are stored locally and reported as a successful response.
                CustomerFileStore.importFileToTarget(-1, ApiService2.getCurrentUserId(),
                        "Video", cloudFile.getLocalPath());
                DataResponse dataResponse = new DataResponse<>();
                dataResponse.setCode(200);
                uploader.handleResponse(cloudFile, 0, dataResponse);
            }
        }
    }
}
