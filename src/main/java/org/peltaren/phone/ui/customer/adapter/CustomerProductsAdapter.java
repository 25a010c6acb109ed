/*
 * Shows a customer's products as swipeable rows with an image, name and shape name; a swipe
 * reveals a delete button, and a tap on the row reports an edit. selectedPosition records the one
 * revealed row, and swipe callbacks update it. setSelectedPosition then sends payload changes that
 * only resync the swipe state of the old and new rows. removeProduct drops an item by id and
 * animates its removal, and rows without an item cannot be swiped.
 */
package org.peltaren.phone.ui.customer.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

import org.peltaren.core.model.CustomerProduct;
import org.peltaren.phone.R;
import org.peltaren.util.SwipeItemTouchListener;
import org.peltaren.util.view.BaseItemAdapter;

public class CustomerProductsAdapter extends BaseItemAdapter<CustomerProduct, CustomerProductsAdapter.CustomerProductHolder> {

    /**
     * May stay null; the click handlers check it before calling.
     */
    private ProductActionListener listener;
    /**
     * NO_POSITION means no row is revealed.
     */
    private int selectedPosition = RecyclerView.NO_POSITION;

    static class CustomerProductHolder extends RecyclerView.ViewHolder implements SwipeItemTouchListener.SwipeListener {

        @BindView(R.id.rcp_image) ImageView imageView;
        @BindView(R.id.rcp_product_name) TextView nameView;
        @BindView(R.id.rcp_product_shape) TextView shapeView;
        @BindView(R.id.rcp_top_divider) View topDivider;
        @BindView(R.id.rcp_top_container) ViewGroup topContainer;
        @BindView(R.id.rcp_buttons_container) ViewGroup buttonsContainer;

        private CustomerProductsAdapter adapter;
        private SwipeItemTouchListener swipeHelper;

        CustomerProductHolder(@NonNull View itemView, CustomerProductsAdapter adapter) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.adapter = adapter;
        }

        private void initSwipe(ViewGroup listView) {
            // topContainer is the layer whose translationX marks the row as open, and
            // buttonsContainer holds the delete button it uncovers.
            swipeHelper = new SwipeItemTouchListener(
                    itemView, listView, topContainer, buttonsContainer, this);
        }

        /**
         * Only the first row shows the top divider, so the list gets a single line above it.
         */
        private void updateDividerVisibility() {
            if (getAdapterPosition() == 0) {
                topDivider.setVisibility(View.VISIBLE);
            } else {
                topDivider.setVisibility(View.GONE);
            }
        }

        /**
         * Loads the product image from a local file, showing the placeholder until it arrives. A
         * missing item or path loads the placeholder itself, so a recycled row does not keep the
         * previous product's image.
         */
        private void bindImage(@Nullable CustomerProduct model) {
            Picasso picasso = Picasso.with(itemView.getContext());
            if (model != null && !TextUtils.isEmpty(model.getImagePath())) {
                picasso.load(new File(model.getImagePath()))
                        .placeholder(R.drawable.ic_image_coming)
                        .into(imageView);
            } else {
                picasso.load(R.drawable.ic_image_coming).into(imageView);
            }
        }

        private void bindText(@Nullable CustomerProduct model) {
            if (model != null) {
                nameView.setText(model.getName());
                shapeView.setText(model.getShapeName());
            } else {
                nameView.setText(null);
                shapeView.setText(null);
            }
        }

        /**
         * A shifted row that is no longer selected snaps closed, a selected row at rest snaps
         * open, and a matching row is left alone.
         */
        private void updateSwipeState() {

            if (adapter.selectedPosition != getAdapterPosition()
                    && topContainer.getTranslationX() != 0) {
                swipeHelper.closeNow();
            } else if (adapter.selectedPosition == getAdapterPosition()
                    && topContainer.getTranslationX() == 0) {
                swipeHelper.revealNow();
            }
        }

        private void bind(@Nullable CustomerProduct model) {

            // Rows without an item cannot be swiped, so no delete button is offered for an empty
            // row.
            swipeHelper.setSwipeEnabled(model != null);
            updateSwipeState();

            bindImage(model);
            bindText(model);
            updateDividerVisibility();
        }

        @OnClick(R.id.rcp_delete)
        void onDeleteClicked() {

            // Delete only reports the item: the row stays until removeProduct is called, and the
            // selection is not cleared here.
            CustomerProduct model = adapter.getItem(getAdapterPosition());

            if (model != null && adapter.listener != null) {
                adapter.listener.onDelete(model);
            }
        }

        @Override
        public void onClick() {

            // A tap on the row, reported by the swipe helper, asks the listener to edit the item.
            CustomerProduct model = adapter.getItem(getAdapterPosition());

            if (model != null && adapter.listener != null) {
                adapter.listener.onEdit(model);
            }
        }

        @Override
        public void onRevealed() {
            // Taking the selection notifies the previously revealed row, whose payload bind closes
            // it.
            adapter.setSelectedPosition(getAdapterPosition());
        }

        @Override
        public void onClosed() {
            // Only the row that holds the selection may clear it, so a late close does not undo
            // another row's reveal.
            if (adapter.selectedPosition == getAdapterPosition()) {
                adapter.setSelectedPosition(RecyclerView.NO_POSITION);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.row_customer_product;
    }

    @Override
    public void onBindViewHolder(@NonNull CustomerProductHolder holder, int position) {
        holder.bind(getItem(position));
    }

    @Override
    public void onBindViewHolder(@NonNull CustomerProductHolder holder, int position,
            @NonNull List<Object> payloads) {

        // An empty payload list means a full rebind. Payloads come from setSelectedPosition and
        // need only the swipe state.
        if (payloads.size() == 0) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            holder.updateSwipeState();
        }
    }

    @Override
    public CustomerProductHolder createViewHolder(View itemView) {
        return new CustomerProductHolder(itemView, this);
    }

    @NonNull
    @Override
    public CustomerProductHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CustomerProductHolder holder = super.onCreateViewHolder(parent, viewType);
        // The swipe helper needs the parent list and must exist before bind uses it.
        holder.initSwipe(parent);
        return holder;
    }

    public void setListener(ProductActionListener listener) {
        this.listener = listener;
    }

    private void setSelectedPosition(int newSelected) {

        // Example: with row 0 revealed and row 3 swiped open, selectedPosition becomes 3 and rows
        // 0 and 3 get payload changes, so row 0 closes.
        if (selectedPosition != newSelected) {

            int oldSelected = selectedPosition;
            selectedPosition = newSelected;

            notifyItemChanged(oldSelected, newSelected);
            notifyItemChanged(selectedPosition, selectedPosition);
        }
    }

    public void removeProduct(CustomerProduct model) {

        int position = -1;

        // Searches for the first item whose getId equals the model's; no match leaves the list and
        // the view unchanged.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getId() == model.getId()) {
                position = i;
                break;
            }
        }

        if (position >= 0 && position < items.size()) {
            // notifyItemRemoved after the removal lets the list animate only that row instead of
            // rebinding all of them.
            items.remove(position);
            notifyItemRemoved(position);
        }
    }

    public interface ProductActionListener {
        void onDelete(CustomerProduct model);
        void onEdit(CustomerProduct model);
    }
}
