/*
 * Connects a CatalogGroupsAdapter.GroupViewHolder to the views of its inflated row. It looks up
 * the root layout, title, companies list and optional visibility checkbox by id and stores them in
 * the holder's fields. It forwards debounced title, previous and next clicks, and checkbox
 * changes, to the holder's handler methods. Each view that received a listener is kept in a field
 * so that unbind can detach the listeners and null the holder's references, and unbind may run
 * only once per binding.
 */
package org.peltaren.phone.ui.catalog.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.peltaren.phone.R;

public class CatalogGroupsAdapter$GroupViewHolder_ViewBinding implements Unbinder {
	private CatalogGroupsAdapter.GroupViewHolder target;

	private View groupTitleView;

	private View visibilityCheckView;

	private View previousButtonView;

	private View nextButtonView;

	@UiThread
	public CatalogGroupsAdapter$GroupViewHolder_ViewBinding(CatalogGroupsAdapter.GroupViewHolder holder, View source) {
		target = holder;
		holder.rootLayout = Utils.findRequiredViewAsType(source, R.id.rcg_root, "field 'rootLayout'", ConstraintLayout.class);
		View view;
		// Required lookups fail with an exception when the id is missing, so the title, list and
		// both navigation buttons must exist in every layout this holder is inflated from.
		view = Utils.findRequiredView(source, R.id.rcg_group_title, "field 'titleView' and method 'onGroupTitleClicked'");
		holder.titleView = Utils.castView(view, R.id.rcg_group_title, "field 'titleView'", TextView.class);
		groupTitleView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				holder.onGroupTitleClicked();
			}
		});
		holder.companiesList = Utils.findRequiredViewAsType(source, R.id.rcg_companies_list, "field 'companiesList'", RecyclerView.class);

		// The checkbox is looked up without the required check because the layout may lack it;
		// when it is null no listener is attached and unbind skips it.
		view = source.findViewById(R.id.rcg_visibility_check);
		holder.visibilityCheck = Utils.castView(view, R.id.rcg_visibility_check, "field 'visibilityCheck'", CheckBox.class);
		if (view != null) {
			visibilityCheckView = view;
			((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					holder.onHideAllCompaniesClicked(isChecked);
				}
			});
		}

		// The navigation buttons are only wired to handlers; the holder keeps no field for them.
		view = Utils.findRequiredView(source, R.id.rcg_previous, "method 'onPreviousClicked'");
		previousButtonView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				holder.onPreviousClicked();
			}
		});
		view = Utils.findRequiredView(source, R.id.rcg_next, "method 'onNextClicked'");
		nextButtonView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				holder.onNextClicked();
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		CatalogGroupsAdapter.GroupViewHolder holder = target;
		// A second call throws, because target is cleared here and the listener fields below are
		// nulled.
		if (holder == null) throw new IllegalStateException("Bindings already cleared.");
		target = null;

		holder.rootLayout = null;
		holder.titleView = null;
		holder.companiesList = null;
		holder.visibilityCheck = null;

		groupTitleView.setOnClickListener(null);
		groupTitleView = null;
		if (visibilityCheckView != null) {
			((CompoundButton) visibilityCheckView).setOnCheckedChangeListener(null);
			visibilityCheckView = null;
		}
		previousButtonView.setOnClickListener(null);
		previousButtonView = null;
		nextButtonView.setOnClickListener(null);
		nextButtonView = null;

	}
}
