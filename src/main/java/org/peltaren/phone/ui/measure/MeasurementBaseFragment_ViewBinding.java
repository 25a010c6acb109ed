/*
 * Binds MeasurementBaseFragment's fields and handlers to whichever measurement layout was
 * inflated; that layout may lack the save, search and dialog parts. Five views are looked up as
 * required and throw when absent. Every other lookup is optional: it leaves the fragment field
 * null and attaches a listener only when the view exists. Text watchers and click targets are kept
 * in private fields so unbind can detach exactly what was attached, with null checks for the
 * optional views. The drawing fragment's binding extends this class, calling this constructor
 * first and this unbind last.
 */
package org.peltaren.phone.ui.measure;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.peltaren.phone.R;
import org.peltaren.phone.ui.measure.view.MeasureStepView;
import org.peltaren.phone.ui.view.CleanableBottomNavigationView;
import org.peltaren.phone.ui.view.InfoTextView;
import org.peltaren.phone.ui.view.ProgressView;
import org.peltaren.phone.ui.view.chooser.ScrollableChooser;
import org.peltaren.ui.common.view.ActionEditText;

public class MeasurementBaseFragment_ViewBinding implements Unbinder {
  private MeasurementBaseFragment target;

  private View savingAddressView;

  /**
   * The watcher instance is kept because removeTextChangedListener needs the same object that was
   * added; a new TextWatcher would not match.
   */
  private TextWatcher savingAddressWatcher;

  private View searchedAddressView;

  private View detectedAddressView;

  private View savingCustomerNameView;

  private TextWatcher savingCustomerNameWatcher;

  private View newCustomerView;

  private TextWatcher newCustomerWatcher;

  private View expandBtn;

  private View backBtn;

  private View infoBtn;

  private View cancelSaveBtn;

  private View cancelSearchPlaceBtn;

  /**
   * Runs after the layout is inflated. Each lookup searches source on its own, so the order of
   * lookups carries no dependency.
   */
  @UiThread
  public MeasurementBaseFragment_ViewBinding(final MeasurementBaseFragment target, View source) {
    this.target = target;

    // The required lookups here and for rootLayout, progressView and scrollableChooser throw
    // IllegalStateException naming the field when the id is missing or has the wrong type. Every
    // layout this binding serves must therefore contain these five views.
    target.bottomMenuView = Utils.findRequiredViewAsType(source, R.id.fmb_bottom_panel, "field 'bottomMenuView'", CleanableBottomNavigationView.class);
    target.controlButton = Utils.findRequiredViewAsType(source, R.id.fmb_red_button, "field 'controlButton'", ImageView.class);
    // Optional lookups return null instead of throwing, so the fragment must null-check
    // dialogContainer and the other optional fields before using them.
    target.dialogContainer = Utils.findOptionalViewAsType(source, R.id.fmb_dialog_container, "field 'dialogContainer'", ViewGroup.class);
    target.secondControlButton = Utils.findOptionalViewAsType(source, R.id.fmb_red_button_second, "field 'secondControlButton'", ImageView.class);
    target.stepView = Utils.findOptionalViewAsType(source, R.id.fmb_measure_step_view, "field 'stepView'", MeasureStepView.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.fmb_root, "field 'rootLayout'", ConstraintLayout.class);
    target.infoTextView = Utils.findOptionalViewAsType(source, R.id.fmb_info_text, "field 'infoTextView'", InfoTextView.class);
    target.progressView = Utils.findRequiredViewAsType(source, R.id.fmb_progress, "field 'progressView'", ProgressView.class);
    target.scrollableChooser = Utils.findRequiredViewAsType(source, R.id.fmb_scrollable_chooser, "field 'scrollableChooser'", ScrollableChooser.class);
    target.saveContainer = Utils.findOptionalViewAsType(source, R.id.fmb_save_container, "field 'saveContainer'", ViewGroup.class);
    target.saveFrame = Utils.findOptionalViewAsType(source, R.id.fmb_save_frame, "field 'saveFrame'", ConstraintLayout.class);
    // The address field is read with plain findViewById because it may be absent, and its watcher
    // is attached only when the view was found.
    View view = source.findViewById(R.id.fmb_saving_address);
    target.savingAddressView = Utils.castView(view, R.id.fmb_saving_address, "field 'savingAddressView'", EditText.class);
    if (view != null) {
      savingAddressView = view;
      ((TextView) view).addTextChangedListener(savingAddressWatcher = new TextWatcher() {
        // Only onTextChanged forwards to the fragment. The before and after callbacks stay empty,
        // so the fragment is told once per text change.
        @Override
        public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
          target.onSavingAddressChanged();
        }

        @Override
        public void afterTextChanged(Editable p0) {
        }

        @Override
        public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
        }
      });
    }
    view = source.findViewById(R.id.fmb_searched_address);
    target.searchedAddressView = Utils.castView(view, R.id.fmb_searched_address, "field 'searchedAddressView'", TextView.class);
    if (view != null) {
      searchedAddressView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // castParam casts the clicked view to TextView, so the shared handler receives whichever
          // of the searched or detected address views was tapped and can tell them apart.
          target.onAddressTypeClicked(Utils.castParam(p0, "doClick", 0, "onAddressTypeClicked", 0, TextView.class));
        }
      });
    }
    view = source.findViewById(R.id.fmb_detected_address);
    target.detectedAddressView = Utils.castView(view, R.id.fmb_detected_address, "field 'detectedAddressView'", TextView.class);
    if (view != null) {
      detectedAddressView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onAddressTypeClicked(Utils.castParam(p0, "doClick", 0, "onAddressTypeClicked", 0, TextView.class));
        }
      });
    }
    view = source.findViewById(R.id.fmb_saving_client);
    target.savingCustomerNameView = Utils.castView(view, R.id.fmb_saving_client, "field 'savingCustomerNameView'", ActionEditText.class);
    if (view != null) {
      savingCustomerNameView = view;
      ((TextView) view).addTextChangedListener(savingCustomerNameWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
          // Each watcher calls its own handler: customer-name edits go to
          // onSearchCustomerTextChanged, and new-client edits go to onNewClientNameChanged.
          target.onSearchCustomerTextChanged();
        }

        @Override
        public void afterTextChanged(Editable p0) {
        }

        @Override
        public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
        }
      });
    }
    view = source.findViewById(R.id.fmb_saving_new_client);
    target.newCustomerView = Utils.castView(view, R.id.fmb_saving_new_client, "field 'newCustomerView'", EditText.class);
    if (view != null) {
      newCustomerView = view;
      ((TextView) view).addTextChangedListener(newCustomerWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
          target.onNewClientNameChanged();
        }

        @Override
        public void afterTextChanged(Editable p0) {
        }

        @Override
        public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
        }
      });
    }
    // saveMeasureBtn and saveFrameTitleView take findViewById's generically typed result without
    // Utils.castView. No click listener is set on the save button here; the drawing fragment's
    // binding attaches one to the same id.
    target.saveMeasureBtn = source.findViewById(R.id.fmb_save_measure);
    target.customersList = Utils.findOptionalViewAsType(source, R.id.fmb_customers_list, "field 'customersList'", RecyclerView.class);
    target.saveFrameTitleView = source.findViewById(R.id.fmb_title);
    // The chained assignment stores the same view in the fragment field and in the local used for
    // the null check and the listener.
    target.expandBtn = view = source.findViewById(R.id.fmb_expand);
    if (view != null) {
      expandBtn = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onExpandClicked();
        }
      });
    }
    // The back, info, cancel-save and cancel-search views have no fragment field. Their listeners
    // are attached only when the layout contains them, and only the private fields here track
    // them.
    view = source.findViewById(R.id.fmb_back);
    if (view != null) {
      backBtn = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onCloseClicked();
        }
      });
    }
    view = source.findViewById(R.id.fmb_info);
    if (view != null) {
      infoBtn = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onInfoClicked();
        }
      });
    }
    view = source.findViewById(R.id.fmb_save_cancel);
    if (view != null) {
      cancelSaveBtn = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onCancelSave();
        }
      });
    }
    view = source.findViewById(R.id.fmb_cancel_search);
    if (view != null) {
      cancelSearchPlaceBtn = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onCancelSearch();
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    MeasurementBaseFragment target = this.target;
    // target is cleared before anything else, so a repeated unbind throws here instead of reaching
    // the listener removal.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment's fields are nulled unconditionally, including optional ones that were never
    // found.
    target.bottomMenuView = null;
    target.controlButton = null;
    target.dialogContainer = null;
    target.secondControlButton = null;
    target.stepView = null;
    target.rootLayout = null;
    target.infoTextView = null;
    target.progressView = null;
    target.scrollableChooser = null;
    target.saveContainer = null;
    target.saveFrame = null;
    target.savingAddressView = null;
    target.searchedAddressView = null;
    target.detectedAddressView = null;
    target.savingCustomerNameView = null;
    target.newCustomerView = null;
    target.saveMeasureBtn = null;
    target.customersList = null;
    target.saveFrameTitleView = null;
    target.expandBtn = null;

    // Each removal is null-guarded because the constructor recorded a view only when its optional
    // lookup succeeded.
    if (savingAddressView != null) {
      ((TextView) savingAddressView).removeTextChangedListener(savingAddressWatcher);
      savingAddressWatcher = null;
      savingAddressView = null;
    }
    if (searchedAddressView != null) {
      searchedAddressView.setOnClickListener(null);
      searchedAddressView = null;
    }
    if (detectedAddressView != null) {
      detectedAddressView.setOnClickListener(null);
      detectedAddressView = null;
    }
    if (savingCustomerNameView != null) {
      ((TextView) savingCustomerNameView).removeTextChangedListener(savingCustomerNameWatcher);
      savingCustomerNameWatcher = null;
      savingCustomerNameView = null;
    }
    if (newCustomerView != null) {
      ((TextView) newCustomerView).removeTextChangedListener(newCustomerWatcher);
      newCustomerWatcher = null;
      newCustomerView = null;
    }
    if (expandBtn != null) {
      expandBtn.setOnClickListener(null);
      expandBtn = null;
    }
    if (backBtn != null) {
      backBtn.setOnClickListener(null);
      backBtn = null;
    }
    if (infoBtn != null) {
      infoBtn.setOnClickListener(null);
      infoBtn = null;
    }
    if (cancelSaveBtn != null) {
      cancelSaveBtn.setOnClickListener(null);
      cancelSaveBtn = null;
    }
    if (cancelSearchPlaceBtn != null) {
      cancelSearchPlaceBtn.setOnClickListener(null);
      cancelSearchPlaceBtn = null;
    }
  }
}
