/*
 * Binds the icon view of an icon row onto its holder, on top of the title and root binding that
 * the superclass constructor does first, and sends icon clicks to the holder's icon click method.
 * unbind clears this level's field and listener, then delegates upward so the base level releases
 * title and root last.
 */
package org.peltaren.phone.ui.view.chooser;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.peltaren.phone.R;

public class ScrollableChooserAdapter$IconViewHolder_ViewBinding extends ScrollableChooserAdapter$ViewHolder_ViewBinding {
  private ScrollableChooserAdapter.IconViewHolder target;

  private View iconSourceView;

  @UiThread
  public ScrollableChooserAdapter$IconViewHolder_ViewBinding(ScrollableChooserAdapter.IconViewHolder target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.rsi_icon, "field 'iconView' and method 'onIconClicked'");
    target.iconView = Utils.castView(view, R.id.rsi_icon, "field 'iconView'", ImageView.class);
    iconSourceView = view;
    // The debouncing listener drops a click that follows another too closely, so one tap cannot
    // run the click method twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIconClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ScrollableChooserAdapter.IconViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconView = null;

    iconSourceView.setOnClickListener(null);
    iconSourceView = null;

    super.unbind();
  }
}
