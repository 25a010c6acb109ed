/*
 * Builds .xlsx workbooks in the cache folder with Apache POI, in the layout the import reads. One
 * test uploads a workbook to the local store and runs it through SyncCustomersService's Excel
 * import. The others run ExcelImportTask directly through importLocal, which returns the last
 * status passed to onCloudFile. Results are checked by searching customers by full name. The
 * duplicate-option test runs several imports one after another on the same database, so each run
 * sees the customers the previous runs left.
 */
package org.peltaren.ui.customer.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.peltaren.core.database.provider.CustomerProvider;
import org.peltaren.core.model.Customer2;
import org.peltaren.core.model.FileNode;
import org.peltaren.core.util.Preferences;
import org.peltaren.service.SyncCustomersService;
import org.peltaren.stubs.cloud.CloudStoreServer;
import org.peltaren.util.cloud.DropboxManager;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/**
 * Job: a customers workbook (made here with POI) kept in Dropbox is imported through
 * SyncCustomersService's Excel import with the option the import dialog passes; then the rules the
 * import rests on: the column mapping (status columns, billing copied from the service address,
 * rows with no name, e-mail or address left out) and the three duplicate options.
 */
@RunWith(RobolectricTestRunner.class)

public class ExcelImportTest {

    /**
     * Each row array in the tests follows this column order: index 8 is Lead, index 9 is Sold and
     * index 10 is Notes.
     */
    private static final String[] HEADERS = {"First Name", "Last Name", "Street Address", "City",
            "State/Province", "Zip Code", "Telephone", "Email Address", "Lead", "Sold", "Notes"};

    private Context context;
    private CloudStoreServer store;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        com.lordaria.utils.AndroidUtils.init(context, false);
        // The customers' files live on external storage, as on a device.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        store = CloudStoreServer.start();
    }

    @After
    public void tearDown() {
        store.stop();
    }

    /** Row 2 holds the headers and the customers start on row 4, as in the app's template. */
    private File workbook(String name, String[]... rows) throws Exception {
        File file = new File(context.getCacheDir(), name);
        // Both resources are closed when the block ends, after book.write has finished.
        try (Workbook book = new XSSFWorkbook(); FileOutputStream out = new FileOutputStream(file)) {
            Sheet sheet = book.createSheet("Customers");
            sheet.createRow(0).createCell(0).setCellValue("Customers");
            Row header = sheet.createRow(1);
            for (int i = 0; i < HEADERS.length; i++) header.createCell(i).setCellValue(HEADERS[i]);
            sheet.createRow(2).createCell(0).setCellValue("example row, not imported");
            for (int r = 0; r < rows.length; r++) {
                if (rows[r] == null) continue;      // a null row stays out of the sheet: an empty line
                Row row = sheet.createRow(3 + r);
                // Every column gets a cell (blank ones empty): the task reads a row's cells up to
                // its physical cell count.
                for (int c = 0; c < rows[r].length; c++) {
                    row.createCell(c).setCellValue(rows[r][c] != null ? rows[r][c] : "");
                }
            }
            book.write(out);
        }
        return file;
    }

    private Customer2 find(String first, String last) {
        List<Customer2> found = new CustomerProvider(context).searchCustomersByName(first + " " + last);
        // Returns the first customer matching "first last", or null when the search finds nothing.
        return found == null || found.isEmpty() ? null : found.get(0);
    }

    /** Runs the import task on a local workbook, as the service does, and waits for its end. */
    private int importLocal(File file, int duplicates) throws Exception {
        FileNode node = new FileNode();
        node.setName(file.getName());
        node.setLocalPath(file.getPath());
        // Starts at -100, so a run that never calls onCloudFile returns a value apart from the 0
        // and 6 the tests expect.
        final int[] status = {-100};
        List<Integer> actions = new ArrayList<>();
        File root = new File(context.getCacheDir(), "excel_import");
        // mkdirs creates the task's working folder before the task needs it, and does nothing when
        // the folder already exists.
        root.mkdirs();
        ExcelImportTask task = new ExcelImportTask(node, 0, duplicates, root, new CustomerSyncTask.SyncCallback() {
            @Override public void onProgress3(int progress, int max) { }
            @Override public void onCloudFile(FileNode fileNode, int s) { status[0] = s; }
            @Override public void onFinished() { }
            @Override public void onError(int s) { }
            @Override public void onPercent(int percent) { }
            @Override public void onAction(int action) { actions.add(action); }
        });
        task.setDuplicatesFlag(duplicates);
        // run is called directly on the test thread, and the status read next is whatever
        // onCloudFile last set by the time it returns.
        task.run();
        return status[0];
    }

    @Test
    public void workbookInDropboxIsImportedThroughTheService() throws Exception {
        File book = workbook("customers.xlsx",
                new String[]{"Erin", "Ames", "1 Main St", "Springfield", "IL", "62701", "555-0101", "erin@example.com", "x", null, "Side door"},
                new String[]{"Ivan", "Orr", "9 Oak Ave", "Dayton", "OH", "45402", "555-0102", null, null, "x", null});
        Preferences.setDropBoxAuth("local-token");
        DropboxManager.getInstance().initialize();
        // Uploads to the Imports folder, matching the path set on the FileNode below.
        DropboxManager.getInstance().uploadFile(book.getPath(), "Imports", null);
        FileNode remote = new FileNode();
        remote.setName("customers.xlsx");
        remote.setPath("/Imports/customers.xlsx");

        List<Intent> broadcasts = new ArrayList<>();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                broadcasts.add(intent);
            }
        };
        SyncCustomersService.registerReceiver(context, receiver);
        SyncCustomersService.startImportExcel(context, 100, 1, remote);
        Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull(started);
        Robolectric.buildIntentService(SyncCustomersService.class, started).create().handleIntent();

        // Waits at most 300 rounds of 20 ms, about 6 seconds, idling the main looper so broadcasts
        // are delivered.
        for (int i = 0; i < 300 && !done(broadcasts); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The receiver is unregistered before the assertions, so a failing test does not leave it
        // registered.
        SyncCustomersService.unregisterReceiver(context, receiver);
        assertTrue(done(broadcasts));

        Customer2 erin = find("Erin", "Ames");
        assertNotNull(erin);
        assertEquals("erin@example.com", erin.getEmail());
        assertEquals("Side door", erin.getNotes());
        assertNotNull(find("Ivan", "Orr"));
    }

    private static boolean done(List<Intent> broadcasts) {
        for (Intent i : broadcasts) {
            if (i.hasExtra(SyncCustomersService.EXTRA_SYNC_DONE)) return true;
        }
        return false;
    }

    @Test
    public void columnsMapToTheCustomerAndRowsWithoutContactAreLeftOut() throws Exception {
        File book = workbook("mapping.xlsx",
                // Both status columns marked: the higher one (Sold = 3) wins.
                new String[]{"Cara", "Diaz", "4 Elm St", "Reno", "NV", "89501", "555-0103", null, "x", "x", null},
                // Only a phone number: not a customer.
                new String[]{null, null, null, null, null, null, "555-0199", null, null, null, null});

        int before = new CustomerProvider(context).getCustomerCount();
        // 0 is the status a completed import reports to onCloudFile.
        assertEquals(0, importLocal(book, 1));

        Customer2 cara = find("Cara", "Diaz");
        assertNotNull(cara);
        assertEquals(3, cara.getWorkStatus());
        // No billing columns: the service address is copied into the billing fields.
        assertEquals("Reno", cara.getBillingCity());
        // Only one customer is added: the row that holds just a phone number is left out.
        assertEquals(before + 1, new CustomerProvider(context).getCustomerCount());
    }

    @Test
    public void duplicateOptionsSkipOverwriteOrAddACopy() throws Exception {
        // The first import creates the customer with the note "first", which each step below
        // compares against.
        importLocal(workbook("first.xlsx",
                new String[]{"Dan", "Fox", "7 Pine Rd", "Boise", "ID", "83702", "555-0104", null, null, null, "first"}), 1);
        String[] again = {"Dan", "Fox", "7 Pine Rd", "Boise", "ID", "83702", "555-0104", null, null, null, "second"};
        CustomerProvider customers = new CustomerProvider(context);

        // 0: skip the existing customer.
        assertEquals(6, importLocal(workbook("skip.xlsx", again), 0));
        assertEquals("first", find("Dan", "Fox").getNotes());
        assertEquals(1, customers.searchCustomersByName("Dan Fox").size());

        // 1: overwrite it.
        importLocal(workbook("overwrite.xlsx", again), 1);
        assertEquals("second", find("Dan", "Fox").getNotes());
        assertEquals(1, customers.searchCustomersByName("Dan Fox").size());

        // 2: import a second customer of that name.
        importLocal(workbook("copy.xlsx", again), 2);
        assertEquals(2, customers.searchCustomersByName("Dan Fox").size());
        // find returns null when the search matches nobody.
        assertNull(find("Nobody", "Here"));
    }

    @Test
    public void customersAfterAnEmptyLineAreImported() throws Exception {
        File book = workbook("gap.xlsx",
                new String[]{"Gail", "Hart", "3 Birch Ln", "Salem", "OR", "97301", "555-0105", null, null, null, null},
                null,
                new String[]{"Hugo", "Lamb", "8 Cedar Ct", "Salem", "OR", "97302", "555-0106", null, null, null, null});

        // The null row leaves sheet row 4 absent, and the import must still go on to read row 5.
        assertEquals(0, importLocal(book, 1));

        assertNotNull(find("Gail", "Hart"));
        assertNotNull(find("Hugo", "Lamb"));
    }
}
