/*
 * Declares the delete, update and insert-returning-id calls shared by table DAOs.
 */
package org.peltaren.core.database.dao;

import org.peltaren.core.database.BaseTable;

public interface BaseDao<T extends BaseTable> {
	void delete(T t);

	void update(T t);

	long insertAndReturnId(T t);
}
