/*
 * The Builder collects resolved texts and callbacks. build turns them once into a view tree: an
 * overlay holding a padded white card and a right-aligned button row. show adds the overlay on top
 * of everything in the container, dismiss removes it, and isShowing checks whether it has a
 * parent. Changes made to the Builder after build don't reach a built dialog.
 */
package org.peltaren.ui.common.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.lordaria.utils.ErrorLogger;

import org.peltaren.util.Analytics;

/**
 * A dialog drawn inside a screen's own dialog container (not a window): a dimmed overlay with a
 * title, a message, an optional check box and up to three buttons. Each button closes the dialog
 * and then runs its action; each answer is logged for the screen. A dialog carrying a tag is shown
 * only once at a time in its container.
 */
public class DialogBuilder {

    /** A button's action; may throw, the error is logged. */
    public interface OnClick {
        void onClick() throws Exception;
    }

    /** The check box's new state. */
    public interface OnChecked {
        void onChecked(boolean checked);
    }

    private final ViewGroup container;
    private final String screenName;
    private final FrameLayout overlay;
    /**
     * Null until setTag. The tag is kept here and also as the overlay's view tag, which is what
     * show searches for.
     */
    private String tag;

    private DialogBuilder(Builder builder) {
        container = builder.container;
        screenName = builder.screenName;
        Context context = container.getContext();
        float density = context.getResources().getDisplayMetrics().density;
        // 16 dp converted to pixels and truncated: density 2.0 gives 32 px and 1.5 gives 24. The
        // card's padding and margins and the message's half padding all come from this value.
        int pad = (int) (16 * density);

        overlay = new FrameLayout(context);
        overlay.setBackgroundColor(0x99000000);
        // Because the overlay is clickable, it takes every touch outside the card, so views
        // underneath can't be tapped and a tap on the dim area doesn't close the dialog.
        overlay.setClickable(true);

        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setBackgroundColor(Color.WHITE);
        card.setPadding(pad, pad, pad, pad);
        FrameLayout.LayoutParams cardParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        cardParams.setMargins(pad, pad, pad, pad);
        overlay.addView(card, cardParams);

        if (builder.title != null) {
            TextView title = new TextView(context);
            title.setText(builder.title);
            title.setTextColor(Color.BLACK);
            // setTextSize takes the value in sp.
            title.setTextSize(18);
            card.addView(title);
        }
        if (builder.message != null) {
            TextView message = new TextView(context);
            message.setText(builder.message);
            message.setTextColor(0xFF424242);
            message.setPadding(0, pad / 2, 0, pad / 2);
            card.addView(message);
        }
        if (builder.checkText != null) {
            CheckBox check = new CheckBox(context);
            check.setText(builder.checkText);
            OnChecked onChecked = builder.onChecked;
            // Runs on every change of the check box; with a null OnChecked the box only changes
            // how it looks.
            check.setOnCheckedChangeListener((b, checked) -> { if (onChecked != null) onChecked.onChecked(checked); });
            card.addView(check);
        }
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        card.addView(buttons);
        // Buttons are added neutral, negative, positive, so with the row's END gravity the
        // positive button sits rightmost. A button whose text is null is not created, even when it
        // has an action.
        addButton(buttons, builder.neutralText, builder.neutral);
        addButton(buttons, builder.negativeText, builder.negative);
        addButton(buttons, builder.positiveText, builder.positive);
    }

    private void addButton(LinearLayout buttons, CharSequence text, OnClick action) {
        if (text == null) return;
        Button button = new Button(buttons.getContext());
        button.setText(text);
        button.setOnClickListener(v -> {
            // Logs the button's text together with the screen name before anything else runs.
            Analytics.getInstance().logEvent("[Dialog] " + text, screenName);
            // The dialog is dismissed before the action runs, so the action may show another
            // dialog, even one with the same tag, in the same container.
            dismiss();
            if (action != null) {
                try {
                    // Anything the action throws is caught and sent to ErrorLogger; the dialog is
                    // closed either way.
                    action.onClick();
                } catch (Exception e) {
                    ErrorLogger.log(e);
                }
            }
        });
        buttons.addView(button);
    }

    public void setTag(String tag) {
        this.tag = tag;
        // The tag must be set before show for the duplicate check to apply; findViewWithTag
        // searches the container and all its descendants, comparing with equals.
        overlay.setTag(tag);
    }

    public String getTag() {
        return tag;
    }

    /** Adds the dialog over the container's content; a tagged dialog already shown is not added again. */
    public void show() {
        if (tag != null && container.findViewWithTag(tag) != null) return;
        container.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        overlay.setVisibility(View.VISIBLE);
    }

    public void dismiss() {
        // Removing a view the container doesn't hold has no effect, so dismissing a dialog that is
        // not showing changes nothing.
        container.removeView(overlay);
    }

    public boolean isShowing() {
        return overlay.getParent() != null;
    }

    public static class Builder {
        private final ViewGroup container;
        private final String screenName;
        private CharSequence title;
        private CharSequence message;
        private CharSequence checkText;
        private OnChecked onChecked;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private CharSequence neutralText;
        private OnClick positive;
        private OnClick negative;
        private OnClick neutral;

        public Builder(ViewGroup container, String screenName) {
            this.container = container;
            this.screenName = screenName;
        }

        private CharSequence text(@StringRes int res) {
            // Without a container the text is null, and build then returns null anyway.
            return container != null ? container.getContext().getString(res) : null;
        }

        public Builder setTitle(@StringRes int title) {
            // The text is resolved when the setter runs, and calling a setter again replaces the
            // earlier value.
            this.title = text(title);
            return this;
        }

        public Builder setMessage(@StringRes int message) {
            this.message = text(message);
            return this;
        }

        public Builder setMessageText(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setCheckBox(@StringRes int text, OnChecked onChecked) {
            this.checkText = text(text);
            this.onChecked = onChecked;
            return this;
        }

        public Builder setPositiveButton(@StringRes int text, OnClick action) {
            positiveText = text(text);
            positive = action;
            return this;
        }

        public Builder setNegativeButton(@StringRes int text, OnClick action) {
            negativeText = text(text);
            negative = action;
            return this;
        }

        public Builder setNeutralButton(@StringRes int text, OnClick action) {
            neutralText = text(text);
            neutral = action;
            return this;
        }

        /** The dialog, or null when there is no container to show it in. */
        public DialogBuilder build() {
            return container != null ? new DialogBuilder(this) : null;
        }

        public DialogBuilder show() {
            DialogBuilder dialog = build();
            // With no container nothing is shown and null is returned, so the caller must check
            // the result before using it.
            if (dialog != null) dialog.show();
            return dialog;
        }
    }
}
