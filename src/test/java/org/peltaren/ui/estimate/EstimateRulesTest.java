/*
 * Checks EstimateCalculator's totals against figures worked out by hand. Each test builds an
 * estimate for a fixture customer, either the measured roof from estimate() or the fixtures'
 * priced estimate, and changes one saved part or setting. It then reopens the calculator with
 * f.open, so every figure comes from what was saved. A calculator is released before it is
 * reopened. The company server runs for the whole class and is reset after each test, and the
 * database is closed.
 */
package org.peltaren.ui.estimate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.Arrays;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.peltaren.core.database.RoofingDatabase;
import org.peltaren.core.database.provider.AppDataProvider;
import org.peltaren.core.database.provider.CustomerProvider;
import org.peltaren.core.model.Customer2;
import org.peltaren.core.model.ServiceSelection;
import org.peltaren.core.model.EstimatePayment;
import org.peltaren.core.model.PaymentList;
import org.peltaren.core.model.Pricing;
import org.peltaren.core.model.PriceSelection;
import org.peltaren.core.model.PricingTiers2;
import org.peltaren.core.model.ProductPrice;
import org.peltaren.core.model.Product;
import org.peltaren.core.model.ProductSelection;
import org.peltaren.core.model.ProfitSelection;
import org.peltaren.core.model.Shape;
import org.peltaren.core.model.Subcategory;
import org.peltaren.core.model.WasteReport;
import org.peltaren.core.model.WasteSettings;
import org.peltaren.stubs.server.CompanyServer;
import org.peltaren.ui.estimate.util.EstimateBuilder;
import org.peltaren.ui.estimate.util.EstimateCalculator;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The rules the estimate totals rest on: rounding, waste, units per square and per length, the
 * order of profits, taxes and discount, and how a payment plan splits a total.
 */
@RunWith(RobolectricTestRunner.class)
public class EstimateRulesTest {

    private Context context;
    private EstimateFixtures f;

    @BeforeClass
    public static void startServer() {
        // Started once for the whole class; tearDown only resets it between tests.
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

    /** A plain estimate of the measured 10 m x 10 m roof (100 m2). */
    private long estimate() throws Exception {
        // The 0.1 passed to build is the waste the area figures carry: 100 m2 is 10.76 squares,
        // and adding 10% gives the 11.84 used below.
        EstimateBuilder builder = new EstimateBuilder(context, f.customerWithMeasurement());
        long id = builder.build(0.1).getId();
        builder.closeDatabase();
        return id;
    }

    /**
     * Builds a selection from a unit of measure, a coverage per unit and a price per unit. The
     * subcategory name decides which roof length and waste row the product takes, as "Ridge" and
     * "Flashing" show below.
     */
    private static ProductSelection product(String category, String unit, double coverage, double price) {
        Product product = new Product();
        product.setUnitOfMeasure(unit);
        product.setCoverage(coverage);
        product.setPrice(price);
        Subcategory subcategory = new Subcategory();
        subcategory.setName(category);
        ProductSelection selection = new ProductSelection();
        selection.setProduct(product);
        selection.setSubcategory(subcategory);
        return selection;
    }

    @Test
    public void areasAreRoundedToCentsOrUpToWholeUnits() {
        // The area is rounded to cents before pricing, so 12.341 becomes 12.34 and then 123.4.
        // With rounding up, 12.341 becomes 13 whole units, or 130.
        assertEquals(123.4, EstimateCalculator.calcPrice(12.341, 10, false), 1e-9);
        assertEquals(130, EstimateCalculator.calcPrice(12.341, 10, true), 1e-9);
        assertEquals(120, EstimateCalculator.calcCost(12.0, 10), 1e-9);
        // isFraction holds for 0.01 but not for a whole 3.0 or a negative -0.5.
        assertTrue(EstimateCalculator.isFraction(0.01));
        assertFalse(EstimateCalculator.isFraction(3.0));
        assertFalse(EstimateCalculator.isFraction(-0.5));
    }

    @Test
    public void eachRoofPartTakesItsOwnWasteUnlessTheEstimateHasACustomOne() throws Exception {
        long id = estimate();
        AppDataProvider settings = new AppDataProvider(context);
        WasteSettings waste = settings.getSettingData(0, WasteSettings.class);
        // Turning off one-for-all makes the ridge (20%) and flashing (50%) wastes apply instead of
        // the total-area 10%.
        waste.setUseOneForAll(false);
        waste.setTotalArea(10);
        waste.setRidge(20);
        waste.setFlashing(50);
        settings.saveSettingData(0, waste);
        settings.close();
        EstimateCalculator calc = f.open(id);
        WasteReport report = calc.getPart(2, WasteReport.class);
        report.setRowValue("ridge", 10);
        report.setRowValue("flashing", 4);
        report.setRowValue("stepFlashing", 2);
        calc.savePart(2, report);
        calc.releaseResources();

        calc = f.open(id);
        // A ridge of 10 plus its 20% gives 12 at coverage 1 and price 1.
        assertEquals(12, calc.calcMaterialTotal(product("Ridge", "LF", 1, 1)), 1e-9);
        // Flashing takes the step flashing with it: (4 + 2) m + 50%.
        assertEquals(9, calc.calcMaterialTotal(product("Flashing", "LF", 1, 1)), 1e-9);
        // The area keeps the 10% total-area waste: 10.76 squares times 1.1 gives 11.84.
        assertEquals(11.84, calc.calcAreaTotal(), 1e-9);
        calc.releaseResources();

        // A waste typed into the estimate (30%) replaces every waste of the settings.
        calc = f.open(id);
        report = calc.getPart(2, WasteReport.class);
        report.setCustomWaste(true);
        report.setRowValue("wasteFactor", 30);
        calc.savePart(2, report);
        calc.releaseResources();
        calc = f.open(id);
        // With a custom 30%, the ridge becomes 10 times 1.3, or 13, and the area 10.76 times 1.3,
        // or 13.99.
        assertEquals(13, calc.calcMaterialTotal(product("Ridge", "LF", 1, 1)), 1e-9);
        assertEquals(13.99, calc.calcAreaTotal(), 1e-9);
        calc.releaseResources();
    }

    @Test
    public void materialsArePricedByWholeUnitsPerSquareOrLength() throws Exception {
        long id = estimate();
        EstimateCalculator calc = f.open(id);
        WasteReport report = calc.getPart(2, WasteReport.class);
        report.setRowValue("ridge", 10);
        calc.savePart(2, report);
        calc.releaseResources();

        calc = f.open(id);
        // 11.84 squares, a bundle covers a third of a square: 35.9 -> 36 bundles.
        ProductSelection shingles = product("Shingles", "SQ", 1 / 3.0, 30);
        assertEquals(36, calc.calcQuantityWithNails(null, shingles), 1e-9);
        // 36 bundles at 30 each come to 1080.
        assertEquals(36 * 30, calc.calcMaterialTotalWithNails(null, shingles), 1e-9);
        // "SQFT" counts square feet: 1184.03 ft2, a roll covers 100 -> 12 rolls.
        ProductSelection felt = product("Underlayment", "SQFT", 100, 25);
        assertEquals(12 * 25, calc.calcMaterialTotalWithNails(null, felt), 1e-9);
        // 10 m of ridge + 10% = 11 m = 36.09 ft -> 37 ft; 20 ft a box -> 2 boxes.
        ProductSelection cap = product("Ridge", "LF", 20, 45);
        assertEquals(2, calc.calcQuantityWithNails(null, cap), 1e-9);
        assertEquals(90, calc.calcMaterialTotalWithNails(null, cap), 1e-9);
        // A length product with no row of its own takes all the roof's lengths (here the ridge).
        assertEquals(90, calc.calcMaterialTotalWithNails(null, product("Gutter guard", "LF", 20, 45)), 1e-9);
        // "EA" is its count times its price.
        assertEquals(30, calc.calcMaterialTotalWithNails(null, product("Vents", "EA", 3, 10)), 1e-9);
        // Nails for a shingle that asks 320 a square at the roof's pitch (flat): 11.84 x 320 =
        // 3788.8 nails, 7200 a box -> 1 box.
        Shape shape = new Shape();
        // Slopes and nail rates pair by position: slope 0 takes 320 and slope 4 takes 400. The
        // flat roof uses 320.
        shape.setSlopes("0,4");
        shape.setNails("320,400");
        shingles.setProductShape(shape);
        ProductSelection nails = product("Nails", "EA", 7200, 60);
        // 3788.8 nails at 7200 a box round up to 1 box, which costs 60.
        assertEquals(1, calc.calcNailCount(shingles, nails));
        assertEquals(60, calc.calcNailsCost(shingles, nails), 1e-9);
        calc.releaseResources();
    }

    @Test
    public void nailsAreCountedAtTheHighestSlopeOfTheShapeAtOrBelowTheRoofPitch() throws Exception {
        long id = estimate();
        EstimateCalculator calc = f.open(id);
        WasteReport report = calc.getPart(2, WasteReport.class);
        report.setValueForPitch(10f, 60);
        // The flat area is set to 0, so pitch 10 holds the most area. Among slopes 0, 6, 9 and 12,
        // the highest at or below 10 is 9, which takes 400.
        report.setValueForPitch(0f, 0);
        calc.savePart(2, report);
        calc.releaseResources();

        calc = f.open(id);
        // Most of the roof is at 10/12, so the 9/12 rate: 11.84 x 400 = 4736 nails, 100 a box -> 48.
        ProductSelection shingles = product("Shingles", "SQ", 1 / 3.0, 30);
        Shape shape = new Shape();
        shape.setSlopes("0,6,9,12");
        shape.setNails("320,360,400,480");
        shingles.setProductShape(shape);
        assertEquals(48, calc.calcNailCount(shingles, product("Nails", "EA", 100, 6)));
        calc.releaseResources();
    }

    @Test
    public void tearOffIsPricedPerSquareAtThePitchRangeOfTheLargestPitchArea() throws Exception {
        long id = estimate();
        EstimateCalculator calc = f.open(id);
        ProductPrice oneLayer = new ProductPrice("Shingles", "1 layer");
        oneLayer.setFirstPrice(50);                                 // pitch 0-3
        oneLayer.setSecondPrice(70);                                // pitch 4-6
        // Part 42 holds the selected price range, and the cost is taken per whole square.
        PriceSelection tearOff = calc.getPart(42, PriceSelection.class);
        tearOff.setSelectedRange(oneLayer);
        calc.savePart(42, tearOff);
        calc.releaseResources();

        calc = f.open(id);
        // The flat roof: 11.84 -> 12 squares at 50.
        assertEquals(600, calc.getFixedCost(), 1e-9);
        calc.releaseResources();

        calc = f.open(id);
        WasteReport report = calc.getPart(2, WasteReport.class);
        report.setValueForPitch(6f, 60);
        // The largest pitch area is 60 at pitch 6, so the 4-6 price of 70 applies. The area still
        // rounds up to 12 squares, giving 840.
        report.setValueForPitch(2f, 40);
        report.setValueForPitch(0f, 0);
        report.setRowValue("ridge", 80);                              // a length, not a pitch area
        calc.savePart(2, report);
        calc.releaseResources();
        calc = f.open(id);
        // Most of the roof is at 6/12: the 4-6 range's price.
        assertEquals(12 * 70, calc.getFixedCost(), 1e-9);
        calc.releaseResources();
    }

    @Test
    public void aTaxOnItsGroupIsTakenBesideTheProfitAndTheDiscountFromTheSubtotal() throws Exception {
        // Subtotal 3130: services 1080 + labour 1500 + tear-off 100 + dumpster 450; 20% profit.
        long id = f.pricedEstimate();
        AppDataProvider settings = new AppDataProvider(context);
        Pricing pricing = settings.getSettingData(6, Pricing.class);
        // The type-2 profit entry is set to 10% and allowed to include profits. Choosing entries 0
        // and 2 below makes it the tax the assertions check.
        pricing.getProfitByType(2, false).setPercent(10);
        pricing.getProfitByType(2, false).setCanIncludeProfits(true);
        settings.saveSettingData(6, pricing);
        settings.close();
        EstimateCalculator calc = f.open(id);
        ProfitSelection chosen = calc.getPart(90, ProfitSelection.class);
        chosen.setProfits(Arrays.asList(0, 2));
        calc.savePart(90, chosen);
        calc.releaseResources();

        calc = f.open(id);
        // The labour tax is 10% of services, labour and tear-off (2680), not of the profit or the
        // dumpster; the 5% discount is of the subtotal.
        assertEquals(626, calc.calcOptionTotal(0), 1e-6);
        assertEquals(268, calc.calcProfitAdjustments(), 1e-6);
        // 3130 + 626 + 268 - 156.5 = 3867.5, where 626 is 20% of 3130, 268 is 10% of 2680 and
        // 156.5 is 5% of 3130.
        assertEquals(3130 + 626 + 268 - 156.5, calc.calcGrandTotal(0), 1e-6);
        calc.releaseResources();
    }

    @Test
    public void anAreaTakeoffIsPricedPerSquarePlusTheServicesAddedToItsTotal() throws Exception {
        // 22 squares with the 10% waste, at 300 / 350 / 400 a square, for a customer not measured.
        Customer2 customer = new Customer2();
        customer.setFirstName("Bo");
        customer.setLastName("Reyes");
        // The id saveCustomer returns is put on the customer before the builder uses it.
        customer.setId(new CustomerProvider(context).saveCustomer(customer, false, true));
        EstimateBuilder builder = new EstimateBuilder(context, customer);
        builder.setEstimateType(1);
        builder.setMeasurement(22, -1);
        // The tier index given to setPrice is the one calcSubtotal and calcGrandTotal take. Tier 1
        // gives 22 times 350, or 7700, and tier 0 gives 22 times 300, or 6600.
        builder.setPrice(0, 300);
        builder.setPrice(1, 350);
        builder.setPrice(2, 400);
        long id = builder.build(0.1).getId();
        builder.closeDatabase();
        AppDataProvider settings = new AppDataProvider(context);
        Pricing pricing = settings.getSettingData(6, Pricing.class);
        pricing.getProfitByType(0, true).setPercent(10);
        settings.saveSettingData(6, pricing);
        settings.close();

        EstimateCalculator calc = f.open(id);
        ServiceSelection services = calc.getPart(40, ServiceSelection.class);
        services.addService(EstimateFixtures.service(1, "Gutters", "EA", 500));
        services.addService(EstimateFixtures.service(2, "Skylight", "EA", 300));
        // Only service ids in getAddToTotal are added. The skylight's 300 is left out, giving
        // (6600 + 500) times 1.1 = 7810.
        services.getAddToTotal().add(1L);                               // only the gutters count
        calc.savePart(40, services);
        ProfitSelection chosen = calc.getPart(90, ProfitSelection.class);
        chosen.setProfits(Arrays.asList(0));
        calc.savePart(90, chosen);
        calc.releaseResources();

        calc = f.open(id);
        assertTrue(calc.isFixedPrice());
        assertEquals(22 * 350, calc.calcSubtotal(1), 1e-9);
        // 6600 + the gutters 500, and 10% profit of both
        assertEquals((6600 + 500) * 1.1, calc.calcGrandTotal(0), 1e-6);
        calc.releaseResources();
    }

    /**
     * A currency payment keeps its amount as its price and a placeholder percent of 1. A percent
     * payment sets only its percent.
     */
    private static EstimatePayment payment(boolean inCurrency, double value) {
        EstimatePayment payment = new EstimatePayment();
        payment.setUseCurrencyCalculation(inCurrency);
        if (inCurrency) {
            payment.setPrice(value);
        }
        payment.setPercent(inCurrency ? 1 : value);
        return payment;
    }

    @Test
    public void aPaymentPlanSplitsTheTotalAndTheLastPercentPaymentTakesTheRest() {
        PricingTiers2 plan = new PricingTiers2();
        PaymentList good = new PaymentList();
        good.setPayments(Arrays.asList(payment(false, 30), payment(false, 50), payment(true, 500)));
        plan.setGood(good);
        PaymentList best = new PaymentList();
        best.setPayments(Arrays.asList(payment(false, 10), payment(false, 20), payment(true, 1990)));
        plan.setBest(best);

        // Both lists are worked against a total of 2000, as the results show: 30% of good gives
        // 600, and best's first payment keeps 1%, or 20.
        plan.setTotals(2000, 0, 2000);

        // 500 is 25%, so the percent payments share 75%: the last gives up 5.
        assertEquals(600, good.getPayments().get(0).getPrice(), 1e-9);
        // In good, 500 of 2000 is 25%, which leaves 75% for the percent payments. 30 stays and 50
        // drops to 45, or 900, so 600 + 900 + 500 = 2000.
        assertEquals(45, good.getPayments().get(1).getPercent(), 1e-9);
        assertEquals(900, good.getPayments().get(1).getPrice(), 1e-9);
        assertEquals(25, good.getPayments().get(2).getPercent(), 1e-9);
        // An amount over what the others leave is cut so each percent payment keeps 1%.
        assertEquals(20, best.getPayments().get(0).getPrice(), 1e-9);
        assertEquals(20, best.getPayments().get(1).getPrice(), 1e-9);
        assertEquals(1960, best.getPayments().get(2).getPrice(), 1e-9);
    }
}
