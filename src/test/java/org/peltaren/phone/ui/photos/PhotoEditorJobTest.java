/*
 * Checks the photo editor with Robolectric's native graphics, so drawing really changes pixels
 * that can be read back from the saved file. setUp saves a customer and a plain white 300 by 200
 * PNG as that customer's photo, and keeps the stored path. One test reaches the editor through the
 * photos grid and the full-screen view, then draws, saves and scans the file. The other drives a
 * bare PhotoEditorView while zoomed. touch sends a down, two moves and an up and then idles;
 * waitFor polls while moving both the looper clock and real time, so loading and saving can
 * finish.
 */
package org.peltaren.phone.ui.photos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.peltaren.core.database.RoofingDatabase;
import org.peltaren.core.database.provider.CustomerProvider;
import org.peltaren.core.database.provider.PhotoProvider;
import org.peltaren.core.model.Customer2;
import org.peltaren.phone.R;
import org.peltaren.phone.ui.photos.adapter.ProjectPhotosAdapter;
import org.peltaren.phone.ui.view.editor.PhotoEditorView;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The photo editor job: on a property photo opened full screen, the editor draws a circle and
 * adds a text, and saving writes the drawing into the photo's file.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoEditorJobTest {

    private AppCompatActivity activity;
    /**
     * The path PhotoProvider reports for the stored photo; the saving test reads this file before
     * and after.
     */
    private String photoPath;
    private int customerId;

    @Before
    public void setUp() throws Exception {
        // Turns Butter Knife's click debounce back on, since an earlier test may have left it off.
        PhotosJobTest.resetProcessState();
        // Reports external storage as mounted to code that checks it before reading or writing
        // photos.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set before setup so that views inflated later get Home_Theme's attributes.
        controller.get().setTheme(R.style.Home_Theme);
        activity = controller.setup().get();
        Customer2 customer = new Customer2();
        customer.setFirstName("Ann");
        customer.setLastName("Lee");
        customerId = new CustomerProvider(activity).saveCustomer(customer, false, true);

        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "roof.png");
        // An all-white image, so any non-white pixel after saving can only come from the drawing.
        Bitmap white = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        white.eraseColor(Color.WHITE);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            white.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        PhotoProvider photos = new PhotoProvider(activity);
        int photoId = photos.addPhotoFromPath(picture.getPath(), "Roof", "", customerId);
        // The path is read back from the provider rather than taken from picture, because the save
        // assertions must look at the file the app uses.
        photoPath = photos.getPhotoById(photoId).getImagePath();
        photos.close();
    }

    @After
    public void tearDown() {
        // Closes the shared database so no open connection carries over into the next test.
        RoofingDatabase.closeDatabase();
    }

    @Test
    public void drawnShapeAndTextAreSavedIntoThePhoto() throws Exception {
        // The photo opens full screen from the customer's property photos.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, CustomerProjectPhotosFragment.newInstance(customerId)).commitNow();
        RecyclerView grid = activity.findViewById(R.id.fcpp_photos_list);
        waitFor(() -> ((ProjectPhotosAdapter) grid.getAdapter()).hasPhotos());
        // The grid is measured and laid out at 1080 by 1920 by hand, so that a view holder exists
        // for position 0 to click.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rpp_image).performClick();
        // The editor screen arrives after the click has been handled, so its painter is looked up
        // only once it exists.
        waitFor(() -> activity.findViewById(R.id.fpp_painter) != null);
        PhotoEditorView painter = activity.findViewById(R.id.fpp_painter);
        // Lets at least 300 ms of real time pass, with the looper clock moving along inside
        // waitFor, before edit is tapped.
        long shown = System.currentTimeMillis() + 300;
        waitFor(() -> System.currentTimeMillis() > shown);
        activity.findViewById(R.id.fpp_edit).performClick();
        waitFor(() -> painter.getVisibility() == View.VISIBLE);
        // Drawing needs a laid-out view with its result drawing ready; see imageLoaded.
        waitFor(() -> imageLoaded(painter));
        // The file bytes before any drawing, compared after saving to tell when the save has
        // landed.
        byte[] before = Files.readAllBytes(new File(photoPath).toPath());

        // A circle drawn with a drag, then a text typed where the text tool is tapped.
        int w = painter.getWidth();
        int h = painter.getHeight();
        // Whatever tool is selected when the editor opens; the first drag draws with it.
        int shownTool = ((BottomNavigationView) painter.findViewById(R.id.vpe_instruments)).getSelectedItemId();
        touch(painter, w * 0.3f, h * 0.3f, w * 0.7f, h * 0.7f);
        painter.findViewById(R.id.mpei_text).performClick();
        // Start and end at the same point make this a tap, which with the text tool places a text
        // item.
        touch(painter, w * 0.5f, h * 0.6f, w * 0.5f, h * 0.6f);
        // One history entry for the shape and one for the text item.
        assertEquals(2, painter.getHistory().size());
        EditText text = findEditText(painter);
        text.setText("Leak");
        // the tool shown selected on opening drew the first shape: choosing it again draws the same kind
        painter.findViewById(shownTool).performClick();
        touch(painter, w * 0.1f, h * 0.1f, w * 0.2f, h * 0.2f);
        // Entry 2 is the shape just drawn, and matching its type with entry 0 shows that the
        // reselected tool draws the same kind.
        assertEquals(painter.getHistory().get(0).getType(), painter.getHistory().get(2).getType());
        // each tool, once chosen, shows its own hint (the rectangle has none and shows the pen's)
        int[][] hints = {{R.id.mpei_text, R.string.fpp_info_text}, {R.id.mpei_circle, R.string.fpp_info_circle},
                {R.id.mpei_cleaner, R.string.fpp_info_cleaner}, {R.id.mpei_rectangle, R.string.fpp_info_pen},
                {R.id.mpei_pen, R.string.fpp_info_pen}};
        // Each pair is a tool id and the hint string expected in fpp_info_text after that tool is
        // clicked.
        for (int[] hint : hints) {
            painter.findViewById(hint[0]).performClick();
            assertEquals(activity.getString(hint[1]),
                    ((android.widget.TextView) activity.findViewById(R.id.fpp_info_text)).getText().toString());
        }

        activity.findViewById(R.id.fpp_save).performClick();
        // Saving counts as done only when the history is cleared and the file content differs from
        // before; an empty history alone is not enough.
        waitFor(() -> painter.getHistory().isEmpty() && !Arrays.equals(before, read(photoPath)));
        Bitmap saved = BitmapFactory.decodeFile(photoPath);
        boolean drawn = false;
        // Scans column by column and stops at the first non-white pixel, so at most every pixel of
        // the saved image is read once.
        for (int x = 0; x < saved.getWidth() && !drawn; x++) {
            for (int y = 0; y < saved.getHeight() && !drawn; y++) {
                drawn = saved.getPixel(x, y) != Color.WHITE;
            }
        }
        assertTrue("the saved photo holds the drawing", drawn);
    }

    @Test
    public void aShapeDrawnOnAZoomedPhotoIsRemovedByTappingItsIcon() {
        // The editor is used bare as the activity's content, without the photos screens.
        PhotoEditorView painter = new PhotoEditorView(activity);
        activity.setContentView(painter);
        painter.setImagePath(photoPath);
        waitFor(() -> imageLoaded(painter));
        int w = painter.getWidth();
        int h = painter.getHeight();
        // Zooms by 2 about the view's centre before anything is drawn; the drag and the tap below
        // use screen coordinates.
        painter.zoomAt(2f, w * 0.5f, h * 0.5f);

        // A rectangle dragged on the zoomed photo shows under the finger; once the cleaner's frame
        // is drawn, its remove icon sits at the rectangle's top right corner.
        painter.findViewById(R.id.mpei_rectangle).performClick();
        touch(painter, w * 0.2f, h * 0.3f, w * 0.8f, h * 0.7f);
        painter.findViewById(R.id.mpei_cleaner).performClick();
        // The bitmap is thrown away; only the draw's effect on the editor matters.
        painter.draw(new Canvas(Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)));
        // Taps 4 px left of and below the rectangle's top right corner; on a 1000 by 600 view that
        // is (796, 184).
        touch(painter, w * 0.8f - 4, h * 0.3f + 4, w * 0.8f - 4, h * 0.3f + 4);

        assertTrue("the tapped icon removes the shape", painter.getHistory().isEmpty());
    }

    private static boolean imageLoaded(PhotoEditorView painter) {
        try {
            // getWidth is 0 until layout, and a NullPointerException raised before the image has
            // loaded counts as not loaded yet.
            return painter.getWidth() > 0 && painter.getResultDrawing() != null;
        } catch (NullPointerException notYet) {
            return false;
        }
    }

    private static byte[] read(String path) {
        try {
            return Files.readAllBytes(new File(path).toPath());
        } catch (java.io.IOException e) {
            // An unreadable file gives an empty array, so the polling comparison keeps waiting
            // instead of throwing.
            return new byte[0];
        }
    }

    private static EditText findEditText(android.view.ViewGroup group) {
        // Only direct children are searched, so a text item nested deeper would not be found.
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof EditText) return (EditText) group.getChildAt(i);
        }
        throw new AssertionError("no text item");
    }

    private static void touch(View view, float x1, float y1, float x2, float y2) {
        // All four events share t as their down time, and their event times step on by 50 ms from
        // it.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        // A middle move at the midpoint gives the drag a path; with equal start and end points the
        // whole gesture is a tap.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, (y1 + y2) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x2, y2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x2, y2, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the app's background work, letting the main looper's clock run along. */
    private static void waitFor(BooleanSupplier condition) {
        // Idles once first, so a condition met by tasks that are already due needs no clock move.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            // Each round moves the looper clock by 20 ms and sleeps 20 ms of real time, for up to
            // 300 rounds: about 6 s.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Checked once more after the loop, so the test fails with timed out when the condition
        // never held.
        assertTrue("timed out", condition.getAsBoolean());
    }
}
