/*
 * Room DAO for simulator material lists. SimulatorMaterialListTable holds the named lists, and
 * SimulatorMaterialTable links each list to products. Product reads filter on the visibility of
 * the product, its shape and its company, and the search streams lists as a Flowable.
 */
package org.peltaren.core.database.dao;

import androidx.room.Query;
import androidx.room.Dao;
import androidx.room.Transaction;
import androidx.room.Insert;

import io.reactivex.Flowable;

import java.util.List;

import org.peltaren.core.model.Client;
import org.peltaren.core.model.Product;
import org.peltaren.core.model.SimulatorMaterial;
import org.peltaren.core.model.SimulatorMaterialList;

@Dao
public interface SimulatorMaterialDao {

    @Transaction
    @Query("select *,       (select type from CompanyTable where CompanyTable._id=ProductTable.company_id) as category  from ProductTable where is_hidden=0 and _id in (select product_id from SimulatorMaterialTable where material_list_id=:materialListId) AND shape_id in " +
            "(select _id from ShapeTable where is_hidden=0 AND shape_active=1) AND company_id in (select _id from CompanyTable where is_hidden=0)")
    List<Product> getProductsByMaterialList(int materialListId);

    /**
     * Strategy 5 is Room's IGNORE: a material that clashes with an existing key is skipped, and
     * the rest are still inserted.
     */
    @Insert(onConflict = 5)
    void insertMaterials(List<SimulatorMaterial> materials);

    /**
     * Clears the materials of every list with this name, so all lists sharing the name are
     * affected. Run it before deleteMaterialListByName, because the lookup needs the list rows to
     * still exist.
     */
    @Query("delete from SimulatorMaterialTable where material_list_id in (select _id from SimulatorMaterialListTable where name=:listName)")
    void deleteMaterialsByListName(String listName);

    @Query("delete from SimulatorMaterialTable where material_list_id in (select _id from SimulatorMaterialListTable where _id=:id)")
    void deleteMaterialsByListId(int id);

    /**
     * Under IGNORE, Room returns -1 when a conflict stops the list from being inserted.
     */
    @Insert(onConflict = 5)
    long insertMaterialList(SimulatorMaterialList materialList);

    /**
     * The booleans bind as 1 or 0, so exactly one CASE yields a value per row, and the other three
     * are constant NULL and leave the order alone. For example, isAscending false with
     * isSortByDate true sorts by date descending.
     */
    @Query("select _id, name, date from SimulatorMaterialListTable where name like :searchQuery " +
            " order by case when :isAscending==1 and :isSortByDate==1 then date end asc, " +
            "case when :isAscending==0 and :isSortByDate==1 then date end desc, " +
            "case when :isAscending==1 and :isSortByDate==0 then name end asc, " +
            "case when :isAscending==0 and :isSortByDate==0 then name end desc ")
    Flowable<List<Client>> searchMaterialLists(String searchQuery, boolean isAscending, boolean isSortByDate);

    @Query("delete from SimulatorMaterialListTable where name=:name")
    void deleteMaterialListByName(String name);

    /**
     * Removes only the list row. Call deleteMaterialsByListId first, because its subquery also
     * needs this row.
     */
    @Query("delete from SimulatorMaterialListTable where _id=:id")
    void deleteMaterialListById(int id);

    /**
     * Same filter as getProductsByMaterialList, further limited to companies with is_downloaded=1.
     */
    @Transaction
    @Query("select *,       (select type from CompanyTable where CompanyTable._id=ProductTable.company_id) as category  from ProductTable where is_hidden=0 and _id in " +
            "(select product_id from SimulatorMaterialTable where material_list_id=:materialListId) AND shape_id in " +
            "(select _id from ShapeTable where is_hidden=0 AND shape_active=1) AND company_id in (select _id from CompanyTable where is_downloaded=1 " +
            "AND is_hidden=0)")
    List<Product> getDownloadedProductsByMaterialList(int materialListId);
}
