package json;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The JSON key a field is written and read under (the field's own name otherwise), with other
 * keys accepted when reading. Gson honours it through {@link json.JsonFieldNaming}.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface JsonField {
    // The key JsonFieldNaming returns; RUNTIME retention is what lets it read this by reflection.
    String value();

    // Empty unless given.
    String[] alternate() default {};
}
