/*
 * Turns one stored estimate into a PropertyReport2 request body by reading it through an
 * EstimateCalculator that the constructor loads and initialises. createRequestBody calls a chain
 * of private builders in turn, and each fills one section of the request: block order,
 * per-document visibility, line items for extras, materials and services, tier totals and payment
 * schedules, profit settings, customer and header details, photo names and signature. Shared
 * helpers derive whole quantities from totals and prices, map stored codes to block numbers and
 * profit types, and reduce server URLs to bare file names.
 */
package org.peltaren.ui.estimate.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.util.SparseArray;

import com.lordaria.utils.ErrorLogger;
import com.lordaria.utils.DisplayUtils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.peltaren.core.database.provider.CustomerProvider;
import org.peltaren.core.model.EstimatePart;
import org.peltaren.core.model.ReportDocument;
import org.peltaren.core.model.PartVisibility;
import org.peltaren.core.model.Estimate;
import org.peltaren.core.model.EstimatePayment;
import org.peltaren.core.model.BlockOrder;
import org.peltaren.core.model.TitleText;
import org.peltaren.core.model.DisplaySettings;
import org.peltaren.core.model.EstimateOptions;
import org.peltaren.core.model.ProfitSelection;
import org.peltaren.core.model.Measure;
import org.peltaren.core.model.ProfitItem;
import org.peltaren.core.model.JobInfo;
import org.peltaren.core.model.SimulatorPhoto;
import org.peltaren.core.model.Estimation;
import org.peltaren.core.model.Pricing;
import org.peltaren.core.model.LineItem;
import org.peltaren.core.model.WasteReport;
import org.peltaren.core.model.ProfitSetting;
import org.peltaren.core.model.PropertyPhoto;
import org.peltaren.core.model.PropertyReport2;
import org.peltaren.core.model.ProfitType;
import org.peltaren.core.model.ServiceCollection;
import org.peltaren.core.model.SignatureData;
import org.peltaren.core.model.CostGroup;
import org.peltaren.core.model.EstimateDates;
import org.peltaren.core.model.ServiceEntry;
import org.peltaren.core.model.Note2;
import org.peltaren.core.model.TierItem;
import org.peltaren.core.model.FieldDefinition;
import org.peltaren.core.model.PricingOptions;
import org.peltaren.core.model.TierData;
import org.peltaren.core.model.ProductSelection;
import org.peltaren.core.model.Customer2;
import org.peltaren.core.model.PricingTiers;
import org.peltaren.core.model.EstimateService;
import org.peltaren.core.model.RoofMaterialSelection;
import org.peltaren.core.model.ServiceSelection;
import org.peltaren.core.model.PricingTiers2;
import org.peltaren.core.util.CustomerFileStore;

/**
 * Holds no state beyond the calculator, so a builder can produce several request bodies for the
 * same estimate until saveEstimate releases the calculator's resources.
 */
@SuppressLint("WrongConstant")
public class EstimateRequestBuilder {

    /**
     * Calculator that every builder method reads from; it is assigned once in the constructor, and
     * most builders still check it for null before reading.
     */
    private final EstimateCalculator estimate;

    /**
     * Loads the calculator for the given estimate id and runs init with the context before any
     * builder method can read from it.
     */
    public EstimateRequestBuilder(Context context, long estimateId) {
        CustomerProvider provider = new CustomerProvider(context);
        provider.close();
        estimate = EstimateCalculator.ofEstimate(estimateId);
        estimate.init(context);
    }

    /**
     * Gives null for a null or empty URL, otherwise the last path segment, so a URL whose path
     * ends in /files/roof.pdf yields roof.pdf.
     */
    private String getFileName(String url) {
        return TextUtils.isEmpty(url) ? null: Uri.parse(url).getLastPathSegment();
    }

    /**
     * Maps the stored integer profit code to a ProfitType; codes 0 and 5 depend on fixedPrice, for
     * example code 0 gives FIXED_PROFIT when fixedPrice is true and PROFIT otherwise, and any code
     * outside 0 to 8 falls back to PROFIT.
     */
    private ProfitType getProfitType(ProfitItem item, boolean fixedPrice) {
        switch (item.getProfitType()) {
            case 0:
                return fixedPrice ? ProfitType.FIXED_PROFIT: ProfitType.PROFIT;
            case 1:
                return ProfitType.OVERHEAD;
            case 2:
                return ProfitType.TAX_LABOR;
            case 3:
                return ProfitType.TAX_MATERIAL;
            case 4:
                return ProfitType.CONTINGENCY;
            case 5:
                return fixedPrice ? ProfitType.FIXED_OTHER : ProfitType.OTHER_A;
            case 6:
                return ProfitType.OTHER_B;
            case 7:
                return ProfitType.FIXED_TAX;
            case 8:
                return ProfitType.DISCOUNT;
            default:
                return ProfitType.PROFIT;
        }
    }

    /**
     * Builds a comma-separated list from the keys of group 2 of the part-2 waste report, with ".0"
     * removed, so keys "6.0" and "8.0" give "6, 8"; it returns an empty string when the part is
     * missing or the group has no rows.
     */
    private String getSelectedOptions() {
        WasteReport wasteReport = estimate !=null?
                estimate.getPart(2, WasteReport.class) : null;
        if (wasteReport == null)
            return "";

        // createCustomer sends this result as the roof pitch.
        List<FieldDefinition> options = wasteReport.getRowsInGroup(2);
        List<String> selectedOptions = new ArrayList<>();
        for (FieldDefinition info: options) {
            selectedOptions.add(info.getKey().replace(".0", ""));
        }
        return !selectedOptions.isEmpty() ? TextUtils.join(", ", selectedOptions): "";
    }

    /**
     * Converts one selected product into a line item priced from its product; the total comes from
     * calcMaterialTotalWithNails, which also receives the main material of the tier (null for
     * extras).
     */
    private LineItem createMaterialItem(ProductSelection mainMaterial, ProductSelection item) {
        if (estimate == null)
            return null;

        LineItem orderItem = new LineItem();
        orderItem.setServerId(item.getProductId());
        // The subcategory is set as the category only when the item offers more than one category
        // and a subcategory has been chosen; otherwise the category is left at its default.
        if (item.getAllCategories().size() > 1 && item.getSubcategoryId() != -1)
            orderItem.setCategoryId(item.getSubcategoryId());

        if (item.getProduct() != null)
            orderItem.setPrice(item.getProduct().getPrice());

        double total = estimate.calcMaterialTotalWithNails(mainMaterial, item);
        orderItem.setTotal(total);

        // Quantity is derived as total divided by price; when isFraction reports a fraction one is
        // added before the int cast truncates, so a total of 250 at price 100 gives 2.5, then 3.5,
        // then 3; with a zero price the quantity is never set.
        if (orderItem.getPrice() != 0) {
            double quantity = orderItem.getTotal() / orderItem.getPrice();
            orderItem.setQuantity((int) (EstimateCalculator.isFraction(quantity) ? quantity + 1 : quantity));
        }

        return orderItem;
    }

    /**
     * Lists the main material first and then each accessory, and all of them are totalled against
     * the same main material; a null selection gives an empty list.
     */
    private List<LineItem> createMaterialItems(RoofMaterialSelection data) {
        List<LineItem> result = new ArrayList<>();

        ProductSelection mainMaterial= null;
        if (data != null && data.getMainMaterial() != null)
            mainMaterial = data.getMainMaterial();

        if (mainMaterial != null) {
            // The main material is passed as both the tier's main material and the item being
            // priced.
            result.add(createMaterialItem(mainMaterial, mainMaterial));
        }
        if (data != null && data.getAccessories() != null) {
            for (ProductSelection item: data.getAccessories())
                result.add(createMaterialItem(mainMaterial, item));
        }
        return result;
    }

    /**
     * Copies the percent, payment title and display mode of each payment into a schedule item,
     * keeping the input order; the payment's getPayment() must not be null.
     */
    private List<TierItem> createPaymentItems(List<EstimatePayment> payments) {
        List<TierItem> result = new ArrayList<>();
        for (EstimatePayment item: payments) {
            TierItem tierItem = new TierItem();

            tierItem.setPercent(item.getPercent());
            tierItem.setTitle(item.getPayment().getTitle());
            // A payment calculated in currency is shown as an amount, so the percent flag is the
            // negation.
            tierItem.setShowAsPercent(!item.isUseCurrencyCalculation());

            result.add(tierItem);
        }
        return result;
    }

    /**
     * Builds a service line item; a missing or zero amount counts as 1, so calcServiceCost always
     * receives a positive count, and the quantity is rounded up from total over price as in
     * createMaterialItem.
     */
    private LineItem createServiceItem(EstimateService service, Integer amount, boolean included) {
        if (estimate == null)
            return null;

        if (amount == null || amount == 0)
            amount = 1;

        LineItem serviceItem = new LineItem();
        serviceItem.setTitle(service.getName());
        serviceItem.setPrice(service.getPrice());
        serviceItem.setIncludeInTotal(included);
        // The unit is sent as the calculator's title index for the service's unit, not as the unit
        // text.
        serviceItem.setUnitOfMeasure(estimate.getTitleIndex(service.getUnit()));

        double total = estimate.calcServiceCost(service, amount);
        serviceItem.setTotal(total);

        if (service.getPrice() != 0) {
            double quantity = total / service.getPrice();
            serviceItem.setQuantity((int) (EstimateCalculator.isFraction(quantity) ? quantity + 1 : quantity));
        }

        return serviceItem;
    }


    /**
     * Creates a block holding only its number; createBlocks sets the order afterwards.
     */
    private BlockOrder createBlock(int part) {
        BlockOrder order = new BlockOrder();
        order.setBlock(part);
        return order;
    }

    /** The type a part has in the sync JSON: its block number. */
    public static int getSyncType(int partType) {
        return toPartCode(partType);
    }

    // Block number of a part type, -1 if the part has no block
    public static int toPartCode(int partType) {
        switch (partType) {
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 5:
                return 8;
            case 6:
                return 9;
            case 7:
                return 10;
            case 8:
                return 11;
            case 90:
                return 12;
            case 91:
                return 13;
            case 10:
                return 14;
            case 40:
                return 4;
            case 41:
                return 5;
            case 42:
                return 6;
            case 43:
                return 7;
        }

        return -1;
    }

    /**
     * Returns null for part types without a block, and callers skip those.
     */
    private BlockOrder createPartBlock(EstimatePart part) {
        int blockNumber = toPartCode(part.getType());
        return blockNumber != -1?
                createBlock(blockNumber): null;
    }

    /**
     * Walks the estimate's parts in stored order and collects one block per mapped part, then
     * numbers the blocks by their position in the list.
     */
    private List<BlockOrder> createBlocks() {
        if (estimate == null)
            return new ArrayList<>();

        Estimate fixedEstimate = estimate.getEstimate();
        List<BlockOrder> blocks = new ArrayList<>();
        for (EstimatePart part: fixedEstimate.getParts()) {
            BlockOrder block = createPartBlock(part);
            if (block != null)
                blocks.add(block);

            // A part of type 4 has no block of its own (toPartCode gives -1), but in an estimate
            // of type 1 it adds blocks 5, 6 and 7, and its sub parts are then ignored; for parts 0
            // and 4 in such an estimate the result is blocks 0, 5, 6, 7.
            if (part.getType() == 4 &&
                    fixedEstimate.getType() == 1) {
                blocks.add(createBlock(toPartCode(41)));
                blocks.add(createBlock(toPartCode(42)));
                blocks.add(createBlock(toPartCode(43)));
            } else if (part.hasSubParts()) {
                for (EstimatePart subPart : part.getSubParts()) {
                    BlockOrder subBlock = createPartBlock(subPart);
                    if (subBlock != null)
                        blocks.add(subBlock);
                }
            }
        }

        // The order is the final list index, so the block order follows the parts' stored order,
        // with sub parts placed after their parent, for example orders 0 to 3 for the four blocks
        // above.
        for (int index = 0; index < blocks.size(); index++) {
            blocks.get(index).setOrder(index);
        }

        return blocks;
    }

    /**
     * Merges the visibility records into one settings entry per part type, in the order each type
     * first appears; the sparse array finds the entry already made for a type, and the list keeps
     * the output order.
     */
    private List<DisplaySettings> createTaxes() {
        List<DisplaySettings> settings = new ArrayList<>();
        SparseArray<DisplaySettings> resultsArray = new SparseArray<>();

        for (PartVisibility item : estimate.getPartProvider().getVisibilities()) {
            DisplaySettings taxSetting = resultsArray.get(item.getType());
            if (taxSetting == null) {
                taxSetting = new DisplaySettings();
                taxSetting.setBlock(item.getType());

                resultsArray.put(item.getType(), taxSetting);
                settings.add(taxSetting);
            }

            // Each document code from 0 to 4 sets one visibility flag to the inverse of hidden;
            // other codes still create the entry but set nothing, and a later record for the same
            // type and code overwrites an earlier one.
            switch (item.getDocType()) {
                case 0:
                    taxSetting.setEstimateVisible(!item.isHidden());
                    break;
                case 1:
                    taxSetting.setInvoiceVisible(!item.isHidden());
                    break;
                case 2:
                    taxSetting.setMatOrderVisible(!item.isHidden());
                    break;
                case 3:
                    taxSetting.setGetAPriceVisible(!item.isHidden());
                    break;
                case 4:
                    taxSetting.setWorkOrderVisible(!item.isHidden());
                    break;
            }
        }
        return settings;
    }

    /**
     * Fills the header from the part-115 dates record and the part-0 title; both parts must be
     * present, since their fields are read without null checks.
     */
    private Estimation createHeader() {
        if (estimate == null)
            return null;

        Estimation result = new Estimation();

        EstimateDates part = estimate.getPart(115, EstimateDates.class);
        TitleText textPart = estimate.getPart(0, TitleText.class);

        result.setEstimationNumber(part.getEstimateNumber());
        // Times are sent in whole seconds, so the calendar's milliseconds are divided by 1000.
        result.setEstimationDate(estimate.getEstimateDate().getTimeInMillis() / 1000);
        result.setEstimationPhone(part.getPhoneNumber());
        // The valid-until date is optional and is left unset when absent.
        if (part.getValidUntil() != null)
            result.setEstimationValid(part.getValidUntil().getTimeInMillis() / 1000);
        result.setEstimationPrepared(part.getPreparedBy());
        // The font ratio is the pixel size of the v2 dimension divided by the title's font size.
        result.setFontRatio(DisplayUtils.getDimensionPixelSize(
                org.peltaren.core.AppResources.DimenIds.v2) / textPart.getFontSize());
        result.setEstimationTitle(textPart.getTitle());

        return result;
    }

    /**
     * Converts the extras into line items; resolveExtras runs on the entries before they are read,
     * and entries with neither a service nor a material are dropped.
     */
    private List<LineItem> createItems() {
        if (estimate == null)
            return new ArrayList<>();

        List<LineItem> result = new ArrayList<>();
        ServiceCollection data = estimate.getExtrasData();
        estimate.resolveExtras(data.getEntries());

        for (ServiceEntry item: data.getEntries()) {
            LineItem orderItem = null;
            // An entry with a service is treated as a service even if it also has a material;
            // extra services are never included in the total, and extra materials are priced
            // without a main material.
            if (item.getService() != null)
                orderItem = createServiceItem(item.getService(), item.getAmount(), false);
            else if (item.getMaterial() != null)
                orderItem = createMaterialItem(null, item.getMaterial());

            if (orderItem != null)
                result.add(orderItem);
        }

        return result;
    }

    /**
     * Fills the material lists for the good, better and best tiers, and the fixed price of each
     * tier only for an estimate of type 1.
     */
    private EstimateOptions createTotals() {
        if (estimate == null)
            return null;

        EstimateOptions result = new EstimateOptions();
        PricingTiers data2 = estimate.getRoofParts();

        result.setGoodMaterials(createMaterialItems(data2.getGood()));
        result.setBetterMaterials(createMaterialItems(data2.getBetter()));
        result.setBestMaterials(createMaterialItems(data2.getBest()));

        Estimate estimatePart = estimate.getEstimate();
        if (estimatePart.getType() == 1) {
            // All three tier prices use one square count, which includes the waste factor for
            // index 0; each tier's price per square is then applied through calcPrice.
            double squares = estimatePart.getSqWithWaste(estimate.getWasteFactor(0));
            result.setGoodFixedPrice(EstimateCalculator.calcPrice(
                    squares, estimatePart.getGoodPriceSq(), false));
            result.setBetterFixedPrice(EstimateCalculator.calcPrice(
                    squares, estimatePart.getBetterPriceSq(), false));
            result.setBestFixedPrice(EstimateCalculator.calcPrice(
                    squares, estimatePart.getBestPriceSq(), false));
        }

        return result;
    }

    /**
     * Collects the text of each note from getEstimateRanges in order, and a null list gives an
     * empty result.
     */
    private List<String> getNoteTexts() {
        if (estimate == null)
            return new ArrayList<>();

        List<String> result = new ArrayList<>();
        List<Note2> notes = estimate.getEstimateRanges();
        if (notes != null) {
            for (org.peltaren.core.model.Note2 item: notes)
                result.add(item.getText());
        }

        return result;
    }

    /**
     * Builds the payment schedule per tier from its paid payments; a tier that is absent leaves
     * its item list unset rather than empty.
     */
    private TierData createAdjustments() {
        if (estimate == null)
            return new TierData();

        TierData result = new TierData();
        PricingTiers2 data = estimate.getPaymentsData();

        if (data.getGood() != null)
            result.setGoodItems(createPaymentItems(data.getGood().getPaidPayments()));
        if (data.getBetter() != null)
            result.setBetterItems(createPaymentItems(data.getBetter().getPaidPayments()));
        if (data.getBest() != null)
            result.setBestItems(createPaymentItems(data.getBest().getPaidPayments()));

        return result;
    }

    /**
     * Converts each profit entry of the part-6 pricing into a setting, then always appends the
     * discount as the final entry; the part-90 selection must be present, since it is read without
     * a null check.
     */
    private List<ProfitSetting> createProfitItems() {
        if (estimate == null)
            return new ArrayList<>();

        boolean fixedPrice = estimate.isFixedPrice();

        List<ProfitSetting> result = new ArrayList<>();
        ProfitSelection data = estimate.getPart(90, ProfitSelection.class);
        Pricing data2 = estimate.loadPartSafe(6, Pricing.class);
        List<ProfitItem> items = data2.getProfits(fixedPrice);

        for (ProfitItem item: items) {
            ProfitSetting profitSetting = new ProfitSetting();

            profitSetting.setVisible(!item.isHidden());

            profitSetting.setTitle(item.getTitle());

            // A profit stored as a price sends an amount, otherwise it sends a percent, and only
            // one of the two is set.
            if (!item.isUsePrice())
                profitSetting.setPercent(item.getPercent());
            else
                profitSetting.setAmount(item.getPrice());

            profitSetting.setEditable(item.isCanEditPrice());
            profitSetting.setNote(item.getNote());
            profitSetting.setType(getProfitType(item, fixedPrice).getId());
            // An entry counts as selected when the selection's profit list contains its raw profit
            // code, not its mapped ProfitType.
            profitSetting.setSelected(data.getProfits().contains(item.getProfitType()));

            // The two flags are only set for fixed pricing and are always opposite: included in
            // the price means it is not shown separately.
            if (fixedPrice) {
                profitSetting.setIncludedInPrice(item.isIncludeProfits());
                profitSetting.setShownSeparately(!item.isIncludeProfits());
            }

            result.add(profitSetting);
        }

        result.add(createDiscountItem(data, data2));

        return result;
    }

    /**
     * Title, note and visibility always come from the pricing discount; percent or amount come
     * from the selected discount when there is one, which also marks the setting selected, and
     * otherwise from the pricing default with the setting left unselected.
     */
    private ProfitSetting createDiscountItem(ProfitSelection data, Pricing data2) {
        ProfitItem selection = data.getDiscount();
        ProfitItem profit = data2.getDiscount();

        ProfitSetting result = new ProfitSetting();
        result.setVisible(!profit.isHidden());
        result.setTitle(profit.getTitle());
        result.setNote(profit.getNote());
        result.setType(ProfitType.DISCOUNT.getId());

        if (selection != null) {
            result.setSelected(true);
            if (!selection.isUsePrice())
                result.setPercent(selection.getPercent());
            else
                result.setAmount(selection.getPrice());
        } else {
            result.setSelected(false);
            if (!profit.isUsePrice())
                result.setPercent(profit.getPercent());
            else
                result.setAmount(profit.getPrice());
        }

        return result;
    }

    /**
     * Copies the customer record into the job info; a missing record yields an empty JobInfo
     * rather than null, so the request still has a project section.
     */
    private JobInfo createCustomer() {
        if (estimate == null)
            return null;

        Customer2 customer = estimate.getEstimateRecord();
        JobInfo result = new JobInfo();

        if (customer == null)
            return result;

        result.setJobStatus(customer.getWorkStatus());
        // Location is sent as "latitude,longitude" only when both parts are non-empty, for example
        // "40.1,-75.2".
        if (!TextUtils.isEmpty(customer.getLatitude()) && !TextUtils.isEmpty(customer.getLongitude())) {
            result.setLocation(customer.getLatitude() + "," + customer.getLongitude());
        }
        result.setProjectClass("Customer");

        result.setZipCode(customer.getZipCode());
        result.setAdjustorEmail(customer.getAdjustorEmail());
        result.setClaimPhone(customer.getClaimPhone());
        result.setBillingZipCode(customer.getBillingZipCode());
        result.setJobNumber(customer.getJobNumber());
        result.setFrozen(customer.isFrozen());
        result.setBillingCity(customer.getBillingCity());
        result.setClaimInsurance(customer.getInsurance());
        result.setCity(customer.getCity());
        result.setClaimNumber(customer.getClaimNumber());
        result.setAdjustorPhone(customer.getAdjustorPhone());
        result.setRoofPitch(getSelectedOptions());
        result.setState(customer.getState());

        // The customer date is optional and, like the header dates, converted to seconds.
        if (customer.getDate() != null)
            result.setDate(customer.getDate().getTimeInMillis() / 1000);
        result.setEmail(customer.getEmail());
        result.setBillingCity(customer.getBillingCity());
        result.setFirstName(customer.getFirstName());
        result.setPhone(customer.getPhone());
        result.setBillingAddress(customer.getBillingAddress());
        result.setAdjustorName(customer.getAdjustorName());
        result.setNotes(customer.getNotes());
        result.setLastName(customer.getLastName());

        result.setAddress(customer.getAddress());

        return result;
    }

    /**
     * Collects the file names of property photos that have a server URL; photos without one are
     * skipped, so the list can be shorter than the photo list.
     */
    private List<String> getPhotoNames() {
        if (estimate == null)
            return new ArrayList<>();

        List<PropertyPhoto> property = estimate.loadProductList();
        List<String> result = new ArrayList<>();

        if (property != null) {
            for (PropertyPhoto item : property) {
                if (!TextUtils.isEmpty(item.getServerUrl()))
                    result.add(getFileName(item.getServerUrl()));
            }
        }

        return result;
    }

    /**
     * Builds a service line item for each chosen service of the part-40 selection, using its
     * stored amount, which may be missing and then counts as 1.
     */
    private List<LineItem> createLaborItems() {
        if (estimate == null)
            return new ArrayList<>();

        List<LineItem> result = new ArrayList<>();
        ServiceSelection serviceSelection = estimate.getPart(40,
                ServiceSelection.class);

        List<EstimateService> availableServices = serviceSelection.getChosenServices();
        if (availableServices != null) {
            HashMap<Long, Integer> amounts = serviceSelection.getAmounts();
            for (EstimateService service : availableServices) {
                result.add(createServiceItem(service,
                        amounts.get(service.getId()),
                        estimate.isFixedPrice() && serviceSelection.getAddToTotal().contains(service.getId())));
            }
        }

        return result;
    }

    /**
     * Same as getPhotoNames but for simulator photos, keeping only those that already have a
     * server URL.
     */
    private List<String> getDocumentNames() {
        if (estimate == null)
            return new ArrayList<>();

        List<SimulatorPhoto> photoList = estimate.loadLaborItems();
        List<String> result = new ArrayList<>();

        if (photoList != null) {
            for (SimulatorPhoto item : photoList) {
                if (!TextUtils.isEmpty(item.getServerUrl()))
                    result.add(getFileName(item.getServerUrl()));
            }
        }

        return result;
    }

    /**
     * Returns a signature section that is empty when there are no customer details; a PDF document
     * sends its file name, any other sends the text file's content.
     */
    private SignatureData createSignature() {
        if (estimate == null)
            return null;

        ReportDocument item = estimate.getCustomerDetails();
        SignatureData result = new SignatureData();

        if (item != null) {
            if (item.isUsePdf()) {
                result.setUrl(getFileName(item.getServerUrl()));
            } else {
                // The text file content is Base64-encoded from UTF-8 bytes; Base64.DEFAULT inserts
                // line breaks into long output, and on failure the error is logged and the text
                // becomes null.
                String text = CustomerFileStore.readTextFile(item.getTextFilePath());
                // An empty or unreadable file leaves the text unset, so neither the URL nor the
                // text is sent.
                if (text != null && !TextUtils.isEmpty(text)) {
                    try {
                        text = Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8),
                                Base64.DEFAULT);
                    } catch (Exception e) {
                        ErrorLogger.log(e);
                        text = null;
                    }
                    result.setText(text);
                }
            }
        }
        return result;
    }

    /**
     * Always returns three groups in the order labor, tear off, dumpster; only their visibility
     * and included or optional flags depend on fixed pricing.
     */
    private List<CostGroup> createCostGroups() {
        if (estimate == null)
            return new ArrayList<>();

        List<CostGroup> result = new ArrayList<>();

        CostGroup laborGroup = new CostGroup();
        laborGroup.setTitle("Labor");
        PricingOptions data = estimate.getPart(41, PricingOptions.class);
        // Labor carries one price per tier, computed from the tier's option in part 41 with tier
        // indexes 0, 1 and 2.
        laborGroup.setPrice(estimate.calcOptionPrice(data.getGoodOption(), 0),
                estimate.calcOptionPrice(data.getBetterOption(), 1),
                estimate.calcOptionPrice(data.getBestOption(), 2));

        CostGroup tearOffGroup = new CostGroup();
        tearOffGroup.setTitle("Tear Off");
        tearOffGroup.setPrice(estimate.getFixedCost());


        CostGroup dumpsterGroup = new CostGroup();
        dumpsterGroup.setTitle("Dumpster & Trash Removal");
        dumpsterGroup.setPrice(estimate.getDumpsterPrice());

        // Under fixed pricing, each group's included and visible flags both follow the same flag
        // of the part-40 selection, so a group is either shown and included or hidden and
        // excluded.
        if (estimate.isFixedPrice()) {
            ServiceSelection data2 = estimate.getPart(40,
                    ServiceSelection.class);

            laborGroup.setIncluded(data2.isLaborVisible());
            laborGroup.setVisible(data2.isLaborVisible());

            tearOffGroup.setIncluded(data2.isTearOffVisible());
            tearOffGroup.setVisible(data2.isTearOffVisible());

            dumpsterGroup.setIncluded(data2.isDumpsterVisible());
            dumpsterGroup.setVisible(data2.isDumpsterVisible());
        } else {
            laborGroup.setVisible(true);
            tearOffGroup.setVisible(true);
            dumpsterGroup.setVisible(true);

            // Without fixed pricing all groups are shown, and the dumpster is marked optional only
            // when dumpsters are enabled.
            if (estimate.isDumpsterEnabled())
                dumpsterGroup.setOptional(true);
        }

        result.add(laborGroup);
        result.add(tearOffGroup);
        result.add(dumpsterGroup);

        return result;
    }

    /**
     * Adds the roof report and diagram file names from the measurement settings; diagram-only is
     * true only when the part-2 waste report exists and is not set to show the full report.
     */
    private void fillFileNames(PropertyReport2 request) {
        if (estimate == null)
            return;

        Measure customer = estimate.getCustomerSettings();
        if (customer != null) {
            request.setRoofReport(getFileName(customer.getServerUrl()));
            request.setDiagramLink(getFileName(customer.getDiagramUrl()));

            WasteReport wasteReport = estimate.getPart(2, WasteReport.class);
            request.setShowDiagramOnly(wasteReport != null && !wasteReport.isShowFullReport());
        }
    }

    /**
     * True only when the estimate is linked to a customer; getRemoteId depends on the same
     * condition.
     */
    public boolean hasRemoteId() {
        return estimate != null && estimate.isCustomerLinked();
    }

    /**
     * Read-only when the calculator reports missing information.
     */
    public boolean isReadOnly() {
        return estimate != null && estimate.hasMissingInfo();
    }

    /**
     * Only releases the calculator's resources.
     */
    public void saveEstimate() {
        if (estimate != null)
            estimate.releaseResources();
    }

    /**
     * Assembles the full request by running each builder once, then sets the view type and
     * currency and finally adds the report file names.
     */
    public PropertyReport2 createRequestBody(int view) {
        PropertyReport2 result = new PropertyReport2();
        result.setBlocks(createBlocks());
        result.setBlockSettings(createTaxes());
        result.setExtras(createItems());
        result.setMaterials(createTotals());
        result.setProjectInfo(createCustomer());
        result.setContractorInfo(createHeader());
        result.setTerms(createSignature());
        result.setSchedules(createAdjustments());
        result.setServices(createLaborItems());
        result.setEstimationNotes(getNoteTexts());
        result.setWorks(createCostGroups());
        result.setProfitSettings(createProfitItems());
        result.setPropertyPhotos(getPhotoNames());
        result.setSimulatorPhotos(getDocumentNames());
        result.setViewType(view);

        // The currency id is cast from long to int for the request.
        int currencyId = (int) estimate.getCurrencyId();
        result.setCurrencyId(currencyId);
        result.setCurrencyExchange(estimate.getExchangeRate());

        fillFileNames(result);

        return result;
    }

    /**
     * Returns the estimate id when the estimate is linked to a customer, otherwise -1.
     */
    public long getRemoteId() {
        return estimate != null && estimate.isCustomerLinked() ?
                estimate.getEstimateId() : -1L;
    }

}
