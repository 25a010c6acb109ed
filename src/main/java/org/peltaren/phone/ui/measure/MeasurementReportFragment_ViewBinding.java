/*
 * Binds the report fragment's data container, PDF viewer and phone preview views. It then attaches
 * debounced click handlers for closing and saving to two buttons the layout may or may not
 * contain, and each click calls straight back into the fragment. unbind nulls the fragment's view
 * fields, detaches those handlers, then lets the base class release its own bindings.
 */
package org.peltaren.phone.ui.measure;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.peltaren.phone.R;
import org.peltaren.ui.common.view.PdfImageViewer;

public class MeasurementReportFragment_ViewBinding extends MeasurementBaseFragment_ViewBinding {
  private MeasurementReportFragment fragment;

  /**
   * Kept only so unbind can detach the listener; stays null when the layout has no back button.
   */
  private View backView;

  private View saveMeasureView;

  @UiThread
  public MeasurementReportFragment_ViewBinding(final MeasurementReportFragment fragment,
      View source) {
    super(fragment, source);

    this.fragment = fragment;

    fragment.dataRootContainer = Utils.findRequiredViewAsType(source, R.id.fmr_data_container, "field 'dataRootContainer'", ViewGroup.class);
    fragment.pdfImageViewer = Utils.findRequiredViewAsType(source, R.id.fmr_pdf_viewer, "field 'pdfImageViewer'", PdfImageViewer.class);
    fragment.phonePreviewContainer = Utils.findRequiredViewAsType(source, R.id.fmr_phone_preview_container, "field 'phonePreviewContainer'", ViewGroup.class);
    fragment.phonePreviewList = Utils.findRequiredViewAsType(source, R.id.fmr_phone_preview_list, "field 'phonePreviewList'", RecyclerView.class);
    fragment.previewDifferentView = Utils.findRequiredViewAsType(source, R.id.fmr_preview_different, "field 'previewDifferentView'", TextView.class);
    View view;
    // Looked up without the required check: a missing button just skips the wiring instead of
    // throwing.
    view = source.findViewById(R.id.fmb_back);
    if (view != null) {
      backView = view;
      // DebouncingOnClickListener ignores further clicks until a queued re-enable has run on the
      // main thread, so a fast double tap triggers one call.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          fragment.onCloseClicked();
        }
      });
    }
    view = source.findViewById(R.id.fmb_save_measure);
    if (view != null) {
      saveMeasureView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          fragment.onSaveMeasurementClicked();
        }
      });
    }
  }

  @Override
  public void unbind() {
    MeasurementReportFragment fragment = this.fragment;
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first makes any later unbind call fail fast.
    this.fragment = null;

    fragment.dataRootContainer = null;
    fragment.pdfImageViewer = null;
    fragment.phonePreviewContainer = null;
    fragment.phonePreviewList = null;
    fragment.previewDifferentView = null;

    // These null checks mirror the optional lookups in the constructor.
    if (backView != null) {
      backView.setOnClickListener(null);
      backView = null;
    }
    if (saveMeasureView != null) {
      saveMeasureView.setOnClickListener(null);
      saveMeasureView = null;
    }
    super.unbind();
  }
}
