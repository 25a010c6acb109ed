/*
 * Wraps a RecyclerView of ChooserItem rows, with previous and next buttons, inside a
 * ConstraintLayout, and forwards item data and listeners to a ScrollableChooserAdapter. The
 * constructor inflates the layout, reads an orientation attribute, and wires up the layout
 * manager, adapter, spacing and a scroll listener. Scroll state changes and setVisibility calls
 * re-run updateNavigationButtons, which shows a button only while there is more to scroll in its
 * direction. show and hide slide the view along an axis chosen by orientation, through one shared
 * currentAnimator. The first time the view turns VISIBLE at zero vertical translation, unless a
 * stored flag keyed by its tag says this already happened, an intro scrolls to the last item and
 * then back to the selection; stopScrolling sets a flag that each delayed intro step checks.
 */
package org.peltaren.phone.ui.view.chooser;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.TransitionManager;
import androidx.transition.ChangeBounds;

import java.util.List;

import decoration.SpacingItemDecoration;
import org.peltaren.phone.R;
import org.peltaren.phone.util.DelegatingItemAnimator;
import org.peltaren.util.CenteringLinearLayoutManager;

public class ScrollableChooser extends ConstraintLayout {

    /**
     * Shared zero default: the orientation used when no attribute is given, and the scroll
     * duration restored when the intro ends.
     */
    private interface ChooserConstants {
        int DEFAULT_VALUE = 0;
    }
    /**
     * Prefix of the preference key that records whether the intro has run; the view's tag
     * completes it, so choosers with the same tag, or with no tag at all, share one flag.
     */
    private static final String VIEW_ANIMATION_KEY_PREFIX = "key_show_items_";
    /**
     * Duration in ms of the show and hide slides, and also the delay before postReleaseScrollLock
     * disables scrolling.
     */
    private static final int ANIMATION_DURATION = 300;
    /**
     * Single-entry attribute array, so index 0 in the TypedArray is the orientation attribute.
     */
    private static final int[] STYLEABLE_ATTRS = new int[]{R.attr.orientation};
    private ScrollableChooserAdapter adapter;
    private CenteringLinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    /**
     * Delay in ms before the intro starts scrolling; 1000 unless setInitialItemShowDelay changes
     * it.
     */
    private int initialItemShowDelay;
    private int orientation;
    /**
     * Set when the view turns visible while still translated vertically; setTranslationY starts
     * the intro once the translation reaches 0.
     */
    private boolean pendingShow;
    /**
     * Only stopScrolling sets this, and nothing here clears it, so once stopped, every later intro
     * step returns early.
     */
    private boolean stopped;
    /**
     * The show or hide animator started last; playAnimator cancels it before starting another, so
     * two slides never run at once.
     */
    private Animator currentAnimator;
    /**
     * Set by hide and cleared only by show, which combines it with currentAnimator.isRunning to
     * detect a hide in progress.
     */
    private boolean hiding;
    /**
     * True once the intro has run or started; read from preferences at construction, and always
     * true in the layout editor.
     */
    private boolean viewAnimationShown;

    public ScrollableChooser(Context context) {
        this(context, null);
    }

    /**
     * Disables scrolling in the layout manager when the item is active; the next scrollToSelected
     * call enables it again.
     */
    private void releaseScrollLock(ChooserItem chooserItem) {
        if (layoutManager != null && chooserItem.isActive()) {
            layoutManager.setScrollEnabled(false);
        }
    }

    /**
     * Runs releaseScrollLock ANIMATION_DURATION ms after the smooth scroll that calls this has
     * finished.
     */
    private void postReleaseScrollLock(ChooserItem chooserItem) {
        if (recyclerView != null) {
            recyclerView.postDelayed(() -> releaseScrollLock(chooserItem), ANIMATION_DURATION);
        }
    }

    /**
     * Smooth-scrolls to the position and, when that scroll finishes, schedules the scroll lock for
     * the item.
     */
    private void smoothScrollToItem(int position, ChooserItem chooserItem) {
        layoutManager.smoothScrollToPositionWithListener(recyclerView, null, position,
                () -> postReleaseScrollLock(chooserItem));
    }

    private void onPreviousClicked(View view) {
        moveToPreviousItem();
    }

    private void onNextClicked(View view) {
        moveToNextItem();
    }

    /**
     * Used by show when the view has no height yet: the view sat at alpha 0 while it was first
     * laid out, and now that it is measured, alpha returns to 1 as the slide starts.
     */
    private void showWithFade() {
        setAlpha(1.f);
        playAnimator(getShowAnimator());
    }

    public ScrollableChooser(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollableChooser(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialItemShowDelay = 1000;
        orientation = ChooserConstants.DEFAULT_VALUE;
        pendingShow = false;
        stopped = false;
        currentAnimator = null;

        LayoutInflater.from(context).inflate(R.layout.view_scrollable_chooser, this, true);
        recyclerView = findViewById(R.id.vsc_list);
        setBackgroundColor(getResources().getColor(R.color.window));
        // In the layout editor the short-circuit skips reading preferences and treats the intro as
        // already shown; elsewhere the stored flag decides.
        viewAnimationShown = isInEditMode()
                || com.lordaria.utils.Prefs.getBoolean(getViewAnimationKey(), false);

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, STYLEABLE_ATTRS);
            // Keeps the default 0 when the attribute is absent.
            if (typedArray.hasValue(0)) {
                orientation = typedArray.getInt(0, ChooserConstants.DEFAULT_VALUE);
            }
            typedArray.recycle();
        }

        layoutManager = new CenteringLinearLayoutManager(context, orientation, false);
        adapter = new ScrollableChooserAdapter(context);
        adapter.setOrientation(orientation);
        // Only non-zero orientations get spacing between items; orientation 0 pads left and right
        // and slides vertically elsewhere in this class.
        if (orientation != 0) {
            recyclerView.addItemDecoration(new SpacingItemDecoration(getResources().getDimensionPixelSize(R.dimen.size16)));
        }
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DelegatingItemAnimator());
        adapter.attachRecyclerView(recyclerView, layoutManager);
        recyclerView.setAdapter(adapter);
        // Every scroll state change, including the end of a smooth scroll, refreshes which
        // navigation buttons are shown.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                updateNavigationButtons();
            }
        });
        findViewById(R.id.vsc_previous).setOnClickListener(this::onPreviousClicked);
        findViewById(R.id.vsc_next).setOnClickListener(this::onNextClicked);
    }

    /**
     * Scrolls one item past the last visible one and does nothing when the last item is already
     * visible; for example, with 10 items and item 6 last visible, it scrolls to 7.
     */
    private void moveToNextItem() {
        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        if (adapter != null && lastVisibleItem < adapter.getItemCount() - 1) {
            int n = ++lastVisibleItem;
            if (n >= adapter.getItemCount()) {
                n = adapter.getItemCount() - 1;
            }
            recyclerView.smoothScrollToPosition(n);
        }
        // The buttons are refreshed now, and again by the scroll listener when the smooth scroll
        // settles.
        updateNavigationButtons();
    }

    /**
     * Scrolls to the item just before the first visible one; when position 0 is first, only the
     * buttons are refreshed.
     */
    private void moveToPreviousItem() {
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        if (firstVisibleItem > 0) {
            recyclerView.smoothScrollToPosition(--firstVisibleItem);
        }
        updateNavigationButtons();
    }

    /**
     * Cancelling an animator also fires its end callbacks, so a hide cut short by show still sets
     * the view GONE before the show animator makes it VISIBLE again.
     */
    private void playAnimator(Animator animator) {
        if (currentAnimator != null) {
            currentAnimator.cancel();
        }
        currentAnimator = animator;
        currentAnimator.start();
    }

    /**
     * Runs in three delayed steps. After initialItemShowDelay ms it smooth-scrolls to the last
     * item at a shortened duration; one second after that scroll ends it scrolls to the adapter's
     * selection; when that ends, it restores duration 0. The in-memory flag is set first, so this
     * view never retries a stopped intro. The stored flag is written only when the intro is not
     * stopped.
     */
    private void startIntroAnimation() {
        viewAnimationShown = true;
        if (stopped) {
            return;
        }
        if (!isInEditMode()) {
            com.lordaria.utils.Prefs.putBoolean(getViewAnimationKey(), true);
        }
        // Shortened scroll duration for the run to the last item; the final listener resets it to
        // 0.
        layoutManager.setScrollDuration(getContext(), 100);
        CenteringLinearLayoutManager.ScrollEndListener listener = new CenteringLinearLayoutManager
                .ScrollEndListener() {
            @Override
            public void onScrollFinished() {
                // Each step clears the scroll listener before it returns, so a stopped intro
                // leaves no listener on the layout manager.
                if (stopped) {
                    layoutManager.clearScrollListener();
                    return;
                }
                layoutManager.clearScrollListener();
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (adapter == null || recyclerView == null || stopped) {
                            layoutManager.clearScrollListener();
                            return;
                        }
                        // Index the adapter gives for its selected value; a negative result falls
                        // back to position 0 below.
                        final int lastPosition = adapter.indexOfItemId(adapter.getSelectedPosition());
                        CenteringLinearLayoutManager.ScrollEndListener listener = new CenteringLinearLayoutManager
                                .ScrollEndListener() {
                            @Override
                            public void onScrollFinished() {
                                if (layoutManager != null) {
                                    layoutManager.setScrollDuration(getContext(), ChooserConstants.DEFAULT_VALUE);
                                    if (recyclerView != null) {
                                        layoutManager.clearScrollListener();
                                    }
                                }
                            }
                        };
                        layoutManager.smoothScrollToPositionWithListener(recyclerView, null,
                                lastPosition < 0 ? 0 : lastPosition, listener);
                    }
                }, 1000);
            }
        };
        // First step: after initialItemShowDelay ms, scroll to the last item using the listener
        // above.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (stopped) {
                    layoutManager.clearScrollListener();
                    return;
                }
                if (layoutManager != null) {
                    if (recyclerView != null) {
                        layoutManager.smoothScrollToPositionWithListener(recyclerView, null,
                                adapter.getItemCount() - 1, listener);
                    }
                }
            }
        }, initialItemShowDelay);
    }

    /**
     * Recomputes both buttons from the current scroll position and applies them through a
     * ConstraintSet cloned from this layout, animating button bounds with ChangeBounds. The list
     * gets size32 padding on each side that shows a button: left and right for orientation 0, top
     * and bottom otherwise.
     */
    private void updateNavigationButtons() {
        if (layoutManager == null) {
            return;
        }
        ConstraintSet constraints = new ConstraintSet();
        constraints.clone(this);
        // With a positive item ratio and no more items than fit on one screen, nothing can scroll
        // and both buttons hide; for example, ratio 4 with 3 items. A ratio of 0 or less always
        // counts as scrollable.
        boolean scrollable = !(adapter.getItemRatio() > 0
                && adapter.getItemCount() <= adapter.getItemRatio());
        int lastVisiblePosition = layoutManager.findLastCompletelyVisibleItemPosition();
        // Next shows only while the chooser is VISIBLE (0) and the last completely visible
        // position is valid but not the final item; a negative position hides it.
        boolean displayNext = scrollable && getVisibility() == 0 && lastVisiblePosition >= 0
                && lastVisiblePosition < adapter.getItemCount() - 1;
        constraints.setVisibility(R.id.vsc_next, displayNext ? View.VISIBLE : View.GONE);
        boolean displayPrevious = scrollable && getVisibility() == 0
                && layoutManager.findFirstVisibleItemPosition() > 0;
        constraints.setVisibility(R.id.vsc_previous, displayPrevious ? View.VISIBLE : View.GONE);
        int navigationSpacing = getResources().getDimensionPixelSize(R.dimen.size32);

        if (orientation == 0) {
            recyclerView.setPadding(displayPrevious ? navigationSpacing : 0, 0,
                    displayNext ? navigationSpacing : 0, 0);
        } else {
            recyclerView.setPadding(0, displayPrevious ? navigationSpacing : 0, 0,
                    displayNext ? navigationSpacing : 0);
        }
        TransitionManager.beginDelayedTransition(ScrollableChooser.this,
                new ChangeBounds().addTarget(R.id.vsc_next).addTarget(R.id.vsc_previous));
        constraints.applyTo(ScrollableChooser.this);
    }

    private String getViewAnimationKey() {
        return VIEW_ANIMATION_KEY_PREFIX + getTag();
    }

    public void setItemValue(ChooserItem item, int position) {
        adapter.insertItem(item, position);
    }

    /**
     * Sets the flag that every intro step checks, then halts any running scroll.
     */
    public void stopScrolling() {
        stopped = true;
        clearAnimation();
        recyclerView.stopScroll();
    }

    public void clearItems() {
        adapter.clearListeners();
    }

    public void resetSelection() {
        adapter.clearSelection();
    }

    public ChooserItem getItemAt(int itemId) {
        return adapter.findItemById(itemId);
    }

    public ChooserItem getItemAtPosition(int position) {
        return adapter.getItem(position);
    }

    /**
     * Searches only the direct children of the group item; returns null when the group is missing,
     * its children are null, or no child has the id.
     */
    public ChooserItem getChildItem(int groupId, int itemId) {
        ChooserItem item = adapter.findItemById(groupId);
        if (item != null && item.getChildren() != null) {
            for (ChooserItem childItem: item.getChildren()) {
                if (childItem.getItemId() == itemId) {
                    return childItem;
                }
            }
        }
        return null;
    }

    /**
     * Starts the slide-out unless the view is already GONE; the view turns GONE when the animator
     * ends or is cancelled.
     */
    public void hide() {
        if (getVisibility() != View.GONE) {
            hiding = true;
            playAnimator(getHideAnimator());
        }
    }

    /**
     * Finds the first item whose active state is set and true. If that item lies between the first
     * completely visible position and the last visible position (excluding the last), scrolling
     * locks at once. Otherwise, after 400 ms, the list smooth-scrolls to it and locks
     * ANIMATION_DURATION ms after that scroll ends. Scrolling is enabled first, so an earlier lock
     * does not block the new scroll; with no active item it stays enabled.
     */
    public void scrollToSelected() {
        if (isEmpty()) {
            return;
        }
        layoutManager.setScrollEnabled(true);
        int lastPosition = -1;
        ChooserItem newItem = null;
        for (int i2 = 0; i2 < adapter.getItemCount(); ++i2) {
            ChooserItem candidate = adapter.getItem(i2);
            if (candidate == null || !candidate.hasActiveState() || !candidate.isActive()) {
                continue;
            }
            lastPosition = i2;
            newItem = candidate;
            break;
        }
        if (lastPosition >= 0 && lastPosition < adapter.getItemCount()) {
            int firstCompletelyVisiblePosition = layoutManager.findFirstCompletelyVisibleItemPosition();
            int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            // For example, with positions 2 to 6 visible and 2 the first complete one, an active
            // item at 4 locks in place, while one at 6 or 8 is scrolled to.
            if (lastPosition >= firstCompletelyVisiblePosition && lastPosition < lastVisiblePosition) {
                layoutManager.setScrollEnabled(false);
            } else {
                int finalLastPosition = lastPosition;
                ChooserItem finalNewItem = newItem;
                postDelayed(() -> smoothScrollToItem(finalLastPosition, finalNewItem), 400);
            }
        }
    }

    public boolean isEmpty() {
        return adapter.getItemCount() == 0;
    }

    public void notifyDataChanged() {
        adapter.notifyDataSetChanged();
    }

    public void removeItemAt(int id) {
        ChooserItem item = adapter.findItemById(id);
        if (item != null) {
            adapter.removeItem(item);
        }
    }

    /**
     * Clears both the in-memory and the stored flag, so the intro plays again the next time the
     * view is set VISIBLE.
     */
    public void resetViewAnimation() {
        viewAnimationShown = false;
        if (!isInEditMode()) {
            com.lordaria.utils.Prefs.putBoolean(getViewAnimationKey(), false);
        }
    }

    public ItemSelectedCallback getCallback() {
        return adapter.getSelectionListener();
    }

    public int getChosenItem() {
        return adapter.getSelectedPosition();
    }

    /**
     * Slides the view out, down by its measured height for orientation 0 or left by its measured
     * width otherwise, and then sets it GONE.
     */
    public ValueAnimator getHideAnimator() {
        ObjectAnimator animator;
        if (orientation == 0) {
            animator = ObjectAnimator.ofFloat(this, View.TRANSLATION_Y, 0, getMeasuredHeight());
        } else {
            animator = ObjectAnimator.ofFloat(this, View.TRANSLATION_X, 0, -getMeasuredWidth());
        }
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(ANIMATION_DURATION);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                setVisibility(View.GONE);
            }
        });
        return animator;
    }

    public List<ChooserItem> getItems() {
        return adapter.getItems();
    }

    public LevelChangeCallback getLevelsCallback() {
        return adapter.getActionListener();
    }

    public OptionCallback getOptionCallback() {
        return adapter.getOptionListener();
    }

    public PreChangeListener getPreChangeListener() {
        return adapter.getItemClickListener();
    }

    public SeekBarCallback getSeekBarCallback() {
        return adapter.getSeekListener();
    }

    /**
     * Reverse of getHideAnimator. At the start it makes the view VISIBLE, jumps the list to the
     * adapter's selection and refreshes the buttons. If visibility really changes,
     * onVisibilityChanged first scrolls to 0, and the later scrollToPosition replaces that.
     */
    public ValueAnimator getShowAnimator() {
        ObjectAnimator animator;
        if (orientation == 0) {
            animator = ObjectAnimator.ofFloat(this, View.TRANSLATION_Y, getMeasuredHeight(), 0);
        } else {
            animator = ObjectAnimator.ofFloat(this, View.TRANSLATION_X, -getMeasuredWidth(), 0);
        }
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(ANIMATION_DURATION);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                setVisibility(View.VISIBLE);
                recyclerView.scrollToPosition(adapter.indexOfItemId(adapter.getSelectedPosition()));
                updateNavigationButtons();
            }
        });
        return animator;
    }

    public void setItemTitles(String id, String secondaryId) {
        adapter.setEventLabels(id, secondaryId);
    }

    public void selectItem(int index, boolean withCallBack) {
        adapter.selectPosition(index, withCallBack);
    }

    public void show() {
        // A running hide still leaves the view visible, so it counts as hidden here.
        if (getVisibility() != View.VISIBLE || (hiding && currentAnimator.isRunning())) {
            hiding = false;
            // Before the first layout the height is 0 and the slide would cover no distance, so
            // the view is laid out at alpha 0 and showWithFade runs in a posted runnable.
            if (getMeasuredHeight() == 0) {
                setAlpha(0.f);
                setVisibility(View.VISIBLE);
                post(this::showWithFade);
            } else {
                playAnimator(getShowAnimator());
            }
        }
    }

    public int getItemCount() {
        return adapter != null ? adapter.getItemCount() : 0;
    }

    public void removeItem(ChooserItem chooserItem) {
        adapter.replaceItem(chooserItem);
    }

    /**
     * Any change to VISIBLE, including one from an ancestor, jumps the list back to its first
     * item.
     */
    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == View.VISIBLE) {
            recyclerView.scrollToPosition(0);
        }
    }

    public void setCallback(ItemSelectedCallback callback) {
        adapter.setSelectionListener(callback);
    }

    public void setCanClearSelection(boolean canClear) {
        adapter.setKeepOpen(canClear);
    }

    /**
     * Selects the position and has the adapter fire the selection callback as well.
     */
    public void setChosenItem(int position) {
        selectItem(position, true);
    }

    public void setDoubleTapCallback(DoubleTapCallback callback) {
        adapter.setDoubleTapListener(callback);
    }

    /**
     * An id of 0 means no resource, so the adapter's icon margin is set to 0 instead of looking up
     * a dimension.
     */
    public void setIconSize(@DimenRes int iconSize) {
        if (iconSize == 0) {
            adapter.setIconMargin(0);
        } else {
            adapter.setIconMargin(getResources().getDimensionPixelSize(iconSize));
        }
    }

    public void setIconTint(ColorStateList iconTint) {
        adapter.setIconTint(iconTint);
    }

    public void setInitialItemShowDelay(int initialItemShowDelay) {
        this.initialItemShowDelay = initialItemShowDelay;
    }

    public void setItemHeight(int itemHeight) {
        adapter.setItemSize(itemHeight);
    }

    public void setItemHorizontalPadding(int sidePadding) {
        adapter.setHorizontalPadding(sidePadding);
    }

    public void setItemLevelCallback(LevelChangeCallback callback) {
        adapter.setActionListener(callback);
    }

    public void setItemVerticalPadding(int verticalPadding) {
        adapter.setVerticalPadding(verticalPadding);
    }

    /**
     * New items drop any padding left by the old buttons; the button state is recomputed in a
     * posted runnable rather than immediately.
     */
    public void setItems(List<ChooserItem> items) {
        adapter.setItems(items);
        recyclerView.setPadding(0, 0, 0, 0);
        recyclerView.post(this::updateNavigationButtons);
    }

    /**
     * Detaching and reattaching the adapter makes the list discard and rebuild its item views, so
     * they pick up the new ratio.
     */
    public void setItemsCountPerScreen(int count) {
        adapter.setItemRatio(count);
        recyclerView.setAdapter(null);
        recyclerView.setAdapter(adapter);
    }

    public void setOptionCallback(OptionCallback callback) {
        adapter.setOptionListener(callback);
    }

    public void setPreChangeListener(PreChangeListener listener) {
        adapter.setItemClickListener(listener);
    }

    public void setSeekBarCallback(SeekBarCallback callback) {
        adapter.setSeekListener(callback);
    }

    public void setTextGravity(int iconGravity) {
        adapter.setIconGravity(iconGravity);
    }

    /**
     * Resolves the dimension resource id to pixels before passing it to the adapter as the title
     * text size.
     */
    public void setTextSize(@DimenRes int textSize) {
        adapter.setTitleTextSize(getResources().getDimensionPixelSize(textSize));
    }

    /**
     * Completes a deferred intro: if the view turned visible while translated, the intro starts
     * once the translation is exactly 0, as at the last frame of the vertical show slide.
     */
    @Override
    public void setTranslationY(float translationY) {
        super.setTranslationY(translationY);
        if (pendingShow && translationY == 0.f) {
            pendingShow = false;
            startIntroAnimation();
        }
    }

    /**
     * On the first switch to VISIBLE, starts the intro at once if the view has no vertical
     * translation, or defers it to setTranslationY; every call also posts a button refresh.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == View.VISIBLE && !viewAnimationShown) {
            if (getTranslationY() == 0.f) {
                startIntroAnimation();
            } else {
                pendingShow = true;
            }
        }
        post(this::updateNavigationButtons);
    }

}
