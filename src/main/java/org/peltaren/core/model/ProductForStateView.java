/*
 * Room entity for a table that keeps the id, company, shape and visibility of the products offered
 * in the currently selected state. TRIGGER_SQL holds the SQLite trigger that rebuilds this table;
 * it must be executed on the database for the table to be filled. After any update to
 * StateTable.is_selected, the trigger empties the table and copies in the matching ProductTable
 * rows.
 */
package org.peltaren.core.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = ProductForStateView.TABLE_NAME)
public class ProductForStateView {

    public static final String TABLE_NAME = "ProductForStateView";

    /**
     * Comes to "ProductForStateViewTrigger"; with "if not exists" in the SQL, running it again is
     * harmless.
     */
    private static final String TRIGGER_NAME = TABLE_NAME + "Trigger";

    //language=SQL
    public static final String TRIGGER_SQL = "create trigger if not exists " + TRIGGER_NAME + " " +
          "after update of is_selected on StateTable\n" +
          "begin\n" +
          "delete from ProductForStateView;\n" +
          "insert into ProductForStateView (_id,company_id,shape_id,visibility) \n" +
          "select _id, company_id, shape_id,visibility from ProductTable\n" +
          "where _id in\n" +
          "(select distinct(product_id) from ProductRegionTable\n" +
          "where region_id in \n" +
          "(select distinct(region_id) from RegionStateTable\n" +
          " where state_id=\n" +
          "(select _id from StateTable where is_selected=1 limit 1)));\n" +
          "end;";

    /**
     * Holds the ProductTable _id copied in by the trigger, so each product appears at most once.
     */
    @PrimaryKey
    @ColumnInfo(name = "_id")
    private long id;

    @ColumnInfo(name = "shape_id")
    private long shapeId;

    @ColumnInfo(name = "company_id")
    private long companyId;

    /**
     * Copied from ProductTable.visibility as stored; no mapping happens here.
     */
    @ColumnInfo(name = "visibility")
    private int visibility;

    /* Public Methods */

    public long getCompanyId() {
        return companyId;
    }

    public long getId() {
        return id;
    }

    public long getShapeId() {
        return shapeId;
    }

    public int getVisibility() {
        return visibility;
    }

    public void setCompanyId(long companyId) {
        this.companyId = companyId;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setShapeId(long shapeId) {
        this.shapeId = shapeId;
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
    }

}
