/*
 * Room type converter that stores a RoofMaterialSelection as a JSON string and parses it back,
 * both through ApiService2.
 */
package org.peltaren.core.database;

import androidx.room.TypeConverter;

import org.peltaren.core.model.RoofMaterialSelection;
import org.peltaren.core.network.ApiService2;

public class TemplateJson {
    @TypeConverter
    public static String toJson(RoofMaterialSelection template) {
        return ApiService2.toJson(template);
    }

    @TypeConverter
    public static RoofMaterialSelection fromJson(String template) {
        return ApiService2.fromJson(template, RoofMaterialSelection.class);
    }
}
