package org.peltaren.core.database;

import java.util.List;

/**
 * Minimal data access contract for a table row type.
 */
public interface RowDao<T extends BaseTable> {
    /**
     * Returns the count or key reported by the implementation for the inserted row.
     */
    int insert(T row);

    List<T> findAllById(int id);
}
