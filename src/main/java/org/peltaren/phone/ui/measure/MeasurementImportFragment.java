/*
 * Shows a saved measurement's location on a map, captures the map as a still image and lets the
 * user line up the measurement's drawing over that image before saving. onCreate loads the Measure
 * and its MeasureProject. Once the map is ready, it either attaches NearmapSurveyController when
 * the measurement has a tiles file, or moves the camera to the stored position and takes a
 * snapshot a second later. The snapshot is shown in scalingImageView under a faded, non-editable
 * editorView, and the chooser tools zoom, pan or switch back to the live map. Saving merges the
 * editor layers into the image, stores the bitmap and JSON state, and replaces this screen with
 * MeasurementDrawingFragment.
 */
package org.peltaren.phone.ui.measure;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.location.Address;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.util.Pair;
import androidx.fragment.app.FragmentActivity;
import androidx.transition.TransitionManager;
import androidx.transition.TransitionSet;

import butterknife.BindView;

import com.lordaria.utils.Res;
import com.lordaria.utils.Toast;
import com.lordaria.utils.ErrorLogger;
import com.google.android.gms.maps.model.LatLng;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.peltaren.core.model.CompanyInfo;
import org.peltaren.core.model.Measure;
import org.peltaren.core.model.CameraPosition2;
import org.peltaren.core.model.CaptureRecord;
import app.model.estimate.Settings2;
import org.peltaren.core.model.User;
import org.peltaren.core.network.ApiService2;
import org.peltaren.core.util.CustomerFileStore;
import org.peltaren.phone.R;
import org.peltaren.phone.ui.measure.view.AerialProgressBar;
import org.peltaren.phone.ui.measure.view.ConstraintRadioGroup;
import org.peltaren.phone.ui.measure.view.MeasureStepView;
import org.peltaren.phone.ui.view.chooser.ChooserItem;
import org.peltaren.phone.ui.view.chooser.ItemSelectedCallback;
import org.peltaren.phone.util.BundleArgs;
import org.peltaren.phone.ui.measure.util.StepFadeTransition;
import org.peltaren.ui.common.transition.FadeTransition;
import org.peltaren.ui.common.transition.SlideTransition;
import org.peltaren.ui.common.view.ScalingImageView;
import org.peltaren.ui.measure.model.MapTile;
import org.peltaren.ui.measure.model.MeasureProject;
import org.peltaren.ui.measure.utils.DrawManager;
import org.peltaren.ui.measure.utils.MeasureStateSerializer;
import org.peltaren.ui.measure.utils.nearmap.NearmapSurveyController;
import org.peltaren.ui.measure.view.MeasureEditorView;
import org.peltaren.ui.measure.view.MeasureMapView;
import org.peltaren.ui.measure.view.nearmap.NearMapButtonsContainer;
import org.peltaren.util.Analytics;
import org.peltaren.util.GravityUtils;
import org.peltaren.util.geocoding.GeocodingHelper;
import app.measure.map.MapState;

/**
 * Fragment that ties the map, the scrollable tool chooser, the bottom menu, the step view and the
 * survey buttons to one import flow; it also acts as the listener for each of those components.
 */
@SuppressLint("NonConstantResourceId")
public class MeasurementImportFragment extends MeasurementBaseFragment
        implements ItemSelectedCallback, MeasureStepView.StepListener,
        MeasureMapView.MapReadyCallback, NearMapButtonsContainer.ButtonsListener, NearmapSurveyController.SurveyControllerListener {

    /**
     * Item ids for the scrollable chooser; onItemSelected switches on them, and toggleMapMode and
     * switchMapType also pass them to getItemAt and removeItemAt.
     */
    private static final int TOOL_ZOOM_IN = 0;
    private static final int TOOL_ZOOM_OUT = 1;
    private static final int TOOL_MOVE_LEFT = 2;
    private static final int TOOL_MOVE_RIGHT = 3;
    private static final int TOOL_MOVE_TOP = 4;
    private static final int TOOL_MOVE_BOTTOM = 5;
    private static final int TOOL_ADJUST = 6;
    private static final int TOOL_ALT_IMAGE = 7;
    private static final int TOOL_SATELLITE = 8;

    /**
     * Transition names that onReady assigns to the base layout's views; setupTransitions targets
     * the same strings, so the two lists must stay in step.
     */
    private static final String TRANSITION_BACK = "fmi_back";
    private static final String TRANSITION_INFO = "fmi_info";
    private static final String TRANSITION_EXPAND = "fmi_expand";
    private static final String TRANSITION_BOTTOM_PANEL = "fmi_bottom_panel";
    private static final String TRANSITION_STEP_VIEW = "fmi_step_view";
    private static final String TRANSITION_RED_BUTTON = "fmi_red_btn";
    private static final String TRANSITION_DIVIDER = "fmi_divider";
    private static final String TRANSITION_PITCH_SEEK = "fmi_pitch_seek";
    private static final String TRANSITION_SCROLL_CHOOSER = "fmi_scroll_chooser";
    private static final String TRANSITION_CONTENT = "fmi_content";

    /**
     * Zoom bounds shared by scalingImageView and editorView, so the image and the drawing can zoom
     * over the same range.
     */
    private static final double MIN_SCALE = 0.2;
    private static final double MID_SCALE = 1.0;
    private static final double MAX_SCALE = 15.0;

    /**
     * Partial alpha that lets the map snapshot show through the drawing overlay.
     */
    private static final float EDITOR_ALPHA = 0.4f;

    private static final String ANALYTICS_SCREEN_NAME = "Import Measurement";

    /**
     * The snapshot is this many times the screen width, with height at 0.75 of that width; a 1080
     * px wide screen gives 3240 x 2430.
     */
    private static final float SNAPSHOT_SCALE = 3f;
    private static final float SNAPSHOT_SCALE_RATIO = 0.75f;

    @BindView(R.id.fmi_drawing_view) MeasureEditorView editorView;
    @BindView(R.id.fmi_map_view) MeasureMapView mapView;
    @BindView(R.id.fmi_scaling_view) ScalingImageView scalingImageView;
    @BindView(R.id.fmi_near_map_buttons_container) NearMapButtonsContainer buttonsContainer;
    @BindView(R.id.fmi_aerial_progress) AerialProgressBar aerialProgress;
    @BindView(R.id.fmi_container) ConstraintLayout mapContainer;
    @BindView(R.id.fmi_constraint_radio_group) ConstraintRadioGroup constraintRadioGroup;

    /**
     * Created in initNearMapManager; stays null if there was no activity or root layout at that
     * time.
     */
    private NearmapSurveyController nearMapManager;
    private Measure measurement;
    /**
     * Drawing state read from the measurement's save path; its layers are transformed and
     * serialized again on save.
     */
    private MeasureProject measureModel;

    /**
     * Last seen orientation; onConfigurationChanged compares against it to decide whether to
     * rebuild the views.
     */
    private int orientation = Configuration.ORIENTATION_PORTRAIT;
    /**
     * Time of the last progress hide in onDataError, used to throttle it.
     */
    private long lastRedrawTime = 0;

    /**
     * While false, a finished snapshot selects the settings item in the bottom menu.
     */
    private boolean settingsSelectSkipped = false;
    /**
     * Controls whether the alternative imagery tool is offered in map mode; set from
     * checkConnectivity and, if that is false, from geocoding the camera position.
     */
    private boolean isCanada = false;
    /**
     * Holds the Rx subscriptions for the connectivity and geocoding work; cleared in onDestroyView
     * so results no longer reach the views.
     */
    private CompositeDisposable disposables3 = new CompositeDisposable();

    /**
     * The mode argument is later passed to dbProvider.findMeasurement in onCreate to pick the
     * measurement to import.
     */
    public static MeasurementImportFragment newInstance(int customerId, int mode) {
        final Bundle b = new Bundle();
        BundleArgs.putMode(b, mode);
        BundleArgs.putCustomerId(b, customerId);
        final MeasurementImportFragment f = new MeasurementImportFragment();
        f.setArguments(b);
        return f;
    }

    /**
     * Gives the base layout's views the names that the slide and fade transitions from
     * setupTransitions target; without them those views would not animate.
     */
    @Override
    protected void onReady() {
        setViewTransitionName(R.id.fmb_back, TRANSITION_BACK);
        setViewTransitionName(R.id.fmb_info, TRANSITION_INFO);
        setViewTransitionName(R.id.fmb_expand, TRANSITION_EXPAND);
        setViewTransitionName(R.id.fmb_bottom_panel, TRANSITION_BOTTOM_PANEL);
        setViewTransitionName(R.id.fmb_measure_step_view, TRANSITION_STEP_VIEW);
        setViewTransitionName(R.id.fmb_red_button, TRANSITION_RED_BUTTON);
        setViewTransitionName(R.id.fmb_divider, TRANSITION_DIVIDER);
        setViewTransitionName(R.id.fmb_pitch_seek_bar, TRANSITION_PITCH_SEEK);
        setViewTransitionName(R.id.fmb_scrollable_chooser, TRANSITION_SCROLL_CHOOSER);
        setViewTransitionName(R.id.fmb_content_container, TRANSITION_CONTENT);
    }

    /**
     * The measurement is looked up before any view exists, so onCreateView and the map callbacks
     * can read it; measureModel stays null when no measurement is found.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupTransitions();
        Analytics.getInstance().logScreen(ANALYTICS_SCREEN_NAME);

        measurement = dbProvider.findMeasurement(mode);

        if (measurement != null) {
            measureModel = MeasureStateSerializer.readState(measurement.getSavePath());
        }
    }

    /**
     * Builds the views and configures each component. The map is set up after the scaling and
     * editor views, because setupMapView can call onMapReady at once, and that path can end in a
     * snapshot that uses both views.
     */
    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = super.onCreateView(inflater, container, savedInstanceState);

        // Stored so that a later configuration change can tell whether the orientation really
        // changed.
        orientation = getResources().getConfiguration().orientation;
        Analytics.getInstance().logOrientationStart(orientationName(orientation), getAnalyticsName());

        showProgress();

        setupStepView();
        setupInfoText();

        setupScalingView();
        setupEditorView();
        setupMapView();

        // Sets the control button image, then hideControlButtons keeps the buttons out of view on
        // this screen.
        setControlButtonImage(R.drawable.sel_ic_measure_add_dot);

        setupBottomMenu();
        setupScrollableChooser();
        hideControlButtons();
        updateExpandButton();
        initNearMapManager();
        setupRadioGroup();
        setupInfoText();

        return view;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_measure_import;
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        // The editor is initialized here, and setupForNotEditable is posted so it runs on a later
        // turn of the UI loop, after the current setup has finished.
        super.onViewCreated(view, savedInstanceState);

        editorView.initialize();
        editorView.post(MeasurementImportFragment.this::setupEditorNotEditable);
    }

    @Override
    public void onDestroyView() {
        // clear, unlike dispose, leaves the container usable, so a view rebuilt after a rotation
        // can add new subscriptions.
        disposables3.clear();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Map view lifecycle calls are forwarded by hand; the null checks cover a view that was
        // never bound.
        if (mapView != null) {
            mapView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (mapView != null) {
            mapView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (mapView != null) {
            mapView.resume();
        }
    }

    /**
     * May be called off the UI thread, so the hide is posted to the activity. Calls less than 1000
     * ms after the last hide are dropped: a hide at 1000 ms followed by a call at 1500 ms does
     * nothing, while a call at 2000 ms hides again.
     */
    @Override
    public void onDataError() {
        final long time = System.currentTimeMillis();
        final Activity activity = getActivity();

        // hide the progress at most once per second
        if (activity != null && time - lastRedrawTime >= 1000) {
            lastRedrawTime = time;

            activity.runOnUiThread(MeasurementImportFragment.this::hideProgress);
        }
    }

    /**
     * Posts the storage error toast to the UI thread; nothing is shown if the fragment is
     * detached.
     */
    @Override
    public void onLoadError() {
        final Activity activity = getActivity();

        if (activity != null) {
            activity.runOnUiThread(MeasurementImportFragment::showStorageError);
        }
    }

    @Override
    public void onSurveysChanged(List<CaptureRecord> surveys) {

    }

    /**
     * A null or empty tile map means nothing more will load, so the progress is hidden here.
     */
    @Override
    public void onTilesChanged(HashMap<String, List<MapTile>> tile) {
        if (tile == null || tile.isEmpty()) {
            hideProgress();
        }
    }

    /**
     * Gestures are turned off so the map stays on the stored camera. With a tiles file, the survey
     * controller is attached and loaded at the stored position and zoom; otherwise prepareMap
     * moves the camera and leads on to the snapshot.
     */
    @Override
    public void onMapReady() {
        mapView.refreshMap();
        mapView.setGesturesEnabled(false);

        if (!TextUtils.isEmpty(measurement.getTilesFile())) {
            mapView.attachSurveyController(nearMapManager);
            nearMapManager.markSurveysReady();
            buttonsContainer.setListener(this);
            buttonsContainer.setNearMapManager(nearMapManager);
            buttonsContainer.setSurveys(nearMapManager.getSurveys());

            final CameraPosition2 position = measurement.getCameraPosition();
            nearMapManager.setCameraAndLoad(new LatLng(position.getLatitude(), position.getLongitude()), position.getZoom(), measurement.getTilesFile());
            // A null completion is allowed because loadMapWithSettings wraps it in runIfNotNull.
            loadMapWithSettings(null);

            updateAerialState();
        } else {
            prepareMap();
        }
    }

    @Override
    public void onSurveyDataUpdated() {
        final Activity activity = getActivity();

        if (activity != null) {
            activity.runOnUiThread(MeasurementImportFragment.this::updateAerialState);
        }
    }

    /**
     * Handles chooser taps. Zoom steps by 0.01 per tap (1.00 becomes 1.01) and panning moves by
     * one unit. Alt image and satellite change the map type, and adjust toggles between image and
     * live map.
     */
    @Override
    public void onItemSelected(int itemId) {
        if (scalingImageView == null || mapView == null) {
            return;
        }

        switch (itemId) {
            case TOOL_ZOOM_IN:
                scalingImageView.zoomTo(scalingImageView.getScale() + 0.01f);
                break;
            case TOOL_ZOOM_OUT:
                scalingImageView.zoomTo(scalingImageView.getScale() - 0.01f);
                break;
            case TOOL_MOVE_LEFT:
                scalingImageView.panBy(-1, 0);
                break;
            case TOOL_MOVE_RIGHT:
                scalingImageView.panBy(1, 0);
                break;
            case TOOL_MOVE_TOP:
                scalingImageView.panBy(0, -1);
                break;
            case TOOL_MOVE_BOTTOM:
                scalingImageView.panBy(0, 1);
                break;

            case TOOL_ALT_IMAGE:
            case TOOL_SATELLITE:
                switchMapType(itemId);
                break;

            case TOOL_ADJUST:
                toggleMapMode();
                break;
        }
    }

    @Override
    public void onStepSelected(int position) {
        // Any step change saves the measurement and so leaves this screen.
        saveMeasurement();
    }

    /**
     * Reloads the map at the stored camera; once the move ends, onMapReadyAfterEdit refreshes the
     * info text and hides the progress again.
     */
    @Override
    public void onRefreshNeeded() {
        if (editorView != null) {
            editorView.post(MeasurementImportFragment.this::hideProgress);
        }

        loadMapWithSettings(MeasurementImportFragment.this::onMapReadyAfterEdit);
    }

    /**
     * With a survey selected, the map is shown for that selection and a new snapshot starts.
     * Otherwise the buttons are lifted by the bottom menu's height while the menu is visible, so
     * they are not covered, and the non-editing layout is restored.
     */
    @Override
    public void onButtonsShown() {
        if (buttonsContainer.isSurveySelected()) {
            setEditingMode(true);
            nearMapManager.setMapVisibility(true, buttonsContainer.getSelection());
            showEditorSnapshot();
        } else {
            buttonsContainer.setTranslationY(bottomMenuView.getVisibility() == View.VISIBLE ? -bottomMenuView.getMeasuredHeight() : 0);
            setEditingMode(false);
            updateInfoText();
            hideProgress();
        }
    }

    /**
     * A null item means the chooser is being closed. Both paths log the tools event, and true is
     * always returned so the menu treats the selection as handled.
     */
    @Override
    public boolean onNavigationItemSelected(@Nullable MenuItem item) {
        if (item == null) {
            Analytics.getInstance().logEvent("Close Import Tools", getAnalyticsName());
            scrollableChooser.hide();
        } else {
            switch (item.getItemId()) {
                case R.id.mmb_save:
                    showProgress();
                    // showProgress here comes before saveMeasurement also calls it; the save then
                    // runs after a short delay.
                    saveMeasurement();
                    break;
                case R.id.mmb_settings:
                    scrollableChooser.show();
                    break;
            }
        }

        Analytics.getInstance().logEvent("Import Tools", getAnalyticsName());

        return true;
    }

    @Override
    public void onSurveyChosen(CaptureRecord newMeasurement) {
        if (buttonsContainer.isSurveySelected()) {
            onEditorAction(R.id.fmi_accept);
        }
    }

    @Override
    public void onBackClicked() {

    }

    /**
     * On a real orientation change, the state is saved into a bundle, the map is paused and
     * destroyed, and the whole view tree is built again under the same root with that bundle. If
     * there is no view yet, only the stored orientation is updated.
     */
    @Override
    public void onConfigurationChanged(@NonNull final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (newConfig.orientation != orientation) {
            final ViewGroup root = (ViewGroup) getView();

            if (root == null) {
                orientation = newConfig.orientation;
                return;
            }

            Analytics.getInstance().logOrientationEnd(orientationName(orientation), getAnalyticsName());
            Analytics.getInstance().logOrientationStart(orientationName(newConfig.orientation), getAnalyticsName());

            // rebuild the layout for the new orientation, keeping the saved state
            final Bundle bundle = new Bundle();
            onSaveInstanceState(bundle);
            if (mapView != null) {
                mapView.pause();
                mapView.destroy();
            }
            root.removeAllViews();
            root.addView(onCreateView(LayoutInflater.from(root.getContext()), root, bundle));
            // Flipping expanded and then passing its negation calls setExpanded with the original
            // value; true becomes false, then setExpanded(true) applies it to the new views.
            expanded = !expanded;
            setExpanded(!expanded);
        }

        orientation = newConfig.orientation;
    }

    /**
     * The adjust item's secondary state marks whether map mode is on; toggleMapMode reads and
     * flips it.
     */
    private void addAdjustTool(final List<ChooserItem> list, final boolean selected) {
        final ChooserItem adjust = ChooserItem.ofWithIcon(TOOL_ADJUST, Res.getString(R.string.fim_adjust), R.drawable.sel_adjust_tool);
        adjust.setSecondaryState(selected);
        list.add(adjust);
    }

    /**
     * Each zoom or move tool is created with setDisabled(true) before it is added.
     */
    private void addTool(final int id, final @StringRes int title, final @DrawableRes int icon, final List<ChooserItem> list) {
        final ChooserItem tool = ChooserItem.ofWithIcon(id, Res.getString(title), icon);
        tool.setDisabled(true);
        list.add(tool);
    }

    /**
     * Needs both the map and the progress view. The bitmap size comes from the screen width times
     * SNAPSHOT_SCALE and the 0.75 ratio. Results come back through three callbacks: a bitmap,
     * progress counts, or an error.
     */
    private void takeMapSnapshot() {
        if (mapView == null || progressView == null) {
            return;
        }

        showProgress();
        progressView.setTitle(R.string.fms_taking_snapshot);

        final int width = (int) (getResources().getDisplayMetrics().widthPixels * SNAPSHOT_SCALE);
        final int height = (int) (width * SNAPSHOT_SCALE_RATIO);
        mapView.takeSnapshot(width, height, (p) -> onSnapshotReady(p), (p) -> onSnapshotProgress(p), (e) -> onSnapshotError(e));
    }

    /**
     * Unchecking is allowed, and each check change goes to onEditorAction, which treats id -1 as
     * no selection.
     */
    private void setupRadioGroup() {
        constraintRadioGroup.setCanClear(true);
        constraintRadioGroup.setOnItemCheckListener(MeasurementImportFragment.this::onEditorAction);
    }

    /**
     * The draw manager is made non-editable, so the overlay can only be viewed and zoomed here;
     * nothing is set up if the activity is gone.
     */
    private void setupEditorView() {
        final Activity activity = getActivity();

        if (activity == null || activity.isDestroyed()) {
            return;
        }

        final DrawManager manager = new DrawManager(getResources());
        manager.setEditable(false);
        editorView.setAlpha(EDITOR_ALPHA);
        editorView.setZoomLevels((float) MIN_SCALE, (float) MID_SCALE, (float) MAX_SCALE);
        editorView.setDrawManager(manager);
    }

    private void setupInfoText() {
        if (infoTextView == null) {
            return;
        }

        infoTextView.setText(R.string.fim_info);
        // The listener passes the info text height to applyInfoPadding so the map's bottom padding
        // follows it.
        infoTextView.setInfoTextViewListener(MeasurementImportFragment.this::applyInfoPadding);
    }

    private void setupMapView() {
        if (mapView == null) {
            return;
        }

        // The region and settings checks run on the io scheduler, and the result is delivered on
        // the main thread to updateCountryFlag; errors are only logged.
        disposables3.add(Observable.fromCallable(() -> checkConnectivity())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        (p) -> updateCountryFlag(p),
                        ErrorLogger::logError
                ));

        mapView.setMapReadyCallback(this);
        // Also handles a map that was already ready before the callback was set, so onMapReady
        // still runs once.
        if (mapView.isMapReady()) {
            onMapReady();
        }
        mapView.refreshMap();
    }

    private void setupScalingView() {
        if (scalingImageView == null) {
            return;
        }

        scalingImageView.setScaleLimits((float) MIN_SCALE, (float) MAX_SCALE);
    }

    private void setupScrollableChooser() {
        if (scrollableChooser == null) {
            return;
        }

        scrollableChooser.setBackgroundColor(Res.getColor(R.color.white_primary_text));
        scrollableChooser.setTextSize(R.dimen.text12);
        scrollableChooser.setIconSize(R.dimen.size32);
        scrollableChooser.setItemHeight(Res.getDimensionPixelSize(R.dimen.size80));
        // Chooser items appear after a 2000 ms delay.
        scrollableChooser.setInitialItemShowDelay(2000);
        scrollableChooser.setCallback(this);
        setupChooser();
    }

    private void setupBottomMenu() {
        if (bottomMenuView == null) {
            return;
        }

        // Only save is enabled; view and more are disabled. Selecting -1 leaves no item selected
        // at start.
        bottomMenuView.setCleanable(true);
        bottomMenuView.setOnNavigationItemSelectedListener(this);
        bottomMenuView.setItemTint(R.id.mmb_save, ResourcesCompat.getColorStateList(getResources(), R.color.sel_measure_save_btn_tint, null));
        setMenuItemEnabled(R.id.mmb_save, true);
        setMenuItemEnabled(R.id.mmb_view, false);
        setMenuItemEnabled(R.id.mmb_more, false);
        bottomMenuView.setSelectedItemId(-1);
    }

    private void setupStepView() {
        if (stepView == null) {
            return;
        }

        // Import is shown as step 0, with its own back button title and icon.
        stepView.setStep(0);
        stepView.setBackButton(R.string.fim_screen_title, R.drawable.ic_import_round);
        stepView.setListener(this);
    }

    private void setupChooser() {
        // Four items fit on one screen; populateToolItems then fills in the adjust tool and the
        // six move and zoom tools.
        scrollableChooser.setItemsCountPerScreen(4);
        populateToolItems();
    }

    /**
     * result.first holds the bitmap. On success the snapshot replaces the live map: the image and
     * overlay are shown and the map is set to GONE. A null bitmap shows an error toast and leaves
     * the views as they were.
     */
    private void onSnapshotReady(Pair<?, ?> result) throws Exception {
        if (mapView == null) {
            return;
        }

        hideProgress();

        final Bitmap snapshot = (Bitmap) result.first;

        if (snapshot == null) {
            Toast.show(R.string.error_map_snapshot);
            return;
        }

        scalingImageView.setImageBitmap(snapshot);
        scalingImageView.setBackgroundColor(getResources().getColor(R.color.text_gray));
        scalingImageView.setVisibility(View.VISIBLE);
        editorView.setVisibility(View.VISIBLE);
        mapView.setVisibility(View.GONE);

        if (!settingsSelectSkipped) {
            bottomMenuView.setSelectedItemId(R.id.mmb_settings);
        }
    }

    /**
     * progress.first and progress.second are passed to the progress view as two integers.
     */
    private void onSnapshotProgress(Pair<?, ?> progress) throws Exception {
        if (progressView != null) {
            progressView.showProgress((Integer) progress.first, (Integer) progress.second);
        }
    }

    private void onSnapshotError(Throwable t) throws Exception {
        ErrorLogger.logError(t);
        Toast.show(R.string.error_map_snapshot);
        hideProgress();
    }

    /**
     * Sets the map's bottom padding to the negated info height, so a 40 px info view gives a
     * bottom padding of -40.
     */
    private void applyInfoPadding(int height) {
        mapView.setPadding(mapView.getPaddingLeft(), mapView.getPaddingTop(), mapView.getPaddingRight(), -height);
    }

    /**
     * Returns true when the API reports the Canadian region or the stored settings enable
     * alternative imagery; missing settings count as disabled. It reads a file and is run off the
     * main thread by setupMapView.
     */
    private static Boolean checkConnectivity() throws Exception {
        final boolean isCanada = ApiService2.isCanadianRegion();
        final Settings2 settings = CustomerFileStore.readSettings();
        final boolean satellite = settings != null && settings.isAltImageryEnabled();
        return isCanada || satellite;
    }

    /**
     * A true result is kept as is. Otherwise the stored camera position is reverse-geocoded on the
     * io scheduler, and isCanada becomes true only if the country code is "CA" or "CANADA",
     * compared in uppercase; no address or no code gives false.
     */
    private void updateCountryFlag(Boolean isCanada) throws Exception {
        this.isCanada = isCanada;

        if (!this.isCanada) {
            // fall back to the country of the measured location
            final Activity activity = getActivity();
            final CameraPosition2 position = measurement.getCameraPosition();
            disposables3.add(Observable.fromCallable(() -> {
                        final Address address = GeocodingHelper.geocodeLocation(activity, position.getLatitude(), position.getLongitude());
                        String countryCode = address != null ? address.getCountryCode() : null;
                        return countryCode != null && (Objects.equals(countryCode.toUpperCase(), "CANADA".toUpperCase()) || Objects.equals(countryCode.toUpperCase(), "CA".toUpperCase()));
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            (p) -> this.isCanada = p,
                            ErrorLogger::logError
                    ));
        }
    }

    /**
     * Lets callers pass a null completion, as onMapReady does.
     */
    private static void runIfNotNull(Runnable r) {
        if (r != null) {
            r.run();
        }
    }

    private static void showStorageError() {
        Toast.show(R.string.fms_error_storage_not_mounted);
    }

    private void onMapReadyAfterEdit() {
        updateInfoText();
        hideProgress();
    }

    private void setupEditorNotEditable() {
        editorView.setupForNotEditable(measureModel);
    }

    /**
     * Animates the bar to the company's used aerial imagery amount.
     */
    private void updateAerialProgress(CompanyInfo info) {
        if (aerialProgress != null) {
            aerialProgress.animateTo(info.getAerialImageryAmount());
        }
    }

    /**
     * Runs on the UI thread after the save delay. The editor layers are mapped into the model,
     * then the current bitmap is stored under the customer's "Measures" target. An empty path
     * means the write failed: the save stops with an error and the database is not touched.
     * Otherwise the image path and JSON state are stored, and if still attached, this fragment is
     * popped and replaced by the drawing screen for the same customer and mode.
     */
    private void saveDrawing() {
        if (scalingImageView == null) {
            return;
        }

        scalingImageView.transformLayers(measureModel, editorView.getLayers());
        final Bitmap bmp = scalingImageView.getImageBitmap();
        final String newImage = CustomerFileStore.saveBitmapToIntTarget(customerId, measurement.getId(), "Measures", CustomerFileStore.createTimestampName(), bmp);

        if (TextUtils.isEmpty(newImage)) {
            hideProgress();
            showStorageError();
            return;
        }

        measurement.setImagePath(newImage);
        dbProvider.updateMeasurement(measurement);

        saveMeasurementImage(measurement, MeasureStateSerializer.toJson(measureModel));

        if (isAdded()) {
            getParentFragmentManager().popBackStackImmediate();
            getParentFragmentManager()
                    .beginTransaction()
                    .replace(android.R.id.content, MeasurementDrawingFragment.newInstance(customerId, mode))
                    .addToBackStack(MeasurementBaseFragment.TAG)
                    .commit();
        }
    }

    /**
     * Waits 1000 ms after the camera move finishes before capturing, so the map has time to draw
     * at the new position.
     */
    private void onMapPrepared() {
        if (mapContainer != null) {
            mapContainer.postDelayed(MeasurementImportFragment.this::takeMapSnapshot, 1000);
        }
    }

    /**
     * Builds the map state from each stored camera field. Map source 1 selects map type 1 and any
     * other value selects type 0. The completion runs when the move finishes.
     */
    private void loadMapWithSettings(Runnable completion) {
        final CameraPosition2 position = measurement.getCameraPosition();
        final MapState state = new MapState();
        state.setLatitude(position.getLatitude());
        state.setLongitude(position.getLongitude());
        state.setBearing(position.getBearing());
        state.setZoom(position.getZoom());

        if (position.getMapSource() == 1) {
            mapView.setMapType(1);
        } else {
            mapView.setMapType(0);
        }

        mapView.moveTo(state, () -> runIfNotNull(completion));
    }

    /**
     * Flips the adjust item's secondary state. Entering map mode shows the live map with gestures
     * on, and the chooser lists adjust, alternative imagery (only when isCanada) and satellite,
     * with checks matching the current map type. Leaving map mode restores the tool list, hides
     * the map and takes a new snapshot, so the image reflects where the map was moved.
     */
    private void toggleMapMode() {
        if (rootLayout == null || mapView == null) {
            return;
        }

        final ChooserItem adjust = scrollableChooser.getItemAt(TOOL_ADJUST);
        final boolean setMapMode = !adjust.getSecondaryState();

        adjust.setSecondaryState(setMapMode);

        if (setMapMode) {
            final List<ChooserItem> items = new ArrayList<>();
            addAdjustTool(items, true);

            if (isCanada) {
                final ChooserItem altImage = ChooserItem.ofWithIcon(TOOL_ALT_IMAGE, Res.getString(R.string.fim_alt_image), R.drawable.sel_alt_image);
                altImage.setSecondaryState(mapView != null && mapView.getMapType() == 1);
                items.add(altImage);
            }

            final ChooserItem satellite = ChooserItem.ofWithIcon(TOOL_SATELLITE, getResources().getString(R.string.fim_satellite), R.drawable.sel_satellite);
            satellite.setSecondaryState(mapView != null && mapView.getMapType() == 0);
            items.add(satellite);

            scrollableChooser.setItems(items);

            mapView.setGesturesEnabled(true);
            mapView.setVisibility(View.VISIBLE);
            editorView.setVisibility(View.GONE);
            scalingImageView.setVisibility(View.GONE);
        } else {
            populateToolItems();
            mapView.setGesturesEnabled(false);
            mapView.setVisibility(View.GONE);
            editorView.setVisibility(View.VISIBLE);
            scalingImageView.setVisibility(View.VISIBLE);
            scrollableChooser.removeItemAt(TOOL_ALT_IMAGE);
            showEditorSnapshot();
        }

        scrollableChooser.notifyDataChanged();
    }

    /**
     * In drawing mode the map can be panned but not zoomed, and the survey buttons are shown;
     * otherwise the buttons are hidden and gestures turned off.
     */
    private void setMapInteractive(boolean drawingMode) {
        if (rootLayout == null || mapView == null) {
            return;
        }

        if (drawingMode) {
            mapView.setGesturesEnabled(true);
            mapView.setZoomEnabled(false);
            buttonsContainer.showButtons();
        } else {
            buttonsContainer.hideButtons();
            mapView.setGesturesEnabled(false);
        }
    }

    /**
     * Satellite is type 0 and alternative imagery is type 1, with the checked state moved to
     * match. The alt image item can be null when the list was built without it, so it is only
     * touched if present.
     */
    private void switchMapType(final int itemId) {
        if (mapView == null) {
            return;
        }

        final ChooserItem altImage = scrollableChooser.getItemAt(TOOL_ALT_IMAGE);
        final ChooserItem satellite = scrollableChooser.getItemAt(TOOL_SATELLITE);

        if (itemId == TOOL_SATELLITE) {
            if (altImage != null) {
                altImage.setSecondaryState(Boolean.FALSE);
            }

            satellite.setSecondaryState(Boolean.TRUE);
            mapView.setMapType(0);
        } else {
            if (altImage != null) {
                altImage.setSecondaryState(Boolean.TRUE);
            }

            satellite.setSecondaryState(Boolean.FALSE);
            mapView.setMapType(1);
        }

        if (altImage != null) {
            scrollableChooser.notifyDataChanged();
        }

        scrollableChooser.notifyDataChanged();
    }

    /**
     * Accept shows the map for the selected survey, enters editing mode and takes a snapshot.
     * Adjust makes the map interactive, and a cleared group (-1) turns that off.
     */
    private void onEditorAction(int checkedId) {
        switch (checkedId) {
            case R.id.fmi_accept:
                nearMapManager.setMapVisibility(true, buttonsContainer.getSelection());
                setEditingMode(true);
                showEditorSnapshot();
                break;

            case -1:
            case R.id.fmi_adjust:
                setMapInteractive(checkedId != -1);
                break;
        }
    }

    /**
     * With company info, the bar's max is the total, and progress is animated to the used amount
     * after 1000 ms. Without it, both max and progress are reset to 0.
     */
    private void updateAerialState() {
        if (aerialProgress == null) {
            return;
        }

        final User user = ApiService2.getCurrentUser();
        final CompanyInfo info = user.getCompany();

        if (info != null) {
            aerialProgress.setMax(info.getAerialImageryTotal());
            aerialProgress.postDelayed(() -> updateAerialProgress(info), 1000);
            updateInfoText();
        } else {
            aerialProgress.setMax(0);
            aerialProgress.setProgress(0);
        }
    }

    /**
     * Only acts when there is a company, surveys and an info view. It shows the disabled message
     * if aerial imagery is unavailable, the not-enough message if the amount is below the number
     * of survey buttons (2 against 3 buttons), and otherwise the share message.
     */
    private void updateInfoText() {
        final User user = ApiService2.getCurrentUser();

        if (rootLayout == null) {
            return;
        }

        if (user.getCompany() != null && nearMapManager.hasSurveys() && infoTextView != null) {
            final CompanyInfo info = user.getCompany();

            if (!info.isAerialImageryAvailable()) {
                infoTextView.setVisibility(View.VISIBLE);
                infoTextView.setText(R.string.am_aerial_message_disabled);
            } else if (info.getAerialImageryAmount() < buttonsContainer.getChildCount()) {
                infoTextView.setVisibility(View.VISIBLE);
                infoTextView.setText(R.string.am_aerial_message_share_not_enough);
            } else {
                infoTextView.setVisibility(infoTextView.getVisibility());
                infoTextView.setText(R.string.am_aerial_message_share);
            }
        }
    }

    /**
     * Hides the progress title, then starts a new capture of the current map.
     */
    private void showEditorSnapshot() {
        showProgress();
        progressView.setTitleVisibility(View.GONE);
        takeMapSnapshot();
    }

    /**
     * The event is logged before the null check, so it is recorded even when no save happens.
     * Posting saveDrawing 100 ms later gives the progress view with its saving title a chance to
     * draw first.
     */
    private void saveMeasurement() {
        Analytics.getInstance().logEvent("[Button] Go_Measure", "Measurement Search");
        if (scalingImageView == null) {
            return;
        }

        showProgress();
        progressView.setTitle(R.string.fim_saving);
        scalingImageView.postDelayed(MeasurementImportFragment.this::saveDrawing, 100);
    }

    /**
     * Ids missing from the menu are ignored.
     */
    private void setMenuItemEnabled(@IdRes int itemId, boolean enabled) {
        if (bottomMenuView == null) {
            return;
        }

        final MenuItem item = bottomMenuView.getMenu().findItem(itemId);

        if (item != null) {
            item.setEnabled(enabled);
        }
    }

    /**
     * Replaces the chooser's items with an unchecked adjust tool followed by the six zoom and move
     * tools.
     */
    private void populateToolItems() {
        if (scrollableChooser == null) {
            return;
        }

        final List<ChooserItem> items = new ArrayList<>();
        addAdjustTool(items, false);
        addTool(TOOL_ZOOM_IN, R.string.fim_zoom_in, R.drawable.sel_import_zoom_in, items);
        addTool(TOOL_ZOOM_OUT, R.string.fim_zoom_out, R.drawable.sel_import_zoom_out, items);
        addTool(TOOL_MOVE_LEFT, R.string.fim_move_left, R.drawable.sel_import_move_left, items);
        addTool(TOOL_MOVE_RIGHT, R.string.fim_move_right, R.drawable.sel_import_move_right, items);
        addTool(TOOL_MOVE_TOP, R.string.fim_move_top, R.drawable.sel_import_move_top, items);
        addTool(TOOL_MOVE_BOTTOM, R.string.fim_move_bottom, R.drawable.sel_import_move_bottom, items);
        scrollableChooser.setItems(items);
    }

    /**
     * Shows progress titled for map preparation and moves the camera to the stored position, using
     * the same map-source rule as loadMapWithSettings. The move's completion starts the delayed
     * snapshot.
     */
    private void prepareMap() {
        showProgress();
        progressView.setTitleVisibility(View.VISIBLE);
        progressView.setTitle(R.string.fim_prepare_map);

        final CameraPosition2 position = measurement.getCameraPosition();
        final MapState state = position.toCameraOptions();

        if (position.getMapSource() == 1) {
            mapView.setMapType(1);
        } else {
            mapView.setMapType(0);
        }

        if (mapView != null) {
            mapView.moveTo(state, () -> MeasurementImportFragment.this.onMapPrepared());
        }
    }

    /**
     * Every value other than portrait, including undefined, is reported as "Landscape".
     */
    private String orientationName(int orientation) {
        return orientation == Configuration.ORIENTATION_PORTRAIT ? "Portrait" : "Landscape";
    }

    private void initNearMapManager() {
        final FragmentActivity activity = getActivity();

        if (activity == null || rootLayout == null) {
            return;
        }

        nearMapManager = new NearmapSurveyController(activity);
    }

    /**
     * Slide transitions move each control group toward its edge over 500 ms. Enter and reenter use
     * them only for an existing measurement, adding a content fade and step fade and starting
     * after 600 ms; for a new one they are null, so nothing animates in. Exit and return always
     * add the fades. Each set is a clone, so its extra fades do not reach the shared base set.
     */
    private void setupTransitions() {
        final TransitionSet set = new TransitionSet();
        set.addTransition(new SlideTransition(Gravity.BOTTOM).addTarget(TRANSITION_BOTTOM_PANEL).addTarget(TRANSITION_PITCH_SEEK).addTarget(TRANSITION_RED_BUTTON).addTarget(TRANSITION_DIVIDER));
        set.addTransition(new SlideTransition(GravityUtils.toLegacyGravity(Gravity.END)).addTarget(TRANSITION_EXPAND).addTarget(TRANSITION_INFO));
        set.addTransition(new SlideTransition(GravityUtils.toLegacyGravity(Gravity.START)).addTarget(TRANSITION_BACK));
        set.addTransition(new SlideTransition(Gravity.BOTTOM).addTarget(TRANSITION_SCROLL_CHOOSER));
        set.setDuration(500);

        TransitionSet enter = null;

        if (!isNewMeasurement()) {
            enter = (TransitionSet) set.clone();
            enter.addTransition(new FadeTransition(1).addTarget(TRANSITION_CONTENT));
            enter.addTransition(new StepFadeTransition(1).addTarget(TRANSITION_STEP_VIEW));
            enter.setStartDelay(600);
        }

        TransitionSet exit = (TransitionSet) set.clone();
        exit.addTransition(new FadeTransition(2).addTarget(TRANSITION_CONTENT));
        exit.addTransition(new StepFadeTransition(2).addTarget(TRANSITION_STEP_VIEW));

        setEnterTransition(enter);
        setReenterTransition(enter);
        setReturnTransition(exit);
        setExitTransition(exit);
    }

    /**
     * Writes the JSON to the existing save path, or creates a temp file under "Measures" and
     * records its path, then stores the measurement again so the path is persisted.
     */
    private void saveMeasurementImage(Measure measurement, String json) {
        if (!TextUtils.isEmpty(measurement.getSavePath())) {
            CustomerFileStore.writeTextToPath(measurement.getSavePath(), json);
        } else {
            final String jsonPath = CustomerFileStore.writeTempTextToTarget(customerId, measurement.getId(), "Measures", json);
            measurement.setSavePath(jsonPath);
        }

        dbProvider.updateMeasurement(measurement);
    }

    /**
     * Editing shows the image and overlay and hides the aerial bar, survey buttons and radio
     * group; not editing does the reverse. A constraint set cloned from the root also switches the
     * content top margin and the bottom panel, step view and expand visibility.
     */
    private void setEditingMode(final boolean editing) {
        if (bottomMenuView == null || stepView == null) {
            return;
        }

        aerialProgress.setVisibility(editing ? View.GONE : View.VISIBLE);
        buttonsContainer.setVisibility(editing ? View.GONE : View.VISIBLE);
        editorView.setVisibility(editing ? View.VISIBLE : View.GONE);
        scalingImageView.setVisibility(editing ? View.VISIBLE : View.GONE);
        constraintRadioGroup.setVisibility(editing ? View.GONE : View.VISIBLE);

        final ConstraintSet set = new ConstraintSet();
        set.clone(rootLayout);
        set.setMargin(R.id.fmb_content_container, ConstraintSet.TOP, editing ? getResources().getDimensionPixelSize(R.dimen.size65) : getResources().getDimensionPixelSize(R.dimen.size24));
        set.setVisibility(R.id.fmb_bottom_panel, editing ? View.VISIBLE : View.GONE);
        set.setVisibility(R.id.fmb_measure_step_view, editing ? View.VISIBLE : View.GONE);
        set.setVisibility(R.id.fmb_expand, editing ? View.VISIBLE : View.GONE);


        // Starting the delayed transition before applyTo makes the constraint changes animate
        // instead of jumping.
        TransitionManager.beginDelayedTransition(rootLayout);
        set.applyTo(rootLayout);
    }
}
