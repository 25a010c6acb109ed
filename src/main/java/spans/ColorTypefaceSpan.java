package spans;

import android.content.res.ColorStateList;
import android.graphics.Typeface;

import org.peltaren.phone.util.CustomTypefaceSpan;

/** Text in one colour and typeface, at the size of the text around it. */
public class ColorTypefaceSpan extends CustomTypefaceSpan {

    public ColorTypefaceSpan(int color, Typeface typeface) {
        // ColorStateList.valueOf gives the same colour in every view state.
        super(typeface, 0, ColorStateList.valueOf(color), null);
    }
}
