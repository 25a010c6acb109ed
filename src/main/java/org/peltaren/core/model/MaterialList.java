/*
 * Holds three lists of roofing materials (materials, underlayment, sheathing) and a table of
 * weights keyed by integer. The lists and the table are read from JSON through the serialized
 * names and passed between components as a Parcel. Each list can be turned into a group-to-types
 * map for pickers, which is built lazily and cached in the ByGroup fields. The weight table backs
 * both getWeightForCubicYards and the capacity accessors, so those methods read and write the same
 * entries.
 */
package org.peltaren.core.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MaterialList implements DistributorSet {
    @SerializedName("materials")
    private List<RoofingMaterial> materials;
    @SerializedName("underlayment")
    private List<RoofingMaterial> underlayment;
    @SerializedName("sheathing")
    private List<RoofingMaterial> sheathing;
    /**
     * Each cache is filled on the first call of its ByGroup getter and is not cleared by the
     * setters, so a list replaced after that call keeps its old grouping.
     */
    private HashMap<String, List<Object>> materialsByGroup;
    private HashMap<String, List<Object>> underlaymentByGroup;
    private HashMap<String, List<Object>> sheathingByGroup;
    /**
     * The same integer keys serve as cubic-yard counts or as layer types, depending on which
     * accessor is called.
     */
    @SerializedName("weight")
    private HashMap<Integer, Double> weightPerCubicYard;

    /**
     * Starts every list and the weight table empty, so getters and putWeight need no null checks
     * on an object built this way; the group caches stay null until first use.
     */
    public MaterialList() {
        if (materials == null) {
            materials = new ArrayList<>();
        }
        if (underlayment == null) {
            underlayment = new ArrayList<>();
        }
        if (sheathing == null) {
            sheathing = new ArrayList<>();
        }
        if (weightPerCubicYard == null) {
            weightPerCubicYard = new HashMap<>();
        }
    }

    /**
     * Returns the first entry in types whose group and type both equal the arguments, or null when
     * either argument is null or empty or when nothing matches; types must not be null, and each
     * visited entry needs a non-null group.
     */
    public RoofingMaterial findMaterial(String group, String type, List<RoofingMaterial> types) {
        if (!TextUtils.isEmpty(group) && !TextUtils.isEmpty(type)) {
            for (RoofingMaterial roofingMaterial : types) {
                if (roofingMaterial.getGroup().equals(group) && roofingMaterial.getType().equals(type)) {
                    return roofingMaterial;
                }
            }
        }
        return null;
    }

    public List<RoofingMaterial> getMaterials() {
        return materials;
    }

    /**
     * Skips hidden entries and appends each type to its group's list in list order, so [A/x, A/y
     * hidden, B/z] gives {A=[x], B=[z]}; duplicate types are kept.
     */
    public HashMap<String, List<Object>> getMaterialsByGroup() {
        if (materialsByGroup == null) {
            materialsByGroup = new HashMap<>();
            for (RoofingMaterial material : materials) {
                if (!material.isHidden()) {
                    List<Object> list = materialsByGroup.get(material.getGroup());
                    if (list == null) {
                        list = new ArrayList<>();
                        materialsByGroup.put(material.getGroup(), list);
                    }
                    list.add(material.getType());
                }
            }
        }
        return materialsByGroup;
    }

    public List<RoofingMaterial> getSheathing() {
        return sheathing;
    }

    /**
     * Uses the same grouping as getMaterialsByGroup, applied to the sheathing list.
     */
    public HashMap<String, List<Object>> getSheathingByGroup() {
        if (sheathingByGroup == null) {
            sheathingByGroup = new HashMap<>();
            for (RoofingMaterial material : sheathing) {
                if (!material.isHidden()) {
                    List<Object> list = sheathingByGroup.get(material.getGroup());
                    if (list == null) {
                        list = new ArrayList<>();
                        sheathingByGroup.put(material.getGroup(), list);
                    }
                    list.add(material.getType());
                }
            }
        }
        return sheathingByGroup;
    }

    public List<RoofingMaterial> getUnderlayment() {
        return underlayment;
    }

    /**
     * Uses the same grouping, applied to the underlayment list.
     */
    public HashMap<String, List<Object>> getUnderlaymentByGroup() {
        if (underlaymentByGroup == null) {
            underlaymentByGroup = new HashMap<>();
            for (RoofingMaterial material : underlayment) {
                if (!material.isHidden()) {
                    List<Object> list = underlaymentByGroup.get(material.getGroup());
                    if (list == null) {
                        list = new ArrayList<>();
                        underlaymentByGroup.put(material.getGroup(), list);
                    }
                    list.add(material.getType());
                }
            }
        }
        return underlaymentByGroup;
    }

    /**
     * Returns the weight for the given number of cubic yards of roofing material.
     *
     * @param cubicYards the number of cubic yards
     * @return the weight of the roofing material. If no weight is stored, 0 will be returned.
     */
    public double getWeightForCubicYards(int cubicYards) {
        // Looks up the exact key only, with no rounding to a nearby count, so a table holding 10
        // and 20 returns 0 for 15.
        Double weight = weightPerCubicYard.get(cubicYards);
        return (weight == null ? 0.0 : weight);
    }

    public HashMap<Integer, Double> getWeightPerCubicYard() {
        return weightPerCubicYard;
    }

    public void setMaterials(List<RoofingMaterial> materials) {
        this.materials = materials;
    }

    public void setSheathing(List<RoofingMaterial> sheathing) {
        this.sheathing = sheathing;
    }

    public void setUnderlayment(List<RoofingMaterial> underlayment) {
        this.underlayment = underlayment;
    }

    /**
     * Replaces any weight already stored under the same key.
     */
    public void putWeight(int cubicYard, double weight) {
        weightPerCubicYard.put(cubicYard, weight);
    }

    public void setWeightPerCubicYard(HashMap<Integer, Double> weightPerCubicYard) {
        this.weightPerCubicYard = weightPerCubicYard;
    }

    /**
     * Reports non-empty whatever the lists contain.
     */
    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor: the three typed lists, then the
        // weight table, then the three group caches, any of which may be null.
        dest.writeTypedList(this.materials);
        dest.writeTypedList(this.underlayment);
        dest.writeTypedList(this.sheathing);
        dest.writeSerializable(this.weightPerCubicYard);
        dest.writeSerializable(this.materialsByGroup);
        dest.writeSerializable(this.underlaymentByGroup);
        dest.writeSerializable(this.sheathingByGroup);
    }

    /**
     * Reads fields in the order writeToParcel wrote them; the no-arg constructor's defaults are
     * not applied here, so every value comes from the parcel.
     */
    protected MaterialList(Parcel in) {
        this.materials = in.createTypedArrayList(RoofingMaterial.CREATOR);
        this.underlayment = in.createTypedArrayList(RoofingMaterial.CREATOR);
        this.sheathing = in.createTypedArrayList(RoofingMaterial.CREATOR);
        this.weightPerCubicYard = (HashMap<Integer, Double>) in.readSerializable();
        this.materialsByGroup = (HashMap<String, List<Object>>) in.readSerializable();
        this.underlaymentByGroup = (HashMap<String, List<Object>>) in.readSerializable();
        this.sheathingByGroup = (HashMap<String, List<Object>>) in.readSerializable();
    }

    public static final Parcelable.Creator<MaterialList> CREATOR = new Parcelable.Creator<MaterialList>() {
        @Override
        public MaterialList createFromParcel(Parcel source) {
            return new MaterialList(source);
        }

        @Override
        public MaterialList[] newArray(int size) {
            return new MaterialList[size];
        }
    };

    /**
     * Weight a cubic yard of the given layer kind holds (the dumpster capacity table); 0 if unset.
     */
    public double getCapacity(int layerType) {
        // Unlike getWeightForCubicYards, this treats a null table as empty and yields 0.
        Double value = weightPerCubicYard != null ? weightPerCubicYard.get(layerType) : null;
        return value != null ? value : 0;
    }

    public void setCapacity(int layerType, double weight) {
        // Creates the table on demand, so an object whose table was set to null can still take new
        // entries.
        if (weightPerCubicYard == null) {
            weightPerCubicYard = new HashMap<>();
        }
        weightPerCubicYard.put(layerType, weight);
    }
}
