/*
 * Binds a StateHolder to its row: the constructor finds the title TextView by id, stores it in
 * titleView and forwards debounced clicks to onTitleClicked, which selects that state. unbind
 * nulls the field and removes the click listener, and it throws if the binding was already
 * cleared.
 */
package org.peltaren.phone.ui.catalog.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.peltaren.phone.R;

public class CountryStatesAdapter$StateHolder_ViewBinding implements Unbinder {
  private CountryStatesAdapter.StateHolder target;

  /**
   * Kept apart from the holder's field so unbind can still remove the listener after titleView is
   * nulled.
   */
  private View viewTitle;

  @UiThread
  public CountryStatesAdapter$StateHolder_ViewBinding(
      final CountryStatesAdapter.StateHolder target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.rs_title, "field 'titleView' and method 'onTitleClicked'");
    target.titleView = Utils.castView(view, R.id.rs_title, "field 'titleView'", TextView.class);
    viewTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTitleClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CountryStatesAdapter.StateHolder target = this.target;
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;

    // Removing the listener keeps a late click from reaching a holder whose titleView is null.
    viewTitle.setOnClickListener(null);
    viewTitle = null;
  }
}
