/*
 * Draws the background drawable again and again, stepping down one line height each time, before
 * drawing the text itself. This gives a repeated mark under every line, and under at least
 * minLines lines.
 */
package org.peltaren.phone.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class MultilineEditText extends AppCompatEditText {

    public MultilineEditText(Context context) {
        super(context);
    }

    public MultilineEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultilineEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        Drawable d = getBackground();
        // Empty lines up to minLines are also marked.
        int linesToRender = getLineCount() < getMinLines() ? getMinLines() : getLineCount();
        float lineHeight = (getLineSpacingMultiplier() * getPaint().getFontSpacing()) + getLineSpacingExtra();
        // The first copy is drawn just below the first line of text: after the top padding, one
        // font spacing and the extra spacing.
        canvas.translate(0, getPaddingTop() + getPaint().getFontSpacing() + getLineSpacingExtra());
        float heightToDraw;
        // When the full stack would be taller than the view, the last step is shortened. For
        // example, with a line height of 40, 5 lines and a height of 180: 200 > 180, so the step
        // is 180 − 160 = 20.
        if (linesToRender * lineHeight > getMeasuredHeight()) {
            heightToDraw = getMeasuredHeight() - ((linesToRender - 1) * lineHeight);
        } else {
            heightToDraw = lineHeight;
        }
        for (int i = 0; i < linesToRender; i++) {
            // Each copy uses the drawable's current bounds, moved by the translations so far.
            d.draw(canvas);
            if (i == linesToRender - 2) {
                canvas.translate(0, heightToDraw);
            } else {
                canvas.translate(0, lineHeight);
            }
        }
        // Restored so the text is drawn in the original coordinates.
        canvas.restore();
        super.onDraw(canvas);
    }
}
