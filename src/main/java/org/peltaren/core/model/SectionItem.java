/*
 * Holds one row of the section summary: the section itself, the month and year of its last repair,
 * and its first photo's id, image path, title and a description. Each field is a plain value set
 * and read through its own getter and setter, with no checks.
 */
package org.peltaren.core.model;

/**
 * An inspection section with its first photo and the date of its last repair, as the section summary queries return it.
 */
public class SectionItem {

    /**
     * Boxed types, so each may be null. Nothing here ties the month to the year or checks its
     * range.
     */
    private Integer lastRepairMonth;
    private Integer lastRepairYear;
    private Long photoId;
    private InspectionSection section;

    public Integer getLastRepairMonth() {
        return lastRepairMonth;
    }

    public void setLastRepairMonth(Integer lastRepairMonth) {
        this.lastRepairMonth = lastRepairMonth;
    }

    public Integer getLastRepairYear() {
        return lastRepairYear;
    }

    public void setLastRepairYear(Integer lastRepairYear) {
        this.lastRepairYear = lastRepairYear;
    }

    public Long getPhotoId() {
        return photoId;
    }

    public void setPhotoId(Long photoId) {
        this.photoId = photoId;
    }

    public InspectionSection getSection() {
        return section;
    }

    public void setSection(InspectionSection section) {
        this.section = section;
    }

    /**
     * The image fields sit next to their accessors and stay null until a setter runs.
     */
    private String imagePath;

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    private String description;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    private String photoTitle;

    public String getPhotoTitle() {
        return photoTitle;
    }

    public void setPhotoTitle(String photoTitle) {
        this.photoTitle = photoTitle;
    }
}
