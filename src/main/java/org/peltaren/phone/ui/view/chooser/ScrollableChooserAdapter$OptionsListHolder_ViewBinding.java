/*
 * Extends the icon-row binding for rows that host a nested option list. After the superclass chain
 * binds title, root and icon, it stores the nested RecyclerView and the start background view in
 * the holder. unbind clears both fields before delegating upward.
 */
package org.peltaren.phone.ui.view.chooser;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import org.peltaren.phone.R;

public class ScrollableChooserAdapter$OptionsListHolder_ViewBinding extends ScrollableChooserAdapter$IconViewHolder_ViewBinding {
  private ScrollableChooserAdapter.OptionsListHolder target;

  @UiThread
  public ScrollableChooserAdapter$OptionsListHolder_ViewBinding(ScrollableChooserAdapter.OptionsListHolder target,
      View source) {
    super(target, source);

    this.target = target;

    target.optionsListView = Utils.findRequiredViewAsType(source, R.id.rsi_options_list, "field 'optionsListView'", RecyclerView.class);
    // Kept as a plain View, so the lookup accepts any widget type with this id.
    target.optionBgStartView = Utils.findRequiredView(source, R.id.rsi_option_bg_start, "field 'optionBgStartView'");
  }

  @Override
  public void unbind() {
    ScrollableChooserAdapter.OptionsListHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.optionsListView = null;
    target.optionBgStartView = null;

    super.unbind();
  }
}
