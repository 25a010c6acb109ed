/*
 * Shows shapes in a RecyclerView list, tracks one selected shape by row id, and can show a hidden
 * check box on each row. Row holders read the adapter's selectedId, showChecks and listener
 * directly. Clicking a name calls select, which re-binds the old and new rows and reports the
 * choice. Toggling a check box flips the shape's hidden flag and reports that change.
 * setShowChecks re-binds every row with a payload, so only the check boxes are refreshed.
 */
package org.peltaren.phone.ui.catalog.adapter;

import android.graphics.Typeface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import java.util.List;

import org.peltaren.core.model.Shape;
import org.peltaren.phone.R;
import org.peltaren.util.view.BaseItemAdapter;

public class ShapesAdapter extends BaseItemAdapter<Shape, ShapesAdapter.ShapeHolder> {
    private boolean showChecks = false;
    /**
     * Row id of the selected shape, or -1 when no shape is selected.
     */
    private long selectedId = -1;
    private ShapesAdapter.ShapeListener listener;

    /**
     * Linear scan that returns the list position of the first non-null shape with this row id, or
     * -1 when none matches.
     */
    private int indexOfId(long id) {
        for (int i = 0; i < this.items.size(); i++) {
            Shape shape = this.items.get(i);
            if (shape != null && shape.getRowId() == id)
                return i;
        }
        return -1;
    }

    private Shape findById(long id) {
        for (Shape shape : items) {
            if (shape != null && shape.getRowId() == id)
                return shape;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull ShapeHolder holder, int position) {
        holder.bind(getItem(position));
    }

    @Override
    public void onBindViewHolder(@NonNull ShapeHolder holder, int position, @NonNull List<Object> payloads) {
        // Empty payloads mean a full bind, which is handed to the superclass. setShowChecks sends
        // its Boolean flag as the payload.
        if (payloads.size() == 0)
            super.onBindViewHolder(holder, position, payloads);
        else
            // a payload only refreshes the hidden check box
            holder.bindCheck(getItem(position));
    }

    @Override
    public ShapesAdapter.ShapeHolder createViewHolder(View view) {
        return new ShapesAdapter.ShapeHolder(view, this);
    }

    public void setListener(ShapesAdapter.ShapeListener listener) {
        this.listener = listener;
    }

    public void setShowChecks(boolean showChecks) {
        this.showChecks = showChecks;
        // Passing the flag as a payload sends each row through the payload branch of
        // onBindViewHolder, so names and fonts are not rebound.
        notifyItemRangeChanged(0, getItemCount(), this.showChecks);
    }

    public Shape getSelectedShape() {
        return findById(selectedId);
    }

    public void selectById(long id) {
        select(findById(id));
    }

    /**
     * A null shape clears the selection by setting the id to -1. Nothing happens unless the id
     * changes. For example, going from id 3 to id 7 re-binds the rows at the positions of 3 and 7:
     * the first gets the regular font and the second the medium one, then the listener hears of
     * shape 7. Clearing the selection notifies no listener.
     */
    public void select(Shape shape) {
        long id = (shape != null) ? shape.getRowId() : -1;
        if (selectedId != id) {
            // The old id is saved before selectedId changes, so the previously selected row can
            // still be located and redrawn.
            long oldId = selectedId;
            selectedId = id;
            int fromIndex = indexOfId(oldId);
            int toIndex = indexOfId(selectedId);
            notifyItemChanged(fromIndex);
            notifyItemChanged(toIndex);
            if (shape != null && listener != null) {
                listener.onShapeSelected(shape);
            }
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.row_shape;
    }

    static class ShapeHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rs_name) TextView nameView;
        @BindView(R.id.rs_hidden_check) CheckBox checkBox;
        private ShapesAdapter adapter;

        ShapeHolder(@NonNull View itemView, ShapesAdapter adapter) {
            super(itemView);
            // Fills nameView and checkBox and attaches the click and checked-change handlers
            // below. The adapter reference gives the holder the shared selection, check visibility
            // and listener.
            ButterKnife.bind(this, itemView);
            this.adapter = adapter;
        }

        private void bind(Shape shape) {
            bindCheck(shape);
            bindName(shape);
        }

        private void bindName(Shape shape) {
            if (nameView != null && shape != null) {
                // The selected row's name uses the medium font and every other row the regular
                // one, judged against the adapter's selectedId at bind time.
                Typeface font = (shape.getRowId() != adapter.selectedId) ?
                        ResourcesCompat.getFont(itemView.getContext(), R.font.montserrat_regular) :
                        ResourcesCompat.getFont(itemView.getContext(), R.font.montserrat_medium);
                nameView.setTypeface(font);
                nameView.setText(shape.getName());
            }
        }

        private void bindCheck(Shape shape) {
            if (checkBox != null && shape != null) {
                // setChecked fires onHiddenCheckChanged. The new state equals shape.isHidden(), so
                // the guard there turns this into a no-op.
                checkBox.setChecked(shape.isHidden());
                checkBox.setVisibility(adapter.showChecks ? View.VISIBLE : View.GONE);
            }
        }

        @OnCheckedChanged(R.id.rs_hidden_check)
        void onHiddenCheckChanged(CompoundButton button, boolean isChecked) {
            // Resolved through the current adapter position at event time, because a holder is
            // reused for different items.
            Shape shape = adapter.getItem(getAdapterPosition());
            // The inequality guard ignores the callback caused by bindCheck's setChecked. Only a
            // real toggle changes the model and notifies the listener.
            if (shape != null && shape.isHidden() != isChecked) {
                shape.setHidden(isChecked);
                if (adapter.listener != null) {
                    adapter.listener.onHiddenChanged(shape);
                }
            }
        }

        @OnClick(R.id.rs_name)
        void onShapeClicked() {
            // Clicking the already selected shape leaves the selection unchanged, because select
            // acts only on a change of id.
            Shape shape = adapter.getItem(getAdapterPosition());
            adapter.select(shape);
        }
    }

    public interface ShapeListener {
        void onHiddenChanged(Shape shape);
        void onShapeSelected(Shape shape);
    }
}
