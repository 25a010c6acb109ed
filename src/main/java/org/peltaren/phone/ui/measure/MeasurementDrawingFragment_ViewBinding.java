/*
 * Extends the base measurement binding with the drawing fragment's map, web, magnifier and pitch
 * views and its drawing-specific clicks. The base constructor runs first, so the shared fields are
 * bound before these. unbind clears this class's fields and listeners before calling the base
 * unbind. It also attaches listeners to the save-measure view and both red buttons, which the base
 * binding finds but leaves without click handling.
 */
package org.peltaren.phone.ui.measure;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.maps.MapView;

import org.peltaren.phone.R;
import org.peltaren.phone.ui.measure.view.AdjustStepView;
import org.peltaren.phone.ui.measure.view.PitchSeekBar;
import org.peltaren.ui.common.view.Magnifier;
import org.peltaren.ui.common.view.WebViewWithMagnifier;
import org.peltaren.ui.measure.view.MeasureEditorView;
import org.peltaren.ui.measure.view.PitchDetectView;

public class MeasurementDrawingFragment_ViewBinding extends MeasurementBaseFragment_ViewBinding {
  /**
   * This private target shadows the base class's own private target, and each class checks and
   * clears its own copy in unbind.
   */
  private MeasurementDrawingFragment target;

  private View extraZoomView;

  private View saveMeasureView;

  private View redButtonView;

  private View redButtonSecondView;

  @UiThread
  public MeasurementDrawingFragment_ViewBinding(final MeasurementDrawingFragment target,
      View source) {
    // super must run first, binding the shared layout fields and throwing there if a required base
    // view is missing.
    super(target, source);

    this.target = target;

    target.editorView = Utils.findRequiredViewAsType(source, R.id.fmd_drawing_view, "field 'editorView'", MeasureEditorView.class);
    target.drawingLayout = Utils.findRequiredViewAsType(source, R.id.fmd_drawing_layout, "field 'drawingLayout'", ConstraintLayout.class);
    target.birdWebView = Utils.findRequiredViewAsType(source, R.id.fmd_web_view, "field 'birdWebView'", WebViewWithMagnifier.class);
    target.birdMagnifier = Utils.findRequiredViewAsType(source, R.id.fmd_bird_magnifier, "field 'birdMagnifier'", Magnifier.class);
    View view;
    view = Utils.findRequiredView(source, R.id.fmd_extra_zoom, "field 'extraZoomView' and method 'onExtraZoomClicked'");
    // extraZoom is looked up as required and cast to Button, so unbind can detach its listener
    // without a null check.
    target.extraZoomView = Utils.castView(view, R.id.fmd_extra_zoom, "field 'extraZoomView'", Button.class);
    extraZoomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onExtraZoomClicked();
      }
    });
    target.birdContainer = Utils.findRequiredViewAsType(source, R.id.fmd_bird_container, "field 'birdContainer'", ConstraintLayout.class);
    target.pitchSeekBar = Utils.findRequiredViewAsType(source, R.id.fmb_pitch_seek_bar, "field 'pitchSeekBar'", PitchSeekBar.class);
    target.streetViewContainer = Utils.findRequiredViewAsType(source, R.id.fmd_street_view, "field 'streetViewContainer'", ViewGroup.class);
    target.adjustStepView = Utils.findOptionalViewAsType(source, R.id.fmb_adjust_panel, "field 'adjustStepView'", AdjustStepView.class);
    target.pitchDetectView = Utils.findOptionalViewAsType(source, R.id.fmd_pitch_detect, "field 'pitchDetectView'", PitchDetectView.class);
    target.mapView = Utils.findRequiredViewAsType(source, R.id.fmd_map_view, "field 'mapView'", MapView.class);
    // The same fmb_save_measure view that the base stores as saveMeasureBtn gets its click handler
    // here, guarded because the layout may omit it.
    view = source.findViewById(R.id.fmb_save_measure);
    if (view != null) {
      saveMeasureView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onSaveMeasurementClicked();
        }
      });
    }
    view = source.findViewById(R.id.fmb_red_button);
    if (view != null) {
      redButtonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // Both red buttons route to the same onAddDotClicked handler.
          target.onAddDotClicked();
        }
      });
    }
    view = source.findViewById(R.id.fmb_red_button_second);
    if (view != null) {
      redButtonSecondView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onAddDotClicked();
        }
      });
    }
  }

  @Override
  public void unbind() {
    MeasurementDrawingFragment target = this.target;
    // A second unbind throws here before super.unbind runs, so the base fields are not touched
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editorView = null;
    target.drawingLayout = null;
    target.birdWebView = null;
    target.birdMagnifier = null;
    target.extraZoomView = null;
    target.birdContainer = null;
    target.pitchSeekBar = null;
    target.streetViewContainer = null;
    target.adjustStepView = null;
    target.pitchDetectView = null;
    target.mapView = null;

    extraZoomView.setOnClickListener(null);
    extraZoomView = null;
    if (saveMeasureView != null) {
      saveMeasureView.setOnClickListener(null);
      saveMeasureView = null;
    }
    if (redButtonView != null) {
      redButtonView.setOnClickListener(null);
      redButtonView = null;
    }
    if (redButtonSecondView != null) {
      redButtonSecondView.setOnClickListener(null);
      redButtonSecondView = null;
    }

    // The base unbind runs last, after this class's references are gone. It is marked @CallSuper,
    // and skipping this call would leave the shared views bound and their watchers attached.
    super.unbind();
  }
}
