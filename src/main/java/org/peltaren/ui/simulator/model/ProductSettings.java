/*
 * Stores one product's simulator settings: its id, remote and local pattern URLs, and a map from
 * effect key to integer value. Gson takes the field names from the SerializedName keys. The class
 * is Parcelable, and writeToParcel and the Parcel constructor must use the same field order.
 * copy() and the full constructor copy the map's entries into a fresh map, while setEffectsState
 * and getEffectsState share the map object itself.
 */
package org.peltaren.ui.simulator.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public class ProductSettings implements Parcelable {
    public static final String PRODUCT_ID_KEY = "productId";
    public static final String LOCAL_PATTERN_URL_KEY = "localPatternUrl";
    public static final String PATTERN_URL_KEY = "patternUrl";
    public static final String EFFECTS_STATE_KEY = "effectsState";

    @SerializedName(PRODUCT_ID_KEY)
    private long productId;

    @SerializedName(PATTERN_URL_KEY)
    private String patternUrl;

    @SerializedName(LOCAL_PATTERN_URL_KEY)
    private String localPatternUrl;

    @SerializedName(EFFECTS_STATE_KEY)
    private Map<String, Integer> effectsState = new HashMap<>();

    public ProductSettings() {
    }

    /**
     * The entries are copied, so later changes to the passed map do not reach this object.
     */
    public ProductSettings(long productId, String patternUrl, String localPatternUrl, Map<String, Integer> effectsState) {
        this.productId = productId;
        this.patternUrl = patternUrl;
        this.localPatternUrl = localPatternUrl;
        this.effectsState.clear();
        this.effectsState.putAll(effectsState);
    }

    /**
     * The copy gets its own map; the Integer values are shared, and Integer is immutable.
     */
    public ProductSettings copy() {
        ProductSettings copy = new ProductSettings();
        copy.productId = this.productId;
        copy.localPatternUrl = this.localPatternUrl;
        copy.patternUrl = this.patternUrl;
        copy.effectsState.clear();
        copy.effectsState.putAll(effectsState);
        return copy;
    }

    public Map<String, Integer> getEffectsState() {
        return effectsState;
    }

    public String getLocalPatternUrl() {
        return localPatternUrl;
    }

    public String getPatternUrl() {
        return patternUrl;
    }

    public long getProductId() {
        return productId;
    }

    public void putEffect(String key, int value) {
        effectsState.put(key, value);
    }

    public void setLocalPatternUrl(String url) {
        this.localPatternUrl = url;
    }

    /** The pattern image kept on this device (the local pattern url). */
    public void setImageUrl(String url) {
        this.localPatternUrl = url;
    }

    public void setPatternUrl(String url) {
        this.patternUrl = url;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    /**
     * Stores the given map itself, so the caller's later changes show here; null is kept as is.
     */
    public void setEffectsState(Map<String, Integer> effects) {
        this.effectsState = effects;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.productId);
        dest.writeString(this.localPatternUrl);
        dest.writeString(this.patternUrl);

        dest.writeInt(this.effectsState.size());
        for (Map.Entry<String, Integer> entry : this.effectsState.entrySet()) {
            dest.writeString(entry.getKey());
            // writeValue writes a type tag with each value, so a null Integer also survives the
            // round trip.
            dest.writeValue(entry.getValue());
        }
    }

    protected ProductSettings(Parcel in) {
        this.productId = in.readLong();
        this.localPatternUrl = in.readString();
        this.patternUrl = in.readString();

        int size = in.readInt();
        // The stored count sets the initial capacity; a map written empty comes back empty.
        this.effectsState = new HashMap<String, Integer>(size);
        for (int i = 0; i < size; i++) {
            String key = in.readString();
            // readValue with the Integer class loader rebuilds each tagged value.
            Integer value = (Integer) in.readValue(Integer.class.getClassLoader());
            this.effectsState.put(key, value);
        }
    }

    public static final Parcelable.Creator<ProductSettings> CREATOR = new Parcelable.Creator<ProductSettings>() {
        @Override
        public ProductSettings createFromParcel(Parcel source) {
            return new ProductSettings(source);
        }

        @Override
        public ProductSettings[] newArray(int size) {
            return new ProductSettings[size];
        }
    };
}
