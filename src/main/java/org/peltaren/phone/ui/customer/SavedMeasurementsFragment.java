/*
 * Shows one customer's saved measurements as a list of EstimateImage rows and lets the user add,
 * edit, delete or open a report for them. The list is loaded on the inherited executor when the
 * view is created; the query returns LiveData, which is handed to the UI thread and observed for
 * the view's lifetime, so later database changes refill the adapter. The add button opens a
 * three-way dialog: sketch goes to measurement search, order goes to the order screen when online,
 * and cancel may leave the screen. Row actions come back from the adapter through the listener
 * interface. A MeasurementProvider created in onCreate and closed in onDestroy serves both the
 * background query and the row actions.
 */
package org.peltaren.phone.ui.customer;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.lordaria.utils.DisplayUtils;
import com.lordaria.utils.Toasts;
import com.lordaria.utils.AndroidUtils;

import java.util.List;

import org.peltaren.core.database.provider.MeasurementProvider;
import org.peltaren.core.model.EstimateImage;
import org.peltaren.core.model.Measure;
import org.peltaren.phone.R;
import org.peltaren.phone.ui.customer.adapter.CustomerMeasurementsAdapter;
import org.peltaren.phone.ui.measure.MeasurementBaseFragment;
import org.peltaren.phone.ui.measure.MeasurementDrawingFragment;
import org.peltaren.phone.ui.measure.MeasurementImportFragment;
import org.peltaren.phone.ui.measure.MeasurementOrderFragment;
import org.peltaren.phone.ui.measure.MeasurementReportFragment;
import org.peltaren.phone.ui.measure.MeasurementSearchFragment;
import org.peltaren.phone.util.BundleUtils;
import org.peltaren.util.AccessUtils;
import org.peltaren.util.Analytics;

public class SavedMeasurementsFragment extends CustomerBaseFragment<CustomerMeasurementsAdapter> implements CustomerMeasurementsAdapter.MeasurementActionListener {

    /**
     * Lives from onCreate to onDestroy and is used from the executor thread as well as from the UI
     * thread.
     */
    private MeasurementProvider measurementProvider;

    /**
     * Puts only the customer id in the arguments, under the key BundleUtils uses.
     */
    public static SavedMeasurementsFragment newInstance(final int customerId) {
        Bundle args = new Bundle();
        BundleUtils.putCustomerId(args, customerId);

        SavedMeasurementsFragment fragment = new SavedMeasurementsFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected String getScreenName() {
        // Also passed as the screen argument of every analytics event logged here.
        return "Saved Measurements";
    }

    @Override
    protected int getTitleRes() {
        return R.string.fcm_title;
    }

    @Override
    protected int getEmptyTextRes() {
        return R.string.fcm_empty_list;
    }

    @Override
    protected int getEmptyIconRes() {
        return R.drawable.ic_measure_plus;
    }

    @Override
    protected int getAddableCount() {
        // Number of measures the customer provider stores for this customer.
        return customerProvider.countCustomerMeasures(customerId);
    }

    @Override
    protected CustomerMeasurementsAdapter createAdapter() {
        return new CustomerMeasurementsAdapter();
    }

    @Override
    protected void prepareAdapterData() {
        // Registers this fragment so row taps reach onEdit, onDelete and onImageClick.
        adapter.setListener(this);
    }

    @Override
    protected void onAddClicked() {
        super.onAddClicked();
        // Base handling runs first; the dialog then offers the concrete ways to add a measurement.
        showAddMeasurementDialog();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        measurementProvider = new MeasurementProvider(getActivity());
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Runs on every view creation, so a recreated view starts a new query and a new observer.
        loadMeasurementsAsync();
        return rootView;
    }

    @Override
    public void onDestroy() {
        // The provider is closed before the base class tears down.
        measurementProvider.close();
        super.onDestroy();
    }

    private void loadMeasurementsAsync() {
        executor.execute(this::queryMeasurements);
    }

    private void openMeasurementSearch() {
        // getParentFragmentManager throws when the fragment is not attached, so navigation is
        // skipped then.
        if (isAdded()) {
            // Swaps the whole activity content for the search screen; the back stack entry brings
            // the user back to this list.
            getParentFragmentManager().beginTransaction()
                    .replace(android.R.id.content, MeasurementSearchFragment.newInstanceWithId(customerId))
                    .addToBackStack(MeasurementBaseFragment.TAG)
                    .commit();
        }
    }

    private void openMeasurementOrder() {
        final FragmentActivity context = getActivity();
        if (!isAdded() || context == null) {
            return;
        }

        // Ordering needs a network connection; offline, only an information dialog is shown and
        // nothing is opened.
        if (!AndroidUtils.isOnline()) {
            new AlertDialog.Builder(context, R.style.Roofing_Dialog)
                    .setTitle(R.string.dialog_title_sorry)
                    .setMessage(R.string.error_feature_not_available_offline)
                    .setPositiveButton(R.string.ok, null)
                    .setCancelable(false)
                    .create()
                    .show();
            return;
        }

        // Uses the loaded customer object rather than the argument id, so nothing opens while
        // customer is still null.
        if (customer != null) {
            getParentFragmentManager().beginTransaction()
                    .replace(android.R.id.content, MeasurementOrderFragment.newInstance(
                            customer.getId()
                    ))
                    .addToBackStack(MeasurementBaseFragment.TAG)
                    .commit();
        }
    }

    private void showAddMeasurementDialog() {
        final Activity context = getActivity();
        // Nothing is shown if the fragment is detached or the download access check fails.
        if (!isAdded() || context == null || !AccessUtils.checkDownloadAccess(getActivity(), true)) {
            return;
        }

        // Not cancelable, so the user must pick sketch (positive), order (negative) or cancel
        // (neutral).
        new AlertDialog.Builder(context, R.style.Roofing_Dialog)
                .setCancelable(false)
                .setTitle(R.string.measurement_dialog_title)
                .setMessage(R.string.measurement_dialog_message)
                .setPositiveButton(R.string.measurement_dialog_sketch, this::onSketchChosen)
                .setNegativeButton(R.string.measurement_dialog_order, this::onOrderChosen)
                .setNeutralButton(R.string.cancel, (dialog, which) -> onExitConfirmed(context, dialog, which))
                .create()
                .show();
    }

    private void onSketchChosen(DialogInterface dialogInterface, int i) {
        openMeasurementSearch();
    }

    private void onOrderChosen(DialogInterface dialogInterface, int i) {
        openMeasurementOrder();
    }

    private void onExitConfirmed(Activity context, DialogInterface dialogInterface, int i) {
        // Cancel leaves the screen only when handleAddClick returns true.
        if (handleAddClick()) {
            context.onBackPressed();
        }
    }

    @Override
    public void onDelete(final EstimateImage image) {
        final FragmentActivity context = getActivity();
        if (context == null) {
            return;
        }

        // Asks for confirmation and names the measurement by its title before deleting.
        new AlertDialog.Builder(context, R.style.Roofing_Dialog)
                .setTitle(R.string.dialog_warning)
                .setMessage(DisplayUtils.getFormattedString(R.string.fcm_delete_measurement, image.getTitle()))
                .setCancelable(false)
                .setPositiveButton(R.string.delete, (dialog, id) -> deleteMeasurement(image, dialog, id))
                .setNegativeButton(R.string.cancel, null)
                .create()
                .show();
    }

    private void deleteMeasurement(EstimateImage image, DialogInterface dialog, int id) {
        // Skipped when the content container is gone or the provider is not ready.
        if (contentContainer == null || !measurementProvider.isReady()) {
            return;
        }

        Analytics.getInstance().logEvent("Measurement Delete", getScreenName(), image.getLabel());

        // Deletes by the customer-measurement id, then removes the row from the adapter directly
        // instead of waiting for a reload.
        measurementProvider.deleteCustomerMeasure(image.getCustomerMeasurement().getId());

        final RecyclerView.Adapter adapter = this.adapter;
        if (adapter != null) {
            ((CustomerMeasurementsAdapter) adapter).removeItem(image);
        }
    }

    @Override
    public void onEdit(EstimateImage image) {
        if (!isAdded() || !AccessUtils.checkDownloadAccess(getActivity(), true)) {
            return;
        }

        // With a stored save path the measurement can be edited. Otherwise a toast explains why
        // not: no order id means it was never saved; an order id without a report URL means the
        // order is not ready. With both set, nothing happens.
        Measure measurement = measurementProvider.findMeasurement(image.getCustomerMeasurement().getMeasurementId());
        if (measurement != null && !TextUtils.isEmpty(measurement.getSavePath())) {
            setupSlideTransitions();

            Analytics.getInstance().logEvent("Measurement Edit", getScreenName(), image.getLabel());

            final int id = image.getCustomerMeasurement().getMeasurementId();
            // A measurement the provider reports as saved opens in the import screen; any other
            // opens in the drawing screen. Both get the customer id and the measurement id.
            final MeasurementBaseFragment fragment = measurementProvider.isMeasurementSaved(id)
                    ? MeasurementImportFragment.newInstance(customerId, id)
                    : MeasurementDrawingFragment.newInstance(customerId, id);

            getParentFragmentManager().beginTransaction()
                    .replace(android.R.id.content, fragment)
                    .addToBackStack(MeasurementBaseFragment.TAG)
                    .commit();
        } else if (TextUtils.isEmpty(image.getCustomerMeasurement().getOrderId())) {
            Toasts.show(R.string.error_measure_without_save);
        } else if (TextUtils.isEmpty(image.getCustomerMeasurement().getReportUrl())) {
            Toasts.show(R.string.rcm_order_not_ready);
        }
    }

    @Override
    public void onImageClick(EstimateImage image) {
        if (!isAdded() || !AccessUtils.checkDownloadAccess(getActivity(), true)) {
            return;
        }

        setupSlideTransitions();

        Analytics.getInstance().logEvent("Measurement Open Report", getScreenName(), image.getLabel());

        // The report is opened by the customer-measurement id, not by the measurement id used for
        // editing.
        final MeasurementReportFragment fragment = MeasurementReportFragment.newReviewInstance(image.getCustomerMeasurement().getId());
        getParentFragmentManager().beginTransaction()
                .replace(android.R.id.content, fragment)
                .addToBackStack(MeasurementBaseFragment.TAG)
                .commit();
    }

    private void onMeasurementsLoaded(LiveData<List<EstimateImage>> itemsLiveData) {
        observeMeasurements(itemsLiveData);
    }

    private void observeMeasurements(final LiveData<List<EstimateImage>> itemsLiveData) {
        // getViewLifecycleOwner throws while there is no view, so the observer is attached only
        // while the view exists and is removed when it is destroyed.
        if (itemsLiveData != null && getView() != null) {
            itemsLiveData.observe(getViewLifecycleOwner(), this::showMeasurements);
        }

        // Runs even when nothing was observed, so the empty state reflects the adapter's current
        // contents.
        refreshEmptyState();
    }

    private void showMeasurements(final List<EstimateImage> measurements) {
        // A late callback after the adapter is gone is ignored.
        if (adapter == null) {
            return;
        }

        ((CustomerMeasurementsAdapter) adapter).setItems(measurements);
        refreshEmptyState();
    }

    /**
     * Runs on the executor and hands the customer's measurements over to the UI thread.
     */
    private void queryMeasurements() {
        // Runs on the executor thread; only the LiveData handle is obtained here, and its rows
        // reach showMeasurements through the observer.
        final LiveData<List<EstimateImage>> itemsLiveData = measurementProvider.observeMeasureReports(customerId);

        Activity context = getActivity();
        // Results are dropped if the activity is gone or destroyed, because there is no UI thread
        // host to post to.
        if (context != null && !context.isDestroyed()) {
            context.runOnUiThread(() -> onMeasurementsLoaded(itemsLiveData));
        }
    }
}
