package decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves space between neighbouring items (after each item but the last). With one spacing it
 * goes along the list's orientation (to the right in a horizontal list, below in a vertical one);
 * with two, the horizontal space goes to the right and the vertical space below.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int horizontal;
    private final int vertical;
    private final boolean alongOrientation;

    public SpacingItemDecoration(int spacing) {
        this.horizontal = spacing;
        this.vertical = spacing;
        this.alongOrientation = true;
    }

    public SpacingItemDecoration(int horizontal, int vertical) {
        this.horizontal = horizontal;
        this.vertical = vertical;
        this.alongOrientation = false;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // No gap after the last item, and none for a view without an adapter position, such as one
        // being removed.
        if (position == RecyclerView.NO_POSITION || position >= state.getItemCount() - 1) return;
        if (alongOrientation) {
            RecyclerView.LayoutManager lm = parent.getLayoutManager();
            // Only a LinearLayoutManager, or a subclass such as GridLayoutManager, set to
            // HORIZONTAL counts as horizontal. Any other layout manager, or none, gets the bottom
            // gap.
            boolean horizontalList = lm instanceof LinearLayoutManager
                    && ((LinearLayoutManager) lm).getOrientation() == RecyclerView.HORIZONTAL;
            if (horizontalList) outRect.right = horizontal;
            else outRect.bottom = vertical;
        } else {
            // In a grid, the last row's items still get a bottom gap; only the very last item is
            // skipped.
            outRect.right = horizontal;
            outRect.bottom = vertical;
        }
    }
}
