/*
 * Connects CustomerBaseFragment's optional view fields and add-click handlers to a view hierarchy,
 * and later disconnects them. The constructor looks up each id, tolerates a missing view, and
 * sends clicks on the empty panel and the add button to onAddClicked through debouncing listeners.
 * unbind clears the fields, removes those listeners and then passes on to the parent binding.
 */
package org.peltaren.phone.ui.customer;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.peltaren.phone.R;
import org.peltaren.phone.ui.home.NavigationDrawerFragment_ViewBinding;
import org.peltaren.phone.ui.view.ProgressView;

public class CustomerBaseFragment_ViewBinding extends NavigationDrawerFragment_ViewBinding {
	/**
	 * target is non-null from construction until unbind; null marks the bindings as already
	 * cleared.
	 */
	private CustomerBaseFragment target;

	/**
	 * These views are kept so unbind can remove the click listeners attached to them.
	 */
	private View emptyListView;
	private View addView;

	@UiThread
	public CustomerBaseFragment_ViewBinding(final CustomerBaseFragment target, View source) {
		super(target, source);

		this.target = target;

		target.customerNameView = Utils.findOptionalViewAsType(source, R.id.fcb_customer_name, "field 'customerNameView'", TextView.class);
		target.statusIconView = Utils.findOptionalViewAsType(source, R.id.fcb_status_icon, "field 'statusIconView'", ImageView.class);
		target.emptyIconView = Utils.findOptionalViewAsType(source, R.id.fcb_empty_icon, "field 'emptyIconView'", ImageView.class);
		target.emptyTextView = Utils.findOptionalViewAsType(source, R.id.fcb_empty_text, "field 'emptyTextView'", TextView.class);

		// Looked up directly because this view both fills a field and receives a listener; when it
		// is missing, emptyContainer stays null and no listener is attached.
		View view = source.findViewById(R.id.fcb_empty_list);
		target.emptyContainer = Utils.castView(view, R.id.fcb_empty_list, "field 'emptyContainer'", ViewGroup.class);
		if (view != null) {
			emptyListView = view;
			// The debouncing listener drops rapid repeat taps, so a double tap does not start the
			// add flow twice.
			view.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(View v) {
					target.onAddClicked(v);
				}
			});
		}

		target.titleView = Utils.findOptionalViewAsType(source, R.id.fcb_title, "field 'titleView'", TextView.class);
		target.listView = Utils.findOptionalViewAsType(source, R.id.fcb_list, "field 'listView'", RecyclerView.class);
		target.progressView = Utils.findOptionalViewAsType(source, R.id.fcb_progress, "field 'progressView'", ProgressView.class);

		view = source.findViewById(R.id.fcb_add);
		if (view != null) {
			addView = view;
			view.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(View v) {
					target.onAddClicked(v);
				}
			});
		}
	}

	@Override
	public void unbind() {
		CustomerBaseFragment target = this.target;
		// A second unbind fails loudly rather than silently clearing fields a new binding may own.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.customerNameView = null;
		target.statusIconView = null;
		target.emptyIconView = null;
		target.emptyTextView = null;
		target.emptyContainer = null;
		target.titleView = null;
		target.listView = null;
		target.progressView = null;

		// Removing the listeners lets the views stop holding a reference to the fragment.
		if (emptyListView != null) {
			emptyListView.setOnClickListener(null);
			emptyListView = null;
		}
		if (addView != null) {
			addView.setOnClickListener(null);
			addView = null;
		}

		// Parent bindings are cleared only after this class has cleared its own.
		super.unbind();
	}
}
