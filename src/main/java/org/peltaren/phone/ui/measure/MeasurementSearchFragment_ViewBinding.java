/*
 * Connects the search fragment to its layout. The snackbar container and map are required, while
 * the search box, side panels, and the measure, alternate-image, upload and rotation controls are
 * all optional, so one binding serves layouts that carry only some of them. Each control that
 * exists gets a handler calling back into the fragment, and its view is kept in a private field so
 * unbind can detach exactly the listeners that were set. unbind clears every fragment field,
 * removes those listeners and then defers to the base binding.
 */
package org.peltaren.phone.ui.measure;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.peltaren.phone.R;
import org.peltaren.phone.ui.measure.view.AerialProgressBar;
import org.peltaren.phone.ui.measure.view.ClearoofCheckableView;
import org.peltaren.phone.ui.measure.view.ConstraintRadioGroup;
import org.peltaren.ui.common.view.RotateImageView;
import org.peltaren.ui.measure.view.MeasureMapView;
import org.peltaren.ui.measure.view.nearmap.NearMapButtonsContainer;
import org.peltaren.ui.measure.view.nearmap.NearMapSurveyChooser;

public class MeasurementSearchFragment_ViewBinding extends MeasurementBaseFragment_ViewBinding {
  /**
   * Non-null from construction until unbind; null afterwards marks the binding as cleared.
   */
  private MeasurementSearchFragment fragment;

  /**
   * Each private View field below is set only if its view was found, and only unbind reads it
   * back.
   */
  private View searchEditView;

  private View measureView;

  private View altImageView;

  private View uploadBlueprintView;

  private View uploadDroneView;

  private View uploadAutoSaveView;

  private View rotateLeftView;

  private View rotateRightView;

  @UiThread
  public MeasurementSearchFragment_ViewBinding(final MeasurementSearchFragment fragment,
      View source) {
    super(fragment, source);

    this.fragment = fragment;

    // Required lookups throw if the id is absent or the view has the wrong type.
    fragment.snackbarContainer = Utils.findRequiredViewAsType(source, R.id.fms_snackbar, "field 'snackbarContainer'", CoordinatorLayout.class);
    fragment.mapView = Utils.findRequiredViewAsType(source, R.id.fms_map_view, "field 'mapView'", MeasureMapView.class);
    View view;
    view = source.findViewById(R.id.fms_search);
    // castView only checks the type: a null view leaves searchView null rather than failing.
    fragment.searchView = Utils.castView(view, R.id.fms_search, "field 'searchView'", EditText.class);
    if (view != null) {
      searchEditView = view;
      ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
          // Returning true tells the TextView the action was handled; false lets default handling,
          // such as moving focus or closing the keyboard, go ahead.
          return fragment.onSearchDone(textView);
        }
      });
    }
    // Optional lookups return null when the id is missing, so the fragment must null-check these
    // fields before use.
    fragment.searchContainer = Utils.findOptionalViewAsType(source, R.id.fms_search_container, "field 'searchContainer'", ViewGroup.class);
    fragment.searchRootLayout = Utils.findOptionalViewAsType(source, R.id.fms_search_root, "field 'searchRootLayout'", ConstraintLayout.class);
    fragment.nearMapButtonsContainer = Utils.findOptionalViewAsType(source, R.id.fms_nearmap_buttons_container, "field 'nearMapButtonsContainer'", NearMapButtonsContainer.class);
    fragment.surveyChooser = Utils.findOptionalViewAsType(source, R.id.fms_survey_chooser, "field 'surveyChooser'", NearMapSurveyChooser.class);
    fragment.aerialProgress = Utils.findOptionalViewAsType(source, R.id.fms_aerial_progress, "field 'aerialProgress'", AerialProgressBar.class);
    // Same optional pattern as the search box: the field may be null, and the click handler is
    // attached only when the view exists.
    view = source.findViewById(R.id.fms_start_measure);
    fragment.measureButton = Utils.castView(view, R.id.fms_start_measure, "field 'measureButton'", ImageView.class);
    if (view != null) {
      measureView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          fragment.onMeasureClicked();
        }
      });
    }
    fragment.bottomBtnsGroup = Utils.findOptionalViewAsType(source, R.id.fms_bottom_btns_group, "field 'bottomBtnsGroup'", ConstraintRadioGroup.class);
    fragment.clearoofBtnView = Utils.findOptionalViewAsType(source, R.id.fms_clearoof_button, "field 'clearoofBtnView'", ClearoofCheckableView.class);
    // Assigned with a plain findViewById and no descriptive type check, so the field's declared
    // type must accept whatever view carries this id.
    fragment.altImageButton = source.findViewById(R.id.fms_alt_image_button);
    if (fragment.altImageButton != null) {
      // unbind nulls the fragment field before detaching listeners, so this separate copy is what
      // still lets it reach the view.
      altImageView = fragment.altImageButton;
      fragment.altImageButton.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          fragment.onAltImageClicked();
        }
      });
    }
    fragment.rotatePhotoView = Utils.findOptionalViewAsType(source, R.id.fms_rotate_photo, "field 'rotatePhotoView'", RotateImageView.class);
    fragment.rotatePhotoSeekBar = Utils.findOptionalViewAsType(source, R.id.fms_rotate_seek, "field 'rotatePhotoSeekBar'", SeekBar.class);
    view = source.findViewById(R.id.fms_upload_blueprint);
    if (view != null) {
      uploadBlueprintView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          // castParam casts the clicked view to TextView for the fragment method and fails with a
          // descriptive error if it is another type.
          fragment.onUploadImageRequested(Utils.castParam(view, "doClick", 0, "onUploadImageRequested", 0, TextView.class));
        }
      });
    }
    // All three upload buttons route to the same fragment method, and the clicked view is the only
    // thing that distinguishes them.
    view = source.findViewById(R.id.fms_upload_drone);
    if (view != null) {
      uploadDroneView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          fragment.onUploadImageRequested(Utils.castParam(view, "doClick", 0, "onUploadImageRequested", 0, TextView.class));
        }
      });
    }
    view = source.findViewById(R.id.fms_upload_auto_save);
    if (view != null) {
      uploadAutoSaveView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          fragment.onUploadImageRequested(Utils.castParam(view, "doClick", 0, "onUploadImageRequested", 0, TextView.class));
        }
      });
    }
    // Both rotate buttons share onRotatePhotoClicked and pass the raw View without any cast.
    view = source.findViewById(R.id.fms_rotate_photo_left);
    if (view != null) {
      rotateLeftView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          fragment.onRotatePhotoClicked(view);
        }
      });
    }
    view = source.findViewById(R.id.fms_rotate_photo_right);
    if (view != null) {
      rotateRightView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          fragment.onRotatePhotoClicked(view);
        }
      });
    }
  }

  @Override
  public void unbind() {
    MeasurementSearchFragment fragment = this.fragment;
    // Calling unbind twice throws, because the first call has already nulled the reference.
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    // Nulled so that the fragment no longer references views from this layout after unbind.
    fragment.snackbarContainer = null;
    fragment.mapView = null;
    fragment.searchView = null;
    fragment.searchContainer = null;
    fragment.searchRootLayout = null;
    fragment.nearMapButtonsContainer = null;
    fragment.surveyChooser = null;
    fragment.aerialProgress = null;
    fragment.measureButton = null;
    fragment.bottomBtnsGroup = null;
    fragment.clearoofBtnView = null;
    fragment.altImageButton = null;
    fragment.rotatePhotoView = null;
    fragment.rotatePhotoSeekBar = null;

    // Listener removal uses the private copies because the fragment fields above are already null;
    // a view that was absent was never wired and is skipped.
    if (searchEditView != null) {
      ((TextView) searchEditView).setOnEditorActionListener(null);
      searchEditView = null;
    }
    if (measureView != null) {
      measureView.setOnClickListener(null);
      measureView = null;
    }
    if (altImageView != null) {
      altImageView.setOnClickListener(null);
      altImageView = null;
    }
    if (uploadBlueprintView != null) {
      uploadBlueprintView.setOnClickListener(null);
      uploadBlueprintView = null;
    }
    if (uploadDroneView != null) {
      uploadDroneView.setOnClickListener(null);
      uploadDroneView = null;
    }
    if (uploadAutoSaveView != null) {
      uploadAutoSaveView.setOnClickListener(null);
      uploadAutoSaveView = null;
    }
    if (rotateLeftView != null) {
      rotateLeftView.setOnClickListener(null);
      rotateLeftView = null;
    }
    if (rotateRightView != null) {
      rotateRightView.setOnClickListener(null);
      rotateRightView = null;
    }
    // The base binding is released last, after all the fields this class owns.
    super.unbind();
  }
}
