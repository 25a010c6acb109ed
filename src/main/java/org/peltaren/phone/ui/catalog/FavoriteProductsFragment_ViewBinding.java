/*
 * Connects the favorites fragment's list and root layout fields to an inflated layout, and routes
 * clicks on the back view to onBackClicked. unbind() clears those fields and the back view's
 * listener, and may be called only once.
 */
package org.peltaren.phone.ui.catalog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.peltaren.phone.R;

public class FavoriteProductsFragment_ViewBinding implements Unbinder {
  private FavoriteProductsFragment target;

  /**
   * Kept only so unbind can detach its click listener; the fragment has no field for it.
   */
  private View backView;

  @UiThread
  public FavoriteProductsFragment_ViewBinding(final FavoriteProductsFragment target, View source) {
    this.target = target;

    View view;
    target.favoritesList = Utils.findRequiredViewAsType(source, R.id.ffp_favorites_list, "field 'favoritesList'", RecyclerView.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.ffp_root, "field 'rootLayout'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.ffp_back, "method 'onBackClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FavoriteProductsFragment target = this.target;
    // A second call fails here because target was cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.favoritesList = null;
    target.rootLayout = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
