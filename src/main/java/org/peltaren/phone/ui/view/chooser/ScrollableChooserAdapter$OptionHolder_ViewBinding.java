/*
 * Adds the option row's text view to the icon-row binding: the superclass chain first binds title,
 * root and icon with their click listeners, then this level fills the text field. unbind nulls
 * that field and then calls up the chain, so each level releases its own views.
 */
package org.peltaren.phone.ui.view.chooser;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import org.peltaren.phone.R;

public class ScrollableChooserAdapter$OptionHolder_ViewBinding extends ScrollableChooserAdapter$IconViewHolder_ViewBinding {
  private ScrollableChooserAdapter.OptionHolder target;

  @UiThread
  public ScrollableChooserAdapter$OptionHolder_ViewBinding(ScrollableChooserAdapter.OptionHolder target,
      View source) {
    super(target, source);

    this.target = target;

    target.optionTextView = Utils.findRequiredViewAsType(source, R.id.rsi_text, "field 'optionTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    ScrollableChooserAdapter.OptionHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.optionTextView = null;

    super.unbind();
  }
}
