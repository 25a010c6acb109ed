/*
 * Builds an estimate template from a priced fixture estimate, deletes it locally, and checks that
 * exactly one template with the same name, category and part contents exists after the fixtures'
 * round trip. A CompanyServer runs once for the whole class and is reset after each test, and the
 * database is closed after each test, so each test starts from the fixtures' sign-in on a fresh
 * application.
 */
package org.peltaren.ui.estimate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.peltaren.core.database.RoofingDatabase;
import org.peltaren.core.database.provider.EstimatePartProvider;
import org.peltaren.core.model.EstimateTemplate;
import org.peltaren.core.model.PricingOptions;
import org.peltaren.core.model.ServiceSelection;
import org.peltaren.stubs.server.CompanyServer;
import org.peltaren.ui.estimate.util.EstimateCalculator;
import org.peltaren.ui.estimate.util.TemplateSyncManager;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        // The customer id is read before releaseResources, because this calculator is not used
        // again until it is reopened on the restored template.
        int customerId = calc.getEstimate().getCustomerId();
        calc.releaseResources();
        // The estimate is kept as a template too (the estimate screen's "save as template").
        EstimatePartProvider estimates = new EstimatePartProvider(context);
        TemplateSyncManager templates = new TemplateSyncManager(context);
        EstimateTemplate template = templates.createTemplate(estimates.getOrCreateCategory("Residential").getId(), "Ranch");
        templates.copyEstimateToTemplate(estimateId, template.getId(), 0.1);
        // Only the template manager's database is closed here; the estimates provider stays open
        // and is used inside the round trip and after it, until the end.
        templates.closeDatabase();

        // A new device: no customer, no template; the backup's settings bring the template back.
        f.dropboxRoundTrip(customerId, () -> {
            // Runs inside the round trip; the assertion confirms that the local delete left no
            // template at all.
            estimates.deleteTemplate(template.getId());
            assertTrue(estimates.getTemplates().isEmpty());
        });

        List<EstimateTemplate> restored = estimates.getTemplates();
        // Exactly one template must come back, so a restore that duplicated the template would
        // fail here.
        assertEquals(1, restored.size());
        assertEquals("Ranch", restored.get(0).getName());
        assertEquals("Residential", estimates.getCategoryName(restored.get(0).getCategoryId()));
        // The calculator is opened on the restored row's id and gets a context through init before
        // any part is read; the price and service count check that part contents came back, not
        // only the template row.
        calc = EstimateCalculator.ofTemplate(restored.get(0).getId());
        calc.init(context);
        assertEquals(1500, calc.getPart(41, PricingOptions.class).getGoodOption().getPrice(), 1e-9);
        assertEquals(2, calc.getPart(40, ServiceSelection.class).getChosenServices().size());
        calc.releaseResources();
        estimates.close();
    }
}
