/*
 * Computes prices, quantities and totals for one roofing estimate or estimate template, and reads
 * and writes the stored parts those numbers come from. A calculator is created by ofEstimate or
 * ofTemplate. init then opens the catalog, estimate-part and app-data providers and loads the
 * estimate or template, the waste settings, the measurement report and the roof material tiers;
 * releaseResources closes the providers again. Stored parts are fetched by numeric id through
 * getPart, which reads template parts when a template is loaded and estimate parts otherwise.
 * Settings tables are loaded lazily into fields by the ensure methods and cached until resetState.
 * Totals are built per price mode from material, service, labor, delivery and dumpster costs, then
 * profits, post-profit items and included-profit adjustments are added and a discount subtracted;
 * when the estimate or template type is 1, the subtotal instead comes from a per-mode price times
 * the waste-adjusted squares.
 */
package org.peltaren.ui.estimate.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.LongSparseArray;
import android.util.SparseArray;

import com.lordaria.utils.DisplayUtils;
import com.lordaria.utils.ErrorLogger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.SortedMap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.peltaren.core.AppResources;
import org.peltaren.core.database.BaseRepository;
import org.peltaren.core.database.provider.AppDataProvider;
import org.peltaren.core.database.provider.CatalogProvider;
import org.peltaren.core.database.provider.EstimatePartProvider;
import org.peltaren.core.database.provider.MeasurementProvider;
import org.peltaren.core.database.provider.PhotoProvider;
import org.peltaren.core.database.provider.SimulatorProvider;
import org.peltaren.core.model.EstimatePart;
import org.peltaren.core.model.FixedPriceOption;
import org.peltaren.core.model.Describable;
import org.peltaren.core.model.CustomerMeasure;
import org.peltaren.core.model.RoofingMaterial;
import org.peltaren.core.model.EstimateSettingsPayment;
import org.peltaren.core.model.Product;
import org.peltaren.core.model.Shape;
import org.peltaren.core.model.ReportDocument;
import org.peltaren.core.model.MaterialList;
import org.peltaren.core.model.TermSelection;
import org.peltaren.core.model.Estimate;
import org.peltaren.core.model.EstimatePayment;
import org.peltaren.core.model.ShareLog;
import org.peltaren.core.model.PaymentTerms2;
import org.peltaren.core.model.EstimateTemplate;
import org.peltaren.core.model.PhotoIdList;
import org.peltaren.core.model.OrderSelection;
import org.peltaren.core.model.ProfitSelection;
import org.peltaren.core.model.Measure;
import org.peltaren.core.model.ProfitItem;
import org.peltaren.core.model.WasteSettings;
import org.peltaren.core.model.SimulatorPhoto;
import org.peltaren.core.model.Pricing;
import org.peltaren.core.model.WasteReport;
import org.peltaren.core.model.PropertyPhoto;
import org.peltaren.core.model.DumpsterCost;
import org.peltaren.core.model.ServiceCollection;
import org.peltaren.core.model.ServiceEntry;
import org.peltaren.core.model.Note2;
import org.peltaren.core.model.JobExtras;
import org.peltaren.core.model.ProjectNotes;
import org.peltaren.core.model.FieldDefinition;
import org.peltaren.core.model.PricingOptions;
import org.peltaren.core.model.Currency2;
import org.peltaren.core.model.ProductSelection;
import org.peltaren.core.model.Subcategory;
import org.peltaren.core.model.PricingTiers;
import org.peltaren.core.model.EstimateService;
import org.peltaren.core.model.RoofMaterialSelection;
import org.peltaren.core.model.ServiceSelection;
import org.peltaren.core.model.PricingTiers2;
import org.peltaren.core.model.ContactSet;
import org.peltaren.core.model.DistributorSet;
import org.peltaren.core.model.ProductPrice;
import org.peltaren.core.model.QuoteOption;
import org.peltaren.core.model.PriceCatalog;
import org.peltaren.core.model.PriceSelection;
import org.peltaren.core.model.ServicesAndProducts;
import org.peltaren.core.model.Customer2;
import org.peltaren.core.network.ApiService2;
import org.peltaren.core.util.Preferences;
import org.peltaren.ui.measure.model.MeasureUnit;
import org.peltaren.ui.measure.model.MeasureProject;
import org.peltaren.ui.measure.model.RoofType2;
import org.peltaren.ui.measure.model.Accessory;
import org.peltaren.ui.measure.model.LabelType;
import org.peltaren.ui.measure.pdf.RoofMeasurement;
import org.peltaren.ui.measure.utils.MeasureStateSerializer;
import org.peltaren.ui.measure.utils.MeasureUtils2;

@SuppressLint("WrongConstant,SwitchIntDef")
public class EstimateCalculator {
    /**
     * Length factor that metersToFeet divides by, so 10 m becomes about 32.81 ft.
     */
    private static final double METERS_PER_FOOT = 0.3048;
    /**
     * Multiplier that calcDumpsterWeight applies to the pound total from calcDumpsterBase;
     * calcDumpsterCount and calcDumpsterCost compare the result against table capacities.
     */
    private static final double DUMPSTER_WEIGHT_FACTOR = 0.0005;
    /**
     * Set by init and cleared by releaseResources. The photo and measurement providers opened on
     * demand receive it, and isCustomerLinked reports false while it is null.
     */
    private Context context = null;
    /**
     * Cached estimate loaded by ensureEstimate when estimateId is set. clearEstimate and
     * persistEstimate null it so that the next ensureEstimate reloads it from storage.
     */
    private Estimate estimate;
    /**
     * Loaded by ensureEstimate when templateId is set; while it is non-null, getPart and
     * getPartData read template parts instead of estimate parts.
     */
    private EstimateTemplate template;
    /**
     * The three providers are opened together in resetProviders and closed and nulled together in
     * closeProviders, so any method that uses them needs init to have run first.
     */
    private CatalogProvider materialProvider;
    private EstimatePartProvider estimateProvider;
    private AppDataProvider partProvider;
    /**
     * Waste settings (settings id 0), read in initCore; getWasteFactor falls back to their
     * per-type fraction when the report has no custom waste.
     */
    private WasteSettings roofFactors;
    /**
     * Measurement report (part 2), read in initCore. Its rows, keyed by names such as area, ridge
     * and wasteFactor, feed the area-based quantities and costs.
     */
    private WasteReport reportData;
    /**
     * Roof material tiers (part 3) with product details resolved. ensureMaterials loads them once,
     * and resetMaterials forces a reload.
     */
    private ContactSet materialSet;
    /**
     * Service selection (part 40), loaded once by ensureServices and reused by every service
     * total.
     */
    private ServiceSelection serviceSet;
    /**
     * Labor price catalog (settings id 2), loaded by ensureLaborCalculator and dropped by
     * resetState.
     */
    private PriceCatalog laborCalculator;
    /**
     * Range price catalog (settings id 3), used for delivery cost and range lists; dropped by
     * resetState.
     */
    private PriceCatalog rangeCatalog;
    /**
     * Dumpster table (settings id 4) holding the per-yardage capacities and the material,
     * underlayment and sheathing entries.
     */
    private MaterialList dumpsterPrices;
    /**
     * Profit and discount settings (settings id 6), loaded by ensureProfits.
     */
    private Pricing profitSettings;
    /**
     * Currency for the estimate's currency id, or for the current user's id when there is no
     * estimate; it stays null while there is no current user.
     */
    private Currency2 currency;
    /**
     * Starts at 1 and is refreshed whenever ensureEstimate loads an estimate and by
     * setExchangeRate; calcNailsCost multiplies nail prices by it.
     */
    private double exchangeRate = 1;
    /**
     * -1 means unset. Each factory method sets just one of estimateId and templateId.
     */
    private long estimateId = -1;
    private long templateId = -1;

    /**
     * Private so that instances come from ofEstimate or ofTemplate.
     */
    private EstimateCalculator() {
    }

    /**
     * Nothing is loaded yet; init must be called with a context before prices can be computed.
     */
    public static EstimateCalculator ofEstimate(long estimateId) {
        EstimateCalculator result = new EstimateCalculator();

        result.estimateId = estimateId;
        return result;
    }

    /**
     * estimateId stays -1, so estimate-only operations such as getEstimateRecord return null.
     */
    public static EstimateCalculator ofTemplate(long templateId) {
        EstimateCalculator result = new EstimateCalculator();

        result.templateId = templateId;
        return result;
    }

    /**
     * Swaps a stored dumpster entry for the first table entry with equal type and group, so
     * weights come from the current table. The input is returned unchanged when nothing matches,
     * and null stays null.
     */
    private RoofingMaterial findMatchingRangeData(RoofingMaterial rangeData, List<RoofingMaterial> set) {
        if (rangeData != null) {
            for (RoofingMaterial range : set) {
                if (range.getType().equals(rangeData.getType())
                        && range.getGroup().equals(rangeData.getGroup())) {
                    rangeData = range;
                    break;
                }
            }
        }

        return rangeData;
    }

    /**
     * A positive flat discount price takes precedence over a percentage. With price 0 and percent
     * 5, a total of 2000 yields 100. The result is 0 when part 90 has no discount, when the
     * settings mark the discount hidden, or when both values are 0.
     */
    private double calcDiscount(double total) {
        ensureProfits();

        ProfitSelection profits = getPart(90, ProfitSelection.class);
        ProfitItem discount = profits != null ? profits.getDiscount() : null;
        boolean discountHidden = profitSettings != null && profitSettings.getDiscount() != null
                && profitSettings.getDiscount().isHidden();
        double discountValue = 0;

        if (discount != null && !discountHidden) {
            if (discount.getPrice() > 0) {
                discountValue = discount.getPrice();
            } else if (discount.getPercent() > 0) {
                discountValue = total * (discount.getPercent() / 100);
            }
        }

        return discountValue;
    }

    /**
     * Rebuilds one price mode: the squares with waste times the stored per-mode price, rounded to
     * two places, plus materialsTotal, is handed to setPriceFromTotal together with the waste
     * factor.
     */
    private void updateEstimatePrice(int type, Estimate estimateData, double wasteFactor, double materialsTotal) {
        double sq = estimateData.getSqWithWaste(wasteFactor);
        double dbTotal = estimateData.getPriceForMode(type);

        double sqPrice = calcPrice(sq, dbTotal, false);

        estimateData.setPriceFromTotal(type, materialsTotal + sqPrice, wasteFactor);
    }

    /**
     * Writes the waste factor as a percentage and the area-plus-waste total into the report. For a
     * type 1 estimate with no linked measurement (id -1), the area is first derived from the
     * estimate's rounded squares: 20 squares is 2000 sq ft, about 185.81 sq m, and with factor 0.1
     * totalWaste is about 204.39.
     */
    private void fillAreaAndWaste(WasteReport reportData, double wasteFactor) {
        FieldDefinition areaField = reportData.getRows().get("area");
        Estimate estimate = getEstimate();
        double dbArea = areaField != null ? areaField.getValue() : 0;
        double squares = 0;

        if (estimate.getType() == 1 && reportData.getMeasurementId() == -1) {
            squares = MeasureUtils2.squareFeetToSquareMeters(MeasureUtils2.squaresToSquareFeet(estimate.getTotalSqRounded()));
            reportData.setRowValue("area", squares);
        } else {
            squares = dbArea;
        }

        double totalWaste = MeasureUtils2.roundToPlaces(squares + (wasteFactor * squares), 2);

        // Stored as a percent, so 0.12 is written as 12. getWasteFactor divides it by 100 again
        // when the report uses custom waste.
        reportData.setRowValue("wasteFactor", wasteFactor * 100);
        reportData.setRowValue("totalWaste", totalWaste);
    }

    private static double roundTo2(double value) {
        return MeasureUtils2.roundToPlaces(value, 2);
    }

    /**
     * Returns the first roof-part title whose space-separated words all occur as substrings of
     * rawCategory, or null if none does. Matching is case-sensitive, so a title "A B" matches "X A
     * B" but not "X A".
     */
    private String matchProductCategory(String rawCategory) {
        String[] roofPartTitles = DisplayUtils.getStringArray(AppResources.ColorResources.roof_part_titles);
        String roofPart = null;

        for (String title : roofPartTitles) {
            int words = 0;
            int total = 0;
            String[] parts = title.split(" ");

            for (String part : parts) {
                if (rawCategory.contains(part)) {
                    words++;
                }
                total += 1;
            }

            if (total == words) {
                roofPart = title;
                break;
            }
        }
        return roofPart;
    }

    private void closeProvider(BaseRepository provider) {
        if (provider != null) {
            provider.close();
        }
    }

    /**
     * Nulling after close stops a later call, such as releaseResources after resetProviders, from
     * closing the same provider twice.
     */
    private void closeProviders() {
        closeProvider(materialProvider);
        closeProvider(partProvider);
        closeProvider(estimateProvider);

        materialProvider = null;
        partProvider = null;
        estimateProvider = null;
    }

    /**
     * Converts a product category to the report row key of an accessory by comparing the matched
     * roof-part title case-insensitively with localized names; any other or unmatched category
     * gives null. The keys are the ones fillAccessories writes.
     */
    private String toAccessoryKey(String category) {
        String partTitle = matchProductCategory(category);

        if (!TextUtils.isEmpty(partTitle)) {
            if (partTitle.equalsIgnoreCase(DisplayUtils.getString(AppResources.StringIds.drip_edge))) {
                partTitle = "dripEdgeAccessory";
            } else if (partTitle.equalsIgnoreCase(DisplayUtils.getString(AppResources.StringIds.ice_water))) {
                partTitle = "iceWaterAccessory";
            } else if (partTitle.equalsIgnoreCase(DisplayUtils.getString(AppResources.StringIds.gutter))) {
                partTitle = "gutterAccessory";
            } else if (partTitle.equalsIgnoreCase(DisplayUtils.getString(AppResources.StringIds.gutter_top))) {
                partTitle = "gutterTopAccessory";
            } else if (partTitle.equalsIgnoreCase(DisplayUtils.getString(AppResources.StringIds.ridge_vent))) {
                partTitle = "ridgeVentAccessory";
            } else {
                partTitle = null;
            }
        } else {
            partTitle = null;
        }

        return partTitle;
    }

    /**
     * Rounds a fractional area up to the next whole unit before multiplying: an area of 12.3 at 40
     * per unit costs 13 × 40 = 520.
     */
    public static double calcCost(double area, double unitPrice) {
        return calcPrice(area, unitPrice, true);
    }

    /**
     * Needs partProvider to be open. It rereads the waste settings and the report on each call,
     * while ensureMaterials keeps a tier set that is already loaded.
     */
    private void initCore() {
        roofFactors = partProvider.getSettingData(0, WasteSettings.class);
        reportData = getPart(2, WasteReport.class);

        ensureMaterials();
    }

    /**
     * With roundArea set, an area that has a fraction is rounded up to a whole number. Without it,
     * the area is rounded to two places, so 12.341 at 10 gives 123.4.
     */
    public static double calcPrice(double area, double unitPrice, boolean roundArea) {
        double sq = 0;
        int sqRounded = (int) area;

        if (roundArea) {
            sq = isFraction(area) ? sqRounded + 1 : sqRounded;
        } else {
            sq = MeasureUtils2.roundToPlaces(area, 2);
        }

        double base = sq * unitPrice;

        return base;
    }

    private void ensureDumpsters() {
        if (dumpsterPrices == null) {
            dumpsterPrices = partProvider.getSettingData(4, MaterialList.class);
        }
    }

    /**
     * Lazily loads the estimate, template and currency. It does nothing before init, because
     * estimateProvider is null then, and later calls fill only the fields that are still null.
     * Here the cached exchange rate changes only when the estimate is (re)loaded.
     */
    private void ensureEstimate() {
        if (estimateProvider == null) {
            return;
        }

        if (estimate == null && estimateId != -1) {
            double defaultRate = 1;

            estimate = estimateProvider.getEstimateWithParts(estimateId);
            // The user's own currency always has a unit exchange rate
            if ((estimate != null) && (ApiService2.getCurrentUser() != null)
                    && (estimate.getCurrencyId() == ApiService2.getCurrentUser().getId())
                    && (estimate.getCurrencyExchange() != 1)) {
                estimate.setCurrencyExchange(1);
                saveEstimate(estimate);
            }

            // Falls back to a rate of 1 when the estimate id finds no estimate.
            exchangeRate = estimate != null ? estimate.getCurrencyExchange() : defaultRate;
        }

        if (template == null && templateId != -1) {
            template = estimateProvider.getTemplate(templateId);
        }

        // Without a current user the currency stays null, and getCurrencyCode and
        // getCurrencySymbol then return empty strings.
        if (currency == null && (ApiService2.getCurrentUser() != null)) {
            long currencyId = estimate != null ? estimate.getCurrencyId() : ApiService2.getCurrentUser().getId();
            // Uses materialProvider, so this step also depends on resetProviders having opened it.
            currency = materialProvider.getCurrency(currencyId);
        }
    }

    /**
     * True for values above their truncation: 2.1 gives true and 2.0 gives false, and -0.5 gives
     * false because the cast truncates toward zero.
     */
    public static boolean isFraction(double area) {
        return area > (int) area;
    }

    /**
     * Loads part 3 once and resolves product details for its tiers. A missing part leaves
     * materialSet null, and the load is tried again on the next call.
     */
    private void ensureMaterials() {
        if (materialSet == null) {
            materialSet = getPart(3, ContactSet.class);

            if (materialSet != null) {
                resolveMaterials(materialSet);
            }
        }
    }

    private void ensureLaborCalculator() {
        if (laborCalculator == null) {
            laborCalculator = partProvider.getSettingData(2,
                    PriceCatalog.class);
        }
    }

    private void ensureProfits() {
        if (profitSettings == null) {
            profitSettings = partProvider.getSettingData(6,
                    Pricing.class);
        }
    }

    private void ensureServices() {
        if (serviceSet == null) {
            serviceSet = getPart(40, ServiceSelection.class);
        }
    }

    private void ensureRangeCatalog() {
        if (rangeCatalog == null) {
            rangeCatalog = partProvider.getSettingData(3,
                    PriceCatalog.class);
        }
    }

    /**
     * Copies the per-label lengths, keyed by label-type id, into the report rows; label types
     * without a row name are skipped.
     */
    private void fillRoofPartAreas(WasteReport reportData, RoofMeasurement reportInfo) {
        SparseArray<Double> roofAreas = reportInfo.getAreaByLabel();
        String fieldName;

        for (int i = 0; i < roofAreas.size(); i++) {
            int roofType = roofAreas.keyAt(i);
            LabelType type = LabelType.fromId(roofType);

            switch (type) {
                case RAKE:
                    fieldName = "rake";
                    break;
                case RIDGE:
                    fieldName = "ridge";
                    break;
                case HIP:
                    fieldName = "hip";
                    break;
                case VALLEY:
                    fieldName = "valley";
                    break;
                case EAVE:
                    fieldName = "eave";
                    break;
                case STEP_FLASHING:
                    fieldName = "stepFlashing";
                    break;
                case FLASHING:
                    fieldName = "flashing";
                    break;
                default:
                    fieldName = null;
                    break;
            }

            if (!TextUtils.isEmpty(fieldName)) {
                reportData.setRowValue(fieldName, roofAreas.get(roofType));
            }
        }
    }

    /**
     * Copies accessory lengths into the accessory rows. Accessory ids with no mapped row are
     * skipped, and a null or empty array writes nothing.
     */
    private void fillAccessories(WasteReport reportData, RoofMeasurement reportInfo) {
        SparseArray<Double> accessories = reportInfo.getLengthByType();
        String fieldName;

        if (accessories != null && accessories.size() > 0) {
            for (int i = 0; i < accessories.size(); i++) {
                int type = accessories.keyAt(i);
                Accessory data = Accessory.fromId(type);

                switch (data) {
                    case RIDGE_VENT:
                        fieldName = "ridgeVentAccessory";
                        break;
                    case ICE_AND_WATER:
                        fieldName = "iceWaterAccessory";
                        break;
                    case DRIP_EDGE:
                        fieldName = "dripEdgeAccessory";
                        break;
                    case GUTTER:
                        fieldName = "gutterAccessory";
                        break;
                    case GUTTER_TOP:
                        fieldName = "gutterTopAccessory";
                        break;
                    default:
                        fieldName = null;
                        break;
                }

                if (!TextUtils.isEmpty(fieldName)) {
                    reportData.setRowValue(fieldName, accessories.get(type));
                }
            }
        }
    }

    /**
     * Appends a tier's main material and then its accessories; a null tier adds nothing.
     */
    private void collectMaterials(List<ProductSelection> materials, RoofMaterialSelection roofSelectionData) {
        if (roofSelectionData == null) {
            return;
        }

        if (roofSelectionData.getMainMaterial() != null) {
            materials.add(roofSelectionData.getMainMaterial());
        }

        if (roofSelectionData.getAccessories() != null) {
            materials.addAll(roofSelectionData.getAccessories());
        }
    }

    /**
     * Stores the area for each pitch through setValueForPitch in sorted pitch order, skipping null
     * areas.
     */
    private void fillPitchValues(WasteReport reportData, RoofMeasurement reportInfo) {
        SortedMap<Float, Double> pitchValues = reportInfo.getAreaByPitch();

        for (Float pitch : pitchValues.keySet()) {
            Double pitchArea = pitchValues.get(pitch);

            if (pitchArea != null) {
                reportData.setValueForPitch(pitch, pitchArea);
            }
        }
    }

    /**
     * Replaces the report's values with those of the given measurement. The values are reset, the
     * saved measure state is read from its save path and, when present, is turned into a
     * feet-based RoofMeasurement that fills the area, label, pitch and accessory rows. When no
     * state can be read, the report keeps only the id, the address and the reset values.
     */
    private void fillMeasurementData(CustomerMeasure customerMeasurement, WasteReport reportData) {
        reportData.setMeasurementId(customerMeasurement.getId());
        reportData.setShortDescription(customerMeasurement.getAddress());
        reportData.resetValues();

        MeasurementProvider measurementData = new MeasurementProvider(context);
        Measure customerData = measurementData.findMeasurement(customerMeasurement.getMeasureId());
        MeasureProject measureState = customerData != null ? MeasureStateSerializer.readState(customerData.getSavePath()) : null;

        // Closed before the rows are filled; the remaining steps work on the state that has
        // already been read.
        measurementData.close();

        if (measureState != null) {
            RoofMeasurement reportInfo = new RoofMeasurement.RoofMeasurementBuilder()
                    .setRoofs(measureState.getRoofs())
                    .setGroundResolution(measureState.getResolution())
                    .setUnit(MeasureUnit.FEET)
                    .build();

            fillAreaData(reportData, reportInfo);
            fillRoofPartAreas(reportData, reportInfo);
            fillPitchValues(reportData, reportInfo);
            fillAccessories(reportData, reportInfo);
        }

        // For type 1, the measured area in square meters is converted to squares and written to
        // the estimate with its waste. For example, 185.81 sq m is about 2000 sq ft, or 20
        // squares, and with waste 0.1 the estimate gets 20 and 22.
        if (isFixedPrice()) {
            ensureEstimate();

            FieldDefinition areaData = reportData.getRows().get("area");

            if (areaData != null) {
                double areaValue = areaData.getValue();
                double sq = MeasureUtils2.squareFeetToSquares(MeasureUtils2.squareMetersToSquareFeet(areaValue));
                double waste = getWasteFactor(0);

                estimate.setAreas(sq, sq + (sq * waste), waste);
                saveEstimate(estimate);
            }
        }
    }

    /**
     * Fills a selection's product, shape, group, subcategory and roof-part category from the
     * catalog, using its product and subcategory ids. When the product belongs to more than one
     * subcategory, it also maps each subcategory id to that subcategory's roof-part entry for the
     * product.
     */
    private void loadMaterialDetails(ProductSelection material) {
        material.setProduct(materialProvider.getProduct(material.getProductId()));
        material.setProductShape(materialProvider.getShapeByProduct(material.getProductId()));
        material.setGroup(materialProvider.getRankByProduct(material.getProductId()));
        material.setSubcategory(materialProvider.getSubcategory(material.getSubcategoryId()));
        material.setProductCategory(materialProvider.getSubcategoryByRoofPart(material.getSubcategoryId(),
                material.getProductId()));

        List<Subcategory> categoryList = materialProvider.getSubcategoriesOfProduct(material.getProductId());

        material.setAllCategories(categoryList);

        if ((categoryList != null) && (categoryList.size() > 1)) {
            LongSparseArray<Subcategory> roofPartsArray = new LongSparseArray<Subcategory>();

            for (Subcategory subcategory : categoryList) {
                Subcategory roofSubcategory = materialProvider.getSubcategoryByRoofPart(subcategory.getId(),
                        material.getProductId());

                roofPartsArray.put(subcategory.getId(), roofSubcategory);
            }

            material.setProductCategories(roofPartsArray);
        }
    }

    private void fillAreaData(WasteReport reportData, RoofMeasurement reportInfo) {
        // The area row must be written before fillAreaAndWaste reads it to compute totalWaste.
        // This pass uses the settings fraction for type 0, not a custom report value.
        reportData.setRowValue("area", reportInfo.getSlopedArea());
        fillAreaAndWaste(reportData, roofFactors.getWasteFraction(0));
        reportData.setRowValue("secondStory", reportInfo.getAreaOfType(RoofType2.SECOND_STORY));
        reportData.setRowValue("lowSlope", reportInfo.getAreaOfType(RoofType2.LOW_SLOPE));
        reportData.setRowValue("iceWater", reportInfo.getAreaOfType(RoofType2.ICE_WATER));
    }

    /**
     * Flat price when usePrice is set, otherwise a percentage of the base: 15 percent of 2000 is
     * 300.
     */
    private double calcProfitValue(ProfitItem profit, double areaCost) {
        return profit.isUsePrice() ? profit.getPrice() : ((profit.getPercent() / 100.0) * areaCost);
    }

    @SuppressLint("WrongConstant")
    public double calcTotalPrice(int type) {
        ensureProfits();

        // Returns only the profit portion for the mode, not the subtotal: regular profits on the
        // subtotal plus post-profit items whose base also counts those profits. calcGrandTotal
        // adds this amount to the subtotal.
        double materialsTotal = calcSubtotal(type);
        List<ProfitItem> profits = getSelectedProfits();
        double profitValue = sumProfits(profits, materialsTotal);
        double postProfitValue = calcPostProfits(profits, materialsTotal, profitValue);
        double totalSum = profitValue + postProfitValue;

        return totalSum;
    }

    /**
     * Estimates report their missing price level and templates their price mode; 0 is returned
     * when neither is loaded.
     */
    public int getType() {
        int priceType = 0;

        ensureEstimate();

        if (estimate != null) {
            priceType = estimate.getMissingPriceLevel();
        } else if (template != null) {
            priceType = template.getPriceMode();
        }

        return priceType;
    }

    /**
     * Get all products from all the roof part groups.
     *
     * @return Product selection list.
     */
    public List<ProductSelection> getMaterialList() {
        PricingTiers roofPartGroups;
        ensureMaterials();

        List<ProductSelection> products = new ArrayList<ProductSelection>();

        // Needs part 3 to exist, because the tier set is used directly; tiers are collected in
        // good, better, best order.
        roofPartGroups = getRoofParts();
        collectMaterials(products, roofPartGroups.getGood());
        collectMaterials(products, roofPartGroups.getBetter());
        collectMaterials(products, roofPartGroups.getBest());

        return products;
    }

    /**
     * Sums the profits that are neither included-profit nor after-profit items;
     * calcProfitAdjustments and calcPostProfits handle those two kinds. In type 1 mode the base is
     * the fixed services total for service-only items and materials plus services otherwise, so 10
     * percent with materials 1000 and services 200 gives 120.
     */
    public double sumProfits(List<ProfitItem> profits, double materialsTotal) {
        ensureProfits();

        double result = 0;

        if (profits == null) {
            return 0;
        }

        if (isFixedPrice()) {
            double servicesTotal = calcFixedServicesCost();

            for (ProfitItem position : profits) {
                if (position.isCanIncludeProfits() || position.isAppliedAfterProfits()) {
                    continue;
                }

                if (position.isApplyToServices()) {
                    result += calcProfitValue(position, servicesTotal);
                } else {
                    result += calcProfitValue(position, materialsTotal + servicesTotal);
                }
            }
        } else {
            for (ProfitItem position : profits) {
                if (position.isCanIncludeProfits() || position.isAppliedAfterProfits()) {
                    continue;
                }

                result += calcProfitValue(position, materialsTotal);
            }
        }

        return result;
    }

    /**
     * Treats labor as free when the tier for the option's price mode has a main material and the
     * labor catalog prices it at 0 or less for the primary pitch value. The tier set must be
     * loaded.
     */
    public boolean isLaborFree(PricingOptions laborData) {
        ensureMaterials();
        ensureLaborCalculator();

        boolean free = false;
        int mode = laborData.getPriceMode();
        double area = getPrimaryAreaValue();
        RoofMaterialSelection materialGroup = materialSet.getTier(mode);
        ProductSelection roofCover = materialGroup != null ? materialGroup.getMainMaterial() : null;
        double cost = laborCalculator.priceForMaterial(area, roofCover);

        if ((materialGroup != null) && (materialGroup.getMainMaterial() != null) && (cost <= 0)) {
            free = true;
        }

        return free;
    }

    /**
     * Maps report row keys to localized roof-part names and passes other keys through unchanged,
     * so getUsedMaterials can look up subcategories with the result.
     */
    public String getRoofPartName(String category) {
        String partName;

        switch (category) {
            case "rake":
                partName = DisplayUtils.getString(AppResources.StringIds.rake);
                break;
            case "ridge":
                partName = DisplayUtils.getString(AppResources.StringIds.ridge);
                break;
            case "valley":
                partName = DisplayUtils.getString(AppResources.StringIds.valley);
                break;
            case "hip":
                partName = DisplayUtils.getString(AppResources.StringIds.hip);
                break;
            case "stepFlashing":
                partName = DisplayUtils.getString(AppResources.StringIds.step_flashing);
                break;
            case "flashing":
                partName = DisplayUtils.getString(AppResources.StringIds.flashing);
                break;
            case "eave":
                partName = DisplayUtils.getString(AppResources.StringIds.eave);
                break;
            default:
                partName = category;
                break;
        }

        return partName;
    }

    /**
     * Loads photos by the ids stored in part 7 and closes its provider; returns null when the part
     * holds no id list.
     */
    public List<PropertyPhoto> loadProductList() {
        PhotoProvider photoDB = new PhotoProvider(context);
        List<PropertyPhoto> products = null;
        PhotoIdList productsData = getPart(7,
                PhotoIdList.class);
        List<Integer> ids = productsData.getPhotoIds();

        if (ids != null) {
            products = photoDB.getPhotosByIds(ids);
        }

        photoDB.close();

        return products;
    }

    /**
     * Checks in order and stops at the first hit: a product photo without a server url, a labor
     * photo likewise, a linked measurement lacking a server or diagram url, and finally a visible
     * payment-term document with no text file path.
     */
    public boolean hasMissingInfo() {
        boolean hasEmptyInfo = hasEmptyProducts();

        if (!hasEmptyInfo) {
            hasEmptyInfo = hasEmptyLabor();
        }

        if (!hasEmptyInfo) {
            Measure customerData = getCustomerSettings();
            hasEmptyInfo = customerData != null && (TextUtils.isEmpty(customerData.getServerUrl())
                    || TextUtils.isEmpty(customerData.getDiagramUrl()));
        }

        if (!hasEmptyInfo) {
            ReportDocument documentData = getCustomerDetails();

            return documentData != null && !documentData.isHidden()
                    && TextUtils.isEmpty(documentData.getTextFilePath());
        } else {
            return hasEmptyInfo;
        }
    }

    public int getCategoryId() {
        ContactSet builderData = getRoofParts();
        // Price mode of the roof material tier set; part 3 must be present.
        int categoryId = builderData.getPriceMode();
        return categoryId;
    }

    /**
     * Collects the catalog subcategory of each group 1 report row with a positive value, found by
     * localized roof-part name. A stepFlashing row without its own subcategory falls back to the
     * flashing one, and a missing report yields an empty list through a blank WasteReport.
     */
    public List<Subcategory> getUsedMaterials() {
        List<Subcategory> materialsList = new ArrayList<Subcategory>();
        WasteReport reportData = getPart(2, WasteReport.class);
        Collection<FieldDefinition> rows = (reportData == null ? new WasteReport() : reportData).getRows().values();
        String partName;
        Subcategory roofPart;

        for (FieldDefinition field : rows) {
            if ((field.getGroup() == 1) && (field.getValue() > 0)) {
                partName = getRoofPartName(field.getKey());
                roofPart = materialProvider.findSubcategoryByName(partName);

                if (roofPart != null) {
                    materialsList.add(roofPart);
                } else if ("stepFlashing".equals(field.getKey())) {
                    roofPart = materialProvider.findSubcategoryByName(getRoofPartName("flashing"));

                    if (roofPart != null) {
                        materialsList.add(roofPart);
                    }
                }
            }
        }

        return materialsList;
    }

    /**
     * True as soon as one product photo has no server url; no photos, or no id list, gives false.
     */
    public boolean hasEmptyProducts() {
        List<PropertyPhoto> products = loadProductList();
        if (products != null) {
            for (PropertyPhoto product : products) {
                if (TextUtils.isEmpty(product.getServerUrl())) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Reads the date from storage on each call instead of from the cached estimate.
     */
    public Calendar getEstimateDate() {
        Estimate estimateData = estimateProvider.getEstimateWithParts(estimateId);
        return estimateData.getDate();
    }

    /**
     * Notes listed by the ids in part 6; the list is empty when no ids are stored.
     */
    public List<Note2> getEstimateRanges() {
        List<Note2> ranges = new ArrayList<Note2>();
        ProjectNotes technicianData = getPart(6,
                ProjectNotes.class);
        List<Long> ids = technicianData.getNotesIds();

        if (ids != null) {
            ranges = partProvider.getNotesByIds(ids);
        }

        return ranges;
    }

    /**
     * Same test as hasEmptyProducts, applied to the labor photos from part 8.
     */
    public boolean hasEmptyLabor() {
        List<SimulatorPhoto> laborItems = loadLaborItems();
        if (laborItems != null) {
            for (SimulatorPhoto item : laborItems) {
                if (TextUtils.isEmpty(item.getServerUrl())) {
                    return true;
                }
            }
        }

        return false;
    }

    public Currency2 getCurrency() {
        ensureEstimate();
        return currency;
    }

    /**
     * Keeps, in settings order, the configured profits for the current pricing mode that the
     * selection in part 90 contains. The list is empty when the selection holds no profits.
     */
    public List<ProfitItem> getSelectedProfits() {
        ensureProfits();

        ProfitSelection selection = getPart(90,
                ProfitSelection.class);
        List<ProfitItem> result = new ArrayList<ProfitItem>();

        if (selection.getProfits() != null) {
            boolean fixedPriceMode = isFixedPrice();
            List<ProfitItem> profits = profitSettings.getProfits(fixedPriceMode);

            for (ProfitItem item : profits) {
                if (selection.containsProfit(item)) {
                    result.add(item);
                }
            }
        }

        return result;
    }

    public String getCurrencyCode() {
        ensureEstimate();
        return currency != null ? currency.getCode() : "";
    }

    public List<EstimateService> getServices() {
        List<EstimateService> result;
        ServiceSelection servicesData = getPart(40,
                ServiceSelection.class);

        result = servicesData.getChosenServices();
        return result;
    }

    /**
     * Reads the estimate's stored rate, not the cached exchangeRate field; 1 when no estimate is
     * loaded.
     */
    public double getExchangeRate() {
        ensureEstimate();
        return estimate != null ? estimate.getCurrencyExchange() : 1;
    }

    /**
     * Looks up the term chosen in part 10 in the payment terms settings (id 8).
     */
    public ReportDocument getCustomerDetails() {
        TermSelection termsData = getPart(10, TermSelection.class);
        PaymentTerms2 pricesData = partProvider.getSettingData(8, PaymentTerms2.class);

        return pricesData.getTerm(termsData.getSelectedTerm());
    }

    /**
     * Writes the layer count through the estimate part store keyed by estimateId; calcDumpsterBase
     * multiplies the material weight by it.
     */
    public void setLayersCount(int layers) {
        DumpsterCost info = getPart(43, DumpsterCost.class);

        info.setLayers(layers);
        estimateProvider.saveEstimatePartData(estimateId, 43, info);
    }

    /**
     * Falls back to id 1 when no currency is loaded.
     */
    public long getCurrencyId() {
        ensureEstimate();
        return currency != null ? currency.getId() : 1;
    }

    /**
     * EA and EACH bill per unit. LF builds a temporary product with coverage 1 whose subcategory
     * carries the service name, so calcLinearCost reads the report row named after the lower-cased
     * service and bills whole feet. Any other unit bills the base quantity rounded up, and a null
     * service costs 0.
     */
    public double calcServiceCost(EstimateService service, int amount) {
        double result = 0;

        if (service != null) {
            String unit = service.getUnit();

            if ("EA".equals(unit) || "EACH".equals(unit)) {
                result = amount * service.getPrice();
            } else if ("LF".equals(unit)) {
                Product product = new Product();

                product.setCoverage(1);
                product.setUnitOfMeasure(service.getUnit());
                product.setPrice(service.getPrice());

                Subcategory subcategory = new Subcategory();

                subcategory.setName(service.getName());

                ProductSelection selection = new ProductSelection();

                selection.setProduct(product);
                selection.setSubcategory(subcategory);

                result = calcLinearCost(selection);
            } else {
                double baseArea = getBaseQuantity();
                result = calcCost(baseArea, service.getPrice());
            }
        }

        return result;
    }

    /**
     * Rereads the waste settings, the report and any unset materials, and drops the cached labor,
     * range, dumpster and profit tables so that their next use reloads them.
     */
    public void resetState() {
        initCore();
        dumpsterPrices = null;
        laborCalculator = null;
        rangeCatalog = null;
        profitSettings = null;
    }

    public String getCurrencySymbol() {
        ensureEstimate();
        return currency != null ? currency.getSymbol() : "";
    }

    /**
     * Sum of the chosen services with their stored amounts; it is 0 in type 1 mode, because
     * calcServicesAmount skips non-fixed calls there.
     */
    public double calcServicesTotal() {
        ensureServices();
        double result = calcServicesCost(serviceSet.getChosenServices(), serviceSet.getAmounts());

        return result;
    }

    public @Nullable
    Customer2 getEstimateRecord() {
        // Null for templates and when the calculator is not linked, meaning it has no context or
        // the catalog provider is not ready.
        if (templateId != -1 || !isCustomerLinked()) {
            return null;
        }

        return estimateProvider.getCustomer(estimateId);
    }

    public double calcServicesCost(List<EstimateService> services, HashMap<Long, Integer> values) {
        return calcServicesAmount(services, values, false);
    }

    /**
     * Replaces the info's three entries with the matching dumpster table rows, loading the table
     * first.
     */
    public void resolveDumpsterRanges(DumpsterCost info) {
        ensureDumpsters();

        info.setMaterial(findMatchingRangeData(info.getMaterial(), dumpsterPrices.getMaterials()));
        info.setUnderlayment(findMatchingRangeData(info.getUnderlayment(), dumpsterPrices.getUnderlayment()));
        info.setSheathing(findMatchingRangeData(info.getSheathing(), dumpsterPrices.getSheathing()));
    }

    /**
     * Sums service costs using each stored amount, with 1 as the default when a service has none;
     * an EA service priced 50 with amount 3 adds 150. In type 1 mode the sum is computed only when
     * fixedMode is true, and values must be non-null whenever services is non-empty.
     */
    public double calcServicesAmount(List<EstimateService> services, HashMap<Long, Integer> values,
                                     boolean fixedMode) {
        double result = 0;

        if ((!isFixedPrice() || fixedMode) && services != null) {
            int count;

            for (EstimateService service : services) {
                Integer servicePrice = values.get(service.getId());

                count = servicePrice != null ? servicePrice : 1;
                result += calcServiceCost(service, count);
            }
        }

        return result;
    }

    /**
     * Returns the pitch area row (group 2) with the largest value, or null when the largest is 0 or no
     * such row exists.
     */
    public FieldDefinition findLargestArea() {
        double current = 0;
        FieldDefinition result = null;

        Collection<FieldDefinition> areas = reportData.getRows().values();

        for (FieldDefinition area : areas) {
            if (area.getGroup() != 2) {
                continue;
            }

            if (result == null || result.getValue() < area.getValue()) {
                current = area.getValue();
                result = area;
            }
        }

        return current != 0 ? result : null;
    }

    /**
     * Reads a settings object by id and returns null on any failure, without the logging that
     * getPart does.
     */
    public <T extends DistributorSet> T loadPartSafe(int partId, Class<T> type) {
        T result = null;

        try {
            result = partProvider.getSettingData(partId, type);
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * Refreshes service entries in place from the catalog by id and drops those whose service no
     * longer exists; material entries get their product details loaded.
     */
    public void resolveExtras(List<ServiceEntry> extras) {
        for (int i = 0; i < extras.size(); i++) {
            ServiceEntry position = extras.get(i);

            if (position.getService() != null) {
                EstimateService service = partProvider.getService(position.getService().getId());

                if (service == null) {
                    extras.remove(position);
                    // The next entry has moved to this index
                    i--;
                } else {
                    position.getService().copyFrom(service);
                }
            } else if (position.getMaterial() != null) {
                loadMaterialDetails(position.getMaterial());
            }
        }
    }

    /**
     * Parses the number before the "/" in the key of the largest pitch row, so a key "6/12" gives
     * 6. Returns 0 when there is no such row or the text is not a number. The key must contain
     * "/", because substring receives the result of indexOf.
     */
    public double getPrimaryAreaValue() {
        FieldDefinition areaField = findLargestArea();

        if (areaField != null) {
            String areaKey = areaField.getKey();
            String areaValue = areaKey.substring(0, areaKey.indexOf("/"));

            try {
                return Double.parseDouble(areaValue.trim());
            } catch (NumberFormatException ex) {
            }
        }

        return 0;
    }

    public AppDataProvider getPartProvider() {
        return partProvider;
    }

    public void resolveExtraItems(ServiceCollection extrasData) {
        resolveExtras(extrasData.getEntries());
    }

    public MaterialList getDumpsterTable() {
        ensureDumpsters();

        return dumpsterPrices;
    }

    /**
     * Like loadProductList, but for the simulator photos listed in part 8.
     */
    public List<SimulatorPhoto> loadLaborItems() {
        SimulatorProvider motionDB = new SimulatorProvider(context);
        List<SimulatorPhoto> laborItems = null;
        PhotoIdList workflowData = getPart(8,
                PhotoIdList.class);
        List<Integer> ids = workflowData.getPhotoIds();

        if (ids != null) {
            laborItems = motionDB.getPhotosByIds(ids);
        }

        motionDB.close();

        return laborItems;
    }

    /**
     * Collects the payments of all three tiers and attaches each to its settings payment when one
     * exists for its id. Unmatched payments with a price get an empty settings payment, and the
     * rest are left as they are. After the material tiers are loaded, the grand totals for modes
     * 0, 1 and 2 are stored on the schedule.
     */
    public void resolvePayments(PricingTiers2 scheduleData) {
        List<EstimatePayment> payments = new ArrayList<EstimatePayment>();

        scheduleData.ensureTiers();
        payments.addAll(scheduleData.getGood().getPayments());
        payments.addAll(scheduleData.getBetter().getPayments());
        payments.addAll(scheduleData.getBest().getPayments());

        for (EstimatePayment position : payments) {
            EstimateSettingsPayment schedule = null;

            if (position.getPaymentId() != -1) {
                schedule = partProvider.getPayment(position.getPaymentId());
            }

            if (schedule != null) {
                position.setPayment(schedule);
            } else if (position.getPrice() > 0) {
                position.setPayment(new EstimateSettingsPayment());
            }
        }

        ensureMaterials();
        scheduleData.setTotals(calcGrandTotal(0), calcGrandTotal(1),
                calcGrandTotal(2));
    }

    public double calcDumpsterCost(DumpsterCost info) {
        // calcDumpsterCount reaches ensureDumpsters through calcDumpsterWeight, so dumpsterPrices
        // is loaded before the capacity lookup below.
        int loads = calcDumpsterCount(info);
        double containers = info.getTotalDumpster();
        double weightCost = 0;

        // When the computed load count differs from the stored container count, weight above the
        // containers' capacity is billed in whole units rounded up. Weight 7.3 with 2 containers
        // of capacity 3 leaves 1.3, billed as 2 extra units; a non-positive excess adds nothing.
        if (loads != containers) {
            double weight = calcDumpsterWeight(info);
            double allYardsWeight = containers * dumpsterPrices.getCapacity(info.getCubicYards());
            double extraWeight = weight - allYardsWeight;
            int surplus = (int) extraWeight;

            if (isFraction(extraWeight)) {
                surplus++;
            }

            weightCost = surplus * info.getAdditionalPrice();
        }

        double emptyCost = (containers * info.getPricePerDumpster()) + weightCost;

        return emptyCost;
    }

    public List<String> getRangeNamesForGroup(String category) {
        ensureRangeCatalog();
        return rangeCatalog.listFamiliesCapitalized(category);
    }

    /**
     * Stores the number of estimate_share messages for this estimate in part 13.
     */
    public void saveEstimateShare() {
        ShareLog shareData = getPart(13, ShareLog.class);

        shareData.setLogsCount(estimateProvider.countMessages("estimate_share", estimateId));
        savePart(13, shareData);
    }

    /**
     * A fixed dumpster price, when flagged, replaces the computed cost.
     */
    public double getDumpsterPrice() {
        DumpsterCost info = getPart(43, DumpsterCost.class);
        double total;

        if (info.isFixed()) {
            total = info.getFixedPrice();
        } else {
            total = calcDumpsterCost(info);
        }

        return total;
    }

    public List<String> getRangeGroups() {
        ensureRangeCatalog();
        return rangeCatalog.listGroups();
    }

    /**
     * Uses the effective waste factor for type 0, so a custom report value applies.
     */
    public void fillWasteData(WasteReport reportData) {
        fillAreaAndWaste(reportData, getWasteFactor(0));
    }

    public double getWeightForYards(int yardage) {
        ensureDumpsters();
        return dumpsterPrices.getCapacity(yardage);
    }

    @SuppressLint("WrongConstant")
    public double getFixedCost() {
        // Delivery cost: part 42's fixed price when it is selected, otherwise the range catalog
        // price times the base quantity.
        PriceSelection pricing = getPart(42, PriceSelection.class);
        double costValue = 0;

        if (pricing.isUseFixedPrice()) {
            costValue = pricing.getFixedPrice();
        } else {
            costValue = calcDeliveryCost(pricing);
        }

        return costValue;
    }

    public Estimate getEstimate() {
        ensureEstimate();
        return estimate;
    }

    /**
     * Looks up the price per area for the given range at the primary pitch value.
     */
    public double calcRangeCost(ProductPrice data) {
        double areaValue = getPrimaryAreaValue();

        ensureRangeCatalog();

        return rangeCatalog.priceAtPitch(areaValue, data);
    }

    /**
     * Sets the update time to now and saves; nothing happens without a loaded estimate.
     */
    public void touchEstimateDate() {
        ensureEstimate();

        if (estimate != null) {
            Calendar date = Calendar.getInstance();
            estimate.setUpdatedAt(date);
            saveEstimate(estimate);
        }
    }

    public long getEstimateId() {
        return estimateId;
    }

    public List<ProductPrice> getRanges() {
        ensureRangeCatalog();
        return rangeCatalog.getEntries();
    }

    /**
     * The next ensureEstimate reloads the estimate when estimateId is set.
     */
    public void clearEstimate() {
        estimate = null;
    }

    /**
     * Returns the data for partId from the template when one is loaded, otherwise from the
     * estimate. Any exception, including one from a call before init, is logged and null is
     * returned, so callers that dereference the result need the part to exist.
     */
    public <T extends Describable> T getPart(int partId, Class<T> type) {
        T part = null;

        try {
            part = template != null
                    ? estimateProvider.getTemplatePartData(templateId, partId, type)
                    : estimateProvider.getEstimatePartData(estimateId, partId, type);
        } catch (Exception ex) {
            ErrorLogger.logException(ex);
        }

        return part;
    }

    /**
     * Range price at the primary pitch times the base quantity rounded up to whole units: 10.2
     * squares at 30 costs 11 × 30 = 330.
     */
    public double calcDeliveryCost(PriceSelection selectionData) {
        ensureRangeCatalog();

        double pricePerArea = calcRangeCost(selectionData.getSelectedRange());
        double areaValue = getBaseQuantity();

        return calcCost(areaValue, pricePerArea);
    }

    /**
     * Rebuilds the estimate through EstimateBuilder, closes the builder's database, then drops and
     * reloads the cached estimate so that it matches what was written.
     */
    public void persistEstimate(Context context) {
        ensureEstimate();

        EstimateBuilder builder = new EstimateBuilder(context, getEstimateRecord(), estimate);

        builder.refreshEstimate();
        builder.closeDatabase();

        estimate = null;
        ensureEstimate();
    }

    public EstimatePartProvider getEstimateProvider() {
        return estimateProvider;
    }

    public EstimateTemplate getTemplate() {
        ensureEstimate();
        return template;
    }

    /**
     * In type 1 mode the whole subtotal is the per-mode price times the squares with waste, and
     * the other components stay 0. Otherwise it is the tier's material cost plus services, fixed
     * labor, delivery and dumpster price, which needs materialSet to be loaded.
     */
    public double calcSubtotal(int type) {
        double base = 0;
        double roofCost = 0;
        double servicesCost = 0;
        double laborCost = 0;
        double delivery = 0;
        double dumpsterCost = 0;

        if (isFixedPrice()) {
            base += calcDumpsterByPriceMode(type);
        } else {
            roofCost = calcMaterialGroupCost(materialSet.getTier(type));
            base += roofCost;

            servicesCost = calcServicesTotal();
            laborCost = calcFixedLabor(type);
            delivery = getFixedCost();
            dumpsterCost = getDumpsterPrice();
        }

        base += servicesCost;
        base += laborCost;
        base += delivery;
        base += dumpsterCost;

        return base;
    }

    /**
     * Report area in square meters plus waste, converted to squares of 100 sq ft and rounded to
     * two places. 100 sq m with waste 0.1 gives 110 sq m, about 1184.03 sq ft, so 11.84.
     */
    public double calcAreaTotal() {
        FieldDefinition areaField = reportData.getRows().get("area");
        double area = areaField != null ? areaField.getValue() : 0;
        double withWaste = area + (area * getWasteFactor(0));
        double squareFeet = MeasureUtils2.roundToPlaces(metersToSquareFeet(withWaste) / 100.0,
                2);

        return squareFeet;
    }

    /**
     * Writes data into the template or estimate part row from getPartData. Failures are logged and
     * not reported to the caller.
     */
    public <T extends Describable> void savePart(int partId, T data) {
        EstimatePart part = getPartData(partId);

        try {
            estimateProvider.savePartData(part, data);
        } catch (Exception ex) {
            ErrorLogger.logException(ex);
        }
    }

    /**
     * Subtotal, plus fixed services in type 1 mode, then profits, post-profits and included-profit
     * adjustments, minus a discount computed on the subtotal with services. With subtotal 1000, 10
     * percent profit of 100, 5 percent post-profit on 1100 of 55, and a discount of 50, the result
     * is 1000 + 155 − 50 = 1105.
     */
    public double calcGrandTotal(int targetMode) {
        ensureMaterials();

        double total = 0;
        double optionTotal = 0;

        total = calcSubtotal(targetMode);

        if (isFixedPrice()) {
            double linesPrice = 0;

            linesPrice = calcFixedServicesCost();
            total += linesPrice;
        }

        double discount = calcDiscount(total);

        optionTotal = calcOptionTotal(targetMode);

        double calculatedTotal = total + optionTotal + calcProfitAdjustments() - discount;
        return calculatedTotal;
    }

    /**
     * Squares that totals are billed on: in type 1 mode, the estimate's or template's squares with
     * the effective waste; otherwise calcAreaTotal from the report. Returns 0 in type 1 mode when
     * neither is loaded.
     */
    public double getBaseQuantity() {
        double sq = 0;

        if (isFixedPrice()) {
            ensureEstimate();

            if (estimate != null) {
                sq = estimate.getSqWithWaste(getWasteFactor(0));
            } else if (template != null) {
                sq = template.getAreaWithWaste(getWasteFactor(0));
            }
        } else {
            sq = calcAreaTotal();
        }

        return sq;
    }

    /**
     * Sets the estimate date and saves; nothing happens without a loaded estimate.
     */
    public void setEstimateDate(Calendar value) {
        ensureEstimate();

        if (estimate != null) {
            estimate.setDate(value);
            saveEstimate(estimate);
        }
    }

    /**
     * Loads the materials first, then returns calcTotalPrice for the mode.
     */
    public double calcOptionTotal(int type) {
        double calculatedTotal = 0;
        double projectTotal = 0;

        ensureMaterials();
        calculatedTotal = calcTotalPrice(type);
        projectTotal += calculatedTotal;

        return projectTotal;
    }

    /**
     * Nails per area unit come from the roofing product's shape at the primary pitch value. That
     * rate times the base quantity, divided by the nail product's coverage, is rounded up: 4 per
     * unit over 20 squares is 80, and coverage 30 gives 2.67, so 3 packages. Returns 0 when the
     * roofing product, its shape or the nail product is missing, or coverage is 0; nailProduct
     * itself must not be null.
     */
    public int calcNailCount(ProductSelection roofingProduct, ProductSelection nailProduct) {
        int nails = 0;

        if (roofingProduct == null) {
            return 0;
        }

        Shape roofShape = roofingProduct.getProductShape();
        Product nailsProduct = nailProduct.getProduct();

        if ((roofShape != null) && (nailsProduct != null) && (nailsProduct.getCoverage() != 0)) {

            double area = getPrimaryAreaValue();
            double itemsPerArea = roofShape.lookupNailsForPitch(area);
            double packageArea = getBaseQuantity() * itemsPerArea;
            double nailPackages = packageArea / nailProduct.getProduct().getCoverage();

            nails = (int) nailPackages;

            if (isFraction(nailPackages)) {
                nails++;
            }
        }

        return nails;
    }

    /**
     * Adds the included-profit items, each on its own base by profit type. Type 2 uses services,
     * fixed labor and delivery; type 3 uses roof material cost plus the dumpster price when
     * isDumpsterEnabled; type 7 uses fixed services, plus the per-mode square price unless the
     * item applies to services. Other types add 0, and the mode used is the tier set's own price
     * mode.
     */
    public double calcProfitAdjustments() {
        ensureMaterials();
        ensureProfits();

        List<ProfitItem> profits = getSelectedProfits();
        double total = 0;
        double result = 0;
        int type = materialSet.getPriceMode();

        for (ProfitItem position : profits) {
            if (!position.isCanIncludeProfits()) {
                continue;
            }

            double baseCost;

            switch (position.getProfitType()) {
                case 2:
                    baseCost = calcServicesTotal() + calcFixedLabor(type) + getFixedCost();
                    result = calcProfitValue(position, baseCost);
                    break;
                case 3:
                    baseCost = calcRoofMaterialCost();

                    if (isDumpsterEnabled()) {
                        baseCost += getDumpsterPrice();
                    }

                    result = calcProfitValue(position, baseCost);
                    break;
                case 7:
                    baseCost = calcFixedServicesCost();

                    if (!position.isApplyToServices()) {
                        baseCost += calcDumpsterByPriceMode(type);
                    }

                    result = calcProfitValue(position, baseCost);
                    break;
                default:
                    result = 0;
            }

            total += result;
        }

        return total;
    }

    /**
     * Sums weights per square over the base quantity: material times layers when layers is
     * non-zero, plus underlayment and sheathing. With 20 squares, 2 layers, material 200,
     * underlayment 10 and no sheathing, the total is 20 × 2 × 200 + 20 × 10 = 8200.
     */
    public double calcDumpsterBase(DumpsterCost info) {
        double area = getBaseQuantity();
        double total = 0;

        resolveDumpsterRanges(info);

        if (info.getMaterial() != null) {
            int coats = info.getLayers();
            double areaValue = coats != 0 ? coats * area : area;
            double materialCost = areaValue * info.getMaterial().getPoundsPerSq();

            total += materialCost;
        }

        if (info.getUnderlayment() != null) {
            double underlaymentCost = area * info.getUnderlayment().getPoundsPerSq();

            total += underlaymentCost;
        }

        if (info.getSheathing() != null) {
            double sheathingCost = area * info.getSheathing().getPoundsPerSq();

            total += sheathingCost;
        }

        return total;
    }

    /**
     * Returns part 43's fixed flag, which calcProfitAdjustments reads to decide whether to add the
     * dumpster price.
     */
    public boolean isDumpsterEnabled() {
        DumpsterCost info = getPart(43,
                DumpsterCost.class);
        return info.isFixed();
    }

    /**
     * Loads part 5 and resolves its entries in place before returning it; part 5 must exist.
     */
    public ServiceCollection getExtrasData() {
        ServiceCollection extrasData = getPart(5,
                ServiceCollection.class);

        resolveExtraItems(extrasData);

        return extrasData;
    }

    /**
     * Always uses the labor catalog rate and ignores a fixed labor price, because forceFixedMode
     * is passed as true; the rate is applied to the base quantity rounded up.
     */
    public double calcLaborPrice(int targetMode) {
        double baseRate = calcLaborCost(targetMode, true);
        double areaValue = getBaseQuantity();
        double financialItem = calcCost(areaValue, baseRate);

        return financialItem;
    }

    /**
     * Closes all three providers and drops the context; init must run again before further use.
     */
    public void releaseResources() {
        closeProviders();
        context = null;
    }

    /**
     * Applies a quote option. Each service id is taken from the project extras with its amount, or
     * from the catalog with amount 1, and added to part 40. Each product id found among the extras
     * goes into the tier for the option's price mode, created if missing, as the main material
     * when its product's sort order is 1 and as an accessory otherwise. Parts 40, 3 and 11 are
     * saved, and in type 1 mode all three price modes are rebuilt from the summed item prices.
     */
    public void applyStatus(QuoteOption sourceData) {
        ServicesAndProducts allItems;
        ServiceCollection projectExtras;
        ServiceEntry position;
        Product product;
        RoofMaterialSelection materialData;
        ContactSet roofPartData;
        int type = sourceData.getPriceMode();
        // Each added price is truncated to a whole number
        int requestedTotal = 0;

        allItems = sourceData.getItems();
        projectExtras = getExtrasData();

        if (allItems.getServiceIds() != null) {
            ServiceSelection servicesData = getPart(40,
                    ServiceSelection.class);

            for (String id : allItems.getServiceIds()) {
                position = projectExtras.findEntryByName(id);

                if (position != null) {
                    requestedTotal += calcServiceCost(position.getService(), position.getAmount());
                    servicesData.addService(position.getService());
                } else {
                    EstimateService service = partProvider.findService(id);

                    if (service != null) {
                        requestedTotal += calcServiceCost(service, 1);
                        servicesData.addService(service);
                    }
                }
            }

            savePart(40, servicesData);
        }

        if (allItems.getProductIds() != null) {
            roofPartData = getRoofParts();
            materialData = roofPartData.getTier(type);

            if (materialData == null) {
                materialData = new RoofMaterialSelection();
                roofPartData.setTier(type, materialData);
            }

            for (Long itemId : allItems.getProductIds()) {
                position = projectExtras.findByProductId(itemId);

                if ((position != null) && (position.getMaterial() != null)) {
                    product = position.getMaterial().getProduct();

                    if (product == null) {
                        // Catalog fallback for an extra whose material has no product loaded.
                        product = materialProvider.getProduct(position.getMaterial().getProductId());
                    }

                    if (product.getSortOrder() == 1) {
                        materialData.setMainMaterial(position.getMaterial());
                    } else {
                        materialData.addAccessory(position.getMaterial());
                    }

                    requestedTotal += calcMaterialTotalWithNails(null, position.getMaterial());
                }
            }

            savePart(3, roofPartData);
        }

        OrderSelection orderData = getPart(11, OrderSelection.class);

        orderData.setModified(false);
        savePart(11, orderData);

        Estimate dbData = getEstimate();

        if (isFixedPrice()) {
            double waste = getWasteFactor(0);

            updateEstimatePrice(0, dbData, waste, requestedTotal);
            updateEstimatePrice(1, dbData, waste, requestedTotal);
            updateEstimatePrice(2, dbData, waste, requestedTotal);
        }
    }

    /**
     * Sums extras without the nails rule: materials by unit and services by their amount; entries
     * with neither are skipped, and null input gives 0.
     */
    public double calcExtrasTotal(JobExtras extrasData) {
        double result = 0.0;

        if (extrasData == null) {
            return 0.0;
        }

        List<ServiceEntry> extras = extrasData.getExtras();
        double itemPrice;

        for (ServiceEntry position : extras) {
            if (position.getMaterial() != null) {
                itemPrice = calcMaterialTotalWithNails(null, position.getMaterial());
            } else if (position.getService() != null) {
                itemPrice = calcServiceCost(position.getService(), position.getAmount());
            } else {
                continue;
            }

            result += itemPrice;
        }

        return result;
    }

    /**
     * Estimate or template squares with waste, using the settings fraction for type 0 directly, so
     * a custom report waste is ignored; 0 when neither is loaded.
     */
    public double calcRoofArea() {
        double waste = roofFactors.getWasteFraction(0);
        double area = 0;

        ensureEstimate();

        if (estimate != null) {
            area = estimate.getSqWithWaste(waste);
        } else if (template != null) {
            area = template.getAreaWithWaste(waste);
        }

        return area;
    }

    /**
     * Must run before the other calls. It stores the context, reopens the providers, loads the
     * estimate or template and the currency, and then the waste settings, report and materials.
     */
    public void init(Context context) {
        this.context = context;

        resetProviders();
        initCore();
    }

    /**
     * Loads part 91, then resolves its payments and totals before returning it.
     */
    public PricingTiers2 getPaymentsData() {
        PricingTiers2 data = getPart(91, PricingTiers2.class);

        resolvePayments(data);
        return data;
    }

    public double calcDumpsterWeight(DumpsterCost info) {
        ensureDumpsters();
        return calcDumpsterBase(info) * DUMPSTER_WEIGHT_FACTOR;
    }

    /**
     * Sum of every group 1 row value plus its waste: rows of 10 and 5 with waste 0.1 give 16.5.
     * calcMaterialTotal falls back to it when no row matches.
     */
    public double calcUnknownMaterialCost() {
        Set<String> areaTypes = reportData.getRows().keySet();
        double baseArea = 0;

        for (String areaType : areaTypes) {
            FieldDefinition area = reportData.getRows().get(areaType);

            if (area == null || area.getGroup() != 1) {
                continue;
            }

            baseArea += area.getValue();
            baseArea += area.getValue() * getWasteFactor(0);
        }
        return baseArea;
    }

    /**
     * Squares with waste times the stored price for the mode, rounded to two places but not up.
     * The template is used when loaded, otherwise the estimate, which must then be loaded.
     */
    public double calcDumpsterByPriceMode(int type) {
        ensureEstimate();

        double sq = 0;
        double price = 0;
        double waste = getWasteFactor(0);

        if (template != null) {
            sq = template.getAreaWithWaste(waste);
            price = template.getPriceForMode(type);

            return calcPrice(sq, price, false);
        }

        sq = estimate.getSqWithWaste(waste);
        price = estimate.getPriceForMode(type);

        return calcPrice(sq, price, false);
    }

    public int getTitleIndex(String titleValue) {
        return materialProvider.findTitleIndex(titleValue);
    }

    /**
     * Own-currency estimates are forced to 1.0. The rate is stored per currency in preferences, on
     * the estimate and in the cached field, and the estimate date is set to now before saving;
     * nothing happens without an estimate.
     */
    public void setExchangeRate(double dbRate) {
        ensureEstimate();

        if (estimate == null) {
            return;
        }

        if (currency != null && ApiService2.getCurrentUser().getId() == currency.getId()) {
            dbRate = 1.0;
        }

        if (currency != null) {
            Preferences.setCurrencyExchange(currency.getId(), dbRate);
        }

        estimate.setCurrencyExchange(dbRate);

        Calendar date = Calendar.getInstance();
        estimate.setDate(date);

        exchangeRate = estimate.getCurrencyExchange();

        saveEstimate(estimate);
    }

    /**
     * Selections without a subcategory fall back to the sum of all group 1 rows with waste.
     */
    public double calcMaterialCost(ProductSelection selection) {
        return selection.getSubcategory() != null ? calcMaterialTotal(selection) : calcUnknownMaterialCost();
    }

    /**
     * Fixed option price when selected, otherwise the catalog labor price; 0 for a null option.
     */
    public double calcOptionPrice(FixedPriceOption pricing, int type) {
        double result = 0;

        if (pricing != null) {
            if (pricing.isUseFixedPrice()) {
                result = pricing.getPrice();
            } else {
                result = calcLaborPrice(type);
            }
        }

        return result;
    }

    /**
     * Settings fraction for the given part type, replaced for every type by the report's
     * wasteFactor row divided by 100 when custom waste is on, so a row of 15 gives 0.15.
     */
    public double getWasteFactor(int type) {
        double factor = roofFactors.getWasteFraction(type);

        if (reportData.isCustomWaste()) {
            FieldDefinition field = reportData.getRows().get("wasteFactor");

            if (field != null) {
                factor = field.getValue() / 100.0;
            }
        }

        return factor;
    }

    /**
     * Updates the capacity for a yardage and saves the whole dumpster table as settings id 4.
     */
    public void setDumpsterLoad(int yards, double weight) {
        ensureDumpsters();
        dumpsterPrices.setCapacity(yards, weight);
        partProvider.saveSettingData(4, dumpsterPrices);
    }

    /**
     * Looks up the report row named by the lower-cased subcategory name. Flashing also adds the
     * stepFlashing row, and waste for the part's code is included, so ridge 12 with waste 0.15
     * gives 13.8. Without a matching row the result is calcUnknownMaterialCost.
     */
    public double calcMaterialTotal(ProductSelection selection) {
        double result;
        String areaType = null;
        FieldDefinition field = null;
        double baseArea = 0;
        double wasteFactor = 0;

        if (selection.getSubcategory() != null) {
            Subcategory category = selection.getSubcategory();
            String categoryName = category.getName();

            if (TextUtils.isEmpty(areaType) && !TextUtils.isEmpty(categoryName)) {
                areaType = categoryName.toLowerCase();
            } else {
                areaType = null;
            }
            wasteFactor = getWasteFactor(getRoofPartCode(categoryName));
        }

        if (reportData.getRows().containsKey(areaType)) {
            field = reportData.getRows().get(areaType);
        }

        if (field != null) {
            baseArea = field.getValue();

            if ("flashing".equals(areaType)) {
                FieldDefinition stepFlashing = reportData.getRows().get("stepFlashing");

                if (stepFlashing != null) {
                    baseArea += stepFlashing.getValue();
                }
            }

            baseArea += baseArea * wasteFactor;
            result = baseArea;
        } else {
            result = calcUnknownMaterialCost();
        }

        return result;
    }

    /**
     * Uses the option's fixed price unless forceFixedMode is set; otherwise the labor catalog
     * prices the mode's main material at the primary pitch value. Part 41 and its option for the
     * mode must exist.
     */
    public double calcLaborCost(int type, boolean forceFixedMode) {
        double headerConstant;
        ensureMaterials();
        ensureLaborCalculator();

        PricingOptions options = getPart(41, PricingOptions.class);
        FixedPriceOption pricing = options.getOptionForMode(type);

        if (pricing.isUseFixedPrice() && !forceFixedMode) {
            headerConstant = pricing.getPrice();
        } else {
            double areaValue = getPrimaryAreaValue();
            ProductSelection primaryMaterial = getPrimaryMaterial(type);

            headerConstant = laborCalculator.priceForMaterial(areaValue, primaryMaterial);
        }

        return headerConstant;
    }

    /**
     * Codes that calcMaterialTotal uses as waste types, from ridge 1 to flashing 6, matched
     * case-insensitively; anything else, including stepFlashing, gives -1.
     */
    public int getRoofPartCode(String name) {
        int result = -1;

        if (TextUtils.isEmpty(name)) {
            return result;
        }

        name = name.toLowerCase();

        switch (name) {
            case "ridge":
                result = 1;
                break;
            case "hip":
                result = 2;
                break;
            case "valley":
                result = 3;
                break;
            case "rake":
                result = 4;
                break;
            case "eave":
                result = 5;
                break;
            case "flashing":
                result = 6;
                break;
        }
        return result;
    }

    /**
     * Skips the write without notice before init, after release, or while the provider is not
     * ready.
     */
    public void saveEstimate(Estimate estimate) {
        if ((estimateProvider == null) || (!estimateProvider.isReady())) {
            return;
        }

        estimateProvider.updateEstimate(estimate);
    }

    /**
     * Converts the row length from meters to feet and rounds up to whole feet, divides by the
     * coverage per package with double division and rounds up, then multiplies by price. 10 m is
     * 32.81 ft, and 33 ft over coverage 10 is 3.3, so 4 packages; no product or zero coverage
     * gives 0.
     */
    public double calcLinearCost(ProductSelection selection) {
        Product product = selection.getProduct();
        double bundle = product != null ? selection.getProduct().getCoverage() : 0;
        double price = selection.getProduct() != null ? selection.getProduct().getPrice() : 0;
        double area = calcMaterialCost(selection);
        double feet = metersToFeet(area);
        int intValue = (int) feet + (feet % 1.0 > 0 ? 1 : 0);
        double mod = bundle != 0 ? intValue / bundle : 0;
        int packages = (int) mod + (mod > (int) mod ? 1 : 0);
        double total = packages * price;

        return total;
    }

    @SuppressLint("WrongConstant")
    public double calcFixedLabor(int type) {
        double result = 0;

        ensureMaterials();
        ensureLaborCalculator();

        PricingOptions options = getPart(41, PricingOptions.class);

        if (options != null) {
            FixedPriceOption pricing = options.getOptionForMode(type);

            if (pricing != null) {
                result = calcOptionPrice(pricing, type);
            }
        }

        return result;
    }

    /**
     * True when part 5 has any selection; the part must exist.
     */
    public boolean isTemplateValid() {
        ServiceCollection templateData = getPart(5,
                ServiceCollection.class);
        return templateData.hasAnySelection();
    }

    /**
     * Ignores a null currency, the same currency, or a missing estimate. Otherwise it stores the
     * new id and clears currency so that ensureEstimate reloads it, leaving the exchange rate as
     * it was.
     */
    public void setCurrency(Currency2 value) {
        ensureEstimate();

        if ((value == null) || (value.getId() == currency.getId()) || (estimate == null)) {
            return;
        }

        estimate.setCurrencyId(value.getId());
        saveEstimate(estimate);

        currency = null;
        ensureEstimate();
    }

    /**
     * Report area converted to square feet plus waste, divided by 100 for SQ products and rounded
     * to two places; 0 when no estimate is loaded.
     */
    public double calcProductArea(Product product) {
        if (estimate == null) {
            return 0;
        }

        FieldDefinition areaField = reportData.getRows().get("area");
        double dbArea = areaField != null ? areaField.getValue() : 0;

        dbArea = metersToSquareFeet(dbArea);

        double squares = dbArea + (dbArea * getWasteFactor(0));
        String units = product.getUnitOfMeasure();

        if ("SQ".equals(units)) {
            squares /= 100;
        }

        return MeasureUtils2.roundToPlaces(squares, 2);
    }

    public void saveTemplate(EstimateTemplate data) {
        estimateProvider.updateStoredTemplate(data);
    }

    /**
     * Packages needed: the product area divided by coverage and rounded up, so 11.84 squares at
     * coverage 3 is 3.95, which becomes 4; zero coverage gives 0.
     */
    public double calcSquares(Product product) {
        double squares = MeasureUtils2.roundToPlaces(calcProductArea(product), 2);
        double mod = product.getCoverage() != 0 ? squares / product.getCoverage() : 0;

        int packages = (int) mod + (mod % 1.0 > 0 ? 1 : 0);

        return packages;
    }

    /**
     * Main material of the selected tier, or null when there are no tiers or no selected tier.
     */
    public ProductSelection getFirstMaterial() {
        ensureMaterials();

        return materialSet != null && materialSet.getSelectedTier() != null
                ? materialSet.getSelectedTier().getMainMaterial() : null;
    }

    /** True when the estimate offers more than one price option (tiers with materials). */
    public boolean hasMultipleOptions() {
        ContactSet parts = getRoofParts();
        int options = 0;
        if (parts != null) {
            for (int mode = 0; mode < 3; mode++) {
                RoofMaterialSelection tier = parts.getTier(mode);
                if (tier != null && !tier.isEmpty()) {
                    options++;
                }
            }
        }
        return options > 1;
    }

    /**
     * True when any service is chosen or the tier for priceMode has items.
     */
    public boolean hasServices(int priceMode) {
        ensureMaterials();
        ensureServices();

        return (!serviceSet.getChosenServices().isEmpty()) || (materialSet != null && materialSet.getTier(priceMode) != null
                && !materialSet.getTier(priceMode).isEmpty());
    }

    /**
     * The same package count as calcSquares, times the product price.
     */
    public double calcSquareCost(Product product) {
        double squares = MeasureUtils2.roundToPlaces(calcProductArea(product), 2);
        double mod = product.getCoverage() != 0 ? squares / product.getCoverage() : 0;

        int packages = (int) mod + (mod % 1.0 > 0 ? 1 : 0);
        double cost = packages * product.getPrice();

        return cost;
    }

    /**
     * Main material of the tier for the given mode, or null when the tier set or the tier is
     * missing.
     */
    public ProductSelection getPrimaryMaterial(int type) {
        ProductSelection primaryMaterial = null;

        ensureMaterials();

        if (materialSet != null) {
            RoofMaterialSelection materialGroup = materialSet.getTier(type);

            if (materialGroup != null) {
                primaryMaterial = materialGroup.getMainMaterial();
            }
        }

        return primaryMaterial;
    }

    /**
     * Forces part 3 to be reread and resolved; true when it exists and is not empty.
     */
    public boolean resetMaterials() {
        materialSet = null;
        ensureMaterials();

        return materialSet != null && !materialSet.isEmpty();
    }

    /**
     * Quantity counterpart of calcCostByUnit: coverage for EA and EACH, and packages for LF and
     * for SQ or SQFT; other or blank units give 0. A product is required.
     */
    public double calcMaterialQuantity(ProductSelection material) {
        double amount = 0;
        Product product = material.getProduct();

        if (!TextUtils.isEmpty(product.getUnitOfMeasure())) {
            switch (product.getUnitOfMeasure()) {
                case "EA":
                case "EACH":
                    amount = product.getCoverage();
                    break;
                case "LF":
                    amount = calcLinearQuantity(material);
                    break;
                case "SQ":
                case "SQFT":
                    amount = calcSquares(product);
                    break;
            }
        }

        return amount;
    }

    /**
     * Get product value if it exists. Alternatively returns null.
     *
     * @param selection Product selection.
     * @return Nullable product title.
     */
    public String getProductName(@NonNull ProductSelection selection) {
        Subcategory category = selection.getSubcategory();
        String result = null;

        if (category != null) {
            String title = category.getName();
            result = title;
        }

        return result;
    }

    public boolean hasServiceItems() {
        ensureServices();
        return serviceSet != null && !serviceSet.getChosenServices().isEmpty();
    }

    public double getMaterialAmount(ProductSelection selection) {
        double value = calcMaterialCost(selection);
        return value;
    }

    /**
     * Get product value if it exists. Alternatively returns null.
     *
     * @param selection Product selection.
     * @return Nullable product title.
     */
    public String getNameOrNull(@NonNull ProductSelection selection) {
        return selection.getSubcategory() != null ? selection.getSubcategory().getName() : null;
    }

    /**
     * Coverage times price, so a 5-count item at 3 costs 15.
     */
    public double calcUnitCost(Product product) {
        double itemPrice = product.getPrice();
        double bundle = product.getCoverage();
        double cost = bundle * itemPrice;

        return cost;
    }

    /**
     * Bills the selection as nails when a distinct roof cover that requires nails is given and the
     * selection is flagged as nails; otherwise it is billed by unit. No product gives 0, and
     * passing the cover as both arguments, as calcMaterialGroupCost does, bills it by unit.
     */
    public double calcMaterialTotalWithNails(ProductSelection roofCover, ProductSelection selection) {
        double result = selection.getProduct() != null
                ? roofCover != null && !roofCover.equals(selection)
                && selection.isNails()
                && roofCover.requiresNails()
                ? calcNailsCost(roofCover, selection) : calcCostByUnit(selection)
                : 0;

        return result;
    }

    /**
     * Needs a product on the selection; unknown or blank units cost 0.
     */
    public double calcCostByUnit(@NonNull ProductSelection selection) {
        double result = 0;
        Product product = selection.getProduct();

        if (!TextUtils.isEmpty(product.getUnitOfMeasure())) {
            switch (product.getUnitOfMeasure()) {
                case "EA":
                case "EACH":
                    result = calcUnitCost(product);
                    break;
                case "LF":
                    result = calcLinearCost(selection);
                    break;
                case "SQ":
                case "SQFT":
                    result = calcSquareCost(product);
                    break;
            }
        }

        return result;
    }

    public double getProductArea(ProductSelection selection) {
        return calcProductArea(selection.getProduct());
    }

    /**
     * Nail packages times price, scaled by the cached exchangeRate; no product gives 0.
     */
    public double calcNailsCost(ProductSelection roofingProduct, ProductSelection nailProduct) {
        double result = 0;
        int nailPackages = 0;
        Product product;

        nailPackages = calcNailCount(roofingProduct, nailProduct);
        product = nailProduct.getProduct();
        if (product != null) {
            result = nailPackages * product.getPrice() * exchangeRate;
        }

        return result;
    }

    /**
     * Quantity counterpart of calcMaterialTotalWithNails: it picks the nail count or the unit
     * quantity under the same conditions.
     */
    public double calcQuantityWithNails(ProductSelection roofCover, ProductSelection selection) {
        double quantity = selection.getProduct() != null
                ? roofCover != null
                && !roofCover.equals(selection)
                && selection.isNails()
                && roofCover.requiresNails()
                ? calcNailCount(roofCover, selection)
                : calcMaterialQuantity(selection) : 0.0;

        return quantity;
    }

    /**
     * The package count from calcLinearCost, without the price.
     */
    public double calcLinearQuantity(ProductSelection selection) {
        Product product = selection.getProduct();
        double bundle = product != null ? selection.getProduct().getCoverage() : 0;
        double feet = metersToFeet(calcMaterialCost(selection));
        int intValue = (int) feet + (feet % 1.0 > 0 ? 1 : 0);
        double mod = bundle != 0 ? intValue / bundle : 0;
        int packages = (int) mod + (mod > (int) mod ? 1 : 0);

        return packages;
    }

    public ContactSet getRoofParts() {
        ensureMaterials();
        return materialSet;
    }

    /**
     * Closes any open providers before opening new ones. The estimate is loaded last because
     * ensureEstimate needs both the estimate and the catalog provider.
     */
    private void resetProviders() {
        closeProviders();
        materialProvider = new CatalogProvider(context);
        estimateProvider = new EstimatePartProvider(context);
        partProvider = new AppDataProvider(context);
        ensureEstimate();
    }

    private double metersToFeet(double area) {
        return area / METERS_PER_FOOT;
    }

    /**
     * Multiplies by the number of square feet in one square meter.
     */
    private double metersToSquareFeet(double area) {
        return area * 10.76391041;
    }

    /**
     * Type 1 mode uses the per-mode square price for the tier set's price mode; otherwise it is
     * the selected tier's material cost.
     */
    public double calcRoofMaterialCost() {
        double result;

        if (isFixedPrice()) {
            result = calcDumpsterByPriceMode(materialSet.getPriceMode());
        } else {
            RoofMaterialSelection selection = materialSet.getSelectedTier();
            result = calcMaterialGroupCost(selection);
        }

        return result;
    }

    /**
     * The main material is billed by unit, plus each accessory, with nail accessories priced by
     * calcNailsCost against the main material; a null tier costs 0.
     */
    public double calcMaterialGroupCost(RoofMaterialSelection selectionData) {
        ensureMaterials();

        RoofMaterialSelection materialData = selectionData;
        ProductSelection roofCover = materialData != null && materialData.hasMainMaterial()
                ? materialData.getMainMaterial() : null;
        double materialTotal = 0;

        if (roofCover != null) {
            materialTotal += calcMaterialTotalWithNails(roofCover, roofCover);
        }

        if (materialData != null && materialData.getAccessories() != null) {
            for (ProductSelection accessory : selectionData.getAccessories()) {
                materialTotal += calcMaterialTotalWithNails(roofCover, accessory);
            }
        }

        return materialTotal;
    }

    /**
     * Weight rounded to two places, divided by the capacity for the yardage, rounded up: weight
     * 5.2 over capacity 2 is 2.6, so 3. Any positive weight needs at least one container, even
     * when the capacity is 0.
     */
    public int calcDumpsterCount(DumpsterCost info) {
        double weight = calcDumpsterWeight(info);
        double carryingCapacity = dumpsterPrices.getCapacity(info.getCubicYards());
        int containers = 0;
        double mod = 0;

        if (carryingCapacity != 0) {
            mod = roundTo2(weight) / carryingCapacity;
            containers = (int) (isFraction(mod) ? mod + 1 : mod);
        }

        if (containers == 0 && weight > 0) {
            containers = 1;
        }

        return containers;
    }

    /**
     * True for the six base roof-part keys, matched case-insensitively, or for categories that map
     * to an accessory key; false for empty input.
     */
    public boolean isRoofPart(String category) {
        boolean result = true;
        String partTitle;

        if (TextUtils.isEmpty(category)) {
            result = false;
        } else {
            String key = category.toLowerCase();

            switch (key) {
                case "rake":
                case "ridge":
                case "valley":
                case "hip":
                case "flashing":
                case "eave":
                    partTitle = key;
                    break;
                default:
                    partTitle = toAccessoryKey(category);
                    break;
            }

            if (TextUtils.isEmpty(partTitle)) {
                result = false;
            }
        }

        return result;
    }

    /**
     * Loads the measurement linked to the report, opening and closing a provider on each call.
     */
    public Measure getCustomerSettings() {
        MeasurementProvider measurementData = new MeasurementProvider(context);

        Measure customerData = measurementData.getMeasurement(reportData.getMeasurementId());
        measurementData.close();

        return customerData;
    }

    public boolean isCustomerLinked() {
        return context != null && materialProvider.isReady();
    }

    /**
     * Part row for the template when loaded, otherwise for the estimate; savePart writes into it.
     */
    public EstimatePart getPartData(int part) {
        return template != null
                ? estimateProvider.getTemplatePart(templateId, part)
                : estimateProvider.getEstimatePart(estimateId, part);
    }

    /**
     * Manual reports (id -1) count as changed. Otherwise the linked measurement is rebuilt into a
     * fresh report, and each row present in both is compared by exact value, while rows missing on
     * either side are ignored. In type 1 mode the rebuild also rewrites and saves the estimate's
     * areas through fillMeasurementData.
     */
    public boolean hasMeasurementChanged() {
        WasteReport sourceData = getPart(2,
                WasteReport.class);
        int customerId = sourceData.getMeasurementId();
        boolean isManual = customerId == -1;

        if (isManual) {
            return true;
        }

        MeasurementProvider measurementData = new MeasurementProvider(context);
        CustomerMeasure customer = measurementData.getCustomerMeasureById(customerId);
        WasteReport actualData = new WasteReport();

        actualData.populateDefaults();
        fillMeasurementData(customer, actualData);

        Set<String> areaTypes = sourceData.getRows().keySet();

        for (String areaType : areaTypes) {
            FieldDefinition oldArea = sourceData.getRows().get(areaType);
            FieldDefinition actualArea = actualData.getRows().get(areaType);

            if (oldArea != null && actualArea != null) {
                if (oldArea.getValue() != actualArea.getValue()) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Fills the stored part 2 report from the measurement and returns it; the report is not saved
     * here.
     */
    public WasteReport loadMeasurementData(CustomerMeasure customerMeasurement) {
        WasteReport measurementReport = getPart(2, WasteReport.class);

        fillMeasurementData(customerMeasurement, measurementReport);
        return measurementReport;
    }

    /**
     * After-profit items are charged on the base plus the regular profits passed in prevResult, so
     * materials 1000, prevResult 100 and 5 percent give 55. In type 1 mode services join the base
     * as they do in sumProfits.
     */
    public double calcPostProfits(List<ProfitItem> profits, double materialsTotal, double prevResult) {
        double result = 0;
        double itemTotal = 0;

        if (profits == null) {
            return 0;
        }

        if (isFixedPrice()) {
            double servicesTotal = calcFixedServicesCost();

            for (ProfitItem position : profits) {
                if (!position.isAppliedAfterProfits()) {
                    continue;
                }

                if (position.isApplyToServices()) {
                    itemTotal = calcProfitValue(position, servicesTotal + prevResult);
                } else {
                    itemTotal = calcProfitValue(position, materialsTotal + servicesTotal
                            + prevResult);
                }

                result += itemTotal;
            }
        } else {
            for (ProfitItem position : profits) {
                if (!position.isAppliedAfterProfits()) {
                    continue;
                }

                itemTotal = calcProfitValue(position, materialsTotal + prevResult);
                result += itemTotal;
            }
        }

        return result;
    }

    /**
     * Type 1 on either the estimate or the template selects the per-square fixed pricing path used
     * throughout.
     */
    public boolean isFixedPrice() {
        return (estimate != null && estimate.getType() == 1)
                || (template != null && template.getType() == 1);
    }

    /**
     * Prices just the chosen services listed in addToTotal, with fixedMode set so that the type 1
     * check in calcServicesAmount does not zero them; an empty addToTotal gives 0.
     */
    public double calcFixedServicesCost() {
        double result = 0;
        ensureServices();

        if (serviceSet.getAddToTotal().isEmpty()) {
            return 0;
        }

        List<EstimateService> services = new ArrayList<EstimateService>();
        List<EstimateService> availableServices = serviceSet.getChosenServices();

        for (EstimateService service : availableServices) {
            if (serviceSet.getAddToTotal().contains(service.getId())) {
                services.add(service);
            }
        }

        result = calcServicesAmount(services, serviceSet.getAmounts(), true);

        return result;
    }

    /**
     * Stored per-mode price of the estimate, otherwise of the template; 0 when neither is loaded.
     */
    public double getQuantityFor(int priceMode) {
        double quantity = 0;

        ensureEstimate();

        if (estimate != null) {
            quantity = estimate.getPriceForMode(priceMode);
        } else if (template != null) {
            quantity = template.getPriceForMode(priceMode);
        }

        return quantity;
    }

    /**
     * Loads details for the main material and the accessories; a null tier is ignored.
     */
    public void resolveMaterialGroup(RoofMaterialSelection materialData) {
        if (materialData == null) {
            return;
        }

        if (materialData.getMainMaterial() != null) {
            loadMaterialDetails(materialData.getMainMaterial());
        }

        if (materialData.getAccessories() != null) {
            for (ProductSelection material : materialData.getAccessories()) {
                loadMaterialDetails(material);
            }
        }
    }

    /**
     * Keeps the requested ids that appear among the extras' materials, in extras order, so an id
     * listed twice in the extras appears twice. Null input gives an empty list.
     */
    public List<Long> filterProductIds(List<Long> productIds) {
        List<Long> products = new ArrayList<Long>();
        ServiceCollection data = getExtrasData();
        List<ServiceEntry> projectExtras = data.getEntries();

        if (projectExtras == null || productIds == null) {
            return products;
        }

        long targetId;

        for (ServiceEntry position : projectExtras) {
            if (position.getMaterial() == null) {
                continue;
            }

            targetId = position.getMaterial().getProductId();

            if (productIds.contains(targetId)) {
                products.add(targetId);
            }
        }

        return products;
    }

    /**
     * Resolves product details for each of the three tiers in turn.
     */
    public void resolveMaterials(ContactSet partData) {
        resolveMaterialGroup(partData.getGood());
        resolveMaterialGroup(partData.getBest());
        resolveMaterialGroup(partData.getBetter());
    }
}
