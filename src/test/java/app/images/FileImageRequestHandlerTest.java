/*
 * Tests the Picasso handlers for local photo files and PDF pages under Robolectric with native
 * graphics, so bitmaps are really encoded and decoded. Each test writes its input into a
 * TemporaryFolder, either a red PNG or a two-page PDF. The photo tests check which URIs each
 * handler accepts, that load decodes the file both directly and through a Picasso instance into an
 * ImageView, and that a missing file gives null. The PDF test checks the rendered size of the
 * first page and the null result for a missing file.
 */
package app.images;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import org.robolectric.RuntimeEnvironment;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The app's own Picasso handler for local photos: its URI is taken only by it, and the photo file
 * ends up in an ImageView through Picasso.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FileImageRequestHandlerTest {

    /**
     * JUnit creates a fresh folder for each test and deletes it afterwards, so files never carry
     * over between tests.
     */
    @Rule public TemporaryFolder folder = new TemporaryFolder();

    private File writePhoto() throws Exception {
        // A 40x30 size lets the width assertion tell the decoded photo from a square or a swapped
        // size.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        File file = new File(folder.getRoot(), "roof.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so every decoded pixel is still exactly Color.RED.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void photoUriIsTakenOnlyByThisHandler() {
        FileImageRequestHandler handler = new FileImageRequestHandler();
        Uri photo = Uri.parse(FileImageRequestHandler.makePhotoUri("/data/roof.png"));

        assertTrue(handler.canHandleRequest(new Request.Builder(photo).build()));
        // The file path comes back unchanged as the URI's path.
        assertEquals("/data/roof.png", photo.getPath());
        // The photo and PDF handlers refuse each other's URIs, so with both registered each
        // request matches only one of them.
        assertFalse(handler.canHandleRequest(new Request.Builder(Uri.parse(PdfRequestHandler.makePdfUri("/data/a.pdf"))).build()));
        assertFalse(new PdfRequestHandler().canHandleRequest(new Request.Builder(photo).build()));
        // A similar URI with another host is refused, so the handler matches more than the scheme.
        assertFalse(handler.canHandleRequest(new Request.Builder(Uri.parse("filephoto://other/data/roof.png")).build()));
    }

    @Test
    public void photoFileIsLoadedIntoAView() throws Exception {
        File file = writePhoto();
        Application app = RuntimeEnvironment.getApplication();
        // This Picasso has the handler registered, so into() below can resolve the photo URI.
        Picasso picasso = new Picasso.Builder(app).addRequestHandler(new FileImageRequestHandler()).build();

        // load is called directly here, without Picasso; the second argument is a network policy
        // of 0.
        RequestHandler.Result result = new FileImageRequestHandler()
                .load(new Request.Builder(Uri.parse(FileImageRequestHandler.makePhotoUri(file.getPath()))).build(), 0);
        assertNotNull(result);
        assertEquals(40, result.getBitmap().getWidth());

        ImageView view = new ImageView(app);
        picasso.load(FileImageRequestHandler.makePhotoUri(file.getPath())).into(view);
        // Picasso decodes off the main thread and posts the result to the main looper, which
        // Robolectric runs only when idled. At most 100 rounds of 20 ms sleep plus idling are
        // allowed before the assertion below fails.
        for (int i = 0; i < 100 && !(view.getDrawable() instanceof BitmapDrawable); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        assertTrue(view.getDrawable() instanceof BitmapDrawable);
        // Pixel (5, 5) lies inside the 40x30 image, so it must keep the colour that was written.
        assertEquals(Color.RED, ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(5, 5));
        // A missing file gives a null result rather than an exception.
        assertNull(new FileImageRequestHandler()
                .load(new Request.Builder(Uri.parse(FileImageRequestHandler.makePhotoUri(folder.getRoot() + "/none.png"))).build(), 0));
    }

    /**
     * The project's shadow classes for PdfDocument, PdfRenderer and its Page replace the framework
     * ones for this test.
     */
    @Test
    @Config(shadows = {org.peltaren.ui.inspection.report.ShadowPdfDocument.class,
            org.peltaren.ui.inspection.report.ShadowPdfRenderer.class,
            org.peltaren.ui.inspection.report.ShadowPdfRenderer.ShadowPage.class})
    public void pdfHandlerLoadsTheFirstPageAtTheAskedWidth() throws Exception {
        android.graphics.pdf.PdfDocument document = new android.graphics.pdf.PdfDocument();
        for (int i = 1; i <= 2; i++) {
            // Pages 1 and 2 are both 612x792, so the result below shows only that the first page
            // is rendered at a size based on the asked width.
            document.finishPage(document.startPage(new android.graphics.pdf.PdfDocument.PageInfo.Builder(612, 792, i).create()));
        }
        File pdf = new File(folder.getRoot(), "spec.pdf");
        try (FileOutputStream out = new FileOutputStream(pdf)) {
            document.writeTo(out);
        }
        document.close();

        PdfRequestHandler handler = new PdfRequestHandler();
        Uri uri = Uri.parse(PdfRequestHandler.makePdfUri(pdf.getPath()));
        // At the test screen's density (mdpi) a page renders at twice the asked width, in the page's
        // proportions.
        RequestHandler.Result page = handler.load(new Request.Builder(uri).resize(306, 0).build(), 0);
        // 306 asked times 2 gives 612, and 612 times 792/612 keeps the height at 792.
        assertEquals(612, page.getBitmap().getWidth());
        assertEquals(792, page.getBitmap().getHeight());
        // As with photos, a PDF path with no file behind it gives null.
        assertNull(handler.load(new Request.Builder(Uri.parse(PdfRequestHandler.makePdfUri(folder.getRoot() + "/none.pdf"))).build(), 0));
    }
}
