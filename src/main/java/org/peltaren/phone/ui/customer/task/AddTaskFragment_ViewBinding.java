/*
 * Connects an AddTaskFragment to its inflated layout. The constructor looks up each required view
 * by id in source, casts it, and stores it in the fragment's fields. It also attaches click,
 * editor-action, focus and text listeners that forward to fragment methods. The binding keeps its
 * own reference to every view that received a listener, plus the customer text watcher, so unbind
 * can detach those listeners later. unbind clears both the fragment's view fields and its own, and
 * a second call throws.
 */
package org.peltaren.phone.ui.customer.task;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.peltaren.phone.R;
import org.peltaren.phone.ui.view.ProgressView;
import org.peltaren.ui.common.view.AutoCompleteEmptyTextView;

public class AddTaskFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and that null is how a repeated unbind is detected.
   */
  private AddTaskFragment fragment;

  private View addBtn;

  private View dateView;

  private View timeView;

  private View customerTextView;

  /**
   * Kept because removeTextChangedListener must be given the same watcher instance that was added.
   */
  private TextWatcher customerTextViewWatcher;

  private View fatCancel;

  private View fatSaveCircle;

  @UiThread
  public AddTaskFragment_ViewBinding(final AddTaskFragment fragment, View source) {
    this.fragment = fragment;

    fragment.dataContainer = Utils.findRequiredViewAsType(source, R.id.fat_data_container, "field 'dataContainer'", ViewGroup.class);
    fragment.scrollView = Utils.findRequiredViewAsType(source, R.id.fat_scroll, "field 'scrollView'", ScrollView.class);
    fragment.screenTitleView = Utils.findRequiredViewAsType(source, R.id.fat_screen_title, "field 'screenTitleView'", TextView.class);
    View view;
    // If the id is absent, the lookup fails and reports this description, which names the field
    // and the method being bound.
    view = Utils.findRequiredView(source, R.id.fat_add, "field 'addBtn' and method 'onSaveClicked'");
    fragment.addBtn = Utils.castView(view, R.id.fat_add, "field 'addBtn'", TextView.class);
    addBtn = view;
    // The debouncing listener drops rapid repeat clicks, so a quick double tap does not call
    // onSaveClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onSaveClicked(p0);
      }
    });
    fragment.nameView = Utils.findRequiredViewAsType(source, R.id.fat_name, "field 'nameView'", TextView.class);
    fragment.notesView = Utils.findRequiredViewAsType(source, R.id.fat_notes, "field 'notesView'", TextView.class);
    // The date view's click goes to onStartsClicked, and the time view's click below goes to
    // onEndsClicked.
    view = Utils.findRequiredView(source, R.id.fat_date, "field 'dateView' and method 'onStartsClicked'");
    fragment.dateView = Utils.castView(view, R.id.fat_date, "field 'dateView'", TextView.class);
    dateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onStartsClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.fat_time, "field 'timeView' and method 'onEndsClicked'");
    fragment.timeView = Utils.castView(view, R.id.fat_time, "field 'timeView'", TextView.class);
    timeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onEndsClicked();
      }
    });
    fragment.locationView = Utils.findRequiredViewAsType(source, R.id.fat_location, "field 'locationView'", TextView.class);
    fragment.notifyValue = Utils.findRequiredViewAsType(source, R.id.fat_notify_value, "field 'notifyValue'", EditText.class);
    fragment.notifyOptionsSpinner = Utils.findRequiredViewAsType(source, R.id.fat_notify_option, "field 'notifyOptionsSpinner'", AppCompatSpinner.class);
    fragment.typeGroup = Utils.findRequiredViewAsType(source, R.id.fat_type, "field 'typeGroup'", RadioGroup.class);
    fragment.priorityGroup = Utils.findRequiredViewAsType(source, R.id.fat_priority_group, "field 'priorityGroup'", RadioGroup.class);
    // Stored as a plain View with no cast, because the fragment field only needs View.
    fragment.customerTitleView = Utils.findRequiredView(source, R.id.fat_customer_title, "field 'customerTitleView'");
    view = Utils.findRequiredView(source, R.id.fat_customer, "field 'customerTextView', method 'onCustomerEditorAction', method 'onFocusChanged', and method 'onCustomerFieldTextChanged'");
    fragment.customerTextView = Utils.castView(view, R.id.fat_customer, "field 'customerTextView'", AutoCompleteEmptyTextView.class);
    customerTextView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        fragment.onCustomerEditorAction();
        return true;
      }
    });
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        // p1 is true when the customer field gains focus and false when it loses it.
        fragment.onFocusChanged(p1);
      }
    });
    customerTextViewWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // Runs on every edit of the customer text. The before and after callbacks are left empty.
        fragment.onCustomerFieldTextChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(customerTextViewWatcher);
    fragment.snackbarContainer = Utils.findRequiredViewAsType(source, R.id.fatSnackbarContainer, "field 'snackbarContainer'", CoordinatorLayout.class);
    fragment.progressView = Utils.findRequiredViewAsType(source, R.id.fatProress, "field 'progressView'", ProgressView.class);
    // The cancel and save-circle views are not stored on the fragment. Only the binding holds
    // them, so it can remove their listeners in unbind.
    view = Utils.findRequiredView(source, R.id.fat_cancel, "method 'onCancelClicked'");
    fatCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onCancelClicked();
      }
    });
    // Both this view and addBtn call onSaveClicked, each passing the view that was clicked.
    view = Utils.findRequiredView(source, R.id.fat_save_circle, "method 'onSaveClicked'");
    fatSaveCircle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onSaveClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddTaskFragment fragment = this.fragment;
    // A second unbind, or one after a failed bind, finds the fragment already null and throws.
    if (fragment == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before any other work, so any later call sees the bindings as gone.
    this.fragment = null;

    fragment.dataContainer = null;
    fragment.scrollView = null;
    fragment.screenTitleView = null;
    fragment.addBtn = null;
    fragment.nameView = null;
    fragment.notesView = null;
    fragment.dateView = null;
    fragment.timeView = null;
    fragment.locationView = null;
    fragment.notifyValue = null;
    fragment.notifyOptionsSpinner = null;
    fragment.typeGroup = null;
    fragment.priorityGroup = null;
    fragment.customerTitleView = null;
    fragment.customerTextView = null;
    fragment.snackbarContainer = null;
    fragment.progressView = null;

    // The anonymous listeners hold the fragment, so each is removed to stop the views keeping the
    // fragment reachable.
    addBtn.setOnClickListener(null);
    addBtn = null;
    dateView.setOnClickListener(null);
    dateView = null;
    timeView.setOnClickListener(null);
    timeView = null;
    ((TextView) customerTextView).setOnEditorActionListener(null);
    customerTextView.setOnFocusChangeListener(null);
    ((TextView) customerTextView).removeTextChangedListener(customerTextViewWatcher);
    customerTextViewWatcher = null;
    customerTextView = null;
    fatCancel.setOnClickListener(null);
    fatCancel = null;
    fatSaveCircle.setOnClickListener(null);
    fatSaveCircle = null;
  }
}
