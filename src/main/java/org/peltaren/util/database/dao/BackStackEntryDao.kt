/*
 * Room data-access interface for BackStackEntryTable, mapping integer indices in _id to string
 * data.
 */
package org.peltaren.util.database.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.TypeConverters
import org.peltaren.core.database.DatabaseConverters

@Dao
@TypeConverters(DatabaseConverters::class)
interface BackStackEntryDao {

    @Query("insert into BackStackEntryTable (_id, data) values (:index, :data)")
    fun insert(index: Int, data: String?): Long

    @Query("select data from BackStackEntryTable where _id=:index")
    operator fun get(index: Int): String?

    @Query("select count(_id)==0 from BackStackEntryTable")
    fun isEmpty(): Boolean

    @Query("select count(_id) from BackStackEntryTable")
    fun size(): Int

    /**
     * Keeps currentStateIndex and below: with rows 0 to 4 and index 2, rows 3 and 4 are deleted.
     */
    @Query("delete from BackStackEntryTable where _id>:currentStateIndex")
    fun deleteAfter(currentStateIndex: Int)

    /**
     * Leaves only the row at index 0, if there is one.
     */
    @Query("delete from BackStackEntryTable where _id>0")
    fun deleteAboveZero()

    @Query("delete from BackStackEntryTable")
    fun clear()
}
