/*
 * Runs the remaining image handlers end to end under Robolectric native graphics. Each test starts
 * from real data and ends by checking pixels in an ImageView. Shared helpers make solid-colour PNG
 * bytes and poll the main looper until a condition holds. Every Picasso load needs that polling,
 * because decoding happens off the main thread and the result is posted back. The Dropbox and
 * map-preview tests start local servers (CloudStoreServer, and CompanyServer with S3Store) and
 * stop or reset them in finally blocks, so a failed assertion leaves no server state behind for
 * other tests.
 */
package app.images;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.peltaren.core.model.Measure;
import org.peltaren.core.util.Preferences;
import org.peltaren.phone.ui.view.PicassoImageView;
import org.peltaren.stubs.cloud.CloudStoreServer;
import org.peltaren.ui.measure.model.Layer;
import org.peltaren.ui.measure.model.MeasureUnit;
import org.peltaren.ui.measure.model.Roof;
import org.peltaren.ui.measure.utils.DrawManager;
import org.peltaren.ui.measure.utils.MeasureStateSerializer;
import org.peltaren.util.cloud.DropboxManager;
import org.peltaren.util.cloud.DropboxRequestHandler;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.peltaren.core.model.CaptureRecord;
import org.peltaren.core.network.ApiService2;
import org.peltaren.stubs.server.CompanyServer;
import org.peltaren.stubs.server.S3Store;
import org.peltaren.ui.measure.model.MapTile;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The app's other Picasso handlers, each through the Picasso that App registers them with: a saved
 * measurement drawing rendered into the measure image view, a gallery photo read through
 * MediaStore, a Dropbox image's thumbnail from the cloud store stand-in, a map preview composed of
 * its tiles from the storage stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RequestHandlersTest {

    /**
     * Gives a width by height image of one colour as PNG bytes; PNG is lossless, so decoders
     * return exactly that colour.
     */
    private static byte[] png(int color, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * Tries at most 500 rounds, each idling the main looper for 50 ms before checking and sleeping
     * 20 ms after. That is at least 10 s of sleep before the test fails.
     */
    private static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 500; i++) {
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            // The check comes after idling, so callbacks Picasso has just posted have already run.
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interruption fails the test instead of being swallowed and letting the loop
                // go on.
                throw new AssertionError(e);
            }
        }
        fail("condition not reached");
    }

    private static Bitmap shown(ImageView view) {
        // Waits until Picasso has set a BitmapDrawable; an empty view or any other drawable keeps
        // it waiting.
        waitFor(() -> view.getDrawable() instanceof BitmapDrawable);
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void measureDrawingIsRenderedIntoTheMeasureImageView() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Roof roof = new Roof();
        // A 200x100 rectangle; the test stops if any vertex or the closing of the polygon is
        // refused.
        for (PointF p : Arrays.asList(new PointF(0, 0), new PointF(200, 0), new PointF(200, 100), new PointF(0, 100))) {
            assertTrue(roof.addVertex(p));
        }
        assertTrue(roof.closePolygon());
        roof.setPitch(6f);
        roof.updateBaseline();
        Layer layer = new Layer();
        layer.getRoofs().add(roof);
        ArrayList<Layer> layers = new ArrayList<>();
        layers.add(layer);
        DrawManager drawManager = new DrawManager(app.getResources());
        drawManager.setGroundResolution(0.1);
        drawManager.setUnit(MeasureUnit.FEET);
        File drawing = new File(app.getFilesDir(), "drawing.json");
        // The layer list is saved with index 0, the only layer, to the file the view is given
        // below.
        MeasureStateSerializer.saveState(MeasureStateSerializer.createState(layers, 0, drawManager), drawing.getPath());
        Measure measure = new Measure();
        measure.setSavePath(drawing.getPath());
        // Ties the Measure model to the handler: a measure saved at this path reports the
        // handler's URI for it as its label.
        assertEquals(MeasureRequestHandler.makeMeasureUri(drawing.getPath()), measure.getLabel());

        PicassoImageView view = new PicassoImageView(app);
        view.setSourceType(PicassoImageView.SOURCE_MEASURE);
        view.setSource(drawing.getPath());
        // Exact 300x200 measure specs give the view its size, and the image it shows is expected
        // to be 300 wide.
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        Bitmap image = shown(view);
        assertEquals(300, image.getWidth());
        // The roof's outline is drawn: not every pixel is the same.
        int first = image.getPixel(0, 0);
        boolean drawn = false;
        // Every third pixel in both directions is compared with the top-left one, and any
        // difference counts as drawn.
        for (int x = 0; x < image.getWidth() && !drawn; x += 3) {
            for (int y = 0; y < image.getHeight() && !drawn; y += 3) {
                drawn = image.getPixel(x, y) != first;
            }
        }
        assertTrue(drawn);
    }

    /** MediaStore as the gallery handler reads it: an image's bytes by its content URI. */
    public static class Gallery extends ContentProvider {
        /**
         * Static because Robolectric creates the provider itself; the test sets the file before
         * registering it.
         */
        static File photo;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            // Only id 42 exists, matching urlForPhotoId(42) in the test; any other id fails as a
            // missing file.
            if (!"42".equals(uri.getLastPathSegment())) throw new java.io.FileNotFoundException(uri.toString());
            return ParcelFileDescriptor.open(photo, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void galleryPhotoIsLoadedByItsMediaStoreId() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Gallery.photo = new File(app.getCacheDir(), "gallery.png");
        try (FileOutputStream out = new FileOutputStream(Gallery.photo)) {
            out.write(png(Color.GREEN, 60, 40));
        }
        // Registered under the authority "media", the one MediaStore content URIs use, so the
        // gallery handler's read reaches this provider.
        Robolectric.setupContentProvider(Gallery.class, "media");

        ImageView view = new ImageView(app);
        // A height of 0 keeps the aspect ratio, so the 60x40 photo comes back 60 wide.
        Picasso.with(app).load(GalleryRequestHandler.urlForPhotoId(42)).resize(60, 0).into(view);
        Bitmap photo = shown(view);
        assertEquals(60, photo.getWidth());
        assertEquals(Color.GREEN, photo.getPixel(10, 10));
    }

    @Test
    public void dropboxImageThumbnailIsLoadedFromTheStore() throws Exception {
        CloudStoreServer store = CloudStoreServer.start();
        try {
            // The token is stored before DropboxManager is set up; the assertion on initialize
            // needs it to succeed.
            Preferences.setDropBoxAuth("local-token");
            DropboxManager dropbox = DropboxManager.getInstance();
            assertTrue(dropbox.initialize());
            // A name with a space checks that the same path finds the file both on upload and on
            // thumbnail load.
            File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "roof shot.png");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                out.write(png(Color.YELLOW, 50, 50));
            }
            assertTrue(dropbox.uploadFile(photo.getPath(), "peltaRen/Photos", null));

            ImageView view = new ImageView(RuntimeEnvironment.getApplication());
            Picasso.with(view.getContext()).load(DropboxRequestHandler.buildUri("/peltaRen/Photos/roof shot.png")).into(view);
            Bitmap thumbnail = shown(view);
            assertEquals(50, thumbnail.getWidth());
            assertEquals(Color.YELLOW, thumbnail.getPixel(10, 10));
            // The store must hold at least one uploaded file, so the thumbnail came from the
            // upload rather than anywhere else.
            assertNotEquals(0, store.dropboxFiles().size());
        } finally {
            // Stopping in finally frees the server even when an assertion above fails.
            store.stop();
        }
    }

    @Test
    public void mapPreviewIsComposedOfItsTilesFromStorage() throws Exception {
        CompanyServer.start();
        try {
            CompanyServer.reset();
            CompanyServer.addAccount("ann@example.com", "s3cret", "Ann", "Lee");
            ApiService2.initialize();
            AtomicBoolean answered = new AtomicBoolean();
            // Login answers asynchronously; the flag is set by its callback, whatever the result
            // code.
            ApiService2.login("ann@example.com", "s3cret", (code, response) -> answered.set(true));
            waitFor(answered::get);
            ApiService2.loadStartupData();
            // Startup data arrives asynchronously too; the tiles are read from the data bucket it
            // stores in Preferences.
            waitFor(() -> Preferences.getDataBucket() != null);

            // Four tiles of zoom 19 under one tile of zoom 18: the top-left one red, the others blue.
            CaptureRecord survey = new CaptureRecord();
            survey.setId("survey1");
            ArrayList<MapTile> tiles = new ArrayList<>();
            // Tiles x 20 to 21 and y 10 to 11 at zoom 19 halve to x 10 and y 5, the single zoom-18
            // tile that covers them.
            for (int y = 10; y <= 11; y++) {
                for (int x = 20; x <= 21; x++) {
                    tiles.add(MapTile.create(x, y, 19));
                    S3Store.put("nearmap", String.format("nearmap/tiles/Vert/19/%d/%d/survey1.jpg", x, y),
                            png(x == 20 && y == 10 ? Color.RED : Color.BLUE, 256, 256));
                }
            }
            ImageView view = new ImageView(RuntimeEnvironment.getApplication());
            Picasso.with(view.getContext()).load(PreviewRequestHandler.urlForTiles(tiles, survey)).into(view);
            Bitmap preview = shown(view);
            // Two 256-pixel tiles side by side give a width of 512.
            assertEquals(512, preview.getWidth());
            // Pixel (100, 100) falls in the tile at x 20, y 10 (red); (400, 100) falls in x 21 and
            // (100, 400) in y 11, both blue.
            assertEquals(Color.RED, preview.getPixel(100, 100));
            assertEquals(Color.BLUE, preview.getPixel(400, 100));
            assertEquals(Color.BLUE, preview.getPixel(100, 400));
        } finally {
            // Resetting in finally clears the accounts and stored data for later tests, even after
            // a failure.
            CompanyServer.reset();
        }
    }
}
