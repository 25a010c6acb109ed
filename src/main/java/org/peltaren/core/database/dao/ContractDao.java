/*
 * Room DAO for ContractTable that writes Contract rows through typed insert, update and delete
 * methods and reads them by name or by _id. It also overrides the BaseTable-typed insert, update
 * and delete so that callers holding only the generic base type can write rows through the same
 * interface.
 */
package org.peltaren.core.database.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

import org.peltaren.core.database.BaseTable;
import org.peltaren.core.model.Contract;

@Dao
public interface ContractDao extends BaseDao {
    @Delete
    void removeContract(Contract contract);

    @Insert
    long insertContract(Contract contract);

    @Query("select * from ContractTable where name=:name")
    List<Contract> getContractsByName(String name);

    @Delete
    @Override
    void delete(BaseTable values);

    @Update
    @Override
    void update(BaseTable values);

    @Insert
    long insert(BaseTable values);

    @Update
    void updateContract(Contract contract);

    /**
     * Returns a single Contract, or null when no row has this _id.
     */
    @Query("select * from ContractTable where _id=:id")
    Contract getContractById(int id);

}
