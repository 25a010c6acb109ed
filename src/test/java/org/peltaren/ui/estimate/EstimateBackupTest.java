package org.peltaren.ui.estimate;

import static org.junit.Assert.assertEquals;
import static org.peltaren.ui.estimate.EstimateFixtures.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dropbox.core.v2.files.Metadata;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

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
import org.peltaren.core.model.Customer2;
import org.peltaren.core.model.FileNode;
import org.peltaren.core.model.Pricing;
import org.peltaren.core.model.ProfitItem;
import org.peltaren.core.model.ProfitSelection;
import org.peltaren.core.model.WasteSettings;
import org.peltaren.core.util.Preferences;
import org.peltaren.service.SyncCustomersService;
import org.peltaren.stubs.cloud.CloudStoreServer;
import org.peltaren.stubs.server.CompanyServer;
import org.peltaren.ui.estimate.util.EstimateCalculator;
import org.peltaren.util.cloud.DropboxManager;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Job: a customer's priced estimate goes to a cloud backup in the customer's .ird and comes back on
 * import (CustomerImporter -> SyncEstimateImporter -> EstimateBuilder) with the same total: its
 * services with their units and counts, fixed labour, chosen profits (by type), discount, dumpster
 * material and the link to the customer's measurement report. The waste comes from the user's settings (the .ird carries it
 * in general.ird's settings, not in the estimate).
 */
@RunWith(RobolectricTestRunner.class)
public class EstimateBackupTest {

    private Context context;
    private EstimateFixtures f;

    @BeforeClass
    public static void startServer() {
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
        RoofingDatabase.closeDatabase();
    }

    @Test
    public void estimateGoesThroughTheCloudBackupAndComesBackWithItsTotal() throws Exception {
        HashMap<Integer, String> units = new HashMap<>();           // as a catalog download keeps them
        units.put(1, "SQ");
        units.put(2, "EA");
        new CatalogProvider(context).saveUnits(units);
        AppDataProvider settings = new AppDataProvider(context);      // the user's waste, 10% for all
        WasteSettings waste = settings.getSettingData(0, WasteSettings.class);
        waste.setUseOneForAll(true);
        waste.setAllWasteFactor(10);
        settings.saveSettingData(0, waste);
        EstimateFixtures.setProfitPercent(settings, 6, 3);            // "other B", chosen below
        ProfitItem otherB = settings.getSettingData(6, Pricing.class).getProfitByType(6, false);
        settings.close();
        long estimateId = f.pricedEstimate();
        EstimateCalculator calc = f.open(estimateId);
        ProfitSelection chosen = calc.getPart(90, ProfitSelection.class);
        chosen.addProfit(otherB);
        calc.savePart(90, chosen);
        double total = calc.calcGrandTotal(0);
        int customerId = calc.getEstimate().getCustomerId();
        calc.releaseResources();

        com.lordaria.utils.AndroidUtils.init(context, false);
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        CloudStoreServer store = CloudStoreServer.start();
        List<Intent> broadcasts = new ArrayList<>();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                broadcasts.add(intent);
            }
        };
        SyncCustomersService.registerReceiver(context, receiver);
        try {
            Preferences.setDropBoxAuth("local-token");
            DropboxManager.getInstance().initialize();
            SyncCustomersService.startExportDropBox(context, new ArrayList<>(Arrays.asList(customerId)));
            runSync(broadcasts);
            // the app reports an upload done once its file is read; the store may still be saving it
            waitFor(() -> store.dropboxUploads().size() == 2);

            new CustomerProvider(context).deleteCustomer(customerId);
            String folder = "/" + SyncCustomersService.DEFAULT_EXPORT_FOLDER;
            ArrayList<FileNode> files = new ArrayList<>();
            for (Metadata m : DropboxManager.getInstance().listFolder(folder).getEntries()) {
                FileNode node = new FileNode();
                node.setName(m.getName());
                node.setPath(m.getPathDisplay());
                files.add(node);
            }
            broadcasts.clear();
            SyncCustomersService.startImportDropBox(context, files);
            runSync(broadcasts);
        } finally {
            SyncCustomersService.unregisterReceiver(context, receiver);
            store.stop();
        }

        List<Customer2> customers = new CustomerProvider(context).searchCustomersByName("Ann Lee");
        assertEquals(1, customers.size());
        EstimatePartProvider estimates = new EstimatePartProvider(context);
        List<Integer> ids = estimates.getEstimateIds(customers.get(0).getId());
        estimates.close();
        assertEquals(1, ids.size());
        calc = f.open(ids.get(0));
        assertEquals(total, calc.calcGrandTotal(0), 1e-6);
        assertEquals(chosen.getProfits(), calc.getPart(90, ProfitSelection.class).getProfits());
        calc.releaseResources();
    }

    private static void runSync(List<Intent> broadcasts) throws Exception {
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildIntentService(SyncCustomersService.class, started).create().handleIntent();
        waitFor(() -> {
            for (Intent i : broadcasts) if (i.hasExtra(SyncCustomersService.EXTRA_SYNC_DONE)) return true;
            return false;
        });
    }
}
