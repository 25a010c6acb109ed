/*
 * Checks GeocodingHelper.geocodeAsync against a GeocodeServer that knows one address: the typed
 * address resolves to its stored coordinates, and an unknown one reaches onNoResult. Each geocode
 * call blocks on a latch until either callback fires.
 */
package org.peltaren.util.geocoding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.peltaren.stubs.geocode.GeocodeServer;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Geocoding an address the user typed, through the geocoding stand-in on loopback. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GeocodingTest {

    @BeforeClass
    public static void startService() {
        GeocodeServer.start();
        GeocodeServer.put("12 Main St, Springfield, IL 62701", 39.7817, -89.6501);
    }

    /** What the callback was told, once it was told. */
    private static final class Answer implements GeocodeCallback {
        /**
         * Either callback counts this down, so await returns on a hit or a miss alike. The latch
         * also makes the callback thread's write to coordinates visible to the test thread.
         */
        final CountDownLatch done = new CountDownLatch(1);
        double[] coordinates;

        @Override
        public void onResult(double latitude, double longitude) {
            coordinates = new double[]{latitude, longitude};
            done.countDown();
        }

        @Override
        public void onNoResult() {
            done.countDown();
        }
    }

    private static Answer geocode(String address) throws InterruptedException {
        Answer answer = new Answer();
        GeocodingHelper.geocodeAsync(RuntimeEnvironment.getApplication(), address, answer);
        // Waits at most 20 seconds; await returning false means neither callback ran.
        assertTrue("no answer", answer.done.await(20, TimeUnit.SECONDS));
        return answer;
    }

    @Test
    public void aKnownAddressGivesItsCoordinatesAndAnUnknownOneTheServiceStatus() throws Exception {
        // This address is written in lower case without commas, unlike the registered form, and
        // still resolves.
        Answer known = geocode("12 main st springfield IL 62701");
        assertEquals(39.7817, known.coordinates[0], 1e-9);
        assertEquals(-89.6501, known.coordinates[1], 1e-9);

        Answer unknown = geocode("1 Nowhere Rd, Atlantis");
        // onNoResult sets no coordinates, so a miss leaves the field null.
        assertEquals(null, unknown.coordinates);
        // Queries GeocodingService's client directly for the same address, to read the status the
        // service returns for a miss.
        assertEquals("ZERO_RESULTS", GeocodingService.getGoogleApiClient()
                .geocodeAddress("1 Nowhere Rd, Atlantis").execute().body().getStatus());
    }
}
