/*
 * Room entity for one estimate: a base area (totalSq), an area with a waste fraction applied
 * (originalSq) and the waste used, plus three per-area prices (good, better, best) chosen by mode
 * index 0 to 2, currency data and flags. The parts list is @Ignore, so it is not a column and only
 * holds what setParts or addPart put in it. The area helpers keep totalSq, originalSq and
 * originalWaste consistent. setPriceFromTotal turns a total price into a per-area price using
 * getSqWithWaste.
 */
package org.peltaren.core.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import org.peltaren.core.database.BaseTable;
import org.peltaren.core.database.DatabaseConverters;
import org.peltaren.ui.measure.utils.MeasureUtils2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/*
 * Estimate
 */
@Entity(tableName = Estimate.TABLE_NAME)
@TypeConverters(DatabaseConverters.class)
public class Estimate extends BaseTable {
    public static final String TABLE_NAME = "Estimate";
    /**
     * SQL text that rewrites NULL order_id values in this table to -1.
     */
    public static final String FIX_NULL_ORDER_SQL = "update "+TABLE_NAME+" set order_id=-1" +
            " where order_id is NULL; ";

    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    private long id;
    @ColumnInfo(name = "order_id")
    private long orderId;
    @ColumnInfo(name = "date")
    private Calendar date;
    @ColumnInfo(name = "type")
    private int type;
    @ColumnInfo(name = "customer_id")
    private int customerId;
    @ColumnInfo(name = "total_sq")
    private double totalSq;
    @ColumnInfo(name = "currency_id")
    private long currencyId;
    /**
     * Starts at 1.0 unless setCurrencyExchange changes it.
     */
    @ColumnInfo(name = "currency_exchange")
    private double currencyExchange = 1.0;
    @ColumnInfo(name = "original_sq")
    private double originalSq;
    @ColumnInfo(name = "original_waste")
    private double originalWaste;
    @ColumnInfo(name = "good_price_per_sq")
    private double goodPricePerSq;
    @ColumnInfo(name = "better_price_per_sq")
    private double betterPricePerSq;
    @ColumnInfo(name = "best_price_per_sq")
    private double bestPricePerSq;
    @ColumnInfo(name = "new_approval")
    private boolean newApproval;
    @ColumnInfo(name = "new_prices")
    private boolean newPrices;
    @ColumnInfo(name = "updated_at")
    private Calendar updatedAt;
    @ColumnInfo(name = "rate_check_date")
    private Calendar rateCheckDate;
    @Ignore
    private List<EstimatePart> parts;

    public long getId() {
        return id;
    }

    public long getOrderId() {
        return orderId;
    }

    public double getOriginalSq() {
        return originalSq;
    }

    public double getOriginalWaste() {
        return originalWaste;
    }

    /**
     * Linear scan returning the first part whose type equals partType, or null when none matches.
     */
    public EstimatePart findPart(int partType) {
        for (EstimatePart part : parts) {
            if (part.getType() == partType) {
                return part;
            }
        }
        return null;
    }

    /**
     * Same scan and result as findPart.
     */
    public EstimatePart findPartOfKind(int partType) {
        for (EstimatePart part : parts) {
            if (part.getType() == partType) {
                return part;
            }
        }
        return null;
    }

    public List<EstimatePart> getParts() {
        return parts;
    }

    /**
     * Index 0, 1 and 2 select good, better and best; any other index gives 0.
     */
    public double getPriceForMode(int index) {
        switch (index) {
            case 0:
                return goodPricePerSq;
            case 1:
                return betterPricePerSq;
            case 2:
                return bestPricePerSq;
            default:
                return 0;
        }
    }

    public Calendar getRateCheckDate() {
        return rateCheckDate;
    }

    public double getTotalSqRounded() {
        return MeasureUtils2.roundToPlaces(totalSq, 2);
    }

    /**
     * When waste equals the stored originalWaste, the saved originalSq is returned unrounded.
     * Otherwise the area is recomputed as totalSq * (1 + waste) and rounded to 2 places, e.g.
     * totalSq 20 and waste 0.15 give 23.0. The comparison is exact, so a waste that differs only
     * in its last digits takes the recompute path.
     */
    public double getSqWithWaste(double waste) {
        if (waste == originalWaste) {
            return originalSq;
        } else {
            double result = totalSq+(waste * totalSq);
            return MeasureUtils2.roundToPlaces(result, 2);
        }
    }

    public int getType() {
        return type;
    }

    public Calendar getUpdatedAt() {
        return updatedAt;
    }

    public boolean isNewApproval() {
        return newApproval;
    }

    public boolean isNewPrices() {
        return newPrices;
    }

    /**
     * Stores the three values only if the base area or the waste differs from what is held; a new
     * finalSq alone, with the same base and waste, is dropped.
     */
    public void setAreas(double baseSq, double finalSq, double waste) {
        if (totalSq != baseSq || originalWaste != waste) {
            totalSq = baseSq;
            originalSq = finalSq;
            originalWaste = waste;
        }
    }

    public void setBestPriceSq(double bestPriceSq) {
        bestPricePerSq = bestPriceSq;
    }

    public void setBetterPriceSq(double betterPriceSq) {
        betterPricePerSq = betterPriceSq;
    }

    public void setCurrencyExchange(double currencyExchange) {
        this.currencyExchange = currencyExchange;
    }

    public void setCurrencyId(long currencyId) {
        this.currencyId = currencyId;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public void setDate(Calendar date) {
        this.date = date;
    }

    public void setGoodPriceSq(double goodPriceSq) {
        goodPricePerSq = goodPriceSq;
    }

    public void setNewApproval(boolean newApproval) {
        this.newApproval = newApproval;
    }

    public Calendar getDate() {
        return date;
    }

    public void setNewPrices(boolean newPrices) {
        this.newPrices = newPrices;
    }

    public void setId(long estimateId) {
        id = estimateId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public void setOriginalSqWithWaste(double sqWithWaste) {
        originalSq = sqWithWaste;
    }

    public void setOriginalWaste(double waste) {
        originalWaste = waste;
    }

    /**
     * Replaces the list reference as given; later addPart calls append to that same list.
     */
    public void setParts(List<EstimatePart> estimateParts) {
        parts = estimateParts;
    }

    /**
     * Creates the list on the first add when none has been set.
     */
    public void addPart(EstimatePart part) {
        if (parts == null) {
            parts = new ArrayList<>();
        }
        parts.add(part);
    }

    /**
     * Indexes match getPriceForMode; any other index changes nothing.
     */
    public void setPriceForMode(int index, double rate) {
        switch (index) {
            case 0:
                goodPricePerSq = rate;
                break;
            case 1:
                betterPricePerSq = rate;
                break;
            case 2:
                bestPricePerSq = rate;
                break;
        }
    }

    public void setRateCheckDate(Calendar checkDate) {
        rateCheckDate = checkDate;
    }

    /**
     * Evaluates how many of the lower price levels (good, better) have no price specified.
     *
     * @return 0 = good price defined;
     * 1 = good price missing, better price defined;
     * 2 = good and better prices missing.
     */
    public int getMissingPriceLevel() {
        // A price of exactly 0 counts as missing; the best price is never checked, so 2 is
        // returned even when it is 0 too.
        if (getPriceForMode(0) == 0) {
            if (getPriceForMode(1) == 0) {
                return 2;
            } else {
                return 1;
            }
        }
        return 0;
    }

    public void setTotalSq(double totalSQ) {
        this.totalSq = totalSQ;
    }

    public double getBestPriceSq() {
        return bestPricePerSq;
    }

    /**
     * Derives the base area by dividing out the waste and rounding to 2 places, e.g. sqWithWaste
     * 23 and waste 0.15 give totalSq 20.0; sqWithWaste and waste are stored unchanged.
     */
    public void setAreaWithWaste(double sqWithWaste, double waste) {
        totalSq = MeasureUtils2.roundToPlaces(sqWithWaste/(1.0+waste), 2);
        originalSq = sqWithWaste;
        originalWaste = waste;
    }

    public double getBetterPriceSq() {
        return betterPricePerSq;
    }

    public void setType(int type) {
        this.type = type;
    }

    public double getCurrencyExchange() {
        return currencyExchange;
    }

    public void setUpdatedAt(Calendar updatedAt) {
        this.updatedAt = updatedAt;
    }

    public long getCurrencyId() {
        return currencyId;
    }

    /**
     * Divides the total by the area from getSqWithWaste and stores the quotient, rounded to 2
     * places, as the price for modeId; e.g. total 575 with originalWaste 0.15 and originalSq 23
     * stores 25.0.
     */
    public void setPriceFromTotal(int modeId, double totalPrice, double waste) {
        double sqWithWaste = getSqWithWaste(waste);
        double pricePerSq = totalPrice / sqWithWaste;
        setPriceForMode(modeId, MeasureUtils2.roundToPlaces(pricePerSq, 2));
    }

    public int getCustomerId() {
        return customerId;
    }

    /**
     * Same result as getMissingPriceLevel, read from the fields directly.
     */
    public int getFirstEmptyPriceMode() {
        if (goodPricePerSq == 0) {
            if (betterPricePerSq == 0) {
                return 2;
            }
            return 1;
        }
        return 0;
    }

    public double getGoodPriceSq() {
        return goodPricePerSq;
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public boolean alsoNotifiesRoot() {
        return true;
    }

    /** Approved by the customer: the new-approval flag. */
    public boolean isApproved() {
        return isNewApproval();
    }
}
