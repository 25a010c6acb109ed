package dragdrop;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Drag-and-drop contract between a list adapter and the touch helper that moves its rows.
 */
public final class DragDropCallback {

    private DragDropCallback() {
    }

    /**
     * The enclosing class only groups this interface. Its private constructor keeps it from being
     * instantiated.
     */
    public interface Listener {
        /** Whether the row at pos may be picked up. */
        boolean canDrag(int pos);

        /** Whether a row dragged from fromPos may be dropped at toPos. */
        boolean canDrop(int fromPos, int toPos);

        /** A row was picked up. */
        void onItemSelected(RecyclerView.ViewHolder viewHolder);

        /** A picked-up row was let go. */
        void onItemClear(RecyclerView.ViewHolder viewHolder);

        /** A row passed over another one while dragged. */
        void onItemMoved(int fromPosition, int toPosition);
    }
}
