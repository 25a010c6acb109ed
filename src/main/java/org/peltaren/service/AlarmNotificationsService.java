/*
 * Keeps one AlarmManager alarm per task, each aimed at AlarmBroadcastReceiver with that task's id.
 * Callers use the two static enqueue methods, which pass an explicit intent carrying an action and
 * a task id to ServiceStarter, and onHandleIntent routes it to scheduling or cancelling.
 * Scheduling reloads the task from TaskProvider, cancels any pending alarm for it and sets a new
 * one at the task start minus its notify-before offset. Both paths build the same PendingIntent
 * through getAlarmPendingIntent, which is what lets a cancel find an alarm set earlier.
 */
package org.peltaren.service;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.Calendar;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.peltaren.core.database.provider.TaskProvider;
import org.peltaren.core.model.Task;
import org.peltaren.receiver.AlarmBroadcastReceiver;
import org.peltaren.util.ServiceStarter;

/**
 * Schedules and cancels the per-task alarms that fire AlarmBroadcastReceiver. The database and
 * AlarmManager work runs on the IntentService worker thread, one intent at a time.
 */
public class AlarmNotificationsService extends IntentService {

    public static final String EXTRA_TASK_ID = "extra_task_id";
    public static final String ACTION_TASK_NOTIFICATION = "action_task_notification";
    public static final String ACTION_CANCEL_TASK_NOTIFICATION = "action_cancel_task_notification";

    private static final String TAG = AlarmNotificationsService.class.getName();

    /**
     * The pool belongs to this instance and is shut down in onDestroy. Work runs in
     * onHandleIntent itself, so requests for the same task run in the order they arrive.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(2);

    public AlarmNotificationsService() {
        super(TAG);
    }

    @Override
    public void onDestroy() {
        executor.shutdown();
        super.onDestroy();
    }

    /**
     * Only builds the request; the task is read when the intent is handled, so the alarm reflects
     * the task as stored at that moment.
     */
    public static void enqueueTaskNotification(Context context, int taskId) {
        Intent intent = new Intent(context, AlarmNotificationsService.class);
        intent.setAction(AlarmNotificationsService.ACTION_TASK_NOTIFICATION);
        intent.putExtra(AlarmNotificationsService.EXTRA_TASK_ID, taskId);
        ServiceStarter.start(context, intent);
    }

    /**
     * Cancels the pending alarm only; a notification already posted for the task stays visible.
     */
    public static void enqueueCancelTaskNotification(Context context, int taskId) {
        Intent intent = new Intent(context, AlarmNotificationsService.class);
        intent.setAction(AlarmNotificationsService.ACTION_CANCEL_TASK_NOTIFICATION);
        intent.putExtra(AlarmNotificationsService.EXTRA_TASK_ID, taskId);
        ServiceStarter.start(context, intent);
    }

    private void cancelAlarm(int taskId) {
        PendingIntent pendingIntent = getAlarmPendingIntent(taskId);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            alarmManager.cancel(pendingIntent);
        }
    }

    private PendingIntent getAlarmPendingIntent(int taskId) {
        Intent intent = new Intent(this, AlarmBroadcastReceiver.class);
        intent.setAction(AlarmBroadcastReceiver.ACTION_SHOW_TASK_NOTIFICATION);
        intent.putExtra(AlarmBroadcastReceiver.EXTRA_TASK_ID, taskId);

        // FLAG_IMMUTABLE is defined only from API 23, so earlier versions get 0.
        int flags = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags = PendingIntent.FLAG_IMMUTABLE;
        }

        // Scheduling and cancelling must produce equal PendingIntents: the same receiver, the same
        // action and the same request code. Extras are ignored when the system compares them, so
        // the id extra alone would not tell tasks apart. Objects.hash of one int is 31 plus the
        // value, so task 5 gets request code 36, and distinct task ids always give distinct codes.
        return PendingIntent.getBroadcast(this,
                Objects.hash(taskId),
                intent,
                flags);
    }

    private void scheduleTask(int taskId) {
        loadAndScheduleTask(taskId);
    }

    private void cancelTask(int taskId) {
        cancelAlarm(taskId);
    }

    private void scheduleAlarm(Task task) {
        PendingIntent pendingIntent = getAlarmPendingIntent(task.getId());

        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null) {
            return;
        }

        // Any earlier alarm for the task is dropped first, so rescheduling after an edit replaces
        // it instead of adding a second one. If the new time has already passed, the task ends up
        // with no alarm.
        alarmManager.cancel(pendingIntent);
        long notifyBefore = 0;
        // notify unit: 0 minutes, 1 hours, 2 days
        switch (task.getNotifyUnit()) {
            // A unit outside 0 to 2 leaves the offset at 0, so the alarm fires at the task start.
            case 0:
                notifyBefore = TimeUnit.MINUTES.toMillis(task.getNotifyBefore());
                break;
            case 1:
                notifyBefore = TimeUnit.HOURS.toMillis(task.getNotifyBefore());
                break;
            case 2:
                notifyBefore = TimeUnit.DAYS.toMillis(task.getNotifyBefore());
                break;
        }

        Calendar triggerTime = Calendar.getInstance();
        // Example: a start of 10:00 with notify-before 2 and unit 1 gives 2 h = 7,200,000 ms, so
        // the alarm is set for 08:00.
        triggerTime.setTimeInMillis(task.getStart().getTimeInMillis() - notifyBefore);

        // Trigger times at or before now are skipped instead of firing at once. RTC_WAKEUP counts
        // wall-clock time and wakes the device; set is inexact from API 19, so delivery can come
        // somewhat late.
        if (triggerTime.getTimeInMillis() > Calendar.getInstance().getTimeInMillis()) {
            alarmManager.set(AlarmManager.RTC_WAKEUP, triggerTime.getTimeInMillis(), pendingIntent);
        }
    }

    /**
     * If the task is not found, nothing is cancelled or set, so an alarm set earlier for that id
     * stays in place.
     */
    private void loadAndScheduleTask(int taskId) {
        TaskProvider provider = new TaskProvider(this);
        Task task = provider.getTask(taskId);
        if (task != null) {
            scheduleAlarm(task);
        }
        provider.close();
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        if (intent == null || TextUtils.isEmpty(intent.getAction())) {
            return;
        }

        // A missing id extra becomes -1 and is passed on as is; actions other than the two known
        // ones are ignored.
        int taskId = intent.getIntExtra(EXTRA_TASK_ID, -1);
        switch (intent.getAction()) {
            case ACTION_TASK_NOTIFICATION:
                scheduleTask(taskId);
                break;
            case ACTION_CANCEL_TASK_NOTIFICATION:
                cancelTask(taskId);
                break;
        }
    }
}
