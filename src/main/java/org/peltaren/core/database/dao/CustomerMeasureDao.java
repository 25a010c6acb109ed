/*
 * Room DAO over CustomerMeasureTable, whose rows link a customer to a measure and carry a PDF
 * path, an order id and a date. Reads return plain objects, lists, counts, RxJava Flowables or
 * LiveData, and the observable forms query again whenever a table they read changes. Several
 * queries reach MeasureTable through measure_id with correlated subqueries. unlinkMeasure keeps
 * the row and writes -1 into measure_id rather than deleting it.
 */
package org.peltaren.core.database.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Query;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Update;

import io.reactivex.Flowable;

import java.util.List;

import org.peltaren.core.database.BaseTable;
import org.peltaren.core.model.CustomerMaterialListItem;
import org.peltaren.core.model.CustomerMeasure;
import org.peltaren.core.model.EstimateImage;
import org.peltaren.core.model.Measure;

@Dao
public interface CustomerMeasureDao extends BaseDao {
    @Delete
    void insert(BaseTable values);

    @Override
    @Update
    void delete(BaseTable values);

    /**
     * Conflict strategy 1 is Room's REPLACE, so a row that clashes on a key is deleted and the new
     * one is written. The returned value is the rowid of the written row.
     */
    @Insert(onConflict = 1)
    long insertReturningId(BaseTable values);

    @Query("delete from CustomerMeasureTable where customer_id=:customerId")
    void deleteByCustomer(int customerId);

    /**
     * LIKE lets pdfName carry % or _ wildcards, so a bare file name must be passed as
     * '%report.pdf' to match a full path. limit 1 returns the first match, or null when no row
     * matches.
     */
    @Query("select * from CustomerMeasureTable where customer_id=:customerId AND " +
                    "pdf_path like :pdfName limit 1")
    CustomerMeasure findByCustomerAndPdfName(int customerId, String pdfName);

    String pdfExistsFilter = "customer_id=? AND pdf_path NOT NULL ";

    @Query("select count(*) from CustomerMeasureTable where customer_id=:customerId AND pdf_path NOT NULL ")
    int countPdfMeasuresByCustomer(int customerId);

    /**
     * pdf_path is renamed file_path so rows map onto CustomerMaterialListItem, and the not-null
     * test uses that alias. The date column holds milliseconds, and dividing by 1000 gives the
     * seconds that datetime() expects. filter is then matched against the resulting 'YYYY-MM-DD
     * HH:MM:SS' text, so '%' keeps every row. save_path is NULL when measure_id points at no
     * MeasureTable row, for example after unlinkMeasure.
     */
    @Query("select _id, customer_id, date, pdf_path as file_path, '' as file_url," +
            "(select save_path from MeasureTable where _id=measure_id) as save_path " +
            "from CustomerMeasureTable where customer_id=:customerId " +
      "and file_path not null " +
      "and datetime(date/1000, 'unixepoch') like :filter order by date desc")
  Flowable<List<CustomerMaterialListItem>> observeMeasureFiles(int customerId, String filter);

    /**
     * Two statements in one string that replace NULL customer_id and NULL measure_id with -1, the
     * same marker that unlinkMeasure writes.
     */
    String repairNullIdsSql =
            "update CustomerMeasureTable set customer_id=-1 where customer_id is NULL; " +
                    "update CustomerMeasureTable set measure_id=-1 where measure_id is NULL; ";

    @Query("update CustomerMeasureTable set pdf_path=:pdfFilePath where _id=:customerMeasurementId")
    void updatePdfPath(int customerMeasurementId, String pdfFilePath);

    @Delete
    void insertMeasure(CustomerMeasure customerMeasure);

    @Insert(onConflict = 1)
    long insertMeasureAndGetId(CustomerMeasure customerMeasure);
    @Update
    void deleteMeasure(CustomerMeasure customerMeasure);

    /**
     * Each row gets the linked measure's name and camera_position from correlated subqueries; both
     * come back NULL for an unlinked measure_id. The LiveData emits again after changes to either
     * table.
     */
    @Query("select *, (select name from MeasureTable where _id=CustomerMeasureTable.measure_id) as name, " +
            "(select camera_position from MeasureTable where _id=CustomerMeasureTable.measure_id) as camera_position " +
            " from CustomerMeasureTable where customer_id=:customerId order by date desc")
    LiveData<List<EstimateImage>> observeMeasureDetailsByCustomer(int customerId);

    @Query("select * from CustomerMeasureTable where _id=:customerMeasurementId")
    CustomerMeasure findMeasureById(int customerMeasurementId);

    @Query("select count(*) from CustomerMeasureTable where customer_id=:customerId")
    int countMeasuresByCustomer(int customerId);

    @Query("select * from CustomerMeasureTable where customer_id=:customerId")
    List<CustomerMeasure> getMeasuresByCustomer(int customerId);

    @Query("select * from CustomerMeasureTable where customer_id=:customerId order by date desc")
    Flowable<List<CustomerMeasure>> observeMeasuresByCustomer(int customerId);

    /**
     * If several rows share this measure, the customer_id comes from the first row SQLite returns.
     */
    @Query("select customer_id from CustomerMeasureTable where measure_id=:measurementId")
    int getCustomerIdByMeasure(int measurementId);

    @Query("select * from CustomerMeasureTable where measure_id=:measurementId")
    List<CustomerMeasure> getMeasuresByMeasure(int measurementId);

    @Query("select * from CustomerMeasureTable where measure_id=:measurementId AND customer_id=:customerId")
    CustomerMeasure findByMeasureAndCustomer(int measurementId, int customerId);

    /**
     * Keeps the row and its PDF path but breaks the link, so queries that join on MeasureTable no
     * longer find it.
     */
    @Query("update CustomerMeasureTable set measure_id=-1 where _id=:customerMeasurementId")
    void unlinkMeasure(int customerMeasurementId);

    /**
     * A NULL and an empty pdf_path both count as missing, while NULL or empty order ids are left
     * out of the result.
     */
    @Query("select order_id from CustomerMeasureTable where " +
            "(pdf_path is NULL OR pdf_path='') AND order_id NOT NULL AND order_id!='' ")
    List<String> getOrderIdsWithoutPdf();

    /**
     * Room expands the array into one placeholder per element, and an empty array matches no row.
     */
    @Query("select * from CustomerMeasureTable where order_id in (:orderIds)")
    List<CustomerMeasure> getMeasuresByOrderIds(String[] orderIds);

    /**
     * Returns MeasureTable rows, not link rows, and the pdf_path test applies to MeasureTable's
     * own column.
     */
    @Query("select * from MeasureTable where _id in (select measure_id from CustomerMeasureTable where customer_id=:customerId) and pdf_path not null")
    Flowable<List<Measure>> observeMeasuresWithPdf(int customerId);

    /**
     * Keeps link rows that have a PDF and whose measure has a non-empty save_path. Unlinked rows
     * with measure_id -1 drop out because no MeasureTable row matches them.
     */
    @Query("select * from CustomerMeasureTable where customer_id=:customerId AND "
            + " pdf_path NOT NULL and "
      + " measure_id in (select _id from MeasureTable where save_path not null and save_path!='')")
    List<CustomerMeasure> getPdfMeasuresWithSavePath(int customerId);

    void updateMeasure(CustomerMeasure measure);
}
