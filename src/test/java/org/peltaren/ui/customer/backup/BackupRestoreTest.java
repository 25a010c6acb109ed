/*
 * Drives the app under Robolectric from its launcher, through the login screen, to HomeActivity,
 * then presses the dashboard's backup and restore views. setUp prepares storage, permissions,
 * biometrics, the menu flag, a CompanyServer account and empty transfer SDK singletons, all before
 * ApiService2.initialize. tearDown clears the singletons again, then resets and stops the server.
 * Uploads and callbacks finish on other threads or on the looper, so results are polled with
 * waitFor. They are read from S3Store keys, CompanyServer's stored records, the customer database
 * and view visibility.
 */
package org.peltaren.ui.customer.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.biometrics.BiometricManager;
import android.view.View;
import android.widget.EditText;
import java.time.Duration;
import org.peltaren.core.util.Preferences;
import org.peltaren.phone.AppLauncher;
import org.peltaren.phone.R;
import org.peltaren.phone.ui.home.HomeActivity;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;


import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferType;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.peltaren.core.database.provider.CustomerProvider;
import org.peltaren.core.model.Customer2;
import org.peltaren.core.network.ApiService2;
import org.peltaren.stubs.server.CompanyServer;
import org.peltaren.stubs.server.S3Store;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job: signed in from the app's start, the dashboard's backup button sends the customers'
 * database to the company's bucket and confirms it to the server stand-in; the dashboard then
 * offers that backup's restore, which brings the customers deleted meanwhile back. With no
 * connection the backup is kept queued, with no error.
 */
@RunWith(RobolectricTestRunner.class)
public class BackupRestoreTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        com.lordaria.utils.AndroidUtils.init(context, false);
        // Set before any activity starts, as are the biometric, menu and account steps below,
        // because signIn launches the app from its first screen.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        BiometricManager biometrics = (BiometricManager) context.getSystemService(Context.BIOMETRIC_SERVICE);
        ((ShadowBiometricManager) Shadow.extract(biometrics)).setCanAuthenticate(false);
        Preferences.setMenuWasShown();
        // Start comes before reset here; the account is added after both. The transfer singletons
        // are cleared before ApiService2.initialize runs.
        CompanyServer.start();
        CompanyServer.reset();
        CompanyServer.addAccount("roofer@example.com", "pw", "Rae", "Fox");
        clearTransferUtility();
        ApiService2.initialize();
    }

    /** Starts the app, signs in on its login screen and accepts the agreement: the dashboard. */
    private static HomeActivity signIn() throws Exception {
        Activity login = AppLauncher.launch(10_000);
        ((EditText) login.findViewById(R.id.fl_email)).setText("roofer@example.com");
        ((EditText) login.findViewById(R.id.fl_password)).setText("pw");
        login.findViewById(R.id.fl_sign_in).performClick();
        // The agreement view only appears after the sign-in answer has been handled, so it is
        // waited for before the click.
        waitFor(() -> login.findViewById(R.id.fa_agree) != null);
        login.findViewById(R.id.fa_agree).performClick();
        // A one-slot array lets the lambda keep the intent. Once it is set, the first test
        // short-circuits, so later rounds consume no further started intents.
        Intent[] next = {null};
        waitFor(() -> next[0] != null || (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        assertEquals(HomeActivity.class.getName(), next[0].getComponent().getClassName());
        // The dashboard is built from the exact intent the login screen started, extras included.
        return Robolectric.buildActivity(HomeActivity.class, next[0]).setup().get();
    }

    /**
     * Only VISIBLE counts as shown; INVISIBLE and GONE both read as hidden.
     */
    private static boolean shown(HomeActivity home, int id) {
        return home.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @After
    public void tearDown() throws Exception {
        clearTransferUtility();
        CompanyServer.reset();
        CompanyServer.stop();
    }

    /**
     * The transfer utility and the SDK's transfer singletons are built once per process, for the
     * bucket's address and the application of the moment; each test has its own of both.
     */
    private static void clearTransferUtility() throws Exception {
        clear(ApiService2.class, "debugTransferUtility");
        // The SDK classes and fields are found by name. If one is renamed, this throws instead of
        // leaving the old instance in place.
        String sdk = "com.amazonaws.mobileconnectors.s3.transferutility.";
        clear(Class.forName(sdk + "TransferNetworkLossHandler"), "transferNetworkLossHandler");
        clear(Class.forName(sdk + "TransferStatusUpdater"), "transferStatusUpdater");
        clear(Class.forName(sdk + "TransferStatusUpdater"), "dbUtil");
        clear(Class.forName(sdk + "TransferDBUtil"), "transferDBBase");
    }

    /**
     * Works only for static fields: Field.set with a null receiver throws for an instance field.
     */
    private static void clear(Class<?> owner, String name) throws Exception {
        Field f = owner.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, null);
    }

    /**
     * Each of up to 1000 rounds advances the paused main looper's clock by 100 ms, which runs
     * delayed posts. It then sleeps 10 ms so background threads can progress. The final assert
     * fails the test if the condition never held.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    /**
     * Saves directly through CustomerProvider, without the UI; the test later finds these rows by
     * first and last name.
     */
    private static void customer(String first, String last, String address) {
        Customer2 c = new Customer2();
        c.setFirstName(first);
        c.setLastName(last);
        c.setAddress(address);
        new CustomerProvider(RuntimeEnvironment.getApplication()).saveCustomer(c);
    }

    @Test
    public void backupGoesToTheServerAndTheDashboardRestoresIt() throws Exception {
        // The starting count makes the later checks independent of what the database already
        // holds.
        int before = new CustomerProvider(context).getCustomerCount();
        customer("Ann", "Smith", "1 Main St");
        customer("Bob", "Jones", "9 Oak Ave");
        HomeActivity home = signIn();
        waitFor(() -> shown(home, R.id.lasf_backup));
        // Restore must not be offered before any backup exists.
        assertFalse(shown(home, R.id.lasf_restore_phone));

        home.findViewById(R.id.lasf_backup).performClick();
        waitFor(() -> shown(home, R.id.lasf_restore_phone));
        // Exactly one object under the customers prefix of the bucket, and one backup record on
        // the server.
        assertEquals(1, S3Store.keys("customers").size());
        assertEquals(1, CompanyServer.getStored("backups").size());

        // The customers are gone from the phone meanwhile; the offered restore brings them back.
        CustomerProvider emptied = new CustomerProvider(context);
        for (String name : new String[]{"Ann Smith", "Bob Jones"}) {
            // A name search may return several rows; all are deleted, so the count falls back to
            // its starting value.
            for (Customer2 c : emptied.searchCustomersByName(name)) emptied.deleteCustomer(c.getId());
        }
        assertEquals(before, emptied.getCustomerCount());
        home.findViewById(R.id.lasf_restore_phone).performClick();
        // Restore is done once the count is two above the starting count, one row per deleted
        // customer.
        waitFor(() -> new CustomerProvider(context).getCustomerCount() == before + 2);

        CustomerProvider restored = new CustomerProvider(context);
        assertEquals("1 Main St", restored.searchCustomersByName("Ann Smith").get(0).getAddress());
        assertFalse(restored.searchCustomersByName("Bob Jones").isEmpty());
    }

    @Test
    public void withNoConnectionTheBackupWaitsQueuedWithoutAnError() throws Exception {
        customer("Ann", "Smith", "1 Main St");
        HomeActivity home = signIn();
        waitFor(() -> shown(home, R.id.lasf_backup));
        ConnectivityManager network = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is dropped after sign-in, so only the backup upload meets a device with no
        // active network.
        shadowOf(network).setActiveNetworkInfo(null);

        home.findViewById(R.id.lasf_backup).performClick();
        TransferUtility transfers = ApiService2.getTransferUtility();
        // The SDK must hold exactly one upload, and its state must be WAITING_FOR_NETWORK rather
        // than failed.
        waitFor(() -> {
            List<TransferObserver> queued = transfers.getTransfersWithType(TransferType.UPLOAD);
            return queued.size() == 1 && queued.get(0).getState() == TransferState.WAITING_FOR_NETWORK;
        });

        // Kept for later: nothing in the bucket nor on the server, and the panel is not closed.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(S3Store.keys("customers").isEmpty());
        assertTrue(CompanyServer.getStored("backups").isEmpty());
        // The backup view still being visible shows that the panel stayed open.
        assertTrue(shown(home, R.id.lasf_backup));
    }
}
