/*
 * Room data-access interface for CountryTable, extending BaseDao so generic BaseTable writes sit
 * beside Country-typed ones. Besides bulk and single writes, it keeps two 0/1 flag columns,
 * is_selected and is_current_location. Each flag is set for one row by id and cleared for every
 * row by a separate update.
 */
package org.peltaren.core.database.dao;

import java.util.List;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import org.peltaren.core.database.BaseTable;
import org.peltaren.core.model.Country;

@Dao
public interface CountryDao extends BaseDao {
    @Delete
    void insertCountry(final Country country);

    @Update
    void updateCountry(final Country country);

    @Query("delete from CountryTable")
    void deleteAll();

    /**
     * REPLACE means a country whose primary key already exists overwrites the stored row instead
     * of failing the whole batch.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<Country> countries);

    /**
     * Code 'US' gets sort key 0 and every other row sorts by its name; SQLite orders integers
     * before text, so rows US, MX "Mexico" and CA "Canada" come back as US, Canada, Mexico.
     */
    @Query("select * from CountryTable order by case when country_code='US' then 0 " +
            " else country_name end ASC")
    List<Country> findAllOrdered();

    @Delete
    void insert(final BaseTable table);

    @Override
    @Update
    void update(final BaseTable table);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insertCountryAndGetId(Country country);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insertAndGetId(final BaseTable table);

    /**
     * Interface constant, not a Room query; its two statements turn NULL flags into 0, so the
     * is_selected=1 and is_current_location=1 lookups see explicit values.
     */
    public String resetFlagsSql = "update CountryTable set is_selected=0 where is_selected is NULL; " +
            "update CountryTable set is_current_location=0 where is_current_location is NULL; ";

    @Query("select * from CountryTable where is_selected=1")
    Country findSelected();

    @Query("update CountryTable set is_selected=0")
    void clearSelection();

    /**
     * Sets only this row and leaves the others' flags alone, so call clearSelection first when
     * only one selected country should remain; findSelected returns a single row.
     */
    @Query("update CountryTable set is_selected=1 where _id=:id")
    void selectCountry(final int id);

    /**
     * Looks up the state's country_id in StateTable; an unknown state id matches no row and the
     * result is null.
     */
    @Query("select * from CountryTable where _id=(select country_id from StateTable where _id=:stateId)")
    Country findByStateId(final int stateId);

    @Query("select * from CountryTable where is_current_location=1")
    Country findCurrentLocation();

    @Query("update CountryTable set is_current_location=1 where _id=:id")
    void setCurrentLocation(final int id);

    @Query("update CountryTable set is_current_location=0")
    void clearCurrentLocation();

    void deleteCountry(Country value);
}
