/*
 * Detects the soft keyboard on each global layout pass by comparing the height of the window's
 * visible display frame with the first height seen, and treats a loss above 20% of the current
 * height as the keyboard height. When that height changes, the optional content view slides with a
 * 200 ms animation so its top sits just below the status bar, or slides back to 0. The callback
 * then gets the new height and frame, and keyboardVisible is updated. One of the attach methods
 * must register it on a root view first, and detach or removeLayoutListener unregisters it.
 */
package org.peltaren.util;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.lordaria.utils.DisplayUtils;

import org.peltaren.core.AppResources;

/**
 * Listener used to monitor the state of keyboard visibility in Android.
 */
public class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private static final float SHIFT_RATIO = .30f;  // Соотношение минимального изменения keyboardHeight для нового сдвига контента

    private View contentView;
    /**
     * Null until the first onGlobalLayout; updateContentTranslation unboxes it and is only called
     * after it is set.
     */
    private Integer keyboardHeight = null;
    private KeyboardListener callback;
    private View rootView;
    private Rect visibleFrame = new Rect();
    private boolean keyboardVisible = false;
    private int lastKeyboardHeight = 0;
    /**
     * -1 means no baseline yet; the first frame height seen is treated as the keyboard-closed
     * height.
     */
    private int initialHeight = -1;

    public KeyboardVisibilityListener() {

    }

    public KeyboardVisibilityListener(KeyboardListener callback) {
        this.callback = callback;
    }

    private void animateTranslationY(View view, float translationY) {
        ValueAnimator translationXAnimation = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, view.getTranslationY(), translationY);
        translationXAnimation.setDuration(200);
        translationXAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        translationXAnimation.start();
    }

    /**
     * Returns minus the content view's top plus the status bar height, e.g. a top of 500 px and a
     * 60 px status bar give -440; a 0 from one location lookup falls through to the next.
     */
    private float computeTranslationY() {
        int[] contentViewPos = new int[2];
        contentView.getLocationInWindow(contentViewPos);

        if (contentViewPos[1] == 0) {
            // Пробуем альтернативный способ
            contentView.getLocationOnScreen(contentViewPos);
        }

        if (contentViewPos[1] == 0) {
            // Пробуем третий способ
            contentViewPos[1] = (int) contentView.getY();
        }

        float statusBarHeight = DisplayUtils.getDimensionPixelSize(AppResources.DimenIds.STATUS_BAR_HEIGHT);
        return -contentViewPos[1] + statusBarHeight;
    }

    private void addLayoutListener() {
        if (rootView == null) {
            return;
        }

        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    private void updateContentTranslation() {
        if (contentView == null) {
            return;
        }

        if (keyboardHeight > 0) {
            animateTranslationY(contentView, computeTranslationY());
        } else {
            animateTranslationY(contentView, 0f);
            contentView.setTranslationY(0f);
        }
    }

    public boolean isKeyboardVisible() {
        return keyboardVisible;
    }

    public void attachToActivity(Activity activity) {
        View decorView = activity.getWindow().getDecorView();

        if (decorView != null) {
            rootView = decorView.findViewById(android.R.id.content);
        }

        addLayoutListener();
    }

    public void attachToRootView(View rootView) {
        this.rootView = rootView;

        addLayoutListener();
    }

    /**
     * Unregisters only from the view currently held in rootView.
     */
    public void removeLayoutListener() {
        if (rootView != null) {
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

    public void attachToView(View view) {
        this.rootView = view;
        addLayoutListener();
    }

    /**
     * View which content will be moved along with keyboard.
     *
     * @param view view which need to be moved
     */
    public void setContentView(View view) {
        this.contentView = view;
    }

    @Override
    public void onGlobalLayout() {
        if (rootView == null || rootView.getRootView() == null) {
            return;
        }

        rootView.getWindowVisibleDisplayFrame(visibleFrame);

        int cHeight = visibleFrame.height();

        if (initialHeight == -1) {
            initialHeight = cHeight;
        }

        // E.g. baseline 2000 and current 1200: the 800 lost exceeds 240 (20% of 1200), so
        // keyboardHeight is 800; at current 1900, 100 does not exceed 380, so it is 0.
        int wholeHeightVisibleContentFrame = initialHeight - cHeight;
        int guessedThresholdHeight = cHeight;
        float ratioDeckedThresholdHeight = guessedThresholdHeight * 0.2f;

        if (wholeHeightVisibleContentFrame > ratioDeckedThresholdHeight) {
            // The keyboard is open: its height is the part of the initial frame that is no longer visible.
            keyboardHeight = wholeHeightVisibleContentFrame;
        } else {
            keyboardHeight = 0;
        }

        if (lastKeyboardHeight != keyboardHeight) {
            // Если высота реально изменилась от 30%
            if (Math.abs(keyboardHeight - lastKeyboardHeight) >= keyboardHeight * SHIFT_RATIO) {
                // new height
                updateContentTranslation();
            }

            // Runs on every height change, including ones too small to move the content.
            if (callback != null) {
                callback.onKeyboardChanged(keyboardHeight, visibleFrame);
            }

            keyboardVisible = keyboardHeight > 0;
            lastKeyboardHeight = keyboardHeight;
        }
    }

    public interface KeyboardListener {
        /**
         * Called when the keyboard height changes.
         */
        void onKeyboardChanged(int keyboardHeight, Rect wholeHeightVisibleContentFrameBounds);
    }

    public void attach(View view) {
        attachToView(view);
    }

    public void detach() {
        removeLayoutListener();
    }
}
