/*
 * Static helpers that take a ContractDao as an explicit receiver. Each one downcasts its BaseTable
 * argument to Contract before calling the typed method, so any other BaseTable subtype fails with
 * ClassCastException.
 */
package org.peltaren.core.database.dao;

import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Update;

import org.peltaren.core.database.BaseTable;
import org.peltaren.core.model.Contract;

// Forwards the generic BaseTable operations to the typed ContractDao methods.
public final class CustomerDaoBridge {
  @Insert
  public static long insert(ContractDao $self, BaseTable contract) {
    // Returns the row id that insertContract reports.
    return $self.insertContract((Contract) contract);
  }

  @Delete
  public static void delete(ContractDao $self, BaseTable contract) {
    $self.removeContract((Contract) contract);
  }

  @Update
  public static void update(ContractDao $self, BaseTable contract) {
    $self.updateContract((Contract) contract);
  }
}
