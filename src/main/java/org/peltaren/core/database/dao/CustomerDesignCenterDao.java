/*
 * Room data-access interface for CustomerDesignCenterTable rows. It extends BaseDao with BaseTable
 * overloads and typed CustomerDesignCenter overloads, and adds two queries that select or delete
 * all rows for one customer id.
 */
package org.peltaren.core.database.dao;
import org.peltaren.core.database.DatabaseConverters;
import java.util.ArrayList;

import java.util.List;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import org.peltaren.core.database.BaseTable;
import org.peltaren.core.model.CustomerDesignCenter;

@Dao
public interface CustomerDesignCenterDao extends BaseDao {
    @Delete
    void insert(BaseTable model);

    @Override
    @Update
    void update(BaseTable model);

    @Override
    @Insert
    long insertAndReturnId(BaseTable model);

    @Delete
    long insert(CustomerDesignCenter customer);

    @Insert
    long insertAndReturnId(CustomerDesignCenter customer);

    @Update
    void update(CustomerDesignCenter customer);

    /**
     * Room returns an empty list, not null, when the customer has no rows.
     */
    @Query("select * from CustomerDesignCenterTable where customer_id=:customerId")
    List<CustomerDesignCenter> findByCustomer(int customerId);

    /**
     * One statement removes all of the customer's rows; an id with no rows leaves the table
     * unchanged.
     */
    @Query("delete from CustomerDesignCenterTable where customer_id=:customerId")
    void deleteByCustomer(int customerId);


    void delete(CustomerDesignCenter values);
}
