/*
 * Helpers for packed ARGB color ints: a brightness test, a color-matrix filter that blends an
 * image toward a given color, and scaling or re-alphaing a color. For the optional parameters, -1
 * means "use the default".
 */
package com.lordaria.utils;

import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrixColorFilter;

public final class ColorUtils {
    private ColorUtils() {
    }

    public static boolean isDark(int color, int threshold) {
        if (threshold == -1) {
            threshold = 130;
        }

        // The weights sum to 100, so the result stays in 0..255. White gives 255 and black gives
        // 0, so with the default threshold of 130 black counts as dark and white does not.
        int bright = (30 * Color.red(color) + 59 * Color.green(color) + 11 * Color.blue(color)) / 100;
        return bright <= threshold;
    }

    public static ColorFilter createSaturationFilter(int color, float percentColored, float minColor) {
        if (percentColored == -1) {
            percentColored = 0.25f;
        }

        if (minColor == -1) {
            minColor = 0.2f;
        }

        // Saturation matrix scaled by percentColored, offset towards the given color.
        final float[] mat = new float[20];
        // The array is read as a 4x5 row-major color matrix; each row holds four channel
        // multipliers followed by an additive offset.
        mat[0] = percentColored * (minColor * .787f + .213f);
        mat[1] = percentColored * (.715f - minColor * .715f);
        mat[2] = percentColored * (.072f - minColor * .072f);
        // The offsets at indices 4, 9 and 14 add the target channel scaled by 1 - percentColored.
        // With the default 0.25 and pure red, red gets +191.25 while green and blue get +0.
        mat[3] = 0;
        // noinspection WrongConstant
        mat[4] = Color.red(color) * (1 - percentColored);
        mat[5] = percentColored * (.213f - minColor * .213f);
        mat[6] = percentColored * (minColor * .28500003f + .715f);
        mat[7] = percentColored * (.072f - minColor * .072f);
        mat[8] = 0;
        // noinspection WrongConstant
        mat[9] = Color.green(color) * (1 - percentColored);
        mat[10] = percentColored * (.213f - minColor * .213f);
        mat[11] = percentColored * (.715f - minColor * .715f);
        mat[12] = percentColored * (minColor * .928f + .072f);
        mat[13] = 0;
        // noinspection WrongConstant
        mat[14] = Color.blue(color) * (1 - percentColored);
        mat[15] = 0;
        mat[16] = 0;
        mat[17] = 0;
        mat[18] = 0;
        // The alpha row has no multipliers and an offset of 255, so filtered pixels are always
        // fully opaque.
        mat[19] = 255;
        return new ColorMatrixColorFilter(mat);
    }

    public static int scaleColor(int color, float scaleFactor, boolean fixAlpha) {
        // Alpha is scaled only when fixAlpha is set. With a factor of 0.5, RGB (200, 100, 50)
        // becomes (100, 50, 25).
        int alpha = fixAlpha ? Math.round(Color.alpha(color) * scaleFactor) : Color.alpha(color);
        int r = Math.round(Color.red(color) * scaleFactor);
        int g = Math.round(Color.green(color) * scaleFactor);
        int b = Math.round(Color.blue(color) * scaleFactor);
        return Color.argb(alpha, r, g, b);
    }

    public static int withAlpha(int color, float alphaValue) {
        // Alpha is truncated and then clamped to 0..255: 0.5 gives 127, 1.2 gives 306 clamped to
        // 255, and negative values give 0.
        return Color.argb(Math.min(Math.max((int) (alphaValue * 255), 0), 255), Color.red(color),
                Color.green(color), Color.blue(color));
    }
}
