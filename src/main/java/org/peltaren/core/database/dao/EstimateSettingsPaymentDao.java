/*
 * Declares the Room queries and writes for EstimateSettingsPaymentTable. It covers reads in
 * sort_order order, lookups by id, by title or by the fixed flag, and single or bulk inserts,
 * updates and deletes. It also overrides BaseTable forms of insert, update and delete.
 */
package org.peltaren.core.database.dao;
import java.util.ArrayList;
import org.peltaren.core.database.DatabaseConverters;

import java.util.List;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import org.peltaren.core.database.BaseTable;
import org.peltaren.core.model.EstimateSettingsPayment;

@Dao
public interface EstimateSettingsPaymentDao extends BaseDao2 {

    /**
     * Ascending sort_order, with rows that share a sort_order listed highest id first.
     */
    @Query("select * from EstimateSettingsPaymentTable order by sort_order asc, _id desc")
    List<EstimateSettingsPayment> getAllSettings();

    @Update
    void updateSetting(EstimateSettingsPayment payment);

    @Query("select * from EstimateSettingsPaymentTable where _id=:id")
    EstimateSettingsPayment findById(long id);

    @Delete
    void deleteSetting(EstimateSettingsPayment payment);

    @Update
    void updateAll(List<EstimateSettingsPayment> list);

    @Insert
    long insertSetting(EstimateSettingsPayment payment);

    @Query("delete from EstimateSettingsPaymentTable")
    void deleteAll();

    /**
     * Same ordering as getAllSettings, cut to the first limit rows.
     */
    @Query("select * from EstimateSettingsPaymentTable order by sort_order asc, _id desc limit (:limit)")
    List<EstimateSettingsPayment> getLimitedSettings(int limit);

    /**
     * With no ORDER BY, which fixed row comes back is not defined when several have is_fixed set;
     * with none the result is null.
     */
    @Query("select * from EstimateSettingsPaymentTable where is_fixed==1 limit 1")
    EstimateSettingsPayment getFixedSetting();

    @Query("select * from EstimateSettingsPaymentTable where title=:title")
    EstimateSettingsPayment findByTitle(String title);

    @Override
    @Delete
    void delete(BaseTable row);

    @Override
    @Update
    void update(BaseTable row);

    @Override
    @Insert
    long insert(BaseTable row);

    void delete(EstimateSettingsPayment settings);

    void update(EstimateSettingsPayment settings);
}
