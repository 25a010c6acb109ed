/*
 * Overlay dialog that reports the progress of a customer import or export and then a success
 * message. A view mode, set with setViewMode and applied again each time the view is made visible,
 * decides through one ConstraintSet which children show: record counters for the Excel mode, or a
 * progress title and message for the two cloud modes. While the work runs, callers push progress,
 * titles and per-record results. A success method then hides the progress, shows the success alert
 * and sends an analytics event whose name and parameters depend on the mode and cloud provider.
 * The done button forwards to one DoneListener.
 */
package org.peltaren.phone.ui.customer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.transition.TransitionManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.peltaren.phone.R;
import org.peltaren.util.Analytics;

public class ImportDialogView extends ConstraintLayout {

    /**
     * Shared category for all three analytics events.
     */
    private static final String ANALYTICS_CATEGORY = "Customers Database";

    /**
     * Parent of every child whose visibility changes; each ConstraintSet here is cloned from it
     * and applied back to it.
     */
    @BindView(R.id.vied_popup_container)
    ConstraintLayout popupContainer;
    @BindView(R.id.vied_title)
    TextView titleView;
    @BindView(R.id.vied_duplicates_count)
    TextView duplicatesCountView;
    @BindView(R.id.vied_new_records_count)
    TextView newRecordsCountView;
    @BindView(R.id.vied_not_import_count)
    TextView notImportCountView;
    @BindView(R.id.vied_progress)
    ProgressBar progressView;
    @BindView(R.id.vied_progress_title)
    TextView progressTitle;
    @BindView(R.id.vied_done)
    Button doneBtnView;
    /**
     * Receives the export or import success text.
     */
    @BindView(R.id.fp_alert_message)
    TextView alertTitleView;

    /**
     * Only one callback is kept; a later setCallback replaces it, and null makes the done button
     * do nothing.
     */
    private DoneListener doneListener;
    /**
     * The three counters are zeroed by applyViewMode each time the mode is applied or the view is
     * shown, and are read by the Excel analytics event.
     */
    private int duplicatesCount = 0;
    private int notImportCount = 0;
    private int newRecordsCount = 0;
    /**
     * Chooses the provider name in cloud analytics events; it is 101 until setViewMode passes
     * another value.
     */
    private int cloudProvider = 101;
    /**
     * Holds 0, MODE_EXCEL_IMPORT, until setViewMode is called.
     */
    private @ViewMode
    int viewMode;

    /**
     * Source-only annotation, so lint can check int arguments while nothing is kept at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ViewMode {
        /**
         * Import from Excel: shows the counters of duplicates, not imported and new records.
         */
        int MODE_EXCEL_IMPORT = 0;
        /**
         * Import from a cloud storage.
         */
        int MODE_CLOUD_IMPORT = 1;
        /**
         * Export to a cloud storage.
         */
        int MODE_CLOUD_EXPORT = 2;
    }

    public interface DoneListener {
        void onDone();
    }

    public ImportDialogView(Context context) {
        this(context, null);
    }

    public ImportDialogView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here, so the layout is inflated and bound once per instance.
     */
    public ImportDialogView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    private void initView() {
        // Inflates into this view itself; ButterKnife.bind must follow because the bound children
        // only exist after this.
        LayoutInflater.from(getContext()).inflate(R.layout.view_import_dialog, this, true);
        ButterKnife.bind(this);

        //noinspection deprecation
        setBackgroundColor(getResources().getColor(R.color.black_secondary_text));
        // Being clickable makes the overlay consume touches on its dimmed background, so they
        // don't reach the views beneath.
        setFocusable(true);
        setClickable(true);

        // Shows zero in each counter straight after inflation.
        updateCounts();
    }

    /**
     * Method responsible for showing either EXCEL item counters or progress indicator.
     */
    private void applyViewMode() {
        // reset counters
        duplicatesCount = 0;
        notImportCount = 0;
        newRecordsCount = 0;
        // The counter texts must be redrawn now that the counts have been zeroed.
        updateCounts();

        // All visibility changes are staged on a clone and take effect together at applyTo; views
        // left unnamed in a branch keep their current state.
        ConstraintSet cs = new ConstraintSet();
        cs.clone(popupContainer);
        cs.setVisibility(R.id.vied_success_alert, View.GONE);// success is hidden by default
        // Restores the default label in case setDoneBtnTitle changed it.
        doneBtnView.setText(R.string.done);

        // A mode other than the three below skips the switch, so only the success alert is hidden.
        switch (viewMode) {
            case ViewMode.MODE_EXCEL_IMPORT:
                // initially we always show indeterminate progress
                progressView.setIndeterminate(true);
                // progress is visible
                cs.setVisibility(R.id.vied_progress, View.VISIBLE);
                // progress status is hidden
                cs.setVisibility(R.id.vied_message, View.GONE);
                cs.setVisibility(R.id.vied_progress_title, View.GONE);
                // success is hidden
                cs.setVisibility(R.id.vied_success_alert, View.INVISIBLE);
                // done btn is hidden
                cs.setVisibility(R.id.vied_done, View.INVISIBLE);
                // counters are visible
                cs.setVisibility(R.id.vied_duplicates_count, View.VISIBLE);
                cs.setVisibility(R.id.vied_duplicates_title, View.VISIBLE);
                cs.setVisibility(R.id.vied_new_records_count, View.VISIBLE);
                cs.setVisibility(R.id.vied_new_records_title, View.VISIBLE);
                cs.setVisibility(R.id.vied_not_import_count, View.VISIBLE);
                cs.setVisibility(R.id.vied_not_import_title, View.VISIBLE);

                // Anchors done under the last counter, because the progress title is gone in this
                // mode.
                cs.connect(R.id.vied_done, ConstraintSet.TOP, R.id.vied_not_import_count,
                                ConstraintSet.BOTTOM);
                break;
            case ViewMode.MODE_CLOUD_IMPORT:
                // The cloud modes set the title here; the Excel mode keeps whatever title is
                // already shown.
                titleView.setText(R.string.vied_title);
                // initially we always show indeterminate progress
                progressView.setIndeterminate(true);
                // progress and status are visible
                cs.setVisibility(R.id.vied_progress, View.VISIBLE);
                cs.setVisibility(R.id.vied_message, View.VISIBLE);
                cs.setVisibility(R.id.vied_progress_title, View.VISIBLE);
                // success is hidden
                cs.setVisibility(R.id.vied_success_alert, View.INVISIBLE);
                // done btn is visible
                cs.setVisibility(R.id.vied_done, View.VISIBLE);
                // counters are hidden
                cs.setVisibility(R.id.vied_duplicates_count, View.GONE);
                cs.setVisibility(R.id.vied_duplicates_title, View.GONE);
                cs.setVisibility(R.id.vied_new_records_count, View.GONE);
                cs.setVisibility(R.id.vied_new_records_title, View.GONE);
                cs.setVisibility(R.id.vied_not_import_count, View.GONE);
                cs.setVisibility(R.id.vied_not_import_title, View.GONE);

                // Done sits below the progress title, the lowest visible status line in this mode.
                cs.connect(R.id.vied_done, ConstraintSet.TOP, R.id.vied_progress_title,
                                ConstraintSet.BOTTOM);
                break;
            // Same layout as cloud import; only the title text differs.
            case ViewMode.MODE_CLOUD_EXPORT:
                titleView.setText(R.string.vied_title_export);
                // initially we always show indeterminate progress
                progressView.setIndeterminate(true);
                // progress and status are visible
                cs.setVisibility(R.id.vied_progress, View.VISIBLE);
                cs.setVisibility(R.id.vied_message, View.VISIBLE);
                cs.setVisibility(R.id.vied_progress_title, View.VISIBLE);
                // success is hidden
                cs.setVisibility(R.id.vied_success_alert, View.INVISIBLE);
                // done button is visible
                cs.setVisibility(R.id.vied_done, View.VISIBLE);
                // counters are hidden
                cs.setVisibility(R.id.vied_duplicates_count, View.GONE);
                cs.setVisibility(R.id.vied_duplicates_title, View.GONE);
                cs.setVisibility(R.id.vied_new_records_count, View.GONE);
                cs.setVisibility(R.id.vied_new_records_title, View.GONE);
                cs.setVisibility(R.id.vied_not_import_count, View.GONE);
                cs.setVisibility(R.id.vied_not_import_title, View.GONE);

                cs.connect(R.id.vied_done, ConstraintSet.TOP, R.id.vied_progress_title,
                                ConstraintSet.BOTTOM);
                break;
        }

        // Applied without a transition, unlike the success methods, so the reset appears at once.
        cs.applyTo(popupContainer);
    }

    private void updateCounts() {
        // Every change to a counter goes through here, so all three texts stay in step with the
        // fields.
        notImportCountView.setText(String.valueOf(notImportCount));
        newRecordsCountView.setText(String.valueOf(newRecordsCount));
        duplicatesCountView.setText(String.valueOf(duplicatesCount));
    }

    public void countRecord(int recordType) {
        // Each call adds to at most one counter: 2 goes to duplicates, 0 to not imported, 1 to
        // none, and any other value to new records. For example, calls with 2, 3 and 1 give
        // duplicates 1, new records 1 and not imported 0.
        switch (recordType) {
            case 2:
                duplicatesCount++;
                break;
            case 0:
                notImportCount++;
                break;
            case 1:
                // not counted
                break;
            default:
                newRecordsCount++;
                break;
        }

        updateCounts();
    }

    private void sendAnalytics(int processed, int total) {
        // The cloud modes send processed and total and append the provider name, so
        // MODE_CLOUD_EXPORT with provider 100 sends "Export Customers To Dropbox". The Excel mode
        // ignores both arguments and sends the three counters instead, and any other mode sends
        // nothing.
        switch (viewMode) {
            case ViewMode.MODE_CLOUD_EXPORT:
                Analytics.getInstance()
                                .trackEvent("Export Customers To " +
                                                        getCloudAnalyticsName(),
                                                ANALYTICS_CATEGORY,
                                                new Analytics.AnalyticsParams().put("Processed",
                                                        processed).put("Total", total));
                break;
            case ViewMode.MODE_CLOUD_IMPORT:
                Analytics.getInstance()
                                .trackEvent("Import Customers From " +
                                                        getCloudAnalyticsName(),
                                                ANALYTICS_CATEGORY,
                                                new Analytics.AnalyticsParams().put("Processed",
                                                        processed).put("Total", total));
                break;
            case ViewMode.MODE_EXCEL_IMPORT:
                Analytics.getInstance().trackEvent("Import Customers From Excel",
                                ANALYTICS_CATEGORY,
                                new Analytics.AnalyticsParams().put("New Records", newRecordsCount)
                                                .put("Duplicates", duplicatesCount)
                                                .put("Did Not Import", notImportCount));
                break;
        }
    }

    @OnClick(R.id.vied_done)
    void onDoneClicked() {
        if (doneListener != null) {
            doneListener.onDone();
        }
    }

    public void setCallback(DoneListener callback) {
        this.doneListener = callback;
    }

    public void setDoneBtnTitle(@StringRes int title) {
        // The next applyViewMode resets this to the default done label.
        doneBtnView.setText(title);
    }

    public void setTitle(@StringRes int title) {
        titleView.setText(title);
    }

    public void setProgress(int progress, int max) {
        // Skipped while the progress view is not bound. A max of 0 switches to an indeterminate
        // bar and ignores progress; otherwise the bar becomes determinate, showing progress out of
        // max.
        if (progressView != null) {
            if (max == 0) {
                progressView.setIndeterminate(true);
            } else {
                progressView.setIndeterminate(false);
                progressView.setMax(max);
                progressView.setProgress(progress);
            }
        }
    }

    public void setProgressTitle(String title) {
        progressTitle.setText(title);
    }

    public void setProgressPercent(int percent) {
        // Always determinate, because max is fixed at 100: a percent of 40 shows as 40 of 100.
        setProgress(percent, 100);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);

        // Showing the view applies the mode again, which zeroes the counters and makes the
        // progress indeterminate, so counts pushed before the view is made visible are lost.
        // Hiding it leaves all state as it is.
        if (visibility == View.VISIBLE) {
            applyViewMode();
        }
    }

    public void showExportSuccess(int processed, int total) {
        // The event is chosen by the current view mode, so calling this in the Excel mode sends
        // the Excel event.
        sendAnalytics(processed, total);

        // Sets the export title whatever the mode.
        titleView.setText(R.string.vied_title_export);
        alertTitleView.setText(R.string.vied_export_succeed);

        ConstraintSet cs = new ConstraintSet();
        cs.clone(popupContainer);

        // Only progress, alert and done change; counters and the progress title keep what
        // applyViewMode gave them.
        cs.setVisibility(R.id.vied_progress, View.GONE);
        cs.setVisibility(R.id.vied_success_alert, View.VISIBLE);
        cs.setVisibility(R.id.vied_done, View.VISIBLE);

        // Must run before applyTo so the visibility change is animated.
        TransitionManager.beginDelayedTransition(popupContainer);
        cs.applyTo(popupContainer);
    }

    public void showImportSuccess(int processed, int total) {
        // Same steps as showExportSuccess, with the import title and alert text.
        sendAnalytics(processed, total);

        titleView.setText(R.string.vied_title);
        alertTitleView.setText(R.string.vied_import_succeed);

        ConstraintSet cs = new ConstraintSet();
        cs.clone(popupContainer);

        cs.setVisibility(R.id.vied_progress, View.GONE);
        cs.setVisibility(R.id.vied_success_alert, View.VISIBLE);
        cs.setVisibility(R.id.vied_done, View.VISIBLE);

        TransitionManager.beginDelayedTransition(popupContainer);
        cs.applyTo(popupContainer);
    }

    private String getCloudAnalyticsName() {
        String result = "";
        // Any provider value other than 100, 101 or 102 leaves the name empty, giving events such
        // as "Export Customers To ".
        switch (cloudProvider) {
            case 100:
                result = "Dropbox";
                break;
            case 101:
                result = "GoogleDrive";
                break;
            case 102:
                result = "OneDrive";
                break;
        }
        return result;
    }

    public int getViewMode() {
        return viewMode;
    }

    public void setViewMode(@ViewMode int viewMode, int cloudProvider) {
        // Both fields are stored before applyViewMode, which reads viewMode at once; cloudProvider
        // is read later by the analytics. This resets counters and progress even while the view is
        // hidden.
        this.viewMode = viewMode;
        this.cloudProvider = cloudProvider;

        applyViewMode();
    }
}
