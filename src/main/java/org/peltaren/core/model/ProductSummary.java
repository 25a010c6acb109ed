/*
 * Holds one search result: a few search-only columns (id, coverage, shapeName, manufacturer), a
 * nested Product, and a long run of flat product columns, all with plain getters and setters.
 * Nothing here copies between the nested Product and the flat fields, so a value set on one is not
 * seen on the other. Unset fields keep Java defaults: null for strings and objects, 0 for numbers,
 * false for flags.
 */
package org.peltaren.core.model;

/**
 * A product found by a catalog search, with its shape name, coverage and manufacturer, as the product search queries return it.
 */
public class ProductSummary {

    /**
     * An unset id reads as 0; shapeId and companyId behave the same.
     */
    private long id;
    /**
     * coverage is separate from serverCoverage, and coverageUnit from serverCoverageUnit; no
     * method converts or copies between them, so each pair can disagree and callers choose which
     * to read.
     */
    private double coverage;
    private String shapeName;
    /**
     * The nested Product is null until set, and its values are independent of the same-named flat
     * fields here.
     */
    private Product product;
    private String name;
    private String description;
    private String category;
    /**
     * imgUrl, patternUrl and photoUrl each have a local counterpart, and specLink has
     * localSpecLink; getters return each field as stored, with no fallback from local to remote.
     */
    private String imgUrl;
    private String patternUrl;
    private String photoUrl;
    /**
     * Five SKU fields sit side by side: manufacturerSku, dist1Sku to dist3Sku and peltarenSku;
     * none is derived from another.
     */
    private String manufacturerSku;
    private String dist1Sku;
    private String dist2Sku;
    private String dist3Sku;
    /**
     * active, hidden, priceFromAdmin and the other flags default to false, so a row that never set
     * them reads as inactive and not hidden.
     */
    private boolean active;
    private String type;
    private String partNumber;
    private long shapeId;
    private long companyId;
    /**
     * Kept as a raw long; nothing here converts it to a date.
     */
    private long versionTimestamp;
    private String localImgUrl;
    private String localPatternUrl;
    private String localPhotoUrl;
    /**
     * hidden, sortOrder and visibility are three separate fields; no method combines them, so a
     * caller deciding whether to show the product reads each one it needs.
     */
    private boolean hidden;
    /**
     * An unset sortOrder is 0 and cannot be told apart from an explicit position of 0.
     */
    private int sortOrder;
    private int visibility;
    private String estimateGroup;
    private String peltarenSku;
    private String family;
    /**
     * A double, so prices are binary fractions: 0.1 + 0.2 gives 0.30000000000000004, and totals
     * built from it can drift by such amounts.
     */
    private double price;
    /**
     * Stored next to price without any effect on it; the getter only reports the flag.
     */
    private boolean priceFromAdmin;
    /**
     * Unit names are kept as free text; coverageUnit and unitOfMeasure are separate, and nothing
     * here checks either against a list.
     */
    private String coverageUnit;
    private String unitOfMeasure;
    /**
     * An int with default 0, so a missing warranty reads the same as a warranty of 0.
     */
    private int warranty;
    private String specLink;
    private String localSpecLink;
    private String appNotes;
    private String estimateDescription;
    private String profileFamily;
    private String pageLink;
    private String brandType;
    /**
     * relatedIds and optionsIds are each one String, not a list; this class does not split or
     * parse them, so any separator is left to the code that reads them.
     */
    private String relatedIds;
    private String optionsIds;
    private double serverCoverage;
    private String serverCoverageUnit;
    /**
     * Also a single String kept as given, with no parsing here.
     */
    private String criteriasString;
    /**
     * A plain name string, separate from companyId; nothing here looks one up from the other.
     */
    private String manufacturer;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public double getCoverage() {
        return coverage;
    }

    public void setCoverage(double coverage) {
        this.coverage = coverage;
    }

    public String getShapeName() {
        return shapeName;
    }

    public void setShapeName(String shapeName) {
        this.shapeName = shapeName;
    }

    /**
     * Returns the same Product instance that was set, so changes made through it show up in this
     * summary.
     */
    public Product getProduct() {
        return product;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getPatternUrl() {
        return patternUrl;
    }

    public void setPatternUrl(String patternUrl) {
        this.patternUrl = patternUrl;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getManufacturerSku() {
        return manufacturerSku;
    }

    public void setManufacturerSku(String manufacturerSku) {
        this.manufacturerSku = manufacturerSku;
    }

    public String getDist1Sku() {
        return dist1Sku;
    }

    public void setDist1Sku(String dist1Sku) {
        this.dist1Sku = dist1Sku;
    }

    public String getDist2Sku() {
        return dist2Sku;
    }

    public void setDist2Sku(String dist2Sku) {
        this.dist2Sku = dist2Sku;
    }

    public String getDist3Sku() {
        return dist3Sku;
    }

    public void setDist3Sku(String dist3Sku) {
        this.dist3Sku = dist3Sku;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPartNumber() {
        return partNumber;
    }

    public void setPartNumber(String partNumber) {
        this.partNumber = partNumber;
    }

    public long getShapeId() {
        return shapeId;
    }

    public void setShapeId(long shapeId) {
        this.shapeId = shapeId;
    }

    public long getCompanyId() {
        return companyId;
    }

    public void setCompanyId(long companyId) {
        this.companyId = companyId;
    }

    public long getVersionTimestamp() {
        return versionTimestamp;
    }

    public void setVersionTimestamp(long versionTimestamp) {
        this.versionTimestamp = versionTimestamp;
    }

    public String getLocalImgUrl() {
        return localImgUrl;
    }

    public void setLocalImgUrl(String localImgUrl) {
        this.localImgUrl = localImgUrl;
    }

    public String getLocalPatternUrl() {
        return localPatternUrl;
    }

    public void setLocalPatternUrl(String localPatternUrl) {
        this.localPatternUrl = localPatternUrl;
    }

    public String getLocalPhotoUrl() {
        return localPhotoUrl;
    }

    public void setLocalPhotoUrl(String localPhotoUrl) {
        this.localPhotoUrl = localPhotoUrl;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public int getVisibility() {
        return visibility;
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
    }

    public String getEstimateGroup() {
        return estimateGroup;
    }

    public void setEstimateGroup(String estimateGroup) {
        this.estimateGroup = estimateGroup;
    }

    public String getPeltarenSku() {
        return peltarenSku;
    }

    public void setPeltarenSku(String peltarenSku) {
        this.peltarenSku = peltarenSku;
    }

    public String getFamily() {
        return family;
    }

    public void setFamily(String family) {
        this.family = family;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public boolean isPriceFromAdmin() {
        return priceFromAdmin;
    }

    public void setPriceFromAdmin(boolean priceFromAdmin) {
        this.priceFromAdmin = priceFromAdmin;
    }

    public String getCoverageUnit() {
        return coverageUnit;
    }

    public void setCoverageUnit(String coverageUnit) {
        this.coverageUnit = coverageUnit;
    }

    public String getUnitOfMeasure() {
        return unitOfMeasure;
    }

    public void setUnitOfMeasure(String unitOfMeasure) {
        this.unitOfMeasure = unitOfMeasure;
    }

    public int getWarranty() {
        return warranty;
    }

    public void setWarranty(int warranty) {
        this.warranty = warranty;
    }

    public String getSpecLink() {
        return specLink;
    }

    public void setSpecLink(String specLink) {
        this.specLink = specLink;
    }

    public String getLocalSpecLink() {
        return localSpecLink;
    }

    public void setLocalSpecLink(String localSpecLink) {
        this.localSpecLink = localSpecLink;
    }

    public String getAppNotes() {
        return appNotes;
    }

    public void setAppNotes(String appNotes) {
        this.appNotes = appNotes;
    }

    public String getEstimateDescription() {
        return estimateDescription;
    }

    public void setEstimateDescription(String estimateDescription) {
        this.estimateDescription = estimateDescription;
    }

    public String getProfileFamily() {
        return profileFamily;
    }

    public void setProfileFamily(String profileFamily) {
        this.profileFamily = profileFamily;
    }

    public String getPageLink() {
        return pageLink;
    }

    public void setPageLink(String pageLink) {
        this.pageLink = pageLink;
    }

    public String getBrandType() {
        return brandType;
    }

    public void setBrandType(String brandType) {
        this.brandType = brandType;
    }

    public String getRelatedIds() {
        return relatedIds;
    }

    public void setRelatedIds(String relatedIds) {
        this.relatedIds = relatedIds;
    }

    public String getOptionsIds() {
        return optionsIds;
    }

    public void setOptionsIds(String optionsIds) {
        this.optionsIds = optionsIds;
    }

    public double getServerCoverage() {
        return serverCoverage;
    }

    public void setServerCoverage(double serverCoverage) {
        this.serverCoverage = serverCoverage;
    }

    public String getServerCoverageUnit() {
        return serverCoverageUnit;
    }

    public void setServerCoverageUnit(String serverCoverageUnit) {
        this.serverCoverageUnit = serverCoverageUnit;
    }

    public String getCriteriasString() {
        return criteriasString;
    }

    public void setCriteriasString(String criteriasString) {
        this.criteriasString = criteriasString;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }
}
