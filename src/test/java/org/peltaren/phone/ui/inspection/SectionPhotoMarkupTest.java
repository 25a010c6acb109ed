/*
 * Drives the details step in HomeActivity from attaching a photo to saving its marked copy. An
 * inspection with one section is inserted, a white PNG is written to the cache directory and
 * handed to the fragment as the picked file, the photo is opened in the editor, two shapes are
 * drawn by synthetic touches on PhotoEditorView, and the saved result is checked on disk. The
 * waiting helpers both advance the main looper and sleep, because some work, such as Picasso's
 * loading, reports back only later. Native graphics mode lets the saved bitmap be decoded and its
 * pixels compared.
 */
package org.peltaren.phone.ui.inspection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.peltaren.core.database.provider.InspectionProvider;
import org.peltaren.core.model.FileNode;
import org.peltaren.core.model.InspectionEntity;
import org.peltaren.core.model.InspectionSection;
import org.peltaren.core.model.SectionItem;
import org.peltaren.core.model.SectionPhoto;
import org.peltaren.phone.R;
import org.peltaren.phone.ui.home.HomeActivity;
import org.peltaren.phone.ui.inspection.adapter.InspectionAdapter;
import org.peltaren.phone.ui.view.editor.PhotoEditorView;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * On the details step (in HomeActivity) a picked file is attached to a section, its photo is marked up
 * in the photo editor, and the section then holds the marked copy.
 */
@RunWith(org.robolectric.RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SectionPhotoMarkupTest {

    /**
     * Runs for a wall-clock period, each round moving the looper clock on 20 ms and sleeping 20
     * ms, so both delayed posts and other threads can progress; since a round takes at least 40
     * ms, 1500 ms gives at most about 37 rounds.
     */
    private static void idleFor(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            // the clock moves on too: Picasso's dispatcher hands its results over in delayed batches
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /**
     * Down time and event time are both now; the event is recycled after dispatch because obtain
     * takes it from a shared pool.
     */
    private static void touch(PhotoEditorView view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * Polls up to 250 times, each round moving the looper on 20 ms and sleeping 20 ms, so a
     * condition gets at least 10 s of wall time before the test fails.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) return;
            Thread.sleep(20);
        }
        fail("condition not reached");
    }

    private static Fragment top(HomeActivity home) {
        return home.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    /** The first photo row of the details step, or null before it is laid out. */
    private static View firstRow(HomeActivity home) {
        RecyclerView list = home.findViewById(R.id.fisdPhotosList);
        RecyclerView.ViewHolder row = list == null ? null : list.findViewHolderForAdapterPosition(0);
        return row == null ? null : row.itemView;
    }

    /**
     * Null while the adapter has no items; otherwise the photo id of the first item.
     */
    private static Long firstPhotoId(HomeActivity home) {
        RecyclerView list = home.findViewById(R.id.fisdPhotosList);
        List<SectionItem> items = ((InspectionAdapter) list.getAdapter()).getItems();
        return items.isEmpty() ? null : items.get(0).getPhotoId();
    }

    /**
     * Idling after the click runs whatever the click posted before the next check.
     */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void attachedPhotoIsMarkedUpAndTheSectionShowsTheMarkedCopy() throws Exception {
        // the customer's files are kept on the device's external storage
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        InspectionProvider provider = new InspectionProvider(home);
        InspectionEntity inspection = new InspectionEntity();
        inspection.setCustomerId(3);
        inspection.setDate(Calendar.getInstance());
        provider.insertInspection(inspection);
        // The id read from this object after insertion is the one used later to look up the
        // section's photos.
        InspectionSection section = new InspectionSection();
        section.setId(-1L);
        section.setInspectionId(inspection.getId());
        provider.insertSection(section);

        // A 200 by 150 all-white image, so any non-white pixel in the saved copy can only come
        // from the drawing.
        File picked = new File(home.getCacheDir(), "roof.png");
        Bitmap white = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        white.eraseColor(Color.WHITE);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            white.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // the details step: the section's gallery button, then the chooser hands over the picked file
        home.getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, InspectionDetailsFragment.newInstance(inspection.getId())).commit();
        waitFor(() -> top(home) instanceof InspectionDetailsFragment && firstRow(home) != null);
        click(firstRow(home).findViewById(R.id.rspGallery));
        // The file carries only a name and the local path of the PNG written above.
        FileNode file = new FileNode();
        file.setName("roof.png");
        file.setLocalPath(picked.getPath());
        ((InspectionDetailsFragment) top(home)).onFileSelected(file);
        waitFor(() -> firstRow(home) != null && firstPhotoId(home) != null);
        List<SectionPhoto> photos = provider.getSectionPhotos(section.getId());
        assertEquals(1, photos.size());
        String attached = photos.get(0).getImagePath();
        // The stored path must name a file that exists on disk.
        assertTrue(new File(attached).isFile());
        // the row's gallery button now shows, with its word
        assertTrue(firstRow(home).findViewById(R.id.rspGalleryTitle).getWidth() > 0);

        // the photo is selected and opened in the editor
        click(firstRow(home).findViewById(R.id.rspCaption));
        // The test waits for the edit button to show, which tapping the caption is expected to
        // bring about.
        waitFor(() -> home.findViewById(R.id.fisdEditBtn).getVisibility() == View.VISIBLE);
        click(home.findViewById(R.id.fisdEditBtn));
        waitFor(() -> top(home) instanceof InspectionPhotoEditFragment && top(home).getView() != null);
        // Gives the editor time to load the attached photo before any touches are sent.
        idleFor(1500);

        PhotoEditorView editorView = home.findViewById(R.id.fipePhotoEditor);
        // The editor is measured and laid out by hand at 400 by 300 so the touch points fall
        // inside it; the first stroke goes from (100,100) through (200,150) to (250,200).
        editorView.measure(
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        editorView.layout(0, 0, 400, 300);
        // The tool selected on opening is saved so the same menu item can be clicked again before
        // the second stroke.
        int shownTool = ((BottomNavigationView) editorView.findViewById(R.id.vpe_instruments)).getSelectedItemId();
        touch(editorView, MotionEvent.ACTION_DOWN, 100, 100);
        touch(editorView, MotionEvent.ACTION_MOVE, 200, 150);
        touch(editorView, MotionEvent.ACTION_MOVE, 250, 200);
        touch(editorView, MotionEvent.ACTION_UP, 250, 200);
        assertTrue(editorView.hasShapes());
        // the tool shown selected on opening drew the first shape: choosing it again draws the same kind
        click(editorView.findViewById(shownTool));
        touch(editorView, MotionEvent.ACTION_DOWN, 50, 50);
        touch(editorView, MotionEvent.ACTION_MOVE, 80, 70);
        touch(editorView, MotionEvent.ACTION_UP, 80, 70);
        // History index 0 is the first stroke and 1 the second; equal types show that reselecting
        // the tool kept the same kind of shape.
        assertEquals(editorView.getHistory().get(0).getType(), editorView.getHistory().get(1).getType());

        click(home.findViewById(R.id.fipeSave));
        // Saving is expected to return to the details step.
        waitFor(() -> top(home) instanceof InspectionDetailsFragment);

        // The photo is read again by id: its path must differ from the attached file and end in
        // "_marked.png", so the marked image is a separate file.
        SectionPhoto marked = provider.getSectionPhoto(photos.get(0).getId());
        provider.close();
        assertNotEquals(attached, marked.getImagePath());
        assertTrue(marked.getImagePath().endsWith("_marked.png"));
        Bitmap result = BitmapFactory.decodeFile(marked.getImagePath());
        boolean drawn = false;
        // Every second pixel in both directions is checked, a quarter of the image, and both loops
        // stop at the first pixel that is not white.
        for (int x = 0; x < result.getWidth() && !drawn; x += 2) {
            for (int y = 0; y < result.getHeight() && !drawn; y += 2) {
                drawn = result.getPixel(x, y) != Color.WHITE;
            }
        }
        assertTrue("the marked copy holds the drawn shape", drawn);
        // the photo the user picked is left as it was
        assertTrue(new File(attached).isFile());
    }
}
