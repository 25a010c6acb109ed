package org.peltaren.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.dropbox.core.v2.files.Metadata;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.peltaren.core.database.provider.CustomerProvider;
import org.peltaren.core.model.Customer2;
import org.peltaren.core.model.FileNode;
import org.peltaren.core.util.Preferences;
import org.peltaren.stubs.cloud.CloudStoreServer;
import org.peltaren.util.cloud.DropboxManager;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/**
 * Job: the customers are backed up to Dropbox (SyncCustomersService export: the settings as
 * general.ird, then one "First_Last(address).ird" per customer in peltaRen/Customer Database),
 * the backups are listed there, and importing them into an empty database brings the same
 * customers back.
 */
@RunWith(RobolectricTestRunner.class)

public class CustomerBackupTest {

    // "First Last(address,city,state,zip).ird", with the characters a file name can't hold
    // turned into "_" by CustomerFileStore.
    private static final String ANN_FILE = "Ann_Smith(1_Main_St_Springfield_IL_62701).ird";
    private static final String BOB_FILE = "Bob_Jones(9_Oak_Ave_Dayton_OH_45402).ird";

    private Context context;
    private CloudStoreServer store;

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

    private static int customer(CustomerProvider provider, String first, String last, String address, String city,
                                String state, String zip) {
        Customer2 c = new Customer2();
        c.setFirstName(first);
        c.setLastName(last);
        c.setAddress(address);
        c.setCity(city);
        c.setState(state);
        c.setZipCode(zip);
        return provider.saveCustomer(c);
    }

    private void runService(Intent started, List<Intent> broadcasts, String doneExtra) throws Exception {
        assertNotNull(started);
        Robolectric.buildIntentService(SyncCustomersService.class, started).create().handleIntent();
        for (int i = 0; i < 500 && !has(broadcasts, doneExtra); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("service did not finish", has(broadcasts, doneExtra));
    }

    private static boolean has(List<Intent> broadcasts, String extra) {
        for (Intent i : broadcasts) if (i.hasExtra(extra)) return true;
        return false;
    }

    @Test
    public void backupToDropboxAndRestoreIntoEmptyDatabase() throws Exception {
        CustomerProvider customers = new CustomerProvider(context);
        int before = customers.getCustomerCount();
        int ann = customer(customers, "Ann", "Smith", "1 Main St", "Springfield", "IL", "62701");
        int bob = customer(customers, "Bob", "Jones", "9 Oak Ave", "Dayton", "OH", "45402");

        List<Intent> broadcasts = new ArrayList<>();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                broadcasts.add(intent);
            }
        };
        SyncCustomersService.registerReceiver(context, receiver);
        try {
            SyncCustomersService.startExportDropBox(context, new ArrayList<>(Arrays.asList(ann, bob)));
            runService(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService(), broadcasts,
                    SyncCustomersService.EXTRA_SYNC_DONE);

            // The app reports each upload done once its file is read out, so the last request may
            // still be arriving at the store.
            for (int i = 0; i < 100 && store.dropboxUploads().size() < 3; i++) Thread.sleep(20);
            Map<String, byte[]> backup = store.dropboxFiles();
            String folder = "/" + SyncCustomersService.DEFAULT_EXPORT_FOLDER + "/";
            assertTrue(backup.keySet().toString(), backup.containsKey(folder + SyncCustomersService.DEFAULT_EXPORT_FILE_NAME));
            assertTrue(backup.keySet().toString(), backup.containsKey(folder + ANN_FILE));
            assertTrue(backup.keySet().toString(), backup.containsKey(folder + BOB_FILE));
            // The settings go up first, then the customers in the order they were chosen.
            assertEquals(Arrays.asList(folder + SyncCustomersService.DEFAULT_EXPORT_FILE_NAME,
                    folder + ANN_FILE,
                    folder + BOB_FILE), store.dropboxUploads());

            // Empty the database, list the backups in the store and import them all.
            customers.deleteCustomer(ann);
            customers.deleteCustomer(bob);
            assertEquals(before, customers.getCustomerCount());
            ArrayList<FileNode> files = new ArrayList<>();
            for (Metadata m : DropboxManager.getInstance().listFolder(folder.substring(0, folder.length() - 1)).getEntries()) {
                FileNode node = new FileNode();
                node.setName(m.getName());
                node.setPath(m.getPathDisplay());
                files.add(node);
            }
            assertEquals(3, files.size());

            broadcasts.clear();
            SyncCustomersService.startImportDropBox(context, files);
            runService(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService(), broadcasts,
                    SyncCustomersService.EXTRA_SYNC_DONE);

            assertEquals(before + 2, customers.getCustomerCount());
            List<Customer2> ann2 = customers.searchCustomersByName("Ann Smith");
            assertEquals(1, ann2.size());
            assertEquals("1 Main St", ann2.get(0).getAddress());
            assertEquals("Springfield", ann2.get(0).getCity());
            assertEquals(1, customers.searchCustomersByName("Bob Jones").size());
        } finally {
            SyncCustomersService.unregisterReceiver(context, receiver);
        }
    }
}
