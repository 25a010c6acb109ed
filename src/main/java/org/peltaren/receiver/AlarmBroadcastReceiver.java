/*
 * Turns an alarm broadcast into a task notification. onReceive accepts only the show-task action,
 * reads the task id extra and hands it to showTaskNotification. That method makes sure the
 * notification channel exists, loads the task through TaskProvider, and fills a notification from
 * the task's title, notes and type. It also attaches a tap intent that opens the app's launch
 * activity. Each task posts under its own notification id, so a later alarm for the same task
 * replaces the earlier notification.
 */
package org.peltaren.receiver;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import org.peltaren.core.AppResources;
import org.peltaren.core.database.provider.TaskProvider;
import org.peltaren.core.model.Task;

/**
 * AlarmBroadcastReceiver is responsible for creating Notification from PendingIntent
 */
public class AlarmBroadcastReceiver extends BroadcastReceiver {

    // Notification channel id (required for Android 8.0 or above)
    private static final String CHANNEL_ID = "d93efece-072a-423b-9930-8c2ddd858cb0";

    public static final String ACTION_SHOW_TASK_NOTIFICATION = "action_show_task_notification";
    public static final String EXTRA_TASK_ID = "key_task_id";

    /**
     * Shared request code for the content intent of every task notification; since each one wraps
     * the same launch intent, they all resolve to a single PendingIntent.
     */
    public static final int NOTIFICATION_REQUEST_CODE = 4738;

    private void createNotificationChannel2(Context context) {
        // Channels exist only from Android 8.0 (API 26); below that the builder's channel id is
        // ignored and nothing is created. Recreating a channel with an existing id on every
        // notification is allowed, and the system keeps the user's changes to that channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence channelName = context.getResources().getString(AppResources.StringIds.task_notifications_channel);

            NotificationChannel channel =
                    new NotificationChannel(CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_DEFAULT);

            channel.enableLights(true);
            channel.setLightColor(Color.GREEN);

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);
        }
    }

    private void showTaskNotification(Context context, int taskId) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            return;
        }
        createNotificationChannel2(context);

        // The provider is closed as soon as the task is read, before the null check, so neither
        // path leaves it open.
        TaskProvider provider = new TaskProvider(context);
        Task task = provider.getTask(taskId);
        provider.close();

        // When getTask returns null nothing is posted, though the channel has already been
        // created.
        if (task == null) {
            return;
        }

        Resources resources = context.getResources();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID);
        builder.setAutoCancel(true);
        builder.setContentTitle(task.getTitle());
        builder.setContentText(task.getNotes());
        builder.setSmallIcon(AppResources.Drawables.ic_notification);

        // the sub text names the task type
        switch (task.getType()) {
            // Types outside 1 to 4 match no case and leave the notification without sub text.
            case 4:
                builder.setSubText(resources.getString(AppResources.StringIds.task_type_note));
                break;
            case 2:
                builder.setSubText(resources.getString(AppResources.StringIds.task_type_adjuster));
                break;
            case 1:
                builder.setSubText(resources.getString(AppResources.StringIds.task_type_job_inspection));
                break;
            case 3:
                builder.setSubText(resources.getString(AppResources.StringIds.task_type_claim_appointment));
                break;
        }

        Intent notificationIntent = context.getPackageManager()
                .getLaunchIntentForPackage(context.getPackageName());

        int flags = 0;
        // FLAG_IMMUTABLE exists only from API 23, so older versions pass no flags; the tap intent
        // is never filled in by the system.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags = PendingIntent.FLAG_IMMUTABLE;
        }

        PendingIntent pendingIntent =
                PendingIntent.getActivity(context,
                        NOTIFICATION_REQUEST_CODE,
                        notificationIntent,
                        flags);
        builder.setContentIntent(pendingIntent);

        // Using the task id as the notification id keeps one visible notification per task, and
        // auto-cancel removes it when tapped.
        notificationManager.notify(taskId, builder.build());
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Intents without an action are dropped before any work; any action other than
        // ACTION_SHOW_TASK_NOTIFICATION is ignored.
        if (intent == null || TextUtils.isEmpty(intent.getAction())) {
            return;
        }

        if (ACTION_SHOW_TASK_NOTIFICATION.equals(intent.getAction())) {
            // -1 is the fallback when the alarm intent lacks the id extra, and it is passed on to
            // getTask unchanged.
            int taskId = intent.getIntExtra(EXTRA_TASK_ID, -1);

            showTaskNotification(context, taskId);
        }
    }
}
