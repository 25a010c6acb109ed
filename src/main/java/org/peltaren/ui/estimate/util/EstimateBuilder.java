/*
 * Builds and stores a new estimate for one customer, and can rebuild the roof and summary parts of
 * an existing one. build() numbers the estimate from the stored count and copies the prices when
 * the type is 1. It then adds fourteen top-level parts of types 0 to 13, saves the estimate
 * through the EstimatePartProvider and links a stored customer measurement as part 2. Each part
 * gets its sub-parts from createSubParts and its payload from fillPartData, which stores a
 * type-specific object as JSON plus its short description. The prices, squares, measurement id and
 * estimate type must be set before build() or refreshEstimate(), because the part builders read
 * those fields. The provider is created in the constructor and released only by closeDatabase().
 */
package org.peltaren.ui.estimate.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.lordaria.utils.DisplayUtils;
import com.lordaria.utils.AndroidUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.peltaren.core.database.provider.AppDataProvider;
import org.peltaren.core.database.provider.EstimatePartProvider;
import org.peltaren.core.database.provider.MeasurementProvider;
import org.peltaren.core.database.provider.CatalogProvider;
import org.peltaren.core.database.provider.CustomerProductProvider;
import org.peltaren.core.model.CustomerMeasure;
import org.peltaren.core.model.EstimatePart;
import org.peltaren.core.model.Describable;
import org.peltaren.core.model.EstimateSettingsPayment;
import org.peltaren.core.model.Product;
import org.peltaren.core.model.EmptyItem;
import org.peltaren.core.model.TermSelection;
import org.peltaren.core.model.Estimate;
import org.peltaren.core.model.EstimatePayment;
import org.peltaren.core.model.ShareLog;
import org.peltaren.core.model.PaymentList;
import org.peltaren.core.model.CustomerProduct;
import org.peltaren.core.model.PhotoIdList;
import org.peltaren.core.model.User;
import org.peltaren.core.model.TitleText;
import org.peltaren.core.model.WasteSettings;
import org.peltaren.core.model.WasteReport;
import org.peltaren.core.model.EstimateDates;
import org.peltaren.core.model.ProjectNotes;
import org.peltaren.core.model.FieldDefinition;
import org.peltaren.core.model.ProductSelection;
import org.peltaren.core.model.Customer2;
import org.peltaren.core.model.RoofMaterialSelection;
import org.peltaren.core.model.ServiceSelection;
import org.peltaren.core.model.PricingTiers2;
import org.peltaren.core.model.ContactSet;
import org.peltaren.core.network.ApiService2;
import org.peltaren.core.StringIds;
import org.peltaren.ui.measure.utils.MeasureUtils2;

public class EstimateBuilder {

    /**
     * Used only as the font size of the title part built by createLaborPart.
     */
    private final static int LABOR_HOURS_DEFAULT = 24;

    private Customer2 customer;
    protected EstimatePartProvider database;
    /**
     * Set by updateEstimateNumber to the stored count plus one; stays at its previous value (0 at
     * first) when the database is not ready, and createInvoice copies it into part 115.
     */
    private int estimateNumber;

    /**
     * Type 1 is the area-takeoff case: build copies the three prices and the area,
     * createSettingsPart fills the area row, roof sub-parts 41–43 are skipped and part 40 gets a
     * ServiceSelection.
     */
    int estimateType = 0;
    protected double totalSquares;
    /**
     * The three price fields are the slots 0, 1 and 2 of setPrice/getPrice; for type 1 they become
     * the good, better and best per-square prices.
     */
    double fixedPrice;
    double perSquarePrice;
    double extraPrice;
    /**
     * Stays -1 until setMeasurement; linkFixedPrice looks it up only for area takeoffs and falls
     * back to the customer's first measurement when it is not found.
     */
    private int measurementId = -1;

    private Estimate estimate;

    public EstimateBuilder(Context ctx, Customer2 customer) {
        this(ctx, customer, null);
    }

    /**
     * The estimate passed here is read only by refreshEstimate; build works on its own local
     * Estimate and never touches this field.
     */
    EstimateBuilder(Context ctx, Customer2 customer, Estimate estimate) {
        this.customer = customer;
        this.database = new EstimatePartProvider(ctx);
        this.estimate = estimate;
    }

    /**
     * The phone field falls back to the company name when the user has no telephone, and the
     * estimate is valid for one calendar month from now. Without a current user only the number
     * and the validity date are set.
     */
    private EstimateDates createInvoice() {
        EstimateDates invoice = new EstimateDates();
        invoice.setEstimateNumber(estimateNumber);

        User user = ApiService2.getCurrentUser();

        if (user != null) {
            invoice.setPreparedBy(user.getFullName());
            String info = user.getTelephone();

            if (TextUtils.isEmpty(info) && user.getCompany() != null) {
                info = user.getCompany().getName();
            }

            invoice.setPhoneNumber(info);
        }

        Calendar cal = Calendar.getInstance();
        // Calendar.add clamps the day, so a date near the end of a month maps to the last day of a
        // shorter following month.
        cal.add(Calendar.MONTH, 1);
        invoice.setValidUntil(cal);
        return invoice;
    }

    @SuppressLint("WrongConstant")
    private void addParts(Estimate estimate) {
        estimate.addPart(createPartWithSubParts(0));
        estimate.addPart(createPartWithSubParts(1));
        estimate.addPart(createPartWithSubParts(2));
        estimate.addPart(createPartWithSubParts(3));
        estimate.addPart(createPartWithSubParts(4));
        estimate.addPart(createPartWithSubParts(5));
        estimate.addPart(createPartWithSubParts(6));
        estimate.addPart(createPartWithSubParts(7));
        estimate.addPart(createPartWithSubParts(8));
        estimate.addPart(createPartWithSubParts(9));
        estimate.addPart(createPartWithSubParts(10));
        estimate.addPart(createPartWithSubParts(11));
        estimate.addPart(createPartWithSubParts(12));
        estimate.addPart(createPartWithSubParts(13));
    }
    
    private ServiceSelection createAdditionalInfo() {
        ServiceSelection additional = new ServiceSelection();

        additional.setLaborTitle(DisplayUtils.getString(StringIds.laborTitle));
        additional.setTearOffTitle(DisplayUtils.getString(StringIds.tearOffTitle));
        additional.setDumpsterTitle(DisplayUtils.getString(StringIds.dumpsterTitle));
        additional.setDumpsterVisible(true);
        additional.setLaborVisible(true);
        additional.setTearOffVisible(true);

        return additional;
    }

    /**
     * Gives a part with no sub-parts, only the payload chosen by fillPartData.
     */
    private EstimatePart createPart(int partType) {
        EstimatePart part = new EstimatePart();
        part.setType(partType);
        fillPartData(part);
        return part;
    }

    private TitleText createLaborPart() {
        TitleText laborPart = new TitleText();
        // Dereferences customer, so a builder made with a null customer fails here, as it does at
        // setCustomerId in build.
        laborPart.setTitle(DisplayUtils.getFormattedString(StringIds.titleForCustomer, customer.getFullName()));
        laborPart.setFontSize(LABOR_HOURS_DEFAULT);
        return laborPart;
    }

    /**
     * Fills part 3 with the customer's products, each as the main material of one tier. It returns
     * null, which leaves part 3 without data, when the customer is null or has no products.
     */
    private ContactSet createMeasurementPart() {
        CustomerProductProvider provider = new CustomerProductProvider(AndroidUtils.getContext());
        List<CustomerProduct> customerProducts = null;

        if (customer != null) {
            customerProducts = provider.listCustomerProducts(customer.getId());
        }

        ContactSet contacts = null;

        if (customerProducts != null && customerProducts.size() > 0) {
            contacts = new ContactSet();

            CatalogProvider catalogProvider = new CatalogProvider(AndroidUtils.getContext());

            for (CustomerProduct customerProduct : customerProducts) {
                // first free material slot, the third one is reused once the others are taken
                int index = 0;
                if (contacts.getGood() == null) {
                    index = 0;
                } else if (contacts.getBetter() == null) {
                    index = 1;
                } else {
                    index = 2;
                }
                Product product = catalogProvider.getProduct(customerProduct.getProductId());

                // Products of a hidden company are skipped before a tier is set, so they take no
                // slot.
                if (catalogProvider.getCompany(product.getCompanyId()).isHidden()) {
                    continue;
                }

                ProductSelection selection = ProductSelection.create(catalogProvider, product, null);
                RoofMaterialSelection materials = new RoofMaterialSelection();
                materials.setMainMaterial(selection);

                contacts.setTier(index, materials);
            }

            // The catalog provider is only created, and so only closed, when there are products to
            // look up.
            catalogProvider.close();
        }

        provider.close();
        return contacts;
    }

    private EstimatePart createSummaryPart() {
        // createPart already stores a cut table through fillPartData case 91; the table built
        // below replaces that data. If serialization fails, the data from createPart stays.
        EstimatePart part = createPart(91);
        PricingTiers2 table = createCutTable();

        try {
            part.setDataAndDescription(ApiService2.toJson(table), table.getShortDescription());
        } catch (Exception e) {
            //ignore
        }

        return part;
    }

    /**
     * Builds ten payment rows with identifiers 0–9. The payments list always holds exactly one
     * entry here, so percent is 100 / 1 = 100, and only row 0 gets the last saved payment; rows
     * 1–9 stay empty.
     */
    private PricingTiers2 createCutTable() {
        PaymentList paymentList = new PaymentList();
        paymentList.setMaxCount(10);
        paymentList.setMinCount(1);

        AppDataProvider provider = new AppDataProvider(AndroidUtils.getContext());
        List<EstimateSettingsPayment> payments = new ArrayList<>();
        payments.add(provider.getLastPayment());
        provider.close();
        int percent = payments.isEmpty() ? 0 : 100 / payments.size();

        for (int i = 0; i < paymentList.getMaxCount(); i++) {
            EstimatePayment payment = new EstimatePayment();
            payment.setIdentifier(i);
            if (!payments.isEmpty()) {
                payment.setPayment(payments.get(0));
                payment.setPercent(percent);
                payments.remove(0);
            }
            paymentList.addPayment(payment);
        }

        // The same paymentList object is passed to all three tier setters.
        PricingTiers2 cutTable = new PricingTiers2();
        cutTable.setGood(paymentList);
        cutTable.setBest(paymentList);
        cutTable.setBetter(paymentList);

        return cutTable;
    }

    /**
     * Starts from the default rows and sets the "wasteFactor" row from the stored waste settings
     * when they exist. For area takeoffs it also sets the "area" row to totalSquares converted to
     * square metres and rounded to two places. Rows missing from the map are skipped.
     */
    private WasteReport createSettingsPart() {
        WasteReport part = new WasteReport();
        part.populateDefaults();

        AppDataProvider provider = new AppDataProvider(AndroidUtils.getContext());
        WasteSettings settings = provider.getSettingData(0, WasteSettings.class);

        if (settings != null) {
            double wasteFactor = settings.getWasteFraction(0);
            FieldDefinition data;

            data = (FieldDefinition) part.getRows().get("wasteFactor");
            if (data != null) {
                data.setValue(wasteFactor);
            }
        }

        // Closed whether or not any settings were found.
        provider.close();

        if (estimateType == 1) {
            FieldDefinition data;
            data = (FieldDefinition) part.getRows().get("area");
            if (data != null) {
                data.setValue(MeasureUtils2.roundToPlaces(MeasureUtils2.squaresToSquareMeters(totalSquares),2));
            }
        }

        return part;
    }

    /**
     * Only types 1, 4 and 9 get sub-parts; every other type gets an empty list, not null.
     */
    private List<EstimatePart> createSubParts(int type) {
        List<EstimatePart> subParts = new ArrayList<>();

        switch (type) {
            case 1:
                addMeasurementSubParts(subParts);
                break;
            case 4:
                addRoofSubParts(subParts);
                break;
            case 9:
                addSummarySubParts(subParts);
                break;
        }

        return subParts;
    }

    private void addSummarySubParts(List<EstimatePart> subParts) {
        subParts.add(createPart(90));
        subParts.add(createSummaryPart());
    }

    /**
     * Seven sub-parts, 110 to 116; of these only 115 gets a payload (the invoice data).
     */
    private void addMeasurementSubParts(List<EstimatePart> subParts) {
        subParts.add(createPart(110));
        subParts.add(createPart(111));
        subParts.add(createPart(112));
        subParts.add(createPart(113));
        subParts.add(createPart(114));
        subParts.add(createPart(115));
        subParts.add(createPart(116));
    }

    /**
     * Part 40 is always added; 41–43 only when the estimate is not an area takeoff.
     */
    private void addRoofSubParts(List<EstimatePart> subParts) {
        subParts.add(createPart(40));

        if (estimateType != 1) {
            subParts.add(createPart(41));
            subParts.add(createPart(42));
            subParts.add(createPart(43));
        }
    }

    /**
     * Picks a measurement and saves its loaded data as part 2 of the estimate through
     * EstimateCalculator. For area takeoffs it first tries measurementId; otherwise, or when that
     * id is not found, it takes the first measurement of the customer. Nothing is saved when the
     * customer has none. estimateId is -1 when build could not save.
     */
    private void linkFixedPrice(long estimateId, boolean isAreaTakeoff) {
        MeasurementProvider provider = new MeasurementProvider(AndroidUtils.getContext());
        CustomerMeasure fixedPrice = null;

        if (isAreaTakeoff) {
            fixedPrice = provider.getCustomerMeasureById(measurementId);
        }

        if (fixedPrice == null) {
            List<CustomerMeasure> fixedPrices = provider.getCustomerMeasures(customer.getId());

            if (fixedPrices != null && !fixedPrices.isEmpty()) {
                fixedPrice = fixedPrices.get(0);
            }
        }

        provider.close();

        if (fixedPrice != null) {
            EstimateCalculator calculator = EstimateCalculator.ofEstimate(estimateId);
            calculator.init(AndroidUtils.getContext());
            calculator.savePart(2, calculator.loadMeasurementData(fixedPrice));
            calculator.releaseResources();
        }
    }

    /**
     * For example, with 7 stored estimates the new number is 8.
     */
    private void updateEstimateNumber() {
        if (database.isReady()) {
            estimateNumber = database.countEstimates() + 1;
        }
    }

    @SuppressLint("SwitchIntDef")
    private void fillPartData(EstimatePart part) {
        Describable data = null;

        switch (part.getType()) {
            case 115:
                data = createInvoice();
                break;
            case 7:
            case 8:
                data = new PhotoIdList();
                break;
            case 13:
                data = new ShareLog();
                break;
            case 12:
                data = new EmptyItem();
                break;
            case 2:
                data = createSettingsPart();
                break;
            case 91:
                data = createCutTable();
                break;
            case 40:
                if (estimateType == 1) {
                    data = createAdditionalInfo();
                }
                break;
            case 3:
                data = createMeasurementPart();
                break;
            case 6:
                data = new ProjectNotes();
                break;
            case 10:
                TermSelection termSelection = new TermSelection();
                // New estimates start with term 1 selected.
                termSelection.setSelectedTerm(1);
                data = termSelection;
                break;
            case 0:
                data = createLaborPart();
                break;
        }

        if (data != null) {
            try {
                part.setDataAndDescription(ApiService2.toJson(data), data.getShortDescription());
            } catch (Exception e) {
                //ignore
            }
        }
    }

    /**
     * Type 0 sets the fixed price, 1 the per-square price and 2 the extra price; other types are
     * ignored.
     */
    public void setPrice(int type, double price) {
        switch (type) {
            case 0:
                fixedPrice = price;
                break;
            case 1:
                perSquarePrice = price;
                break;
            case 2:
                extraPrice = price;
        }
    }

    public void setMeasurement(double totalSQ, int measurementId) {
        this.totalSquares = totalSQ;
        this.measurementId = measurementId;
    }

    public void closeDatabase() {
        if (database != null) {
            database.close();
        }
    }

    @SuppressLint("WrongConstant")
    void refreshEstimate() {
        if (estimate == null || !database.isReady()) {
            return;
        }

        // The builder's type must be reset as well, because createPartWithSubParts(4) reads
        // estimateType: the rebuilt roof part then has sub-parts 41–43 and part 40 gets no
        // ServiceSelection.
        estimate.setType(0);
        estimateType = 0;
        List<EstimatePart> parts = estimate.getParts();
        EstimatePart part, newpart;

        for (int i = 0; i < parts.size(); i++) {
            part = parts.get(i);
            newpart = null;

            if (part.getType() == 91) {
                newpart = createPartWithSubParts(9);
            } else if (part.getType() == 4) {
                newpart = createPartWithSubParts(4);
            }

            if (newpart != null) {
                database.deletePartTree(part);
                database.savePartTree(newpart, estimate.getId());
                parts.set(i, newpart);
            }
        }

        database.updateEstimate(estimate);
    }

    public boolean hasPrices() {
        return fixedPrice != 0.0 || perSquarePrice != 0.0 || extraPrice != 0.0;
    }

    /**
     * Clears only squares and prices; estimateType and measurementId keep their values.
     */
    public void reset() {
        totalSquares = 0.0;
        fixedPrice = 0.0;
        perSquarePrice = 0.0;
        extraPrice = 0.0;
    }

    /**
     * The steps run in this order because saveEstimate stores the parts added before it, and
     * linkFixedPrice needs the saved id. areaWasteFactor is used only for area takeoffs. The
     * returned id is -1 when the database was not ready.
     */
    public Estimate build(double areaWasteFactor) {
        updateEstimateNumber();

        Estimate estimate = new Estimate();
        estimate.setType(estimateType);
        User currentUser = ApiService2.getCurrentUser();
        if (currentUser != null) {
            estimate.setCurrencyId(currentUser.getCompanyKey());
        }

        boolean isAreaTakeoff = estimateType == 1;

        if (isAreaTakeoff) {
            estimate.setAreaWithWaste(totalSquares, areaWasteFactor);
            estimate.setGoodPriceSq(fixedPrice);
            estimate.setBetterPriceSq(perSquarePrice);
            estimate.setBestPriceSq(extraPrice);
        }
        estimate.setCustomerId(customer.getId());
        addParts(estimate);

        long estimateId = -1;
        if (database.isReady()) {
            estimateId = database.saveEstimate(estimate);
        }

        linkFixedPrice(estimateId, isAreaTakeoff);

        estimate.setId(estimateId);
        return estimate;
    }

    /**
     * Sub-parts are attached before fillPartData runs, and fillPartData only sets the part's own
     * data.
     */
    EstimatePart createPartWithSubParts(int type) {
        EstimatePart part = new EstimatePart();
        part.setType(type);
        List<EstimatePart> subParts = createSubParts(type);
        part.setSubParts(subParts);
        fillPartData(part);
        return part;
    }

    public int getEstimateType() {
        return estimateType;
    }

    /**
     * Unknown types return 0, so hasPrice is false for them.
     */
    public double getPrice(int type) {
        switch (type) {
            case 2:
                return extraPrice;
            case 1:
                return perSquarePrice;
            case 0:
                return fixedPrice;
            default:
                return 0;
        }
    }

    public double getTotalSquares() {
        return totalSquares;
    }

    /**
     * Both the price and the squares must be nonzero; for example, a price of 350 with 0 squares
     * gives false.
     */
    public boolean hasPrice(int type) {
        return getPrice(type) != 0.0 && getTotalSquares() != 0.0;
    }

    public boolean isDatabaseOpen() {
        return database != null && database.isReady();
    }

    public void setEstimateType(int type) {
        estimateType = type;
    }
}
