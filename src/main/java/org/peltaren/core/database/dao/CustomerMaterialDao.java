/*
 * Room DAO for CustomerMaterialTable: typed and BaseTable write overloads, lookups and deletes by
 * row id or customer, and a date-filtered list that re-emits whenever the table changes.
 */
package org.peltaren.core.database.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import io.reactivex.Flowable;

import java.util.List;

import org.peltaren.core.database.BaseTable;
import org.peltaren.core.model.CustomerMaterial;
import org.peltaren.core.model.CustomerMaterialListItem;

@Dao
public interface CustomerMaterialDao extends BaseDao {
	@Delete
	void delete(CustomerMaterial values);

	@Insert
	long insert(CustomerMaterial values);

	@Update
	void update(CustomerMaterial values);

	@Override
	@Delete
	void delete(BaseTable values);

	@Override
	@Update
	void update(BaseTable values);

	@Insert
	long insert(BaseTable values);

	@Query("select * from CustomerMaterialTable where _id=:customerMaterialId")
	CustomerMaterial getById(int customerMaterialId);

	@Query("select * from CustomerMaterialTable where customer_id=:customerId")
	List<CustomerMaterial> getByCustomerId(int customerId);

	@Query("delete from CustomerMaterialTable where customer_id=:customerId")
	void deleteByCustomerId(int customerId);

	/**
	 * date holds milliseconds, so dividing by 1000 gives epoch seconds, formatted as 'YYYY-MM-DD
	 * HH:MM:SS' before the LIKE; e.g. date 86400000 becomes '1970-01-02 00:00:00', matched by
	 * filter '1970-01%'. Columns are renamed to fit CustomerMaterialListItem, save_path is always
	 * empty, and the newest rows come first.
	 */
	@Query("select _id, customer_id, date, html as file_path, image_path as file_url, '' as save_path from CustomerMaterialTable where customer_id=:customerId and datetime(date/1000, 'unixepoch') like :filter order by date desc")
	Flowable<List<CustomerMaterialListItem>> getMaterialsByCustomerAndFilter(int customerId, String filter);
}
