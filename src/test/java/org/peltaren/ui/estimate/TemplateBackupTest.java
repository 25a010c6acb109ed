package org.peltaren.ui.estimate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.peltaren.ui.estimate.EstimateFixtures.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dropbox.core.v2.files.Metadata;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.peltaren.core.database.RoofingDatabase;
import org.peltaren.core.database.provider.CustomerProvider;
import org.peltaren.core.database.provider.EstimatePartProvider;
import org.peltaren.core.model.EstimateTemplate;
import org.peltaren.core.model.FileNode;
import org.peltaren.core.model.PricingOptions;
import org.peltaren.core.model.ServiceSelection;
import org.peltaren.core.util.Preferences;
import org.peltaren.service.SyncCustomersService;
import org.peltaren.stubs.cloud.CloudStoreServer;
import org.peltaren.stubs.server.CompanyServer;
import org.peltaren.ui.estimate.util.EstimateCalculator;
import org.peltaren.ui.estimate.util.TemplateSyncManager;
import org.peltaren.util.cloud.DropboxManager;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Job: an estimate template goes with the settings of a cloud backup and comes back, with its
 * parts, on import (SyncEstimateImporter -> TemplateSyncManager).
 */
@RunWith(RobolectricTestRunner.class)
public class TemplateBackupTest {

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
    public void templateGoesThroughTheCloudBackupAndComesBack() throws Exception {
        long estimateId = f.pricedEstimate();
        EstimateCalculator calc = f.open(estimateId);
        int customerId = calc.getEstimate().getCustomerId();
        calc.releaseResources();
        // The estimate is kept as a template too (the estimate screen's "save as template").
        EstimatePartProvider estimates = new EstimatePartProvider(context);
        TemplateSyncManager templates = new TemplateSyncManager(context);
        EstimateTemplate template = templates.createTemplate(estimates.getOrCreateCategory("Residential").getId(), "Ranch");
        templates.copyEstimateToTemplate(estimateId, template.getId(), 0.1);
        templates.closeDatabase();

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

            // A new device: no customer, no template; the backup's settings bring the template back.
            new CustomerProvider(context).deleteCustomer(customerId);
            estimates.deleteTemplate(template.getId());
            assertTrue(estimates.getTemplates().isEmpty());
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

        List<EstimateTemplate> restored = estimates.getTemplates();
        assertEquals(1, restored.size());
        assertEquals("Ranch", restored.get(0).getName());
        assertEquals("Residential", estimates.getCategoryName(restored.get(0).getCategoryId()));
        calc = EstimateCalculator.ofTemplate(restored.get(0).getId());
        calc.init(context);
        assertEquals(1500, calc.getPart(41, PricingOptions.class).getGoodOption().getPrice(), 1e-9);
        assertEquals(2, calc.getPart(40, ServiceSelection.class).getChosenServices().size());
        calc.releaseResources();
        estimates.close();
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
