/*
 * Animation helpers for views: fading, sliding and tint-pulsing them, swapping a view's content
 * halfway through a fade, and turning START/END gravity into LEFT/RIGHT on older SDK levels. The
 * visibility helpers share one pattern. A view that is being shown is made VISIBLE when its
 * animator starts, so it is drawn while it moves in. A view that is being hidden keeps its state
 * until the animator ends, so the whole exit can be seen. Content swaps for a checkbox, an image
 * or text all go through fadeOutIn, whose listener fires between the fade-out and the fade-in. The
 * methods at the end only forward to these helpers under other names.
 */
package org.peltaren.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.transition.Transition;
import androidx.transition.TransitionSet;

import com.lordaria.utils.DisplayUtils;
import com.lordaria.utils.AndroidUtils;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Action;

public final class GravityUtils {
  /**
   * Durations in milliseconds, as passed to Animator.setDuration.
   */
  public static final long DURATION_SHORT = 300;
  public static final long DURATION_MEDIUM = 500;
  public static final long DURATION_LONG = 600;

  // Hides every visible target view of the transition.
  public static void hideTransitionTargets(@NonNull Transition transition, View view) {
    // Filled from both id targets, looked up under view, and direct view targets; it may hold
    // nulls and duplicates, which the final loop tolerates.
    List<View> views = new ArrayList<>();

    // Only the set's immediate child transitions are read, one level deep; the set's own targets
    // and the children of nested sets are not examined.
    if (transition instanceof TransitionSet) {
      TransitionSet set = (TransitionSet) transition;

      for (int i = 0; i < set.getTransitionCount(); i++) {
        Transition t = set.getTransitionAt(i);
        List<Integer> targetIds = t.getTargetIds();

        if (targetIds != null && !targetIds.isEmpty()) {
          for (int id : targetIds) {
            // findViewById gives null for an id that is not under view; such entries are skipped
            // in the last loop.
            views.add(view.findViewById(id));
          }
        }

        if (t.getTargets() != null) {
          views.addAll(t.getTargets());
        }
      }
    } else {
      for (int id : transition.getTargetIds()) {
        views.add(view.findViewById(id));
      }
      views.addAll(transition.getTargets());
    }

    for (View v : views) {
      // Only VISIBLE views change, and they become INVISIBLE rather than GONE, so they keep their
      // layout space; GONE views stay GONE.
      if (v != null && v.getVisibility() == View.VISIBLE) {
        v.setVisibility(View.INVISIBLE);
      }
    }
  }

  /**
   * Slides view in from, or out toward, the edge given by gravity over DURATION_SHORT with linear
   * timing; any gravity other than TOP or BOTTOM is treated as horizontal.
   */
  public static void slideToVisibility(final View view, final int visibility, final int gravity) {
    // A null view, or one already in the requested visibility, creates no animator, so repeated
    // calls do not restart the slide.
    if (view != null && visibility != view.getVisibility()) {
      final boolean visible = visibility == View.VISIBLE;
      final ObjectAnimator animator;

      if (gravity == Gravity.TOP || gravity == Gravity.BOTTOM) {
        // For TOP and a 200px-tall view, height is 200, so showing runs translationY from -200 to
        // 0 (entering from above) and hiding runs from 0 to -200; BOTTOM flips the sign and enters
        // from +200. Measured sizes are used, so a view that has not been measured (size 0)
        // changes visibility with no visible travel.
        final int height =
            gravity == Gravity.TOP ? view.getMeasuredHeight() : -view.getMeasuredHeight();
        animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y,
            visible ? -height : 0f, !visible ? -height : 0f);
      } else {
        // START uses the width, so the view enters from negative X (translationX from -width to
        // 0); END and every other horizontal value negate it and enter from positive X.
        final int width =
            gravity == Gravity.START ? view.getMeasuredWidth() : -view.getMeasuredWidth();
        animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_X,
            visible ? -width : 0f, !visible ? -width : 0f);
      }

      // Showing sets visibility at start and hiding sets it at the end, so the view is on screen
      // for the whole slide in both directions.
      animator.addListener(new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
          super.onAnimationEnd(animation);

          if (!visible) {
            view.setVisibility(visibility);
          }
        }

        @Override
        public void onAnimationStart(Animator animation) {
          super.onAnimationStart(animation);

          if (visible) {
            view.setVisibility(visibility);
          }
        }
      });
      animator.setDuration(DURATION_SHORT);
      animator.setInterpolator(new LinearInterpolator());
      animator.start();
    }
  }

  /**
   * Fade with DURATION_SHORT and no end action.
   */
  public static void fadeToVisibility(final View view, final int visibility) {
    fadeToVisibilityWithDuration(view, visibility, DURATION_SHORT);
  }

  public static void fadeToVisibilityWithDuration(final View view, final int visibility,
      long duration) {
    fadeToVisibilityWithEnd(view, visibility, duration, null);
  }

  /**
   * Fades alpha from 0 to 1 when showing or from 1 to 0 when hiding, then runs end once the
   * animator has finished.
   */
  public static void fadeToVisibilityWithEnd(final View view, final int visibility, long duration,
      final Action end) {
    // When view is null or already has the requested visibility, no animator is created and end is
    // never run, so callers cannot rely on it firing.
    if (view != null && view.getVisibility() != visibility) {
      final boolean visible = visibility == View.VISIBLE;
      // Alpha is forced to the start value, so a view that is partly faded jumps to 0 or 1 first.
      final ObjectAnimator animator =
          ObjectAnimator.ofFloat(view, View.ALPHA, visible ? 0f : 1f, visible ? 1f : 0f);

      animator.addListener(new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
          super.onAnimationEnd(animation);

          if (!visible) {
            view.setVisibility(visibility);
          }

          if (end != null) {
            // Any exception thrown by the action is caught and dropped, so it never leaves the
            // animator callback.
            try {
              end.run();
            } catch (Exception ignored) {
            }
          }
        }

        @Override
        public void onAnimationStart(Animator animation) {
          super.onAnimationStart(animation);

          if (visible) {
            view.setVisibility(visibility);
          }
        }
      });
      animator.setDuration(duration);
      animator.setInterpolator(new LinearInterpolator());
      animator.start();
    }
  }

  /**
   * Slide-in form: each view travels from its offset back to its laid-out position.
   */
  public static List<Animator> createHorizontalSlideInAnimators(int gravity, View root,
      @IdRes int... viewIds) {
    return createHorizontalSlideAnimators(false, gravity, root, viewIds);
  }

  /**
   * Builds one unstarted translationX animator per id and moves each view to its offset at once;
   * the views stay offset until the caller plays the animators, for example in an AnimatorSet.
   */
  public static List<Animator> createHorizontalSlideAnimators(boolean reverse, int gravity, View root,
      @IdRes int... viewIds) {
    List<Animator> list = new ArrayList<>();
    DisplayMetrics metrics = DisplayUtils.getDisplayMetrics();
    int[] location = new int[2];

    // Each id must resolve under root, or findViewById returns null and getLocationOnScreen fails
    // on it.
    for (int id : viewIds) {
      View view = root.findViewById(id);

      view.getLocationOnScreen(location);

      // On a 1080px-wide screen with the view at x=100, START gives 100-1080 = -980, moving the
      // view 980px left. Any other gravity gives 1080-100 = 980, which puts its left edge on the
      // right screen edge.
      int x1 = gravity == Gravity.START ? location[0] : metrics.widthPixels;
      int x2 = gravity == Gravity.START ? metrics.widthPixels : location[0];
      float translation = x1 - x2;

      // The translation is applied here, before any animator runs, so the view already sits at its
      // start offset.
      view.setTranslationX(translation);
      // With reverse, the animator runs from 0 out to the offset instead of back from it.
      list.add(reverse ? ObjectAnimator.ofFloat(view, "translationX", 0, translation)
          : ObjectAnimator.ofFloat(view, "translationX", translation, 0));
    }

    return list;
  }

  /**
   * Vertical counterpart with no reverse option. TOP uses y minus the screen height and moves the
   * view up. Other gravity uses the screen height minus y, which puts the view's top on the bottom
   * screen edge. Each animator runs back to 0.
   */
  public static List<Animator> createVerticalSlideAnimators(int gravity, View root,
      @IdRes int... viewIds) {
    List<Animator> list = new ArrayList<>();
    DisplayMetrics metrics = DisplayUtils.getDisplayMetrics();
    int[] location = new int[2];

    for (int id : viewIds) {
      View view = root.findViewById(id);

      view.getLocationOnScreen(location);

      int y1 = gravity == Gravity.TOP ? location[1] : metrics.heightPixels;
      int y2 = gravity == Gravity.TOP ? metrics.heightPixels : location[1];
      float translation = y1 - y2;

      view.setTranslationY(translation);
      list.add(ObjectAnimator.ofFloat(view, "translationY", translation, 0));
    }

    return list;
  }

  /**
   * Returns an unstarted translationY animator over DURATION_SHORT, or null when view is null or
   * already has the requested visibility; callers must check for null before starting it.
   */
  public static ValueAnimator createSlideAnimator(final View view, final int visibility) {
    if (view != null && visibility != view.getVisibility()) {
      // Works only against the bottom edge. A 120px view being shown rises from translationY 120
      // to 0, and one being hidden drops from 0 to 120.
      float valueFrom = visibility == View.VISIBLE ? view.getMeasuredHeight() : 0;
      float valueTo = visibility == View.VISIBLE ? 0 : view.getMeasuredHeight();
      ValueAnimator animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, valueFrom, valueTo);

      animator.setDuration(DURATION_SHORT);
      animator.addListener(new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
          super.onAnimationEnd(animation);

          if (view != null && visibility != View.VISIBLE) {
            view.setVisibility(visibility);
          }
        }

        @Override
        public void onAnimationStart(Animator animation) {
          super.onAnimationStart(animation);

          if (view != null && visibility == View.VISIBLE) {
            view.setVisibility(visibility);
          }
        }
      });
      return animator;
    }

    return null;
  }

  /**
   * Maps START to LEFT and END to RIGHT only on SDK levels up to LOLLIPOP. Only exact START or END
   * values are mapped, so combinations such as START|TOP, and every gravity on later levels, pass
   * through unchanged.
   */
  @SuppressLint("RtlHardcoded")
  public static int toLegacyGravity(int gravity) {
    return AndroidUtils.getSdkInt() <= Build.VERSION_CODES.LOLLIPOP
        && (gravity == Gravity.START || gravity == Gravity.END)
        ? (gravity == Gravity.START ? Gravity.LEFT : Gravity.RIGHT) : gravity;
  }

  private static void applyAnimatedTint(View view, ValueAnimator animation) {
    // The animated value is a packed ARGB int because the animator is built with ofArgb.
    view.setBackgroundTintList(ColorStateList.valueOf((int) animation.getAnimatedValue()));
  }

  /**
   * Fades the background tint from transparent to the resource colour and back over
   * DURATION_SHORT, then clears the tint list so the view's own background shows again; a null
   * view is ignored.
   */
  public static void pulseBackgroundTint(View view, @ColorRes int colorTint) {
    if (view == null) {
      return;
    }

    view.clearAnimation();

    // ofArgb interpolates each colour channel separately instead of the packed int, so the
    // in-between colours stay valid blends.
    ValueAnimator pulseBackgroundTintAnim =
        ValueAnimator.ofArgb(Color.TRANSPARENT,
            ResourcesCompat.getColor(view.getResources(), colorTint, null),
            Color.TRANSPARENT);

    pulseBackgroundTintAnim.addUpdateListener(animation -> applyAnimatedTint(view, animation));
    pulseBackgroundTintAnim.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        view.setBackgroundTintList(null);

        super.onAnimationEnd(animation);
      }
    });
    pulseBackgroundTintAnim.setDuration(DURATION_SHORT);
    pulseBackgroundTintAnim.setInterpolator(new LinearInterpolator());
    pulseBackgroundTintAnim.start();
  }

  /**
   * A duration of 0 sets the state at once. Otherwise the check changes while the box is fully
   * faded out: with 200 ms it fades out for 200 ms, switches, then fades in for 200 ms.
   */
  public static void setCheckedAnimated(@NonNull final CheckBox checkBox, final boolean checked,
      long duration) {
    if (duration == 0) {
      checkBox.setChecked(checked);
    } else {
      fadeOutIn(checkBox, duration, new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
          super.onAnimationEnd(animation);

          checkBox.setChecked(checked);
        }
      });
    }
  }

  /**
   * Loads the request into imageView at the moment it is fully transparent; a null request only
   * fades the current image out and back in.
   */
  public static void fadeOutImage(@NonNull final ImageView imageView,
      final RequestCreator requestCreator, long duration) {
    fadeOutIn(imageView, duration, new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);

        if (requestCreator != null) {
          requestCreator.into(imageView);
        }
      }
    });
  }

  /**
   * Slides and fades the image out, loads the new image, then slides and fades it in from the
   * opposite side. END exits to +width and returns from -width, and any other direction mirrors
   * this.
   */
  public static void swipeOutAndIn(@NonNull final ImageView imageView,
      final RequestCreator requestCreator, long duration, int swipeDirection) {

    AnimatorSet swipeOutSet = new AnimatorSet();
    ObjectAnimator swipeOut = (swipeDirection == Gravity.END)
        ? ObjectAnimator.ofFloat(imageView, View.TRANSLATION_X, 0, imageView.getMeasuredWidth())
        : ObjectAnimator.ofFloat(imageView, View.TRANSLATION_X, 0, -imageView.getMeasuredWidth());
    swipeOutSet.playTogether(ObjectAnimator.ofFloat(imageView, View.ALPHA, 1.0f, 0.0f), swipeOut);
    // The load is issued once the image is transparent and shifted a full width aside.
    swipeOutSet.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        if (requestCreator != null) {
          requestCreator.into(imageView);
        }
      }
    });

    AnimatorSet swipeInSet = new AnimatorSet();
    ObjectAnimator swipeIn =
        (swipeDirection == Gravity.END) ? ObjectAnimator.ofFloat(imageView, View.TRANSLATION_X,
            -imageView.getMeasuredWidth(), 0) : ObjectAnimator.ofFloat(imageView,
                View.TRANSLATION_X, imageView.getMeasuredWidth(), 0);
    swipeInSet.playTogether(ObjectAnimator.ofFloat(imageView, View.ALPHA, 0.0f, 1.0f), swipeIn);

    // setDuration on the outer set is applied to each child animation, so each half takes duration
    // and the whole swipe takes twice as long.
    AnimatorSet swipe = new AnimatorSet();
    swipe.playSequentially(swipeOutSet, swipeInSet);
    swipe.setInterpolator(new LinearInterpolator());
    swipe.setDuration(duration);

    swipe.start();
  }

  /**
   * The text is replaced while the view is at alpha 0 between the two fades.
   */
  public static void fadeTextChange(@NonNull final TextView textView, final CharSequence text,
      long duration) {
    fadeOutIn(textView, duration, new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);

        textView.setText(text);
      }
    });
  }

  /**
   * listener is attached only to the fade-out animator, so its onAnimationEnd runs at alpha 0,
   * just before the fade-in; the swap helpers above rely on this hook. Each half lasts duration,
   * so the whole effect takes twice that.
   */
  public static void fadeOutIn(View view, long duration, AnimatorListenerAdapter listener) {
    Animator animation = ObjectAnimator.ofFloat(view, View.ALPHA, 1.0f, 0.0f);
    animation.addListener(listener);

    AnimatorSet set = new AnimatorSet();
    set.playSequentially(animation,
        ObjectAnimator.ofFloat(view, View.ALPHA, 0.0f, 1.0f));
    // The set passes its interpolator and duration on to both halves.
    set.setInterpolator(new LinearInterpolator());
    set.setDuration(duration);

    set.start();
  }

  // The same helpers under the names the screens call them by.

  public static int toAbsoluteGravity(int gravity) {
    return toLegacyGravity(gravity);
  }

  public static int resolveGravity(int gravity) {
    return toLegacyGravity(gravity);
  }

  public static int resolve(int gravity) {
    return toLegacyGravity(gravity);
  }

  public static int getGravity(int gravity) {
    return toLegacyGravity(gravity);
  }

  public static int toGravity(int gravity) {
    return toLegacyGravity(gravity);
  }

  public static int slideEdge(int gravity) {
    return toLegacyGravity(gravity);
  }

  /**
   * Not immediate: the change is a DURATION_SHORT fade, applied at the start when showing and at
   * the end when hiding.
   */
  public static void setVisibility(View view, int visibility) {
    fadeToVisibility(view, visibility);
  }

  /**
   * duration is the fade length in milliseconds.
   */
  public static void show(View view, int visibility, long duration) {
    fadeToVisibilityWithDuration(view, visibility, duration);
  }

  /**
   * Slides in from or out toward the gravity edge.
   */
  public static void animateVisibility(View view, int visibility, int gravity) {
    slideToVisibility(view, visibility, gravity);
  }

  public static void highlight(View view, @ColorRes int colorTint) {
    pulseBackgroundTint(view, colorTint);
  }

  /**
   * Pulses the tint once and then clears it, so the colour does not stay.
   */
  public static void setErrorColor(View view, @ColorRes int colorTint) {
    pulseBackgroundTint(view, colorTint);
  }
}
