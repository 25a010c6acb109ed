/*
 * Puts three storage services behind one set of reactive calls keyed by cloud type, and turns each
 * service's entries into FileNode values through one converter per service. Folder lookups,
 * listings and downloads each run inside Observable.fromCallable, so no work starts until
 * subscription. Any error thrown there, including a converter's IllegalStateException for a
 * missing item, reaches the subscriber as onError. Google Drive filters by type in its own call,
 * while Dropbox and OneDrive entries are filtered here with matches. Uploads instead go to the
 * company server through a CloudUploader.
 */
package org.peltaren.util.cloud;

import android.text.TextUtils;
import android.util.Pair;

import com.dropbox.core.v2.files.FileMetadata;
import com.dropbox.core.v2.files.FolderMetadata;
import com.dropbox.core.v2.files.ListFolderResult;
import com.dropbox.core.v2.files.Metadata;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;
import com.onedrive.sdk.extensions.Item;

import io.reactivex.Observable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.peltaren.core.model.FileNode;
import org.peltaren.core.util.BaseNetworkClient;
import org.peltaren.core.util.CloudUploader;
import org.peltaren.core.util.CustomerFileStore;
import org.peltaren.core.util.Preferences;

/**
 * One entry point for the three cloud stores the cloud chooser browses: cloud type 100 is
 * Dropbox, 101 Google Drive and 102 OneDrive. Each call runs when subscribed, so callers choose
 * its scheduler; folders and files come back as {@link FileNode}s.
 */
public final class CloudApi {

    public static final int DROPBOX = 100;
    public static final int GOOGLE_DRIVE = 101;
    public static final int ONE_DRIVE = 102;

    private CloudApi() {
    }

    /** One page of a folder listing; the next page token is empty on the last page. */
    public static class CloudFileListResult {
        private final String pageToken;
        private final String nextPageToken;
        private final ArrayList<FileNode> files;

        public CloudFileListResult(String pageToken, String nextPageToken, ArrayList<FileNode> files) {
            this.pageToken = pageToken;
            this.nextPageToken = nextPageToken;
            this.files = files;
        }

        public String getPageToken() {
            return pageToken;
        }

        public String getNextPageToken() {
            return nextPageToken;
        }

        public ArrayList<FileNode> getFiles() {
            return files;
        }
    }

    public static Observable<FileNode> getDriveFolder(String path) {
        // Looks up or creates the Drive folder by path. A null result makes fromDrive throw, which
        // arrives as onError.
        return Observable.fromCallable(() -> fromDrive(GoogleDriveUtil.getInstance().getOrCreateFolder(path)));
    }

    public static Observable<FileNode> getDropboxFolder(String path) {
        return Observable.fromCallable(() -> fromDropbox(DropboxManager.getInstance().getFolderMetadata(path)));
    }

    public static Observable<FileNode> getOneDriveFolder(String path) {
        return Observable.fromCallable(() -> fromOneDrive(OneDriveStorage.getInstance().resolvePath(path)));
    }

    /**
     * Lists a folder. For Google Drive the first argument is the page token and the second the
     * folder id; for Dropbox and OneDrive the first argument is the folder (path or id) and the
     * second is not used. A null folder means the root.
     */
    public static Observable<CloudFileListResult> listFiles(int cloudType, String tokenOrFolder, String folderId,
                                                            String[] mimeTypes) {
        // An unknown cloud type matches no case and gives an empty list with an empty next token.
        return Observable.fromCallable(() -> {
            ArrayList<FileNode> nodes = new ArrayList<>();
            String next = null;
            switch (cloudType) {
                case GOOGLE_DRIVE:
                    // Hands the type filter to Drive's own call, so these nodes skip matches.
                    FileList list = GoogleDriveUtil.getInstance().listFiles(tokenOrFolder, folderId, mimeTypes);
                    if (list != null) {
                        next = list.getNextPageToken();
                        if (list.getFiles() != null) {
                            for (File f : list.getFiles()) {
                                nodes.add(fromDrive(f));
                            }
                        }
                    }
                    break;
                case DROPBOX:
                    ListFolderResult result = DropboxManager.getInstance()
                            .listFolder(tokenOrFolder == null ? "" : tokenOrFolder);
                    if (result != null) {
                        for (Metadata m : result.getEntries()) {
                            FileNode node = fromDropbox(m);
                            if (matches(node, mimeTypes)) {
                                nodes.add(node);
                            }
                        }
                    }
                    break;
                case ONE_DRIVE:
                    // Passes the folder argument to listChildren as given, null included.
                    for (Item item : OneDriveStorage.getInstance().listChildren(tokenOrFolder)) {
                        FileNode node = fromOneDrive(item);
                        if (matches(node, mimeTypes)) {
                            nodes.add(node);
                        }
                    }
                    break;
            }
            // Only Drive pages; a Dropbox or OneDrive folder comes whole, as a first page.
            return new CloudFileListResult(cloudType == GOOGLE_DRIVE ? tokenOrFolder : null, next == null ? "" : next, nodes);
        });
    }

    /** Downloads one file to a local temp file and records its path on the node. */
    public static Observable<Boolean> downloadFile(int cloudType, FileNode item) {
        return Observable.fromCallable(() -> download(cloudType, item));
    }

    /**
     * Downloads the files one after the other, reporting (done, total) after each; true when
     * every file arrived.
     */
    public static Observable<Boolean> downloadFiles(int cloudType, ArrayList<FileNode> items,
                                                    Consumer<Pair<Integer, Integer>> progress) {
        return Observable.fromCallable(() -> {
            boolean all = true;
            for (int i = 0; i < items.size(); i++) {
                // &= calls download before combining, so every file is tried even after one fails.
                // The result is false if any download failed.
                all &= download(cloudType, items.get(i));
                if (progress != null) {
                    // Counts attempts, not successes: with three files and the second failing, it
                    // reports (1,3), (2,3) and (3,3), and the result is false. An exception from
                    // progress ends the stream with onError.
                    progress.accept(new Pair<>(i + 1, items.size()));
                }
            }
            return all;
        });
    }

    /**
     * Uploads local files to the company server through {@link CloudUploader}; onComplete runs
     * once every file has answered.
     */
    public static void uploadFiles(List<FileNode> files, Action onComplete, CloudUploader.UploadListener listener) {
        // Reads the auth header when the upload starts. Of the callback's methods, only onComplete
        // passes anything on to the caller.
        CloudUploader uploader = new CloudUploader(Preferences.getAuthHeader(), new BaseNetworkClient.NetworkCallback() {
            @Override
            public void onError(int errorCode, String errorMessage) {
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onComplete() {
                try {
                    // Logs any failure in the caller's action, so it does not spread into the
                    // uploader.
                    onComplete.run();
                } catch (Exception e) {
                    android.util.Log.w("CloudApi", e);
                }
            }
        }, files);
        uploader.setListener(listener);
        uploader.start();
    }

    private static boolean download(int cloudType, FileNode item) {
        String path = null;
        switch (cloudType) {
            case GOOGLE_DRIVE:
                // Each service's download yields a local path. For Dropbox a non-null result
                // counts as success, and the path is read back from the node.
                path = GoogleDriveUtil.getInstance().downloadFile(item.getId(), null);
                break;
            case DROPBOX:
                if (DropboxManager.getInstance().download(item) != null) {
                    path = item.getLocalPath();
                }
                break;
            case ONE_DRIVE:
                path = OneDriveStorage.getInstance().downloadFile(item.getId());
                break;
        }
        // A null or empty path counts as failure and leaves the node's local path as it was.
        if (!TextUtils.isEmpty(path)) {
            item.setLocalPath(path);
            return true;
        }
        return false;
    }

    private static boolean matches(FileNode node, String[] mimeTypes) {
        // Folders always pass so they stay browsable, and a null or empty filter lets everything
        // through.
        if (node.isFolder() || mimeTypes == null || mimeTypes.length == 0) {
            return true;
        }
        String type = node.getMimeType();
        for (String wanted : mimeTypes) {
            if (TextUtils.isEmpty(wanted)) {
                continue;
            }
            String core = wanted.replace("*", "");
            if (type != null && (type.equals(wanted) || (!core.isEmpty() && type.contains(core.replace("/", ""))))) {
                return true;
            }
        }
        return false;
    }

    private static FileNode fromDrive(File file) {
        if (file == null) {
            // Thrown inside fromCallable, so a missing folder reaches the subscriber as onError.
            throw new IllegalStateException("no such Drive folder");
        }
        FileNode node = new FileNode();
        node.setId(file.getId());
        // Stores the id as the path as well, matching listFiles, which takes a Drive folder id.
        node.setPath(file.getId());
        node.setName(file.getName());
        node.setMimeType(file.getMimeType());
        node.setFolder(GoogleDriveUtil.FOLDER_MIME_TYPE.equals(file.getMimeType()));
        // getShared can be null, and Boolean.TRUE.equals maps null to false.
        node.setShared(Boolean.TRUE.equals(file.getShared()));
        node.setCloudFile(true);
        return node;
    }

    private static FileNode fromDropbox(Metadata metadata) {
        if (metadata == null) {
            throw new IllegalStateException("no such Dropbox folder");
        }
        FileNode node = new FileNode();
        // The id is the lower-cased path, while the path keeps its display case.
        node.setId(metadata.getPathLower());
        node.setPath(metadata.getPathDisplay());
        node.setName(metadata.getName());
        // Entries that are neither folder nor file metadata end up as non-folders with no mime
        // type.
        node.setFolder(metadata instanceof FolderMetadata);
        if (metadata instanceof FileMetadata) {
            node.setMimeType(CustomerFileStore.getMimeType(metadata.getName()));
            // Relies on the mime type set just above, so a thumbnail is built only for image file
            // names.
            if (node.isImage()) {
                // loaded by DropboxRequestHandler, which App registers with Picasso
                node.setThumbnail(DropboxRequestHandler.buildUri(metadata.getPathDisplay()));
            }
        }
        node.setCloudFile(true);
        return node;
    }

    private static FileNode fromOneDrive(Item item) {
        if (item == null) {
            throw new IllegalStateException("no such OneDrive folder");
        }
        FileNode node = new FileNode();
        node.setId(item.id);
        node.setPath(item.id);
        node.setName(item.name);
        node.setFolder(item.folder != null);
        // Folders have no file facet, so their mime type stays unset.
        if (item.file != null) {
            node.setMimeType(item.file.mimeType);
        }
        node.setCloudFile(true);
        return node;
    }
}
