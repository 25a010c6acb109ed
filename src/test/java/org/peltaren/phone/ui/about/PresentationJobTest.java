/*
 * Runs the contractor's presentation screens inside a bare FragmentActivity against the local
 * CompanyServer. setUp clears the presentation files kept on the device, resets the server, signs
 * in through ApiService2 and seeds two photo records, ids 21 and 22 with sort numbers 0 and 1. The
 * test swaps each screen into android.R.id.content. It then polls with waitFor, because adapters
 * fill and server calls finish only after the main looper has run and time has passed.
 */
package org.peltaren.phone.ui.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.peltaren.core.network.ApiService2;
import org.peltaren.phone.R;
import org.peltaren.phone.ui.about.adapter.PresentationImagesAdapter;
import org.peltaren.stubs.server.CompanyServer;
import org.peltaren.util.AboutPresentationStore;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The presentation job: the contractor's presentation shows the photos kept on the server, the
 * full-screen view moves between them, and the editor removes one on the server and on the device.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PresentationJobTest {

    /**
     * Host for every fragment the test shows; built anew in setUp for each test.
     */
    private FragmentActivity activity;

    @Before
    public void setUp() {
        // Storage is reported as mounted before the device store is touched, so storage-state
        // checks see it available.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AboutPresentationStore.deleteAboutFiles();
        CompanyServer.start();
        // Reset after start, so accounts and records from an earlier test are gone whether or not
        // the server was already running.
        CompanyServer.reset();
        CompanyServer.addAccount("roofer@example.com", "pw", "Rae", "Fox");
        ApiService2.initialize();
        boolean[] signedIn = {false};
        // A one-element array because the lambda can only capture effectively final locals; it
        // turns true only on a non-error response.
        ApiService2.login("roofer@example.com", "pw", (code, response) -> signedIn[0] = !response.isError());
        // Fails with "timed out" if sign-in has not succeeded after about 6 seconds.
        waitFor(() -> signedIn[0]);
        // Image URLs point at the same server, so the photos are fetched from it.
        String base = CompanyServer.getBaseUrl();
        CompanyServer.seed("presentations", JsonParser.parseString(
                "{\"id\":21,\"image_url\":\"" + base + "/files/roof1.jpg\",\"image_sort_number\":0}"));
        CompanyServer.seed("presentations", JsonParser.parseString(
                "{\"id\":22,\"image_url\":\"" + base + "/files/roof2.jpg\",\"image_sort_number\":1}"));

        // The theme is set on the not-yet-created instance before setup(), so views inflated
        // during creation resolve the app's theme attributes.
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class);
        controller.get().setTheme(R.style.AppTheme);
        activity = controller.setup().get();
    }

    @After
    public void tearDown() {
        // Leaves the server running but empty, so seeded records do not reach the next test.
        CompanyServer.reset();
    }

    @Test
    public void presentationPagesAndAPhotoIsRemoved() {
        activity.getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, AboutContractorFragment.newInstance()).commitNow();
        RecyclerView photos = activity.findViewById(R.id.fac_photos_list);
        // Two rows, one for each seeded record.
        waitFor(() -> photos.getAdapter() != null && photos.getAdapter().getItemCount() == 2);

        // Full screen pages from the first photo to the second.
        activity.findViewById(R.id.fac_current_photo).performClick();
        waitFor(() -> current() instanceof PresentationFullScreenFragment);
        RecyclerView pages = activity.findViewById(R.id.fpfs_list);
        waitFor(() -> pages.getAdapter() != null && pages.getAdapter().getItemCount() == 2);
        // A view holder exists only once position 1 has been laid out, so clicking before this
        // would throw.
        waitFor(() -> pages.findViewHolderForAdapterPosition(1) != null);
        pages.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rpi_image).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping the second page's image moves the selection from 0 to 1.
        assertEquals(1, ((PresentationImagesAdapter) pages.getAdapter()).getSelectedPosition());

        // The editor removes the first photo on the server and keeps the rest on the device.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, EditPresentationPhotosFragment.newInstance()).commitNow();
        RecyclerView edit = activity.findViewById(R.id.fepp_list);
        // Three items: the two photos plus the slot that adds more.
        waitFor(() -> edit.getAdapter() != null && edit.getAdapter().getItemCount() == 3);
        waitFor(() -> edit.findViewById(R.id.rpei_delete) != null);
        // findViewById returns the first delete button in the hierarchy, which removes record 21
        // and leaves 22, as the last assertion shows.
        edit.findViewById(R.id.rpei_delete).performClick();
        waitFor(() -> CompanyServer.getStored("presentations").size() == 1);
        // One photo plus the add slot.
        waitFor(() -> edit.getAdapter().getItemCount() == 2);

        activity.getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, AboutContractorFragment.newInstance()).commitNow();
        assertEquals(1, AboutPresentationStore.loadAboutImages().size());
        // Only the photo still on the server, id 22, stays in the device store.
        assertEquals(22, AboutPresentationStore.loadAboutImages().get(0).getImageId());
    }

    private Fragment current() {
        return activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    /**
     * Up to 300 rounds of running the main looper and sleeping 20 ms, about 6 seconds; the
     * condition is checked once more after the loop so a miss fails with "timed out".
     */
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
