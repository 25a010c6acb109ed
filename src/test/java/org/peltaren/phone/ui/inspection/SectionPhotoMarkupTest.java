package org.peltaren.phone.ui.inspection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.peltaren.core.database.provider.InspectionProvider;
import org.peltaren.core.model.FileNode;
import org.peltaren.core.model.InspectionEntity;
import org.peltaren.core.model.InspectionSection;
import org.peltaren.core.model.SectionPhoto;
import org.peltaren.phone.R;
import org.peltaren.phone.ui.inspection.viewmodel.InspectionViewModel;
import org.peltaren.phone.ui.view.editor.PhotoEditorView;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.List;

/** A photo attached to a section is marked up in the photo editor; the section then shows the marked copy. */
@RunWith(org.robolectric.RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SectionPhotoMarkupTest {

    private static void idleFor(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            // the clock moves on too: Picasso's dispatcher hands its results over in delayed batches
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    private static void touch(PhotoEditorView view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void attachedPhotoIsMarkedUpAndTheSectionShowsTheMarkedCopy() throws Exception {
        // the customer's files are kept on the device's external storage
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setTheme(R.style.AppTheme);

        InspectionProvider provider = new InspectionProvider(activity);
        InspectionEntity inspection = new InspectionEntity();
        inspection.setCustomerId(3);
        inspection.setDate(Calendar.getInstance());
        provider.insertInspection(inspection);
        InspectionSection section = new InspectionSection();
        section.setId(-1L);
        section.setInspectionId(inspection.getId());
        provider.insertSection(section);

        File picked = new File(activity.getCacheDir(), "roof.png");
        Bitmap white = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        white.eraseColor(Color.WHITE);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            white.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // the details step attaches the picked file to the selected section
        InspectionViewModel details = new InspectionViewModel();
        details.loadInspection(inspection.getId());
        details.selectSection(section.getId());
        FileNode file = new FileNode();
        file.setName("roof.png");
        file.setLocalPath(picked.getPath());
        details.chooseCloudFile(file);
        List<SectionPhoto> photos = provider.getSectionPhotos(section.getId());
        assertEquals(1, photos.size());
        String attached = photos.get(0).getImagePath();
        assertTrue(new File(attached).isFile());

        InspectionPhotoEditFragment editor = InspectionPhotoEditFragment.newInstance(photos.get(0).getId(), inspection.getId());
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, editor).commitNow();
        idleFor(1500);

        PhotoEditorView editorView = editor.requireView().findViewById(R.id.fipePhotoEditor);
        editorView.measure(
                android.view.View.MeasureSpec.makeMeasureSpec(400, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(300, android.view.View.MeasureSpec.EXACTLY));
        editorView.layout(0, 0, 400, 300);
        touch(editorView, MotionEvent.ACTION_DOWN, 100, 100);
        touch(editorView, MotionEvent.ACTION_MOVE, 200, 150);
        touch(editorView, MotionEvent.ACTION_MOVE, 250, 200);
        touch(editorView, MotionEvent.ACTION_UP, 250, 200);
        assertTrue(editorView.hasShapes());

        editor.requireView().findViewById(R.id.fipeSave).performClick();
        idleFor(2000);

        SectionPhoto marked = provider.getSectionPhoto(photos.get(0).getId());
        provider.close();
        assertNotEquals(attached, marked.getImagePath());
        assertTrue(marked.getImagePath().endsWith("_marked.png"));
        Bitmap result = BitmapFactory.decodeFile(marked.getImagePath());
        boolean drawn = false;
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
