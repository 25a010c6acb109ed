/*
 * Static adapters that cast a BaseTable to SimulatorPhoto and forward it to the SimulatorPhotoDao
 * method of the same name, returning the new row id from insertPhotoAndGetId; an entity of another
 * type throws ClassCastException.
 */
package org.peltaren.core.database.dao;

import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Update;

import org.peltaren.core.database.BaseTable;
import org.peltaren.core.model.SimulatorPhoto;

public final class SimulatorPhotoDaoBridge {
    @Update
    public static void insertPhoto(SimulatorPhotoDao _dao, BaseTable entity) {
        _dao.insertPhoto((SimulatorPhoto)(entity));
    }

    @Insert
    public static long insertPhotoAndGetId(SimulatorPhotoDao _dao, BaseTable entity) {
        return _dao.insertPhotoAndGetId((SimulatorPhoto)(entity));
    }

    @Delete
    public static void deletePhoto(SimulatorPhotoDao _dao, BaseTable entity) {
        _dao.deletePhoto((SimulatorPhoto)(entity));
    }
}
