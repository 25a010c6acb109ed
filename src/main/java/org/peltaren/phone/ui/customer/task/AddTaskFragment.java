/*
 * Creates a new task or edits a stored one, with its customer, due time, type, priority and
 * reminder. onCreate picks the starting due time from the arguments and either loads the task by
 * id or builds a fresh one with id -1, which marks an unsaved task everywhere below. onCreateView
 * binds the views and fills them, and the date and time pickers write into the shared dueCalendar.
 * On save the form is read back into the task and written through TaskProvider, a notification is
 * enqueued, and the screen may ask about Google Calendar sync before leaving. Customer search runs
 * on the io scheduler and delivers its results to the main thread.
 */
package org.peltaren.phone.ui.customer.task;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.transition.TransitionSet;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnFocusChange;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import com.lordaria.utils.AndroidUtils;
import com.lordaria.utils.ErrorLogger;
import com.lordaria.utils.Toaster;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import org.peltaren.core.database.provider.CustomerProvider;
import org.peltaren.core.database.provider.TaskProvider;
import org.peltaren.core.model.Customer2;
import org.peltaren.core.model.Task;
import org.peltaren.core.service.CalendarService;
import org.peltaren.core.util.DateUtils;
import org.peltaren.core.util.Preferences;
import org.peltaren.core.util.cloud.GoogleCalendarClient;
import org.peltaren.phone.R;
import org.peltaren.phone.ui.view.ProgressView;
import org.peltaren.phone.util.BundleArgs;
import org.peltaren.service.AlarmNotificationsService;
import org.peltaren.ui.common.transition.SlideTransition;
import org.peltaren.ui.common.view.AutoCompleteEmptyTextView;
import org.peltaren.util.Analytics;
import org.peltaren.util.GravityUtils;

import y4.Action;

/**
 * Registered as the item click listener of the customer dropdown, so picking a suggestion lands in
 * onItemClick.
 */
public class AddTaskFragment extends Fragment implements AdapterView.OnItemClickListener {
    /**
     * Both titles are used only as analytics screen names through getScreenName; the visible title
     * comes from string resources.
     */
    private static final String TITLE_ADD = "Add Task";
    private static final String TITLE_EDIT = "EDIT Task";
    /**
     * Offset added to the current time to get the default due time, which is also the earliest due
     * time a date argument can set.
     */
    private static final int DEFAULT_MINUTES_FROM_NOW = 30;
    /**
     * Written into the reminder count field only when that field is empty.
     */
    private static final int DEFAULT_NOTIFY_VALUE = 30;
    private static final int DEFAULT_INTERVAL = 1;
    /**
     * Slash-separated abbreviated month name, day of month without a leading zero, and four-digit
     * year, formatted with Locale.ENGLISH.
     */
    private static final String DATE_FORMAT = "%1$tb/%1$te/%1$tY";
    /**
     * Twelve-hour hour without a leading zero, two-digit minute and a lower-case am/pm marker, so
     * 14:05 shows as "2:05 pm".
     */
    private static final String TIME_FORMAT = "%1$tl:%1$tM %1$tp";

    @BindView(R.id.fat_scroll) ScrollView scrollView;
    @BindView(R.id.fat_data_container) ViewGroup dataContainer;
    @BindView(R.id.fat_screen_title) TextView screenTitleView;
    @BindView(R.id.fat_name) TextView nameView;
    @BindView(R.id.fat_customer_title) View customerTitleView;
    @BindView(R.id.fat_customer) AutoCompleteEmptyTextView customerTextView;
    @BindView(R.id.fat_date) TextView dateView;
    @BindView(R.id.fat_time) TextView timeView;
    @BindView(R.id.fat_location) TextView locationView;
    @BindView(R.id.fat_type) RadioGroup typeGroup;
    @BindView(R.id.fat_priority_group) RadioGroup priorityGroup;
    @BindView(R.id.fat_notes) TextView notesView;
    @BindView(R.id.fat_add) TextView addBtn;
    /**
     * Shown while a Google Calendar account result is handled.
     */
    @BindView(R.id.fatProress) ProgressView progressView;
    @BindView(R.id.fat_notify_option) AppCompatSpinner notifyOptionsSpinner;
    @BindView(R.id.fat_notify_value) EditText notifyValue;
    /**
     * Passed to GoogleCalendarClient each time syncCalendar runs.
     */
    @BindView(R.id.fatSnackbarContainer) CoordinatorLayout snackbarContainer;

    /**
     * Set in onCreateView and released in onDestroyView.
     */
    private Unbinder unbinder;
    /**
     * Both providers are opened in onCreate and closed in onDestroy, so they outlive any
     * recreation of the view.
     */
    private TaskProvider taskDatabase;
    private CustomerProvider customerDatabase;
    /**
     * The due time that the pickers change, the views display and save stores; populateFields
     * swaps in the loaded task's start calendar.
     */
    private Calendar dueCalendar = Calendar.getInstance();
    /**
     * Null until onCreate runs; an id of -1 means the task has not been stored yet.
     */
    private Task task = null;
    private ArrayAdapter<Customer2> customerAdapter;
    /**
     * Set only by a dropdown click and not cleared when the text changes afterwards; it can be the
     * placeholder customer with id -1.
     */
    private Customer2 selectedCustomer = null;
    /**
     * Maps each reminder label to its unit code (0 minutes, 1 hours, 2 days); insertion order
     * fixes the spinner order.
     */
    private LinkedHashMap<String, Integer> notifyOptionsMap = new LinkedHashMap<>();
    /**
     * Unit codes kept in spinner order, so indexOf on a stored unit gives its spinner position.
     */
    private List<Integer> notifyMinuteValues = new ArrayList<>();
    /**
     * Placeholder row with id -1, the same value getCustomerId returns when no customer is chosen.
     */
    private Customer2 defaultCustomer = null;
    /**
     * Holds the customer search subscriptions; it is cleared in onDestroyView so results never
     * reach unbound views.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    //region Initializing
    public static AddTaskFragment newInstance() {
        // Leaves the arguments unset, so the customer field is shown and validateInput requires a
        // picked customer.
        return new AddTaskFragment();
    }

    /**
     * With a customer id argument the customer field stays hidden, validateInput skips the
     * customer check, and getCustomerId returns this id.
     */
    public static AddTaskFragment newInstance(int customerId) {
        Bundle bundle = new Bundle();
        BundleArgs.putCustomerId(bundle, customerId);
        AddTaskFragment fragment = new AddTaskFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Passing a task id makes onCreate load that task, and populateFields then fills the form in
     * edit mode.
     */
    public static AddTaskFragment newInstance(int customerId, int taskId) {
        Bundle bundle = new Bundle();
        BundleArgs.putCustomerId(bundle, customerId);
        BundleArgs.putTaskId(bundle, taskId);
        AddTaskFragment fragment = new AddTaskFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The date replaces the default due time unless it falls before that default.
     */
    public static AddTaskFragment newInstance(final long date) {
        Bundle bundle = new Bundle();
        BundleArgs.putDate(bundle, date);
        AddTaskFragment fragment = new AddTaskFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    //endregion

    //region Lifecycle
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Transitions must be set before the view is created so they apply on entry.
        setupTransitions();
        customerDatabase = new CustomerProvider(getActivity());
        taskDatabase = new TaskProvider(getActivity());
        // The default is now plus 30 minutes, so at 9:50 the task is due at 10:20.
        dueCalendar = Calendar.getInstance();
        dueCalendar.add(Calendar.MINUTE, DEFAULT_MINUTES_FROM_NOW);
        if (BundleArgs.hasDate(getArguments())) {
            final long date = BundleArgs.getDate(getArguments());
            Calendar dateFromArgs = Calendar.getInstance();
            dateFromArgs.setTimeInMillis(date);
            // When isBeforeMinute reports the argument as earlier than the default, the default is
            // kept. For example, a request of 10:00 against a default of 10:20 keeps 10:20, while
            // 11:00 is taken as is.
            dueCalendar = DateUtils.isBeforeMinute(dateFromArgs, dueCalendar) ? dueCalendar : dateFromArgs;
        }
        defaultCustomer = new Customer2();
        defaultCustomer.setId(-1);
        // Reads a resource, so onCreate must run while attached.
        defaultCustomer.setFirstName(getResources().getString(R.string.fat_customer_default));
        final int taskId = BundleArgs.getTaskId(getArguments());
        // -1 is the value compared here for "no task id given".
        if (taskId != -1) {
            task = taskDatabase.getTask(taskId);
        } else {
            task = new Task();
            task.setId(-1);
            // A new task starts at the computed due time.
            task.setStart(dueCalendar);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // These three request codes belong to the calendar client; any other code falls to the
            // default branch and is ignored.
            case 2013:
            case 2014:
            case 2015:
                // The progress view is shown but not hidden here, because the screen is left right
                // after sync starts.
                showProgress();
                GoogleCalendarClient.getInstance().onActivityResult(requestCode, resultCode, data);
                final Activity activity = getActivity();
                if (activity != null) {
                    CalendarService.startSync(activity);
                    activity.onBackPressed();
                }
            default:
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getScreenName depends on the task that onCreate has already set.
        Analytics.getInstance().logScreen(getScreenName());

        final View view = inflater.inflate(R.layout.fragment_add_task, container, false);
        unbinder = ButterKnife.bind(this, view);

        // Posted so that it runs after layout, when the scroll view has a measured height.
        view.post(this::updateMinimumHeight);

        // setupNotifyOptions must run before populateFields, because populateFields looks up the
        // spinner position in notifyMinuteValues.
        tintRadioButtons();
        updateDateTimeViews();
        setupCustomerField();
        setupNotifyOptions();
        populateFields();

        return view;
    }

    @Override
    public void onDestroy() {
        // Closed here rather than in onDestroyView because onCreate opened them once for the
        // fragment's whole life.
        taskDatabase.close();
        customerDatabase.close();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // The keyboard is hidden while the view still exists, and searches are disposed before
        // unbinding so no late result touches unbound views.
        AndroidUtils.hideKeyboard(getView());
        disposables.clear();
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        GoogleCalendarClient.getInstance().onFragmentPermissionResult(this, requestCode, permissions, grantResults);
        // After forwarding the result, sync is retried; it either starts and leaves the screen, or
        // asks for an account again.
        syncCalendar();
    }
    //endregion

    //region Butterknife events.listeners
    @OnClick(R.id.fat_cancel)
    void onCancelClicked() {
        Analytics.getInstance().logEvent("Close", getScreenName());
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    @OnClick({R.id.fat_save_circle, R.id.fat_add})
    void onSaveClicked(View v) {
        final Activity activity = getActivity();
        // Nothing is written unless validateInput passes, and that check also shows the first
        // error found.
        if (activity != null && validateInput()) {
            final int customerId = getCustomerId();

            // The two save controls share this handler and are told apart only for analytics.
            Analytics.getInstance().logEvent((v.getId() == R.id.fat_save_circle ? "Save Circle Clicked" : "Save Button Clicked"), getScreenName());
            task.setTitle(nameView.getText().toString().trim());
            task.setAddress(locationView.getText().toString().trim());
            task.setNotes(notesView.getText().toString().trim());
            // Stores whatever the pickers or populateFields left in dueCalendar.
            task.setStart(dueCalendar);
            task.setCustomerId(customerId);
            task.setType(getTypeValue());
            task.setPriority(getPriorityValue());
            saveNotifySettings();
            // An id of -1 means an insert; any other id updates the stored task.
            if (task.getId() == -1) {
                task.setDone(false);
                taskDatabase.addTask(task);
                //Trigger Schedule a Site Visit Event
                final CustomerProvider customerProvider = new CustomerProvider(getActivity());
                final Customer2 customer = customerProvider.getCustomer(customerId);
                customerProvider.close();

                Analytics.getInstance().logEventWithParams("Schedule a site visit",
                        "Customer\u2019s database",
                        new Analytics.AnalyticsParams().put("State", customer != null ? customer.getState() : "")
                                .put("City", customer != null ? customer.getCity() : "")
                                .put("Date", DateUtils.formatCalendar(task.getStart())));

                Analytics.getInstance().logEvent("Create Task", getScreenName());
            } else {
                Analytics.getInstance().logEvent("Update Task", getScreenName());
                taskDatabase.updateTask(task);
            }
            AlarmNotificationsService.enqueueTaskNotification(activity, task.getId());
            // Only tasks with a customer, from an argument or a pick, go through the calendar sync
            // prompt; the others leave directly.
            if (getCustomerId() != -1) {
                handleBackAfterSave();
            } else {
                activity.onBackPressed();
            }
        }
    }

    @OnClick(R.id.fat_date)
    void onStartsClicked() {
        Analytics.getInstance().logEvent("Choose Date", getScreenName());
        // The picker cannot go before today, and the views refresh after a pick.
        showDatePicker(dueCalendar, Calendar.getInstance(), this::updateDateTimeViews);
    }

    @OnClick(R.id.fat_time)
    void onEndsClicked() {
        Analytics.getInstance().logEvent("Choose Time", getScreenName());
        Calendar minTime = Calendar.getInstance();
        // The calendar is lenient, so minute 60 rolls over; at 10:59 the lower bound becomes
        // 11:00.
        minTime.set(Calendar.MINUTE, minTime.get(Calendar.MINUTE) + 1);
        showTimePicker(dueCalendar, minTime);
    }

    @OnTextChanged(R.id.fat_customer)
    void onCustomerFieldTextChanged() {
        // Each change starts a new query, and every subscription is added to disposables.
        searchCustomers();
    }

    @OnFocusChange(R.id.fat_customer)
    void onFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            searchCustomers();
        }
    }

    @OnEditorAction(R.id.fat_customer)
    void onCustomerEditorAction() {
        searchCustomers();
        AndroidUtils.hideKeyboard(customerTextView);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Hiding the keyboard closes the interaction, but the text field's later edits leave this
        // selection in place.
        selectedCustomer = customerAdapter.getItem(position);
        AndroidUtils.hideKeyboard(customerTextView);
    }
    //endregion

    //region Data helpers
    private boolean validateInput() {
        // The checks run in a fixed order: title, type, priority, then customer. Only the first
        // failure shows its error.
        boolean isValid = false;
        if (AndroidUtils.isEmpty(nameView)) {
            Toaster.showError(R.string.fat_error_title);
        } else if (typeGroup.getCheckedRadioButtonId() == -1) {
            Toaster.showError(R.string.fat_error_type);
        } else if (priorityGroup.getCheckedRadioButtonId() == -1) {
            Toaster.showError(R.string.fat_error_priority);
        } else if (!BundleArgs.hasCustomerId(getArguments()) && selectedCustomer == null) {
            Toaster.showError(R.string.fat_error_customer);
        } else {
            isValid = true;
        }
        return isValid;
    }

    private void restoreType()  {
        if (typeGroup == null) return;
        // Type codes are 1 meeting, 2 mail, 3 phone and 4 other, the same codes getTypeValue
        // writes; any other code leaves the group unchecked.
        switch (task.getType()) {
            case 1:
                typeGroup.check(R.id.fat_type_meeting);
                break;
            case 3:
                typeGroup.check(R.id.fat_type_phone);
                break;
            case 2:
                typeGroup.check(R.id.fat_type_mail);
                break;
            case 4:
                typeGroup.check(R.id.fat_type_other);
                break;
        }
    }

    private void restorePriority() {
        if (priorityGroup == null) return;
        // Priority codes are 0 low, 1 medium and 2 high, matching getPriorityValue.
        switch (task.getPriority()) {
            case 2:
                priorityGroup.check(R.id.fat_priority_high);
                break;
            case 1:
                priorityGroup.check(R.id.fat_priority_medium);
                break;
            case 0:
                priorityGroup.check(R.id.fat_priority_low);
                break;
        }
    }

    private void saveNotifySettings() {
        if (notifyValue == null || notifyOptionsSpinner == null) return;
        // With nothing selected the key is null, the lookup yields null, and the task keeps its
        // previous unit.
        final String key = (String) notifyOptionsSpinner.getSelectedItem();
        final Integer notifyUnit = notifyOptionsMap.get(key);
        if (notifyUnit != null) {
            task.setNotifyUnit(notifyUnit);
        }
        // An empty or non-numeric count such as "abc" is stored as 0, while " 15 " trims to 15.
        int notifyBefore = 0;
        try {
            notifyBefore = Integer.valueOf(notifyValue.getText().toString().trim());
        } catch (Exception ignored) {}
        task.setNotifyBefore(notifyBefore);
    }

    private void setCustomers(List<Customer2> customers) {
        // The adapter is null when a customer argument skipped setupCustomerField, so results are
        // then dropped.
        if (customerAdapter == null) return;
        if (customers == null) {
            customerAdapter.clear();
            // The placeholder is always the first row, and a null result leaves it as the only
            // row.
            customerAdapter.add(defaultCustomer);
            customerAdapter.notifyDataSetChanged();
        } else {
            customerAdapter.clear();
            customerAdapter.add(defaultCustomer);
            customerAdapter.addAll(customers);
            customerAdapter.notifyDataSetChanged();
        }
    }

    private void showProgress() {
        if (progressView != null) {
            progressView.setVisibility(View.VISIBLE);
        }
    }

    private void hideProgress() {
        if (progressView != null) {
            progressView.setVisibility(View.GONE);
        }
    }

    private void handleBackAfterSave() {
        final Activity activity = getActivity();
        // The dialog appears only if the user has never been asked and sync is off; it cannot be
        // cancelled, so one of the two buttons decides.
        if (activity != null && !Preferences.isWasCalendarSyncAsking() && !Preferences.isNeedSyncCalendar()) {
            new AlertDialog.Builder(activity, R.style.Roofing_Dialog)
                    .setCancelable(false)
                    .setTitle(R.string.fcc_calendar_alert_title)
                    .setMessage(R.string.fcc_calendar_alert_message)
                    .setPositiveButton(R.string.yes, (dialog, which) -> onSyncCalendarClicked(dialog, which))
                    .setNegativeButton(R.string.no, (dialog, which) -> onSkipCalendarClicked(activity, dialog, which))
                    .create()
                    .show();
        } else {
            // Sync starts after every save here once it has been enabled.
            if (activity != null && Preferences.isNeedSyncCalendar()) {
                CalendarService.startSync(activity);
            }
            if (activity != null) {
                activity.onBackPressed();
            }
        }
    }

    private void onSkipCalendarClicked(final Activity activity, final DialogInterface dialog, final int which) {
        Analytics.getInstance().logEvent("Don't Sync with Google Calendar", getScreenName());

        // Recording the answer keeps handleBackAfterSave from asking again.
        Preferences.setWasCalendarSyncAsking(true);
        Preferences.setNeedSyncCalendar(false);
        activity.onBackPressed();
    }

    private void onSyncCalendarClicked(final DialogInterface dialog, final int which) {
        Analytics.getInstance().logEvent("Sync with Google Calendar", getScreenName());

        Preferences.setWasCalendarSyncAsking(true);
        Preferences.setNeedSyncCalendar(true);
        // syncCalendar leaves the screen only when the service is ready; otherwise the account
        // chooser opens and onActivityResult finishes the flow.
        syncCalendar();
    }

    private int getCustomerId() {
        int customerId;
        // A customer from the arguments takes precedence over any dropdown pick, and -1 is
        // returned when there is neither.
        if (BundleArgs.hasCustomerId(getArguments())) {
            customerId = BundleArgs.getCustomerId(getArguments());
        } else {
            customerId = selectedCustomer != null ? selectedCustomer.getId() : -1;
        }
        return customerId;
    }

    private void updateMinimumHeight() {
        // Null when the view was destroyed before the posted call ran.
        if (scrollView != null) {
            dataContainer.setMinimumHeight(scrollView.getMeasuredHeight());
        }
    }

    private void onTimeSet(Calendar calendar, Calendar nearestTime, TimePicker view, int hour, int minutes) {
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minutes);
        // compareTo checks the full instant, so a time earlier in the day is accepted on a later
        // day. On the same day it is raised to nearestTime: with a bound of 10:31, picking 9:00
        // gives 10:31.
        if (calendar.compareTo(nearestTime) < 0) {
            calendar.set(Calendar.HOUR_OF_DAY, nearestTime.get(Calendar.HOUR_OF_DAY));
            calendar.set(Calendar.MINUTE, nearestTime.get(Calendar.MINUTE));
        }
        updateDateTimeViews();
    }

    //endregion

    //region Initialize
    private void populateFields() {
        // Runs only for a stored task with bound views; new tasks keep the layout defaults.
        if (scrollView == null || task.getId() == -1) return;
        screenTitleView.setText(R.string.fat_edit_title);
        addBtn.setText(R.string.save);
        nameView.setText(task.getTitle());
        locationView.setText(task.getAddress());
        notesView.setText(task.getNotes());
        notifyValue.setText(String.valueOf(task.getNotifyBefore()));
        // If the stored unit is not in notifyMinuteValues, indexOf returns -1.
        notifyOptionsSpinner.setSelection(notifyMinuteValues.indexOf(task.getNotifyUnit()));
        // From here the pickers edit the task's own start calendar.
        dueCalendar = task.getStart();
        restoreType();
        restorePriority();
        updateDateTimeViews();
    }

    private int getPriorityValue() {
        // Medium gives 1 and low gives 0; any other checked id, including high, gives 2, and a
        // missing group counts as low.
        int priority = 2;
        if (priorityGroup == null || priorityGroup.getCheckedRadioButtonId() == R.id.fat_priority_low) {
            priority = 0;
        } else if (priorityGroup.getCheckedRadioButtonId() == R.id.fat_priority_medium) {
            priority = 1;
        }
        return priority;
    }

    private int getTypeValue() {
        // Phone (3) is the fallback, so any unmatched checked id or a missing group saves as
        // phone.
        int type = 3;
        if (typeGroup == null) return type;
        switch (typeGroup.getCheckedRadioButtonId()) {
            case R.id.fat_type_meeting:
                type = 1;
                break;
            case R.id.fat_type_mail:
                type = 2;
                break;
            case R.id.fat_type_other:
                type = 4;
                break;
        }
        return type;
    }

    private void showDatePicker(Calendar calendar, Calendar nearestDate, Action onDateSelected) {
        final FragmentActivity activity = getActivity();
        if (activity == null) return;
        // The dialog opens on dueCalendar's date, and the listener writes into the calendar
        // parameter, which every call here passes as dueCalendar.
        DatePickerDialog dialog =
                new DatePickerDialog(activity, R.style.Roofing_Dialog,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                                // clear() resets every field, including seconds and milliseconds.
                                // The previously held hour and minute are then written back before
                                // the picked year, month and day are applied.
                                final int hour = calendar.get(Calendar.HOUR_OF_DAY);
                                final int minute = calendar.get(Calendar.MINUTE);
                                calendar.clear();
                                calendar.set(Calendar.HOUR_OF_DAY, hour);
                                calendar.set(Calendar.MINUTE, minute);

                                calendar.set(Calendar.YEAR, year);
                                calendar.set(Calendar.MONTH, month);
                                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                                // A held time already past on the picked day is raised to the
                                // lower bound's hour and minute.
                                if (DateUtils.isBeforeMinute(calendar, nearestDate)) {
                                    // With now at 14:10 and a held time of 9:00, picking today
                                    // gives 14:10.
                                    calendar.set(Calendar.HOUR_OF_DAY, nearestDate.get(Calendar.HOUR_OF_DAY));
                                    calendar.set(Calendar.MINUTE, nearestDate.get(Calendar.MINUTE));
                                }
                                if (onDateSelected != null) {
                                    try {
                                        // Exceptions thrown by the callback are swallowed, so a
                                        // failed refresh does not crash the dialog.
                                        onDateSelected.run();
                                    } catch (Exception ignored) {
                                    }
                                }
                            }
                        }, dueCalendar.get(Calendar.YEAR), dueCalendar.get(Calendar.MONTH),
                        dueCalendar.get(Calendar.DAY_OF_MONTH));
        if (nearestDate != null) {
            // nearestDate is now, so earlier days are disabled in the picker.
            dialog.getDatePicker().setMinDate(nearestDate.getTimeInMillis());
        }
        dialog.show();
    }

    private void showTimePicker(Calendar calendar, Calendar nearestTime) {
        final FragmentActivity activity = getActivity();
        if (activity == null) return;
        // Clamping before the dialog opens makes the dialog start no earlier than the bound.
        if (DateUtils.isBeforeMinute(calendar, nearestTime)) {
            calendar.set(Calendar.HOUR_OF_DAY, nearestTime.get(Calendar.HOUR_OF_DAY));
            calendar.set(Calendar.MINUTE, nearestTime.get(Calendar.MINUTE));
        }
        TimePickerDialog dialog = new TimePickerDialog(activity, R.style.Roofing_Dialog,
                (view, hour, minutes) -> onTimeSet(calendar, nearestTime, view, hour, minutes),
                calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false);
        dialog.show();
    }

    private void updateDateTimeViews() {
        if (dateView == null || timeView == null) return;
        // With no due time only the date is cleared; the time text keeps its last value.
        if (dueCalendar == null) {
            dateView.setText(null);
        } else {
            dateView.setText(String.format(Locale.ENGLISH, DATE_FORMAT, dueCalendar));
            timeView.setText(String.format(Locale.ENGLISH, TIME_FORMAT, dueCalendar));
        }
    }

    private void searchCustomers() {
        final String query = customerTextView.getText().toString();
        // The query runs on the io scheduler and results are applied on the main thread. Errors
        // are only logged, so the list keeps its last contents.
        disposables.add(customerDatabase.searchCustomerList(query)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::setCustomers,
                        ErrorLogger::logError));
    }

    private void syncCalendar() {
        final Activity activity = getActivity();
        // The fragment and snackbar container are attached on every attempt, before readiness is
        // checked, so any account flow reports back to this screen.
        GoogleCalendarClient.getInstance().attachFragment(this, snackbarContainer);
        if (GoogleCalendarClient.getInstance().isServiceReady() && activity != null) {
            CalendarService.startSync(activity);
            activity.onBackPressed();
        } else {
            GoogleCalendarClient.getInstance().chooseAccount();
        }
    }
    //endregion

    //region Setup
    private void setupCustomerField() {
        final FragmentActivity activity = getActivity();
        // Skipped when a customer argument fixes the customer, so the field stays hidden and
        // customerAdapter stays null.
        if (customerTextView == null || BundleArgs.hasCustomerId(getArguments()) || activity == null) {
            return;
        }
        showCustomerField();
        customerAdapter = new ArrayAdapter<>(activity, R.layout.row_spinner_item);
        // Adapter changes notify the dropdown at once; setCustomers also notifies explicitly.
        customerAdapter.setNotifyOnChange(true);
        customerTextView.setAdapter(customerAdapter);
        customerTextView.setOnItemClickListener(this);
    }

    private void setupNotifyOptions() {
        final FragmentActivity activity = getActivity();
        if (notifyOptionsSpinner == null || activity == null) return;
        // The map and the list are filled in the same order, so spinner position i holds unit
        // notifyMinuteValues[i].
        notifyOptionsMap.put(getResources().getString(R.string.fat_notify_minutes), 0);
        notifyOptionsMap.put(getResources().getString(R.string.fat_notify_hours), 1);
        notifyOptionsMap.put(getResources().getString(R.string.fat_notify_days), 2);
        notifyMinuteValues.add(0);
        notifyMinuteValues.add(1);
        notifyMinuteValues.add(2);
        ArrayAdapter<String> notifyAdapter = new ArrayAdapter<>(activity,
                R.layout.row_spinner_item, new ArrayList<>(notifyOptionsMap.keySet()));
        notifyOptionsSpinner.setAdapter(notifyAdapter);
        notifyOptionsSpinner.setSelection(-1);
        if (AndroidUtils.isEmpty(notifyValue)) {
            notifyValue.setText(String.valueOf(DEFAULT_NOTIFY_VALUE));
        }
    }

    private void tintRadioButtons() {
        if (typeGroup == null) return;
        for (int i = 0; i < typeGroup.getChildCount(); i++) {
            if (!(typeGroup.getChildAt(i) instanceof RadioButton)) continue;
            final RadioButton radioButton = (RadioButton) typeGroup.getChildAt(i);
            android.graphics.drawable.Drawable[] drawables = radioButton.getCompoundDrawablesRelative();
            // Index 1 of the relative compound drawables (start, top, end, bottom) is the top
            // icon.
            android.graphics.drawable.Drawable drawable = drawables[1];
            if (drawable != null) {
                // Tinting with the text color state list makes the icon follow the checked state
                // along with the label.
                DrawableCompat.setTintList(drawable, radioButton.getTextColors());
            }
        }
    }

    private void setupTransitions() {
        TransitionSet enterTransitionSet = new TransitionSet();
        // Cancel slides in from the start edge, save from the end edge and the form from the
        // bottom, each over 500 ms.
        enterTransitionSet.addTransition(new SlideTransition(GravityUtils.toGravity(Gravity.START)).addTarget(R.id.fat_cancel));
        enterTransitionSet.addTransition(new SlideTransition(GravityUtils.toGravity(Gravity.END)).addTarget(R.id.fat_save_circle));
        enterTransitionSet.addTransition(new SlideTransition(Gravity.BOTTOM).addTarget(R.id.fat_scroll));
        enterTransitionSet.setDuration(500);
        enterTransitionSet.setInterpolator(new AccelerateDecelerateInterpolator());
        // The clone is taken before the start delay is set, so exit and return run without the 600
        // ms delay that enter and reenter get.
        TransitionSet returnTransitionSet = (TransitionSet) enterTransitionSet.clone();
        enterTransitionSet.setStartDelay(600);
        setEnterTransition(enterTransitionSet);
        setReenterTransition(enterTransitionSet);
        setExitTransition(returnTransitionSet);
        setReturnTransition(returnTransitionSet);
    }


    //endregion

    //region Visibility configuration
    private void showCustomerField() {
        // Guards against a view that was never bound.
        if (dataContainer == null) return;
        customerTitleView.setVisibility(View.VISIBLE);
        customerTextView.setVisibility(View.VISIBLE);
    }

    //endregion

    //region Analytics helpers
    private String getScreenName() {
        // Depends on task, so it must not be called before onCreate.
        return task.getId() == -1 ? TITLE_ADD : TITLE_EDIT;
    }
    //endregion
}
