/*
 * Checks EstimateCalculator totals, the estimate request sent through ApiService2, and
 * CatalogsDownloadService's distributor-price refresh. CompanyServer runs for the whole class, and
 * each test is signed in through EstimateFixtures. Every calculator the tests open reflects the
 * current settings, so they change a setting, reopen the calculator and release it before the next
 * open. The totals trace one worked example: the priced estimate of a 10 m x 10 m roof, carried
 * through waste, squares, dumpster loads, profits and discount.
 */
package org.peltaren.ui.estimate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.peltaren.ui.estimate.EstimateFixtures.setProfitPercent;
import static org.peltaren.ui.estimate.EstimateFixtures.waitFor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.peltaren.core.database.RoofingDatabase;
import org.peltaren.core.database.provider.AppDataProvider;
import org.peltaren.core.model.Customer2;
import org.peltaren.core.model.Distributor;
import org.peltaren.core.model.DistributorManager;
import org.peltaren.core.model.DistributorPrice;
import org.peltaren.core.model.Order;
import org.peltaren.core.model.OrderSelection;
import org.peltaren.core.model.PricingTiers2;
import org.peltaren.core.model.PropertyReport2;
import org.peltaren.core.model.WasteReport;
import org.peltaren.core.model.WasteSettings;
import org.peltaren.core.network.ApiService2;
import org.peltaren.core.service.CatalogsDownloadService;
import org.peltaren.stubs.server.CompanyServer;
import org.peltaren.ui.estimate.util.EstimateBuilder;
import org.peltaren.ui.estimate.util.EstimateCalculator;
import org.peltaren.ui.estimate.util.EstimateRequestBuilder;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The estimate jobs: an estimate built from a customer's measurement and priced with the
 * settings gives totals that follow the settings; it is sent to the company server, which keeps
 * it; the distributors' prices for its material order come from the server into the database.
 */
@RunWith(RobolectricTestRunner.class)
public class EstimateJobsTest {

    private Context context;
    /**
     * Recreated in each setUp, bound to the application context.
     */
    private EstimateFixtures f;

    @BeforeClass
    public static void startServer() {
        // Points the app at the stand-in before the application (and ApiService2) starts.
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
        // Each test signs in afresh, which also restores the default estimate settings.
        f.signIn();
    }

    @After
    public void tearDown() {
        // Pending catalog tasks are cancelled first, then the server records are cleared and the
        // database closed, so the next test opens it again.
        CatalogsDownloadService.cancelAllTasks();
        CompanyServer.reset();
        RoofingDatabase.closeDatabase();
    }

    @Test
    public void estimateFromAMeasurementAndItsSettingsGivesTotalsThatFollowTheSettings() throws Exception {
        long estimateId = f.pricedEstimate();
        AppDataProvider settings = new AppDataProvider(context);

        // A 10 m x 10 m flat roof: 100 m2, with the default 10% waste 110 m2 = 11.84 squares.
        EstimateCalculator calc = f.open(estimateId);
        // Part 2 is the waste report; its area row is the raw 100 m2, before waste.
        assertEquals(100, calc.getPart(2, WasteReport.class).getRows().get("area").getValue(), 1e-6);
        assertEquals(11.84, calc.calcAreaTotal(), 1e-9);
        // 2960 lb of debris weigh 1.48: two loads for one container, 0.48 over, charged as 1 x 50.
        assertEquals(450, calc.getDumpsterPrice(), 1e-9);
        // Removal 12 x 40 = 480 (11.84 squares taken as 12), skylights 600, labour 1500, tear-off
        // 100 and dumpster 450 sum to 3130.
        assertEquals(480 + 600 + 1500 + 100 + 450, calc.calcSubtotal(0), 1e-9);
        // 3130 + 20% + 10% profit - 5% discount of the subtotal
        assertEquals(3130 + 626 + 313 - 156.5, calc.calcGrandTotal(0), 1e-6);
        // The payment plan's one payment takes the whole total.
        PricingTiers2 plan = calc.getPaymentsData();
        assertEquals(3912.5, plan.getGood().getPaidPayments().get(0).getPrice(), 1e-6);
        calc.releaseResources();

        // Profit type 0 goes from 20% to 30%. The reopened calculator adds 10% of 3130 = 313, so
        // totals follow the current settings.
        setProfitPercent(settings, 0, 30);
        calc = f.open(estimateId);
        assertEquals(3912.5 + 313, calc.calcGrandTotal(0), 1e-6);
        calc.releaseResources();

        // 20% waste: 120 m2 = 12.92 squares, the removal is 13 x 40.
        WasteSettings waste = settings.getSettingData(0, WasteSettings.class);
        waste.setAllWasteFactor(20);
        settings.saveSettingData(0, waste);
        calc = f.open(estimateId);
        assertEquals(12.92, calc.calcAreaTotal(), 1e-9);
        // Removal becomes 13 x 40 = 520 instead of 480, so 3130 + 40 = 3170.
        assertEquals(3170, calc.calcSubtotal(0), 1e-9);
        // Profits of 30% + 10% add 0.4 x 3170 = 1268, and the 5% discount takes 158.5, giving
        // 4279.5.
        assertEquals(3170 * 1.4 - 3170 * 0.05, calc.calcGrandTotal(0), 1e-6);

        // A second layer to tear off doubles the shingle debris: 3.23 -> 4 loads, 3 x 50 over.
        calc.setLayersCount(2);
        // 12.92 squares x 250 lb x 2 layers = 6460 lb, or 3.23; the dumpster is 400 + 150 = 550,
        // so the subtotal rises by 100 to 3270.
        assertEquals(550, calc.getDumpsterPrice(), 1e-9);
        assertEquals(3270 * 1.4 - 3270 * 0.05, calc.calcGrandTotal(0), 1e-6);
        calc.releaseResources();
        settings.close();
    }

    /** Sends the estimate as the app does and gives the server's answer. */
    private Order send(long estimateId) {
        // The body is built for index 0 and the estimate saved locally before the request is sent.
        // The answer is the Order the server returns, waited for up to about 6 s.
        EstimateRequestBuilder request = new EstimateRequestBuilder(context, estimateId);
        PropertyReport2 body = request.createRequestBody(0);
        request.saveEstimate();
        Order[] answer = {null};
        ApiService2.requestEstimate(body, (code, response) -> answer[0] = response.getData());
        waitFor(() -> answer[0] != null);
        return answer[0];
    }

    @Test
    public void builtEstimateIsSentAndTheServerKeepsIt() throws Exception {
        long estimateId = f.pricedEstimate();

        Order sent = send(estimateId);

        // The server keeps the estimate as sent: the sections with their quantities and totals.
        List<JsonElement> orders = CompanyServer.getStored("orders");
        assertEquals(1, orders.size());
        JsonObject order = orders.get(0).getAsJsonObject();
        // The stored order carries the id that the server's answer gave.
        assertEquals(sent.getOrderId(), order.get("order_id").getAsLong());
        JsonObject report = order.getAsJsonObject("report");
        assertEquals("Ann", report.getAsJsonObject("project_info").get("firstName").getAsString());
        // Prepared-by is the signed-in account's name from the fixture sign-in; project_info holds
        // the customer's first name.
        assertEquals("Ann Lee", report.getAsJsonObject("contractor_info").get("estimation_prepared").getAsString());
        JsonArray services = report.getAsJsonArray("services");
        assertEquals(2, services.size());
        assertLine(services.get(0), "title", "Removal", 12, 480);
        assertLine(services.get(1), "title", "Skylight", 2, 600);
        JsonArray work = report.getAsJsonArray("work");
        // The labour entry's price is an array whose first value is the fixed 1500; tear-off and
        // dumpster each send a single price.
        assertEquals(1500, work.get(0).getAsJsonObject().getAsJsonArray("price").get(0).getAsDouble(), 1e-9);
        assertEquals(100, work.get(1).getAsJsonObject().get("price").getAsDouble(), 1e-9);
        assertEquals(450, work.get(2).getAsJsonObject().get("price").getAsDouble(), 1e-9);
        JsonArray profits = report.getAsJsonArray("profit_settings");
        JsonObject profit = profits.get(0).getAsJsonObject();
        assertEquals("1", profit.get("is_selected").getAsString());
        assertEquals(20, profit.get("percent").getAsDouble(), 1e-9);
        // The discount is the last entry of profit_settings, and is_selected is sent as the string
        // 1.
        JsonObject discount = profits.get(profits.size() - 1).getAsJsonObject();
        assertEquals("1", discount.get("is_selected").getAsString());
        assertEquals(5, discount.get("percent").getAsDouble(), 1e-9);
        // Only the plan's paid payment goes out, not its empty rows.
        JsonArray schedule = report.getAsJsonObject("schedules").getAsJsonArray("Good");
        assertEquals(1, schedule.size());
        assertEquals(100, schedule.get(0).getAsJsonObject().get("percent").getAsDouble(), 1e-9);
    }

    /**
     * The title's field name is a parameter; quantity is compared as an int, and the total within
     * 1e-9.
     */
    private static void assertLine(JsonElement line, String key, String title, int quantity, double total) {
        JsonObject item = line.getAsJsonObject();
        assertEquals(title, item.get(key).getAsString());
        assertEquals(quantity, item.get("qty").getAsInt());
        assertEquals(total, item.get("total").getAsDouble(), 1e-9);
    }

    @Test
    public void distributorPricesOfTheEstimateComeFromTheServer() throws Exception {
        Customer2 customer = f.customerWithMeasurement();
        EstimateBuilder builder = new EstimateBuilder(context, customer);
        // Built but not priced, since this test needs the estimate's material order, not its
        // totals.
        long estimateId = builder.build(0.1).getId();
        builder.closeDatabase();

        // Slot 0 holds "Roof Supply"; slot 1 was asked while it held it, but now holds another one.
        AppDataProvider data = new AppDataProvider(context);
        data.insertDistributor(distributor(7, "Roof Supply"));
        data.insertDistributor(distributor(8, "Shingle Depot"));
        data.replaceManagers(Arrays.asList(manager(0, 7), manager(1, 8)));
        // Both seeded prices belong to slot 0: product 500 at 31.5 with details, and 501 at 12.
        CompanyServer.seed("distributorPrices", JsonParser.parseString(
                "{\"slot\":0,\"product_id\":500,\"price\":31.5,\"details\":\"per bundle\"}"));
        CompanyServer.seed("distributorPrices", JsonParser.parseString(
                "{\"slot\":0,\"product_id\":501,\"price\":12}"));
        // The estimate's material order, sent to the server, asks slot 0 for prices of its products.
        Order sent = send(estimateId);
        List<Long> products = Arrays.asList(500L, 501L);
        String[] hash = {null};
        // Asks slot 0 for prices of both products on the sent order. The result string the server
        // answers with is the key the distributor requests below use.
        ApiService2.submitOrderUpdate(sent.getOrderId(), products, 0, false, (code, response) -> hash[0] = response.getData().getResult());
        waitFor(() -> hash[0] != null);

        EstimateCalculator calc = f.open(estimateId);
        OrderSelection order = calc.getPart(11, OrderSelection.class);
        order.setPreviewData(sent);
        // The first request uses slot 0's current manager (distributor 7). The second names slot 1
        // with distributor 7, although slot 1 now holds distributor 8.
        order.addDistRequest(data.getSlot(0).getManager(), hash[0], products);
        order.addDistRequest(manager(1, 7), hash[0], products);
        calc.savePart(11, order);
        calc.releaseResources();

        Intent intent = new Intent(context, CatalogsDownloadService.class);
        intent.setAction(CatalogsDownloadService.ACTION_REFRESH_DISTRIBUTORS_PRICES);
        intent.putExtra(CatalogsDownloadService.EXTRA_ESTIMATE_ID, estimateId);
        boolean[] done = {false};
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent broadcast) {
                // OR-assigned, so a later broadcast without the done flag cannot clear it.
                done[0] |= broadcast.getBooleanExtra(CatalogsDownloadService.ACTION_REFRESH_CATALOGS_DONE, false);
            }
        };
        CatalogsDownloadService.registerReceiver(context, receiver);
        // handleIntent runs the refresh on the test thread; the wait then lets the done broadcast
        // arrive.
        Robolectric.buildIntentService(CatalogsDownloadService.class, intent).create().handleIntent();
        waitFor(() -> done[0]);
        CatalogsDownloadService.unregisterReceiver(context, receiver);

        // Both seeded prices are stored for distributor 7, and each is matched to its product id
        // below.
        assertEquals(2, data.getPricesByDistributor(7).size());

        for (DistributorPrice price : data.getPricesByDistributor(7)) {
            assertEquals(price.getProductId() == 500 ? 31.5 : 12.0, price.getPrice(), 1e-9);
        }
        // Nothing is stored for distributor 8.
        assertTrue(data.getPricesByDistributor(8).isEmpty());
        // The request of the slot that changed hands is dropped from the estimate.
        calc = f.open(estimateId);
        assertEquals(1, calc.getPart(11, OrderSelection.class).getDistributorSelections().size());
        calc.releaseResources();
        data.close();
    }

    private static Distributor distributor(long id, String name) {
        Distributor distributor = new Distributor();
        distributor.setRowId(id);
        distributor.setName(name);
        return distributor;
    }

    /**
     * The name only tells slots apart; the slot and distributor id carry the meaning.
     */
    private static DistributorManager manager(int slot, long distributorId) {
        DistributorManager manager = new DistributorManager();
        manager.setSlot(slot);
        manager.setName("Desk " + slot);
        manager.setDistributorId(distributorId);
        return manager;
    }
}
