/*
 * Receives product data from JSON through Gson and passes it to a Product through copyTo. Most
 * fields are plain values with a getter and setter. copyTo is the only place that turns the values
 * into the Product's form: it joins the related and options lists into comma-separated strings and
 * hands the criteria list over as it is. coverageUnitId, uomId and familyId are read from JSON,
 * but copyTo does not pass them on.
 */
package org.peltaren.core.model;

import android.text.TextUtils;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class ProductDetails {

    @SerializedName("img_url")
    private String imgUrl;

    @SerializedName("pattern_url")
    private String patternUrl;

    @SerializedName("name")
    private String name;

    @SerializedName("photo_url")
    private String photoUrl;

    /**
     * Copied to the Product by copyTo.
     */
    @SerializedName("shape_id")
    private long shapeId;

    @SerializedName("part_number")
    private String partNumber;

    @SerializedName("peltaren_sku")
    private String peltarenSku;

    /**
     * Copied unchanged by copyTo; no rounding or currency handling happens here.
     */
    @SerializedName("price")
    private double price;

    /**
     * copyTo passes this to Product.setServerCoverage, not to a setter named for coverage.
     */
    @SerializedName("coverage")
    private double coverage;

    /**
     * Kept only on this object; copyTo does not send it to the Product.
     */
    @SerializedName("coverage_unit_id")
    private int coverageUnitId;

    /**
     * Not passed to the Product by copyTo.
     */
    @SerializedName("uom_id")
    private int uomId;

    @SerializedName("description")
    private String description;

    // TODO: Change type to boolean
    @SerializedName("has_warranty")
    private int hasWarranty;

    @SerializedName("spec_link")
    private String specLink;

    @SerializedName("app_notes")
    private String appNotes;

    @SerializedName("estimate_description")
    private String estimateDescription;

    @SerializedName("profile_family")
    private String profileFamily;

    @SerializedName("page_link")
    private String pageLink;

    @SerializedName("brand_type")
    private String brandType;

    @SerializedName("active")
    private boolean active;

    /**
     * Not passed to the Product by copyTo.
     */
    @SerializedName("family_id")
    private long familyId;

    /**
     * Ids as strings; copyTo joins them with commas, so ["12", "40"] becomes "12,40".
     */
    @SerializedName("related")
    private List<String> related;

    @SerializedName("options")
    private List<String> options;

    /**
     * Unlike related and options, this list goes to the Product as a list and is not joined.
     */
    @SerializedName("criteria_values")
    private List<String> criteriaValues;

    public void setAppNotes(String appNotes) {
        this.appNotes = appNotes;
    }

    public void setBrandType(String brandType) {
        this.brandType = brandType;
    }

    public void setCoverage(double coverage) {
        this.coverage = coverage;
    }

    public void setCoverageUnitId(int coverageUnitId) {
        this.coverageUnitId = coverageUnitId;
    }

    public void setCriteriaValues(List<String> criteriaValues) {
        this.criteriaValues = criteriaValues;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEstimateDescription(String estimateDescription) {
        this.estimateDescription = estimateDescription;
    }

    public void setFamilyId(long familyId) {
        this.familyId = familyId;
    }

    /**
     * Takes the raw int from JSON; copyTo passes it to Product.setWarranty unchanged.
     */
    public void setHasWarranty(int hasWarranty) {
        this.hasWarranty = hasWarranty;
    }

    public void setImgUrl(String imageUrl) {
        this.imgUrl = imageUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOptions(List<String> optionalProducts) {
        this.options = optionalProducts;
    }

    public void setPageLink(String pageLink) {
        this.pageLink = pageLink;
    }

    public void setPartNumber(String partNumber) {
        this.partNumber = partNumber;
    }

    public void setPatternUrl(String patternUrl) {
        this.patternUrl = patternUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setProfileFamily(String profileFamily) {
        this.profileFamily = profileFamily;
    }

    public void setRelated(List<String> relatedProducts) {
        this.related = relatedProducts;
    }

    public void setShapeId(long shapeId) {
        this.shapeId = shapeId;
    }

    public void setSpecLink(String specLink) {
        this.specLink = specLink;
    }

    public void setUomId(int uomId) {
        this.uomId = uomId;
    }

    public void setPeltarenSku(String peltaRenSKU) {
        this.peltarenSku = peltaRenSKU;
    }

    /**
     * Scalar fields overwrite the Product every time, even with null strings or zero numbers. Each
     * of the three lists is applied only when it is non-null and non-empty, so an empty related
     * list leaves the Product's earlier related ids in place.
     */
    public void copyTo(Product product) {
        product.setImgUrl(imgUrl);
        product.setPatternUrl(patternUrl);
        product.setName(name);
        product.setPhotoUrl(photoUrl);
        product.setShapeId(shapeId);
        product.setPartNumber(partNumber);
        product.setPeltarenSku(peltarenSku);
        product.setPrice(price);
        product.setServerCoverage(coverage);
        product.setDescription(description);
        // The int goes to setWarranty as it is, with no conversion to true or false here.
        product.setWarranty(hasWarranty);
        product.setSpecLink(specLink);
        product.setAppNotes(appNotes);
        product.setEstimateDescription(estimateDescription);
        product.setProfileFamily(profileFamily);
        product.setPageLink(pageLink);
        product.setBrandType(brandType);
        product.setActive(active);

        // TextUtils.join puts commas between items with no spaces; a single item ["7"] gives "7"
        // with no comma.
        if (related != null && !related.isEmpty()) product.setRelatedIds(TextUtils.join(",", related));

        if (options != null && !options.isEmpty()) product.setOptionsIds(TextUtils.join(",", options));

        // The list itself is passed over, so changes made through one reference are seen through
        // the other.
        if (criteriaValues != null && !criteriaValues.isEmpty()) product.setCriterias(criteriaValues);
    }

    /* Public Methods */

    public String getAppNotes() {
        return appNotes;
    }

    public String getBrandType() {
        return brandType;
    }

    public double getCoverage() {
        return coverage;
    }

    public int getCoverageUnitId() {
        return coverageUnitId;
    }

    public List<String> getCriteriaValues() {
        return criteriaValues;
    }

    public String getDescription() {
        return description;
    }

    public String getEstimateDescription() {
        return estimateDescription;
    }

    public long getFamilyId() {
        return familyId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getName() {
        return name;
    }

    public List<String> getOptions() {
        return options;
    }

    public String getPageLink() {
        return pageLink;
    }

    public String getPartNumber() {
        return partNumber;
    }

    public String getPatternUrl() {
        return patternUrl;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public double getPrice() {
        return price;
    }

    public String getProfileFamily() {
        return profileFamily;
    }

    public List<String> getRelated() {
        return related;
    }

    public long getShapeId() {
        return shapeId;
    }

    public String getSpecLink() {
        return specLink;
    }

    public int getUomId() {
        return uomId;
    }

    public String getPeltarenSku() {
        return peltarenSku;
    }

    /**
     * Copied to the Product by copyTo.
     */
    public boolean isActive() { return active; }

    public int getHasWarranty() {
        return hasWarranty;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

}
