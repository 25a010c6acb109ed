package org.peltaren.phone.ui.catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonParser;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.peltaren.core.network.ApiService2;
import org.peltaren.core.service.CatalogsDownloadService;
import org.peltaren.core.util.PermissionUtils;
import org.peltaren.phone.R;
import org.peltaren.stubs.server.CompanyServer;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The share job: the share screen builds the product's message with its link and hands it to
 * Android.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ShareProductJobTest {

    private FragmentActivity activity;

    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        CompanyServer.start();
        CompanyServer.reset();
        CompanyServer.addAccount("roofer@example.com", "pw", "Rae", "Fox");
        ApiService2.initialize();
        boolean[] signedIn = {false};
        ApiService2.login("roofer@example.com", "pw", (code, response) -> signedIn[0] = !response.isError());
        waitFor(() -> signedIn[0]);
        seed("companies", "{\"id\":5,\"company_name\":\"Summit Shingles\",\"company_type\":1}");
        seed("shapes", "{\"id\":50,\"shape_name\":\"Architectural\",\"shape_company_id\":5}");
        seed("uoms", "{\"1\":\"SQ\"}");
        seed("states", "{\"states\":{},\"regions\":{}}");
        seed("catalog", "{\"prefixes\":[],\"categories\":{},\"families\":{},\"em_groups\":{},\"groups\":{},\"regions\":{},\"shapes\":{\"50\":[\"500\"]}}");
        seed("products", "{\"id\":500,\"name\":\"Weathered Wood\",\"shape_id\":50,\"uom_id\":1}");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CatalogsDownloadService.class);
        intent.setAction(CatalogsDownloadService.ACTION_DOWNLOAD_CATALOGS);
        Robolectric.buildIntentService(CatalogsDownloadService.class, intent).create().handleIntent();
        org.peltaren.core.database.provider.CatalogProvider provider =
                new org.peltaren.core.database.provider.CatalogProvider(RuntimeEnvironment.getApplication());
        waitFor(() -> provider.getProduct(500) != null && provider.getShape(50) != null);
        provider.close();

        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class);
        controller.get().setTheme(R.style.AppTheme);
        activity = controller.setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtils.CALL_PHONE_PERMISSIONS);
    }

    @After
    public void tearDown() {
        CatalogsDownloadService.cancelAllTasks();
        CompanyServer.reset();
    }

    private static void seed(String collection, String json) {
        CompanyServer.seed(collection, JsonParser.parseString(json));
    }

    @Test
    public void smsCarriesTheProductAndItsLink() {
        activity.getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, ShareProductFragment.newInstance(500)).commitNow();
        assertEquals("Weathered Wood", ((android.widget.TextView) activity.findViewById(R.id.fsp_product_name)).getText().toString());

        activity.findViewById(R.id.fsp_sms).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sent.getAction());
        String body = sent.getStringExtra("sms_body");
        assertTrue(body, body.startsWith("Summit Shingles Weathered Wood, Architectural: "));
        assertTrue(body, body.endsWith(ApiService2.getProductUrl(500)));
    }

    private static void waitFor(BooleanSupplier condition) {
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
