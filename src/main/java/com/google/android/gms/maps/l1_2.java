/*
 * Forwards the g2_2 zzb callback to the stored c_2.f_2 listener's method k, with no arguments.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.internal.g2_2;

final class l1_2 extends g2_2 {
  final c_2.f_2 i;

  l1_2(c_2 owner, c_2.f_2 listener) {
    this.i = listener;
  }

  @Override
  public final void zzb() {
    this.i.k();
  }
}
