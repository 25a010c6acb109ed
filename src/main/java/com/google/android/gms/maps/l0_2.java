/*
 * Receives a map delegate through J5, wraps it in a new c_2, and passes that to the stored g_2
 * callback's b0.
 */
package com.google.android.gms.maps;

import android.os.RemoteException;

final class l0_2 extends com.google.android.gms.maps.internal.e0_2 {
  final g_2 i;

  l0_2(m0_2 owner, g_2 callback) {
    this.i = callback;
  }

  @Override
  public final void J5(com.google.android.gms.maps.internal.b_2 mapDelegate) throws RemoteException {
    this.i.b0(new c_2(mapDelegate));
  }
}
