/*
 * Runs HomeActivity under Robolectric against local stub servers. CloudStoreServer records Dropbox
 * uploads and Drive files, and CompanyServer holds the account that ApiService2 logs into. setUp
 * prepares storage, permissions, cloud tokens and a logged-in user in that order. The tests then
 * tick customers, drive the export and download choosers, and run SyncCustomersService by hand.
 * waitFor polls the main looper while server replies arrive on other threads.
 */
package org.peltaren.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.peltaren.core.database.provider.CustomerProvider;
import org.peltaren.core.model.Customer2;
import org.peltaren.core.network.ApiService2;
import org.peltaren.core.util.Preferences;
import org.peltaren.phone.R;
import org.peltaren.phone.ui.home.HomeActivity;
import org.peltaren.stubs.cloud.CloudStoreServer;
import org.peltaren.stubs.server.CompanyServer;
import org.peltaren.util.cloud.DropboxManager;
import org.peltaren.util.cloud.GoogleClients;
import org.peltaren.util.cloud.GoogleDriveUtil;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job: from the customers list, the ticked customers are exported to Dropbox (the settings as
 * general.ird, then one "First_Last(address).ird" per customer in peltaRen/Customer Database,
 * in the order chosen); once they are deleted, the list's download lists those backups and
 * restores them.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerBackupTest {

    // "First Last(address,city,state,zip).ird", with the characters a file name can't hold
    // turned into "_" by CustomerFileStore.
    private static final String ANN_FILE = "Ann_Smith(1_Main_St_Springfield_IL_62701).ird";
    /**
     * Both tests expect this file and ANN_FILE in the export folder.
     */
    private static final String BOB_FILE = "Bob_Jones(9_Oak_Ave_Dayton_OH_45402).ird";

    private Context context;
    private CloudStoreServer store;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        com.lordaria.utils.AndroidUtils.init(context, false);
        // The customers' files live on external storage, as on a device.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // Granting the storage permissions up front keeps the screens from stopping at a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The store runs for the whole test and is stopped in tearDown.
        store = CloudStoreServer.start();
        // The Google clients are cleared here and again in tearDown, so a test does not reuse
        // clients left by another.
        GoogleClients.forget();
        // The Dropbox token is stored before DropboxManager is initialized two lines below.
        Preferences.setDropBoxAuth("local-token");
        Preferences.setMenuWasShown();
        DropboxManager.getInstance().initialize();
        // Resetting after the start clears accounts left by earlier tests before the one login
        // account is added.
        CompanyServer.start();
        CompanyServer.reset();
        CompanyServer.addAccount("ann@example.com", "s3cret", "Ann", "Lee");
        ApiService2.initialize();
        AtomicBoolean answered = new AtomicBoolean();
        // The callback sets the flag whatever the result code. The wait also needs a current user,
        // so a failed login ends in fail once the polling runs out.
        ApiService2.login("ann@example.com", "s3cret", (code, response) -> answered.set(true));
        waitFor(() -> answered.get() && ApiService2.getCurrentUser() != null);
    }

    @After
    public void tearDown() throws Exception {
        store.stop();
        GoogleClients.forget();
        CompanyServer.reset();
    }

    /**
     * Runs the main-looper tasks that fall due within 300 ms of simulated time.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /**
     * The condition is checked after each idle, so posted work runs first. At most 300 rounds of
     * idling plus a 20 ms real sleep give background threads about 6 s before the test fails.
     */
    private static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 300; i++) {
            idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("condition not reached");
    }

    /**
     * The id returned by saveCustomer is what deleteCustomer takes later.
     */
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

    /** The first view under root showing this text. */
    private static View withText(View root, String text) {
        // Only shown TextViews match, so hidden copies of the same text are skipped. The search is
        // depth-first in child order and returns the first hit.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * RecyclerView holds views only for rows on screen. So the helper scrolls to each position and
     * idles, then scans the attached children for the name before clicking that row's check box.
     */
    private static void tick(RecyclerView list, String name) {
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            list.scrollToPosition(position);
            idle();
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                if (name.contentEquals(((TextView) row.findViewById(R.id.rcli_name)).getText())) {
                    row.findViewById(R.id.rcli_check).performClick();
                    idle();
                    return;
                }
            }
        }
        fail("no row " + name);
    }

    /** Waits for the folder in the chooser's list and picks it, which opens it. */
    private static void pick(RecyclerView folders, String name) {
        // The one-element array lets the lambda hand the found view out, since captured locals
        // must be effectively final.
        View[] row = {null};
        waitFor(() -> (row[0] = withText(folders, name)) != null);
        ((View) row[0].getParent()).findViewById(R.id.rcf_check).performClick();
        idle();
    }

    private static void click(HomeActivity home, int id) {
        View view = home.findViewById(id);
        // The resource entry name becomes the failure message, so a missing view is named.
        assertNotNull(home.getResources().getResourceEntryName(id), view);
        view.performClick();
        idle();
    }

    /** Runs the SyncCustomersService the list started, until it reports done. */
    private void runSync() throws Exception {
        // Started-service intents come out in the order they were started. Intents for other
        // services are skipped until SyncCustomersService's, and if there is none the assertion
        // fails.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (started != null && !SyncCustomersService.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        assertNotNull(started);
        // Robolectric does not run started services on its own, so the intent is handled here on
        // the test thread.
        Robolectric.buildIntentService(SyncCustomersService.class, started).create().handleIntent();
        idle();
    }

    @Test
    public void tickedCustomersGoToDropboxAndComeBackFromTheListsDownload() throws Exception {
        CustomerProvider customers = new CustomerProvider(context);
        // Counts are taken relative to the customers already present.
        int before = customers.getCustomerCount();
        int ann = customer(customers, "Ann", "Smith", "1 Main St", "Springfield", "IL", "62701");
        int bob = customer(customers, "Bob", "Jones", "9 Oak Ave", "Dayton", "OH", "45402");

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        ((TabLayout) home.findViewById(R.id.fd_tabs)).getTabAt(2).select();
        RecyclerView list = home.findViewById(R.id.fdc_list);
        // The list must show both new customers before they can be ticked.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == before + 2);

        // Upload: tick Ann, then Bob, and export them to Dropbox.
        click(home, R.id.fdc_upload);
        tick(list, "Ann Smith");
        tick(list, "Bob Jones");
        // The export button is found by its label text, not by an id.
        withText(home.getWindow().getDecorView(), home.getString(R.string.fd_export_data)).performClick();
        idle();
        click(home, R.id.vctc_dropbox);
        runSync();
        for (int i = 0; i < 100 && store.dropboxUploads().size() < 3; i++) Thread.sleep(20);
        String folder = "/" + SyncCustomersService.DEFAULT_EXPORT_FOLDER + "/";
        // The upload order must match the order in which the customers were ticked, Ann before
        // Bob.
        assertEquals(Arrays.asList(folder + ANN_FILE, folder + BOB_FILE), store.dropboxUploads());
        click(home, R.id.vied_done);

        // Both are deleted; the list's download lists the backups in the store and restores them.
        customers.deleteCustomer(ann);
        customers.deleteCustomer(bob);
        assertEquals(before, customers.getCustomerCount());
        click(home, R.id.fdc_download);
        click(home, R.id.vctc_dropbox);
        RecyclerView files = home.findViewById(R.id.vcfsc_cloud_files_list);
        // The download chooser lists the two backups from the store.
        waitFor(() -> files.getAdapter() != null && files.getAdapter().getItemCount() == 2);
        click(home, R.id.vcfsc_select_all);
        click(home, R.id.vcfsc_download);
        runSync();
        // The restore runs after the service, so the count is polled.
        waitFor(() -> customers.getCustomerCount() == before + 2);
        // One match per name shows each customer was restored once, with address and city read
        // back from the file.
        List<Customer2> ann2 = customers.searchCustomersByName("Ann Smith");
        assertEquals(1, ann2.size());
        assertEquals("1 Main St", ann2.get(0).getAddress());
        assertEquals("Springfield", ann2.get(0).getCity());
        assertEquals(1, customers.searchCustomersByName("Bob Jones").size());
        click(home, R.id.vied_done);
    }

    @Test
    public void aPickedDriveFolderIsConfirmedAsTheExportTarget() throws Exception {
        CustomerProvider customers = new CustomerProvider(context);
        int before = customers.getCustomerCount();
        customer(customers, "Ann", "Smith", "1 Main St", "Springfield", "IL", "62701");
        customer(customers, "Bob", "Jones", "9 Oak Ave", "Dayton", "OH", "45402");
        // A Google account is set, and the export folder is created in the store before the
        // activity starts so the chooser can list it.
        Preferences.setGoogleAccount("owner@local");
        // Drive paths are written without the leading slash that the Dropbox paths carry.
        String folder = SyncCustomersService.DEFAULT_EXPORT_FOLDER + "/";
        GoogleDriveUtil.getInstance().getOrCreateFolder(SyncCustomersService.DEFAULT_EXPORT_FOLDER);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        ((TabLayout) home.findViewById(R.id.fd_tabs)).getTabAt(2).select();
        RecyclerView list = home.findViewById(R.id.fdc_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == before + 2);
        click(home, R.id.fdc_upload);
        tick(list, "Ann Smith");
        tick(list, "Bob Jones");
        withText(home.getWindow().getDecorView(), home.getString(R.string.fd_export_data)).performClick();
        idle();
        click(home, R.id.vctc_google_folder);

        // Only folders are listed; a picked folder keeps the confirm button enabled once its
        // own listing has come, and the button exports into it.
        RecyclerView folders = home.findViewById(R.id.vcfsc_cloud_files_list);
        View download = home.findViewById(R.id.vcfsc_download);
        // The confirm button is disabled until a folder has been picked.
        assertFalse(download.isEnabled());
        pick(folders, "My Drive");
        pick(folders, "peltaRen");
        pick(folders, "Customer Database");
        // The progress view hides once the picked folder's own listing has arrived, and only then
        // is the button checked.
        waitFor(() -> home.findViewById(R.id.vcfsc_progress).getVisibility() != View.VISIBLE);
        assertTrue(download.isEnabled());
        download.performClick();
        idle();
        runSync();
        for (int i = 0; i < 100 && store.driveFiles().size() < 3; i++) Thread.sleep(20);
        List<String> paths = new java.util.ArrayList<>();
        for (CloudStoreServer.Entry e : store.driveFiles()) paths.add(store.drivePath(e));
        // contains is used, so the order and any extra files don't affect the result. The message
        // prints every path found.
        assertTrue(paths.toString(), paths.contains(folder + SyncCustomersService.DEFAULT_EXPORT_FILE_NAME));
        assertTrue(paths.toString(), paths.contains(folder + ANN_FILE));
        assertTrue(paths.toString(), paths.contains(folder + BOB_FILE));
    }
}
