package json;

import com.google.gson.FieldNamingStrategy;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Field;

/**
 * Gson field naming that reads the project's key annotations ({@link JsonField}, {@link JsonKey},
 * {@link serialization.JsonField}); a field without one keeps its Gson name.
 */
public class JsonFieldNaming implements FieldNamingStrategy {

    @Override
    public String translateName(Field field) {
        // Checked in this order and the first found wins, so a field with both JsonField and
        // JsonKey uses JsonField.
        JsonField jsonField = field.getAnnotation(JsonField.class);
        if (jsonField != null) return jsonField.value();
        JsonKey jsonKey = field.getAnnotation(JsonKey.class);
        if (jsonKey != null) return jsonKey.value();
        serialization.JsonField other = field.getAnnotation(serialization.JsonField.class);
        if (other != null) return other.value();
        // Gson reads SerializedName itself before asking this strategy, so that name wins over the
        // annotations above.
        SerializedName serializedName = field.getAnnotation(SerializedName.class);
        return serializedName != null ? serializedName.value() : field.getName();
    }
}
