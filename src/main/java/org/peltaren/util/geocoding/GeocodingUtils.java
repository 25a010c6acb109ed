package org.peltaren.util.geocoding;

import android.content.Context;
import android.location.Address;

import com.google.android.gms.maps.model.LatLng;

/** The geocoding helpers under the names some screens use; see {@link GeocodingHelper}. */
public final class GeocodingUtils extends GeocodingHelper {
    /**
     * Only static aliases live here; the private constructor stops instances, while the inherited
     * static helpers stay reachable through this name.
     */
    private GeocodingUtils() {
    }

    /** The coordinates of an address; see {@link GeocodingHelper#geocodeFullAddress}. */
    public static LatLng geocode(Context context, String address) {
        return geocodeFullAddress(context, address);
    }

    /** The address at a point; see {@link GeocodingHelper#geocodeLocation}. */
    public static Address getAddress(Context context, double latitude, double longitude) {
        return geocodeLocation(context, latitude, longitude);
    }
}
