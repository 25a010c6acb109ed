/*
 * Holds a roof's main material, its accessory list and a description, and is parcelled for passing
 * between components. Accessories added one at a time are re-sorted by CategoryComparator after
 * each insert, while setAccessories copies a list as given without sorting, after which
 * sortAccessories can be called. setMainMaterial keeps the description equal to the main product's
 * name.
 */
package org.peltaren.core.model;

import android.os.Parcel;

import org.peltaren.core.util.CategoryComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class RoofMaterialSelection implements Describable {
    @SerializedName("accessories")
    protected List<ProductSelection> accessories;
    @SerializedName("main_material")
    protected ProductSelection mainMaterial;
    @SerializedName("description")
    protected String description;

    /**
     * Each item passes through addAccessory, so nulls are skipped and the list is sorted once per
     * item; a null argument list throws.
     */
    public void addAccessories(List<ProductSelection> materials) {
        for (ProductSelection item : materials) {
            addAccessory(item);
        }
    }

    public void addAccessory(ProductSelection productSelection) {
        if (productSelection != null) {
            // The list can be null after setAccessories with an empty list or after unparcelling a
            // null list, so it is recreated here.
            if (this.accessories == null) {
                this.accessories = new ArrayList<>();
            }
            this.accessories.add(productSelection);
            Collections.sort(this.accessories, new CategoryComparator());
        }
    }

    /**
     * Never returns null, and hands out the live list, so caller edits change this selection.
     */
    public List<ProductSelection> getAccessories() {
        if (this.accessories == null) {
            this.accessories = new ArrayList<>();
        }
        return this.accessories;
    }

    /**
     * Shallow copy: the accessory list is new but holds the same ProductSelection objects, and
     * mainMaterial is shared; when the source list is null the copy keeps the empty list made by
     * its constructor.
     */
    public RoofMaterialSelection copy() {
        RoofMaterialSelection roofMaterialSelection = new RoofMaterialSelection();
        roofMaterialSelection.description = this.description;
        if (this.accessories != null) {
            roofMaterialSelection.accessories = new ArrayList<>();
            roofMaterialSelection.accessories.addAll(this.accessories);
        }
        roofMaterialSelection.mainMaterial = this.mainMaterial;
        return roofMaterialSelection;
    }

    /**
     * The value is the main product's estimate group; null when there is no main material or it
     * has no product.
     */
    public String getMainMaterialName() {

        if (this.mainMaterial == null || this.mainMaterial.getProduct() == null) {
            return null;
        }
        return this.mainMaterial.getProduct().getEstimateGroup();
    }

    public ProductSelection getMainMaterial() {
        return this.mainMaterial;
    }

    /**
     * Checks accessories only, matching by Product.equals; the main material is not considered.
     */
    public boolean containsProduct(Product product) {
        if (this.accessories == null) {
            return false;
        }
        for (ProductSelection productSelection : this.accessories) {
            if (productSelection.getProduct() != null && productSelection.getProduct().equals(product)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String getShortDescription() {
        return this.description;
    }

    public boolean hasMainMaterial() {
        return this.mainMaterial != null;
    }

    /**
     * The description is ignored, so a selection holding only a description counts as empty.
     */
    @Override
    public boolean isEmpty() {
        return this.mainMaterial == null && (this.accessories == null || this.accessories.isEmpty());
    }

    public void setAccessories(List<ProductSelection> accessories) {
        if (accessories == null || accessories.isEmpty()) {
            this.accessories = null;
            return;
        }
        // The list this selection already holds would be wiped by clear() before addAll, so a
        // fresh list is made in that case; otherwise the existing list is reused, and references
        // taken from getAccessories see the new contents.
        if (this.accessories == null || this.accessories == accessories) {
            this.accessories = new ArrayList<>();
        }
        this.accessories.clear();
        this.accessories.addAll(accessories);
    }

    public void setMainMaterial(ProductSelection productSelection) {
        this.mainMaterial = productSelection;
        Product product = null;
        if (productSelection != null) {
            product = productSelection.getProduct();
        }
        // Clearing the main material, or setting one without a product, also clears the
        // description.
        this.description = product != null ? product.getName() : null;
    }

    public void sortAccessories() {
        if (this.accessories == null) {
            return;
        }
        Collections.sort(this.accessories, new CategoryComparator());
    }

    @Override
    public String getLongDescription() {
        return null;
    }

    public RoofMaterialSelection() {
        if (this.accessories == null) {
            this.accessories = new ArrayList<>();
        }
    }

    /**
     * Written in the order the Parcel constructor reads; a null accessory list is restored as
     * null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.mainMaterial, flags);
        dest.writeTypedList(this.accessories);
        dest.writeString(this.description);
    }

    protected RoofMaterialSelection(Parcel in) {
        this.mainMaterial = in.readParcelable(ProductSelection.class.getClassLoader());
        this.accessories = in.createTypedArrayList(ProductSelection.CREATOR);
        this.description = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RoofMaterialSelection> CREATOR = new Creator<RoofMaterialSelection>() {
        @Override
        public RoofMaterialSelection createFromParcel(Parcel source) {
            return new RoofMaterialSelection(source);
        }

        @Override
        public RoofMaterialSelection[] newArray(int size) {
            return new RoofMaterialSelection[size];
        }
    };
}
