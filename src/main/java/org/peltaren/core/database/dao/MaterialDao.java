/*
 * Declares the Material row operations: read by id or by a list of ids, read with seven category
 * arguments, list categories by a sort key, count by name and category, and insert, update or
 * delete one row or a list.
 */
package org.peltaren.core.database.dao;

import androidx.room.Dao;
import java.util.ArrayList;
import java.util.List;
import org.peltaren.core.database.DatabaseConverters;
import org.peltaren.core.model.Material;

/**
 * Rows of MaterialTable: the material list of the material order screens.
 */
@Dao
public interface MaterialDao {

    void resetHiddenAndSortOrder();

    List<String> getCategories(String sortBy);

    long insert(Material values);

    List<Material> getMaterialsByIds(List<Integer> ids);

    void update(Material values);

    /**
     * A result above zero means at least one row with this name and category already exists.
     */
    int countByNameAndCategory(String name, String category);

    void insertAll(List<Material> data);

    void delete(Material values);

    void updateAll(List<Material> data);

    List<Material> getMaterialsSorted(String firstCategory, String second, String third,
      String fourth, String fifth, String six, String seventh);

    void deleteCustom();

    Material getMaterialById(int id);
}
