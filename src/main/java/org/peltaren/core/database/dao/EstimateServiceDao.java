/*
 * Declares the Room queries and writes for EstimateServiceTable, offering both typed
 * EstimateService methods and BaseTable overloads from BaseDao.
 */
package org.peltaren.core.database.dao;
import java.util.ArrayList;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

import org.peltaren.core.database.BaseTable;
import org.peltaren.core.model.EstimateService;

@Dao
public interface EstimateServiceDao extends BaseDao {
  /**
   * Rows are ordered by sort_order, and rows that share a sort_order put the highest _id first.
   */
  @Query("select * from EstimateServiceTable order by sort_order asc, _id desc")
  List<EstimateService> getAll();

  /**
   * Returns at most one row whose name matches exactly, or null when none does.
   */
  @Query("select * from EstimateServiceTable where name=:name limit 1")
  EstimateService findByName(String name);

  @Query("select * from EstimateServiceTable where _id in (:ids)  order by sort_order asc, _id desc")
  List<EstimateService> findByIds(List<Long> ids);

  /**
   * LIKE uses the argument as given, so callers add any % or _ wildcards themselves.
   */
  @Query("select * from EstimateServiceTable where name like :nameQuery")
  List<EstimateService> findByNameLike(String nameQuery);

  @Query("select * from EstimateServiceTable where _id=:id")
  EstimateService findById(long id);

  @Override
  @Delete
  void delete(BaseTable table);

  @Override
  @Update(onConflict = OnConflictStrategy.REPLACE)
  void update(BaseTable table);

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  long insert(BaseTable table);

  @Delete
  void delete(EstimateService service);

  @Update(onConflict = OnConflictStrategy.REPLACE)
  void update(EstimateService service);

  @Update(onConflict = OnConflictStrategy.REPLACE)
  void updateAll(List<EstimateService> estimateServiceItems);

  /**
   * Null and zero prices are left alone. For example, with rate 2 a price of 10.0 becomes 5.0,
   * while a rate of 0 makes SQLite store NULL for every price it touches.
   */
  @Query("update EstimateServiceTable set price=price/:rate where price not null and price!=0")
  void dividePrices(double rate);

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  long insertOrReplace(EstimateService materialItem);

  @Query("select * from EstimateServiceTable where name=:name and coverage_unit=:unit and price=:price limit 1 ")
  EstimateService findByNameUnitAndPrice(String name, String unit, double price);

    void insert(EstimateService values);
}
