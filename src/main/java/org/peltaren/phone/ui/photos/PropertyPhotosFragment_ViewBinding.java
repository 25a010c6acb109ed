/*
 * Binds the photo fragment's layout views into its fields and sends taps on eight controls to its
 * handler methods. The constructor finds each view by id inside source. Where the fragment has a
 * field for a view, the view is stored there. The binding also keeps its own reference to every
 * clickable view. unbind undoes all of this once: it clears the fragment's fields and detaches
 * every click listener, so the views stop calling into the fragment.
 */
package org.peltaren.phone.ui.photos;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.peltaren.phone.R;
import org.peltaren.phone.ui.view.InfoTextView;
import org.peltaren.phone.ui.view.ProgressView;
import org.peltaren.phone.ui.view.editor.PhotoEditorView;

public class PropertyPhotosFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null here means the bindings were already released.
   */
  private PropertyPhotosFragment target;

  /**
   * These view fields hold the clickable views only so unbind can remove their listeners; save,
   * delete, info and back have no fragment field, so these are their only references.
   */
  private View viewDelete;

  private View viewEdit;

  private View viewExpand;

  private View viewInfo;

  private View viewSave;

  private View viewPrevious;

  private View viewNext;

  private View viewBack;

  @UiThread
  public PropertyPhotosFragment_ViewBinding(final PropertyPhotosFragment target, View source) {
    this.target = target;

    View view;
    // A required lookup fails with an error naming the described field if the id is missing from
    // source or the view is of another type, so the layout and the fragment must stay in step.
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.fpp_root, "field 'rootLayout'", ConstraintLayout.class);
    target.infoTextView = Utils.findRequiredViewAsType(source, R.id.fpp_info_text, "field 'infoTextView'", InfoTextView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.fpp_title, "field 'titleView'", TextView.class);
    target.galleryImageView = Utils.findRequiredViewAsType(source, R.id.fpp_gallery_current_image, "field 'galleryImageView'", ImageView.class);
    target.painterView = Utils.findRequiredViewAsType(source, R.id.fpp_painter, "field 'painterView'", PhotoEditorView.class);
    view = Utils.findRequiredView(source, R.id.fpp_previous, "field 'previousBtn' and method 'onPreviousClicked'");
    target.previousBtn = view;
    viewPrevious = view;
    // The debouncing listener suppresses clicks that follow each other too closely. The handler
    // calls the target captured at construction, not this.target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPreviousClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.fpp_next, "field 'nextBtn' and method 'onNextClicked'");
    target.nextBtn = view;
    viewNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.fpp_edit, "field 'editBtn' and method 'onEditPhotoClicked'");
    target.editBtn = view;
    viewEdit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditPhotoClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.fpp_expand, "field 'expandBtn' and method 'onExpandClicked'");
    target.expandBtn = view;
    viewExpand = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onExpandClicked();
      }
    });
    target.progressView = Utils.findRequiredViewAsType(source, R.id.fpp_progress, "field 'progressView'", ProgressView.class);
    // From here on the views are looked up only for their click handlers and are never stored on
    // the fragment.
    view = Utils.findRequiredView(source, R.id.fpp_save, "method 'onSaveClicked'");
    viewSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.fpp_delete, "method 'onDeletePhotoClicked'");
    viewDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeletePhotoClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.fpp_info, "method 'onInfoClicked'");
    viewInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInfoClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.fpp_back, "method 'onBackClicked'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PropertyPhotosFragment target = this.target;
    // Reading and nulling target before anything else makes a second unbind throw instead of
    // repeating the teardown.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootLayout = null;
    target.infoTextView = null;
    target.titleView = null;
    target.galleryImageView = null;
    target.painterView = null;
    target.previousBtn = null;
    target.nextBtn = null;
    target.editBtn = null;
    target.expandBtn = null;
    target.progressView = null;

    // Listeners are removed as well as references because each anonymous listener holds the
    // fragment; a view that outlived the fragment would otherwise keep it reachable and could
    // still call its handlers.
    viewPrevious.setOnClickListener(null);
    viewPrevious = null;
    viewNext.setOnClickListener(null);
    viewNext = null;
    viewEdit.setOnClickListener(null);
    viewEdit = null;
    viewExpand.setOnClickListener(null);
    viewExpand = null;
    viewSave.setOnClickListener(null);
    viewSave = null;
    viewDelete.setOnClickListener(null);
    viewDelete = null;
    viewInfo.setOnClickListener(null);
    viewInfo = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
