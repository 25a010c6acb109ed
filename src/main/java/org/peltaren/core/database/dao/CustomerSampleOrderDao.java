/*
 * Declares the Room data-access interface for CustomerSampleOrderTable. It pairs the
 * BaseTable-typed delete, insert and update entry points with the same operations typed to
 * CustomerSampleOrder, and adds a lookup and a bulk removal keyed by customer_id.
 */
package org.peltaren.core.database.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

import org.peltaren.core.database.BaseTable;
import org.peltaren.core.model.CustomerSampleOrder;

@Dao
public interface CustomerSampleOrderDao extends BaseDao {

    @Delete
    void deleteValues(BaseTable values);

    @Insert
    long insertValuesAndGetId(BaseTable values);

    @Update
    void updateValues(BaseTable values);

    @Delete
    void deleteSampleOrder(CustomerSampleOrder sampleOrder);

    @Insert
    long insertSampleOrderAndGetId(CustomerSampleOrder sampleOrder);

    @Update
    void updateSampleOrder(CustomerSampleOrder sampleOrder);

    /**
     * When the customer has no sample orders, the list comes back empty.
     */
    @Query( value = "select * from CustomerSampleOrderTable where customer_id=:customerId")
    List<CustomerSampleOrder> findSampleOrdersByCustomerId(int customerId);

    /**
     * Removes all of the customer's rows in one statement. A customerId that matches nothing
     * deletes nothing and raises no error.
     */
    @Query( value = "delete from CustomerSampleOrderTable where customer_id=:customerId")
    void deleteByCustomerId(int customerId);

    void insertSampleOrder(CustomerSampleOrder values);
}
