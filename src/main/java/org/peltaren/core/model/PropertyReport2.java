/*
 * A Gson-mapped container for a full estimate report. It holds ordered blocks with their display
 * settings, contractor information, a currency id and exchange rate, materials, services, extras
 * and work groups, notes, profit settings and project info. It also holds photo lists, roof report
 * links, schedules, signature terms, a view type and a diagram-only flag. It has no logic: each
 * field has a getter and setter that pass values, including list references, straight through, so
 * callers share the same lists. Most JSON keys are snake_case and differ from the Java names.
 */
package org.peltaren.core.model;

import java.util.List;

public class PropertyReport2 {
    /**
     * Returns the stored list itself, or null when the JSON had no "blocks" key and no setter was
     * called.
     */
    public List<BlockOrder> getBlocks() {
        return blocks;
    }

    public List<DisplaySettings> getBlockSettings() {
        return blockSettings;
    }

    public Estimation getContractorInfo() {
        return contractorInfo;
    }

    public double getCurrencyExchange() {
        return currencyExchange;
    }

    public long getCurrencyId() {
        return currencyId;
    }

    public List<LineItem> getExtras() {
        return extras;
    }

    public EstimateOptions getMaterials() {
        return materials;
    }

    public List<String> getEstimationNotes() {
        return estimationNotes;
    }

    public List<ProfitSetting> getProfitSettings() {
        return profitSettings;
    }

    public JobInfo getProjectInfo() {
        return projectInfo;
    }

    public List<String> getPropertyPhotos() {
        return propertyPhotos;
    }

    public String getDiagramLink() {
        return diagramLink;
    }

    public String getRoofReport() {
        return roofReport;
    }

    public TierData getSchedules() {
        return schedules;
    }

    public List<LineItem> getServices() {
        return services;
    }

    public List<String> getSimulatorPhotos() {
        return simulatorPhotos;
    }

    public SignatureData getTerms() {
        return terms;
    }

    public int getViewType() {
        return viewType;
    }

    public List<CostGroup> getWorks() {
        return works;
    }

    public boolean isShowDiagramOnly() {
        return showDiagramOnly;
    }

    public void setBlocks(List<BlockOrder> blocks) {
        this.blocks = blocks;
    }

    /**
     * Stores the given list without copying, so later changes by the caller show up here.
     */
    public void setBlockSettings(List<DisplaySettings> blocksSettings) {
        this.blockSettings = blocksSettings;
    }

    public void setContractorInfo(Estimation contractorInfo) {
        this.contractorInfo = contractorInfo;
    }

    public void setCurrencyExchange(double currencyExchange) {
        this.currencyExchange = currencyExchange;
    }

    public void setCurrencyId(long currencyId) {
        this.currencyId = currencyId;
    }

    public void setExtras(List<LineItem> extras) {
        this.extras = extras;
    }

    public void setMaterials(EstimateOptions materials) {
        this.materials = materials;
    }

    @com.google.gson.annotations.SerializedName("blocks")
    private List<BlockOrder> blocks;

    /**
     * Maps the snake_case key "block_settings"; each entry is a DisplaySettings.
     */
    @com.google.gson.annotations.SerializedName("block_settings")
    private List<DisplaySettings> blockSettings;

    /**
     * The "contractor_info" key holds an Estimation object, not a separate contractor type.
     */
    @com.google.gson.annotations.SerializedName("contractor_info")
    private Estimation contractorInfo;

    /**
     * Starts at 1, and Gson keeps that value when the JSON leaves out "currency_exchange", because
     * the class has an implicit no-argument constructor.
     */
    @com.google.gson.annotations.SerializedName("currency_exchange")
    private double currencyExchange = 1;

    /**
     * Stays -1 when "currency_id" is absent, so a caller can tell an unset id from a real one.
     */
    @com.google.gson.annotations.SerializedName("currency_id")
    private long currencyId = -1;

    @com.google.gson.annotations.SerializedName("extras")
    private List<LineItem> extras;

    @com.google.gson.annotations.SerializedName("materials")
    private EstimateOptions materials;

    @com.google.gson.annotations.SerializedName("estimation_notes")
    private List<String> estimationNotes;

    @com.google.gson.annotations.SerializedName("profit_settings")
    private List<ProfitSetting> profitSettings;

    @com.google.gson.annotations.SerializedName("project_info")
    private JobInfo projectInfo;

    /**
     * Photo references are kept as plain strings, not as PropertyPhoto objects.
     */
    @com.google.gson.annotations.SerializedName("property_photos")
    private List<String> propertyPhotos;

    /**
     * The key "property_roof_report_diagram" feeds diagramLink; the similar key
     * "property_roof_report" feeds roofReport below.
     */
    @com.google.gson.annotations.SerializedName("property_roof_report_diagram")
    private String diagramLink;

    /**
     * Kept as a single string alongside the diagram link.
     */
    @com.google.gson.annotations.SerializedName("property_roof_report")
    private String roofReport;

    @com.google.gson.annotations.SerializedName("schedules")
    private TierData schedules;

    /**
     * Uses the same LineItem type as extras, so the two lists hold interchangeable entries.
     */
    @com.google.gson.annotations.SerializedName("services")
    private List<LineItem> services;

    /**
     * Kept as plain strings, like the property photos.
     */
    @com.google.gson.annotations.SerializedName("simulator_photos")
    private List<String> simulatorPhotos;

    public void setEstimationNotes(List<String> estimationNotes) {
        this.estimationNotes = estimationNotes;
    }

    public void setProfitSettings(List<ProfitSetting> profitSettings) {
        this.profitSettings = profitSettings;
    }

    public void setProjectInfo(JobInfo projectInfo) {
        this.projectInfo = projectInfo;
    }

    public void setPropertyPhotos(List<String> propertyPhotos) {
        this.propertyPhotos = propertyPhotos;
    }

    public void setDiagramLink(String reportDiagramLink) {
        this.diagramLink = reportDiagramLink;
    }

    public void setRoofReport(String roofReport) {
        this.roofReport = roofReport;
    }

    public void setSchedules(TierData schedules) {
        this.schedules = schedules;
    }

    public void setServices(List<LineItem> services) {
        this.services = services;
    }

    public void setShowDiagramOnly(boolean showDiagramOnly) {
        this.showDiagramOnly = showDiagramOnly;
    }

    public void setSimulatorPhotos(List<String> simulatorPhotos) {
        this.simulatorPhotos = simulatorPhotos;
    }

    public void setTerms(SignatureData terms) {
        this.terms = terms;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public void setWorks(List<CostGroup> works) {
        this.works = works;
    }

    /**
     * This key is camelCase, unlike its neighbours, so it must stay "showDiagramOnly" for payloads
     * to match.
     */
    @com.google.gson.annotations.SerializedName("showDiagramOnly")
    private boolean showDiagramOnly;

    @com.google.gson.annotations.SerializedName("terms")
    private SignatureData terms;

    /**
     * Kept as a bare int with no named constants here; it defaults to 0.
     */
    @com.google.gson.annotations.SerializedName("view_type")
    private int viewType;

    /**
     * The JSON key is the singular "work" while the field is works.
     */
    @com.google.gson.annotations.SerializedName("work")
    private List<CostGroup> works;

}
