/*
 * Checks that DragSwipeCallback forwards each draw pass to its listener once an item is in the
 * drag state. The test builds an adapter that allows every drag and move, selects a holder for
 * dragging, then calls both draw passes and checks the order in which the listener recorded them.
 */
package app.swipe;

import static org.junit.Assert.assertEquals;

import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Drag callback: a set listener draws in the layer each draw pass names. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class DragSwipeCallbackTest {

    @Test
    public void listenerDrawsInTheNamedLayerWhileDragging() {
        List<String> calls = new ArrayList<>();
        // The adapter allows every drag and move and has no items, so only the listener's
        // behaviour is under test.
        DragSwipeCallback callback = new DragSwipeCallback(new DragSwipeCallback.DragAdapter() {
            public List getItems() { return new ArrayList<>(); }
            public boolean canDrag(int position) { return true; }
            public boolean canMove(int fromPosition, int toPosition) { return true; }
            public void onItemMoved(int fromPosition, int toPosition) {}
            public void onDragStart(RecyclerView.ViewHolder viewHolder) {}
            public void onDragEnd(RecyclerView.ViewHolder viewHolder) {}
        });
        // Each draw pass appends its own tag, so the list shows both which methods ran and in what
        // order.
        callback.setListener(new DragSwipeCallback.DragListener() {
            public void onChildDraw(Canvas c, RecyclerView rv, RecyclerView.ViewHolder h, float dX, float dY,
                                    int state, boolean active) { calls.add("draw"); }
            public void onMoved(RecyclerView rv, RecyclerView.ViewHolder h, int from,
                                RecyclerView.ViewHolder target, int to, int x, int y) {}
            public void onChildDrawOver(Canvas c, RecyclerView rv, RecyclerView.ViewHolder h, float dX, float dY,
                                        int state, boolean active) { calls.add("over"); }
        });
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(new View(list.getContext())) {};
        // The drag state is selected first, as ItemTouchHelper does, before any draw pass for that
        // holder.
        callback.onSelectedChanged(holder, ItemTouchHelper.ACTION_STATE_DRAG);

        callback.onChildDraw(new Canvas(), list, holder, 0, 0, ItemTouchHelper.ACTION_STATE_DRAG, true);
        callback.onChildDrawOver(new Canvas(), list, holder, 0, 0, ItemTouchHelper.ACTION_STATE_DRAG, true);
        // Exactly one call per pass in call order; an extra or missing forward changes this list.
        assertEquals(Arrays.asList("draw", "over"), calls);
    }
}
