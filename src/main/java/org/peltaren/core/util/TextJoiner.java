/*
 * Joins only the non-null, non-empty arguments, so no doubled or leading delimiter appears: ", "
 * over "a", "", "b" gives "a, b".
 */
package org.peltaren.core.util;

import android.text.TextUtils;

public final class TextJoiner {
    public static String join(CharSequence delimiter, String... args) {
        boolean firstTime = true;
        StringBuilder text = new StringBuilder();
        for (final String arg : args) {
            if (!TextUtils.isEmpty(arg)) {
                if (!firstTime) {
                    text.append(delimiter);
                } else {
                    firstTime = false;
                }
                text.append(arg);
            }
        }

        return text.toString();
    }
}
