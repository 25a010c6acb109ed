/*
 * Lists status codes as selectable rows, each drawn with the color and label ItemLabels gives for
 * its code. The constructor fixes the items: codes 0 to 5, preceded by -1 unless hideAllItem is
 * set. selectStatus stores which code, or the -1 entry, is highlighted and rebinds every row. A
 * tap only reports the row's code to the StatusListener, so the caller must call selectStatus for
 * the highlight to move.
 */
package org.peltaren.phone.ui.customer.adapter;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import org.peltaren.phone.R;
import org.peltaren.phone.util.ItemLabels;
import org.peltaren.util.view.BaseItemAdapter;

public class CustomerStatusAdapter extends BaseItemAdapter<Integer, CustomerStatusAdapter.StatusHolder> {

    private StatusListener listener;
    /**
     * When true, only the -1 row is highlighted, whatever selectedStatus holds.
     */
    private boolean allSelected = false;
    /**
     * The code highlighted when allSelected is false; 0 until selectStatus is called.
     */
    private int selectedStatus = 0;

    public CustomerStatusAdapter(boolean hideAllItem) {

        // Starts from an empty list so each code appears once, in the order added.
        items.clear();
        // -1 is the "all" entry
        if (!hideAllItem) {
            items.add(-1);
        }
        items.add(0);
        items.add(1);
        items.add(2);
        items.add(3);
        items.add(4);
        items.add(5);

        notifyDataSetChanged();
    }

    static class StatusHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.rcs_icon) ImageView iconView;
        @BindView(R.id.rcs_title) TextView titleView;

        private CustomerStatusAdapter adapter;

        StatusHolder(@NonNull View itemView, CustomerStatusAdapter adapter) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.adapter = adapter;
        }

        private void bind(int model) {

            int color = ItemLabels.getColor(model);
            iconView.setImageTintList(ColorStateList.valueOf(color));
            titleView.setText(ItemLabels.getLabel(model));

            // Example: selectStatus(3, false) activates row 3 only. selectStatus(3, true)
            // activates the -1 row only, and with that row hidden no row is activated.
            if ((adapter.allSelected && model == -1)
                    || (!adapter.allSelected && model == adapter.selectedStatus)) {

                titleView.setActivated(true);
                iconView.setActivated(true);

            } else {

                titleView.setActivated(false);
                iconView.setActivated(false);
            }
        }

        @OnClick({R.id.rcs_title, R.id.rcs_icon, R.id.rcs_root})
        void onItemClicked() {

            // The Integer item is unboxed to the status code, and -1 is reported for the all
            // entry.
            int model = adapter.getItem(getAdapterPosition());
            if (adapter.listener != null) {
                adapter.listener.onStatusSelected(model);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.row_customer_status;
    }

    @Override
    public void onBindViewHolder(@NonNull StatusHolder holder, int position) {
        holder.bind(getItem(position));
    }

    @Override
    public StatusHolder createViewHolder(View itemView) {
        return new StatusHolder(itemView, this);
    }

    public void setListener(StatusListener listener) {
        this.listener = listener;
    }

    public void selectStatus(int status, boolean allSelected) {

        this.allSelected = allSelected;
        selectedStatus = status;
        // Every row is rebound because the old and new highlighted rows are not tracked
        // separately.
        notifyDataSetChanged();
    }

    public int indexOfSelected() {
        // Returns the list index of selectedStatus, not the code. With the -1 entry shown, status
        // 2 is at index 3, and without it at index 2; a code missing from the list gives -1.
        return items.indexOf(selectedStatus);
    }

    public interface StatusListener {
        void onStatusSelected(int status);
    }
}
