/*
 * Connects the sections fragment to its layout. The constructor looks up each required view by id,
 * stores it in the fragment's fields, and attaches a text watcher and click listeners that forward
 * to the fragment's handlers; unbind reverses all of it. Each listener-carrying view is also kept
 * here, so unbind can detach listeners from the same views after the fragment's fields are nulled.
 */
package org.peltaren.phone.ui.inspection;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.peltaren.phone.R;
import org.peltaren.phone.ui.inspection.view.InspectionPhotoEditorView;

public class InspectionSectionsFragment_ViewBinding extends InspectionBaseFragment_ViewBinding {
  /**
   * Set to null by unbind, which marks the binding as used up.
   */
  private InspectionSectionsFragment target;

  /**
   * Kept with its watcher so unbind can remove exactly that watcher from the same view.
   */
  private View valueNumberView;

  private TextWatcher valueNumberTextWatcher;

  /**
   * Views with click listeners, kept so unbind can clear each listener after the fragment's own
   * fields are nulled.
   */
  private View titleMeasurementView;

  private View titlePhotosView;

  private View editMeasureView;

  private View uploadPhotoView;

  private View titleNumberView;

  @UiThread
  public InspectionSectionsFragment_ViewBinding(final InspectionSectionsFragment target, View source) {
    super(target, source);
    this.target = target;

    // A missing view or wrong type fails here at bind time, with a message naming the field,
    // rather than later as a null field.
    target.dataContainer = Utils.findRequiredViewAsType(source, R.id.fis_data_container, "field 'dataContainer'", LinearLayout.class);
    target.measurementsListView = Utils.findRequiredViewAsType(source, R.id.fis_measurements_list, "field 'measurementsListView'", RecyclerView.class);
    target.photosListView = Utils.findRequiredViewAsType(source, R.id.fis_photos_list, "field 'photosListView'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.fis_value_number, "field 'sectionsNumberView' and method 'onSectionsNumberChanged'");
    target.sectionsNumberView = Utils.castView(view, R.id.fis_value_number, "field 'sectionsNumberView'", EditText.class);
    valueNumberView = view;
    // Only onTextChanged forwards, so every edit, including text set by code, restarts the
    // fragment's 500 ms update delay; the before and after hooks do nothing.
    valueNumberTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onSectionsNumberChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(valueNumberTextWatcher);
    target.chosenPhotoContainer = Utils.findRequiredViewAsType(source, R.id.fis_chosen_photo_container, "field 'chosenPhotoContainer'", ViewGroup.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.fis_scroll, "field 'scrollView'", NestedScrollView.class);
    target.numberLayout = Utils.findRequiredViewAsType(source, R.id.fis_number_container, "field 'numberLayout'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.fis_title_measurement, "field 'titleMeasurementRadio' and method 'onSectionModeClicked'");
    target.titleMeasurementRadio = Utils.castView(view, R.id.fis_title_measurement, "field 'titleMeasurementRadio'", TextView.class);
    titleMeasurementView = view;
    // The three title views share one handler, which tells the modes apart by the clicked view's
    // id; the library's debouncing listener drops a repeated click that comes too quickly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSectionModeClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fis_title_photos, "field 'titlePhotosRadio' and method 'onSectionModeClicked'");
    target.titlePhotosRadio = Utils.castView(view, R.id.fis_title_photos, "field 'titlePhotosRadio'", TextView.class);
    titlePhotosView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSectionModeClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fis_title_number, "field 'titleNumberRadio' and method 'onSectionModeClicked'");
    target.titleNumberRadio = Utils.castView(view, R.id.fis_title_number, "field 'titleNumberRadio'", TextView.class);
    titleNumberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSectionModeClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fis_upload_photo, "field 'titleUploadPhoto' and method 'showPhotoChooser'");
    target.titleUploadPhoto = Utils.castView(view, R.id.fis_upload_photo, "field 'titleUploadPhoto'", TextView.class);
    uploadPhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showPhotoChooser();
      }
    });
    target.editorView = Utils.findRequiredViewAsType(source, R.id.fis_editor, "field 'editorView'", InspectionPhotoEditorView.class);
    // The edit button has no field in the fragment; only its click handler is wired.
    view = Utils.findRequiredView(source, R.id.fis_edit_measure, "method 'onEditClicked'");
    editMeasureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditClicked();
      }
    });
  }

  /**
   * A second call throws because target was cleared by the first. Fields are nulled first, then
   * every stored listener is detached from its view, and the parent binding is released last.
   */
  @Override
  public void unbind() {
    InspectionSectionsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dataContainer = null;
    target.measurementsListView = null;
    target.photosListView = null;
    target.sectionsNumberView = null;
    target.chosenPhotoContainer = null;
    target.scrollView = null;
    target.numberLayout = null;
    target.titleMeasurementRadio = null;
    target.titlePhotosRadio = null;
    target.titleNumberRadio = null;
    target.titleUploadPhoto = null;
    target.editorView = null;

    ((TextView) valueNumberView).removeTextChangedListener(valueNumberTextWatcher);
    valueNumberTextWatcher = null;
    valueNumberView = null;
    titleMeasurementView.setOnClickListener(null);
    titleMeasurementView = null;
    titlePhotosView.setOnClickListener(null);
    titlePhotosView = null;
    titleNumberView.setOnClickListener(null);
    titleNumberView = null;
    uploadPhotoView.setOnClickListener(null);
    uploadPhotoView = null;
    editMeasureView.setOnClickListener(null);
    editMeasureView = null;

    super.unbind();
  }
}
