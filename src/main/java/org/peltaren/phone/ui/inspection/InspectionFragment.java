/*
 * Shows a customer's saved inspections and sends each list action to another screen. On every view
 * creation the summaries are queried on the executor thread, and the returned LiveData is then
 * observed on the UI thread; each emission replaces the adapter's items and refreshes the empty
 * state. Edit, open and add each replace the `android.R.id.content` container with a new fragment
 * through `FragmentHelper`. Delete asks for confirmation, then removes the inspection's stored
 * files, its database record and its list row. The provider is created in `onCreate` and closed in
 * `onDestroy`, so it outlives view re-creation.
 */
package org.peltaren.phone.ui.inspection;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.lordaria.utils.FragmentHelper;

import java.util.List;

import org.peltaren.core.database.provider.InspectionProvider;
import org.peltaren.core.model.PropertyReport;
import org.peltaren.core.util.CustomerFileStore;
import org.peltaren.phone.R;
import org.peltaren.phone.ui.customer.CustomerBaseFragment;
import org.peltaren.phone.ui.inspection.adapter.CustomerInspectionAdapter;
import org.peltaren.phone.util.BundleArgs;
import org.peltaren.util.Analytics;
import org.peltaren.util.view.ItemCallback;

public class InspectionFragment extends CustomerBaseFragment<CustomerInspectionAdapter> implements CustomerInspectionAdapter.CustomerInspectionListener, ItemCallback<PropertyReport> {
    /**
     * Created in `onCreate` and closed in `onDestroy`; the delete dialog still checks it for null
     * before use.
     */
    private InspectionProvider inspectionProvider;

    /**
     * The customer id goes into the arguments so that it survives fragment re-creation;
     * `loadInspections` reads it back from `getArguments()`.
     */
    public static InspectionFragment newInstance(int customerId) {
        Bundle args = new Bundle();
        BundleArgs.putCustomerId(args, customerId);
        InspectionFragment fragment = new InspectionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Must run on the UI thread, because `LiveData.observe` requires the main thread. Passing
     * `this` as lifecycle owner stops delivery once the fragment is destroyed.
     */
    private void observeInspections(LiveData<List<PropertyReport>> inspectionsLiveData) {
        FragmentActivity activity = getActivity();
        // With no adapter or activity there is nothing to fill, so no observer is attached and the
        // empty state is not touched.
        if (adapter == null || activity == null) {
            return;
        }
        if (inspectionsLiveData != null) {
            inspectionsLiveData.observe(this, new Observer<List<PropertyReport>>() {
                @Override
                public void onChanged(@Nullable List<PropertyReport> inspections) {
                    if (adapter != null) {
                        adapter.replaceItems(inspections);
                    }
                    refreshEmptyState();
                }
            });
        }
        // Runs at once as well as on each emission, so the empty state is correct before the first
        // result and also when the LiveData is null.
        refreshEmptyState();
    }

    private void loadInspections() {
        // Only the provider query runs on the executor; the observer is attached back on the UI
        // thread.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final LiveData<List<PropertyReport>> inspectionsLiveData = inspectionProvider.getInspectionSummaries(BundleArgs.getCustomerId(getArguments()));
                Activity activity = getActivity();
                // If the activity is gone or destroyed, the result is dropped rather than posted
                // to a dead UI.
                if (activity != null && !activity.isDestroyed()) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            observeInspections(inspectionsLiveData);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onEdit(final PropertyReport inspection) {
        // Runs the base class's add-click handling before opening the editor, just as
        // `onAddClicked` does.
        super.onAddClicked();

        androidx.fragment.app.FragmentManager fm = getFragmentManager();
        if (fm != null) {
            // The event is logged only when a fragment manager exists and navigation actually
            // happens.
            Analytics.getInstance().logItemEvent("Inspection Edit", getScreenName(), inspection.getSummary());
            // Opens the date step of the editor for this inspection's id.
            FragmentHelper.replaceNoTransition(fm, android.R.id.content, InspectionDateFragment.newInstance(inspection.getId()), null, true);
        }
    }

    @Override
    protected int getAddableCount() {
        // Counts this customer's inspections through `customerProvider`, not through
        // `inspectionProvider`.
        return customerProvider.getInspectionCount(customerId);
    }

    @Override
    protected void prepareAdapterData() {
        ((CustomerInspectionAdapter)adapter).setItemListener(this);
        adapter.setListener(this);
    }

    @Override
    protected void onAddClicked() {
        super.onAddClicked();

        androidx.fragment.app.FragmentManager fm = getFragmentManager();
        if (fm != null) {
            // Starts inspection creation for the current customer.
            FragmentHelper.replaceNoTransition(fm, android.R.id.content, CreateInspectionFragment.newInstance(customerId), null, true);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inspectionProvider = new InspectionProvider(getActivity());
    }

    @Override
    @NonNull
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View result = super.onCreateView(inflater, container, savedInstanceState);
        // The load starts again on every view creation; results arrive asynchronously through
        // `observeInspections`.
        loadInspections();
        return result;
    }

    @Override
    public void onDestroy() {
        // The provider is closed before the base teardown runs.
        inspectionProvider.close();
        super.onDestroy();
    }

    @Override
    public void onDelete(final PropertyReport inspection) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        // Nothing is deleted until "yes" is pressed; the "no" button has a null listener and only
        // dismisses the dialog.
        new AlertDialog.Builder(activity, R.style.Roofing_Dialog)
                .setTitle(R.string.dialog_warning)
                .setMessage(R.string.fti_delete_warning_message)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Checked again at click time, because the dialog can be confirmed long
                        // after it was shown.
                        if (adapter != null && inspectionProvider != null) {
                            Analytics.getInstance().logItemEvent("Inspection Delete", getScreenName(), inspection.getSummary());

                            // Files kept under the "Inspections" part for this customer and
                            // inspection are cleared before the database record goes. The row is
                            // then removed from the adapter directly, without a reload.
                            CustomerFileStore.clearLongTargetPart(inspection.getCustomerId(), inspection.getId(), "Inspections");
                            inspectionProvider.deleteInspection(inspection.getId());

                            adapter.removeItem(inspection);
                        }
                    }
                })
                .setNegativeButton(R.string.no, null)
                .create()
                .show();
    }

    @Override
    protected CustomerInspectionAdapter createAdapter() {
        return new CustomerInspectionAdapter();
    }

    @Override
    public void onItemClick(PropertyReport inspection) {
        androidx.fragment.app.FragmentManager fm = getFragmentManager();
        if (fm != null) {
            Analytics.getInstance().logItemEvent("Inspection Open Report", getScreenName(), inspection.getSummary());
            // A row tap opens the report view for that inspection.
            FragmentHelper.replaceNoTransition(fm, android.R.id.content, InspectionReportFragment.newInstance(inspection.getId()), null, true);
        }
    }

    @Override
    protected String getScreenName() {
        // Also used as the screen label in every analytics event this fragment logs.
        return "Saved Inspections";
    }

    @Override
    protected int getEmptyIconRes() {
        return R.drawable.ic_inspection_add;
    }

    @Override
    protected int getEmptyTextRes() {
        return R.string.fci_empty_list;
    }

    @Override
    protected int getTitleRes() {
        return R.string.fci_title;
    }
}
