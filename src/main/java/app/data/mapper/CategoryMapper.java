/*
 * Converts a MagazineCompany to and from a database row. toValues fills a ContentValues with five
 * columns keyed by column name, storing the hidden flag as 1 or 0. fromCursor reads the cursor's
 * current row back by matching each column name.
 */
package app.data.mapper;

import android.content.ContentValues;
import android.database.Cursor;

import org.peltaren.core.model.MagazineCompany;

public class CategoryMapper implements EntityMapper<MagazineCompany> {

    @Override
    public ContentValues toValues(MagazineCompany model) {
        ContentValues values = new ContentValues();
        values.put("_id", model.getId());
        values.put("name", model.getName());
        values.put("logo", model.getLogoUrl());
        values.put("sort_order", model.getSortOrder());
        values.put("is_hidden", model.isHidden() ? 1 : 0);
        return values;
    }

    @Override
    public MagazineCompany fromCursor(Cursor data) {
        MagazineCompany ret = new MagazineCompany();
        for (int i = 0, columnsCount = data.getColumnCount(); i < columnsCount; i++) {
            String columnName = data.getColumnName(i);
            // Columns with other names are skipped, and fields with no matching column keep the
            // new object's defaults, so a cursor from a narrower query still maps.
            switch (columnName) {
                case "_id":
                    ret.setId(data.getInt(i));
                    continue;
                case "name":
                    ret.setName(data.getString(i));
                    continue;
                case "sort_order":
                    ret.setSortOrder(data.getInt(i));
                    continue;
                case "logo":
                    ret.setLogoUrl(data.getString(i));
                    continue;
                case "is_hidden":
                    // Any nonzero stored value reads as hidden, so 1 and 2 both give true; only 0
                    // gives false.
                    ret.setHidden(data.getInt(i) == 0 ? false : true);
                    continue;
            }
        }
        return ret;
    }
}
