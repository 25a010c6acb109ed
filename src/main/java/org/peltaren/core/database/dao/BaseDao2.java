package org.peltaren.core.database.dao;

import org.peltaren.core.database.BaseTable;

/**
 * Generic insert/update/delete of any BaseTable row; insert returns the new row id.
 */
public interface BaseDao2 {
    void delete(BaseTable row);

    void update(BaseTable row);

    /**
     * Row id the database assigned to the new row.
     */
    long insert(BaseTable row);
}
