/*
 * Connects a DescriptionEditText to its save view and its edit field, and later disconnects them.
 * The constructor finds both views by id inside `source`. It gives the save view a debounced click
 * listener that calls onSaveDescriptionClicked. It gives the edit field a focus listener that
 * passes on the focus flag, and a TextWatcher that passes each new text to onTextChanged. unbind
 * detaches all three listeners and drops the view references. It works once per binding.
 */
package org.peltaren.phone.ui.inspection.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.peltaren.phone.R;

public final class DescriptionEditText_ViewBinding implements Unbinder {

  private DescriptionEditText target;

  private View saveButton;

  private View editText;

  /**
   * Kept so unbind can remove this exact watcher instance from the field.
   */
  private TextWatcher textWatcher;

  @UiThread
  public DescriptionEditText_ViewBinding(DescriptionEditText target) {
    // The target itself is the root that is searched for the bound ids.
    this(target, target);
  }

  @UiThread
  public DescriptionEditText_ViewBinding(DescriptionEditText target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.vdetSaveTV, "method 'onSaveDescriptionClicked'");
    saveButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveDescriptionClicked();
      }
    });
    // The view found here is later cast to TextView, so the layout must give this id to a TextView
    // or the cast throws ClassCastException.
    view = Utils.findRequiredView(source, R.id.vdetEditText, "method 'onFocusChanged' and method 'onTextChanged'");
    editText = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onFocusChanged(p1);
      }
    });
    textWatcher = new TextWatcher() {
      @Override
      public void afterTextChanged(Editable p0) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged(p0);
      }
    };
    ((TextView) view).addTextChangedListener(textWatcher);
  }

  @Override
  public void unbind() {
    DescriptionEditText target = this.target;
    // A second unbind call fails here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    saveButton.setOnClickListener(null);
    saveButton = null;
    editText.setOnFocusChangeListener(null);
    ((TextView) editText).removeTextChangedListener(textWatcher);
    // Cleared only after removeTextChangedListener has used it.
    textWatcher = null;
    editText = null;
  }
}
