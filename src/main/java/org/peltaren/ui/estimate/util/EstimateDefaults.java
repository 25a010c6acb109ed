/*
 * Builds default estimate settings and keeps static tables of material weights. resetDefaults
 * deletes every setting through the AppDataProvider, then inserts an EstimateSetting for each type
 * from 0 to 11 and lets applySetting pick a builder for it. A built model is saved against its
 * setting, and some builders also insert rows of their own, such as part visibility entries and
 * payments. The static initializer fills the three cost tables once; all instances share them, and
 * findPrice, the getters and createMaterialSetting read them. Template categories are seeded last,
 * and only when none exist yet.
 */
package org.peltaren.ui.estimate.util;

import com.lordaria.utils.DisplayUtils;
import com.lordaria.utils.AndroidUtils;

import java.util.ArrayList;
import java.util.List;

import org.peltaren.core.AppResources;
import org.peltaren.core.EmptyParcelableModel;
import org.peltaren.core.database.provider.AppDataProvider;
import org.peltaren.core.database.provider.EstimatePartProvider;
import org.peltaren.core.model.EstimateSetting;
import org.peltaren.core.model.EstimateSettingsPayment;
import org.peltaren.core.model.MaterialList;
import org.peltaren.core.model.PartVisibility;
import org.peltaren.core.model.PaymentTerms;
import org.peltaren.core.model.PaymentTerms2;
import org.peltaren.core.model.PitchRangeList;
import org.peltaren.core.model.PriceCatalog;
import org.peltaren.core.model.ProductPrice;
import org.peltaren.core.model.ProfitItem;
import org.peltaren.core.model.Pricing;
import org.peltaren.core.model.ReportDocument;
import org.peltaren.core.model.RoofingMaterial;
import org.peltaren.core.model.DistributorSet;
import org.peltaren.core.model.WasteSettings;

import androidx.annotation.NonNull;

public class EstimateDefaults {
    /**
     * All setting, payment and category writes go through this provider; only instance methods use
     * it, and the static tables and findPrice do not.
     */
    private AppDataProvider settings;

    /**
     * These tables are shared by every instance, filled once when the class loads and returned
     * directly by the getters.
     */
    private static final List<RoofingMaterial> roofingCosts = new ArrayList<>();
    private static final List<RoofingMaterial> paperCosts = new ArrayList<>();
    private static final List<RoofingMaterial> plywoodCosts = new ArrayList<>();

    public EstimateDefaults(AppDataProvider settingsProvider) {
        settings = settingsProvider;
    }

    static {
        // The list fields are declared above this block, so they already exist when these fill
        // methods run; with the block placed above them, the adds would hit null fields.
        initRoofingCosts();
        initPaperCosts();
        initPlywoodCosts();
    }

    /**
     * Maps a setting type to its default model and saves it; types 1, 5, 9 and 10 leave setting
     * null. Case 11 builds an empty model, and its defaults are the part rows that createPartList
     * inserts.
     */
    private void applySetting(EstimateSetting es) {
        DistributorSet setting = null;

        // setting types without a case get no default value
        switch (es.getType()) {
            case 0:
                setting = createDefaultPart();
                break;
            case 11:
                setting = createPartList();
                break;
            case 2:
                setting = createBlankSetting();
                break;
            case 7:
                setting = createPaymentSetting();
                break;
            case 6:
                setting = createProfitSetting();
                break;
            case 4:
                setting = createMaterialSetting();
                break;
            case 3:
                setting = createLookupSetting();
                break;
            case 8:
                setting = createSplitSetting();
                break;
        }

        // Unmatched types are not saved, so their settings stay as bare inserted rows.
        if (setting != null) {
            settings.saveSetting(es, setting);
        }
    }

    /**
     * Sets one waste factor of 10 that applies to all parts, instead of per-part values.
     */
    private WasteSettings createDefaultPart() {
        WasteSettings model = new WasteSettings();
        model.setUseOneForAll(true);
        model.setAllWasteFactor(10);

        return model;
    }

    /**
     * Every entry starts visible; the third argument is stored as pounds per square and must be
     * positive for findPrice to count it as a match.
     */
    private static RoofingMaterial createCostItem(String group, String type, double poundsPerSQ) {
        RoofingMaterial model = new RoofingMaterial();
        model.setGroup(group);
        model.setType(type);
        model.setPoundsPerSq(poundsPerSQ);
        model.setHidden(false);

        return model;
    }

    /**
     * The static lists themselves are passed into the model.
     */
    private MaterialList createMaterialSetting() {
        MaterialList model = new MaterialList();
        model.setMaterials(roofingCosts);
        model.setUnderlayment(paperCosts);
        model.setSheathing(plywoodCosts);

        return model;
    }

    /**
     * The returned model is empty; the actual default is the part visibility rows inserted here,
     * which happens before applySetting saves the model.
     */
    private EmptyParcelableModel createPartList() {
        EmptyParcelableModel model = new EmptyParcelableModel();
        settings.insertCategories(buildDefaultParts());

        return model;
    }

    /**
     * Returns visibility entries for part types 0 to 8; each call passes the type, two five-flag
     * arrays, and the same number again as the last argument. For every type except 1, the second
     * array is the element-wise negation of the first: type 4 gives true,false,false,false,true
     * and false,true,true,true,false. Type 1 has both arrays all false. The method is public and
     * static, so it can be called without an instance.
     */
    public static List<PartVisibility> buildDefaultParts() {
        List<PartVisibility> res = new ArrayList<>();
        res.addAll(PartVisibility.createForPartType(0,
                new boolean[] {true, true, true, false, true},
                new boolean[] {false, false, false, true, false},
                0));
        res.addAll(PartVisibility.createForPartType(1,
                new boolean[] {false, false, false, false, false},
                new boolean[] {false, false, false, false, false},
                1));
        res.addAll(PartVisibility.createForPartType(2,
                new boolean[] {true, true, false, true, false},
                new boolean[] {false, false, true, false, true},
                2));
        res.addAll(PartVisibility.createForPartType(3,
                new boolean[] {true, true, true, false, false},
                new boolean[] {false, false, false, true, true},
                3));
        res.addAll(PartVisibility.createForPartType(4,
                new boolean[] {true, false, false, false, true},
                new boolean[] {false, true, true, true, false},
                4));
        res.addAll(PartVisibility.createForPartType(5,
                new boolean[] {true, false, false, true, false},
                new boolean[] {false, true, true, false, true},
                5));
        res.addAll(PartVisibility.createForPartType(6,
                new boolean[] {true, false, false, true, false},
                new boolean[] {false, true, true, false, true},
                6));
        res.addAll(PartVisibility.createForPartType(7,
                new boolean[] {true, true, true, true, true},
                new boolean[] {false, false, false, false, false},
                7));
        res.addAll(PartVisibility.createForPartType(8,
                new boolean[] {true, false, false, true, true},
                new boolean[] {false, true, true, false, false},
                8));

        return res;
    }

    /**
     * Inserts the fixed payment first, then one payment per title in the string array. The stored
     * count is only the array length, so three titles insert four payments but record a count of
     * 3.
     */
    private PaymentTerms createPaymentSetting() {
        EstimateSettingsPayment fixed = new EstimateSettingsPayment();
        fixed.setFixed(true);
        fixed.setTitle(DisplayUtils.getString(AppResources.StringIds.fixed_payment_title));
        settings.insertPayment(fixed);

        String[] str_payments = DisplayUtils.getStringArray(AppResources.ColorResources.payment_titles);
        for (String str_payment : str_payments) {
            EstimateSettingsPayment item = new EstimateSettingsPayment();
            item.setTitle(str_payment);
            settings.insertPayment(item);
        }

        PaymentTerms model = new PaymentTerms();
        model.setPaymentsCount(str_payments.length);

        return model;
    }

    /**
     * Starts with an empty pitch range list and an empty entries list; createLookupSetting appends
     * to these entries, so a growable ArrayList is set here.
     */
    private PriceCatalog createBlankSetting() {
        PriceCatalog fm = new PriceCatalog();
        fm.setPitch(new PitchRangeList());
        fm.setEntries(new ArrayList<>());
        return fm;
    }

    /**
     * Shorthand for an item that cannot include profits.
     */
    private ProfitItem createLineItem(String title, boolean canEditPrice, boolean canEditTitle, int profitType) {
        return createLineItemWithProfits(title, canEditPrice, canEditTitle, profitType, false);
    }

    private ProfitItem createLineItemWithProfits(String title, boolean canEditPrice, boolean canEditTitle, int profitType, boolean canIncludeProfits) {
        ProfitItem m = new ProfitItem();
        m.setTitle(title);
        m.setCanEditPrice(canEditPrice);
        m.setCanEditTitle(canEditTitle);
        m.setProfitType(profitType);
        m.setCanIncludeProfits(canIncludeProfits);
        return m;
    }

    /**
     * Builds two profit lists and one discount item. The list set with false holds seven items of
     * types 0 to 6, and the list set with true holds three, of types 0, 7 and 5. Types 0 and 5
     * appear in both lists as separate objects. Only types 5 and 6 have editable titles and can
     * include profits, and types 2, 3 and 7 have prices that cannot be edited.
     */
    private Pricing createProfitSetting() {
        Pricing fm = new Pricing();

        List<ProfitItem> sq_profits = new ArrayList<>();
        sq_profits.add(createLineItem(DisplayUtils.getString(AppResources.StringIds.profit_type_0_title), true, false, 0));
        sq_profits.add(createLineItem(DisplayUtils.getString(AppResources.StringIds.profit_type_1_title), true, false, 1));
        sq_profits.add(createLineItem(DisplayUtils.getString(AppResources.StringIds.profit_type_2_title), false, false, 2));
        sq_profits.add(createLineItem(DisplayUtils.getString(AppResources.StringIds.profit_type_3_title), false, false, 3));
        sq_profits.add(createLineItem(DisplayUtils.getString(AppResources.StringIds.profit_type_4_title), true, false, 4));
        sq_profits.add(createLineItemWithProfits(DisplayUtils.getString(AppResources.StringIds.profit_type_5_title), true, true, 5, true));
        sq_profits.add(createLineItemWithProfits(DisplayUtils.getString(AppResources.StringIds.profit_type_6_title), true, true, 6, true));
        fm.setProfits(false, sq_profits);

        // Type 8 belongs to neither list; it is set on its own as the discount.
        ProfitItem cma_profits = createLineItem(DisplayUtils.getString(AppResources.StringIds.profit_type_8_title), true, false, 8);
        fm.setDiscount(cma_profits);

        List<ProfitItem> ajd_profits = new ArrayList<>();
        ajd_profits.add(createLineItem(DisplayUtils.getString(AppResources.StringIds.profit_type_0_title), true, false, 0));
        ajd_profits.add(createLineItem(DisplayUtils.getString(AppResources.StringIds.profit_type_7_title), false, false, 7));
        ajd_profits.add(createLineItemWithProfits(DisplayUtils.getString(AppResources.StringIds.profit_type_5_title), true, true, 5, true));

        fm.setProfits(true, ajd_profits);

        return fm;
    }

    /**
     * The setting row is inserted before its default is built, so applySetting saves against a
     * setting that already exists. Types without a builder are still inserted, but nothing is
     * saved for them.
     */
    private void addPartType(int type) {
        EstimateSetting e = new EstimateSetting();
        e.setType(type);
        settings.insertSetting(e);

        applySetting(e);
    }

    /**
     * Starts from a blank catalog and fills its entries from a string array.
     */
    private PriceCatalog createLookupSetting() {
        PriceCatalog wdc = createBlankSetting();
        List<ProductPrice> wd_pairs = wdc.getEntries();

        // each entry holds its two values on separate lines
        String[] str_default_products = DisplayUtils.getStringArray(AppResources.ColorResources.default_products);
        for (String str_default_product : str_default_products) {
            // A string with no newline leaves parts[1] out of bounds, and lines after the second
            // are ignored; for example, a string of A, newline, B gives ProductPrice with A and B.
            String[] parts = str_default_product.split("\n");
            ProductPrice wd = new ProductPrice(parts[0], parts[1]);
            wd_pairs.add(wd);
        }
        return wdc;
    }

    /**
     * Creates three terms whose titles come from the same format string filled with 1, 2 and 3 in
     * order.
     */
    private PaymentTerms2 createSplitSetting() {
        PaymentTerms2 m = new PaymentTerms2();

        ReportDocument m1 = new ReportDocument();
        ReportDocument m2 = new ReportDocument();
        ReportDocument m3 = new ReportDocument();
        m1.setTitle(DisplayUtils.getFormattedString(AppResources.StringIds.split_term_title, 1));
        m2.setTitle(DisplayUtils.getFormattedString(AppResources.StringIds.split_term_title, 2));
        m3.setTitle(DisplayUtils.getFormattedString(AppResources.StringIds.split_term_title, 3));
        m.setFirstTerm(m1);
        m.setSecondTerm(m2);
        m.setThirdTerm(m3);

        return m;
    }

    /**
     * Holds twelve plywood and twelve OSB/Com-Ply thicknesses; weight rises with thickness, except
     * that 3/4 and 7/8 inch plywood both hold 230.
     */
    private static void initPlywoodCosts() {
        plywoodCosts.add(createCostItem("Plywood", "5/16\" thick", 100));
        plywoodCosts.add(createCostItem("Plywood", "3/8\" thick", 110));
        plywoodCosts.add(createCostItem("Plywood", "7/16\" thick", 130));
        plywoodCosts.add(createCostItem("Plywood", "15/32\" thick", 140));
        plywoodCosts.add(createCostItem("Plywood", "1/2\" thick", 150));
        plywoodCosts.add(createCostItem("Plywood", "19/32\" thick", 180));
        plywoodCosts.add(createCostItem("Plywood", "5/8\" thick", 190));
        plywoodCosts.add(createCostItem("Plywood", "23/32\" thick", 220));
        plywoodCosts.add(createCostItem("Plywood", "3/4\" thick", 230));
        plywoodCosts.add(createCostItem("Plywood", "7/8\" thick", 230));
        plywoodCosts.add(createCostItem("Plywood", "1\" thick", 300));
        plywoodCosts.add(createCostItem("Plywood", "1\" 1/8\" thick", 330));
        plywoodCosts.add(createCostItem("OSB/Com-Ply", "5/16\" thick", 110));
        plywoodCosts.add(createCostItem("OSB/Com-Ply", "3/8\" thick", 120));
        plywoodCosts.add(createCostItem("OSB/Com-Ply", "7/16\" thick", 140));
        plywoodCosts.add(createCostItem("OSB/Com-Ply", "15/32\" thick", 150));
        plywoodCosts.add(createCostItem("OSB/Com-Ply", "1/2\" thick", 170));
        plywoodCosts.add(createCostItem("OSB/Com-Ply", "19/32\" thick", 200));
        plywoodCosts.add(createCostItem("OSB/Com-Ply", "5/8\" thick", 210));
        plywoodCosts.add(createCostItem("OSB/Com-Ply", "23/32\" thick", 240));
        plywoodCosts.add(createCostItem("OSB/Com-Ply", "3/4\" thick", 250));
        plywoodCosts.add(createCostItem("OSB/Com-Ply", "7/8\" thick", 290));
        plywoodCosts.add(createCostItem("OSB/Com-Ply", "1\" thick", 330));
        plywoodCosts.add(createCostItem("OSB/Com-Ply", "1\" 1/8\" thick", 360));
    }

    /**
     * Holds three underlayment weights: 20, 30 and 50 for 15, 30 and 45 pound paper.
     */
    private static void initPaperCosts() {
        paperCosts.add(createCostItem("Paper", "15 pound", 20));
        paperCosts.add(createCostItem("Paper", "30 pound", 30));
        paperCosts.add(createCostItem("Paper", "45 pound", 50));
    }

    /**
     * Holds twenty-four roofing entries in shingle, metal, tile, slate, wood and felt groups; all
     * weights are positive, which findPrice's greater-than-zero test depends on.
     */
    private static void initRoofingCosts() {
        roofingCosts.add(createCostItem("Shingles", "3 tab", 250));
        roofingCosts.add(createCostItem("Shingles", "Architectural", 400));
        roofingCosts.add(createCostItem("Shingles", "Asphalt roll roofing", 110));
        roofingCosts.add(createCostItem("Metal", "Copper-asphalt composite shingle", 420));
        roofingCosts.add(createCostItem("Metal", "aluminum/steel - panel, sheet or shingle", 120));
        roofingCosts.add(createCostItem("Metal", "Zinc roofing", 160));
        roofingCosts.add(createCostItem("Metal", "terne plate - copper bearing steel sheet", 70));
        roofingCosts.add(createCostItem("Tile", "concrete", 930));
        roofingCosts.add(createCostItem("Tile", "clay", 1080));
        roofingCosts.add(createCostItem("Tile", "Lightweight clay", 600));
        roofingCosts.add(createCostItem("Slate", "Ceramic", 580));
        roofingCosts.add(createCostItem("Slate", "Reconstituted", 440));
        roofingCosts.add(createCostItem("Slate", "1/4\" to 3/16 thick", 910));
        roofingCosts.add(createCostItem("Slate", "3/8\" thick", 1280));
        roofingCosts.add(createCostItem("Slate", "1/2\" thick", 1880));
        roofingCosts.add(createCostItem("Slate", "3/4\" thick", 2600));
        roofingCosts.add(createCostItem("Wood", "shingle", 240));
        roofingCosts.add(createCostItem("Wood", "shake", 240));
        roofingCosts.add(createCostItem("Felt, tar and gravel roofing", "3 ply", 480));
        roofingCosts.add(createCostItem("Felt, tar and gravel roofing", "4 ply", 530));
        roofingCosts.add(createCostItem("Felt, tar and gravel roofing", "5 ply", 610));
        roofingCosts.add(createCostItem("Felt, tar and slag roofing", "3 ply", 450));
        roofingCosts.add(createCostItem("Felt, tar and slag roofing", "4 ply", 480));
        roofingCosts.add(createCostItem("Felt, tar and slag roofing", "5 ply", 530));
    }

    /**
     * Searches in order for the first entry whose group and type both equal the arguments and
     * returns its pounds per square, or -1 if there is none. Since equals is called on the stored
     * non-null strings, a null group or type never matches and gives -1.
     */
    private static double lookupCost(String group, String type, List<RoofingMaterial> defaultValues) {
        for (RoofingMaterial m : defaultValues) {
            if (m.getGroup().equals(group) && m.getType().equals(type)) {
                return m.getPoundsPerSq();
            }
        }
        return -1;
    }

    /**
     * Checks the roofing table, then paper, then plywood, and returns the first positive weight,
     * or -1 when no table holds the pair. For example, group Paper with type 30 pound gets -1 from
     * roofing, then 30 from paper. The value returned is the stored pounds per square.
     */
    public static double findPrice(@NonNull RoofingMaterial rangeData) {
        double result;
        String group = rangeData.getGroup();
        String type = rangeData.getType();
        if ((result = lookupCost(group, type, roofingCosts)) > 0) {
            return result;
        }
        if ((result = lookupCost(group, type, paperCosts)) > 0) {
            return result;
        }

        return lookupCost(group, type, plywoodCosts);
    }

    /**
     * Returns the static list itself, so changes made by a caller alter the defaults that
     * findPrice and later material settings see.
     */
    public static List<RoofingMaterial> getRoofingCosts() {
        return roofingCosts;
    }

    public static List<RoofingMaterial> getPlywoodCosts() {
        return plywoodCosts;
    }

    public static List<RoofingMaterial> getPaperCosts() {
        return paperCosts;
    }

    /**
     * Opens its own EstimatePartProvider on the application context and closes it afterwards.
     * Categories are created only when the provider reports no template categories, so repeated
     * resets do not add duplicates.
     */
    private void seedDatabase() {
        EstimatePartProvider builder = new EstimatePartProvider(AndroidUtils.getContext());
        if (!builder.hasTemplateCategories()) {
            String[] categories = DisplayUtils.getStringArray(AppResources.ColorResources.template_categories);
            for (String s : categories) {
                builder.createCategory(s);
            }
        }
        builder.close();
    }

    /**
     * Deletes all settings and recreates them with their default values
     */
    public void resetDefaults() {
        // Clearing first means every type below is inserted fresh; all twelve types get a setting
        // row, but only 0, 2, 3, 4, 6, 7, 8 and 11 get a saved default.
        settings.deleteAllSettings();

        addPartType(0);
        addPartType(1);
        addPartType(2);
        addPartType(3);
        addPartType(4);
        addPartType(5);
        addPartType(6);
        addPartType(7);
        addPartType(8);
        addPartType(9);
        addPartType(10);
        addPartType(11);

        // Category seeding runs after all settings are rebuilt.
        seedDatabase();
    }
}
