/*
 * Swipe-to-reveal behavior for a list row: dragging left slides the upper view by translationX to
 * uncover the under view, which can optionally scale in from its right edge. Touch events feed a
 * GestureDetector that moves the upper view while scrolling and handles taps. On finger up or
 * cancel, or 100 ms after the last event, onSwipeFinished animates the row either fully open (the
 * under view's width) or closed, and the SwipeListener hears onRevealed or onClosed when the
 * animation ends. Touches come from the upper view itself, from its children after
 * attachChildListeners, or from outside callers such as a RecyclerView dispatcher.
 */
package org.peltaren.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class SwipeItemTouchListener implements View.OnTouchListener {

    private static final int TOUCH_DELAY = 100;
    private final static int ANIMATION_DURATION = 200;

    /**
     * Posted after each handled touch and removed at the start of the next one, so it only fires
     * once touches stop for TOUCH_DELAY ms.
     */
    private Runnable resetRunnable = new Runnable() {
        @Override
        public void run() {
            onSwipeFinished();
        }
    };

    private View itemView;
    private ViewGroup parentContainer;
    private View upperContainer;
    private View underContainer;

    private GestureDetector gestureDetector;
    private SwipeListener listener;

    /**
     * Set from the sign of each scroll step and reset to NONE after settling, so settling again
     * with no scroll in between changes nothing.
     */
    @SwipeDirection
    private int swipeDirection = SwipeDirection.NONE;

    /**
     * Under view width captured on each down event; it is the scale denominator and must be
     * positive for a reveal.
     */
    private int underWidth = 0;
    /**
     * When true, the upper view registers this listener itself and scrolls use the offset from the
     * down event; otherwise each step's delta is used and mostly vertical scrolls are not swipes.
     */
    private boolean subscribeOnTouch;
    private boolean swipeEnabled = true;
    private boolean scaleUnderEnabled = false;
    private boolean tapEnabled = true;

    public SwipeItemTouchListener(View itemView, ViewGroup parentContainer, final View upperContainer,
                                  final View underContainer, final SwipeListener listener) {
        this(itemView, parentContainer, upperContainer, underContainer, listener, true);
    }

    public SwipeItemTouchListener(View itemView, ViewGroup parentContainer, final View upperContainer,
                                  final View underContainer, final SwipeListener listener, boolean subscribeOnTouch) {
        this.itemView = itemView;
        this.parentContainer = parentContainer;
        this.upperContainer = upperContainer;
        this.underContainer = underContainer;
        this.listener = listener;
        this.subscribeOnTouch = subscribeOnTouch;

        // Needs itemView assigned, since the detector is built from its context.
        initGestureDetector();

        if (subscribeOnTouch) {
            upperContainer.setOnTouchListener(this);
        }
    }

    /**
     * Animates the upper view back to 0 and, with scaling on, the under view's scale to 0; a
     * duration of 0 (closeNow) jumps there, and onClosed still fires at the end.
     */
    private void animateClose(int animationDuration) {
        measureUnder();

        AnimatorSet resultAnimatorSet = new AnimatorSet();
        ObjectAnimator translationXAnimator = ObjectAnimator.ofFloat(upperContainer, View.TRANSLATION_X, upperContainer.getTranslationX(), 0);

        if (scaleUnderEnabled) {
            ObjectAnimator scaleAnimator = ObjectAnimator.ofFloat(underContainer, View.SCALE_X, underContainer.getScaleX(), 0);
            resultAnimatorSet.playTogether(translationXAnimator, scaleAnimator);
        } else {
            resultAnimatorSet.playTogether(translationXAnimator);
        }

        resultAnimatorSet.setDuration(animationDuration);
        resultAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                if (listener != null) {
                    listener.onClosed();
                }
            }
        });
        resultAnimatorSet.start();
    }

    private void initGestureDetector() {
        gestureDetector = new GestureDetector(itemView.getContext(), new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onDown(MotionEvent e) {
                underWidth = underContainer.getMeasuredWidth();
                // A pivot at the right edge makes the scaling grow from the side the upper view
                // uncovers.
                underContainer.setPivotX(underWidth);

                if (scaleUnderEnabled) {
                    if (underContainer.getVisibility() != View.VISIBLE) {
                        underContainer.setVisibility(View.VISIBLE);
                    }
                    underContainer.setScaleX(0);
                }

                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Vertical scrolling is not considered a swipe.
                if ((subscribeOnTouch || Math.abs(distanceY) <= Math.abs(distanceX)) && e1 != null && e2 != null) {
                    float distance = subscribeOnTouch ? e2.getX() - e1.getX() : -distanceX;
                    swipeDirection = distance < 0 ? SwipeDirection.LEFT : SwipeDirection.RIGHT;

                    // Dragging right from the closed position is ignored
                    if (swipeDirection != SwipeDirection.RIGHT || upperContainer.getTranslationX() != 0) {
                        upperContainer.setTranslationX(upperContainer.getTranslationX() + distance);

                        if (scaleUnderEnabled) {
                            // Scale is the uncovered fraction, e.g. a translation of -60 with a
                            // 120 px under view gives 0.5; dragging past the width is capped at 1.
                            float scale = (upperContainer.getTranslationX() * -1) / underWidth;

                            if (scale > 1) {
                                scale = 1;
                            }

                            underContainer.setScaleX(scale);
                        }
                    }
                } else {
                    // A mostly vertical scroll, or a missing event, snaps an open row shut at
                    // once.
                    if (upperContainer.getTranslationX() != 0) {
                        closeNow();
                    }
                }

                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (upperContainer.getTranslationX() == 0 && listener != null && tapEnabled) {
                    listener.onClick();
                } else if (upperContainer.getTranslationX() == 0 && upperContainer instanceof ViewGroup) {
                    Rect hitRect = new Rect();
                    ViewGroup upperContainerVG = (ViewGroup) upperContainer;

                    // Из родительского контейнера берем наших детей
                    for (int i = 0; i < upperContainerVG.getChildCount(); i++) {
                        View child = upperContainerVG.getChildAt(i);

                        child.getGlobalVisibleRect(hitRect);

                        // + Проверяем не попали ли мы по нему - кликаем
                        int xEvent = (int) e.getRawX();
                        int yEvent = (int) e.getRawY();
                        if (hitRect.contains(xEvent, yEvent)) {
                            child.performClick();
                        }
                    }
                }

                return true;
            }
        });
    }

    private void onSwipeFinished() {
        upperContainer.removeCallbacks(resetRunnable);

        if (upperContainer.getTranslationX() != 0 && swipeDirection != SwipeDirection.NONE) {
            // Only a leftward last step on a row already left of 0 reveals: e.g. dragging left and
            // then nudging right makes the direction RIGHT, and the row closes.
            if (swipeDirection == SwipeDirection.LEFT && upperContainer.getTranslationX() < 0 && underWidth > 0) {
                animateReveal(ANIMATION_DURATION);
            } else {
                animateClose(ANIMATION_DURATION);
            }
        }

        swipeDirection = SwipeDirection.NONE;
    }

    private void animateReveal(int animationDuration) {
        measureUnder();

        AnimatorSet resultAnimatorSet = new AnimatorSet();
        // The target is minus the under view's measured width, so the under view ends fully
        // uncovered.
        ObjectAnimator translationXAnimator = ObjectAnimator.ofFloat(upperContainer, View.TRANSLATION_X,
                upperContainer.getTranslationX(), underContainer.getMeasuredWidth() * -1);

        if (scaleUnderEnabled) {
            ObjectAnimator scaleAnimator = ObjectAnimator.ofFloat(underContainer, View.SCALE_X, underContainer.getScaleX(), 1);
            resultAnimatorSet.playTogether(translationXAnimator, scaleAnimator);
        } else {
            resultAnimatorSet.playTogether(translationXAnimator);
        }

        resultAnimatorSet.setDuration(animationDuration);
        resultAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                if (listener != null) {
                    listener.onRevealed();
                }
            }
        });
        resultAnimatorSet.start();
    }

    private void measureUnder() {
        if (parentContainer != null && itemView != null) {
            // An unmeasured itemView is measured at the parent's exact width with a zero
            // (unspecified) height spec before widths are read.
            if (itemView.getMeasuredWidth() == 0) {
                itemView.measure(View.MeasureSpec.makeMeasureSpec(parentContainer.getMeasuredWidth(), View.MeasureSpec.EXACTLY), 0);
            }
        }
    }

    public void close() {
        animateClose(ANIMATION_DURATION);
    }

    public void closeNow() {
        animateClose(0);
    }

    /**
     * Routes child touches here as well, so a swipe that starts on a child that handles touches
     * still moves the row.
     */
    public void attachChildListeners() {
        if (upperContainer instanceof ViewGroup) {
            ViewGroup upperContainerVG = (ViewGroup) upperContainer;

            for (int i = 0; i < upperContainerVG.getChildCount(); i++) {
                View child = upperContainerVG.getChildAt(i);
                child.setOnTouchListener(this);
            }
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Returning false while disabled leaves the event to the view's own handling.
        if (!swipeEnabled) {
            return false;
        }

        // Cancel the pending reset while the user is touching.
        upperContainer.removeCallbacks(resetRunnable);

        switch (event.getAction()) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                // Settling runs before the detector sees the event; the reset posted below then
                // fires later with direction NONE and only clears callbacks.
                onSwipeFinished();
                break;
        }

        gestureDetector.onTouchEvent(event);

        // Bring back to initial state if touch does nothing in delay.
        upperContainer.postDelayed(resetRunnable, TOUCH_DELAY);

        // Every event is consumed while swiping is enabled.
        return true;
    }

    public void setTapEnabled(boolean tapEnabled) {
        this.tapEnabled = tapEnabled;
    }

    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }

    public void setScaleUnderEnabled(boolean scaleUnderEnabled) {
        this.scaleUnderEnabled = scaleUnderEnabled;
    }

    public void revealNow() {
        animateReveal(0);
    }

    /**
     * onClick comes from a tap on a closed row with taps enabled; onRevealed and onClosed come at
     * the end of the open and close animations.
     */
    public interface SwipeListener {

        void onClick();

        /**
         * Under layer is shown to user.
         */
        void onRevealed();

        void onClosed();
    }

    /**
     * Int constants for swipeDirection; NONE means there has been no scroll since the last settle.
     */
    @interface SwipeDirection {
        int NONE = -1;
        int LEFT = 0;
        int RIGHT = 1;
    }
}
