/*
 * Room join entity that pairs a template id with an estimate part id. It has no other data, so
 * each row only records that the part belongs to the template.
 */
package org.peltaren.core.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.TypeConverters;

import org.peltaren.core.database.DatabaseConverters;
import org.peltaren.core.database.TemplateJson;

/**
 * With this composite key a part can be in many templates and a template can have many parts, but
 * a given pair is stored once.
 */
@Entity(primaryKeys = {"template_id", "estimate_part_id"}, tableName = EstimateTemplatePart.TABLE_NAME)
@TypeConverters({DatabaseConverters.class, TemplateJson.class})
public class EstimateTemplatePart {

    public static final String TABLE_NAME = "EstimateTemplatePartTable";

    @ColumnInfo(name = "template_id")
    private long templateId;

    @ColumnInfo(name = "estimate_part_id")
    private long estimatePartId;

    /* Public Methods */

    public long getEstimatePartId() {
        return estimatePartId;
    }

    public long getTemplateId() {
        return templateId;
    }

    public void setEstimatePartId(long partId) {
        this.estimatePartId = partId;
    }

    public void setTemplateId(long templateId) {
        this.templateId = templateId;
    }

}
