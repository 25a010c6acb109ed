package org.peltaren.core.database;

import java.util.List;

/**
 * Minimal data access contract for a table row type.
 */
public interface RowDao<T extends BaseTable> {
    /**
     * Returns the count or key reported by the implementation for the inserted row.
     */
    default int insert(T row) {
        return save(row);
    }

    /**
     * Same as insert: each implementation writes one of the two, the other forwards to it.
     */
    default int save(T row) {
        return insert(row);
    }

    List<T> findAllById(int id);
}
