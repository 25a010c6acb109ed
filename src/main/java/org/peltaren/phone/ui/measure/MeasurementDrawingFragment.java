/*
 * Hosts the roof measurement editor: a drawing view, a map, a street view panorama, a bird's-eye
 * web page and a pitch detection overlay, switched by step and chooser selections. Each editor
 * callback pushes a MeasureViewState snapshot into an undo history, and each change is auto-saved
 * through MeasurementSaver. Asking for a report validates the roof status, may offer to save and
 * to approve the address, then either persists the measurement to the database and customer files
 * or writes a temporary state file, and opens the report fragment. onCreate reads the arguments,
 * onCreateView builds the DrawManager before the project loads in the background, and
 * onViewCreated then applies the saved instance state. Because the editor is configured only after
 * that load finishes on the main thread, undo and navigation setup run last.
 */
package org.peltaren.phone.ui.measure;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PointF;
import android.graphics.Rect;
import android.location.Address;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.transition.ChangeBounds;
import androidx.transition.TransitionManager;
import androidx.transition.TransitionSet;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import com.lordaria.utils.ErrorLogger;
import com.lordaria.utils.Res;
import com.lordaria.utils.Toasts;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.StreetViewPanorama;
import com.google.android.gms.maps.StreetViewPanoramaFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.StreetViewPanoramaLocation;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import undo.UndoHistory;

import org.peltaren.core.model.CameraPosition2;
import org.peltaren.core.model.Measure;
import org.peltaren.core.network.adapter.CalendarTypeAdapter;
import org.peltaren.core.util.CustomerFileStore;
import org.peltaren.phone.R;
import org.peltaren.phone.ui.login.homeowner.RoofPartsInfoFragment;
import org.peltaren.phone.ui.measure.util.DetectionModeListener;
import org.peltaren.phone.ui.measure.util.HalvesListener;
import org.peltaren.phone.ui.measure.util.MeasureController;
import org.peltaren.phone.ui.measure.util.StepFadeTransition;
import org.peltaren.phone.ui.measure.util.StepSelectionListener;
import org.peltaren.phone.ui.measure.view.AdjustStepView;
import org.peltaren.phone.ui.measure.view.MeasureStepView;
import org.peltaren.phone.ui.measure.view.PitchSeekBar;
import org.peltaren.phone.ui.view.chooser.ChooserItem;
import org.peltaren.phone.ui.view.chooser.ScrollableChooser;
import org.peltaren.phone.util.BundleArgs;
import org.peltaren.phone.util.RoofStatusMessages;
import org.peltaren.ui.common.transition.FadeTransition;
import org.peltaren.ui.common.transition.SlideTransition;
import org.peltaren.ui.common.view.DialogBuilder;
import org.peltaren.ui.common.view.Magnifier;
import org.peltaren.ui.common.view.WebViewWithMagnifier;
import org.peltaren.ui.measure.model.Layer;
import org.peltaren.ui.measure.model.MeasureMode;
import org.peltaren.ui.measure.model.MeasureProject;
import org.peltaren.ui.measure.model.MeasureUnit;
import org.peltaren.ui.measure.model.Roof;
import org.peltaren.ui.measure.model.RoofLine;
import org.peltaren.ui.measure.model.RoofStatus;
import org.peltaren.ui.measure.utils.DrawManager;
import org.peltaren.ui.measure.utils.MeasureFormatter;
import org.peltaren.ui.measure.utils.MeasureStateSerializer;
import org.peltaren.ui.measure.utils.MeasureUtils2;
import org.peltaren.ui.measure.utils.MeasurementSaver;
import org.peltaren.ui.measure.utils.ParapetData;
import org.peltaren.ui.measure.utils.ParapetDataAdapter;
import org.peltaren.ui.measure.view.DetectionMode;
import org.peltaren.ui.measure.view.MeasureEditorEvent;
import org.peltaren.ui.measure.view.MeasureEditorView;
import org.peltaren.ui.measure.view.MeasureViewState;
import org.peltaren.ui.measure.view.PitchDetectView;
import org.peltaren.ui.measure.view.UnitInputView;
import org.peltaren.util.Analytics;
import org.peltaren.util.GravityUtils;
import org.peltaren.util.database.UtilsDatabase;
import org.peltaren.util.geocoding.GeocodingUtils;

import adapters.LayerTypeAdapter;
import adapters.RoofLineTypeAdapter;
import measure.gson.RoofTypeAdapter;

import dialogs.ApprovalDialog;

import listeners.EditorListener;
import app.measure.listener.ParapetListener;
import app.measure.listener.RoofAlignListener;
import app.measure.listener.RoofLineListener;

/**
 * Implements all the step, editor, undo, pitch, parapet, detection, draw-manager and map callback
 * interfaces itself, so every UI component reports back to this one object, which then updates the
 * shared DrawManager, MeasureController and undo history.
 */
@SuppressLint("NonConstantResourceId")
public class MeasurementDrawingFragment extends MeasurementBaseFragment implements MeasureStepView.StepListener, EditorListener, UndoHistory.UndoHistoryListener<MeasureViewState>, RoofLineListener, StepSelectionListener, HalvesListener, PitchSeekBar.PitchChangeListener, MeasureStepView.PitchStepListener, RoofAlignListener, DetectionModeListener, DrawManager.MeasureListener, MeasureStepView.DetectionListener, OnMapReadyCallback {

    /**
     * Bundle keys written in onSaveInstanceState and read back in restoreInstanceState,
     * restoreNavigationState and loadMeasureInBackground; KEY_MAP_VIEW is only read, by
     * setupMapView.
     */
    private static final String KEY_MAP_VIEW = "key_map_view";
    private static final String KEY_CURRENT_STEP = "key_current_step";
    private static final String KEY_CHOSEN_MENU = "key_chosen_menu";
    private static final String KEY_CAN_ROTATE_SCREEN = "key_can_rotate_screen";
    private static final String KEY_CHOSEN_ITEM = "key_chosen_item";
    private static final String KEY_CHOOSER_VISIBILITY = "key_chooser_visibility";
    private static final String KEY_IS_EXPANDED = "key_is_expanded";
    private static final String KEY_EDITOR_VIEW = "key_editor_view";
    private static final String KEY_BACK_STACK = "key_back_stack";
    private static final String KEY_AUTO_SAVE = "key_auto_save";
    private static final String KEY_CURRENT_PROJECTION = "key_current_projection";
    private static final String KEY_IMAGE_PATH = "key_image_path";
    private static final String KEY_DRAW_MANAGER = "key_draw_manager";
    private static final String KEY_SAVE_REQUESTED = "key_save_requested";
    private static final String KEY_ORIENTATION = "key_orientation";
    private static final String KEY_MEASURE_STATE = "key_measure_state";
    /**
     * Transition names given to the base layout's views in onReady; setupTransitions targets these
     * same strings, so a name changed here has to change in both places.
     */
    private static final String BACK_VIEW_TAG = "fmd_back";
    private static final String INFO_VIEW_TAG = "fmd_info";
    private static final String EXPAND_VIEW_TAG = "fmd_expand";
    private static final String BOTTOM_PANEL_TAG = "fmd_bottom_panel";
    private static final String STEP_VIEW_TAG = "fmd_step_view";
    private static final String RED_BUTTON_TAG = "fmd_red_btn";
    private static final String DIVIDER_TAG = "fmd_divider";
    private static final String PITCH_SEEK_TAG = "fmd_pitch_seek";
    private static final String SCROLL_CHOOSER_TAG = "fmd_scroll_chooser";
    private static final String CONTENT_VIEW_TAG = "fmd_content";
    private static final String PITCH_DIFF_DIALOG_TAG = "dialog_pitch_diff";
    /**
     * Zoom bounds passed to the editor in configureEditor as minimum, default and maximum scale.
     */
    private static final float MIN_SCALE = 0.5f;
    private static final float DEFAULT_SCALE = 5.0f;
    private static final float MAX_SCALE = 30f;
    /**
     * Search radius handed to StreetViewPanorama.setPosition, so a panorama within this distance
     * of the location may be chosen.
     */
    private static final int STREET_VIEW_RADIUS = 100;
    /**
     * Request codes matched in onActivityResult: the first for the address approval dialog, the
     * second for the report fragment's result.
     */
    private static final int REQUEST_APPROVE_ADDRESS = 4654;
    private static final int REQUEST_MEASUREMENT_REPORT = 3495;
    /**
     * Pitch that a freshly created DrawManager starts with.
     */
    private static final float ZERO_PITCH = 0f;
    /**
     * VALUE_NONE serves both as a zero margin and as the editor's magnifier scale; VALUE_TWO is
     * the pitch detection magnifier scale.
     */
    private static final int VALUE_NONE = 0;
    private static final int VALUE_TWO = 2;

    @BindView(R.id.fmd_drawing_view)
    MeasureEditorView editorView;
    @BindView(R.id.fmd_drawing_layout)
    ConstraintLayout drawingLayout;

    @BindView(R.id.fmd_map_view)
    MapView mapView;
    @BindView(R.id.fmd_street_view)
    ViewGroup streetViewContainer;
    /**
     * May be absent from the inflated layout, so calls on it are guarded by null checks.
     */
    @BindView(R.id.fmd_pitch_detect)
    @Nullable
    PitchDetectView pitchDetectView;

    @BindView(R.id.fmd_bird_container)
    ConstraintLayout birdContainer;
    @BindView(R.id.fmd_web_view)
    WebViewWithMagnifier birdWebView;
    @BindView(R.id.fmd_bird_magnifier)
    Magnifier birdMagnifier;
    @BindView(R.id.fmd_extra_zoom)
    Button extraZoomView;

    /**
     * Nullable like pitchDetectView; when present it is set up with the DrawManager and swapped
     * with the step view in parapet mode.
     */
    @BindView(R.id.fmb_adjust_panel)
    @Nullable
    AdjustStepView adjustStepView;
    @BindView(R.id.fmb_pitch_seek_bar)
    PitchSeekBar pitchSeekBar;

    /**
     * The history is given a Gson configured with type adapters for roofs, roof lines, layers,
     * parapet data and Calendar subclasses, together with the MeasureViewState type.
     * restoreUndoState registers both the editor view and this fragment as its listeners.
     */
    private final UndoHistory<MeasureViewState> undoHistory = new UndoHistory<>(new GsonBuilder()
            .registerTypeAdapter(Roof.class, new RoofTypeAdapter())
            .registerTypeAdapter(RoofLine.class, new RoofLineTypeAdapter())
            .registerTypeAdapter(Layer.class, new LayerTypeAdapter())
            .registerTypeAdapter(ParapetData.class, new ParapetDataAdapter())
            .registerTypeHierarchyAdapter(Calendar.class, new CalendarTypeAdapter(true)).create(),
            new TypeToken<MeasureViewState>() {
            }.getType());

    /**
     * Created lazily in setupDrawManager only while null, so later view recreations on the same
     * fragment instance reuse it and its listeners.
     */
    private DrawManager drawManager;
    /**
     * The loaded project; once non-null, loadMeasureState configures the editor directly instead
     * of loading again. It is also filled by loadSavedMeasurement after the report returns.
     */
    private MeasureProject measureState;
    private String imagePath;
    /**
     * Recreated in onCreateView if it has been nulled; reset in onDestroyView and attached again
     * in restoreNavigationState.
     */
    private MeasureController navigationState = new MeasureController();
    private final MeasurementSaver measurementStore = new MeasurementSaver();
    /**
     * Set by continueReportWithoutSaving; finishAddressSearch then opens the report from a
     * temporary state file instead of persisting first.
     */
    private boolean reportRequested = false;
    private String address;
    private Address geocodedAddress;
    private CameraPosition2 cameraState = null;
    /**
     * Tile file name taken from the arguments or from a restored measurement, imported next to the
     * image when a measurement is built.
     */
    private String savedFileName;
    /**
     * Derived from the address in finishAddressSearch; openReport asks for address approval while
     * it is false.
     */
    private boolean hasAddress = false;
    /**
     * Set when a report is asked for while changes may need saving; onSaveComplete opens the
     * report only while it is still true. Cleared after an address search, a save error or a
     * cancelled approval.
     */
    private boolean reportPending = false;
    private ApprovalDialog approvalDialog;
    /**
     * Keeps openLogin from running again for this fragment instance when a homeowner flow reaches
     * step 2.
     */
    private boolean loginShown = false;
    private int orientation = Configuration.ORIENTATION_PORTRAIT;
    /**
     * Current workflow step; steps 1, 2, 3 and 5 change the layout, while 4 only triggers report
     * validation.
     */
    private int currentStep = 1;
    /**
     * Set by onBackClicked; onBackPressed then returns false, and the cancel button of the unsaved
     * dialog clears it.
     */
    private boolean backPressed = false;
    /**
     * Saved with the instance state so onViewCreated can reopen the save frame after recreation.
     */
    private boolean saveRequested = false;
    /**
     * Mirrors the last argument to setScreenLocked: true means rotation is free, false means
     * portrait is forced.
     */
    private boolean canRotateScreen = true;
    /**
     * Holds every Rx subscription started here; onDestroyView clears it, so pending background
     * work stops delivering results once the view is gone.
     */
    private final CompositeDisposable disposables2 = new CompositeDisposable();

    /**
     * Creates a measurement fragment for an existing measurement.
     *
     * @param customerId Parent customer id
     * @param mode       Measurement id
     * @return New measurement fragment
     */
    public static MeasurementDrawingFragment newInstance(int customerId, int mode) {
        UtilsDatabase.checkInitialized();

        final Bundle args = new Bundle();
        BundleArgs.putCustomerId(args, customerId);
        BundleArgs.putMeasurementId(args, mode);

        final MeasurementDrawingFragment fragment = new MeasurementDrawingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Creates a measurement fragment for a new measurement of an image.
     *
     * @param customerId   Parent customer id
     * @param imagePath    Local image path
     * @param position     Imagery camera state captured with the image
     * @param address      Geocoded address
     * @param addressText  Search address
     * @param groundRes    Ground resolution
     * @param tilesName    Tile file name
     * @param isFromLogin  Whether the flow was opened from the homeowner screen
     * @return New drawing fragment
     */
    public static MeasurementDrawingFragment newInstanceFromAddress(int customerId, String imagePath,
                                                                    CameraPosition2 position, Address address,
                                                                    String addressText, double groundRes,
                                                                    String tilesName, boolean isFromLogin) {
        UtilsDatabase.checkInitialized();

        final Bundle args = new Bundle();
        BundleArgs.putCustomerId(args, customerId);
        BundleArgs.putImagePath(args, imagePath);
        BundleArgs.putAddress(args, address);
        BundleArgs.putSearchAddress(args, addressText);
        BundleArgs.putGroundResolution(args, groundRes);
        // Stored under a raw key rather than a BundleArgs helper; getCameraArgument reads the same
        // key.
        args.putParcelable("key_camera_position", position);
        BundleArgs.putTilseFile(args, tilesName);
        BundleArgs.putBoolean(args, "key_navigated_from_homeowner", isFromLogin);

        final MeasurementDrawingFragment fragment = new MeasurementDrawingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Creates a measurement fragment that opens an existing measurement at the given step.
     *
     * @param customerId Parent customer id
     * @param mode       Measurement id
     * @param step       Step to open
     * @return New drawing fragment
     */
    public static MeasurementDrawingFragment newInstanceWithOrientation(int customerId, int mode, int step) {
        UtilsDatabase.checkInitialized();

        final Bundle args = new Bundle();
        BundleArgs.putCustomerId(args, customerId);
        BundleArgs.putMeasurementId(args, mode);
        // onCreate sees this step through hasMeasurementStep, starts at it and removes the exit
        // and reenter transitions.
        BundleArgs.putMeasurementStep(args, step);

        final MeasurementDrawingFragment fragment = new MeasurementDrawingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Chooses one of three starts for the auto-save store: a recreated fragment restores it from
     * the bundle; a `mode` other than -1 loads that measurement; otherwise a new measurement is
     * created from the image, geocoded address, camera state and tiles file, with autoSaveState as
     * its callback. onCreate skips this entirely when the store already holds saved state for
     * `mode` or the homeowner flow is active.
     */
    private void restoreOrCreateMeasurement(Bundle inState) {
        if (inState != null) {
            measurementStore.restoreFromBundle(inState);
            return;
        }

        if (mode != -1) {
            disposables2.add(measurementStore.loadMeasurement(mode, null));
            return;
        }

        disposables2.add(measurementStore.createMeasurement(customerId, imagePath, geocodedAddress, buildCameraState(), savedFileName, () -> autoSaveState()));
    }

    /**
     * Declared to throw so it fits the Rx action signature; without an editor view there is no
     * state to save, so nothing happens.
     */
    private void autoSaveState() throws Exception {
        if (editorView != null) {
            measurementStore.saveUndo(editorView.getCurrentState(), drawManager);
        }
    }

    /**
     * Returns the camera state stored by newInstanceFromAddress, or null for the other factories.
     */
    private CameraPosition2 getCameraArgument() {
        Bundle args = getArguments();
        if (args != null && args.containsKey("key_camera_position")) {
            return args.getParcelable("key_camera_position");
        }

        return null;
    }

    /**
     * When cameraState exists, that same object is updated with the editor's image size and
     * returned, so the field itself changes. Without one, a new object is built with map source 2
     * and is not kept. With no editor view the Rect is empty, so the size is 0 by 0; an 800 by 600
     * image gives a PointF of (800, 600).
     */
    private CameraPosition2 buildCameraState() {
        CameraPosition2 state = cameraState;
        if (state == null) {
            state = new CameraPosition2();
        }

        final Rect imageBounds = editorView != null ? editorView.getImageBounds() : new Rect();
        state.setImageSize(new PointF(imageBounds.width(), imageBounds.height()));
        if (cameraState == null) {
            state.setMapSource(2);
        }

        return state;
    }

    /**
     * Looks for a location in order: the camera argument, then the measurement found by `mode` or,
     * for -1, by the store's saved id. A stored position of exactly (0.0, 0.0) counts as no
     * location, and null comes back when nothing matches.
     */
    private LatLng getInitialLatLng() {
        final CameraPosition2 position = getCameraArgument();
        int measureId = mode;
        if (measureId == -1) {
            measureId = measurementStore.getSavedId();
        }

        if (position != null) {
            return new LatLng(position.getLatitude(), position.getLongitude());
        }

        if (measureId != -1) {
            final Measure measure = dbProvider.findMeasurement(measureId);
            if (measure != null) {
                final CameraPosition2 saved = measure.getCameraPosition();
                if (saved != null && (saved.getLatitude() != 0.0 || saved.getLongitude() != 0.0)) {
                    return new LatLng(saved.getLatitude(), saved.getLongitude());
                }
            }
        }

        return null;
    }

    /**
     * Needs both the editor view and an activity. An address equal to the current one, or the
     * unknown-address placeholder, finishes at once without geocoding. Any other address is
     * geocoded on the io scheduler and applied on the main thread; a failure still finishes the
     * search, so the report flow continues.
     */
    private void searchAddress(final String address) {
        FragmentActivity activity = getActivity();
        if (editorView == null || activity == null) {
            return;
        }

        showProgress();

        if (Objects.equals(this.address, address) || getResources().getString(R.string.measurement_unknown_address).equals(address)) {
            this.address = address;
            finishAddressSearch();
            return;
        }

        disposables2.add(Observable.fromCallable(() -> geocodeAddress(address)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(this::applyGeocodedLocation, this::onAddressFailed));
    }

    /**
     * Runs on the io thread and records the text before geocoding, so the typed address stays even
     * when the lookup throws.
     */
    private LatLng geocodeAddress(String address) throws Exception {
        this.address = address;
        return GeocodingUtils.geocode(getActivity(), address);
    }

    private void applyGeocodedLocation(LatLng location) throws Exception {
        applyLocationOnly(location);
        finishAddressSearch();
    }

    /**
     * The error is dropped, and the search completes with whatever address is already set.
     */
    private void onAddressFailed(Throwable throwable) throws Exception {
        finishAddressSearch();
    }

    /**
     * Picks the typed address first, then the formatted geocoded address, then the unknown-address
     * placeholder.
     */
    private String getDisplayAddress() {
        return !TextUtils.isEmpty(address) ? address : geocodedAddress != null ? GeocodingUtils.formatAddressLines(geocodedAddress) : getString(R.string.measurement_unknown_address);
    }

    /**
     * hasAddress follows the current text. A report asked for without saving, or the homeowner
     * flow, opens the report at once from a temporary state file. Otherwise the measurement is
     * persisted on the io thread, and showReportAsync or onReportError finishes on the main thread
     * and hides the progress. reportPending is cleared on both paths before either async result
     * arrives.
     */
    private void finishAddressSearch() {
        hasAddress = !TextUtils.isEmpty(address);

        Analytics.AnalyticsParams params = new Analytics.AnalyticsParams();
        addAddressAnalytics(geocodedAddress, params);
        addAreaAnalytics(params);
        Analytics.getInstance().trackSearch("Search address to measure", "Sketch My Roof", params);

        if (reportRequested || isNavigatedFromHomeowner()) {
            hideProgress();
            reportRequested = false;
            logSaveAction(true);
            showReportFragment(true);
        } else {
            disposables2.add(Completable.fromAction(() -> saveForReport()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(this::showReportAsync, this::onReportError));
        }

        reportPending = false;
    }

    private void saveForReport() throws Exception {
        logSaveAction(false);
        persistMeasurement();
    }

    /**
     * Copies only non-empty street, city, state and postal code fields; a null address adds
     * nothing.
     */
    private void addAddressAnalytics(Address address, Analytics.AnalyticsParams params) {
        if (address == null) {
            return;
        }

        if (!TextUtils.isEmpty(address.getThoroughfare())) {
            params.put("Address", address.getThoroughfare());
        }
        if (!TextUtils.isEmpty(address.getLocality())) {
            params.put("City", address.getLocality());
        }
        if (!TextUtils.isEmpty(address.getAdminArea())) {
            params.put("State", address.getAdminArea());
        }
        if (!TextUtils.isEmpty(address.getPostalCode())) {
            params.put("Zip", address.getPostalCode());
        }
    }

    /**
     * Reports an area of 0 when there is no editor view.
     */
    private void addAreaAnalytics(Analytics.AnalyticsParams params) {
        params.put("Roof SqFt", MeasureUtils2.formatArea(editorView != null ? editorView.getTotalArea() : 0.0F));
    }

    /**
     * Exit and reenter transitions are cleared first, so the replace does not play the slide
     * animations. With the flag true, the layers are serialized to a timestamped .mom file in part
     * -1 "Temp"; if that file can't be made, nothing opens. For `mode` -1 the image is copied into
     * the same temp part and the tiles name is passed, while existing measurements pass null
     * paths. With the flag false, the report targets the saved measurement. The transaction is
     * committed only while resumed and is added to the back stack under the base TAG that
     * onBackPressed pops.
     */
    private void showReportFragment(boolean savedBeforeReport) {
        if (!isAdded()) {
            return;
        }

        clearTransitions();

        androidx.fragment.app.Fragment fragment;
        if (savedBeforeReport) {
            String jsonState = MeasureStateSerializer.createStateJson(editorView.getLayers(), editorView.getCurrentLayerIndex(), drawManager);

            File tempFile = CustomerFileStore.getFileInPart(-1, "Temp", System.currentTimeMillis() + ".mom");
            if (tempFile == null) {
                return;
            }

            CustomerFileStore.writeText(tempFile, jsonState);

            String imagePath = null;
            String tilesFile = null;
            if (mode == -1) {
                imagePath = CustomerFileStore.importFileToPart(-1, "Temp", this.imagePath);
                tilesFile = savedFileName;
            }

            fragment = MeasurementReportFragment.newInstanceFromTempSave(customerId, mode, measurementStore.getSavedId(), tempFile.getPath(), imagePath, tilesFile, address, BundleArgs.getSearchAddress(getArguments()), isNavigatedFromHomeowner());
            fragment.setTargetFragment(this, REQUEST_MEASUREMENT_REPORT);
        } else {
            fragment = MeasurementReportFragment.newInstanceWithTarget(customerId, mode, measurementStore.getSavedId(), this, REQUEST_MEASUREMENT_REPORT);
        }

        Analytics.getInstance().trackEvent("Open Report", getAnalyticsName(), "Show Report");

        setScreenLocked(false);

        if (isAdded() && isResumed()) {
            getParentFragmentManager().beginTransaction().replace(android.R.id.content, fragment).addToBackStack(MeasurementBaseFragment.TAG).commit();
        }
    }

    /**
     * Wires the DrawManager, zoom range and magnifier into the editor and copies the project's
     * resolution, unit, line width and map shortcut into the DrawManager. onEditorReady is posted
     * to the view's queue, so it runs after this method and after setupPitchDetect.
     */
    private void configureEditor(boolean newMeasurement, MeasureProject state, Bundle inState) {
        if (editorView == null) {
            return;
        }

        editorView.setDrawManager(drawManager);
        editorView.setZoomRange(MIN_SCALE, DEFAULT_SCALE, MAX_SCALE);
        editorView.setUseMagnifier(false);
        editorView.setMagnifierSize(getResources().getDimensionPixelSize(R.dimen.size100));
        editorView.setMagnifierMovingOffset(getResources().getDimensionPixelOffset(R.dimen.size24));
        editorView.setImagePath(imagePath);
        editorView.setScaleVerifyListener(this);
        editorView.setMagnifierScale(VALUE_NONE);

        if (state != null) {
            drawManager.setGroundResolution(state.getResolution());
            drawManager.setMeasureUnit(state.getUnits());
            drawManager.setLineWidth(state.getLineWidth());
            drawManager.setMapShortcut(state.isMapShortcut());
        }

        editorView.post(() -> onEditorReady(state, newMeasurement, inState));
        setupPitchDetect();
    }

    /**
     * Replaces the editor state with the project only while the editor is empty, so state restored
     * from the instance bundle is kept. The order matters: the undo history needs the final editor
     * state as its first snapshot before navigation and report state are set up, and the progress
     * is hidden last.
     */
    private void onEditorReady(MeasureProject state, boolean newMeasurement, Bundle inState) {
        if (editorView == null) {
            return;
        }

        if (state != null && editorView.getCurrentState().isEmptyState()) {
            editorView.setCurrentState(MeasureViewState.restore(state));
        }

        editorView.setEditorListener(this);

        if (!drawManager.hasColor()) {
            drawManager.setColor(Res.getColor(R.color.dark_blue_primary));
        }

        restoreUndoState(newMeasurement);
        restoreNavigationState(inState);
        refreshEditorState();
        hideProgress();
    }

    /**
     * Attaches the controller to the DrawManager, undo history, chooser and editor, then
     * initializes it at currentStep. The bottom menu mirrors the result: a GONE container selects
     * nothing (-1), view mode 1 selects view, 2 selects more, and any other value selects
     * settings. After recreation the chooser's saved item is selected again and scrolled into
     * view.
     */
    private void restoreNavigationState(Bundle inState) {
        if (navigationState == null || editorView == null) {
            return;
        }

        navigationState.attach(drawManager, undoHistory, scrollableChooser, editorView);
        navigationState.setOrientation(orientation);
        navigationState.setStepSelectionListener(this);
        navigationState.setHalvesListener(this);
        navigationState.setLocation(getInitialLatLng());
        navigationState.setPitchDetectView(pitchDetectView);
        navigationState.setDetectionModeListener(this);
        final MeasureMode measureMode = drawManager.getMode();
        navigationState.setMode(currentStep);
        if (stepView != null) {
            navigationState.setStepView(stepView);
        }
        navigationState.setPitchListener(this);
        navigationState.initialize();

        if (navigationState.getContainerVisibility() == View.GONE) {
            bottomMenuView.setSelectedItemId(-1);
        } else {
            final int viewMode = navigationState.getViewMode();
            if (viewMode == 1) {
                bottomMenuView.setSelectedItemId(R.id.mmb_view);
            } else if (viewMode == 2) {
                bottomMenuView.setSelectedItemId(R.id.mmb_more);
            } else {
                bottomMenuView.setSelectedItemId(R.id.mmb_settings);
            }
        }

        if (inState != null) {
            // Initialization above may switch the draw mode, so the saved one is put back
            navigationState.restoreSelection();
            drawManager.setMode(measureMode);
            if (inState.containsKey(KEY_CHOSEN_ITEM)) {
                final int chosenItem = inState.getInt(KEY_CHOSEN_ITEM);
                if (chosenItem != scrollableChooser.getChosenItem()) {
                    scrollableChooser.selectItem(chosenItem, false);
                }
            }

            if (scrollableChooser != null) {
                scrollableChooser.scrollToSelected();
            }
        }
    }

    /**
     * The editor and this fragment are registered before anything is pushed, so both receive every
     * later change. An empty history starts from the current editor state. A history restored from
     * the bundle instead triggers onHistoryChanged once, so the save button and auto-save catch
     * up.
     */
    private void restoreUndoState(boolean newMeasurement) {
        if (editorView == null) {
            return;
        }

        undoHistory.addListener(editorView);
        undoHistory.addListener(this);
        if (undoHistory.isEmpty()) {
            undoHistory.initialize(editorView.getCurrentState(), newMeasurement);
        } else {
            onHistoryChanged(undoHistory);
        }
    }

    /**
     * Every editor event records a full snapshot; the flag only decides whether the report buttons
     * and validation state are refreshed afterwards.
     */
    private void updateEditorState(boolean canUndo) {
        if (editorView != null) {
            undoHistory.push(editorView.getCurrentState());
        }

        if (canUndo) {
            refreshEditorState();
        }
    }

    /**
     * Main-thread end of loadMeasureState; the AtomicBoolean carries the new-measurement flag out
     * of the io lambda.
     */
    private void finishMeasureLoad(AtomicBoolean newMeasurement, Bundle inState) throws Exception {
        configureEditor(newMeasurement.get(), measureState, inState);
        refreshEditorState();
    }

    /**
     * A project already in memory, as after a report result, is configured at once as a new
     * measurement. Otherwise progress is shown and the load runs on the io scheduler, with
     * failures only logged. onEditorReady hides the progress after the editor has been set up.
     */
    private void loadMeasureState(Bundle inState) {
        if (measureState != null) {
            configureEditor(true, measureState, inState);
            refreshEditorState();
            return;
        }

        showProgress();

        AtomicBoolean newMeasurement = new AtomicBoolean(false);
        AtomicBoolean validLocation = new AtomicBoolean(false);

        disposables2.add(Completable.fromAction(() -> loadMeasureInBackground(inState, newMeasurement, validLocation))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(() -> finishMeasureLoad(newMeasurement, inState), ErrorLogger::log));
    }

    /**
     * On a fresh start the project is loaded from the store or the database. On recreation it is
     * read from the temp file path saved by onSaveInstanceState, and the file is deleted
     * afterwards, so each file is read once. When measureState is already set, nothing is loaded.
     */
    private void loadMeasureInBackground(Bundle inState, AtomicBoolean newMeasurement, AtomicBoolean validLocation) throws Exception {
        if (inState == null && measureState == null) {
            measureState = loadMeasure(newMeasurement, validLocation);
        } else if (inState != null && measureState == null) {
            final String statePath = inState.getString(KEY_MEASURE_STATE);
            if (!TextUtils.isEmpty(statePath)) {
                measureState = MeasureStateSerializer.readState(statePath);
                CustomerFileStore.deleteFileAt(statePath);
            }
        }
    }

    /**
     * Auto-saved state for `mode` takes precedence. Otherwise the database record is used, and the
     * new-measurement flag is set only when a project could be read from it. A missing record
     * yields null, and the editor is then configured without a project.
     */
    private MeasureProject loadMeasure(AtomicBoolean newMeasurement, AtomicBoolean validLocation) {
        MeasureProject state;
        if (measurementStore.hasSavedState(mode)) {
            state = restoreMeasurementState();
            validLocation.set(true);
        } else {
            final Measure measure = dbProvider.findMeasurement(mode);
            if (measure != null) {
                state = restoreFromMeasurement(measure);
                newMeasurement.set(state != null);
            } else {
                state = null;
            }
        }

        return state;
    }

    /**
     * Uses the platform FragmentManager because StreetViewPanoramaFragment is an
     * android.app.Fragment. An existing panorama is kept when details are not shown, or in step 5
     * when the pitch detect view already holds the street view container. Otherwise type 15 is
     * selected and a fresh panorama replaces the container, set up once the panorama is ready.
     */
    private void showStreetView() {
        final LatLng location = getInitialLatLng();
        FragmentManager fragmentManager = null;
        if (getActivity() != null) {
            fragmentManager = getActivity().getFragmentManager();
        }

        if (location == null || fragmentManager == null) {
            return;
        }

        final Fragment existing = fragmentManager.findFragmentById(R.id.fmd_street_view);
        if (existing != null && !navigationState.isShowDetails()) {
            return;
        } else if (existing != null && currentStep == 5 && pitchDetectView != null && pitchDetectView.getStreetViewContainer() != null) {
            return;
        }

        navigationState.setSelectedType(15, getAnalyticsName());

        final StreetViewPanoramaFragment streetFragment = StreetViewPanoramaFragment.newInstance();
        if (isAdded()) {
            fragmentManager.beginTransaction().replace(R.id.fmd_street_view, streetFragment).commit();
            streetFragment.getStreetViewPanoramaAsync(panorama -> setupStreetView(location, panorama));
        }
    }

    /**
     * The change listener reports each panorama move; the pitch detect view gets the panorama and
     * container it draws over.
     */
    private void setupStreetView(LatLng location, StreetViewPanorama panorama) {
        panorama.setPosition(location, STREET_VIEW_RADIUS);
        panorama.setOnStreetViewPanoramaChangeListener(this::onStreetViewResult);

        if (pitchDetectView != null) {
            pitchDetectView.setStreetView(panorama, streetViewContainer);
        }
    }

    /**
     * Only a null location or position acts here, meaning no panorama was found in range. The step
     * returns to 3, street view is disabled in the controller, and chooser item 13 is selected on
     * a later frame through a post.
     */
    private void onStreetViewResult(StreetViewPanoramaLocation streetViewPanoramaLocation) {
        if (streetViewPanoramaLocation == null || streetViewPanoramaLocation.position == null) {
            Toasts.showShort(Res.getString(R.string.error_street_view_not_available));
            if (stepView != null) {
                stepView.setStep(3);
            }

            Analytics.getInstance().sendAction("No Street View Available", getAnalyticsName());

            navigationState.setStreetViewEnabled(false);

            if (scrollableChooser != null) {
                scrollableChooser.post(() -> selectPointsItem(scrollableChooser));
            }
        }
    }

    /**
     * Item 13 is the same id that applyModeLayout maps to the drawing view.
     */
    private static void selectPointsItem(ScrollableChooser chooser) {
        chooser.setChosenItem(13);
    }

    /**
     * Needs a location; selects type 14, adjusts the web view margins, then loads the page after
     * the web view's next layout through a post.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void showBirdView() {
        final LatLng location = getInitialLatLng();
        if (location == null) {
            return;
        }

        navigationState.setSelectedType(14, getAnalyticsName());

        updateBirdLayout();

        birdWebView.post(() -> loadBirdEyeHtml(location));
    }

    /**
     * In landscape the web view gets a size40 end margin and no top margin. In portrait the end
     * margin is 0 and the top margin is 0 when expanded or size40 otherwise. onExpandClicked calls
     * this again, so the margins follow the expanded state.
     */
    private void updateBirdLayout() {
        if (birdWebView == null) {
            return;
        }

        ConstraintSet set = new ConstraintSet();
        set.clone(drawingLayout);
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            set.setMargin(R.id.fmd_web_view, ConstraintSet.END, getResources().getDimensionPixelOffset(R.dimen.size40));
            set.setMargin(R.id.fmd_web_view, ConstraintSet.TOP, VALUE_NONE);
        } else {
            set.setMargin(R.id.fmd_web_view, ConstraintSet.END, VALUE_NONE);
            set.setMargin(R.id.fmd_web_view, ConstraintSet.TOP, expanded ? VALUE_NONE : getResources().getDimensionPixelOffset(R.dimen.size40));
        }
        set.applyTo(drawingLayout);
    }

    /**
     * The asset template's "[longitude]" and "[latitude]" placeholders are replaced with the
     * coordinates as text, so longitude -97.5 becomes "-97.5". The asset folder is used as the
     * base URL, so relative references in the page resolve against the app's assets.
     */
    private void loadBirdEyeHtml(LatLng location) {
        final String htmlTemplate = CustomerFileStore.readAssetText("bird_eye.html");
        final WebSettings settings = birdWebView.getSettings();
        final String query = htmlTemplate.replace("[longitude]", String.valueOf(location.longitude)).replace("[latitude]", String.valueOf(location.latitude));

        settings.setJavaScriptEnabled(true);
        birdWebView.loadDataWithBaseURL("file:///android_asset/", query, "text/html", "UTF-8", null);
    }

    /**
     * Analytics only; statuses not listed here log nothing.
     */
    private void logValidationError(RoofStatus status) {
        switch (status) {
            case FULL:
                Analytics.getInstance().sendAction("Open Report", getAnalyticsName());
                break;
            case LINES_NOT_VERIFIED:
                Analytics.getInstance().trackEvent("Report Validation Error", getAnalyticsName(), "Need Scale Verify");
                break;
            case PITCH_EMPTY:
                Analytics.getInstance().trackEvent("Report Validation Error", getAnalyticsName(), "Pitch Not Completed");
                break;
            case PITCH_AND_LABELS_EMPTY:
                Analytics.getInstance().trackEvent("Report Validation Error", getAnalyticsName(), "Labels and Pitch Not Completed");
                break;
            case LABELS_EMPTY:
                Analytics.getInstance().trackEvent("Report Validation Error", getAnalyticsName(), "Labels Not Completed");
                break;
            case POLYGONS_EMPTY:
                Analytics.getInstance().trackEvent("Report Validation Error", getAnalyticsName(), "Polygons Empty");
                break;
            case POLYGON_NOT_COMPLETED:
                Analytics.getInstance().trackEvent("Report Validation Error", getAnalyticsName(), "No Filled Polygons");
                break;
            default:
                break;
        }
    }

    /**
     * reportRequested is reset first, so only continueReportWithoutSaving can set it for the
     * coming flow. FULL goes on to the save and address checks. Unverified lines warn and return
     * to step 1. Pitch statuses move to step 3, or to step 2 when labels are also empty, and offer
     * the pitch-empty dialog unless validation is already running. Empty labels move to step 2,
     * and every other status goes to handleIncompleteStatus.
     */
    @SuppressLint("SwitchIntDef")
    private void validateForReport() {
        reportRequested = false;

        final RoofStatus status = editorView.getStatus();
        logValidationError(status);

        switch (status) {
            case FULL:
                checkReportReady();
                break;

            case LINES_NOT_VERIFIED:
                showWarningDialog(RoofStatusMessages.getWarningRes(status));
                if (stepView != null) {
                    stepView.setStep(1);
                }
                break;

            case PITCH_EMPTY:
            case PITCH_AND_LABELS_EMPTY:
                if (stepView != null) {
                    stepView.setStep(status != RoofStatus.PITCH_AND_LABELS_EMPTY ? 3 : 2);
                }
                if (!drawManager.isValidating()) {
                    showPitchEmptyDialog();
                    break;
                }
                handleIncompleteStatus(status);
                break;

            case LABELS_EMPTY:
                if (stepView != null) {
                    stepView.setStep(2);
                }
                handleIncompleteStatus(status);
                break;

            default:
                handleIncompleteStatus(status);
                break;
        }
    }

    /**
     * When the DrawManager is not validating, validation starts, except for an empty polygon set,
     * and a warning is shown. During validation, each call flips highlighting: an active highlight
     * is cleared and the validate indicator turned off; otherwise incomplete parts are highlighted
     * and the indicator turned on.
     */
    private void handleIncompleteStatus(RoofStatus status) {
        if (drawManager.isValidating()) {
            if (drawManager.isHighlighting()) {
                editorView.clearHighlight();
                updateReportState(status, false);
            } else {
                updateReportState(status, true);
                editorView.highlightIncomplete();
                drawManager.setHighlighting(true);
            }
        } else {
            if (status != RoofStatus.POLYGONS_EMPTY) {
                editorView.startValidation();
                updateReportState(status, true);
            }

            showWarningDialog(RoofStatusMessages.getWarningRes(status));
        }
    }

    /**
     * Main-thread end of the save-then-report path; the report opens in its saved form without a
     * temp file.
     */
    private void showReportAsync() throws Exception {
        hideProgress();
        reportRequested = false;
        showReportFragment(false);
    }

    /**
     * The error is only logged; no report opens and the user stays in the editor.
     */
    private void onReportError(Throwable throwable) throws Exception {
        hideProgress();
        reportRequested = false;
        ErrorLogger.log(throwable);
    }

    /**
     * Save opens the save frame, Exit clears the history and closes, and Cancel clears backPressed
     * so a later back press runs the full check again.
     */
    private void showUnsavedDialog() {
        if (dialogContainer == null) {
            return;
        }

        new DialogBuilder.Builder(dialogContainer, getAnalyticsName())
                .setTitle(R.string.fmd_unsaved_title)
                .setMessage(R.string.fmd_unsaved_message)
                .setPositiveButton(R.string.save, this::onSaveUnsavedConfirmed)
                .setNegativeButton(R.string.exit, this::onDiscardUnsaved)
                .setNeutralButton(R.string.cancel, this::onCancelUnsaved)
                .show();
    }

    private void openSaveFlow() {
        showSaveFrame(address, BundleArgs.getSearchAddress(getArguments()));
    }

    private void showWarningDialog(int label) {
        if (dialogContainer == null) {
            return;
        }

        new DialogBuilder.Builder(dialogContainer, getAnalyticsName())
                .setTitle(R.string.dialog_warning)
                .setMessage(label)
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    /**
     * Continuing applies a pitch of 0 through showPitchDiffDialog and validates again; changing
     * returns to step 3.
     */
    private void showPitchEmptyDialog() {
        if (dialogContainer == null) {
            return;
        }

        new DialogBuilder.Builder(dialogContainer, getAnalyticsName())
                .setTitle(R.string.dialog_warning)
                .setMessage(R.string.measure_pitch_empty)
                .setPositiveButton(R.string.measure_continue_to_report, this::onContinueToReport)
                .setNegativeButton(R.string.measure_change_pitch, this::onChangePitch)
                .show();
    }

    /**
     * The dialog is tagged, so a second one is not stacked over it. It is shown only when the
     * editor reports a mismatch and no tagged dialog exists; Yes applies the pitch, No leaves
     * everything unchanged. With no mismatch, or with the dialog already open, the pitch is
     * applied directly and the report is validated when requested. A null builder shows nothing.
     */
    private void showPitchDiffDialog(final float degree, final boolean createReport) {
        if (editorView == null || dialogContainer == null) {
            return;
        }

        View view = dialogContainer.findViewWithTag(PITCH_DIFF_DIALOG_TAG);

        if (editorView.hasPitchMismatch(degree) && view == null) {
            final DialogBuilder builder = new DialogBuilder.Builder(dialogContainer, getAnalyticsName())
                    .setTitle(R.string.please_note)
                    .setMessageText(String.format(Res.getString(R.string.error_measurement_has_other_pitch), MeasureFormatter.format(drawManager.getUnit(), degree)))
                    .setPositiveButton(R.string.yes, () -> applyPitchFromDialog(degree, createReport))
                    .setNegativeButton(R.string.no, null)
                    .build();

            if (builder != null) {
                builder.setTag(PITCH_DIFF_DIALOG_TAG);
                builder.show();
            }
        } else {
            editorView.setPitch(degree);
            if (createReport) {
                validateForReport();
            }
        }
    }

    /**
     * Runs only while added and resumed. Without an address, the approval dialog reports back
     * through REQUEST_APPROVE_ADDRESS to onActivityResult. With one, searchAddress confirms it and
     * continues to finishAddressSearch.
     */
    private void openReport() {
        if (!isAdded() || !isResumed()) {
            return;
        }

        if (!hasAddress) {
            Analytics.getInstance().trackEvent("Open Report", getAnalyticsName(), "Approve Address");
            approvalDialog = ApprovalDialog.newInstance(this, REQUEST_APPROVE_ADDRESS, getDisplayAddress());
            approvalDialog.show(getParentFragmentManager(), null);
        } else {
            searchAddress(address);
        }
    }

    /**
     * Marks the report as pending before any branch. With unsaved changes outside the homeowner
     * flow, Save selects the menu's save item, and onSaveComplete reopens the report because
     * reportPending is still set. Cancel marks reportRequested and goes on without persisting.
     */
    private void checkReportReady() {
        if (dialogContainer == null) {
            return;
        }

        reportPending = true;

        if (undoHistory.hasChanges() && !isNavigatedFromHomeowner()) {
            Analytics.getInstance().trackEvent("Open Report", getAnalyticsName(), "Has Unsaved");

            new DialogBuilder.Builder(dialogContainer, getAnalyticsName())
                    .setTitle(R.string.label_save)
                    .setMessage(R.string.measurement_dialog_save_message)
                    .setPositiveButton(R.string.label_save, this::saveBeforeReport)
                    .setNegativeButton(R.string.cancel, this::continueReportWithoutSaving)
                    .show();
        } else {
            openReport();
        }
    }

    private void clearTransitions() {
        setExitTransition(null);
        setReenterTransition(null);
    }

    /**
     * Entering PARAPET mode collapses an expanded view, forces portrait and swaps the step view
     * for the adjust panel; leaving restores them. The step view becomes INVISIBLE rather than
     * GONE, so it keeps its space, while the adjust panel is GONE when inactive.
     */
    private void applyParapetLayout() {
        if (rootLayout == null) {
            return;
        }

        boolean activated = drawManager.getMode() == MeasureMode.PARAPET;
        if (expanded && activated) {
            onExpandClicked();
        }

        setScreenLocked(!activated);
        updateExpandButton();

        ConstraintSet set = new ConstraintSet();
        set.clone(rootLayout);
        set.setVisibility(R.id.fmb_measure_step_view, activated ? View.INVISIBLE : View.VISIBLE);
        set.setVisibility(R.id.fmb_adjust_panel, activated ? View.VISIBLE : View.GONE);

        FadeTransition transition = new FadeTransition(1);
        transition.addTarget(R.id.fmb_measure_step_view);
        transition.addTarget(R.id.fmb_adjust_panel);
        TransitionManager.beginDelayedTransition(rootLayout, transition);

        set.applyTo(rootLayout);
    }

    /**
     * Type 13 shows only the drawing view, type 15 only the street view, and type 14 shows the
     * bird container without touching the pitch detect overlay. Each of these types also records
     * the selection in the controller. Any other type changes no visibility but still animates and
     * refreshes the control buttons.
     */
    private void applyModeLayout(int type) {
        if (drawingLayout == null) {
            return;
        }

        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(drawingLayout);

        switch (type) {
            case 13:
                navigationState.setSelectedType(13, getAnalyticsName());
                constraintSet.setVisibility(R.id.fmd_drawing_view, View.VISIBLE);
                constraintSet.setVisibility(R.id.fmd_street_view, View.GONE);
                constraintSet.setVisibility(R.id.fmd_bird_container, View.GONE);
                constraintSet.setVisibility(R.id.fmd_pitch_detect, View.GONE);
                break;

            case 15:
                navigationState.setSelectedType(15, getAnalyticsName());
                constraintSet.setVisibility(R.id.fmd_drawing_view, View.GONE);
                constraintSet.setVisibility(R.id.fmd_street_view, View.VISIBLE);
                constraintSet.setVisibility(R.id.fmd_bird_container, View.GONE);
                constraintSet.setVisibility(R.id.fmd_pitch_detect, View.GONE);
                break;

            case 14:
                navigationState.setSelectedType(14, getAnalyticsName());
                constraintSet.setVisibility(R.id.fmd_drawing_view, View.GONE);
                constraintSet.setVisibility(R.id.fmd_street_view, View.GONE);
                constraintSet.setVisibility(R.id.fmd_bird_container, View.VISIBLE);
                break;

            default:
                break;
        }

        ChangeBounds bounds = new ChangeBounds();
        bounds.addTarget(R.id.fmd_drawing_view);
        bounds.addTarget(R.id.fmd_street_view);
        bounds.addTarget(R.id.fmd_bird_container);
        bounds.addTarget(R.id.fmd_pitch_detect);
        TransitionManager.beginDelayedTransition(drawingLayout, bounds);

        constraintSet.applyTo(drawingLayout);
        updateLayoutForStep();
    }

    /**
     * Control buttons show only outside steps 2, 3 and 5, when the drawing view (type 13) is
     * selected and the mode is not PARAPET.
     */
    @SuppressLint("SwitchIntDef")
    private void updateLayoutForStep() {
        if (rootLayout == null) {
            return;
        }

        if (currentStep == 2 || currentStep == 3 || currentStep == 5) {
            hideControlButtons();
        } else if (navigationState.getSelectedType() == 13 && drawManager.getMode() != MeasureMode.PARAPET) {
            showControlButtons();
        } else {
            hideControlButtons();
        }
    }

    /**
     * Only portrait re-anchors the content between the info view and the bottom panel; landscape
     * keeps the layout's own constraints.
     */
    private void updateContentConstraints() {
        if (rootLayout == null) {
            return;
        }

        final ConstraintSet set = new ConstraintSet();
        set.clone(rootLayout);

        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            set.connect(R.id.fmb_content_container, ConstraintSet.TOP, R.id.fmb_info, ConstraintSet.BOTTOM);
            set.connect(R.id.fmb_content_container, ConstraintSet.BOTTOM, R.id.fmb_bottom_panel, ConstraintSet.TOP);
        }

        set.applyTo(rootLayout);
    }

    /**
     * Called from io-thread completables. An existing record for `mode` is updated; without one,
     * buildMeasurement inserts a record and changes `mode` to its id. A camera position is added
     * only when the record has none. The diagram URL and PDF path are set to null, so
     * cleanupMeasureFiles later deletes those files as unreferenced. The follow-up runs on the
     * main thread through rootLayout.post.
     */
    private void persistMeasurement() {
        if (editorView == null) {
            return;
        }

        final String jsonState = MeasureStateSerializer.createStateJson(editorView.getLayers(), editorView.getCurrentLayerIndex(), drawManager);

        Measure measure = dbProvider.findMeasurement(mode);
        if (measure == null) {
            measure = buildMeasurement(jsonState);
        }

        if (measure.getCameraPosition() == null && cameraState != null) {
            measure.setCameraPosition(buildCameraState());
        }

        measure.setDiagramUrl(null);
        measure.setPdfPath(null);
        if (!TextUtils.isEmpty(address)) {
            measure.setAddress(address);
        }

        dbProvider.saveMeasurementWithJson(measure, jsonState, customerId);

        if (rootLayout != null) {
            final Measure savedMeasure = measure;
            rootLayout.post(() -> onMeasurementPersisted(savedMeasure));
        }
    }

    /**
     * Cleanup runs first; the current state is then stored again and the store is told which
     * measurement and customer were saved.
     */
    private void onMeasurementPersisted(Measure measure) {
        cleanupMeasureFiles(measure);
        if (editorView != null) {
            measurementStore.saveUndo(editorView.getCurrentState(), drawManager);
        }
        measurementStore.onMeasureSaved(measure, customerId);
    }

    // Deletes files in the measurement folder that the saved measurement no longer references
    private void cleanupMeasureFiles(Measure measure) {
        // Part -1 is emptied first, before the saved measurement's own folder is checked.
        CustomerFileStore.clearTargetPart(-1, -1, "Measures");

        // A record without a real id (-1) skips the folder scan. Files whose absolute path matches
        // none of the four referenced paths are deleted, so a null diagram URL leaves any diagram
        // file unprotected.
        if (measure != null && measure.getId() != -1) {
            final File[] files = CustomerFileStore.getTargetFolder(customerId, measure.getId(), "Measures").listFiles();
            if (files != null) {
                for (File file : files) {
                    final String absolutePath = file.getAbsolutePath();
                    if (!absolutePath.equals(measure.getDiagramUrl()) && !absolutePath.equals(measure.getImagePath())
                            && !absolutePath.equals(measure.getTilesFile()) && !absolutePath.equals(measure.getSavePath())) {
                        file.delete();
                    }
                }
            }
        }

        // Clearing the history makes the next edit start from a fresh history after each save.
        undoHistory.clear();
    }

    /**
     * The current imagePath is imported into the customer's Measures folder for `mode` and the
     * state text is written next to it; the customer link is added only for an id other than -1.
     */
    private void setMeasurementFiles(Measure measure, int customerId, @Nullable String measureName) {
        imagePath = CustomerFileStore.importFileToTarget(customerId, mode, "Measures", imagePath);
        measure.setImagePath(imagePath);
        measure.setSavePath(CustomerFileStore.writeTempTextToTarget(customerId, mode, "Measures", measureName));
        if (customerId != -1) {
            dbProvider.addMeasurement(measure, customerId);
        }
    }

    /**
     * fillMeasurementPaths inserts the record and changes `mode` before any file is imported, so
     * every path below uses the new id. For customerId -1 both link checks come out false, so
     * setMeasurementFiles runs only for a real customer id.
     */
    private Measure buildMeasurement(String jsonString) {
        final Measure measure = new Measure();
        measure.setAddress(address);
        if (geocodedAddress != null) {
            measure.setAddressFromGeocoder(geocodedAddress);
        }

        fillMeasurementPaths(measure, customerId, imagePath, jsonString);
        measure.setId(mode);
        imagePath = measure.getImagePath();

        // An empty tiles name counts as none, and then no tiles file is imported.
        final String tilesFile = !TextUtils.isEmpty(savedFileName) ? savedFileName : null;
        if (!TextUtils.isEmpty(tilesFile)) {
            final String savedTiles = CustomerFileStore.importFileToTarget(customerId, mode, "Measures", tilesFile);
            measure.setTilesFile(savedTiles);
        }

        dbProvider.updateMeasurement(measure);

        boolean linkToCustomer = customerId != -1;
        if (!linkToCustomer) {
            linkToCustomer = dbProvider.getCustomerMeasure(customerId, mode) == null && customerId != -1;
        }

        if (linkToCustomer) {
            setMeasurementFiles(measure, customerId, jsonString);
        }

        return measure;
    }

    /**
     * measureName receives the image path and measurementsName the JSON text. The title passes
     * null when the customer id is -1. The id returned by insertMeasurement is stored in both the
     * record and `mode` before the files are copied into that measurement's folder.
     */
    private void fillMeasurementPaths(Measure measure, int customerId, String measureName, String measurementsName) {
        measure.setDate(Calendar.getInstance());
        measure.setName(dbProvider.buildMeasurementTitle(customerId == -1 ? null : Integer.valueOf(customerId)));
        measure.setId(mode = dbProvider.insertMeasurement(measure));

        // The imported path lands in the imagePath field, and the measure records that imported
        // path.
        imagePath = CustomerFileStore.importFileToTarget(customerId, mode, "Measures", measureName);
        measure.setImagePath(imagePath);
        measure.setSavePath(CustomerFileStore.writeTempTextToTarget(customerId, mode, "Measures", measurementsName));

        // Tiles here come from the arguments, while buildMeasurement imports savedFileName again
        // afterwards.
        final String tilesFile = BundleArgs.getTilseFile(getArguments());
        if (!TextUtils.isEmpty(tilesFile)) {
            String importedFile = CustomerFileStore.importFileToTarget(customerId, mode, "Measures", tilesFile);
            measure.setTilesFile(importedFile);
        }

        dbProvider.updateMeasurement(measure);
    }

    /**
     * The report is enabled unless the polygon set is empty or lines are unverified. The validate
     * marker shows when validation was requested or the report is disabled, so LINES_NOT_VERIFIED
     * shows it whatever the flag.
     */
    private void updateReportState(RoofStatus status, boolean reportRequested) {
        if (rootLayout == null || stepView == null) {
            return;
        }

        boolean reportEnabled = status != RoofStatus.POLYGONS_EMPTY && status != RoofStatus.LINES_NOT_VERIFIED;

        stepView.setReportEnabled(reportEnabled);
        stepView.setReportValidateShown(reportRequested || !reportEnabled);
        updateLayoutForStep();
    }

    /**
     * The offset is negated before it becomes the bottom padding, so an offset of -120 gives a
     * padding of 120.
     */
    private void setMapBottomPadding(int offset) {
        mapView.setPadding(mapView.getPaddingLeft(), mapView.getPaddingTop(), mapView.getPaddingRight(), -offset);
    }

    /**
     * The map callback is registered before onCreate is forwarded. Exceptions thrown by
     * MapView.onCreate are ignored, so a failing map leaves the rest of the screen working.
     */
    private void setupMapView(Bundle bundle) {
        if (mapView != null) {
            mapView.getMapAsync(this);
            try {
                mapView.onCreate(bundle != null ? bundle.getBundle(KEY_MAP_VIEW) : null);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Marks the save frame open for recreation and frees rotation while it is visible.
     */
    @Override
    void showSaveFrame(String displayAddress, String searchAddress) {
        saveRequested = true;
        setScreenLocked(false);
        super.showSaveFrame(displayAddress, searchAddress);
    }

    /**
     * Forces portrait again once the save frame closes.
     */
    @Override
    void hideSaveFrame() {
        saveRequested = false;
        setScreenLocked(true);
        super.hideSaveFrame();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_measure_drawing;
    }

    /**
     * Gives the base layout's views the names that setupTransitions targets.
     */
    @Override
    protected void onReady() {
        setViewTransitionName(R.id.fmb_back, BACK_VIEW_TAG);
        setViewTransitionName(R.id.fmb_info, INFO_VIEW_TAG);
        setViewTransitionName(R.id.fmb_expand, EXPAND_VIEW_TAG);
        setViewTransitionName(R.id.fmb_bottom_panel, BOTTOM_PANEL_TAG);
        setViewTransitionName(R.id.fmb_measure_step_view, STEP_VIEW_TAG);
        setViewTransitionName(R.id.fmb_red_button, RED_BUTTON_TAG);
        setViewTransitionName(R.id.fmb_divider, DIVIDER_TAG);
        setViewTransitionName(R.id.fmb_pitch_seek_bar, PITCH_SEEK_TAG);
        setViewTransitionName(R.id.fmb_scrollable_chooser, SCROLL_CHOOSER_TAG);
        setViewTransitionName(R.id.fmb_content_container, CONTENT_VIEW_TAG);
    }

    /**
     * Order matters: an expanded view collapses first, then the base class may consume the press,
     * then unsaved changes show the dialog. After onBackClicked the press is left to the caller by
     * returning false. Otherwise the fragment closes and pops the back stack down to and including
     * the base TAG entry, since flag 1 is POP_BACK_STACK_INCLUSIVE.
     */
    @Override
    public boolean onBackPressed() {
        if (getActivity() == null) {
            return false;
        }

        if (expanded) {
            onExpandClicked();
            return true;
        }

        if (super.onBackPressed()) {
            return true;
        }

        if (hasUnsavedChanges()) {
            Analytics.getInstance().sendAction("Go Back Unsaved", getAnalyticsName());
            showUnsavedDialog();
            return true;
        }

        if (backPressed) {
            return false;
        }

        if (isAdded()) {
            onCloseClicked();
            getParentFragmentManager().popBackStack(MeasurementBaseFragment.TAG, 1);
        }

        return true;
    }

    /**
     * Transitions are set before anything else. Rotation stays free unless the saved state says
     * otherwise. Arguments fill the image path, camera, address and tiles name. A new measurement
     * takes its display address from the geocoded one, and the store starts only when it holds no
     * saved state for `mode` and the homeowner flow is off.
     */
    @Override
    public void onCreate(@Nullable final Bundle inState) {
        super.onCreate(inState);

        setupTransitions();

        canRotateScreen = inState == null || inState.getBoolean(KEY_CAN_ROTATE_SCREEN, true);
        setScreenLocked(canRotateScreen);

        if (BundleArgs.hasMeasurementStep(getArguments())) {
            clearTransitions();
        }

        imagePath = BundleArgs.getImagePath(getArguments());
        cameraState = getCameraArgument();
        geocodedAddress = BundleArgs.getAddress(getArguments());
        savedFileName = BundleArgs.getTilseFile(getArguments());

        if (BundleArgs.hasMeasurementStep(getArguments())) {
            currentStep = BundleArgs.getMeasurementStep(getArguments());
        }

        if (isNewMeasurement() && geocodedAddress != null) {
            address = GeocodingUtils.formatAddressLines(geocodedAddress);
        }

        if (!measurementStore.hasSavedState(mode) && !isNavigatedFromHomeowner()) {
            restoreOrCreateMeasurement(inState);
        }
    }

    /**
     * The DrawManager must exist before loadMeasureState and setupPitchSeekBar, which read it. The
     * map, step view, chooser and menu are then wired, while the project loads asynchronously and
     * configures the editor later.
     */
    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = super.onCreateView(inflater, container, savedInstanceState);

        if (navigationState == null) {
            navigationState = new MeasureController();
        }

        setupDrawManager(savedInstanceState);

        orientation = getResources().getConfiguration().orientation;
        Analytics.getInstance().trackOrientationOn(orientationName(orientation), getAnalyticsName());

        checkOrientationChange();

        setupInfoText();
        updateContentConstraints();
        setupMapView(savedInstanceState);
        setupStepView();
        loadMeasureState(savedInstanceState);

        setControlButtonImage(R.drawable.sel_ic_measure_add_dot);
        setupBottomMenu();
        setupScrollableChooser();
        setupPitchSeekBar();
        updateLayoutForStep();

        return view;
    }

    /**
     * Without an activity nothing is set up. A new DrawManager starts at zero pitch with the
     * chooser hidden. Ground resolution is reset from the arguments on each call, and
     * configureEditor overwrites it with the project's value. Existing measurements keep the map
     * shortcut on.
     */
    private void setupDrawManager(final Bundle inState) {
        if (getActivity() == null) {
            return;
        }

        if (drawManager == null) {
            drawManager = new DrawManager(getResources());
            drawManager.setPitch(ZERO_PITCH);
            scrollableChooser.setVisibility(View.GONE);
        }

        drawManager.setGroundResolution(BundleArgs.getGroundResolution(getArguments()));
        drawManager.setMapShortcut(!isNewMeasurement() || drawManager.isMapShortcut());
        drawManager.addListener(this);
        // Every parapet change, whether lines, offset, roofs or selection, only refreshes the info
        // text, whose parapet hint depends on which sides are filled.
        drawManager.getParapet().addListener(new ParapetListener() {
            @Override
            public void onPolyChoosingChanged() {
                updateInfoText();
            }

            @Override
            public void onLinesChanged() {
                updateInfoText();
            }

            @Override
            public void onLineChoosingChanged() {
                updateInfoText();
            }

            @Override
            public void onOffsetChanged(double slope) {
                updateInfoText();
            }

            @Override
            public void onRoofsChanged(List<Roof> polygons) {
                updateInfoText();
            }

            @Override
            public void onLineSelected(RoofLine line) {
                updateInfoText();
            }
        });

        if (adjustStepView != null) {
            adjustStepView.setup(drawManager);
        }

        // A saved DrawManager bundle is applied here; restoreInstanceState applies the same bundle
        // again after view creation.
        if (inState != null) {
            Bundle bundle = inState.getBundle(KEY_DRAW_MANAGER);
            if (bundle != null) {
                drawManager.restoreState(bundle);
            }
        }
    }

    /**
     * Runs on the io thread through loadMeasure. The record's name is parsed as the id of another
     * measurement; a non-numeric name gives -1. When that measurement exists, `mode` switches to
     * it. Otherwise `mode` becomes -1 and the address, camera, image and tiles come from the
     * record, so the work continues as a new measurement. For example, the name "42" looks up
     * measurement 42.
     */
    private org.peltaren.ui.measure.model.MeasureProject restoreMeasurementState() {
        final int measureId = mode;
        Measure measure = dbProvider.findMeasurement(measureId);
        if (measure == null) {
            return null;
        }

        final Measure savedMeasurement;
        if (!TextUtils.isEmpty(measure.getName())) {
            int id = -1;
            try {
                id = Integer.parseInt(measure.getName());
            } catch (Exception ignored) {
                // ignore invalid names
            }

            savedMeasurement = dbProvider.findMeasurement(id);
        } else {
            savedMeasurement = null;
        }

        if (savedMeasurement != null) {
            mode = savedMeasurement.getId();
            restoreFromMeasurement(savedMeasurement);
        } else {
            mode = -1;
            geocodedAddress = measure.toAddress();
            address = GeocodingUtils.formatAddressLines(geocodedAddress);
            cameraState = measure.getCameraPosition();
            imagePath = measure.getImagePath();
            savedFileName = measure.getTilesFile();
            hasAddress = false;
        }

        final org.peltaren.ui.measure.model.MeasureProject state;
        // The project is read from the record's own save path, attached to the current image, and
        // its settings are copied into the DrawManager.
        if (!TextUtils.isEmpty(measure.getSavePath())) {
            state = org.peltaren.ui.measure.utils.MeasureStateSerializer.readState(measure.getSavePath());
            if (state != null) {
                state.loadFromImage(imagePath);
                drawManager.setGroundResolution(state.getResolution());
                drawManager.setMeasureUnit(state.getUnits());
                drawManager.setLineWidth(state.getLineWidth());
                drawManager.setMapShortcut(state.isMapShortcut());
            }
        } else {
            state = null;
        }

        disposables2.add(measurementStore.restore(measureId, null));

        return state;
    }

    /**
     * Uses the record's camera position when present. Otherwise a real address, meaning neither
     * empty nor the placeholder, is geocoded in the background to build one. The returned project
     * is null when there is no save path or it can't be read.
     */
    private org.peltaren.ui.measure.model.MeasureProject restoreFromMeasurement(Measure measure) {
        org.peltaren.ui.measure.model.MeasureProject state = null;
        imagePath = measure.getImagePath();
        address = measure.getAddress();
        if (measure.getCameraPosition() != null) {
            cameraState = measure.getCameraPosition();
        } else if (!Res.getString(R.string.measurement_unknown_address).equals(measure.getAddress()) && !TextUtils.isEmpty(measure.getAddress())) {
            disposables2.add(Observable.fromCallable(() -> geocodeMeasurement(measure)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(this::applyLocationOnly, ErrorLogger::log));
        }

        if (!TextUtils.isEmpty(measure.getSavePath())) {
            state = org.peltaren.ui.measure.utils.MeasureStateSerializer.readState(measure.getSavePath());
            if (state != null) {
                state.loadFromImage(imagePath);
            }
        }

        return state;
    }

    private LatLng geocodeMeasurement(Measure measure) throws Exception {
        return GeocodingUtils.geocode(getActivity(), measure.getAddress());
    }

    /**
     * Reverse geocoding runs only when no geocoded address is known yet. The camera state is
     * created if needed and its position set, with the zoom fixed at 21.
     */
    private void applyLocationOnly(LatLng location) throws Exception {
        if (geocodedAddress == null) {
            geocodedAddress = GeocodingUtils.getAddress(getActivity(), location.latitude, location.longitude);
        }

        if (cameraState == null) {
            cameraState = new CameraPosition2();
        }

        cameraState.setLatitude(location.latitude);
        cameraState.setLongitude(location.longitude);
        cameraState.setZoom(21.0F);
    }

    /**
     * Instance state is applied here, after onCreateView, so the step, view mode and selected type
     * restored from the bundle replace the defaults set earlier. The restored type then picks the
     * visible layout, and a save frame that was open reopens.
     */
    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle inState) {
        super.onViewCreated(view, inState);

        if (inState != null) {
            restoreInstanceState(inState);
        }

        if (birdWebView != null) {
            birdWebView.setMagnifier(birdMagnifier);
        }

        applyModeLayout(navigationState.getSelectedType());

        if (saveRequested) {
            openSaveFlow();
        }
    }

    /**
     * Without a camera state the map keeps its default position; the camera is moved only at this
     * single callback.
     */
    @Override
    public void onMapReady(@NonNull GoogleMap googleMap) {
        if (cameraState == null) {
            return;
        }

        CameraPosition position = new CameraPosition.Builder()
                .target(new LatLng(cameraState.getLatitude(), cameraState.getLongitude()))
                .bearing(cameraState.getBearing())
                .tilt(cameraState.getTilt())
                .zoom(cameraState.getZoom())
                .build();

        googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(position));
    }

    /**
     * Touching the seek bar during detection (step 5) falls back to the plain pitch step 3.
     */
    @Override
    public void onPitchSeekTouched() {
        if (editorView == null) {
            return;
        }

        if (stepView != null && stepView.getStep() == 5) {
            stepView.setStep(3);
        }
    }

    /**
     * A double tap applies the pitch to the selection through the mismatch dialog, without opening
     * a report.
     */
    @Override
    public void onPitchDoubleTapped(float pitch) {
        Analytics.getInstance().sendAction("Pitch Double Tap", getAnalyticsName());
        onPitchSeekTouched();
        showPitchDiffDialog(pitch, false);
    }

    /**
     * The halves setting goes to the controller, the seek bar and the detection overlay, so all
     * three round pitches alike.
     */
    @Override
    public void onHalvesChanged(boolean isChecked) {
        if (navigationState != null) {
            navigationState.setPitchFlag(isChecked);
        }

        if (pitchSeekBar != null) {
            pitchSeekBar.setUseHalves(isChecked);
        }

        if (pitchDetectView != null) {
            pitchDetectView.setUseHalves(isChecked);
        }
    }

    /**
     * The completion flag is refreshed because a manual pitch can change whether detection can
     * finish.
     */
    @Override
    public void onPitchChanged(float pitch) {
        drawManager.setPitch(pitch);
        if (stepView != null) {
            stepView.setCanCompleteDetection(pitchDetectView != null && pitchDetectView.isDetectionComplete());
        }

        Analytics.getInstance().trackEvent(navigationState.getTabTitle(), getAnalyticsName(), "Pitch Changed " + MeasureFormatter.format(drawManager.getUnit(), pitch));
    }

    /**
     * Step 4 is not kept as a step: it validates for a report and returns with currentStep
     * unchanged. Leaving step 5 resets the detection layout. The baseline listener is cleared,
     * since only pitch step 7 sets it. The menu goes back to settings, and the chooser scrolls
     * when step 5 is entered or left.
     */
    @Override
    @SuppressLint("SwitchIntDef")
    public void onStepSelected(final int step) {
        if (getActivity() == null) {
            return;
        } else if (step == 4) {
            validateForReport();
            updateInfoText();
            return;
        }

        Analytics.getInstance().trackOrientationOff(orientationName(orientation), getAnalyticsName());
        Analytics.getInstance().trackEvent("Step Chosen", getAnalyticsName(), getStepName(step));

        final int oldStep = currentStep;
        currentStep = step;

        if (oldStep == 5 && currentStep != 5) {
            resetFromAddressMode();
        }

        editorView.setBaselineListener(null);

        switch (currentStep) {
            case 1:
                showControlButtons();
                if (stepView != null) {
                    stepView.setStep(step);
                }
                navigationState.setMode(currentStep);
                break;

            case 2:
                hideControlButtons();
                // Labels are raised to at least half the default size in step 2; with a default of
                // 24, a size of 10 becomes 12 and 14 stays.
                float scale = drawManager.getDefaultLabelSize() / 2f;
                if (drawManager.getLabelSize() < scale) {
                    drawManager.setLabelSize(scale);
                }
                if (stepView != null) {
                    stepView.setStep(step);
                }
                navigationState.setMode(currentStep);

                if (isNavigatedFromHomeowner() && !loginShown) {
                    openLogin();
                }
                break;

            case 3:
                hideControlButtons();
                if (stepView != null) {
                    stepView.setStep(step);
                }
                if (pitchSeekBar != null) {
                    pitchSeekBar.setUnit(drawManager.getUnit());
                }
                navigationState.setMode(currentStep);
                break;

            // Step 5 neither calls setStep nor changes the controller mode; it collapses the view,
            // frees rotation and disables the view and more menu items.
            case 5:
                if (expanded) {
                    onExpandClicked();
                }

                setScreenLocked(false);
                updateBottomMenu();
                break;

            default:
                break;
        }

        bottomMenuView.setSelectedItemId(R.id.mmb_settings);
        Analytics.getInstance().sendScreen(getAnalyticsName());
        Analytics.getInstance().trackOrientationOn(orientationName(orientation), getAnalyticsName());

        updatePitchSeekVisibility();
        updateInfoText();

        if (oldStep == 5 || currentStep == 5) {
            scrollableChooser.scrollToSelected();
        }
    }

    /**
     * The layout switches first, then the street or bird content is loaded for types 15 and 14.
     */
    @Override
    public void onItemChosen(int id) {
        applyModeLayout(id);

        if (id == 15) {
            showStreetView();
        } else if (id == 14) {
            showBirdView();
        }

        updateInfoText();
        updatePitchSeekVisibility();
    }

    /**
     * The chosen mode becomes the detection mode, and its id is set as the upper bound of chooser
     * item 18 and all its children before that item is removed.
     */
    @Override
    public void onToolSelected(DetectionMode overlayView) {
        if (pitchDetectView != null && scrollableChooser != null) {
            pitchDetectView.setDetectionMode(overlayView);

            ChooserItem item = scrollableChooser.getItemAt(18);
            if (item != null && item.getChildren() != null) {
                item.setUpperBound(overlayView.getId());
                for (ChooserItem child : item.getChildren()) {
                    child.setUpperBound(overlayView.getId());
                }
                scrollableChooser.removeItem(item);
            }
        }
    }

    /**
     * Step 8 shows the street layout with the overlay. Step 7 returns to the drawing view and sets
     * this fragment as baseline listener, so alignToBaseline is called when a line is picked, and
     * opens the info panel if hidden. Any other step, such as 6, shows the street layout without
     * the overlay.
     */
    @Override
    public void onPitchStepChanged(int step) {
        if (editorView == null) {
            return;
        }

        String title = pitchDetectView != null ? pitchDetectView.getAnalyticsDetectionTitle() : "";

        switch (step) {
            default:
                Analytics.getInstance().trackEvent("Rotate", getAnalyticsName(), title);
                if (pitchDetectView != null) {
                    pitchDetectView.setVisibility(View.GONE);
                }
                applyModeLayout(15);
                editorView.setBaselineListener(null);
                navigationState.setSelectedType(15, getAnalyticsName());
                break;

            case 8:
                Analytics.getInstance().trackEvent("Points", getAnalyticsName(), title);

                applyModeLayout(15);
                if (pitchDetectView != null) {
                    pitchDetectView.setVisibility(View.VISIBLE);
                }
                editorView.setBaselineListener(null);
                navigationState.setSelectedType(15, getAnalyticsName());
                break;

            case 7:
                Analytics.getInstance().trackEvent("System", getAnalyticsName(), title);

                applyModeLayout(13);

                if (pitchDetectView != null) {
                    pitchDetectView.setVisibility(View.GONE);
                }

                editorView.setBaselineListener(this);
                navigationState.setSelectedType(13, getAnalyticsName());

                if (infoTextView != null && infoTextView.getVisibility() != View.VISIBLE) {
                    onInfoClicked();
                }
                break;
        }

        if (stepView != null) {
            stepView.setPitchStep(step);
        }

        updateInfoForPitch();
    }

    /**
     * Pitch detection is finished (or the tool was turned off): a detected pitch goes to the
     * selected planes (asking first when they hold another pitch) and the drawing view comes back.
     */
    @Override
    public void onComplete() {
        if (editorView == null) {
            return;
        }

        if (pitchDetectView != null) {
            if (pitchDetectView.isDetectionComplete()) {
                showPitchDiffDialog(pitchDetectView.getCurrentPitch(), false);
            }
            pitchDetectView.setVisibility(View.GONE);
        }

        // After detection the drawing view returns and the step goes back to the plain pitch step
        // 3.
        applyModeLayout(13);
        if (stepView != null) {
            stepView.setStep(3);
        }
        updateInfoForPitch();
    }

    /**
     * Selection, deselection, touches, line changes and gesture starts each push a snapshot and
     * refresh report state.
     */
    @Override
    public void onEditorSelected(@NonNull MeasureEditorEvent event) {
        updateEditorState(true);
    }

    /**
     * The snapshot is pushed without a refresh. When focus is gained, 50 ms later the editor goes
     * back to the state before that snapshot and the newest entry is dropped, so the focus change
     * leaves no undo step.
     */
    @Override
    public void onEditorFocusChanged(@NonNull MeasureEditorEvent event, boolean gainedFocus) {
        updateEditorState(false);

        if (gainedFocus && editorView != null) {
            editorView.postDelayed(this::restoreEditorFromHistory, 50);
        }
    }

    @Override
    public void onEditorDeselected(@NonNull MeasureEditorEvent event) {
        updateEditorState(true);
    }

    @Override
    public void onEditorIdle(@NonNull MeasureEditorEvent event) {
    }

    /**
     * In controller mode 1, touching the editor while a view or more panel is open switches the
     * menu back to settings.
     */
    @Override
    public void onEditorTouched(@NonNull MeasureEditorEvent event, @NonNull PointF point) {
        updateEditorState(true);

        if (navigationState != null && bottomMenuView != null && navigationState.getMode() == 1 && navigationState.getViewMode() != 0) {
            bottomMenuView.setSelectedItemId(R.id.mmb_settings);
        }
    }

    @Override
    public void onLineUpdated(@NonNull MeasureEditorEvent event, @NonNull RoofLine line) {
        updateEditorState(true);
    }

    @Override
    public void onEditorLineSelected(@NonNull MeasureEditorEvent event, @NonNull RoofLine line) {
        updateEditorState(true);
    }

    /**
     * Opens a length input over the dialog container in the current unit; the entered value is
     * checked against the chosen line.
     */
    @Override
    public void handleRoofLine(@NonNull Roof roof, @NonNull RoofLine line) {
        if (dialogContainer == null) {
            return;
        }

        UnitInputView.attachTo(dialogContainer, drawManager.getUnit(), (v) -> applyScaleVerifyAsync(line, roof, v));
    }

    /**
     * Declared to throw so it fits the input callback; the boxed value is unboxed when passed on.
     */
    private void applyScaleVerifyAsync(RoofLine roof, Roof line, Double v) throws Exception {
        applyScaleVerify(roof, line, v);
    }

    /**
     * The current length of the line is derived from the ground resolution. Meters are compared
     * exactly, and feet are compared after conversion to whole feet and inches, so two values that
     * both round to 10 ft 3 in count as unchanged; other units are never treated as changed. A
     * change computes a new resolution and pushes a snapshot. A non-zero entry ends scale
     * verification and returns to MEASUREMENT mode, while 0 keeps the current mode.
     */
    private void applyScaleVerify(RoofLine roof, Roof line, double value) {
        if (editorView == null) {
            return;
        }

        MeasureUnit measureUnit = drawManager.getUnit();
        double overlap = roof.getOverlapWith(line, drawManager.getGroundResolution());

        boolean changed = false;
        switch (measureUnit) {
            case METERS:
                if (overlap != value) {
                    changed = true;
                }
                break;

            case FEET:
                Pair<Integer, Integer> overlapPair = MeasureUtils2.metersToFeetInches(overlap);
                Pair<Integer, Integer> valuePair = MeasureUtils2.metersToFeetInches(value);
                if (!(overlapPair.first.equals(valuePair.first)) || !(overlapPair.second.equals(valuePair.second))) {
                    changed = true;
                }
                break;

            default:
                break;
        }

        Analytics.getInstance().sendAction("Scale Verified", getAnalyticsName());

        if (changed) {
            final double calculatedScale = MeasureUtils2.pixelsPerUnitOnRoof(roof, line, value);
            drawManager.setGroundResolution(calculatedScale);
            undoHistory.push(editorView.getCurrentState());
        }

        if (value != 0) {
            if (scrollableChooser != null) {
                scrollableChooser.resetSelection();
            }

            drawManager.setMode(MeasureMode.MEASUREMENT);
        }
    }

    @Override
    public void onEditorGestureStart(@NonNull MeasureEditorEvent event) {
        updateEditorState(true);
    }

    /**
     * Gesture ends record a snapshot without refreshing report state.
     */
    @Override
    public void onEditorGestureEnd(@NonNull MeasureEditorEvent event) {
        updateEditorState(false);
    }

    /**
     * Save is enabled only for changes outside the homeowner flow. Each change also auto-saves the
     * current snapshot with the DrawManager.
     */
    @Override
    public void onHistoryChanged(UndoHistory<MeasureViewState> history) {
        if (rootLayout == null) {
            return;
        }

        setSaveEnabled(history.hasChanges() && !isNavigatedFromHomeowner());

        refreshEditorState();
        updateInfoText();

        if (history.hasChanges()) {
            disposables2.add(measurementStore.saveUndo(undoHistory.getCurrent(), drawManager));
        }
    }

    /**
     * The step view learns the tool and whether a target baseline exists, and the info text
     * follows the new mode.
     */
    @Override
    public void onDetectionModeChanged(DetectionMode mode) {
        if (stepView != null) {
            stepView.setMeasureTool(mode, pitchDetectView != null && pitchDetectView.getTargetBaseline() != null);
        }

        if (pitchDetectView != null) {
            Analytics.getInstance().sendAction(pitchDetectView.getAnalyticsDetectionTitle(), getAnalyticsName());
        }

        updateInfoForPitch();
    }

    /**
     * The listener is cleared first, so only one line is taken. The overlay aligns to it and the
     * flow moves to the points step 8.
     */
    @Override
    public void alignToBaseline(@NonNull RoofLine line, @NonNull Roof roof) {
        if (editorView == null) {
            return;
        }

        editorView.setBaselineListener(null);

        if (pitchDetectView != null) {
            pitchDetectView.alignToRoofLine(roof, line);
            if (stepView != null) {
                stepView.setPitchStep(8);
            }
        }

        onPitchStepChanged(8);

        updateInfoForPitch();
    }

    /**
     * Drawing-mode events relayout when PARAPET is active, or when the adjust panel is still
     * visible, which means PARAPET was just left. Other events are run on the UI thread through
     * runOnUiThread, whatever thread sent them.
     */
    @Override
    public void onSketchModeEvent(@NonNull DrawManager.MeasureSketchEvent mode) {
        if (mode == DrawManager.MeasureSketchEvent.DRAWING_MODE) {
            final boolean activated = drawManager.getMode() == MeasureMode.PARAPET;
            if (activated || (adjustStepView != null && adjustStepView.getVisibility() == View.VISIBLE)) {
                applyParapetLayout();
            }
        } else {
            if (getActivity() != null) {
                getActivity().runOnUiThread(this::onDrawManagerChanged);
            }
        }
    }

    /**
     * The seek bar unit is updated only in PITCH mode, the mode whose values it shows.
     */
    private void onDrawManagerChanged() {
        updateInfoText();
        updateLayoutForStep();

        if (pitchSeekBar != null && drawManager.getMode() == MeasureMode.PITCH) {
            pitchSeekBar.setUnit(drawManager.getUnit());
        }
    }

    /**
     * A null item means the panel was closed, so the selection is cleared. View and more are
     * ignored in step 5. Settings returns to the drawing layout for measurement and label modes,
     * and save opens the save frame. The method returns true on every path.
     */
    @Override
    public boolean onNavigationItemSelected(@Nullable MenuItem item) {
        if (item == null) {
            navigationState.clearSelection();
            Analytics.getInstance().sendAction("Close " + navigationState.getTabTitle(), getAnalyticsName());
        } else {
            switch (item.getItemId()) {
                case R.id.mmb_view:
                    if (currentStep != 5) {
                        navigationState.setViewMode(1);
                    }
                    break;

                case R.id.mmb_settings:
                    if (drawManager.getMode() == MeasureMode.MEASUREMENT || drawManager.getMode() == MeasureMode.MEASUREMENT_INVISIBLE || drawManager.getMode() == MeasureMode.LABEL) {
                        applyModeLayout(13);
                    }
                    navigationState.setViewMode(0);
                    break;

                case R.id.mmb_more:
                    if (currentStep != 5) {
                        navigationState.setViewMode(2);
                    }
                    break;

                case R.id.mmb_save:
                    openSaveFlow();
                    break;

                default:
                    break;
            }
        }

        Analytics.getInstance().sendAction(navigationState.getTabTitle(), getAnalyticsName());
        updatePitchSeekVisibility();
        updateInfoText();

        return true;
    }

    /**
     * Sets backPressed before anything else, so the later system back press is passed on instead
     * of handled again.
     */
    @Override
    public void onBackClicked() {
        backPressed = true;

        if (hasUnsavedChanges()) {
            Analytics.getInstance().sendAction("Press Back", getAnalyticsName());
            showUnsavedDialog();
        } else {
            onCloseClicked();
        }
    }

    /**
     * The homeowner flow never counts as having unsaved changes.
     */
    private boolean hasUnsavedChanges() {
        return undoHistory.hasChanges() && !isNavigatedFromHomeowner();
    }

    /**
     * With unsaved changes this goes to onBackClicked, which shows the dialog and does not call
     * back here. Otherwise the store is cleared, rotation freed and the base class closes.
     */
    @Override
    void onCloseClicked() {
        if (hasUnsavedChanges()) {
            onBackClicked();
        } else {
            measurementStore.clear();
            setScreenLocked(false);
            super.onCloseClicked();
        }
    }

    /**
     * Subscriptions are cleared before the view goes away, the controller is reset and this
     * fragment stops listening to the DrawManager, which outlives the view.
     */
    @Override
    public void onDestroyView() {
        disposables2.clear();

        if (navigationState != null) {
            navigationState.reset();
        }

        if (drawManager != null) {
            drawManager.removeListener(this);
        }

        if (approvalDialog != null && approvalDialog.isVisible()) {
            approvalDialog.dismiss();
        }

        disposables2.clear();
        super.onDestroyView();
    }

    /**
     * The expand button is hidden in step 5 and in PARAPET mode, whatever the base class decided.
     */
    @Override
    void updateExpandButton() {

        super.updateExpandButton();

        if (expandBtn != null) {

            boolean gone = currentStep == 5  ||  drawManager != null && drawManager.getMode() == MeasureMode.PARAPET;

            final int visibility = gone ? View.GONE : View.VISIBLE;

            expandBtn.setVisibility(visibility);
        }
    }

    /**
     * Collapsing while in landscape frees rotation before the base class applies the new state.
     */
    @Override
    void setExpanded(boolean expanded) {
        if (getActivity() == null) {
            return;
        }

        if (orientation == Configuration.ORIENTATION_LANDSCAPE && !expanded) {
            setScreenLocked(false);
        }

        super.setExpanded(expanded);
    }

    /**
     * The bird view margins depend on the expanded flag, so they are redone after each toggle.
     */
    @Override
    void onExpandClicked() {
        super.onExpandClicked();
        updateBirdLayout();
    }

    /**
     * In view mode 0 a hint comes before the base text, with priority delete, then subtract, then
     * scale verify. In PARAPET mode the hint instead depends on which parapet side is still empty.
     * The two line separators leave a blank line. View modes 1 and 2 show a single text each.
     */
    private void updateInfoForSketch() {
        if (infoTextView == null) {
            return;
        }

        SpannableStringBuilder builder = new SpannableStringBuilder();

        switch (navigationState.getViewMode()) {
            case 0:
                if (drawManager.getMode() != MeasureMode.PARAPET) {
                    if (drawManager.isDeleteMode()) {
                        builder.append(getText(R.string.fmd_info_sketch_delete)).append(System.lineSeparator()).append(System.lineSeparator());
                    } else if (drawManager.isSubtractMode()) {
                        builder.append(getText(R.string.fmd_info_sketch_subtract)).append(System.lineSeparator()).append(System.lineSeparator());
                    } else if (drawManager.getMode() == MeasureMode.SCALE_VERIFY) {
                        builder.append(getText(R.string.fmd_info_sketch_scale_verify)).append(System.lineSeparator()).append(System.lineSeparator());
                    }
                } else {
                    final int mode;
                    if (drawManager.getParapet().getFirstSide().isEmpty()) {
                        mode = R.string.fmd_info_sketch_parapet_first;
                    } else if (drawManager.getParapet().getSecondSide().isEmpty()) {
                        mode = R.string.fmd_info_sketch_parapet_second;
                    } else {
                        mode = R.string.fmd_info_sketch_parapet_third;
                    }

                    builder.append(getText(mode)).append(System.lineSeparator()).append(System.lineSeparator());
                }
                builder.append(getText(R.string.fmd_info_sketch_base));
                break;

            case 1:
                builder.append(getText(R.string.fmd_info_sketch_view));
                break;

            case 2:
                builder.append(getText(R.string.fmd_info_sketch_more));
                break;

            default:
                break;
        }

        infoTextView.setText(builder);
    }

    /**
     * In view mode 1 the text depends on the selected type: 13 drawing, 14 bird, 15 street; other
     * types leave it empty.
     */
    private void updateInfoForNavigation() {
        if (infoTextView == null) {
            return;
        }

        SpannableStringBuilder builder = new SpannableStringBuilder();

        switch (navigationState.getViewMode()) {
            case 0:
                builder.append(getText(R.string.fmd_info_label_tool));
                break;

            case 1:
                switch (navigationState.getSelectedType()) {
                    case 13:
                        builder.append(getText(R.string.fmd_info_label_view));
                        break;

                    case 14:
                        builder.append(getText(R.string.fmd_info_label_bird));
                        break;

                    case 15:
                        builder.append(getText(R.string.fmd_info_label_street));
                        break;

                    default:
                        break;
                }
                break;

            case 2:
                builder.append(getText(R.string.fmd_info_label_more));
                break;

            default:
                break;
        }

        infoTextView.setText(builder);
    }

    /**
     * The text is cleared first, so steps other than 6, 7 and 8 leave it blank. Step 7 shows the
     * rake text for RAKE and the slope text otherwise. Step 8 shows slope or hip text, and any
     * other mode falls back to the rake text.
     */
    private void updateInfoForPitch() {
        if (pitchDetectView == null || stepView == null || infoTextView == null) {
            return;
        }

        infoTextView.setText(null);

        DetectionMode mode = pitchDetectView.getDetectionMode();
        int step = stepView.getPitchDetectStep();

        switch (step) {
            case 7:
                if (pitchDetectView.getDetectionMode() == DetectionMode.RAKE) {
                    infoTextView.setText(R.string.fmd_info_pitch_system_rake);
                } else {
                    infoTextView.setText(R.string.fmd_info_pitch_system_slope);
                }
                break;

            case 6:
                infoTextView.setText(R.string.fmd_info_pitch_rotate);
                break;

            case 8:
                switch (mode) {
                    case SLOPE:
                        infoTextView.setText(R.string.fmd_info_pitch_points_slope);
                        break;

                    case HIP:
                        infoTextView.setText(R.string.fmd_info_pitch_points_hip);
                        break;

                    default:
                        infoTextView.setText(R.string.fmd_info_pitch_system_rake);
                        break;
                }
                break;

            default:
                break;
        }
    }

    private void updateInfoForPitchLabel() {
        if (infoTextView == null) {
            return;
        }

        infoTextView.setText(R.string.fmd_info_pitch);
    }

    /**
     * Steps 4 and any other values leave the info text unchanged.
     */
    @SuppressLint("SwitchIntDef")
    private void updateInfoText() {
        switch (currentStep) {
            case 1:
                updateInfoForSketch();
                break;

            case 3:
                updateInfoForPitchLabel();
                break;

            case 2:
                updateInfoForNavigation();
                break;

            case 5:
                updateInfoForPitch();
                break;

            default:
                break;
        }
    }

    /**
     * Needs the save frame's address view; the trimmed text becomes the address before the base
     * class saves and calls back.
     */
    @OnClick(2131362616)
    @Optional
    void onSaveMeasurementClicked() {
        if (rootLayout == null || savingAddressView == null) {
            return;
        }

        address = savingAddressView.getText().toString().trim();
        showProgress();
        saveMeasurement(address, this::saveMeasurementAsync);
    }

    /**
     * The id passed back is not used; the measurement is persisted on the io thread and the result
     * handled on the main thread.
     */
    private void saveMeasurementAsync(Integer measureId) throws Exception {
        disposables2.add(Completable.fromAction(() -> saveAndOpenReportAsync()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(this::onSaveComplete, this::onSaveError));
    }

    private void saveAndOpenReportAsync() throws Exception {
        logSaveAction(false);
        persistMeasurement();
    }

    /**
     * A report opened without saving is logged on its own; otherwise new and existing measurements
     * get separate actions.
     */
    private void logSaveAction(boolean openedWithoutSave) {
        if (openedWithoutSave) {
            Analytics.getInstance().sendAction("Open Report Without Saving", getAnalyticsName());
        } else if (isNewMeasurement()) {
            Analytics.getInstance().sendAction("Save Measurement: Create New", getAnalyticsName());
        } else {
            Analytics.getInstance().sendAction("Save Measurement: Update Existing", getAnalyticsName());
        }
    }

    /**
     * The save frame closes, and a report waiting on this save opens through the address check.
     */
    private void onSaveComplete() throws Exception {
        hideProgress();
        hideSaveFrame();

        if (reportPending) {
            openReport();
        }
    }

    /**
     * A failed save cancels the pending report and only logs the error.
     */
    private void onSaveError(Throwable throwable) throws Exception {
        hideProgress();
        reportPending = false;
        ErrorLogger.log(throwable);
    }

    private void onChangePitch() throws Exception {
        if (stepView != null && drawManager != null) {
            stepView.setStep(3);
        }
    }

    /**
     * Zero is offered as the pitch, confirmed if the planes hold another one, and the report is
     * validated again.
     */
    private void onContinueToReport() throws Exception {
        showPitchDiffDialog(0.0F, true);
    }

    private void onCancelUnsaved() throws Exception {
        backPressed = false;
    }

    /**
     * The report is validated again only when the dialog was opened from the report path.
     */
    private void applyPitchFromDialog(final float pitch, final boolean openReport) {
        if (editorView != null) {
            editorView.setPitch(pitch);
        }

        if (openReport) {
            validateForReport();
        }
    }

    private void onSaveUnsavedConfirmed() throws Exception {
        Analytics.getInstance().trackEvent("Press Back Unsaved", getAnalyticsName(), "Save Changes");
        openSaveFlow();
    }

    /**
     * The history is cleared first, so onCloseClicked sees no changes and closes.
     */
    private void onDiscardUnsaved() throws Exception {
        undoHistory.clear();
        Analytics.getInstance().trackEvent("Press Back Unsaved", getAnalyticsName(), "Do Not Save Changes");
        onCloseClicked();
    }

    /**
     * Goes through onNavigationItemSelected with the save item, so it opens the save flow and logs
     * the tab like a tap on the menu.
     */
    private void saveBeforeReport() throws Exception {
        if (bottomMenuView != null) {
            Analytics.getInstance().trackEvent("Open Report", getAnalyticsName(), "Save Changes");
            onNavigationItemSelected(bottomMenuView.getMenu().findItem(R.id.mmb_save));
        }
    }

    /**
     * reportRequested makes finishAddressSearch open the report from a temp file without
     * persisting.
     */
    private void continueReportWithoutSaving() throws Exception {
        reportRequested = true;
        openReport();
    }

    /**
     * Any value other than portrait, including undefined, is reported as landscape.
     */
    private String orientationName(int portrait) {
        return portrait == Configuration.ORIENTATION_PORTRAIT ? "Portrait" : "Landscape";
    }

    /**
     * Compares the stored orientation with the current configuration; a change is logged as off
     * and on, and landscape expands the view if collapsed.
     */
    private void checkOrientationChange() {
        int newOrientation = getResources().getConfiguration().orientation;
        if (newOrientation != orientation) {
            Analytics.getInstance().trackOrientationOff(orientationName(orientation), getAnalyticsName());
            Analytics.getInstance().trackOrientationOn(orientationName(newOrientation), getAnalyticsName());
            orientation = newOrientation;

            if (orientation == Configuration.ORIENTATION_LANDSCAPE && !expanded) {
                setExpanded(true);
            }
        }
    }

    /**
     * The chooser shows its first items after a 2000 ms delay.
     */
    private void setupScrollableChooser() {
        if (scrollableChooser == null) {
            return;
        }

        scrollableChooser.setBackgroundColor(getResources().getColor(R.color.white_primary_text));
        scrollableChooser.setTextSize(R.dimen.text12);
        scrollableChooser.setIconSize(R.dimen.size32);
        scrollableChooser.setItemHeight(getResources().getDimensionPixelSize(R.dimen.size80));
        scrollableChooser.setInitialItemShowDelay(2000);
    }

    /**
     * The info view's size changes reach the map through setMapBottomPadding.
     */
    private void setupInfoText() {
        if (infoTextView == null) {
            return;
        }

        infoTextView.setInfoTextViewListener(this::setMapBottomPadding);
    }

    /**
     * The save item gets a tint selector, so its enabled state from setSaveEnabled is visible.
     */
    private void setupBottomMenu() {
        if (bottomMenuView == null) {
            return;
        }

        bottomMenuView.setCleanable(true);
        bottomMenuView.setOnNavigationItemSelectedListener(this);
        bottomMenuView.setItemTint(R.id.mmb_save, ResourcesCompat.getColorStateList(getResources(), R.color.sel_measure_save_btn_tint, null));
    }

    /**
     * The step view starts at currentStep and reports steps, pitch steps and detection completion
     * back here.
     */
    private void setupStepView() {
        if (stepView == null) {
            return;
        }

        stepView.setStep(currentStep);
        stepView.setListener(this);
        stepView.setPitchStepListener(this);
        stepView.setDetectionListener(this);
    }

    /**
     * The editor takes the state before the newest snapshot, and that snapshot is then removed
     * from the history.
     */
    private void restoreEditorFromHistory() {
        if (editorView != null) {
            editorView.setCurrentState(undoHistory.getPreviousState());
            undoHistory.dropLatest();
        }
    }

    /**
     * Adds the homeowner info screen over the whole content on the activity's back stack and
     * records that it was shown.
     */
    private void openLogin() {
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        activity.getSupportFragmentManager()
                .beginTransaction()
                .addToBackStack(null)
                .replace(android.R.id.content, RoofPartsInfoFragment.newInstance())
                .commit();

        loginShown = true;
    }

    /**
     * Exit moves the bottom controls down, the expand and info views to the end, the back button
     * to the start and the chooser down, over 500 ms. Only existing measurements get an enter
     * transition: a clone with content and step fades, started after 600 ms. New measurements get
     * none. Return and exit share a clone with fades built with argument 2, and that content fade
     * targets the view id instead of a name.
     */
    private void setupTransitions() {
        final TransitionSet exitSet = new TransitionSet();
        final SlideTransition slideDown = new SlideTransition(Gravity.BOTTOM);
        slideDown.addTarget(BOTTOM_PANEL_TAG);
        slideDown.addTarget(PITCH_SEEK_TAG);
        slideDown.addTarget(RED_BUTTON_TAG);
        slideDown.addTarget(DIVIDER_TAG);
        exitSet.addTransition(slideDown);

        final SlideTransition slideEnd = new SlideTransition(GravityUtils.toGravity(Gravity.END));
        slideEnd.addTarget(EXPAND_VIEW_TAG);
        slideEnd.addTarget(INFO_VIEW_TAG);
        exitSet.addTransition(slideEnd);

        final SlideTransition slideStart = new SlideTransition(GravityUtils.toGravity(Gravity.START));
        slideStart.addTarget(BACK_VIEW_TAG);
        exitSet.addTransition(slideStart);

        SlideTransition scrollableDown = new SlideTransition(Gravity.BOTTOM);
        scrollableDown.addTarget(SCROLL_CHOOSER_TAG);
        exitSet.addTransition(scrollableDown);
        exitSet.setDuration(500);

        TransitionSet enterTransition = null;
        if (!isNewMeasurement()) {
            enterTransition = (TransitionSet) exitSet.clone();

            FadeTransition fade = new FadeTransition(1);
            fade.addTarget(CONTENT_VIEW_TAG);
            enterTransition.addTransition(fade);

            StepFadeTransition stepFade = new StepFadeTransition(1);
            stepFade.addTarget(STEP_VIEW_TAG);
            enterTransition.addTransition(stepFade);

            enterTransition.setStartDelay(600);
        }

        final TransitionSet returnTransition = (TransitionSet) exitSet.clone();
        FadeTransition fade = new FadeTransition(2);
        fade.addTarget(R.id.fmb_content_container);
        returnTransition.addTransition(fade);

        StepFadeTransition stepFade = new StepFadeTransition(2);
        stepFade.addTarget(STEP_VIEW_TAG);
        returnTransition.addTransition(stepFade);

        setEnterTransition(enterTransition);
        setReenterTransition(enterTransition);
        setReturnTransition(returnTransition);
        setExitTransition(returnTransition);
    }

    /**
     * A true argument sets SCREEN_ORIENTATION_UNSPECIFIED, so rotation is free, and false forces
     * portrait. The flag is recorded even without an activity, and the activity is changed only
     * when the requested value differs.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    private void setScreenLocked(boolean unlock) {
        canRotateScreen = unlock;

        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        int lock = unlock ? android.content.pm.ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED : android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        if (activity.getRequestedOrientation() != lock) {
            activity.setRequestedOrientation(lock);
        }
    }

    /**
     * The seek bar is visible in step 5, or in controller mode 3 with view mode 0 and the drawing
     * view (13) selected. The constraint change and animation run only when the visibility
     * actually changes.
     */
    private void updatePitchSeekVisibility() {
        if (pitchSeekBar == null) {
            return;
        }

        boolean forDialog = stepView != null && stepView.getStep() == 5;

        boolean forNavigation = navigationState.getMode() == 3
                && navigationState.getViewMode() == 0
                && navigationState.getSelectedType() == 13;

        int visibility = forDialog || forNavigation ? View.VISIBLE : View.GONE;

        if (pitchSeekBar.getVisibility() != visibility) {
            ConstraintSet set = new ConstraintSet();
            set.clone(rootLayout);
            TransitionManager.beginDelayedTransition(rootLayout, new ChangeBounds().addTarget(R.id.fmb_pitch_seek_bar));
            set.setVisibility(pitchSeekBar.getId(), visibility);
            set.applyTo(rootLayout);
        }
    }

    /**
     * The bar starts at the DrawManager's pitch, so setupDrawManager must have run.
     */
    private void setupPitchSeekBar() {
        if (pitchSeekBar == null) {
            return;
        }

        pitchSeekBar.setListener(this);
        pitchSeekBar.setPitch(drawManager.getPitch());
    }

    /**
     * The overlay shares the DrawManager. It gets a camera state built now, which also writes the
     * current image size into cameraState. Its magnifier is offset by size24 and size52 in the
     * negative direction.
     */
    private void setupPitchDetect() {
        if (pitchDetectView == null) {
            return;
        }

        pitchDetectView.setDrawManager(drawManager);
        pitchDetectView.setAddressLocation(buildCameraState());
        pitchDetectView.setPitchChangeListener(this::onDetectedPitchChanged);
        pitchDetectView.setOffset(-1 * getResources().getDimensionPixelSize(R.dimen.size24), -1 * getResources().getDimensionPixelSize(R.dimen.size52));
        pitchDetectView.setMagnifierScale(VALUE_TWO);
    }

    /**
     * With no overlay the pitch becomes NaN. The seek bar is updated only when its value differs
     * from the detected pitch.
     */
    private void onDetectedPitchChanged() {
        float pitch = this.pitchDetectView != null ? this.pitchDetectView.getCurrentPitch() : Float.NaN;
        drawManager.setPitch(pitch);

        if (stepView != null) {
            stepView.setCanCompleteDetection(pitchDetectView != null && pitchDetectView.isDetectionComplete());
        }

        if (pitchSeekBar.getPitch() != pitch) {
            pitchSeekBar.setPitch(pitch);
        }

        Analytics.getInstance().trackEvent(navigationState.getTabTitle(), getAnalyticsName(), "Pitch Changed " + MeasureFormatter.format(drawManager.getUnit(), pitch));
    }

    /**
     * The save menu item is assumed present; the tint from setupBottomMenu shows the state.
     */
    private void setSaveEnabled(boolean enabled) {
        if (bottomMenuView == null) {
            return;
        }

        MenuItem item = bottomMenuView.getMenu().findItem(R.id.mmb_save);
        item.setEnabled(enabled);
    }

    /**
     * A FULL status or an empty polygon set ends validation and highlighting, and the report
     * buttons then follow the validation flag.
     */
    private void refreshEditorState() {
        if (editorView == null) {
            return;
        }

        RoofStatus status = editorView.getStatus();
        if (status == RoofStatus.FULL || status == RoofStatus.POLYGONS_EMPTY) {
            drawManager.setValidating(false);
            drawManager.setHighlighting(false);
        }

        updateReportState(status, drawManager.isValidating());
    }

    /**
     * A missing step key gives step 0, since getInt defaults to 0. A restored undo history
     * replaces the editor state with its current snapshot, and the auto-save store is restored
     * last.
     */
    private void restoreInstanceState(Bundle inState) {
        orientation = inState.getInt(KEY_ORIENTATION, orientation);
        currentStep = inState.getInt(KEY_CURRENT_STEP);

        if (stepView != null && stepView.getStep() != currentStep) {
            stepView.setStep(currentStep);
        }

        if (inState.containsKey(KEY_IMAGE_PATH)) {
            imagePath = inState.getString(KEY_IMAGE_PATH);
        }

        saveRequested = inState.getBoolean(KEY_SAVE_REQUESTED, false);

        if (navigationState != null) {
            navigationState.setViewMode(inState.getInt(KEY_CHOSEN_MENU));
            navigationState.setContainerVisibility(inState.getInt(KEY_CHOOSER_VISIBILITY));
            navigationState.setSelectedType(inState.getInt(KEY_CURRENT_PROJECTION), getAnalyticsName());
        }

        expanded = inState.getBoolean(KEY_IS_EXPANDED);

        final Bundle drawBundle = inState.getBundle(KEY_DRAW_MANAGER);
        if (drawManager != null && drawBundle != null) {
            drawManager.restoreState(drawBundle);
            // PARAPET restored from the bundle needs its layout again, since the view was rebuilt
            // with the step view showing.
            if (drawManager.getMode() == MeasureMode.PARAPET) {
                applyParapetLayout();
            }
        }

        if (editorView != null) {
            editorView.onRestoreInstanceState(inState.getParcelable(KEY_EDITOR_VIEW));
        }

        final Bundle stackState = inState.getBundle(KEY_BACK_STACK);
        if (stackState != null) {
            undoHistory.restore(stackState);
            if (editorView != null) {
                editorView.setCurrentState(undoHistory.getCurrent());
            }
        }

        Bundle autoSaveBundle = inState.getBundle(KEY_AUTO_SAVE);
        if (autoSaveBundle != null) {
            measurementStore.restoreFromBundle(autoSaveBundle);
        }
    }

    /**
     * Both control button states add a point; analytics notes when subtract mode is active.
     */
    @Optional
    @OnClick({R.id.control_button_on, R.id.control_button_off})
    void onAddDotClicked() {
        if (editorView == null) {
            return;
        }

        Analytics.getInstance().trackEvent("Add Dot", getAnalyticsName(), drawManager.isSubtractMode() ? "Subtract Drawing" : "");
        editorView.addDot();
    }

    /**
     * Each tap flips the button's activated state, and the magnifier, shadow, icon and label
     * follow it with an animated layout change.
     */
    @OnClick(R.id.fmd_extra_zoom)
    void onExtraZoomClicked() {
        final ConstraintSet set = new ConstraintSet();
        set.clone(birdContainer);

        extraZoomView.setActivated(!extraZoomView.isActivated());

        final int magnifierVisibility = extraZoomView.isActivated() ? View.VISIBLE : View.GONE;
        set.setVisibility(R.id.fmd_bird_magnifier, magnifierVisibility);
        set.setVisibility(R.id.fmd_bird_shadow, magnifierVisibility);

        final int buttonIcon = extraZoomView.isActivated() ? R.drawable.ic_close_circle_et : R.drawable.ic_search_white;
        extraZoomView.setCompoundDrawablesWithIntrinsicBounds(buttonIcon, 0, 0, 0);
        extraZoomView.setText(extraZoomView.isActivated() ? R.string.close : R.string.extra_zoom);

        TransitionManager.beginDelayedTransition(birdContainer);
        set.applyTo(birdContainer);
    }

    /**
     * The project is written to a temp file, and only its path goes into the bundle;
     * loadMeasureInBackground reads the file and deletes it. The undo history and the auto-save
     * store are stored as nested bundles.
     */
    @Override
    public void onSaveInstanceState(@NonNull final Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt(KEY_ORIENTATION, orientation);
        outState.putInt(KEY_CURRENT_STEP, currentStep);
        outState.putBoolean(KEY_CAN_ROTATE_SCREEN, canRotateScreen);

        if (scrollableChooser != null) {
            outState.putInt(KEY_CHOSEN_ITEM, scrollableChooser.getChosenItem());
        }

        if (navigationState != null) {
            outState.putInt(KEY_CHOSEN_MENU, navigationState.getViewMode());
            outState.putInt(KEY_CHOOSER_VISIBILITY, navigationState.getContainerVisibility());
            outState.putInt(KEY_CURRENT_PROJECTION, navigationState.getSelectedType());
        }

        outState.putBoolean(KEY_IS_EXPANDED, expanded);
        outState.putBoolean(KEY_SAVE_REQUESTED, saveRequested);
        if (!TextUtils.isEmpty(imagePath)) {
            outState.putString(KEY_IMAGE_PATH, imagePath);
        }

        if (drawManager != null) {
            outState.putBundle(KEY_DRAW_MANAGER, drawManager.saveState());
        }

        if (editorView != null) {
            outState.putParcelable(KEY_EDITOR_VIEW, editorView.onSaveInstanceState());
        }

        if (measureState != null) {
            File state = CustomerFileStore.getFileInPart(-1, "Measures", CustomerFileStore.createTempName());
            if (state != null) {
                org.peltaren.ui.measure.utils.MeasureStateSerializer.saveState(measureState, state.getPath());
                outState.putString(KEY_MEASURE_STATE, state.getPath());
            }
        }

        outState.putBundle(KEY_BACK_STACK, undoHistory.save());
        outState.putBundle(KEY_AUTO_SAVE, measurementStore.toBundle());
    }

    /**
     * An approved address starts the address search; a cancelled approval drops the pending
     * report. A report result carrying a measurement id forces portrait and reloads that
     * measurement, and the step sent back, if any, replaces currentStep. The report case then
     * falls through to the default break.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_APPROVE_ADDRESS:
                if (resultCode == Activity.RESULT_OK) {
                    searchAddress(data.getStringExtra("extra_address"));
                } else {
                    reportPending = false;
                }
                break;

            case REQUEST_MEASUREMENT_REPORT:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    if (data.hasExtra("key_measurement_id")) {
                        setScreenLocked(true);
                        final int measureId = data.getIntExtra("key_measurement_id", -1);
                        loadSavedMeasurement(dbProvider.findMeasurement(measureId));
                    }

                    currentStep = data.getIntExtra("key_measurement_step", currentStep);
                }
            default:
                break;
        }
    }

    /**
     * `mode` and the image switch to the saved record and the history is cleared; because
     * measureState is now set, the next loadMeasureState configures the editor from it directly.
     */
    private void loadSavedMeasurement(Measure measure) {

        mode = measure.getId();
        measureState = org.peltaren.ui.measure.utils.MeasureStateSerializer.readState(measure.getSavePath());
        imagePath = measure.getImagePath();
        undoHistory.clear();
    }

    /**
     * Leaving detection forces portrait, returns to the drawing view, re-enables the menu and
     * removes the deactivated detection item 18 from the chooser with no item chosen.
     */
    private void resetFromAddressMode() {
        setScreenLocked(true);

        navigationState.setSelectedType(13, getAnalyticsName());
        applyModeLayout(13);
        updateBottomMenu();

        final ChooserItem detect = scrollableChooser.getItemAt(18);
        if (detect != null && scrollableChooser != null) {
            detect.setActiveState(Boolean.FALSE);
            scrollableChooser.setChosenItem(-1);
            scrollableChooser.removeItem(detect);
        }
    }

    /**
     * Step 5 disables the view and more menu items and hides the expand button; any other step
     * restores them.
     */
    private void updateBottomMenu() {
        if (rootLayout == null) {
            return;
        }

        final boolean pitchDetect = currentStep == 5;

        if (bottomMenuView != null) {
            bottomMenuView.getMenu().findItem(R.id.mmb_view).setEnabled(!pitchDetect);
            bottomMenuView.getMenu().findItem(R.id.mmb_more).setEnabled(!pitchDetect);
        }

        if (expandBtn != null) {
            expandBtn.setVisibility(pitchDetect ? View.GONE : View.VISIBLE);
        }
    }
}
