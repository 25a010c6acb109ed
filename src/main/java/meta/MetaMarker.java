package meta;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/** Meta-annotation that sets the annotations it marks apart from the plain markers. */
@Target(ElementType.ANNOTATION_TYPE)
public @interface MetaMarker {
}
