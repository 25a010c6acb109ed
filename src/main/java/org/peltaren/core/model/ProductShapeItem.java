/*
 * Room query result rather than a table, pairing a product's columns with a "shape_name" column
 * taken from the same row.
 */
package org.peltaren.core.model;

import androidx.room.ColumnInfo;
import androidx.room.Embedded;

public class ProductShapeItem {
    @Embedded
    private Product product;

    @ColumnInfo(name = "shape_name")
    private String shapeName;

    public Product getProduct() {
        return product;
    }

    public String getShapeName() {
        return shapeName;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    public void setShapeName(String shapeName) {
        this.shapeName = shapeName;
    }
}
