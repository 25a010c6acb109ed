/*
 * Shows text cut to a few lines, ending with a "more" link. Once expanded, it shows the full text
 * with a "hide" link. Every setText call keeps the raw text in fullText and rebuilds the visible
 * spans from a StaticLayout at the current width, and onMeasure and setMaxLines call it again so
 * the cut follows size changes. Expanding adds a transparent full-window overlay to the activity's
 * decor view. A touch outside this view collapses the text and removes the overlay.
 */
package org.peltaren.phone.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.Layout;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;

import com.lordaria.utils.DisplayUtils;

import org.peltaren.phone.R;

public class InfoTextView extends AppCompatTextView {
    private static final int DEFAULT_MAX_LINES = 3;

    /**
     * Always holds the raw text from the most recent setText. The spans with the link are built
     * from it and never stored here.
     */
    private CharSequence fullText = null;
    /**
     * Set only by the public setMaxLines and read to decide whether the expanded text needs a hide
     * link. expand and collapse call super.setMaxLines, so they leave it unchanged.
     */
    private int collapsedMaxLines = DEFAULT_MAX_LINES;
    private View overlayView = null;
    /**
     * Reused on every overlay touch so that no Rect is allocated per event.
     */
    private Rect visibleRect = new Rect();
    private OnHeightMeasuredListener infoListener;

    public InfoTextView(Context context) {
        super(context);
        init();
    }

    public InfoTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public InfoTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Lays out the text across the content width to count its lines and find where each line
     * starts and ends. The paint is copied so the view's own paint is left untouched.
     */
    private StaticLayout buildLayout(CharSequence text, TextPaint paint) {
        paint = new TextPaint(paint);


        return new StaticLayout(text, paint, getMeasuredWidth() - getPaddingStart() - getPaddingEnd(),
                Layout.Alignment.ALIGN_NORMAL, getLineSpacingMultiplier(), getLetterSpacing(), true);
    }

    private void init() {
        // initial setup from code/xml
        fullText = getText();

        // Needed so that taps on the ClickableSpan links reach their onClick.
        setMovementMethod(LinkMovementMethod.getInstance());

        // collapsed by default
        setMaxLines(DEFAULT_MAX_LINES);
    }

    /**
     * Compares raw screen coordinates with this view's visible area on screen. Touches inside
     * return false, so they pass through the overlay to this view and its hide link.
     */
    private boolean onOverlayTouched(View view, MotionEvent event) {
        getGlobalVisibleRect(visibleRect);

        if (!visibleRect.contains((int) event.getRawX(), (int) event.getRawY())) {
            collapse();

            // consume touch event
            return true;
        }

        return false;
    }

    /**
     * Always restores DEFAULT_MAX_LINES, not collapsedMaxLines.
     */
    private void collapse() {
        super.setMaxLines(DEFAULT_MAX_LINES);
        setText(fullText);
        hideOverlay();
    }

    private void expand() {
        super.setMaxLines(Integer.MAX_VALUE);
        setText(fullText);
        showOverlay();
    }

    @Nullable
    private ViewGroup getDecorView() {
        Context context = getContext();
        if (context instanceof Activity) {
            Window window = ((Activity) context).getWindow();

            if (window != null && window.getDecorView() instanceof ViewGroup) {
                return (ViewGroup) window.getDecorView();
            }
        }

        return null;
    }

    /**
     * If the context is not an Activity, no overlay is added, and only the hide link can collapse
     * the text.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void showOverlay() {
        overlayView = new View(getContext());
        overlayView.setLayoutParams(new WindowManager.LayoutParams(-1, -1));
        overlayView.setOnTouchListener((v, event) -> onOverlayTouched(v, event));

        ViewGroup decorView = getDecorView();
        if (decorView != null) {
            decorView.addView(overlayView);
        }
    }

    private void hideOverlay() {
        ViewGroup decorView = getDecorView();
        if (decorView != null) {
            decorView.removeView(overlayView);
        }

        overlayView = null;
    }

    /**
     * The span covers the whole string, so the entire label is colored and clickable.
     */
    private SpannableString createToggleLink(@StringRes int stringResId, Runnable action) {
        SpannableString spannableString = new SpannableString(getResources().getText(stringResId));

        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (action != null) {
                    action.run();
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);

                ds.setColor(DisplayUtils.getColor(R.color.colorPrimary_500));
                ds.setTypeface(ResourcesCompat.getFont(getContext(), R.font.montserrat_regular));
            }
        }, 0, spannableString.length(), 0);

        return spannableString;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setText(fullText);
        if (infoListener != null) {
            infoListener.onHeightMeasured(getMeasuredHeight());
        }
    }

    public void setInfoTextViewListener(OnHeightMeasuredListener listener) {
        this.infoListener = listener;
    }

    @Override
    public void setMaxLines(int maxLines) {
        collapsedMaxLines = maxLines;
        super.setMaxLines(maxLines);
        setText(fullText);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        this.fullText = text;

        // Before the first measure the width is unknown, so the text is shown as it is. The
        // setText in onMeasure applies the cut later.
        if (TextUtils.isEmpty(text) || getMeasuredHeight() == 0 || getMeasuredWidth() == 0) {
            super.setText(text, type);
        } else {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            StaticLayout staticLayout = buildLayout(text, getPaint());

            int linesCount = staticLayout.getLineCount();
            int maxLines = getMaxLines();

            if (linesCount > maxLines) {
                for (int i = 0; i < maxLines - 1; i++) {
                    spannableStringBuilder.append(text.subSequence(
                            staticLayout.getLineStart(i), staticLayout.getLineEnd(i) ));
                }

                spannableStringBuilder.append(createToggleLink(R.string.vit_more_info, this::expand));
            } else {
                // expand is the only code that sets the limit to Integer.MAX_VALUE, so this test
                // detects the expanded state. The hide link appears only if the text is longer
                // than the collapsed limit.
                if (linesCount > collapsedMaxLines && maxLines == Integer.MAX_VALUE) {
                    spannableStringBuilder.append(text);

                    // let user collapse it
                    spannableStringBuilder.append(createToggleLink(R.string.vit_hide_info, this::collapse));
                } else {
                    spannableStringBuilder.append(text);
                }
            }

            super.setText(spannableStringBuilder, type);
        }
    }

    public interface OnHeightMeasuredListener {
        void onHeightMeasured(int height);
    }
}
