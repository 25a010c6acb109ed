/*
 * Fits the text to the view's padded content area by changing the text size one pixel at a time,
 * staying between a minimum and a maximum. If the text is still too tall at the minimum, it is cut
 * and ended with an ellipsis string. Measuring, size changes and text changes mark the fit as
 * stale; onLayout refits when that flag is set or the bounds change, and onMeasure refits every
 * time. A text change first restores the size captured at construction, so each fit starts from
 * that baseline rather than from the last fitted size.
 */
package org.peltaren.ui.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.util.Size;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import com.lordaria.utils.DisplayUtils;

import org.peltaren.core.R;

public class ResizableTextView extends AppCompatTextView {

    private String ellipsis;

    /**
     * Size in pixels read right after the attributes are applied; every text change resets the
     * view to it before refitting.
     */
    private Float savedTextSize;

    private boolean needsLayout = false;

    /**
     * Bounds in pixels for the fitted size. The minimum is replaced by a dimension resource
     * outside edit mode and then by the XML attribute, if one is given.
     */
    private float maxTextSize = 10000;
    private float minTextSize = 0;

    public ResizableTextView(Context context) {
        super(context);
        readAttributes(null);
    }

    /**
     * Lays the text out at a candidate size on a copy of the paint, so the view's own paint keeps
     * its size. With one line or unlimited lines, the layout width is the text's natural
     * single-line width, so overflow shows up as width. With a fixed line count, the text wraps at
     * the padded view width, so overflow shows up as height.
     */
    private Size measureLayout(CharSequence text, TextPaint paint, float textSize) {
        Layout layout;

        final TextPaint modifiedPaint = new TextPaint(paint);
        modifiedPaint.setTextSize(textSize);

        int maxLines = getMaxLines();
        if (maxLines <= 1 || maxLines == Integer.MAX_VALUE) {
            // get width of text in one line
            layout = new StaticLayout(text, modifiedPaint, (int) modifiedPaint.measureText(text.toString()) , Layout.Alignment.ALIGN_NORMAL, getLineSpacingMultiplier(), getLineSpacingExtra(), true);
        } else {
            layout = new StaticLayout(text, modifiedPaint, getMeasuredWidth() - getPaddingStart() - getPaddingEnd(), Layout.Alignment.ALIGN_NORMAL, getLineSpacingMultiplier(), getLineSpacingExtra(), true);
        }
        return new Size(layout.getWidth(), layout.getHeight());
    }

    /**
     * Order matters here: the resource minimum is set before the attribute is read, so an XML
     * minTextSize overrides it.
     */
    private void readAttributes(AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.ResizableTextView);

        if (!isInEditMode()) {
            minTextSize = DisplayUtils.getDimension(R.dimen.min_text_size);
            ellipsis = DisplayUtils.getString(R.string.ellipsis);
        }

        if (ta.hasValue(R.styleable.ResizableTextView_maxTextSize)) {
            maxTextSize = ta.getDimension(R.styleable.ResizableTextView_maxTextSize, maxTextSize);
        }

        if (ta.hasValue(R.styleable.ResizableTextView_minTextSize)) {
            minTextSize = ta.getDimension(R.styleable.ResizableTextView_minTextSize, minTextSize);
        }

        ta.recycle();

        savedTextSize = getTextSize();
    }

    /**
     * Restores the size captured by readAttributes. The null branch covers calls that arrive
     * before readAttributes has run, such as text set during the superclass constructor.
     */
    private void applyTextSize() {
        if (savedTextSize != null) {
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, savedTextSize);
        } else {
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize());
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The fit runs before super.onLayout, so the superclass lays out the text at its fitted
        // size.
        if (changed || needsLayout) {
            final int widthLimit = getMeasuredWidth() - getPaddingStart() - getPaddingEnd();
            final int heightLimit = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
            resizeText(widthLimit, heightLimit);
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The flag is set before fitting. If resizeText returns early for empty text or a zero
        // size, the flag stays set and onLayout tries again.
        needsLayout = true;
        resizeText(getMeasuredWidth() - getPaddingStart() - getPaddingEnd(), getMeasuredHeight() - getPaddingTop() - getPaddingBottom());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (w != oldw || h != oldh) {
            needsLayout = true;
        }
    }

    @Override
    protected void onTextChanged(final CharSequence text, final int start,
                                 final int before, final int after) {
        needsLayout = true;
        applyTextSize();
    }

    public ResizableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    public ResizableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
    }

    public void setMaxTextSize(float maxTextSize) {
        this.maxTextSize = maxTextSize;
    }

    public void setMinTextSize(float minTextSize) {
        this.minTextSize = minTextSize;
    }

    /**
     * Fits the text into a content area of width by height pixels. Example with a maximum of 20,
     * where 16 is the largest size that fits: starting at 14, the first loop measures 15, 16 and
     * 17 and stops once 17 overflows; the second loop then steps back to 16, which fits.
     */
    public void resizeText(int width, int height) {
        CharSequence text = getText();
        // Do not resize if the view does not have dimensions or empty text
        if (text == null || text.length() == 0 || height <= 0 || width <= 0) {
            return;
        }

        // Apply the view's transformation method, if any
        TransformationMethod transformationMethod = getTransformationMethod();
        if (transformationMethod != null) {
            // The displayed form of the text is measured, not the raw text.
            text = transformationMethod.getTransformation(text, this);
        }

        TextPaint textPaint = getPaint();

        // Store the current text size
        float oldTextSize = getTextSize();

        // Measure the height of the text
        Size size = measureLayout(text, textPaint, oldTextSize);

        float textSize = oldTextSize;

        // The starting size is clamped into range before the loops, even when the text already
        // fits at that size.
        if (textSize < minTextSize) {
            textSize = minTextSize;
        }

        if (textSize > maxTextSize) {
            textSize = maxTextSize;
        }

        // Until the text no longer fits or we had reached our max
        // text size, incrementally try larger sizes
        while (size.getHeight() < height && size.getWidth() < width && textSize < maxTextSize) {
            float newTextSize = Math.min(textSize + 1, maxTextSize);
            size = measureLayout(text, textPaint, newTextSize);

            textSize = newTextSize;
        }

        // Until we either fit within our text view or we had reached our min
        // text size, incrementally try smaller sizes
        while ((size.getHeight() > height || size.getWidth() > width) && textSize > minTextSize) {
            float newTextSize = Math.max(textSize - 1, minTextSize);
            size = measureLayout(text, textPaint, newTextSize);

            textSize = newTextSize;
        }

        // Cut additional characters if the text still doesn't fit
        if (size.getHeight() > height) {
            final TextPaint paint = new TextPaint(textPaint);
            paint.setTextSize(textSize);
            final StaticLayout layout = new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL, getLineSpacingMultiplier(), getLineSpacingExtra(), false);

            if (layout.getLineCount() > 0) {
                // getLineForVertical returns the line that contains the bottom edge, which is not
                // fully visible, so stepping back one gives the last line drawn in full. If even
                // the first line is cut, the text is cleared.
                final int line = layout.getLineForVertical(height) - 1;

                if (line < 0) {
                    setText("");
                } else {
                    final int start = layout.getLineStart(line);
                    int end = layout.getLineEnd(line);
                    float lineWidth = layout.getLineWidth(line);
                    final float ellipseWidth = paint.measureText(ellipsis);
                    // Drops one character at a time from the end of that line until the line plus
                    // the ellipsis fits the width; end is then the exclusive cut point.
                    while (width < lineWidth + ellipseWidth) {
                        lineWidth = paint.measureText(text.subSequence(start, --end + 1).toString());
                    }

                    // setText triggers onTextChanged, which restores the saved size and sets
                    // needsLayout. The two lines below come after it, so they override both.
                    setText(text.subSequence(0, end) + ellipsis);
                }
            }
        }

        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        needsLayout = false;
    }

}
