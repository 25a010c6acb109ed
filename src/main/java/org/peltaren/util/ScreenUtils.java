package org.peltaren.util;

import androidx.annotation.NonNull;

import android.content.Context;
import android.util.DisplayMetrics;

import com.lordaria.utils.DisplayUtils;

/**
 * Utilities to adjust screens to various devices
 */
public class ScreenUtils {

  /**
   * A height divided by width at or below this counts as narrow. For example, 1080 / 1920 = 0.5625
   * qualifies.
   */
  private static final float ASPECT_THRESHOLD = 0.6875F;

  /**
   * Detects if device has narrow screen
   *
   * @param context - current context
   *
   * @return true if device has narrow aspect ratio
   */
  public static boolean isNarrowScreen(@NonNull Context context) {
    final DisplayMetrics metrics = context.getResources().getDisplayMetrics();

    return (float) metrics.heightPixels / (float) metrics.widthPixels <= ASPECT_THRESHOLD;
  }

  public static double pixelsToDp(float px) {
    final DisplayMetrics metrics = DisplayUtils.getDisplayMetrics();
    // Example: 300 px at density 2.0 gives 150 dp.
    return (double) px / metrics.density;
  }
}
