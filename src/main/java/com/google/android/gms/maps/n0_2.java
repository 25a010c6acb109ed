/*
 * Creates the map fragment delegate lazily and gives it, wrapped in m0_2, to the listener f.
 * Delegate creation in x needs both the activity g and the listener f to be set, and runs only
 * while b() returns null. Callbacks passed to w before then are queued in h and flushed in order
 * once creation succeeds. If Play services are unavailable or q5 returns null, nothing is created
 * and the queue is kept for a later x.
 */
package com.google.android.gms.maps;

import android.app.Activity;
import android.os.RemoteException;

import androidx.fragment.app.Fragment;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.maps.internal.q1_2;
import com.google.android.gms.maps.model.RuntimeRemoteException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@com.google.android.gms.common.util.d0_2
final class n0_2 extends com.google.android.gms.dynamic.a_2 {

  protected com.google.android.gms.dynamic.g_2 f;

	/** This is the fragment that we will draw on. */
  private final Fragment e;

	Activity g;

  private final List h = new ArrayList();

  @com.google.android.gms.common.util.d0_2
  n0_2(Fragment fragment) {
    this.e = fragment;
  }

	@Override
	protected final void a(com.google.android.gms.dynamic.g_2 listener) {
    this.f = listener;
    this.x();
  }

  /**
   * Callbacks are forwarded at once when b() is non-null, and queued otherwise.
   */
  public final void w(g_2 callback) {
    if(this.b() != null) {
      ((m0_2)this.b()).i(callback);
    } else {
      this.h.add(callback);
    }
  }

  public final void x() {
    // The b() null check stops x from creating a second delegate when it is called again.
    if(this.g != null && this.f != null && this.b() == null) {
      try {
        f_2.a(this.g);
        com.google.android.gms.maps.internal.d_2 fragmentDelegate = q1_2.a(this.g, null)
            .q5(com.google.android.gms.dynamic.f_2.f7(this.g));
        // This early return leaves h intact, so queued callbacks wait for a later successful x.
        if(fragmentDelegate == null) {
          return;
        }

        this.f.a(new m0_2(this.e, fragmentDelegate));
        Iterator iterator = this.h.iterator();

        while(iterator.hasNext()) {
          g_2 callback = (g_2)iterator.next();
          ((m0_2)this.b()).i(callback);
        }

        // The queue is cleared only after every entry has been handed to i.
        this.h.clear();
      } catch (RemoteException exception) {
        throw new RuntimeRemoteException(exception);
      } catch (GooglePlayServicesNotAvailableException exception) {
        // Without Play services the delegate is simply not created.
      }

    }
  }
}
