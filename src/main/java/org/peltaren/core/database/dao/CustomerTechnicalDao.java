/*
 * Declares Room queries and entity operations over CustomerTechnicalTable rows, keyed by
 * customer_id. It also declares a streaming history query that pulls file links from
 * TechnicalInfoTable. The BaseTable overloads reuse Room's @Insert, @Delete and @Update to meet
 * the generic BaseDao contract.
 */
package org.peltaren.core.database.dao;
import org.peltaren.core.database.DatabaseConverters;
import java.util.concurrent.Callable;
import java.util.Calendar;
import java.util.ArrayList;

import java.util.List;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import io.reactivex.Flowable;

import org.peltaren.core.database.BaseTable;
import org.peltaren.core.model.CustomerMaterialListItem;
import org.peltaren.core.model.CustomerTechnicalInfo;

@Dao
public interface CustomerTechnicalDao extends BaseDao {
  @Insert
  long insert(CustomerTechnicalInfo value);

  @Delete
  void delete(CustomerTechnicalInfo value);

  @Update
  void update(CustomerTechnicalInfo value);

  @Override
  @Delete
  void delete(BaseTable value);

  @Override
  @Update
  void update(BaseTable value);

  @Insert
  long insertAndGetId(BaseTable value);

  /**
   * Removes every entry for the customer; an id with no rows deletes nothing.
   */
  @Query("delete from CustomerTechnicalTable where customer_id=:customerId")
  void deleteByCustomerId(int customerId);

  @Query("delete from CustomerTechnicalTable where _id=:id")
  void deleteById(int id);

  @Query("select * from CustomerTechnicalTable where customer_id=:customerId")
  List<CustomerTechnicalInfo> getByCustomerId(int customerId);

  @Query("select count(*) from CustomerTechnicalTable where customer_id=:customerId")
  int countByCustomerId(int customerId);

  /**
   * date is read as milliseconds, so date/1000 gives datetime(..., 'unixepoch') seconds and yields
   * text as YYYY-MM-DD HH:MM:SS, which LIKE compares with filter. A prefix ending in % selects a
   * period, and '%' alone matches every row. save_path is always empty text. file_url and
   * file_path come from the TechnicalInfoTable row of tech_info_id and are NULL when that row is
   * absent. Results are newest first, and the Flowable emits again when the queried tables change.
   */
  @Query(value = "select _id, customer_id, date, '' as save_path, (select pdf_link from TechnicalInfoTable where TechnicalInfoTable._id=tech_info_id) as file_url, (select local_pdf_link from TechnicalInfoTable where TechnicalInfoTable._id=tech_info_id) as file_path  from CustomerTechnicalTable where customer_id=:customerId and datetime(date/1000, 'unixepoch') like :filter order by date desc")
  Flowable<List<CustomerMaterialListItem>> observeHistory(int customerId, String filter);

  /**
   * Holds four int constants, 0 through 3, on a nested annotation type.
   */
  @interface Option {
    int NONE = 0;

    int FIRST = 1;

    int SECOND = 2;

    int THIRD = 3;
  }

    int countByCustomer(int customerId);

    Flowable<List<CustomerMaterialListItem>> observeMaterialList(int customerId, String search);

    void deleteTechnicalInfo(CustomerTechnicalInfo entry);

    void deleteByCustomer(int customerId);

    List<CustomerTechnicalInfo> getByCustomer(int customerId);

    void updateTechnicalInfo(CustomerTechnicalInfo entry);

    long insertTechnicalInfo(CustomerTechnicalInfo technicalInfo);
}
