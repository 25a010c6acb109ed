/*
 * Builds styled brand text by joining string resources and giving each piece its own font through
 * ColorTypefaceSpan. The full form has three pieces in grey, with the accent font on the middle
 * piece. The short form has two pieces in the text colour. A separate check compares an address
 * with the unknown-address placeholder, ignoring case.
 */
package org.peltaren.util

import android.content.Context
import android.text.SpannableString
import androidx.core.content.res.ResourcesCompat
import com.lordaria.utils.Res
import java.util.Locale
import org.peltaren.core.R
import spans.ColorTypefaceSpan

object ClearoofText {
    @JvmStatic fun getClearoofFullText(context: Context): SpannableString {
        val clear = context.getString(R.string.clearoof_first)
        val oo = context.getString(R.string.clearoof_plus_second)
        val f = context.getString(R.string.clearoof_plus_third)
        val colorGrey = ResourcesCompat.getColor(
            context.resources, R.color.grey, null
        )

        // Span ranges follow the order in which the strings are joined. If the first piece had 5
        // characters and the second 2, the spans would cover 0 to 5, 5 to 7, and 7 to the end.
        // Reordering the strings therefore needs new offsets.
        val text = SpannableString(clear + oo + f)
        text.setSpan(
            ColorTypefaceSpan(
                colorGrey, ResourcesCompat.getFont(context, R.font.clearoof_main)
            ), 0, clear.length, 0
        )
        text.setSpan(
            ColorTypefaceSpan(
                colorGrey, ResourcesCompat.getFont(context, R.font.clearoof_accent)
            ), clear.length, clear.length + oo.length, 0
        )
        text.setSpan(
            ColorTypefaceSpan(
                colorGrey, ResourcesCompat.getFont(context, R.font.clearoof_main)
            ), clear.length + oo.length, clear.length + oo.length + f.length, 0
        )
        return text
    }

    @JvmStatic fun getClearoofShortText(context: Context): SpannableString {
        val clear = context.getString(R.string.clearoof_first)
        val oo = context.getString(R.string.clearoof_second)
        val colorText = ResourcesCompat.getColor(context.resources, R.color.text, null)

        val text = SpannableString(clear + oo)
        text.setSpan(
            ColorTypefaceSpan(
                colorText, ResourcesCompat.getFont(context, R.font.clearoof_main)
            ), 0, clear.length, 0
        )
        text.setSpan(
            ColorTypefaceSpan(
                colorText, ResourcesCompat.getFont(context, R.font.clearoof_accent)
            ), clear.length, clear.length + oo.length, 0
        )
        return text
    }

    @JvmStatic fun isUnknownAddress(address: String?): Boolean {
        // Both sides are lowercased with Locale.ROOT, so the match does not depend on the casing
        // rules of the device language. A null address gives false.
        return address?.lowercase(Locale.ROOT)
            .equals(Res.getString(R.string.measurement_unknown_address).lowercase(Locale.ROOT))
    }
}
