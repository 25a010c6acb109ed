/*
 * Stores, changes, deletes and searches customer rows through the DAOs of the database that
 * BaseRepository holds, and after most writes calls notifyChange on a URI taken from a model
 * instance so content observers refresh. Saving a customer can also record a work-status history
 * event, so saveCustomer, updateWorkStatus and updateCustomer feed into one another. Most searches
 * turn the query into a LIKE pattern and return a DAO Flowable. searchCustomers instead builds its
 * projection, where clause, arguments and sort order from filter lists, and those builders must
 * agree on which columns and placeholders they produce. Deleting a customer first clears rows in
 * many related tables and the customer's files, and updateFilePaths rewrites stored file paths
 * with raw SQL.
 */
package org.peltaren.core.database.provider;

import android.content.Context;
import android.database.ContentObserver;
import android.location.Address;
import android.location.Location;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteQueryBuilder;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.internal.subscriptions.EmptySubscription;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.peltaren.core.database.BaseRepository;
import org.peltaren.core.database.BaseTable;
import org.peltaren.core.database.DatabaseConverters;
import org.peltaren.core.database.dao.CustomerDao;
import org.peltaren.core.model.CalendarEvent;
import org.peltaren.core.model.Customer2;
import org.peltaren.core.model.CustomerContract;
import org.peltaren.core.model.CustomerDesignCenter;
import org.peltaren.core.model.CustomerMaterial;
import org.peltaren.core.model.CustomerMeasure;
import org.peltaren.core.model.Task;
import org.peltaren.core.model.CustomerPayment;
import org.peltaren.core.model.CustomerProduct;
import org.peltaren.core.model.CustomerStats;
import org.peltaren.core.model.CustomerTechnicalInfo;
import org.peltaren.core.model.DataEntityType;
import org.peltaren.core.model.Estimate;
import org.peltaren.core.model.CustomerMaterialListItem;
import org.peltaren.core.model.ProductSearchResult;
import org.peltaren.core.model.ProjectSummary;
import org.peltaren.core.model.PropertyPhoto;
import org.peltaren.core.model.SimulatorPhoto;
import org.peltaren.core.model.CustomerSampleOrder;
import org.peltaren.core.util.CustomerFileStore;
import org.peltaren.util.geocoding.GeocodingHelper;
import org.reactivestreams.Subscriber;

public class CustomerProvider extends BaseRepository {

  /**
   * Kept only to build item URIs for notifications; this instance is never saved.
   */
  private Customer2 customerUri = new Customer2();

  public CustomerProvider(Context context) {
    super(context);
  }

  public void unregisterObserver(ContentObserver contentObserver) {
    getSafeContext().getContentResolver().unregisterContentObserver(contentObserver);
  }

  // ========== Customer creation ==========

  public int insertCustomerFromName(@NonNull String name, String location) {
    int customerId;
    // Returns the id that saveCustomer gives, so the new row also gets today's date and a
    // work-status history event.
    name = name.trim();
    if (!TextUtils.isEmpty(location)) {
      location = location.trim();
    }

    Customer2 customer = new Customer2();

    // Splits on single spaces: the last token becomes the last name and everything before it
    // becomes the first name. For "Ana Maria Lopez", endIndex = 15 - 5 = 10, so the first name is
    // "Ana Maria" once the trailing space is trimmed. A one-word name such as "Cher" fills both
    // fields.
    final String[] names = name.split(" ");
    if (names.length > 1) {
      customer.setLastName(names[names.length - 1]);
      final int endIndex = name.length() - customer.getLastName().length();
      customer.setFirstName(name.substring(0, endIndex).trim());
    } else {
      customer.setFirstName(name);
      customer.setLastName(name);
    }

    // When geocoding finds an address, the customer's address fields come from it; otherwise the
    // raw location text is stored as the address.
    Address address = GeocodingHelper.geocodeName(com.lordaria.utils.AndroidUtils.getContext(), location);
    if (address != null) {
      customer.fillFromAddress(address);
    } else {
      customer.setAddress(location);
    }

    customerId = saveCustomer(customer);
    return customerId;
  }

  public void updateCustomerRecord(Customer2 customer) {
    // Writes the row without any notifyChange and without a history event, unlike updateCustomer.
    database.drawingDao().updateCustomer(customer);
  }

  public int saveCustomer(Customer2 customer) {
    // Defaults: record the work status and stamp the date with now.
    return saveCustomer(customer, true);
  }

  public void updateWorkStatus(int customerId, int status) {
    // A positive status first sets the end date on the customer's earlier events to the same time
    // yesterday. If called at 14:00 today, they end at 14:00 yesterday. It then notifies the event
    // table URI.
    if (status > 0) {
      Calendar firstVisitDate = Calendar.getInstance();
      firstVisitDate.add(Calendar.DAY_OF_YEAR, -1);
      database.recipientDao().setDateEndForCustomer(customerId, DatabaseConverters.calendarToString(firstVisitDate));
      notifyChange(eventCache.getBaseUri());
    }

    // Create project event for work status history
    CalendarEvent project = new CalendarEvent();
    project.setCreatedAt(Calendar.getInstance());
    project.setCustomerId(customerId);
    project.setDate(Calendar.getInstance());
    // Every status change becomes an event of type 0 whose target is the customer and whose data
    // is the status as text. Only status 5 gets an end date right away.
    project.setType(0);
    project.setTargetId(customerId);
    project.setData(String.valueOf(status));
    if (status == 5) {
      project.setDateEnd(Calendar.getInstance());
    }
    insertEvent(project);

    // Update work status on customer entity
    database.drawingDao().updateWorkStatus(customerId, status);
    // The customer row is updated only after the history event is inserted; observers of the
    // customer URI are notified last.
    notifyChange(customerUri.getItemUri(customerId));
  }

  public int saveCustomer(Customer2 customer, boolean updateWorkStatus) {
    return saveCustomer(customer, updateWorkStatus, true);
  }

  public void updateLostStatus(int customerId, boolean isLost, String reason, String note) {
    // The flag is stored as 1 or 0.
    database.drawingDao().updateLostStatus(customerId, isLost ? 1 : 0, reason, note);
    notifyChange(customerUri.getItemUri(customerId));
  }

  // Save customer with update status, and with, or without setting a new date.
  public int saveCustomer(Customer2 customer, boolean updateWorkStatus, boolean setDate) {
    if (setDate) {
      // With setDate true, every save overwrites the customer's date with now.
      customer.setDate(Calendar.getInstance());
    }
    // An id of 0 or -1 marks a row that is not yet stored. The id is normalized before the insert,
    // and the row id the insert returns is written back onto the object. Only the insert branch
    // notifies here. On the update branch, observers hear of the change only if updateWorkStatus
    // runs.
    if (customer.getId() == 0 || customer.getId() == -1) {
      customer.setId(BaseRepository.normalizeId(customer.getId()));
      int id = (int) database.drawingDao().insertCustomer(customer);
      customer.setId(id);
      notifyChange(customerUri.getItemUri(id));
    } else {
      database.drawingDao().updateCustomer(customer);
    }
    if (updateWorkStatus) {
      // Runs after the insert, so it uses the real id rather than 0 or -1.
      updateWorkStatus(customer.getId(), customer.getWorkStatus());
    }
    return customer.getId();
  }

  public void updateJobOwner(int customerId, String jobOwner) {
    database.drawingDao().updateJobOwner(customerId, jobOwner);
    notifyChange(customerUri.getItemUri(customerId));
  }

  public void deleteCustomer(int customerId) {
    // Related rows and files are removed before the customer row itself, and observers are told
    // only after both steps.
    deleteCustomerData(customerId);
    database.drawingDao().deleteCustomerById(customerId);
    notifyChange(customerUri.getItemUri(customerId));
  }

  public void deleteCustomerData(int customerId) {
    // delete all Customer related stuff
    database.simulatorDao().deleteByCustomerId(customerId);
    database.estimateCoreDao().deleteByCustomer(customerId);
    database.invoiceDao().deleteByCustomer(customerId);
    database.vendorDao().deleteByCustomer(customerId);
    database.stateDao().deleteByCustomerId(customerId);
    database.estimateDao().deleteByCustomer(customerId);
    database.customerPaymentDao().deleteByCustomer(customerId);
    database.shapeDao().deleteByCustomer(customerId);
    database.regionDao().deleteCustomerPayments(customerId);
    database.productDao().deleteByCustomer(customerId);
    database.materialDao().deleteByCustomerId(customerId);
    database.noteDao().deleteByCustomer(customerId);
    database.recipientDao().deleteByCustomerId(customerId);
    database.priceDao().deleteByCustomer(customerId);

    // and, finally, delete the Customer's files
    CustomerFileStore.deleteCustomerFiles(customerId);
  }

  public void deletePdfItem(DataEntityType type, int id) {
    // Each type is deleted by its own provider, built on the application context. Any other type
    // falls through and nothing is deleted.
    switch (type) {
      case MEASUREMENT:
        new MeasurementProvider(com.lordaria.utils.AndroidUtils.getContext()).deleteCustomerMeasure(id);
        break;
      case TECH_INFO:
        new TechnicalInfoProvider(com.lordaria.utils.AndroidUtils.getContext()).deleteCustomerTechnicalInfo(id);
        break;
      case CONTRACT:
        new CustomerContractProvider(com.lordaria.utils.AndroidUtils.getContext()).deleteCustomerContract(id);
        break;
      case MATERIAL_ORDER:
        new MaterialProvider(com.lordaria.utils.AndroidUtils.getContext()).deleteMaterial(id);
        break;
    }
  }

  // ---- Reactive search methods ----

  public Flowable<List<ProductSearchResult>> searchCustomers(String query, Location myLocation,
    List<Integer> searches, List<String> materials, List<String> users, List<Integer> status) {
    // The lists must be non-null, because every builder calls contains or isEmpty on them. Each
    // "?" that buildWhereClause adds needs an argument at the same position from buildWhereArgs.
    // Any column the sort order uses (distance_square, product_type) must come from
    // buildProjection under the same condition.
    SupportSQLiteQueryBuilder queryBuilder = SupportSQLiteQueryBuilder.builder("CustomerTable");
    queryBuilder.columns(buildProjection(myLocation, searches, materials));
    queryBuilder.selection(buildWhereClause(query, searches, materials, users, status),
      buildWhereArgs(query, searches, materials, users, status));
    queryBuilder.orderBy(buildSortOrder(searches, materials, users, status));
    // The assembled raw query goes to observeCustomers, which emits result lists.
    return database.drawingDao().observeCustomers(queryBuilder.create());
  }

  public Flowable<List<ProductSearchResult>> searchByName(String query) {
    // The pattern from toLikePattern is passed to the DAO's address search.
    String lq = toLikePattern(query);
    return database.drawingDao().searchCustomersByAddress(lq);
  }

  public Flowable<List<ProductSearchResult>> searchByNameSorted(String query, boolean sortAsc) {
    String lq = toLikePattern(query);
    return database.drawingDao().searchCustomersSortedByDate(lq, sortAsc);
  }

  public Flowable<List<ProductSearchResult>> searchByLocation(String query, Double currentLat,
    Double currentLong, boolean sortAsc) {
    String lq = toLikePattern(query);
    return database.drawingDao().searchCustomersByDistance(lq, currentLat, currentLong, sortAsc);
  }

  public Flowable<List<ProductSearchResult>> searchByKeyword(String query) {
    String lq = toLikePattern(query);
    return database.drawingDao().searchCustomersByJobOwner(lq);
  }

  public Flowable<List<ProductSearchResult>> searchByKeywordSorted(String query,
    boolean sortAscend) {
    String lq = toLikePattern(query);
    return database.drawingDao().searchCustomersByEmailSorted(lq, sortAscend);
  }

  public Flowable<List<ProductSearchResult>> searchByKeywordAscending(String query,
    boolean ascending) {
    String likeQuery = toLikePattern(query);
    return database.drawingDao().searchCustomersSorted(likeQuery, ascending);
  }

  public Flowable<List<Customer2>> searchCustomerList(String query) {
    String lq = toLikePattern(query);
    return database.drawingDao().searchCustomersQuick(lq);
  }

  public Flowable<List<ProductSearchResult>> searchByProductType(String query, String type) {
    // Only the exact empty string selects customers with any product; null goes to the
    // type-specific query.
    if ("".equals(type)) {
      String otherLq = toLikePattern(query);
      return database.drawingDao().searchCustomersWithProducts(otherLq);
    } else {
      String otherLq = toLikePattern(query);
      return database.drawingDao().searchCustomersByProductType(otherLq, type);
    }
  }

  public Flowable<List<ProductSearchResult>> searchByProductTypes(String query,
    List<String> types) {
    // An empty list selects customers with any product; a null list throws at isEmpty.
    if (types.isEmpty()) {
      String otherLq = toLikePattern(query);
      return database.drawingDao().searchCustomersWithProducts(otherLq);
    } else {
      String otherLq = toLikePattern(query);
      return database.drawingDao().searchCustomersByProductTypes(otherLq, types);
    }
  }

  public Flowable<List<ProductSearchResult>> searchByWorkStatus(String query, int workStatus) {
    // -1 selects lost customers instead of a work-status value.
    if (workStatus == -1) {
      String otherLq = toLikePattern(query);
      return database.drawingDao().searchLostCustomers(otherLq);
    } else {
      String otherLq = toLikePattern(query);
      return database.drawingDao().searchCustomersByWorkStatus(otherLq, workStatus);
    }
  }

  public Flowable<List<ProductSearchResult>> searchByWorkStatuses(String query,
    List<Integer> statuses) {
    String lq = toLikePattern(query);
    // The third argument tells the DAO whether -1 is in the list, alongside the list itself.
    return database.drawingDao().searchCustomersByStatuses(
      lq, statuses, statuses.contains(-1));
  }

  public List<Customer2> findCustomersByFields(String firstName, String lastName,
    String email, String address) {
    // Null or empty fields are passed as "" so the DAO never receives null.
    return database.drawingDao().findDuplicateCustomers(
      TextUtils.isEmpty(firstName) ? "" : firstName,
      TextUtils.isEmpty(lastName) ? "" : lastName,
      TextUtils.isEmpty(email) ? "" : email,
      TextUtils.isEmpty(address) ? "" : address);
  }

  public Flowable<List<Customer2>> searchCustomerEntities(String query) {
    // Uses toContainsPattern rather than toLikePattern and caps the result at 30 rows.
    String lq = BaseRepository.toContainsPattern(query);
    return database.drawingDao().searchCustomersByNameLimited(lq, 30);
  }

  public Flowable<List<ProductSearchResult>> searchCustomerSummaries(String query) {
    String lq = toLikePattern(query);
    return database.drawingDao().searchCustomersByAddressSorted(lq);
  }

  public Flowable<List<String>> getCustomerNames() {
    return database.drawingDao().findJobOwners();
  }

  public CustomerStats getCustomerStats() {
    return database.drawingDao().getProjectCounts();
  }

  // ---- Single customer queries ----

  public Customer2 getCustomer(int id) {
    return database.drawingDao().getCustomerRecordById(id);
  }

  public Flowable<Customer2> observeCustomer(int id) {
    return database.drawingDao().observeCustomerById(id);
  }

  public Flowable<ProjectSummary> observeCustomerEntities(int id) {
    // With LATEST backpressure, a subscriber that falls behind receives only the most recent
    // summary.
    return database.drawingDao().getCustomerById(id).toFlowable(BackpressureStrategy.LATEST);
  }

  public String getCustomerAddress(int id) {
    // Returns whatever the DAO's getCustomerEmail query gives for this id.
    return database.drawingDao().getCustomerEmail(id);
  }

  public String getCustomerEmail(int id) {
    // Returns whatever the DAO's getCustomerFullName query gives for this id.
    return database.drawingDao().getCustomerFullName(id);
  }

  // ---- Count methods ----

  public int countCustomerMeasures(int customerId) {
    return database.productDao().countMeasuresByCustomer(customerId);
  }

  public int countCustomerMeasureImages(int customerId) {
    // Returns 0 without touching the database when isReady() is false.
    return isReady() ? database.productDao().countPdfMeasuresByCustomer(customerId) : 0;
  }

  public Flowable<List<CustomerMaterialListItem>> getPdfItems(int customerId, DataEntityType entity,
    String filter) {
    // Each supported type reads from its own DAO, with the filter turned into a LIKE pattern.
    switch (entity) {
      case MEASUREMENT:
        return database.productDao().observeMeasureFiles(customerId, toLikePattern(filter));
      case TECH_INFO:
        return database.stateDao().observeHistory(customerId, toLikePattern(filter));
      case CONTRACT:
        return database.customerPaymentDao().searchByCustomer(customerId, toLikePattern(filter));
      case MATERIAL_ORDER:
        return database.materialDao().getMaterialsByCustomerAndFilter(customerId, toLikePattern(filter));
      default:
        // Other entity types have no pdf items: complete without emitting
        return new Flowable<List<CustomerMaterialListItem>>() {
          @Override
          protected void subscribeActual(Subscriber<? super List<CustomerMaterialListItem>> subscriber) {
            // Under Reactive Streams rules, onSubscribe must come before any other signal.
            // EmptySubscription ignores requests and cancels, so completing at once is allowed.
            subscriber.onSubscribe(EmptySubscription.INSTANCE);
            subscriber.onComplete();
          }
        };
    }
  }

  public int countCustomerNotes(int customerId) {
    return database.invoiceDao().countByCustomer(customerId);
  }

  public int countCustomerProducts(int customerId) {
    return database.shapeDao().countByCustomer(customerId);
  }

  public int countCustomerWorkStatus(int customerId) {
    // Counts by loading the full event list and taking its size.
    return database.recipientDao().findEventsByCustomerId(customerId).size();
  }

  public int countCustomerOrders(int customerId) {
    // Same DAO call as countTasks.
    return database.vendorDao().countByCustomer(customerId);
  }

  // ---- Other ----

  public Flowable<List<ProductSearchResult>> searchAllCustomers(String query, boolean ascending) {
    // A null or empty query lists every customer by date; otherwise the name-sorted search runs.
    if (TextUtils.isEmpty(query)) {
      return database.drawingDao().getCustomersSortedByDate(ascending);
    }
    String otherLq = toLikePattern(query);
    return database.drawingDao().searchCustomersSorted(otherLq, ascending);
  }

  public List<Customer2> searchCustomersByName(String name) {
    return database.drawingDao().findCustomersByNameOrEmail(name);
  }

  public int getCustomerCount() {
    return database.drawingDao().countCustomers();
  }

  public Flowable<Integer> observeCustomerCount() {
    return database.drawingDao().observeCustomerCount();
  }

  public List<CalendarEvent> getStatusHistory(int customerId) {
    return database.recipientDao().findEventsByCustomerId(customerId);
  }

  public String getGoogleCalendarId(int customerId) {
    return database.drawingDao().getGoogleCalendarId(customerId);
  }

  public boolean hasProductType(String type) {
    return database.drawingDao().hasCustomerWithProductType(type);
  }

  // Notifies observers of the customer and of all customer related tables
  public void notifyCustomerDataChanged(int customerId) {
    // Fresh model instances are created only to obtain their base URIs; nothing is stored.
    notifyChange(customerUri.getItemUri(customerId));
    notifyChange(new CustomerSampleOrder().getBaseUri());
    notifyChange(new Estimate().getBaseUri());
    notifyChange(new PropertyPhoto().getBaseUri());
    notifyChange(new Task().getBaseUri());
    notifyChange(new CustomerTechnicalInfo().getBaseUri());
    notifyChange(new CustomerDesignCenter().getBaseUri());
    notifyChange(new CustomerContract().getBaseUri());
    notifyChange(new CustomerProduct().getBaseUri());
    notifyChange(new CustomerPayment().getBaseUri());
    notifyChange(new CustomerMeasure().getBaseUri());
    notifyChange(new CustomerMaterial().getBaseUri());
    notifyChange(new CalendarEvent().getBaseUri());
    notifyChange(new SimulatorPhoto().getBaseUri());
  }

  public void registerObserver(ContentObserver contentObserver, int customerId) {
    BaseTable table = new Customer2();
    // With notifyForDescendants set to true, changes to URIs below this customer's item URI also
    // reach the observer. Pair each call with unregisterObserver.
    getSafeContext().getContentResolver().registerContentObserver(table.getItemUri(customerId), true, contentObserver);
  }

  public void updateCustomer(Customer2 customer) {
    // The stored row is read first so the old work status can be compared. A history event is
    // written only when the status changed and the customer is not lost. A customer with no stored
    // row gets no event. The full update then writes every field, including the status that
    // updateWorkStatus already set.
    Customer2 stored = database.drawingDao().getCustomerRecordById(customer.getId());
    if (stored != null && stored.getWorkStatus() != customer.getWorkStatus() && !customer.isLost()) {
      updateWorkStatus(customer.getId(), customer.getWorkStatus());
    }
    database.drawingDao().updateCustomer(customer);
    notifyChange(customerUri.getItemUri(customer.getId()));
  }

  public void setGoogleCalendarId(int customerId, String googleCalendarId) {
    // Changes the stored id without notifying observers.
    database.drawingDao().updateGoogleCalendarId(customerId, googleCalendarId);
  }

  public void updateFilePaths() {
    // Writes through the open helper's writable database, not through the DAOs.
    final SupportSQLiteDatabase db = database.getOpenHelper().getWritableDatabase();

    final File appFilesFolder = CustomerFileStore.getAppFilesFolder();
    // For example, if the app folder were /s/files/app and the customers folder were named
    // customers, from would be "app/customers" and to "/s/files". A stored
    // "/old/app/customers/7/a.pdf" would then become "/s/files/app/customers/7/a.pdf".
    final String from = appFilesFolder.getName()
      + "/" + CustomerFileStore.getCustomersFolder().getName();
    final String to = appFilesFolder.getParent();

    replacePathPrefix(db, "MeasureTable", "pdf_path", to, from);
    replacePathPrefix(db, "MeasureTable", "image_path", to, from);
    replacePathPrefix(db, "MeasureTable", "save_path", to, from);
    replacePathPrefix(db, "MeasureTable", "tiles_file", to, from);
    replacePathPrefix(db, "CustomerMeasureTable", "pdf_path", to, from);
    replacePathPrefix(db, "CustomerProductTable", "image_path", to, from);
    replacePathPrefix(db, "ContractTable", "pdf_path", to, from);
    replacePathPrefix(db, "PropertyPhotoTable", "image", to, from);
    replacePathPrefix(db, "PropertyPhotoTable", "image_path", to, from);
    replacePathPrefix(db, "PropertyPhotoTable", "local_img", to, from);
    replacePathPrefix(db, "SimulatorPhotoTable", "image_path", to, from);
    replacePathPrefix(db, "CustomerContractTable", "pdf_path", to, from);
    replacePathPrefix(db, "CustomerMaterialTable", "image_path", to, from);
    replacePathPrefix(db, "CustomerSampleOrderTable", "image_path", to, from);
    replacePathPrefix(db, "MagazineTable", "local_pdf", to, from);
    replacePathPrefix(db, "SimulatorDrawingTable", "image_path", to, from);
    replacePathPrefix(db, "SimulatorDrawingTable", "save_path", to, from);
    replacePathPrefix(db, "SectionPhoto", "image_path", to, from);
    replacePathPrefix(db, "Inspection", "sections_image_path", to, from);
    replacePathPrefix(db, "Inspection", "sections_save_path", to, from);
    replacePathPrefix(db, "Inspection", "pdf_path", to, from);
    replacePathPrefix(db, "Inspection", "front_photo", to, from);
  }

  // Rewrites non-empty paths so that they start at replaceTo, keeping the part from replaceFrom on
  private void replacePathPrefix(SupportSQLiteDatabase db, String table, String column,
    String replaceTo, String replaceFrom) {
    // instr finds where replaceFrom starts (1-based), and substr keeps the value from that point,
    // so replaceFrom itself stays in the result. Rows with a null or empty path are left alone.
    // Table and column names are concatenated into the SQL, so only the fixed names above are
    // used.
    final String sql =
      "update " + table + " set " + column + "=\"" + replaceTo + "/\" || "
        + "substr(" + column + ", instr(" + column + ", \"" + replaceFrom + "\")) where " + column + " not null and " + column + "!=''";
    db.execSQL(sql);
  }

  public static String[] distanceProjection(double latitude, double longitude) {
    // Copies the search columns and adds distance_square, the squared difference in degrees. For a
    // current point at (10, 20) and a row at (11, 22): 1 + 4 = 5. Without a square root the order
    // is the same as by straight-line degree distance. A latitude or longitude of exactly 0 counts
    // as no location and gives 0 for every row.
    List<String> rq = new ArrayList<>(Arrays.asList(CustomerDao.CustomerColumns.SEARCH_COLUMNS));
    if (latitude == 0 || longitude == 0) {
      rq.add(" 0 as distance_square");
    } else {
      rq.add(String.format(
        "(%1$s - latitude) * (%2$s -latitude) + (%3$s - longitude) * (%4$s - longitude) as distance_square",
        latitude, latitude, longitude, longitude));
    }
    return rq.toArray(new String[rq.size()]);
  }

  private String[] buildProjection(Location myLocation, List<Integer> filterBy,
    List<String> materials) {
    List<String> projection = new ArrayList<>();
    // The row id is exposed as row_id alongside every customer column.
    projection.add("CustomerTable._id as row_id");
    projection.add("CustomerTable.*");
    // The distance column is computed when option 1 is chosen and a location is given; without a
    // location it is 0 for every row, since buildSortOrder orders by distance_square whenever
    // option 1 is chosen.
    if (filterBy.contains(1) && myLocation != null) {
      String distanceSearch = "(("
        + myLocation.getLatitude() + " - latitude) * " + "(" + myLocation.getLatitude() + " -latitude) + "
        + "(" + myLocation.getLongitude() + " - longitude) * " + "("
        + myLocation.getLongitude() + " - longitude)) as distance_square ";
      projection.add(distanceSearch);
    } else if (filterBy.contains(1)) {
      projection.add(" 0 as distance_square");
    }
    // product_type joins all of the customer's product types with ", ". It exists only when
    // materials is non-empty, the same condition under which buildSortOrder sorts by it.
    if (!materials.isEmpty()) {
      String materialSearch =
        "(select GROUP_CONCAT(type, ', ') from CustomerProductTable"
          + " where customer_id=CustomerTable._id) as product_type ";
      projection.add(materialSearch);
    }
    return projection.toArray(new String[0]);
  }

  private String buildSortOrder(List<Integer> filterBy, List<String> materials,
    List<String> users, List<Integer> status) {
    // Sort keys follow a fixed priority, and the name is always the final tiebreaker. For filterBy
    // [2] with a user filter, the result is the address fields, then job_owner, then first and
    // last name.
    List<String> orderBy = new ArrayList<>();
    if (filterBy.contains(1)) {
      orderBy.add("distance_square");
    }
    if (filterBy.contains(2)) {
      orderBy.add("address collate nocase, city collate nocase, state collate nocase, country_name collate nocase");
    }
    if (filterBy.contains(3)) {
      orderBy.add("email");
    }
    if (!users.isEmpty()) {
      orderBy.add("job_owner collate nocase");
    }
    if (!status.isEmpty()) {
      orderBy.add("work_status");
    }
    if (!materials.isEmpty()) {
      orderBy.add("product_type");
    }
    orderBy.add("first_name collate nocase, last_name collate nocase asc");
    return TextUtils.join(",", orderBy);
  }

  private String buildWhereClause(String query, List<Integer> searchFor,
    List<String> materials, List<String> users, List<Integer> status) {
    StringBuilder sb = new StringBuilder();
    // In SQLite, || with a null operand gives null, so a row whose first or last name is null is
    // excluded along with rows whose joined name is empty.
    sb.append("first_name || last_name not null and first_name || last_name !='' ");

    String lq = "?";

    // The name match is added for option 0, and also whenever a material or status filter is set.
    if (searchFor.contains(0) || !materials.isEmpty() || !status.isEmpty()) {
      sb.append(" and first_name || ' ' || last_name like  ").append(lq);
    }

    if (searchFor.contains(3)) {
      sb.append(" and email not null and email!='' and email like ").append(lq);
    }

    boolean hasNearBy = searchFor.contains(1);
    final boolean hasLocation = searchFor.contains(2);

    if (hasLocation || hasNearBy) {
      // Option 1 requires non-zero coordinates and matches the name or any address field. Option 2
      // alone matches only address fields. Both branches open the parenthesis that the address
      // block closes.
      if (hasNearBy) {
        sb.append(" and latitude!=0 and longitude!=0 and (first_name || ' ' || last_name like ")
            .append(lq).append(" or ");
      } else {
        sb.append(" and (");
      }

      sb.append(" ")
          .append("address like  ").append(lq).append(" or ")
          .append("second_address like ").append(lq).append(" or ")
          .append("city like ").append(lq).append(" or ")
          .append("state like ").append(lq).append(" or ")
          .append("country_name like ").append(lq).append(" or ")
          .append("zip_code like ").append(lq).append(") ");
    }

    if (!users.isEmpty()) {
      // One placeholder per user; the users are bound later, in the same order.
      sb.append(" and job_owner in (")
          .append(placeholders(users.size())).append(")");
    }

    if (!materials.isEmpty()) {
      // Counts the customer's products whose type, with " Manufacturer" removed, is in the
      // material list; at least one must match.
      sb.append("and (SELECT count(_id) from CustomerProductTable")
          .append(" where customer_id=CustomerTable._id and replace(type, ' Manufacturer', '') in (")
          .append(placeholders(materials.size())).append("))>0");
    }

    if (!status.isEmpty()) {
      // Statuses are written into the SQL as literal numbers, so buildWhereArgs binds nothing for
      // them. A -1 also admits lost rows: [2, -1] gives "(work_status in (2,-1) or is_lost=1)".
      if (status.contains(-1)) {
        sb.append(" and (work_status in (").append(TextUtils.join(",", status))
            .append(") or is_lost=1)");
      } else {
        sb.append(" and work_status in (").append(TextUtils.join(",", status)).append(")");
      }
    }

    return sb.toString();
  }

  // Arguments for the placeholders of buildWhereClause, in the same order
  private Object[] buildWhereArgs(String query, List<Integer> searchFor,
    List<String> materials, List<String> users, List<Integer> status) {
    List<Object> args = new ArrayList<>();
    // One contains-pattern fills every LIKE placeholder.
    String lq = toContainsPattern(query);
    if (searchFor.contains(0) || !materials.isEmpty() || !status.isEmpty()) {
      args.add(lq);
    }
    if (searchFor.contains(3)) {
      args.add(lq);
    }
    if (searchFor.contains(1)) {
      // The extra placeholder for the name match that option 1 adds before the address fields.
      args.add(lq);
    }
    if (searchFor.contains(1) || searchFor.contains(2)) {
      // One argument for each of the six address columns.
      args.addAll(Collections.nCopies(6, lq));
    }
    // Users before materials, matching the order of their clauses.
    args.addAll(users);
    args.addAll(materials);
    return args.toArray();
  }

  private static String placeholders(int count) {
    // placeholders(3) gives "?,?,?" and placeholders(0) gives an empty string.
    return TextUtils.join(",", Collections.nCopies(count, "?"));
  }

  public int getAddableCount(int customerId) {
    // Same invoiceDao count as countCustomerNotes.
    return database.invoiceDao().countByCustomer(customerId);
  }

  public int countTasks(int customerId) {
    // Same vendorDao count as countCustomerOrders.
    return database.vendorDao().countByCustomer(customerId);
  }

  public int getInspectionCount(int customerId) {
    return database.addressDao().countInspectionsByCustomer(customerId);
  }

  /**
   * Marks an imported customer as in step with its source: its last sync time becomes now.
   */
  public void markImported(int customerId) {
    Customer2 customer = database.drawingDao().getCustomerRecordById(customerId);
    // An id with no stored row is ignored without error or notification.
    if (customer != null) {
      customer.setLastSync(Calendar.getInstance());
      database.drawingDao().updateCustomer(customer);
      notifyChange(customerUri.getItemUri(customerId));
    }
  }
}
