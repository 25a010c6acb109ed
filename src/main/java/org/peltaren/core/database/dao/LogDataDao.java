/*
 * Room access to LogDataTable entries, addressed by a target type string and a target id, with
 * insert, list and count operations.
 */
package org.peltaren.core.database.dao;
import org.peltaren.core.database.DatabaseConverters;
import java.util.Calendar;
import java.util.ArrayList;

import java.util.List;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import org.peltaren.core.model.LogEntry;

@Dao
public interface LogDataDao {
  @Insert
  void insert(LogEntry value);

  /**
   * Both arguments must match, so an entry with the same id but a different type is not returned.
   */
  @Query("select * from LogDataTable where target_type=:targetType and target_id=:targetId")
  List<LogEntry> getLogs(String targetType, long targetId);

  /**
   * count(_id) counts rows whose _id is not NULL and gives 0 when nothing matches.
   */
  @Query("select count(_id) from LogDataTable where target_type=:targetType and target_id=:targetId")
  int countLogs(String targetType, long targetId);

    void insertLog(LogEntry entry);
}
