/*
 * Wraps a delegate that works with StreetViewPanoramaCamera, LatLng and pano-id values, and
 * exposes its operations as plain Java methods. Each method makes exactly one call on the delegate
 * and rethrows any RemoteException as an unchecked RuntimeRemoteException, so callers never handle
 * checked remote errors. The four listener setters clear a listener when given null; otherwise
 * they wrap it in an adapter that holds this object before registering it. The nested interfaces
 * a_2 through d_2 are the listener types those setters take.
 */
package com.google.android.gms.maps;

import android.graphics.Point;
import android.os.RemoteException;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.RuntimeRemoteException;
import com.google.android.gms.maps.model.StreetViewPanoramaCamera;

public class l_2 {
  /**
   * Every public method delegates here; it is assigned only in the constructor.
   */
  private final com.google.android.gms.maps.internal.g_2 a;

  public l_2(@NonNull com.google.android.gms.maps.internal.g_2 delegate) {
    // The value stored is whatever y_2.m returns for the given delegate and the "delegate" label.
    this.a = com.google.android.gms.common.internal.y_2.m(delegate, "delegate");
  }
  
	/**
	 * The camera goes through y_2.l before the remote call; the duration is passed on without any
	 * range check here.
	 */
	public void a(@NonNull StreetViewPanoramaCamera camera, long duration) {
		com.google.android.gms.common.internal.y_2.l(camera);

		try {
			this.a.k3(camera, duration);
		} catch (RemoteException exception) {
			throw new RuntimeRemoteException(exception);
		}
	}

	@NonNull
	public com.google.android.gms.maps.model.d0_2 b() {
		try {
			return this.a.Y0();
		} catch (RemoteException exception) {
			throw new RuntimeRemoteException(exception);
		}
	}

	@NonNull
	public StreetViewPanoramaCamera c() {
		try {
			return this.a.b5();
		} catch (RemoteException exception) {
			throw new RuntimeRemoteException(exception);
		}
	}

	public boolean d() {
		try {
			return this.a.j2();
		} catch (RemoteException exception) {
			throw new RuntimeRemoteException(exception);
		}
	}

	public boolean e() {
		try {
			return this.a.J0();
		} catch (RemoteException exception) {
			throw new RuntimeRemoteException(exception);
		}
	}

	public boolean f() {
		try {
			return this.a.q2();
		} catch (RemoteException exception) {
			throw new RuntimeRemoteException(exception);
		}
	}

	public boolean g() {
		try {
			return this.a.J();
		} catch (RemoteException exception) {
			throw new RuntimeRemoteException(exception);
		}
	}

	@Nullable
	public Point h(@NonNull com.google.android.gms.maps.model.e0_2 target) {
		try {
			// The delegate returns a wrapped object, or null when it has no screen point for the
			// target.
			com.google.android.gms.dynamic.d_2 wrappedPoint = this.a.Z1(target);
			// A null result is returned as null rather than unwrapped; any other result is
			// unwrapped with f_2.e7 and cast to Point.
			return wrappedPoint == null ? null : (Point)com.google.android.gms.dynamic.f_2.e7(wrappedPoint);
		} catch (RemoteException exception) {
			throw new RuntimeRemoteException(exception);
		}
	}

	@NonNull
	public com.google.android.gms.maps.model.e0_2 i(@NonNull Point point) {
		try {
			return this.a.I6(com.google.android.gms.dynamic.f_2.f7(point));
		} catch (RemoteException exception) {
			throw new RuntimeRemoteException(exception);
		}
	}

	/**
	 * Inside this class, a_2, b_2, c_2 and d_2 name the nested interfaces, not the package-level
	 * classes of the same names.
	 */
	public final void j(@Nullable a_2 listener) {
		try {
			// Passing null to L4 removes the current camera listener instead of registering an
			// adapter.
			if(listener == null) {
				this.a.L4(null);
			} else {
				this.a.L4(new b0_2(this, listener));
			}

		} catch (RemoteException exception) {
			throw new RuntimeRemoteException(exception);
		}
	}

	public final void k(@Nullable b_2 listener) {
		try {
			if(listener == null) {
				this.a.u2(null);
			} else {
				this.a.u2(new a0_2(this, listener));
			}

		} catch (RemoteException exception) {
			throw new RuntimeRemoteException(exception);
		}
	}

	public final void l(@Nullable c_2 listener) {
		try {
			if(listener == null) {
				this.a.b6(null);
			} else {
				this.a.b6(new c0_2(this, listener));
			}

		} catch (RemoteException exception) {
			throw new RuntimeRemoteException(exception);
		}
	}

	public final void m(@Nullable d_2 listener) {
		try {
			if(listener == null) {
				this.a.y4(null);
			} else {
				this.a.y4(new d0_2(this, listener));
			}

		} catch (RemoteException exception) {
			throw new RuntimeRemoteException(exception);
		}
	}

	public void n(boolean enabled) {
		try {
			this.a.y2(enabled);
		} catch (RemoteException exception) {
			throw new RuntimeRemoteException(exception);
		}
	}

	public void o(@NonNull LatLng position) {
		try {
			this.a.K0(position);
		} catch (RemoteException exception) {
			throw new RuntimeRemoteException(exception);
		}
	}

	/**
	 * Unlike o, this overload also sends an int radius; q below adds an optional source as well.
	 */
	public void p(@NonNull LatLng position, int radius) {
		try {
			this.a.B1(position, radius);
		} catch (RemoteException exception) {
			throw new RuntimeRemoteException(exception);
		}
	}

	/**
	 * The source may be null and is forwarded unchanged.
	 */
	public void q(@NonNull LatLng position, int radius, @Nullable com.google.android.gms.maps.model.f0_2 source) {
		try {
			this.a.o4(position, radius, source);
		} catch (RemoteException exception) {
			throw new RuntimeRemoteException(exception);
		}
	}

	public void r(@NonNull LatLng position, @Nullable com.google.android.gms.maps.model.f0_2 source) {
		try {
			this.a.P0(position, source);
		} catch (RemoteException exception) {
			throw new RuntimeRemoteException(exception);
		}
	}

	public void s(@NonNull String panoId) {
		try {
			this.a.L0(panoId);
		} catch (RemoteException exception) {
			throw new RuntimeRemoteException(exception);
		}
	}

	public void t(boolean enabled) {
		try {
			this.a.F6(enabled);
		} catch (RemoteException exception) {
			throw new RuntimeRemoteException(exception);
		}
	}

	public void u(boolean enabled) {
		try {
			this.a.F1(enabled);
		} catch (RemoteException exception) {
			throw new RuntimeRemoteException(exception);
		}
	}

	public void v(boolean enabled) {
		try {
			this.a.P2(enabled);
		} catch (RemoteException exception) {
			throw new RuntimeRemoteException(exception);
		}
	}

	/**
	 * d_2 and c_2 have the same signature, so one lambda fits either; which setter it is passed
	 * to, l or m, decides the delegate call it is registered with.
	 */
	public interface d_2 {
		void a(@NonNull com.google.android.gms.maps.model.e0_2 target);
	}

	public interface c_2 {
		void a(@NonNull com.google.android.gms.maps.model.e0_2 target);
	}

	public interface a_2 {
		void a(@NonNull StreetViewPanoramaCamera camera);
	}

	public interface b_2 {
		void a(@NonNull com.google.android.gms.maps.model.d0_2 location);
	}
}
