/*
 * Maps TechnicalInfo objects to and from database rows, with calendar fields passed through
 * DatabaseConverters and booleans stored as 1 or 0. toValues writes every column, flattening the
 * nested category into category_id and category_name, while fromCursor reads back only the columns
 * present in the cursor's current row. resetLocalPdfLink builds a separate value set for clearing
 * the local PDF path alone.
 */
package app.data.mapper;

import android.content.ContentValues;
import android.database.Cursor;

import org.peltaren.core.database.DatabaseConverters;
import org.peltaren.core.model.SimpleItem;
import org.peltaren.core.model.TechnicalInfo;

public class ExportRowMapper implements EntityMapper<TechnicalInfo> {

    /**
     * Holds only local_pdf_link, so an update using it changes that one column and leaves the rest
     * of the row as it is.
     */
    public static ContentValues resetLocalPdfLink() {
        ContentValues values = new ContentValues();
        // The String cast picks one put overload; a bare null would match several of them and not
        // compile.
        values.put("local_pdf_link", (String) null);
        return values;
    }

    @Override
    public ContentValues toValues(TechnicalInfo item) {
        ContentValues values = new ContentValues();
        values.put("_id", item.getId());
        values.put("exports_id", item.getExportsId());
        values.put("name", item.getName());
        values.put("description", item.getDescription());
        values.put("pdf_link", item.getPdfLink());
        values.put("pdf_link_status", item.isPdfLinkStatus() ? 1 : 0);
        values.put("shape_id", item.getShapeId());
        values.put("company_id", item.getCompanyId());
        values.put("created_at", DatabaseConverters.calendarToString(item.getCreatedAt()));
        values.put("updated_at", DatabaseConverters.calendarToString(item.getUpdatedAt()));
        values.put("has_order", item.isHasOrder() ? 1 : 0);
        // A missing category is flattened to id -1 and a null name, since there is no nested
        // object to read either value from.
        values.put("category_id", item.getCategory() != null ? item.getCategory().getId() : -1);
        values.put("category_name", item.getCategory() != null ? item.getCategory().getName() : null);
        values.put("local_pdf_link", item.getLocalPdfLink());
        values.put("is_hidden", item.isHidden() ? 1 : 0);
        return values;
    }

    @Override
    public TechnicalInfo fromCursor(Cursor cursor) {
        TechnicalInfo item = new TechnicalInfo();
        // Same column-name dispatch as in toValues' keys: unknown columns are ignored and absent
        // ones leave the field untouched.
        for (int i = 0; i < cursor.getColumnCount(); i++) {
            switch (cursor.getColumnName(i)) {
                case "_id":
                    item.setId(cursor.getInt(i));
                    break;
                case "exports_id":
                    item.setExportsId(cursor.getInt(i));
                    break;
                case "name":
                    item.setName(cursor.getString(i));
                    break;
                case "description":
                    item.setDescription(cursor.getString(i));
                    break;
                case "pdf_link":
                    item.setPdfLink(cursor.getString(i));
                    break;
                case "pdf_link_status":
                    item.setPdfLinkStatus(cursor.getInt(i) == 1);
                    break;
                case "shape_id":
                    item.setShapeId(cursor.getInt(i));
                    break;
                case "company_id":
                    item.setCompanyId(cursor.getInt(i));
                    break;
                case "created_at":
                    item.setCreatedAt(DatabaseConverters.stringToCalendar(cursor.getString(i)));
                    break;
                case "updated_at":
                    item.setUpdatedAt(DatabaseConverters.stringToCalendar(cursor.getString(i)));
                    break;
                case "has_order":
                    item.setHasOrder(cursor.getInt(i) == 1);
                    break;
                case "category_id":
                    // Either category column may arrive first, so each creates the SimpleItem on
                    // demand and the other then fills the same object. A row written with no
                    // category (id -1, name null) therefore comes back with a SimpleItem whose id
                    // is -1, not with a null category.
                    if (item.getCategory() == null) item.setCategory(new SimpleItem());
                    item.getCategory().setId(cursor.getInt(i));
                    break;
                case "category_name":
                    if (item.getCategory() == null) item.setCategory(new SimpleItem());
                    item.getCategory().setName(cursor.getString(i));
                    break;
                case "local_pdf_link":
                    item.setLocalPdfLink(cursor.getString(i));
                    break;
                case "is_hidden":
                    item.setHidden(cursor.getInt(i) == 1);
                    break;
            }
        }
        return item;
    }
}
