/*
 * Binds the customer project photos fragment's views to its fields and wires tap handlers, after
 * first letting the base binding bind the shared views. Required views are looked up with
 * Utils.findRequiredViewAsType. Optional views come from findViewById, so they may be null, and a
 * listener is attached only when the view exists. Four views per side (photo, container, empty
 * placeholder and choose title) call onBeforePhotoClicked or onAfterPhotoClicked, so each group
 * acts as one tap target. unbind undoes the constructor: it nulls the fields, detaches the
 * listeners it attached and then calls the base unbind.
 */
package org.peltaren.phone.ui.photos;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.peltaren.phone.R;
import org.peltaren.phone.ui.customer.CustomerBaseFragment_ViewBinding;
import org.peltaren.phone.ui.view.InfoTextView;
import org.peltaren.phone.ui.view.ProgressView;

public class CustomerProjectPhotosFragment_ViewBinding extends CustomerBaseFragment_ViewBinding {
  /**
   * Kept so unbind can reach the fragment. Nulling it on unbind also marks this binding as
   * cleared.
   */
  private CustomerProjectPhotosFragment target;

  /**
   * Each ...Clickable field holds a view that received a click listener, so unbind can detach it.
   * It stays null when that view is absent from the layout.
   */
  private View photoBeforeClickable;

  private View photoAfterClickable;

  private View beforeContainerClickable;

  private View afterContainerClickable;

  private View beforeEmptyClickable;

  private View beforeTitleClickable;

  private View afterEmptyClickable;

  private View afterTitleClickable;

  @UiThread
  public CustomerProjectPhotosFragment_ViewBinding(CustomerProjectPhotosFragment target, View source) {
    // The base binding runs first, so its fields are set before this class binds its own.
    super(target, source);

    this.target = target;

    // Utils.findRequiredViewAsType fails when the id is missing or the view is of a different
    // type, unlike the findViewById lookups further down.
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.fcpp_root, "field 'rootLayout'", ConstraintLayout.class);
    target.photosList = Utils.findRequiredViewAsType(source, R.id.fcpp_photos_list, "field 'photosList'", RecyclerView.class);
    View view;
    // Optional view: findViewById can return null and castView passes null through, which leaves
    // photoBeforeView null.
    view = source.findViewById(R.id.fcpp_photo_before);
    target.photoBeforeView = Utils.castView(view, R.id.fcpp_photo_before, "field 'photoBeforeView'", ImageView.class);
    if (view != null) {
      photoBeforeClickable = view;
      // DebouncingOnClickListener lets only the first of several rapid taps through, so a double
      // tap opens the before photo once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onBeforePhotoClicked();
        }
      });
    }
    view = source.findViewById(R.id.fcpp_photo_after);
    target.photoAfterView = Utils.castView(view, R.id.fcpp_photo_after, "field 'photoAfterView'", ImageView.class);
    if (view != null) {
      photoAfterClickable = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onAfterPhotoClicked();
        }
      });
    }
    target.infoTextView = Utils.findRequiredViewAsType(source, R.id.fcpp_info_text, "field 'infoTextView'", InfoTextView.class);
    target.customerNameView = Utils.findRequiredViewAsType(source, R.id.fcpp_customer_name, "field 'customerNameView'", TextView.class);
    target.statusIconView = Utils.findRequiredViewAsType(source, R.id.fcpp_status_icon, "field 'statusIconView'", ImageView.class);
    // A tap anywhere in the before container has the same effect as a tap on the before photo.
    view = source.findViewById(R.id.fcpp_before_container);
    target.beforeContainer = Utils.castView(view, R.id.fcpp_before_container, "field 'beforeContainer'", ViewGroup.class);
    if (view != null) {
      beforeContainerClickable = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onBeforePhotoClicked();
        }
      });
    }
    view = source.findViewById(R.id.fcpp_after_container);
    target.afterContainer = Utils.castView(view, R.id.fcpp_after_container, "field 'afterContainer'", ViewGroup.class);
    if (view != null) {
      afterContainerClickable = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onAfterPhotoClicked();
        }
      });
    }
    // Bound without a type check, and left null when the layout has no such view.
    target.galleryTitleView = source.findViewById(R.id.fcpp_gallery_title);
    target.snackbarContainer = Utils.findRequiredViewAsType(source, R.id.fcpp_snackbar, "field 'snackbarContainer'", CoordinatorLayout.class);
    target.progressView = Utils.findRequiredViewAsType(source, R.id.fcpp_progress, "field 'progressView'", ProgressView.class);
    // The placeholder and title views get no fragment field. They are kept only in the
    // ...Clickable fields so their listeners can be removed later.
    view = source.findViewById(R.id.fcpp_photo_before_empty);
    if (view != null) {
      beforeEmptyClickable = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onBeforePhotoClicked();
        }
      });
    }
    view = source.findViewById(R.id.fcpp_choose_before_title);
    if (view != null) {
      beforeTitleClickable = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onBeforePhotoClicked();
        }
      });
    }
    view = source.findViewById(R.id.fcpp_photo_after_empty);
    if (view != null) {
      afterEmptyClickable = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onAfterPhotoClicked();
        }
      });
    }
    view = source.findViewById(R.id.fcpp_choose_after_title);
    if (view != null) {
      afterTitleClickable = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onAfterPhotoClicked();
        }
      });
    }
  }

  @Override
  public void unbind() {
    CustomerProjectPhotosFragment target = this.target;
    // A second call throws, because the first call nulls target on the next line.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields drops its references to the destroyed view hierarchy.
    target.rootLayout = null;
    target.photosList = null;
    target.photoBeforeView = null;
    target.photoAfterView = null;
    target.infoTextView = null;
    target.customerNameView = null;
    target.statusIconView = null;
    target.beforeContainer = null;
    target.afterContainer = null;
    target.galleryTitleView = null;
    target.snackbarContainer = null;
    target.progressView = null;

    // Only views that received a listener are non-null here, so optional views missing from the
    // layout are skipped.
    if (photoBeforeClickable != null) {
      photoBeforeClickable.setOnClickListener(null);
      photoBeforeClickable = null;
    }
    if (photoAfterClickable != null) {
      photoAfterClickable.setOnClickListener(null);
      photoAfterClickable = null;
    }
    if (beforeContainerClickable != null) {
      beforeContainerClickable.setOnClickListener(null);
      beforeContainerClickable = null;
    }
    if (afterContainerClickable != null) {
      afterContainerClickable.setOnClickListener(null);
      afterContainerClickable = null;
    }
    if (beforeEmptyClickable != null) {
      beforeEmptyClickable.setOnClickListener(null);
      beforeEmptyClickable = null;
    }
    if (beforeTitleClickable != null) {
      beforeTitleClickable.setOnClickListener(null);
      beforeTitleClickable = null;
    }
    if (afterEmptyClickable != null) {
      afterEmptyClickable.setOnClickListener(null);
      afterEmptyClickable = null;
    }
    if (afterTitleClickable != null) {
      afterTitleClickable.setOnClickListener(null);
      afterTitleClickable = null;
    }

    // The base class's fields are released last, after this class's own.
    super.unbind();
  }
}
