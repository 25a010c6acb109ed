/*
 * Drives a customer's project photos screen inside a bare AppCompatActivity under Robolectric,
 * doing the user's clicks itself and answering the camera and Dropbox steps. setUp resets a static
 * click flag, mounts storage, grants the camera and storage permissions, starts the themed
 * activity and saves one customer, whose id both tests pass to the fragment. Each test then
 * alternates a click with waitFor, which idles the main looper and polls until the app's
 * background work shows, mostly as rows counted through PhotoProvider. The database is closed
 * after each test.
 */
package org.peltaren.phone.ui.photos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.peltaren.core.database.RoofingDatabase;
import org.peltaren.core.database.provider.CustomerProvider;
import org.peltaren.core.database.provider.PhotoProvider;
import org.peltaren.core.model.Customer2;
import org.peltaren.core.util.Preferences;
import org.peltaren.phone.R;
import org.peltaren.phone.ui.photos.adapter.ProjectPhotosAdapter;
import org.peltaren.stubs.cloud.CloudStoreServer;
import org.peltaren.util.cloud.DropboxManager;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The photos job: a customer's property photos screen adds a photo taken with the camera (the
 * capture is answered by the test), shows it in the grid, opens it full screen and deletes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PhotosJobTest {

    /**
     * Started and resumed in setUp; every view lookup and fragment transaction in the tests goes
     * through it.
     */
    private AppCompatActivity activity;
    /**
     * Id returned by saveCustomer; the fragment is created with it and photo rows are counted
     * against it through PhotoProvider.findAllById.
     */
    private int customerId;

    /**
     * Process-wide state that an earlier test in this JVM may leave behind: Butter Knife's click
     * debounce (re-enabled by a message on a main looper that was since reset).
     */
    static void resetProcessState() throws ReflectiveOperationException {
        // setBoolean takes a null target because the field is static; if it were left false, the
        // test's first performClick would be ignored by the debounce.
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    @Before
    public void setUp() throws Exception {
        // Runs before the activity is built, so no click in this test meets a disabled debounce.
        resetProcessState();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Granted up front so the screen's permission checks pass without showing a request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_MEDIA_IMAGES);
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme must be set before setup(), which runs onCreate and inflates the views;
        // AppCompat widgets need an AppCompat-derived theme.
        controller.get().setTheme(R.style.Home_Theme);
        activity = controller.setup().get();
        Customer2 customer = new Customer2();
        customer.setFirstName("Ann");
        customer.setLastName("Lee");
        customerId = new CustomerProvider(activity).saveCustomer(customer, false, true);
    }

    @After
    public void tearDown() {
        RoofingDatabase.closeDatabase();
    }

    @Test
    public void cameraPhotoIsAddedShownAndDeleted() throws Exception {
        show(CustomerProjectPhotosFragment.newInstance(customerId));
        // Opens the add-photo chooser. waitFor(() -> true) only idles the main looper once,
        // because the loop exits at once, which lets the chooser show before its camera button is
        // clicked.
        activity.findViewById(R.id.fcb_add).performClick();
        waitFor(() -> true);
        activity.findViewById(R.id.vctc_camera).performClick();

        // The camera app answers with a picture written where it was asked to.
        ShadowActivity.IntentForResult[] capture = {null};
        // The lambda keeps the first capture intent it sees. Once capture[0] holds one, the left
        // side is true and no further started activity is pulled; otherwise each poll takes the
        // next started-for-result intent off the shadow's queue.
        waitFor(() -> isCapture(capture[0]) || isCapture(capture[0] = shadowOf(activity).getNextStartedActivityForResult()));
        // The Uri the app handed to the camera; the test writes a 40 by 30 PNG there through the
        // content resolver, as a camera app would.
        Uri output = capture[0].intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = activity.getContentResolver().openOutputStream(output)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The data intent is empty, so the app has to read the picture from the output Uri it
        // chose.
        shadowOf(activity).receiveResult(capture[0].intent, Activity.RESULT_OK, new Intent());

        PhotoProvider photos = new PhotoProvider(activity);
        // One stored photo row for the customer shows the result was processed; the grid's adapter
        // is polled separately, because a stored row does not mean the grid has reloaded.
        waitFor(() -> photos.findAllById(customerId).size() == 1);
        RecyclerView grid = activity.findViewById(R.id.fcpp_photos_list);
        waitFor(() -> ((ProjectPhotosAdapter) grid.getAdapter()).hasPhotos());

        // Full screen, then delete.
        layOut(grid);
        // The grid is measured and laid out first, because a RecyclerView creates no view holders
        // before layout and findViewHolderForAdapterPosition(0) would return null.
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rpp_image).performClick();
        // Tapping the thumbnail replaces the content fragment; the delete button is waited for
        // separately, since the new fragment's views may not be inflated yet.
        waitFor(() -> current() instanceof PropertyPhotosFragment);
        waitFor(() -> activity.findViewById(R.id.fpp_delete) != null);
        activity.findViewById(R.id.fpp_delete).performClick();
        // Deletion is confirmed through the database rather than the UI: the customer's photo rows
        // must reach zero.
        waitFor(() -> photos.findAllById(customerId).isEmpty());
        photos.close();
    }

    @Test
    public void dropboxPhotoIsDownloadedAndAdded() throws Exception {
        // The server comes up first, then the token is stored, then the manager is initialized, so
        // the manager starts with the token.
        CloudStoreServer store = CloudStoreServer.start();
        Preferences.setDropBoxAuth("local-token");
        DropboxManager.getInstance().initialize();
        File picture = new File(activity.getCacheDir(), "roof.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Puts a 40 by 30 PNG in the store before the screen opens, so the cloud listing has a
        // file to show.
        assertTrue(DropboxManager.getInstance().uploadFile(picture.getPath(), "", null));

        // The photo is ticked in the Dropbox listing and downloaded into the customer's photos.
        show(CustomerProjectPhotosFragment.newInstance(customerId));
        activity.findViewById(R.id.fcb_add).performClick();
        waitFor(() -> true);
        activity.findViewById(R.id.vctc_dropbox).performClick();
        RecyclerView files = activity.findViewById(R.id.vcfsc_cloud_files_list);
        // The stand-in lists the uploaded file first.
        waitFor(() -> files.findViewHolderForAdapterPosition(0) != null);
        // Ticks the first listed file's check box; the idle after it lets the selection settle
        // before Download is pressed.
        files.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rcf_check).performClick();
        waitFor(() -> true);
        activity.findViewById(R.id.vcfsc_download).performClick();
        PhotoProvider photos = new PhotoProvider(activity);
        // The download ends with one photo row stored for the customer, the same check the camera
        // test uses.
        waitFor(() -> photos.findAllById(customerId).size() == 1);
        photos.close();
        store.stop();
    }

    private static boolean isCapture(ShadowActivity.IntentForResult started) {
        // Null-safe: it matches only a started intent whose action is the image-capture action,
        // and skips any other activity the screen started.
        return started != null && MediaStore.ACTION_IMAGE_CAPTURE.equals(started.intent.getAction());
    }

    private void show(Fragment fragment) {
        // commitNow runs the replace synchronously, so the fragment's views exist when the test
        // clicks right after.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, fragment).commitNow();
    }

    private Fragment current() {
        // Returns whatever fragment currently fills the activity's content view; used to see the
        // full-screen fragment replace the grid.
        return activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    private static void layOut(View view) {
        // EXACTLY specs force a 1080 by 1920 size whatever the view's layout params say, and
        // layout then places the view at the origin.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /** Waits for the app's background work, letting the main looper's clock run along. */
    private static void waitFor(BooleanSupplier condition) {
        // The first idle runs pending main-thread work. Then up to 300 rounds each advance the
        // looper clock by 20 ms and sleep 20 ms of real time for background threads, about 6
        // seconds in all, before the final check fails with "timed out".
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure instead of being swallowed.
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
