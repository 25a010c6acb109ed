/*
 * Maps a CustomerSampleOrder, which pairs a product image and part number with a customer's
 * contact details, to and from a database row. Unlike the other mappers, fromCursor looks up
 * column indices once on its first call, caches them in instance fields and reuses them for every
 * later row. One instance should therefore only read cursors that share the same column layout.
 * toValues writes neither _id nor saved_date, although fromCursor reads both.
 */
package app.data.mapper;

import android.content.ContentValues;
import android.database.Cursor;

import org.peltaren.core.database.DatabaseConverters;
import org.peltaren.core.model.CustomerSampleOrder;

public class ImageMapper implements EntityMapper<CustomerSampleOrder> {

    /**
     * -1 marks the indices as not yet resolved. fromCursor tests only idColumn, and since that
     * starts at -1, initColumnIndices assigns every index, including the ones declared without an
     * initial value, before any of them is read.
     */
    private int idColumn = -1;
    private int imagePathColumn = -1;
    private int savedDateColumn = -1;
    private int nameColumn = -1;
    private int shapeNameColumn = -1;
    private int partNumberColumn = -1;
    private int firstNameColumn;
    private int streetAddressColumn;
    private int cityColumn;
    private int stateColumn;
    private int zipCodeColumn;
    private int phoneColumn;

    /**
     * Looks up each index by name with getColumnIndex, which returns -1 for a column the cursor
     * lacks.
     */
    private void initColumnIndices(Cursor data) {
        idColumn = data.getColumnIndex("_id");
        imagePathColumn = data.getColumnIndex("image_path");
        savedDateColumn = data.getColumnIndex("saved_date");
        nameColumn = data.getColumnIndex("name");
        shapeNameColumn = data.getColumnIndex("shape_name");
        partNumberColumn = data.getColumnIndex("part_number");
        firstNameColumn = data.getColumnIndex("first_name");
        streetAddressColumn = data.getColumnIndex("street_address");
        cityColumn = data.getColumnIndex("city");
        stateColumn = data.getColumnIndex("state");
        zipCodeColumn = data.getColumnIndex("zip_code");
        phoneColumn = data.getColumnIndex("phone");
    }

    @Override
    public ContentValues toValues(CustomerSampleOrder model) {
        ContentValues values = new ContentValues();
        values.put("image_path", model.getImagePath());
        values.put("name", model.getProductName());
        values.put("shape_name", model.getShapeName());
        values.put("part_number", model.getPartNumber());
        values.put("first_name", model.getFirstName());
        values.put("street_address", model.getStreetAddress());
        values.put("city", model.getCity());
        values.put("state", model.getState());
        values.put("zip_code", model.getZipCode());
        values.put("phone", model.getPhone());
        values.put("product_id", model.getProductId());
        return values;
    }

    @Override
    public CustomerSampleOrder fromCursor(Cursor cursor) {
        // If the cursor has no _id column, idColumn is still -1 after the lookup, so the lookup
        // runs again on every call.
        if(idColumn == -1){
            initColumnIndices(cursor);
        }
        CustomerSampleOrder order = new CustomerSampleOrder();
        order.setRowId(cursor.getInt(idColumn));
        order.setSavedDate(DatabaseConverters.stringToCalendar(cursor.getString(savedDateColumn)));
        order.setImagePath(cursor.getString(imagePathColumn));
        order.setProductName(cursor.getString(nameColumn));
        order.setShapeName(cursor.getString(shapeNameColumn));
        order.setPartNumber(cursor.getString(partNumberColumn));
        order.setFirstName(cursor.getString(firstNameColumn));
        order.setStreetAddress(cursor.getString(streetAddressColumn));
        order.setCity(cursor.getString(cityColumn));
        order.setState(cursor.getString(stateColumn));
        order.setZipCode(cursor.getString(zipCodeColumn));
        order.setPhone(cursor.getString(phoneColumn));
        // product_id is looked up by name on each call instead of being cached with the other
        // indices.
        int i = cursor.getColumnIndex("product_id");
        order.setProductId(cursor.getInt(i));
        return order;
    }
}
