/*
 * Shows the last step of the roof measuring flow, where the measurement's report is viewed,
 * customized, shared and saved. onCreate loads the stored measurement (or a customer measurement
 * in review mode) and turns its saved drawing state into report settings. The report PDF is
 * generated on an IO thread, and its result feeds both the PDF viewer and the phone-style preview
 * list, which the bottom menu switches between. The flags hasChanges, reviewMode and hasTempSave
 * decide whether a result is written back to the database, which views show, and whether leaving
 * asks to save. Leaving either returns a step to a target fragment or rebuilds the customer or
 * homeowner back stack.
 */
package org.peltaren.phone.ui.measure;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.TransitionSet;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import com.lordaria.utils.ErrorLogger;
import com.lordaria.utils.DisplayUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Calendar;

import org.peltaren.core.model.CustomerMeasure;
import org.peltaren.core.model.Measure;
import org.peltaren.core.network.ApiService2;
import org.peltaren.core.util.CustomerFileStore;
import org.peltaren.core.util.Preferences;
import org.peltaren.phone.R;
import org.peltaren.phone.ui.customer.CustomerBaseFragment;
import org.peltaren.phone.ui.customer.CustomerMenuFragment;
import org.peltaren.phone.ui.customer.SavedMeasurementsFragment;
import org.peltaren.phone.ui.measure.adapter.MeasureReportAdapter;
import org.peltaren.phone.ui.measure.util.StepFadeTransition;
import org.peltaren.phone.ui.measure.view.CustomizeReportView;
import org.peltaren.phone.ui.measure.view.MeasureStepView;
import org.peltaren.phone.ui.view.CleanableBottomNavigationView;
import org.peltaren.phone.util.BundleArgs;
import org.peltaren.ui.common.transition.FadeTransition;
import org.peltaren.ui.common.transition.SlideTransition;
import org.peltaren.ui.common.view.DialogBuilder;
import org.peltaren.ui.common.view.PdfImageViewer;
import org.peltaren.ui.measure.model.MeasureProject;
import org.peltaren.ui.measure.pdf.RoofMeasurement;
import org.peltaren.ui.measure.utils.MeasureStateSerializer;
import org.peltaren.ui.measure.utils.MeasurementSaver;
import org.peltaren.ui.measure.utils.ReportBuilder;
import org.peltaren.util.Analytics;
import org.peltaren.util.GravityUtils;
import org.peltaren.util.ShareHelper;

import app.measure.label.DrawingSettings;

@SuppressLint("NonConstantResourceId")
public class MeasurementReportFragment extends MeasurementBaseFragment implements MeasureStepView.StepListener {
    /**
     * Bundle key for the selected bottom menu item; onSaveInstanceState writes it and
     * onViewCreated reads it back.
     */
    private static final String chosenMenuKey = "key_chosen_menu";

    /**
     * Argument keys. The temp save value is a path that is read as text and as a serialized
     * project, and the temp image and tiles values are imported into customer storage.
     */
    private static final String tempSaveKey = "key_temp_save";
    private static final String tempImageKey = "key_temp_image";
    private static final String tilesKey = "tiles";
    private static final String reviewReportKey = "key_review_report";
    private static final String customerMeasurementKey = "key_customer_measurement";
    private static final String autosaveIdKey = "key_autosave_id";

    /**
     * Transition names that onReady gives to the base layout's views; setupTransitions targets
     * views by these same strings, so the two must stay in step.
     */
    private static final String backTag = "fmr_back";
    private static final String infoTag = "fmr_info";
    private static final String expandTag = "fmr_expand";
    private static final String bottomPanelTag = "fmr_bottom_panel";
    private static final String stepViewTag = "fmr_step_view";
    private static final String dividerTag = "fmr_divider";
    private static final String scrollChooserTag = "fmr_scroll_chooser";
    private static final String contentTag = "fmr_content";

    @BindView(R.id.fmr_data_container)
    ViewGroup dataRootContainer;

    @BindView(R.id.fmr_phone_preview_container)
    ViewGroup phonePreviewContainer;

    @BindView(R.id.fmr_phone_preview_list)
    RecyclerView phonePreviewList;

    @BindView(R.id.fmr_pdf_viewer)
    PdfImageViewer pdfImageViewer;

    @BindView(R.id.fmr_preview_different)
    TextView previewDifferentView;

    /**
     * Created once and reused when the view is rebuilt, so a report or drawing settings already
     * set on it are kept.
     */
    private MeasureReportAdapter previewAdapter;
    private CustomizeReportView customizeView;
    /**
     * Set only when onCreate resolves a customer measurement id, which happens for review
     * instances.
     */
    private CustomerMeasure customerMeasurement;
    private Measure measurement;

    /**
     * Name and path of the last report that was generated successfully. storeMeasurement imports
     * this PDF, and sendReportByEmail prefers it over the viewer's path.
     */
    private String reportKey;
    private String pdfFilePath;

    private MeasurementSaver measurementSaver = new MeasurementSaver();
    /**
     * Replaced by loadMeasurementSettings only when a saved project could be read. Because
     * onCreate runs before onCreateView builds the adapter, the adapter receives the loaded
     * settings.
     */
    private RoofMeasurement reportSettings = new RoofMeasurement.RoofMeasurementBuilder().build();
    /**
     * -1 means there is no stored measurement yet; storeMeasurement then creates one, and
     * returnStepResult leaves the id out of its result.
     */
    private int measurementId = -1;
    /**
     * hasChanges marks unsaved drawing data, reviewMode shows a stored report as it was, and
     * hasTempSave makes back press ask before discarding.
     */
    private boolean hasChanges = false;
    private boolean reviewMode = false;
    private boolean hasTempSave = false;

    /**
     * Holds the report generation and autosave subscriptions; onDestroyView clears it.
     */
    private CompositeDisposable disposables4 = new CompositeDisposable();

    private void setupPreviewList() {
        // Only the newly inflated RecyclerView has to be attached; the adapter survives across
        // views.
        if (this.previewAdapter == null) {
            this.previewAdapter = new MeasureReportAdapter(reportSettings);
        }

        this.phonePreviewList.setAdapter(previewAdapter);
    }

    private void loadPdfPreview() {
        if (this.pdfImageViewer == null) {
            return;
        }

        this.pdfImageViewer.setPageBackground(Color.TRANSPARENT);

        // The measurement's own PDF wins, and the customer measurement's PDF is the fallback. When
        // neither has a path, the viewer stays empty until a report is generated.
        if (measurement != null && !TextUtils.isEmpty(measurement.getPdfPath())) {
            this.pdfImageViewer.setPdfFilePath(this.measurement.getPdfPath());
        } else if (customerMeasurement != null && !TextUtils.isEmpty(customerMeasurement.getPdfPath())) {
            this.pdfImageViewer.setPdfFilePath(this.customerMeasurement.getPdfPath());
        }
    }

    private void setupStepView() {
        if (this.stepView == null) {
            return;
        }

        // 4 is this screen's own step; onStepSelected ignores 4 and treats any higher step as
        // closing.
        this.stepView.setStep(4);

        final String tempSaveData = BundleArgs.getString(getArguments(), tempSaveKey);

        // update dirty state
        setChangesEnabled(!isNavigatedFromHomeowner() && !TextUtils.isEmpty(tempSaveData));

        // The measurement counts as new when no temp save argument exists and the loaded
        // measurement is missing or has no save path.
        if (TextUtils.isEmpty(tempSaveData) && (measurement == null || TextUtils.isEmpty(measurement.getSavePath()))) {
            // new measurement, update steps availability
            this.stepView.refreshStepEnabled();
        }

        this.stepView.setListener(this);
    }

    /**
     * Callback from the customize panel. It clears reviewMode first, so the "different" label
     * hides and the regenerated PDF is shown in the viewer instead of the stored one.
     */
    private void onCustomizeSettingsChanged(DrawingSettings settings) {
        reviewMode = false;

        updatePreviewVisibility();

        generateReport(settings);
    }

    /**
     * Runs on the main thread because generateReport observes there. A result that is not
     * creatable or has no file path shows an error dialog. Otherwise the name and path are kept,
     * and the result is applied to the stored measurement only when nothing is unsaved and review
     * mode is off.
     */
    private void onReportGenerated(ReportBuilder.ReportResult result) throws Exception {
        if (customizeView != null) {
            customizeView.hide();
        }

        hideProgress();

        if (!result.isCreatable() || TextUtils.isEmpty(result.getFilePath())) {
            // error
            new DialogBuilder.Builder(dialogContainer, getAnalyticsName())

                    .setTitle(R.string.dialog_title_sorry)
                    .setMessage(R.string.error_measure_generate_report)
                    .show();

        } else {
            reportKey = result.getReportName();
            pdfFilePath = result.getFilePath();

            if (!hasChanges && !reviewMode) {
                dbProvider.applyReportResult(measurement, result);
            }

            // In review mode the viewer keeps the stored PDF, while the phone preview below still
            // receives the new result.
            if (pdfImageViewer != null && !reviewMode) {
                pdfImageViewer.setPdfFilePath(result.getFilePath());
            }

            if (previewAdapter != null) {
                previewAdapter.setReport(result);
            }
        }
    }

    /**
     * Logs the failure and hides progress; no dialog is shown, unlike a non-creatable result.
     */
    private void onReportError(Throwable e) throws Exception {
        ErrorLogger.log(e);
        hideProgress();
    }

    /**
     * storeMeasurement runs first because it may create the measurement that attachMeasure then
     * links to the autosave id.
     */
    private void onMeasurementSaved(String address, Integer autosaveId) throws Exception {
        storeMeasurement(address);

        measurementSaver.attachMeasure(measurement, autosaveId);

        hideSaveFrame();
    }

    /**
     * Selecting -1 first clears the current item, so that reselecting the PDF or phone item takes
     * effect after share or customize was highlighted. The cleanable flag is on only around these
     * calls. With the viewer visible, the PDF item ends up selected; otherwise the phone item
     * does.
     */
    private void restoreBottomMenuSelection() {
        if (bottomMenuView == null) {
            return;
        }

        bottomMenuView.setCleanable(true);
        bottomMenuView.setSelectedItemId(-1);
        bottomMenuView.setSelectedItemId(pdfImageViewer.getVisibility() == View.VISIBLE
                ? R.id.mmr_pdf
                : R.id.mmr_phone);

        bottomMenuView.setCleanable(false);
    }

    /**
     * Positive button of the unsaved dialog. It opens the save frame with the detected and
     * searched addresses from the arguments; the actual saving happens in
     * onSaveMeasurementClicked.
     */
    private void saveAndExit() throws Exception {
        Analytics.getInstance().logEventWithLabel("Press Back Unsaved", getAnalyticsName(),
                "Save Changes");

        showSaveFrame(BundleArgs.getDetectedAddress(getArguments()), BundleArgs.getSearchAddress(getArguments()));
    }

    /**
     * Clears hasTempSave before closing, so a later back press no longer shows the unsaved dialog.
     */
    private void discardAndExit() throws Exception {
        hasTempSave = false;

        Analytics.getInstance().logEventWithLabel("Press Back Unsaved", getAnalyticsName(),
                "Do Not Save Changes");

        onCloseClicked();
    }

    /**
     * Carries only the customer measurement id and the review flag; onCreate looks up the measure
     * id and customer id from that record.
     */
    public static MeasurementReportFragment newReviewInstance(int customerMeasurementId) {
        Bundle args = new Bundle();
        BundleArgs.putInt(args, customerMeasurementKey, customerMeasurementId);
        BundleArgs.putBoolean(args, reviewReportKey, true);

        MeasurementReportFragment fragment = new MeasurementReportFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Share is visible only while logged in.
     */
    private void setupBottomMenu() {
        if (this.bottomMenuView == null) {
            return;
        }

        final Menu menu = this.bottomMenuView.getMenu();
        final MenuItem share = menu.findItem(R.id.mmr_share);

        if (share != null) {
            share.setVisible(ApiService2.isLoggedIn());
        }

        // && binds tighter than ||. Customize and phone preview are hidden when there is no
        // measurement and no temp save, or when the measurement has no save path; in both cases
        // there is no drawing to build a preview from.
        if (measurement == null && !hasTempSave || measurement != null && TextUtils.isEmpty(measurement.getSavePath())) {
            final MenuItem customize = menu.findItem(R.id.mmr_customize);

            if (customize != null) {
                customize.setVisible(false);
            }

            final MenuItem phone = menu.findItem(R.id.mmr_phone);

            if (phone != null) {
                phone.setVisible(false);
            }
        }
    }

    /**
     * Used when another step opens the report. The target fragment later receives the chosen step
     * through returnStepResult.
     */
    public static MeasurementReportFragment newInstanceWithTarget(int customerId, int measurementId, int autosaveId,
                                                                  Fragment targetFragment, int targetRequestCode) {
        Bundle data = new Bundle();

        BundleArgs.putCustomerId(data, customerId);
        BundleArgs.putMeasurementId(data, measurementId);
        BundleArgs.putInt(data, autosaveIdKey, autosaveId);

        MeasurementReportFragment fragment = new MeasurementReportFragment();
        fragment.setArguments(data);
        fragment.setTargetFragment(targetFragment, targetRequestCode);

        return fragment;
    }

    /**
     * Used right after drawing, when the project exists only as temporary files; their paths, the
     * addresses and the homeowner flag travel as arguments.
     */
    public static MeasurementReportFragment newInstanceFromTempSave(int customerId, int measurementId, int autosaveId, String tempSave,
                                                                    String tempImage, String tiles, String detectedAddress,
                                                                    String searchedAddress, boolean navigatedFromHomeOwnerDashboard) {
        Bundle data = new Bundle();
        BundleArgs.putCustomerId(data, customerId);
        BundleArgs.putMeasurementId(data, measurementId);
        BundleArgs.putSearchAddress(data, searchedAddress);
        BundleArgs.putDetectedAddress(data, detectedAddress);
        BundleArgs.putInt(data, autosaveIdKey, autosaveId);

        BundleArgs.putString(data, tempSaveKey, tempSave);
        BundleArgs.putString(data, tempImageKey, tempImage);
        BundleArgs.putString(data, tilesKey, tiles);
        BundleArgs.putBoolean(data, "key_navigated_from_homeowner", navigatedFromHomeOwnerDashboard);

        MeasurementReportFragment fragment = new MeasurementReportFragment();

        fragment.setArguments(data);

        return fragment;
    }

    /**
     * Unsaved changes open the save frame, except in the homeowner flow, which always closes
     * directly.
     */
    private void confirmClose() {
        if (hasChanges && !isNavigatedFromHomeowner()) {
            showSaveFrame(BundleArgs.getDetectedAddress(getArguments()), BundleArgs.getSearchAddress(getArguments()));
        } else {
            onCloseClicked();
        }
    }

    /**
     * Posts restoreBottomMenuSelection on the menu view with a 1000 ms delay; nothing is posted
     * when the menu view is gone.
     */
    private void scheduleBottomMenuRestore() {
        if (bottomMenuView != null) {
            bottomMenuView.postDelayed(this::restoreBottomMenuSelection, 1000);
        }
    }

    /**
     * previewDifferentView is visible only while reviewMode is set.
     */
    private void updatePreviewVisibility() {
        if (this.previewDifferentView != null) {
            this.previewDifferentView.setVisibility(reviewMode ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Creates the record when no id or no measurement exists; otherwise it updates the existing
     * one. It then stores the temp save's JSON text with the measurement, imports the last
     * generated PDF under the measurement id, and marks the report clean.
     */
    private void storeMeasurement(String address) {
        if (measurementId == -1 || measurement == null) {
            measurement = createMeasurement(address);
            measurementId = measurement.getId();

            Analytics.getInstance().logEvent("Save Measurement: Create New", getAnalyticsName());
        } else {
            Analytics.getInstance().logEvent("Save Measurement: Update Existing", getAnalyticsName());
        }

        // copy drawing data to the persistent storage
        final String tempSaveContent = CustomerFileStore.readTextFile(BundleArgs.getString(getArguments(), tempSaveKey));

        dbProvider.saveMeasurementWithJson(measurement, tempSaveContent, customerId);
        dbProvider.setReport(measurement, CustomerFileStore.importFileToTarget(customerId,
                measurementId, "Measures", pdfFilePath), reportKey);

        setChangesEnabled(false);
        // Restores the bottom menu selection after the save frame has been used.
        scheduleBottomMenuRestore();
    }

    /**
     * Both the image and the JSON are placed in the "Measures" folder under the current
     * measurementId, so that id must already be set. The record is linked to a customer only when
     * customerId is not -1.
     */
    private void setMeasurementPaths(@NonNull Measure measurement, int customerId, @Nullable String json,
                                     @Nullable String tempImage) {
        measurement.setImagePath(CustomerFileStore.importFileToTarget(customerId, measurementId,
                "Measures", tempImage));
        measurement.setSavePath(CustomerFileStore.writeTempTextToTarget(customerId, measurementId,
                "Measures", json));

        if (customerId != -1) {
            dbProvider.addMeasurement(measurement, customerId);
        }
    }

    /**
     * When stepView is null the call does nothing, hasChanges included.
     */
    private void setChangesEnabled(boolean modified) {
        if (stepView == null) {
            return;
        }

        hasChanges = modified;

        stepView.setReportState(modified, true);
    }

    /**
     * Hands the chosen step, plus the measurement id when it is not -1, straight to the target's
     * onActivityResult. It then pops this fragment if it is still added.
     */
    private void returnStepResult(int step) {
        Fragment target = getTargetFragment();

        if (target == null) {
            return;
        }

        Intent data = new Intent();
        data.putExtra("key_measurement_step", step);

        if (measurementId != -1) {
            data.putExtra("key_measurement_id", measurementId);
        }

        target.onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, data);

        if (isAdded()) {
            getParentFragmentManager().popBackStack();
        }
    }

    /**
     * The shared push set slides the expand and info buttons toward the end, the back button
     * toward the start, and the content, panel and chooser downward, over 500 ms.
     */
    private void setupTransitions() {
        TransitionSet push = new TransitionSet();

        push.addTransition(new SlideTransition(GravityUtils.resolveGravity(Gravity.END))
                .addTarget(expandTag)
                .addTarget(infoTag));

        push.addTransition(new SlideTransition(GravityUtils.resolveGravity(Gravity.START))
                .addTarget(backTag));

        push.addTransition(new SlideTransition(Gravity.BOTTOM)
                .addTarget(contentTag)
                .addTarget(bottomPanelTag)
                .addTarget(scrollChooserTag));

        push.setDuration(500L);

        TransitionSet enter;
        TransitionSet exit;

        if (getTargetFragment() == null) {
            // opened from the customer dashboard
            enter = (TransitionSet) push.clone();
            enter.addTransition(new FadeTransition(2)
                    .addTarget(contentTag));

            enter.addTransition(new StepFadeTransition(1)
                    .addTarget(stepViewTag));

            // The enter transition begins after 600 ms, longer than the 500 ms push duration.
            enter.setStartDelay(600L);

            exit = (TransitionSet) push.clone();
            exit.addTransition(new StepFadeTransition(2)
                    .addTarget(stepViewTag));

        } else {
            // opened while navigating through the steps
            enter = new TransitionSet();

            enter.addTransition(new FadeTransition(1)
                    .addTarget(scrollChooserTag)
                    .addTarget(dividerTag)
                    .addTarget(bottomPanelTag));

            enter.addTransition(new SlideTransition(Gravity.BOTTOM)
                    .addTarget(contentTag));

            exit = (TransitionSet) enter.clone();
        }

        setEnterTransition(enter);
        setReturnTransition(exit);
    }

    /**
     * The path comes from the newly generated PDF when there is one, otherwise from the viewer.
     * The subject uses the measurement's date when one exists and the file name otherwise; for
     * example, a path ending in report.pdf with no date yields the title formatted with
     * "report.pdf". The menu restore is scheduled even when nothing was shared.
     */
    private void sendReportByEmail() {
        if (bottomMenuView == null || pdfImageViewer == null) {
            return;
        }

        final String path = !TextUtils.isEmpty(pdfFilePath)
                ? pdfFilePath
                : pdfImageViewer.getPdfFilePath();

        if (!TextUtils.isEmpty(path)) {
            Calendar date = null;

            if (measurement != null) {
                date = measurement.getDate();
            } else if (customerMeasurement != null) {
                date = customerMeasurement.getDate();
            }

            ShareHelper.shareFile(this,
                    date != null
                            ? DisplayUtils.getFormattedString(R.string.pdf_mail_title, date)
                            : DisplayUtils.getFormattedString(R.string.pdf_mail_title_file, new File(path).getName()),
                    DisplayUtils.getString(R.string.pdf_mail_message),
                    path);

        }

        scheduleBottomMenuRestore();
    }

    /**
     * Shown when closing from the homeowner flow once the stored attempts reach 3. Continue pops
     * back to the homeowner dashboard, and cancel stays on this screen.
     */
    private void showAttemptsDialog() {
        if (dialogContainer == null) {
            return;
        }

        new DialogBuilder.Builder(dialogContainer, getAnalyticsName())

                .setTitle(R.string.fmr_measurement_attempts_dialog_title)
                .setMessage(R.string.fmr_measurement_attempts_dialog_message)

                .setPositiveButton(R.string.ft_continue, this::openHomeOwnerDashboard)
                .setNegativeButton(R.string.cancel, null)

                .show();
    }

    /**
     * Save opens the save frame, exit discards and closes, and cancel only dismisses the dialog.
     */
    private void showUnsavedDialog() {
        if (dialogContainer == null) {
            return;
        }

        new DialogBuilder.Builder(dialogContainer, getAnalyticsName())

                .setTitle(R.string.fmd_unsaved_title)
                .setMessage(R.string.fmd_unsaved_message)

                .setPositiveButton(R.string.save, this::saveAndExit)
                .setNegativeButton(R.string.exit, this::discardAndExit)
                .setNeutralButton(R.string.cancel, null)

                .show();
    }

    /**
     * Both views start as GONE, so an unknown id hides both. For example, mmr_pdf shows the viewer
     * and hides the phone container.
     */
    private void switchReportView(int resourceId) {
        int displayImage = View.GONE;
        int displayPhone = View.GONE;

        switch (resourceId) {
            case R.id.mmr_pdf:
                displayImage = View.VISIBLE;

                Analytics.getInstance().logEvent("Show PDF Report", getAnalyticsName());
                break;

            case R.id.mmr_phone:
                displayPhone = View.VISIBLE;

                Analytics.getInstance().logEvent("Show Phone Report", getAnalyticsName());
                break;
        }

        GravityUtils.setVisibility(pdfImageViewer, displayImage);
        GravityUtils.setVisibility(phonePreviewContainer, displayPhone);
    }

    /**
     * The customize panel lives in dialogContainer, so this needs an activity and that container.
     */
    private void ensureCustomizeView() {
        final FragmentActivity activity = getActivity();
        if (activity == null || dialogContainer == null) {
            return;
        }
        if (customizeView != null) {
            // A rebuilt view gets the same panel, so the chosen options are kept.
            ((ViewGroup) customizeView.getParent()).removeView(customizeView);
            dialogContainer.addView(customizeView);
            return;
        }

        // The new panel starts hidden; onNavigationItemSelected shows it, and its settings changes
        // go to onCustomizeSettingsChanged.
        customizeView = new CustomizeReportView(activity);
        customizeView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        customizeView.setVisibility(View.GONE);
        customizeView.setCustomizeCallback(this::onCustomizeSettingsChanged);

        dialogContainer.addView(customizeView);
    }

    /**
     * Flag 0 pops the entries above the named dashboard entry and keeps the dashboard itself.
     */
    private void openHomeOwnerDashboard() {
        if (isAdded()) {
            getParentFragmentManager().popBackStack("HomeOwnerDashboardFragment", 0);
        }
    }

    /**
     * Also assigns the measurement field. initMeasurement inserts the record first because every
     * file import below is keyed by the new measurementId.
     */
    private Measure createMeasurement(String address) {
        measurement = new Measure();
        measurement.setAddress(address);
        measurement.setName(dbProvider.buildMeasurementTitle(customerId));

        final String tempImage = BundleArgs.getString(getArguments(), tempImageKey);
        final String tempSave = CustomerFileStore.readTextFile(BundleArgs.getString(getArguments(), tempSaveKey));

        initMeasurement(measurement, customerId, tempImage);
        setMeasurementPaths(measurement, customerId, tempSave, tempImage);

        String tilesName = BundleArgs.getString(getArguments(), tilesKey);

        // An empty tiles name is treated like a missing one, and only a non-empty name is imported
        // into the measurement's folder.
        if (TextUtils.isEmpty(tilesName)) {
            tilesName = null;
        }

        if (!TextUtils.isEmpty(tilesName)) {
            final String tilesPath = CustomerFileStore.importFileToTarget(customerId, measurementId,
                    "Measures", tilesName);

            measurement.setTilesFile(tilesPath);
        }

        dbProvider.updateMeasurement(measurement);

        return measurement;
    }

    /**
     * The id returned by insertMeasurement is written to both the field and the object before any
     * file import uses it. A -1 customer id is passed to buildMeasurementTitle as null.
     */
    private void initMeasurement(Measure measurement, int customerId, @Nullable String imagePath) {
        measurement.setDate(Calendar.getInstance());
        measurement.setName(dbProvider.buildMeasurementTitle(customerId == -1 ? null : customerId));

        measurementId = dbProvider.insertMeasurement(measurement);

        measurement.setId(measurementId);
        measurement.setImagePath(CustomerFileStore.importFileToTarget(customerId, measurementId,
                "Measures", imagePath));

        if (!TextUtils.isEmpty(measurement.getTilesFile())) {
            measurement.setTilesFile(CustomerFileStore.importFileToTarget(customerId, measurementId,
                    "Measures", measurement.getTilesFile()));
        }

        dbProvider.updateMeasurement(measurement);
    }

    /**
     * Does nothing without an activity or dialog container. The settings reach the preview adapter
     * before generation starts, and both result handlers hide the progress shown here.
     */
    private void generateReport(@NonNull final DrawingSettings settings) {
        final FragmentActivity activity = getActivity();

        if (activity == null || dialogContainer == null) {
            return;
        }

        if (previewAdapter != null) {
            this.previewAdapter.setDrawingSettings(settings);
        }

        showProgress();

        // Built on the IO scheduler and delivered on the main thread. The subscription is added to
        // disposables4 so that onDestroyView can cancel it.
        disposables4.add(ReportBuilder.createReportAsyncWithInfo(activity, settings, customerId,
                measurementId, reportSettings)

                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

                .subscribe(
                        this::onReportGenerated,
                        this::onReportError));
    }

    /**
     * A temp save path wins and provides only the detected address. Otherwise the stored
     * measurement's save path and full address fields are used.
     */
    private void loadMeasurementSettings(@Nullable String tempSavePath) {
        final RoofMeasurement.RoofMeasurementBuilder builder = new RoofMeasurement.RoofMeasurementBuilder();
        MeasureProject project = null;

        if (!TextUtils.isEmpty(tempSavePath)) {
            project = MeasureStateSerializer.readState(tempSavePath);

            builder.setAddress(BundleArgs.getDetectedAddress(getArguments()));

        } else if (measurement != null) {
            project = MeasureStateSerializer.readState(measurement.getSavePath());

            builder.setAddress(this.measurement.getAddress());
            builder.setCity(this.measurement.getCity());
            builder.setState(this.measurement.getState());
            builder.setZip(this.measurement.getZipCode());
            builder.setStreet(this.measurement.getStreetAddress());
        }

        // Roofs, units and ground resolution are taken only when a project was read; otherwise
        // reportSettings keeps its previous value.
        if (project != null) {
            builder.setRoofs(project.getRoofs());
            builder.setUnit(project.getUnits());
            builder.setGroundResolution(project.getResolution());

            this.reportSettings = builder.build();
        }
    }

    private void setInfoText() {
        if (this.infoTextView == null) {
            return;
        }

        this.infoTextView.setText(R.string.fmr_info_text);
    }

    /**
     * Gives the base layout's views the names that setupTransitions targets.
     */
    @Override
    protected void onReady() {
        setViewTransitionName(R.id.fmb_back, backTag);
        setViewTransitionName(R.id.fmb_info, infoTag);
        setViewTransitionName(R.id.fmb_expand, expandTag);
        setViewTransitionName(R.id.fmb_bottom_panel, bottomPanelTag);
        setViewTransitionName(R.id.fmb_measure_step_view, stepViewTag);
        setViewTransitionName(R.id.fmb_divider, dividerTag);
        setViewTransitionName(R.id.fmb_scrollable_chooser, scrollChooserTag);
        setViewTransitionName(R.id.fmb_content_container, contentTag);
    }

    /**
     * Step 4 is this screen and is ignored, and any higher step closes through confirmClose. A
     * lower step either goes back to the target fragment or opens the right editor for the stored
     * measurement; without a measurement, nothing happens.
     */
    @Override
    public void onStepSelected(int step) {
        if (getActivity() == null || !isAdded() || step == 4) {
            return;
        }

        if (step > 4) {
            confirmClose();
        } else {
            Analytics.getInstance().logEventWithLabel("Step Chosen", getAnalyticsName(),
                    getStepName(step));

            if (getTargetFragment() != null) {
                returnStepResult(step);
            } else {
                if (measurement != null) {
                    // A measurement with no camera position goes to the import screen; otherwise
                    // it opens drawing at the chosen step.
                    if (measurement.getCameraPosition() == null) {
                        getParentFragmentManager().beginTransaction()
                                .replace(android.R.id.content, MeasurementImportFragment.newInstance(customerId, measurement.getId()))
                                .addToBackStack(TAG)
                                .commit();
                    } else {
                        getParentFragmentManager().beginTransaction()
                                .replace(android.R.id.content, MeasurementDrawingFragment.newInstanceWithOrientation(customerId, measurementId, step))
                                .addToBackStack(TAG)
                                .commit();
                    }
                }
            }
        }
    }

    /**
     * Returns true for every non-null item, even for ids that match no case.
     */
    @Override
    public boolean onNavigationItemSelected(@Nullable MenuItem item) {
        if (item == null) {
            return false;
        }

        switch (item.getItemId()) {
            case R.id.mmr_share:
                Analytics.getInstance().logEvent("Send Report", getAnalyticsName());

                sendReportByEmail();
                break;

            case R.id.mmr_customize:
                Analytics.getInstance().logEvent("Customize Report", getAnalyticsName());

                if (customizeView != null) {
                    customizeView.show();
                }

                scheduleBottomMenuRestore();
                break;

            case R.id.mmr_pdf:
            case R.id.mmr_phone:
                switchReportView(item.getItemId());
                break;
        }

        return true;
    }

    /**
     * Back press runs in order: the open customize panel hides first, then unsaved temp data asks
     * through a dialog, then the base class gets a chance, and only if it declines does the screen
     * close. The event is always reported as handled.
     */
    @Override
    public boolean onBackPressed() {
        if (customizeView != null && customizeView.getVisibility() == View.VISIBLE) {
            customizeView.hide();
            return true;
        }

        if (hasTempSave) {
            showUnsavedDialog();
            return true;
        }

        if (!super.onBackPressed()) {
            onCloseClicked();
        }

        return true;
    }

    /**
     * Delegates to the activity's back handling rather than closing directly.
     */
    @Override
    public void onBackClicked() {
        final Activity activity = getActivity();

        if (activity != null) {
            activity.onBackPressed();
        }
    }

    /**
     * In the homeowner flow, each close increments the stored attempt count and either shows the
     * attempts dialog or returns to the dashboard. Otherwise it pops this screen's entries and
     * rebuilds the customer screens when they are not already on the stack. Autosave stops on
     * every path once the fragment is added.
     */
    @Override
    @Optional
    @OnClick(R.id.view_step_menu_close)
    void onCloseClicked() {
        Analytics.getInstance().logEvent("Close", getAnalyticsName());

        if (!isAdded()) {
            return;
        }

        final FragmentManager fm = getParentFragmentManager();

        // whether the customer screen is already in the back stack
        boolean customerWasClicked = false;

        if (isNavigatedFromHomeowner()) {
            // Incremented before the check, so with 2 stored attempts the count becomes 3 and the
            // dialog is shown.
            int attempts = Preferences.getMeasurementAttemptsCount();
            Preferences.setMeasurementAttemptsCount(++attempts);

            if (attempts >= 3) {
                showAttemptsDialog();
            } else {
                openHomeOwnerDashboard();
            }
        } else {
            // Looks for the customer screen's entry anywhere on the stack before popping this
            // screen's entries.
            for (int i = 0; i < fm.getBackStackEntryCount(); i++) {
                FragmentManager.BackStackEntry entry = fm.getBackStackEntryAt(i);

                if (CustomerBaseFragment.TAG.equals(entry.getName())) {
                    customerWasClicked = true;
                    break;
                }
            }

            // Popping immediately and inclusively removes this screen's entries before the
            // replacements below are committed on top.
            fm.popBackStackImmediate(TAG, FragmentManager.POP_BACK_STACK_INCLUSIVE);

            // Two separate back stack entries, so back from the saved measurements list returns to
            // the customer menu.
            if (!customerWasClicked && customerId != -1) {
                fm.beginTransaction().replace(android.R.id.content, CustomerMenuFragment.newInstance(customerId))
                        .addToBackStack("CustomerMenuFragment")
                        .commit();

                fm.beginTransaction().replace(android.R.id.content, SavedMeasurementsFragment.newInstance(customerId))
                        .addToBackStack(CustomerBaseFragment.TAG)
                        .commit();
            }
        }

        // stop auto-saving
        measurementSaver.stopAutoSave();
    }

    /**
     * Resolves the ids first, because measurement lookup, settings loading and autosave all depend
     * on them.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupTransitions();

        int customerMeasurementId = BundleArgs.getInt(getArguments(), customerMeasurementKey, -1);
        measurementId = BundleArgs.getMeasurementId(getArguments());
        int autosaveId = BundleArgs.getInt(getArguments(), autosaveIdKey, -1);

        // A customer measurement id is used only when no measurement id was passed, and its
        // measure id and customer id then replace the defaults.
        if (customerMeasurementId != -1 && measurementId == -1) {
            customerMeasurement = dbProvider.getCustomerMeasureById(customerMeasurementId);

            if (customerMeasurement != null) {
                measurementId = customerMeasurement.getMeasureId();
                customerId = customerMeasurement.getCustomerId();
            }
        }

        reviewMode = BundleArgs.getBoolean(getArguments(), reviewReportKey);

        measurement = dbProvider.findMeasurement(measurementId);

        final String tempSavePath = BundleArgs.getString(getArguments(), tempSaveKey);

        loadMeasurementSettings(tempSavePath);

        hasTempSave = !TextUtils.isEmpty(tempSavePath);
        // Autosave runs in the homeowner flow or when there is no temp save, so an unsaved temp
        // drawing outside that flow is not autosaved.
        final boolean autoSaveEnabled = isNavigatedFromHomeowner() || TextUtils.isEmpty(tempSavePath);

        disposables4.add(measurementSaver.startAutoSave(autosaveId, autoSaveEnabled, null));
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // A saved reviewMode overrides the argument value before updatePreviewVisibility reads it
        // below.
        final View root = super.onCreateView(inflater, container, savedInstanceState);

        if (savedInstanceState != null) {
            reviewMode = savedInstanceState.getBoolean(reviewReportKey);
        }

        setBottomMenu(R.menu.menu_measure_report);

        hideControlButtons();

        // Built before setupBottomMenu, so the customize item has a panel to show.
        ensureCustomizeView();

        scrollableChooser.clearItems();

        setupBottomMenu();
        loadPdfPreview();

        setupStepView();
        setInfoText();

        setupPreviewList();
        updatePreviewVisibility();

        if (expandBtn != null) {
            expandBtn.setVisibility(View.GONE);
        }

        return root;
    }

    @Override
    public void onDestroyView() {
        // clear disposes of pending report and autosave subscriptions but leaves the container
        // usable for a later view.
        disposables4.clear();

        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        // Both values are saved only when the menu view exists.
        if (bottomMenuView != null) {
            outState.putInt(chosenMenuKey, bottomMenuView.getSelectedItemId());
            outState.putBoolean(reviewReportKey, reviewMode);
        }
    }

    /**
     * The address is trimmed before saving, and the saver's callback supplies the autosave id for
     * onMeasurementSaved.
     */
    @Optional
    @OnClick(R.id.fms_measurement_save)
    void onSaveMeasurementClicked() {
        if (rootLayout == null || savingAddressView == null) {
            return;
        }

        final String address = savingAddressView.getText().toString().trim();

        saveMeasurement(address, autosaveId -> onMeasurementSaved(address, autosaveId));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A restored menu selection wins, and a fresh review instance starts on the PDF view.
        if (savedInstanceState != null) {
            final int menuItemId = savedInstanceState.getInt(chosenMenuKey);

            bottomMenuView.setSelectedItemId(menuItemId);

        } else if (reviewMode) {
            bottomMenuView.setSelectedItemId(R.id.mmr_pdf);
        }

        // A report is generated only when the adapter holds roof settings and drawing data exists,
        // either as a stored save path or as a temp save.
        if (customizeView != null && !this.previewAdapter.getReportSettings().isEmpty() &&
                (measurement != null && !TextUtils.isEmpty(measurement.getSavePath()) || hasTempSave)) {

            generateReport(customizeView.getDrawingSettings());
        }
    }

    /**
     * Layout inflated by the base class in onCreateView.
     */
    @Override
    public int getLayoutId() {
        return R.layout.fragment_measurement_report;
    }
}
