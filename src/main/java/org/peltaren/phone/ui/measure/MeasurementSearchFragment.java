/*
 * Lets a user find a roof on a map, or pick an image or PDF, and turns the result into a bitmap
 * file that it hands to MeasurementDrawingFragment. Address searches go through the
 * LocationPicker, and each resolved point moves the camera and drops a pin. The measure button
 * then either saves the rotated uploaded image or captures a map snapshot, optionally after
 * surveys are chosen through nearMapManager and the survey chooser. The bottom radio group
 * switches between search, upload, Clearoof and adjust layouts by editing a ConstraintSet cloned
 * from searchRootLayout and applying it under a transition. Background work runs on RxJava io
 * threads, comes back on the main thread and is held in disposables5, which is cleared when the
 * view is destroyed.
 */
package org.peltaren.phone.ui.measure;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.transition.TransitionManager;
import androidx.transition.TransitionSet;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.Optional;

import com.lordaria.utils.ErrorLogger;
import com.lordaria.utils.Toasts;
import com.lordaria.utils.AndroidUtils;
import com.google.android.gms.maps.model.LatLng;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import org.peltaren.core.database.provider.CatalogProvider;
import org.peltaren.core.database.provider.CustomerProvider;
import org.peltaren.core.model.CameraPosition2;
import org.peltaren.core.model.CaptureRecord;
import org.peltaren.core.model.CompanyInfo;
import org.peltaren.core.model.Country;
import org.peltaren.core.model.Customer2;
import org.peltaren.core.model.DataResponse;
import org.peltaren.core.model.FileNode;
import org.peltaren.core.model.Measure;
import app.model.estimate.Settings2;
import org.peltaren.core.model.State;
import org.peltaren.core.model.User;
import org.peltaren.core.network.ApiService2;
import org.peltaren.core.service.CatalogsDownloadService;
import org.peltaren.core.util.CustomerFileStore;
import org.peltaren.core.util.ImageUtils;
import org.peltaren.core.util.PdfUtils;
import org.peltaren.core.util.PermissionHelper;
import org.peltaren.core.util.PermissionUtils;
import org.peltaren.core.util.Preferences;
import org.peltaren.phone.R;
import org.peltaren.phone.ui.measure.util.HowToAutosaveDialog;
import org.peltaren.phone.ui.measure.view.AerialProgressBar;
import org.peltaren.phone.ui.measure.view.ClearoofCheckableView;
import org.peltaren.phone.ui.measure.view.ConstraintRadioGroup;
import org.peltaren.phone.ui.measure.view.SavedMeasurementsPopupView;
import org.peltaren.phone.ui.view.CloudFilesChooserView;
import org.peltaren.phone.util.BundleArgs;
import org.peltaren.phone.util.ItemLabels;
import org.peltaren.ui.common.transition.FadeTransition;
import org.peltaren.ui.common.transition.SlideTransition;
import org.peltaren.ui.common.view.DialogBuilder;
import org.peltaren.ui.common.view.RotateImageView;
import org.peltaren.ui.measure.model.MapTile;
import org.peltaren.ui.measure.utils.LocationPicker;
import org.peltaren.ui.measure.utils.nearmap.NearmapSurveyController;
import org.peltaren.ui.measure.view.MeasureMapView;
import org.peltaren.ui.measure.view.nearmap.NearMapButtonsContainer;
import org.peltaren.ui.measure.view.nearmap.NearMapSurveyChooser;
import org.peltaren.util.Analytics;
import org.peltaren.util.ClearoofText;
import org.peltaren.util.ResponseErrorHandler;
import org.peltaren.util.geocoding.GeocodingHelper;
import app.measure.map.MapState;

import hints.HowToRotateDialog;

/**
 * Implements the map-ready, cloud file chooser and survey controller callbacks itself, so the map,
 * the file chooser, nearMapManager, the buttons container and the survey chooser all report back
 * to this one instance and share its view and mode state.
 */
@SuppressLint("NonConstantResourceId")
public class MeasurementSearchFragment extends MeasurementBaseFragment
        implements MeasureMapView.MapReadyCallback,
        CloudFilesChooserView.CloudFilesListener, CloudFilesChooserView.HiddenListener,
        NearmapSurveyController.SurveyControllerListener, NearMapButtonsContainer.Listener,
        NearMapSurveyChooser.SurveyChosenCallback {

    /**
     * Zoom level that enables the Clearoof bottom button: updateClearoofButton compares with
     * greater-or-equal, so zoom 19.0 enables it and 18.9 disables it.
     */
    public static final float CLEAROOF_PLUS_ZOOM = 19;
    /**
     * These three names are set on the base class's bottom panel, divider and scrollable chooser
     * in onReady, which lets setupTransitions target those views by transition name.
     */
    private static final String FMS_DIVIDER_TAG = "fms_divider";
    private static final String FMS_SCROLL_CHOOSER_TAG = "fms_scroll_chooser";
    private static final String FMS_BOTTOM_PANEL_TAG = "fms_bottom_panel";
    /**
     * Back stack entry name used by both paths that open MeasurementDrawingFragment.
     */
    private static final String BACK_STACK_NAME = "MeasurementSearchFragment";

    /**
     * Bundle keys written in onSaveInstanceState and read back in onCreate.
     */
    private static final String KEY_SEARCHED_ADDRESS = "key_measure_searched_address";
    private static final String KEY_CHOSEN_LOCATION = "key_chosen_location";

    /**
     * Request code given to the single PermissionHelper built in the constructor.
     */
    private static final int REQUEST_CODE_FILES = 5672;
    private static final int DEFAULT_ZOOM = 4;
    private static final float ZOOM_CANADA = 4.7f;
    /**
     * Snapshot size relative to the screen: the width is three screen widths and the height three
     * quarters of that, so a 1080 px wide display gives a 3240 by 2430 px capture.
     */
    private static final float SNAPSHOT_WIDTH_RATIO = 3.0f;
    private static final float SNAPSHOT_HEIGHT_RATIO = 0.75f;
    /**
     * Offset between seek bar progress and rotation angle: angle = progress - 180, so progress 180
     * is no rotation, progress 0 is -180 and progress 270 is 90.
     */
    private static final int ROTATION_OFFSET = 180;
    /**
     * Fallback camera targets for moveToDefaultLocation: the Canada one goes with ZOOM_CANADA when
     * the selected catalog country is Canada, and the US one goes with DEFAULT_ZOOM otherwise.
     */
    private static final LatLng DEFAULT_LOCATION_US = new LatLng(38.555475, -95.665);
    private static final LatLng DEFAULT_LOCATION_CANADA = new LatLng(59.949180, -112.894464);

    @BindView(R.id.fms_map_view)
    MeasureMapView mapView;
    @Nullable
    @BindView(R.id.fms_survey_chooser)
    NearMapSurveyChooser surveyChooser;
    @Nullable
    @BindView(R.id.fms_alt_image_button)
    View altImageButton;
    @Nullable
    @BindView(R.id.fms_search)
    EditText searchView;
    @Nullable
    @BindView(R.id.fms_start_measure)
    ImageView measureButton;
    @Nullable
    @BindView(R.id.fms_nearmap_buttons_container)
    NearMapButtonsContainer nearMapButtonsContainer;
    @Nullable
    @BindView(R.id.fms_bottom_btns_group)
    ConstraintRadioGroup bottomBtnsGroup;
    @Nullable
    @BindView(R.id.fms_aerial_progress)
    AerialProgressBar aerialProgress;
    @Nullable
    @BindView(R.id.fms_rotate_photo)
    RotateImageView rotatePhotoView;
    @Nullable
    @BindView(R.id.fms_rotate_seek)
    SeekBar rotatePhotoSeekBar;
    @Nullable
    @BindView(R.id.fms_clearoof_button)
    ClearoofCheckableView clearoofBtnView;
    @Nullable
    @BindView(R.id.fms_search_root)
    ConstraintLayout searchRootLayout;
    @Nullable
    @BindView(R.id.fms_search_container)
    ViewGroup searchContainer;
    /**
     * The PermissionHelper and the cloud file chooser both show their snackbars in this container.
     */
    @BindView(R.id.fms_snackbar)
    CoordinatorLayout snackbarContainer;

    /**
     * Last address text a search was started for. onSearchDone skips a search with equal text, and
     * onMeasureClicked compares it with the argument address to label the analytics source.
     */
    private String searchedAddress;
    /**
     * Created in setupNearMapViews only when both survey views are bound. Its isActive and
     * isAdjusting flags decide most branches of the Clearoof, adjust, measure and back-press
     * handling.
     */
    private NearmapSurveyController nearMapManager;
    private PermissionHelper permissionHelper;
    private CloudFilesChooserView cloudFilesChooser;
    private SavedMeasurementsPopupView savedMeasurementsPopup;
    /**
     * Stays true until loadInitialLocation finds a customer or a usable argument location. While
     * it is true, onMapReady calls loadInitialLocation; once false, onMapReady falls back to
     * moveToDefaultLocation.
     */
    private boolean useDefaultLocation = true;
    /**
     * Latest catalog state from loadCatalogs, passed to User.isRestricted when deciding whether
     * the Clearoof button is shown. It becomes null when loading returned nothing while offline.
     */
    private State catalog;
    /**
     * Set from computeClearoofAvailable. When true, checkCanadaAndUpdate shows the alternate-image
     * button without geocoding the map position.
     */
    private boolean aerialEnabled = false;
    /**
     * Holds every subscription this fragment starts, so onDestroyView can cancel them together.
     */
    private CompositeDisposable disposables5 = new CompositeDisposable();
    /**
     * Time in milliseconds of the last handled onDataError call, used to drop repeats that arrive
     * within one second.
     */
    private long lastClickTime = 0;
    /**
     * pendingAddress and chosenLocation hold a location resolved while the picker was still open.
     * onMapReady moves the camera there, fills the search box with the address and then clears
     * both.
     */
    private String pendingAddress = null;
    private LatLng chosenLocation = null;
    /**
     * The inflated list of candidate locations in dialogContainer. setupLocationPicker finds it
     * and showLocationChooser shows or hides it.
     */
    private android.view.View locationsContainer = null;
    private LocationPicker locationPicker = new LocationPicker();
    /**
     * Set by onSavedMeasurementsLoaded. While it is false, setUploadVisibility keeps the auto-save
     * upload button hidden whatever visibility is asked for.
     */
    private boolean hasSavedMeasurements = false;

    /**
     * Collects the camera, location and storage permission groups into one list, so a single
     * PermissionHelper with one request code handles all of them. The helper later gets the
     * snackbar container, is saved and restored with instance state, and is fed permission
     * results.
     */
    public MeasurementSearchFragment() {
        final List<String> permissions = new ArrayList<>();
        Collections.addAll(permissions, PermissionUtils.CAMERA_PERMISSIONS);
        Collections.addAll(permissions, PermissionUtils.LOCATION_PERMISSIONS);
        Collections.addAll(permissions, PermissionUtils.STORAGE_PERMISSIONS);
        permissionHelper = new PermissionHelper(this, REQUEST_CODE_FILES, permissions);
    }

    @Override
    public void onCloudTypeChanged(int type) {
    }

    @Override
    public void onHidden() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_measure_search;
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        return false;
    }

    /**
     * Gives the base class's bottom panel, divider and scrollable chooser the transition names
     * that setupTransitions targets, so they slide together with this fragment's own views.
     */
    @Override
    protected void onReady() {
        setViewTransitionName(R.id.fmb_bottom_panel, FMS_BOTTOM_PANEL_TAG);
        setViewTransitionName(R.id.fmb_divider, FMS_DIVIDER_TAG);
        setViewTransitionName(R.id.fmb_scrollable_chooser, FMS_SCROLL_CHOOSER_TAG);
    }

    /**
     * Saves the bitmap shown by the rotate view under "Measures" with a timestamp name and returns
     * the stored path. It runs on an io thread from startMeasureFromImage.
     */
    private String saveRotatedPhoto() throws Exception {
        final Bitmap bitmap = rotatePhotoView != null ? rotatePhotoView.getResultBitmap() : null;
        return CustomerFileStore.saveBitmapToPart(-1, "Measures", CustomerFileStore.createTimestampName(), bitmap);
    }

    /**
     * Starts drawing from a saved file with no camera position, no address and -1 for meters per
     * pixel, unlike the map snapshot path, which supplies all three.
     */
    private void startMeasureFromFile(String fileName) throws Exception {
        startMeasureWithPhoto(fileName, null, null, -1, BundleArgs.getCustomerId(getArguments()));
    }

    /**
     * Handler for the measure button. If the rotate preview is visible, the uploaded image is
     * measured; otherwise the map is captured, either directly or after surveys are submitted. The
     * analytics source is "Customer Address" when the last search equals the argument address.
     */
    @OnClick(R.id.fms_start_measure)
    @Optional
    void onMeasureClicked() {
        showProgress();

        final String source = Objects.equals(BundleArgs.getSearchAddress(getArguments()), searchedAddress) ? "Customer Address" : "Searched Address";
        Analytics.getInstance().logEvent("[Button] Go_Measure", getAnalyticsName());
        Analytics.getInstance().logEventWithLabel("Start Measure From Map", getAnalyticsName(), source);

        if (mapView != null && nearMapButtonsContainer != null) {
            if (rotatePhotoView != null && rotatePhotoView.getVisibility() == android.view.View.VISIBLE) {
                startMeasureFromImage();
            } else {
                startNearMapMeasure();
            }
        }
    }

    /**
     * Shows indeterminate progress with the drawing title, then saves the rotated bitmap off the
     * main thread and continues in startMeasureFromFile. A failure is logged and the progress
     * hidden by onBitmapError.
     */
    private void startMeasureFromImage() {
        showProgress();

        if (progressView != null) {
            progressView.showIndeterminate();
            progressView.setTitle(R.string.fms_start_drawing);
        }

        Analytics.getInstance().logEvent("Start Measure From Image", getAnalyticsName());

        disposables5.add(
                Observable.fromCallable(this::saveRotatedPhoto)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::startMeasureFromFile, this::onBitmapError));
    }

    /**
     * Both paths end in captureMapSnapshot. With nearMapManager active, the buttons container is
     * hidden and capture mode is set. If the container is expanded, the chosen surveys are
     * submitted first and the snapshot follows only on a response without error. With
     * nearMapManager inactive, the map overlays are cleared before the capture.
     */
    private void startNearMapMeasure() {
        if (mapView == null || nearMapButtonsContainer == null) return;

        if (nearMapManager.isActive()) {
            nearMapButtonsContainer.setVisibility(android.view.View.GONE);
            nearMapManager.setCapturing(true, nearMapButtonsContainer.isNearMapExpanded());

            if (nearMapButtonsContainer.isNearMapExpanded()) {
                showNearMapSurveys();
            } else {
                captureMapSnapshot();
            }
        } else {
            mapView.clearOverlays();
            captureMapSnapshot();
        }
    }

    /**
     * Toggles between map type 1 and map type 0 and mirrors the choice in the button's activated
     * state. The search button is selected in the group first.
     */
    @OnClick(R.id.fms_alt_image_button)
    @Optional
    void onAltImageClicked() {
        if (mapView == null || altImageButton == null) return;
        if (this.bottomBtnsGroup != null)
            this.bottomBtnsGroup.setSelectedItemId(R.id.fms_search_button);
        altImageButton.setActivated(!altImageButton.isActivated());
        if (altImageButton.isActivated()) {
            mapView.setMapType(1);
        } else {
            mapView.setMapType(0);
        }
    }

    /**
     * Moves the rotation one step: the right button adds 1 to the seek bar progress and the left
     * button subtracts 1. The seek bar listener turns the new progress into an angle, so progress
     * going from 180 to 181 gives angle 1.
     */
    @OnClick({R.id.fms_rotate_photo_left, R.id.fms_rotate_photo_right})
    @Optional
    void onRotatePhotoClicked(android.view.View controlButton) {
        final int direction = controlButton.getId() == R.id.fms_rotate_photo_right ? 1 : -1;
        final int progress = rotatePhotoSeekBar != null ? rotatePhotoSeekBar.getProgress() : 0;
        if (rotatePhotoSeekBar != null) {
            rotatePhotoSeekBar.setProgress(progress + direction);
        }
    }

    /**
     * Starts an address search from the search box. It returns true, consuming the editor action,
     * only when a search starts: the trimmed text is non-empty and differs from searchedAddress,
     * the activity and root layout exist, and the autosave hint is not on screen. searchedAddress
     * is updated before the search, so pressing done again with the same text does nothing. The
     * result arrives in onSearchResolved.
     */
    @OnEditorAction(R.id.fms_search)
    @Optional
    boolean onSearchDone(TextView v) {
        String value = searchView != null ? searchView.getText().toString().trim() : "";
        final Activity activity = getActivity();

        // The keyboard is hidden even when no search starts.
        AndroidUtils.hideKeyboard(v);

        if (!TextUtils.isEmpty(value) && !value.equals(searchedAddress) && activity != null && rootLayout != null && !HowToAutosaveDialog.isHowToDialogShowing(rootLayout)) {
            searchedAddress = value;
            showProgress();
            this.locationPicker.search(activity, value, this::onSearchResolved);
            return true;
        }

        return false;
    }

    /**
     * Handles the blueprint, drone and auto-save buttons of the upload panel. The panel slides
     * away first. The auto-save button then opens the saved measurements popup, and the other two
     * open the cloud file type chooser, whose pick comes back through onFileSelected.
     */
    @OnClick({R.id.fms_upload_blueprint, R.id.fms_upload_drone, R.id.fms_upload_auto_save})
    @Optional
    void onUploadImageRequested(TextView btn) {
        Analytics.getInstance().logEventWithLabel("Bottom Tool", getAnalyticsName(), btn.getText().toString());

        if (infoTextView != null)
            infoTextView.setText(R.string.fms_info_cloud);

        if (searchRootLayout != null) {
            final ConstraintSet set = new ConstraintSet();
            final TransitionSet transitionSet = new TransitionSet();

            set.clone(searchRootLayout);
            setUploadVisibility(set, transitionSet, android.view.View.GONE);
            TransitionManager.beginDelayedTransition(searchRootLayout, transitionSet);
            set.applyTo(searchRootLayout);
        }

        if (btn.getId() == R.id.fms_upload_auto_save) {
            if (savedMeasurementsPopup != null)
                savedMeasurementsPopup.show();
        } else {
            if (cloudFilesChooser != null)
                cloudFilesChooser.showCloudTypeChooser();
        }

    }

    /**
     * Restores searchedAddress and chosenLocation after recreation, so a repeated search is still
     * skipped and a pending location can still be applied by onMapReady. Transitions are set here,
     * before any view exists.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupTransitions();

        searchedAddress = savedInstanceState != null ? savedInstanceState.getString(KEY_SEARCHED_ADDRESS) : null;
        chosenLocation = savedInstanceState != null ? savedInstanceState.getParcelable(KEY_CHOSEN_LOCATION) : null;
    }

    @NonNull
    @Override
    public android.view.View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final android.view.View view = super.onCreateView(inflater, container, savedInstanceState);

        scrollableChooser.hide();

        // Saved permission state is restored only when there is saved state.
        permissionHelper.setSnackbarContainer(snackbarContainer);
        if (savedInstanceState != null) {
            permissionHelper.restoreState(savedInstanceState);
        }

        if (expandBtn != null) {
            expandBtn.setVisibility(android.view.View.GONE);
        }

        // Sets the snapshot title on the progress view up front; startMeasureFromImage,
        // onSnapshotCaptured and onFileSelected later replace it with the drawing title.
        showSnapshotProgress();
        createCloudFilesChooser();

        hideControlButtons();

        updateBottomButtons();
        setupBaseViews();
        setupMapView();
        setupInfoText();
        loadCatalogs();
        setupNearMapViews();
        updateBottomButtons();
        updateInfoText();
        setupLocationPicker(savedInstanceState);
        setupRotateControls();
        setupSavedMeasurements();

        return view;
    }

    /**
     * Registers this fragment for the map-ready and zoom callbacks. Each zoom change re-checks the
     * Clearoof button against CLEAROOF_PLUS_ZOOM and the map's max zoom.
     */
    private void setupMapView() {
        if (mapView == null) return;

        mapView.setInvalidateOnVisibility(true);
        mapView.setMapReadyCallback(this);
        mapView.initialize();
        mapView.setDefaultPinIcon(ItemLabels.getPinIcon());
        mapView.setZoomChangedCallback(this::onZoomChanged);
    }

    private void onZoomChanged(Float zoom) throws Exception {
        updateClearoofButton();
    }

    /**
     * Creates nearMapManager once and wires it to the buttons container and the survey chooser.
     * The controller and the container report to this fragment, and the chooser's pick goes to
     * onSurveyPreviewed. Dates appear as one-line month and year in the container and as a
     * two-line styled span in the chooser. If either view is missing, nearMapManager stays null.
     */
    private void setupNearMapViews() {
        if (nearMapButtonsContainer == null || surveyChooser == null) return;

        if (nearMapManager == null) {
            nearMapManager = new NearmapSurveyController(getActivity());
        }

        nearMapManager.setListener(this);
        nearMapButtonsContainer.setListener(this);
        nearMapButtonsContainer.setNearMapManager(nearMapManager);
        nearMapButtonsContainer.setDateFormatter(MeasurementSearchFragment::formatMonthYear);
        surveyChooser.setNearMapSurveyChosenCallback(this::onSurveyPreviewed);
        surveyChooser.setDateFormatter(this::formatDateSpan);
    }

    /**
     * Decides whether the alternate-image button shows for a map position. If aerial access is
     * already granted, or the position is exactly (0, 0), aerialEnabled decides directly.
     * Otherwise the point is reverse-geocoded on an io thread, and a Canadian result also shows
     * the button. Only the case where both coordinates are zero skips the lookup; (0, 5) is still
     * geocoded.
     */
    private void checkCanadaAndUpdate(double lat, double lng) {
        if (aerialEnabled || lat == 0.0 && lng == 0.0) {
            setAltImageVisibility(aerialEnabled ? View.VISIBLE : View.GONE);

        } else {
            disposables5.add(Observable.fromCallable(() -> isCanadaLocation(lat, lng))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::applyCanadaFlag));
        }
    }

    /**
     * Picks the first camera target once the map is ready, in this order: reshow the picker's
     * locations if the picker is open; then a location resolved while the picker was open; then
     * the customer or argument location while useDefaultLocation is true; and finally the country
     * default.
     */
    @Override
    public void onMapReady() {
        final Activity activity = getActivity();

        if (mapView == null || activity == null) return;
        if (locationPicker.isShowing()) {
            locationPicker.showLocations();
        } else if (chosenLocation != null) {
            // Both fields are cleared after use, so a later map-ready call does not move the
            // camera back to this point.
            if (searchView != null)
                searchView.setText(pendingAddress);
            moveToLocation(chosenLocation);
            pendingAddress = null;
            chosenLocation = null;
        } else if (useDefaultLocation) {
            loadInitialLocation();
        } else {
            moveToDefaultLocation();
        }
    }


    @Override
    public void onViewCreated(@NonNull android.view.View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The autosave hint shows only until it was seen, and not when the user came from the
        // homeowner flow. Closing it submits the current search.
        if (rootLayout != null && !Preferences.isHowToAutosaveShown() && !isNavigatedFromHomeowner()) {
            HowToAutosaveDialog.show(rootLayout, this::submitSearch);
        }
    }

    /**
     * Callback of the autosave hint. It reruns the search with the current text in the search box,
     * under the same checks as pressing done.
     */
    private void submitSearch() throws Exception {
        if (searchView != null) {
            onSearchDone(searchView);
        }
    }

    /**
     * A null or empty list leaves the chooser's earlier surveys in place.
     */
    @Override
    public void onSurveysChanged(List<CaptureRecord> surveys) {
        if (surveyChooser != null && surveys != null && !surveys.isEmpty())
            surveyChooser.setSurveys(surveys);

    }

    /**
     * Disables the Clearoof button and shows the storage error toast.
     */
    @Override
    public void onLoadError() {
        if (bottomBtnsGroup != null)
            bottomBtnsGroup.disableItem(R.id.fms_clearoof_button);

        Toasts.show(R.string.fms_error_storage_not_mounted);

    }

    /**
     * Marks the survey as chosen in the chooser and refreshes tile availability from the
     * controller's tile map. It passes false as the second argument, where setAerialMode and
     * onTilesChanged pass true.
     */
    @Override
    public void onSurveyChosen(CaptureRecord survey) {
        if (surveyChooser != null) {
            surveyChooser.setChosenSurvey(survey);
            surveyChooser.setAvailability(nearMapManager.getTileMap(), false);
        }
    }

    private void setMapBottomPadding(final int padding) {
        mapView.setPadding(mapView.getPaddingLeft(), mapView.getPaddingTop(), mapView.getPaddingRight(), -padding);
    }

    /**
     * Handles each catalog state emitted by loadCatalogs. A null state while online asks
     * CatalogsDownloadService to refresh and leaves catalog unchanged. A null state while offline
     * shows an error and clears catalog. A non-null state replaces catalog. The last two cases
     * re-check the Clearoof button.
     */
    private void onCatalogsLoaded(State loadedCatalogs) throws Exception {
        if (loadedCatalogs == null) {
            if (AndroidUtils.isOnline()) {
                CatalogsDownloadService.requestRefreshState(getContext());
            } else {
                Toasts.show(R.string.error_internet_connection);
                catalog = null;
                updateClearoofButton();
            }
        } else {
            catalog = loadedCatalogs;
            updateClearoofButton();
        }
    }

    private void selectSearchButton() {
        if (bottomBtnsGroup != null)
            bottomBtnsGroup.setSelectedItemId(R.id.fms_search_button);
    }

    private void selectSearchButtonDelayed() {
        bottomBtnsGroup.setSelectedItemId(R.id.fms_search_button);
    }

    /**
     * Shows or hides the survey chooser and the aerial progress bar together in the given set; the
     * caller applies the set.
     */
    private void setSurveyChooserVisibility(ConstraintSet set, boolean show) {
        final int visibilityValue = show ? android.view.View.VISIBLE : android.view.View.GONE;
        set.setVisibility(R.id.fms_survey_chooser, visibilityValue);
        set.setVisibility(R.id.fms_aerial_progress, visibilityValue);
    }

    /**
     * Enters Clearoof mode in the caller's set: the map tool resets, the alternate-image button is
     * deactivated and the measure icon changes. The adjust button is shown while search,
     * alternate-image and upload are hidden. If the controller is inactive, the chooser shows and
     * the zoom prompt may follow. If it is adjusting, adjusting stops. Otherwise the bottom panel
     * is restored.
     */
    private void showClearoofMode(final ConstraintSet outerSet) {
        if (mapView == null || altImageButton == null || measureButton == null || bottomBtnsGroup == null)
            return;

        mapView.resetTool();
        altImageButton.setActivated(false);
        measureButton.setImageResource(R.drawable.sel_ic_fms_clearoof);
        Analytics.getInstance().logEventWithLabel("Bottom Tool", getAnalyticsName(), "Clearoof");
        bottomBtnsGroup.showItems(R.id.fms_adjust_button);
        bottomBtnsGroup.hideItems(R.id.fms_search_button, R.id.fms_alt_image_button, R.id.fms_upload_button);

        if (!nearMapManager.isActive()) {
            setSurveyChooserVisibility(outerSet, true);
            maybeShowClearoofPlusDialog(outerSet);
        } else if (nearMapManager.isAdjusting()) {
            setSurveyChooserVisibility(outerSet, true);
            setNearMapMode(false);
        } else {
            restoreBottomPanel(outerSet);
        }
    }

    private void maybeShowClearoofPlusDialog(final ConstraintSet outerSet) {
        final FragmentActivity activity = getActivity();

        if (mapView == null || activity == null || dialogContainer == null) return;

        final float currentZoom = mapView.getCurrentZoom();
        if (currentZoom > CLEAROOF_PLUS_ZOOM) {
            mapView.zoomTo(currentZoom);
        }

        // Remembered choice: 1 - always continue with aerial tiles, 2 - always zoom in first
        final int rememberedChoice = Preferences.getClearoofPlusDialogOption();

        // Below the map's max zoom with no remembered choice, the dialog is shown, and whichever
        // button is pressed stores the checkbox state as that option.
        if (rememberedChoice != 1 && currentZoom != mapView.getMaxZoom()) {
            if (rememberedChoice == 2) {
                zoomMapToMax(outerSet);
            } else {
                // The checkbox writes into an AtomicBoolean because the button lambdas need a
                // mutable holder that they read when pressed.
                final AtomicBoolean dontAskAgain = new AtomicBoolean(false);
                new DialogBuilder.Builder(dialogContainer, getAnalyticsName())
                        .setTitle(R.string.dialog_clearoof_plus_title)
                        .setMessage(R.string.dialog_clearoof_plus_message)
                        .setCheckBox(R.string.dialog_clearoof_plus_not_show, dontAskAgain::set)
                        .setPositiveButton(R.string.dialog_clearoof_plus_go, () -> onClearoofPlusGo(dontAskAgain, outerSet))
                        .setNegativeButton(R.string.dialog_clearoof_plus_zoom_in, () -> onClearoofPlusZoomIn(dontAskAgain, outerSet))
                        .show();
            }
        } else {
            showClearoofMode2(outerSet);
        }
    }

    /**
     * Continues at the current zoom and, when "don't show again" was checked, remembers option 1.
     */
    private void onClearoofPlusGo(AtomicBoolean dontAskAgain, ConstraintSet outerSet) throws Exception {
        if (dontAskAgain.get()) {
            Preferences.setClearoofPlusDialogOption(1);
        }
        showClearoofMode2(outerSet);
    }

    /**
     * Zooms in before continuing and, when "don't show again" was checked, remembers option 2.
     */
    private void onClearoofPlusZoomIn(AtomicBoolean dontAskAgain, ConstraintSet outerSet) throws Exception {
        if (dontAskAgain.get()) {
            Preferences.setClearoofPlusDialogOption(2);
        }
        zoomMapToMax(outerSet);
    }

    /**
     * Zooms to level 21 only if the map is below it, then finishes entering Clearoof mode; a map
     * already at 21 or more keeps its zoom.
     */
    private void zoomMapToMax(final ConstraintSet outerSet) {
        if (mapView == null) {
            return;
        }

        if (mapView.getCurrentZoom() < 21.0f) {
            mapView.zoomTo(21.0f);
        }

        showClearoofMode2(outerSet);
    }

    /**
     * Finishes Clearoof entry: refreshes the aerial credits bar, hides the search box, shows the
     * survey chooser in the set and starts aerial mode.
     */
    private void showClearoofMode2(final ConstraintSet outerSet) {
        updateAerialProgressBar();
        outerSet.setVisibility(R.id.fms_search_container, android.view.View.GONE);
        setSurveyChooserVisibility(outerSet, true);
        setAerialMode(true);
    }

    /**
     * Reacts to a bottom radio button. All changes go into one set cloned from searchRootLayout.
     * Any button except upload first hides the rotate preview, which clears its image, and hides
     * the upload buttons. beginDelayedTransition is called before applyTo so that the change
     * animates with the transitions collected in transitionSet.
     */
    private void onBottomButtonChecked(int checkedId) {
        if (searchRootLayout == null) return;

        final ConstraintSet set = new ConstraintSet();
        final TransitionSet transitionSet = new TransitionSet();

        set.clone(searchRootLayout);

        if (checkedId != R.id.fms_upload_button) {
            applyRotateLayout(set, android.view.View.GONE);
            setUploadVisibility(set, transitionSet, android.view.View.GONE);
        }


        switch (checkedId) {
            case R.id.fms_search_button:
                showSearchTool(set);
                break;
            case R.id.fms_upload_button:
                toggleUploadPanel(set, transitionSet);
                break;
            case R.id.fms_clearoof_button:
                showClearoofMode(set);
                break;
            case R.id.fms_adjust_button:
                Analytics.getInstance().logEventWithLabel("Bottom Tool", getAnalyticsName(), "Adjust");
                setNearMapMode(true);
                setSurveyChooserVisibility(set, false);
                break;
        }

        // The search box and measure button move when other views appear or disappear, so their
        // bounds change is animated as well.
        transitionSet.addTransition(new androidx.transition.ChangeBounds()
                .addTarget(R.id.fms_search_container)
                .addTarget(R.id.fms_start_measure));
        TransitionManager.beginDelayedTransition(searchRootLayout, transitionSet);
        set.applyTo(searchRootLayout);

        updateClearoofButton();
    }

    /**
     * With hasSavedMeasurements false and VISIBLE requested, only the blueprint and drone buttons
     * appear. All three buttons slide from the bottom.
     */
    private void setUploadVisibility(ConstraintSet set, TransitionSet transitionSet, int visibility) {
        set.setVisibility(R.id.fms_upload_blueprint, visibility);
        set.setVisibility(R.id.fms_upload_drone, visibility);

        set.setVisibility(R.id.fms_upload_auto_save, !hasSavedMeasurements ? android.view.View.GONE : visibility);
        transitionSet.addTransition(new SlideTransition(Gravity.BOTTOM)
                .addTarget(R.id.fms_upload_blueprint)
                .addTarget(R.id.fms_upload_drone)
                .addTarget(R.id.fms_upload_auto_save)
                .setInterpolator(new FastOutSlowInInterpolator()));
    }
    /**
     * Uses the drone button's current visibility as the open state of the upload panel. A closed
     * panel opens; an open one closes and reselects the search button through a post on the group
     * 100 ms later.
     */
    private void toggleUploadPanel(final ConstraintSet set, final TransitionSet transitionSet) {
        if (searchRootLayout == null) return;

        final View uploadFile = searchRootLayout.findViewById(R.id.fms_upload_drone);

        if (uploadFile != null && uploadFile.getVisibility() != View.VISIBLE) {
            setUploadVisibility(set, transitionSet, View.VISIBLE);
        } else {
            setUploadVisibility(set, transitionSet, View.GONE);

            if (bottomBtnsGroup != null) {
                bottomBtnsGroup.postDelayed(this::selectSearchButton, 100);
            }
        }
    }

    private void updateInfoText() {
        if (infoTextView != null) {
            // Homeowner navigation selects a different info text.
            infoTextView.setText(isNavigatedFromHomeowner() ? R.string.fms_info_map_homeowner : R.string.fms_info_map);
        }
    }

    /**
     * Restores the picker's state, inflates the locations layout into dialogContainer and binds
     * the picker to the framework FragmentManager, the map and the location views found in
     * rootLayout. The picker then reports its visibility to showLocationChooser and each resolved
     * address to onLocationResolved. Without dialogContainer, only these two callbacks are set.
     */
    private void setupLocationPicker(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            locationPicker.restoreState(savedInstanceState);
        }

        if (dialogContainer != null) {
            locationPicker.attachTo(dialogContainer);

            LayoutInflater.from(dialogContainer.getContext())
                    .inflate(R.layout.layout_measure_search_locations, dialogContainer, true);

            locationsContainer = dialogContainer.findViewById(R.id.fms_locations_container);

            final android.view.View backBtn = dialogContainer.findViewById(R.id.fms_locations_back);

            if (backBtn != null) {
                // The back arrow reuses the activity's back handling.
                backBtn.setOnClickListener(v -> onLocationsBackClicked(v));
            }

            final FragmentManager fragmentManager = getActivity() != null ? getActivity().getFragmentManager() : null;

            if (fragmentManager != null) {
                final RadioGroup radioGroup = rootLayout.findViewById(R.id.fms_locations_group);
                final ViewGroup placeholder = rootLayout.findViewById(R.id.fms_street_view_container);
                final TextView confirmBtn = rootLayout.findViewById(R.id.fms_confirm);
                final TextView hintView = rootLayout.findViewById(R.id.fms_location_hint);

                locationPicker.bind(fragmentManager, mapView, radioGroup, placeholder, confirmBtn, hintView);
            }
        }

        locationPicker.setOnVisibilityChanged(this::showLocationChooser);
        locationPicker.setOnLocationResolved(this::onLocationResolved);
    }

    private void onLocationsBackClicked(View view) {
        final Activity activity = getActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    /**
     * Swaps the location chooser and the map controls. With showChooser true, the locations list
     * and street view container show while the bottom buttons, measure button and search box hide;
     * false reverses this. The bottom buttons stay hidden for logged-out users in both cases, and
     * a visible info text is hidden either way.
     */
    private void showLocationChooser(final boolean showChooser) {
        if (searchRootLayout == null || dialogContainer == null) return;
        if (infoTextView != null && infoTextView.getVisibility() == android.view.View.VISIBLE) {
            infoTextView.setVisibility(android.view.View.GONE);
        }

        final ConstraintSet set = new ConstraintSet();
        set.clone(searchRootLayout);

        final int locationChooserVisibility = showChooser ? android.view.View.VISIBLE : android.view.View.GONE;
        final int mapControlsVisibility = showChooser ? android.view.View.GONE : android.view.View.VISIBLE;

        if (locationsContainer != null)
            locationsContainer.setVisibility(locationChooserVisibility);

        set.setVisibility(R.id.fms_street_view_container, locationChooserVisibility);

        set.setVisibility(R.id.fms_bottom_btns_group, ApiService2.isLoggedIn() ? mapControlsVisibility : android.view.View.GONE);
        set.setVisibility(R.id.fms_start_measure, mapControlsVisibility);
        set.setVisibility(R.id.fms_search_container, mapControlsVisibility);

        TransitionManager.beginDelayedTransition(searchRootLayout);
        set.applyTo(searchRootLayout);
    }

    /**
     * Handles a picked location, hiding the progress in every case. No coordinates shows an error.
     * If the picker is still showing, the address and point are kept for onMapReady; otherwise the
     * camera moves straight there.
     */
    private void onLocationResolved(Pair<String, LatLng> data) throws Exception {
        hideProgress();
        if (data.second == null) {
            Toasts.show(R.string.error_location_not_found);
        } else if (locationPicker.isShowing()) {
            pendingAddress = data.first;
            chosenLocation = data.second;
        } else {
            moveToLocation(data.second);
        }
    }

    /**
     * Runs when the address search finishes. It shows the picker's candidate locations and, once
     * they are on screen, swaps the map controls for the chooser.
     */
    private void onSearchResolved() throws Exception {
        hideProgress();
        this.locationPicker.showLocations();
        this.locationPicker.doOnShown(this::onLocationsShown);
    }

    private void onLocationsShown() throws Exception {
        showLocationChooser(true);
    }

    private void setupInfoText() {
        if (infoTextView != null && mapView != null) {
            infoTextView.setText(R.string.fms_info_map);
            // The info text view reports a value that setMapBottomPadding applies to the map's
            // bottom padding.
            infoTextView.setInfoTextViewListener(this::setMapBottomPadding);
        }
    }

    /**
     * Shows the search box and measure button in the set, resets the cloud file chooser and
     * restores the default info text.
     */
    private void showSearchTool(final ConstraintSet set) {
        Analytics.getInstance().logEventWithLabel("Bottom Tool", getAnalyticsName(), "Search");
        set.setVisibility(R.id.fms_search_container, android.view.View.VISIBLE);
        set.setVisibility(R.id.fms_start_measure, android.view.View.VISIBLE);
        cloudFilesChooser.resetState();
        updateInfoText();
    }

    /**
     * Chooses the start location. A stored customer wins: a non-empty address fills the search box
     * and starts a search, and the camera goes to the customer's coordinates, or to the country
     * default when both are 0.0. With no customer and nothing searched yet, the argument address
     * and location are used instead. A missing location, or one with either coordinate at 0.0,
     * falls back to the default without a search. With no customer and an address already
     * searched, nothing moves.
     */
    private void loadInitialLocation() {
        final CustomerProvider cp = new CustomerProvider(getActivity());
        final Customer2 customer = cp.getCustomer(BundleArgs.getCustomerId(getArguments()));

        if (customer != null) {
            useDefaultLocation = false;

            final String address = customer.getFullAddress();

            if (!TextUtils.isEmpty(address)) {
                if (searchView != null) {
                    searchView.setText(address);
                    onSearchDone(searchView);
                }
            }

            if (customer.getLatitudeValue() == 0.0 && customer.getLongitudeValue() == 0.0) {
                moveToDefaultLocation();
                return;
            }

            moveToLocation(new LatLng(customer.getLatitudeValue(), customer.getLongitudeValue()));
        } else if (TextUtils.isEmpty(searchedAddress)) {
            searchedAddress = BundleArgs.getSearchAddress(getArguments());
            final LatLng location = BundleArgs.getLocation(getArguments());

            if (location == null || location.latitude == 0.0 || location.longitude == 0.0) {
                moveToDefaultLocation();
                return;
            }

            useDefaultLocation = false;
            moveToLocation(location);

            if (searchView != null) {
                searchView.setText(searchedAddress);
                onSearchDone(searchView);
            }
        }
    }

    /**
     * Moves to the US default at zoom 4, or to the Canada default at zoom 4.7 when the selected
     * catalog country code matches Locale.CANADA. It then updates the alternate-image button for
     * that point.
     */
    private void moveToDefaultLocation() {
        final FragmentActivity activity = getActivity();
        if (activity == null || mapView == null) return;

        LatLng location = DEFAULT_LOCATION_US;
        float zoom = DEFAULT_ZOOM;

        final CatalogProvider cp = new CatalogProvider(activity);
        final Country country = cp.getSelectedCountry();

        if (country != null && Objects.equals(country.getCountryCode(), Locale.CANADA.getCountry())) {
            location = DEFAULT_LOCATION_CANADA;
            zoom = ZOOM_CANADA;
        }

        mapView.moveCamera(location.latitude, location.longitude, zoom);


        checkCanadaAndUpdate(location.latitude, location.longitude);
    }

    /**
     * Clears the overlays, moves the camera to the point at zoom 21, updates the alternate-image
     * button, logs the pin and places it. A null location still clears the overlays but leaves the
     * camera alone.
     */
    private void moveToLocation(LatLng location) {
        if (getActivity() == null) return;

        if (mapView != null) {
            mapView.clearOverlays();
            if (location != null) {
                final double lat = location.latitude;
                final double lng = location.longitude;

                mapView.moveCamera(lat, lng, 21.0f);

                checkCanadaAndUpdate(lat, lng);

                Analytics.getInstance().logEvent("Add Pin On Map", getAnalyticsName());

                // The geocoded address is used only for analytics and is looked up in the
                // background. A null result skips those parameters, but the pin is still placed.
                final Context context = getActivity();
                disposables5.add(Completable.fromAction(() -> logPinAddress(context, lat, lng))
                        .subscribeOn(Schedulers.io())
                        .subscribe(MeasurementSearchFragment::noOp, ErrorLogger::log));

                mapView.setPin(lat, lng, ItemLabels.getPinIcon());
            }
        }
    }

    /**
     * Reverse-geocodes a pin for analytics. Missing address parts are sent as empty strings, and a
     * null address sends nothing.
     */
    private static void logPinAddress(Context context, double lat, double lng) {
        final Address address = GeocodingHelper.geocodeLocation(context, lat, lng);

        if (address != null) {
            final Analytics.AnalyticsParams params = new Analytics.AnalyticsParams();

            params.add("Address", address.getThoroughfare() != null ? address.getThoroughfare() : "");
            params.add("City", address.getLocality() != null ? address.getLocality() : "");
            params.add("Zip", address.getPostalCode() != null ? address.getPostalCode() : "");
            params.add("State", address.getAdminArea() != null ? address.getAdminArea() : "");

            Analytics.getInstance().logEventWithCategory("Search address to measure", "Sketch My Roof", params);
        }
    }

    private void showSnapshotProgress() {
        if (progressView == null) return;
        progressView.setTitle(R.string.fms_taking_snapshot);
        progressView.setTitleVisibility(android.view.View.VISIBLE);
    }

    /**
     * Passes each capture progress pair to the progress view as it arrives.
     */
    private void onSnapshotProgress(androidx.core.util.Pair<Integer, Integer> progress) throws Exception {
        if (progressView != null) {
            progressView.showProgress(progress.first, progress.second);
        }
    }

    private void onSnapshotError(Throwable throwable) throws Exception {
        hideProgress();
        Toasts.show(R.string.error_map_snapshot);
    }

    /**
     * Continues after the map capture. A null bitmap ends with an error toast. Otherwise the map
     * center is reverse-geocoded, and a failure or empty result gives a null address. The survey
     * buttons return, and adjusting stops with the container's listener detached first. Capture
     * mode ends, and the bitmap is saved off the main thread before startMeasureWithSnapshot.
     * data.second carries the meters per pixel of the capture.
     */
    private void onSnapshotCaptured(MapState mapState, CameraPosition2 cameraPosition, androidx.core.util.Pair<Bitmap, Double> data) throws Exception {
        if (mapView == null || nearMapButtonsContainer == null || surveyChooser == null) return;

        if (data.first == null) {
            hideProgress();
            Toasts.show(R.string.error_map_snapshot);
            return;
        }

        if (progressView != null) {
            progressView.showIndeterminate();
            progressView.setTitle(R.string.fms_start_drawing);
        }

        final double metersPerPixel = data.second;
        final Geocoder geocoder = new Geocoder(getActivity(), Locale.getDefault());
        Address address;

        try {
            List<Address> addresses = geocoder.getFromLocation(mapState.getLatitude(), mapState.getLongitude(), 1);
            address = addresses != null && addresses.size() > 0 ? addresses.get(0) : null;
        } catch (Exception e) {
            ErrorLogger.log(e);
            address = null;
        }

        nearMapButtonsContainer.setVisibility(android.view.View.VISIBLE);
        if (nearMapManager.isAdjusting()) {
            nearMapButtonsContainer.setListener(null);
            setNearMapMode(false);
        }
        nearMapManager.setCapturing(false, false);

        surveyChooser.clearAvailability();

        final Bitmap bitmap = data.first;
        final Address finalAddress = address;

        disposables5.add(
                Observable.fromCallable(() -> encodeBitmap(bitmap))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(x -> startMeasureWithSnapshot(cameraPosition, finalAddress, metersPerPixel, x), this::onSnapshotError));
    }

    /**
     * Captures the current map at a size relative to the screen. The map state and camera position
     * are read before the capture starts and passed on to onSnapshotCaptured. The stored map
     * source is 1 only when the map type is 1, and 0 for any other type.
     */
    private void captureMapSnapshot() {
        if (mapView == null) {
            return;
        }

        final MapState mapState = mapView.getMapState();
        final CameraPosition2 cameraPosition = mapState.getCameraPosition();
        final int mapType = mapView.getMapType() != 1 ? 0 : 1;

        cameraPosition.setMapSource(mapType);

        final float snapshotWidth = getResources().getDisplayMetrics().widthPixels * SNAPSHOT_WIDTH_RATIO;

        mapView.captureSnapshot(
                (int) snapshotWidth,
                (int) (SNAPSHOT_HEIGHT_RATIO * snapshotWidth),
                data -> onSnapshotCaptured(mapState, cameraPosition, data),
                this::onSnapshotProgress,
                this::onSnapshotError
        );
    }

    private void startMeasureWithSnapshot(CameraPosition2 cameraPosition, Address address, double metersPerPixel, String fileName) throws Exception {
        startMeasureWithPhoto(fileName, cameraPosition, address, metersPerPixel, BundleArgs.getCustomerId(getArguments()));
    }

    /**
     * An empty path, such as the one encodeBitmap returns when tinting fails, shows an error and
     * stops. With no chosen surveys or a tile count of zero or less, the drawing opens at once
     * with an empty tiles string. Otherwise the chosen surveys go to
     * NearmapSurveyController.saveTilesAsync, and the drawing opens from its callback after the
     * tile count is logged.
     */
    private void startMeasureWithPhoto(String filePath, CameraPosition2 cameraPosition, Address address, double metersPerPixel, int customerId) {
        if (TextUtils.isEmpty(filePath)) {
            Toasts.show(R.string.error_not_photo);
            hideProgress();
            return;
        }

        if (nearMapButtonsContainer == null || nearMapButtonsContainer.getChosenSurveys() == null || nearMapButtonsContainer.getChosenTilesCount() <= 0) {
            openDrawingFragment(filePath, cameraPosition, address, metersPerPixel, customerId, "");
            return;
        }

        final int tilesCount = nearMapButtonsContainer.getChosenTilesCount();

        NearmapSurveyController.saveTilesAsync(nearMapButtonsContainer.getChosenSurveys(), -1, -1, unusedTiles ->
                measureWithNearMapTiles(tilesCount, address, filePath, cameraPosition, metersPerPixel, customerId, unusedTiles));
    }

    /**
     * Resets the picker and leaves adjust and aerial modes when the controller is active. It then
     * replaces android.R.id.content with MeasurementDrawingFragment on the back stack, so back
     * returns here. The transaction is skipped when the fragment is detached or the path is empty,
     * but the progress is hidden either way.
     */
    private void openDrawingFragment(String filePath, CameraPosition2 cameraPosition, Address address, double metersPerPixel, int customerId, String unusedTiles) {
        locationPicker.reset();

        if (nearMapManager.isActive()) {
            setNearMapMode(false);
            setAerialMode(false);
        }

        if (isAdded() && !TextUtils.isEmpty(filePath)) {
            getParentFragmentManager().beginTransaction()
                    .replace(android.R.id.content,
                            MeasurementDrawingFragment.newInstanceFromAddress(
                                    customerId, filePath, cameraPosition, address, searchedAddress, metersPerPixel, unusedTiles,
                                    isNavigatedFromHomeowner()))
                    .addToBackStack(BACK_STACK_NAME)
                    .commit();
        }

        hideProgress();
    }

    private void measureWithNearMapTiles(int chosenTilesCount, Address address, String fileName, CameraPosition2 cameraPosition, double metersPerPixel, int customerId, String unusedTiles) throws Exception {
        trackMeasurementStart(chosenTilesCount, address);
        openDrawingFragment(fileName, cameraPosition, address, metersPerPixel, customerId, unusedTiles);
    }

    /**
     * Logs a measurement start with chosen tiles and sends nothing for zero tiles. A zoom at or
     * above the map's max counts as Clearoof tiles and anything lower as Clearoof+, so with max 21
     * a zoom of 20 logs the Clearoof+ event.
     */
    private void trackMeasurementStart(int chosenTilesCount, Address address) {
        if (mapView != null && chosenTilesCount > 0) {
            final float zoom = mapView.getCurrentZoom();
            final Analytics.AnalyticsParams params = new Analytics.AnalyticsParams()
                    .add("Map Zoom", zoom);

            if (address != null) {
                params.add("Address", address.getThoroughfare() != null ? address.getThoroughfare() : "");
                params.add("City", address.getLocality() != null ? address.getLocality() : "");
                params.add("Zip", address.getPostalCode() != null ? address.getPostalCode() : "");
                params.add("State", address.getAdminArea() != null ? address.getAdminArea() : "");
            }

            if (zoom >= mapView.getMaxZoom()) {
                params.add("cleaRoof Tiles Used: ", chosenTilesCount);
                Analytics.getInstance().logEventWithParams("Measurement was started with clearoof tiles chosen", params);
            } else {
                params.add("cleaRoof+ Tiles Used: ", chosenTilesCount);
                Analytics.getInstance().logEventWithParams("Measurement was started with clearoof+ tiles chosen", params);
            }
        }
    }

    /**
     * Submits the chosen surveys through ApiService2. The snapshot is captured in
     * onNearMapSurveyChosen only on a response without error; an error response is passed to
     * ResponseErrorHandler and nothing is captured.
     */
    private void showNearMapSurveys() {
        if (nearMapButtonsContainer == null) return;
        ApiService2.submitSurvey(
                nearMapButtonsContainer.getChosenSurveys(),
                this::onNearMapSurveyChosen);
    }

    private void onNearMapSurveyChosen(int index, DataResponse response) {
        if (response.hasError()) {
            ResponseErrorHandler.handleResponseError(response, "Measurement");
            return;
        }

        captureMapSnapshot();
    }

    /**
     * Hides the base class bottom menu and prepares the radio group. Logged-in users get the group
     * with its listener and the Clearoof button disabled, and aerial availability is computed off
     * the main thread to set aerialEnabled and the alternate-image button. Logged-out users get no
     * group.
     */
    private void updateBottomButtons() {
        if (bottomMenuView != null) {
            bottomMenuView.setVisibility(android.view.View.GONE);
        }

        if (bottomBtnsGroup != null) {
            bottomBtnsGroup.setSelectedItemId(R.id.fms_search_button);

            if (ApiService2.isLoggedIn()) {
                bottomBtnsGroup.setVisibility(android.view.View.VISIBLE);
                bottomBtnsGroup.setOnItemCheckListener(this::onBottomButtonChecked);
                bottomBtnsGroup.disableItem(R.id.fms_clearoof_button);
                disposables5.add(Observable.fromCallable(MeasurementSearchFragment::computeClearoofAvailable)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::applyAerialEnabled, this::handleAerialError));
            } else {
                bottomBtnsGroup.setVisibility(android.view.View.GONE);
            }
        }
    }

    /**
     * Aerial imagery is available to users that ApiService2 reports as Canadian or whose stored
     * settings are enabled; missing settings count as disabled.
     */
    private static Boolean computeClearoofAvailable() throws Exception {
        final boolean isCanadaUser = ApiService2.isCanadianUser();
        final Settings2 settings = CustomerFileStore.readSettings();
        final boolean hasAerialAccess = settings != null && settings.isEnabled();

        return isCanadaUser || hasAerialAccess;
    }

    private void applyAerialEnabled(Boolean isAvailable) throws Exception {
        this.aerialEnabled = isAvailable;
        setAltImageVisibility(isAvailable ? View.VISIBLE : View.GONE);
    }

    /**
     * A failed check hides the alternate-image button, which also resets the map to type 0.
     */
    private void handleAerialError(Throwable e) throws Exception {
        ErrorLogger.log(e);
        setAltImageVisibility(View.GONE);
        ErrorLogger.log(e);
    }

    /**
     * Enters or leaves adjust mode on the controller. Entering enables gestures and clears the
     * buttons' selection. Leaving stops adjusting and puts the chooser into its loading state. The
     * map's adjust flag follows start, and the map is refreshed. Nothing changes when any of the
     * required views is missing.
     */
    private void setNearMapMode(boolean start) {
        if (rootLayout == null || mapView == null || nearMapButtonsContainer == null || surveyChooser == null)
            return;

        if (start) {
            nearMapManager.startAdjust();
            mapView.setGesturesEnabled(true);
            mapView.setZoomEnabled(false);
            nearMapButtonsContainer.clearSelection();
        } else {
            nearMapManager.stopAdjust();
            mapView.setZoomEnabled(false);
            surveyChooser.showLoading();
        }
        mapView.setNearmapAdjust(start);
        mapView.refresh();
    }

    /**
     * Subscribes to catalog states for as long as disposables5 holds the subscription; each state
     * goes to onCatalogsLoaded, and errors are only logged.
     */
    private void loadCatalogs() {
        final CatalogProvider jp = new CatalogProvider(AndroidUtils.getContext());

        disposables5.add(jp.observeStates()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onCatalogsLoaded, ErrorLogger::log));
    }


    /**
     * Starts or ends aerial mode. Starting attaches the controller to the map. After a camera move
     * it shows progress and asks the controller for fresh data; with an unmoved camera it reuses
     * the cached surveys and tile map. Map gestures are disabled while the mode runs. Ending
     * clears the controller, the buttons container and the chooser's availability and re-enables
     * gestures.
     */
    private void setAerialMode(boolean start) {
        if (rootLayout == null || mapView == null || surveyChooser == null || nearMapButtonsContainer == null || aerialProgress == null)
            return;

        if (start) {
            updateClearoofButton();
            mapView.clearOverlays();
            mapView.attachNearMap(nearMapManager);
            if (nearMapManager.hasCameraMoved()) {
                showProgress();
                nearMapManager.onCameraChanged();
            } else {
                surveyChooser.setSurveys(nearMapManager.getSurveys());
                surveyChooser.setAvailability(nearMapManager.getTileMap(), true);
            }
            mapView.setGesturesEnabled(false);
            surveyChooser.showLoading();
            showAerialCreditsMessage();
        } else {
            nearMapManager.clearAll();
            nearMapButtonsContainer.reset();
            nearMapButtonsContainer.removeAllViews();
            surveyChooser.clearAvailability();
            aerialProgress.clearAnimation();
            mapView.setGesturesEnabled(true);
        }
    }

    /**
     * Shows the Clearoof button only for users with an active company who are not restricted by
     * the current catalog, and enables it from zoom 19 up. Its label is the short text exactly at
     * the map's max zoom and the full text otherwise.
     */
    private void updateClearoofButton() {
        final android.app.Activity activity = getActivity();
        final User currentUser = ApiService2.getCurrentUser();

        if (activity == null || bottomBtnsGroup == null || mapView == null || clearoofBtnView == null)
            return;

        final float currentZoom = mapView.getCurrentZoom();

        if (currentUser != null && currentUser.isCompanyActive() && !currentUser.isRestricted(catalog)) {
            if (currentZoom >= CLEAROOF_PLUS_ZOOM)
                bottomBtnsGroup.enableItem(R.id.fms_clearoof_button);
            else
                bottomBtnsGroup.disableItem(R.id.fms_clearoof_button);

        } else {
            bottomBtnsGroup.setItemVisible(R.id.fms_clearoof_button, false);
        }

        clearoofBtnView.setText(
                currentZoom == mapView.getMaxZoom() ?
                        ClearoofText.getClearoofShortText(activity)
                        : ClearoofText.getClearoofFullText(activity)
        );
    }

    /**
     * Switches between the rotate preview and the map. VISIBLE shows the rotate controls and
     * photo, hides the search box and map, and ties the measure button's top and bottom to the
     * controls' top edge, which centers it on that edge. GONE clears the preview image, reverses
     * the visibilities and centers the button on the search box's top edge.
     */
    private void applyRotateLayout(ConstraintSet set, int visibility) {
        if (rotatePhotoView != null && visibility == android.view.View.GONE) {
            rotatePhotoView.setImage(null);
        }

        set.setVisibility(R.id.fms_image_rotate_controls, visibility);
        set.setVisibility(R.id.fms_rotate_photo, visibility);

        final int visibilityInv = visibility == android.view.View.VISIBLE ? android.view.View.GONE : android.view.View.VISIBLE;
        set.setVisibility(R.id.fms_search_container, visibilityInv);
        set.setVisibility(R.id.fms_map_view, visibilityInv);

        if (visibility == android.view.View.VISIBLE) {
            set.connect(R.id.fms_start_measure, ConstraintSet.TOP, R.id.fms_image_rotate_controls, ConstraintSet.TOP);
            set.connect(R.id.fms_start_measure, ConstraintSet.BOTTOM, R.id.fms_image_rotate_controls, ConstraintSet.TOP);
        } else {
            set.connect(R.id.fms_start_measure, ConstraintSet.TOP, R.id.fms_search_container, ConstraintSet.TOP);
            set.connect(R.id.fms_start_measure, ConstraintSet.BOTTOM, R.id.fms_search_container, ConstraintSet.TOP);
        }
    }

    /**
     * Tints the captured bitmap with white, saves the result under "Measures" with a timestamped
     * name and returns its path, or an empty string when tinting returns null. After a successful
     * tint both bitmaps are recycled, so the caller must not use the original bitmap afterwards.
     */
    private static String encodeBitmap(final Bitmap bitmap) throws Exception {
        final Bitmap grayBitmap = PdfUtils.tintBitmap(bitmap, Color.WHITE);
        final String fileName = grayBitmap != null ? CustomerFileStore.saveBitmapTimestamped(-1, -1, "Measures", grayBitmap) : "";

        if (grayBitmap != null) {
            bitmap.recycle();
            grayBitmap.recycle();
        }

        return fileName;
    }

    /**
     * The button counts as activated only while visible with map type 1; hiding it also resets the
     * map to type 0.
     */
    private void setAltImageVisibility(final int visibility) {
        if (altImageButton != null) {
            altImageButton.setActivated((visibility == android.view.View.VISIBLE) && mapView.getMapType() == 1);
            altImageButton.setVisibility(visibility);
        }

        if (visibility != android.view.View.VISIBLE && mapView != null) {
            mapView.setMapType(0);
        }
    }

    /**
     * Builds the fragment transitions: the bottom panel, scrollable chooser, divider, search box,
     * bottom buttons and measure button slide from the bottom while the map fades, over 500 ms.
     * The clone is taken before the start delay is set, so enter and reenter wait 600 ms while
     * return and exit start at once.
     */
    private void setupTransitions() {
        final TransitionSet transitionSet = new TransitionSet();
        transitionSet.addTransition(new SlideTransition(Gravity.BOTTOM)
                .addTarget(FMS_BOTTOM_PANEL_TAG)
                .addTarget(FMS_SCROLL_CHOOSER_TAG)
                .addTarget(R.id.fms_search_container)
                .addTarget(R.id.fms_bottom_btns_group)
                .addTarget(R.id.fms_start_measure)
                .addTarget(FMS_DIVIDER_TAG)
        );
        transitionSet.addTransition(new FadeTransition(1).addTarget(R.id.fms_map_view));
        transitionSet.setDuration(500);

        final TransitionSet transitionSet2 = (TransitionSet) transitionSet.clone();
        transitionSet.setStartDelay(600);

        setEnterTransition(transitionSet);
        setReenterTransition(transitionSet);
        setReturnTransition(transitionSet2);
        setExitTransition(transitionSet2);
    }

    /**
     * Creates the full-screen cloud file chooser hidden at elevation 10 inside dialogContainer,
     * limited to images and PDFs and offering the camera. It reports picks to onFileSelected and
     * shares this fragment's permission helper and snackbar container. Nothing is created when the
     * activity is missing or destroyed.
     */
    private void createCloudFilesChooser() {
        final android.app.Activity activity = getActivity();

        if (activity == null || activity.isDestroyed()) return;

        cloudFilesChooser = new CloudFilesChooserView(activity);
        cloudFilesChooser.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ViewCompat.setElevation(cloudFilesChooser, 10f);
        cloudFilesChooser.setVisibility(android.view.View.GONE);

        if (dialogContainer != null) {
            dialogContainer.addView(cloudFilesChooser);
        }

        cloudFilesChooser.setTitle(R.string.fms_files_chooser_title);
        cloudFilesChooser.setShowCameraChooser(true);
        cloudFilesChooser.setFileTypes("image/*", "application/pdf");
        cloudFilesChooser.setAnalyticsScreenName(getAnalyticsName());
        cloudFilesChooser.setListener(this);
        cloudFilesChooser.setHiddenListener(this);
        cloudFilesChooser.attach(this, permissionHelper, snackbarContainer);
    }

    /**
     * Skipped for homeowner navigation. The saved measurements popup is added to dialogContainer
     * when that container exists. The customer's measurements are observed either way, which
     * updates hasSavedMeasurements and the popup.
     */
    private void setupSavedMeasurements() {
        final android.app.Activity activity = getActivity();

        if (activity == null || isNavigatedFromHomeowner()) return;

        if (dialogContainer != null) {
            savedMeasurementsPopup = new SavedMeasurementsPopupView(activity);
            savedMeasurementsPopup.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            savedMeasurementsPopup.setVisibility(android.view.View.GONE);

            dialogContainer.addView(savedMeasurementsPopup);
            savedMeasurementsPopup.setOnMeasurementClicked(this::openSavedMeasurement);
            savedMeasurementsPopup.setOnDeleteMeasurementClicked(this::confirmDeleteMeasurement);
        }

        disposables5.add(dbProvider.observeMeasurements(customerId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSavedMeasurementsLoaded, ErrorLogger::log));
    }

    /**
     * Deletes the measurement through dbProvider on an io thread; errors are logged.
     */
    private void confirmDeleteMeasurement(Measure measure) throws Exception {
        disposables5.add(Completable.fromAction(() -> deleteSavedMeasurement(measure))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(MeasurementSearchFragment::noOp, ErrorLogger::log));


    }

    /**
     * Keeps the seek bar and rotate view in step both ways through ROTATION_OFFSET: progress p
     * sets angle p - 180, and an angle a from the view sets progress a + 180, so a = -90 gives
     * progress 90.
     */
    private void setupRotateControls() {
        if (rotatePhotoView != null) {
            rotatePhotoView.setOnRotationAngleChanged(this::onRotationAngleChanged);
        }

        if (rotatePhotoSeekBar != null) {
            rotatePhotoSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (rotatePhotoView != null) {
                        rotatePhotoView.setAngle(progress - ROTATION_OFFSET);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
        }
    }

    private void onRotationAngleChanged(final Integer angle) throws Exception {
        if (rotatePhotoSeekBar != null) {
            rotatePhotoSeekBar.setProgress(angle + ROTATION_OFFSET);
        }
    }

    /**
     * Applies a survey picked in the chooser only while the controller is active, then refreshes
     * the buttons' chosen state.
     */
    @Override
    public void onSurveyPreviewed(CaptureRecord survey) {
        if (nearMapManager.isActive() && nearMapButtonsContainer != null) {
            nearMapManager.setSelectedSurvey(survey);
            nearMapButtonsContainer.refreshChosen();
        }
    }

    /**
     * Loads the picked file as a bitmap on an io thread and shows it in the rotate preview;
     * failures are logged and the progress hidden.
     */
    @Override
    public void onFileSelected(FileNode fileNode) {
        showProgress();

        Analytics.getInstance().logEvent("Go_Measure_Upload", getAnalyticsName());

        if (progressView != null) {
            progressView.showIndeterminate();
            progressView.setTitle(R.string.fms_start_drawing);
        }

        disposables5.add(
                Observable.fromCallable(() -> loadBitmapFromSource(fileNode))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::onBitmapReady, this::onBitmapError)
        );
    }

    /**
     * Switches the layout to the rotate preview before setting the image, hides the file chooser
     * and shows the rotation hint until that hint has been seen.
     */
    private void onBitmapReady(final Bitmap bitmap) throws Exception {
        if (searchRootLayout != null) {
            final ConstraintSet set = new ConstraintSet();
            set.clone(searchRootLayout);
            applyRotateLayout(set, android.view.View.VISIBLE);
            set.applyTo(searchRootLayout);
        }

        if (rotatePhotoView != null) {
            rotatePhotoView.setImage(bitmap);
        }

        if (cloudFilesChooser != null) {
            cloudFilesChooser.hide();
        }

        if (!Preferences.isHowToRotateShown() && dialogContainer != null) {
            HowToRotateDialog.show(dialogContainer);
        }

        hideProgress();
    }

    private void onBitmapError(final Throwable error) throws Exception {
        ErrorLogger.log(error);
        hideProgress();
    }

    /**
     * A non-image file is rendered as a PDF page through PdfUtils with arguments 0 and 0. An image
     * path is first passed to ImageUtils.resizeFileByPath and then decoded from the same path.
     */
    private static Bitmap loadBitmapFromSource(final FileNode fileNode) throws Exception {
        final Bitmap bitmap;

        if (!fileNode.isImage()) {
            bitmap = PdfUtils.renderPdfPageToBitmap(fileNode.getLocalPath(), 0, 0);
        } else {
            ImageUtils.resizeFileByPath(fileNode.getLocalPath());
            bitmap = ImageUtils.decodeFile(fileNode.getLocalPath());
        }

        return bitmap;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Each activity result is also forwarded to the cloud file chooser.
        cloudFilesChooser.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putString(KEY_SEARCHED_ADDRESS, searchedAddress);

        // chosenLocation is written only when it is set, so a restore with no entry leaves it
        // null.
        if (chosenLocation != null) {
            outState.putParcelable(KEY_CHOSEN_LOCATION, chosenLocation);
        }

        permissionHelper.saveState(outState);
        locationPicker.saveState(outState);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // The helper and the file chooser each receive every permission result.
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        cloudFilesChooser.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Pending permission requests are retried on each resume.
        permissionHelper.requestPendingPermissions();

        if (mapView != null) {
            mapView.onResume();
        }
        // An active controller is reattached to the map on resume.
        if (mapView != null && nearMapManager != null && nearMapManager.isActive()) {
            mapView.attachNearMap(nearMapManager);
        }
    }

    /**
     * Posts the reset to the progress view's queue, so it runs on the main thread; it does nothing
     * when the activity is gone.
     */
    @Override
    public void onRefreshNeeded() {
        final android.app.Activity activity = getActivity();

        if (activity == null || activity.isDestroyed()) return;

        if (progressView != null) {
            progressView.post(this::resetSearchState);
        }
    }

    /**
     * The survey buttons are on screen: progress ends, the chooser shows its content and the
     * Clearoof button is re-checked.
     */
    @Override
    public void onButtonsShown() {
        hideProgress();

        if (surveyChooser != null) {
            surveyChooser.showContent();
        }

        updateClearoofButton();
    }

    /**
     * A null or empty tile map ends the progress and restores the bottom panel, which also leaves
     * aerial mode. Otherwise the chooser's availability is updated.
     */
    @Override
    public void onTilesChanged(HashMap<String, List<MapTile>> tilesMap) {
        if (surveyChooser == null) {
            return;
        }

        if (tilesMap == null || tilesMap.isEmpty()) {
            hideProgress();
            surveyChooser.showContent();
            restoreBottomPanel(null);
        } else {
            surveyChooser.setAvailability(tilesMap, true);
            updateClearoofButton();
        }
    }

    private void resetSearchState() {
        restoreBottomPanel(null);
        hideProgress();
    }

    private void hideProgressAndReset() {
        restoreBottomPanel(null);
        hideProgress();
    }

    /**
     * Sets the bar's maximum to the company's aerial imagery total and animates to the remaining
     * amount after one second, so a total of 100 with 40 remaining fills to 40 of 100. Without a
     * company both values are 0 and no credits message follows.
     */
    private void updateAerialProgressBar() {
        if (aerialProgress == null) return;

        final CompanyInfo company = ApiService2.getCurrentUser().getCompany();

        if (company != null) {
            aerialProgress.setMax(company.getAerialImageryTotal());
        } else {
            aerialProgress.setMax(0);
            aerialProgress.setProgress(0);
            return;
        }

        aerialProgress.postDelayed(() -> updateAerialProgress(company), 1000);

        showAerialCreditsMessage();
    }

    private void updateAerialProgress(CompanyInfo company) {
        if (aerialProgress != null) {
            aerialProgress.animateTo(company.getAerialImageryRemaining());
        }
    }

    /**
     * Swaps the info text for an aerial credit warning while the controller is active: imagery
     * disabled, no credits at 0 or below, or a low-credit message from 1 to 10; 11 or more changes
     * nothing. When the text changed, it is shown, and after 8 seconds hideMessage hides it and
     * puts the old text back.
     */
    private void showAerialCreditsMessage() {
        final User user = ApiService2.getCurrentUser();
        final TextView infoView = infoTextView;

        if (searchRootLayout == null || user.getCompany() == null ||
                !nearMapManager.isActive() || infoView == null) {
            return;
        }

        final CompanyInfo company = user.getCompany();
        final String oldMessage = infoView.getText().toString();

        if (!company.isAerialImageryAvailable()) {
            infoView.setText(R.string.am_aerial_message_disabled);
        } else if (company.getAerialImageryRemaining() <= 0) {
            infoView.setText(R.string.am_aerial_message_no_credits);
        } else if (company.getAerialImageryRemaining() <= 10) {
            infoView.setText(R.string.am_aerial_message_less_ten);
        }

        if (!Objects.equals(oldMessage, infoView.getText().toString())) {
            infoView.setVisibility(android.view.View.VISIBLE);
            infoView.postDelayed(() -> hideMessage(infoView, oldMessage), 8000);
        }
    }

    private static void hideMessage(TextView infoView, final String message) {
        infoView.setVisibility(android.view.View.GONE);
        infoView.setText(message);
    }

    /**
     * Reverse-geocodes the point and counts it as Canadian when the country code, ignoring case,
     * is "CA" or "CANADA"; a null address gives false.
     */
    private static Boolean isCanadaLocation(double lat, double lng) throws Exception {
        final Address address = GeocodingHelper.geocodeLocation(AndroidUtils.getContext(), lat, lng);
        final String country = address != null ? address.getCountryCode() : null;

        return country != null && (Objects.equals(country.toUpperCase(), "CANADA".toUpperCase())
                || Objects.equals(country.toUpperCase(), "CA".toUpperCase()));
    }

    private void applyCanadaFlag(Boolean isCanada) throws Exception {
        setAltImageVisibility(aerialEnabled || isCanada ? View.VISIBLE : View.GONE);
    }

    /**
     * Opens a saved measurement by id in MeasurementDrawingFragment on the back stack; a null
     * measurement or a detached fragment is ignored.
     */
    private void openSavedMeasurement(Measure measure) throws Exception {
        if (measure == null || !isAdded()) return;

        getParentFragmentManager().beginTransaction()
                .replace(android.R.id.content, MeasurementDrawingFragment.newInstance(customerId, measure.getId()))
                .addToBackStack(BACK_STACK_NAME)
                .commit();
    }

    private void deleteSavedMeasurement(Measure measure) throws Exception {
        dbProvider.deleteMeasurement(measure.getId());

    }

    /**
     * A null or empty list clears hasSavedMeasurements, which hides the auto-save upload button
     * the next time the upload panel opens.
     */
    private void onSavedMeasurementsLoaded(List<Measure> measures) throws Exception {
        hasSavedMeasurements = measures != null && !measures.isEmpty();

        if (savedMeasurementsPopup != null) {
            savedMeasurementsPopup.setMeasurements(measures);
        }

    }

    /**
     * Returns to the search layout. With a null set, it clones searchRootLayout itself and applies
     * the set at the end; with a caller's set, the caller applies it. Both survey modes end, and
     * the alternate-image button is re-checked for the map center. The chooser hides, the search
     * box and measure button show with the location icon, and the search button is reselected 100
     * ms later.
     */
    private void restoreBottomPanel(ConstraintSet outerSet) {
        if (bottomBtnsGroup == null || surveyChooser == null || measureButton == null) return;

        final boolean createdSet = outerSet == null;
        if (createdSet) {
            outerSet = new ConstraintSet();
            outerSet.clone(searchRootLayout);
        }

        bottomBtnsGroup.hideItems(R.id.fms_adjust_button);
        bottomBtnsGroup.showItems(R.id.fms_search_button, R.id.fms_upload_button);

        final MapState mapState = mapView.getMapState();

        checkCanadaAndUpdate(mapState.getLatitude(), mapState.getLongitude());

        setNearMapMode(false);
        setAerialMode(false);

        surveyChooser.clearAvailability();
        setSurveyChooserVisibility(outerSet, false);

        outerSet.setVisibility(R.id.fms_search_container, android.view.View.VISIBLE);
        outerSet.setVisibility(R.id.fms_start_measure, android.view.View.VISIBLE);

        measureButton.setImageResource(R.drawable.sel_ic_fmb_location_red);
        bottomBtnsGroup.postDelayed(this::selectSearchButtonDelayed, 100);
        mapView.refresh();

        if (createdSet) {
            outerSet.applyTo(searchRootLayout);
        }
    }

    /**
     * Allows at most one reset per second: with calls at 0 ms and 600 ms only the first is
     * handled, and a call at 1200 ms is handled again. The reset runs on the UI thread.
     */
    @Override
    public void onDataError() {
        final android.app.Activity activity = getActivity();

        if (activity == null) return;

        final long currentTime = System.currentTimeMillis();

        if (currentTime - lastClickTime < 1000) {
            return;
        }

        lastClickTime = currentTime;

        activity.runOnUiThread(this::hideProgressAndReset);
    }

    /**
     * Refreshes the credits bar on the UI thread while the activity is alive.
     */
    @Override
    public void onSurveyDataUpdated() {
        final android.app.Activity activity = getActivity();

        if (activity != null && !activity.isDestroyed()) {
            activity.runOnUiThread(this::updateAerialProgressBar);
        }
    }

    /**
     * Builds a two-line label from the abbreviated English month with a period and the year below
     * it, setting the month in the bold font and the year in the regular one. Without a context,
     * the label is empty.
     */
    private CharSequence formatDateSpan(Calendar calendar) {
        final Context context = getContext();

        if (context == null) {
            return new SpannableStringBuilder();
        }

        final String month = String.format(Locale.ENGLISH, "%1$tb.\n%1$tY", calendar);
        final int sepIndex = month.indexOf("\n");
        final Typeface boldFace = ResourcesCompat.getFont(context, R.font.montserrat_bold);
        final Typeface regularFace = ResourcesCompat.getFont(context, R.font.montserrat_regular);

        final SpannableStringBuilder builder = new SpannableStringBuilder(month);
        builder.setSpan(new CustomTypefaceSpan(boldFace), 0, sepIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(new CustomTypefaceSpan(regularFace), sepIndex + 1, month.length() - 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return builder;
    }

    /**
     * One-line form of the same month and year, used by the buttons container.
     */
    private static String formatMonthYear(Calendar calendar) {
        return String.format(Locale.ENGLISH, "%1$tb. %1$tY", calendar);
    }

    /**
     * Releases the map and cancels running work before the base view is torn down. Clearing rather
     * than disposing keeps disposables5 usable when the view is created again.
     */
    @Override
    public void onDestroyView() {
        if (mapView != null) {
            mapView.release();
        }

        disposables5.clear();

        super.onDestroyView();
    }

    /**
     * The picker reset and the controller's destruction happen only when the fragment itself goes
     * away, not when its view is destroyed.
     */
    @Override
    public void onDestroy() {
        this.locationPicker.reset();
        if (this.nearMapManager != null) {
            nearMapManager.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (mapView != null) {
            mapView.onPause();
        }

        super.onPause();
    }

    /**
     * Back closes an open location picker first, then leaves survey mode while the controller is
     * active. Only otherwise does the base class handle it, after the picker is reset. The method
     * returns true when the press was handled here.
     */
    @Override
    public boolean onBackPressed() {
        if (locationPicker.isShowing()) {
            this.locationPicker.hide();
            return true;
        } else if (nearMapManager != null && nearMapManager.isActive()) {
            restoreBottomPanel(null);
            return true;
        } else {
            this.locationPicker.reset();
            return super.onBackPressed();
        }
    }

    public static MeasurementSearchFragment newInstance() {
        return new MeasurementSearchFragment();
    }

    /**
     * Carries only a customer id, which loadInitialLocation uses to look the customer up.
     */
    public static MeasurementSearchFragment newInstanceWithId(int customerId) {
        final Bundle args = new Bundle();
        BundleArgs.putCustomerId(args, customerId);
        final MeasurementSearchFragment fragment = new MeasurementSearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Carries an address and a location that loadInitialLocation uses when no customer is found
     * and nothing has been searched yet.
     */
    public static MeasurementSearchFragment newInstanceAtLocation(String searchAddress, LatLng location) {
        final Bundle args = new Bundle();
        BundleArgs.putSearchAddress(args, searchAddress);
        BundleArgs.putLocation(args, location);
        final MeasurementSearchFragment fragment = new MeasurementSearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same arguments as newInstanceAtLocation, plus true under the key
     * "key_navigated_from_homeowner".
     */
    public static MeasurementSearchFragment newInstanceFromHomeowner(String searchAddress, LatLng location) {
        final Bundle args = new Bundle();
        BundleArgs.putSearchAddress(args, searchAddress);
        BundleArgs.putLocation(args, location);
        BundleArgs.putBoolean(args, "key_navigated_from_homeowner", true);
        final MeasurementSearchFragment fragment = new MeasurementSearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Empty completion handler for background Completables whose errors go to ErrorLogger.
     */
    private static void noOp() throws Exception {
    }
}
