/*
 * Tests the task reminder path from start to end. A task is stored with a lead time, the alarm
 * service is run for its id, and the alarm left in Robolectric's shadow AlarmManager is checked
 * against the start time minus that lead. The alarm's saved intent is then handed to
 * AlarmBroadcastReceiver, and the notification it posts is checked. The helpers must run in order:
 * saveTask first, because schedule passes the id of the stored task, and the notification is then
 * looked up under that same id.
 */
package org.peltaren.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.peltaren.core.database.provider.TaskProvider;
import org.peltaren.core.model.Task;
import org.peltaren.service.AlarmNotificationsService;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * Job: a task with a reminder gets an alarm at its reminder time; when it fires,
 * AlarmBroadcastReceiver posts a notification naming the task.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskReminderTest {

    /**
     * Stores a task whose start and end are the same instant, with the lead amount in before and
     * its unit code in unit. The provider is closed right after the insert, and callers read the
     * id from the returned task.
     */
    private static Task saveTask(Context context, String title, Calendar start, int before, int unit) {
        Task task = new Task();
        task.setTitle(title);
        task.setNotes("Bring the contract");
        task.setType(1);
        task.setStart(start);
        task.setEnd(start);
        task.setNotifyBefore(before);
        task.setNotifyUnit(unit);
        TaskProvider provider = new TaskProvider(context);
        provider.addTask(task);
        provider.close();
        return task;
    }

    /**
     * Builds the intent the app starts for a reminder and runs the service synchronously. It then
     * drains the service's own executor, so the alarm has been set before the shadow AlarmManager
     * is read. It returns null when no alarm was scheduled.
     */
    private static ShadowAlarmManager.ScheduledAlarm schedule(Context context, int taskId) throws Exception {
        Intent intent = new Intent(context, AlarmNotificationsService.class)
                .setAction(AlarmNotificationsService.ACTION_TASK_NOTIFICATION)
                .putExtra(AlarmNotificationsService.EXTRA_TASK_ID, taskId);
        AlarmNotificationsService service = Robolectric.buildIntentService(AlarmNotificationsService.class, intent)
                .create().handleIntent().get();
        // The service hands the work to its own pool: let that finish.
        Field pool = AlarmNotificationsService.class.getDeclaredField("executor");
        pool.setAccessible(true);
        ExecutorService executor = (ExecutorService) pool.get(service);
        // shutdown still lets queued work finish, and awaitTermination then blocks until it does.
        // The assertTrue fails the test after 30 seconds rather than letting it read the alarms
        // too early.
        executor.shutdown();
        assertTrue(executor.awaitTermination(30, TimeUnit.SECONDS));
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        return shadowOf(alarms).getNextScheduledAlarm();
    }

    @Test
    public void reminderFiresAndNamesTheTask() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Calendar start = Calendar.getInstance();
        // The start is two days ahead, so a two-hour lead still lands in the future. For example,
        // a start at 10:00 in two days gives a trigger at 08:00 on that day.
        start.add(Calendar.DAY_OF_MONTH, 2);
        Task task = saveTask(context, "Inspect the Miller roof", start, 2, 1);

        ShadowAlarmManager.ScheduledAlarm alarm = schedule(context, task.getId());
        assertNotNull(alarm);
        // Two hours (unit 1) before the start.
        assertEquals(start.getTimeInMillis() - TimeUnit.HOURS.toMillis(2), alarm.getTriggerAtMs());

        // The PendingIntent's saved intent is delivered directly to the receiver, as the alarm
        // would deliver it when it fired.
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        new AlarmBroadcastReceiver().onReceive(context, fired);

        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The receiver posts the notification under the task id, so looking it up by any other id
        // returns null.
        Notification notification = shadowOf(notifications).getNotification(task.getId());
        assertNotNull(notification);
        assertEquals("Inspect the Miller roof", shadowOf(notification).getContentTitle().toString());
    }

    @Test
    public void reminderAlarmIsSetByTheTimeTheServiceStops() {
        Context context = RuntimeEnvironment.getApplication();
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DAY_OF_MONTH, 1);
        // Unit 0 is minutes, as the assertion below shows: a start one day ahead minus 30 minutes.
        Task task = saveTask(context, "Measure the Park garage", start, 30, 0);

        Intent intent = new Intent(context, AlarmNotificationsService.class)
                .setAction(AlarmNotificationsService.ACTION_TASK_NOTIFICATION)
                .putExtra(AlarmNotificationsService.EXTRA_TASK_ID, task.getId());
        Robolectric.buildIntentService(AlarmNotificationsService.class, intent)
                .create().handleIntent().destroy();

        // Nothing is left running once the service is gone, so the alarm must already be set.
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertNotNull(alarm);
        assertEquals(start.getTimeInMillis() - TimeUnit.MINUTES.toMillis(30), alarm.getTriggerAtMs());
    }

    @Test
    public void reminderTimeAlreadyPastSetsNoAlarm() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Calendar start = Calendar.getInstance();
        start.add(Calendar.HOUR_OF_DAY, 1);
        // One day (unit 2) before a start one hour away is in the past.
        Task task = saveTask(context, "Call the adjuster", start, 1, 2);

        // getNextScheduledAlarm returns null when the service set no alarm, because the reminder
        // time was already past.
        assertNull(schedule(context, task.getId()));
    }
}
