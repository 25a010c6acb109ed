package org.peltaren.core.model;

import java.util.List;

public class PropertyReport2 {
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

    @p4.c_2("blocks")
    private List<BlockOrder> blocks;

    @p4.c_2("block_settings")
    private List<DisplaySettings> blockSettings;

    @p4.c_2("contractor_info")
    private Estimation contractorInfo;

    /**
     * The default rate of 1 means no conversion when the field is missing from the data.
     */
    @p4.c_2("currency_exchange")
    private double currencyExchange = 1;

    /**
     * -1 marks a currency that has not been set.
     */
    @p4.c_2("currency_id")
    private long currencyId = -1;

    @p4.c_2("extras")
    private List<LineItem> extras;

    @p4.c_2("materials")
    private EstimateOptions materials;

    @p4.c_2("estimation_notes")
    private List<String> estimationNotes;

    @p4.c_2("profit_settings")
    private List<ProfitSetting> profitSettings;

    @p4.c_2("project_info")
    private JobInfo projectInfo;

    @p4.c_2("property_photos")
    private List<String> propertyPhotos;

    /**
     * The name differs from its key: this field holds property_roof_report_diagram.
     */
    @p4.c_2("property_roof_report_diagram")
    private String diagramLink;

    /**
     * Kept separate from diagramLink; showDiagramOnly chooses between them when displaying.
     */
    @p4.c_2("property_roof_report")
    private String roofReport;

    @p4.c_2("schedules")
    private TierData schedules;

    @p4.c_2("services")
    private List<LineItem> services;

    @p4.c_2("simulator_photos")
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
     * Unlike the neighbouring keys, this one is camelCase, so renaming the key would break
     * existing data.
     */
    @p4.c_2("showDiagramOnly")
    private boolean showDiagramOnly;

    @p4.c_2("terms")
    private SignatureData terms;

    @p4.c_2("view_type")
    private int viewType;

    /**
     * The serialized key is singular "work" while the field is the list works.
     */
    @p4.c_2("work")
    private List<CostGroup> works;

}
