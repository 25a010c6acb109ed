/*
 * Wraps the Google Drive v3 client in one shared instance that browses, searches, downloads,
 * exports and uploads Drive files for the account held in the inherited credential. The Drive
 * service is built from that credential, and each network method reads the resulting drive field,
 * so an account must be chosen before getInstance can yield a working client. Browsing starts from
 * two locally built folders, root and shared, whose ids listFiles turns into parent queries built
 * from mime-type filters. Downloads land in temp files named after the remote file, while uploads
 * first resolve or create a folder path and delete same-named files there. Most failures are
 * logged and reported as null or false, and recoverable auth errors are routed through the
 * attached fragment.
 */
package org.peltaren.util.cloud;

import androidx.annotation.NonNull;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.lordaria.utils.DisplayUtils;
import com.lordaria.utils.ErrorLogger;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.client.googleapis.media.MediaHttpDownloader;
import com.google.api.client.googleapis.media.MediaHttpDownloaderProgressListener;
import com.google.api.client.googleapis.services.AbstractGoogleClientRequest;
import com.google.api.client.http.FileContent;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.peltaren.core.AppResources;
import org.peltaren.core.model.FileNode;
import org.peltaren.core.util.CustomerFileStore;
import org.peltaren.core.util.cloud.AbstractCloudAuth;
import org.peltaren.util.IntentLauncher;

public final class GoogleDriveUtil extends AbstractCloudAuth {

    /**
     * Created on first use by getInstance and shared by every caller; the synchronized method
     * guards its creation.
     */
    private static GoogleDriveUtil instance;

    private static final String MIME_EQUALS_FORMAT = "mimeType='%s'";
    private static final String MIME_CONTAINS_FORMAT = "mimeType contains '%s'";
    /**
     * A request for any image type expands to equality clauses for exactly these five types, so
     * other image types never match; the trailing space separates it from whatever is appended
     * next.
     */
    private static final String IMAGE_MIME_FILTER = "mimeType='image/jpg' or mimeType='image/jpeg' or " +
            "mimeType='image/png' or mimeType='image/gif' or mimeType='image/bmp' ";
    private static final String VIDEO_MIME_FILTER = "mimeType='video/mp4' or mimeType='video/quicktime' ";

    /**
     * buildMimeTypeQuery ORs this type into every filtered query so folders stay visible while
     * browsing; folder creation and lookup use it too.
     */
    public static final String FOLDER_MIME_TYPE = "application/vnd.google-apps.folder";
    /**
     * The first argument is a parent folder id and the second a full filter, giving for example
     * "'abc' in parents and (...) and trashed=false".
     */
    private static final String PARENT_QUERY_FORMAT = "'%1$s' in parents and %2$s";
    private static final String ROOT_ID = "root";
    /**
     * Not a Drive id: listFiles recognises it and swaps in a sharedWithMe query instead of a
     * parent clause.
     */
    private static final String SHARED_ID = "shared";

    /**
     * Stays null until buildService runs with a credential that has a selected account, and every
     * network method dereferences it.
     */
    private Drive drive;

    private GoogleDriveUtil() {
        // Fields start null, so drive is always null at this point and only the credential decides
        // whether the service is built now.
        if (drive == null && credential != null) {
            buildService();
        }
    }

    /**
     * On later calls this retries building the service, so a credential that appears after the
     * first call still produces a working client.
     */
    public static synchronized GoogleDriveUtil getInstance() {
        if (instance == null) {
            instance = new GoogleDriveUtil();
        } else if (instance.drive == null && credential != null) {
            instance.buildService();
        }
        return instance;
    }

    /**
     * Return the xlsx export mime type for Google Sheets
     * Return null for other kinds of mime types
     *
     * @param googleAppMimeType the Google app mime type
     * @return Export mime type or null
     */
    private String getExportMimeType(String googleAppMimeType) {
        String mimeType = null;
        // Only Google Sheets maps to an export format; any other native type yields null, and
        // downloadMedia passes that value to export as it is.
        if ("application/vnd.google-apps.spreadsheet".equals(googleAppMimeType)) {
            mimeType = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
        }

        return mimeType;
    }

    private static void notifyProgress(DownloadListener listener, MediaHttpDownloader downloader) throws IOException {
        if (listener != null) {
            // The downloader reports progress as a fraction from 0 to 1, so 0.456 becomes 45 after
            // the cast truncates.
            int progress = (int) (downloader.getProgress() * 100);
            listener.onProgress(progress);
        }
    }

    /**
     * Builds a parenthesised OR of mime clauses: image filters expand to IMAGE_MIME_FILTER, video
     * filters to VIDEO_MIME_FILTER, names wrapped in asterisks become a contains clause and
     * anything else an equality clause, with images as the default when no filters are given. For
     * example {"image/png", "*pdf*"} gives "(" plus the image clauses plus " or mimeType contains
     * 'pdf' or mimeType ='application/vnd.google-apps.folder' ) and trashed=false".
     */
    private String buildMimeTypeQuery(String... fileTypeFilters) {
        String mimeTypeQuery = "(";
        if (fileTypeFilters == null || fileTypeFilters.length == 0) {
            mimeTypeQuery += IMAGE_MIME_FILTER;
        } else {
            for (int i = 0; i < fileTypeFilters.length; i++) {
                String mime = fileTypeFilters[i];
                // Skips empty entries and repeated image or video groups; the repeat check
                // searches the whole query text, so any earlier clause containing the word also
                // suppresses that group.
                if (TextUtils.isEmpty(mime)
                        || (mime.startsWith("image") && mimeTypeQuery.contains("image"))
                        || (mime.startsWith("video") && mimeTypeQuery.contains("video"))) {
                    continue;
                }
                // The query starts as the bare opening parenthesis, so the separator is added only
                // once a clause already exists.
                if (!"(".equals(mimeTypeQuery)) {
                    mimeTypeQuery += " or ";
                }
                if (mime.startsWith("image")) {
                    if (!mimeTypeQuery.contains("image")) {
                        mimeTypeQuery += IMAGE_MIME_FILTER;
                    }
                } else if (mime.startsWith("video")) {
                    if (!mimeTypeQuery.contains("video")) {
                        mimeTypeQuery += VIDEO_MIME_FILTER;
                    }
                } else if (mime.startsWith("*") && mime.endsWith("*")) {
                    // Every asterisk is removed, so "*pdf*" becomes "mimeType contains 'pdf'".
                    mimeTypeQuery += String.format(MIME_CONTAINS_FORMAT, mime.replace("*", ""));
                } else {
                    mimeTypeQuery += String.format(MIME_EQUALS_FORMAT, mime);
                }
            }
        }
        // A filter array holding only null ends here, so the query matches any non-trashed file.
        if ("(".equals(mimeTypeQuery)) {
            // every filter was empty, so no type restriction applies
            return "trashed=false";
        }
        // The folder clause sits inside the parentheses while the trashed check applies to the
        // whole group.
        mimeTypeQuery += " or mimeType ='" + FOLDER_MIME_TYPE + "' ) and trashed=false";

        return mimeTypeQuery;
    }

    private String buildNameQuery(String fileName, String... fileTypeFilters) {
        // The name clause is ANDed after the type query; when the type query collapses to
        // "trashed=false" the result is "trashed=false and name='x'".
        String mimeTypeQuery = buildMimeTypeQuery(fileTypeFilters);
        // escape backslashes and quotes so the name stays inside the query literal
        String escapedName = fileName != null ? fileName.replace("\\", "\\\\").replace("'", "\\'") : null;
        mimeTypeQuery += " and name='" + escapedName + "'";
        return mimeTypeQuery;
    }

    private String buildFileTypeQuery(String... fileTypeFilters) {
        return buildMimeTypeQuery(fileTypeFilters);
    }

    private FileList getRootFolders() {
        // Builds the two top-level entries locally with no network call; their ids come back as
        // parentToken when the user opens one, and listFiles maps each to its query.
        File root = new File();
        root.setId(ROOT_ID);
        root.setName(DisplayUtils.getString(AppResources.StringIds.drive_root));
        root.setShared(false);
        root.setMimeType(FOLDER_MIME_TYPE);

        File sharedFolder = new File();
        sharedFolder.setId(SHARED_ID);
        sharedFolder.setName(DisplayUtils.getString(AppResources.StringIds.shared_with_me));
        sharedFolder.setShared(false);
        sharedFolder.setMimeType(FOLDER_MIME_TYPE);

        FileList rootFolders = new FileList();
        rootFolders.setFiles(new ArrayList<>());
        rootFolders.getFiles().add(root);
        rootFolders.getFiles().add(sharedFolder);

        return rootFolders;
    }

    private File createFolder(String folderName) throws IOException {
        return createFolderWithParents(folderName, null);
    }

    /**
     * The list is ordered nearest parent first, so ["b","a"] makes the recursion create a, then b
     * inside a, then folderName inside b. Each call creates new folders and never looks for
     * existing ones.
     */
    private File createFolderWithParents(String folderName, List<String> parentFolderNames) throws IOException {
        File folder = new File();
        folder.setName(folderName);

        // recursively create parent folders if needed
        if (parentFolderNames != null && parentFolderNames.size() > 0) {
            List<String> subFolders = new ArrayList<>();
            for (int i = 1; i < parentFolderNames.size(); i++) {
                subFolders.add(parentFolderNames.get(i));
            }
            File parent = createFolderWithParents(parentFolderNames.get(0), subFolders);
            List<String> parents = new ArrayList<>();
            parents.add(parent.getId());
            folder.setParents(parents);
        }

        folder.setMimeType(FOLDER_MIME_TYPE);
        // Only the id is requested back, which is all a child needs for its parents list; with no
        // parents set Drive places the folder at the root.
        return drive.files().create(folder).setFields("id").execute();
    }

    /**
     * Keep only the last path segment of a remote file name so it can be used as a local file name
     */
    private static String toLocalFileName(String name) {
        if (name == null) {
            return null;
        }
        // "a/b/report.pdf" becomes "report.pdf"; a name with no slash gives index -1 + 1 = 0 and
        // is kept whole.
        String baseName = name.substring(name.lastIndexOf('/') + 1);
        // These names would refer to the temp directory itself or to its parent, so they become
        // empty and getLocalFile then substitutes a random UUID.
        if (".".equals(baseName) || "..".equals(baseName)) {
            return "";
        }
        return baseName;
    }

    private java.io.File getLocalFile(File file) {
        // The name comes from the original upload name; without an extension a PDF gets ".pdf" and
        // an image takes its lower-cased subtype, so "scan" with image/PNG becomes "scan.png",
        // while other types keep the bare name.
        String fileName = toLocalFileName(file.getOriginalFilename());
        boolean hasExtension = !TextUtils.isEmpty(CustomerFileStore.getFileExtension(fileName));
        if (!hasExtension) {
            String mimeType = file.getMimeType();
            if ("application/pdf".equals(mimeType)) {
                fileName += ".pdf";
            } else if (mimeType != null && mimeType.startsWith("image/")) {
                fileName += "." + mimeType.replace("image/", "").toLowerCase();
            }
        }

        if (TextUtils.isEmpty(fileName)) {
            fileName = UUID.randomUUID().toString();
        }
        return CustomerFileStore.getTempFile(fileName);
    }

    /**
     * Fetches metadata only to name the local file, deletes any previous copy, then hands off to
     * downloadMedia, which also fires onDownloaded. Returns null when the metadata request or the
     * naming step throws.
     */
    @Nullable
    public String downloadFile(@NonNull String fileId, @Nullable DownloadListener listener) {
        String path = null;
        try {
            File gFile = drive.files().get(fileId).setFields("webContentLink,originalFilename,size,mimeType").execute();
            java.io.File localFile = getLocalFile(gFile);
            if (localFile.exists()) {
                localFile.delete();
            }

            path = downloadMedia(fileId, localFile, listener);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return path;
    }

    /**
     * Holds the whole export in memory through ProgressOutputStream and writes it to localFile in
     * one step, so the file is written only after the transfer has finished. onDownloaded fires in
     * every case, with null on failure.
     */
    @Nullable
    public String exportFile(@NonNull String fileId, java.io.File localFile, String mimeType, @Nullable DownloadListener listener) {
        String path = null;
        ProgressOutputStream outputStream = null;
        FileOutputStream fos = null;
        try {
            outputStream = new ProgressOutputStream(listener);
            drive.files().export(fileId, mimeType)
                    .executeMediaAndDownloadTo(outputStream);
            // write to fos
            fos = new FileOutputStream(localFile);
            outputStream.writeTo(fos);

            path = localFile.getPath();
        } catch (Exception e) {
            ErrorLogger.log(e);
        } finally {
            // Each stream is closed in its own try, so an error closing the buffer still lets the
            // file stream close.
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                //ignore
            }

            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                //ignore
            }
        }

        if (listener != null) {
            listener.onDownloaded(path);
        }

        return path;
    }

    /**
     * @param folderPath in form my_folder/sub_folder_1/sub_folder_2
     * @return Folder with {@param folderPath} if exist. Null if not
     */
    @Nullable
    public File findFolderByPath(String folderPath) {
        // Walks the path one segment at a time, looking each name up as a folder inside the
        // previous match (with no parent restriction for the first segment) and keeping the first
        // result. A missing segment leaves parent at the last folder found, so the final name
        // check decides: for "a/b/c" with no c, parent ends as b and the result is null.
        File folder = null;
        File parent = null;

        try {
            // split folder path
            String[] splits = folderPath.split("/");
            for (String split : splits) {
                // The folder type filter yields an equality clause for folders next to the folder
                // clause that buildMimeTypeQuery always adds.
                FileList fileList = findFiles(parent != null ? parent.getId() : null, split, FOLDER_MIME_TYPE);
                if (fileList != null && fileList.getFiles() != null && fileList.getFiles().size() > 0) {
                    parent = fileList.getFiles().get(0);
                }
            }
            if (parent != null && parent.getName().equals(splits[splits.length - 1])) {
                folder = parent;
            }
        } catch (Exception e) {
            // On an error the deepest folder found so far is returned instead of null.
            folder = parent;
            ErrorLogger.log(e);
        }
        return folder;
    }

    @Nullable
    public File getFileById(String fileId) {
        // Returns the default metadata fields, or null after logging any failure.
        File file = null;
        try {
            file = drive.files().get(fileId).execute();
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return file;
    }

    /**
     * @param folderPath in form my_folder/sub_folder_1/sub_folder_2
     * @return Existing folder OR create new folder with {@param folderPath}
     */
    @Nullable
    public File getOrCreateFolder(String folderPath) {
        // Tries three lookups in order: the path used directly as a Drive id, then a search by
        // path, then creation of the whole chain. The first two failing leave folder null and move
        // on.
        File folder = null;
        try {
            folder = drive.files().get(folderPath).execute();
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        if (folder == null) {
            // try find this folder
            folder = findFolderByPath(folderPath);
        }

        if (folder == null) {
            // create folder with path
            try {
                List<String> parents = new ArrayList<>();
                String[] splits = folderPath.split("/");
                // Collects the parent segments in reverse to match createFolderWithParents'
                // nearest-first order: "a/b/c" gives parents ["b","a"] and folder name "c".
                for (int i = splits.length - 2; i >= 0; i--) {
                    parents.add(splits[i]);
                }
                folder = createFolderWithParents(splits[splits.length - 1], parents);
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
        }
        return folder;
    }

    @Nullable
    public String getLocalPath(FileNode gFile) {
        // Builds the same local name as getLocalFile but from a FileNode and without the UUID
        // fallback, returning an empty string when no temp file comes back.
        String fileName = toLocalFileName(gFile.getName());
        boolean hasExtension = !TextUtils.isEmpty(CustomerFileStore.getFileExtension(fileName));

        if (!hasExtension) {
            String mimeType = gFile.getMimeType();
            if ("application/pdf".equals(mimeType)) {
                fileName += ".pdf";
            } else if (mimeType != null && mimeType.startsWith("image/")) {
                fileName += "." + mimeType.replace("image/", "").toLowerCase();
            }
        }
        java.io.File file = CustomerFileStore.getTempFile(fileName);
        return (file != null) ? file.getPath() : "";
    }

    @Nullable
    public FileList listFiles(String pageToken, String parentToken, String[] fileTypeFilters) {
        // An empty parentToken means the top level and returns the two local entries; the shared
        // marker queries sharedWithMe and any other token is treated as a parent folder id. One
        // page is fetched per call, and the returned nextPageToken is passed back as pageToken for
        // the next page.
        FileList fileList = null;
        if (TextUtils.isEmpty(parentToken)) {
            fileList = getRootFolders();
        } else {
            String query;
            if (SHARED_ID.equals(parentToken)) {
                query = "sharedWithMe and " + buildFileTypeQuery(fileTypeFilters);
            } else if (ROOT_ID.equals(parentToken)) {
                query = String.format(PARENT_QUERY_FORMAT, ROOT_ID, buildFileTypeQuery(fileTypeFilters));
            } else {
                query = String.format(PARENT_QUERY_FORMAT, parentToken, buildFileTypeQuery(fileTypeFilters));
            }
            try {
                // Only the listed fields are returned, which is all the browser reads, plus
                // nextPageToken for paging.
                fileList = drive.files().list().setPageToken(pageToken).setQ(query)
                                .setFields("nextPageToken,files(id,kind,name,mimeType,parents,shared)").execute();
            } catch (UserRecoverableAuthIOException e) {
                // Launches the consent intent from the fragment with request code 2015 and returns
                // null; without a fragment nothing else happens and null is still returned.
                if (fragment != null) {
                    IntentLauncher.startFragmentActivityForResult(fragment, e.getIntent(), 2015);
                }
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
        }

        return fileList;
    }

    @Nullable
    public FileList findFiles(String parentId, String fileName, String... fileTypeFilters) throws IllegalAccessException {
        // Searches by exact name and types, optionally inside parentId, reading only the first
        // page of results. Unlike listFiles, it turns a recoverable auth error with no fragment
        // into IllegalAccessException, which findFolderByPath catches and uploadFileWithType logs.
        FileList fileList = null;
        try {
            String query;
            if (TextUtils.isEmpty(parentId)) {
                query = buildNameQuery(fileName, fileTypeFilters);
            } else {
                query = String.format(PARENT_QUERY_FORMAT, parentId, buildNameQuery(fileName, fileTypeFilters));
            }

            Drive.Files.List reqList = drive.files().list().setQ(query);
            fileList = reqList.execute();
        } catch (UserRecoverableAuthIOException e) {
            if (fragment != null) {
                IntentLauncher.startFragmentActivityForResult(fragment, e.getIntent(), 2015);
            } else {
                //return an exception so that user can set the proper sequence in the calling activity
                //Activity should call webDriveUtil.setupForFragment after calling its constructor & before executing this method.
                throw new IllegalAccessException("You must call GoogleDriveUtil.setupForFragment before call this method");
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return fileList;
    }

    @Nullable
    public boolean uploadFile(String filePath, String cloudFolderPath, @Nullable DownloadListener listener) throws IOException {
        // Passes a null mime type, so the replacement search below matches same-named files of any
        // type.
        return uploadFileWithType(filePath, cloudFolderPath, null, listener);
    }

    @Nullable
    public boolean uploadFileWithType(String filePath, String cloudFolderPath, String mimeType,
                                  @Nullable DownloadListener listener) throws IOException {
        // Validates the local file, resolves or creates the destination folder, deletes same-named
        // files, then creates the new file, so an upload replaces earlier copies. Each early
        // failure calls onComplete(false, null) before returning false.
        boolean uploadFileOk = false;
        String webLink = null;

        if (TextUtils.isEmpty(filePath)) {
            if (listener != null) {
                listener.onComplete(false, null);
            }
            return uploadFileOk;
        }

        java.io.File file = new java.io.File(filePath);
        if (!file.exists()) {
            if (listener != null) {
                listener.onComplete(false, null);
            }
            return uploadFileOk;
        }

        File destinationFolder = null;
        if (!TextUtils.isEmpty(cloudFolderPath)) {
            destinationFolder = getOrCreateFolder(cloudFolderPath);
        }

        // delete files if exists
        try {
            // A null mimeType reaches findFiles as a one-null filter array, giving the query
            // "trashed=false and name='…'", with a parent clause only when a destination folder
            // was resolved.
            FileList fileList = findFiles(destinationFolder != null ? destinationFolder.getId() : null, file.getName(), mimeType);
            if (fileList != null && fileList.getFiles() != null && !fileList.getFiles().isEmpty()) {
                for (File f : fileList.getFiles()) {
                    // An IOException from a delete is not caught here; it leaves through the
                    // throws clause without calling the listener.
                    drive.files().delete(f.getId()).execute();
                }
            }
        } catch (IllegalAccessException e) {
            ErrorLogger.log(e);
        }

        File uploadFile = new File();
        uploadFile.setName(file.getName());
        if (destinationFolder != null) {
            uploadFile.setParents(Collections.singletonList(destinationFolder.getId()));
        }

        if (!TextUtils.isEmpty(mimeType)) {
            uploadFile.setMimeType(mimeType);
        }

        // The content type is left null; only the metadata carries a mime type, when one was
        // given.
        FileContent mediaContent = new FileContent(null, file);
        try {
            uploadFile = drive.files().create(uploadFile, mediaContent).execute();
            uploadFileOk = true;
        } catch (IOException e) {
            ErrorLogger.log(e);
            if (listener != null) {
                listener.onComplete(false, null);
            }
        }

        // After a failed create, uploadFile still holds the local metadata object, but the success
        // flag keeps onComplete(true, …) from firing.
        webLink = (uploadFile != null) ? uploadFile.getWebContentLink() : null;
        if (listener != null && uploadFileOk) {
            listener.onComplete(true, webLink);
        }
        return uploadFileOk;
    }

    @Override
    protected void buildService() {
        // Without a selected account the service is cleared, so getInstance retries building on
        // its next call. The root URL comes from CloudStoreHosts.googleRootUrl, given the
        // library's default.
        if (!TextUtils.isEmpty(credential.getSelectedAccountName())) {
            drive = new Drive.Builder(AndroidHttp.newCompatibleTransport(), JacksonFactory.getDefaultInstance(), credential)
                    .setApplicationName(DisplayUtils.getString(AppResources.StringIds.app_name))
                    .setRootUrl(CloudStoreHosts.googleRootUrl(Drive.DEFAULT_ROOT_URL)).build();
        } else {
            drive = null;
        }
    }

    @Nullable
    public String downloadMedia(@NonNull String fileId, java.io.File localFile, @Nullable DownloadListener listener) {
        // Fetches size and mime type to pick the request: Google-native documents have no size and
        // are exported (Sheets as xlsx), while stored files are downloaded as they are. Progress
        // reaches the listener through notifyProgress.
        FileOutputStream fos = null;
        String localPath = null;
        MediaHttpDownloaderProgressListener progressListener;
        try {
            progressListener = downloader -> notifyProgress(listener, downloader);

            fos = new FileOutputStream(localFile);
            AbstractGoogleClientRequest<?> request = null;
            File gFile = drive.files().get(fileId).setFields("size,mimeType").execute();
            if (gFile.getSize() == null) {
                String mimeType = gFile.getMimeType();
                String exportMimeType = getExportMimeType(mimeType);
                request = drive.files().export(fileId, exportMimeType);
            } else {
                request = drive.files().get(fileId);
            }
            if (request != null) {
                request.getMediaHttpDownloader()
                        .setProgressListener(progressListener);
                // With direct download off, the downloader fetches the file in chunks, which is
                // when the progress listener gets called between requests.
                request.getMediaHttpDownloader()
                        .setDirectDownloadEnabled(false);
                request.getMediaHttpDownloader()
                        .download(request.buildHttpRequestUrl(), fos);
            }
            localPath = localFile.getPath();
        } catch (Exception e) {
            ErrorLogger.log(e);
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                //ignore
            }
        }
        // onDownloaded fires even after a failure, with null, and the local file opened earlier is
        // left in place.
        if (listener != null) {
            listener.onDownloaded(localPath);
        }
        return localPath;
    }

    /**
     * A byte buffer that reports percent progress as data arrives. Percentages are measured
     * against totalSize, set through setTotalSize, and bytes are counted only while a listener is
     * present.
     */
    public static class ProgressOutputStream extends ByteArrayOutputStream {

        private DownloadListener listener;
        private long totalSize;
        private long bytesWritten;

        public ProgressOutputStream(DownloadListener listener) {
            this.listener = listener;
        }

        public void setTotalSize(long totalSize) {
            this.totalSize = totalSize;
        }

        @Override
        public synchronized void write(@NonNull byte[] buffer, int offset, int len) {
            super.write(buffer, offset, len);
            if (listener != null) {
                bytesWritten += len;
                // For example 2,500 of 10,000 bytes gives 0.25 and progress 25; the float cast
                // keeps the division from truncating to 0.
                int progress = (int) ((bytesWritten / (float) totalSize) * 100);
                listener.onProgress(progress);
            }
        }
    }

    /**
     * onProgress reports percentages from 0 to 100 during downloads and exports, onComplete ends
     * an upload with its web link, and onDownloaded ends a download or export with a local path or
     * null.
     */
    public interface DownloadListener {

        void onProgress(int progress);

        void onComplete(boolean successful, String webLink);

        void onDownloaded(String path);
    }

    /**
     * This and the methods below pass account and UI calls on to AbstractCloudAuth.
     */
    public boolean isSignedIn() {
        return hasAccountName();
    }

    public void signIn() {
        chooseAccount();
    }

    public void signOut() {
        clearAccount();
    }

    public void setActivity(android.app.Activity activity) {
        this.activity = activity;
    }

    /**
     * listFiles and findFiles need this fragment to launch auth recovery; findFiles throws
     * IllegalAccessException when it is missing.
     */
    public void setFragment(androidx.fragment.app.Fragment fragment) {
        this.fragment = fragment;
    }

    public void attach(androidx.fragment.app.Fragment fragment, androidx.coordinatorlayout.widget.CoordinatorLayout container) {
        attachFragment(fragment, container);
    }

    public void onRequestPermissionsResult(androidx.fragment.app.Fragment fragment, int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        onFragmentPermissionResult(fragment, requestCode, permissions, grantResults);
    }
}
