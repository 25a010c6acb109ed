/*
 * Builds a Shape from JSON in two passes. A private Gson with the lenient Calendar, Boolean,
 * Integer and Double adapters fills the Shape's fields. The "criteria_titles" field is then
 * flattened into one string joined by ";;;;" and stored with setCriterias. That field may be an
 * object, whose values are joined, or an array, whose items are joined in order. Errors in the
 * criteria step are logged, and the Shape from the first pass is still returned.
 */
package org.peltaren.core.network.adapter;

import android.text.TextUtils;

import com.lordaria.utils.ErrorLogger;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.peltaren.core.model.Shape;

public class CriteriaDeserializer implements JsonDeserializer<Shape> {

    /**
     * Both the primitive and boxed forms of each type are registered so that fields of either kind
     * get the lenient adapters. Using this Gson rather than the context for Shape.class avoids
     * coming back into this deserializer when it is registered for Shape.
     */
    private final Gson gson = new GsonBuilder()
            .registerTypeAdapter(Calendar.class, new CalendarTypeAdapter())
            .registerTypeHierarchyAdapter(Calendar.class, new CalendarTypeAdapter())
            .registerTypeAdapter(Boolean.class, new BooleanTypeAdapter())
            .registerTypeAdapter(boolean.class, new BooleanTypeAdapter())
            .registerTypeAdapter(Integer.class, new IntegerTypeAdapter())
            .registerTypeAdapter(int.class, new IntegerTypeAdapter())
            .registerTypeAdapter(double.class, new DoubleTypeAdapter())
            .registerTypeAdapter(Double.class, new DoubleTypeAdapter())
            .create();

    @Override
    public Shape deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // This call is outside the try, so input that is not a JSON object fails here with an
        // exception instead of being logged.
        Shape shape = gson.fromJson(json.getAsJsonObject(), Shape.class);
        try {
            JsonElement jsonTree = json.getAsJsonObject().get("criteria_titles");
            if (jsonTree != null && shape != null) {
                if (!jsonTree.isJsonArray()) {
                    // Only the map's values are joined, in the HashMap's iteration order, and the
                    // keys are dropped; an empty map leaves criterias untouched.
                    HashMap<Integer, String> criterias = context.deserialize(jsonTree, new HashMap<Integer, String>().getClass());
                    if (criterias != null && criterias.size() > 0) {
                        shape.setCriterias(TextUtils.join(
                                ";;;;", criterias.values()));
                    }
                } else {
                    // For example, ["Size","Color"] gives "Size;;;;Color"; an empty array leaves
                    // criterias untouched.
                    List<String> criterias = context.deserialize(jsonTree, new ArrayList<String>().getClass());
                    if (criterias != null && criterias.size() > 0) {
                        shape.setCriterias(TextUtils.join(";;;;", criterias));
                    }
                }
            }
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
        return shape;
    }
}
