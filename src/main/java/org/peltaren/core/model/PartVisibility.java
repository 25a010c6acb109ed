/*
 * Stores, for each pair of part type and document type, whether a part can be hidden, whether it
 * is hidden and its sort position, as a Room table keyed on that pair. createForPartType produces
 * the rows for one part across document types 0 to 4.
 */
package org.peltaren.core.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;

import java.util.ArrayList;
import java.util.List;

import org.peltaren.core.database.BaseTable;

/**
 * Holds the visibility settings for various calculation in the estimate.
 */
@Entity(tableName = PartVisibility.TABLE_NAME, primaryKeys = {"type", "doc_type"})
public class PartVisibility extends BaseTable {
    public static final String TABLE_NAME = "EstimatePartVisibility";
    // Together with docType this forms the composite primary key, so each pair identifies one row.
    @ColumnInfo(name = "type")
    private int type;
    @ColumnInfo(name = "doc_type")
    private int docType;
    @ColumnInfo(name = "can_hide")
    private boolean canHide;
    @ColumnInfo(name = "is_hidden")
    private boolean hidden;
    // Stays -1 for rows built with the no-arg constructor until Room or setSortOrder assigns a
    // value.
    @ColumnInfo(name = "sort_order")
    private int sortOrder = -1;

    // Room builds rows through this constructor and the setters, because the argument constructor
    // is marked @Ignore.
    public PartVisibility() {
    }

    /**
     * @param type       the part type
     * @param docType    the document type
     * @param canHide    Whether this field can be hidden
     * @param hidden     Indicates whether or not this setting is hidden.
     * @param sortNumber indicates the order that this setting should be sorted.
     */
    @Ignore
    public PartVisibility(int type, int docType, boolean canHide, boolean hidden, int sortNumber) {
        this.type = type;
        this.docType = docType;
        this.canHide = canHide;
        this.hidden = hidden;
        this.sortOrder = sortNumber;
    }

    public boolean isCanHide() {
        return canHide;
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    public int getDocType() {
        return docType;
    }

    public int getType() {
        return type;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setCanHide(boolean canHide) {
        this.canHide = canHide;
    }

    public void setDocType(int docType) {
        this.docType = docType;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setType(int type) {
        this.type = type;
    }

    // Builds five rows, one for each docType from 0 to 4, all with the same partType and
    // sortOrder; for example, canHideList[2] and hiddenList[2] set the row for docType 2. Both
    // arrays need at least five entries or an ArrayIndexOutOfBoundsException is thrown, and
    // entries past index 4 are ignored.
    public static List<PartVisibility> createForPartType(int partType, boolean[] canHideList, boolean[] hiddenList, int sortOrder) {
        List<PartVisibility> visibilities = new ArrayList<>();
        visibilities.add(new PartVisibility(partType, 0, canHideList[0], hiddenList[0], sortOrder));
        visibilities.add(new PartVisibility(partType, 1, canHideList[1], hiddenList[1], sortOrder));
        visibilities.add(new PartVisibility(partType, 2, canHideList[2], hiddenList[2], sortOrder));
        visibilities.add(new PartVisibility(partType, 3, canHideList[3], hiddenList[3], sortOrder));
        visibilities.add(new PartVisibility(partType, 4, canHideList[4], hiddenList[4], sortOrder));
        return visibilities;
    }
}
