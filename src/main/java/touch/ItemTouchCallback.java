/*
 * Connects RecyclerView's ItemTouchHelper to a DragDropCallback.Listener. Long-press dragging
 * stays off until setDragEnabled(true). Each row's allowed directions depend on the listener's
 * canDrag, and each target the row passes over is checked with canDrop before onItemMoved reports
 * the move. The listener also hears when a row is picked up for dragging and when its view is
 * released.
 */
package touch;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import dragdrop.DragDropCallback;

/**
 * ItemTouchHelper callback that lets the rows of a list be dragged to a new place, asking the
 * adapter's {@link DragDropCallback.Listener} which rows may move and telling it of each move.
 * Swiping is off.
 */
public class ItemTouchCallback extends ItemTouchHelper.Callback {

    private final DragDropCallback.Listener listener;
    /**
     * Vertical dragging by default; setDragFlags can replace it, for example to add LEFT and RIGHT
     * in a grid.
     */
    private int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
    /**
     * Starts false, so rows ignore long presses until the owner turns dragging on.
     */
    private boolean dragEnabled = false;

    public ItemTouchCallback(DragDropCallback.Listener listener) {
        this.listener = listener;
    }

    public void setDragFlags(int dragFlags) {
        this.dragFlags = dragFlags;
    }

    public void setDragEnabled(boolean dragEnabled) {
        this.dragEnabled = dragEnabled;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return dragEnabled;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Swipe flags are always 0, and a row the listener refuses gets no drag flags either, so
        // it cannot be picked up at all.
        int flags = listener.canDrag(viewHolder.getAdapterPosition()) ? dragFlags : 0;
        return makeMovementFlags(flags, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                          @NonNull RecyclerView.ViewHolder target) {
        int from = viewHolder.getAdapterPosition();
        int to = target.getAdapterPosition();
        // Returning false reports no move, so the adapter is not told and the rows keep their
        // places.
        if (!listener.canDrop(from, to)) {
            return false;
        }
        listener.onItemMoved(from, to);
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // The helper also calls this with a null holder when a drag ends, so only the start of a
        // drag reaches onItemSelected.
        if (viewHolder != null && actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            listener.onItemSelected(viewHolder);
        }
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Runs after the helper has reset the released row's view, so the listener sees the row at
        // rest.
        listener.onItemClear(viewHolder);
    }
}
