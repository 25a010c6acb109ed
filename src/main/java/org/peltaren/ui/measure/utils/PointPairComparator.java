/*
 * Orders point pairs by the smaller of their x and y differences (first minus second), largest
 * first. A null left pair sorts first.
 */
package org.peltaren.ui.measure.utils;

import android.graphics.PointF;
import android.util.Pair;

import java.util.Comparator;

public class PointPairComparator implements Comparator<Pair<PointF, PointF>> {

  @Override
  public int compare(Pair<PointF, PointF> lhs, Pair<PointF, PointF> rhs) {
    if (lhs == null) 
      return -1;
    if (rhs == null)
      return 1;
    double lhsDiffX = lhs.first.x - lhs.second.x;
    double lhsDiffY = lhs.first.y - lhs.second.y;
    double rhsDiffX = rhs.first.x - rhs.second.x;
    double rhsDiffY = rhs.first.y - rhs.second.y;

    double lhsEdge = Math.min(lhsDiffX, lhsDiffY);
    double rhsEdge = Math.min(rhsDiffX, rhsDiffY);                

    // Example: lhs (5,2)-(1,1) gives min(4,1)=1, and rhs with edge 3 makes the result 1, so lhs
    // sorts after rhs.
    return lhsEdge < rhsEdge ? 1 : (lhsEdge == rhsEdge ? 0 : -1);
  }
}
