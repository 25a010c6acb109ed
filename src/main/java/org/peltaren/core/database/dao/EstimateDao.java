/*
 * Room DAO for the Estimate table, with Room generating the implementation from the annotations.
 * It covers typed and BaseTable-typed CRUD, pending and positional counts, bulk flag updates keyed
 * by order_id rather than _id, and lookups of the customer, currency and order linked to one
 * estimate id.
 */
package org.peltaren.core.database.dao;
import org.peltaren.core.database.DatabaseConverters;
import java.util.Calendar;
import java.util.ArrayList;

import java.util.List;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import org.peltaren.core.database.BaseTable;
import org.peltaren.core.model.Customer2;
import org.peltaren.core.model.Estimate;

@Dao
@SuppressWarnings({"unused", "WeakerAccess"})
public interface EstimateDao extends BaseDao {

  // Projection of five Estimate columns plus a correlated scalar subquery that pulls the data
  // column from the EstimatePart row of type 11 for the same estimate, exposed as data; with no
  // such part it yields NULL, and with several SQLite takes the first row it finds.
  String[] columns = {"_id", "date", "order_id", "new_prices", "new_approval", "(select data from EstimatePart where estimate_id=Estimate._id and type=11) as data"};

  @Query("select * from Estimate where _id=:id")
  Estimate getById(long id);

  @Delete
  void deleteEstimate(Estimate estimate);

  @Update
  void updateEstimate(Estimate estimate);

  @Insert
  long insertEstimate(Estimate estimate);

  @Override
  @Delete
  void delete(BaseTable baseTable);

  @Override
  @Update
  void update(BaseTable baseTable);

  @Insert
  long insert(BaseTable baseTable);

  // A row counts as pending when either flag is nonzero, so a row with both flags set is counted
  // once.
  @Query("select count(_id) from Estimate where new_approval!=0 or new_prices != 0")
  int countPending();

  // Customer ids are int here and in getIdsByCustomer, while estimate ids elsewhere are long.
  @Query("delete from Estimate where customer_id=:customerId")
  void deleteByCustomer(int customerId);

  // Matches on order_id, not _id; Room expands the list into the IN clause, so an empty list
  // updates nothing.
  @Query("update Estimate set new_approval=1 where order_id in (:estimatesIds)")
  void markApproved(List<Long> estimatesIds);

  @Query("update Estimate set new_prices=1 where order_id in (:estimatesIds)")
  void markNewPrices(List<Long> estimatesIds);

  // Writes an empty string rather than NULL, so readers that test for NULL will not see these rows
  // as cleared.
  @Query("update Estimate set rate_check_date='' where currency_id=:currencyId")
  void clearRateCheckDate(long currencyId);

  @Query("select currency_id from Estimate where _id=:estimateId")
  long getCurrencyId(long estimateId);

  // Nested lookup through the estimate's customer_id; Room returns null when the estimate or its
  // customer row is absent.
  @Query("select * from CustomerTable where _id=(select customer_id from Estimate where _id=:estimateId)")
  Customer2 getCustomerByEstimate(long estimateId);

  @Query("delete from Estimate where _id=:id")
  void deleteById(long id);

  @Query("select customer_id from Estimate where _id=:estimateId")
  int getCustomerId(long estimateId);

  @Query("select count(*) from Estimate")
  int countAll();

  // Counts the estimates up to and including this id, so the newest one gets the total count.
  @Query("select count(*) from Estimate where _id<=:estimateId")
  int countUpTo(long estimateId);

  @Query("select _id from Estimate where customer_id=:customerId")
  List<Integer> getIdsByCustomer(int customerId);

  // Parameter order is orderId then estimateId, the reverse of the WHERE-first reading of the SQL.
  @Query("update Estimate set order_id=:orderId where _id=:estimateId")
  void setOrderId(long orderId, long estimateId);

    // Overloads of the BaseTable operations taking Estimate; Java picks these when the argument's
    // static type is Estimate and the BaseTable ones otherwise.
    void update(Estimate components);

    void delete(Estimate entity);

    long insert(Estimate entity);
}
