/*
 * Binds the fragment's layout views to its fields and routes four button clicks to its handler
 * methods, in ButterKnife's binding form. The constructor looks up each view by id and attaches
 * listeners. unbind later detaches them and clears every reference, so each is called once, in
 * that order.
 */
package org.peltaren.phone.ui.about;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.peltaren.phone.R;

public class PresentationFullScreenFragment_ViewBinding implements Unbinder {
  private PresentationFullScreenFragment target;

  /**
   * These references are kept only so unbind can remove the click listeners.
   */
  private View nextView;

  private View expandView;

  private View previousView;

  private View playVideoView;

  @UiThread
  public PresentationFullScreenFragment_ViewBinding(final PresentationFullScreenFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with the given description if the id is missing from the layout
    // or has another type, so a layout change shows up at bind time.
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.fpfs_root, "field 'rootLayout'", ConstraintLayout.class);
    target.imagesListView = Utils.findRequiredViewAsType(source, R.id.fpfs_list, "field 'imagesListView'", RecyclerView.class);
    target.currentImageView = Utils.findRequiredViewAsType(source, R.id.fpfs_current_image, "field 'currentImageView'", ImageView.class);
    // The play overlay is both a fragment field and a click target, so it is stored in both
    // places.
    view = Utils.findRequiredView(source, R.id.fpfs_play_video, "field 'playVideoView' and method 'onPlayVideoClick'");
    target.playVideoView = view;
    playVideoView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap runs
    // the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPlayVideoClick();
      }
    });
    // The expand, previous and next buttons are click-only: no fragment field receives them.
    view = Utils.findRequiredView(source, R.id.fpfs_expand, "method 'onExpandClicked'");
    expandView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onExpandClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.fpfs_previous, "method 'onPreviousClicked'");
    previousView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPreviousClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.fpfs_next, "method 'onNextClicked'");
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNextClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PresentationFullScreenFragment target = this.target;
    // A second unbind throws; target is cleared before anything else so the check holds.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootLayout = null;
    target.imagesListView = null;
    target.currentImageView = null;
    target.playVideoView = null;

    // Removing the listeners stops the views from holding the fragment after unbinding.
    playVideoView.setOnClickListener(null);
    playVideoView = null;
    expandView.setOnClickListener(null);
    expandView = null;
    previousView.setOnClickListener(null);
    previousView = null;
    nextView.setOnClickListener(null);
    nextView = null;
  }
}
