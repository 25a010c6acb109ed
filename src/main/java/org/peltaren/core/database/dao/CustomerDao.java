/*
 * Declares a Room data-access interface over CustomerTable and the tables that point at it through
 * customer_id. Searches come back as RxJava Flowable streams of ProductSearchResult, Client or
 * Customer2 rows, while lookups, counts and updates run as direct calls. Most searches share a
 * correlated subquery that counts estimates with a new approval or new prices as
 * notifications_count. They also take a LIKE pattern whose wildcards the caller must supply. Where
 * a search can sort in either direction, a boolean picks the direction.
 */
package org.peltaren.core.database.dao;
import java.util.Calendar;
import org.peltaren.core.database.DatabaseConverters;
import java.util.Date;
import java.util.ArrayList;
import org.peltaren.core.database.DatabaseConverters;
import java.util.concurrent.Callable;
import io.reactivex.Observable;

import java.util.List;

import androidx.room.Delete;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.RawQuery;
import androidx.room.Update;
import androidx.sqlite.db.SupportSQLiteQuery;
import io.reactivex.Flowable;
import org.peltaren.core.database.BaseTable;
import org.peltaren.core.model.Client;
import org.peltaren.core.model.Customer2;
import org.peltaren.core.model.CustomerProduct;
import org.peltaren.core.model.CustomerStats;
import org.peltaren.core.model.InspectionEntity;
import org.peltaren.core.model.Measure;
import org.peltaren.core.model.ProductSearchResult;
import org.peltaren.core.model.ProjectSummary;
import org.peltaren.core.model.PropertyPhoto;
import org.peltaren.core.model.Task;

/**
 * Customer table queries.
 */
@Dao
public interface CustomerDao extends BaseDao {
    /**
     * SQL fragments for assembling queries outside Room's annotations, such as the raw query
     * passed to observeCustomers.
     */
    interface CustomerColumns {
        /**
         * Format arguments 1 and 2 take the reference latitude and 3 and 4 the longitude. The
         * result is the squared planar difference in degrees, so it only ranks rows. Example:
         * reference (10, 20) and customer (13, 24) give 9 + 16 = 25. No square root is needed
         * because squaring keeps the order.
         */
        static final String DISTANCE_SQL_FORMAT = "(%1$s - latitude) * (%2$s -latitude) + (%3$s - longitude) * (%4$s - longitude) as distance_square";
        /**
         * In SQLite, || gives NULL when either name is NULL, so full_name is then NULL. The
         * notifications subquery names CustomerTable._id directly, so the outer query must select
         * from CustomerTable without an alias.
         */
        public static final String[] SEARCH_COLUMNS = {
                "_id",
                "first_name || ' ' || last_name as full_name",
                "address",
                "latitude",
                "longitude",
                "state",
                "city",
                "zip_code",
                "email",
                "(select count(_id) from "
                        + "Estimate"
                        + " where (new_approval!=0 or new_prices!=0) and "
                        + "customer_id"
                        + "=CustomerTable._id) as notifications_count",
        };
        /**
         * Minimal projection with just the id and the joined display name.
         */
        public static final String[] SUMMARY_COLUMNS = {
                "_id",
                "first_name || ' ' || last_name as full_name"
        };
    }

    /**
     * Two update statements, run in order, that turn NULL work_status and is_lost into 0. Queries
     * such as is_lost=0 or work_status in (...) never match NULL, so rows left NULL would drop out
     * of those searches.
     */
    String NULL_DEFAULTS_SQL = ""
            + "update CustomerTable set work_status=0 where work_status is NULL; "
            + "update CustomerTable set is_lost=0 where is_lost is NULL; ";

    /**
     * Each subquery counts related rows for the same customer id, so a table with no rows for that
     * customer reports 0. Payments count only rows with type=1. The outer select yields a row only
     * when the customer itself exists.
     */
    @Query("select "
            + "first_name || ' ' || last_name"
            + " as full_name, "
            + "(select count(_id) from TaskTable where customer_id=:customerId) as tasks_count, "
            + "(select count(_id) from CustomerProductTable where customer_id=:customerId) as chosen_products_count, "
            + "(select count(_id) from PropertyPhotoTable where customer_id=:customerId) as property_photos_count, "
            + "(select count(_id) from CustomerMeasureTable where customer_id=:customerId) as measurements_count, "
            + "(select count(_id) from SimulatorPhotoTable where customer_id=:customerId) as simulator_photos_count, "
            + "(select count(_id) from CustomerSampleOrderTable where customer_id=:customerId) as sample_order_count, "
            + "(select count(_id) from CustomerContractTable where customer_id=:customerId) as contracts_count, "
            + "(select count(_id) from CustomerTechnicalTable where customer_id=:customerId) as tech_info_count, "
            + "(select count(_id) from CustomerMaterialTable where customer_id=:customerId) as materials_count, "
            + "(select count(_id) from CustomerDesignCenterTable where customer_id=:customerId) as design_center_count, "
            + "(select count(_id) from CustomerPaymentTable where type=1 AND customer_id=:customerId) as payments_count,"
            + "(select count(_id) from Estimate where customer_id=:customerId) as estimates_count "
            + "from CustomerTable where _id=:customerId")
    Observable<ProjectSummary> getCustomerById(int customerId);

    @Query("delete from CustomerTable where _id=:customerId")
    void deleteCustomerById(int customerId);

    /**
     * The comparison yields 0 or 1, which Room maps to false or true.
     */
    @Query("select count(_id) > 0 from PropertyPhotoTable where customer_id=:customerId")
    boolean hasPropertyPhotos(int customerId);

    /**
     * Room cannot tell which tables a raw query reads, so the listed entities decide which table
     * changes make the Flowable query again. The caller's SQL must return columns that match
     * ProductSearchResult.
     */
    @RawQuery(observedEntities = {Customer2.class,
            Task.class,
            CustomerProduct.class,
            PropertyPhoto.class,
            Measure.class,
            InspectionEntity.class})
    Flowable<List<ProductSearchResult>> observeCustomers(SupportSQLiteQuery query);

    /**
     * Only customers with at least one CustomerProductTable row qualify. product_type joins all of
     * that customer's product types with ", ", and rows are ordered by that joined string.
     * Example: the pattern "%an%" matches either name containing "an", ignoring ASCII case.
     */
    @Query("select *,"
            + "(select GROUP_CONCAT(type, ', ') from CustomerProductTable where customer_id=CustomerTable._id) as product_type,"
            + " (select count(_id) from Estimate"
            + " where (new_approval!=0 or new_prices!=0) and "
            + "customer_id=CustomerTable._id) as notifications_count "
            + " from CustomerTable where _id in "
            + "(select distinct(customer_id) "
            + "from CustomerProductTable) "
            + " and (first_name like :query or last_name like :query) "
            + "order by product_type")
    Flowable<List<ProductSearchResult>> searchCustomersWithProducts(String query);

    /**
     * Updates the JobOwner name
     * @param customerId customers ID
     * @param jobOwner jobOwner name
     */
    @Query("update CustomerTable set job_owner=:jobOwner where _id=:customerId")
    void updateJobOwner(int customerId, String jobOwner);

    /**
     * The pattern is tested against eight columns, names included. The sort key joins the address
     * parts, so a NULL in any part makes the key NULL, and SQLite sorts NULL first in ascending
     * order.
     */
    @Query("select CustomerTable.*, (select count(_id) from Estimate"
            + " where (new_approval!=0 or new_prices!=0) and "
            + "customer_id=CustomerTable._id) as notifications_count "
            + " from CustomerTable where "
            + "address like :query or "
            + "second_address like :query or "
            + "city like :query or "
            + "state like :query or "
            + "country_name like :query or "
            + "zip_code like :query or "
            + "first_name like :query or "
            + "last_name like :query "
            + "order by address || ' ' || city || ' ' || state || ' ' || country_name asc")
    Flowable<List<ProductSearchResult>> searchCustomersByAddressSorted(String query);

    /**
     * Only customers flagged lost (is_lost=1) whose first or last name matches, ordered by full
     * name.
     */
    @Query("select CustomerTable.*,"
            + " (select count(_id) from Estimate"
            + " where (new_approval!=0 or new_prices!=0) and "
            + "customer_id=CustomerTable._id) as notifications_count "
            + " from CustomerTable where is_lost=1 and "
            + "(first_name like :query or last_name like :query)"
            + "order by first_name || ' ' || last_name")
    Flowable<List<ProductSearchResult>> searchLostCustomers(String query);

    /**
     * Lost customers are left out even when their work_status matches.
     */
    @Query("select CustomerTable.*,"
            + " (select count(_id) from Estimate"
            + " where (new_approval!=0 or new_prices!=0) and "
            + "customer_id=CustomerTable._id) as notifications_count "
            + " from CustomerTable where work_status=:workStatus and is_lost=0 and "
            + "(first_name like :query or last_name like :query)"
            + "order by work_status")
    Flowable<List<ProductSearchResult>> searchCustomersByWorkStatus(String query, int workStatus);

    /**
     * The joined name is aliased as name so it fills the Client field, and the result is ordered
     * by it.
     */
    @Query("select _id, "
            + "first_name || ' ' || last_name as name, "
            + "city, "
            + "address, "
            + "date "
            + " from CustomerTable "
            + "where first_name like :searchQuery or last_name like :searchQuery "
            + "order by name")
    Flowable<List<Client>> searchCustomerSummaries(String searchQuery);

    /**
     * Rows with latitude or longitude equal to 0 are excluded, and the rest are ranked by squared
     * degree distance from the given point, nearest first.
     */
    @Query("select _id, "
            + "first_name || ' ' || last_name as name, "
            + "city, "
            + "address, "
            + "date, "
            + "((:latitude - latitude) * (:latitude -latitude) "
            + " + (:longitude - longitude) * (:longitude - longitude)) as distance_square "
            + " from CustomerTable "
            + "where latitude!=0 and longitude!=0 and (first_name like :searchQuery "
            + "or last_name like :searchQuery) "
            + " order by distance_square asc")
    Flowable<List<Client>> searchCustomersNearby(String searchQuery, double latitude, double longitude);

    /**
     * Returns the new row id assigned by the insert.
     */
    @Insert
    long insertCustomer(Customer2 customer);

    @Update
    void updateCustomer(Customer2 customer);

    @Insert
    long insertEntity(BaseTable entity);

    @Update
    void updateEntity(BaseTable entity);

    @Delete
    void deleteEntity(BaseTable entity);

    @Query("select count(_id) from CustomerTable")
    int countCustomers();

    /**
     * Matches on all four fields exactly. A null argument never matches, because NULL compared
     * with = is never true.
     */
    @Query("select * from CustomerTable where first_name=:firstName AND last_name=:lastName AND email=:email AND address=:address ")
    List<Customer2> findMatchingCustomers(String firstName, String lastName, String email, String address);

    /**
     * Overwrites only work_status, leaving the lost flag and other columns as they are.
     */
    @Query("update CustomerTable set work_status=:workStatus where _id=:customerID")
    void updateWorkStatus(int customerID, int workStatus);

    /**
     * Emits the count again whenever CustomerTable changes.
     */
    @Query("select count(_id) from CustomerTable")
    Flowable<Integer> observeCustomerCount();

    /**
     * Same as searchCustomersByAddressSorted but without the name columns, so a name alone does
     * not match.
     */
    @Query("select CustomerTable.*, (select count(_id) from Estimate"
            + " where (new_approval!=0 or new_prices!=0) and "
            + "customer_id=CustomerTable._id) as notifications_count "
            + " from CustomerTable where "
            + "address like :address or "
            + "second_address like :address or "
            + "city like :address or "
            + "state like :address or "
            + "country_name like :address or "
            + "zip_code like :address "
            + "order by address || ' ' || city || ' ' || state || ' ' || country_name asc")
    Flowable<List<ProductSearchResult>> searchCustomersByAddress(String address);

    /**
     * Room binds the boolean as 1 or 0. With true, the first CASE yields email and the second
     * yields NULL for every row, so only the ascending key orders the rows. With false, the
     * reverse holds. Rows with a NULL or empty email never appear.
     */
    @Query("select CustomerTable.*,"
            + " (select count(_id) from Estimate"
            + " where (new_approval!=0 or new_prices!=0) and "
            + "customer_id=CustomerTable._id) as notifications_count "
            + " from CustomerTable where email not null and email!='' "
            + "and email like :mail  "
            + "order by case when :isAscending==1 then email end asc, "
            + "case when :isAscending==0 then email end desc ")
    Flowable<List<ProductSearchResult>> searchCustomersByEmailSorted(String mail, boolean isAscending);

    // Returns full name

    @Query("select first_name || ' ' || last_name as full_name "
            + "from CustomerTable where _id=:customerId")
    String getCustomerFullName(int customerId);

    /**
     * Room returns null when no row has this id.
     */
    @Query("select * from CustomerTable where _id=:id")
    Customer2 getCustomerRecordById(int id);

    /**
     * The stream runs the query again whenever CustomerTable changes.
     */
    @Query("select * from CustomerTable where _id=:id")
    Flowable<Customer2> observeCustomerById(int id);

    /**
     * The statuses list is expanded into the IN list. AND binds tighter than OR, so lost customers
     * are added only when hasLost is true. Even then, a lost row whose status is in the list is
     * still returned. Example: statuses [2] with hasLost false still includes a lost customer with
     * status 2.
     */
    @Query("select CustomerTable.*, (select count(_id) from "
            + "Estimate where (new_approval!=0 or new_prices!=0) and "
            + "customer_id=CustomerTable._id) as notifications_count "
            + " from CustomerTable where (work_status in (:statuses) or "
            + ":hasLost==1 and is_lost=1)"
            + " and "
            + "(first_name like :query or last_name like :query)"
            + "order by work_status")
    Flowable<List<ProductSearchResult>> searchCustomersByStatuses(String query,
                                                             List<Integer> statuses,
                                                             boolean hasLost);

    /**
     * Stores the calendar id for one customer; the value is read back by getGoogleCalendarId.
     */
    @Query("update CustomerTable "
            + "set google_calendar_id=:googleCalendarId where _id=:customerId")
    void updateGoogleCalendarId(int customerId, String googleCalendarId);

    /**
     * replace strips " Manufacturer" before comparing, so a stored "Tile Manufacturer" matches
     * productType "Tile".
     */
    @Query("select count(_id) > 0 from CustomerTable where _id in "
            + "(select distinct(customer_id) from "
            + "CustomerProductTable where "
            + "replace(type, ' Manufacturer', '')=:productType) ")
    boolean hasCustomerWithProductType(String productType);

    /**
     * The pattern is tested against the joined full name, so "%Ann Lee%" can match across both
     * names, and also against email.
     */
    @Query("select * from CustomerTable where ("
            + "first_name"
            + " || ' ' || "
            + "last_name"
            + ") like :customerName or email like :customerName")
    List<Customer2> findCustomersByNameOrEmail(String customerName);

    /**
     * product_type echoes the requested type rather than the customer's full list of types.
     */
    @Query("select *,"
            + ":productType as product_type, "
            + "(select count(_id) from Estimate"
            + " where (new_approval!=0 or new_prices!=0) and "
            + "customer_id=CustomerTable._id) as notifications_count "
            + " from CustomerTable where _id in "
            + "(select distinct(customer_id) "
            + "from CustomerProductTable"
            + " where replace(type, ' Manufacturer', '')=:productType) "
            + " and (first_name like :query or last_name like :query)"
            + "order by first_name || ' ' || last_name")
    Flowable<List<ProductSearchResult>> searchCustomersByProductType(String query, String productType);

    /**
     * Capped at 10 rows, sorted by full name, for quick lookups.
     */
    @Query("select * from CustomerTable where first_name like :nameFilter "
            + " or last_name like :nameFilter or email like :nameFilter order by first_name || ' ' || last_name limit 10")
    Flowable<List<Customer2>> searchCustomersQuick(String nameFilter);


    /**
     * Uses the same CASE pairing as searchCustomersByEmailSorted, applied to the date column.
     */
    @Query("select CustomerTable.*, (select count(_id) from Estimate"
            + " where (new_approval!=0 or new_prices!=0) and "
            + "customer_id=CustomerTable._id) as notifications_count "
            + " from CustomerTable where first_name like :filter or last_name like :filter "
            + "order by case when :isAscending==1 then date end asc, "
            + "case when :isAscending==0 then date end desc ")
    Flowable<List<ProductSearchResult>> searchCustomersSortedByDate(String filter, boolean isAscending);

    /**
     * || binds tighter than LIKE, so the pattern is matched against the whole joined name. In
     * SQLite a negative limit removes the cap.
     */
    @Query("select * from CustomerTable"
            + " where  (first_name || ' ' || last_name like :nameFilter  or email like :nameFilter)"
            + " order by first_name || ' ' || last_name limit :limit")
    Flowable<List<Customer2>> searchCustomersByNameLimited(String nameFilter, int limit);

    /**
     * The CASE pair applies the boolean direction to the full-name sort key.
     */
    @Query("select CustomerTable.*, (select count(_id) from Estimate"
            + " where (new_approval!=0 or new_prices!=0) and "
            + "customer_id=CustomerTable._id) as notifications_count "
            + " from CustomerTable where first_name like :nameFilter"
            + " or last_name like :nameFilter order by case when :isAscending==1 then "
            + "first_name || ' ' || last_name end asc, "
            + "case when :isAscending==0 then "
            + "first_name || ' ' || last_name end desc ")
    Flowable<List<ProductSearchResult>> searchCustomersSorted(String nameFilter, boolean isAscending);

    /**
     * Empty and NULL owners are filtered out, and each remaining name appears once.
     */
    @Query("select distinct(job_owner"
            + ") from CustomerTable where "
            + "job_owner not null and job_owner!=''")
    Flowable<List<String>> findJobOwners();

    /**
     * Unfiltered list of all customers, sorted by date in the chosen direction.
     */
    @Query("select CustomerTable.*, (select count(_id) from Estimate"
            + " where (new_approval!=0 or new_prices!=0) and "
            + "customer_id=CustomerTable._id) as notifications_count "
            + " from CustomerTable order by case when :isAscending==1 then date end asc, "
            + "case when :isAscending==0 then date end desc ")
    Flowable<List<ProductSearchResult>> getCustomersSortedByDate(boolean isAscending);

    /**
     * The owner is matched with LIKE, so the caller can pass an exact name or a pattern.
     */
    @Query("select CustomerTable.*, (select count(_id) from Estimate"
            + " where (new_approval!=0 or new_prices!=0) and "
            + "customer_id=CustomerTable._id) as notifications_count "
            + " from CustomerTable"
            + " where job_owner like :jobOwner order by :jobOwner")
    Flowable<List<ProductSearchResult>> searchCustomersByJobOwner(String jobOwner);

    /**
     * Measurements add MeasureTable rows to customer measurements whose measure_id is -1.
     * Simulations do the same with drawings and photos whose drawing_id is -1. misc sums several
     * per-customer tables plus events of type 0. With an empty CustomerTable, the outer select
     * yields no row, so Room returns null.
     */
    @Query("SELECT "
            + " (select count(_id) from Estimate) as estimates, "
            + " (select count(_id) from MeasureTable) "
            + "  + (select count(CustomerMeasureTable._id) from CustomerMeasureTable "
            + "     where measure_id=-1) as measurements, "
            + " (select count(_id) from SimulatorDrawingTable) "
            + "  + (select count(SimulatorPhotoTable._id) from SimulatorPhotoTable "
            + "     where drawing_id=-1) as simulations, "
            + " (select count(_id) from Inspection) as inspections, "
            + " (select count(_id) from PropertyPhotoTable) as photos, "
            + " (select count(_id) from ContractTable) "
            + " + (select count(CustomerContractTable._id) from CustomerContractTable) as contracts, "
            + " (select count(TaskTable._id) from TaskTable) "
            + "  + (select count(CustomerProductTable._id) from CustomerProductTable) "
            + "  + (select count(CustomerMaterialTable._id) from CustomerMaterialTable) "
            + "  + (select count(CustomerSampleOrderTable._id) from CustomerSampleOrderTable) "
            + "  + (select count(CustomerDesignCenterTable._id) from CustomerDesignCenterTable) "
            + "  + (select count(CustomerPaymentTable._id) from CustomerPaymentTable) "
            + "  + (select count(CustomerTechnicalTable._id) from CustomerTechnicalTable) "
            + "  + (select count(EventTable._id) from EventTable where EventTable.type=0) as misc "
            + "from CustomerTable limit 1")
    CustomerStats getProjectCounts();


    /**
     * Sets all three columns in one statement, so notes is overwritten even when only the flag
     * changes.
     */
    @Query("update CustomerTable set is_lost=:isLost, lost_reason=:lostReason, notes=:notes "
            + " where _id=:customerId")
    void updateLostStatus(int customerId, int isLost, String lostReason, String notes);

    /**
     * Returns null when the customer is absent or has no email.
     */
    @Query("select email from CustomerTable where _id=:customerId")
    String getCustomerEmail(int customerId);

    /**
     * Returns null when no calendar id has been stored or the customer is absent.
     */
    @Query("select google_calendar_id from CustomerTable where _id=:customerId")
    String getGoogleCalendarId(int customerId);

    /**
     * Room deletes by the entity's primary key.
     */
    @Delete
    void deleteCustomer(Customer2 customer);

    /**
     * Filters by any of the given types, with " Manufacturer" stripped. product_type still lists
     * every type the customer has, not only those that matched.
     */
    @Query("select *,"
            + "(select GROUP_CONCAT(type, ', ') from CustomerProductTable where customer_id=CustomerTable._id) as product_type, "
            + "(select count(_id) from Estimate"
            + " where (new_approval!=0 or new_prices!=0) and "
            + "customer_id=CustomerTable._id) as notifications_count "
            + " from CustomerTable where _id in "
            + "(select distinct(customer_id) "
            + "from CustomerProductTable"
            + " where replace(type, ' Manufacturer', '') in (:productTypes)) "
            + " and (first_name like :query or last_name like :query)"
            + "order by first_name || ' ' || last_name")
    Flowable<List<ProductSearchResult>> searchCustomersByProductTypes(String query, List<String> productTypes);

    /**
     * The pattern is tested against names and address parts, and rows with a 0 coordinate are
     * skipped. Example: from (10, 20), customers at (11, 20) and (10, 23) score 1 and 9, so
     * ascending order puts the first one first.
     */
    @Query("select *, (select count(_id) from "
            + "Estimate"
            + " where (new_approval!=0 or new_prices!=0) and "
            + "customer_id=CustomerTable._id) as notifications_count,"
            + " ((:latitude - latitude) * (:latitude -latitude) "
            + "+ (:longitude - longitude) * (:longitude - longitude)) as distance_square "
            + "from CustomerTable"
            + " where latitude!=0 and longitude!=0 and (first_name like :query"
            + " or last_name like :query"
            + " or address like :query"
            + " or second_address like :query"
            + " or city like :query"
            + " or state like :query"
            + " or country_name like :query"
            + " or zip_code like :query) "
            + "order by case when :isAscending==1 then distance_square end asc, "
            + "case when :isAscending==0 then distance_square end desc ")
    Flowable<List<ProductSearchResult>> searchCustomersByDistance(String query, double latitude, double longitude, boolean isAscending);

    List<Customer2> findDuplicateCustomers(String firstName, String lastName, String email, String address);

}
