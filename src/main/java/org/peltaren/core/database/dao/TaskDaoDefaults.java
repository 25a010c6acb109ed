/*
 * Routes BaseTable calls on TaskDao to insertTask, updateTask and deleteTask after casting the
 * value to Task. A value of any other type throws ClassCastException.
 */
package org.peltaren.core.database.dao;

import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Update;

import org.peltaren.core.database.BaseTable;
import org.peltaren.core.model.Task;

// Routes the base DAO operations to the typed ones.
public final class TaskDaoDefaults {
  @Delete
  public static void delete(TaskDao _this, BaseTable values) {
    _this.deleteTask((Task)values);
  }

  @Insert
  public static long insert(TaskDao _this, BaseTable values) {
    return _this.insertTask((Task)values);
  }

  @Update
  public static void update(TaskDao _this, BaseTable values) {
    _this.updateTask((Task)values);
  }
}
