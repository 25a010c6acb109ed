/*
 * Wraps one shared Dropbox API client and exposes folder listing, metadata lookup, download,
 * upload and thumbnail calls on it. The client is built from an OAuth2 token saved in Preferences,
 * or from one left by a finished Auth flow. Linking takes two steps: startAuth opens the OAuth
 * flow, then notifyIfAuthorized picks up the token, saves it and fires the AuthCompleteListener.
 * Signing out clears the saved token and revokes it on a background thread. Most API failures are
 * logged and returned as null or false.
 */
package org.peltaren.util.cloud;

import androidx.annotation.NonNull;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.dropbox.core.DbxDownloader;
import com.dropbox.core.DbxException;
import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.android.Auth;
import com.dropbox.core.http.OkHttp3Requestor;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.files.FileMetadata;
import com.dropbox.core.v2.files.ListFolderResult;
import com.dropbox.core.v2.files.Metadata;
import com.dropbox.core.v2.files.ThumbnailFormat;
import com.dropbox.core.v2.files.ThumbnailSize;
import com.dropbox.core.v2.files.WriteMode;
import com.lordaria.utils.ErrorLogger;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.peltaren.core.model.FileNode;
import org.peltaren.core.util.Preferences;
import org.peltaren.core.util.CustomerFileStore;
import org.peltaren.util.ProgressFileInputStream;

public class DropboxManager {

    /**
     * Shared instance, created lazily by getInstance.
     */
    private static DropboxManager instance;
    /**
     * Told once notifyIfAuthorized builds a client; when null, nobody is notified.
     */
    private AuthCompleteListener authListener;

    /**
     * Builds the client at once if a token is available; otherwise client stays null until
     * initialize or notifyIfAuthorized succeeds.
     */
    private DropboxManager() {
        initClient();
    }

    private static final String APP_KEY = "YOUR_DROPBOX_APP_KEY";
    private static final String APP_SECRET = "YOUR_DROPBOX_APP_SECRET";
    /**
     * Identifier passed to DbxRequestConfig, which names the app to the API on each request.
     */
    private static final String CLIENT_ID = "example-app";
    /**
     * Null until initClient finds a token; the API methods below dereference it directly.
     */
    private DbxClientV2 client;


    /**
     * Picks a temp file name and records its path on the node. If the name has no extension, one
     * is added from the MIME type: "scan" with "image/PNG" becomes "scan.png", "application/pdf"
     * gives "scan.pdf", and other types keep the bare name. If getTempFile returns null, the
     * node's local path becomes "" and null is returned.
     */
    private File prepareLocalFile(FileNode file) {

        File tempFile;
        String fileName = file.getName();

        //check for file extensions and add them if needed
        String ext = CustomerFileStore.getFileExtension(fileName);

        if (TextUtils.isEmpty(ext)) {
            String type = file.getMimeType();
            if ("application/pdf".equals(type)) {
                fileName += ".pdf";
            } else if (type != null && type.startsWith("image/")) {
                fileName += "." + type.replace("image/", "").toLowerCase();
            }
        }

        tempFile = CustomerFileStore.getTempFile(fileName);
        file.setLocalPath(tempFile != null ? tempFile.getPath() : "");
        return tempFile;
    }


    /**
     * The outer null check skips locking once the instance exists; creation happens under the
     * class lock.
     */
    public static DropboxManager getInstance() {
        if (instance == null) {
            synchronized (DropboxManager.class) {
                DropboxManager inst = instance;
                if (inst == null) {
                    synchronized (DropboxManager.class) {
                        instance = new DropboxManager();
                    }
                }
            }
        }
        return instance;
    }


    // Revokes the current access token on the server.
    private void finishAuthorization() throws Exception {
        // Skipped when no client was ever built; a failed revoke is only logged, so callers never
        // see it.
        if (client != null) {
            try {
                client.auth().tokenRevoke();
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
        }
    }

    /**
     * Returns true once a client is built. It prefers the token saved in Preferences. Otherwise it
     * takes a token from a completed Auth flow, saves it and recurses once, which then takes the
     * first branch. It returns false when neither source has a token.
     */
    private boolean initClient() {
        String access_token = Preferences.getDropBoxAuth();
        if (!TextUtils.isEmpty(access_token)) {
            // API calls go through the shared OkHttp client from CloudStoreHosts.
            DbxRequestConfig config = DbxRequestConfig.newBuilder(CLIENT_ID)
                    .withHttpRequestor(new OkHttp3Requestor(CloudStoreHosts.dropboxHttpClient()))
                    .build();
            client = new DbxClientV2(config, access_token);
            return true;
        } else {
            access_token = Auth.getOAuth2Token();
            if (!TextUtils.isEmpty(access_token)) {
                Preferences.setDropBoxAuth(access_token);
                return initClient();
            }
        }

        return false;
    }

    public boolean initialize() {
        return initClient();
    }


    /**
     * @param path The path of folder on dropbox. (/path/to/folder)
     * @return Metadata of the folder, null otherwise
     */
    public Metadata getFolderMetadata(@NonNull String path) {
        // Dropbox paths need a leading slash, so "photos" becomes "/photos".
        if (!path.startsWith("/")) {
            path = "/" + path;
        }

        Metadata folderInfo = null;
        try {
            folderInfo = client.files().getMetadata(path);
        } catch (DbxException e) {
            // Only the cause is logged, and null is returned on any API error.
            ErrorLogger.log(e.getCause());
        }
        return folderInfo;
    }


    public ListFolderResult listFolder(String path) {
        ListFolderResult files = null;
        try {
            // Only the result of this first request is returned; no continuation call follows.
            files = client.files().listFolderBuilder(path)
                    .withRecursive(Boolean.TRUE)
                    .start();
        } catch (DbxException e) {
            ErrorLogger.log(e.getCause());
        }
        return files;
    }

    /**
     * Uses the same naming rule as prepareLocalFile but only computes the path and leaves the node
     * unchanged; returns "" when no temp file is available.
     */
    public String localPathFor(FileNode file) {
        String fileName = file.getName();

        //check for file extensions and add them if needed
        String ext = CustomerFileStore.getFileExtension(fileName);

        if (TextUtils.isEmpty(ext)) {
            String type = file.getMimeType();
            if ("application/pdf".equals(type)) {
                fileName += ".pdf";
            } else if (type != null && type.startsWith("image/")) {
                fileName += "." + type.replace("image/", "").toLowerCase();
            }
        }

        File outFile = CustomerFileStore.getTempFile(fileName);
        return outFile != null ? outFile.getPath() : "";

    }

    public ListFolderResult listRootFolder() {
        ListFolderResult files = null;
        try {
            // The empty path names the account root, so this lists every folder recursively.
            files = client.files().listFolderBuilder("")
                    .withRecursive(Boolean.TRUE)
                    .start();
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return files;
    }

    public boolean isLinked() {
        // Both a client and a saved token are needed. Signing out clears the token, so this turns
        // false even while client is still set.
        return client != null && !TextUtils.isEmpty(Preferences.getDropBoxAuth());
    }

    /**
     * Downloads the file to a user temp file and stores its path with {@link FileNode#setLocalPath(String)}.
     *
     * @param file The {@link FileNode} object representing dropbox file.
     */
    public Metadata download(FileNode file) {
        // If no temp file could be made, opening the stream fails inside downloadTo, the error is
        // logged and null is returned.
        return downloadTo(file, prepareLocalFile(file));
    }

    public Metadata downloadTo(FileNode file, File tempFile) {
        Metadata f = null;
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(tempFile);
            // Content is streamed first and metadata is fetched in a second request. The local
            // path is set here only after both succeed; on any failure the method returns null.
            client.files().download(file.getPath()).download(out);
            f = client.files().getMetadata(file.getPath());
            file.setLocalPath(tempFile.getPath());
        } catch (Exception e) {
            ErrorLogger.log(e);
        } finally {
            if (out != null) try {
                out.close();
            } catch (IOException e) {
            }
        }

        return f;
    }

    public DbxDownloader<FileMetadata> getThumbnail(String path) {
        DbxDownloader<FileMetadata> loader = null;
        try {
            // Asks for a 128x128 JPEG; the caller receives the open downloader and reads its
            // stream. Returns null on any error.
            loader = client.files().getThumbnailBuilder(path)
                    .withFormat(ThumbnailFormat.JPEG)
                    .withSize(ThumbnailSize.W128H128)
                    .start();
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return loader;
    }

    public void setAuthListener(AuthCompleteListener authListener) {
        this.authListener = authListener;
    }

    public void startAuth(Context ctx) {
        Auth.startOAuth2Authentication(ctx, APP_KEY);
    }

    public void notifyIfAuthorized() {
        // Acts only while not yet linked, so a call after linking does not fire the listener
        // again.
        if (!DropboxManager.getInstance().isLinked()) {
            if (initClient() && authListener != null)
                authListener.onAuthComplete();
        }
    }

    @SuppressLint("CheckResult")
    public void authenticateInBackground() {
        // The token is cleared before revoking, so isLinked turns false at once while revocation
        // still uses the existing client on the io scheduler.
        Preferences.setDropBoxAuth(null);

        Completable.fromAction((() -> finishAuthorization()))
                .subscribeOn(Schedulers.io())
                .subscribe((() -> {
                }), ErrorLogger::log);
    }

    public interface AuthCompleteListener {
        void onAuthComplete();
    }

    /**
     * Uploads to "/directory/name", replacing any existing file there; for example "/sdcard/a.pdf"
     * with "docs" goes to "/docs/a.pdf". The listener gets progress from the input stream. Returns
     * false if the local file is missing or the upload fails.
     */
    public boolean uploadFile(String path, String directory, GoogleDriveUtil.DownloadListener listener) {

        File file = new File(path);
        if (file.exists()) {
            ProgressFileInputStream inputStream = null;
            try {
                inputStream = new ProgressFileInputStream(file);
                inputStream.setProgressListener(listener);
                client.files()
                        .uploadBuilder("/" + directory + "/" + file.getName())
                        .withMode(WriteMode.OVERWRITE)
                        .uploadAndFinish(inputStream);
                return true;
            } catch (Exception e) {
                ErrorLogger.log(e);
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Exception e) {
                    }
                }
            }
        }
        return false;
    }

    /**
     * The methods from here to the end delegate directly to the methods above under other names.
     */
    public boolean isAuthorized() {
        return isLinked();
    }

    public boolean isSignedIn() {
        return isLinked();
    }

    public void authorize(Context ctx) {
        startAuth(ctx);
    }

    public void setOnConnectedListener(AuthCompleteListener listener) {
        setAuthListener(listener);
    }

    public void signOut() {
        authenticateInBackground();
    }

    public Metadata downloadFile(FileNode file, File localFile) {
        return downloadTo(file, localFile);
    }
}
