/*
 * Runs SettingsUploadTask and SettingsImportTask directly against a CloudStoreServer. setUp gives
 * them Dropbox access through a stored token and DropboxManager. The listener records each task's
 * completion code in status. setRidge writes a recognisable value into the waste settings, so the
 * round trip can be checked through that one field.
 */
package org.peltaren.ui.customer.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.File;

import app.model.estimate.TemplateConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.peltaren.core.database.provider.AppDataProvider;
import org.peltaren.core.model.FileNode;
import org.peltaren.core.model.WasteSettings;
import org.peltaren.core.util.Preferences;
import org.peltaren.stubs.cloud.CloudStoreServer;
import org.peltaren.util.cloud.DropboxManager;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Job: SettingsUploadTask puts the estimate settings into the backup folder of the store as
 * general.ird, and SettingsImportTask brings them back over changed local settings.
 */
@RunWith(RobolectricTestRunner.class)

public class SettingsSyncTest {

    private Context context;
    private CloudStoreServer store;
    /**
     * Last completion code, with -1 meaning none reported; the one-element array lets the
     * anonymous listener write to it.
     */
    private final int[] status = {-1};

    /**
     * Progress is ignored. The asserts right after run() rely on onComplete having been called
     * before run() returns.
     */
    private final SyncDataStore.SyncListener listener = new SyncDataStore.SyncListener() {
        @Override
        public void onProgress3(int progress, int total) {
        }

        @Override
        public void onComplete(int code, TemplateConfig config) {
            status[0] = code;
        }
    };

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        com.lordaria.utils.AndroidUtils.init(context, false);
        // The customers' files live on external storage, as on a device.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        store = CloudStoreServer.start();
        Preferences.setDropBoxAuth("local-token");
        DropboxManager.getInstance().initialize();
    }

    @After
    public void tearDown() {
        store.stop();
    }

    /**
     * Reads slot 0's waste settings, changes only the ridge and saves the whole object back, so
     * the other fields keep their values.
     */
    private static void setRidge(AppDataProvider data, double value) {
        WasteSettings waste = data.getSettingData(0, WasteSettings.class);
        waste.setRidge(value);
        data.saveSettingData(0, waste);
    }

    @Test
    public void settingsGoToTheStoreAndComeBack() {
        File root = new File(context.getCacheDir(), "settings_sync");
        root.mkdirs();
        AppDataProvider data = new AppDataProvider(context);
        new SyncDataStore(context);  // sets the defaults up on a fresh install, as every sync does
        setRidge(data, 12.5);

        new SettingsUploadTask(100, "peltaRen/Customer Database", "general.ird", root, listener).run();
        assertEquals(0, status[0]);
        assertTrue(store.dropboxFiles().containsKey("/peltaRen/Customer Database/general.ird"));

        // Changing the local ridge to 3 makes the final check meaningful: only the uploaded 12.5
        // can pass it.
        setRidge(data, 3);
        FileNode remote = new FileNode();
        remote.setName("general.ird");
        remote.setPath("/peltaRen/Customer Database/general.ird");
        // Reset so the import's own code is checked, not the one left by the upload.
        status[0] = -1;
        new SettingsImportTask(100, remote, root, listener).run();

        assertEquals(0, status[0]);
        assertEquals(12.5, new AppDataProvider(context).getSettingData(0, WasteSettings.class).getRidge(), 1e-9);
    }
}
