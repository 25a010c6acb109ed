/*
 * Holds one estimate as a flat record mapped to JSON by Gson. Each field carries a @SerializedName
 * that gives its JSON key, so a Java field can be renamed freely, but changing an annotation
 * string changes the stored format. The record groups three EstimationData tiers (good, better,
 * best), lists of notes, services, schedules, sections and photos, and single settings objects for
 * tear-off, clean-up, terms and profit. getExtId is the only method that computes anything: it
 * maps an unset external id to -1. Every other accessor reads or writes one field, and the list
 * accessors hand over the stored reference itself.
 */
package app.model.estimate;

import java.util.Calendar;
import java.util.List;

import com.google.gson.annotations.SerializedName;
import org.peltaren.core.model.Opportunity;

public class Estimation {

    /**
     * Starts as "Estimation" and is written under the key "class". This class has no setter for
     * it, so subclasses such as Template also carry "Estimation" unless incoming JSON supplies
     * another value.
     */
    @SerializedName("class")
    private String className = "Estimation";

    @SerializedName("session")
    private String session;

    /**
     * Reached through setEstimateNumber and getEstimateNumber rather than accessors named after
     * the field, and defaults to 0; the JSON key stays "number".
     */
    @SerializedName("number")
    private int number;

    @SerializedName("title")
    private String title;

    @SerializedName("prepared")
    private String prepared;

    @SerializedName("phone")
    private String phone;

    /**
     * The four Calendar fields (uploaded, validUntil, date, changed) stay null until set or read
     * from JSON, and no method here fills them itself.
     */
    @SerializedName("uploaded")
    private Calendar uploaded;

    /**
     * The Java name differs from its JSON key "valid", so searching stored JSON for validUntil
     * finds nothing.
     */
    @SerializedName("valid")
    private Calendar validUntil;

    @SerializedName("date")
    private Calendar date;

    @SerializedName("changed")
    private Calendar changed;

    /**
     * Gson builds this class through its no-argument constructor, so initializer values survive
     * when a key is absent from incoming JSON. A missing currency_id reads back as -1, and a
     * missing currency_exchange reads back as 1.
     */
    @SerializedName("currency_id")
    private long currencyId = -1;

    /**
     * Defaults to 1 rather than 0 through that initializer; an explicit 0 in JSON still overwrites
     * it.
     */
    @SerializedName("currency_exchange")
    private double currencyExchange = 1;

    @SerializedName("quality")
    private int quality;

    @SerializedName("showDiagramOnly")
    private boolean showDiagramOnly;

    @SerializedName("tearOffCustomTitle")
    private String tearOffCustomTitle;

    @SerializedName("cleanUpCustomTitle")
    private String cleanUpCustomTitle;

    @SerializedName("laborCustomTitle")
    private String laborCustomTitle;

    /**
     * Three independent EstimationData slots, each with its own selected flag. This class sets no
     * rule between the flags and does not require all three slots to be present.
     */
    @SerializedName("dataGood")
    private EstimationData dataGood;

    @SerializedName("dataBetter")
    private EstimationData dataBetter;

    @SerializedName("dataBest")
    private EstimationData dataBest;

    @SerializedName("viewMode")
    private int viewMode;

    /**
     * Boxed so that "no external id" can be told apart from a real value. It is null until
     * assigned, and getExtId reports null as -1.
     */
    @SerializedName("extID")
    private Long extId;

    /**
     * The explicit false matches the Java default, and only setNeedsAttention changes it.
     */
    @SerializedName("needsAttention")
    private boolean needsAttention = false;

    @SerializedName("titleFont")
    private double titleFont;

    @SerializedName("log")
    private String log;

    @SerializedName("extras")
    private String extras;

    @SerializedName("customMeasurement")
    private boolean customMeasurement;

    /**
     * A single Opportunity, while photos and simulatorPhotos below are lists of the same type.
     */
    @SerializedName("measure")
    private Opportunity measure;

    @SerializedName("photos")
    private List<Opportunity> photos;

    /**
     * Field simulatorPhotos is stored under the JSON key "photosSim", not under its Java name.
     */
    @SerializedName("photosSim")
    private List<Opportunity> simulatorPhotos;

    /**
     * Every list field in this class starts null, not empty. Callers must check for null before
     * iterating, both after construction and after parsing JSON that omits the key.
     */
    @SerializedName("notes")
    private List<Note> notes;

    @SerializedName("services")
    private List<EstimationService> services;

    @SerializedName("tearOff")
    private SettingTearOff tearOff;

    /**
     * Clean-up is stored as CostSettings, a different type from the SettingTearOff used for
     * tear-off. Its setter's parameter is spelled cleanup but assigns this field.
     */
    @SerializedName("cleanUp")
    private CostSettings cleanUp;

    @SerializedName("terms")
    private Terms terms;

    @SerializedName("profit")
    private SettingProfit profit;

    @SerializedName("schedules")
    private List<Schedule> schedules;

    @SerializedName("sections")
    private List<EstimationSection> sections;

    public SettingTearOff getTearOff() {
        return tearOff;
    }

    public String getTearOffCustomTitle() {
        return tearOffCustomTitle;
    }

    public Terms getTerms() {
        return terms;
    }

    public String getTitle() {
        return title;
    }

    public double getTitleFont() {
        return titleFont;
    }

    public Calendar getUploaded() {
        return uploaded;
    }

    public Calendar getValidUntil() {
        return validUntil;
    }

    public int getViewMode() {
        return viewMode;
    }

    public boolean isCustomMeasurement() {
        return customMeasurement;
    }

    public boolean isNeedsAttention() {
        return needsAttention;
    }

    public boolean isShowDiagramOnly() {
        return showDiagramOnly;
    }

    /**
     * The only way to change the changed timestamp; no other setter updates it when it runs.
     */
    public void setChanged(Calendar changed) {
        this.changed = changed;
    }

    public void setCleanUpCustomTitle(String cleanUpCustomTitle) {
        this.cleanUpCustomTitle = cleanUpCustomTitle;
    }

    public void setCleanUp(CostSettings cleanup) {
        this.cleanUp = cleanup;
    }

    public void setCurrencyExchange(double currencyExchange) {
        this.currencyExchange = currencyExchange;
    }

    public void setCurrencyId(long currencyId) {
        this.currencyId = currencyId;
    }

    public void setCustomMeasurement(boolean customMeasurement) {
        this.customMeasurement = customMeasurement;
    }

    public void setDataBest(EstimationData dataBest) {
        this.dataBest = dataBest;
    }

    public void setDataBetter(EstimationData dataBetter) {
        this.dataBetter = dataBetter;
    }

    public void setDataGood(EstimationData dataGood) {
        this.dataGood = dataGood;
    }

    public void setDate(Calendar date) {
        this.date = date;
    }

    public void setEstimateNumber(int estimateNumber) {
        this.number = estimateNumber;
    }

    /**
     * Takes a primitive long and boxes it, so after any call the field is non-null and getExtId
     * returns the given value. Passing -1 makes the result indistinguishable from the unset case.
     */
    public void setExtId(long externalId) {
        this.extId = externalId;
    }

    public void setExtras(String extras) {
        this.extras = extras;
    }

    public void setLaborCustomTitle(String laborCustomTitle) {
        this.laborCustomTitle = laborCustomTitle;
    }

    public void setLog(String log) {
        this.log = log;
    }

    public Calendar getChanged() {
        return changed;
    }

    public void setMeasure(Opportunity measure) {
        this.measure = measure;
    }

    public String getCleanUpCustomTitle() {
        return cleanUpCustomTitle;
    }

    public void setNeedsAttention(boolean needAttention) {
        this.needsAttention = needAttention;
    }

    public CostSettings getCleanUp() {
        return cleanUp;
    }

    /**
     * Stores the caller's list reference without copying, so later changes to that list show up in
     * this estimation. The same holds for every list setter and list getter here.
     */
    public void setNotes(List<Note> notes) {
        this.notes = notes;
    }

    public double getCurrencyExchange() {
        return currencyExchange;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public long getCurrencyId() {
        return currencyId;
    }

    public void setPhotos(List<Opportunity> photos) {
        this.photos = photos;
    }

    public EstimationData getDataBest() {
        return dataBest;
    }

    public void setPrepared(String prepared) {
        this.prepared = prepared;
    }

    public EstimationData getDataBetter() {
        return dataBetter;
    }

    public void setProfit(SettingProfit profit) {
        this.profit = profit;
    }

    public EstimationData getDataGood() {
        return dataGood;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public Calendar getDate() {
        return date;
    }

    public void setSchedules(List<Schedule> schedules) {
        this.schedules = schedules;
    }

    public int getEstimateNumber() {
        return number;
    }

    public void setSections(List<EstimationSection> sections) {
        this.sections = sections;
    }

    public long getExtId() {
        // Example: on a fresh object extId is null, so this returns -1; after setExtId(42) it
        // returns 42.
        return extId != null ? extId : -1;
    }

    public void setServices(List<EstimationService> services) {
        this.services = services;
    }

    public String getExtras() {
        return extras;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public String getLaborCustomTitle() {
        return laborCustomTitle;
    }

    public void setShowDiagramOnly(boolean showDiagramOnly) {
        this.showDiagramOnly = showDiagramOnly;
    }

    public String getLog() {
        return log;
    }

    public void setSimulatorPhotos(List<Opportunity> simulatorPhotos) {
        this.simulatorPhotos = simulatorPhotos;
    }

    public Opportunity getMeasure() {
        return measure;
    }

    public void setTearOff(SettingTearOff tearOff) {
        this.tearOff = tearOff;
    }

    public void setTearOffCustomTitle(String tearOffCustomTitle) {
        this.tearOffCustomTitle = tearOffCustomTitle;
    }

    public List<Note> getNotes() {
        return notes;
    }

    public void setTerms(Terms terms) {
        this.terms = terms;
    }

    public String getPhone() {
        return phone;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<Opportunity> getPhotos() {
        return photos;
    }

    public void setTitleFont(double titleFont) {
        this.titleFont = titleFont;
    }

    public String getPrepared() {
        return prepared;
    }

    public void setUploaded(Calendar uploaded) {
        this.uploaded = uploaded;
    }

    public SettingProfit getProfit() {
        return profit;
    }

    public void setValidUntil(Calendar validUntil) {
        this.validUntil = validUntil;
    }

    public int getQuality() {
        return quality;
    }

    public void setViewMode(int viewMode) {
        this.viewMode = viewMode;
    }

    public List<Schedule> getSchedules() {
        return schedules;
    }

    public List<EstimationSection> getSections() {
        return sections;
    }

    public List<EstimationService> getServices() {
        return services;
    }

    public String getSession() {
        return session;
    }

    public List<Opportunity> getSimulatorPhotos() {
        return simulatorPhotos;
    }

    /**
     * Gson maps fields declared below the accessors the same way as those above; their position in
     * the class doesn't change which keys are read or written.
     */
    @SerializedName("proposalText")
    private String proposalText;

    public String getProposalText() {
        return proposalText;
    }

    public void setProposalText(String proposalText) {
        this.proposalText = proposalText;
    }

    /**
     * total and servicesTotal are values stored by callers. No method here sums services, sections
     * or data tiers into them.
     */
    @SerializedName("total")
    private double total;

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    @SerializedName("measurementEditable")
    private boolean measurementEditable;

    public boolean isMeasurementEditable() {
        return measurementEditable;
    }

    public void setMeasurementEditable(boolean measurementEditable) {
        this.measurementEditable = measurementEditable;
    }

    @SerializedName("servicesComment")
    private String servicesComment;

    public String getServicesComment() {
        return servicesComment;
    }

    public void setServicesComment(String servicesComment) {
        this.servicesComment = servicesComment;
    }

    @SerializedName("servicesTotal")
    private double servicesTotal;

    public double getServicesTotal() {
        return servicesTotal;
    }

    public void setServicesTotal(double servicesTotal) {
        this.servicesTotal = servicesTotal;
    }

    /**
     * Held as a number, unlike the discount in SettingProfit, which is a String.
     */
    @SerializedName("servicesDiscount")
    private double servicesDiscount;

    public double getServicesDiscount() {
        return servicesDiscount;
    }

    public void setServicesDiscount(double servicesDiscount) {
        this.servicesDiscount = servicesDiscount;
    }
}
