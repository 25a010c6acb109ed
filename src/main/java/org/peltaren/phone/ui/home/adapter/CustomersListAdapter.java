/*
 * Shows customer search results as swipeable RecyclerView rows and tracks an optional
 * multi-selection of customer ids. CustomerHolder binds each ProductSearchResult, builds a summary
 * line from the adapter's displayFields codes, and reports taps, swipes, checkbox changes and edit
 * or delete buttons to a CustomerActionListener. Item replacement goes through
 * CustomersDiffCallback, whose payloads let onBindViewHolder refresh only highlights or row
 * background. Selection changes go through SelectionDiffCallback over the unchanged item list.
 * Only one row is kept swiped open, tracked by swipedPosition. setDisplayFields must come before
 * replaceItems, because the diff compares the previous and current field lists.
 */
package org.peltaren.phone.ui.home.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.lordaria.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.peltaren.core.model.Customer2;
import org.peltaren.core.model.ProductSearchResult;
import org.peltaren.phone.R;
import org.peltaren.phone.util.ItemLabels;
import org.peltaren.util.Analytics;
import org.peltaren.util.SwipeItemTouchListener;
import org.peltaren.util.view.BaseItemAdapter;

public class CustomersListAdapter extends BaseItemAdapter<ProductSearchResult, CustomersListAdapter.CustomerHolder> {
    /**
     * Payload markers. onBindViewHolder compares them by reference, so only these constants
     * themselves select a partial update.
     */
    private static final String KEY_SWIPED_STATE = "key_swiped_state";
    private static final String KEY_FILTER = "key_filter";
    private static final String KEY_POSITION = "key_position";

    private String filter;

    private CustomerActionListener listener;

    /**
     * Adapter position of the single row swiped open, or -1 when none is open.
     */
    private int swipedPosition = -1;
    private boolean selectionMode;

    /**
     * Integer codes choosing what a row shows and highlights. When the list is empty, only the
     * status is shown and nothing is highlighted.
     */
    private List<Integer> displayFields = new ArrayList<>();
    /**
     * Copy of displayFields from before the last setDisplayFields call; CustomersDiffCallback
     * compares the two in replaceItems.
     */
    private List<Integer> previousDisplayFields = new ArrayList<>();
    private boolean swipeEnabled = true;

    /**
     * Customer ids currently checked. This same list object is handed out by getSelectedIds.
     */
    private List<Integer> selectedIds = new ArrayList<>();

    @Override
    public void onBindViewHolder(@NonNull CustomerHolder holder, int position) {
        holder.bindCustomer(getItem(position));
    }

    @Override
    public void onBindViewHolder(@NonNull CustomerHolder holder, int position, @NonNull List<Object> payloads) {
        // Each payload is applied in turn. An unknown payload, or no payload at all, falls back to
        // the superclass binding.
        if (!payloads.isEmpty()) {
            for (Object payload : payloads) {
                if (payload == KEY_SWIPED_STATE) {
                    holder.updateSwipeState();
                } else if (payload == KEY_FILTER) {
                    holder.updateFieldHighlights(getItem(position));
                } else if (payload == KEY_POSITION) {
                    holder.updateRowBackground();
                } else {
                    super.onBindViewHolder(holder, position, payloads);
                }
            }
        } else {
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    @Override
    public CustomerHolder createViewHolder(View view) {
        return new CustomerHolder(view, this);
    }

    @NonNull
    @Override
    public CustomerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The swipe helper needs the parent RecyclerView, which is available here but not in
        // createViewHolder.
        CustomerHolder holder = super.onCreateViewHolder(parent, viewType);
        holder.initSwipeHelper(parent);

        return holder;
    }

    public void setFilter(final String filter) {
        this.filter = filter;
    }

    public void setListener(CustomerActionListener listener) {
        this.listener = listener;
    }

    public void setSwipeEnabled(boolean enabled) {
        this.swipeEnabled = enabled;
        // Every row is rebound so that each holder's swipe helper picks up the new flag in
        // bindCustomer.
        notifyDataSetChanged();
    }

    public void setDisplayFields(final List<Integer> fields) {
        // The old list is saved before being overwritten so the next replaceItems can tell whether
        // the fields changed. No rows are refreshed here.
        previousDisplayFields.clear();
        previousDisplayFields.addAll(displayFields);

        displayFields.clear();

        if (fields != null) {
            displayFields.addAll(fields);
        }
    }

    public void setSelectionMode(boolean enabled) {
        // Any mode change drops the selection. The diff receives both old and new modes explicitly
        // because selectionMode is assigned only afterwards. That assignment happens before
        // dispatch so the rebound rows read the new mode and show or hide their checkboxes.
        selectedIds.clear();
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(
                new SelectionDiffCallback(selectionMode, enabled, items, null, null), true);

        selectionMode = enabled;
        result.dispatchUpdatesTo(this);
    }

    public void refreshSelectedIds() {
        // Selects every current item. The old ids are copied so SelectionDiffCallback rebinds only
        // rows whose checked state flipped. The listener then learns whether anything is selected,
        // which is false for an empty item list.
        List<Integer> oldSelectedIds = new ArrayList<>(selectedIds);
        selectedIds.clear();

        for (ProductSearchResult item : items) {
            selectedIds.add(item.getCustomer().getId());
        }

        DiffUtil.DiffResult result = DiffUtil.calculateDiff(
                new SelectionDiffCallback(selectionMode, selectionMode, items, oldSelectedIds, selectedIds), true);
        result.dispatchUpdatesTo(this);

        if (listener != null) {
            listener.onSelectionChanged(!selectedIds.isEmpty());
        }
    }

    public void updateSelection() {
        // Clears the whole selection, using the same diff-then-notify steps as refreshSelectedIds.
        List<Integer> oldSelectedIds = new ArrayList<>(selectedIds);
        selectedIds.clear();

        DiffUtil.DiffResult result = DiffUtil.calculateDiff(
                new SelectionDiffCallback(selectionMode, selectionMode, items, oldSelectedIds, selectedIds), true);
        result.dispatchUpdatesTo(this);

        if (listener != null) {
            listener.onSelectionChanged(!selectedIds.isEmpty());
        }
    }

    /**
     * Returns the live list rather than a copy, so changes made by the caller alter the adapter's
     * selection.
     */
    public List<Integer> getSelectedIds() {
        return selectedIds;
    }

    @Override
    public void replaceItems(List<ProductSearchResult> newItems) {
        // Replacing items always clears the selection; the old ids are kept so the affected rows
        // can be unchecked afterwards.
        List<Integer> oldSelectedIds = new ArrayList<>(selectedIds);
        selectedIds.clear();

        // The diff is calculated before items is cleared. CustomersDiffCallback copies both lists,
        // so the clear below does not change what it compares.
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(
            new CustomersDiffCallback(this.items, newItems, previousDisplayFields, displayFields), true);

        this.items.clear();

        if (newItems != null) {
            this.items.addAll(newItems);
        }

        result.dispatchUpdatesTo(this);

        // The second pass runs over the new items and rebinds only rows whose id had been
        // selected, which unchecks them. The listener is told only when something had been
        // selected.
        if (!oldSelectedIds.isEmpty()) {
            DiffUtil.calculateDiff(new SelectionDiffCallback(selectionMode, selectionMode, items,
                    oldSelectedIds, selectedIds), true).dispatchUpdatesTo(this);

            if (listener != null) {
                listener.onSelectionChanged(false);
            }
        }
    }

    private void setSwipedPosition(int position) {
        // Both the previously open row and the new one receive KEY_SWIPED_STATE, so only their
        // swipe state is rebound. For example, moving from 2 to 5 closes row 2 and reveals row 5.
        if (swipedPosition != position) {
            int oldPosition = swipedPosition;
            swipedPosition = position;

            notifyItemChanged(oldPosition, KEY_SWIPED_STATE);
            notifyItemChanged(swipedPosition, KEY_SWIPED_STATE);

            if (listener != null) {
                listener.onCustomerSwiped(getItem(swipedPosition));
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.row_customer_list_item;
    }

    /**
     * Binds one row and acts as that row's swipe listener. It reads the adapter's fields directly,
     * so it must be built with the owning adapter.
     */
    static class CustomerHolder extends RecyclerView.ViewHolder implements SwipeItemTouchListener.SwipeListener {
        private CustomersListAdapter adapter;

        @BindView(R.id.rcli_data)
        TextView dataView;

        @BindView(R.id.rcli_data_icon)
        ImageView iconView;

        @BindView(R.id.rcli_name)
        TextView nameView;

        @BindView(R.id.rcli_address)
        TextView addressView;

        @BindView(R.id.rcli_check)
        CheckBox selectionCheck;

        @BindView(R.id.rcli_upper_container)
        ViewGroup upperContainer;

        @BindView(R.id.rcli_buttons_container)
        ViewGroup buttonsContainer;

        private SwipeItemTouchListener swipeHelper;
        /**
         * Row colors are looked up once per holder, when the holder is created.
         */
        private int evenRowColor = DisplayUtils.getColor(R.color.rcli_bg_even);
        private int oddRowColor = DisplayUtils.getColor(R.color.rcli_bg_odd);

        CustomerHolder(@NonNull final View itemView, CustomersListAdapter adapter) {
            super(itemView);

            ButterKnife.bind(this, itemView);
            this.adapter = adapter;
        }

        private void deactivateViews() {
            nameView.setActivated(false);
            addressView.setActivated(false);
            dataView.setActivated(false);
        }

        private void initSwipeHelper(final ViewGroup parentContainer) {
            swipeHelper = new SwipeItemTouchListener(itemView, parentContainer, upperContainer, buttonsContainer, this);
        }

        private void bindCustomerData(final ProductSearchResult customerResult) {
            Customer2 customer = customerResult.getCustomer();
            // The icon and compound drawables are reset first so a recycled row does not keep the
            // previous customer's status icon.
            dataView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            iconView.setVisibility(View.GONE);

            if (customer == null) {
                return;
            }

            StringBuilder data = new StringBuilder();

            // Status text and icon appear when displayFields is empty or contains 0, 6 or 2. The
            // other codes append their values in the fixed order 3, 4, 1, 5, each after a comma.
            // For example, [1, 3] gives the email followed by the distance text, with no status.
            if (adapter.displayFields.isEmpty() || adapter.displayFields.contains(0) ||
                    adapter.displayFields.contains(6) || adapter.displayFields.contains(2)) {
                data.append(ItemLabels.getStatusText(customer.getWorkStatus(), customer.isLost()));

                iconView.setVisibility(View.VISIBLE);
                iconView.setImageResource(ItemLabels.getStatusIcon(customer.getWorkStatus(), customer.isLost()));
            }

            if (adapter.displayFields.contains(3)) {
                if (data.length() > 0) {
                    data.append(", ");
                }

                data.append(customer.getEmail());
            }

            if (adapter.displayFields.contains(4)) {
                if (data.length() > 0) {
                    data.append(", ");
                }

                data.append(customer.getDate());
            }

            if (adapter.displayFields.contains(1)) {
                if (data.length() > 0) {
                    data.append(", ");
                }

                data.append(customerResult.getDistanceText());
            }

            if (adapter.displayFields.contains(5)) {
                if (data.length() > 0) {
                    data.append(", ");
                }

                data.append(customerResult.getProductName());
            }

            dataView.setText(data.toString());
        }

        private void updateFieldHighlights(final ProductSearchResult customerResult) {
            bindCustomerData(customerResult);

            // Codes map to highlights as follows: 0 activates the name, 2 the address, and any of
            // 1, 3, 4, 5 or 6 the summary line. With no codes, every view is deactivated.
            if (adapter.displayFields.isEmpty()) {
                deactivateViews();
            } else {
                nameView.setActivated(adapter.displayFields.contains(0));
                addressView.setActivated(adapter.displayFields.contains(2));
                dataView.setActivated(adapter.displayFields.contains(1) ||
                        adapter.displayFields.contains(4) ||
                        adapter.displayFields.contains(3) ||
                        adapter.displayFields.contains(5) ||
                        adapter.displayFields.contains(6));
            }
        }

        private void updateRowBackground() {
            if (upperContainer == null) {
                return;
            }


            // Colors alternate by adapter position: position 4 gets the even color and position 5
            // the odd one. This is why moved items receive the KEY_POSITION payload.
            if (getAdapterPosition() % 2 == 0) {
                upperContainer.setBackgroundColor(evenRowColor);
            } else {
                upperContainer.setBackgroundColor(oddRowColor);
            }
        }

        private void updateSelectionCheck(ProductSearchResult customerResult) {
            if (customerResult == null) {
                return;
            }

            selectionCheck.setVisibility(adapter.selectionMode? View.VISIBLE : View.GONE);
            // This setChecked call also fires onSelectionCheckChanged through the bound listener.
            // That method's contains checks make it a no-op when selectedIds already matches.
            selectionCheck.setChecked(adapter.selectedIds.contains(customerResult.getCustomer().getId()));
        }

        private void updateSwipeState() {
            // A recycled holder may carry another row's offset. A displaced row that is not the
            // swiped one is therefore closed, and the swiped row is revealed if it sits at rest.
            if (adapter.swipedPosition != getAdapterPosition() && upperContainer.getTranslationX() != 0f) {
                swipeHelper.closeNow();
            } else if (adapter.swipedPosition == getAdapterPosition() && upperContainer.getTranslationX() == 0f) {
                swipeHelper.revealNow();
            }
        }

        private void bindCustomer(@Nullable final ProductSearchResult customerResult) {
            // Each step reads adapter state, so a full rebind reflects the current swipe position,
            // display fields, selection mode and swipe flag.
            updateRowBackground();
            updateSwipeState();
            updateFieldHighlights(customerResult);
            updateSelectionCheck(customerResult);
            swipeHelper.setSwipeEnabled(adapter.swipeEnabled);

            if (customerResult == null) {
                nameView.setText(null);
                addressView.setText(null);
            } else {
                nameView.setText(customerResult.getCustomer().getFullName());
                addressView.setText(customerResult.getCustomer().getFullAddress());
            }
        }

        @Override
        public void onClick() {
            // Taps are ignored when no listener is set, even in selection mode.
            final ProductSearchResult customerResult = adapter.getItem(getAdapterPosition());

            if (customerResult == null || adapter.listener == null) {
                return;
            }

            if (adapter.selectionMode) {
                // In selection mode a tap toggles the checkbox, and the checkbox listener then
                // updates selectedIds.
                selectionCheck.setChecked(!selectionCheck.isChecked());
            } else {
                Analytics.getInstance().trackEvent("Customer Click", adapter.filter, "State: " + customerResult.getCustomer().getState() + ";City=" + customerResult.getCustomer().getCity());
                adapter.listener.onCustomerClicked(customerResult);
            }
        }

        @Override
        public void onRevealed() {
            // Revealing this row makes it the only swiped one; setSwipedPosition rebinds the
            // previously open row so that it closes.
            adapter.setSwipedPosition(getAdapterPosition());
        }

        @Override
        public void onClosed() {
            // Only the row currently recorded as swiped can clear the swipe, so a stale close from
            // another row leaves it alone.
            if (adapter.swipedPosition == getAdapterPosition()) {
                adapter.setSwipedPosition(-1);
            }
        }

        @OnCheckedChanged(R.id.rcli_check)
        void onSelectionCheckChanged(boolean checked) {
            // Ignored outside selection mode, so setChecked calls made during binding cannot
            // change the selection.
            if (!adapter.selectionMode) {
                return;
            }

            final ProductSearchResult customerResult = adapter.getItem(getAdapterPosition());

            if (customerResult == null) {
                return;
            }

            int id = customerResult.getCustomer().getId();

            // The contains checks keep duplicates out of the list on this path and skip the
            // listener when nothing changed.
            if (checked && !adapter.selectedIds.contains(id)) {
                adapter.selectedIds.add(id);

                if (adapter.listener != null) {
                    adapter.listener.onSelectionChanged(!adapter.selectedIds.isEmpty());
                }
            } else if (!checked && adapter.selectedIds.contains(id)) {
                // Removal goes by index, because remove(id) with an int would treat the id as a
                // position.
                int pos = adapter.selectedIds.indexOf(id);

                if (pos >= 0 && pos < adapter.selectedIds.size()) {
                    adapter.selectedIds.remove(pos);
                }

                if (adapter.listener != null) {
                    adapter.listener.onSelectionChanged(!adapter.selectedIds.isEmpty());
                }
            }
        }

        @OnClick(R.id.rcli_edit)
        void onEditCustomerClicked() {
            final ProductSearchResult customerResult = adapter.getItem(getAdapterPosition());
            // The open row is closed before the request is forwarded.
            adapter.setSwipedPosition(-1);

            if (customerResult != null && adapter.listener != null) {
                adapter.listener.onCustomerEditRequested(customerResult);
            }
        }

        @OnClick(R.id.rcli_delete)
        void onDeleteCustomerClicked() {
            final ProductSearchResult customerResult = adapter.getItem(getAdapterPosition());
            adapter.setSwipedPosition(-1);

            if (customerResult != null && adapter.listener != null) {
                adapter.listener.onCustomerDeleteRequested(customerResult);
            }
        }
    }

    /**
     * Diffs old and new item lists by customer id. Contents count as equal only when the id, the
     * shown fields, the position and the display-field set all match.
     */
    static class CustomersDiffCallback extends DiffUtil.Callback {
        private List<ProductSearchResult> oldItems = new ArrayList<>();
        private List<ProductSearchResult> newItems = new ArrayList<>();

        // True when the set of displayed fields is the same before and after the update.
        private boolean selectionUnchanged;

        CustomersDiffCallback(List<ProductSearchResult> oldItems, List<ProductSearchResult> newItems, List<Integer> oldFields, List<Integer> newFields) {
            this.oldItems.addAll(oldItems);

            if (newItems != null) {
                this.newItems.addAll(newItems);
            }

            // Two empty field lists count as unchanged; otherwise lists of equal size are compared
            // member by member. For example, [2, 0] against [0, 2] is unchanged, while [2] against
            // [2, 3] is not.
            this.selectionUnchanged = (oldFields == null || oldFields.isEmpty()) && (newFields == null || newFields.isEmpty());

            if (!selectionUnchanged && oldFields != null && newFields != null && oldFields.size() == newFields.size()) {
                this.selectionUnchanged = true;
                // These sorts reorder the caller's lists in place, which here are the adapter's
                // previousDisplayFields and displayFields.
                Collections.sort(oldFields);
                Collections.sort(newFields);

                for (Integer oldField : oldFields) {
                    if (!newFields.contains(oldField)) {
                        selectionUnchanged = false;
                        break;
                    }
                }
            }
        }

        private ProductSearchResult itemAt(List<ProductSearchResult> li, int index) {
            // Out-of-range positions return null, which the callers treat as not the same.
            if (index < 0 || index >= li.size()) {
                return null;
            }

            return li.get(index);
        }

        @Override
        public int getOldListSize() {
            return oldItems.size();
        }

        @Override
        public int getNewListSize() {
            return newItems.size();
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            ProductSearchResult oldCustomer = itemAt(oldItems, oldItemPosition);
            ProductSearchResult newCustomer = itemAt(newItems, newItemPosition);
            // Requiring equal positions makes any moved item report a change, so its background
            // color can be updated.
            return oldCustomer != null && newCustomer != null && selectionUnchanged && oldItemPosition == newItemPosition &&
                    oldCustomer.getCustomer() != null && newCustomer.getCustomer() != null && oldCustomer.getCustomer().getId() == newCustomer.getCustomer().getId() &&
                    sameShownContent(oldCustomer, newCustomer);
        }

        private static boolean sameShownContent(ProductSearchResult a, ProductSearchResult b) {
            Customer2 x = a.getCustomer();
            Customer2 y = b.getCustomer();
            return Objects.equals(x.getFullName(), y.getFullName()) &&
                    Objects.equals(x.getFullAddress(), y.getFullAddress()) &&
                    Objects.equals(x.getEmail(), y.getEmail()) &&
                    Objects.equals(x.getDate(), y.getDate()) &&
                    Objects.equals(x.getWorkStatus(), y.getWorkStatus()) &&
                    x.isLost() == y.isLost() &&
                    Objects.equals(a.getDistanceText(), b.getDistanceText()) &&
                    Objects.equals(a.getProductName(), b.getProductName());
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            ProductSearchResult oldCustomer = itemAt(oldItems, oldItemPosition);
            ProductSearchResult newCustomer = itemAt(newItems, newItemPosition);
            return oldCustomer != null && newCustomer != null && oldCustomer.getCustomer() != null &&
                    newCustomer.getCustomer() != null && oldCustomer.getCustomer().getId() == newCustomer.getCustomer().getId();
        }

        @Nullable
        @Override
        public Object getChangePayload(int oldItemPosition, int newItemPosition) {
            // A field change takes precedence, and every changed row gets its highlights and
            // summary rebuilt.
            if (!selectionUnchanged) {
                return KEY_FILTER;
            }

            if (oldItemPosition != newItemPosition) {
                return KEY_POSITION;
            }

            // With the same position and the same fields, the default null payload is returned, so
            // the row is fully rebound.
            return super.getChangePayload(oldItemPosition, newItemPosition);
        }
    }

    /**
     * Diffs the item list against itself, so only rows whose checkbox visibility or checked state
     * changes are rebound.
     */
    static class SelectionDiffCallback extends DiffUtil.Callback {
        private boolean oldSelectionMode;
        private boolean newSelectionMode;
        private List<ProductSearchResult> items;

        private List<Integer> oldSelectedIds;
        private List<Integer> newSelectedIds;

        SelectionDiffCallback(boolean oldMode, boolean newMode,
                              List<ProductSearchResult> items, List<Integer> oldSelectedIds, List<Integer> newSelectedIds) {
            this.oldSelectionMode = oldMode;
            this.newSelectionMode = newMode;
            this.items = items;
            this.oldSelectedIds = oldSelectedIds;
            this.newSelectedIds = newSelectedIds;

            // Null id lists become empty lists, since setSelectionMode passes null for both.
            if (this.oldSelectedIds == null) {
                this.oldSelectedIds = new ArrayList<>();
            }

            if (this.newSelectedIds == null) {
                this.newSelectedIds = new ArrayList<>();
            }
        }

        @Override
        public int getOldListSize() {
            return items.size();
        }

        @Override
        public int getNewListSize() {
            return items.size();
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            // Both sides index the same list, so the new position gives the id for either side.
            Integer id = items.get(newItemPosition).getCustomer().getId();
            return oldSelectionMode == newSelectionMode && oldSelectedIds.contains(id) == newSelectedIds.contains(id);
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            // Every pair counts as the same item, so rows are matched by position and only changes
            // are dispatched.
            return true;
        }
    }

    /**
     * Receives row actions. onSelectionChanged gets whether any id is still selected after the
     * change.
     */
    public interface CustomerActionListener {
        void onCustomerClicked(final ProductSearchResult customer);
        void onCustomerSwiped(final ProductSearchResult customer);
        void onSelectionChanged(final boolean hasSelection);

        void onCustomerDeleteRequested(final ProductSearchResult customer);
        void onCustomerEditRequested(final ProductSearchResult customer);
    }
}
