/*
 * Carries one document row for the customer's lists: identifiers, a date, file paths, URLs,
 * address parts and an optional linked CustomerMeasure. It has only getters and setters, so it
 * does no mapping or checks; a field the filling code leaves unset keeps its Java default, null
 * for objects and strings and 0 for the ints.
 */
package org.peltaren.core.model;

import java.util.Calendar;

/**
 * One row of a customer's saved documents list (measurement reports, contracts, technical sheets, materials): the columns each list query selects.
 */
public class CustomerMaterialListItem {

    /**
     * id, customerId, measureId and techInfoId are ints, so an unset value reads as 0 and cannot
     * be told apart from an id of 0.
     */
    private int id;
    private int customerId;
    /**
     * The getter hands out this Calendar itself, so a caller that changes it changes the item.
     */
    private Calendar date;
    private String name;
    /**
     * Each of these path and URL strings is its own field; no getter falls back from one to
     * another, so a caller wanting a URL when a path is null has to check both.
     */
    private String pdfPath;
    private String filePath;
    private String fileUrl;
    private String savePath;
    /**
     * An object reference rather than a column value, so filling it is separate from setting
     * measureId; the two are not kept in step here.
     */
    private CustomerMeasure customerMeasure;
    private int measureId;
    /**
     * address sits beside city, streetAddress, state and zipCode; nothing here builds one from the
     * others, so setting the parts leaves address as it was.
     */
    private String address;
    /**
     * Unlike the other identifiers, orderId is a String, so it can be null and can hold
     * non-numeric text.
     */
    private String orderId;
    private String city;
    private String streetAddress;
    private String state;
    private String zipCode;
    private String imagePath;
    private String reportName;
    private String serverUrl;
    private String diagramUrl;
    private String tilesFile;
    private int techInfoId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCustomerId() {
        return customerId;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public Calendar getDate() {
        return date;
    }

    public void setDate(Calendar date) {
        this.date = date;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPdfPath() {
        return pdfPath;
    }

    public void setPdfPath(String pdfPath) {
        this.pdfPath = pdfPath;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public CustomerMeasure getCustomerMeasure() {
        return customerMeasure;
    }

    public void setCustomerMeasure(CustomerMeasure customerMeasure) {
        this.customerMeasure = customerMeasure;
    }

    public int getMeasureId() {
        return measureId;
    }

    public void setMeasureId(int measureId) {
        this.measureId = measureId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getStreetAddress() {
        return streetAddress;
    }

    public void setStreetAddress(String streetAddress) {
        this.streetAddress = streetAddress;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getReportName() {
        return reportName;
    }

    public void setReportName(String reportName) {
        this.reportName = reportName;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public String getDiagramUrl() {
        return diagramUrl;
    }

    public void setDiagramUrl(String diagramUrl) {
        this.diagramUrl = diagramUrl;
    }

    public String getTilesFile() {
        return tilesFile;
    }

    public void setTilesFile(String tilesFile) {
        this.tilesFile = tilesFile;
    }

    public int getTechInfoId() {
        return techInfoId;
    }

    public void setTechInfoId(int techInfoId) {
        this.techInfoId = techInfoId;
    }
}
