/*
 * Stores a reusable estimate template as a Room row in EstimateTemplateTable: a name, category,
 * date, type, a measured area and three per-square prices for modes 0, 1 and 2. The area is kept
 * twice: totalSq is the area without waste, and originalSq is the area with the waste factor
 * originalWaste applied. Keeping both lets the area for the stored waste be returned exactly as
 * entered instead of being recomputed and rounded again. Price modes index the three price fields
 * through setPricePerSq, getPricePerSq and getPriceForMode, and getPriceMode picks the first one
 * that is set.
 */
package org.peltaren.core.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import java.util.Calendar;
import java.util.Objects;

import org.peltaren.core.database.BaseTable;
import org.peltaren.core.database.DatabaseConverters;
import org.peltaren.core.database.TemplateJson;
import org.peltaren.ui.measure.utils.MeasureUtils2;

@Entity(tableName = EstimateTemplate.TABLE_NAME)
@TypeConverters({DatabaseConverters.class, TemplateJson.class})
public class EstimateTemplate extends BaseTable {
    public static final String TABLE_NAME = "EstimateTemplateTable";
    @ColumnInfo(name = "_id")
    @PrimaryKey(autoGenerate = true)
    private long id;
    @ColumnInfo(name = "category")
    private long categoryId;
    @ColumnInfo(name = "name")
    private String name;
    @ColumnInfo(name = "date")
    private Calendar date;
    @ColumnInfo(name = "type")
    private int type;
    @ColumnInfo(name = "total_sq")
    private double totalSq;
    @ColumnInfo(name = "good_price_per_sq")
    private double goodPricePerSq;
    @ColumnInfo(name = "better_price_per_sq")
    private double betterPricePerSq;
    @ColumnInfo(name = "best_price_per_sq")
    private double bestPricePerSq;
    @ColumnInfo(name = "original_sq")
    private double originalSq;
    @ColumnInfo(name = "original_waste")
    private double originalWaste;

    public double getTotalSqRounded() {
        // Rounds through MeasureUtils2 to two decimal places; totalSq itself keeps full precision.
        return MeasureUtils2.roundToPlaces(totalSq, 2);
    }

    /**
     * Returns total amount of the squares with waste factor
     */
    public double getAreaWithWaste(double wasteFactor) {
        // When the factor exactly equals the stored waste, the entered area comes back unchanged.
        // Any other factor scales the base area: totalSq 20 with waste 0.1 gives 20 + 2 = 22.0.
        if (wasteFactor == originalWaste) {
            return originalSq;
        }
        double squaresWithWaste = this.totalSq + this.totalSq * wasteFactor;
        return MeasureUtils2.roundToPlaces(squaresWithWaste, 2);
    }

    public int getType() {
        return type;
    }

    public void setArea(double area, double areaWithWaste, double waste) {
        // Nothing is written when both area and waste are unchanged, even if areaWithWaste differs
        // from the stored originalSq.
        if (this.totalSq == area) {
            if (this.originalWaste == waste)
                return;
        }
        this.totalSq = area;
        this.originalSq = areaWithWaste;
        this.originalWaste = waste;
    }

    public void setBestPricePerSq(double bestPricePerSq) {
        this.bestPricePerSq = bestPricePerSq;
    }

    public void setBetterPricePerSq(double betterPricePerSq) {
        this.betterPricePerSq = betterPricePerSq;
    }

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    public void setDate(Calendar date) {
        this.date = date;
    }

    public void setGoodPricePerSq(double goodPricePerSq) {
        this.goodPricePerSq = goodPricePerSq;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOriginalSq(double originalSq) {
        this.originalSq = originalSq;
    }

    public void setOriginalWaste(double originalWaste) {
        this.originalWaste = originalWaste;
    }

    public void setPricePerSq(int priceMode, double pricePerSq) {
        // Modes other than 0, 1 and 2 fall through the switch and change no field.
        switch (priceMode) {
            case 2:
                this.bestPricePerSq = pricePerSq;
                break;
            case 1:
                this.betterPricePerSq = pricePerSq;
                break;
            case 0:
                this.goodPricePerSq = pricePerSq;
                break;
        }
    }

    public void setTotalSq(double totalSQ) {
        this.totalSq = totalSQ;
    }

    public void setAreaAndWaste(double area, double waste) {
        // Recovers the base area from an area that already includes waste: area 22 with waste 0.1
        // gives 22 / 1.1 = 20.0, while originalSq keeps the 22 as given.
        this.totalSq = MeasureUtils2.roundToPlaces(area / (1 + waste), 2);
        this.originalSq = area;
        this.originalWaste = waste;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public boolean equals(Object obj) {
        // Compares id, category, name and date only; hashCode uses the same fields.
        if (obj == null || !(obj instanceof EstimateTemplate)) {
            return false;
        }
        EstimateTemplate template = (EstimateTemplate) obj;
        return Objects.equals(this.id, template.id)
                && Objects.equals(this.categoryId, template.categoryId)
                && Objects.equals(this.name, template.name)
                && Objects.equals(this.date, template.date);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, categoryId, name, date);
    }

    public Calendar getDate() {
        return date;
    }

    public String getName() {
        return name;
    }

    /** First price mode (0, 1, 2) with a non-zero price; 2 when the first two are zero */
    public int getPriceMode() {
        // Example: good 0 and better 150 give mode 1; good 0 and better 0 give 2, whatever the
        // best price is.
        int priceMode = 0;
        double pricePerSq = getPricePerSq(0);
        if (pricePerSq == 0) {
            priceMode = 1;
            pricePerSq = getPricePerSq(1);
            if (pricePerSq == 0) {
                priceMode = 2;
            }
        }
        return priceMode;
    }

    public double getBestPricePerSq() {
        return bestPricePerSq;
    }

    public double getBetterPricePerSq() {
        return betterPricePerSq;
    }

    public long getCategoryId() {
        return categoryId;
    }

    public double getGoodPricePerSq() {
        return goodPricePerSq;
    }

    public long getId() {
        return id;
    }

    public double getOriginalSq() {
        return originalSq;
    }

    public double getOriginalWaste() {
        return originalWaste;
    }

    public double getPricePerSq(int priceMode) {
        switch (priceMode) {
            case 2:
                return bestPricePerSq;
            case 1:
                return betterPricePerSq;
            case 0:
                return goodPricePerSq;
        }
        // An unknown mode yields 0, the same value as an unset price.
        return 0;
    }

    /*BaseTable*/
    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    /**
     * Price per square of the good (0), better (1) or best (2) tier; 0 for any other mode.
     */
    public double getPriceForMode(int mode) {
        // Gives the same mapping as getPricePerSq, with the cases in the opposite order.
        switch (mode) {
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
}
