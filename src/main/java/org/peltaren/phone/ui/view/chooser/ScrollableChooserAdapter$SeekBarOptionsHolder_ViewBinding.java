/*
 * Layers the nested option list onto the seek bar row binding. The superclass chain binds title,
 * root, icon, seek bar and their listeners, then this level stores the options RecyclerView in the
 * holder. unbind nulls that field first and then lets each superclass release its own views and
 * listeners.
 */
package org.peltaren.phone.ui.view.chooser;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import org.peltaren.phone.R;

public class ScrollableChooserAdapter$SeekBarOptionsHolder_ViewBinding extends ScrollableChooserAdapter$SeekBarHolder_ViewBinding {
  private ScrollableChooserAdapter.SeekBarOptionsHolder target;

  @UiThread
  public ScrollableChooserAdapter$SeekBarOptionsHolder_ViewBinding(ScrollableChooserAdapter.SeekBarOptionsHolder target,
      View source) {
    super(target, source);

    this.target = target;

    target.optionsListView = Utils.findRequiredViewAsType(source, R.id.rsi_options_list, "field 'optionsListView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ScrollableChooserAdapter.SeekBarOptionsHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.optionsListView = null;

    super.unbind();
  }
}
