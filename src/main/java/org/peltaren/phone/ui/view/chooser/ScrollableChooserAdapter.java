/*
 * Shows a list of chooser items in a RecyclerView and turns taps into selection changes.
 * getItemViewType picks a row layout and holder from what each item offers: children, a value
 * range, an icon, or membership in an expanded option list. Holders bind rows from adapter state
 * and route clicks back through selectItem, handleSelection and applySelection, which update item
 * state, post row refreshes and report to listeners and analytics. Rows whose item has children
 * host a nested instance of this adapter whose expandedItem is that parent, so choices made inside
 * it go to optionListener. attachRecyclerView must run before seek bar or option list rows are
 * created or bound, because those dereference the layout manager.
 */
package org.peltaren.phone.ui.view.chooser;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import java.util.Objects;

import org.peltaren.phone.R;
import org.peltaren.util.Analytics;
import org.peltaren.util.CenteringLinearLayoutManager;
import org.peltaren.util.view.BaseItemAdapter;

public class ScrollableChooserAdapter extends BaseItemAdapter<ChooserItem, ScrollableChooserAdapter.ViewHolder> {

    /**
     * View-type codes from getItemViewType. onCreateViewHolder and layoutForViewType map each code
     * to a holder and a layout, and any other value falls back to the plain row.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_ICON = 1;
    private static final int TYPE_OPTIONS_LIST = 2;
    private static final int TYPE_SEEK_BAR = 3;
    private static final int TYPE_OPTION = 4;
    private static final int TYPE_SEEK_BAR_OPTIONS = 5;

    /**
     * Defaults come from dimension resources in the constructor. applyPadding uses them only in
     * horizontal orientation, where fixed-size cells mostly get no horizontal padding.
     */
    private int horizontalPadding;
    private int verticalPadding;

    /**
     * The holders read these callbacks directly at click, bind and seek time; clearListeners nulls
     * all six together.
     */
    private ItemSelectedCallback selectionListener;
    private OptionCallback optionListener;
    private PreChangeListener itemClickListener;
    private LevelChangeCallback actionListener;
    private SeekBarCallback seekListener;
    private DoubleTapCallback doubleTapListener;

    /**
     * Set by attachRecyclerView. While recyclerView is null, refreshes notify at once instead of
     * being posted.
     */
    private RecyclerView recyclerView;
    private CenteringLinearLayoutManager layoutManager;

    private String eventCategory;
    private String eventAction;
    /**
     * Holds the item id of the selected item, not its list index, or -1 when nothing is selected;
     * indexOfItemId converts it to an index.
     */
    private int selectedPosition = -1;
    private int iconMargin = 0;
    /**
     * Only Gravity.BOTTOM changes the icon row constraints; any other value leaves the inflated
     * layout as it is.
     */
    private int iconGravity = Gravity.TOP;
    private boolean titleVisible = true;
    private ColorStateList iconTint = null;
    private ColorStateList titleTint = null;
    /**
     * Cross-axis size that applyItemSize sets on each new row: height in horizontal orientation,
     * width in vertical. WRAP_CONTENT keeps the layout's own value.
     */
    private int itemSize = ViewGroup.LayoutParams.WRAP_CONTENT;
    /**
     * -1 means the layout's text size is kept; any other value is applied in pixels when a holder
     * is created.
     */
    private int titleTextSize = -1;
    private int orientation = LinearLayoutManager.HORIZONTAL;
    /**
     * How many cells the parent's length is split into along the scroll axis; zero or below turns
     * this off. With a 1080 px wide parent and a ratio of 4, each cell gets 270 px.
     */
    private int itemRatio = -1;
    /**
     * Cached cell length derived from itemRatio, null until the parent has been measured. While it
     * is null, rows get horizontal padding and, unless the item sets an icon size, wrap their
     * content on the scroll axis.
     */
    private Integer computedSize = null;
    /**
     * Set only on nested adapters, to the parent item whose children they list. While it is
     * non-null, every row without children or a value range uses the option layout, selections go
     * to optionListener with this item's id, and scrollToItem does nothing.
     */
    private ChooserItem expandedItem = null;
    /**
     * When true, tapping the already selected item clears the selection instead of keeping it.
     */
    private boolean keepOpen = false;

    ScrollableChooserAdapter(Context context) {
        Resources res = context.getResources();
        this.horizontalPadding = res.getDimensionPixelSize(R.dimen.size16);
        this.verticalPadding = res.getDimensionPixelSize(R.dimen.size10);
    }

    @Override
    public int getLayoutId() {
        return R.layout.row_scrollable_item;
    }

    @Override
    public ViewHolder createViewHolder(@NonNull View view) {
        return null;
    }

    /**
     * The checks run in a fixed order. An item with both children and a value range gets the
     * combined seek bar and options row. Inside an expanded list, an item with an icon still gets
     * the option row, because the expandedItem check comes before the icon check.
     */
    @Override
    public int getItemViewType(int position) {
        ChooserItem item = getItem(position);

        if (item == null) return TYPE_ITEM;

        if (item.hasChildren() && item.hasValueRange()) {
            return TYPE_SEEK_BAR_OPTIONS;
        } else if (item.hasChildren()) {
            return TYPE_OPTIONS_LIST;
        } else if (item.hasValueRange()) {
            return TYPE_SEEK_BAR;
        } else if (expandedItem != null) {
            return TYPE_OPTION;
        } else if (item.getIconRes() != null) {
            return TYPE_ICON;
        } else {
            return TYPE_ITEM;
        }
    }

    /**
     * applyItemSize runs on the inflated view before the holder exists. Holder constructors read
     * the adapter's text size, title visibility, icon gravity and icon margin only once, so later
     * changes to those reach only rows created afterwards; rebinding does not reapply them.
     */
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        @LayoutRes int layout = layoutForViewType(viewType);
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        applyItemSize(view, parent);

        switch (viewType) {
            default:
                return new ViewHolder(view, this);
            case TYPE_ICON:
                return new IconViewHolder(view, this);
            case TYPE_SEEK_BAR:
                return new SeekBarHolder(view, this);
            case TYPE_OPTION:
                return new OptionHolder(view, this);
            case TYPE_OPTIONS_LIST:
                return new OptionsListHolder(view, this);
            case TYPE_SEEK_BAR_OPTIONS:
                return new SeekBarOptionsHolder(view, this);
        }
    }

    @LayoutRes
    private int layoutForViewType(int viewType) {
        switch (viewType) {
            default:
                return R.layout.row_scrollable_item;
            case TYPE_ICON:
                return R.layout.row_scrollable_item_icon;
            case TYPE_SEEK_BAR:
                return R.layout.row_scrollable_item_seek;
            case TYPE_OPTION:
                return R.layout.row_scrollable_item_option;
            case TYPE_OPTIONS_LIST:
                return R.layout.row_scrollable_item_options_list;
            case TYPE_SEEK_BAR_OPTIONS:
                return R.layout.row_scrollable_item_options_seek;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bindItem(getItem(position));
    }

    /**
     * Sets the cross-axis size from itemSize and, when itemRatio is set, the scroll-axis size from
     * computedSize. If the parent has not been measured yet (size 0), the computation is posted to
     * run later, and computeItemSize then refreshes every row. When computedSize is first
     * calculated in this call, it is not put on this view; bindLayoutParams applies it when the
     * row is bound.
     */
    private void applyItemSize(View item, ViewGroup parent) {
        ViewGroup.LayoutParams params = item.getLayoutParams();
        // When the view has no params, wrap-content ones are created so that the size fields below
        // can be set.
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        if (itemSize != ViewGroup.LayoutParams.WRAP_CONTENT) {
            if (orientation == LinearLayoutManager.HORIZONTAL) {
                params.height = itemSize;
            } else {
                params.width = itemSize;
            }
        }

        if (itemRatio > 0) {
            float parentSize = (orientation == LinearLayoutManager.VERTICAL) ?
                    parent.getMeasuredHeight() : parent.getMeasuredWidth();
            if (computedSize == null) {
                if (parentSize > 0) {
                    computedSize = (int) (parentSize / itemRatio);
                } else {
                    parent.post(() -> computeItemSize((orientation == LinearLayoutManager.VERTICAL) ?
                            parent.getMeasuredHeight() : parent.getMeasuredWidth()));
                }
            } else {
                if (orientation == LinearLayoutManager.HORIZONTAL) {
                    params.width = computedSize;
                } else {
                    params.height = computedSize;
                }
            }
        }

        item.setLayoutParams(params);
    }

    /**
     * Integer division truncates: a 1000 px parent with a ratio of 3 gives 333 px cells. refresh
     * then rebinds every row, so bindLayoutParams applies the new size.
     */
    private void computeItemSize(float parentSize) {
        computedSize = (int) (parentSize / itemRatio);

        refresh();
    }

    /**
     * Linear scan that returns the index of the first item with this id, or -1 when none matches.
     */
    int indexOfItemId(int itemId) {
        int index = -1;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getItemId() == itemId) {
                index = i;
                break;
            }
        }

        return index;
    }

    /**
     * Posting moves the notification to a later message on the RecyclerView's thread, so it does
     * not fire while that view may be in the middle of a layout or scroll, when change
     * notifications are refused. Nested adapters are attached to the outer RecyclerView, so their
     * refreshes are posted there too.
     */
    private void refresh() {
        if (recyclerView != null) {
            recyclerView.post(this::notifyDataSetChanged);
        } else {
            notifyDataSetChanged();
        }
    }


    /**
     * Same deferral as refresh, for a single row, so the changed row is rebound after the current
     * pass.
     */
    private void refreshItemAt(int position) {
        if (recyclerView != null) {
            recyclerView.post(() -> notifyItemChangedAt(position));
        } else {
            notifyItemChanged(position);
        }
    }

    private void notifyItemChangedAt(int position) {
        notifyItemChanged(position);
    }

    /**
     * Scrolls only when the item is now the selected one, has a value range or children, and this
     * is the top-level adapter. An expanding row is then brought into view through the centering
     * layout manager, while collapsing or plain rows do not move the list.
     */
    private void scrollToItem(ChooserItem item, int position) {
        if (selectedPosition == item.getItemId() &&
                (item.hasValueRange() || item.hasChildren()) &&
                expandedItem == null) {
            layoutManager.smoothScrollToPosition(recyclerView, null, position);
        }
    }

    /**
     * Three cases, chosen by the item. Range items (both bounds set) belong to a group that shares
     * a lower bound: every group member gets its upper bound set to the chosen id, so only the
     * chosen one then matches its own id in bindSelection. Toggle items (active state) flip, and
     * selectedPosition becomes their id or -1. Any other item, or null, makes position the
     * selected id. With notify false, state and refreshes still change, but no listener or
     * analytics call is made.
     */
    private void applySelection(ChooserItem item, int position, int oldIndex, int newIndex, boolean notify) {
        if (item != null && item.hasLowerAndUpperBound()) {
            for (int i = 0; i < getItemCount(); i++) {
                ChooserItem range = getItem(i);
                if (!range.hasLowerAndUpperBound()) continue;

                // Example: items 3, 4 and 5 share lower bound 1. Tapping 4 sets the upper bound of
                // all three to 4, refreshes each row and logs one event per row. selectedPosition
                // is left unchanged in this branch.
                if (Objects.equals(range.getLowerBound(), item.getLowerBound())) {
                    range.setUpperBound(item.getItemId());
                    trackEventPair(eventAction + " " + range.getTitle(), item.getTitle());
                    refreshItemAt(i);
                }
            }

            // Inside an option list the choice is reported against the parent id; otherwise it is
            // reported as a plain selection.
            if (expandedItem != null) {
                if (optionListener != null && notify) {
                    trackEvent(item.getTitle());
                    optionListener.onOptionChanged(expandedItem.getItemId(), item.getItemId());
                }
            } else if (selectionListener != null && notify) {
                trackEvent(item.getTitle());
                selectionListener.onItemSelected(item.getItemId());
            }
        } else if (item != null && item.hasActiveState()) {
            item.setActiveState(!item.isActive());
            // When the toggle turns off, listeners receive -1 instead of the item id.
            selectedPosition = item.isActive() ? item.getItemId() : -1;
            refreshItemAt(oldIndex);
            refreshItemAt(newIndex);
            scrollToItem(item, newIndex);
            if (selectionListener != null && notify) {
                trackEvent(item.getTitle());
                selectionListener.onItemSelected(selectedPosition);
            }
        } else {
            // position is -1 on the deselect path from handleSelection, which clears the
            // selection.
            selectedPosition = position;

            refreshItemAt(oldIndex);
            refreshItemAt(newIndex);

            if (item != null) {
                // Whenever a highlighted item passes through this branch, whether selected or
                // deselected, the list of options chosen inside it is emptied.
                if (item.isHighlighted()) {
                    item.getSelectedOptions().clear();
                }

                scrollToItem(item, newIndex);
            }

            if (expandedItem != null) {
                if (optionListener != null && notify) {
                    if (item != null) {
                        trackEvent(item.getTitle());
                    }

                    // selectedPosition already holds the new id or -1, so an option list reports
                    // the parent id together with that value.
                    optionListener.onOptionChanged(expandedItem.getItemId(), selectedPosition);
                }
            } else if (selectionListener != null && notify) {
                if (item != null) {
                    trackEvent(item.getTitle());
                }

                selectionListener.onItemSelected(selectedPosition);
            }
        }
    }

    /**
     * User-driven path: it always notifies, unlike selectPosition, which lets the caller choose.
     */
    private void selectItem(ChooserItem item) {
        handleSelection(item, true);
    }

    /**
     * position here is the item id, or -1 for null. A tap on an already selected disabled item
     * changes nothing and only reports it again, preferring selectionListener even inside an
     * option list. A tap on the already selected item clears the selection when it has a value
     * range or children, sits in an option list, or keepOpen is set. The exception is an item with
     * levels, where each tap advances a level instead. Example: id 7 is selected and has children;
     * tapping 7 again passes -1 to applySelection. Otherwise the item is selected, or reported
     * again if already selected.
     */
    private void handleSelection(ChooserItem item, boolean notify) {
        final int position = (item != null) ? item.getItemId() : -1;

        // Indices of the currently selected and the new item
        final int oldIndex = indexOfItemId(selectedPosition);
        final int newIndex = indexOfItemId(position);

        // Handle disabled items
        if (item != null && selectedPosition != -1 &&
                position == selectedPosition && item.isDisabled()) {

            if (!notify) return;

            if (selectionListener != null) {
                selectionListener.onItemSelected(item.getItemId());
            } else if (expandedItem != null && optionListener != null) {
                optionListener.onOptionChanged(expandedItem.getItemId(), item.getItemId());
            }

            return;
        }

        // Deselect
        if (item != null &&
                selectedPosition != -1 &&
                position == selectedPosition &&
                !item.hasLevels() &&
                (item.isDisabled() ||
                        item.hasValueRange() ||
                        item.hasChildren() ||
                        expandedItem != null || keepOpen)) {

            applySelection(item, -1, oldIndex, newIndex, notify);

            return;
        }

        // Normal selection
        applySelection(item, position, oldIndex, newIndex, notify);
    }


    /**
     * A null item counts as having an icon, so bindOptionText takes the icon branch for it.
     */
    private boolean hasNoIcon(ChooserItem item) {
        return item != null && item.getIconRes() == null;
    }

    /**
     * Sends only when the event action, the category and the given label are all non-empty. Nested
     * adapters carry the parent's action plus the parent title as their action.
     */
    private void trackEvent(String action) {
        if (!TextUtils.isEmpty(eventAction) &&
                !TextUtils.isEmpty(eventCategory) &&
                !TextUtils.isEmpty(action)) {
            Analytics.getInstance().sendEvent(eventAction, eventCategory, action);
        }
    }

    /**
     * Variant where the caller builds the action string. applySelection passes the event action
     * plus the range row's title, with the chosen item's title as the label.
     */
    private void trackEventPair(String action, String label) {
        if (!TextUtils.isEmpty(action) &&
                !TextUtils.isEmpty(eventCategory) &&
                !TextUtils.isEmpty(label)) {
            Analytics.getInstance().sendEvent(action, eventCategory, label);
        }
    }

    /**
     * Setters that call refresh rebind every row. The size, padding, orientation and
     * title-visibility setters below do not, so they take effect at the next create or bind.
     */
    void setTitleTint(ColorStateList tint) {
        this.titleTint = tint;

        refresh();
    }

    void setIconGravity(int gravity) {
        this.iconGravity = gravity;

        refresh();
    }

    void setTitleTextSize(int size) {
        this.titleTextSize = size;

        refresh();
    }

    /**
     * No refresh is needed: the labels are read when the next event is sent.
     */
    void setEventLabels(String category, String action) {
        this.eventCategory = category;
        this.eventAction = action;
    }

    void setDoubleTapListener(DoubleTapCallback listener) {
        this.doubleTapListener = listener;
    }

    /**
     * Only holder constructors read this, so it affects rows created after the call.
     */
    public void setTitleVisible(boolean titleVisible) {
        this.titleVisible = titleVisible;
    }

    void setIconMargin(int margin) {
        this.iconMargin = margin;

        refresh();
    }

    void setIconTint(ColorStateList tint) {
        this.iconTint = tint;

        refresh();
    }

    /**
     * Read by applyItemSize, which runs only as rows are created.
     */
    void setItemSize(int size) {
        this.itemSize = size;
    }

    void setHorizontalPadding(int horizontalPadding) {
        this.horizontalPadding = horizontalPadding;
    }

    void setVerticalPadding(int verticalPadding) {
        this.verticalPadding = verticalPadding;
    }

    /**
     * Resetting computedSize makes the next applyItemSize recompute it from the parent.
     */
    void setItemRatio(int ratio) {
        this.itemRatio = ratio;
        this.computedSize = null;

        refresh();
    }

    void setActionListener(LevelChangeCallback listener) {
        this.actionListener = listener;
    }

    void setOptionListener(OptionCallback listener) {
        this.optionListener = listener;
    }

    /**
     * Read at bind and create time by the sizing and padding code; it is not passed to any layout
     * manager here.
     */
    void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    void setItemClickListener(PreChangeListener listener) {
        this.itemClickListener = listener;
    }

    void setSeekListener(SeekBarCallback listener) {
        this.seekListener = listener;
    }

    /**
     * Must be called before any seek bar or option list row is created or bound, since their setup
     * and binding call into layoutManager.
     */
    void attachRecyclerView(RecyclerView recyclerView, CenteringLinearLayoutManager layoutManager) {
        this.recyclerView = recyclerView;
        this.layoutManager = layoutManager;
    }

    void setSelectionListener(ItemSelectedCallback listener) {
        this.selectionListener = listener;
    }

    void setKeepOpen(boolean keepOpen) {
        this.keepOpen = keepOpen;
    }

    /**
     * The refresh rebinds rows, so nested option list adapters also pick up the cleared option and
     * double-tap listeners, which are copied to them on each bind.
     */
    void clearListeners() {
        this.selectionListener = null;
        this.optionListener = null;
        this.itemClickListener = null;
        this.actionListener = null;
        this.seekListener = null;
        this.doubleTapListener = null;

        refresh();
    }

    /**
     * position is matched against item ids, not list indexes. A null lookup result reaches
     * handleSelection, which treats it as a deselect with id -1.
     */
    void selectPosition(int position, boolean notify) {
        final ChooserItem item = findItemById(position);

        handleSelection(item, notify);
    }

    /**
     * Uses the notifying path with id -1, so listeners are called as for any deselect.
     */
    void clearSelection() {
        selectPosition(-1, true);
    }

    /**
     * Matches by item id and swaps the new object in at the same index; an id that is not in the
     * list is ignored.
     */
    void replaceItem(ChooserItem item) {
        if (item == null) return;

        int index = indexOfItemId(item.getItemId());

        if (index >= 0 && index < getItemCount()) {
            items.set(index, item);

            refreshItemAt(index);
        }
    }

    /**
     * Refuses an item whose id is already present. An out-of-range position makes the list add
     * throw; the exception is swallowed, so nothing is inserted and no notification is sent.
     */
    void insertItem(ChooserItem item, int position) {
        if (item == null || findItemById(item.getItemId()) != null) return;

        try {
            items.add(position, item);

            notifyItemInserted(position);
        } catch (Exception ignored) {
        }
    }

    ItemSelectedCallback getSelectionListener() {
        return selectionListener;
    }

    int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * The lookup goes through indexOfItemId, so a missing id asks getItem for index -1.
     */
    ChooserItem findItemById(int id) {
        return getItem(indexOfItemId(id));
    }

    int getItemRatio() {
        return itemRatio;
    }

    LevelChangeCallback getActionListener() {
        return actionListener;
    }

    OptionCallback getOptionListener() {
        return optionListener;
    }

    PreChangeListener getItemClickListener() {
        return itemClickListener;
    }

    SeekBarCallback getSeekListener() {
        return seekListener;
    }

    /**
     * Base row holder: binds the title and root, applies the adapter's title text size and
     * visibility once, and handles row clicks. bindItem rebuilds the row on each bind through
     * overridable steps that subclasses extend.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        protected ScrollableChooserAdapter adapter;

        @BindView(R.id.rsi_title)
        TextView titleView;

        @BindView(R.id.rsi_root)
        ConstraintLayout rootView;

        ViewHolder(@NonNull View view, ScrollableChooserAdapter adapter) {
            super(view);

            ButterKnife.bind(this, view);

            this.adapter = adapter;

            if (adapter.titleTextSize != -1) {
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, adapter.titleTextSize);
            }

            if (!adapter.titleVisible) {
                titleView.setVisibility(View.GONE);
            }
        }

        /**
         * Precedence: an itemClickListener takes the tap on its own; a disabled item is only
         * reported; inside a highlighted parent's list, the option is toggled in the parent,
         * reported, and only this row is rebound. Otherwise the item's level advances if it has
         * levels, and then the normal selection runs. The level change is reported before the
         * selection, so the level listener hears of it first.
         */
        @OnClick({R.id.rsi_title, R.id.rsi_root})
        void onItemClicked() {
            ChooserItem item = adapter.getItem(getAdapterPosition());
            if (item == null) return;

            if (adapter.itemClickListener != null) {
                // The listener gets the currently selected id and the tapped id, and no selection
                // happens here.
                adapter.itemClickListener.onPreChange(adapter.selectedPosition, item.getItemId());
            } else if (item.isDisabled() && adapter.selectionListener != null) {
                adapter.selectionListener.onItemSelected(item.getItemId());
            } else if (adapter.expandedItem != null && adapter.expandedItem.isHighlighted()) {
                adapter.expandedItem.toggleOption(item.getItemId());

                if (adapter.optionListener != null) {
                    adapter.optionListener.onOptionChanged(
                            adapter.expandedItem.getItemId(), item.getItemId());
                }

                // Rebinds the selection state of this row only; other rows are not refreshed.
                bindSelection(item);
            } else {
                if (item.hasLevels()) {
                    item.selectNextLevel();
                    if (adapter.actionListener != null) {
                        adapter.actionListener.onLevelChanged(item.getItemId(), item.getSelectedLevel());
                    }
                }

                adapter.selectItem(item);
            }
        }

        /**
         * Order matters. Layout params come first, then a constraint set copied from the row's
         * current constraints, so padding and subclasses can add margins and visibilities to it.
         * Enabled state comes next and may clear the selection, then title, selection and touch
         * handling. applyConstraints runs last: subclass changes are added there before the base
         * applies the set. Because the set starts from the current constraints, anything not set
         * again keeps its value from the previous bind.
         */
        private void bindItem(ChooserItem item) {
            bindLayoutParams(item);

            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(rootView);

            applyPadding(item, constraintSet);

            updateEnabled(item);
            bindTitle(item);
            bindSelection(item);
            bindTouchListener(item);
            applyConstraints(item, constraintSet);
        }

        /**
         * Rows for hidden items get a gesture listener that catches double taps. All other rows
         * have it removed, so a recycled row does not keep it.
         */
        private void bindTouchListener(ChooserItem item) {
            if (item != null && item.isHidden()) {
                itemView.setOnTouchListener(new ItemGestureListener(itemView.getContext(), this));
            } else {
                itemView.setOnTouchListener(null);
            }
        }

        /**
         * Subclasses add their own constraint changes and call this last, so a single applyTo
         * commits them all.
         */
        protected void applyConstraints(ChooserItem item, ConstraintSet constraintSet) {
            constraintSet.applyTo(rootView);
        }

        /**
         * A row is enabled unless its item has a checked state that is off; a null item disables
         * it. If the selected item turns out to be disabled, a nested adapter drops the selection
         * silently. A top-level adapter instead clears it through clearSelection, which notifies
         * listeners from within the bind.
         */
        protected void updateEnabled(ChooserItem item) {
            if (rootView == null) return;

            boolean enabled = item != null && (!item.hasCheckedState() || item.getCheckedState());

            rootView.setEnabled(enabled);
            titleView.setEnabled(enabled);

            if (item != null && !enabled && adapter.selectedPosition == item.getItemId()) {
                if (adapter.expandedItem != null) {
                    adapter.selectedPosition = -1;
                } else {
                    adapter.clearSelection();
                }
            }
        }

        /**
         * Sets the scroll-axis size of the row and the title. A per-item icon size wins for both.
         * Otherwise cells use computedSize, except the selected row with children or a value
         * range, which wraps its content so it can grow to show its options or seek bar. Example:
         * with computedSize 270, the selected expandable item gets WRAP_CONTENT and every other
         * row gets 270.
         */
        private void bindLayoutParams(ChooserItem item) {
            if (item == null) return;

            int itemSize, iconSize;

            if (item.hasIconSize()) {
                itemSize = item.getIconSize();
                iconSize = item.getIconSize();
            } else {
                if (adapter.computedSize != null) {
                    if ((item.hasChildren() || item.hasValueRange()) &&
                            adapter.selectedPosition == item.getItemId()) {
                        itemSize = ViewGroup.LayoutParams.WRAP_CONTENT;
                    } else {
                        itemSize = adapter.computedSize;
                    }
                } else {
                    itemSize = ViewGroup.LayoutParams.WRAP_CONTENT;
                }

                iconSize = ViewGroup.LayoutParams.WRAP_CONTENT;
            }

            ViewGroup.LayoutParams root = itemView.getLayoutParams();
            ViewGroup.LayoutParams title = titleView.getLayoutParams();
            if (adapter.orientation == LinearLayoutManager.HORIZONTAL) {
                root.width = itemSize;
                title.width = iconSize;
            } else {
                root.height = itemSize;
                title.height = iconSize;
            }

            itemView.setLayoutParams(root);
            titleView.setLayoutParams(title);
        }

        /**
         * Vertical lists keep the layout's padding. Horizontal padding applies only while
         * computedSize is null, so fixed-size cells are not narrowed.
         */
        protected void applyPadding(ChooserItem item, ConstraintSet constraintSet) {
            if (adapter.orientation != LinearLayoutManager.HORIZONTAL) return;

            int hPadding = 0;

            if (adapter.computedSize == null) {
                hPadding = adapter.horizontalPadding;
            }

            int vPadding = adapter.verticalPadding;

            rootView.setPadding(hPadding, vPadding, hPadding, vPadding);
        }

        /**
         * Title and root are activated only when the row is both active and selected; subclasses
         * read isCheckable.
         */
        protected void applyActivation(boolean isActive, boolean doSelect, boolean isCheckable) {
            if (isActive) {
                titleView.setActivated(doSelect);
                rootView.setActivated(doSelect);
            } else {
                titleView.setActivated(false);
                rootView.setActivated(false);
            }
        }

        /**
         * Colour precedence: the item's value when hasTextSize is true, then the adapter's
         * titleTint, then the sel_gray_primary selector resource.
         */
        private void bindTitle(ChooserItem item) {
            if (titleView == null) return;

            titleView.setText(item.getTitle());

            if (item.hasTextSize()) {
                titleView.setTextColor(item.getTextSize());
            } else if (adapter.titleTint != null) {
                titleView.setTextColor(adapter.titleTint);
            } else {
                titleView.setTextColor(titleView.getResources()
                        .getColorStateList(R.color.sel_gray_primary));
            }
        }

        /**
         * The first pass marks a row active and selected when it is the chosen range member, a
         * toggle that is on, or the selected id. Then the first matching rule overrides isActive.
         * Secondary state sets both flags. Range and toggle items use their own state. Inside a
         * highlighted parent, a row is active when its id is in the parent's selected options,
         * with doSelect forced true. Example: with parent options [2, 5], row 5 ends up active and
         * selected, and row 3 ends up not active. The item's hasChildren is passed on as
         * isCheckable.
         */
        private void bindSelection(ChooserItem item) {
            boolean isActive = false;
            boolean doSelect = false;

            if (item.hasLowerAndUpperBound() && item.getUpperBound() == item.getItemId() ||
                    item.hasActiveState() && item.isActive() ||
                    item.getItemId() == adapter.selectedPosition) {
                isActive = true;
                doSelect = true;
            }

            if (item.hasSecondaryState()) {
                isActive = doSelect = item.getSecondaryState();
            } else if (item.hasLowerAndUpperBound()) {
                isActive = item.getUpperBound() == item.getItemId();
            } else if (item.hasActiveState()) {
                isActive = item.isActive();
            } else if (adapter.expandedItem != null && adapter.expandedItem.isHighlighted()) {
                doSelect = true;
                isActive = adapter.expandedItem.getSelectedOptions()
                        .indexOf(item.getItemId()) >= 0;
            } else if (item.getItemId() == adapter.selectedPosition) {
                isActive = true;
            }

            applyActivation(isActive, doSelect, item.hasChildren());
        }
    }

    /**
     * Icon row: adds an icon whose position, margin, tint, level and mirroring come from adapter
     * and item settings; icon taps behave like row taps.
     */
    static class IconViewHolder extends ViewHolder {

        @BindView(R.id.rsi_icon)
        ImageView iconView;

        /**
         * Gravity and margin are applied once here, to the view's constraints, so the constraint
         * sets cloned at bind time start from them.
         */
        IconViewHolder(@NonNull View view, ScrollableChooserAdapter adapter) {
            super(view, adapter);

            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(rootView);

            applyIconConstraints(constraintSet);
            applyIconMargin(constraintSet);

            constraintSet.applyTo(rootView);
        }

        @OnClick(R.id.rsi_icon)
        void onIconClicked() {
            super.onItemClicked();
        }

        /**
         * Tint comes from the item, else from the adapter, else the tint the view already carries
         * is left in place. For items with levels, the drawable level follows the selected level.
         * Checkable items have the icon mirrored horizontally through a scale of -1.
         */
        private void bindIcon(ChooserItem item, ConstraintSet constraintSet) {
            if (item.getIconTint() != null) {
                iconView.setImageTintList(item.getIconTint());
            } else if (adapter.iconTint != null) {
                iconView.setImageTintList(adapter.iconTint);
            }

            if (item.getIconRes() != null) {
                iconView.setImageResource(item.getIconRes());
                if (item.hasLevels()) {
                    iconView.setImageLevel(item.getSelectedLevel());
                }
            }

            if (item.isCheckable()) {
                constraintSet.setScaleX(R.id.rsi_icon, -1f);
            } else {
                constraintSet.setScaleX(R.id.rsi_icon, 1f);
            }
        }

        private void applyIconMargin(ConstraintSet constraintSet) {
            if (adapter.iconMargin != 0) {
                constraintSet.setMargin(R.id.rsi_icon, ConstraintSet.START, adapter.iconMargin);
                constraintSet.setMargin(R.id.rsi_icon, ConstraintSet.END, adapter.iconMargin);
            }
        }

        /**
         * For Gravity.BOTTOM, the title and the icon lose their vertical anchors. The icon is then
         * pinned to the top of the parent with a size8 top margin, and the title is placed below
         * it.
         */
        private void applyIconConstraints(ConstraintSet constraintSet) {
            if (adapter.iconGravity == Gravity.BOTTOM) {
                constraintSet.clear(R.id.rsi_title, ConstraintSet.TOP);
                constraintSet.clear(R.id.rsi_title, ConstraintSet.BOTTOM);

                constraintSet.clear(R.id.rsi_icon, ConstraintSet.TOP);
                constraintSet.clear(R.id.rsi_icon, ConstraintSet.BOTTOM);

                constraintSet.connect(R.id.rsi_icon, ConstraintSet.TOP, ConstraintSet.PARENT_ID,
                        ConstraintSet.TOP);

                constraintSet.connect(R.id.rsi_title, ConstraintSet.TOP, R.id.rsi_icon,
                        ConstraintSet.BOTTOM);

                constraintSet.setMargin(R.id.rsi_icon, ConstraintSet.TOP,
                        itemView.getResources().getDimensionPixelSize(R.dimen.size8));
            }
        }

        @Override
        protected void applyConstraints(ChooserItem item, ConstraintSet constraintSet) {
            bindIcon(item, constraintSet);

            super.applyConstraints(item, constraintSet);
        }

        @Override
        protected void updateEnabled(ChooserItem item) {
            super.updateEnabled(item);

            if (iconView == null) return;

            boolean enabled = item != null && (!item.hasCheckedState() || item.getCheckedState());

            iconView.setEnabled(enabled);
        }

        /**
         * With fixed-size cells, only the selected row with children gets horizontal padding,
         * because that row wraps its content. Without fixed sizes, every row gets it. The icon
         * also gets a size6 bottom margin.
         */
        @Override
        protected void applyPadding(ChooserItem item, ConstraintSet constraintSet) {
            if (adapter.orientation != LinearLayoutManager.HORIZONTAL) return;

            int hPadding = 0;

            if (adapter.computedSize != null) {
                if (item.hasChildren() && item.getItemId() == adapter.selectedPosition) {
                    hPadding = adapter.horizontalPadding;
                }
            } else {
                hPadding = adapter.horizontalPadding;
            }

            int vPadding = adapter.verticalPadding;
            int bias = rootView.getResources().getDimensionPixelSize(R.dimen.size6);

            rootView.setPadding(hPadding, vPadding, hPadding, vPadding);

            constraintSet.setMargin(R.id.rsi_icon, ConstraintSet.BOTTOM, bias);
        }

        /**
         * The icon is activated whenever the row is active, even when doSelect is false. It is
         * marked selected only for items with children, which bindSelection passes as isCheckable.
         */
        @Override
        protected void applyActivation(boolean isActive, boolean doSelect, boolean isCheckable) {
            super.applyActivation(isActive, doSelect, isCheckable);

            if (isActive) {
                iconView.setActivated(true);
                iconView.setSelected(isCheckable);
            } else {
                iconView.setActivated(false);
                iconView.setSelected(false);
            }
        }
    }

    /**
     * Row inside an expanded option list. The last row shows an end background and the others a
     * middle one. Items without an icon show their title in a separate text view.
     */
    static class OptionHolder extends IconViewHolder {

        @BindView(R.id.rsi_text)
        TextView optionTextView;

        OptionHolder(@NonNull View view, ScrollableChooserAdapter adapter) {
            super(view, adapter);
        }

        /**
         * The position is read at bind time, so the end background follows whichever row is last
         * when bound; a row that stops being last is updated only once it is rebound.
         */
        private void bindOptionBackground(ConstraintSet constraintSet) {
            int position = getAdapterPosition();

            if (position == adapter.getItemCount() - 1) {
                constraintSet.setVisibility(R.id.rsi_option_bg_end, View.VISIBLE);
                constraintSet.setVisibility(R.id.rsi_option_bg, View.GONE);
            } else {
                constraintSet.setVisibility(R.id.rsi_option_bg_end, View.GONE);
                constraintSet.setVisibility(R.id.rsi_option_bg, View.VISIBLE);
            }
        }

        /**
         * INVISIBLE keeps the icon and title space in the layout while the text view shows the
         * title; with an icon, the text view is GONE.
         */
        private void bindOptionText(ChooserItem item, ConstraintSet constraintSet) {
            if (adapter.hasNoIcon(item)) {
                constraintSet.setVisibility(R.id.rsi_icon, View.INVISIBLE);
                constraintSet.setVisibility(R.id.rsi_title, View.INVISIBLE);
                constraintSet.setVisibility(R.id.rsi_text, View.VISIBLE);

                optionTextView.setText(item.getTitle());
            } else {
                constraintSet.setVisibility(R.id.rsi_icon, View.VISIBLE);
                constraintSet.setVisibility(R.id.rsi_title, View.VISIBLE);
                constraintSet.setVisibility(R.id.rsi_text, View.GONE);
            }
        }

        @Override
        protected void applyConstraints(ChooserItem item, ConstraintSet constraintSet) {
            bindOptionBackground(constraintSet);
            bindOptionText(item, constraintSet);

            super.applyConstraints(item, constraintSet);
        }

        /**
         * Pads the title instead of the root, and moves the vertical padding into the icon's
         * bottom margin together with the size6 value.
         */
        @Override
        protected void applyPadding(ChooserItem item, ConstraintSet constraintSet) {
            if (adapter.orientation != LinearLayoutManager.HORIZONTAL) return;

            int hPadding = 0;

            if (adapter.computedSize != null) {
                if (item.hasChildren() && item.getItemId() == adapter.selectedPosition) {
                    hPadding = adapter.horizontalPadding;
                }
            } else {
                hPadding = adapter.horizontalPadding;
            }

            int vPadding = adapter.verticalPadding;
            int bias = rootView.getResources().getDimensionPixelSize(R.dimen.size6);

            titleView.setPadding(hPadding, 0, hPadding, 0);

            constraintSet.setMargin(R.id.rsi_icon, ConstraintSet.BOTTOM, vPadding + bias);
        }
    }

    /**
     * Row whose item has children. While the item is selected or toggled on, a nested adapter in
     * this row lists the children with the item as its expandedItem. The list is cleared and
     * hidden again once the item no longer counts as open.
     */
    static class OptionsListHolder extends IconViewHolder {

        @BindView(R.id.rsi_options_list)
        RecyclerView optionsListView;

        @BindView(R.id.rsi_option_bg_start)
        View optionBgStartView;

        /**
         * One nested adapter per holder, kept across binds and refilled with the current item's
         * children.
         */
        private ScrollableChooserAdapter optionsAdapter;

        OptionsListHolder(@NonNull View view, ScrollableChooserAdapter adapter) {
            super(view, adapter);

            setupOptionsList();
        }

        /**
         * Styling is copied once at creation, so later changes on the outer adapter do not reach
         * it. The nested list cannot scroll on either axis. It is attached to the outer
         * RecyclerView and layout manager, so its refreshes are posted there.
         */
        private void setupOptionsList() {
            optionsAdapter = new ScrollableChooserAdapter(itemView.getContext());
            optionsAdapter.setTitleVisible(adapter.titleVisible);
            optionsAdapter.setIconMargin(adapter.iconMargin);
            optionsAdapter.setTitleTextSize(adapter.titleTextSize);
            optionsAdapter.setHorizontalPadding(adapter.horizontalPadding);
            optionsAdapter.setVerticalPadding(adapter.verticalPadding);
            optionsAdapter.setEventLabels(adapter.eventCategory, adapter.eventAction);
            optionsListView.setLayoutManager(new LinearLayoutManager(itemView.getContext(),
                    adapter.layoutManager.getOrientation(), false) {

                @Override
                public boolean canScrollHorizontally() {
                    return false;
                }

                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            optionsListView.setAdapter(optionsAdapter);
            optionsAdapter.attachRecyclerView(adapter.recyclerView, adapter.layoutManager);
        }

        /**
         * Listeners are copied on every bind, so changes on the outer adapter reach the nested
         * one. When the list reopens after being hidden, any old child selection is cleared first.
         * When the row closes, clearSelection runs while expandedItem still points at the parent.
         */
        private void bindOptionsList(ChooserItem item, ConstraintSet constraintSet) {
            if (optionsListView == null) return;

            // Options should be the same orientation as the items.
            optionsAdapter.setOrientation(adapter.orientation);

            // Options can change values so inform the original adapter
            optionsAdapter.setOptionListener(adapter.optionListener);

            optionsAdapter.setDoubleTapListener(adapter.doubleTapListener);

            final boolean shouldShowOptions = adapter.selectedPosition == item.getItemId() ||
                    item.hasActiveState() && item.isActive();

            if (shouldShowOptions && item.hasChildren()) {
                optionsAdapter.expandedItem = item;

                optionsAdapter.setEventLabels(adapter.eventCategory, adapter.eventAction + " " + item.getTitle());

                optionsAdapter.setItems(item.getChildren());

                // Clear values
                if (optionsAdapter.selectedPosition != -1 &&
                        optionsListView.getVisibility() != View.VISIBLE) {
                    optionsAdapter.clearSelection();
                }

                constraintSet.setVisibility(R.id.rsi_options_list, View.VISIBLE);
                constraintSet.setVisibility(R.id.rsi_option_bg_start, View.VISIBLE);
                constraintSet.clear(R.id.rsi_title, ConstraintSet.END);
            } else if (optionsListView.getVisibility() == View.VISIBLE) {
                optionsAdapter.clearItems();
                optionsAdapter.clearSelection();

                constraintSet.setVisibility(R.id.rsi_options_list, View.GONE);
                constraintSet.setVisibility(R.id.rsi_option_bg_start, View.GONE);
                constraintSet.connect(R.id.rsi_title, ConstraintSet.END, ConstraintSet.PARENT_ID,
                        ConstraintSet.END);
            }
        }

        @Override
        protected void applyConstraints(ChooserItem item, ConstraintSet constraintSet) {
            bindOptionsList(item, constraintSet);

            super.applyConstraints(item, constraintSet);
        }

        /**
         * Same as the icon row, but with zero bottom padding on the root and the vertical padding
         * moved into the icon's bottom margin.
         */
        @Override
        protected void applyPadding(ChooserItem item, ConstraintSet constraintSet) {
            if (adapter.orientation != LinearLayoutManager.HORIZONTAL) return;

            int hPadding = 0;

            if (adapter.computedSize != null) {
                if (item.hasChildren() && item.getItemId() == adapter.selectedPosition) {
                    hPadding = adapter.horizontalPadding;
                }
            } else {
                hPadding = adapter.horizontalPadding;
            }

            int vPadding = adapter.verticalPadding;
            int bias = rootView.getResources().getDimensionPixelSize(R.dimen.size6);

            rootView.setPadding(hPadding, vPadding, hPadding, 0);

            constraintSet.setMargin(R.id.rsi_icon, ConstraintSet.BOTTOM, bias + vPadding);
        }
    }

    /**
     * Row whose item has a value range. While the row is selected, a seek bar and a second title
     * show the item's progress and label, drags report new values to seekListener, and touches on
     * the row hold the outer list still.
     */
    static class SeekBarHolder extends IconViewHolder implements SeekBar.OnSeekBarChangeListener {

        @BindView(R.id.rsi_second_title)
        TextView secondTitleView;

        @BindView(R.id.rsi_seek_bar)
        AppCompatSeekBar seekBarView;

        /**
         * The holder itself receives seek bar changes, and the second title takes the adapter's
         * text size like the title does.
         */
        SeekBarHolder(@NonNull View view, ScrollableChooserAdapter adapter) {
            super(view, adapter);
            seekBarView.setOnSeekBarChangeListener(this);

            if (adapter.titleTextSize != -1) {
                secondTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, adapter.titleTextSize);
            }
        }

        /**
         * While a touch on an open seek row is in progress, scrolling of the outer layout manager
         * is turned off, and it is turned back on at ACTION_UP or ACTION_CANCEL. Down and move
         * events pass false; up passes true. Returning false leaves the event to the touched view,
         * so the seek bar still tracks the drag.
         */
        @OnTouch({R.id.rsi_root, R.id.rsi_seek_bg, R.id.rsi_seek_bar})
        boolean onRootTouch(MotionEvent event) {
            ChooserItem item = adapter.getItem(getAdapterPosition());
            if (item != null && item.hasValueRange() && seekBarView != null &&
                    seekBarView.getVisibility() == View.VISIBLE) {
                adapter.layoutManager.setScrollEnabled(event.getAction() == MotionEvent.ACTION_UP ||
                        event.getAction() == MotionEvent.ACTION_CANCEL);
            }

            return false;
        }

        @Override
        protected void applyConstraints(ChooserItem item, ConstraintSet constraintSet) {
            bindSeekBar(item, constraintSet);

            super.applyConstraints(item, constraintSet);
        }

        /**
         * Scrolling is re-enabled on every bind, so a recycled row cannot leave the outer list
         * locked. With the row open, the item's getTextColorRes resource, when present, becomes
         * the progress drawable with a thumb offset; otherwise the default drawable is used with
         * no offset. Setting the item's own progress is not reported again, because
         * onProgressChanged ignores unchanged values.
         */
        private void bindSeekBar(ChooserItem item, ConstraintSet constraintSet) {
            if (seekBarView == null || secondTitleView == null) return;

            updateSeekBarVisibility(item, constraintSet);
            adapter.layoutManager.setScrollEnabled(true);

            if (item.hasValueRange() && adapter.selectedPosition == item.getItemId()) {
                if (item.getTextColorRes() != null) {
                    seekBarView.setThumbOffset(seekBarView.getResources()
                            .getDimensionPixelOffset(R.dimen.thumb_offset));

                    seekBarView.setProgressDrawable(
                            seekBarView.getResources().getDrawable(item.getTextColorRes()));
                } else {
                    seekBarView.setThumbOffset(0);
                    seekBarView.setProgressDrawable(seekBarView.getResources()
                            .getDrawable(R.drawable.bg_seek_bar_progress));
                }
                seekBarView.setProgress(item.getProgress());

                secondTitleView.setText(item.getLabel());
            }
        }

        /**
         * The hide branch runs only while the bar is shown; when the bar is already hidden, the
         * cloned constraints already hide it.
         */
        private void updateSeekBarVisibility(ChooserItem item, ConstraintSet constraintSet) {
            if (seekBarView == null) return;

            if (adapter.selectedPosition == item.getItemId() &&
                    item.hasValueRange()) {
                constraintSet.setVisibility(R.id.rsi_second_title, View.VISIBLE);
                constraintSet.setVisibility(R.id.rsi_seek_bar, View.VISIBLE);
                constraintSet.setVisibility(R.id.rsi_seek_bg, View.VISIBLE);
                constraintSet.clear(R.id.rsi_title, ConstraintSet.END);
            } else if (seekBarView.getVisibility() == View.VISIBLE) {
                constraintSet.setVisibility(R.id.rsi_second_title, View.GONE);
                constraintSet.setVisibility(R.id.rsi_seek_bar, View.GONE);
                constraintSet.setVisibility(R.id.rsi_seek_bg, View.GONE);
                constraintSet.connect(R.id.rsi_title, ConstraintSet.END, ConstraintSet.PARENT_ID,
                        ConstraintSet.END);
            }
        }

        /**
         * Clamps progress to 0..max. Only when it differs from the item's stored progress and a
         * seekListener exists does it store the new value and report the item's value for it.
         * Without a listener, the item keeps its old progress.
         */
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            ChooserItem item = adapter.getItem(getAdapterPosition());

            if (progress < 0) progress = 0;
            if (progress > seekBar.getMax()) progress = seekBar.getMax();

            if (item != null && item.getProgress() != progress && adapter.seekListener != null) {
                item.setProgress(progress);

                adapter.seekListener.onProgressChanged(item.getItemId(), item.getValue());
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }

        @Override
        protected void applyPadding(ChooserItem item, ConstraintSet constraintSet) {
            if (adapter.orientation != LinearLayoutManager.HORIZONTAL) return;

            int hPadding = 0;

            if (adapter.computedSize != null) {
                if (item.hasChildren() && item.getItemId() == adapter.selectedPosition) {
                    hPadding = adapter.horizontalPadding;
                }
            } else {
                hPadding = adapter.horizontalPadding;
            }

            int vPadding = adapter.verticalPadding;
            int bias = rootView.getResources().getDimensionPixelSize(R.dimen.size6);

            rootView.setPadding(hPadding, vPadding, hPadding, vPadding);

            constraintSet.setMargin(R.id.rsi_icon, ConstraintSet.BOTTOM, bias);
        }

        /**
         * The second title lights up only when the row is both active and selected.
         */
        @Override
        protected void applyActivation(boolean isActive, boolean doSelect, boolean isCheckable) {
            super.applyActivation(isActive, doSelect, isCheckable);

            secondTitleView.setActivated(isActive && doSelect);
        }
    }

    /**
     * Row whose item has both a value range and children: combines the seek bar row with a nested
     * option list set up as in OptionsListHolder.
     */
    static class SeekBarOptionsHolder extends SeekBarHolder
            implements SeekBar.OnSeekBarChangeListener {

        @BindView(R.id.rsi_options_list)
        RecyclerView optionsListView;

        private ScrollableChooserAdapter optionsAdapter;


        SeekBarOptionsHolder(@NonNull View view, ScrollableChooserAdapter adapter) {
            super(view, adapter);

            setupOptionsList();
        }

        private void setupOptionsList() {
            optionsAdapter = new ScrollableChooserAdapter(itemView.getContext());
            optionsAdapter.setTitleVisible(adapter.titleVisible);
            optionsAdapter.setIconMargin(adapter.iconMargin);
            optionsAdapter.setTitleTextSize(adapter.titleTextSize);
            optionsAdapter.setHorizontalPadding(adapter.horizontalPadding);
            optionsAdapter.setVerticalPadding(adapter.verticalPadding);
            optionsAdapter.setEventLabels(adapter.eventCategory, adapter.eventAction);
            optionsListView.setLayoutManager(new LinearLayoutManager(itemView.getContext(),
                    adapter.layoutManager.getOrientation(), false) {

                @Override
                public boolean canScrollHorizontally() {
                    return false;
                }

                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            optionsListView.setAdapter(optionsAdapter);
            optionsAdapter.attachRecyclerView(adapter.recyclerView, adapter.layoutManager);
        }

        /**
         * Unlike OptionsListHolder, visibility and the stale-selection clear change only when the
         * list goes from hidden to shown; an already open list just gets the current children
         * again.
         */
        private void bindOptionsList(ChooserItem item, ConstraintSet constraintSet) {
            if (optionsListView == null) return;

            // Options should be the same orientation as the items.
            optionsAdapter.setOrientation(adapter.orientation);

            // Options can change values so inform the original adapter
            optionsAdapter.setOptionListener(adapter.optionListener);

            final boolean shouldShowOptions = adapter.selectedPosition == item.getItemId() ||
                    item.hasActiveState() && item.isActive();

            if (shouldShowOptions && item.hasChildren()) {
                optionsAdapter.expandedItem = item;

                optionsAdapter.setEventLabels(adapter.eventCategory, adapter.eventAction + " " + item.getTitle());

                optionsAdapter.setItems(item.getChildren());

                if (optionsListView.getVisibility() != View.VISIBLE) {
                    // Clear values
                    if (optionsAdapter.selectedPosition != -1) {
                        optionsAdapter.clearSelection();
                    }

                    constraintSet.setVisibility(R.id.rsi_options_list, View.VISIBLE);
                    constraintSet.setVisibility(R.id.rsi_option_bg_start, View.VISIBLE);
                    constraintSet.clear(R.id.rsi_title, ConstraintSet.END);
                }
            } else if (optionsListView.getVisibility() == View.VISIBLE) {
                optionsAdapter.clearItems();
                optionsAdapter.clearSelection();

                constraintSet.setVisibility(R.id.rsi_options_list, View.GONE);
                constraintSet.setVisibility(R.id.rsi_option_bg_start, View.GONE);
                constraintSet.connect(R.id.rsi_title, ConstraintSet.END, ConstraintSet.PARENT_ID,
                        ConstraintSet.END);
            }
        }

        @Override
        protected void applyConstraints(ChooserItem item, ConstraintSet constraintSet) {
            bindOptionsList(item, constraintSet);

            super.applyConstraints(item, constraintSet);
        }

        @Override
        protected void applyPadding(ChooserItem item, ConstraintSet constraintSet) {
            if (adapter.orientation != LinearLayoutManager.HORIZONTAL) return;

            int hPadding = 0;

            if (adapter.computedSize != null) {
                if (item.hasChildren() && item.getItemId() == adapter.selectedPosition) {
                    hPadding = adapter.horizontalPadding;
                }
            } else {
                hPadding = adapter.horizontalPadding;
            }

            int vPadding = adapter.verticalPadding;
            int bias = rootView.getResources().getDimensionPixelSize(R.dimen.size6);

            // Bottom padding is zero, and the vertical padding moves into the icon's bottom
            // margin, as in OptionsListHolder.
            rootView.setPadding(hPadding, vPadding, hPadding, 0);

            constraintSet.setMargin(R.id.rsi_icon, ConstraintSet.BOTTOM, bias + vPadding);
        }
    }

    /**
     * Touch listener set on the rows of hidden items. It feeds every event into a GestureDetector
     * and reports double taps to the adapter's doubleTapListener with the item id.
     */
    static class ItemGestureListener extends GestureDetector.SimpleOnGestureListener
            implements View.OnTouchListener {

        private GestureDetector gestureDetector;
        private ViewHolder holder;

        ItemGestureListener(Context context, ViewHolder holder) {
            gestureDetector = new GestureDetector(context, this);
            this.holder = holder;
        }

        /**
         * Returning true here makes onTouch consume ACTION_DOWN, so the rest of the gesture comes
         * here and a double tap can be recognised. The view's own touch handling is skipped for
         * consumed events.
         */
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (holder != null &&
                    holder.adapter != null &&
                    holder.adapter.doubleTapListener != null) {

                // The position is read at tap time, so the id matches the item currently bound to
                // this row.
                ChooserItem item = holder.adapter.getItem(holder.getAdapterPosition());
                if (item != null) {
                    holder.adapter.doubleTapListener.onItemDoubleTap(item.getItemId());
                }
            }

            return super.onDoubleTap(e);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {

            return false;
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return gestureDetector.onTouchEvent(event);
        }
    }
}
