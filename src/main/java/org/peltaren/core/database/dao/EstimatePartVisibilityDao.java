/*
 * Declares Room access to EstimatePartVisibility rows: a per-type visibility check that reads
 * is_hidden as a boolean, a full list ordered by sort_order then doc_type, and REPLACE inserts and
 * updates that overwrite a conflicting row instead of failing.
 */
package org.peltaren.core.database.dao;

import static androidx.room.OnConflictStrategy.REPLACE;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

import org.peltaren.core.model.PartVisibility;

@Dao
public interface EstimatePartVisibilityDao {
    @Query("select is_hidden!=1 from EstimatePartVisibility where type=:partType")
    boolean isVisible(int partType);

    @Query("select * from EstimatePartVisibility order by sort_order, doc_type")
    List<PartVisibility> getAll();

    @Insert(onConflict = REPLACE)
    void insertAll(List<PartVisibility> visibilities);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    void update(PartVisibility visibility);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    void updateAll(List<PartVisibility> visibilities);
}
