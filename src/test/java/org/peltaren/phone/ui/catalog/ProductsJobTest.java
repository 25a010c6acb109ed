/*
 * Drives the catalog screens in a bare FragmentActivity under Robolectric. CompanyServer and
 * S3Store are seeded with one company, one shape, two products sharing one PNG swatch, a state
 * with a region, and a two-level subcategory tree. Every test begins with downloadAndChooseState:
 * it shows the catalogs screen, opens its settings, runs the service intents the screens queued,
 * and taps the country and then its state. Screens are swapped in android.R.id.content and read
 * back with current(), and lists get a fixed size from layOut so their view holders exist. waitFor
 * advances the main looper's clock while it sleeps, so background results posted back with delays
 * are still delivered.
 */
package org.peltaren.phone.ui.catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.peltaren.core.database.RoofingDatabase;
import org.peltaren.core.database.provider.CatalogProvider;
import org.peltaren.core.database.provider.CustomerProductProvider;
import org.peltaren.core.database.provider.CustomerProvider;
import org.peltaren.core.model.Customer2;
import org.peltaren.core.network.ApiService2;
import org.peltaren.core.service.CatalogsDownloadService;
import org.peltaren.core.service.SyncDataService;
import org.peltaren.core.util.FavoriteProducts;
import org.peltaren.phone.R;
import org.peltaren.stubs.server.CompanyServer;
import org.peltaren.stubs.server.S3Store;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The products job: the catalog location screen downloads the catalog and a state is chosen; the
 * catalogs screen then shows the catalog under its category, a catalog opens its products by
 * subcategory, a product is marked favourite and shows in the favourites, and from a customer's
 * catalogs the product is added to the customer's saved products.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ProductsJobTest {

    /**
     * The host for every screen, built fresh in setUp with the app theme set before setup() runs
     * its lifecycle.
     */
    private FragmentActivity activity;

    private static JsonObject json(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
    }

    /**
     * Process-wide state that an earlier test in this JVM may leave behind: Butter Knife's click
     * debounce (re-enabled by a message on a main looper that was since reset) and FileProvider's
     * cached roots (the storage folders of an earlier test).
     */
    static void resetProcessState() throws ReflectiveOperationException {
        // Sets the static debounce flag back to true directly; otherwise a performClick in this
        // test could be swallowed as a repeated click.
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        // Clearing the map in place, rather than replacing it, drops every cached root while the
        // static field keeps its object.
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
    }

    @Before
    public void setUp() throws Exception {
        resetProcessState();
        // Code that checks Environment's storage state before writing files sees storage as
        // available.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        CompanyServer.start();
        CompanyServer.reset();
        CompanyServer.addAccount("roofer@example.com", "pw", "Rae", "Fox");
        ApiService2.initialize();
        boolean[] signedIn = {false};
        ApiService2.login("roofer@example.com", "pw", (code, response) -> signedIn[0] = !response.isError());
        // The login callback sets the flag only on a non-error response, so a failed login ends
        // setUp with "timed out".
        waitFor(() -> signedIn[0]);

        ByteArrayOutputStream image = new ByteArrayOutputStream();
        // An 8x8 ARGB PNG is a real, decodable image; both products point img_url at it, so the
        // share tests have a bitmap to show and attach.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, image);
        S3Store.put("catalogs", "swatch.png", image.toByteArray());
        // The image URL is the S3 base URL from the system property followed by the bucket and key
        // under which S3Store.put stored the bytes.
        String imageUrl = System.getProperty(CompanyServer.S3_URL_SETTING) + "catalogs/swatch.png";
        CompanyServer.seed("companies", json("{\"id\":5,\"company_name\":\"Summit Shingles\",\"company_type\":1}"));
        CompanyServer.seed("shapes", json("{\"id\":50,\"shape_name\":\"Architectural\",\"shape_company_id\":5,\"shape_active\":true}"));
        CompanyServer.seed("uoms", json("{\"1\":\"SQ\"}"));
        // Region 7 in this settings answer is the same key the catalog's regions entry uses to
        // list the two products.
        CompanyServer.seed("states", json("{\"states\":{\"United States\":{\"Texas\":{\"id\":5,\"state_code\":\"TX\",\"country_id\":1}}},\"regions\":{\"7\":\"5\"}}"));
        CompanyServer.seed("catalog", json("{\"prefixes\":[],\"categories\":{},\"families\":{},\"em_groups\":{},"
                + "\"groups\":{\"2\":[\"500-501\"]},\"regions\":{\"7\":[\"500-501\"]},\"shapes\":{\"50\":[\"500-501\"]}}"));
        CompanyServer.seed("products", json("{\"id\":500,\"name\":\"Weathered Wood\",\"shape_id\":50,\"uom_id\":1,\"img_url\":\"" + imageUrl + "\"}"));
        CompanyServer.seed("products", json("{\"id\":501,\"name\":\"Charcoal\",\"shape_id\":50,\"uom_id\":1,\"img_url\":\"" + imageUrl + "\"}"));
        // Subtype 80 sits under subcategory 61, the child of 60, and names both products; 60's
        // name is the title the first test expects on the first group.
        CompanyServer.seed("subtypes", json("{\"id\":80,\"name\":\"Architectural shingles\",\"subcategory_id\":61,\"product_ids\":[500,501]}"));
        CompanyServer.seed("subcategories", json("{\"id\":60,\"name\":\"Roofing\",\"sort\":0,\"subcategories\":[{\"id\":61,\"name\":\"Shingles\",\"sort\":0}]}"));

        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class);
        controller.get().setTheme(R.style.AppTheme);
        // setup() takes the activity through create, start and resume, so its content container is
        // ready for show().
        activity = controller.setup().get();
    }

    @After
    public void tearDown() {
        // The services' queued work is stopped before the server is reset and the database is
        // closed, since that work uses both.
        CatalogsDownloadService.cancelAllTasks();
        SyncDataService.cancelAllDownloads();
        FavoriteProducts favorites = new FavoriteProducts();
        // removeAll gets a copy of the favourites, so the call does not iterate the same
        // collection it is emptying.
        favorites.removeAll(new java.util.ArrayList<>(favorites));
        CompanyServer.reset();
        // Closes the shared database so the next test does not start with this test's open handle.
        RoofingDatabase.closeDatabase();
    }

    @Test
    public void browseFavouriteAndAddToCustomer() throws Exception {
        downloadAndChooseState();

        // The catalog shows under its category and opens its products.
        RecyclerView groups = activity.findViewById(R.id.fc_groups_list);
        // The groups adapter fills in after the catalogs screen reloads from the database, so its
        // count is polled.
        waitFor(() -> groups.getAdapter() != null && groups.getAdapter().getItemCount() > 0);
        // RecyclerView binds holders only during layout; without it
        // findViewHolderForAdapterPosition(0) returns null.
        layOut(groups);
        assertEquals("Roofing", ((TextView) groups.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rcg_group_title)).getText().toString());
        RecyclerView companies = groups.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rcg_companies_list);
        layOut(companies);
        // The company image in the nested list opens that catalog's products.
        companies.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rc_image).performClick();
        waitFor(() -> current() instanceof ProductsFragment);
        RecyclerView products = activity.findViewById(R.id.fp_products_list);
        // Both seeded products appear under the subtype's subcategory.
        waitFor(() -> products.getAdapter() != null && products.getAdapter().getItemCount() == 2);
        TextView chosen = activity.findViewById(R.id.fp_chosen_product_name);
        // The test reads whichever product the screen preselects instead of assuming one; the
        // customer flow later expects the same product.
        waitFor(() -> chosen.getText().length() > 0);
        String name = chosen.getText().toString();

        // Favourite: marked here, listed on the favourites screen.
        activity.findViewById(R.id.fp_favorite_check).performClick();
        // A new FavoriteProducts is read on each poll, so the count shows the click has been
        // stored.
        waitFor(() -> new FavoriteProducts().size() == 1);
        activity.findViewById(R.id.fp_favorites).performClick();
        waitFor(() -> current() instanceof FavoriteProductsFragment);
        RecyclerView favorites = activity.findViewById(R.id.ffp_favorites_list);
        waitFor(() -> favorites.getAdapter() != null && favorites.getAdapter().getItemCount() == 1);

        // From a customer's catalogs the product is added to the customer's saved products.
        Customer2 customer = new Customer2();
        customer.setFirstName("Ann");
        customer.setLastName("Lee");
        // The returned id is passed to CatalogsFragment.newInstance, so the catalogs screen that
        // follows works for this customer.
        int customerId = new CustomerProvider(activity).saveCustomer(customer, false, true);
        show(CatalogsFragment.newInstance(customerId));
        RecyclerView customerGroups = activity.findViewById(R.id.fc_groups_list);
        waitFor(() -> customerGroups.getAdapter() != null && customerGroups.getAdapter().getItemCount() > 0);
        layOut(customerGroups);
        RecyclerView customerCompanies = customerGroups.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rcg_companies_list);
        layOut(customerCompanies);
        customerCompanies.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rc_image).performClick();
        waitFor(() -> current() instanceof ProductsFragment);
        TextView customerChosen = activity.findViewById(R.id.fp_chosen_product_name);
        // Waiting for the same name confirms that the customer's product screen preselects the
        // product marked earlier before it is added.
        waitFor(() -> customerChosen.getText().toString().equals(name));
        activity.findViewById(R.id.fp_add_remove_product_check).performClick();
        CustomerProductProvider saved = new CustomerProductProvider(activity);
        // Polls the database until the add is stored for this customer.
        waitFor(() -> saved.countCustomerProducts(customerId) == 1);
        assertEquals(name, saved.listCustomerProducts(customerId).get(0).getName());
        saved.close();
    }

    /** On a phone the visibility screen lists the catalogs the catalogs screen brought down. */
    @Test
    public void hiddenCatalogDropsOutOfTheCatalogs() {
        downloadAndChooseState();
        RecyclerView groups = activity.findViewById(R.id.fc_groups_list);
        waitFor(() -> groups.getAdapter() != null && groups.getAdapter().getItemCount() > 0);
        // Runs the service intents the catalogs screen started after the state was picked, then
        // waits until company 5 is marked downloaded, so the visibility screen has a catalog to
        // list.
        runStartedServices();
        CatalogProvider catalogs = new CatalogProvider(activity);
        waitFor(() -> catalogs.getCompany(5).isDownloaded());
        catalogs.close();

        activity.findViewById(R.id.fc_visibility).performClick();
        // On the categories page, the category's check hides all its catalogs.
        waitFor(() -> current() instanceof CatalogVisibilityFragment);
        ((com.google.android.material.tabs.TabLayout) activity.findViewById(R.id.fcv_tabs)).getTabAt(1).select();
        waitFor(() -> activity.findViewById(R.id.fcv_page_categories) != null
                && activity.findViewById(R.id.fcv_page_categories).findViewById(R.id.rcg_visibility_check) != null);
        // The first visibility check on the categories page belongs to the only category, so
        // unchecking it hides every catalog.
        activity.findViewById(R.id.fcv_page_categories).findViewById(R.id.rcg_visibility_check).performClick();
        activity.findViewById(R.id.fcv_save_circle).performClick();
        waitFor(() -> current() instanceof CatalogsFragment);
        // Waits for loading to end with the empty view shown, so that a count of 0 is the filtered
        // result and not an adapter that has not loaded yet.
        waitFor(() -> activity.findViewById(R.id.fc_progress).getVisibility() == View.GONE
                && activity.findViewById(R.id.fc_empty).getVisibility() == View.VISIBLE);
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.fc_groups_list)).getAdapter().getItemCount());
    }

    @Test
    public void sharedProductGoesToTheShareIntent() {
        // Product 501 is marked favourite before any screen opens, so the favourites list has one
        // row once the catalog is downloaded.
        new FavoriteProducts().add(501L);
        waitFor(() -> new FavoriteProducts().size() == 1);
        downloadAndChooseState();
        activity.findViewById(R.id.fc_favorites).performClick();
        waitFor(() -> current() instanceof FavoriteProductsFragment);
        RecyclerView favorites = activity.findViewById(R.id.ffp_favorites_list);
        waitFor(() -> favorites.getAdapter() != null && favorites.getAdapter().getItemCount() == 1);
        layOut(favorites);
        favorites.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rfp_share).performClick();
        waitFor(() -> current() instanceof ShareProductFragment);
        assertEquals("Charcoal", ((TextView) activity.findViewById(R.id.fsp_product_name)).getText().toString());

        // The product's picture is shown first; the mail share then takes it from Picasso's cache.
        waitFor(() -> ((android.widget.ImageView) activity.findViewById(R.id.fsp_image)).getDrawable()
                instanceof android.graphics.drawable.BitmapDrawable);
        // The mail button is clicked only after the image has a BitmapDrawable, so the picture is
        // already loaded when the share is built.
        activity.findViewById(R.id.fsp_mail).performClick();
        Intent[] chooser = {null};
        // getNextStartedActivity removes each intent it returns, so a found chooser is kept in the
        // array, and the first operand stops further polls from consuming other intents.
        waitFor(() -> isChooser(chooser[0]) || isChooser(chooser[0] = shadowOf(activity).getNextStartedActivity()));
        // The chooser wraps the actual ACTION_SEND intent in EXTRA_INTENT.
        Intent share = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        // The text must contain the product's name, its company's name and the URL that
        // ApiService2 builds for product 501; the text itself is the failure message.
        assertTrue(text, text.contains("Charcoal") && text.contains("Summit Shingles")
                && text.contains(ApiService2.getProductUrl(501)));
        // EXTRA_STREAM carries the picture attachment.
        assertTrue(share.hasExtra(Intent.EXTRA_STREAM));
    }

    /** A product with no picture is still shared by mail, only without an attachment. */
    @Test
    public void productWithoutPictureIsSharedByMail() {
        new FavoriteProducts().add(501L);
        waitFor(() -> new FavoriteProducts().size() == 1);
        downloadAndChooseState();
        // Clears both the remote and the local image path of product 501 in ProductTable, so the
        // share has no picture to find.
        RoofingDatabase.getInstance(activity).getOpenHelper().getWritableDatabase()
                .execSQL("UPDATE ProductTable SET img_url = NULL, local_img_url = NULL WHERE _id = 501");
        activity.findViewById(R.id.fc_favorites).performClick();
        waitFor(() -> current() instanceof FavoriteProductsFragment);
        RecyclerView favorites = activity.findViewById(R.id.ffp_favorites_list);
        waitFor(() -> favorites.getAdapter() != null && favorites.getAdapter().getItemCount() == 1);
        layOut(favorites);
        favorites.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rfp_share).performClick();
        waitFor(() -> current() instanceof ShareProductFragment);

        activity.findViewById(R.id.fsp_mail).performClick();
        Intent[] chooser = {null};
        waitFor(() -> isChooser(chooser[0]) || isChooser(chooser[0] = shadowOf(activity).getNextStartedActivity()));
        Intent share = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Charcoal"));
        // Without EXTRA_STREAM the mail goes out with no attachment.
        assertTrue(!share.hasExtra(Intent.EXTRA_STREAM));
    }

    /** From the catalogs screen: the location screen downloads the catalog, then a state is picked. */
    private void downloadAndChooseState() {
        show(CatalogsFragment.newInstance());
        activity.findViewById(R.id.fc_settings).performClick();
        waitFor(() -> current() instanceof CatalogsSettingsFragment);
        // Opening the settings screen only queues the service intents; runStartedServices runs
        // them here.
        runStartedServices();
        // The country list is read only after no download is still running.
        waitFor(() -> !CatalogsDownloadService.isDownloadRunning());
        RecyclerView countries = activity.findViewById(R.id.fcs_countries_list);
        waitFor(() -> countries.getAdapter() != null && countries.getAdapter().getItemCount() == 1);
        layOut(countries);
        // At first there is one country row; tapping its title expands it and adds the state row,
        // which brings the count to 2.
        countries.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rc_title).performClick();
        waitFor(() -> countries.getAdapter().getItemCount() == 2);
        layOut(countries);
        // Position 1 is the state row under the expanded country; picking it returns to
        // CatalogsFragment.
        countries.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rs_title).performClick();
        waitFor(() -> current() instanceof CatalogsFragment);
    }

    private static boolean isChooser(Intent intent) {
        return intent != null && Intent.ACTION_CHOOSER.equals(intent.getAction());
    }

    private void show(Fragment fragment) {
        // commitNow applies the replacement at once, so findViewById sees the new screen's views
        // when show() returns.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, fragment).commitNow();
    }

    private Fragment current() {
        return activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    /** Runs the catalog service intents the screens started, as Android would. */
    private static void runStartedServices() {
        Intent intent;
        // Each started intent is taken off the queue in start order, and intents started while one
        // is handled are drained too; intents for any other service are dropped without running.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (CatalogsDownloadService.class.getName().equals(intent.getComponent().getClassName())) {
                Robolectric.buildIntentService(CatalogsDownloadService.class, intent).create().handleIntent();
            } else if (SyncDataService.class.getName().equals(intent.getComponent().getClassName())) {
                Robolectric.buildIntentService(SyncDataService.class, intent).create().handleIntent();
            }
        }
    }

    private static void layOut(View view) {
        // Exact 1080x1920 specs give every list the same full-screen size, so all of these short
        // lists' rows get holders.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /** Waits for the app's background work, letting the main looper's clock run along. */
    private static void waitFor(BooleanSupplier condition) {
        // One idle first runs work already posted; each later round moves the looper's clock 20
        // ms, so delayed posts fire as well, for up to 300 rounds before "timed out".
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
