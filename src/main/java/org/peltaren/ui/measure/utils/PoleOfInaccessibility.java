/*
 * Finds the interior point of a roof that lies farthest from its outline, treating closed child
 * roofs as holes. It tiles the bounds with square cells and keeps them in a queue ordered by
 * potential, the best distance any point in a cell could reach. It splits the most promising cell
 * into quarters until no cell can beat the best distance by more than precision. The search starts
 * from the centroid or the bounds centre, whichever is deeper. The roof's own centre is returned
 * when the roof is not closed or its bounds have zero width or height.
 */
package org.peltaren.ui.measure.utils;

import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.PriorityQueue;

import org.peltaren.ui.measure.model.Roof;

public class PoleOfInaccessibility {
  /**
   * A square cell: distance is the signed distance from its centre to the outline, positive
   * inside. potential adds the half-diagonal (halfSize·√2), which bounds the distance of any point
   * within the cell.
   */
  private static class Cell2 {
    private final float centerX;
    private final float centerY;
    private final float halfSize;
    private final double distance;
    private final double potential;

    /**
     * Ray casting with an even-odd rule over the outer ring and every child ring, so a point
     * inside a child counts as outside. It also tracks the nearest edge over all rings. j starts
     * at num-1 so the closing edge from the last vertex to the first is included.
     */
    private double signedDistance(final double x, final double y, final Roof roof) {
      final List<List<PointF>> rings = new ArrayList<>();
      rings.add(roof.getVertices());
      for (final Roof child : roof.getChildren())
        rings.add(child.getVertices());

      boolean inside = false;
      double minDistance = Double.MAX_VALUE;

      for (final List<PointF> ring : rings) {
        final int num = ring.size();
        int j = num - 1;

        for (int i = 0; i < num; i++) {
          final PointF vi = ring.get(i);
          final PointF vj = ring.get(j);
          final double x0i = vi.x;
          final double y0i = vi.y;
          final double x0j = vj.x;
          final double y0j = vj.y;

          // Toggles when the edge straddles the horizontal line through y and crosses it right of
          // x. Straddling means y0i != y0j, so the division never divides by zero.
          if (((y0i > y) != (y0j > y)) && (x < (x0j - x0i) * (y - y0i) / (y0j - y0i) + x0i))
            inside = !inside;

          minDistance = Math.min(minDistance, squaredSegmentDistance(x, y, vi, vj));

          j = i;
        }
      }

      return (inside ? 1 : -1) * Math.sqrt(minDistance);
    }

    /**
     * Projects the point onto the segment and clamps: t<=0 uses the start, t>1 uses the end. A
     * zero-length segment uses its start. Example: segment (0,0)-(2,0) and point (1,1) give t=0.5,
     * the nearest point (1,0) and squared distance 1.
     */
    private double squaredSegmentDistance(double px, double py, PointF pointI, PointF pointJ) {
      double x0 = pointI.x;
      double y0 = pointI.y;
      double dx = pointJ.x - x0;
      double dy = pointJ.y - y0;
      if (dx != 0 || dy != 0) {
        final double t = ((px - x0) * dx + (py - y0) * dy) / (dx * dx + dy * dy);
        if (t > 1) {
          x0 = pointJ.x;
          y0 = pointJ.y;
        }
        else if (t > 0) {
          x0 += dx * t;
          y0 += dy * t;
        }
      }
      dx = px - x0;
      dy = py - y0;
      return dx * dx + dy * dy;
    }

    private Cell2(final float centerX, final float centerY, final float halfSize, final Roof roof) {
      this.centerX = centerX;
      this.centerY = centerY;
      this.halfSize = halfSize;
      this.distance = signedDistance(centerX, centerY, roof);
      this.potential = this.distance + this.halfSize * Math.sqrt(2);
    }
  }

  public static PointF findPoleOfInaccessibility(final Roof roof, final double precision) {
    if (!roof.isClosed())
      return roof.getCenter();
    final RectF bounds = roof.getBounds();
    // The shorter side sets the tile size, so bounds of 10×4 give three columns (x = 0, 4, 8) and
    // one row, with the last column overhanging.
    final float cellSize = Math.min(bounds.width(), bounds.height());
    final float halfCellSize = cellSize / 2;
    if (cellSize == 0)
      return roof.getCenter();

    final Comparator<Cell2> comparePotential = (a, b) -> compareByPotential(a, b);

    // compareByPotential reverses the order, so poll returns the cell with the highest potential.
    final PriorityQueue<Cell2> cellQueue = new PriorityQueue<Cell2>(1, comparePotential);

    for (float x = bounds.left; x < bounds.right; x += cellSize) {
      for (float y = bounds.top; y < bounds.bottom; y += cellSize) {
        cellQueue.add(new Cell2(x + halfCellSize, y + halfCellSize, halfCellSize, roof));
      }
    }

    Cell2 bestCell = computeCentroid(roof);

    final Cell2 boundingBoxCell = new Cell2(bounds.left + bounds.width() / 2, bounds.top + bounds.height() / 2, 0, roof);
    if (boundingBoxCell.distance > bestCell.distance)
      bestCell = boundingBoxCell;

    while (!cellQueue.isEmpty()) {
      final Cell2 cell = cellQueue.poll();
      if (cell == null)
        continue;

      if (cell.distance > bestCell.distance)
        bestCell = cell;

      // Pruning: no point in this cell can beat the current best by more than precision, which
      // uses the vertices' units.
      if (cell.potential - bestCell.distance <= precision)
        continue;

      // Splits the cell into four quarters whose centres sit h from the parent centre.
      final float h = cell.halfSize / 2;

      cellQueue.add(new Cell2(cell.centerX - h, cell.centerY - h, h, roof));
      cellQueue.add(new Cell2(cell.centerX + h, cell.centerY - h, h, roof));
      cellQueue.add(new Cell2(cell.centerX - h, cell.centerY + h, h, roof));
      cellQueue.add(new Cell2(cell.centerX + h, cell.centerY + h, h, roof));
    }

    return new PointF(bestCell.centerX, bestCell.centerY);
  }

  /**
   * Shoelace centroid of the outer ring only. Summing 3·f gives 6 times the signed area, so x/area
   * is the centroid and the orientation sign cancels out. A zero area falls back to the first
   * vertex.
   */
  private static Cell2 computeCentroid(final Roof roof) {
    final List<PointF> points = roof.getVertices();
    final int num = points.size();
    int j = num - 1;
    float area = 0f;
    float x = 0f;
    float y = 0f;
    for (int i = 0; i < num; i++) {
      final PointF p1 = points.get(i);
      final PointF p2 = points.get(j);

      float f = p1.x * p2.y - p2.x * p1.y;

      x += (p1.x + p2.x) * f;
      y += (p1.y + p2.y) * f;
      area += f * 3;
      j = i;
    }

    if (area == 0f) {
      final PointF p = points.get(0);
      return new Cell2(p.x, p.y, 0, roof);
    }

    return new Cell2(x / area, y / area, 0, roof);
  }

  private static int compareByPotential(final Cell2 a, final Cell2 b) {
    return Double.compare(b.potential, a.potential);
  }
}
