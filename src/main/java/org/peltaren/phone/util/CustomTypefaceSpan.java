/*
 * A text appearance span that can also force a specific Typeface object onto the paint. The
 * Typeface constructor gives the base a null family and style 0, then applies its own face after
 * the base has set up both the drawing and the measuring paint. This way text is measured and
 * drawn with the same face.
 */
package org.peltaren.phone.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Parcel;
import android.text.TextPaint;
import android.text.style.TextAppearanceSpan;

public class CustomTypefaceSpan extends TextAppearanceSpan {
    private Typeface typeface;

    public CustomTypefaceSpan(Context context, int appearance) {
        super(context, appearance);
    }

    public CustomTypefaceSpan(Context context, int appearance, int colorList) {
        super(context, appearance, colorList);
    }

    public CustomTypefaceSpan(String family, int style, int size, ColorStateList color, ColorStateList linkColor) {
        super(family, style, size, color, linkColor);
    }

    public CustomTypefaceSpan(Typeface typeface, int size, ColorStateList color, ColorStateList linkColor) {
        // Size is passed in pixels as TextAppearanceSpan expects, and null colour lists leave the
        // paint's colours unchanged.
        super(null, 0, size, color, linkColor);
        this.typeface = typeface;
    }

    public CustomTypefaceSpan(Parcel src) {
        super(src);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // Only the typeface constructor sets this field; with the other constructors it stays null
        // and the typeface applied by super is kept.
        if (typeface != null) {
            ds.setTypeface(typeface);
        }
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        super.updateMeasureState(paint);
        // Applied in measuring too, so layout widths match the face used in updateDrawState.
        if (typeface != null) {
            paint.setTypeface(typeface);
        }
    }
}
