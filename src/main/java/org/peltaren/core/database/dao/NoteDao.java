/*
 * Room DAO for Note2 rows in NoteTable. It has typed and BaseTable-typed single-row writes, batch
 * insert and update, and reads of all rows, of rows by ids, or of a row by text.
 */
package org.peltaren.core.database.dao;
import java.util.ArrayList;

import static androidx.room.OnConflictStrategy.REPLACE;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

import org.peltaren.core.database.BaseTable;
import org.peltaren.core.model.Note2;

@Dao
public interface NoteDao extends BaseDao {

    @Delete
    void deleteNote(Note2 note2);

    @Insert
    long insertNote(Note2 note2);

    @Update
    void updateNote(Note2 note2);

    @Override
    @Delete
    void delete(BaseTable values);

    @Override
    @Update
    void update(BaseTable values);

    @Override
    @Insert
    long insertAndReturnId(BaseTable values);

    /**
     * Returns one generated row id per note, in the order of the given list.
     */
    @Insert
    List<Long> insertAll(List<Note2> notes);

    @Update(onConflict = REPLACE)
    void updateAll(List<Note2> notes);

    /**
     * Lower sort_order comes first, and ties go to the higher _id, so with equal sort_order the
     * row with id 9 precedes the row with id 5.
     */
    @Query("select * from NoteTable order by sort_order asc, _id desc")
    List<Note2> getAll();

    @Query("select * from NoteTable where _id in (:ids)  order by sort_order asc, _id desc")
    List<Note2> getByIds(List<Long> ids);

    @Query("select * from NoteTable where text=:text limit 1")
    Note2 getByText(String text);

    void update(Note2 values);

    long insertAndReturnId(Note2 values);

    void insert(Note2 values);
}
