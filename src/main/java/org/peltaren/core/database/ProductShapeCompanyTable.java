/*
 * Describes an inner join of ProductTable with ShapeTable and CompanyTable through getSelectFrom,
 * a fixed projection and WHERE-clause builders. All builders start from buildBaseSelection. It
 * keeps rows whose product, shape and company are not hidden, whose product id is in
 * ProductForStateView, whose shape is active and whose photo column is filled. Callers then add a
 * company-type placeholder or group by company type.
 */
package org.peltaren.core.database;

public class ProductShapeCompanyTable extends BaseTable {

    public static final String TABLE_NAME = "ProductShapeCompanyTable";

    /**
     * Products whose shape_id or company_id has no matching row drop out of the inner join.
     */
    private static final String JOIN_QUERY = "ProductTable INNER JOIN ShapeTable ON (" + productColumn("shape_id") + " = " + shapeColumn("_id") + ")" +
            " INNER JOIN CompanyTable ON (" + productColumn("company_id") + " = " + companyColumn("_id") + ")";

    public static final String[] PROJECTION_COLUMNS = {productColumn("_id"), productColumn("local_photo_url"), productColumn("photo_url"), productColumn("local_img_url"),
            productColumn("img_url"), productColumn("name"), shapeColumn("shape_name"),
            companyColumn("company_name"), companyColumn("type")};

    public static String companyColumn(String column) {
        return "CompanyTable." + column;
    }

    private static String productColumn(String column) {
        return "ProductTable." + column;
    }

    private static String shapeColumn(String column) {
        return "ShapeTable." + column;
    }

    private static String buildBaseSelection(boolean isOffline) {
        // Offline mode checks local_photo_url and also requires the company to be downloaded,
        // while online mode checks photo_url. A row passes only with a non-null, non-empty photo
        // value.
        final String photoUrlColumn = isOffline ? "local_photo_url" : "photo_url";
        String selectionBase = companyColumn("is_hidden") + "=0";
        if (isOffline) {
            selectionBase += " AND " + companyColumn("is_downloaded") + "=1";
        }
        return productColumn("_id") + " in (select _id from ProductForStateView)" +
                " AND " + selectionBase + " AND " + shapeColumn("is_hidden") + "=0" + " AND " + shapeColumn("shape_active") + "=1" +
                " AND " + productColumn("is_hidden") + "=0" + " AND " + productColumn(photoUrlColumn) + " NOT NULL  AND " + productColumn(photoUrlColumn) + "!='' ";
    }

    public static String buildTypeSelection(boolean isOffline, boolean hasTypeFilter) {
        String selection = buildBaseSelection(isOffline);
        if (hasTypeFilter) {
            // Adds one ? placeholder, so the caller must bind exactly one company type when
            // hasTypeFilter is true.
            selection += " AND " + companyColumn("type") + "=?";
        }
        return selection;
    }

    public static String buildGroupByTypeSelection(boolean isOffline) {
        String selectionQuery = buildBaseSelection(isOffline);
        // Company types 13, 7 and 11 are excluded. GROUP BY ends the string, leaving one row per
        // company type.
        selectionQuery += " AND type!=13";
        selectionQuery += " AND type!=7";
        selectionQuery += " AND type!=11";
        selectionQuery += " GROUP BY " + companyColumn("type");
        return selectionQuery;
    }

    @Override
    public String getSelectFrom() {
        return JOIN_QUERY;
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public boolean isPersistent() {
        return true;
    }
}
