/*
 * Binds InspectionPhotoEditFragment's step view, photo editor, progress view, and back and save
 * buttons. It implements Unbinder directly and has no base binding, so unbind clears everything
 * itself and makes no super call.
 */
package org.peltaren.phone.ui.inspection;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.peltaren.phone.R;
import org.peltaren.phone.ui.inspection.view.InspectionStepView;
import org.peltaren.phone.ui.view.ProgressView;
import org.peltaren.phone.ui.view.editor.PhotoEditorView;

public final class InspectionPhotoEditFragment_ViewBinding implements Unbinder {
  private InspectionPhotoEditFragment target;

  private View view2;

  private View view3;

  @UiThread
  public InspectionPhotoEditFragment_ViewBinding(final InspectionPhotoEditFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws when its id is missing from the layout or has another type.
    target.stepView = Utils.findRequiredViewAsType(source, R.id.fipeStepView, "field 'stepView'", InspectionStepView.class);
    target.photoEditorView = Utils.findRequiredViewAsType(source, R.id.fipePhotoEditor, "field 'photoEditorView'", PhotoEditorView.class);
    target.progressView = Utils.findRequiredViewAsType(source, R.id.fipeProgress, "field 'progressView'", ProgressView.class);
    view = Utils.findRequiredView(source, R.id.fipeBack, "method 'onBackClicked'");
    view2 = view;
    // The debouncing listener ignores repeated clicks until the current one has been handled, so
    // onBackClicked and onSaveClicked each run once per tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.fipeSave, "method 'onSaveClicked'");
    view3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveClicked();
      }
    });
  }

  @Override
  public void unbind() {
    InspectionPhotoEditFragment target = this.target;
    // A second unbind throws. The target is held locally, so its fields can still be cleared after
    // this.target is set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stepView = null;
    target.photoEditorView = null;
    target.progressView = null;

    // Removing the listeners keeps the buttons from calling into the fragment after unbinding.
    view2.setOnClickListener(null);
    view2 = null;
    view3.setOnClickListener(null);
    view3 = null;
  }
}
