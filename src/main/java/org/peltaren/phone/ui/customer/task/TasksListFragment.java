/*
 * Shows one customer's saved tasks. The list comes from a TaskProvider stream that is queried on
 * the IO scheduler and delivered on the main thread into the adapter, after which the empty state
 * is refreshed. The fragment is its adapter's action listener, so toggling done, editing and
 * deleting all come back here; each writes to the repository, updates the adapter or opens another
 * screen, and tracks an analytics event. The repository lives from onCreate to onDestroy, while
 * the subscription lives from onCreateView to onDestroyView, so it always finds an open
 * repository.
 */
package org.peltaren.phone.ui.customer.task;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.lordaria.utils.ErrorLogger;
import com.lordaria.utils.FragmentHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.peltaren.core.database.provider.TaskProvider;
import org.peltaren.core.model.Task;
import org.peltaren.phone.R;
import org.peltaren.phone.ui.customer.CustomerBaseFragment;
import org.peltaren.phone.util.BundleArgs;
import org.peltaren.util.Analytics;

public class TasksListFragment extends CustomerBaseFragment<TasksListAdapter>
                implements TasksListAdapter.TaskActionListener {

    /**
     * Bound and cleared by TasksListFragment_ViewBinding, so it is null outside the view
     * lifecycle, which refreshEmptyState checks before touching it.
     */
    @BindView(R.id.fcb_title)
    TextView titleView;

    /**
     * Created in onCreate and closed in onDestroy; every callback below assumes it is non-null.
     */
    private TaskProvider repository;
    /**
     * Cleared rather than disposed in onDestroyView, so the same container can take a new
     * subscription when the view is recreated.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Runs on the main thread for each emission of the stream; a missing adapter is skipped, but
     * the empty state is still refreshed.
     */
    private void onTasksLoaded(List<Task> tasks) throws Exception {
        if (adapter != null) {
            adapter.setTasks(tasks);
        }
        refreshEmptyState();
    }

    public static TasksListFragment newInstance(int customerId) {
        // Only the customer id goes into the arguments, through BundleArgs, so a recreated
        // fragment gets it back.
        Bundle args = new Bundle();
        BundleArgs.putCustomerId(args, customerId);
        TasksListFragment fragment = new TasksListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void subscribeTasks() {
        // Each call adds one more subscription, so calling it twice for the same view would
        // deliver every result twice; errors are only logged and end the stream.
        disposables.add(repository.getTasksByCustomer(customerId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::onTasksLoaded, ErrorLogger::logError));
    }

    @Override
    public void onDoneChanged(Task task) {
        // isDone() is taken as the new state: it picks the event name here and is the value
        // written to the repository below.
        if (task.isDone()) {
            Analytics.getInstance().trackEvent("Task Completed",
                    getScreenName(), task.getTypeName());
        } else {
            Analytics.getInstance().trackEvent("Task Not Completed",
                    getScreenName(), task.getTypeName());
        }

        // Persists first, then redraws the row; the empty state is not refreshed because the item
        // count does not change.
        repository.setTaskDone(task.getId(), task.isDone());
        adapter.updateTask(task);
    }

    @Override
    public void onEditRequested(Task task) {
        // Skipped when the fragment is detached, since there is no fragment manager to replace
        // into.
        if (getActivity() != null && getActivity().getSupportFragmentManager() != null) {
            setupTransitions();
            Analytics.getInstance().trackEvent("Task Edit", getScreenName(),
                    task.getTypeName());
            // Replaces the whole content area with the editor, passing both the customer id and
            // this task's id.
            FragmentHelper.replaceNoTransition(getActivity().getSupportFragmentManager(),
                    android.R.id.content,
                    AddTaskFragment.newInstance(customerId, task.getId()),
                    null, true);
        }
    }

    @Override
    protected String getScreenName() {
        return "Saved Tasks";
    }

    @Override
    protected int getEmptyIconRes() {
        return R.drawable.ic_tasks_add;
    }

    @Override
    protected int getEmptyTextRes() {
        return R.string.fct_empty_screen;
    }

    @Override
    protected int getAddableCount() {
        // Counted through customerProvider rather than from the adapter's items.
        return customerProvider.countTasks(customerId);
    }

    @Override
    protected int getTitleRes() {
        return R.string.fct_upcoming_tasks;
    }

    @Override
    protected void refreshEmptyState() {
        // Does nothing until the title view is bound and the fragment is attached; the title is
        // shown only when there is no adapter or it holds zero rows, for example after the last
        // task is deleted.
        if (titleView != null && getActivity() != null) {
            super.refreshEmptyState();
            if (adapter == null || adapter.getItemCount() == 0) {
                titleView.setVisibility(View.VISIBLE);
            } else {
                titleView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Left empty because the data arrives through subscribeTasks instead.
     */
    @Override
    protected void prepareAdapterData() {
    }

    @Override
    protected TasksListAdapter createAdapter() {
        TasksListAdapter adapter = new TasksListAdapter();
        adapter.setSourceScreen(getScreenName());
        // Routes the row actions for done, edit and delete back to this fragment.
        adapter.setListener(this);
        return adapter;
    }

    @Override
    protected void onAddClicked() {
        // Base behaviour runs first; the add screen then gets only the customer id, unlike the
        // edit path, which also passes a task id.
        super.onAddClicked();
        if (getActivity() != null && getActivity().getSupportFragmentManager() != null) {
            FragmentHelper.replaceNoTransition(getActivity().getSupportFragmentManager(),
                    android.R.id.content,
                    AddTaskFragment.newInstance(customerId),
                    null, true);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is the provider's context, and the provider must exist before onCreateView
        // subscribes.
        repository = new TaskProvider(getActivity());
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Subscribes only after the base view is built, so deliveries find the bound title view.
        subscribeTasks();
        return view;
    }

    @Override
    public void onDestroy() {
        // Runs after onDestroyView has already cleared the subscription, so no delivery reaches a
        // closed repository.
        repository.close();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Stops deliveries before the views are unbound, so onTasksLoaded never runs against a
        // destroyed view.
        disposables.clear();
        super.onDestroyView();
    }

    @Override
    public void onDeleteRequested(Task task) {
        // Deletes from storage, drops the row, then refreshes so the title reappears once the last
        // row is gone.
        repository.deleteTask(task.getId());
        adapter.removeTask(task);
        Analytics.getInstance().trackEvent("Task Delete", getScreenName(),
                task.getTypeName());
        refreshEmptyState();
    }
}
