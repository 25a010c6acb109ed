/*
 * Room DAO over CustomerProductTable. It reads, counts and deletes rows by customer, product or
 * row id, and declares both typed and BaseTable-level insert, update and delete. It also holds raw
 * SQL templates and integer type codes.
 */
package org.peltaren.core.database.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import org.peltaren.core.database.BaseTable;
import org.peltaren.core.model.CustomerProduct;

import java.util.List;

@Dao
public interface CustomerProductDao extends BaseDao {
  /**
   * Positional query template with one placeholder for a type value; distinct collapses a customer
   * with several products of that type into a single id.
   */
  String customerIdsByType = "select distinct customer_id from CustomerProductTable where type=?";

  /**
   * String.format only inserts the column name, giving "... where type=? AND name like ?". The
   * second argument is a LIKE pattern, so callers supply any % or _ wildcards themselves.
   */
  String customerIdsByTypeAndName = "select distinct customer_id from " + "CustomerProductTable where type=? AND " + String.format("%1$s like ?", "name");

  @Query("delete from CustomerProductTable where customer_id=:customerId")
  void deleteByCustomer(int customerId);

  @Query("select * from CustomerProductTable where customer_id=:customerId")
  List<CustomerProduct> getByCustomer(int customerId);

  @Query("select * from CustomerProductTable where customer_id=:customerId AND product_id=:productId")
  CustomerProduct getByCustomerAndProduct(int customerId, long productId);

  @Query("select * from CustomerProductTable where _id=:customerProductId")
  CustomerProduct getById(int customerProductId);

  @Query("select count(_id) from CustomerProductTable where customer_id=:customerId")
  int countByCustomer(int customerId);

  /**
   * Comma-joins the product and company tables and keeps this customer's rows whose product's
   * company has a type other than 11. It returns at most the three rows with the lowest _id, in
   * ascending order.
   */
  @Query("select CustomerProductTable.* from CustomerProductTable inner join " + "ProductTable, CompanyTable where " + "CustomerProductTable.customer_id=:customerId " + "and " + "CustomerProductTable.product_id=ProductTable._id and " + "ProductTable.company_id=CompanyTable._id and " + "CompanyTable.type!=" + "11" + " order by CustomerProductTable._id asc limit 3")
  List<CustomerProduct> getTopProductsByCustomer(int customerId);

  @Override
  @Delete
  void delete(BaseTable table);

  @Override
  @Update
  void update(BaseTable table);

  @Insert
  long insert(BaseTable table);

  @Insert
  long insertCustomerProduct(CustomerProduct product);

  @Update
  void updateCustomerProduct(CustomerProduct product);

  @Delete
  void deleteCustomerProduct(CustomerProduct product);

  interface ProductColumns {
    String[] columns = new String[] {" distinct type"};
  }

  @interface ProductTypeCodes {
    int TYPE_CODE_0 = 0;

    int TYPE_CODE_1 = 1;

    int TYPE_CODE_2 = 2;

    int TYPE_CODE_3 = 3;

    int TYPE_CODE_4 = 4;

    int TYPE_CODE_5 = 5;

    int TYPE_CODE_6 = 6;

    int TYPE_CODE_7 = 7;
  }
}
