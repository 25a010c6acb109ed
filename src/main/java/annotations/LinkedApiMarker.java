/*
 * Same targets and default retention as ApiMarker, but this annotation is itself annotated with
 * meta.MetaMarker.
 */
package annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target({ ElementType.TYPE, ElementType.FIELD, ElementType.METHOD, ElementType.CONSTRUCTOR })
@meta.MetaMarker
public @interface LinkedApiMarker
{
}
