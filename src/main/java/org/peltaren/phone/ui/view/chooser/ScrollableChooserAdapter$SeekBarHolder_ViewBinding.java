/*
 * Binds the seek bar row's extra views and touch handling on top of the icon-row binding. The seek
 * bar, the root and the seek background each get a touch listener that forwards the event to the
 * holder's onRootTouch, which toggles scrolling of the outer list. The holder's result is
 * returned, so when it is false the views still handle the event themselves. unbind detaches all
 * three touch listeners and nulls the fields before the superclass removes the click listeners.
 */
package org.peltaren.phone.ui.view.chooser;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatSeekBar;

import butterknife.internal.Utils;

import org.peltaren.phone.R;

public class ScrollableChooserAdapter$SeekBarHolder_ViewBinding extends ScrollableChooserAdapter$IconViewHolder_ViewBinding {
  private ScrollableChooserAdapter.SeekBarHolder target;

  /**
   * Source views are kept separately because the root and the background have no holder field here
   * to clear them from.
   */
  private View seekBarSourceView;

  private View rootTouchSourceView;

  private View seekBgSourceView;

  @SuppressLint("ClickableViewAccessibility")
  @UiThread
  public ScrollableChooserAdapter$SeekBarHolder_ViewBinding(final ScrollableChooserAdapter.SeekBarHolder target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    target.secondTitleView = Utils.findRequiredViewAsType(source, R.id.rsi_second_title, "field 'secondTitleView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rsi_seek_bar, "field 'seekBarView' and method 'onRootTouch'");
    target.seekBarView = Utils.castView(view, R.id.rsi_seek_bar, "field 'seekBarView'", AppCompatSeekBar.class);
    seekBarSourceView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onRootTouch(p1);
      }
    });
    // The root already carries the base binding's click listener, and this touch listener sits
    // beside it. While onRootTouch returns false, the root's own touch handling, and so its click,
    // still runs.
    view = Utils.findRequiredView(source, R.id.rsi_root, "method 'onRootTouch'");
    rootTouchSourceView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onRootTouch(p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.rsi_seek_bg, "method 'onRootTouch'");
    seekBgSourceView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onRootTouch(p1);
      }
    });
  }

  @Override
  public void unbind() {
    ScrollableChooserAdapter.SeekBarHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.secondTitleView = null;
    target.seekBarView = null;

    seekBarSourceView.setOnTouchListener(null);
    seekBarSourceView = null;
    rootTouchSourceView.setOnTouchListener(null);
    rootTouchSourceView = null;
    seekBgSourceView.setOnTouchListener(null);
    seekBgSourceView = null;

    super.unbind();
  }
}
