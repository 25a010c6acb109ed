/*
 * Room DAO for EstimateSetting rows. It offers typed insert, update and delete, BaseTable-typed
 * overrides for callers that hold a BaseDao, and lookups by id, by type, by row count and over the
 * whole table.
 */
package org.peltaren.core.database.dao;
import java.util.ArrayList;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

import org.peltaren.core.database.BaseTable;
import org.peltaren.core.model.EstimateSetting;

@Dao
public interface EstimateSettingDao extends BaseDao {

	@Delete
	void deleteEstimateSetting(EstimateSetting estimateSetting);

	@Insert
	long insertEstimateSetting(EstimateSetting estimateSetting);

	/**
	 * BaseDao is extended without a type argument, so its inherited methods take BaseTable here
	 * and get their own Room annotations.
	 */
	@Override
	@Delete
	void delete(BaseTable values);

	@Override
	@Update
	void update(BaseTable values);

	@Override
	@Insert
	long insertAndReturnId(BaseTable values);

	@Query("select * from EstimateSetting")
	List<EstimateSetting> getAll();

	@Query("select * from EstimateSetting where _id=:id")
	EstimateSetting getById(long id);

	/**
	 * The comparison runs in SQL, so with 3 rows hasRowCount(3) is true and any other count gives
	 * false.
	 */
	@Query("select (count(_id) == :count) from EstimateSetting")
	boolean hasRowCount(int count);

	@Query("delete from EstimateSetting")
	void deleteAll();

	@Query("select * from EstimateSetting where type=:type")
	EstimateSetting getByType(int type);

	@Update
	void updateEstimateSetting(EstimateSetting estimateSetting);

    long insertAndReturnId(EstimateSetting values);

    void insert(EstimateSetting values);

    void update(EstimateSetting values);
}
