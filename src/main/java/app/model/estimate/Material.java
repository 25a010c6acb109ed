/*
 * Holds a material with its id, title, hidden flag and list of TemplateSection types, and finds a
 * type by id. The list starts empty. addType recreates it if it was set to null, while findType
 * walks it as it is.
 */
package app.model.estimate;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import com.google.gson.annotations.SerializedName;

public class Material {

    @SerializedName("extID")
    private String extId;

    @SerializedName("title")
    private String title;

    @SerializedName("hidden")
    private boolean hidden;

    @SerializedName("temp")
    private String temp;

    @SerializedName("types")
    private List<TemplateSection> types = new ArrayList<>();

    /**
     * Marked transient, so Gson neither writes nor reads it; after parsing it is 0 until
     * setLocalId is called.
     */
    private transient long localId;

    /**
     * A linear scan that returns the first section whose extId equals typeId, or null when none
     * match. Objects.equals lets a null typeId match a section whose extId is null. The list must
     * be non-null here, because the loop throws NullPointerException on a null list.
     */
    public TemplateSection findType(String typeId) {
        for (TemplateSection section : types) {
            if (Objects.equals(section.getExtId(), typeId)) return section;
        }

        return null;
    }

    public String getExtId() {
        return extId;
    }

    public long getLocalId() {
        return localId;
    }

    public String getTemp() {
        return temp;
    }

    public String getTitle() {
        return title;
    }

    public List<TemplateSection> getTypes() {
        return types;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setExtId(String id) {
        this.extId = id;
    }

    public void setLocalId(long localId) {
        this.localId = localId;
    }

    public void setTemp(String temp) {
        this.temp = temp;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Appends this type to the list, keeping any earlier types.
     */
    public void addType(TemplateSection type) {
        if (types == null) types = new ArrayList<>();
        types.add(type);
    }

    public void setTypes(List<TemplateSection> types) {
        this.types = types;
    }
}
