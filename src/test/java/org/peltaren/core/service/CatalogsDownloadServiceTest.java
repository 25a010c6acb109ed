/*
 * Runs the catalog download service against a local company server seeded with one company, one
 * shape and two products. Each test starts a download, waits for the service's broadcasts while
 * idling the main looper, then checks what the database holds. The first test also stops the
 * server to check that a failed download reports an error and keeps the stored catalog. The last
 * test checks that a second download sends back a catalog timestamp.
 */
package org.peltaren.core.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.peltaren.core.database.provider.CatalogProvider;
import org.peltaren.core.model.Country;
import org.peltaren.core.model.Product;
import org.peltaren.core.network.ApiService2;
import org.peltaren.stubs.server.CompanyServer;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

/**
 * The catalog download job: the service fetches the catalog from the company server stand-in into
 * the database and reports its progress; a failed download reports the error and keeps the old
 * catalog.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CatalogsDownloadServiceTest {

    /**
     * Every broadcast the receiver gets is kept in arrival order; received scans this list.
     */
    private final List<Intent> broadcasts = new ArrayList<>();
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            broadcasts.add(intent);
        }
    };

    private static JsonObject json(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
    }

    @Before
    public void setUp() {
        CompanyServer.start();
        CompanyServer.reset();
        CompanyServer.addAccount("roofer@example.com", "pw", "Rae", "Fox");
        ApiService2.initialize();
        // A one-element array lets the login lambda set a flag the test thread then reads.
        boolean[] signedIn = {false};
        ApiService2.login("roofer@example.com", "pw", (code, response) -> signedIn[0] = !response.isError());
        waitFor(() -> signedIn[0]);

        // Seeds company 5, shape 50 owned by that company, and two products of shape 50, so a
        // complete download stores exactly those two products.
        CompanyServer.seed("companies", json("{\"id\":5,\"company_name\":\"Summit Shingles\",\"company_type\":1}"));
        CompanyServer.seed("shapes", json("{\"id\":50,\"shape_name\":\"Architectural\",\"shape_company_id\":5}"));
        CompanyServer.seed("uoms", json("{\"1\":\"SQ\"}"));
        CompanyServer.seed("states", json("{\"states\":{},\"regions\":{}}"));
        CompanyServer.seed("catalog", json("{\"prefixes\":[],\"categories\":{},\"families\":{},\"em_groups\":{},\"groups\":{},\"regions\":{},\"shapes\":{\"50\":[\"500-501\"]}}"));
        CompanyServer.seed("products", json("{\"id\":500,\"name\":\"Weathered Wood\",\"shape_id\":50,\"uom_id\":1,\"coverage\":3}"));
        CompanyServer.seed("products", json("{\"id\":501,\"name\":\"Charcoal\",\"shape_id\":50,\"uom_id\":1,\"coverage\":3}"));

        // Broadcasts reach this test through the service's own registration helper.
        CatalogsDownloadService.registerReceiver(RuntimeEnvironment.getApplication(), receiver);
    }

    @After
    public void tearDown() {
        // Cancels leftover tasks and clears the server so nothing carries over into the next test.
        CatalogsDownloadService.unregisterReceiver(RuntimeEnvironment.getApplication(), receiver);
        CatalogsDownloadService.cancelAllTasks();
        CompanyServer.reset();
    }

    private void download() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CatalogsDownloadService.class);
        intent.setAction(CatalogsDownloadService.ACTION_DOWNLOAD_CATALOGS);
        // Calls the service's intent handling directly; the tests then wait for broadcasts because
        // the work finishes later.
        Robolectric.buildIntentService(CatalogsDownloadService.class, intent).create().handleIntent();
    }

    private boolean received(String action) {
        for (Intent intent : broadcasts) {
            if (action.equals(intent.getAction())) return true;
        }
        return false;
    }

    private static List<String> names(List<Product> products) {
        List<String> names = new ArrayList<>();
        for (Product product : products) names.add(product.getName());
        // Sorting makes the comparison independent of the order the provider returns rows in.
        java.util.Collections.sort(names);
        return names;
    }

    @Test
    public void downloadStoresTheCatalogAndFailureKeepsIt() {
        download();
        waitFor(() -> received(CatalogsDownloadService.ACTION_REFRESH_CATALOGS_DONE));

        CatalogProvider provider = new CatalogProvider(RuntimeEnvironment.getApplication());
        assertEquals(List.of("Charcoal", "Weathered Wood"), names(provider.getProductsForCompany(5)));
        // The start broadcast has to be among those received as well.
        assertTrue(received(CatalogsDownloadService.ACTION_DOWNLOAD_CATALOGS));
        provider.close();

        // A download that cannot reach the server reports the error and leaves the stored catalog.
        broadcasts.clear();
        // With the server stopped, the second download cannot reach it.
        CompanyServer.stop();
        download();
        waitFor(() -> received(CatalogsDownloadService.ACTION_REFRESH_ERROR));
        // The failed task still completes after its error: let that completion be delivered.
        waitFor(() -> !CatalogsDownloadService.isDownloadRunning());
        // Grace period: waitFor keeps idling the main looper until the time passes, so any late
        // done broadcast would arrive before the assertions.
        long until = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > until);
        provider = new CatalogProvider(RuntimeEnvironment.getApplication());
        // Both products from the first download are still stored.
        assertEquals(2, provider.getProductsForCompany(5).size());
        assertFalse(received(CatalogsDownloadService.ACTION_REFRESH_CATALOGS_DONE));
        provider.close();
    }

    @Test
    public void downloadNamesEachCountryOfTheSettingsByItsCode() {
        // The server sends only the code US under states; the stored country must still carry the
        // full name.
        CompanyServer.seed("states", json("{\"states\":{\"US\":{\"Texas\":{\"id\":5,\"state_code\":\"TX\",\"country_id\":1}}},\"regions\":{}}"));
        download();
        waitFor(() -> received(CatalogsDownloadService.ACTION_REFRESH_CATALOGS_DONE));

        CatalogProvider provider = new CatalogProvider(RuntimeEnvironment.getApplication());
        List<Country> countries = provider.getCountries();
        assertEquals(1, countries.size());
        assertEquals("US", countries.get(0).getCountryCode());
        assertEquals("United States", countries.get(0).getCountryName());
        provider.close();
    }

    @Test
    public void updateCheckSendsTheStoredCatalogVersion() {
        long before = System.currentTimeMillis() / 1000;
        download();
        waitFor(() -> received(CatalogsDownloadService.ACTION_REFRESH_CATALOGS_DONE));
        // The second download starts only after the first has stopped running, so it sees the
        // stored catalog.
        waitFor(() -> !CatalogsDownloadService.isDownloadRunning());
        broadcasts.clear();
        download();
        waitFor(() -> received(CatalogsDownloadService.ACTION_REFRESH_CATALOGS_DONE));

        long sent = -1;
        for (CompanyServer.Received r : CompanyServer.getReceived()) {
            // The last matching request wins; if none was sent, sent stays -1 and the assertion
            // fails with that value in its message.
            if (r.path.endsWith("/products/by-state")) sent = json(r.body).get("timestamp").getAsLong();
        }
        // Both values are in seconds, and the stored version cannot be older than the moment
        // before the first download.
        assertTrue("sent " + sent, sent >= before);
    }

    private static void waitFor(BooleanSupplier condition) {
        // Up to 300 rounds of 20 ms, about 6 seconds. Each round idles the main looper so posted
        // callbacks and broadcasts are delivered.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
