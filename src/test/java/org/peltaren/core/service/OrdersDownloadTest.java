/*
 * Drives the orders download end to end under Robolectric, against a local company server and
 * object store. setUp mounts external storage and signs a test account in. It then saves a
 * customer, places an order and links it to that customer as a measure, keeping the order id and
 * the measure id. downloadFromTheList opens HomeActivity, selects a tab, accepts the dialog that
 * offers the download and checks that a progress view shows. It then finds the service intent the
 * list started and runs it by hand; the tests poll the measure's pdf path, the progress visibility
 * and the latest toast, and tearDown cancels any download and resets the server.
 */
package org.peltaren.core.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.tabs.TabLayout;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.peltaren.core.database.provider.CustomerProvider;
import org.peltaren.core.database.provider.MeasurementProvider;
import org.peltaren.core.model.Customer2;
import org.peltaren.core.model.CustomerMeasure;
import org.peltaren.core.model.PaymentRecord;
import org.peltaren.core.model.PaymentReference;
import org.peltaren.core.network.ApiService2;
import org.peltaren.phone.R;
import org.peltaren.phone.ui.home.HomeActivity;
import org.peltaren.phone.ui.view.ProgressView;
import org.peltaren.stubs.server.CompanyServer;
import org.peltaren.stubs.server.S3Store;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The orders download (SyncDataService) as the customers list reaches it: a measurement order
 * placed with the company is linked to a customer; the list asks the server for the orders' reports,
 * the user accepts the download, and the report comes down into the customer's Measures folder
 * with its path in the database, progress and completion going back to the list.
 */
@RunWith(RobolectricTestRunner.class)
public class OrdersDownloadTest {

    /**
     * Bytes put in the store, which the downloaded file must match exactly.
     */
    private static final byte[] REPORT = "%PDF-1.4 roof report".getBytes(StandardCharsets.US_ASCII);

    private Context context;
    private String orderId;
    /**
     * Row id of the measure linked to the order; pdfPath reloads the measure by this id to see
     * what the download stored.
     */
    private int customerMeasureId;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Mounted so that code checking the external storage state goes on to write the report.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        CompanyServer.start();
        // Clears whatever an earlier test left in the server before the account is added.
        CompanyServer.reset();
        CompanyServer.addAccount("ann@example.com", "s3cret", "Ann", "Lee");
        ApiService2.initialize();
        AtomicBoolean signedIn = new AtomicBoolean();
        // Login answers through a callback, so the flag and a non-null current user are polled
        // rather than read right away.
        ApiService2.login("ann@example.com", "s3cret", (code, response) -> signedIn.set(true));
        waitFor(() -> signedIn.get() && ApiService2.getCurrentUser() != null);

        Customer2 customer = new Customer2();
        customer.setFirstName("Ann");
        customer.setLastName("Miller");
        CustomerProvider customers = new CustomerProvider(context);
        int customerId = customers.saveCustomer(customer);
        customers.close();

        // The measurement order goes to the company and is kept with the customer.
        AtomicReference<PaymentReference> placed = new AtomicReference<>();
        // The response carries the order id, which names the report file in the store and finds
        // the measure below.
        ApiService2.placeOrder(new PaymentRecord(), (code, response) -> placed.set(response.getData()));
        waitFor(() -> placed.get() != null);
        orderId = placed.get().getOrderId();
        MeasurementProvider measures = new MeasurementProvider(context);
        // Links the order to the customer; looking the measure up by order id then gives its row
        // id.
        measures.addMeasurementFromCreds(customerId, "1 Main St", placed.get());
        customerMeasureId = measures.getMeasuresByIds(new String[]{orderId}).get(0).getId();
    }

    @After
    public void tearDown() {
        // Cancelling means a download still running does not carry into the next test.
        SyncDataService.cancelOrdersDownload();
        CompanyServer.reset();
    }

    private static void idle() {
        // Callbacks posted to the main thread run only when the test idles its looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier condition) {
        // Up to 250 rounds of idle, check and a 20 ms sleep, about five seconds, before failing;
        // the sleep gives work on other threads, such as network calls, time to finish.
        for (int i = 0; i < 250; i++) {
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

    private static ProgressView findProgress(View view) {
        // Depth-first walk of the view tree that returns the first ProgressView it meets, or null
        // when there is none.
        if (view instanceof ProgressView) return (ProgressView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ProgressView found = findProgress(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Opens the customers list, accepts the offered download and runs the service it starts. */
    private ProgressView downloadFromTheList() {
        // setup takes the activity through create, start and resume, so its views and tabs exist.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        ((TabLayout) home.findViewById(R.id.fd_tabs)).getTabAt(2).select();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        ProgressView progress = findProgress(home.getWindow().getDecorView());
        assertNotNull(progress);
        assertEquals(View.VISIBLE, progress.getVisibility());

        // Other services may have been started too, so started intents are drained until the
        // orders download action turns up; null means it was never started.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (started != null && !SyncDataService.actionDownloadOrders.equals(started.getAction())) {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        assertNotNull(started);
        // Robolectric records started services but does not run them, so the intent is handed to a
        // built IntentService and handled on this thread.
        Robolectric.buildIntentService(SyncDataService.class, started).create().handleIntent();
        return progress;
    }

    private String pdfPath() {
        // A new provider on each call makes every poll read the current row; the path stays null
        // when no download has stored one.
        CustomerMeasure measure = new MeasurementProvider(context).getCustomerMeasureById(customerMeasureId);
        return measure.getPdfPath();
    }

    @Test
    public void orderReportComesDownIntoTheCustomersMeasures() throws Exception {
        // The measurer has put the finished report where the server's answer points.
        S3Store.put("measurement-reports", orderId + ".pdf", REPORT);

        ProgressView progress = downloadFromTheList();

        // Both conditions are needed: the path is stored, and the list has hidden its progress,
        // which shows the completion reached the list.
        waitFor(() -> pdfPath() != null && progress.getVisibility() == View.GONE);
        assertArrayEquals(REPORT, Files.readAllBytes(Paths.get(pdfPath())));
        // The file's parent folder must be named Measures.
        assertEquals("Measures", Paths.get(pdfPath()).getParent().getFileName().toString());
    }

    @Test
    public void failedOrderDownloadReportsItsError() {
        // No report stored yet: the download of the answered address fails.
        ProgressView progress = downloadFromTheList();

        // With nothing in the store the fetch fails, and the list must show this string as a toast
        // and hide its progress.
        String error = context.getString(R.string.fd_orders_downloading_error);
        waitFor(() -> error.equals(ShadowToast.getTextOfLatestToast()) && progress.getVisibility() == View.GONE);
        // A failed download leaves the measure without a path.
        assertNull(pdfPath());
    }
}
