/*
 * Contract for a carousel adapter that reports position changes and two item counts.
 */
package org.peltaren.util;

public interface CarouselAdapter {
  void setPositionListener(PositionListener positionListener);
  int getRealItemCount();
  int getItemCount();
}
