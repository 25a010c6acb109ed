package org.peltaren.ui.estimate;

import static org.junit.Assert.assertEquals;

import android.content.Context;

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
import org.peltaren.core.model.EstimatePayment;
import org.peltaren.core.model.EstimateSettingsPayment;
import org.peltaren.core.model.Pricing;
import org.peltaren.core.model.PricingTiers2;
import org.peltaren.core.model.ProfitItem;
import org.peltaren.core.model.ProfitSelection;
import org.peltaren.core.model.WasteSettings;
import org.peltaren.stubs.server.CompanyServer;
import org.peltaren.ui.estimate.util.EstimateCalculator;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job: a customer's priced estimate goes to a cloud backup in the customer's .ird and comes back on
 * import (CustomerImporter -> SyncEstimateImporter -> EstimateBuilder) with the same total: its
 * services with their units and counts, fixed labour, chosen profits (by type), discount, dumpster
 * material, the payment plan with its titles and the link to the customer's measurement report.
 * The waste comes from the user's settings (the .ird carries it in general.ird's settings, not in
 * the estimate).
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
        PricingTiers2 plan = calc.getPart(91, PricingTiers2.class);     // a payment plan, 30% + 70%
        plan.ensureTiers();
        plan.getGood().setPayments(Arrays.asList(payment("Deposit at signing", 30), payment("On completion", 70)));
        calc.savePart(91, plan);
        double total = calc.calcGrandTotal(0);
        int customerId = calc.getEstimate().getCustomerId();
        calc.releaseResources();

        f.dropboxRoundTrip(customerId, () -> { });

        List<Customer2> customers = new CustomerProvider(context).searchCustomersByName("Ann Lee");
        assertEquals(1, customers.size());
        EstimatePartProvider estimates = new EstimatePartProvider(context);
        List<Integer> ids = estimates.getEstimateIds(customers.get(0).getId());
        estimates.close();
        assertEquals(1, ids.size());
        calc = f.open(ids.get(0));
        assertEquals(total, calc.calcGrandTotal(0), 1e-6);
        assertEquals(chosen.getProfits(), calc.getPart(90, ProfitSelection.class).getProfits());
        List<EstimatePayment> payments = calc.getPaymentsData().getGood().getPaidPayments();
        assertEquals(2, payments.size());
        assertEquals("Deposit at signing", payments.get(0).getPayment().getTitle());
        assertEquals("On completion", payments.get(1).getPayment().getTitle());
        assertEquals(70, payments.get(1).getPercent(), 1e-6);
        calc.releaseResources();
    }

    private EstimatePayment payment(String title, double percent) {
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
