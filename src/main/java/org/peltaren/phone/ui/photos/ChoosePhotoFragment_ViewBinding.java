/*
 * Connects ChoosePhotoFragment's annotated fields and click handlers to a view hierarchy, and
 * undoes the connection in unbind. The constructor looks up four views by id and casts each one to
 * its field type. It also attaches debounced click listeners to the info and back views, which
 * call onInfoClicked and onBackClicked. unbind nulls the fields and listeners so the fragment
 * holds no view references after its view is gone.
 */
package org.peltaren.phone.ui.photos;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.peltaren.phone.R;
import org.peltaren.phone.ui.view.InfoTextView;

public class ChoosePhotoFragment_ViewBinding implements Unbinder {
  private ChoosePhotoFragment target;

  private View infoView;

  private View backView;

  @UiThread
  public ChoosePhotoFragment_ViewBinding(final ChoosePhotoFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails if the id is missing from the source, and the description string
    // names the field in that error.
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.fcp_root, "field 'rootLayout'", ConstraintLayout.class);
    target.infoTextView = Utils.findRequiredViewAsType(source, R.id.fcp_info_text, "field 'infoTextView'", InfoTextView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.fcp_title, "field 'titleView'", TextView.class);
    target.photosListView = Utils.findRequiredViewAsType(source, R.id.fcp_photos_list, "field 'photosListView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.fcp_info, "method 'onInfoClicked'");
    infoView = view;
    // The debouncing listener ignores repeated clicks that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onInfoClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.fcp_back, "method 'onBackClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChoosePhotoFragment target = this.target;
    // The target is cleared first, so a second call to unbind throws instead of running silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootLayout = null;
    target.infoTextView = null;
    target.titleView = null;
    target.photosListView = null;

    infoView.setOnClickListener(null);
    infoView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
