/*
 * Maps a Shape to and from a row in which most columns carry a shape_ prefix, while the id, the
 * local URLs, the hidden flag and the nails, slopes and criterias strings do not. Both methods use
 * the same fifteen columns. fromCursor matches them by name and ignores the rest, so the names
 * must be kept in step on both sides.
 */
package app.data.mapper;

import android.content.ContentValues;
import android.database.Cursor;

import org.peltaren.core.model.Shape;

public class ShapeMapper implements EntityMapper<Shape> {

    @Override
    public ContentValues toValues(Shape model) {
        ContentValues values = new ContentValues();
        // Booleans go in as 1 or 0 and come back true only for 1.
        values.put("shape_active", model.isShapeActive() ? 1 : 0);
        values.put("shape_img_url", model.getShapeImageUrl());
        values.put("shape_name", model.getName());
        values.put("shape_pdf_url", model.getShapePdfUrl());
        values.put("shape_sort_number", model.getSortNumber());
        values.put("shape_company_id", model.getCompanyId());
        // The row id is written from getRowId but restored through setId as a long.
        values.put("_id", model.getRowId());
        values.put("shape_animate_url", model.getAnimationUrl());
        // The three local_ columns are stored separately from the shape_ URLs above and are
        // written and read as plain text.
        values.put("local_animation_url", model.getLocalAnimationUrl());
        values.put("local_img_url", model.getLocalImgUrl());
        values.put("local_pdf_url", model.getLocalPdfUrl());
        values.put("is_hidden", model.isHidden() ? 1 : 0);
        // nails, slopes and criterias are stored and read as whole strings; any structure inside
        // them is left to the model.
        values.put("nails", model.getNails());
        values.put("slopes", model.getSlopes());
        values.put("criterias", model.getCriterias());
        return values;
    }

    @Override
    public Shape fromCursor(Cursor data) {
        Shape ret = new Shape();
        for (int i = 0, columnsCount = data.getColumnCount(); i < columnsCount; i++) {
            String columnName = data.getColumnName(i);
            switch (columnName) {
                case "shape_active":
                    ret.setShapeActive(data.getInt(i) == 1);
                    continue;
                case "shape_img_url":
                    ret.setShapeImageUrl(data.getString(i));
                    continue;
                case "shape_name":
                    ret.setName(data.getString(i));
                    continue;
                case "shape_pdf_url":
                    ret.setShapePdfUrl(data.getString(i));
                    continue;
                case "shape_sort_number":
                    ret.setSortNumber(data.getInt(i));
                    continue;
                case "shape_company_id":
                    // The company id and the row id are read as longs, so values beyond the int
                    // range are kept.
                    ret.setCompanyId(data.getLong(i));
                    continue;
                case "_id":
                    ret.setId(data.getLong(i));
                    continue;
                case "shape_animate_url":
                    ret.setAnimationUrl(data.getString(i));
                    continue;
                case "local_animation_url":
                    ret.setLocalAnimationUrl(data.getString(i));
                    continue;
                case "local_img_url":
                    ret.setLocalImgUrl(data.getString(i));
                    continue;
                case "local_pdf_url":
                    ret.setLocalPdfUrl(data.getString(i));
                    continue;
                case "is_hidden":
                    ret.setHidden(data.getInt(i) == 1);
                    continue;
                case "nails":
                    ret.setNails(data.getString(i));
                    continue;
                case "slopes":
                    ret.setSlopes(data.getString(i));
                    continue;
                case "criterias":
                    ret.setCriterias(data.getString(i));
                    continue;
            }
        }
        return ret;
    }

}
