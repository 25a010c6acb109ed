/*
 * Holds the settings for a dumpster charge: either one fixed price, or a price per dumpster times
 * a dumpster count, plus three material references, sizing figures and an extra price. Gson maps
 * the fields to JSON keys. The object also travels through Android parcels by way of
 * writeToParcel, the Parcel constructor and CREATOR, which must read fields in exactly the order
 * they are written. isEmpty judges the entry by whichever pricing mode the fixed flag selects.
 * setFixedPriceUsed switches that mode and clears the material-tax flag.
 */
package org.peltaren.core.model;

import android.os.Parcel;
import android.os.Parcelable;

public class DumpsterCost implements Describable {
    /**
     * Declared explicitly because the protected Parcel constructor below removes the implicit
     * no-argument constructor.
     */
    public DumpsterCost() {}

    @com.google.gson.annotations.SerializedName("fixed")
    private boolean fixed;

    @com.google.gson.annotations.SerializedName("fixedPrice")
    private double fixedPrice;

    @com.google.gson.annotations.SerializedName("material")
    private RoofingMaterial material;

    /**
     * The JSON key "under" differs from the field name, so renaming either side breaks existing
     * payloads.
     */
    @com.google.gson.annotations.SerializedName("under")
    private RoofingMaterial underlayment;

    @com.google.gson.annotations.SerializedName("sheathing")
    private RoofingMaterial sheathing;

    @com.google.gson.annotations.SerializedName("pricePerDump")
    private double pricePerDumpster;

    @com.google.gson.annotations.SerializedName("additionalPrice")
    private double additionalPrice;

    /**
     * Starts false and is cleared again by setFixedPriceUsed whenever the pricing mode actually
     * changes.
     */
    @com.google.gson.annotations.SerializedName("addTax")
    private boolean addMaterialTax = false;

    @com.google.gson.annotations.SerializedName("cubicYards")
    private int cubicYards;
    @com.google.gson.annotations.SerializedName("layers")
    private int layers;
    /**
     * Used by isEmpty only in per-dumpster mode, where a count of zero or less makes the entry
     * empty.
     */
    @com.google.gson.annotations.SerializedName("totalDump")
    private int totalDumpster;

    public boolean isFixed() {
        return fixed;
    }

    public boolean isAddMaterialTax() {
        return addMaterialTax;
    }

    public double getAdditionalPrice() {
        return additionalPrice;
    }

    public int getCubicYards() {
        return cubicYards;
    }

    public double getFixedPrice() {
        return fixedPrice;
    }

    public int getLayers() {
        return layers;
    }

    public RoofingMaterial getMaterial() {
        return material;
    }

    public double getPricePerDumpster() {
        return pricePerDumpster;
    }

    public RoofingMaterial getSheathing() {
        return sheathing;
    }

    public int getTotalDumpster() {
        return totalDumpster;
    }

    public RoofingMaterial getUnderlayment() {
        return underlayment;
    }

    public void setAddMaterialTax(boolean addMaterialTax) {
        this.addMaterialTax = addMaterialTax;
    }

    public void setAdditionalPrice(double additionalPrice) {
        this.additionalPrice = additionalPrice;
    }

    public void setCubicYards(int cubicYards) {
        this.cubicYards = cubicYards;
    }

    public void setFixedPrice(double fixedPrice) {
        this.fixedPrice = fixedPrice;
    }

    public void setLayers(int layersCount) {
        this.layers = layersCount;
    }

    public void setMaterial(RoofingMaterial material) {
        this.material = material;
    }

    public void setPricePerDumpster(double pricePerDumpster) {
        this.pricePerDumpster = pricePerDumpster;
    }

    public void setSheathing(RoofingMaterial sheathing) {
        this.sheathing = sheathing;
    }

    public void setTotalDumpster(int totalDumpster) {
        this.totalDumpster = totalDumpster;
    }

    public void setUnderlayment(RoofingMaterial underlayment) {
        this.underlayment = underlayment;
    }

    /**
     * Writes the object to the specified parcel.
     *
     * @param dest destination parcel.
     * @param flags flag.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The read order in DumpsterCost(Parcel) must match.
        dest.writeByte(this.fixed ? (byte) 1 : (byte) 0);
        dest.writeDouble(this.fixedPrice);
        // writeParcelable records null materials too, so an unset material comes back as null
        // rather than shifting later reads.
        dest.writeParcelable(this.material, flags);
        dest.writeParcelable(this.underlayment, flags);
        dest.writeParcelable(this.sheathing, flags);
        dest.writeDouble(this.pricePerDumpster);
        dest.writeDouble(this.additionalPrice);
        dest.writeInt(this.cubicYards);
        dest.writeInt(this.layers);
        dest.writeInt(this.totalDumpster);
        // Written last, after the three ints, even though the field is declared earlier; the
        // constructor reads it last to match.
        dest.writeByte(this.addMaterialTax ? (byte) 1 : (byte) 0);
    }

    protected DumpsterCost(Parcel in) {
        // Any nonzero byte becomes true, matching the 1/0 encoding in writeToParcel.
        this.fixed = in.readByte() != 0;
        this.fixedPrice = in.readDouble();
        // The RoofingMaterial class loader is used to find that type's Creator when unparcelling.
        this.material = in.readParcelable(RoofingMaterial.class.getClassLoader());
        this.underlayment = in.readParcelable(RoofingMaterial.class.getClassLoader());
        this.sheathing = in.readParcelable(RoofingMaterial.class.getClassLoader());
        this.pricePerDumpster = in.readDouble();
        this.additionalPrice = in.readDouble();
        this.cubicYards = in.readInt();
        this.layers = in.readInt();
        this.totalDumpster = in.readInt();
        this.addMaterialTax = in.readByte() != 0;
    }

    @Override
    public String getShortDescription() {
        // No short text is produced; callers of either description get null.
        return null;
    }

    @Override
    public String getLongDescription() {
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<DumpsterCost> CREATOR = new Parcelable.Creator<DumpsterCost>() {
        @Override
        public DumpsterCost createFromParcel(Parcel source) {return new DumpsterCost(source);}

        @Override
        public DumpsterCost[] newArray(int size) {return new DumpsterCost[size];}
    };

    @Override
    public boolean isEmpty() {
        // && binds tighter than ||, so only the active mode is tested. For example, fixed with
        // fixedPrice 0 is empty. Per-dumpster with 2 dumpsters at 0 each is empty. Per-dumpster
        // with 2 dumpsters at 150 is not empty. Cubic yards, layers and additionalPrice never
        // affect the result.
        return fixed && fixedPrice <= 0 || !fixed && (totalDumpster <= 0 || pricePerDumpster <= 0);
    }

    public void setFixed(boolean useFixedPrice) {
        // Changes the mode without touching addMaterialTax, unlike setFixedPriceUsed.
        this.fixed = useFixedPrice;
    }

    public void setFixedPriceUsed(boolean useFixedPrice) {
        // Only a real mode change resets the tax flag. Passing the current value leaves
        // addMaterialTax as it was.
        if (this.fixed != useFixedPrice) {
            this.fixed = useFixedPrice;
            this.addMaterialTax = false;
        }
    }
}
