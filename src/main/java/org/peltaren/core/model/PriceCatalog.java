/*
 * Holds a Gson-mapped list of ProductPrice entries and a PitchRangeList, and answers lookups over
 * them. Callers can find an entry by group name or type id plus family, list groups, type ids and
 * families, and price a material at a pitch. Pricing passes the pitch through pitch.indexOfPitch
 * to pick a price from the chosen entry, so pitch must be set before pricing a non-null entry.
 * addFromProvider merges more entries without duplicates. The catalog is written to a Parcel as
 * entries, then pitch, and read back in that order.
 */
package org.peltaren.core.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.peltaren.core.database.provider.CatalogProvider;

public class PriceCatalog implements DistributorSet {
    /**
     * The no-arg constructor starts this as an empty list, so lookups on a fresh catalog find
     * nothing until entries are set or merged.
     */
    @com.google.gson.annotations.SerializedName("labor")
    private List<ProductPrice> entries;
    @com.google.gson.annotations.SerializedName("pitch")
    private PitchRangeList pitch;

    public PriceCatalog() {
        this.entries = new ArrayList<>();
    }

    // Matches by group name or type id, and always by family.
    public ProductPrice findItem(String groupName, int typeId, String family) {
        // A null or empty family rejects every entry, so the result is null.
        if (TextUtils.isEmpty(family))
            return null;
        for (ProductPrice entry : entries) {
            // With an empty groupName only the type id can match. Family must match
            // case-insensitively in every case, the first match in list order wins, and hidden
            // entries are not skipped.
            if(((!TextUtils.isEmpty(groupName) && groupName.equalsIgnoreCase(entry.getGroupName()))
                    || entry.getType() == typeId)
                    && family.equalsIgnoreCase(entry.getFamily()))
                return entry;
        }
        return null;
    }

    /**
     * Passes -1 as the type id, so only a group name match counts unless some entry carries type
     * -1.
     */
    public ProductPrice findItemInGroup(String groupName, String family) {
        return findItem(groupName, -1, family);
    }

    /**
     * Keeps visible entries whose group equals groupName ignoring case and upper-cases the first
     * letter of each family, so "slate" becomes "Slate". Duplicates are kept, and each matching
     * family must be non-empty for substring(0, 1).
     */
    public List<String> listFamiliesCapitalized(String groupName) {
        List<String> result = new ArrayList<>();
        for (ProductPrice entry : entries) {
            if(entry.getGroupName() != null && entry.getGroupName().equalsIgnoreCase(groupName) && !entry.isHidden()) {
                String family = entry.getFamily();
                result.add(family.substring(0, 1).toUpperCase() + family.substring(1));
            }
        }
        return result;
    }

    /**
     * Unlike listFamiliesCapitalized, this includes hidden entries, keeps family names as stored,
     * and also accepts an entry whose type equals the given type.
     */
    public List<String> listFamiliesByGroupOrType(String groupName, int type) {
        List<String> result = new ArrayList<>();
        for (ProductPrice entry : entries) {
            if ((!TextUtils.isEmpty(groupName) && groupName.equalsIgnoreCase(entry.getGroupName()))
                    || entry.getType() == type) {
                result.add(entry.getFamily());
            }
        }
        return result;
    }

    /**
     * Distinct group names of visible entries in first-seen order. contains uses equals, so names
     * differing only in case are both listed, and a null group name can appear once.
     */
    public List<String> listGroups() {
        List<String> result = new ArrayList<>();
        for (ProductPrice entry : entries) {
            if(!result.contains(entry.getGroupName()) && !entry.isHidden())
                result.add(entry.getGroupName());
        }
        return result;
    }

    /**
     * Distinct type ids of all entries, hidden ones included, in first-seen order. Each int is
     * boxed and compared with Integer.equals.
     */
    public List<Integer> listGroupTypes() {
        List<Integer> result = new ArrayList<>();
        for (ProductPrice entry : entries) {
            if(!result.contains(entry.getType()))
                result.add(entry.getType());
        }
        return result;
    }

    public List<ProductPrice> getEntries() {
        return entries;
    }

    public PitchRangeList getPitch() {
        return pitch;
    }

    // Uses the first entry matching the material's type and family; a hidden match yields 0.
    public double priceForMaterial(double pitch, ProductSelection material) {
        if (material == null || material.getProduct() == null)
            return 0.0;
        ProductPrice productPrice = null;
        int materialType = material.getGroup();
        String laborFamily = material.getProduct().getFamily();

        // Type and family are compared exactly, so family matching is case-sensitive here, unlike
        // findItem. The break stops the scan at the first match, so a later visible duplicate is
        // never reached.
        for (ProductPrice comparedPrice : entries) {
            if (Objects.equals(comparedPrice.getType(), materialType) &&
                    Objects.equals(comparedPrice.getFamily(), laborFamily)) {
                if(!comparedPrice.isHidden())
                    productPrice = comparedPrice;
                break;
            }
        }
        // The pitch is mapped to an index by the PitchRangeList, and that index selects the price
        // inside the entry.
        return productPrice != null ? productPrice.getPrice(this.pitch.indexOfPitch(pitch)) : 0.0;
    }

    /**
     * Same pricing step as priceForMaterial, for an entry the caller already found, for example
     * through findItem. A null entry gives 0.0 without reading pitch.
     */
    public double priceAtPitch(double pitch, ProductPrice productPrice) {
        return productPrice != null ? productPrice.getPrice(this.pitch.indexOfPitch(pitch)) : 0.0;
    }

    /**
     * Appends each provider entry that is not already present by ProductPrice.equals, keeping the
     * existing order. A null list adds nothing.
     */
    public void addFromProvider(CatalogProvider provider) {
        List<ProductPrice> list = provider.getCountryRegions();
        if(list != null) {
            for (ProductPrice price : list) {
                if(!entries.contains(price))
                    entries.add(price);
            }
        }
    }

    public void setEntries(List<ProductPrice> entries) {
        this.entries = entries;
    }

    public void setPitch(PitchRangeList pitch) {
        this.pitch = pitch;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes entries, then pitch. The Parcel constructor reads them in this same order, so both
     * must change together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(this.entries);
        dest.writeParcelable(this.pitch, flags);
    }

    /**
     * Reports the catalog as never empty, even when it has no entries.
     */
    @Override
    public boolean isEmpty() {
        return false;
    }

    /**
     * Reads into a fresh list, so the parcelled entries never share a list with the sender. The
     * class loaders of ProductPrice and PitchRangeList are used to rebuild the items.
     */
    protected PriceCatalog(Parcel in) {
        this.entries = new ArrayList<ProductPrice>();
        in.readList(this.entries, ProductPrice.class.getClassLoader());
        this.pitch = in.readParcelable(PitchRangeList.class.getClassLoader());
    }

    /**
     * Lets Android recreate a catalog from a Parcel through the protected constructor.
     */
    public static final Parcelable.Creator<PriceCatalog> CREATOR = new Parcelable.Creator<PriceCatalog>() {
        @Override
        public PriceCatalog createFromParcel(Parcel source) {
            return new PriceCatalog(source);
        }

        @Override
        public PriceCatalog[] newArray(int size) {
            return new PriceCatalog[size];
        }
    };
}
