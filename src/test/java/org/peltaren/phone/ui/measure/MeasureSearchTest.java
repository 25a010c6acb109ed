package org.peltaren.phone.ui.measure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import app.measure.map.MapState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.peltaren.core.network.ApiService2;
import org.peltaren.core.util.Preferences;
import org.peltaren.phone.R;
import org.peltaren.phone.ui.home.HomeActivity;
import org.peltaren.phone.ui.view.CloudFilesChooserView;
import org.peltaren.phone.util.BundleArgs;
import org.peltaren.ui.common.view.RotateImageView;
import org.peltaren.stubs.geocode.GeocodeServer;
import org.peltaren.stubs.server.CompanyServer;
import org.peltaren.stubs.server.S3Store;
import org.peltaren.ui.measure.model.MapTile;
import org.peltaren.ui.measure.utils.nearmap.TileMath;
import org.peltaren.ui.measure.view.nearmap.NearMapButtonsContainer;
import org.peltaren.ui.measure.view.nearmap.TileOverlayView;
import org.peltaren.ui.measure.view.MeasureEditorView;
import org.peltaren.ui.measure.view.MeasureMapView;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowGeocoder;
import org.robolectric.shadows.ShadowToast;

/**
 * The search screen's jobs, on the screen as a customer's saved measurements open it. "Search": the
 * user types an address; it is geocoded through the geocoding stand-in and the map opens there,
 * close up, where the aerial tool lists the Nearmap survey the company server has there and the
 * survey picked on a tile shows that tile's image from the company's storage, and measuring then
 * opens the drawing screen on that image; an address the service does not know is reported as not
 * found and the map stays. "Import": a blueprint photo
 * the user uploads (from the camera source of the file chooser) is straightened and opens on the
 * drawing screen as the picture to draw on; a plane drawn there takes the pitch set on the slider.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MeasureSearchTest {

    private HomeActivity home;

    @Before
    public void setUp() {
        // The device has no geocoder of its own here (Android's Geocoder would wait a minute for
        // a backend): the app's geocoding services are the stand-in.
        ShadowGeocoder.setIsPresent(false);
        GeocodeServer.start();
        GeocodeServer.put("12 Elm Street, Springfield, IL 62701", 39.7817, -89.6501);
        CompanyServer.start();
        CompanyServer.reset();
        CompanyServer.addAccount("ann@example.com", "s3cret", "Ann", "Lee");
        ApiService2.initialize();
        AtomicBoolean answered = new AtomicBoolean();
        ApiService2.login("ann@example.com", "s3cret", (code, response) -> answered.set(true));
        waitFor(answered::get);
        // The autosave hint was seen before.
        Preferences.setHowToAutosaveShown(true);
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
    }

    @After
    public void tearDown() {
        ShadowGeocoder.setIsPresent(true);
        GeocodeServer.clear();
        GeocodeServer.stop();
        CompanyServer.reset();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 500; i++) {
            idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("condition not reached");
    }

    /** The search screen, opened as the saved measurements screen opens it for a new sketch. */
    private MeasurementSearchFragment openSearch() {
        home.getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, MeasurementSearchFragment.newInstanceWithId(-1))
                .addToBackStack(MeasurementBaseFragment.TAG)
                .commit();
        idle();
        MeasurementSearchFragment search = (MeasurementSearchFragment)
                home.getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertNotNull(search);
        MeasureMapView map = search.getView().findViewById(R.id.fms_map_view);
        waitFor(map::isMapReady);
        return search;
    }

    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static TileOverlayView buttonFor(ViewGroup buttons, MapTile tile) {
        for (int i = 0; i < buttons.getChildCount(); i++) {
            TileOverlayView button = (TileOverlayView) buttons.getChildAt(i);
            if (button.getTileKey().equals(tile)) return button;
        }
        return null;
    }

    @Test
    public void aTypedAddressOpensTheMapThereAndAnUnknownOneIsNotFound() {
        // The device's storage, where the map's picture is kept for the drawing, is mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The company has aerial imagery, and the server knows a survey over the address.
        AtomicBoolean aerialOn = new AtomicBoolean();
        ApiService2.setAerialImagery(true, (code, response) -> aerialOn.set(true));
        waitFor(aerialOn::get);
        AtomicBoolean signedIn = new AtomicBoolean();
        ApiService2.login("ann@example.com", "s3cret", (code, response) -> signedIn.set(true));
        waitFor(signedIn::get);
        ApiService2.loadStartupData();
        waitFor(() -> Preferences.getDataBucket() != null);
        JsonObject survey = new JsonObject();
        survey.addProperty("id", "survey1");
        survey.addProperty("captureDate", "2026-05-01");
        survey.addProperty("north", 39.79);
        survey.addProperty("south", 39.77);
        survey.addProperty("west", -89.66);
        survey.addProperty("east", -89.64);
        CompanyServer.seed("nearmapSurveys", survey);
        // The company's storage holds the survey's image of the tile at the address.
        MapTile tile = TileMath.latLngToTile(new LatLng(39.7817, -89.6501), 21);
        Bitmap red = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        red.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        S3Store.put("nearmap", "nearmap/tiles/Vert/21/" + tile.getTileX() + "/" + tile.getTileY() + "/survey1.jpg",
                jpeg.toByteArray());
        MeasurementSearchFragment search = openSearch();
        MeasureMapView map = search.getView().findViewById(R.id.fms_map_view);
        EditText field = search.getView().findViewById(R.id.fms_search);
        assertTrue(map.getWidth() > 0 && map.getHeight() > 0);
        assertTrue(field.getWidth() > 0 && field.getHeight() > 0);

        field.setText("12 elm street springfield IL 62701");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> Math.abs(map.getMapState().getLatitude() - 39.7817) < 1e-4);
        MapState state = map.getMapState();
        assertEquals(-89.6501, state.getLongitude(), 1e-4);
        assertEquals(21f, state.getZoom(), 0.01f);
        ShadowToast.reset();
        field.setText("1 Nowhere Road, Atlantis");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(home.getString(R.string.error_location_not_found), ShadowToast.getTextOfLatestToast());
        assertEquals(39.7817, map.getMapState().getLatitude(), 1e-4);
        // The aerial tool lists the survey the server has there and lays the tiles' buttons over
        // the map; the survey picked on the address's tile shows the stored image there.
        search.getView().findViewById(R.id.fms_clearoof_button).performClick();
        RecyclerView surveys = search.getView().findViewById(R.id.survey_list);
        waitFor(() -> surveys.getAdapter().getItemCount() == 1);
        ViewGroup buttons = search.getView().findViewById(R.id.fms_nearmap_buttons_container);
        waitFor(() -> buttonFor(buttons, tile) != null);
        assertEquals(View.GONE, search.getView().findViewById(R.id.fmb_progress).getVisibility());
        TileOverlayView button = buttonFor(buttons, tile);
        button.findViewById(R.id.tile_preview).performClick();
        idle();
        RecyclerView choices = shadowOf(home.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.survey_list);
        choices.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return button.isTileReady();
        });
        MapView mapView = find(search.getView(), MapView.class);
        Bitmap shown = Bitmap.createBitmap(mapView.getWidth(), mapView.getHeight(), Bitmap.Config.ARGB_8888);
        mapView.draw(new Canvas(shown));
        int pixel = shown.getPixel(mapView.getWidth() / 2, mapView.getHeight() / 2);
        assertTrue(Color.red(pixel) > 200 && Color.green(pixel) < 50 && Color.blue(pixel) < 50);
        // Measuring starts on the aerial tile: the server keeps the tile with the measurement, and
        // the drawing screen opens on the map's picture with the tile's image in its middle.
        search.getView().findViewById(R.id.fms_start_measure).performClick();
        waitFor(() -> home.getSupportFragmentManager().findFragmentById(android.R.id.content)
                instanceof MeasurementDrawingFragment);
        JsonObject kept = CompanyServer.getStored("nearmapAssociations").get(0).getAsJsonObject()
                .getAsJsonObject("surveys").getAsJsonArray("survey1").get(0).getAsJsonObject();
        assertEquals(tile.getTileX(), kept.get("x").getAsInt());
        assertEquals(tile.getTileY(), kept.get("y").getAsInt());
        Bitmap background = BitmapFactory.decodeFile(BundleArgs.getImagePath(
                home.getSupportFragmentManager().findFragmentById(android.R.id.content).getArguments()));
        pixel = background.getPixel(background.getWidth() / 2, background.getHeight() / 2);
        assertTrue(Color.red(pixel) > 200 && Color.green(pixel) < 50 && Color.blue(pixel) < 50);
    }

    /**
     * The search screen over the address, where the server has a survey whose image of the
     * address's tile is in the company's storage, with the aerial tool's buttons shown.
     */
    private MeasurementSearchFragment openAerialToolAt(MapTile tile) {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AtomicBoolean aerialOn = new AtomicBoolean();
        ApiService2.setAerialImagery(true, (code, response) -> aerialOn.set(true));
        waitFor(aerialOn::get);
        AtomicBoolean signedIn = new AtomicBoolean();
        ApiService2.login("ann@example.com", "s3cret", (code, response) -> signedIn.set(true));
        waitFor(signedIn::get);
        ApiService2.loadStartupData();
        waitFor(() -> Preferences.getDataBucket() != null);
        JsonObject survey = new JsonObject();
        survey.addProperty("id", "survey1");
        survey.addProperty("captureDate", "2026-05-01");
        survey.addProperty("north", 39.79);
        survey.addProperty("south", 39.77);
        survey.addProperty("west", -89.66);
        survey.addProperty("east", -89.64);
        CompanyServer.seed("nearmapSurveys", survey);
        Bitmap red = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        red.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        S3Store.put("nearmap", "nearmap/tiles/Vert/21/" + tile.getTileX() + "/" + tile.getTileY() + "/survey1.jpg",
                jpeg.toByteArray());
        MeasurementSearchFragment search = openSearch();
        MeasureMapView map = search.getView().findViewById(R.id.fms_map_view);
        EditText field = search.getView().findViewById(R.id.fms_search);
        field.setText("12 elm street springfield IL 62701");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> Math.abs(map.getMapState().getLatitude() - 39.7817) < 1e-4);
        search.getView().findViewById(R.id.fms_clearoof_button).performClick();
        ViewGroup buttons = search.getView().findViewById(R.id.fms_nearmap_buttons_container);
        waitFor(() -> buttonFor(buttons, tile) != null);
        return search;
    }

    /** Picks the first survey of the open survey list and waits for the tile's image. */
    private void pickFirstSurvey(TileOverlayView button) {
        RecyclerView choices = shadowOf(home.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.survey_list);
        choices.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return button.isTileReady();
        });
    }

    @Test
    public void aTilePickedForASurveyStaysChosenOnceItsImageIsShown() {
        MapTile tile = TileMath.latLngToTile(new LatLng(39.7817, -89.6501), 21);
        MeasurementSearchFragment search = openAerialToolAt(tile);
        TileOverlayView button = buttonFor(search.getView().findViewById(R.id.fms_nearmap_buttons_container), tile);
        button.findViewById(R.id.tile_preview).performClick();
        idle();
        pickFirstSurvey(button);

        // The tile's button comes back over the image a second later; the tile stays chosen, and
        // measuring keeps it with the measurement.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(button.isTileReady());
        search.getView().findViewById(R.id.fms_start_measure).performClick();
        waitFor(() -> home.getSupportFragmentManager().findFragmentById(android.R.id.content)
                instanceof MeasurementDrawingFragment);
        assertEquals(1, CompanyServer.getStored("nearmapAssociations").size());
    }

    @Test
    public void aSurveyPickedWhileTheTileButtonsAreRefreshedIsShownOnTheTile() {
        MapTile tile = TileMath.latLngToTile(new LatLng(39.7817, -89.6501), 21);
        MeasurementSearchFragment search = openAerialToolAt(tile);
        NearMapButtonsContainer buttons = search.getView().findViewById(R.id.fms_nearmap_buttons_container);
        TileOverlayView button = buttonFor(buttons, tile);
        button.findViewById(R.id.tile_preview).performClick();
        idle();
        // The buttons are rebuilt while the survey list is open for the tile.
        View another = buttons.getChildAt(buttons.getChildAt(0) == button ? 1 : 0);
        buttons.refreshChosen();
        waitFor(() -> another.getParent() == null);
        pickFirstSurvey(button);
    }

    @Test
    public void aChosenBlueprintPhotoOpensAsTheDrawing() throws Exception {
        Preferences.setHowToRotateShown(true);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MeasurementSearchFragment search = openSearch();
        View root = search.getView();

        // Upload a blueprint, taken with the camera.
        root.findViewById(R.id.fms_upload_blueprint).performClick();
        CloudFilesChooserView chooser = find(root, CloudFilesChooserView.class);
        assertNotNull(chooser);
        chooser.onCloudTypeSelected(0);
        idle();
        ShadowActivity.IntentForResult capture = shadowOf(home).getNextStartedActivityForResult();
        assertNotNull(capture);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The camera writes its photo where it was asked to, through a content URI it is allowed to write.
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        assertTrue((capture.intent.getFlags() & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != 0);
        Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        try (OutputStream out = home.getContentResolver().openOutputStream(output)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(home).receiveResult(capture.intent, Activity.RESULT_OK, new Intent());

        // The photo is shown to be straightened, then measuring starts from it.
        View rotate = root.findViewById(R.id.fms_rotate_photo);
        waitFor(() -> rotate.getVisibility() == View.VISIBLE && ((RotateImageView) rotate).getResultBitmap() != null);
        root.findViewById(R.id.fms_start_measure).performClick();
        waitFor(() -> home.getSupportFragmentManager().findFragmentById(android.R.id.content)
                instanceof MeasurementDrawingFragment);

        MeasurementDrawingFragment drawing = (MeasurementDrawingFragment)
                home.getSupportFragmentManager().findFragmentById(android.R.id.content);
        String imagePath = BundleArgs.getImagePath(drawing.getArguments());
        Bitmap background = BitmapFactory.decodeFile(imagePath);
        assertNotNull(background);
        assertEquals(Color.BLUE, background.getPixel(background.getWidth() / 2, background.getHeight() / 2));

        // A plane drawn on it takes the pitch chosen on the slider when it is tapped in the pitch step.
        View screen = drawing.getView();
        MeasureEditorView editor = screen.findViewById(R.id.fmd_drawing_view);
        assertTrue(editor.getWidth() > 0 && editor.getHeight() > 0);
        for (float[] corner : new float[][] {{60, 60}, {260, 60}, {260, 150}, {60, 150}, {61, 61}}) {
            tap(editor, corner[0], corner[1]);
        }
        screen.findViewById(R.id.vms_step_pitch).performClick();
        ((SeekBar) screen.findViewById(R.id.vpsb_seek_bar)).setProgress(7);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tap(editor, 150, 100);
        assertEquals(7f, editor.getLayers().get(0).getRoofs().get(0).getPitch(), 0f);
    }

    @Test
    public void theGalleryOpensWithTheMediaImagesPermissionAlone() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        View root = openSearch().getView();
        root.findViewById(R.id.fms_upload_blueprint).performClick();
        find(root, CloudFilesChooserView.class).onCloudTypeSelected(1);
        idle();
        // Android 13 and later grant no READ_EXTERNAL_STORAGE: the gallery is read without asking for it.
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        assertTrue(asked == null
                || !Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.READ_EXTERNAL_STORAGE));
    }

    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }
}
