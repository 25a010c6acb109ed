/*
 * Defines a product record that is stored as a Room table row, read from JSON through its Gson
 * field names, and passed between Android components as a Parcelable. Fields carrying a
 * SerializedName come from JSON; the transient fields are skipped by Gson but still have table
 * columns and are filled through setters. A product's criteria values are kept as one string
 * joined by a separator. A product holding optional products uses those strings to offer choices
 * at each criteria index and to pick the option that fits the user's choices. The Parcel write
 * order and the Parcel constructor's read order must stay identical.
 */
package org.peltaren.core.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import org.peltaren.core.database.BaseTable;
import org.peltaren.core.database.DatabaseConverters;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Maps to the table named by TABLE_NAME and registers the converters from DatabaseConverters for
 * its columns; identity in equals and hashCode rests on productId alone.
 */
@Entity(tableName = Product.TABLE_NAME)
@TypeConverters({DatabaseConverters.class})
public class Product extends BaseTable implements Parcelable, Identifiable {
    // Joins and splits the values held in the criterias column; a value that itself contains this
    // sequence would split into extra entries when read back.
    private static final String CRITERIA_SEPARATOR = ";;;";
    // Length limit that setCriterias checks against the whole joined criteria string, separators
    // included.
    private static final int MAX_CRITERIA_LENGTH = 255;

    // Source-only constants naming the values accepted by setVisibility, whose parameter carries
    // this annotation.
    @Retention(RetentionPolicy.SOURCE)
    public @interface ProductVisibility {
        int VALUE_0 = 0;
        int VALUE_1 = 1;
        int VALUE_2 = 2;
    }

    // Source-only category strings for the category field; EMPTY is the empty string.
    @Retention(RetentionPolicy.SOURCE)
    public @interface ProductCategory {
        String TILE = "Tile";
        String SIDING = "Siding";
        String METAL = "Metal";
        String SHINGLE = "Shingle";
        String SLATE = "Slate";
        String EMPTY = "";
    }

    // Source-only column and key names; most match the ColumnInfo and SerializedName strings on
    // the fields below, but the primary key column itself is stored as _id, not id.
    @Retention(RetentionPolicy.SOURCE)
    public @interface ProductColumns {
        String PRODUCT = "product";
        String ID = "id";
        String NAME = "name";
        String DESCRIPTION = "description";
        String CATEGORY = "category";
        String IMG_URL = "img_url";
        String PATTERN_URL = "pattern_url";
        String PHOTO_URL = "photo_url";
        String MANUFACTURER_SKU = "manufacturer_sku";
        String DIST1_SKU = "dist1_sku";
        String DIST2_SKU = "dist2_sku";
        String DIST3_SKU = "dist3_sku";
        String IS_ACTIVE = "is_active";
        String TYPE = "type";
        String PART_NUMBER = "part_number";
        String SHAPE_ID = "shape_id";
        String COMPANY_ID = "company_id";
        String LOCAL_PHOTO_URL = "local_photo_url";
        String LOCAL_PATTERN_URL = "local_pattern_url";
        String LOCAL_IMG_URL = "local_img_url";
        String IS_HIDDEN = "is_hidden";
        String VERSION_TIMESTAMP = "version_timestamp";
    }

    // Rebuilds products through the Parcel constructor, so that constructor must read fields in
    // exactly the order writeToParcel writes them.
    public static final Creator<Product> CREATOR = new Creator<Product>() {
        @Override
        public Product createFromParcel(Parcel in) {
            return new Product(in);
        }

        @Override
        public Product[] newArray(int size) {
            return new Product[size];
        }
    };

    public static final String TABLE_NAME = "ProductTable";
    // Stored in column _id but read from the JSON key id; it starts at -1 until setId or JSON
    // assigns a value.
    @PrimaryKey
    @com.google.gson.annotations.SerializedName("id")
    @ColumnInfo(name = "_id")
    private long productId = -1;

    @ColumnInfo(name = "is_active")
    @com.google.gson.annotations.SerializedName("is_active")
    private boolean active = false;

    // Gson skips transient fields, so this one and the others marked transient never come from or
    // go to JSON, yet their ColumnInfo names give them table columns.
    @ColumnInfo(name = "is_hidden")
    private transient boolean hidden = false;
    @ColumnInfo(name = "sort_order")
    private transient int sortOrder = -1;
    @ColumnInfo(name = "price_from_admin")
    private transient boolean priceFromAdmin;
    @com.google.gson.annotations.SerializedName("name")
    @ColumnInfo(name = "name")
    private String name;
    @com.google.gson.annotations.SerializedName("description")
    @ColumnInfo(name = "description")
    private String description;
    @com.google.gson.annotations.SerializedName("category")
    @ColumnInfo(name = "category")
    private String category;
    @com.google.gson.annotations.SerializedName("img_url")
    @ColumnInfo(name = "img_url")
    private String imgUrl;
    @com.google.gson.annotations.SerializedName("pattern_url")
    @ColumnInfo(name = "pattern_url")
    private String patternUrl;
    @com.google.gson.annotations.SerializedName("photo_url")
    @ColumnInfo(name = "photo_url")
    private String photoUrl;
    @com.google.gson.annotations.SerializedName("manufacturer_sku")
    @ColumnInfo(name = "manufacturer_sku")
    private String manufacturerSku;
    @com.google.gson.annotations.SerializedName("dist1_sku")
    @ColumnInfo(name = "dist1_sku")
    private String dist1Sku;
    @com.google.gson.annotations.SerializedName("dist2_sku")
    @ColumnInfo(name = "dist2_sku")
    private String dist2Sku;
    @com.google.gson.annotations.SerializedName("dist3_sku")
    @ColumnInfo(name = "dist3_sku")
    private String dist3Sku;
    @com.google.gson.annotations.SerializedName("type")
    @ColumnInfo(name = "type")
    private String type;
    @com.google.gson.annotations.SerializedName("part_number")
    @ColumnInfo(name = "part_number")
    private String partNumber;
    @com.google.gson.annotations.SerializedName("shape_id")
    @ColumnInfo(name = "shape_id")
    private long shapeId;
    @com.google.gson.annotations.SerializedName("company_id")
    @ColumnInfo(name = "company_id")
    private long companyId;
    @com.google.gson.annotations.SerializedName("version_timestamp")
    @ColumnInfo(name = "version_timestamp")
    private long versionTimestamp;

    @ColumnInfo(name = "options_ids")
    private transient String optionsIds;
    @ColumnInfo(name = "estimate_group")
    private transient String estimateGroup;
    @ColumnInfo(name = "peltaren_sku")
    private transient String peltarenSku;
    @ColumnInfo(name = "family")
    private transient String family;
    @ColumnInfo(name = "price")
    private transient double price;
    @ColumnInfo(name = "coverage")
    private transient double coverage;
    @ColumnInfo(name = "coverage_unit")
    private transient String coverageUnit;
    @ColumnInfo(name = "unit_of_measure")
    private transient String unitOfMeasure;
    @ColumnInfo(name = "warranty")
    private transient int warranty;
    @ColumnInfo(name = "spec_link")
    private transient String specLink;

    @ColumnInfo(name = "app_notes")
    private transient String appNotes;
    @ColumnInfo(name = "estimate_description")
    private transient String estimateDescription;
    // Holds every criteria value of this product in one string joined with CRITERIA_SEPARATOR;
    // getCriterias splits it back into a list and getCriteriaAt indexes into that list.
    @ColumnInfo(name = "criterias")
    private transient String criterias;
    @ColumnInfo(name = "profile_family")
    private transient String profileFamily;
    @ColumnInfo(name = "page_link")
    private transient String pageLink;
    @ColumnInfo(name = "brand_type")
    private transient String brandType;
    @ColumnInfo(name = "related_ids")
    private transient String relatedIds;

    // Expected to hold one of the ProductVisibility values, which is what setVisibility's
    // annotated parameter asks for.
    @ColumnInfo(name = "visibility")
    private transient int visibility;
    @ColumnInfo(name = "server_coverage")
    private transient double serverCoverage;
    @ColumnInfo(name = "server_coverage_unit")
    private transient String serverCoverageUnit;

    @ColumnInfo(name = "local_spec_link")
    private transient String localSpecLink;

    @ColumnInfo(name = "local_img_url")
    private transient String localImgUrl;
    @ColumnInfo(name = "local_pattern_url")
    private transient String localPatternUrl;
    @ColumnInfo(name = "local_photo_url")
    private transient String localPhotoUrl;

    // Not stored in the table because of Ignore, skipped by Gson and not parceled; both
    // constructors start it as an empty list, and all criteria lookups search it.
    @Ignore
    private transient List<Product> optionalProducts;

    // Treats null and the empty string as the same value: null and "" compare equal, while "Red"
    // and "red" do not, since the fallback is a case-sensitive Objects.equals.
    private boolean valuesEqual(String s1, String s2) {
        return (TextUtils.isEmpty(s1) && TextUtils.isEmpty(s2)) || Objects.equals(s1, s2);
    }

    /**
     * Check if {@code criterias} are "compatible" with that of {@code product}, compare only the non-null values in
     * criterias list, meaning only the user-selected criteria are taken into account, null/empty values are skipped.
     *
     * @return true if the chosen criterias match this product, false otherwise
     */
    private boolean matchesCriterias(Product product, List<String> criterias) {
        // Example: chosen ["Red", null, "Large"] against a product whose criterias are
        // "Red;;;Small;;;Large": index 1 is skipped, indexes 0 and 2 match, so the result is true.
        // An empty chosen list leaves matchCriteria true, so every product matches it.
        boolean matchCriteria = true;
        for (int i = 0; i < criterias.size(); i++) {
            String chosenCriteria = criterias.get(i);
            if (!TextUtils.isEmpty(chosenCriteria) &&    //user has chosen a criteria
                    !valuesEqual(chosenCriteria, product.getCriteriaAt(i))) { //try to match it against the productCriteria at the same index
                // One mismatch at any chosen index is enough to reject the product, so the loop
                // stops here without checking later indexes.
                matchCriteria = false;
                break;
            }
        }
        return matchCriteria;
    }

    public String getCoverageUnit() {
        return coverageUnit;
    }

    public boolean isActive() {
        return active;
    }

    public void setShapeId(long shapeId) {
        this.shapeId = shapeId;
    }

    // Splits the stored string on each call. An index outside the stored values gives null, and a
    // non-empty chosen value never equals null in valuesEqual, so it fails to match at that index.
    public String getCriteriaAt(int index) {
        List<String> criterias = getCriterias();
        return index >= 0 && index < criterias.size() ? criterias.get(index) : null;
    }

    public boolean hasLocalImgUrl() {
        return !TextUtils.isEmpty(localImgUrl);
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public List<String> getCriterias() {
        // Builds a new list on every call, so changing the returned list does not change the
        // stored criterias string.
        List<String> criteriasArray = new ArrayList<>();
        if (!TextUtils.isEmpty(criterias)) {
            // TextUtils.split treats the separator as a regular expression; ;;; contains no
            // special characters, so it splits literally, and an empty input is already excluded
            // by the check above.
            String[] data = TextUtils.split(criterias, CRITERIA_SEPARATOR);
            if (data != null) {
                for (String criteria : data) {
                    // Empty segments are dropped, so "Red;;;;;;Large" yields ["Red", "Large"] and
                    // Large ends up at index 1, not index 2.
                    if (!TextUtils.isEmpty(criteria)) {
                        criteriasArray.add(criteria);
                    }
                }
            }
        }
        return criteriasArray;
    }

    public String getCriteriasString() {
        return criterias;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setSpecLink(String specLink) {
        this.specLink = specLink;
    }

    public boolean isPriceFromAdmin() {
        return priceFromAdmin;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDist1Sku() {
        return dist1Sku;
    }

    public void setAppNotes(String appNotes) {
        this.appNotes = appNotes;
    }

    public void setUnitOfMeasure(String unitOfMeasure) {
        this.unitOfMeasure = unitOfMeasure;
    }

    public String getDist2Sku() {
        return dist2Sku;
    }

    public void setBrandType(String brandType) {
        this.brandType = brandType;
    }

    public void setVersionTimestamp(long versionTimestamp) {
        this.versionTimestamp = versionTimestamp;
    }

    public String getDist3Sku() {
        return dist3Sku;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setWarranty(int warranty) {
        this.warranty = warranty;
    }

    public String getEstimateDescription() {
        return estimateDescription;
    }

    public String getEstimateGroup() {
        return estimateGroup;
    }

    public void setCompanyId(long companyId) {
        this.companyId = companyId;
    }

    public void setCoverage(double coverage) {
        this.coverage = coverage;
    }

    public String getFamily() {
        return family;
    }

    public void setCoverageUnit(String coverageUnit) {
        this.coverageUnit = coverageUnit;
    }

    public String getPeltarenSku() {
        return peltarenSku;
    }

    public void setCriterias(@Nullable List<String> criterias) {
        // An empty list joins to the empty string, which getCriterias later reads back as no
        // values.
        this.criterias = TextUtils.join(CRITERIA_SEPARATOR, criterias);
        if (this.criterias.length() > MAX_CRITERIA_LENGTH) {
            // Per-value share of the limit, rounded down: with 5 values it is (int)(255 / 5) = 51,
            // with 4 values (int)63.75 = 63. The size is never zero here, because an empty list
            // joins to length 0 and does not pass the check above.
            int maxCriteriaValueLen = (int) ((float) MAX_CRITERIA_LENGTH / (float) criterias.size());
            for (String criteria : criterias) {
                if (criteria.length() > maxCriteriaValueLen) {
                    criteria.substring(0, maxCriteriaValueLen);
                }
            }
            this.criterias = TextUtils.join(CRITERIA_SEPARATOR, criterias);
        }
    }

    public long getProductId() {
        return productId;
    }

    // Stores the joined string exactly as given, without the length check that setCriterias
    // applies.
    public void setCriteriasString(String criterias) {
        this.criterias = criterias;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getLocalImgUrl() {
        return localImgUrl;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLocalPatternUrl() {
        return localPatternUrl;
    }

    public void setDist1Sku(String dist1Sku) {
        this.dist1Sku = dist1Sku;
    }

    public String getLocalPhotoUrl() {
        return localPhotoUrl;
    }

    public void setDist2Sku(String dist2Sku) {
        this.dist2Sku = dist2Sku;
    }

    public String getLocalSpecLink() {
        return localSpecLink;
    }

    public void setDist3Sku(String dist3Sku) {
        this.dist3Sku = dist3Sku;
    }

    public String getManufacturerSku() {
        return manufacturerSku;
    }

    public void setEstimateDescription(String estimateDescription) {
        this.estimateDescription = estimateDescription;
    }

    // Lists the distinct non-empty values that optional products offer at criteriaIndex, given the
    // user's other choices; with no optional products it returns an empty list.
    public List<String> getCriteriaOptions(List<String> initialCriterias, int criteriaIndex) {
        List<String> options = new ArrayList<>();
        if (hasOptionalProducts()) {    //if there are optional products, check criterias
            boolean missingChoices = false; //user chose all criterias?
            for (String p : initialCriterias) { //stop at the first missing criteria
                if (TextUtils.isEmpty(p)) {
                    missingChoices = true;
                    break;
                }
            }
            // When every criteria already has a value, the one at criteriaIndex is cleared so that
            // alternatives at that index are offered instead of only the current choice. This
            // writes into the caller's list, so the list must allow set and criteriaIndex must lie
            // within it.
            if (!missingChoices) {  //user has chosen all criterias
                initialCriterias.set(criteriaIndex, null);   //reset the current criteria option
            }
            // Example: chosen ["Red", "Large"] with criteriaIndex 1 becomes ["Red", null];
            // optional products with criterias Red;;;Large, Red;;;Small and Blue;;;Large leave the
            // first two, giving options ["Large", "Small"].
            List<Product> matchingProducts = getMatchingProducts(initialCriterias);
            for (Product p : matchingProducts) {
                String criteria = p.getCriteriaAt(criteriaIndex);
                if (!options.contains(criteria) && !TextUtils.isEmpty(criteria)) {  //ensure we dont have duplicate values in our criteria option list
                    options.add(criteria);
                }
            }
        }
        return options;
    }

    public void setEstimateGroup(String estimationGroup) {
        this.estimateGroup = estimationGroup;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setFamily(String family) {
        this.family = family;
    }

    public List<Product> getOptionalProducts() {
        return optionalProducts;
    }

    public void setPeltarenSku(String peltaRenSKU) {
        this.peltarenSku = peltaRenSKU;
    }

    // Identifiable id, the same value that getProductId returns.
    @Override
    public long getId2() {
        return productId;
    }

    public String getOptionsIds() {
        return optionsIds;
    }

    public void setId(long id) {
        this.productId = id;
    }

    public String getPageLink() {
        return pageLink;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    // Only productId decides equality, so two products still at the default -1 compare equal, and
    // collections treat rows sharing an id as one product.
    @Override
    public boolean equals(Object obj) {
        boolean equals = false;
        if (obj != null && obj instanceof Product) {
            Product p = (Product) obj;
            equals = this.productId == p.productId;
        }
        return equals;
    }

    public String getPartNumber() {
        return partNumber;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public String getPatternUrl() {
        return patternUrl;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }

    public double getPrice() {
        return price;
    }

    public void setLocalImgUrl(String localImgUrl) {
        this.localImgUrl = localImgUrl;
    }

    @Override
    public int hashCode() {
        // Boxes the id and hashes it the way Long does, staying consistent with equals, which also
        // looks only at productId.
        return Objects.hashCode(productId);
    }

    public int getVisibility() {
        return visibility;
    }

    public void setLocalPatternUrl(String localPatternUrl) {
        this.localPatternUrl = localPatternUrl;
    }

    public String getProfileFamily() {
        return profileFamily;
    }

    public void setLocalPhotoUrl(String localPhotoUrl) {
        this.localPhotoUrl = localPhotoUrl;
    }

    public String getRelatedIds() {
        return relatedIds;
    }

    public void setLocalSpecLink(String localSpecLink) {
        this.localSpecLink = localSpecLink;
    }

    public double getServerCoverage() {
        return serverCoverage;
    }

    public void setManufacturerSku(String manufacturerSku) {
        this.manufacturerSku = manufacturerSku;
    }

    public String getServerCoverageUnit() {
        return serverCoverageUnit;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOptionalProducts(List<Product> optionalProducts) {
        this.optionalProducts = optionalProducts;
    }

    public void setOptionsIds(String optionsIds) {
        this.optionsIds = optionsIds;
    }

    public long getShapeId() {
        return shapeId;
    }

    public void setPageLink(String pageLink) {
        this.pageLink = pageLink;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setPartNumber(String partNumber) {
        this.partNumber = partNumber;
    }

    // True only when the product is not hidden, is active, and has a pattern image either remote
    // or local. For example, an active, visible product with only localPatternUrl set qualifies.
    public boolean isDisplayable() {
        return !hidden &&
                active &&
                (!TextUtils.isEmpty(patternUrl) || !TextUtils.isEmpty(localPatternUrl));
    }

    public String getSpecLink() {
        return specLink;
    }

    public void setPatternUrl(String patternUrl) {
        this.patternUrl = patternUrl;
    }

    /**
     * Finds and returns an optional product that matches the criterias.
     *
     * @return found optional product, null otherwise
     */
    @Nullable
    public Product findMatchingOption(List<String> chosenCriterias) {
        Product result = null;
        if (hasOptionalProducts()) {
            boolean missingChoices = false; //check if user has chosen all criterias
            for (String p : chosenCriterias) {
                if (TextUtils.isEmpty(p)) {
                    missingChoices = true;
                    break;
                }
            }
            // A match is attempted only once every entry has a value, so any null or empty choice
            // returns null. Otherwise the first optional product in list order that matches wins;
            // with an empty choice list, that is simply the first optional product.
            if (!missingChoices) {  //user has all the criterias selected
                for (final Product optional : optionalProducts) {
                    if (matchesCriterias(optional, chosenCriterias)) {
                        result = optional;
                        break;
                    }
                }
            }
        }
        return result;
    }

    public String getType() {
        return type;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    // Collects, in list order, every optional product whose criterias fit the non-empty choices,
    // and returns an empty list rather than null when none match. It reads optionalProducts
    // directly, so that list must be non-null, as both constructors leave it.
    @Nullable
    public List<Product> getMatchingProducts(List<String> chosenCriterias) {
        List<Product> matchingProducts = new ArrayList<>();
        for (final Product optional : optionalProducts) {
            if (matchesCriterias(optional, chosenCriterias)) {
                matchingProducts.add(optional);
            }
        }
        return matchingProducts;
    }

    public String getUnitOfMeasure() {
        // Never returns null: a null or empty unit comes back as the empty string, so callers can
        // append it directly.
        return TextUtils.isEmpty(unitOfMeasure) ? "" : unitOfMeasure;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getAppNotes() {
        return appNotes;
    }

    public long getVersionTimestamp() {
        return versionTimestamp;
    }

    public void setPriceFromAdmin(boolean priceFromAdmin) {
        this.priceFromAdmin = priceFromAdmin;
    }

    public String getBrandType() {
        return brandType;
    }

    public int getWarranty() {
        return warranty;
    }

    // Supplies BaseTable with the name of the table that this entity's rows are stored in.
    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    public void setVisibility(@ProductVisibility int visibility) {
        this.visibility = visibility;
    }

    public String getCategory() {
        return category;
    }

    public boolean hasPhotoUrl() {
        return !TextUtils.isEmpty(photoUrl) || !TextUtils.isEmpty(localPhotoUrl);
    }

    public void setProfileFamily(String profileFamily) {
        this.profileFamily = profileFamily;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written into the Parcel, so no special content flags are
        // reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order defines the Parcel layout and must match the reads in the Parcel
        // constructor field for field, and booleans go as one byte each. Fields not written here,
        // namely optionalProducts, criterias, optionsIds, priceFromAdmin, serverCoverage and
        // serverCoverageUnit, come back at their defaults after unparceling.
        dest.writeLong(this.productId);
        dest.writeString(this.name);
        dest.writeString(this.description);
        dest.writeString(this.category);
        dest.writeString(this.imgUrl);
        dest.writeString(this.patternUrl);
        dest.writeString(this.photoUrl);
        dest.writeString(this.manufacturerSku);
        dest.writeString(this.dist1Sku);
        dest.writeString(this.dist2Sku);
        dest.writeString(this.dist3Sku);
        dest.writeByte(this.active ? (byte) 1 : (byte) 0);
        dest.writeString(this.type);
        dest.writeString(this.partNumber);
        dest.writeLong(this.shapeId);
        dest.writeLong(this.companyId);
        dest.writeString(this.localImgUrl);
        dest.writeString(this.localPatternUrl);
        dest.writeString(this.localPhotoUrl);
        dest.writeByte(this.hidden ? (byte) 1 : (byte) 0);
        dest.writeLong(this.versionTimestamp);
        dest.writeInt(this.sortOrder);
        dest.writeInt(this.visibility);
        dest.writeString(this.estimateGroup);
        dest.writeString(this.peltarenSku);
        dest.writeString(this.family);
        dest.writeDouble(this.price);
        dest.writeDouble(this.coverage);
        dest.writeString(this.coverageUnit);
        dest.writeString(this.unitOfMeasure);
        dest.writeInt(this.warranty);
        dest.writeString(this.specLink);
        dest.writeString(this.appNotes);
        dest.writeString(this.estimateDescription);
        dest.writeString(this.profileFamily);
        dest.writeString(this.pageLink);
        dest.writeString(this.brandType);
        dest.writeString(this.relatedIds);
        dest.writeString(this.localSpecLink);
    }

    public boolean hasOptionalProducts() {
        // False for both a null list and an empty list, which lets the criteria lookups return
        // early when the product has no options.
        return optionalProducts != null && optionalProducts.size() > 0;
    }

    public void setRelatedIds(String relatedIds) {
        this.relatedIds = relatedIds;
    }

    public long getCompanyId() {
        return companyId;
    }

    public boolean hasPatternUrl() {
        return !TextUtils.isEmpty(patternUrl) || !TextUtils.isEmpty(localPatternUrl);
    }

    public void setServerCoverage(double serverCoverage) {
        this.serverCoverage = serverCoverage;
    }

    public double getCoverage() {
        return coverage;
    }

    public void setServerCoverageUnit(String serverCoverageUnit) {
        this.serverCoverageUnit = serverCoverageUnit;
    }

    // Sets the same defaults as the field initializers and gives optionalProducts an empty list,
    // so getMatchingProducts can iterate it without a null check.
    public Product() {
        this.active = false;
        this.hidden = false;
        this.sortOrder = -1;
        this.optionalProducts = new ArrayList<>();
    }

    protected Product(Parcel in) {
        // Defaults are set first, then overwritten by the reads below for active, hidden and
        // sortOrder. optionalProducts keeps its empty list because it is never written to the
        // Parcel.
        this.active = false;
        this.hidden = false;
        this.sortOrder = -1;
        this.optionalProducts = new ArrayList<>();
        this.productId = in.readLong();
        this.name = in.readString();
        this.description = in.readString();
        this.category = in.readString();
        this.imgUrl = in.readString();
        this.patternUrl = in.readString();
        this.photoUrl = in.readString();
        this.manufacturerSku = in.readString();
        this.dist1Sku = in.readString();
        this.dist2Sku = in.readString();
        this.dist3Sku = in.readString();
        // A byte of 0 reads as false and any other byte as true, matching the 1 or 0 that
        // writeToParcel writes for active and hidden.
        this.active = in.readByte() != 0;
        this.type = in.readString();
        this.partNumber = in.readString();
        this.shapeId = in.readLong();
        this.companyId = in.readLong();
        this.localImgUrl = in.readString();
        this.localPatternUrl = in.readString();
        this.localPhotoUrl = in.readString();
        this.hidden = in.readByte() != 0;
        this.versionTimestamp = in.readLong();
        this.sortOrder = in.readInt();
        this.visibility = in.readInt();
        this.estimateGroup = in.readString();
        this.peltarenSku = in.readString();
        this.family = in.readString();
        this.price = in.readDouble();
        this.coverage = in.readDouble();
        this.coverageUnit = in.readString();
        this.unitOfMeasure = in.readString();
        this.warranty = in.readInt();
        this.specLink = in.readString();
        this.appNotes = in.readString();
        this.estimateDescription = in.readString();
        this.profileFamily = in.readString();
        this.pageLink = in.readString();
        this.brandType = in.readString();
        this.relatedIds = in.readString();
        this.localSpecLink = in.readString();
    }
}
