/*
 * Shows a text view's content in upper case using the locale captured once at construction, while
 * the stored text stays as it was.
 */
package text.uppercase;

import android.content.Context;
import android.graphics.Rect;
import android.text.method.TransformationMethod;
import android.view.View;

import androidx.annotation.RestrictTo;

import java.util.Locale;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public class UpperCaseTransformation implements TransformationMethod {
    private Locale locale;

    public UpperCaseTransformation(Context context) {
        // Read only here, so a later locale change does not affect this instance.
        locale = context.getResources().getConfiguration().locale;
    }

    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        // Null input yields null.
        return source != null ? source.toString().toUpperCase(locale) : null;
    }

    /**
     * Focus changes do nothing because the output depends only on the text and locale.
     */
    @Override
    public void onFocusChanged(View view, CharSequence source, boolean foc,
            int dir, Rect rect) {
    }
}
