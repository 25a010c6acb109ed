package org.peltaren.util.geocoding;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseArray;

import androidx.annotation.Nullable;

import io.reactivex.functions.Consumer;

import com.lordaria.utils.AndroidUtils;
import com.lordaria.utils.ErrorLogger;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.Task;

import geocode.Coordinates;
import geocode.GeocodeResponse;
import geocode.GeocodeResult;
import geocode.Geometry;

import io.reactivex.Observable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.peltaren.core.util.PermissionUtils;
import org.peltaren.core.util.Preferences;
import org.peltaren.ui.measure.utils.MeasureUtils2;

public class GeocodingHelper {

	/**
	 * Pins from different services closer than this are treated as the same spot.
	 */
	private static final float MIN_SEPARATION_METERS = 30f;
	/**
	 * Both two-letter and three-letter codes are listed, because only an exact match passes the
	 * check.
	 */
	private static final List<String> SUPPORTED_COUNTRY_CODES = Arrays.asList(
			"USA", "US", "CAN", "CA", "NZ", "NZL", "AU", "AUS", "UK", "GB", "GBR");
	/**
	 * A single thread runs geocodeAsync requests one at a time in submission order, so one slow
	 * lookup delays all the others.
	 */
	private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

	// ── Address formatting ────────────────────────────────────────────────────

	private static void appendPart(StringBuilder sb, String part, String separator) {
		// Empty parts are skipped along with their separator, so no doubled commas appear.
		if (!TextUtils.isEmpty(part)) {
			sb.append(part).append(separator);
		}
	}

	/**
	 * Join multiple address parts into a single space-separated string,
	 * keeping only non-empty, de-duplicated values in the given order.
	 */
	public static String joinUnique(String... parts) {
		// LinkedHashSet keeps insertion order and removes duplicates in one step
		Set<String> unique = new LinkedHashSet<>(Arrays.asList(parts));
		StringBuilder result = new StringBuilder();

		for (String part : unique) {
			// A null from an unset part is also skipped here, after deduplication.
			if (AndroidUtils.isEmpty(part)) {
				continue;
			}

			if (result.length() > 0) {
				result.append(" ");
			}

			result.append(part);
		}

		return result.toString();
	}

	// ── Geocoding ─────────────────────────────────────────────────────────────

	/**
	 * Async geocode — calls {@code callback} on an executor thread.
	 * Tries the primary geocoding service first, falls back to Android Geocoder.
	 */
	public static void geocodeAsync(Context context, String address, GeocodeCallback callback) {
		// execute a geocoding network call on a background thread
		EXECUTOR.execute(new GeocodeTask(context, address, callback));
	}

	/**
	 * Rx source; emits the distinct coordinates geocoded by geocodeFullAddress, geocodeSecondary and geocodeViaRemote.
	 *
	 * @param context       {@link Context} object
	 * @param streetAddress address to geocode
	 * @return {@link Observable} coordinates
	 */
	public static Observable<SparseArray<LatLng>> geocodeAllRx(Context context, String streetAddress) {
		// The lookup runs lazily when a subscriber arrives, so it starts on whatever scheduler the
		// caller subscribes on.
		return Observable.fromCallable(() -> geocodeAll(context, streetAddress));
	}

	/**
	 * Keys 0, 1 and 2 name the source of each pin; a pin is missing when its lookup failed or it
	 * lies within 30 m of an earlier pin. The first source is never country-filtered, but the
	 * other two are.
	 */
	private static SparseArray<LatLng> geocodeAll(Context context, String streetAddress) throws Exception {

		LatLng latLng1 = geocodeFullAddress(context, streetAddress);

		LatLng latLng2 = geocodeSecondary(streetAddress);

		LatLng latLng3 = geocodeViaRemote(streetAddress);

		SparseArray<LatLng> geocodes = new SparseArray<>();

		addIfDistinct(geocodes, latLng1, 0);

		if (isInSupportedCountry(context, latLng2)) {
			addIfDistinct(geocodes, latLng2, 1);
		}

		if (isInSupportedCountry(context, latLng3)) {
			addIfDistinct(geocodes, latLng3, 2);
		}

		return geocodes;
	}

	/**
	 * Needs an extra reverse-geocode network call for every candidate pin.
	 */
	private static boolean isInSupportedCountry(Context context, LatLng position) {
		if (position == null) {
			return false;
		}

		Address address = geocodeLocation(context, position.latitude, position.longitude);
		return address != null && SUPPORTED_COUNTRY_CODES.contains(address.getCountryCode());
	}

	public static boolean isInCanada(double lat, double lng) {
		Address address = geocodeLocation(AndroidUtils.getContext(), lat, lng);
		String countryCode = address != null ? address.getCountryCode() : null;
		// Reverse geocoding returns ISO codes, so normally only "CA" matches; the comparison
		// ignores letter case.
		return countryCode != null && (Objects.equals(countryCode.toUpperCase(), "CANADA".toUpperCase()) || Objects.equals(countryCode.toUpperCase(), "CA".toUpperCase()));
	}


	// ── geocodeFullAddress ──────────────────────────────────────────────────

	@Nullable
	public static LatLng geocodeFullAddress(Context context, String streetAddress) {
		if (TextUtils.isEmpty(streetAddress)) {
			return null;
		}

		Pair<Double, Double> result = geocodePrimary(streetAddress);
		if (result != null) {
			return new LatLng(result.first, result.second);
		}

		Pair<Double, Double> fallback = geocodeWithGeocoder(context, streetAddress);
		if (fallback != null) {
			return new LatLng(fallback.first, fallback.second);
		}

		return null;
	}

	/**
	 * Synchronous — performs a network call to the primary geocoding service.
	 * Must be called from a background thread.
	 * Returns a latitude/longitude {@code Pair} or {@code null} if geocoding failed.
	 */
	private static Pair<Double, Double> geocodePrimary(String streetAddress) {
		GeocodeResponse geocode = null;
		try {
			// Any Throwable, including a network failure, is logged and treated the same as no
			// result.
			geocode = GeocodingService.getGoogleApiClient().geocodeAddress(streetAddress).execute().body();
		} catch (Throwable e) {
			ErrorLogger.logError(e.toString());
		}

		if (geocode == null) {
			return null;
		}

		ArrayList<GeocodeResult> results = geocode.getResults();

		if ("OK".equals(geocode.getStatus()) && results != null && !results.isEmpty()) {
			GeocodeResult googleMapResults = results.get(0);
			if (googleMapResults != null) {
				Geometry geometry = googleMapResults.getGeometry();
				if (geometry != null) {
					Coordinates latLng = geometry.getLocation();
					// Only the first result is used; a missing location inside the geometry would
					// throw here.
					return new android.util.Pair<>(latLng.getLat(), latLng.getLng());
				}
			}
		}
		return null;
	}

	/**
	 * Fallback for geocodePrimary
	 *
	 * @param context       {@link Context} object (could be null)
	 * @param streetAddress address to geocode
	 * @return {@link android.util.Pair} of {@link Double} latitude and longitude
	 */
	private static Pair<Double, Double> geocodeWithGeocoder(Context context, String streetAddress) {
		List<Address> geocodeMatches;
		try {
			// When no Geocoder backend is available or context is null, there is no fallback and
			// the result is null.
			if (Geocoder.isPresent() && context != null) {
				geocodeMatches = new Geocoder(context).getFromLocationName(streetAddress, 1);
			} else {
				return null;
			}
		} catch (IOException e) {
			ErrorLogger.logException(e);
			return null;
		}

		if (geocodeMatches == null || geocodeMatches.isEmpty()) {
			return null;
		}

		Address geocodeResult = geocodeMatches.get(0);
		if (geocodeResult != null) {
			return new android.util.Pair<>(geocodeResult.getLatitude(), geocodeResult.getLongitude());
		}

		return null;
	}

	private static class GeocodeTask implements Runnable {

		private final Context context;
		private final String address;
		private final GeocodeCallback callback;

		private GeocodeTask(Context context, String address, GeocodeCallback callback) {
			this.context = context;
			this.address = address;
			this.callback = callback;
		}

		@Override
		public void run() {
			if (TextUtils.isEmpty(address)) {
				callback.onNoResult();
				return;
			}

			// primary geocoding service
			Pair<Double, Double> result = geocodePrimary(address);

			if (result != null) {
				callback.onResult(result.first, result.second);
				return;
			}

			// fallback: Android Geocoder
			result = geocodeWithGeocoder(context, address);

			if (result != null) {
				callback.onResult(result.first, result.second);
			} else {
				callback.onNoResult();
			}
		}
	}

	// ── geocodeLocation ─────────────────────────────────────────────────────

	/**
	 * Reverse geocoding — resolves coordinates to an address.
	 * Returns the first matching {@link Address}, or {@code null} on failure.
	 * Must be called from a background thread.
	 */
	@Nullable
	public static Address geocodeLocation(Context context, double latitude, double longitude) {
		try {
			if (!Geocoder.isPresent()) {
				return null;
			}

			// The Geocoder call blocks; other exceptions such as an out-of-range latitude are
			// caught below and give null.
			List<Address> addresses = new Geocoder(context).getFromLocation(latitude, longitude, 1);

			if (addresses == null || addresses.isEmpty()) {
				return null;
			}

			return addresses.get(0);

		} catch (Exception e) {
			ErrorLogger.logException(e);
			return null;
		}
	}

	/**
	 * Forward geocoding with Android Geocoder — resolves a location name to an address.
	 * Returns the first matching {@link Address}, or {@code null} on failure.
	 */
	@Nullable
	public static Address findAddress(Context context, String name) {
		if (TextUtils.isEmpty(name) || context == null) {
			return null;
		}

		try {
			if (!Geocoder.isPresent()) {
				return null;
			}

			List<Address> addresses = new Geocoder(context).getFromLocationName(name, 1);

			if (addresses == null || addresses.isEmpty()) {
				return null;
			}

			return addresses.get(0);

		} catch (Exception e) {
			ErrorLogger.logException(e);
			return null;
		}
	}

	// ── geocodeSecondary ──────────────────────────────────────────────────────

	@Nullable
	public static LatLng geocodeSecondary(String streetAddress) {
		if (TextUtils.isEmpty(streetAddress)) {
			return null;
		}

		LatLng latLng = null;

		try {
			// A missing item position throws and is logged, giving null.
			SecondaryGeocodeResponse geocode = GeocodingService.getNokiaApiClient().geocode(streetAddress, "YOUR_API_KEY").execute().body();

			if (geocode != null && !geocode.getItems().isEmpty()) {
				List<SecondaryGeocodeItem> features = geocode.getItems();

				if (features.size() > 0) {
					SecondaryGeocodeItem feature = features.get(0);
					latLng = new LatLng(feature.getPosition().getLat(), feature.getPosition().getLng());
				}
			}
		} catch (Exception e) {
			ErrorLogger.logException(e);
		}

		return latLng;
	}

	// ── geocodeViaRemote ──────────────────────────────────────────────────────

	@Nullable
	public static LatLng geocodeViaRemote(String streetAddress) {
		if (TextUtils.isEmpty(streetAddress)) {
			return null;
		}

		LatLng latLng = null;

		try {
			RemoteGeocodeResponse geocode = GeocodingService.getBingApiClient().geocode(streetAddress, 1, "YOUR_API_KEY").execute().body();

			if (geocode != null && geocode.getResultSets() != null && geocode.getResultSets().size() > 0) {
				RemoteResultSet geocodeData = geocode.getResultSets().get(0);
				if (geocodeData != null && geocodeData.getResults() != null && !geocodeData.getResults().isEmpty()) {
					RemoteResult getPoint = geocodeData.getResults().get(0);
					// The list must have exactly two entries; the first is taken as latitude and
					// the second as longitude.
					if (getPoint != null && getPoint.getPoint() != null && getPoint.getPoint().getCoordinates() != null && getPoint.getPoint().getCoordinates().size() == 2) {
						List<Double> coords = getPoint.getPoint().getCoordinates();
						latLng = new LatLng(coords.get(0), coords.get(1));
					}
				}
			}
		} catch (Exception e) {
			ErrorLogger.logException(e);
		}

		return latLng;
	}

	// ── Address formatting ────────────────────────────────────────────────────

	/**
	 * Formats an {@link Address} as a structured street address string.
	 * Omits empty parts and fixes trailing comma/space.
	 */
	public static String formatStreetAddress(Address address) {
		if (address == null) {
			return null;
		}

		final StringBuilder result = new StringBuilder();

		// Street number + route
		appendPart(result, address.getSubThoroughfare(), " ");
		appendPart(result, address.getThoroughfare(), ", ");

		// City
		appendPart(result, address.getSubLocality(), " ");
		appendPart(result, address.getLocality(), ", ");

		// County
		appendPart(result, address.getSubAdminArea(), " ");

		// State + ZIP
		appendPart(result, address.getAdminArea(), ", ");
		appendPart(result, address.getPostalCode(), ", ");

		if (result.lastIndexOf(", ") >= 0) {
			// Turns the last ", " into "  " and trim drops the trailing space, e.g. "12 Main St,
			// Springfield, " becomes "12 Main St, Springfield".
			result.setCharAt(result.lastIndexOf(", "), ' ');
		}

		return result.toString().trim();
	}

	/**
	 * Formats an {@link Address} from all its address lines,
	 * joined with ", ".
	 */
	public static String formatAddressLines(Address address) {
		if (address == null) {
			return null;
		}
		final StringBuilder result = new StringBuilder();

		// The max index is inclusive, and it is -1 when the address has no lines, so the loop does
		// not run.
		for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
			result.append(address.getAddressLine(i)).append(", ");
		}

		if (result.length() > 0) {
			// With no lines the builder is empty; otherwise lastIndexOf always finds the appended
			// ", ".
			result.setCharAt(result.lastIndexOf(", "), ' ');
		}

		return result.toString().trim();
	}

	private static void addIfDistinct(
			SparseArray<LatLng> collector,
			LatLng candidate,
			int index) {

		// The first candidate always goes in because the collector starts empty.
		if (candidate == null) return;

		boolean isFarFromAll = true;
		for (int i = 0; i < collector.size(); i++) {
			LatLng existing = collector.valueAt(i);
			// A candidate closer than MIN_SEPARATION_METERS to an existing one
			// is considered the same pin
			if (MeasureUtils2.distanceBetween(existing, candidate) < MIN_SEPARATION_METERS) {
				// A candidate is rejected if it is too close to any one existing pin, even when it
				// is far from the others.
				isFarFromAll = false;
			}
		}

		if (isFarFromAll) collector.put(index, candidate);
	}

	// ── Last known location ───────────────────────────────────────────────────

	/**
	 * Returns the last known location from the system LocationManager.
	 * No async callback needed.
	 * Returns {@code null} if no cached location is available.
	 * <p>
	 * Note: uses {@link LocationManager#PASSIVE_PROVIDER}. For the Play Services
	 * location use {@link #requestLocation}.
	 */
	public static Location getLastKnownLocation(Context context) {
		if (context == null) {
			return null;
		}

		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// Both permissions are checked together; the passive provider needs fine location to
		// return results.
		if (locationManager == null || !PermissionUtils.hasPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)) {
			return null;
		}

		Location location = null;
		try {
			// PASSIVE_PROVIDER — returns whatever any other app recently requested.
			location = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);

			if (location != null) {
				LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
				// A found location is also cached in Preferences as the last known location.
				Preferences.setLastLocation(latLng);
			}
		} catch (Exception e) {
			ErrorLogger.logException(e);
		}

		return location;
	}

	// ── Last location via Play Services ───────────────────────────────────────

	/**
	 * Requests the last location via Play Services FusedLocationProviderClient
	 * and passes it (or {@code null}) to {@code onLocationGot}.
	 * Safe to call — checks permissions before requesting.
	 * <p>
	 * Requires {@link Manifest.permission#ACCESS_COARSE_LOCATION} or {@link Manifest.permission#ACCESS_FINE_LOCATION}.
	 * If not granted, {@code onLocationGot} receives {@code null}.
	 */
	@SuppressLint("MissingPermission")
	public static void requestLocation(Context context, Consumer<Location> onLocationGot) {
		boolean isPermissionGranted = context != null && (PermissionUtils.hasPermissions(
				Manifest.permission.ACCESS_COARSE_LOCATION) || PermissionUtils.hasPermissions(Manifest.permission.ACCESS_FINE_LOCATION));

		if (!isPermissionGranted) {
			try {
				// The callback runs synchronously on the caller's thread here, but on the task's
				// completion thread otherwise.
				onLocationGot.accept(null);
			} catch (Exception e) {
				ErrorLogger.logException(e);
			}

			return;
		}

		// the client is created from the app-wide context, not the passed one
		LocationServices.getFusedLocationProviderClient(AndroidUtils.getContext())
				.getLastLocation()
				.addOnCompleteListener(task -> onLocationResult(onLocationGot, task));
	}

	private static void onLocationResult(Consumer<Location> onLocationGot, Task<Location> task) {
		android.location.Location location = null;
		boolean locationNotNull = false;

		try {
			// getResult throws if the task failed, and the callback then receives null.
			location = task.getResult();

			if (location != null) {
				locationNotNull = true;

				LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
				Preferences.setLastLocation(latLng);
			}
		} catch (Exception e) {
			ErrorLogger.logException(e);
		}

		try {
			onLocationGot.accept(locationNotNull ? location : null);
		} catch (Exception e) {
			ErrorLogger.logException(e);
		}
	}

	/** "City, State Zip", leaving out the empty parts. */
	public static String formatCityStateZip(String city, String state, String zip) {
		String stateZip = joinUnique(state, zip);
		if (AndroidUtils.isEmpty(city)) return stateZip;
		return AndroidUtils.isEmpty(stateZip) ? city : city + ", " + stateZip;
	}

	/** "Address, City", leaving out the empty parts. */
	public static String joinAddress(String address, String city) {
		if (AndroidUtils.isEmpty(address)) return AndroidUtils.isEmpty(city) ? "" : city;
		return AndroidUtils.isEmpty(city) ? address : address + ", " + city;
	}

	/** The first address found for a place name; see {@link #findAddress}. */
	@Nullable
	public static Address geocodeName(Context context, String name) {
		return findAddress(context, name);
	}
}
