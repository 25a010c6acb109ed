/*
 * Static Android helpers. They cover resource color and drawable lookup that picks the overload
 * for the running API level, and Picasso image loading that prefers a local file over a URL. They
 * also build a context with a clamped font scale and, for tablets, an overridden long-screen flag,
 * convert an int array to a sorted list, and tint a text view's compound drawables. The methods
 * share no state beyond the two font-scale bounds.
 */
package org.peltaren.util.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.core.graphics.drawable.DrawableCompat;

import com.lordaria.utils.AndroidUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.peltaren.util.ScreenUtils;

public class IntArrays {
    /**
     * Bounds used by createScaledContext: a system font scale of 1.3 becomes 1.1, 0.85 becomes
     * 0.9, and values in between pass unchanged.
     */
    private static final float MIN_FONT_SCALE = 0.9f;
    private static final float MAX_FONT_SCALE = 1.1f;

    @TargetApi(Build.VERSION_CODES.M)
    public static int getColorCompat(Resources resources, @ColorRes int id) {
        if (AndroidUtils.hasMarshmallow()) {
            // The overload taking a theme exists from API 23; older devices use the one-argument
            // call.
            return resources.getColor(id, null);
        } else {
            return resources.getColor(id);
        }
    }

    public static Drawable getDrawableCompat(Resources resources, @DrawableRes int id) {
        if (AndroidUtils.hasLollipop()) {
            return resources.getDrawable(id, null);
        } else {
            return resources.getDrawable(id);
        }
    }

    public static RequestCreator loadImage(Context context,
                                           String localImagePath,
                                           String imageUrl) {
        Picasso picasso = Picasso.with(context);
        // Empty strings are folded to null, so an empty URL reaches Picasso as null rather than as
        // an empty string.
        localImagePath = TextUtils.isEmpty(localImagePath) ? null : localImagePath;
        imageUrl = TextUtils.isEmpty(imageUrl) ? null : imageUrl;
        // A local file wins whenever its path is non-empty; the URL is used only otherwise.
        if (TextUtils.isEmpty(localImagePath)) {
            return picasso.load(imageUrl);
        } else {
            return picasso.load(new File(localImagePath));
        }
    }

    /**
     * Constrain font scaling to a reasonable range and, for tablets,
     * override the long-screen flag of the screen layout.
     *
     * @param ctxt     original Context in which to modify the configuration
     * @param isTablet indicate whether this activity should use a tablet layout
     */

    public static Context createScaledContext(Context ctxt,
                                              boolean isTablet) {
        Resources res = ctxt.getResources();
        Configuration config = res.getConfiguration();
        // Works on a copy, so clamping does not alter the configuration held by the original
        // resources.
        config = new Configuration(config);
        float size = config.fontScale;
        if (size > MAX_FONT_SCALE) size = MAX_FONT_SCALE;
        else if (size < MIN_FONT_SCALE) size = MIN_FONT_SCALE;

        config.fontScale = size;
        if (isTablet) {
            // Clears the SCREENLAYOUT_LONG bits and sets LONG_NO for screens that
            // ScreenUtils.isNarrowScreen rejects and LONG_YES for narrow ones. Resources with long
            // or notlong qualifiers therefore follow that check rather than the device's own
            // value.
            if (!ScreenUtils.isNarrowScreen(ctxt))
                config.screenLayout = (config.screenLayout & ~Configuration.SCREENLAYOUT_LONG_MASK)
                        | Configuration.SCREENLAYOUT_LONG_NO;
            else
                config.screenLayout = (config.screenLayout & ~Configuration.SCREENLAYOUT_LONG_MASK)
                        | Configuration.SCREENLAYOUT_LONG_YES;
        }

        // The overrides apply only through the returned context; the one passed in is left
        // unchanged.
        ctxt = ctxt.createConfigurationContext(config);

        return ctxt;
    }

    public static List<Integer> toList(int[] array) {
        // Sorts the caller's array in place before boxing, so the list is ascending and the input
        // array is reordered too: {3, 1, 2} yields [1, 2, 3] and leaves the array as {1, 2, 3}.
        Arrays.sort(array);
        List<Integer> list = new ArrayList<>();
        for (int value : array)
            list.add(value);
        return list;
    }

    public static List<Integer> asList(int[] array) {
        // Identical to toList, including the in-place sort.
        return toList(array);
    }

    public static void applyTextColors(TextView view, ColorStateList color) {
        if (view == null || color == null) return;
        // The relative drawables come in start, top, end, bottom order, with null for absent ones,
        // which the loop skips.
        Drawable[] drawables = view.getCompoundDrawablesRelative();
        for (Drawable drawable : drawables) {
            if (drawable != null) {
                DrawableCompat.setTintList(
                        DrawableCompat.wrap(drawable),
                        color
                );
            }
        }
        // Setting the drawables again makes the view lay them out with their intrinsic bounds.
        view.setCompoundDrawablesRelativeWithIntrinsicBounds(
                drawables[0],
                drawables[1],
                drawables[2],
                drawables[3]
        );
    }
}
