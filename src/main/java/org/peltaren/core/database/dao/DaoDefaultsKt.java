package org.peltaren.core.database.dao;

import androidx.room.h_2;
import androidx.room.u_2;
import androidx.room.x0_2;

import org.peltaren.core.database.BaseTable;
import org.peltaren.core.model.Note2;

/**
 * Forwards the BaseDao operations to NoteDao. The cast throws ClassCastException for any BaseTable
 * that is not a Note2.
 */
public final class DaoDefaultsKt {
    @h_2
    public static void delete(NoteDao dao, BaseTable value) {
        dao.deleteNote((Note2) value);
    }

    @u_2
    public static long insertReturningId(NoteDao dao, BaseTable value) {
        return dao.insertAndReturnId((Note2) value);
    }

    @x0_2
    public static void update(NoteDao dao, BaseTable value) {
        dao.updateNote((Note2) value);
    }
}
