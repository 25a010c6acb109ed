/*
 * Shows an ordered map of group keys to company lists as rows, each row holding a nested
 * RecyclerView driven by its own CompaniesAdapter. Outside edit mode one group at a time is
 * expanded, tracked by selectedPosition, and the nested list scrolls horizontally with
 * previous/next paging. In edit mode every group is expanded as a three-column grid with drag
 * reordering, and one extra save-button row is appended. Rows map to groups by walking the map's
 * insertion order, and partial refreshes go through payloads: a List updates company checked
 * states, any other payload refreshes the expanded state, and a String payload also plays a scroll
 * animation.
 */
package org.peltaren.phone.ui.catalog.adapter;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ItemTouchHelper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.Optional;

import com.lordaria.utils.AndroidUtils;
import com.lordaria.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

import org.peltaren.core.model.Company;
import org.peltaren.core.model.Subcategory;
import org.peltaren.phone.R;
import org.peltaren.util.Analytics;
import org.peltaren.util.CenteringLinearLayoutManager;

import io.reactivex.functions.Consumer;
import touch.ItemTouchCallback;

@SuppressLint("NotifyDataSetChanged,NonConstantResourceId")
public class CatalogGroupsAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * Implemented by the host to hear when the scroll animation returns to the first company and
	 * when the save row is tapped.
	 */
	public interface CatalogGroupsCallback {
		void onScrolledToTop();

		void onSaveClicked();
	}

	// LinkedHashMap preserves items order
	private LinkedHashMap<T, List<Company>> groups = new LinkedHashMap<>();
	/**
	 * Sent with analytics events and handed to every CompaniesAdapter on bind.
	 */
	private String sourceName;
	/**
	 * Forwarded to every CompaniesAdapter through setVisibilityListener in bind.
	 */
	private Consumer<List<Company>> selectionListener = null;
	/**
	 * Forwarded to every CompaniesAdapter through setOrderListener in bind.
	 */
	private Consumer<List<Company>> visibilityListener = null;
	private CatalogGroupsCallback listener;
	private CompaniesAdapter.CompanyClickListener companiesListener;
	/**
	 * Adapter position of the expanded group, or NO_POSITION when none is expanded; title clicks
	 * toggle it.
	 */
	private int selectedPosition = RecyclerView.NO_POSITION;
	/**
	 * Given to each CompaniesAdapter as its preferred ids when a group holder is created.
	 */
	private List<Long> selectedIds = new ArrayList<>();
	private boolean editMode = false;
	/**
	 * Width of one company cell, a third of the parent's measured width; 0 means the parent has
	 * not been measured yet.
	 */
	private int columnWidth = 0;

	/**
	 * Intermediate item the scroll animation moves to before returning to the start.
	 */
	private static final int SCROLL_POSITION_OFFSET = 10;
	/**
	 * Serves as the grid span in edit mode, as the paging step for the previous/next buttons, and
	 * as the company count a group must exceed before those buttons show.
	 */
	private static final int COLUMN_COUNT = 3;
	private static final int VIEW_TYPE_GROUP = 0;
	private static final int VIEW_TYPE_SAVE_BUTTON = 1;

	/**
	 * Walks the keys in insertion order, so the cost grows with the index. Returns null for any
	 * index outside the map, including NO_POSITION and the save-button position; for keys [A, B,
	 * C], index 1 gives B and index 3 gives null.
	 */
	private static <F> F getKeyAt(int index, LinkedHashMap<F, List<Company>> linkedHashMap) {
		int i = 0;
		for (F item : linkedHashMap.keySet()) {
			if (i == index) {
				return item;
			}
			i++;
		}
		return null;
	}

	/**
	 * Same walk as getKeyAt but over the company lists; the lists stay aligned with the keys
	 * because both follow the map's insertion order.
	 */
	private static <T> List<Company> getValueAt(int index, LinkedHashMap<T, List<Company>> linkedHashMap) {
		int i = 0;
		for (List<Company> item : linkedHashMap.values()) {
			if (i == index) {
				return item;
			}
			i++;
		}
		return null;
	}

	/**
	 * Holder for the trailing row that exists only in edit mode.
	 */
	static class SaveButtonHolder<T> extends RecyclerView.ViewHolder {
		private CatalogGroupsAdapter<T> adapter;

		SaveButtonHolder(@NonNull View itemView, CatalogGroupsAdapter<T> adapter) {
			super(itemView);
			ButterKnife.bind(this, itemView);
			this.adapter = adapter;
		}

		@OnClick(R.id.rcgs_save)
		void onSaveClicked() {
			// The event is logged even when no listener is set.
			Analytics.getInstance().logEvent("Save Button Clicked", adapter.sourceName);
			if (adapter.listener != null) {
				adapter.listener.onSaveClicked();
			}
		}
	}

	static class GroupViewHolder<T> extends RecyclerView.ViewHolder {

		@BindView(R.id.rcg_root) ConstraintLayout rootLayout;
		@BindView(R.id.rcg_group_title) TextView titleView;
		@BindView(R.id.rcg_companies_list) RecyclerView companiesList;
		/**
		 * May be missing from the inflated layout, so every use checks it for null.
		 */
		@Nullable
		@BindView(R.id.rcg_visibility_check) CheckBox visibilityCheck;
		private CatalogGroupsAdapter<T> adapter;
		/**
		 * Created once per holder and reused across binds; bind only swaps its items and settings.
		 */
		private CompaniesAdapter companiesAdapter;
		private LinearLayoutManager layoutManager;

		GroupViewHolder(@NonNull View itemView, CatalogGroupsAdapter<T> adapter) {
			super(itemView);
			ButterKnife.bind(this, itemView);
			this.adapter = adapter;
			tintTitleDrawables();
			setupCompaniesList();
		}

		/**
		 * Titles the row with the key's toString, loads that key's companies into the nested
		 * adapter and passes a catalog id that is the Subcategory's id, or -1 for other key types.
		 * Items are set before updateVisibilityCheck because allHidden reads them.
		 */
		private void bind(T type) {
			titleView.setText(type.toString());
			companiesAdapter.setItemWidth(adapter.columnWidth);
			companiesAdapter.setItems(adapter.groups.get(type));
			companiesAdapter.setSourceName(adapter.sourceName);
			companiesAdapter.setVisibilityListener(adapter.selectionListener);
			companiesAdapter.setOrderListener(adapter.visibilityListener);
			companiesAdapter.setCatalogId(type instanceof Subcategory ? ((Subcategory) type).getId() : -1L);
			updateVisibilityCheck();
			updateSelectionState(type);
		}

		/**
		 * Setting the checkbox fires onHideAllCompaniesClicked, which sees the value already
		 * matches allHidden and does nothing.
		 */
		private void updateVisibilityCheck() {
			if (visibilityCheck != null) {
				visibilityCheck.setChecked(companiesAdapter.allHidden());
			}
		}

		/**
		 * Runs once per holder, so editMode is read at creation time; columnWidth is reapplied on bind. Changing
		 * them later only takes effect through the full refresh that setEditMode or
		 * onGroupMeasured triggers.
		 */
		private void setupCompaniesList() {
			companiesAdapter = new CompaniesAdapter();
			companiesAdapter.setPreferredIds(adapter.selectedIds);
			companiesAdapter.setClickListener(adapter.companiesListener);
			companiesAdapter.setItemWidth(adapter.columnWidth);
			companiesAdapter.setHiddenCheckVisible(adapter.editMode);

			// In edit mode the grid wraps its content so every company is shown, and the paging
			// buttons are removed.
			if (adapter.editMode) {
				layoutManager = new GridLayoutManager(itemView.getContext(), COLUMN_COUNT);

				// no navigation buttons in grid layout
				ConstraintSet constraints = new ConstraintSet();
				// Cloning takes the row's current constraints so that only the changes listed
				// below are applied.
				constraints.clone(rootLayout);
				constraints.constrainHeight(R.id.rcg_companies_list, ConstraintSet.WRAP_CONTENT);

				constraints.setVisibility(R.id.rcg_previous, View.GONE);
				constraints.setVisibility(R.id.rcg_next, View.GONE);

				constraints.applyTo(rootLayout);
			} else {
				layoutManager = new CenteringLinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false);
			}

			// Every scroll, including the animated ones, re-evaluates whether the paging buttons
			// should show.
			companiesList.addOnScrollListener(new RecyclerView.OnScrollListener() {
				@Override
				public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
					super.onScrolled(recyclerView, dx, dy);
					updateNavigationButtons();
				}
			});
			companiesList.setLayoutManager(layoutManager);
			companiesList.setAdapter(companiesAdapter);

			if (adapter.editMode) {
				ItemTouchCallback itemTouchHelperCallback = new ItemTouchCallback(companiesAdapter);
				// UP | DOWN | START | END
				itemTouchHelperCallback.setDragFlags(51);
				itemTouchHelperCallback.setDragEnabled(true);
				ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemTouchHelperCallback);
				itemTouchHelper.attachToRecyclerView(companiesList);
			}
		}

		/**
		 * Last step of the scroll animation: returns to the first company and notifies the host.
		 */
		private void scrollToStart(CenteringLinearLayoutManager layoutManager) {
			companiesList.smoothScrollToPosition(0);
			layoutManager.setScrollDuration(itemView.getContext(), 0);
			if (adapter.listener != null) {
				adapter.listener.onScrolledToTop();
			}
		}

		/**
		 * Scrolls out to item SCROLL_POSITION_OFFSET, then after one second hands over to
		 * scrollToStart to come back to item 0.
		 */
		private void scheduleScrollToStart(CenteringLinearLayoutManager layoutManager) {
			if (companiesList == null) {
				return;
			}

			companiesList.smoothScrollToPosition(SCROLL_POSITION_OFFSET);
			companiesList.postDelayed(() -> {
				scrollToStart(layoutManager);
			}, 1000);
		}

		/**
		 * Acts only when the list uses CenteringLinearLayoutManager, that is outside edit mode.
		 * Timeline: the scroll duration is set at once, the outward scroll starts after 1000 ms,
		 * and the return to item 0 plus the host callback follow after another 1000 ms.
		 */
		private void scrollToSelected() {
			if (companiesList != null && companiesList.getLayoutManager() instanceof CenteringLinearLayoutManager) {
				CenteringLinearLayoutManager layoutManager = (CenteringLinearLayoutManager) companiesList.getLayoutManager();
				layoutManager.setScrollDuration(itemView.getContext(), 300);
				companiesList.postDelayed(() -> scheduleScrollToStart(layoutManager), 1000);
			}
		}

		@OnClick(R.id.rcg_group_title)
		void onGroupTitleClicked() {
			// getAdapterPosition is read again after the toggle, and when it yields a position
			// outside the map, getKeyAt returns null and no event is logged.
			adapter.toggleSelection(getAdapterPosition());
			T type = getKeyAt(getAdapterPosition(), adapter.groups);

			if (type != null) {
				Analytics.getInstance().logEventWithLabel("Type Clicked", adapter.sourceName, type.toString());
			}
		}

		@Optional
		@OnCheckedChanged(R.id.rcg_visibility_check)
		void onHideAllCompaniesClicked(boolean isHidden) {
			// The comparison filters out changes made by updateVisibilityCheck, where the checked
			// value already equals allHidden, so only user toggles change the companies' hidden
			// state.
			boolean areHidden = companiesAdapter.allHidden();
			if (visibilityCheck != null && isHidden != areHidden) {
				companiesAdapter.setAllHiddenState(visibilityCheck.isChecked());
			}
		}

		@OnClick(R.id.rcg_previous)
		void onPreviousClicked() {
			// Pages back by COLUMN_COUNT from the first fully visible item, clamped to 0. For
			// example, 4 goes to 1 and 2 goes to 0, while 0 or NO_POSITION does nothing.
			int currentPos = layoutManager.findFirstCompletelyVisibleItemPosition();
			if (currentPos > 0) {
				currentPos -= COLUMN_COUNT;
				if (currentPos < 0) {
					currentPos = 0;
				}
				companiesList.smoothScrollToPosition(currentPos);
			}
		}

		@OnClick(R.id.rcg_next)
		void onNextClicked() {
			// Pages forward by COLUMN_COUNT from the last visible item, clamped to the last index.
			// With 10 companies, 5 goes to 8, 8 goes to 9, and 9 returns early.
			int currentPos = layoutManager.findLastVisibleItemPosition();
			if (adapter == null || currentPos >= companiesAdapter.getItemCount() - 1) {
				return;
			}
			currentPos += COLUMN_COUNT;
			if (currentPos >= companiesAdapter.getItemCount()) {
				currentPos = companiesAdapter.getItemCount() - 1;
			}
			companiesList.smoothScrollToPosition(currentPos);
		}

		/**
		 * Buttons show only on the expanded row outside edit mode with more than COLUMN_COUNT
		 * companies. Previous hides when item 0 is fully visible and next hides when the last item
		 * is; with 5 companies and items 0 to 2 fully visible, only next shows.
		 */
		private void updateNavigationButtons() {
			if (rootLayout == null) {
				return;
			}
			int companiesCount = companiesAdapter.getItemCount();
			ConstraintSet constraints = new ConstraintSet();
			constraints.clone(rootLayout);
			boolean isCompaniesVisible = adapter.selectedPosition == getAdapterPosition();
			if (isCompaniesVisible) {
				boolean isPreviousVisible = !adapter.editMode && companiesCount > COLUMN_COUNT
						&& layoutManager.findFirstCompletelyVisibleItemPosition() != 0;
				boolean isNextVisible = !adapter.editMode && companiesCount > COLUMN_COUNT
						&& layoutManager.findLastCompletelyVisibleItemPosition() != companiesCount - 1;
				constraints.setVisibility(R.id.rcg_previous, isPreviousVisible ? View.VISIBLE : View.GONE);
				constraints.setVisibility(R.id.rcg_next, isNextVisible ? View.VISIBLE : View.GONE);
			} else {
				constraints.setVisibility(R.id.rcg_previous, View.GONE);
				constraints.setVisibility(R.id.rcg_next, View.GONE);
			}

			constraints.applyTo(rootLayout);
		}

		// update 'activated' state and elevation
		private void updateSelectionState(T item) {
			// A group counts as expanded when it is the selected position or edit mode is on. Its
			// elevation, item count minus position plus 16, is higher for earlier rows; with 5
			// items, position 1 gets 20.
			List<Company> companies = adapter.groups.get(item);
			int companiesSize = companies != null ? companies.size() : 0;
			boolean isSelected = adapter.selectedPosition == getAdapterPosition() || adapter.editMode;

			if (isSelected) {
				ViewCompat.setElevation(rootLayout, adapter.getItemCount() - getAdapterPosition() + 16);
			} else {
				ViewCompat.setElevation(rootLayout, 0.0F);
			}

			ConstraintSet constraints = new ConstraintSet();
			constraints.clone(rootLayout);

			// The title's activated flag records the expanded state, so visibility changes run
			// only on a real transition, and otherwise the cloned constraints are reapplied
			// unchanged.
			if (isSelected && !titleView.isActivated()) {
				titleView.setActivated(true);
				rootLayout.setOutlineProvider(ViewOutlineProvider.BACKGROUND);

				constraints.setVisibility(R.id.rcg_companies_list, View.VISIBLE);
				constraints.setVisibility(R.id.rcg_previous, !adapter.editMode && companiesSize > COLUMN_COUNT ? View.VISIBLE : View.GONE);
				constraints.setVisibility(R.id.rcg_next, !adapter.editMode && companiesSize > COLUMN_COUNT ? View.VISIBLE : View.GONE);
			} else if (!isSelected && titleView.isActivated()) {
				titleView.setActivated(false);
				rootLayout.setOutlineProvider(null);

				constraints.setVisibility(R.id.rcg_companies_list, View.GONE);
				constraints.setVisibility(R.id.rcg_previous, View.GONE);
				constraints.setVisibility(R.id.rcg_next, View.GONE);
			}

			constraints.applyTo(rootLayout);
		}

		/**
		 * Used for List payloads so that checked states refresh without a full rebind.
		 */
		private void setCompanies(List<Company> companies) {
			companiesAdapter.updateCheckedStates(companies);
			updateVisibilityCheck();
		}

		private void tintTitleDrawables() {
			ColorStateList stateList;
			// API 21 loads the color list through ContextCompat, while other versions use
			// DisplayUtils.
			if (AndroidUtils.getSdkVersion() == 21) {
				stateList = ContextCompat.getColorStateList(itemView.getContext(), R.color.sel_group_companies_header);
			} else {
				stateList = DisplayUtils.getColorStateList(R.color.sel_group_companies_header);
			}

			Drawable[] drawables = titleView.getCompoundDrawablesRelative();
			if (drawables != null) {
				for (int i = 0; i < drawables.length; i++) {
					if (drawables[i] != null) {
						// Wrapping and mutating gives this row its own drawable, so the tint does
						// not spread to other users of the same drawable resource.
						Drawable d = androidx.core.graphics.drawable.DrawableCompat.wrap(drawables[i]).mutate();
						androidx.core.graphics.drawable.DrawableCompat.setTintList(d, stateList);
						drawables[i] = d;
					}
				}

				titleView.setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], drawables[2], drawables[3]);
			}
		}
	}

	// noinspection unchecked
	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
		// Without payloads, the base call delegates to the two-argument onBindViewHolder for a
		// full bind.
		if (payloads.isEmpty()) {
			super.onBindViewHolder(holder, position, payloads);
		} else {
			if (holder instanceof GroupViewHolder) {
				// payload only for scrolling and companies update
				for (Object item : payloads) {
					GroupViewHolder<T> groupViewHolder = (GroupViewHolder<T>) holder;
					// List payloads come from updateCompanyValues, and Integer payloads come from
					// toggleSelection and only refresh the expanded state. selectFirstGroup sends
					// the group key, which also triggers the scroll animation when the key type is
					// String; the check reads the first payload, not the current one.
					if (item instanceof List) {
						groupViewHolder.setCompanies((List<Company>) item);
					} else {
						groupViewHolder.updateSelectionState(getKeyAt(position, groups));
						if (payloads.get(0) instanceof String) {
							groupViewHolder.scrollToSelected();
						}
					}
				}
			}
		}
	}

	@Override
	@NonNull
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());

		// Only getItemViewType produces this type, and only in edit mode.
		if (viewType == VIEW_TYPE_SAVE_BUTTON) {
			View view = inflater.inflate(R.layout.row_catalog_groups_save, parent, false);
			return new SaveButtonHolder<>(view, this);
		} else {
			View view = inflater.inflate(editMode ? R.layout.row_companies_group_settings : R.layout.row_companies_group, parent, false);
			// The cell width is computed once from the parent, for example 1080 px gives 360. When
			// the parent is not measured yet, the work is posted to onGroupMeasured, which
			// refreshes all rows after layout.
			if (columnWidth == 0) {
				if (parent.getMeasuredWidth() != 0) {
					columnWidth = (int) (parent.getMeasuredWidth() / 3f);
				} else {
					parent.post(() -> onGroupMeasured(parent));
				}
			}
			return new GroupViewHolder<T>(view, this);
		}
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		// Save-button rows need no binding.
		if (holder instanceof GroupViewHolder) {
			GroupViewHolder<T> groupViewHolder = (GroupViewHolder<T>) holder;
			groupViewHolder.bind(getKeyAt(position, groups));
		}
	}

	private void onGroupMeasured(ViewGroup parent) {
		columnWidth = (int) (parent.getMeasuredWidth() / 3f);
		notifyDataSetChanged();
	}

	private void toggleSelection(int position) {
		int wasSelectedPosition = selectedPosition;
		// Clicking the expanded group collapses it, and clicking another moves the selection
		// there. Both the old and new positions are refreshed with an Integer payload; for
		// example, going from 2 to 4 refreshes rows 2 and 4.
		selectedPosition = selectedPosition == position ? RecyclerView.NO_POSITION : position;
		notifyItemChanged(wasSelectedPosition, selectedPosition);
		notifyItemChanged(selectedPosition, selectedPosition);
	}

	@Override
	public int getItemViewType(int position) {
		// In edit mode the last position is the save row; for 3 groups, position 3.
		return editMode && position == getItemCount() - 1 ? VIEW_TYPE_SAVE_BUTTON : VIEW_TYPE_GROUP;
	}

	// get all Companies from all groups
	public List<Company> getAllCompanies() {
		// Flattens the groups in map order and skips null lists; a company listed in two groups
		// appears twice.
		List<Company> allCompanies = new ArrayList<>();
		for (List<Company> groupCompanies : groups.values()) {
			if (groupCompanies != null) {
				allCompanies.addAll(groupCompanies);
			}
		}
		return allCompanies;
	}

	public void selectFirstGroup() {
		// Only the newly selected row is refreshed, and the key becomes the payload.
		if (groups.size() > 0) {
			selectedPosition = 0;
			T data = getKeyAt(selectedPosition, groups);
			notifyItemChanged(selectedPosition, data);
		}
	}

	@Override
	public int getItemCount() {
		return editMode ? groups.size() + 1 : groups.size(); // adding one for the save button
	}

	public void setListener(CatalogGroupsCallback listener) {
		this.listener = listener;
	}

	public void setGroups(LinkedHashMap<T, List<Company>> groups) {
		// Edit mode also changes the row count by one for the save row, and everything is rebound.
		if (editMode) {
			// do not use DiffUtil
			this.groups.clear();
			if (groups != null) {
				this.groups.putAll(groups);
			}
			notifyDataSetChanged();
		} else {
			// The diff is calculated with move detection before the stored map is cleared, then
			// dispatched once the new contents are in place, so the adapter reports the new size
			// while updates apply. A null map is treated as empty.
			DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new GroupsDiffCallback<>(this.groups, groups), true);
			this.groups.clear();
			if (groups != null) {
				this.groups.putAll(groups);
			}
			diffResult.dispatchUpdatesTo(this);
		}
	}

	public void setCompaniesListener(CompaniesAdapter.CompanyClickListener companiesListener) {
		this.companiesListener = companiesListener;
	}

	public void setVisibilityListener(Consumer<List<Company>> callback) {
		visibilityListener = callback;
	}

	public void setSelectionListener(Consumer<List<Company>> callback) {
		selectionListener = callback;
	}

	public void setSelectedIds(List<Long> selectedIds) {
		this.selectedIds.clear();
		// A null list clears the ids.
		if (selectedIds != null) {
			this.selectedIds.addAll(selectedIds);
		}
	}

	public void setSourceName(String sourceName) {
		this.sourceName = sourceName;
	}

	public void setEditMode(boolean editMode) {
		// Item count and view types change with this flag, so all rows are refreshed.
		this.editMode = editMode;
		notifyDataSetChanged();
	}

	public void updateCompanyFlags(List<Company> companies) {
		// Companies are matched by equals through indexOf, and the changed sort order is copied
		// into the instances the adapter holds. A full refresh follows because order can change
		// the whole layout.
		boolean statesUpdated = false;
		for (List<Company> groupCompanies : groups.values()) {
			if (groupCompanies == null) {
				continue;
			}
			for (Company company : groupCompanies) {
				int index = companies.indexOf(company);
				if (index >= 0) {
					Company changedCompany = companies.get(index);
					if (changedCompany != null) {
						company.setSortOrder(changedCompany.getSortOrder());
						statesUpdated = true;
					}
				}
			}
		}

		// update visible adapters
		if (statesUpdated) {
			notifyDataSetChanged();
		}
	}

	public void updateCompanyValues(List<Company> companies) {
		// Copies the hidden flag into the held companies and then refreshes every row with the
		// list as payload. That payload goes through setCompanies instead of a full bind.
		boolean statesUpdated = false;
		for (List<Company> groupCompanies : groups.values()) {
			if (groupCompanies == null) {
				continue;
			}
			for (Company company : groupCompanies) {
				int index = companies.indexOf(company);
				if (index >= 0) {
					Company changedCompany = companies.get(index);
					if (changedCompany != null) {
						company.setHidden(changedCompany.isHidden());
						statesUpdated = true;
					}
				}
			}
		}

		// update visible adapters
		if (statesUpdated) {
			notifyItemRangeChanged(0, getItemCount(), companies);
		}
	}

	/**
	 * Both maps are copied at construction, so clearing the adapter's map afterwards does not
	 * affect the diff.
	 */
	static class GroupsDiffCallback<T> extends DiffUtil.Callback {
		private LinkedHashMap<T, List<Company>> oldGroups = new LinkedHashMap<>();
		private LinkedHashMap<T, List<Company>> newGroups = new LinkedHashMap<>();

		GroupsDiffCallback(LinkedHashMap<T, List<Company>> oldGroups, LinkedHashMap<T, List<Company>> newGroups) {
			if (oldGroups != null) {
				this.oldGroups.putAll(oldGroups);
			}
			if (newGroups != null) {
				this.newGroups.putAll(newGroups);
			}
		}

		// old list size
		@Override
		public int getOldListSize() {
			return oldGroups.size();
		}

		// new list size
		@Override
		public int getNewListSize() {
			return newGroups.size();
		}

		// same group key
		@Override
		public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
			// Groups match when their keys are equal; two out-of-range lookups both give null and
			// also match.
			return Objects.equals(getKeyAt(oldItemPosition, oldGroups), getKeyAt(newItemPosition, newGroups));
		}

		// same companies with the same state
		@Override
		public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
			// Contents match only when both lists are non-null and of equal length and each pair
			// matches by id, sort order, hidden and downloaded flag in the same order. The same
			// companies in swapped order count as changed, and so do two null lists.
			List<Company> oldCompanies = getValueAt(oldItemPosition, oldGroups);
			List<Company> newCompanies = getValueAt(newItemPosition, newGroups);
			boolean areTheSame = oldCompanies != null && newCompanies != null && oldCompanies.size() == newCompanies.size();
			if (areTheSame) {
				for (int i = 0; i < oldCompanies.size(); i++) {
					Company oldCompany = oldCompanies.get(i);
					Company newCompany = newCompanies.get(i);
					areTheSame = oldCompany != null && newCompany != null && oldCompany.getId() == newCompany.getId()
							&& oldCompany.getSortOrder() == newCompany.getSortOrder()
							&& oldCompany.isHidden() == newCompany.isHidden()
							&& oldCompany.isDownloaded() == newCompany.isDownloaded();
					if (!areTheSame) {
						return false;
					}
				}
			}
			return areTheSame;
		}
	}
}
