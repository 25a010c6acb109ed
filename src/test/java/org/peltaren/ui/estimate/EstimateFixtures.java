/*
 * Provides the estimate tests' shared steps, all acting on the database and servers through the
 * held application context. signIn must run first: it starts CompanyServer, signs in and resets
 * the estimate settings that pricedEstimate later adjusts. customerWithMeasurement saves a
 * customer with a square roof measurement, and pricedEstimate builds an estimate from it and
 * stores its priced parts through EstimateCalculator. dropboxRoundTrip exports and re-imports a
 * customer through SyncCustomersService and a CloudStoreServer. Both the helpers and the tests
 * poll asynchronous results with waitFor.
 */
package org.peltaren.ui.estimate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Environment;
import android.os.Looper;

import com.dropbox.core.v2.files.Metadata;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.peltaren.core.database.provider.AppDataProvider;
import org.peltaren.core.database.provider.CustomerProvider;
import org.peltaren.core.database.provider.MeasurementProvider;
import org.peltaren.core.model.Customer2;
import org.peltaren.core.model.CustomerMeasure;
import org.peltaren.core.model.DumpsterCost;
import org.peltaren.core.model.Estimate;
import org.peltaren.core.model.FileNode;
import org.peltaren.core.model.EstimateService;
import org.peltaren.core.model.Measure;
import org.peltaren.core.model.PriceSelection;
import org.peltaren.core.model.Pricing;
import org.peltaren.core.model.PricingOptions;
import org.peltaren.core.model.ProfitItem;
import org.peltaren.core.model.ProfitSelection;
import org.peltaren.core.model.RoofingMaterial;
import org.peltaren.core.model.ServiceSelection;
import org.peltaren.core.network.ApiService2;
import org.peltaren.core.util.Preferences;
import org.peltaren.service.SyncCustomersService;
import org.peltaren.stubs.cloud.CloudStoreServer;
import org.peltaren.stubs.server.CompanyServer;
import org.peltaren.ui.estimate.util.EstimateBuilder;
import org.peltaren.ui.estimate.util.EstimateCalculator;
import org.peltaren.ui.estimate.util.EstimateDefaults;
import org.peltaren.ui.measure.model.Layer;
import org.peltaren.ui.measure.model.MeasureProject;
import org.peltaren.ui.measure.model.MeasureUnit;
import org.peltaren.ui.measure.model.Roof;
import org.peltaren.ui.measure.utils.DrawManager;
import org.peltaren.ui.measure.utils.MeasureStateSerializer;
import org.peltaren.util.cloud.DropboxManager;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** The estimate tests' shared set-up: a signed-in user, default settings, a measured customer. */
final class EstimateFixtures {

    private final Context context;

    EstimateFixtures(Context context) {
        this.context = context;
    }

    /** Signs in at the company server stand-in and sets the estimate settings to their defaults. */
    void signIn() {
        // The server is started, reset and given the account before ApiService2.initialize, so the
        // client comes up with the server listening.
        CompanyServer.start();
        CompanyServer.reset();
        CompanyServer.addAccount("est@example.com", "pw", "Ann", "Lee");
        ApiService2.initialize();
        boolean[] signedIn = {false};
        // Only a response without an error sets the flag; an error leaves it false until waitFor
        // times out.
        ApiService2.login("est@example.com", "pw", (code, response) -> signedIn[0] = !response.isError());
        waitFor(() -> signedIn[0]);
        boolean[] user = {false};
        // The user is refreshed after login and waited for, so tests start with both the session
        // and the user loaded.
        ApiService2.refreshUser((code, response) -> user[0] = response.getData() != null);
        waitFor(() -> user[0]);
        AppDataProvider settings = new AppDataProvider(context);
        // Every sign-in restores the default estimate settings, so each test starts from the same
        // percents and factors.
        new EstimateDefaults(settings).resetDefaults();
        settings.close();
    }

    /**
     * Up to 300 rounds of idling the main looper and sleeping 20 ms, about 6 s. An interrupt is
     * rethrown as an AssertionError because waitFor declares no checked exception.
     */
    static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    Customer2 customerWithMeasurement() throws Exception {
        Customer2 customer = new Customer2();
        customer.setFirstName("Ann");
        customer.setLastName("Lee");
        // The id returned by the save is set on the customer, and the measurement link below uses
        // it.
        customer.setId(new CustomerProvider(context).saveCustomer(customer, false, true));

        // A closed 100 x 100 square at ground resolution 0.1 in meters: 100 x 0.1 = 10 m per side,
        // the 100 m2 roof that EstimateJobsTest asserts.
        Roof roof = new Roof();
        roof.addVertex(new PointF(0, 0));
        roof.addVertex(new PointF(100, 0));
        roof.addVertex(new PointF(100, 100));
        roof.addVertex(new PointF(0, 100));
        roof.closePolygon();
        Layer layer = new Layer();
        layer.getRoofs().add(roof);
        ArrayList<Layer> layers = new ArrayList<>();
        layers.add(layer);
        DrawManager draw = new DrawManager(context.getResources());
        draw.setGroundResolution(0.1);
        draw.setUnit(MeasureUnit.METERS);
        // The drawing state is written to roof.json, and the Measure keeps that path as its save
        // path.
        MeasureProject state = MeasureStateSerializer.createState(layers, 0, draw);
        File file = new File(context.getFilesDir(), "roof.json");
        MeasureStateSerializer.saveState(state, file.getPath());

        File report = new File(context.getFilesDir(), "roof.pdf");
        // Only a PDF header line is written, enough for a report file to exist at the path the
        // measurement and the link record.
        java.nio.file.Files.write(report.toPath(), "%PDF-1.4".getBytes());
        MeasurementProvider measurements = new MeasurementProvider(context);
        Measure measure = new Measure();
        measure.setName("Roof");
        measure.setSavePath(file.getPath());
        measure.setPdfPath(report.getPath());
        // The measurement is inserted first to get its id, then linked to the customer with the
        // same report path.
        int measureId = measurements.insertMeasurement(measure);
        CustomerMeasure link = new CustomerMeasure();
        link.setCustomerId(customer.getId());
        link.setMeasureId(measureId);
        link.setPdfPath(report.getPath());
        measurements.insert(link);
        measurements.close();
        return customer;
    }

    /**
     * The ids given here are the keys for per-service amounts; pricedEstimate uses 1 for removal
     * and 2 for skylights.
     */
    static EstimateService service(long id, String name, String unit, double price) {
        EstimateService service = new EstimateService();
        service.setId(id);
        service.setName(name);
        service.setUnit(unit);
        service.setPrice(price);
        return service;
    }

    /**
     * Pricing lives in settings slot 6; the profit item of the given type is changed, and the
     * whole Pricing is saved back.
     */
    static void setProfitPercent(AppDataProvider settings, int profitType, double percent) {
        Pricing pricing = settings.getSettingData(6, Pricing.class);
        pricing.getProfitByType(profitType, false).setPercent(percent);
        settings.saveSettingData(6, pricing);
    }

    /**
     * The caller owns the returned calculator and releases it with releaseResources, as the tests
     * do before each reopen.
     */
    EstimateCalculator open(long estimateId) {
        EstimateCalculator calc = EstimateCalculator.ofEstimate(estimateId);
        calc.init(context);
        return calc;
    }

    /**
     * An estimate built for the customer's measurement, priced as the estimate screens set it up:
     * a per-square removal service (12 x 40) and two skylights (2 x 300), fixed labour 1500, a fixed
     * tear-off of 100,
     * a dumpster of 400 (20 yd, carries 1.0, 50 per started unit over), 20% profit, 10% overhead
     * and a 5% discount.
     */
    long pricedEstimate() throws Exception {
        Customer2 customer = customerWithMeasurement();
        EstimateBuilder builder = new EstimateBuilder(context, customer);
        Estimate estimate = builder.build(0.1);
        builder.closeDatabase();
        // Building from the saved measurement must yield 14 parts.
        assertEquals(14, estimate.getParts().size());

        AppDataProvider settings = new AppDataProvider(context);
        setProfitPercent(settings, 0, 20);
        setProfitPercent(settings, 1, 10);
        // Pricing is read after both percents are saved, so the profit items added to part 90
        // carry 20 and 10.
        Pricing pricing = settings.getSettingData(6, Pricing.class);
        settings.close();

        EstimateCalculator calc = open(estimate.getId());
        // Each part is read, changed and saved back under its id: 40 services, 41 labour, 42
        // tear-off, 43 dumpster and 90 profit and discount.
        ServiceSelection services = calc.getPart(40, ServiceSelection.class);
        services.addService(service(1, "Removal", "SQ", 40));
        services.addService(service(2, "Skylight", "EA", 300));
        // Only the skylight gets an explicit amount (2, keyed by service id 2). The per-square
        // removal takes its quantity from the roof, which is 12 squares in EstimateJobsTest.
        services.getAmounts().put(2L, 2);
        calc.savePart(40, services);
        PricingOptions labor = calc.getPart(41, PricingOptions.class);
        labor.getGoodOption().setUseFixedPrice(true);
        labor.getGoodOption().setPrice(1500);
        calc.savePart(41, labor);
        PriceSelection tearOff = calc.getPart(42, PriceSelection.class);
        tearOff.setUseFixedPrice(true);
        tearOff.setFixedPrice(100);
        calc.savePart(42, tearOff);
        DumpsterCost dumpster = calc.getPart(43, DumpsterCost.class);
        RoofingMaterial shingles = new RoofingMaterial();
        shingles.setGroup("Shingles");
        shingles.setType("3 tab");                                  // 250 lb per square
        dumpster.setMaterial(shingles);
        dumpster.setCubicYards(20);
        dumpster.setTotalDumpster(1);
        dumpster.setPricePerDumpster(400);
        dumpster.setAdditionalPrice(50);
        calc.savePart(43, dumpster);
        // Gives the 20-yard container a load of 1.0. EstimateJobsTest counts loads against this:
        // 2960 lb weigh 1.48, so 0.48 is over.
        calc.setDumpsterLoad(20, 1.0);
        ProfitSelection chosen = calc.getPart(90, ProfitSelection.class);
        chosen.addProfit(pricing.getProfitByType(0, false));
        chosen.addProfit(pricing.getProfitByType(1, false));
        ProfitItem discount = new ProfitItem(pricing.getDiscount());
        discount.setPercent(5);
        chosen.setDiscount(discount);
        calc.savePart(90, chosen);
        calc.releaseResources();
        return estimate.getId();
    }

    /**
     * The backup panel's Dropbox round trip through SyncCustomersService: backs the customer up to
     * the cloud store stand-in, deletes the customer, runs {@code wipe} (what else a new device
     * lacks), then imports every file of the backup folder. Returns the store, which keeps the backup.
     */
    CloudStoreServer dropboxRoundTrip(int customerId, Runnable wipe) throws Exception {
        com.lordaria.utils.AndroidUtils.init(context, false);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        CloudStoreServer store = CloudStoreServer.start();
        List<Intent> broadcasts = new ArrayList<>();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                broadcasts.add(intent);
            }
        };
        // Registered before either service run so no sync broadcast is missed. The finally block
        // unregisters it and stops the store, even if a step fails.
        SyncCustomersService.registerReceiver(context, receiver);
        try {
            Preferences.setDropBoxAuth("local-token");
            DropboxManager.getInstance().initialize();
            SyncCustomersService.startExportDropBox(context, new ArrayList<>(Arrays.asList(customerId)));
            runSync(broadcasts);
            // the app reports an upload done once its file is read; the store may still be saving it
            waitFor(() -> store.dropboxUploads().size() == 2);

            new CustomerProvider(context).deleteCustomer(customerId);
            wipe.run();
            String folder = "/" + SyncCustomersService.DEFAULT_EXPORT_FOLDER;
            ArrayList<FileNode> files = new ArrayList<>();
            // The import list is built from the store's own listing of the folder, so every file
            // the export wrote is imported whatever its name.
            for (Metadata m : DropboxManager.getInstance().listFolder(folder).getEntries()) {
                FileNode node = new FileNode();
                node.setName(m.getName());
                node.setPath(m.getPathDisplay());
                files.add(node);
            }
            // Cleared so the export's done broadcast cannot satisfy the wait for the import.
            broadcasts.clear();
            SyncCustomersService.startImportDropBox(context, files);
            runSync(broadcasts);
            return store;
        } finally {
            SyncCustomersService.unregisterReceiver(context, receiver);
            store.stop();
        }
    }

    /**
     * Takes the service intent queued by the preceding start call and runs the IntentService on it
     * synchronously with handleIntent. It then waits for a broadcast carrying the sync-done extra.
     * Each start call needs exactly one runSync after it, or the wrong intent is consumed.
     */
    private static void runSync(List<Intent> broadcasts) {
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildIntentService(SyncCustomersService.class, started).create().handleIntent();
        waitFor(() -> {
            for (Intent i : broadcasts) if (i.hasExtra(SyncCustomersService.EXTRA_SYNC_DONE)) return true;
            return false;
        });
    }

}
