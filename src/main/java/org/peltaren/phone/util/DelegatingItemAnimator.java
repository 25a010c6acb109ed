/*
 * A RecyclerView item animator that passes the animate, end, run-pending and running calls to an
 * inner DefaultItemAnimator and swallows any exception those calls throw. If a call fails, the
 * methods that return a result report false. The inner animator's finish callback is routed to
 * this animator's dispatchAnimationFinished, because RecyclerView listens on the animator it
 * holds, not on the delegate.
 */
package org.peltaren.phone.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

public class DelegatingItemAnimator extends RecyclerView.ItemAnimator {
    /**
     * The delegate is never attached to RecyclerView itself, so its onAnimationFinished override
     * is the only path that tells RecyclerView a holder is done.
     */
    private DefaultItemAnimator delegate = new DefaultItemAnimator() {
        @Override
        public void onAnimationFinished(@NonNull RecyclerView.ViewHolder viewHolder) {
            DelegatingItemAnimator.this.dispatchAnimationFinished(viewHolder);
        }
    };

    @Override
    public boolean animateAppearance(
            @NonNull RecyclerView.ViewHolder viewHolder,
            @Nullable ItemHolderInfo preLayoutInfo,
            @NonNull ItemHolderInfo postLayoutInfo) {
        // If the delegate throws, false tells RecyclerView that nothing is pending for this
        // holder.
        boolean result = false;
        try {
            result = delegate.animateAppearance(viewHolder, preLayoutInfo, postLayoutInfo);
        } catch (Exception ignored) {
        }
        return result;
    }

    @Override
    public boolean animateChange(
            @NonNull RecyclerView.ViewHolder oldHolder,
            @NonNull RecyclerView.ViewHolder newHolder,
            @NonNull ItemHolderInfo preLayoutInfo,
            @NonNull ItemHolderInfo postLayoutInfo) {
        boolean result = false;
        try {
            result = delegate.animateChange(oldHolder, newHolder, preLayoutInfo, postLayoutInfo);
        } catch (Exception ignored) {
        }
        return result;
    }

    @Override
    public boolean animateDisappearance(
            @NonNull RecyclerView.ViewHolder viewHolder,
            @NonNull ItemHolderInfo preLayoutInfo,
            @Nullable ItemHolderInfo postLayoutInfo) {
        boolean result = false;
        try {
            result = delegate.animateDisappearance(viewHolder, preLayoutInfo, postLayoutInfo);
        } catch (Exception ignored) {
        }
        return result;
    }

    @Override
    public boolean animatePersistence(
            @NonNull RecyclerView.ViewHolder viewHolder,
            @NonNull ItemHolderInfo preLayoutInfo,
            @NonNull ItemHolderInfo postLayoutInfo) {
        boolean result = false;
        try {
            result = delegate.animatePersistence(viewHolder, preLayoutInfo, postLayoutInfo);
        } catch (Exception ignored) {
        }
        return result;
    }

    @Override
    public void endAnimation(@NonNull RecyclerView.ViewHolder item) {
        // A failure to end the holder's animation is ignored, and the holder may not get a finish
        // callback.
        try {
            delegate.endAnimation(item);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void endAnimations() {
        try {
            delegate.endAnimations();
        } catch (Exception ignored) {
        }
    }

    @Override
    public boolean isRunning() {
        // If the delegate throws, this reports that nothing is running.
        boolean result = false;
        try {
            result = delegate.isRunning();
        } catch (Exception ignored) {
        }
        return result;
    }

    @Override
    public void runPendingAnimations() {
        // Starts whatever the animate calls queued; a failure here leaves those animations
        // unstarted.
        try {
            delegate.runPendingAnimations();
        } catch (Exception ignored) {
        }
    }
}
