package com.google.android.gms.maps;

import android.content.Context;
import android.os.RemoteException;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.maps.internal.q1_2;
import com.google.android.gms.maps.model.RuntimeRemoteException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Creates the native street view panorama view delegate for a container and
 * forwards callbacks to it, queuing those that arrive before it exists.
 */
@com.google.android.gms.common.util.d0_2
final class k0_2 extends com.google.android.gms.dynamic.a_2 {
  /**
   * Set by a(); w() creates nothing until this listener exists.
   */
  protected com.google.android.gms.dynamic.g_2 g;

  /** This is the container that we will draw on. */
  private final ViewGroup e;

  /** The context used to create the native delegate. */
  private final Context f;

  /** Options that will pass to the native delegate when ready. */
  @Nullable
  private final StreetViewPanoramaOptions h;

  /**
   * Callbacks requested before the delegate exists; drained in order and cleared once it is
   * created.
   */
  private final List i = new ArrayList();
  
	@com.google.android.gms.common.util.d0_2
	k0_2(ViewGroup container, Context context, @Nullable StreetViewPanoramaOptions options) {
		this.e = container;
		this.f = context;
		this.h = options;
	}

  /**
   * Storing the listener first lets w() pass its null check and build the delegate right away.
   */
  @Override
  protected final void a(com.google.android.gms.dynamic.g_2 listener) {
    this.g = listener;
    this.w();
  }
  
  /**
   * Once the delegate exists the callback goes straight to it, otherwise it waits in the queue.
   */
  public final void v(i_2 callback) {
    if(this.b() != null) {
      ((j0_2)this.b()).g(callback);
    } else {
      this.i.add(callback);
    }
  }

  /**
   * Runs at most once in effect: after the listener hands the delegate back, b() is non-null and
   * later calls do nothing.
   */
  public final void w() {
    if(this.g != null && this.b() == null) {
      try {
    	// Initialisation must succeed before the creator is asked for a delegate; if Play services
    	// are missing, no delegate is made and queued callbacks stay queued.
    	f_2.a(this.f);
        com.google.android.gms.maps.internal.i_2 viewDelegate = q1_2.a(this.f, null)
            .K4(com.google.android.gms.dynamic.f_2.f7(this.f), this.h);
        // The listener is expected to store the wrapper so that b() returns it in the loop below.
        this.g.a(new j0_2(this.e, viewDelegate));
        Iterator iterator = this.i.iterator();

        while(iterator.hasNext()) {
          i_2 callback = (i_2)iterator.next();
          ((j0_2)this.b()).g(callback);
        }

        // Cleared only after every queued callback was forwarded, so a RemoteException leaves the
        // rest queued.
        this.i.clear();
      } catch (RemoteException exception) {
        // Remote failures surface unchecked, matching the other delegate wrappers.
        throw new RuntimeRemoteException(exception);
      } catch (GooglePlayServicesNotAvailableException exception) {
        // Without Play services the delegate is simply not created.
      }

    }
  }
}
