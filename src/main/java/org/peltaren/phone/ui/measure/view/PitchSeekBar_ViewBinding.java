/*
 * Binds PitchSeekBar's seek bar and value label by id and routes touches on the label to its
 * onValueTouch handler. unbind clears both fields and removes that touch listener, and it throws
 * if called twice.
 */
package org.peltaren.phone.ui.measure.view;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.peltaren.phone.R;

public class PitchSeekBar_ViewBinding implements Unbinder {
  private PitchSeekBar target;

  private View valueClickView;

  @UiThread
  public PitchSeekBar_ViewBinding(PitchSeekBar target) {
    this(target, target);
  }

  /**
   * The lint suppression covers a touch listener on a view that never calls performClick.
   */
  @SuppressLint("ClickableViewAccessibility")
  @UiThread
  public PitchSeekBar_ViewBinding(final PitchSeekBar target, View source) {
    this.target = target;

    View view;
    target.seekBarView = Utils.findRequiredViewAsType(source, R.id.vpsb_seek_bar, "field 'seekBarView'", SeekBar.class);
    view = Utils.findRequiredView(source, R.id.vpsb_value, "field 'valueView' and method 'onValueTouch'");
    target.valueView = Utils.castView(view, R.id.vpsb_value, "field 'valueView'", TextView.class);
    valueClickView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View touchedView, MotionEvent event) {
        // The handler's boolean is returned directly, so the gesture detector behind it decides
        // whether the touch is consumed.
        return target.onValueTouch(touchedView, event);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    PitchSeekBar target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.seekBarView = null;
    target.valueView = null;

    valueClickView.setOnTouchListener(null);
    valueClickView = null;
  }
}
