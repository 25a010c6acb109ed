package org.peltaren.ui.customer.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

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
import org.peltaren.core.model.BackupInfo;
import org.peltaren.core.model.Customer2;
import org.peltaren.core.network.ApiService2;
import org.peltaren.core.util.PermissionHelper;
import org.peltaren.stubs.server.CompanyServer;
import org.peltaren.stubs.server.S3Store;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job: the dashboard's backup panel (BackupController, as DashboardFragment drives it) sends the
 * customers' database to the company's bucket and confirms it to the server stand-in; the server's
 * backup check then names it, and restoring it into a database emptied meanwhile brings the same
 * customers back. With no connection the backup is kept queued, with no error.
 */
@RunWith(RobolectricTestRunner.class)
public class BackupRestoreTest {

    private Context context;

    /** The panel as the controller sees it: which backup is chosen, and how the run ended. */
    private static final class Panel implements BackupView {
        BackupInfo chosen;
        int refreshed;
        int dismissed;

        @Override public ViewGroup getContainer() { return null; }
        @Override public void refreshUi() { refreshed++; }
        @Override public BackupInfo getPrimaryItem() { return chosen; }
        @Override public BackupInfo getSecondaryItem() { return null; }
        @Override public int getProgressPercent() { return 0; }
        @Override public void showDetails() { }
        @Override public void dismiss() { dismissed++; }
    }

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        com.lordaria.utils.AndroidUtils.init(context, false);
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CompanyServer.start();
        CompanyServer.reset();
        CompanyServer.addAccount("roofer@example.com", "pw", "Rae", "Fox");
        clearTransferUtility();
        ApiService2.initialize();
        boolean[] ready = {false, false};
        ApiService2.login("roofer@example.com", "pw", (code, response) -> ready[0] = !response.isError());
        waitFor(() -> ready[0]);
        // The bucket's credentials, as the app fetches them after signing in.
        ApiService2.fetchAppSettings((code, response) -> ready[1] = true);
        waitFor(() -> ready[1]);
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
        String sdk = "com.amazonaws.mobileconnectors.s3.transferutility.";
        clear(Class.forName(sdk + "TransferNetworkLossHandler"), "transferNetworkLossHandler");
        clear(Class.forName(sdk + "TransferStatusUpdater"), "transferStatusUpdater");
        clear(Class.forName(sdk + "TransferStatusUpdater"), "dbUtil");
        clear(Class.forName(sdk + "TransferDBUtil"), "transferDBBase");
    }

    private static void clear(Class<?> owner, String name) throws Exception {
        Field f = owner.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, null);
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    private static void customer(String first, String last, String address) {
        Customer2 c = new Customer2();
        c.setFirstName(first);
        c.setLastName(last);
        c.setAddress(address);
        new CustomerProvider(RuntimeEnvironment.getApplication()).saveCustomer(c);
    }

    @Test
    public void backupGoesToTheServerAndRestoresIntoAnEmptiedDatabase() throws Exception {
        int before = new CustomerProvider(context).getCustomerCount();
        customer("Ann", "Smith", "1 Main St");
        customer("Bob", "Jones", "9 Oak Ave");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Panel panel = new Panel();
        BackupController controller = new BackupController(
                new PermissionHelper(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}), panel);

        controller.backup(activity);
        waitFor(() -> panel.refreshed + panel.dismissed > 0);
        assertEquals(0, panel.dismissed);
        assertEquals(1, S3Store.keys("customers").size());
        assertEquals(1, CompanyServer.getStored("backups").size());

        // The customers are gone from the phone meanwhile.
        CustomerProvider emptied = new CustomerProvider(context);
        for (String name : new String[]{"Ann Smith", "Bob Jones"}) {
            for (Customer2 c : emptied.searchCustomersByName(name)) emptied.deleteCustomer(c.getId());
        }
        assertEquals(before, emptied.getCustomerCount());

        // The server's backup check names the backup the panel offers; restoring it brings them back.
        BackupInfo[] latest = {null};
        ApiService2.fetchPlans((code, response) -> latest[0] = response.getData());
        waitFor(() -> latest[0] != null);
        assertEquals(S3Store.keys("customers").get(0), latest[0].getFilename());
        panel.chosen = latest[0];
        panel.refreshed = 0;
        controller.restore(activity, true);
        waitFor(() -> panel.refreshed + panel.dismissed > 0);
        assertEquals(0, panel.dismissed);

        CustomerProvider restored = new CustomerProvider(context);
        assertEquals(before + 2, restored.getCustomerCount());
        assertEquals("1 Main St", restored.searchCustomersByName("Ann Smith").get(0).getAddress());
        assertFalse(restored.searchCustomersByName("Bob Jones").isEmpty());
        controller.release();
    }

    @Test
    public void withNoConnectionTheBackupWaitsQueuedWithoutAnError() throws Exception {
        customer("Ann", "Smith", "1 Main St");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ConnectivityManager network = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(null);
        Panel panel = new Panel();
        BackupController controller = new BackupController(
                new PermissionHelper(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}), panel);

        controller.backup(activity);
        TransferUtility transfers = ApiService2.getTransferUtility();
        waitFor(() -> {
            List<TransferObserver> queued = transfers.getTransfersWithType(TransferType.UPLOAD);
            return queued.size() == 1 && queued.get(0).getState() == TransferState.WAITING_FOR_NETWORK;
        });

        // Kept for later: no error on the panel, nothing in the bucket nor on the server.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, panel.dismissed);
        assertEquals(0, panel.refreshed);
        assertTrue(S3Store.keys("customers").isEmpty());
        assertTrue(CompanyServer.getStored("backups").isEmpty());
        controller.release();
    }
}
