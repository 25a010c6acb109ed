/*
 * Collects what a report needs: several string fields, one InspectionEntity, and an ordered map
 * from each InspectionSection to its SectionPhoto list. The other classes in this package declare
 * @SerializedName keys, but this one has none, so if it is passed to Gson the Java field names
 * become the JSON keys. Every method is a single-field accessor.
 */
package app.model.estimate;

import java.util.LinkedHashMap;
import java.util.List;

import org.peltaren.core.model.InspectionEntity;
import org.peltaren.core.model.InspectionSection;
import org.peltaren.core.model.SectionPhoto;

public class ReportData {
    private String targetMeasurement;
    private String targetPropPhoto;
    private String frontPhoto;
    private String sectionsPhoto;
    private String sectionsSave;
    /**
     * Starts as a fresh InspectionEntity, so getInspection on a new object returns that instance
     * rather than null until setInspection replaces it.
     */
    private InspectionEntity inspection = new InspectionEntity();
    /**
     * LinkedHashMap iterates sections in insertion order, and lookups rely on InspectionSection's
     * equals and hashCode. The getter returns this map itself, so callers can add sections to it
     * directly.
     */
    private LinkedHashMap<InspectionSection, List<SectionPhoto>> sections = new LinkedHashMap<>();
    private String pdf;

    public String getFrontPhoto() {
        return frontPhoto;
    }

    public InspectionEntity getInspection() {
        return inspection;
    }

    public String getPdf() {
        return pdf;
    }

    public LinkedHashMap<InspectionSection, List<SectionPhoto>> getSections() {
        return sections;
    }

    public String getSectionsPhoto() {
        return sectionsPhoto;
    }

    public String getSectionsSave() {
        return sectionsSave;
    }

    public String getTargetMeasurement() {
        return targetMeasurement;
    }

    public String getTargetPropPhoto() {
        return targetPropPhoto;
    }

    public void setFrontPhoto(String frontPhoto) {
        this.frontPhoto = frontPhoto;
    }

    public void setInspection(InspectionEntity inspection) {
        this.inspection = inspection;
    }

    public void setPdf(String pdf) {
        this.pdf = pdf;
    }

    public void setSections(LinkedHashMap<InspectionSection, List<SectionPhoto>> sections) {
        this.sections = sections;
    }

    public void setSectionsPhoto(String sectionsPhoto) {
        this.sectionsPhoto = sectionsPhoto;
    }

    public void setSectionsSave(String sectionsSave) {
        this.sectionsSave = sectionsSave;
    }

    public void setTargetMeasurement(String targetMeasurement) {
        this.targetMeasurement = targetMeasurement;
    }

    public void setTargetPropPhoto(String targetPropPhoto) {
        this.targetPropPhoto = targetPropPhoto;
    }
}
