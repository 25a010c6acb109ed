/*
 * Adapts a fragment-level map delegate to the k_2 lifecycle interface. Each lifecycle call is
 * forwarded to the delegate, and any RemoteException is rethrown as RuntimeRemoteException.
 * Methods that take a Bundle never pass the caller's Bundle to the delegate. Instead they pass it
 * and a fresh Bundle through p1_2.b, call the delegate with the fresh one, and then pass the two
 * through p1_2.b in reverse order. The fragment is used only to read its arguments in e, and i
 * wraps map-ready callbacks in l0_2 before registering them.
 */
package com.google.android.gms.maps;

import android.app.Activity;
import android.os.Bundle;
import android.os.RemoteException;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.internal.p1_2;
import com.google.android.gms.maps.model.RuntimeRemoteException;

@com.google.android.gms.common.util.d0_2
final class m0_2 implements com.google.android.gms.maps.internal.k_2 {
  /**
   * Target of every forwarded call, taken from y_2.l in the constructor.
   */
  private final com.google.android.gms.maps.internal.d_2 b;
  /**
   * Read only in e, to fetch the "MapOptions" entry from the fragment's arguments.
   */
  private final Fragment a;

  public m0_2(Fragment fragment, com.google.android.gms.maps.internal.d_2 delegate) {
    this.b = com.google.android.gms.common.internal.y_2.l(delegate);
    this.a = com.google.android.gms.common.internal.y_2.l(fragment);
  }

  @Override
  public final void a() {
    try {
      this.b.a();
    } catch (RemoteException exception) {
      throw new RuntimeRemoteException(exception);
    }
  }

  @Override
  public final void b() {
    try {
      this.b.b();
    } catch (RemoteException exception) {
      throw new RuntimeRemoteException(exception);
    }
  }

  @Override
  public final void c() {
    try {
      this.b.c();
    } catch (RemoteException exception) {
      throw new RuntimeRemoteException(exception);
    }
  }

  @Override
  public final void d() {
    try {
      this.b.d();
    } catch (RemoteException exception) {
      throw new RuntimeRemoteException(exception);
    }
  }

  @Override
  public final void e(@Nullable Bundle savedInstanceState) {
    try {
      Bundle delegateState = new Bundle();
      p1_2.b(savedInstanceState, delegateState);
      // getArguments returns null when no arguments were set, so the key is checked only after a
      // null check.
      Bundle arguments = this.a.getArguments();
      // If the arguments lack "MapOptions", the delegate receives only what p1_2.b carried over
      // from savedInstanceState.
      if (arguments != null && arguments.containsKey("MapOptions")) {
        p1_2.c(delegateState, "MapOptions", arguments.getParcelable("MapOptions"));
      }

      this.b.e(delegateState);
      // Runs only if the delegate call returned normally; a RemoteException skips this copy back.
      p1_2.b(delegateState, savedInstanceState);
    } catch (RemoteException exception) {
      throw new RuntimeRemoteException(exception);
    }
  }

  @Override
  public final void f() {
    try {
      this.b.f();
    } catch (RemoteException exception) {
      throw new RuntimeRemoteException(exception);
    }
  }

  @Override
  public final void h(Bundle outState) {
    try {
      Bundle delegateState = new Bundle();
      p1_2.b(outState, delegateState);
      this.b.h(delegateState);
      p1_2.b(delegateState, outState);
    } catch (RemoteException exception) {
      throw new RuntimeRemoteException(exception);
    }
  }

  @Override
  public final void i(g_2 callback) {
    try {
      // Each call registers a new l0_2, which later passes the delegate's result to the given
      // callback as a c_2.
      this.b.u(new l0_2(this, callback));
    } catch (RemoteException exception) {
      throw new RuntimeRemoteException(exception);
    }
  }

  /**
   * Not part of k_2; this forwards to the delegate's t, using the same Bundle round trip as h.
   */
  public final void j(@Nullable Bundle bundle) {
    try {
      Bundle delegateState = new Bundle();
      p1_2.b(bundle, delegateState);
      this.b.t(delegateState);
      p1_2.b(delegateState, bundle);
    } catch (RemoteException exception) {
      throw new RuntimeRemoteException(exception);
    }
  }

  /**
   * Not part of k_2; it maps to the delegate's p, not to a method named k.
   */
  public final void k() {
    try {
      this.b.p();
    } catch (RemoteException exception) {
      throw new RuntimeRemoteException(exception);
    }
  }

  @Override
  public final void n() {
    try {
      this.b.n();
    } catch (RemoteException exception) {
      throw new RuntimeRemoteException(exception);
    }
  }

  @Override
  public final void o(Activity activity, Bundle attributes, @Nullable Bundle savedInstanceState) {
    // Bundle.getParcelable returns null when "MapOptions" is absent, so the delegate may receive
    // null options.
    GoogleMapOptions options = attributes.getParcelable("MapOptions");

    try {
      Bundle delegateState = new Bundle();
      p1_2.b(savedInstanceState, delegateState);
      this.b.c6(com.google.android.gms.dynamic.f_2.f7(activity), options, delegateState);
      p1_2.b(delegateState, savedInstanceState);
    } catch (RemoteException exception) {
      throw new RuntimeRemoteException(exception);
    }
  }

  @Override
  public final void onLowMemory() {
    try {
      this.b.onLowMemory();
    } catch (RemoteException exception) {
      throw new RuntimeRemoteException(exception);
    }
  }

  @Override
  public final View p(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    try {
      Bundle delegateState = new Bundle();
      p1_2.b(savedInstanceState, delegateState);
      // The current policy is saved so that it can be restored exactly after the temporarily
      // relaxed one.
      StrictMode.ThreadPolicy threadPolicy = StrictMode.getThreadPolicy();
      // permitAll lifts every thread-policy restriction during the delegate's l0 call only.
      StrictMode.setThreadPolicy((new StrictMode.ThreadPolicy.Builder(threadPolicy)).permitAll().build());

      com.google.android.gms.dynamic.d_2 wrappedView;
      try {
        wrappedView = this.b.l0(com.google.android.gms.dynamic.f_2.f7(inflater),
            com.google.android.gms.dynamic.f_2.f7(container), delegateState);
      } finally {
        // Runs in finally so the caller's policy is restored even when l0 throws a
        // RemoteException.
        StrictMode.setThreadPolicy(threadPolicy);
      }

      p1_2.b(delegateState, savedInstanceState);
      // The delegate's wrapped result is unwrapped with f_2.e7 and cast to View; this cast depends
      // on what l0 returns.
      return (View)com.google.android.gms.dynamic.f_2.e7(wrappedView);
    } catch (RemoteException exception) {
      throw new RuntimeRemoteException(exception);
    }
  }
}
