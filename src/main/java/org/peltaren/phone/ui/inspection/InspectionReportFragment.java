/*
 * Shows a finished inspection report in two modes: a scrollable phone layout filled from the view
 * model's report, and a rendered PDF. onCreate asks the view model to load the report.
 * onCreateView then sets up the section list, bottom bar and PDF viewer, maps each summary text
 * view to its row container, fills the address, date, inspector, specs and summary fields, and
 * subscribes to the sections, errors, progress and PDF path LiveData, all tied to the view
 * lifecycle. Empty values hide their rows, and a group header hides when none of its rows stay
 * visible. Header taps collapse or expand tagged groups, and the bottom bar switches modes, shares
 * or leaves.
 */
package org.peltaren.phone.ui.inspection;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.AutoTransition;
import androidx.transition.Fade;
import androidx.transition.TransitionManager;
import androidx.transition.TransitionSet;

import butterknife.BindView;
import butterknife.OnClick;

import com.lordaria.utils.AndroidUtils;
import com.lordaria.utils.DisplayUtils;
import com.lordaria.utils.ToastUtils;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.peltaren.core.model.InspectionEntity;
import org.peltaren.phone.R;
import org.peltaren.phone.ui.inspection.adapter.SectionsWithPhotosAdapter;
import org.peltaren.phone.ui.inspection.viewmodel.InspectionReportViewModel;
import org.peltaren.phone.util.BundleArgs;
import org.peltaren.ui.common.transition.SlideTransition;
import org.peltaren.ui.common.view.PdfImageViewer;
import org.peltaren.util.Analytics;
import org.peltaren.util.geocoding.GeocodingHelper;

public class InspectionReportFragment extends InspectionBaseFragment<InspectionReportViewModel>
            implements BottomNavigationView.OnNavigationItemSelectedListener {
    @BindView(R.id.fir_pdf_viewer) PdfImageViewer pdfImageViewer;
    @BindView(R.id.fir_data_container) ConstraintLayout pageContainer;
    @BindView(R.id.fir_report_data) ConstraintLayout dataContainer;
    @BindView(R.id.fir_details_sections) RecyclerView detailsSectionsList;

    @BindView(R.id.fir_bottom_panel) BottomNavigationView bottomNavigationView;

    @BindView(R.id.fir_value_date_address) TextView dateAddressView;
    @BindView(R.id.fir_value_date_inspector) TextView dateInspectorView;
    @BindView(R.id.fir_value_date_time) TextView dateTimeView;

    @BindView(R.id.fir_value_stories) TextView specsStoriesView;
    @BindView(R.id.fir_value_age) TextView specsAgeView;
    @BindView(R.id.fir_value_last_repair) TextView specsRepairView;

    @BindView(R.id.fir_value_scope) TextView summaryScropeView;
    @BindView(R.id.fir_value_history) TextView summaryHistoryView;
    @BindView(R.id.fir_value_condition) TextView summaryConditionView;
    @BindView(R.id.fir_value_work) TextView summaryWorkView;
    @BindView(R.id.fir_value_recommendations) TextView summaryRecommendationsView;
    @BindView(R.id.fir_value_other) TextView summaryOtherView;

    @BindView(R.id.fir_header_specs) TextView specsHeader;
    @BindView(R.id.fir_header_summary) TextView headerSummary;
    @BindView(R.id.fir_header_details) TextView headerDetails;

    /**
     * Maps each summary value view to the row container that holds it. findSummaryContainers fills
     * it from the inflated root, and bindSummary reads it, so it must be filled first. Its values
     * also decide whether the summary header stays visible.
     */
    private Map<View, View> summaryContainers = new HashMap<>();

    /**
     * Only created when null, so the fragment instance keeps and reuses the same adapter when its
     * view is recreated.
     */
    private SectionsWithPhotosAdapter sectionsAdapter;

    private void bindAddress(final InspectionEntity report) {
        if (dateAddressView == null) {
            return;
        }

        StringBuilder sb = new StringBuilder();

        // An empty or null street is skipped, leaving the first line blank.
        if (!TextUtils.isEmpty(report.getStreetAddress())) {
            sb.append(report.getStreetAddress());
        }
        // The separator is appended even without a street, so the city, state and zip line always
        // lands on the second line.
        sb.append(System.lineSeparator());
        sb.append(GeocodingHelper.joinUnique(report.getCity(), report.getState(), report.getZipCode()));

        dateAddressView.setText(sb.toString());
    }

    private void bindInspector(final InspectionEntity report) {
        if (dateInspectorView == null) {
            return;
        }

        // Inspector name on the first line and company on the second.
        String value = report.getInspectorName() + System.lineSeparator()
                + report.getInspectorCompany();

        dateInspectorView.setText(value);

        // trim() strips the line separator too, so the view hides only when both name and company
        // render as blank. Nothing here makes it visible again.
        if (value.trim().isEmpty()) {
            dateInspectorView.setVisibility(View.GONE);
        }
    }

    private void bindInspectionInfo() {
        // The report is read from the view model at bind time, after onCreate has asked it to
        // load.
        final InspectionEntity report = viewModel.getReport();
        bindAddress(report);
        bindDateTime(report);
        bindInspector(report);
    }

    private void bindDateTime(InspectionEntity report) {
        // With no date the view keeps whatever text the layout gave it.
        if (dateTimeView == null || report.getDate() == null) {
            return;
        }

        // Two-digit month and day with a four-digit year, then a 12-hour clock hour without a
        // leading zero, two-digit minutes and a lowercase am/pm marker under Locale.ENGLISH; hour
        // 14 and minute 5 print as "2:05 pm".
        String value = String.format(Locale.ENGLISH, "%1$tm/%1$td/%1$tY", report.getDate())
                + System.lineSeparator()
                + String.format(Locale.ENGLISH, "%1$tl:%1$tM %1$tp", report.getDate());

        dateTimeView.setText(value);
    }

    private void observeReport() {
        // Sections are requested before observing. The observer is bound to the view lifecycle, so
        // it stops when the view is destroyed, and it receives the current value if one is already
        // set.
        viewModel.loadSections();
        viewModel.getSections().observe(getViewLifecycleOwner(), this::onSectionsChanged);
    }

    private void bindSpecs(InspectionEntity report) {
        bindSpecField(specsStoriesView,
                R.string.fir_title_stories_format,
                (report.getStoriesNum() == 0) ? "" : String.valueOf(report.getStoriesNum()));

        bindSpecField(specsAgeView,
                R.string.fir_title_age_format,
                (report.getRoofAge() == 0) ? "" : String.valueOf(report.getRoofAge()));

        String date = "";
        final Integer month = report.getLastRepairMonth();
        final Integer year = report.getLastRepairYear();

        // Both parts are needed. %s prints each Integer as is, so month 3 shows as "3", not "03".
        if (month != null && year != null) {
            date = String.format(Locale.ENGLISH, "%1$s/%2$s", month, year);
        }

        bindSpecField(specsRepairView, R.string.fir_title_last_repair_format, date);

        // Runs after all three fields so their visibility is already final when the header checks
        // it.
        updateHeaderVisibility(specsHeader,
                specsStoriesView,
                specsAgeView,
                specsRepairView);
    }

    private void bindSpecField(TextView view, @StringRes int format, String value) {
        if (view == null) {
            return;
        }

        // Visibility follows only the value. The text is set through the format even when the row
        // is hidden.
        view.setVisibility(TextUtils.isEmpty(value) ? View.GONE : View.VISIBLE);
        view.setText(DisplayUtils.formatString(format, value));
    }

    private void bindSummary(InspectionEntity report) {
        bindSummarySection(summaryScropeView, summaryContainers.get(summaryScropeView), report.getScope());
        bindSummarySection(summaryHistoryView, summaryContainers.get(summaryHistoryView), report.getHistory());
        bindSummarySection(summaryConditionView, summaryContainers.get(summaryConditionView), report.getCondition());
        bindSummarySection(summaryWorkView, summaryContainers.get(summaryWorkView), report.getWorkmanship());
        bindSummarySection(summaryRecommendationsView, summaryContainers.get(summaryRecommendationsView), report.getRecommendations());
        bindSummarySection(summaryOtherView, summaryContainers.get(summaryOtherView), report.getOther());

        // The array is sized to the map, so toArray fills this array itself. The summary header
        // stays visible while any container is visible.
        final View[] summaryFields = new View[summaryContainers.size()];
        updateHeaderVisibility(headerSummary, summaryContainers.values().toArray(summaryFields));
    }

    private void bindSummarySection(TextView view, View container, String value) {
        if (view == null) {
            return;
        }

        // A null or empty value hides the whole row container. A non-empty value only sets the
        // text and leaves the container's visibility as the layout has it.
        if (value == null || value.isEmpty()) {
            container.setVisibility(View.GONE);
        } else {
            view.setText(value);
        }
    }

    private void bindReport() {
        final InspectionEntity report = viewModel.getReport();
        // bindInspectionInfo fetches the report again itself. observeReport runs last, after the
        // synchronous fields are bound.
        bindInspectionInfo();
        bindSpecs(report);
        bindSummary(report);

        observeReport();
    }

    private void setupBottomNavigation() {
        if (bottomNavigationView == null) {
            return;
        }

        bottomNavigationView.setOnNavigationItemSelectedListener(this);
        // A null tint list leaves the menu icons in their own colours instead of tinting them.
        bottomNavigationView.setItemIconTintList(null);
    }

    private void setupPdfViewer() {
        if (pdfImageViewer == null) {
            return;
        }

        pdfImageViewer.setNeedShowPages(false);
        pdfImageViewer.setPageBackground(R.drawable.white_rect);
    }

    /**
     * setupDetailsList runs before bindReport in onCreateView, so the adapter already exists when
     * the sections observer is attached.
     */
    private void setupDetailsList() {
        if (sectionsAdapter == null) {
            sectionsAdapter = new SectionsWithPhotosAdapter();
        }

        detailsSectionsList.setLayoutManager(new LinearLayoutManager(getActivity()));
        detailsSectionsList.setAdapter(sectionsAdapter);
    }

    private void findSummaryContainers(View root) {
        summaryContainers.put(summaryScropeView, root.findViewById(R.id.fir_scope_container));
        summaryContainers.put(summaryHistoryView, root.findViewById(R.id.fir_history_container));
        summaryContainers.put(summaryConditionView, root.findViewById(R.id.fir_condition_container));
        summaryContainers.put(summaryWorkView, root.findViewById(R.id.fir_work_container));
        summaryContainers.put(summaryRecommendationsView, root.findViewById(R.id.fir_recommendations_container));
        summaryContainers.put(summaryOtherView, root.findViewById(R.id.fir_other_container));
    }

    /**
     * A non-empty list replaces the adapter's items. An empty list hides both the details list and
     * its header.
     */
    private void onSectionsChanged(List sections) {
        if (sectionsAdapter != null && !sections.isEmpty()) {
            sectionsAdapter.replaceItems(sections);
        } else if (sections.isEmpty()) {
            detailsSectionsList.setVisibility(View.GONE);
            headerDetails.setVisibility(View.GONE);
        }
    }

    /**
     * Every error value delivered shows the same generation-error toast.
     */
    private static void showGenerationError(Integer res) {
        ToastUtils.showToast(R.string.fir_report_generation_error);
    }

    private void onProcessingChanged(Boolean currentValue) {
        // True while the view model is processing shows progress, false hides it.
        if (currentValue) {
            showProgress();
        } else {
            hideProgress();
        }
    }

    private void onPdfPathChanged(String path) {
        if (pdfImageViewer != null) {
            pdfImageViewer.setPdfFilePath(path);
        }
    }

    /**
     * The inspection id travels in the arguments bundle through BundleArgs, so it survives
     * fragment recreation.
     */
    public static InspectionReportFragment newInstance(long inspectionId) {
        Bundle b = new Bundle();
        BundleArgs.putInspectionId(b, inspectionId);

        InspectionReportFragment fragment = new InspectionReportFragment();
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_inspection_report;
    }

    @Override
    public Class<InspectionReportViewModel> getViewModelClass() {
        return InspectionReportViewModel.class;
    }

    @Override
    protected void setupSharedElementTransitions() {
        super.setupSharedElementTransitions();

        // Slides the scroll area, PDF viewer and bottom bar in from the bottom over 500 ms.
        TransitionSet enter = new TransitionSet();
        enter.addTransition(new SlideTransition(Gravity.BOTTOM)
                .addTarget(R.id.fir_report_data_scroll)
                .addTarget(R.id.fir_pdf_viewer)
                .addTarget(R.id.fir_bottom_panel));
        enter.setDuration(500);

        // Cloned before the start delay is set, so exit and return slide immediately while enter
        // and reenter wait 600 ms first.
        TransitionSet exit = (TransitionSet) enter.clone();
        enter.setStartDelay(600);

        setEnterTransition(enter);
        setReenterTransition(enter);
        setExitTransition(exit);
        setReturnTransition(exit);
    }

    // Toggles every view in the data container that shares the clicked header's tag.
    @OnClick({ R.id.fir_header_specs,
            R.id.fir_header_summary,
            R.id.fir_header_details,
            R.id.fir_header_inspection_info })
    void onHeaderClicked(TextView header) {
        // Hides any open keyboard before the layout changes.
        AndroidUtils.hideKeyboard(getView());

        // Activated means collapsed. A first tap on an inactive header sets activated to true,
        // hides its group and logs "Part Collapsed"; the next tap reverses this.
        final boolean activated = !header.isActivated();
        final int visibility = activated ? View.GONE : View.VISIBLE;

        ConstraintSet constraintSet = new ConstraintSet();
        // Cloning captures the current constraints, so applyTo changes only the visibility of the
        // matching children.
        constraintSet.clone(dataContainer);

        Object tag = header.getTag();
        for (int index = 0; index < dataContainer.getChildCount(); index++) {
            final View view = dataContainer.getChildAt(index);
            // The header shares its group's tag but is skipped so it stays visible and tappable.
            if (view != header && Objects.equals(tag, view.getTag())) {
                constraintSet.setVisibility(view.getId(), visibility);
            }
        }

        Analytics.getInstance().logEvent(visibility == View.VISIBLE
                ? "Part Expanded" : "Part Collapsed", getScreenName(), header.getText().toString());

        // Must come before applyTo so the visibility change fades instead of jumping.
        TransitionManager.beginDelayedTransition(dataContainer, new Fade());

        constraintSet.applyTo(dataContainer);

        // Stored after applying so the next tap reads the new state.
        header.setActivated(activated);
    }

    /**
     * The header shows when at least one given view is VISIBLE; with no views, or none visible, it
     * becomes GONE.
     */
    private void updateHeaderVisibility(TextView header, View... views) {
        boolean visible = false;
        for (View view : views) {
            if (view.getVisibility() == View.VISIBLE) {
                visible = true;
                break;
            }
        }
        header.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void switchViewMode(int itemId) {
        final ConstraintSet set = new ConstraintSet();
        final TransitionSet transitionSet = new AutoTransition();

        set.clone(pageContainer);

        // Exactly one of the two panes is visible. Any id other than mir_pdf falls back to the
        // phone layout.
        if (itemId == R.id.mir_pdf) {
            Analytics.getInstance().logEvent("Show PDF Mode", getScreenName());
            set.setVisibility(R.id.fir_report_data_scroll, View.GONE);
            set.setVisibility(R.id.fir_pdf_viewer, View.VISIBLE);
        } else {
            Analytics.getInstance().logEvent("Show Phone Mode", getScreenName());
            set.setVisibility(R.id.fir_report_data_scroll, View.VISIBLE);
            set.setVisibility(R.id.fir_pdf_viewer, View.GONE);
        }

        // Limits the animation to the two swapped panes.
        transitionSet.addTarget(R.id.fir_report_data_scroll);
        transitionSet.addTarget(R.id.fir_pdf_viewer);

        TransitionManager.beginDelayedTransition(pageContainer, transitionSet);
        set.applyTo(pageContainer);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Returning true marks the tapped item as selected. Share returns false, so the selection
        // stays on the current view mode.
        switch (item.getItemId()) {
            case R.id.mir_phone:
            case R.id.mir_pdf: switchViewMode(item.getItemId()); break;
            case R.id.mir_share:
                Analytics.getInstance().logEvent("Share Report", getScreenName());
                viewModel.share(this);
                return false;
            // Done leaves the screen through the host activity's back handling, if still attached.
            case R.id.mir_done:
                Activity activity = getActivity();
                if (activity != null) {
                    activity.onBackPressed();
                }
                break;
        }
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts loading in onCreate, before any view exists; bindReport reads the report later in
        // onCreateView.
        viewModel.loadReport();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root from the base class is used below to look up the summary containers.
        View root = super.onCreateView(inflater, container, savedInstanceState);

        stepView.setStep(4);

        // Order matters: the adapter is set up before sections are observed, and the summary map
        // is filled before bindReport reads it.
        setupDetailsList();
        setupBottomNavigation();
        setupPdfViewer();
        findSummaryContainers(root);
        bindReport();

        observeErrors();
        observeProcessing();
        observePdfPath();

        return root;
    }

    @Override
    public void onDestroyView() {
        // Detaches this view's observers while getViewLifecycleOwner is still valid, before the
        // base teardown.
        viewModel.removeObservers(getViewLifecycleOwner());
        super.onDestroyView();
    }

    private void observeErrors() {
        viewModel.getErrors().observe(getViewLifecycleOwner(), InspectionReportFragment::showGenerationError);
    }

    private void observeProcessing() {
        viewModel.getProcessing().observe(getViewLifecycleOwner(), this::onProcessingChanged);
    }

    private void observePdfPath() {
        viewModel.getPdfPath().observe(getViewLifecycleOwner(), this::onPdfPathChanged);
    }
}
