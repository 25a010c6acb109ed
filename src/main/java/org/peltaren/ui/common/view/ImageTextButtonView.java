/*
 * Builds a clickable compound button that stacks an image and a single text label in a
 * LinearLayout. Its text can sit above, below, before or after the image. The four-argument
 * constructor creates both children, reads the XML attributes into fields, and then applies the
 * text position before the image scale, because the scale rules depend on the layout orientation.
 * Activated and enabled states are pushed down to both children, and the activated flag is also
 * saved and restored through a Bundle. A click sends an analytics event first when a category was
 * configured, then runs the normal click handling.
 */
package org.peltaren.ui.common.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.IntDef;
import androidx.annotation.StringRes;
import androidx.core.content.res.ResourcesCompat;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

import org.peltaren.core.AppResources;
import org.peltaren.util.Analytics;
import org.peltaren.util.view.IntArrays;

public class ImageTextButtonView extends LinearLayout
{
    /**
     * Text position codes: TOP and START put the text view first, BOTTOM and END put the image
     * first, and TOP and BOTTOM also switch the layout to vertical.
     */
    public static final int                            TEXT_POSITION_BOTTOM = 0;
    public static final int                            TEXT_POSITION_TOP    = 1;
    public static final int                            TEXT_POSITION_START  = 2;
    public static final int                            TEXT_POSITION_END    = 3;

    @IntDef(value = {TEXT_POSITION_BOTTOM, TEXT_POSITION_TOP, TEXT_POSITION_START, TEXT_POSITION_END})
    @Retention(RetentionPolicy.SOURCE)
    public @interface TextPosition {}

    /**
     * Image sizing modes read by setImageScale; their meaning depends on whether the layout is
     * vertical or horizontal.
     */
    @IntDef(value = {ImageScale.SCALE_WRAP_CONTENT, ImageScale.SCALE_FIXED_WIDTH, ImageScale.SCALE_FILL})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ImageScale {

        int SCALE_WRAP_CONTENT = 0;
        int SCALE_FIXED_WIDTH  = 1;
        int SCALE_FILL         = 2;
    }

    private static final String  viewStateKey                 = "key_view_state";
    private static final String  activeStateKey               = "key_is_active";

    /**
     * Attributes read by readAttributes; a TypedArray is indexed by position in this array, so
     * each value is looked up by finding its attribute's position in the list first.
     */
    private static final int[]   styleableAttrs;

    static {
        styleableAttrs = new int[]{
                android.R.attr.scaleType,
                android.R.attr.enabled,
                android.R.attr.singleLine,

                AppResources.Attr.eventCategory,
                AppResources.Attr.eventAction,
                AppResources.Attr.eventLabel,
                AppResources.Attr.text,
                AppResources.Attr.imageSrc,
                AppResources.Attr.textColor,
                AppResources.Attr.imageMargin,
                AppResources.Attr.textSize,
                AppResources.Attr.imageScale,
                AppResources.Attr.fontFamily,
                AppResources.Attr.activeFontFamily,
                AppResources.Attr.imageTint,
                AppResources.Attr.imageTintMode,
                AppResources.Attr.textPosition,
                AppResources.Attr.squareImage,

                android.R.attr.maxWidth,

                AppResources.Attr.background
        };
    }

    /**
     * Base label typeface, restored whenever the view is deactivated while activeTypeface is set.
     */
    private Typeface             typeface                     = Typeface.DEFAULT;
    /**
     * Stays null unless an activeFontFamily font resource is given; while null, activation never
     * changes the label typeface.
     */
    private Typeface             activeTypeface               = null;
    private ImageView            imageView;
    private TextView             textView;
    private String               eventCategory;
    private String               eventAction;
    private String               eventLabel;
    /**
     * Zero means no width cap in onMeasure.
     */
    private int                  maxWidth                     = 0;
    /**
     * Holds only the value read from XML; setImageScale does not write back to it.
     */
    private int                  imageScale                   = 0;
    private int                  textPosition                 = TEXT_POSITION_BOTTOM;
    private int                  imageMargin                  = 0;
    /**
     * Defaults to true, so the first image view built is always a SquareImageView, and
     * readAttributes rebuilds it if the attribute is present.
     */
    private boolean              squareImage                  = true;

    public ImageTextButtonView(final Context context) {
        this(context, null);
    }

    public ImageTextButtonView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageTextButtonView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    @SuppressWarnings("deprecation")
    public ImageTextButtonView(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        // Centers both children inside the layout whichever orientation setTextPosition later
        // chooses.
        setGravity(Gravity.CENTER);
        createImageView(context);
        createTextView(context);
        readAttributes(attrs);
        // Must come before setImageScale, which reads textPosition and the orientation set here to
        // pick its layout params.
        setTextPosition(textPosition);
        setImageScale(imageScale);
    }

    private void createImageView(final Context context) {
        if (squareImage) {
            imageView = new SquareImageView(context);
        } else {
            imageView = new ImageView(context);
        }
        imageView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Lets the child draw pressed, focused and similar states from this view's state.
        imageView.setDuplicateParentStateEnabled(true);
    }

    private void createTextView(final Context context) {
        textView = new TextView(context);
        textView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        textView.setSingleLine();
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        // Together with single-line mode, this makes long labels overflow without an ellipsis.
        textView.setEllipsize(null);
        textView.setDuplicateParentStateEnabled(true);
    }

    private void readAttributes(final AttributeSet attrs) {
        if (attrs != null) {
            // Builds a list view of the attribute array so indexOf can map an attribute id to its
            // TypedArray index.
            final List<Integer> styleableAttrsList = IntArrays.asList(styleableAttrs);
            final TypedArray    arr                = getContext().obtainStyledAttributes(attrs, styleableAttrs);

            // Runs first so that imageSrc, background and tint below land on the rebuilt view; the
            // replaced view was never added to the layout, because views are only added in
            // setTextPosition.
            if (arr.hasValue(styleableAttrsList.indexOf(AppResources.Attr.squareImage))) {
                squareImage = arr.getBoolean(styleableAttrsList.indexOf(AppResources.Attr.squareImage), true);
                createImageView(getContext());
            }

            // Missing text or image attributes yield null here and are passed on as is.
            final String text = arr.getString(styleableAttrsList.indexOf(AppResources.Attr.text));
            textView.setText(text);

            final Drawable image = arr.getDrawable(styleableAttrsList.indexOf(AppResources.Attr.imageSrc));
            imageView.setImageDrawable(image);

            if (arr.hasValue(styleableAttrsList.indexOf(AppResources.Attr.fontFamily))) {
                final TypedValue fontValue = new TypedValue();
                arr.getValue(styleableAttrsList.indexOf(AppResources.Attr.fontFamily), fontValue);
                setFontFamilyFromAttrs(fontValue);
            }

            if (arr.hasValue(styleableAttrsList.indexOf(AppResources.Attr.textColor))) {
                textView.setTextColor(arr.getColorStateList(styleableAttrsList.indexOf(AppResources.Attr.textColor)));
            }

            if (arr.hasValue(styleableAttrsList.indexOf(AppResources.Attr.activeFontFamily))) {
                final TypedValue fontValue = new TypedValue();
                arr.getValue(styleableAttrsList.indexOf(AppResources.Attr.activeFontFamily), fontValue);
                if (fontValue.resourceId != 0) {
                    activeTypeface = ResourcesCompat.getFont(getContext(), fontValue.resourceId);
                }
            }

            if (arr.hasValue(styleableAttrsList.indexOf(AppResources.Attr.textSize))) {
                // The dimension is already in pixels, so COMPLEX_UNIT_PX stops a second scaling.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, arr.getDimensionPixelSize(styleableAttrsList.indexOf(AppResources.Attr.textSize), 0));
            }

            if (arr.hasValue(styleableAttrsList.indexOf(AppResources.Attr.imageScale))) {
                // Only stored; the constructor applies it after the text position is set.
                imageScale = arr.getInt(styleableAttrsList.indexOf(AppResources.Attr.imageScale), 0);
            }

            if (arr.hasValue(styleableAttrsList.indexOf(AppResources.Attr.background))) {
                final Drawable background = arr.getDrawable(styleableAttrsList.indexOf(AppResources.Attr.background));
                // The background is set on the image view, not on this layout.
                imageView.setBackground(background);
            }

            if (arr.hasValue(styleableAttrsList.indexOf(AppResources.Attr.eventCategory))) {
                eventCategory = arr.getString(styleableAttrsList.indexOf(AppResources.Attr.eventCategory));
            }

            if (arr.hasValue(styleableAttrsList.indexOf(AppResources.Attr.eventAction))) {
                eventAction = arr.getString(styleableAttrsList.indexOf(AppResources.Attr.eventAction));
            }

            if (arr.hasValue(styleableAttrsList.indexOf(AppResources.Attr.eventLabel))) {
                eventLabel = arr.getString(styleableAttrsList.indexOf(AppResources.Attr.eventLabel));
            }

            if (arr.hasValue(styleableAttrsList.indexOf(android.R.attr.scaleType))) {
                // The default is FIT_CENTER's ordinal, 3, which setScaleType maps back to
                // FIT_CENTER.
                setScaleType(arr.getInt(styleableAttrsList.indexOf(android.R.attr.scaleType), ScaleType.FIT_CENTER.ordinal()));
            }

            if (arr.hasValue(styleableAttrsList.indexOf(AppResources.Attr.imageTint))) {
                setImageTintColor(arr.getColorStateList(styleableAttrsList.indexOf(AppResources.Attr.imageTint)));
            }

            if (arr.hasValue(styleableAttrsList.indexOf(AppResources.Attr.imageTintMode))) {
                // The stored integer is used as an index into PorterDuff.Mode.values(), so it must
                // be a valid ordinal of that enum.
                final int ordinal = arr.getInt(styleableAttrsList.indexOf(AppResources.Attr.imageTintMode), PorterDuff.Mode.ADD.ordinal());
                imageView.setImageTintMode(PorterDuff.Mode.values()[ordinal]);
            }

            if (arr.hasValue(styleableAttrsList.indexOf(android.R.attr.enabled))) {
                setEnabled(arr.getBoolean(styleableAttrsList.indexOf(android.R.attr.enabled), true));
            }

            if (arr.hasValue(styleableAttrsList.indexOf(AppResources.Attr.textPosition))) {
                // Read before imageMargin below, so applyImageMargin already sees the configured
                // position; setTextPosition reapplies the margin anyway.
                textPosition = arr.getInt(styleableAttrsList.indexOf(AppResources.Attr.textPosition), TEXT_POSITION_BOTTOM);
            }

            if (arr.hasValue(styleableAttrsList.indexOf(android.R.attr.singleLine))) {
                setSingleLine(arr.getBoolean(styleableAttrsList.indexOf(android.R.attr.singleLine), false));
            }

            if (arr.hasValue(styleableAttrsList.indexOf(AppResources.Attr.imageMargin))) {
                imageMargin = arr.getDimensionPixelSize(styleableAttrsList.indexOf(AppResources.Attr.imageMargin), 0);
                applyImageMargin();
            }

            if (arr.hasValue(styleableAttrsList.indexOf(android.R.attr.maxWidth))) {
                maxWidth = arr.getDimensionPixelSize(styleableAttrsList.indexOf(android.R.attr.maxWidth), 0);
            }

            // Releases the TypedArray; no value may be read from arr after this.
            arr.recycle();
        }
    }

    /**
     * Places imageMargin on the side of the image that faces the text, giving a gap between them.
     * For example, with TEXT_POSITION_START and a margin of 8px, the image gets a left margin of 8
     * while the other three sides are 0. Uses left and right, not start and end. Any other
     * position code leaves the previous margins unchanged.
     */
    private void applyImageMargin() {
        LinearLayout.LayoutParams imageLayoutParams = (LayoutParams) imageView.getLayoutParams();

        switch (textPosition) {
            case TEXT_POSITION_TOP:
                imageLayoutParams.setMargins(0, imageMargin, 0, 0);
                break;
            case TEXT_POSITION_START:
                imageLayoutParams.setMargins(imageMargin, 0, 0, 0);
                break;
            case TEXT_POSITION_END:
                imageLayoutParams.setMargins(0, 0, imageMargin, 0);
                break;
            case TEXT_POSITION_BOTTOM:
                imageLayoutParams.setMargins(0, 0, 0, imageMargin);
                break;
        }

        imageView.setLayoutParams(imageLayoutParams);
    }

    private void setFontFamilyFromAttrs(final TypedValue fontValue) {
        // A font value with no resource id falls back to Typeface.DEFAULT instead of keeping the
        // previous typeface.
        Typeface finalTypeface = Typeface.DEFAULT;
        if (fontValue.resourceId != 0) {
            finalTypeface = ResourcesCompat.getFont(getContext(), fontValue.resourceId);
        }
        typeface = finalTypeface;
        textView.setTypeface(typeface);
    }

    /**
     * Maps the integer codes 0 to 7 onto ScaleType in enum order (0 is MATRIX, 3 is FIT_CENTER, 7
     * is CENTER_INSIDE). Any other code keeps the image view's current scale type.
     */
    private void setScaleType(int scaleType) {
        ScaleType finalScaleType = imageView.getScaleType();
        switch (scaleType) {
            case 0:
                finalScaleType = ScaleType.MATRIX;
                break;
            case 1:
                finalScaleType = ScaleType.FIT_XY;
                break;
            case 2:
                finalScaleType = ScaleType.FIT_START;
                break;
            case 3:
                finalScaleType = ScaleType.FIT_CENTER;
                break;
            case 4:
                finalScaleType = ScaleType.FIT_END;
                break;
            case 5:
                finalScaleType = ScaleType.CENTER;
                break;
            case 6:
                finalScaleType = ScaleType.CENTER_CROP;
                break;
            case 7:
                finalScaleType = ScaleType.CENTER_INSIDE;
                break;
        }
        imageView.setScaleType(finalScaleType);
    }

    @SuppressWarnings("unused")
    public void hideText() {
        // Only the label is removed from layout; the image keeps its params and margin.
        textView.setVisibility(GONE);
    }

    @SuppressWarnings("unused")
    public void setTextSizeUnit(int unit, float textSize) {
        textView.setTextSize(unit, textSize);
    }

    @SuppressWarnings("unused")
    public Drawable getImageDrawable() {
        return imageView.getDrawable();
    }

    @SuppressWarnings("unused")
    public String getText() {
        // Returns a plain String copy, so any spans in the label are dropped.
        return textView.getText().toString();
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // The first pass measures normally so the natural width can be compared with the cap.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Re-measure with an exact width when the measured width exceeds maxWidth
        if (maxWidth > 0 && getMeasuredWidth() > maxWidth) {
            // For example, with maxWidth 200 and a natural width of 260, the second pass forces
            // exactly 200 and keeps the height spec; a natural width of 180 keeps the first
            // result.
            super.onMeasure(MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            super.onRestoreInstanceState(bundle.getParcelable(viewStateKey));
            // Goes through the overridden setActivated, so the children and the typeface follow
            // the restored flag.
            setActivated(bundle.getBoolean(activeStateKey));
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // Wraps the superclass state with the activated flag so both survive together under fixed
        // keys.
        Bundle bundle = new Bundle();
        bundle.putParcelable(viewStateKey, super.onSaveInstanceState());
        bundle.putBoolean(activeStateKey, super.isActivated());
        return bundle;
    }

    @Override
    public boolean performClick() {
        // Action and label are sent as they are, even when null; only an empty or missing category
        // skips the event.
        if (!TextUtils.isEmpty(eventCategory)) {
            Analytics.getInstance().sendEvent(eventCategory, eventAction, eventLabel);
        }
        return super.performClick();
    }

    @Override
    public void setActivated(boolean activated) {
        // The null check below covers calls made before both children exist.
        super.setActivated(activated);

        if (imageView != null && textView != null) {
            imageView.setActivated(activated);
            textView.setActivated(activated);

            // Typeface switching happens only when an active font was configured; otherwise the
            // label keeps whatever typeface it last had.
            if (activeTypeface != null) {
                Typeface currentTypeface = activated ? activeTypeface : typeface;
                textView.setTypeface(currentTypeface);
            }
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        // The null check below covers calls made before both children exist.
        if (imageView != null && textView != null) {
            imageView.setEnabled(enabled);
            textView.setEnabled(enabled);
        }
    }

    public void setImageBitmap(final Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }

    public void setImageDrawable(final Drawable drawable) {
        imageView.setImageDrawable(drawable);
    }

    public void setImageLevel(final int level) {
        imageView.setImageLevel(level);
    }

    /**
     * Stores the margin and applies it at once for the current text position; setTextPosition
     * reapplies it later.
     */
    public void setImageMargin(int margin) {
        imageMargin = margin;
        applyImageMargin();
    }

    public void setImageResource(final @DrawableRes int res) {
        imageView.setImageResource(res);
    }

    /**
     * Rewrites the image's layout params for the given mode using the current textPosition. For
     * example, SCALE_FIXED_WIDTH in a vertical layout gives height 0 and weight 1, so the image
     * takes the height the text leaves free. In a horizontal layout, the same mode wraps the width
     * and matches the parent height. Unknown codes leave the params unchanged. Because the mode is
     * not stored, changing the text position later does not reapply it.
     */
    public void setImageScale(@ImageScale final int imageScale) {
        LayoutParams imageLayoutParams = (LayoutParams) imageView.getLayoutParams();
        switch (imageScale) {
            case ImageScale.SCALE_WRAP_CONTENT:
                imageLayoutParams.width = LayoutParams.WRAP_CONTENT;
                imageLayoutParams.height = LayoutParams.WRAP_CONTENT;
                imageLayoutParams.weight = 0;
                break;
            case ImageScale.SCALE_FIXED_WIDTH:
                if (textPosition == TEXT_POSITION_BOTTOM || textPosition == TEXT_POSITION_TOP) {
                    imageLayoutParams.width = LayoutParams.WRAP_CONTENT;
                    imageLayoutParams.height = 0;
                    imageLayoutParams.weight = 1;
                } else {
                    imageLayoutParams.width = LayoutParams.WRAP_CONTENT;
                    imageLayoutParams.height = LayoutParams.MATCH_PARENT;
                    imageLayoutParams.weight = 0;
                }
                break;
            case ImageScale.SCALE_FILL:
                if (textPosition == TEXT_POSITION_BOTTOM || textPosition == TEXT_POSITION_TOP) {
                    imageLayoutParams.width = LayoutParams.MATCH_PARENT;
                    imageLayoutParams.height = LayoutParams.WRAP_CONTENT;
                    imageLayoutParams.weight = 0;
                } else {
                    // A width of 0 with weight 1 makes the image absorb the horizontal space the
                    // text leaves free.
                    imageLayoutParams.width = 0;
                    imageLayoutParams.height = LayoutParams.MATCH_PARENT;
                    imageLayoutParams.weight = 1;
                }
                break;
        }

        imageView.setLayoutParams(imageLayoutParams);
    }

    public void setImageTintColor(ColorStateList tint) {
        imageView.setImageTintList(tint);
    }

    public void setSingleLine(final boolean singleLine) {
        textView.setSingleLine(singleLine);
    }

    public void setText(final CharSequence text) {
        textView.setText(text);
    }

    @SuppressWarnings("unused")
    public void setText(final @StringRes int id) {
        textView.setText(id);
    }

    public void setTextColor(final int color) {
        textView.setTextColor(color);
    }

    public void setTextColor(ColorStateList colors) {
        textView.setTextColor(colors);
    }

    public void setTextGravity(final int gravity) {
        textView.setGravity(gravity);
    }

    /**
     * Detaches both children and re-adds them in the order the position needs, so it can be called
     * again at any time. The margin is recomputed for the new position, but the image scale is
     * not.
     */
    public void setTextPosition(@TextPosition int textPosition) {
        this.textPosition = textPosition;
        // removeView does nothing for a view that is not a child, so the first call from the
        // constructor is fine.
        removeView(textView);
        removeView(imageView);

        setOrientation((textPosition == TEXT_POSITION_BOTTOM || textPosition == TEXT_POSITION_TOP) ? VERTICAL : HORIZONTAL);

        if (textPosition == TEXT_POSITION_START || textPosition == TEXT_POSITION_END) {
            // The vertical-centering flag is only ever added here; moving back to TOP or BOTTOM
            // keeps it in the label's gravity.
            textView.setGravity(textView.getGravity() | Gravity.CENTER_VERTICAL);
        }

        if (textPosition == TEXT_POSITION_TOP || textPosition == TEXT_POSITION_START) {
            addView(textView);
            addView(imageView);
        } else {
            addView(imageView);
            addView(textView);
        }

        applyImageMargin();
    }

    @SuppressWarnings("unused")
    public void setTypeface(final Typeface typeface) {
        // Replaces the base typeface and shows it at once, even while activated; the active
        // typeface returns on the next setActivated(true).
        this.typeface = typeface;
        textView.setTypeface(typeface);
    }

}
