/*
 * Shows the dashboard's task list for a chosen date and set of task types, split into to-do,
 * missed and completed modes by a tab bar, and routes row actions to the view model or to other
 * screens. The view models come from a DashboardFragment in the activity when one is found, so
 * filters, mode, records and search query are shared with it; otherwise they are scoped to this
 * fragment. onCreateView binds the views, obtains the view models, resets records, applies the
 * filters, installs the adapter and starts observing records and the search query. Each records
 * emission flows through renderTasks into the adapter and the empty-state panel. onDestroyView
 * nulls the bound views, which is why several methods check rootLayout first.
 */
package org.peltaren.phone.ui.home.dashboard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import org.peltaren.core.model.CalendarEvent3;
import org.peltaren.phone.R;
import org.peltaren.phone.ui.customer.CustomerMenuFragment;
import org.peltaren.phone.ui.customer.task.AddTaskFragment;
import org.peltaren.phone.ui.home.DashboardFragment;
import org.peltaren.phone.ui.home.adapter.TasksByTypeAdapter;
import org.peltaren.phone.ui.home.view.ActionListener;
import org.peltaren.phone.ui.home.view.DateScrollChooser;
import org.peltaren.phone.ui.home.view.TaskTypeChooserView;
import org.peltaren.phone.ui.home.viewmodel.DashboardViewModel;
import org.peltaren.phone.ui.home.viewmodel.RecordListViewModel;

public class TasksFragment extends Fragment implements
        TasksByTypeAdapter.TaskActionListener,
        ActionListener {

    /**
     * Label handed to the TasksByTypeAdapter constructor in setupTasksList.
     */
    public static final String SOURCE_NAME = "CDB Customers Tasks";
    @BindView(R.id.fdt_root)
    ViewGroup rootLayout;
    @BindView(R.id.fdt_date_chooser)
    DateScrollChooser dateScrollChooser;
    @BindView(R.id.fdt_task_type_chooser)
    TaskTypeChooserView taskTypeChooser;
    @BindView(R.id.fdt_list_today)
    RecyclerView tasksListView;
    @BindView(R.id.fdt_tasks_status_tabs)
    TabLayout tasksStatusTabs;
    @BindView(R.id.fdt_empty_container)
    ViewGroup emptyContainer;
    @BindView(R.id.fdt_empty_description)
    TextView emptyDescriptionView;
    @BindView(R.id.fdt_create_task)
    Button createTaskButton;
    @BindView(R.id.fdt_import_customer)
    Button importCustomerButton;

    private Unbinder unbinder;
    private DashboardViewModel dashboardViewModel;
    private RecordListViewModel recordListViewModel;
    private TasksByTypeAdapter tasksAdapter;

    /**
     * Cleared, not disposed, in onDestroyView, so the same container stays usable when the view is
     * recreated.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Registers this fragment as callback on both choosers so every later change reaches onAction,
     * then runs one filter pass with the choosers' current date and types so the list starts
     * filtered. The rootLayout guard skips all of this when no views are bound.
     */
    private void setupFilters() {
        if (rootLayout == null) {
            return;
        }

        dateScrollChooser.setCallback(this);
        taskTypeChooser.setCallback(this);
        recordListViewModel.filterByDate(
                dateScrollChooser.getChosenDate(),
                taskTypeChooser.getChosenTypes()
        );
    }

    /**
     * Must run before any records arrive or any tab changes, since updateEmptyState and the tab
     * listener call into the adapter.
     */
    private void setupTasksList() {
        if (getActivity() == null) {
            return;
        }

        tasksAdapter = new TasksByTypeAdapter(SOURCE_NAME);
        tasksAdapter.setActionListener(this);

        tasksListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        tasksListView.setAdapter(tasksAdapter);
    }

    private void initViewModels() {
        if (getActivity() == null) {
            return;
        }

        // Takes the first DashboardFragment among the activity's top-level fragments.
        // ViewModelProvider returns one instance per owner and class, so both fragments then work
        // on the same DashboardViewModel and RecordListViewModel.
        List<Fragment> fragments = getActivity().getSupportFragmentManager().getFragments();
        Fragment ownerFragment = null;

        for (Fragment fragment : fragments) {
            if (fragment instanceof DashboardFragment) {
                ownerFragment = ((DashboardFragment) fragment);
                break;
            }
        }

        // Share the view models with the dashboard when it is present
        if (ownerFragment == null){
            ownerFragment = this;
        }

        dashboardViewModel = new ViewModelProvider(ownerFragment).get(DashboardViewModel.class);
        recordListViewModel = new ViewModelProvider(ownerFragment).get(RecordListViewModel.class);
    }

    /**
     * Called on each records emission; the adapter gets the new list first, so the empty panel
     * below is computed from the new item count.
     */
    private void renderTasks(List<CalendarEvent3> tasks) {
        if (tasksAdapter != null) {
            tasksAdapter.setItems(tasks);
        }

        updateEmptyState();
    }

    private void applySearchQuery(String query) {
        // Queries that arrive while the fragment is not resumed are skipped here; onResume applies
        // the current query.
        if (!isResumed()){
            return;
        }

        // Trims surrounding whitespace, e.g. "  plumbing " becomes "plumbing"; null is passed on
        // unchanged.
        String normalizedQuery = query != null ? query.trim() : null;
        recordListViewModel.setQuery(normalizedQuery);
    }

    public static TasksFragment newInstance() {
        return new TasksFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View rootView = inflater.inflate(R.layout.fragment_dashboard_tasks, container, false);
        // Binding comes first because every later step reads the bound views.
        unbinder = ButterKnife.bind(this, rootView);

        // The view models must exist before clearRecordIds, setupFilters and the observers use
        // them.
        initViewModels();

        // Drops record ids left in the possibly shared view model before the first filter pass
        // runs.
        recordListViewModel.clearRecordIds();
        setupFilters();
        setupTasksList();

        // Both observers follow the view lifecycle, so they stop when the view is destroyed and
        // are registered again on the next onCreateView.
        observeTasks();
        observeSearch();

        // Mode 0 is the to-do mode, matching tab position 0 in TabChangeListener; selecting a tab
        // overwrites it.
        recordListViewModel.setMode(0);
        tasksStatusTabs.addOnTabSelectedListener(new TabChangeListener());

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // getValue can be null when no query has been set yet; applySearchQuery passes that null
        // through.
        applySearchQuery(dashboardViewModel.getSearchQuery().getValue());
    }

    @Override
    public void onDestroyView() {
        // Nulls every bound view and detaches the button listeners; a second unbind throws, so
        // this must run once per onCreateView.
        unbinder.unbind();
        disposables.clear();
        super.onDestroyView();
    }

    private void updateEmptyState() {
        if (rootLayout == null) {
            return;
        }

        // The mode is read from the view model, not from the tabs, so it reflects the last
        // setMode; any value other than 1 or 2 shows the to-do text.
        int modeRes = recordListViewModel.getMode();

        String modeText;

        switch (modeRes) {
            case 1:
                modeText = getString(R.string.fdt_empty_missed);
                break;
            case 2:
                modeText = getString(R.string.fdt_empty_completed);
                break;
            case 0:
            default:
                modeText = getString(R.string.fdt_empty_todo);
                break;
        }

        // Inserts the mode text into the shared description format, e.g. mode 2 puts the completed
        // string into fdc_empty_tasks_description.
        emptyDescriptionView.setText(getString(R.string.fdc_empty_tasks_description, modeText));

        // The panel is shown only when the adapter holds zero items.
        emptyContainer.setVisibility(tasksAdapter.getItemCount() != 0 ? View.GONE : View.VISIBLE);
    }

    private void observeTasks() {
        recordListViewModel.getRecords()
                .observe(
                    getViewLifecycleOwner(),
                    this::renderTasks
                );
    }

    private void observeSearch() {
        dashboardViewModel.getSearchQuery()
                .observe(
                    getViewLifecycleOwner(),
                    this::applySearchQuery
                );
    }

    @Override
    public void onDoneChanged(CalendarEvent3 task) {
        // Guards calls that arrive before initViewModels has set the view model.
        if (recordListViewModel == null) {
            return;
        }

        recordListViewModel.updateRecord(task);
    }

    @Override
    public void onTaskOpened(CalendarEvent3 task) {
        FragmentActivity activity = getActivity();
        FragmentManager fragmentManager = activity != null
                ? activity.getSupportFragmentManager()
                : null;
        if (fragmentManager == null) {
            return;
        }

        // Opens the task's customer menu over the whole activity content; the named back-stack
        // entry lets Back return here.
        Fragment customerMenuFragment = CustomerMenuFragment.newInstance(task.getCustomerId());

        fragmentManager.beginTransaction()
                .replace(android.R.id.content, customerMenuFragment)
                .addToBackStack("CustomerMenuFragment")
                .commit();
    }

    /**
     * Callback from both choosers: filters again with the current date and chosen types, the same
     * call setupFilters makes at start.
     */
    @Override
    public void onAction() {
        if (recordListViewModel == null) {
            return;
        }

        recordListViewModel.filterByDate(
                dateScrollChooser.getChosenDate(),
                taskTypeChooser.getChosenTypes()
        );
    }

    @Override
    public void onTaskEdit(CalendarEvent3 task) {
        FragmentActivity activity = getActivity();
        FragmentManager fragmentManager = activity != null
                ? activity.getSupportFragmentManager()
                : null;
        if (fragmentManager == null) {
            return;
        }

        // Opens the task editor for this customer and task id over the activity content, stacked
        // on the back stack without a name.
        Fragment addTaskFragment = AddTaskFragment.newInstance(
                task.getCustomerId(),
                task.getId()
        );

        fragmentManager.beginTransaction()
                .replace(android.R.id.content, addTaskFragment)
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void onTaskDelete(CalendarEvent3 task) {
        if (recordListViewModel == null) {
            return;
        }

        // Removal goes through the shared view model; the list changes when it emits new records
        // to renderTasks.
        recordListViewModel.removeRecord(task);
    }

    @OnClick(R.id.fdt_create_task)
    void onCreateTaskClicked(){
        // A null parent means nothing happens; a non-null parent is expected to be a
        // DashboardFragment.
        DashboardFragment dashboardFragment = (DashboardFragment) getParentFragment();
        if (dashboardFragment != null) {
            dashboardFragment.onTaskClick();
        }
    }

    @OnClick(R.id.fdt_import_customer)
    void onImportCustomer(){
        // Switches the parent dashboard to its list tab.
        DashboardFragment dashboardFragment = (DashboardFragment) getParentFragment();
        if (dashboardFragment != null) {
            dashboardFragment.showListTab();
        }
    }

    /**
     * Keeps the view model's mode, the adapter's indicator level and the empty text in step with
     * the tab bar: position 0 is to-do, 1 missed and 2 completed.
     */
    private class TabChangeListener implements TabLayout.OnTabSelectedListener {

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            int selectedTaskMode = tasksStatusTabs.getSelectedTabPosition();
            // Defaults to the to-do text so a position outside 0..2 still yields a string; e.g.
            // position 1 sets mode 1, indicator level 1 and the missed text.
            int modeRes = R.string.fdt_empty_todo;
            switch (tasksStatusTabs.getSelectedTabPosition()) {
                case 0:
                    modeRes = R.string.fdt_empty_todo;
                    break;
                case 1:
                    modeRes = R.string.fdt_empty_missed;
                    break;
                case 2:
                    modeRes = R.string.fdt_empty_completed;
                    break;
            }

            recordListViewModel.setMode(selectedTaskMode);
            tasksAdapter.setIndicatorLevel(tasksStatusTabs.getSelectedTabPosition());

            String modeText = getString(modeRes);
            emptyDescriptionView.setText(getString(R.string.fdc_empty_tasks_description, modeText));
            // Uses the adapter's current count; renderTasks recomputes the panel when new records
            // arrive.
            emptyContainer.setVisibility(tasksAdapter.getItemCount() != 0 ? View.GONE : View.VISIBLE);
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    }
}
