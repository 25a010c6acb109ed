/*
 * Wraps a OneDrive client for an Android app: sign-in, listing, path lookup with folder creation,
 * downloads into local temp files, and chunked uploads. One shared instance holds the client,
 * which is set only when authenticate succeeds; before that most methods return an empty list or
 * null, or return early. resolvePath finds a folder chain or builds it through findItem and
 * createFolder, and createFile and uploadFile use it to get their target folder. downloadFile
 * names its local file through createLocalFile and localFileName, and getItemPath builds the same
 * path from a FileNode without a network call.
 */
package org.peltaren.util.cloud;

import androidx.annotation.NonNull;

import android.app.Activity;
import android.text.TextUtils;

import com.lordaria.utils.ErrorLogger;
import com.lordaria.utils.LogUtils;
import com.onedrive.sdk.authentication.MSAAuthenticator;
import com.onedrive.sdk.concurrency.ICallback;
import com.onedrive.sdk.concurrency.IProgressCallback;
import com.onedrive.sdk.core.ClientException;
import com.onedrive.sdk.core.DefaultClientConfig;
import com.onedrive.sdk.core.IClientConfig;
import com.onedrive.sdk.extensions.ChunkedUploadSessionDescriptor;
import com.onedrive.sdk.extensions.Folder;
import com.onedrive.sdk.extensions.IOneDriveClient;
import com.onedrive.sdk.extensions.Item;
import com.onedrive.sdk.extensions.OneDriveClient;
import com.onedrive.sdk.extensions.ThumbnailSet;
import com.onedrive.sdk.extensions.IItemCollectionRequestBuilder;
import com.onedrive.sdk.extensions.ISearchRequestBuilder;
import com.onedrive.sdk.options.Option;
import com.onedrive.sdk.options.QueryOption;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.peltaren.core.model.FileNode;
import org.peltaren.core.util.CustomerFileStore;

public class OneDriveStorage {
    private static final String CLIENT_ID = "YOUR_ONEDRIVE_CLIENT_ID";
    /**
     * One array element per scope.
     */
    private static final String[] SCOPES = {"wl.signin", "wl.offline_access", "onedrive.readwrite"};
    /**
     * Passed to upload together with CHUNK_SIZE.
     */
    private static final int MAX_RETRIES = 5;
    /**
     * At this size a 2,097,152-byte file goes up in 4 chunks: three of 655,360 bytes and a last
     * one of 131,072 bytes.
     */
    private static final int CHUNK_SIZE = 640 * 1024; // 640KB
    /**
     * These are the only characters other than letters and digits that uploadFile keeps in the
     * remote name.
     */
    private static final Character[] SAFE_CHARS = {'_', '-', '(', ')', '.'};
    /**
     * Created on the first getInstance call and shared after that, so every caller uses the same
     * client field.
     */
    private static OneDriveStorage instance;
    /**
     * Replaced by each successful authenticate and never cleared.
     */
    private IOneDriveClient client;

    private OneDriveStorage() {
    }

    /**
     * Always returns the same object once it has been created.
     */
    public static OneDriveStorage getInstance() {
        if (instance == null) {
            instance = new OneDriveStorage();
        }
        return instance;
    }

    public boolean isSignedIn() {
        // Signed in means a client exists and it holds a non-empty access token.
        return client != null && client.getAuthenticator() != null && client.getAuthenticator().getAccountInfo() != null && !TextUtils.isEmpty(client.getAuthenticator().getAccountInfo().getAccessToken());
    }

    /**
     * callback may be null, and then the login result is not reported.
     */
    public void signIn(Activity activity, AuthCallback callback) {
        authenticate(activity, callback);
    }

    /**
     * Only the authenticator logs out. The client field is kept, so what isSignedIn reports
     * afterwards depends on the authenticator's account info.
     */
    public void signOut() {
        if (client != null && client.getAuthenticator() != null) {
            client.getAuthenticator().logout();
        }
    }

    private void authenticate(final Activity activity, final AuthCallback callback) {
        // The anonymous MSAAuthenticator supplies the fixed scopes and client id that the login
        // request uses.
        IClientConfig cfg = DefaultClientConfig.createWithAuthenticator(new MSAAuthenticator() {
            @Override
            public String[] getScopes() {
                return SCOPES;
            }

            @Override
            public String getClientId() {
                return CLIENT_ID;
            }
        });
        // Login runs against the given activity, and its result comes back through this callback.
        // client is set only in success, so a failed login leaves any earlier client in place.
        new OneDriveClient.Builder().fromConfig(cfg).loginAndBuildClient(activity, new ICallback<IOneDriveClient>() {
            @Override
            public void failure(ClientException e) {
                LogUtils.w(e);
                if (callback != null) {
                    callback.onResult(false);
                }
            }

            @Override
            public void success(IOneDriveClient result) {
                client = result;
                if (callback != null) {
                    callback.onResult(true);
                }
            }
        });
    }

    // Listar
    public List<Item> listChildren(String folderId) {
        // Without a client the caller gets an empty list rather than null.
        if (client == null) {
            return new ArrayList<Item>();
        }
        com.onedrive.sdk.http.IBaseCollectionPage entries = null;
        try {
            if (TextUtils.isEmpty(folderId)) {
                entries = client.getDrive().getRoot().getChildren().buildRequest().get();
            } else {
                entries = client.getDrive().getItems(folderId).getChildren().buildRequest().get();
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        List<Item> list = new ArrayList<>();
        // entries is null when the first request threw. In that case the list comes back empty
        // instead of failing.
        if (entries != null) {
            do {
                list.addAll(entries.getCurrentPage());
                if (entries.getNextPage() != null) {
                    // Each next page is fetched until getNextPage is null, so the list holds the
                    // children from every page.
                    entries = ((IItemCollectionRequestBuilder) (entries.getNextPage())).buildRequest().get();
                } else {
                    entries = null;
                }
            } while (entries != null);
        }
        return list;
    }

    public Item resolvePath(String folderPath) {
        if (client == null) {
            return null;
        }
        Item folder = null;
        try {
            // Tries the whole path in one request first. A missing path throws, and that is
            // swallowed so the walk below can run.
            folder = client.getDrive().getRoot().getItemWithPath(folderPath).buildRequest().get();
        } catch (Exception e) {

        }
        // Si la ruta no existe, se recorre carpeta por carpeta creando las que falten.
        if (folder == null) {
            folder = null;
            // Leading, trailing or doubled slashes give empty segments, which are skipped.
            // "/Backups/Scans/" splits into "", "Backups", "Scans", "", and only the two names are
            // looked up. If every segment is empty, null is returned.
            String[] names = TextUtils.split(folderPath, "/");

            Item currentRoot = null;

            try {
                currentRoot = client.getDrive().getRoot().buildRequest().get();
                for (String name : names) {
                    if (!TextUtils.isEmpty(name)) {
                        // A null mimeType makes findItem match folders only, so a file that has
                        // the same name is not reused.
                        folder = findItem(currentRoot, name, null);
                        if (folder == null) {
                            folder = createFolder(name, currentRoot);
                        }
                        // If createFolder failed, the walk stops and null is returned rather than
                        // a partial folder.
                        if (folder == null) {
                            return folder;
                        }
                        // The next segment is looked up inside the folder just found or created.
                        currentRoot = folder;
                    }
                }
            } catch (Exception e) {

            }
        }
        return folder;
    }

    public Item createFolder(String name, Item parent) {
        // The Folder facet is what marks this Item as a folder in the create request.
        Item folder = new Item();
        folder.folder = new Folder();
        folder.folder.childCount = 0;
        folder.name = name;
        try {
            // The server's response replaces the local Item. A null parent or a failed request is
            // logged and gives null.
            folder = client.getDrive().getItems(parent.id).getChildren().buildRequest().create(folder);
        } catch (Exception e) {
            ErrorLogger.log(e);
            folder = null;
        }
        return folder;
    }

    /**
     * Returns a blank Item with no id, not null, when the folder cannot be resolved or the create
     * request fails.
     */
    public Item createFile(String folderPath, String filename, String mimeType) {
        Item folder = resolvePath(folderPath);
        Item file = new Item();
        if (folder != null) {
            file.name = filename;
            file.file = new com.onedrive.sdk.extensions.File();
            file.file.mimeType = mimeType;
            try {
                file = client.getDrive().getItems(folder.id).getChildren().buildRequest().create(file);
            } catch (Exception e) {

            }
        }
        return file;
    }

    public Item getItemById(String id) {
        // There is no client check and no catch here, so any failure propagates to the caller.
        // downloadFile relies on this after its own client check.
        return client.getDrive().getItems(id).buildRequest().get();
    }

    public String downloadFile(String id) {
        if (client == null) {
            return null;
        }
        // The item's metadata is fetched first so that the local file name can be taken from its
        // name and MIME type.
        Item item = getItemById(id);
        File file = createLocalFile(item);
        return downloadContent(id, file);
    }

    public String downloadContent(String id, @NonNull File file) {
        if (client == null) {
            return null;
        }
        InputStream is = null;
        FileOutputStream os = null;
        try {
            is = client.getDrive().getItems(id).getContent().buildRequest().get();
            os = new FileOutputStream(file);
            // Copies the stream in 1024-byte blocks until read returns -1.
            int len = 0;
            byte[] bs = new byte[1024];
            while ((len = is.read(bs)) != -1) {
                os.write(bs, 0, len);
            }
            os.flush();
        } catch (Exception e) {
            ErrorLogger.log(e);
            return null;
        } finally {
            // Each stream is closed in its own try, so a failing close on one still lets the other
            // close.
            try {
                if (is != null) is.close();
            } catch (Exception e) {
            }
            try {
                if (os != null) os.close();
            } catch (Exception e) {
            }
        }
        // The path is returned only when the download completed; a failed download returns null.
        return file.getPath();
    }

    private File createLocalFile(Item item) {
        String filename = item.name;
        String ext = null;
        // An extension is added only when the name has none: "application/pdf" gives ".pdf" and
        // "image/JPEG" gives ".jpeg". Other MIME types leave the name unchanged. This assumes
        // item.file is non-null, so it applies only to file items.
        if (TextUtils.isEmpty(CustomerFileStore.getFileExtension(item.name))) {
            ext = item.file.mimeType;
            if ("application/pdf".equals(ext)) {
                filename += ".pdf";
            } else {
                if (ext != null && ext.startsWith("image/")) {
                    ext = ext.replace("image/", "");
                    filename += "." + ext.toLowerCase();
                }
            }
        }
        // If cleaning the name leaves it empty, a random UUID is used as the temp file name.
        filename = localFileName(filename);
        return CustomerFileStore.getTempFile(
            TextUtils.isEmpty(filename) ? UUID.randomUUID().toString() : filename);
    }

    // Método conveniente para buscar un ítem por su nombre en una carpeta.
    public Item findItem(Item folder, String name, String mimeType) {
        // Searches within folder and then keeps only exact name matches. An empty mimeType selects
        // a folder, and any other value selects a file with exactly that MIME type.
        Item finalResult = null;
        try {
            com.onedrive.sdk.http.IBaseCollectionPage entry = client.getDrive().getItems(folder.id).getSearch(name).buildRequest().get();
            do {
                List<Item> goodieList = entry.getCurrentPage();
                for (Item foodie : goodieList) {
                    if (foodie.name.equals(name) &&
                        ((TextUtils.isEmpty(mimeType) && foodie.folder != null) ||
                            (foodie.file != null && foodie.file.mimeType.equals(mimeType)))) {
                        finalResult = foodie;
                        // break ends only the scan of the current page. Later pages are still
                        // fetched, and a match on one of them replaces this one.
                        break;
                    }
                }
                // Any exception stops the search, and whatever match was found so far is returned.
                if (entry.getNextPage() != null) {
                    entry = ((ISearchRequestBuilder) (entry.getNextPage())).buildRequest().get();
                } else {
                    entry = null;
                }
            } while (entry != null);
        } catch (Exception e) {

        }
        return finalResult;
    }

    // Subir
    public void uploadFile(String filePath, String folderName, @NonNull IProgressCallback<Item> callback) {
        // With no client, callback is never called.
        if (client == null) {
            return;
        }
        // The target folder is resolved first, and missing folders are created, before the local
        // file is opened.
        Item parent = resolvePath(folderName);

        FileInputStream is = null;

        File file = new File(filePath);
        String name = file.getName();
        // Conservar solo letras, dígitos y los caracteres seguros en el nombre remoto.
        StringBuilder builder = new StringBuilder();
        // Drops every character that is neither a letter or digit nor in SAFE_CHARS. "Receipt #3
        // (copy).jpg" becomes "Receipt3(copy).jpg".
        for (int i = 0; i < name.length(); i++) {
            Character ch = name.charAt(i);
            if (!Character.isLetterOrDigit(ch)) {
                boolean isSafe = false;
                for (int j = 0; j < SAFE_CHARS.length; j++) {
                    if (SAFE_CHARS[j].equals(ch)) {
                        isSafe = true;
                        break;
                    }
                }
                if (isSafe) {
                    builder.append(ch);
                }
            } else {
                builder.append(ch);
            }
        }
        try {
            is = new FileInputStream(filePath);
            List<Option> opts = new ArrayList<Option>();
            // With conflict behavior "replace", an existing remote item with the same name is
            // overwritten.
            opts.add(new QueryOption("@name.conflictBehavior", "replace"));
            // parent comes from resolvePath and is null when the folder could not be found or
            // created; the resulting exception is caught, logged and passed to callback below.
            // The stream length passed here is is.available(), taken as the whole file size, and
            // is.close() in finally runs after this call returns.
            client.getDrive().getItems(parent.id)
                .getItemWithPath(builder.toString())
                .getCreateSession(new ChunkedUploadSessionDescriptor())
                .buildRequest()
                .post()
                .createUploadProvider(client, is, is.available(), Item.class)
                .upload(opts, callback, CHUNK_SIZE, MAX_RETRIES);
        } catch (Exception e) {
            ErrorLogger.log(e);
            // Any other exception is wrapped, so callback.failure always receives a
            // ClientException.
            callback.failure(e instanceof ClientException ? (ClientException) e
                : new ClientException(e.getMessage(), e));
        } finally {
            try {
                if (is != null) is.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Builds the same local path that createLocalFile would build for a matching remote item,
     * using the node's name and its MIME type.
     */
    public String getItemPath(FileNode file) {
        String name = file.getName();
        if (TextUtils.isEmpty(CustomerFileStore.getFileExtension(file.getName()))) {
            String ext = file.getMimeType();
            if ("application/pdf".equals(ext)) {
                name += ".pdf";
            } else if (ext != null && ext.startsWith("image/")) {
                ext = ext.replace("image/", "");
                name += "." + ext.toLowerCase();
            }
        }
        // The same steps as createLocalFile. If getTempFile returns null, the result is an empty
        // string.
        name = localFileName(name);
        File finalFile = CustomerFileStore.getTempFile(
            TextUtils.isEmpty(name) ? UUID.randomUUID().toString() : name);

        return finalFile != null ? finalFile.getPath() : "";
    }

    /**
     * Unlike resolvePath, this never creates folders. A missing path or a missing client gives
     * null.
     */
    public Item getItemByPath(String path) {
        if (client == null) return null;
        Item item = null;
        try {
            item = client.getDrive().getRoot().getItemWithPath(path).buildRequest().get();
        } catch (Exception e) {
        }
        return item;
    }

    public String getThumbnailUrl(String id) {
        if (client == null) {
            return null;
        }

        String thumb = null;
        try {
            // Only the first page of thumbnail sets is read. The small URL of the last set wins,
            // and thumb stays null when there are none or on error.
            for (ThumbnailSet eachThumb : client.getDrive().getItems(id).getThumbnails().buildRequest().get().getCurrentPage()) {
                thumb = eachThumb.small.url;
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return thumb;
    }

    /**
     * Keeps only the last path component, so "../../x.pdf" becomes "x.pdf". A bare "." or ".."
     * becomes "", which makes callers fall back to a UUID name.
     */
    private static String localFileName(String name) {
        if (TextUtils.isEmpty(name)) {
            return name;
        }
        String base = new File(name).getName();
        if (".".equals(base) || "..".equals(base)) {
            return "";
        }
        return base;
    }

    /**
     * authenticate passes true after a successful login and false after a failed one.
     */
    public interface AuthCallback {
        void onResult(boolean success);
    }
}
