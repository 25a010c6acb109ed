/*
 * Runs three Robolectric scenarios against a signed-in home activity. Each setUp starts and resets
 * the stub company server and logs in through the API service. It then writes the gable roofs of
 * the report rules test to a drawing file and stores a measurement row that points at that file.
 * The report tests open the report fragment on that row and poll until the provider records a PDF
 * path. They then read the PDF as text, so page counts and header strings can be found with a
 * regex and substring counts. The import test opens the import fragment instead and waits until
 * saving swaps it for the drawing fragment.
 */
package org.peltaren.ui.measure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.time.Duration;
import java.util.Calendar;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.peltaren.core.database.provider.MeasurementProvider;
import org.peltaren.core.model.Measure;
import org.peltaren.core.network.ApiService2;
import org.peltaren.phone.R;
import org.peltaren.phone.ui.home.HomeActivity;
import org.peltaren.core.model.CameraPosition2;
import org.peltaren.phone.ui.measure.MeasurementBaseFragment;
import org.peltaren.phone.ui.measure.MeasurementDrawingFragment;
import org.peltaren.phone.ui.measure.MeasurementImportFragment;
import org.peltaren.phone.util.BundleArgs;
import org.peltaren.phone.ui.measure.MeasurementReportFragment;
import org.peltaren.phone.ui.measure.adapter.MeasureReportAdapter;
import org.peltaren.phone.ui.measure.view.CustomizeReportView;
import org.peltaren.stubs.server.CompanyServer;
import org.peltaren.ui.inspection.report.ShadowPdfDocument;
import org.peltaren.ui.inspection.report.ShadowPdfRenderer;
import org.peltaren.ui.measure.model.Layer;
import org.peltaren.ui.measure.model.MeasureUnit;
import org.peltaren.ui.measure.utils.DrawManager;
import org.peltaren.ui.measure.utils.MeasureStateSerializer;
import org.peltaren.ui.measure.utils.MeasureUtils2;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The screens of a customer's saved drawing. "Report": the report screen (as the drawing screen
 * opens it) builds the measurement PDF (ReportBuilder and the pdf pages) with the drawing image,
 * and the phone preview lists the report; customising the report (the header only on the first
 * page) builds a new PDF that holds it so. The preview's waste row adds the chosen waste to the
 * roof's squares. "Import": the import screen (as the saved measurements screen opens a saved
 * measurement to edit) puts the drawing on a fresh map picture and saves it into the drawing
 * screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowPdfDocument.class, ShadowPdfRenderer.class})
public class SavedDrawingScreensTest {

    // Written into the measurement and searched in the PDF as the string literal "(" + ADDRESS +
    // ")", so each match counts one printed header.
    private static final String ADDRESS = "12 Elm Street, Springfield";

    // Built in setUp, so every test works against the same signed-in activity.
    private HomeActivity home;
    // Null until openReport runs; only the report tests set it.
    private MeasurementReportFragment report;
    // Row id returned by insertMeasurement; the fragment factories and pdfPath look the
    // measurement up by it.
    private int measurementId;

    @Before
    public void setUp() throws Exception {
        // Makes the shadow environment report external storage as mounted for any code under test
        // that checks it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Starting and then resetting gives each test an empty server, whatever an earlier test
        // left behind.
        CompanyServer.start();
        CompanyServer.reset();
        // The account the login below signs in with.
        CompanyServer.addAccount("ann@example.com", "s3cret", "Ann", "Lee");
        ApiService2.initialize();
        AtomicBoolean answered = new AtomicBoolean();
        // The callback sets the flag whatever code comes back, so the wait only needs an answer,
        // not a successful one.
        ApiService2.login("ann@example.com", "s3cret", (code, response) -> answered.set(true));
        // waitFor idles the main looper on each round, so a callback posted to the main thread
        // gets to run.
        waitFor(answered::get);
        // setup() takes the activity through create, start and resume; idle then runs the work
        // those steps posted.
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();

        // A saved drawing: the gable roof of the report rules, at 0.1 m a pixel.
        Layer layer = new Layer();
        // The layer gets every roof the report rules test's gable() returns; the import test later
        // expects two roofs back.
        layer.getRoofs().addAll(MeasureReportRulesTest.gable());
        ArrayList<Layer> layers = new ArrayList<>();
        layers.add(layer);
        DrawManager drawManager = new DrawManager(home.getResources());
        drawManager.setGroundResolution(0.1);
        drawManager.setUnit(MeasureUnit.FEET);
        File drawing = new File(home.getFilesDir(), "drawing.json");
        // The state is serialised to a file in the app's files directory; the measurement stores
        // only its path.
        MeasureStateSerializer.saveState(MeasureStateSerializer.createState(layers, 0, drawManager), drawing.getPath());
        Measure measure = new Measure();
        measure.setAddress(ADDRESS);
        measure.setName("Measurement 1");
        measure.setDate(Calendar.getInstance());
        measure.setSavePath(drawing.getPath());
        // The place the import screen's map moves to before its picture is taken.
        measure.setCameraPosition(new CameraPosition2(39.7817, -89.6501, 20f));
        MeasurementProvider provider = new MeasurementProvider(home);
        // The provider is closed right after the insert; each later read opens a new one.
        measurementId = provider.insertMeasurement(measure);
        provider.close();
    }

    // Replaces the activity content with the report fragment for the stored row under
    // MeasurementBaseFragment.TAG. It then reads the fragment back, so report is set before any
    // test touches its view.
    private void openReport() {
        home.getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, MeasurementReportFragment.newInstanceWithTarget(-1, measurementId, -1, null, 0))
                .addToBackStack(MeasurementBaseFragment.TAG)
                .commit();
        // commit() is asynchronous, so the main looper must be idled before findFragmentById can
        // see the fragment.
        idle();
        report = (MeasurementReportFragment) home.getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertNotNull(report);
    }

    @After
    public void tearDown() {
        // Resets the stub server after each test, as setUp does before the next one.
        CompanyServer.reset();
    }

    // Robolectric's main looper is paused, so posted work runs only when it is idled.
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Polls up to 1000 times, idling the main looper and then testing the condition, with a 20 ms
    // sleep between rounds. That gives background work about 20 s of real time before the test
    // fails. An interrupt ends the wait as an assertion failure.
    private static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 1000; i++) {
            idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Reached only when all 1000 rounds pass without the condition holding.
        fail("condition not reached");
    }

    // Reads the row afresh on every call, so a poll sees the path as soon as the report fragment
    // stores it; before then it is empty.
    private String pdfPath() {
        MeasurementProvider provider = new MeasurementProvider(home);
        String path = provider.findMeasurement(measurementId).getPdfPath();
        provider.close();
        return path;
    }

    private static int pages(String pdf) {
        // Captures the page count of the /Pages dictionary. For "/Type /Pages /Kids [3 0 R 5 0 R]
        // /Count 2" it yields 2. Inside the class, the ] right after ^ is a literal bracket, so
        // [^]]* runs up to the end of the kids array.
        Matcher m = Pattern.compile("/Type /Pages /Kids \\[[^]]*] /Count (\\d+)").matcher(pdf);
        assertTrue(m.find());
        return Integer.parseInt(m.group(1));
    }

    private static int count(String text, String part) {
        int n = 0;
        // The search restarts one character after each hit, so overlapping matches count: "aa" is
        // found twice in "aaa".
        for (int i = text.indexOf(part); i >= 0; i = text.indexOf(part, i + 1)) n++;
        return n;
    }

    // Depth-first, pre-order search that returns the first view of the given type. When text is
    // given, the view's text must also match.
    private static <T extends View> T find(View root, Class<T> type, String text) {
        // The cast to TextView only happens when text is non-null, so the type passed with a text
        // must be a TextView kind, such as CheckBox or Button. contentEquals compares characters,
        // so styled text still matches.
        if (type.isInstance(root) && (text == null || text.contentEquals(((TextView) root).getText()))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private MeasureReportAdapter preview() {
        // The phone preview list; its adapter holds the report result and the preview rows.
        RecyclerView list = report.getView().findViewById(R.id.fmr_phone_preview_list);
        return (MeasureReportAdapter) list.getAdapter();
    }

    @Test
    public void theReportScreenBuildsThePdfWithTheDrawingAndCustomisingChangesIt() throws Exception {
        openReport();
        // The report is built off the main thread; the stored PDF path is the sign that it has
        // finished.
        waitFor(() -> !TextUtils.isEmpty(pdfPath()));
        String first = pdfPath();
        // ISO-8859-1 maps each byte to exactly one character, so binary streams in the PDF do not
        // break the text searches.
        String pdf = new String(Files.readAllBytes(new File(first).toPath()), StandardCharsets.ISO_8859_1);
        // Summary, areas, area report and pitch pages, each with the full header (the default).
        int pages = pages(pdf);
        assertTrue(pages >= 4);
        // With the default full header, the address appears once per page, so both counts are
        // equal.
        assertEquals(pages, count(pdf, "(" + ADDRESS + ")"));
        // The drawing image went into the report, and the preview lists it.
        assertNotNull(preview().getReportResult().getDrawingBitmap(200));
        assertTrue(preview().getItemCount() >= 5);

        // Customise: the header on the first page only.
        report.getView().findViewById(R.id.fmb_bottom_panel).findViewById(R.id.mmr_customize).performClick();
        CustomizeReportView customize = find(report.getView(), CustomizeReportView.class, null);
        assertEquals(View.VISIBLE, customize.getVisibility());
        // Toggles the header checkbox from its default, leaving the header on the first page only.
        find(customize, CheckBox.class, home.getString(R.string.customize_report_header)).performClick();
        // Report files are named to the second, and storing a report deletes the one before it:
        // the new one is built in a later second.
        Thread.sleep(1100);
        find(customize, Button.class, home.getString(R.string.customize_report_apply)).performClick();
        // Waits until the stored path differs from the first report's path, that is, until the
        // customised report has been stored.
        waitFor(() -> !first.equals(pdfPath()));
        String customised = new String(Files.readAllBytes(new File(pdfPath()).toPath()), StandardCharsets.ISO_8859_1);
        // Customising changes only the headers, not the number of pages, so the address now
        // appears once.
        assertEquals(pages, pages(customised));
        assertEquals(1, count(customised, "(" + ADDRESS + ")"));
        // Applying the changes also closes the panel.
        assertEquals(View.GONE, customize.getVisibility());
    }

    @Test
    public void theWasteRowAddsTheChosenWasteToTheSquares() {
        openReport();
        waitFor(() -> !TextUtils.isEmpty(pdfPath()));
        // Switches the report screen to its phone preview.
        report.getView().findViewById(R.id.fmb_bottom_panel).findViewById(R.id.mmr_phone).performClick();
        RecyclerView list = report.getView().findViewById(R.id.fmr_phone_preview_list);
        // Robolectric does not lay views out by itself. Measuring 1080 px wide and up to 100000 px
        // tall, then laying out, makes the RecyclerView bind every row, so the last row's view
        // holder exists.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        MeasureReportAdapter adapter = preview();
        // The waste row is the last item in the preview.
        int wasteRow = adapter.getItemCount() - 1;
        assertEquals(MeasureReportAdapter.TYPE_WASTE, adapter.getItemViewType(wasteRow));
        View row = list.findViewHolderForAdapterPosition(wasteRow).itemView;

        // Two planes of 100 m² plan area at 6/12: 223.6 m² of roof, 24.07 squares.
        double squares = MeasureUtils2.squareFeetToSquares(MeasureUtils2.squareMetersToSquareFeet(2 * 100.0 * Math.sqrt(180) / 12));
        TextView percent = row.findViewById(R.id.waste_percent);
        TextView value = row.findViewById(R.id.waste_value);
        assertEquals("10%", percent.getText().toString());
        // At the default 10 %: 24.07 × 1.10 ≈ 26.48 squares, formatted with the same two-digit
        // string resource.
        assertEquals(home.getString(R.string.pdf_two_digit_sq_format, squares * 1.10), value.getText().toString());

        ((SeekBar) row.findViewById(R.id.waste_seek_bar)).setProgress(15);
        assertEquals("15%", percent.getText().toString());
        assertEquals(home.getString(R.string.pdf_two_digit_sq_format, squares * 1.15), value.getText().toString());
    }

    @Test
    public void theImportScreenPutsTheDrawingOnAMapPictureAndOpensItForDrawing() throws Exception {
        // Passed only to the factory; nothing below checks it.
        int customerId = 7;
        home.getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, MeasurementImportFragment.newInstance(customerId, measurementId))
                .addToBackStack(MeasurementBaseFragment.TAG)
                .commit();
        idle();
        View screen = home.getSupportFragmentManager().findFragmentById(android.R.id.content).getView();
        // The map goes to the measurement's place and its picture replaces it.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return screen.findViewById(R.id.fmi_map_view).getVisibility() == View.GONE;
        });
        // The scaling view that shows the picture is now on screen.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.fmi_scaling_view).getVisibility());

        screen.findViewById(R.id.fmb_bottom_panel).findViewById(R.id.mmb_save).performClick();
        // Saving is done when the content fragment becomes the drawing fragment; each round
        // advances the clock 200 ms.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return home.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof MeasurementDrawingFragment;
        });
        MeasurementProvider provider = new MeasurementProvider(home);
        // A fresh read of the row, which now holds the picture path.
        Measure saved = provider.findMeasurement(measurementId);
        provider.close();
        Bitmap picture = BitmapFactory.decodeFile(saved.getImagePath());
        assertNotNull(picture);
        // The picture keeps a 4:3 shape, for example 640 × 480. The check uses integer division.
        assertEquals(picture.getWidth() * 3 / 4, picture.getHeight());
        // Both roofs from setUp survive in the saved drawing state.
        assertEquals(2, MeasureStateSerializer.readState(saved.getSavePath()).getRoofs().size());
        MeasurementDrawingFragment drawing = (MeasurementDrawingFragment)
                home.getSupportFragmentManager().findFragmentById(android.R.id.content);
        // The drawing screen is opened on the same measurement row.
        assertEquals(measurementId, BundleArgs.getMeasurementId(drawing.getArguments()));
    }
}
