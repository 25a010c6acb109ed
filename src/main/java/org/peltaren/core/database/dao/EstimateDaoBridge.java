/*
 * Static helpers that receive a StateDao explicitly. Each one downcasts the BaseTable argument to
 * State before calling updateState, removeState or insertState, so a BaseTable of another type
 * fails the cast with ClassCastException.
 */
package org.peltaren.core.database.dao;

import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Update;

import org.peltaren.core.database.BaseTable;
import org.peltaren.core.model.State;

// Forwards the generic BaseTable operations to the typed StateDao methods.
public final class EstimateDaoBridge {
  @Update
  public static void update(StateDao $self, BaseTable state) {
    $self.updateState((State) state);
  }

  @Delete
  public static void delete(StateDao $self, BaseTable state) {
    $self.removeState((State) state);
  }

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  public static long insert(StateDao $self, BaseTable state) {
    // Returns the row id that insertState reports.
    return $self.insertState((State) state);
  }
}
