/*
 * Declares the Room queries and writes for customer contract rows, each keyed by _id and grouped
 * by customer_id. Typed methods take CustomerContract, while the BaseTable overloads let shared
 * code insert, update or delete through the base DAO type.
 */
package org.peltaren.core.database.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import io.reactivex.Flowable;

import java.util.List;

import org.peltaren.core.database.BaseTable;
import org.peltaren.core.model.CustomerContract;
import org.peltaren.core.model.CustomerMaterialListItem;

@Dao
public interface CustomerContractDao extends BaseDao {
  @Insert
  long insertContract(CustomerContract values);

  @Query("select count(*) from CustomerContractTable where customer_id=:customerId")
  int countByCustomer(int customerId);

  @Query("select * from CustomerContractTable where customer_id=:customerId")
  List<CustomerContract> getByCustomer(int customerId);

  @Delete
  void deleteContract(CustomerContract values);

  @Override
  @Delete
  void delete(BaseTable values);

  @Override
  @Update
  void update(BaseTable values);

  @Insert
  long insert(BaseTable values);

  @Update
  void updateContract(CustomerContract values);

  @Query("delete from CustomerContractTable where customer_id=:customerId")
  void deleteByCustomer(int customerId);

  /**
   * Reshapes contract rows into list items: pdf_path is returned as file_path, and file_url and
   * save_path are constant empty strings. The same filter is matched against the name and against
   * date, read as epoch milliseconds and formatted as UTC date-time text. Results come newest
   * first.
   */
  @Query("select _id, name, date, pdf_path as file_path, customer_id,  '' as file_url, '' as save_path from CustomerContractTable where customer_id=:customerId and (datetime(date/1000, 'unixepoch') like :filter or name like :filter) order by date desc")
  Flowable<List<CustomerMaterialListItem>> searchByCustomer(int customerId, String filter);

  @Query("select * from CustomerContractTable where _id=:id")
  CustomerContract getById(int id);
}
