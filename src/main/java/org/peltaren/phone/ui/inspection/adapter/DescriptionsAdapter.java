/*
 * Lists saved descriptions as rows that expand to show a message plus edit and remove buttons, or
 * collapse to hide them. Expansion state lives in the adapter's selectedIds list. It is keyed by
 * description id rather than by position, so it follows the item. Toggling animates a
 * constraint-set change, while rebinding applies the same state without animation. Releasing a
 * touch near the title's right end toggles expansion; releasing it elsewhere on the title reports
 * the item through the base item listener. Edit and remove reach that listener only when it also
 * implements DescriptionListener.
 */
package org.peltaren.phone.ui.inspection.adapter;

import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.TransitionManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lordaria.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

import org.peltaren.core.model.Description;
import org.peltaren.phone.R;
import org.peltaren.ui.common.transition.FadeTransition;
import org.peltaren.ui.common.transition.SlideTransition;
import org.peltaren.util.view.BaseItemAdapter;
import org.peltaren.util.view.ItemCallback;

public class DescriptionsAdapter
        extends BaseItemAdapter<Description, DescriptionsAdapter.DescriptionHolder> {

    /**
     * These callbacks are looked for on the base item listener with instanceof. A listener that
     * implements only ItemCallback never receives edit or remove events.
     */
    public interface DescriptionListener extends ItemCallback<Description> {
        void onRemove(Description item);
        void onEdit(Description item);
    }

    /** What a screen listing saved descriptions is told: one chosen, one to delete, one to edit. */
    public interface Listener {
        void onDescriptionChosen(Description description);

        void onDescriptionDeleteRequested(Description description);

        void onDescriptionEdit(Description description);
    }

    static class DescriptionHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.rd_root)
        ConstraintLayout rootLayout;
        @BindView(R.id.rd_description_title)
        TextView titleView;
        @BindView(R.id.rd_description_message)
        TextView messageView;

        private DescriptionsAdapter adapter;

        DescriptionHolder(@NonNull View itemView, DescriptionsAdapter adapter) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.adapter = adapter;

            attachTouchListener();
        }

        /**
         * Only ACTION_UP is acted on. A toggle consumes the event. A plain title tap, and every
         * other action, returns false, so the title view still handles the touch itself.
         */
        private boolean handleTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // A release near the right end of the title expands or collapses the details.
                if (event.getRawX() >= titleView.getRight() - DisplayUtils.getDimensionPixelSize(R.dimen.size50)) {
                    // The toggle zone spans the size50 dimension in pixels to the left of the
                    // title's right edge. It is compared against the raw screen x of the release.
                    toggleSelection();
                    return true;
                } else {
                    onTitleClicked();
                }
            }

            return false;
        }

        private void toggleSelection() {
            Description item = adapter.getItem(getAdapterPosition());
            // When there is no item at this position, id -1 is toggled instead, and animateDetails
            // collapses the row because item is null.
            long id = item != null ? item.getId() : -1L;

            // id is a primitive long, so remove(id) boxes it and calls remove(Object). It deletes
            // the matching id, not the element at an index.
            if (adapter.selectedIds.contains(id)) {
                adapter.selectedIds.remove(id);
            } else {
                adapter.selectedIds.add(id);
            }

            animateDetails(item, true);
        }

        /**
         * Builds the target constraints from the current layout and shows or hides the message,
         * edit and remove views by whether the id is in selectedIds. The title's activated state
         * is set to match. With animate false the constraints are applied directly, as bind needs
         * for recycled rows.
         */
        private void animateDetails(Description item, boolean animate) {
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(rootLayout);

            androidx.transition.TransitionSet transition = new androidx.transition.TransitionSet();

            // A null item always collapses.
            if (item != null && adapter.selectedIds.contains(item.getId())) {
                constraintSet.setVisibility(R.id.rd_description_message, View.VISIBLE);
                constraintSet.setVisibility(R.id.rd_edit, View.VISIBLE);
                constraintSet.setVisibility(R.id.rd_remove, View.VISIBLE);
                titleView.setActivated(true);
                transition.addTransition(new FadeTransition(1));
            } else {
                constraintSet.setVisibility(R.id.rd_description_message, View.GONE);
                constraintSet.setVisibility(R.id.rd_edit, View.GONE);
                constraintSet.setVisibility(R.id.rd_remove, View.GONE);
                titleView.setActivated(false);
                transition.addTransition(new FadeTransition(2));
            }

            if (animate) {
                // The slide and fade are limited to the detail views and the divider, so the title
                // does not move. The whole set runs for 300 ms with a linear interpolator.
                transition.addTransition(new SlideTransition(Gravity.TOP));
                transition.addTarget(R.id.rd_description_message);
                transition.addTarget(R.id.rd_divider);
                transition.addTarget(R.id.rd_edit);
                transition.addTarget(R.id.rd_remove);

                transition.setDuration(300L);
                transition.setInterpolator(new LinearInterpolator());
                // Must come before applyTo. beginDelayedTransition records the current state, and
                // the constraint change applied next is what gets animated.
                TransitionManager.beginDelayedTransition(rootLayout, transition);
            }

            constraintSet.applyTo(rootLayout);
        }

        private void attachTouchListener() {
            titleView.setOnTouchListener(this::handleTouch);
        }

        /**
         * Expansion state is applied first, without animation, so a recycled row matches its
         * item's entry in selectedIds before the texts change.
         */
        private void bindDescription(final Description item) {
            animateDetails(item, false);
            if (item == null) {
                titleView.setText(null);
                messageView.setText(null);
            } else {
                titleView.setText(item.getTitle());
                messageView.setText(item.getText());
            }
        }

        private void onTitleClicked() {
            Description item = adapter.getItem(getAdapterPosition());
            if (item != null && adapter.itemListener != null) {
                // The title is marked selected only when a listener is there to receive the
                // choice.
                titleView.setSelected(true);
                adapter.itemListener.onItemClick(item);
            }
        }

        @OnClick(R.id.rd_edit)
        void onEditClicked() {
            Description item = adapter.getItem(getAdapterPosition());
            // Does nothing unless the item listener also implements DescriptionListener.
            if (item != null && adapter.itemListener instanceof DescriptionListener) {
                ((DescriptionListener) adapter.itemListener).onEdit(item);
            }
        }

        @OnClick(R.id.rd_remove)
        void onRemoveClicked() {
            Description item = adapter.getItem(getAdapterPosition());
            if (item != null && adapter.itemListener instanceof DescriptionListener) {
                ((DescriptionListener) adapter.itemListener).onRemove(item);
            }
        }
    }

    /**
     * Ids of the expanded rows. The list survives rebinds, and because it is keyed by id,
     * expansion follows an item when positions shift.
     */
    private List<Long> selectedIds = new ArrayList<>();

    @Override
    public void onBindViewHolder(@NonNull DescriptionHolder holder, int position) {
        holder.bindDescription(getItem(position));
    }

    @Override
    public DescriptionHolder createViewHolder(View itemView) {
        return new DescriptionHolder(itemView, this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.row_description;
    }
}
