/*
 * Room DAO for MeasureTable, plus two lookups that go through the CustomerMeasureTable link rows.
 * Autosave rows are marked by is_autosave and are found by report_name and name. The four search
 * methods differ only in sort column and direction and page their results with limit and offset.
 */
package org.peltaren.core.database.dao;
import org.peltaren.core.database.DatabaseConverters;
import java.util.concurrent.Callable;
import java.util.ArrayList;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import io.reactivex.Flowable;

import java.util.List;

import org.peltaren.core.database.BaseTable;
import org.peltaren.core.model.Measure;

@Dao
public interface MeasureDao extends BaseDao {
	String MEASUREMENT_NAME = "Measurement";
	/**
	 * Builds an ORDER BY fragment that puts names starting with "Measurement" first and then sorts
	 * by name; e.g. "Measurement 2" precedes "Attic".
	 */
	String SORT_ORDER_CLAUSE = "CASE WHEN name LIKE \"" + MEASUREMENT_NAME + "%\" THEN 0 ELSE 1 END, name";

	@Delete
	void delete(Measure values);

	@Insert
	void insert(Measure values);

	@Update
	void update(Measure measure);

	@Override
	@Delete
	void delete(BaseTable values);

	@Override
	@Update
	void update(BaseTable values);

	@Insert
	long insert(BaseTable values);

	@Query("select * from MeasureTable where is_autosave=1 and report_name=:customerId and name=:targetMeasureId")
	Measure getAutosave(int customerId, String targetMeasureId);

	@Query("select report_name from MeasureTable where _id=:measurementId")
	String getReportName(int measurementId);

	@Query("select * from MeasureTable where _id=:id")
	Measure getById(int id);

	/**
	 * True only when a camera position exists, no image_path is stored yet, and the row is not an
	 * autosave.
	 */
	@Query("select camera_position not null and image_path is null and is_autosave=0 from MeasureTable where _id=:measurementId")
	boolean needsImage(int measurementId);

	@Query("select is_autosave==1 from MeasureTable where _id=:measurementId")
	boolean isAutosave(int measurementId);

	@Query("select count(_id) from MeasureTable ")
	Flowable<Integer> countMeasurements();

	/**
	 * query is a LIKE pattern, so the caller supplies its own wildcards; autosave rows are never
	 * counted.
	 */
	@Query("select count(_id) from MeasureTable where (name like :query or address like :query) and is_autosave=0 ")
	Flowable<Integer> countByQuery(String query);


	/**
	 * Passing "%%" matches every row through the '%%'=:query test. Autosaves sort first, then
	 * names starting with "Measurement", then all others, each group by name; e.g. limit 20 offset
	 * 40 returns the third page.
	 */
	@Query("select * from MeasureTable where name like :query or address like :query or '%%'=:query order by case when is_autosave then 0 when name LIKE 'Measurement%' THEN 1 ELSE 2 END"
	+ ", name asc limit :limit offset :offset")
	Flowable<List<Measure>> searchByNameAsc(String query, int limit, int offset);

	@Query("select * from MeasureTable where name like :query or address like :query or '%%'=:query order by case when is_autosave then 0 when name LIKE 'Measurement%' THEN 1 ELSE 2 END"
	+ ", name desc limit :limit offset :offset")
	Flowable<List<Measure>> searchByNameDesc(String query, int limit, int offset);

	@Query("select * from MeasureTable where name like :query or address like :query or '%%'=:query order by case when is_autosave then 0 when name LIKE 'Measurement%' THEN 1 ELSE 2 END"
	+", date asc limit :limit offset :offset")
	Flowable<List<Measure>> searchByDateAsc(String query, int limit, int offset);

	@Query("select * from MeasureTable where name like :query or address like :query or '%%'=:query order by case when is_autosave then 0 when name LIKE 'Measurement%' THEN 1 ELSE 2 END"
	+ ", date desc limit :limit offset :offset")
	Flowable<List<Measure>> searchByDateDesc(String query, int limit, int offset);

	/**
	 * Also returns autosaves not yet tied to a report, meaning report_name is null, empty or -1.
	 */
	@Query("select * from MeasureTable where  is_autosave=1 and (report_name is null or report_name='' or report_name=-1 or report_name=:customerId)")
	Flowable<List<Measure>> getAutosaveForReport(int customerId);

	@Query("select count(*) from MeasureTable where name like :filter")
	int countByFilter(String filter);

	@Query("select customer_id from CustomerMeasureTable where measure_id=:measureId")
	int getCustomerIdByMeasureId(int measureId);

	/**
	 * The subquery takes only the first measure_id it finds for the given CustomerMeasureTable
	 * row.
	 */
	@Query("select * from MeasureTable where _id=(select measure_id from CustomerMeasureTable where _id=:id limit 1)")
	Measure getByCustomerMeasureId(int id);

    long insertAndGetId(Measure measure);

}
