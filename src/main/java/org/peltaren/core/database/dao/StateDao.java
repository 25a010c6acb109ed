/*
 * Room DAO over StateTable that marks one state as selected and one as the user's location through
 * 0/1 flag columns. It also offers lookups by id, name, code or country. selectState and
 * setUserLocation only set the flag on the given row, so keeping a single flagged row depends on
 * calling clearSelectedStates or clearUserLocations first. Every insert uses REPLACE, so a State
 * with an existing primary key overwrites that row.
 */
package org.peltaren.core.database.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;
import androidx.room.Transaction;

import java.util.List;

import org.peltaren.core.database.BaseTable;
import org.peltaren.core.model.State;

@Dao
public interface StateDao extends BaseDao {
    // Replaces NULL flags and country ids with their default values.
    String NULL_FIX_SQL = "update StateTable set is_selected=0 where is_selected is NULL; " +
            "update StateTable set is_user_location=0 where is_user_location is NULL; " +
            "update StateTable set country_id=-1 where country_id is NULL; ";

    /**
     * With REPLACE, a conflicting row is deleted and the new one inserted; the returned value is
     * the new rowid.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insertState(State state);

    @Query("update StateTable set is_user_location=1 where _id=:stateId")
    void setUserLocation(int stateId);

    /**
     * The alphabetically first state by state_name, or null when the table is empty.
     */
    @Query("select * from StateTable order by state_name ASC limit 1")
    State getFirstState();

    /**
     * Returns one State; if several rows carry the flag, only the first row the query returns is
     * used.
     */
    @Query("select * from StateTable where is_user_location==1")
    State getUserLocationState();

    @Query("select * from StateTable where _id=:stateId")
    State getStateById(int stateId);

    @Query("update StateTable set is_selected=1 where _id=:stateId")
    void selectState(int stateId);

    @Query("update StateTable set is_selected=0")
    void clearSelectedStates();

    @Query("update StateTable set is_user_location=0")
    void clearUserLocations();

    /**
     * Returns null when no row has is_selected set to 1.
     */
    @Query("select state_name from StateTable where is_selected==1")
    String getSelectedStateName();

    @Delete
    @Override
    void delete(BaseTable values);

    @Query("select * from StateTable where state_name= :stateName ")
    State getStateByName(String stateName);

    @Query("select * from StateTable where is_selected==1")
    State getSelectedState();

    @Query("delete from StateTable")
    void deleteAll();

    @Update
    void updateState(State state);

    @Update
    @Override
    void update(BaseTable values);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(BaseTable values);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertStates(List<State> states);

    @Delete
    void removeState(State state);

    /**
     * Emits again whenever StateTable changes; while no row is selected, Room's Flowable emits
     * nothing.
     */
    @Query("select * from StateTable where is_selected==1")
    io.reactivex.Flowable<State> observeSelectedState();

    @Query("select * from StateTable where country_id=:id order by state_name ASC")
    List<State> getStatesByCountry(int id);

    /**
     * The count runs inside a transaction; "count(*) > 0" yields 1 or 0, which Room maps to true
     * or false.
     */
    @Transaction
    @Query("select count(*) > 0 from ProductForStateView")
    boolean hasProducts();

    /**
     * Only the column side is lowercased, so the argument must already be lowercase: "abc" matches
     * a stored "ABC", but "ABC" does not.
     */
    @Query("select * from StateTable where  lower(state_name)=:stateName or lower(state_code)=:stateName ")
    State getStateByNameOrCode(String stateName);

}
