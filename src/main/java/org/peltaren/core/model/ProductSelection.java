/*
 * Describes a product picked from the catalogue and the subcategory it is placed under, built by
 * create from CatalogProvider lookups. Only productId and subcategoryId are kept for
 * serialization, because every other field is transient. The Parcel form writes and reads just
 * those two longs, in the same order. An instance restored either way holds ids but no product,
 * shape or categories. setProduct and setSubcategory keep the ids in step with the objects, using
 * -1 for null.
 */
package org.peltaren.core.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.LongSparseArray;

import java.util.ArrayList;
import java.util.List;

import org.peltaren.core.database.provider.CatalogProvider;

public class ProductSelection implements Parcelable {

    /**
     * Every subcategory the product belongs to, as filled by create.
     */
    private transient List<Subcategory> allCategories = new ArrayList<>();

    /**
     * Maps each subcategory id to what getSubcategoryByRoofPart returns for that id and this
     * product. create fills it only when the product has more than one subcategory.
     */
    private transient LongSparseArray<Subcategory> productCategories = new LongSparseArray<>();
    private transient String groupName;
    private transient Product product;
    private transient Shape productShape;
    private transient Subcategory subcategory;
    private transient Subcategory productCategory;
    private transient int group;

    @com.google.gson.annotations.SerializedName("productId")
    private long productId;
    @com.google.gson.annotations.SerializedName("subcategoryId")
    private long subcategoryId;

    /**
     * Returns null for a null product. setProduct runs first so that getProductId is set before
     * the later lookups read it.
     */
    public static ProductSelection create(final CatalogProvider catalogsProvider, final Product product, final Subcategory subcategory) {
        if (product == null) {
            return null;
        }

        final ProductSelection productSelection = new ProductSelection();
        productSelection.setProduct(product);
        productSelection.setProductShape(catalogsProvider.getShapeByProduct(product.getProductId()));

        final List<Subcategory> allCategories = catalogsProvider.getSubcategoriesOfProduct(product.getProductId());
        productSelection.setAllCategories(allCategories);

        // A product in exactly one subcategory gets that subcategory selected. The subcategory
        // passed in is then not used.
        if (allCategories != null && allCategories.size() == 1) {
            productSelection.setSubcategory(allCategories.get(0));
        }

        productSelection.setGroup(catalogsProvider.getRankByProduct(product.getProductId()));

        // The subcategory passed in is used only when none was chosen above, for example when the
        // product sits in three subcategories.
        if (subcategory != null && productSelection.getSubcategory() == null) {
            productSelection.setSubcategory(subcategory);
            productSelection.setProductCategory(catalogsProvider.getSubcategoryByRoofPart(productSelection.getSubcategoryId(), productSelection.getProductId()));
        }

        // However the subcategory was set, subcategoryId now matches it, so this lookup is keyed
        // on that id.
        if (productSelection.getSubcategory() != null) {
            productSelection.setProductCategory(catalogsProvider.getSubcategoryByRoofPart(productSelection.getSubcategoryId(), productSelection.getProductId()));
        }

        // With several subcategories, one lookup is made per subcategory. For 3 subcategories the
        // map ends up with 3 entries.
        if (allCategories != null && allCategories.size() > 1) {
            productSelection.productCategories.clear();
            for (Subcategory cat : allCategories) {
                Subcategory productCategory = catalogsProvider.getSubcategoryByRoofPart(cat.getId(), productSelection.getProductId());
                productSelection.productCategories.put(cat.getId(), productCategory);
            }
        }

        return productSelection;
    }

    /**
     * Always false for this type.
     */
    public boolean isCustom() {
        return false;
    }

    public void setSubcategory(final Subcategory subcategory) {
        this.subcategory = subcategory;
        // -1 marks that no subcategory is selected, and it is also what gets serialized in that
        // case.
        subcategoryId = subcategory != null ? subcategory.getId() : -1;
    }

    /**
     * Changes only the id. The subcategory object is left as it was, so the two can disagree
     * afterward.
     */
    public void setSubcategoryId(final long subcategoryId) {
        this.subcategoryId = subcategoryId;
    }

    public void setGroup(final int group) {
        this.group = group;
    }

    /**
     * Copies product, shape, both ids, subcategory and productCategory as shared references, and
     * allCategories into a new list. group, groupName and productCategories are not copied, so the
     * clone has group 0, a null groupName and an empty map.
     */
    @Override
    public ProductSelection clone() {
        ProductSelection clone = new ProductSelection();
        clone.product = product;
        clone.productShape = productShape;
        clone.productId = productId;
        clone.subcategoryId = subcategoryId;
        clone.subcategory = subcategory;
        clone.allCategories = new ArrayList<>();
        clone.allCategories.addAll(allCategories);
        clone.productCategory = productCategory;

        return clone;
    }

    public List<Subcategory> getAllCategories() {
        return allCategories;
    }

    public LongSparseArray<Subcategory> getProductCategories() {
        return productCategories;
    }

    public String getGroupName() {
        return groupName;
    }

    /**
     * True only when a shape exists and that shape reports itself as custom.
     */
    public boolean hasShape() {
        return productShape != null && productShape.isCustom();
    }

    public void setAllCategories(final List<Subcategory> allCategories) {
        this.allCategories = allCategories;
    }

    public void setProductCategories(final LongSparseArray<Subcategory> allProductCategories) {
        this.productCategories = allProductCategories;
    }

    public void setGroupName(final String group) {
        this.groupName = group;
    }

    public Product getProduct() {
        return product;
    }

    public void setProduct(final Product product) {
        this.product = product;
        productId = product != null ? product.getProductId() : -1;
    }

    public Subcategory getProductCategory() {
        return productCategory;
    }

    public void setProductCategory(final Subcategory productCategory) {
        this.productCategory = productCategory;
    }

    public long getProductId() {
        return productId;
    }

    public Shape getProductShape() {
        return productShape;
    }

    public void setProductId(final long productId) {
        this.productId = productId;
    }

    public void setProductShape(final Shape productShape) {
        this.productShape = productShape;
    }

    /**
     * Falls back to the product's only subcategory when none is selected. With several
     * subcategories and none selected, it returns null.
     */
    public String getCategoryName() {
        String name = subcategory != null
                ? subcategory.getName() : null;
        if (name == null && allCategories != null && allCategories.size() == 1) {
            name = allCategories.get(0).getName();
        }

        return name;
    }

    public Subcategory getSubcategory() {
        return subcategory;
    }

    public long getSubcategoryId() {
        return subcategoryId;
    }

    public int getGroup() {
        return group;
    }

    /**
     * The write order must match the reading constructor below: productId first, then
     * subcategoryId.
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeLong(productId);
        dest.writeLong(subcategoryId);
    }

    public static final Creator<ProductSelection> CREATOR = new Creator<ProductSelection>() {
        @Override
        public ProductSelection createFromParcel(final Parcel source) {
            return new ProductSelection(source);
        }

        @Override
        public ProductSelection[] newArray(final int size) {
            return new ProductSelection[size];
        }
    };

    /**
     * Reads the two longs in the order writeToParcel wrote them. Every transient field is left at
     * its default.
     */
    protected ProductSelection(final Parcel in) {
        productId = in.readLong();
        subcategoryId = in.readLong();
    }

    public ProductSelection() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A nails product: its group is the nails group.
     */
    public boolean isNails() {
        // Matches any group name that contains "nail", ignoring case, such as "Roof Nails". A null
        // group name gives false.
        String group = getGroupName();
        return group != null && group.toLowerCase().contains("nail");
    }

    /**
     * A roof cover whose shape gives a nails-per-square table needs nails.
     */
    public boolean requiresNails() {
        return productShape != null && productShape.getNails() != null && !productShape.getNails().isEmpty();
    }
}
