/*
 * Stores tasks through vendorDao and keeps a type-10 calendar event in step with each task's
 * title, start and end. It queues or cancels task notifications through AlarmNotificationsService.
 * notifyChange is overridden, so every change notification here also fires
 * DatabaseProvider.COMPLEX_DATA_URI. The search methods turn the query into a LIKE pattern and
 * return Flowable streams from vendorDao.
 */
package org.peltaren.core.database.provider;

import android.content.Context;
import android.net.Uri;

import io.reactivex.Flowable;

import java.util.Calendar;
import java.util.List;

import org.peltaren.core.database.BaseRepository;
import org.peltaren.core.database.DatabaseProvider;
import org.peltaren.core.database.RowDao;
import org.peltaren.core.model.CalendarEvent;
import org.peltaren.core.model.Task;
import org.peltaren.core.model.TaskCount;
import org.peltaren.core.model.CalendarEvent3;
import org.peltaren.service.AlarmNotificationsService;

public class TaskProvider extends BaseRepository implements RowDao<Task> {
    private Task taskUris = new Task();

    public TaskProvider(Context context) {
        super(context);
    }

    /**
     * The event spans the task's start to end and carries its title. The task id becomes the event
     * target, so the task must already have its database id.
     */
    private void insertTaskEvent(Task task) {
        CalendarEvent event = new CalendarEvent();
        event.setCreatedAt(Calendar.getInstance());
        event.setCustomerId(task.getCustomerId());
        event.setDate(task.getStart());
        event.setDateEnd(task.getEnd());
        event.setTitle(task.getTitle());
        // event type of a task
        event.setType(10);
        event.setTargetId(task.getId());
        insertEvent(event);
    }

    public void addTask(Task task) {
        task.setCreatedAt(Calendar.getInstance());
        // Creation and update times share the same Calendar instance.
        task.setUpdatedAt(task.getCreatedAt());
        task.setId(normalizeId(task.getId()));
        int id = (int) this.database.vendorDao().insert(task);
        notifyChange(task.getItemUri(id));
        // The id is assigned before insertTaskEvent runs, because the event targets it.
        task.setId(id);
        insertTaskEvent(task);
    }

    public void updateTask(Task task) {
        task.setUpdatedAt(Calendar.getInstance());
        // Looks up the task's type-10 event. If none exists, one is created. Otherwise its
        // customer, dates and title are refreshed, and its creation time is reset to now.
        CalendarEvent event = findEvent(task.getId(),
                10);
        if (event == null) {
            insertTaskEvent(task);
        } else {
            event.setCreatedAt(Calendar.getInstance());
            event.setCustomerId(task.getCustomerId());
            event.setDate(task.getStart());
            event.setTitle(task.getTitle());
            event.setDateEnd(task.getEnd());
            this.database.recipientDao().updateEvent(event);
        }
        this.database.vendorDao().update(task);
        notifyChange(task.getItemUri(task.getId()));
    }

    public void deleteTask(int taskId) {
        // event type of a task
        clearEventsByType(10, taskId);
        AlarmNotificationsService.enqueueCancelTaskNotification(getSafeContext(), taskId);
        this.database.vendorDao().deleteById(taskId);
        notifyChange(taskUris.getItemUri(taskId));
    }

    public void setTaskDone(int taskId, boolean isDone) {
        // Marking done stamps completion now and cancels the notification; reopening queues it
        // again. Unlike completeTask, no change notification is sent.
        if (isDone) {
            this.database.vendorDao().completeTask(taskId, Calendar.getInstance());
            AlarmNotificationsService.enqueueCancelTaskNotification(getSafeContext(), taskId);
        } else {
            this.database.vendorDao().reopenTask(taskId);
            AlarmNotificationsService.enqueueTaskNotification(getSafeContext(), taskId);
        }
    }

    public Flowable<List<Task>> getTasksForCustomer(int customerId) {
        return this.database.vendorDao().observeTasksForCustomerSorted(customerId);
    }

    public Flowable<Integer> observeTaskCount() {
        return this.database.vendorDao().observeTodayPendingCount();
    }

    /**
     * Maps to observeTodayTasks, filtered by the chosen date, event types and pattern.
     */
    public Flowable<List<CalendarEvent3>> searchTasksByDate(
            long chosenDate, List<Integer> chosenTypes, String searchQuery) {
        String likePattern = toLikePattern(searchQuery);
        return this.database.vendorDao().observeTodayTasks(chosenDate, chosenTypes, likePattern);
    }

    /**
     * Maps to observeOverdueTasks.
     */
    public Flowable<List<CalendarEvent3>> searchTasksByTypes(
            List<Integer> chosenTypes, String searchQuery) {
        String likePattern = toLikePattern(searchQuery);
        return this.database.vendorDao().observeOverdueTasks(chosenTypes, likePattern);
    }

    /**
     * Maps to observeCompletedTasks.
     */
    public Flowable<List<CalendarEvent3>> searchTasks(List<Integer>
                                                       chosenTypes, String searchQuery) {
        String likePattern = toLikePattern(searchQuery);
        return this.database.vendorDao().observeCompletedTasks(chosenTypes, likePattern);
    }

    public Flowable<List<Task>> getTasksByCustomer(int customerId) {
        return this.database.vendorDao().observeTasksByCustomer(customerId);
    }

    public Task getTask(int taskId) {
        return this.database.vendorDao().getById(taskId);
    }

    public Flowable<List<TaskCount>> searchTaskSummariesByDate(long chosenDate, String query) {
        String likePattern = toLikePattern(query);
        return this.database.vendorDao().observeTaskCountsByType(chosenDate, likePattern);
    }

    @Override
    protected void notifyChange(Uri uri) {
        super.notifyChange(uri);
        super.notifyChange(DatabaseProvider.COMPLEX_DATA_URI);
    }

    @Override
    public int save(Task entity) {
        // A bare insert: no calendar event and no notification.
        entity.setId(normalizeId(entity.getId()));
        entity.setId((int) this.database.vendorDao().insert(entity));
        return entity.getId();
    }

    @Override
    public List<Task> findAllById(int customerId) {
        return this.database.vendorDao().getTasksByCustomer(customerId);
    }

    public void completeTask(int taskId) {
        // Same DAO call as setTaskDone(true), but this method also notifies the task's item URI.
        this.database.vendorDao().completeTask(taskId, Calendar.getInstance());
        notifyChange(taskUris.getItemUri(taskId));
        AlarmNotificationsService.enqueueCancelTaskNotification(getSafeContext(), taskId);
    }
}
