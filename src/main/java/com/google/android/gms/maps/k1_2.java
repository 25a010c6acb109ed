/*
 * Adapts the i2_2 callback W0 to a c_2.g_2 listener, passing the int value unchanged to its method
 * a.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.internal.i2_2;

final class k1_2 extends i2_2 {
  final c_2.g_2 i;

  k1_2(c_2 owner, c_2.g_2 listener) {
    this.i = listener;
  }

  @Override
  public final void W0(int value) {
    this.i.a(value);
  }
}
