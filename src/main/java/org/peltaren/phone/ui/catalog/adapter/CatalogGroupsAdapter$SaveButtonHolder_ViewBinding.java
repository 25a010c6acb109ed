/*
 * Binds a CatalogGroupsAdapter.SaveButtonHolder by finding the required save button and forwarding
 * its debounced clicks to onSaveClicked. Unbind detaches that listener and throws if called a
 * second time, since target is nulled on the first call.
 */
package org.peltaren.phone.ui.catalog.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.peltaren.phone.R;

public class CatalogGroupsAdapter$SaveButtonHolder_ViewBinding implements Unbinder {
	private CatalogGroupsAdapter.SaveButtonHolder target;

	private View saveButtonView;

	@UiThread
	public CatalogGroupsAdapter$SaveButtonHolder_ViewBinding(CatalogGroupsAdapter.SaveButtonHolder holder, View source) {
		target = holder;
		View view;
		view = Utils.findRequiredView(source, R.id.rcgs_save, "method 'onSaveClicked'");
		saveButtonView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				holder.onSaveClicked();
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		target = null;

		// The holder has no bound view fields, so only the listener needs clearing.
		saveButtonView.setOnClickListener(null);
		saveButtonView = null;
	}
}
