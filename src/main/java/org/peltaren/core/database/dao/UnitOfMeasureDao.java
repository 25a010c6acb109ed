/*
 * Declares UnitOfMeasure row operations: plain and replacing inserts of one or many units, a
 * replacing update, a read by id and an id lookup by title.
 */
package org.peltaren.core.database.dao;

import androidx.room.Dao;
import java.util.List;
import org.peltaren.core.model.UnitOfMeasure;

/**
 * Rows of UnitOfMeasureTable: the units products are measured in.
 */
@Dao
public interface UnitOfMeasureDao {

    void insert(UnitOfMeasure values);

    long insertOrReplace(UnitOfMeasure values);

    UnitOfMeasure getUnitById(int id);

    void insertAllOrReplace(List<UnitOfMeasure> units);

    void updateOrReplace(UnitOfMeasure values);

    int getIdByTitle(String title);
}
