/*
 * Binds a photo row's image and root views into its holder and forwards taps and long presses on
 * the image to the holder. The image view carries both listeners, so unbind clears both before
 * dropping the reference; a second unbind throws.
 */
package org.peltaren.phone.ui.photos.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.peltaren.phone.R;

public class ProjectPhotosAdapter$PropertyPhotoHolder_ViewBinding implements Unbinder {
  private ProjectPhotosAdapter.PropertyPhotoHolder target;

  private View viewImage;

  @UiThread
  public ProjectPhotosAdapter$PropertyPhotoHolder_ViewBinding(
      final ProjectPhotosAdapter.PropertyPhotoHolder target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.rpp_image, "field 'imageView', method 'onImageClicked', and method 'onLongClicked'");
    // The view found once above is cast here, so a non-image view at this id fails at bind time
    // rather than later.
    target.imageView = Utils.castView(view, R.id.rpp_image, "field 'imageView'", ImageView.class);
    viewImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImageClicked();
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        // The holder's result is passed through and tells the framework whether the long press was
        // consumed; the holder always returns true.
        return target.onLongClicked();
      }
    });
    target.rootView = Utils.findRequiredViewAsType(source, R.id.rpp_root, "field 'rootView'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProjectPhotosAdapter.PropertyPhotoHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.rootView = null;

    viewImage.setOnClickListener(null);
    viewImage.setOnLongClickListener(null);
    viewImage = null;
  }
}
