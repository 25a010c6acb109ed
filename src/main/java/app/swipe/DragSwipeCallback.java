/*
 * Drives drag-to-reorder for a RecyclerView through ItemTouchHelper: dragging is offered only when
 * enabled and the adapter allows it, and each move swaps two list entries and reports the move.
 * During a drag the item view runs a looping animation unless a DragListener is set, which then
 * receives drawing and move callbacks. selectedHolder, set at drag start and cleared at idle,
 * gates that delegation. An optional elevation is applied while drawing and reset to zero in
 * clearView.
 */
package app.swipe;

import androidx.annotation.NonNull;

import android.graphics.Canvas;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.lordaria.utils.AndroidUtils;

import java.util.Collections;
import java.util.List;

import org.peltaren.core.AppResources;
import org.peltaren.ui.common.animation.ViewAnimation;

/**
 * ItemTouchHelper.Callback that handles drag and swipe (swipe is disabled) actions.
 */

public class DragSwipeCallback extends ItemTouchHelper.Callback {

  private final DragAdapter adapter;

  private Animation animation;

  private ViewAnimation customAnimation;

  private View view;

  private DragListener listener;

  /**
   * Starts false, so getMovementFlags returns 0 and onMove refuses moves until
   * setDragEnabled(true) is called.
   */
  private boolean dragEnabled = false;
  private int dragDirection = ItemTouchHelper.START | ItemTouchHelper.END;

  /**
   * Null leaves elevation untouched in onChildDraw; skipNextElevation suppresses exactly one
   * application after clearView.
   */
  private Float elevation = null;
  private boolean skipNextElevation = false;

  /**
   * Kept from the drag start because ItemTouchHelper passes a null holder when the state returns
   * to idle.
   */
  private RecyclerView.ViewHolder selectedHolder;

  public DragSwipeCallback(DragAdapter adapter) {
    this.adapter = adapter;
    // The default animation repeats forever and reverses each cycle, so it plays forward then
    // backward until cleared.
    animation = AnimationUtils.loadAnimation(AndroidUtils.getContext(), AppResources.AnimationIds.ROTATE);
    animation.setRepeatCount(Animation.INFINITE);
    animation.setRepeatMode(Animation.REVERSE);
  }

  @Override
  public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    // swiping is not handled
  }

  @Override
  public boolean onMove(@NonNull RecyclerView recyclerView,
                        @NonNull RecyclerView.ViewHolder viewHolder,
                        @NonNull RecyclerView.ViewHolder target) {

    int fromPosition = viewHolder.getAdapterPosition();
    int toPosition = target.getAdapterPosition();

    final List items = adapter.getItems();

    // Refuses the move when dragging is off, either position lies past the end of the list, or
    // canMove rejects it; false tells ItemTouchHelper nothing moved.
    if (!dragEnabled || fromPosition >= items.size() || toPosition >= items.size() ||
            !adapter.canMove(fromPosition, toPosition)) {
      return false;
    }

    // The list changes before onItemMoved, so the adapter sees the new order: items [a, b, c]
    // moved from 0 to 1 become [b, a, c], then onItemMoved(0, 1) runs.
    Collections.swap(items, fromPosition, toPosition);
    adapter.onItemMoved(fromPosition, toPosition);

    return true;
  }

  @Override
  public void onMoved(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, int fromPos,
                      @NonNull RecyclerView.ViewHolder target, int toPos, int x, int y) {
    // The listener takes over only during an active drag; with no selected holder the default
    // ItemTouchHelper handling runs.
    if (listener != null && selectedHolder != null) {
      listener.onMoved(recyclerView, viewHolder, fromPos, target, toPos, x, y);
    } else {
      super.onMoved(recyclerView, viewHolder, fromPos, target, toPos, x, y);
    }
  }

  @Override
  public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
    super.onSelectedChanged(viewHolder, actionState);

    switch (actionState) {
      case ItemTouchHelper.ACTION_STATE_DRAG:
        // Stored before onDragStart so the same holder can be handed to onDragEnd; the built-in
        // animation starts only when no listener is set.
        selectedHolder = viewHolder;

        if (listener == null) {
          view = viewHolder.itemView;
          startAnimation();
        }

        adapter.onDragStart(selectedHolder);

        break;
      case ItemTouchHelper.ACTION_STATE_IDLE:
        // clearAnimation needs view, so it runs before view is reset; the stored holder goes to
        // onDragEnd and only then is cleared. Other states change nothing here.
        clearAnimation();
        view = null;

        adapter.onDragEnd(selectedHolder);
        selectedHolder = null;

        break;
    }
  }

  private void clearAnimation() {
    if (view == null) {
      return;
    }

    if (customAnimation != null) {
      customAnimation.setView(null);
    }

    view.clearAnimation();
  }

  private void startAnimation() {
    // A custom animation takes priority over the default one; after reset both are null and no
    // animation starts.
    if (view != null) {
      if (customAnimation != null) {
        customAnimation.setView(view);
        view.startAnimation(customAnimation);
      } else if (animation != null) {
        view.startAnimation(animation);
      }
    }
  }

  public void setDragEnabled(boolean draggingEnabled) {
    dragEnabled = draggingEnabled;
  }

  public void setElevation(Float elevation) {
    this.elevation = elevation;
  }

  /**
   * Use {@code ItemTouchHelper.UP}, {@code ItemTouchHelper.DOWN}, {@code ItemTouchHelper.START},
   * {@code ItemTouchHelper.END}, etc., or a bitwise 'or' of these.
   */
  public void setDirection(int direction) {
    dragDirection = direction;
  }

  public void setListener(DragListener listener) {
    this.listener = listener;
  }

  public void setCustomAnimation(ViewAnimation animation) {
    customAnimation = animation;

    // Forced to repeat forever like the default; passing null makes startAnimation fall back to
    // the default animation if it still exists.
    if (customAnimation != null) {
      customAnimation.setRepeatCount(ViewAnimation.INFINITE);
    }
  }

  /**
   * Later drags start no animation, since startAnimation then finds both references null.
   */
  public void reset() {
    customAnimation = null;
    //noinspection AssignmentToNull
    animation = null;
  }

  @Override
  public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
    super.clearView(recyclerView, viewHolder);
    // Elevation returns to 0 on release, and the flag keeps the next onChildDraw from raising it
    // again.
    ViewCompat.setElevation(viewHolder.itemView, 0);
    skipNextElevation = true;
  }

  @Override
  public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
    if (!dragEnabled || !adapter.canDrag(viewHolder.getAdapterPosition())) {
      return 0;
    }

    // Only drag flags are built, with no swipe flags, so swipe gestures are not enabled.
    return makeFlag(ItemTouchHelper.ACTION_STATE_DRAG, dragDirection);
  }

  @Override
  public void onChildDraw(@NonNull Canvas canvas, @NonNull RecyclerView recyclerView,
                          @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY,
                          int actionState, boolean isCurrentlyActive) {
    if (listener != null && selectedHolder != null) {
      listener.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    } else {
      super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    // Applied after drawing whether or not the listener drew. Example: clearView, then two
    // onChildDraw calls; the first leaves elevation at 0 and clears the flag, the second sets the
    // stored value.
    if (elevation != null) {
      if (skipNextElevation) {
        skipNextElevation = false;
      } else {
        ViewCompat.setElevation(viewHolder.itemView, elevation);
      }
    }
  }

  @Override
  public void onChildDrawOver(@NonNull Canvas canvas, @NonNull RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                              float dX, float dY, int actionState, boolean isCurrentlyActive) {
    if (listener != null && selectedHolder != null) {
      listener.onChildDrawOver(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    } else {
      super.onChildDrawOver(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }
  }

  /**
   * Supplies the reorderable list, decides which positions may be dragged and which moves are
   * allowed, and is told about each swap and about drag start and end.
   */
  public interface DragAdapter {
    List getItems();
    boolean canDrag(int position);
    boolean canMove(int fromPosition, int toPosition);
    void onItemMoved(int fromPosition, int toPosition);
    void onDragStart(RecyclerView.ViewHolder viewHolder);
    void onDragEnd(RecyclerView.ViewHolder viewHolder);
  }

  public interface DragListener {
      void onChildDraw(Canvas canvas, RecyclerView recyclerView,
                      RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState,
                      boolean isCurrentlyActive);
      void onMoved(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, int fromPos,
                   RecyclerView.ViewHolder target, int toPos, int x, int y);

      void onChildDrawOver(Canvas canvas, RecyclerView recyclerView,
                                   RecyclerView.ViewHolder viewHolder, float dX, float dY,
                                   int actionState, boolean isCurrentlyActive);
  }
}
