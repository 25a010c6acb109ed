/*
 * Maps a Material to and from a row. toValues starts from baseValues, which holds id, name and
 * category, then drops the id and adds the hidden, sort order and custom columns. An update built
 * from toValues therefore leaves _id untouched. fromCursor reads columns by name and ignores
 * unknown ones.
 */
package app.data.mapper;

import android.content.ContentValues;
import android.database.Cursor;

import org.peltaren.core.model.Material;

public class ItemMapper implements EntityMapper<Material> {
    @Override
    public ContentValues toValues(Material model) {
        ContentValues values = baseValues(model);
        // After this removal toValues never writes the id; baseValues still includes it when the
        // id must be written.
        values.remove("_id");
        values.put("is_hidden", model.isHidden() ? 1 : 0);
        values.put("sort_order", model.getSortOrder());
        values.put("is_custom", model.isCustom() ? 1 : 0);
        return values;
    }

    /**
     * Public so the three identity columns, _id included, can be produced without the flag and
     * ordering columns that toValues adds.
     */
    public ContentValues baseValues(Material model) {
        ContentValues values = new ContentValues();
        values.put("_id", model.getId());
        values.put("name", model.getName());
        values.put("category", model.getCategory());
        return values;
    }

    @Override
    public Material fromCursor(Cursor data) {
        Material ret = new Material();
        // is_custom is read back here, so a loaded Material keeps its stored value
        // for that flag.
        for (int i = 0, columnsCount = data.getColumnCount(); i < columnsCount; i++) {
            String columnName = data.getColumnName(i);
            switch (columnName) {
                case "_id":
                    ret.setId(data.getInt(i));
                    continue;
                case "name":
                    ret.setName(data.getString(i));
                    continue;
                case "category":
                    ret.setCategory(data.getString(i));
                    continue;
                case "is_hidden":
                    // Any nonzero value reads as hidden and only zero as visible.
                    ret.setHidden(data.getInt(i) == 0 ? false : true);
                    continue;
                case "sort_order":
                    ret.setSortOrder(data.getInt(i));
                    continue;
                case "is_custom":
                    ret.setCustom(data.getInt(i) != 0);
                    continue;
            }
        }
        return ret;
    }
}
