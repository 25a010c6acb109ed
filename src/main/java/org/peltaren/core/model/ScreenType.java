package org.peltaren.core.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Source-only int constants for screen types, numbered 0 to 8.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ScreenType {
    int SCREEN_1 = 0;
    int SCREEN_2 = 1;
    int SCREEN_3 = 2;
    int SCREEN_4 = 3;
    int SCREEN_5 = 4;
    int SCREEN_6 = 5;
    int SCREEN_7 = 6;
    int SCREEN_8 = 7;
    int SCREEN_9 = 8;
}
