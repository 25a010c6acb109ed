package app.model.estimate;

import java.util.Calendar;
import java.util.List;

import json.JsonField;
import org.peltaren.core.model.Opportunity;

public class Estimation {

    /**
     * Written out under the "class" key alongside the data; subclasses such as Template inherit
     * this value unchanged.
     */
    @JsonField("class")
    private String className = "Estimation";

    @JsonField("session")
    private String session;

    @JsonField("number")
    private int number;

    @JsonField("title")
    private String title;

    @JsonField("prepared")
    private String prepared;

    @JsonField("phone")
    private String phone;

    /**
     * Calendar values are stored by reference, so a caller that mutates a passed Calendar
     * afterwards also changes this estimate.
     */
    @JsonField("uploaded")
    private Calendar uploaded;

    @JsonField("valid")
    private Calendar validUntil;

    @JsonField("date")
    private Calendar date;

    @JsonField("changed")
    private Calendar changed;

    /**
     * -1 marks "no currency chosen" until a caller sets one.
     */
    @JsonField("currency_id")
    private long currencyId = -1;

    /**
     * Starts at 1 so that, with no exchange rate set, amounts multiplied by it stay unchanged.
     */
    @JsonField("currency_exchange")
    private double currencyExchange = 1;

    @JsonField("quality")
    private int quality;

    @JsonField("showDiagramOnly")
    private boolean showDiagramOnly;

    @JsonField("tearOffCustomTitle")
    private String tearOffCustomTitle;

    @JsonField("cleanUpCustomTitle")
    private String cleanUpCustomTitle;

    @JsonField("laborCustomTitle")
    private String laborCustomTitle;

    /**
     * Three separate good/better/best option blocks; any of them may be null if never set or
     * absent from the JSON.
     */
    @JsonField("dataGood")
    private EstimationData dataGood;

    @JsonField("dataBetter")
    private EstimationData dataBetter;

    @JsonField("dataBest")
    private EstimationData dataBest;

    @JsonField("viewMode")
    private int viewMode;

    /**
     * Boxed so that an estimate without an external id can hold null; getExtId maps that null to
     * -1.
     */
    @JsonField("extID")
    private Long extId;

    @JsonField("needsAttention")
    private boolean needsAttention = false;

    @JsonField("titleFont")
    private double titleFont;

    @JsonField("log")
    private String log;

    @JsonField("extras")
    private String extras;

    @JsonField("customMeasurement")
    private boolean customMeasurement;

    @JsonField("measure")
    private Opportunity measure;

    /**
     * Lists are kept as the given references, not copied, and stay null until set.
     */
    @JsonField("photos")
    private List<Opportunity> photos;

    @JsonField("photosSim")
    private List<Opportunity> simulatorPhotos;

    @JsonField("notes")
    private List<Note> notes;

    @JsonField("services")
    private List<EstimationService> services;

    @JsonField("tearOff")
    private SettingTearOff tearOff;

    @JsonField("cleanUp")
    private CostSettings cleanUp;

    @JsonField("terms")
    private Terms terms;

    @JsonField("profit")
    private SettingProfit profit;

    @JsonField("schedules")
    private List<Schedule> schedules;

    @JsonField("sections")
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

    /**
     * The estimate number is stored under the JSON key "number", not under a field of this name.
     */
    public void setEstimateNumber(int estimateNumber) {
        this.number = estimateNumber;
    }

    /**
     * Autoboxes the primitive, so after any call here extId is never null again.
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

    /**
     * Returns -1 when no external id has been set, matching the currencyId sentinel; callers
     * cannot tell an unset id from a stored -1.
     */
    public long getExtId() {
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

    @JsonField("proposalText")
    private String proposalText;

    public String getProposalText() {
        return proposalText;
    }

    public void setProposalText(String proposalText) {
        this.proposalText = proposalText;
    }

    @JsonField("total")
    private double total;

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    @JsonField("measurementEditable")
    private boolean measurementEditable;

    public boolean isMeasurementEditable() {
        return measurementEditable;
    }

    public void setMeasurementEditable(boolean measurementEditable) {
        this.measurementEditable = measurementEditable;
    }

    @JsonField("servicesComment")
    private String servicesComment;

    public String getServicesComment() {
        return servicesComment;
    }

    public void setServicesComment(String servicesComment) {
        this.servicesComment = servicesComment;
    }

    @JsonField("servicesTotal")
    private double servicesTotal;

    public double getServicesTotal() {
        return servicesTotal;
    }

    public void setServicesTotal(double servicesTotal) {
        this.servicesTotal = servicesTotal;
    }

    @JsonField("servicesDiscount")
    private double servicesDiscount;

    public double getServicesDiscount() {
        return servicesDiscount;
    }

    public void setServicesDiscount(double servicesDiscount) {
        this.servicesDiscount = servicesDiscount;
    }
}
