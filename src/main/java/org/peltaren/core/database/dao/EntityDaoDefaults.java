/*
 * Adapts BaseTable calls on PhotoDao by casting the value to PropertyPhoto and calling the
 * PhotoDao method of the same name with that argument. Any other BaseTable subtype throws
 * ClassCastException.
 */
package org.peltaren.core.database.dao;

import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Update;

import org.peltaren.core.database.BaseTable;
import org.peltaren.core.model.PropertyPhoto;

// Routes the base DAO operations to the typed ones.
public final class EntityDaoDefaults {
  @Delete
  public static void delete(PhotoDao _this, BaseTable values) {
    _this.delete((PropertyPhoto)values);
  }

  @Insert
  public static long insert(PhotoDao _this, BaseTable values) {
    return _this.insert((PropertyPhoto)values);
  }

  @Update
  public static void update(PhotoDao _this, BaseTable values) {
    _this.update((PropertyPhoto)values);
  }
}
