/*
 * Connects an AboutContractorFragment to its inflated layout. The constructor looks up each
 * required view by id from the source view and stores the typed views in the fragment's fields. It
 * also attaches debounced click listeners that forward to the fragment's handler methods. Every
 * clickable view is also kept in a field of this object, so unbind can later detach its listener.
 * unbind may run once after construction; it nulls the fragment's view fields and this object's
 * references, and a second call throws.
 */
package org.peltaren.phone.ui.about;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.peltaren.phone.R;
import org.peltaren.phone.ui.view.FooterNavigationView;

public class AboutContractorFragment_ViewBinding implements Unbinder {
  private AboutContractorFragment target;

  /**
   * Kept only so unbind can remove the listener; the fragment's playVideoView points to the same
   * view but is cleared separately.
   */
  private View viewPlayVideo;

  /**
   * Same pairing as viewPlayVideo: expandBtn on the fragment and this reference are both set from
   * one lookup.
   */
  private View viewExpand;

  /**
   * The call, mail and directions views have no field on the fragment, so these references are the
   * only handle unbind has on their listeners.
   */
  private View viewCallUs;

  private View viewMailUs;

  private View viewDirections;

  /**
   * The Facebook, Twitter, Instagram and web views all call onCompanyLinkClicked, which is passed
   * the clicked view as its argument.
   */
  private View viewFacebook;

  private View viewTwitter;

  private View viewInstagram;

  private View viewWeb;

  /**
   * Must run on the UI thread; if an id is missing or a view has another class, Utils throws
   * during construction, so the layout must contain every id used below.
   */
  @UiThread
  public AboutContractorFragment_ViewBinding(final AboutContractorFragment target, View source) {
    this.target = target;

    // Utils.findRequiredViewAsType is used for each typed field lookup; the string names the field in any
    // failure message when the view is absent or of another type.
    target.dataRoot = Utils.findRequiredViewAsType(source, R.id.fac_root, "field 'dataRoot'", ConstraintLayout.class);
    target.snackbarContainer = Utils.findRequiredViewAsType(source, R.id.fac_snackbar, "field 'snackbarContainer'", CoordinatorLayout.class);
    target.logoView = Utils.findRequiredViewAsType(source, R.id.fac_logo, "field 'logoView'", ImageView.class);
    target.currentPhotoView = Utils.findRequiredViewAsType(source, R.id.fac_current_photo, "field 'currentPhotoView'", ImageView.class);
    View view;
    // findRequiredView returns a plain View, which needs no cast for a View field; the message
    // names both the field and the click method bound to this view.
    view = Utils.findRequiredView(source, R.id.fac_play_video, "field 'playVideoView' and method 'onPlayVideoClick'");
    target.playVideoView = view;
    viewPlayVideo = view;
    // A DebouncingOnClickListener ignores a tap that arrives before the previous debounced click
    // has finished, so fast repeated taps reach the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlayVideoClick();
      }
    });
    target.photosList = Utils.findRequiredViewAsType(source, R.id.fac_photos_list, "field 'photosList'", RecyclerView.class);
    target.aboutUsView = Utils.findRequiredViewAsType(source, R.id.fac_about_us, "field 'aboutUsView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fac_expand, "field 'expandBtn' and method 'onExpandClicked'");
    target.expandBtn = view;
    viewExpand = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onExpandClicked();
      }
    });
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.fac_drawer, "field 'drawerLayout'", DrawerLayout.class);
    target.navigationView = Utils.findRequiredViewAsType(source, R.id.fac_navigation_view, "field 'navigationView'", FooterNavigationView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.fac_toolbar, "field 'toolbar'", Toolbar.class);
    target.companyName = Utils.findRequiredViewAsType(source, R.id.fac_company_name, "field 'companyName'", TextView.class);
    // Bound only for its click, so the failure message names just the method.
    view = Utils.findRequiredView(source, R.id.fac_call_us, "method 'onPhoneCallClicked'");
    viewCallUs = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPhoneCallClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.fac_mail_us, "method 'onMailUsClicked'");
    viewMailUs = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMailUsClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.fac_directions, "method 'onDirectionClicked'");
    viewDirections = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDirectionClicked();
      }
    });
    // p0 is the clicked view; it is forwarded so the one shared handler receives the view that was
    // pressed.
    view = Utils.findRequiredView(source, R.id.fac_twitter, "method 'onCompanyLinkClicked'");
    viewTwitter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCompanyLinkClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fac_facebook, "method 'onCompanyLinkClicked'");
    viewFacebook = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCompanyLinkClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fac_instagram, "method 'onCompanyLinkClicked'");
    viewInstagram = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCompanyLinkClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fac_web, "method 'onCompanyLinkClicked'");
    viewWeb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCompanyLinkClicked(p0);
      }
    });
  }

  /**
   * Reads and clears target first, so a repeated call sees null and throws instead of nulling
   * fields twice.
   */
  @Override
  @CallSuper
  public void unbind() {
    AboutContractorFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment is left holding no views once its view hierarchy is torn down.
    target.dataRoot = null;
    target.snackbarContainer = null;
    target.logoView = null;
    target.currentPhotoView = null;
    target.playVideoView = null;
    target.photosList = null;
    target.aboutUsView = null;
    target.expandBtn = null;
    target.drawerLayout = null;
    target.navigationView = null;
    target.toolbar = null;
    target.companyName = null;

    // Listeners are removed through the kept references because each anonymous listener captures
    // target and would otherwise keep the fragment reachable from its views.
    viewPlayVideo.setOnClickListener(null);
    viewPlayVideo = null;
    viewExpand.setOnClickListener(null);
    viewExpand = null;
    viewCallUs.setOnClickListener(null);
    viewCallUs = null;
    viewMailUs.setOnClickListener(null);
    viewMailUs = null;
    viewDirections.setOnClickListener(null);
    viewDirections = null;
    viewTwitter.setOnClickListener(null);
    viewTwitter = null;
    viewFacebook.setOnClickListener(null);
    viewFacebook = null;
    viewInstagram.setOnClickListener(null);
    viewInstagram = null;
    viewWeb.setOnClickListener(null);
    viewWeb = null;
  }
}
