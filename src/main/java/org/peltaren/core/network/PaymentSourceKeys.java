/*
 * Source-only String constants giving the default_source and source_to_add key names.
 */
package org.peltaren.core.network;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface PaymentSourceKeys {
    String DEFAULT_SOURCE = "default_source";
    String SOURCE_TO_ADD = "source_to_add";
}
