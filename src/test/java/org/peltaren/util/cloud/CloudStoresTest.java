/*
 * Uploads, replaces and downloads a backup file through DropboxManager, GoogleDriveUtil and
 * OneDriveStorage. Each client talks to a CloudStoreServer that is started before each test and
 * stopped after it. Each test writes a local file and uploads it twice under the same name into
 * FOLDER. It then checks through the server's own view that only one file exists and that it holds
 * the second content, and reads that content back through the client. The OneDrive tests also
 * cover a missing item and an unreadable source file.
 */
package org.peltaren.util.cloud;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dropbox.core.v2.files.Metadata;
import com.google.api.services.drive.model.File;
import com.onedrive.sdk.extensions.Item;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.peltaren.core.model.FileNode;
import org.peltaren.core.util.Preferences;
import org.peltaren.stubs.cloud.CloudStoreServer;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The three cloud stores a backup goes to, each through the app's own client class against the
 * store stand-in: an upload lands under the backup folder (made when missing), uploading the same
 * name again replaces the file, and the file comes back with the bytes it was sent.
 */
@RunWith(RobolectricTestRunner.class)

public class CloudStoresTest {

    private CloudStoreServer store;
    /**
     * The path has no leading slash; each test shows how its client places it on the store.
     */
    private static final String FOLDER = "peltaRen/Customer Database";

    @Before
    public void setUp() throws Exception {
        // AndroidUtils is initialised with the test application before any client is used.
        com.lordaria.utils.AndroidUtils.init(RuntimeEnvironment.getApplication(), false);
        // The customers' files live on external storage, as on a device.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        store = CloudStoreServer.start();
        // GoogleClients.forget runs both here and in tearDown, so no test starts with what another
        // left there.
        GoogleClients.forget();
    }

    @After
    public void tearDown() throws Exception {
        store.stop();
        GoogleClients.forget();
    }

    private static java.io.File localFile(String name, String text) throws Exception {
        // The file sits in the app's cache dir, and writing the same name again overwrites it. So
        // the second upload sends new bytes from the same path.
        java.io.File f = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
        return f;
    }

    @Test
    public void dropboxUploadReplacesAndDownloads() throws Exception {
        // The auth token is stored before initialize, which this test expects to succeed.
        Preferences.setDropBoxAuth("local-token");
        DropboxManager dropbox = DropboxManager.getInstance();
        assertTrue(dropbox.initialize());

        assertTrue(dropbox.uploadFile(localFile("smith.ird", "first").getPath(), FOLDER, null));
        assertTrue(dropbox.uploadFile(localFile("smith.ird", "second").getPath(), FOLDER, null));

        // Two uploads leave one entry: the second replaced the first. The entry is keyed by the
        // full path with a leading slash.
        assertEquals(1, store.dropboxFiles().size());
        assertArrayEquals("second".getBytes(StandardCharsets.UTF_8),
                store.dropboxFiles().get("/" + FOLDER + "/smith.ird"));

        // The folder path is normalized with a leading slash.
        Metadata folder = dropbox.getFolderMetadata(FOLDER);
        assertNotNull(folder);
        List<Metadata> entries = dropbox.listFolder("/" + FOLDER).getEntries();
        assertEquals(1, entries.size());

        FileNode node = new FileNode();
        node.setName("smith.ird");
        node.setPath(entries.get(0).getPathDisplay());
        // download fills the node's local path, which is then read back.
        assertNotNull(dropbox.download(node));
        assertEquals("second", new String(Files.readAllBytes(new java.io.File(node.getLocalPath()).toPath()),
                StandardCharsets.UTF_8));
    }

    @Test
    public void driveUploadMakesFoldersReplacesAndDownloads() throws Exception {
        // Only the account is set for Drive; this test calls no initialize step before uploading.
        Preferences.setGoogleAccount("owner@local");
        GoogleDriveUtil drive = GoogleDriveUtil.getInstance();

        assertTrue(drive.uploadFileWithType(localFile("smith.ird", "first").getPath(), FOLDER, "application/peltaren", null));
        assertTrue(drive.uploadFileWithType(localFile("smith.ird", "second").getPath(), FOLDER, "application/peltaren", null));

        // Both folders of FOLDER are made on the first upload, and the path the server reports has
        // no leading slash.
        assertEquals(1, store.driveFiles().size());
        CloudStoreServer.Entry stored = store.driveFiles().get(0);
        assertEquals(FOLDER + "/smith.ird", store.drivePath(stored));

        File folder = drive.findFolderByPath(FOLDER);
        assertNotNull(folder);
        java.io.File target = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "back.ird");
        // downloadMedia takes the store's id for the entry and returns the path of the written
        // file.
        String path = drive.downloadMedia(stored.id, target, null);
        assertEquals("second", new String(Files.readAllBytes(new java.io.File(path).toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void oneDriveUploadMakesFoldersReplacesAndDownloads() throws Exception {
        OneDriveStorage oneDrive = OneDriveStorage.getInstance();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the lambda record the result. It is read right after signIn, so
        // the callback must already have run by then.
        boolean[] signedIn = new boolean[1];
        oneDrive.signIn(activity, success -> signedIn[0] = success);
        assertTrue(signedIn[0]);
        assertTrue(oneDrive.isSignedIn());

        // Progress rethrows any failure, so a failed upload fails this test.
        oneDrive.uploadFile(localFile("smith.ird", "first").getPath(), FOLDER, new Progress());
        oneDrive.uploadFile(localFile("smith.ird", "second").getPath(), FOLDER, new Progress());

        assertEquals(1, store.oneDriveFiles().size());
        Item item = oneDrive.getItemByPath(FOLDER + "/smith.ird");
        assertNotNull(item);
        java.io.File target = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "back2.ird");
        // downloadContent takes the item's id and returns the path it wrote.
        String path = oneDrive.downloadContent(item.id, target);
        assertEquals("second", new String(Files.readAllBytes(new java.io.File(path).toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void oneDriveDownloadOfAMissingItemGivesNoPath() throws Exception {
        OneDriveStorage oneDrive = OneDriveStorage.getInstance();
        oneDrive.signIn(Robolectric.buildActivity(Activity.class).setup().get(), success -> { });
        java.io.File target = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.ird");
        // An id the store does not hold gives null instead of a path.
        assertNull(oneDrive.downloadContent("no-such-item", target));
    }

    @Test
    public void oneDriveUploadOfAnUnreadableFileReportsFailure() throws Exception {
        OneDriveStorage oneDrive = OneDriveStorage.getInstance();
        oneDrive.signIn(Robolectric.buildActivity(Activity.class).setup().get(), success -> { });
        boolean[] failed = new boolean[1];
        // gone.ird is never written in this test, so reading it fails, and the failure callback
        // must run before uploadFile returns.
        oneDrive.uploadFile(new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.ird").getPath(),
                FOLDER, new Progress() {
                    @Override
                    public void failure(com.onedrive.sdk.core.ClientException ex) {
                        failed[0] = true;
                    }
                });
        assertTrue(failed[0]);
    }

    /**
     * An upload callback that ignores progress and success and rethrows every failure, turning
     * upload errors into test failures.
     */
    private static class Progress implements com.onedrive.sdk.concurrency.IProgressCallback<Item> {
        @Override
        public void progress(long current, long max) {
        }

        @Override
        public void success(Item result) {
        }

        @Override
        public void failure(com.onedrive.sdk.core.ClientException ex) {
            throw ex;
        }
    }
}
