/*
 * Static helpers that route generic BaseTable delete, insert-with-id and update calls to a
 * NoteDao's Note2-typed methods by casting the value.
 */
package org.peltaren.core.database.dao;

import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Update;

import org.peltaren.core.database.BaseTable;
import org.peltaren.core.model.Note2;

public final class DaoDefaultsKt {
    @Delete
    public static void delete(NoteDao dao, BaseTable value) {
        // The cast throws ClassCastException for any BaseTable that is not a Note2.
        dao.deleteNote((Note2) value);
    }

    @Insert
    public static long insertReturningId(NoteDao dao, BaseTable value) {
        return dao.insertAndReturnId((Note2) value);
    }

    @Update
    public static void update(NoteDao dao, BaseTable value) {
        dao.updateNote((Note2) value);
    }
}
