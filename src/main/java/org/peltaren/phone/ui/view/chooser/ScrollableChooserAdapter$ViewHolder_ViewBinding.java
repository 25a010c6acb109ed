/*
 * Base of the row binding chain: it looks up the title and root views, stores them in the holder
 * and sends clicks on either one to the holder's onItemClicked. Each subclass binding calls this
 * constructor first and then binds its own views. On unbind, each subclass clears its own views
 * before calling up, so this level always runs last. A binding can be released only once, and the
 * null target marks it as cleared.
 */
package org.peltaren.phone.ui.view.chooser;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.peltaren.phone.R;

public class ScrollableChooserAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ScrollableChooserAdapter.ViewHolder target;

  private View titleSourceView;

  private View rootSourceView;

  @UiThread
  public ScrollableChooserAdapter$ViewHolder_ViewBinding(final ScrollableChooserAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    // Throws at bind time if the layout has no view with this id, naming the field and the method
    // in the message.
    view = Utils.findRequiredView(source, R.id.rsi_title, "field 'titleView' and method 'onItemClicked'");
    target.titleView = Utils.castView(view, R.id.rsi_title, "field 'titleView'", TextView.class);
    titleSourceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rsi_root, "field 'rootView' and method 'onItemClicked'");
    target.rootView = Utils.castView(view, R.id.rsi_root, "field 'rootView'", ConstraintLayout.class);
    rootSourceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClicked();
      }
    });
  }

  /**
   * Marked as call-super so that every subclass unbind ends here and removes the title and root
   * listeners.
   */
  @Override
  @CallSuper
  public void unbind() {
    ScrollableChooserAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.rootView = null;

    titleSourceView.setOnClickListener(null);
    titleSourceView = null;
    rootSourceView.setOnClickListener(null);
    rootSourceView = null;
  }
}
