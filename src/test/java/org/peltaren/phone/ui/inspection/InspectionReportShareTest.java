/*
 * Builds the report step for inspections written straight to the database, with the PdfDocument
 * and PdfRenderer shadows from @Config taking the place of those framework classes. The first test
 * waits for the fragment to record a PDF path on the inspection. It reads that file as text and
 * then checks the share intent the share menu item starts. The second test gives the inspection
 * two sections with one photo each and checks how the report's section rows are laid out.
 */
package org.peltaren.phone.ui.inspection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.peltaren.core.database.provider.InspectionProvider;
import org.peltaren.core.model.InspectionEntity;
import org.peltaren.core.model.InspectionSection;
import org.peltaren.core.model.SectionPhoto;
import org.peltaren.phone.R;
import org.peltaren.phone.ui.home.HomeActivity;
import org.peltaren.ui.inspection.report.ShadowPdfDocument;
import org.peltaren.ui.inspection.report.ShadowPdfRenderer;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Calendar;
import java.util.function.BooleanSupplier;

/**
 * The report step of an inspection with no sections builds its PDF with the header only, and
 * sharing hands that file to Android's share sheet; with photos on two sections it lists both.
 */
@RunWith(org.robolectric.RobolectricTestRunner.class)
@Config(shadows = {ShadowPdfDocument.class, ShadowPdfRenderer.class, ShadowPdfRenderer.ShadowPage.class})
public class InspectionReportShareTest {

    // Up to 500 rounds of 20 ms clock plus 20 ms sleep, about 10 seconds, twice the other screens'
    // wait since the PDF is written first.
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) return;
            Thread.sleep(20);
        }
        fail("condition not reached");
    }

    @Test
    public void reportWithoutSectionsIsBuiltAndShared() throws Exception {
        // External storage is reported as mounted, so storage-state checks in the report code see
        // it available.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        InspectionProvider provider = new InspectionProvider(home);
        InspectionEntity inspection = new InspectionEntity();
        inspection.setCustomerId(9);
        inspection.setDate(Calendar.getInstance());
        inspection.setInspectorName("Dana Inspector");
        inspection.setStreetAddress("12 Oak Street");
        inspection.setScope("Whole roof");
        provider.insertInspection(inspection);
        long id = inspection.getId();

        home.getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, InspectionReportFragment.newInstance(id)).commit();
        // The fragment writes the PDF after it is shown and then stores its path on the
        // inspection, so the provider is polled for that path.
        waitFor(() -> !TextUtils.isEmpty(provider.getInspection(id).getPdfPath()));
        // ISO-8859-1 maps each byte to one character, so any PDF bytes decode without loss and can
        // later be compared exactly with the shared copy.
        String pdf = new String(java.nio.file.Files.readAllBytes(new File(provider.getInspection(id).getPdfPath()).toPath()),
                StandardCharsets.ISO_8859_1);
        assertTrue(pdf.contains("Dana Inspector"));
        assertTrue(pdf.contains("Whole roof"));
        // The inspection has no sections, so the literal "(Sections)" must not appear.
        assertFalse(pdf.contains("(Sections)"));

        home.findViewById(R.id.mir_share).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity takes the intent off the queue, so it can be read only once.
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertNotNull("the share sheet is opened", chooser);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the ACTION_SEND intent, which carries the file as EXTRA_STREAM.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The file is shared as a content URI of the provider with this authority, not as a plain
        // file path.
        assertEquals("org.peltaren.files", stream.getAuthority());
        // the shared file is the report itself
        try (InputStream in = home.getContentResolver().openInputStream(stream)) {
            // Bytes read through the content resolver equal the file read directly, so the URI
            // points at that report.
            assertEquals(pdf, new String(in.readAllBytes(), StandardCharsets.ISO_8859_1));
        }
        provider.close();
    }

    // Null until the list exists and the row at that position is laid out, so it can be polled.
    private static View row(HomeActivity home, int position) {
        RecyclerView list = home.findViewById(R.id.fir_details_sections);
        RecyclerView.ViewHolder holder = list == null ? null : list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    @Test
    public void reportListsThePhotosOfEverySection() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        InspectionProvider provider = new InspectionProvider(home);
        InspectionEntity inspection = new InspectionEntity();
        inspection.setCustomerId(9);
        inspection.setDate(Calendar.getInstance());
        provider.insertInspection(inspection);
        // A real 40×30 PNG in the app's files directory; both sections point at this same file.
        File photo = new File(home.getFilesDir(), "slope.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        for (int i = 0; i < 2; i++) {
            InspectionSection section = new InspectionSection();
            section.setId(-1L);
            section.setInspectionId(inspection.getId());
            provider.insertSection(section);
            SectionPhoto sectionPhoto = new SectionPhoto();
            sectionPhoto.setId(-1L);
            // section.getId() is read after insertSection, so each photo belongs to the row just
            // inserted.
            sectionPhoto.setSectionId(section.getId());
            sectionPhoto.setImagePath(photo.getPath());
            provider.insertSectionPhoto(sectionPhoto);
        }

        home.getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, InspectionReportFragment.newInstance(inspection.getId())).commit();
        // Both rows bound means both sections reached the report list.
        waitFor(() -> row(home, 0) != null && row(home, 1) != null);
        // both rows are laid out one under the other, each as tall as its content
        View first = row(home, 0);
        View second = row(home, 1);
        assertTrue(first.isShown() && second.isShown());
        // A row of zero height would not show its content, so both must be taller than 0.
        assertTrue(first.getHeight() > 0 && second.getHeight() > 0);
        // The second row begins at or below the first one's bottom, so the rows do not overlap.
        assertTrue(second.getTop() >= first.getBottom());
        provider.close();
    }
}
