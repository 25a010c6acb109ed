/*
 * Declares Room access to tasks, each tied to a customer, with start and end compared as epoch
 * milliseconds. Per-customer calls list, count, complete, reopen and delete tasks. The calendar
 * queries return Flowables that pair each task with its customer's full name and email and filter
 * by type and by a LIKE pattern. DatabaseConverters turns Calendar arguments into column values.
 */
package org.peltaren.core.database.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.TypeConverters;
import androidx.room.Update;

import io.reactivex.Flowable;

import java.util.Calendar;
import java.util.List;

import org.peltaren.core.database.BaseTable;
import org.peltaren.core.database.DatabaseConverters;
import org.peltaren.core.model.CalendarEvent3;
import org.peltaren.core.model.Task;
import org.peltaren.core.model.TaskCount;

@Dao
@TypeConverters({DatabaseConverters.class})
public interface TaskDao extends BaseDao {
  // Same ordering as observeTasksByCustomer: open tasks (is_done 0) before done ones, each group
  // by start.
  String sortColumns = "is_done,start";

  // 15 × 60 × 1000 = 900,000 ms, the grace period written as 900000 in the overdue and today
  // queries.
  long FIFTEEN_MINUTES_MILLIS = 15 * 60 * 1000;

  // Two statements that turn NULL type and is_done into 0. Rows with NULL is_done match neither
  // is_done==0 nor is_done==1 until this has run.
  String resetDefaultsSql = "update TaskTable set type=0 where type is NULL; update TaskTable set is_done=0 where is_done is NULL; ";

  @Insert
  long insertTask(Task values);

  @Query("select count(_id) from TaskTable where customer_id=:customerId")
  int countByCustomer(int customerId);

  @Delete
  void deleteTask(Task values);

  @Override
  @Delete
  void delete(BaseTable values);

  @Override
  @Update
  void update(BaseTable values);

  @Insert
  long insert(BaseTable values);

  @Query("select * from TaskTable where customer_id=:customerId")
  List<Task> getTasksByCustomer(int customerId);

  @Update
  void updateTask(Task values);

  @Query("select * from TaskTable where customer_id=:customerId order by is_done, start")
  Flowable<List<Task>> observeTasksByCustomer(int customerId);

  @Query("delete from TaskTable where customer_id=:customerId")
  void deleteByCustomer(int customerId);

  @Query("delete from TaskTable where _id=:taskId")
  void deleteById(int taskId);

  // Only clears is_done; the end time is left as it was.
  @Query("update TaskTable set is_done=0 where _id=:taskId")
  void reopenTask(int taskId);

  @Query("select count(_id) from TaskTable where customer_id=:customerId and is_done==0")
  int countPendingByCustomer(int customerId);

  // dateEnd is converted by DatabaseConverters before binding; end is backquoted because it is an
  // SQL keyword.
  @Query("update TaskTable set is_done=1, `end`=:dateEnd   where _id=:taskId")
  void completeTask(int taskId, Calendar dateEnd);

  // Open tasks come first. Among them, the CASE key is 1 + start for tasks already started and
  // start for later ones, so starts of 1000 and 5000 ms give keys 1001 and 5000. Done tasks get a
  // NULL key and fall back to start, then to higher priority first.
  @Query("select * from TaskTable where customer_id=:customerId order by is_done asc, case     when is_done==0 and start<(strftime('%s','now') * 1000) then (1 + start)    when is_done==0 and start>=(strftime('%s','now') * 1000) then start end asc, start, priority desc ")
  Flowable<List<Task>> observeTasksForCustomerSorted(int customerId);

  @Query("select * from TaskTable where _id=:taskId")
  Task getById(int taskId);

  // A task is overdue when it is open and start + 15 minutes is before now. For example, a task
  // that started 20 minutes ago shows, but one from 10 minutes ago does not. query is matched as
  // given against the first-plus-last name, the email and the title, so the caller adds wildcards.
  // Earliest start comes first.
  @Query("select TaskTable.*,      (select CustomerTable.first_name || ' ' || CustomerTable.last_name from CustomerTable where CustomerTable._id=TaskTable.customer_id) as customer_name,      (select CustomerTable.email from CustomerTable where CustomerTable._id=TaskTable.customer_id) as customer_mail from TaskTable where   is_done==0 and (start + 900000)<(strftime('%s','now') * 1000)and type in (:types)and (customer_name like :query or customer_mail like :query or title like :query) order by start asc")
  Flowable<List<CalendarEvent3>> observeOverdueTasks(List<Integer> types, String query);

  // Done tasks whose end falls on a UTC calendar day within the last seven days, with the most
  // recent end first.
  @Query("select TaskTable.*,      (select CustomerTable.first_name || ' ' || CustomerTable.last_name from CustomerTable where CustomerTable._id=TaskTable.customer_id) as customer_name,      (select CustomerTable.email from CustomerTable where CustomerTable._id=TaskTable.customer_id) as customer_mail from TaskTable where  is_done==1  and (date(`end` / 1000, 'unixepoch') >= date('now', '-7 days')) and type in (:types) and (customer_name like :query or customer_mail like :query or title like :query ) order by `end` desc")
  Flowable<List<CalendarEvent3>> observeCompletedTasks(List<Integer> types, String query);

  // Open tasks starting on the same UTC day as date (epoch ms) whose start + 15 minutes is still
  // ahead of now, ordered by start and then priority.
  @Query("select TaskTable.*,      (select CustomerTable.first_name || ' ' || CustomerTable.last_name from CustomerTable where CustomerTable._id=TaskTable.customer_id) as customer_name,      (select CustomerTable.email from CustomerTable where CustomerTable._id=TaskTable.customer_id) as customer_mail from TaskTable where  is_done=0 and date(start / 1000, 'unixepoch') == date(:date / 1000, 'unixepoch')  and datetime(((start + 900000) / 1000), 'unixepoch') > datetime('now')and type in (:types) and (customer_name like :query or customer_mail like :query or title like :query) order by start, priority")
  Flowable<List<CalendarEvent3>> observeTodayTasks(long date, List<Integer> types, String query);

  // Counts open tasks whose start is on today's UTC date, emitting a new count after each
  // TaskTable change.
  @Query("select count(_id) from TaskTable where is_done == 0 and date(start / 1000, 'unixepoch')==date('now')")
  Flowable<Integer> observeTodayPendingCount();

  // One row per type, counting tasks (done or not) that start on chosenDate's UTC day, later than
  // now, and match query.
  @Query("select count(TaskTable._id) as count, TaskTable.type,      (select CustomerTable.first_name || ' ' || CustomerTable.last_name from CustomerTable where CustomerTable._id=TaskTable.customer_id) as customer_name,      (select CustomerTable.email from CustomerTable where CustomerTable._id=TaskTable.customer_id) as customer_mail from TaskTable where  date(start / 1000, 'unixepoch') == date(:chosenDate / 1000, 'unixepoch')  and datetime(start / 1000, 'unixepoch') > datetime('now') and (customer_name like :query or customer_mail like :query or title like :query)  group by type")
  Flowable<List<TaskCount>> observeTaskCountsByType(long chosenDate, String query);
}
