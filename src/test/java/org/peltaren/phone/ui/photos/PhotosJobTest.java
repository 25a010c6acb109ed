package org.peltaren.phone.ui.photos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.peltaren.core.database.provider.CustomerProvider;
import org.peltaren.core.database.provider.PhotoProvider;
import org.peltaren.core.model.FileNode;
import org.peltaren.phone.R;
import org.peltaren.phone.ui.view.editor.Instrument;
import org.peltaren.phone.ui.view.editor.PhotoEditorView;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The photos jobs: a photo picked from a file joins the customer's project photos, shows in the
 * grid, opens full screen and is deleted there; a rectangle drawn in the photo editor is saved
 * into the photo.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotosJobTest {

    @Rule public TemporaryFolder folder = new TemporaryFolder();

    private FragmentActivity activity;
    private int customerId;

    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        CustomerProvider customers = new CustomerProvider(RuntimeEnvironment.getApplication());
        customerId = customers.insertCustomerFromName("Dana Roe", "1 Elm St");
        customers.close();

        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class);
        controller.get().setTheme(R.style.AppTheme);
        activity = controller.setup().get();
    }

    private FileNode pickedPhoto() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        File file = new File(folder.getRoot(), "front.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        FileNode node = new FileNode();
        node.setName("front.jpg");
        node.setPath(file.getPath());
        node.setLocalPath(file.getPath());
        node.setMimeType("image/jpeg");
        return node;
    }

    @Test
    public void pickedPhotoShowsOpensAndIsDeleted() throws Exception {
        CustomerProjectPhotosFragment photos = CustomerProjectPhotosFragment.newInstance(customerId);
        activity.getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, photos).commitNow();

        // The gallery picker answers with one file.
        photos.onFileSelected(pickedPhoto());
        PhotoProvider provider = new PhotoProvider(RuntimeEnvironment.getApplication());
        waitFor(() -> provider.findAllById(customerId).size() == 1);

        RecyclerView grid = activity.findViewById(R.id.fcpp_photos_list);
        waitFor(() -> grid.findViewById(R.id.rpp_image) != null);
        grid.findViewById(R.id.rpp_image).performClick();
        waitFor(() -> current() instanceof PropertyPhotosFragment);

        activity.findViewById(R.id.fpp_delete).performClick();
        waitFor(() -> provider.findAllById(customerId).isEmpty());
        assertEquals(0, provider.findAllById(customerId).size());
        provider.close();
    }

    @Test
    public void rectangleDrawnInTheEditorIsSavedIntoThePhoto() throws Exception {
        CustomerProjectPhotosFragment photos = CustomerProjectPhotosFragment.newInstance(customerId);
        activity.getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, photos).commitNow();
        photos.onFileSelected(pickedPhoto());
        RecyclerView grid = activity.findViewById(R.id.fcpp_photos_list);
        waitFor(() -> grid.findViewById(R.id.rpp_image) != null);
        grid.findViewById(R.id.rpp_image).performClick();
        waitFor(() -> current() instanceof PropertyPhotosFragment);

        PhotoProvider provider = new PhotoProvider(RuntimeEnvironment.getApplication());
        String path = provider.findAllById(customerId).get(0).getImagePath();
        provider.close();
        byte[] before = java.nio.file.Files.readAllBytes(new File(path).toPath());

        activity.findViewById(R.id.fpp_edit).performClick();
        PhotoEditorView painter = activity.findViewById(R.id.fpp_painter);
        waitFor(() -> painter.getVisibility() == android.view.View.VISIBLE && painter.getWidth() > 0);
        painter.setCurrentInstrument(Instrument.SHAPE_RECTANGLE);
        float w = painter.getWidth(), h = painter.getHeight();
        long t = android.os.SystemClock.uptimeMillis();
        painter.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w * 0.3f, h * 0.4f, 0));
        painter.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, w * 0.6f, h * 0.6f, 0));
        painter.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, w * 0.7f, h * 0.7f, 0));
        assertTrue(painter.hasShapes());

        activity.findViewById(R.id.fpp_save).performClick();
        waitFor(() -> !java.util.Arrays.equals(before, readQuietly(path)));
    }

    private static byte[] readQuietly(String path) {
        try {
            return java.nio.file.Files.readAllBytes(new File(path).toPath());
        } catch (java.io.IOException e) {
            return new byte[0];
        }
    }

    private Fragment current() {
        return activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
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
