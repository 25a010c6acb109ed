/*
 * Turns roof geometry into Android Paths and picks roof drawing colours. Outer rings and closed
 * child rings go into one path with even-odd fill, so the children appear as holes. A single side
 * is drawn as a short closed path scaled about its midpoint. Pitch colours come from a resource
 * array indexed by half-pitch steps, and label colours come from per-type colour ids.
 */
package org.peltaren.ui.measure.utils;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;

import androidx.annotation.ColorInt;
import androidx.core.content.res.ResourcesCompat;

import java.util.List;

import org.peltaren.core.AppResources;
import org.peltaren.ui.measure.model.LabelType;
import org.peltaren.ui.measure.model.Roof;
import org.peltaren.ui.measure.model.RoofLine;
import org.peltaren.ui.simulator.util.MatrixUtils;

public class RoofPaths {
  /**
   * Skips null vertices. The first non-null vertex starts the contour and the rest are joined by
   * lines, and the contour is left open. An empty input gives an empty path.
   */
  public static Path toPath(final Iterable<PointF> vertices) {
    final Path path = new Path();

    PointF startPoint = null;

    for (final PointF vertex : vertices) {
      if (vertex == null)
        continue;
      if (startPoint == null) {
        path.moveTo(vertex.x, vertex.y);
        startPoint = vertex;
      }
      else
        path.lineTo(vertex.x, vertex.y);
    }

    return path;
  }

  public static Path buildSidePath(RoofLine roofLine, float scaleFactor) {
    Path path = new Path();
    path.moveTo(roofLine.getStart().x, roofLine.getStart().y);
    path.lineTo(roofLine.getEnd().x, roofLine.getEnd().y);
    // On a two-point path, close adds the segment back to the start.
    path.close();

    // Scaling about the line's own centre keeps the midpoint fixed; a factor of 2 doubles the
    // drawn length in both directions.
    Matrix scaleMatrix = new Matrix();
    scaleMatrix.setScale(scaleFactor, scaleFactor,
        roofLine.getCenterX(), roofLine.getCenterY());

    path.transform(scaleMatrix);

    return path;
  }

  public static Path roofToPath(Roof roof) {
    Path path =  toPath(roof.getVertices());
    for (Roof child : roof.getChildren()) {
      if (child.isClosed()) {
        // Closes the current contour before appending a hole, so the outer ring is closed too.
        // Child roofs that are not closed are left out.
        path.close();
        path.addPath(toPath(child.getVertices()));
      }
    }
    // Even-odd fill leaves areas enclosed by a child ring unfilled.
    path.setFillType(Path.FillType.EVEN_ODD);
    return path;
  }

  /**
   * The caller passes outer vertices already in screen space. Child vertices are mapped here with
   * baseScreenMatrix, so both must use the same transform.
   */
  public static Path roofToScreenPath(Roof roof, List<PointF> vertices, Matrix baseScreenMatrix) {
    Path path =  toPath(vertices);
    for (Roof child : roof.getChildren()) {
      if (child.isClosed()) {
        path.close();
        path.addPath(toPath(MatrixUtils.transformVertices(child.getVertices(), baseScreenMatrix)));
      }
    }
    path.setFillType(Path.FillType.EVEN_ODD);
    return path;
  }

  @ColorInt
  public static int getLabelColor(Resources resources, LabelType type)
  {
    return LabelResources.getLabelColor(resources, type);
  }

  @ColorInt
  public static int getPitchColor(Resources resources, float pitch) {
    return pickPitchColor(resources.getIntArray(AppResources.ColorResources.PITCH_COLORS), pitch);
  }

  /**
   * A pitch of -1 yields light gray. Otherwise index = round(pitch·2) clamped to the array: pitch
   * 3.4 gives 6.8 and index 7, and a very large pitch takes the last colour.
   */
  private static int pickPitchColor(int[] allColors, float pitch) {
    if (pitch == -1f)
      return Color.LTGRAY;
    int index = Math.round(pitch * 2f);
    if (index < 0)
      index = 0;
    else if (index > allColors.length - 1)
      index = allColors.length - 1;
    return allColors[index];
  }

  @ColorInt
  public static int getAltPitchColor(Resources resources, float pitch) {
    return pickPitchColor(resources.getIntArray(AppResources.ColorResources.ALT_PITCH_COLORS), pitch);
  }

  @ColorInt
  public static int getStepFlashingColor(Resources resources)
  {
    return getLabelColor(resources, LabelType.STEP_FLASHING);
  }

  /**
   * Reads a theme colour id for each listed label type. Any other type falls back to opaque black.
   */
  @ColorInt public static int getLabelThemeColor(Resources resources, LabelType type) {
    switch (type) {
      case STEP_FLASHING:
        return ResourcesCompat.getColor(resources, AppResources.ColorIds.STEP_FLASHING_COLOR, null);
      case FLASHING:
        return ResourcesCompat.getColor(resources, AppResources.ColorIds.FLASHING_COLOR, null);
      case EAVE:
        return ResourcesCompat.getColor(resources, AppResources.ColorIds.EAVE_COLOR, null);
      case HIP:
        return ResourcesCompat.getColor(resources, AppResources.ColorIds.HIP_COLOR, null);
      case VALLEY:
        return ResourcesCompat.getColor(resources, AppResources.ColorIds.VALLEY_COLOR, null);
      case RAKE:
        return ResourcesCompat.getColor(resources, AppResources.ColorIds.RAKE_COLOR, null);
      case RIDGE:
        return ResourcesCompat.getColor(resources, AppResources.ColorIds.RIDGE_COLOR, null);
    }
    return 0xFF000000;
  }
}
