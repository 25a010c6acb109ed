/*
 * Holds an indexed table of materials and pitches, and finds a material by its id. Both lists
 * start empty.
 */
package app.model.estimate;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import com.google.gson.annotations.SerializedName;

public class SettingTable {

    /**
     * The field index maps to the JSON key "idx".
     */
    @SerializedName("idx")
    private int index;

    @SerializedName("materials")
    private List<Material> materials = new ArrayList<>();

    @SerializedName("pitches")
    private List<Pitch> pitches = new ArrayList<>();

    /**
     * A linear scan that returns the first material whose extId equals materialId, or null.
     * Objects.equals lets a null id match a material whose extId is null. If ids repeat, later
     * materials with the same id are never returned.
     */
    public Material findMaterial(String materialId){
        for (Material material : materials){
            if (Objects.equals(material.getExtId(), materialId))
                return material;
        }

        return null;
    }

    public int getIndex() {
        return index;
    }

    public List<Material> getMaterials() {
        return materials;
    }

    public List<Pitch> getPitches() {
        return pitches;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setMaterials(List<Material> materials) {
        this.materials = materials;
    }

    public void setPitches(List<Pitch> pitches) {
        this.pitches = pitches;
    }
}
