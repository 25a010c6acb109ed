/*
 * Binds a CountryHolder to its row: the constructor finds the title Button by id, stores it in
 * titleView and forwards debounced clicks to onTitleClicked, which expands or collapses that
 * country. unbind nulls the field and removes the click listener, and it throws if the binding was
 * already cleared.
 */
package org.peltaren.phone.ui.catalog.adapter;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.peltaren.phone.R;

public class CountryStatesAdapter$CountryHolder_ViewBinding implements Unbinder {
  private CountryStatesAdapter.CountryHolder target;

  /**
   * Kept apart from the holder's field so unbind can still remove the listener after titleView is
   * nulled.
   */
  private View viewTitle;

  @UiThread
  public CountryStatesAdapter$CountryHolder_ViewBinding(
      final CountryStatesAdapter.CountryHolder target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.rc_title, "field 'titleView' and method 'onTitleClicked'");
    target.titleView = Utils.castView(view, R.id.rc_title, "field 'titleView'", Button.class);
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
    CountryStatesAdapter.CountryHolder target = this.target;
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;

    // Removing the listener keeps a late click from reaching a holder whose titleView is null.
    viewTitle.setOnClickListener(null);
    viewTitle = null;
  }
}
