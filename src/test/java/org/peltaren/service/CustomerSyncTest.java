/*
 * Runs SyncCustomersService export and import jobs against a CloudStoreServer started for each
 * test, with a Dropbox token stored and the DropboxManager initialized in setUp. Each job is
 * queued through a static start method of the service. runStartedService then takes the queued
 * intent, runs it on the test thread and waits for a broadcast carrying EXTRA_SYNC_DONE, which a
 * receiver registered through the service collects. Exported .ird files are read back from the
 * server's stored files and unzipped to the customer JSON in their data.dat entry. Each import
 * test exports first, changes or deletes the customer on the phone, then imports the same file and
 * checks what the phone holds.
 */
package org.peltaren.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Looper;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.peltaren.core.database.provider.CustomerProvider;
import org.peltaren.core.database.provider.InspectionProvider;
import org.peltaren.core.database.provider.MeasurementProvider;
import org.peltaren.core.database.provider.TaskProvider;
import org.peltaren.core.model.Customer2;
import org.peltaren.core.model.CustomerMeasure;
import org.peltaren.core.model.FileNode;
import org.peltaren.core.model.InspectionEntity;
import org.peltaren.core.model.Job;
import org.peltaren.core.model.Measure;
import org.peltaren.core.model.Opportunity;
import org.peltaren.core.model.Task;
import org.peltaren.core.util.Preferences;
import org.peltaren.stubs.cloud.CloudStoreServer;
import org.peltaren.ui.customer.sync.adapter.CustomerSyncAdapter;
import org.peltaren.ui.measure.model.Layer;
import org.peltaren.ui.measure.model.MeasureUnit;
import org.peltaren.ui.measure.model.Roof;
import org.peltaren.ui.measure.utils.DrawManager;
import org.peltaren.ui.measure.utils.MeasureStateSerializer;
import org.peltaren.util.cloud.DropboxManager;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * Jobs of SyncCustomersService against the store (Dropbox stand-in): the export writes one .ird
 * per customer that holds that customer and its records; and the conflict rule of the import
 * (CustomerImporter, a SyncEngine): a customer that is on the phone and in the store is settled
 * by overwriting the phone's copy with the store's (mode 1, as the service sets it), and stays
 * one customer.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerSyncTest {

    /**
     * Wrapped in slashes so that FOLDER plus a file name is a key of store.dropboxFiles().
     */
    private static final String FOLDER = "/" + SyncCustomersService.DEFAULT_EXPORT_FOLDER + "/";
    /**
     * The export name is built from the saved customer: first and last name, then address, city,
     * state and zip in parentheses, with spaces turned to underscores. A customer saved with no
     * address gets empty parentheses, as the second customer's key in the export test shows.
     */
    private static final String ANN_FILE = "Ann_Smith(1_Main_St_Springfield_IL_62701).ird";

    private Context context;
    private CloudStoreServer store;
    /**
     * Filled by the receiver and cleared by runStartedService before each run, so done() only sees
     * broadcasts from the current job.
     */
    private final List<Intent> broadcasts = new ArrayList<>();
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            broadcasts.add(intent);
        }
    };

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        com.lordaria.utils.AndroidUtils.init(context, false);
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // The store comes up before the token is stored and the manager initialized; tearDown
        // stops it only after any sync is cancelled.
        store = CloudStoreServer.start();
        Preferences.setDropBoxAuth("local-token");
        DropboxManager.getInstance().initialize();
        // Registered through the service so that each job's done broadcast lands in broadcasts.
        SyncCustomersService.registerReceiver(context, receiver);
    }

    @After
    public void tearDown() {
        SyncCustomersService.unregisterReceiver(context, receiver);
        // Cancels any sync still running before the store it talks to is stopped.
        SyncCustomersService.cancelSync();
        store.stop();
    }

    /**
     * Saves the sample customer with a full address and returns its id. The phone number is the
     * one field the tests vary, so the store's copy and the phone's copy can be told apart after
     * an import.
     */
    private int ann(CustomerProvider customers, String phone) {
        Customer2 c = new Customer2();
        c.setFirstName("Ann");
        c.setLastName("Smith");
        c.setAddress("1 Main St");
        c.setCity("Springfield");
        c.setState("IL");
        c.setZipCode("62701");
        // A customer is found again by first and last name, e-mail and address.
        c.setEmail("ann@example.com");
        c.setPhone(phone);
        return customers.saveCustomer(c);
    }

    /**
     * Adds one task for the customer, starting now; the tests count tasks to see whose records a
     * file holds.
     */
    private void addTask(int customerId, String title) {
        Task task = new Task();
        task.setCustomerId(customerId);
        task.setTitle(title);
        task.setStart(Calendar.getInstance());
        new TaskProvider(context).addTask(task);
    }

    /** Runs the intent the app started, as the system would, and waits for its done broadcast. */
    private void runStartedService() throws Exception {
        // Takes the service intent that the start call queued; null here means nothing was
        // started.
        Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull(started);
        broadcasts.clear();
        // Runs the service's handler synchronously on the test thread with the exact intent the
        // app built.
        Robolectric.buildIntentService(SyncCustomersService.class, started).create().handleIntent();
        // Up to 500 rounds of idling the main looper and sleeping 20 ms, about 10 seconds, so the
        // done broadcast can be delivered.
        for (int i = 0; i < 500 && !done(); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("service did not finish", done());
    }

    private boolean done() {
        // Done means any collected broadcast carries EXTRA_SYNC_DONE, whatever its value.
        for (Intent i : broadcasts) if (i.hasExtra(SyncCustomersService.EXTRA_SYNC_DONE)) return true;
        return false;
    }

    /** The customer record of an exported .ird: its data file, Base64 of the customer's JSON. */
    private static Job readIrd(byte[] ird) throws Exception {
        // Scans the zip entries for the first one whose name ends in data.dat and returns null if
        // none does; callers assert against that null.
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(ird))) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                if (e.getName().endsWith("data.dat")) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buf = new byte[4096];
                    // Reads the entry to its end in 4 KB chunks; read returns -1 at the end of the
                    // entry, which stops the loop.
                    for (int n; (n = zip.read(buf)) > 0; ) out.write(buf, 0, n);
                    // Base64-decodes with DEFAULT flags, then parses the JSON text into a Job
                    // through CustomerSyncAdapter.
                    return new CustomerSyncAdapter().fromJson(new String(Base64.decode(out.toByteArray(), Base64.DEFAULT)));
                }
            }
        }
        return null;
    }

    /** Exports the customers to Dropbox through the service and returns Ann's file. */
    private byte[] exportAnn(Integer... ids) throws Exception {
        // Queues an export of exactly the given customer ids.
        SyncCustomersService.startExportDropBox(context, new ArrayList<>(Arrays.asList(ids)));
        runStartedService();
        // The done broadcast can come before every upload lands, so this waits up to 100 rounds of
        // 20 ms for one more upload than there are customers; two ids wait for three uploads.
        for (int i = 0; i < 100 && store.dropboxUploads().size() < ids.length + 1; i++) Thread.sleep(20);
        byte[] file = store.dropboxFiles().get(FOLDER + ANN_FILE);
        // The failure message lists every stored key, to show which names were written instead.
        assertNotNull(store.dropboxFiles().keySet().toString(), file);
        return file;
    }

    private static int tasks(Job job) {
        int tasks = 0;
        // Counts only entities whose entity class is exactly "Task"; other record kinds in the
        // file are ignored.
        for (Opportunity entity : job.getEntities()) {
            if ("Task".equals(entity.getEntityClass())) tasks++;
        }
        return tasks;
    }

    @Test
    public void eachCustomersFileHoldsThatCustomerAndItsRecords() throws Exception {
        CustomerProvider customers = new CustomerProvider(context);
        // The sample customer gets a task; the second customer has only a name, so it has no
        // address and no records.
        int annId = ann(customers, "555-0101");
        addTask(annId, "Measure the roof");
        Customer2 bob = new Customer2();
        bob.setFirstName("Bob");
        bob.setLastName("Jones");
        int bobId = customers.saveCustomer(bob);

        // Both customers go out in one export, so the assertions below show that each file holds
        // only its own customer's records.
        Job exported = readIrd(exportAnn(annId, bobId));

        assertNotNull(exported);
        assertEquals("Ann", exported.getFirstName());
        assertEquals("Smith", exported.getLastName());
        assertEquals("1 Main St", exported.getAddress());
        assertEquals("Springfield", exported.getCity());
        assertEquals("62701", exported.getZipCode());
        assertEquals("555-0101", exported.getPhone());
        assertEquals(1, tasks(exported));
        // The second customer's file name has empty parentheses because that customer was saved
        // without an address.
        Job bobs = readIrd(store.dropboxFiles().get(FOLDER + "Bob_Jones().ird"));
        assertNotNull(store.dropboxFiles().keySet().toString(), bobs);
        assertEquals("Jones", bobs.getLastName());
        // Zero tasks here shows the first customer's task did not leak into this file.
        assertEquals(0, tasks(bobs));
    }

    @Test
    public void importOverACustomerOnThePhoneKeepsOneCustomerWithTheStoresCopy() throws Exception {
        CustomerProvider customers = new CustomerProvider(context);
        int annId = ann(customers, "555-0101");
        addTask(annId, "Measure the roof");
        // The store's copy now has the original phone number and one task.
        exportAnn(annId);

        // Changed on the phone after the export: a new phone number and a second task.
        Customer2 local = customers.searchCustomersByName("Ann Smith").get(0);
        local.setPhone("555-0999");
        customers.updateCustomer(local);
        addTask(annId, "Call the adjuster");
        // Customer count before the import; it must not grow if the import matches the existing
        // customer.
        int count = customers.getCustomerCount();

        // Describes the stored file for the import by its name and full store path, as a listing
        // entry would.
        FileNode node = new FileNode();
        node.setName(ANN_FILE);
        node.setPath(FOLDER + ANN_FILE);
        SyncCustomersService.startImportDropBox(context, new ArrayList<>(Arrays.asList(node)));
        runStartedService();

        // The same count and one match mean the import overwrote the phone's customer rather than
        // adding a copy.
        assertEquals(count, customers.getCustomerCount());
        List<Customer2> found = customers.searchCustomersByName("Ann Smith");
        assertEquals(1, found.size());
        // Phone and tasks both come from the store: the task added after the export is gone, not
        // merged in.
        assertEquals("555-0101", found.get(0).getPhone());
        List<Task> tasks = new TaskProvider(context).findAllById(found.get(0).getId());
        assertEquals(1, tasks.size());
        assertEquals("Measure the roof", tasks.get(0).getTitle());
    }

    /**
     * Builds a closed polygon from x, y pairs in order; an odd number of values throws at xy[i +
     * 1]. A non-null parent makes the new plane that parent's child.
     */
    private static Roof plane(Roof parent, float... xy) {
        Roof roof = new Roof(parent);
        for (int i = 0; i < xy.length; i += 2) roof.addVertex(new PointF(xy[i], xy[i + 1]));
        roof.closePolygon();
        return roof;
    }

    @Test
    public void aDrawnRoofComesBackWithItsChimneyInPlace() throws Exception {
        CustomerProvider customers = new CustomerProvider(context);
        int annId = ann(customers, "555-0101");
        // A 200 by 100 rectangle with a 20 by 20 square inside it as its child. Only the outer
        // roof is put in the layer; the child is reached through it.
        Roof roof = plane(null, 0, 0, 200, 0, 200, 100, 0, 100);
        Roof chimney = plane(roof, 20, 20, 40, 20, 40, 40, 20, 40);
        Layer layer = new Layer();
        layer.getRoofs().add(roof);
        DrawManager draw = new DrawManager(context.getResources());
        // The draw manager supplies the resolution and unit that go into the saved state file.
        draw.setGroundResolution(0.1);
        draw.setUnit(MeasureUnit.METERS);
        File file = new File(context.getFilesDir(), "roof.json");
        // The state is written to a file under filesDir; the measurement row only stores that
        // path.
        MeasureStateSerializer.saveState(MeasureStateSerializer.createState(
                new ArrayList<>(Arrays.asList(layer)), 0, draw), file.getPath());
        MeasurementProvider measurements = new MeasurementProvider(context);
        Measure measure = new Measure();
        measure.setName("Roof");
        measure.setSavePath(file.getPath());
        CustomerMeasure link = new CustomerMeasure();
        link.setCustomerId(annId);
        // insertMeasurement returns the new measurement id, which the link row joins to the
        // customer.
        link.setMeasureId(measurements.insertMeasurement(measure));
        measurements.insert(link);
        exportAnn(annId);
        // Deleting the customer after the export makes the import create it again under a new id,
        // which is found below by name.
        customers.deleteCustomer(annId);

        FileNode node = new FileNode();
        node.setName(ANN_FILE);
        node.setPath(FOLDER + ANN_FILE);
        SyncCustomersService.startImportDropBox(context, new ArrayList<>(Arrays.asList(node)));
        runStartedService();

        int restored = customers.searchCustomersByName("Ann Smith").get(0).getId();
        List<CustomerMeasure> links = measurements.findAllById(restored);
        assertEquals(1, links.size());
        Measure back = measurements.findMeasurement(links.get(0).getMeasureId());
        // Reads back the state file named by the restored measurement's save path; vertices are
        // compared in order for the roof and for its first child.
        Roof roofBack = MeasureStateSerializer.readState(back.getSavePath()).getRoofs().get(0);
        assertEquals(roof.getVertices(), roofBack.getVertices());
        assertEquals(chimney.getVertices(), roofBack.getChildren().get(0).getVertices());
    }

    @Test
    public void anInspectionComesBackWithItsCustomer() throws Exception {
        CustomerProvider customers = new CustomerProvider(context);
        int annId = ann(customers, "555-0101");
        InspectionProvider inspections = new InspectionProvider(context);
        InspectionEntity inspection = new InspectionEntity();
        inspection.setCustomerId(annId);
        inspection.setInspectorName("Dana Inspector");
        // The inspection row carries only the customer id and the inspector name; the test checks
        // that the name survives.
        inspections.insertInspection(inspection);
        exportAnn(annId);
        // Deleted before the import, so the inspection can only come back through the import.
        customers.deleteCustomer(annId);

        FileNode node = new FileNode();
        node.setName(ANN_FILE);
        node.setPath(FOLDER + ANN_FILE);
        SyncCustomersService.startImportDropBox(context, new ArrayList<>(Arrays.asList(node)));
        runStartedService();

        int restored = customers.searchCustomersByName("Ann Smith").get(0).getId();
        // Looked up by the restored id, so a row still tied to the deleted id would not count.
        List<InspectionEntity> back = inspections.findAllById(restored);
        assertEquals(1, back.size());
        assertEquals("Dana Inspector", back.get(0).getInspectorName());
    }
}
