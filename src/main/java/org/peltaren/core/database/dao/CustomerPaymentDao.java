/*
 * Declares Room's data access for customer payments, where a payment can point at a parent through
 * parent_payment_id and so form a one-level chain with its children. Annotated methods write
 * single rows, and the queries read or delete payments by customer, by parent or by id.
 */
package org.peltaren.core.database.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

import org.peltaren.core.database.BaseTable;
import org.peltaren.core.model.CustomerPayment;

@Dao
public interface CustomerPaymentDao extends BaseDao {

    // Sets a missing parent payment id to -1.
    String UPDATE_NULL_PARENT_QUERY = "update CustomerPaymentTable set parent_payment_id=-1 where parent_payment_id is NULL; ";

    @Insert()
    long insertPaymentAndGetId(CustomerPayment payment);

    @Update()
    void insertPayment(CustomerPayment payment);

    @Delete()
    void deletePayment(CustomerPayment payment);

    @Delete
    void deleteEntity(BaseTable entity);

    @Update
    void updateEntity(BaseTable entity);

    @Insert
    long insertEntity(BaseTable entity);

    @Query("delete from CustomerPaymentTable where customer_id=:customerId")
    void deleteCustomerPayments(int customerId);

    /**
     * A payment counts as unassigned when its parent id is NULL, -1 or an empty string, so rows
     * still holding NULL and rows already set to -1 are both returned.
     */
    @Query("select * from CustomerPaymentTable where (parent_payment_id IS NULL  OR parent_payment_id==-1 OR parent_payment_id=='')  AND customer_id=:customerId")
    List<CustomerPayment> getUnassignedPayments(int customerId);

    /**
     * Only direct children match; passing -1 returns the payments whose parent was set to -1.
     */
    @Query("select * from CustomerPaymentTable where parent_payment_id=:mainPaymentId")
    List<CustomerPayment> getChildPayments(int mainPaymentId);

    @Query("select * from CustomerPaymentTable where _id=:paymentId")
    CustomerPayment getPaymentById(int paymentId);

    /**
     * Returns the payment itself plus its direct children; a row whose parent is one of those
     * children is not included.
     */
    @Query("select * from CustomerPaymentTable where _id=:paymentId OR parent_payment_id=:paymentId")
    List<CustomerPayment> getPaymentChain(int paymentId);

    void updateRow(CustomerPayment values);
}
