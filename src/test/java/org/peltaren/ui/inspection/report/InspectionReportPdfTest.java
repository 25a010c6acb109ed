/*
 * Runs the inspection PDF export against a real InspectionProvider database and checks the written
 * file as text. Each test inserts an inspection with fixed header fields and may add sections that
 * each hold one photo. export then runs InspectionPdfExporter, waits on a latch for its callback
 * and reads the file back. ShadowPdfDocument, set for the class, writes each drawn text run as a
 * literal string on its page, so substring checks and regex counts over the file show what the
 * report drew, how many pages it has and how tall they are.
 */
package org.peltaren.ui.inspection.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.peltaren.core.database.provider.InspectionProvider;
import org.peltaren.core.model.InspectionEntity;
import org.peltaren.core.model.InspectionSection;
import org.peltaren.core.model.SectionPhoto;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The report step builds the inspection's PDF through InspectionPdfExporter. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPdfDocument.class)
public class InspectionReportPdfTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // the reports are kept on the device's external storage
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
    }

    /**
     * Fills every header field that the tests look for, and returns the id read back from the
     * entity after insertion.
     */
    private long insertInspection(InspectionProvider provider) {
        InspectionEntity inspection = new InspectionEntity();
        inspection.setCustomerId(1);
        inspection.setDate(Calendar.getInstance());
        inspection.setInspectorName("Dana Inspector");
        inspection.setInspectorCompany("Top Roofs");
        inspection.setStreetAddress("12 Oak Street");
        inspection.setCity("Springfield");
        inspection.setState("IL");
        inspection.setZipCode("62701");
        inspection.setStoriesNum(2);
        inspection.setScope("Full roof inspection");
        inspection.setRecommendations("Replace the flashing");
        provider.insertInspection(inspection);
        return inspection.getId();
    }

    /**
     * Waits up to 30 seconds for either callback; both release the latch, so an error leaves the
     * path null and fails assertNotNull instead of hanging. The file is decoded as ISO-8859-1, so
     * each byte maps to one char and the regexes see the raw PDF syntax.
     */
    private String export(long inspectionId) throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        String[] result = new String[1];
        InspectionPdfExporter exporter = new InspectionPdfExporter(context, inspectionId);
        exporter.generate(null, null, new InspectionPdfExporter.ExportCallback() {
            @Override
            public void onExported(long id, String filePath) {
                result[0] = filePath;
                done.countDown();
            }

            @Override
            public void onError(int errorCode) {
                done.countDown();
            }
        });
        assertTrue(done.await(30, TimeUnit.SECONDS));
        assertNotNull("the report was written", result[0]);
        return new String(Files.readAllBytes(new File(result[0]).toPath()), StandardCharsets.ISO_8859_1);
    }

    /**
     * Counts non-overlapping matches; for "/Type /Page\\b" the word boundary skips the page tree's
     * "/Type /Pages", so the count is the number of page objects, e.g. 1 for a one-page file.
     */
    private static int count(String text, String regex) {
        Matcher m = Pattern.compile(regex).matcher(text);
        int n = 0;
        while (m.find()) {
            n++;
        }
        return n;
    }

    /**
     * Writes a 40 x 30 gray PNG to the same file on each call, so all sections added in one test
     * point at one path holding the latest image. The section id is read from the object after
     * insertSection and links the photo to its section.
     */
    private void addSectionWithPhoto(InspectionProvider provider, long inspectionId, String title, String description)
            throws Exception {
        File photo = new File(context.getFilesDir(), "section.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GRAY);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        InspectionSection section = new InspectionSection();
        section.setId(-1L);
        section.setInspectionId(inspectionId);
        section.setTitle(title);
        provider.insertSection(section);
        SectionPhoto sectionPhoto = new SectionPhoto();
        sectionPhoto.setId(-1L);
        sectionPhoto.setSectionId(section.getId());
        sectionPhoto.setImagePath(photo.getPath());
        sectionPhoto.setDescription(description);
        provider.insertSectionPhoto(sectionPhoto);
    }

    @Test
    public void reportHoldsSpecsAndSectionsWithTheirPhotos() throws Exception {
        InspectionProvider provider = new InspectionProvider(context);
        long id = insertInspection(provider);

        addSectionWithPhoto(provider, id, "North slope", "Cracked shingles near the ridge");
        provider.close();

        String pdf = export(id);
        assertEquals(1, count(pdf, "/Type /Page\\b"));
        assertTrue(pdf.contains("Dana Inspector"));
        assertTrue(pdf.contains("Top Roofs"));
        assertTrue(pdf.contains("Full roof inspection"));
        assertTrue(pdf.contains("Replace the flashing"));
        assertTrue(pdf.contains("Sections"));
        assertTrue(pdf.contains("North slope"));
        assertTrue(pdf.contains("Cracked shingles near the ridge"));
    }

    @Test
    public void inspectionWithoutSectionsGivesTheHeaderOnly() throws Exception {
        InspectionProvider provider = new InspectionProvider(context);
        long id = insertInspection(provider);
        provider.close();

        String pdf = export(id);
        assertEquals(1, count(pdf, "/Type /Page\\b"));
        assertTrue(pdf.contains("Dana Inspector"));
        // The parentheses match only a text run drawn exactly as "Sections", since the shadow
        // writes each run as "(text) '"; a bare contains check would also hit that word inside
        // longer text.
        assertFalse(pdf.contains("(Sections)"));
        // empty notes rows are left out
        assertFalse(pdf.contains("(History)"));
    }

    private static int pageHeight(String pdf) {
        // The fourth MediaBox number is the page height; only the first match is read, which with
        // one page is the whole report's height.
        Matcher m = Pattern.compile("/MediaBox \\[0 0 \\d+ (\\d+)\\]").matcher(pdf);
        assertTrue(m.find());
        return Integer.parseInt(m.group(1));
    }

    @Test
    public void theReportIsOnePageAsTallAsItsContent() throws Exception {
        InspectionProvider provider = new InspectionProvider(context);
        long id = insertInspection(provider);
        // The bare height is taken while the provider is still open, before three sections are
        // added to the same inspection; the second export must stay one page and be taller.
        int bare = pageHeight(export(id));
        for (String title : new String[] {"North slope", "South slope", "Porch"}) {
            addSectionWithPhoto(provider, id, title, "Worn");
        }
        provider.close();

        String pdf = export(id);
        assertEquals(1, count(pdf, "/Type /Page\\b"));
        assertTrue(pageHeight(pdf) > bare);
    }
}
