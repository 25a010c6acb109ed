/*
 * Runs a customer's priced estimate through a Dropbox backup and import, using EstimateFixtures to
 * sign in, build a priced estimate, open it as an EstimateCalculator and do the round trip. A
 * CompanyServer runs for the whole class and is reset after each test, and the database is closed.
 * Each test sets parts of the estimate by part number through getPart and savePart, notes the
 * grand total, releases the calculator, runs the round trip, finds the restored customer by name
 * and reopens its estimate to compare totals and parts. The third test passes a step that rewrites
 * the stored backup.
 */
package org.peltaren.ui.estimate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.peltaren.core.database.RoofingDatabase;
import org.peltaren.core.database.provider.AppDataProvider;
import org.peltaren.core.database.provider.CatalogProvider;
import org.peltaren.core.database.provider.CustomerProvider;
import org.peltaren.core.database.provider.EstimatePartProvider;
import org.peltaren.core.database.provider.MeasurementProvider;
import org.peltaren.core.model.Customer2;
import org.peltaren.core.model.EstimatePayment;
import org.peltaren.core.model.EstimateSettingsPayment;
import org.peltaren.core.model.Measure;
import org.peltaren.core.model.Pricing;
import org.peltaren.core.model.PricingTiers2;
import org.peltaren.core.model.ProfitItem;
import org.peltaren.core.model.ProfitSelection;
import org.peltaren.core.model.WasteReport;
import org.peltaren.core.model.WasteSettings;
import org.peltaren.core.util.CustomerFileStore;
import org.peltaren.service.SyncCustomersService;
import org.peltaren.stubs.cloud.CloudStoreServer;
import org.peltaren.stubs.server.CompanyServer;
import org.peltaren.ui.estimate.util.EstimateCalculator;
import org.peltaren.util.cloud.DropboxManager;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job: a customer's priced estimate goes to a cloud backup in the customer's .ird and comes back on
 * import (CustomerImporter -> SyncEstimateImporter -> EstimateBuilder) with the same total: its
 * services with their units and counts, fixed labour, chosen profits (by type), discount, dumpster
 * material, the payment plan with its titles and the link to the customer's measurement report.
 * The waste comes from the user's settings (the .ird carries it in general.ird's settings, not in
 * the estimate). An estimate on a drawn measurement (no PDF report: a digital one) carries it as a
 * session file in the .ird's Sessions/, back into the customer's folder with its total, and a
 * fixed deposit keeps its price.
 */
@RunWith(RobolectricTestRunner.class)
public class EstimateBackupTest {

    private Context context;
    /**
     * Bound to this test's application; created and signed in before each test.
     */
    private EstimateFixtures f;

    @BeforeClass
    public static void startServer() {
        // Started once for the class; tearDown resets it after each test instead of restarting it.
        CompanyServer.start();
    }

    @AfterClass
    public static void stopServer() {
        CompanyServer.stop();
    }

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        f = new EstimateFixtures(context);
        f.signIn();
    }

    @After
    public void tearDown() {
        CompanyServer.reset();
        // Closes the shared database once each test's providers are done with it.
        RoofingDatabase.closeDatabase();
    }

    @Test
    public void estimateGoesThroughTheCloudBackupAndComesBackWithItsTotal() throws Exception {
        saveUnits();
        AppDataProvider settings = new AppDataProvider(context);      // the user's waste, 10% for all
        // Read, changed and saved back under the same key, 0, before the estimate is priced.
        WasteSettings waste = settings.getSettingData(0, WasteSettings.class);
        waste.setUseOneForAll(true);
        waste.setAllWasteFactor(10);
        settings.saveSettingData(0, waste);
        EstimateFixtures.setProfitPercent(settings, 6, 3);            // "other B", chosen below
        // The profit item is read after its percent is set, so the selection below holds that
        // value.
        ProfitItem otherB = settings.getSettingData(6, Pricing.class).getProfitByType(6, false);
        settings.close();
        long estimateId = f.pricedEstimate();
        EstimateCalculator calc = f.open(estimateId);
        // Each part is read by number and type, changed, then written back with savePart; a change
        // that is not saved is not in the total taken below.
        ProfitSelection chosen = calc.getPart(90, ProfitSelection.class);
        chosen.addProfit(otherB);
        calc.savePart(90, chosen);
        PricingTiers2 plan = calc.getPart(91, PricingTiers2.class);     // a payment plan, 30% + 70%
        plan.ensureTiers();
        // payment() inserts each title as a settings row, so the titles can be compared after the
        // import.
        plan.getGood().setPayments(Arrays.asList(payment("Deposit at signing", 30), payment("On completion", 70)));
        calc.savePart(91, plan);
        // Total taken after every part is saved; the restored estimate must match it within 1e-6.
        double total = calc.calcGrandTotal(0);
        int customerId = calc.getEstimate().getCustomerId();
        // Released before the round trip; the restored estimate is opened with a new calculator.
        calc.releaseResources();

        // The empty runnable leaves the stored backup as it was exported.
        f.dropboxRoundTrip(customerId, () -> { });

        List<Customer2> customers = new CustomerProvider(context).searchCustomersByName("Ann Lee");
        // Exactly one customer by that name after the round trip.
        assertEquals(1, customers.size());
        EstimatePartProvider estimates = new EstimatePartProvider(context);
        List<Integer> ids = estimates.getEstimateIds(customers.get(0).getId());
        estimates.close();
        assertEquals(1, ids.size());
        calc = f.open(ids.get(0));
        assertEquals(total, calc.calcGrandTotal(0), 1e-6);
        // The profit lists are compared whole, so both the chosen profits and their order must
        // survive.
        assertEquals(chosen.getProfits(), calc.getPart(90, ProfitSelection.class).getProfits());
        List<EstimatePayment> payments = calc.getPaymentsData().getGood().getPaidPayments();
        assertEquals(2, payments.size());
        assertEquals("Deposit at signing", payments.get(0).getPayment().getTitle());
        assertEquals("On completion", payments.get(1).getPayment().getTitle());
        // The second payment keeps its 70 percent; the first payment's percent is not checked
        // here.
        assertEquals(70, payments.get(1).getPercent(), 1e-6);
        calc.releaseResources();
    }

    @Test
    public void drawnMeasurementGoesAsASessionFileAndAFixedDepositKeepsItsPrice() throws Exception {
        saveUnits();
        EstimateCalculator calc = f.open(f.pricedEstimate());
        Measure drawn = calc.getCustomerSettings();                     // no report made yet
        // A null PDF path marks the measurement as drawn with no report, the case in which the
        // export carries a session file.
        drawn.setPdfPath(null);
        MeasurementProvider measures = new MeasurementProvider(context);
        measures.updateMeasurement(drawn);
        measures.close();
        // The deposit's percent share of the total: for a total of 6000, 1500 / 6000 * 100 = 25,
        // so the plan below adds up to 25 + 25 + 50 = 100 percent.
        double share = 1500 / calc.calcGrandTotal(0) * 100;
        PricingTiers2 plan = calc.getPart(91, PricingTiers2.class);     // 1500 fixed, 25%, the rest
        plan.ensureTiers();
        EstimatePayment deposit = payment("Deposit at signing", share);
        // The deposit is priced in currency at 1500, and its percent is set to the matching share.
        deposit.setUseCurrencyCalculation(true);
        deposit.setPrice(1500);
        plan.getGood().setPayments(Arrays.asList(deposit, payment("Roof dried in", 25),
                payment("On completion", 75 - share)));
        calc.savePart(91, plan);
        double total = calc.calcGrandTotal(0);
        int customerId = calc.getEstimate().getCustomerId();
        calc.releaseResources();

        // The returned server holds the exported files, which are searched below for a session
        // entry.
        CloudStoreServer store = f.dropboxRoundTrip(customerId, () -> { });

        String session = null;
        for (byte[] ird : store.dropboxFiles().values()) {
            try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(ird))) {
                for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                    // Matches a .cdm file directly under Sessions/, with or without a leading
                    // slash; the last match across all files wins, and only its base name is kept.
                    if (e.getName().matches("/?Sessions/[^/]+\\.cdm")) session = new File(e.getName()).getName();
                }
            }
        }
        assertNotNull(session);
        int restored = new CustomerProvider(context).searchCustomersByName("Ann Lee").get(0).getId();
        // The session must land in the restored customer's Temp part folder under the same file
        // name.
        assertTrue(new File(CustomerFileStore.getPartFolder(restored, "Temp"), session).isFile());
        EstimatePartProvider estimates = new EstimatePartProvider(context);
        calc = f.open(estimates.getEstimateIds(restored).get(0));
        estimates.close();
        assertEquals(total, calc.calcGrandTotal(0), 1e-6);
        List<EstimatePayment> payments = calc.getPaymentsData().getGood().getPaidPayments();
        assertEquals(3, payments.size());
        assertEquals("Deposit at signing", payments.get(0).getPayment().getTitle());
        // The fixed deposit keeps its 1500 price, whatever share of the restored total that comes
        // to.
        assertEquals(1500, payments.get(0).getPrice(), 1e-6);
        assertEquals(25, payments.get(1).getPercent(), 1e-6);
        assertEquals("On completion", payments.get(2).getPayment().getTitle());
        calc.releaseResources();
    }

    @Test
    public void aFixedPriceEstimateComesBackWithItsAreaWithWaste() throws Exception {
        EstimateCalculator calc = f.open(f.pricedEstimate());
        int customerId = calc.getEstimate().getCustomerId();
        calc.releaseResources();
        // Started here so the rewrite step can reach the stored files.
        CloudStoreServer store = CloudStoreServer.start();

        // The step rewrites the stored customer files before they are read back, turning a zero
        // price per square into 300.
        f.dropboxRoundTrip(customerId, () -> pricePerSquare(store));

        int restored = new CustomerProvider(context).searchCustomersByName("Ann Lee").get(0).getId();
        EstimatePartProvider estimates = new EstimatePartProvider(context);
        calc = f.open(estimates.getEstimateIds(restored).get(0));
        estimates.close();
        WasteReport rows = calc.getPart(2, WasteReport.class);
        // Type and area come from the rewritten file; the area is checked both in the waste
        // report's row and on the estimate.
        assertEquals(1, calc.getEstimate().getType());
        assertEquals(110, rows.getRows().get("totalWaste").getValue(), 1e-9);     // 100 and 10% waste
        assertEquals(110, calc.getEstimate().getOriginalSq(), 1e-9);
        calc.releaseResources();
    }

    /** Puts the backup's customer file back with a price per square, as a fixed-price estimate has. */
    private void pricePerSquare(CloudStoreServer store) {
        for (Map.Entry<String, byte[]> ird : store.dropboxFiles().entrySet()) {
            // general.ird is left as stored; only customer files are rewritten.
            if (ird.getKey().endsWith("general.ird")) continue;
            // Written in the cache dir under the stored file's base name, so the upload keeps that
            // name.
            File file = new File(context.getCacheDir(), new File(ird.getKey()).getName());
            try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(ird.getValue()));
                 ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
                for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                    // Every entry is copied under its own name; only the content of data.dat is
                    // changed.
                    byte[] data = in.readAllBytes();
                    // Decoded, edited as text and encoded again with DEFAULT flags. The replace
                    // needs the exact text "perSQPrice":0.0 and leaves the data unchanged if the
                    // value is written any other way.
                    if (e.getName().endsWith("data.dat")) data = Base64.encode(new String(Base64.decode(data, Base64.DEFAULT))
                            .replace("\"perSQPrice\":0.0", "\"perSQPrice\":300.0").getBytes(), Base64.DEFAULT);
                    out.putNextEntry(new ZipEntry(e.getName()));
                    out.write(data);
                }
            } catch (IOException e) {
                // A zip error fails the test instead of letting a partly written file be uploaded.
                throw new AssertionError(e);
            }
            // Uploaded into the same folder the export used.
            assertTrue(DropboxManager.getInstance().uploadFile(file.getPath(), SyncCustomersService.DEFAULT_EXPORT_FOLDER, null));
        }
    }

    private void saveUnits() {
        // Unit ids 1 and 2 are named SQ and EA in the catalog before any estimate is priced.
        HashMap<Integer, String> units = new HashMap<>();           // as a catalog download keeps them
        units.put(1, "SQ");
        units.put(2, "EA");
        new CatalogProvider(context).saveUnits(units);
    }

    private EstimatePayment payment(String title, double percent) {
        // Each call inserts a new settings payment row with the title and wraps it with the given
        // percent; two calls with the same title give two rows.
        EstimateSettingsPayment setting = new EstimateSettingsPayment();
        setting.setTitle(title);
        AppDataProvider settings = new AppDataProvider(context);
        settings.insertPayment(setting);
        settings.close();
        EstimatePayment payment = new EstimatePayment();
        payment.setPayment(setting);
        payment.setPercent(percent);
        return payment;
    }
}
