/*
 * Binds DescriptionsFragment's views and clicks. The constructor looks up the root layout, the
 * list and the cancel and add buttons in the inflated view, stores the first two on the fragment
 * and routes the button clicks to onCancelClicked and onAddClicked. unbind reverses all of this
 * and may run only once.
 */
package org.peltaren.phone.ui.inspection;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.peltaren.phone.R;

public class DescriptionsFragment_ViewBinding implements Unbinder {

	/**
	 * Nulled on unbind, and a null here means the bindings are already cleared.
	 */
	private DescriptionsFragment target;

	/**
	 * Kept only so unbind can remove their click listeners.
	 */
	private View cancelView;
	private View addView;

	@UiThread
	public DescriptionsFragment_ViewBinding(final DescriptionsFragment fragment, View source) {
		this.target = fragment;

		fragment.rootLayout = Utils.findRequiredViewAsType(source, R.id.fd_root, "field 'rootLayout'", ConstraintLayout.class);
		fragment.descriptionsList = Utils.findRequiredViewAsType(source, R.id.fd_descriptions_list, "field 'descriptionsList'", RecyclerView.class);
		View view;
		// Required views: ButterKnife throws with the quoted description if the id is absent from
		// the layout.
		view = Utils.findRequiredView(source, R.id.fd_cancel, "method 'onCancelClicked'");
		cancelView = view;
		// ButterKnife's debouncing listener ignores a click that comes right after another, so a
		// double tap does not close or navigate twice.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				fragment.onCancelClicked();
			}
		});
		view = Utils.findRequiredView(source, R.id.fd_add, "method 'onAddClicked'");
		addView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				fragment.onAddClicked();
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		DescriptionsFragment fragment = this.target;
		if (fragment == null) {
			// A second unbind is treated as an error rather than ignored.
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;

		// Nulling the fields lets the fragment's null checks detect that its view is gone.
		fragment.rootLayout = null;
		fragment.descriptionsList = null;

		cancelView.setOnClickListener(null);
		cancelView = null;
		addView.setOnClickListener(null);
		addView = null;
	}
}
