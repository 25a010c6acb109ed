/*
 * Reads the catalog tables of a local Room SQLite database into Shape, Product, Company and
 * SubtypeEntity objects, and writes SubtypeEntity rows back. Writes go through three statement
 * adapters that the constructor builds once, and each write call runs inside its own transaction,
 * so a failure rolls the whole call back. Each query method acquires a pooled RoomSQLiteQuery and
 * binds its arguments in the order the ? marks appear in the SQL. It then runs the query on the
 * shared RoomDatabase, maps every row, and closes the cursor and releases the statement in a
 * finally block. Rows are mapped either inline, with column lookups that throw on a missing
 * column, or through the private read helpers, which skip any column the cursor lacks.
 */
package org.peltaren.core.database.dao;

import org.peltaren.core.database.BaseTable;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import org.peltaren.core.database.DatabaseConverters;
import org.peltaren.core.model.Company;
import org.peltaren.core.model.Product;
import org.peltaren.core.model.Shape;
import org.peltaren.core.model.SubtypeEntity;

/**
 * Implements EstimatorDao for SubtypeEntity writes and also serves read-only catalog queries over
 * ShapeTable, ProductTable, CompanyTable, SubtypeTable and the ProductForStateView view. Its only
 * state is the database and the three adapters, all fixed in the constructor.
 */
public final class CatalogDao implements EstimatorDao {

  /**
   * Shared database for every query and transaction here; the adapters are bound to the same
   * instance, so their writes join the transactions opened on it.
   */
  private final androidx.room.RoomDatabase database;

  /**
   * Upsert statement for SubtypeEntity used by insert and insertAll; because of INSERT OR REPLACE,
   * a row whose _id already exists is replaced instead of raising a constraint error.
   */
  private final androidx.room.EntityInsertionAdapter<SubtypeEntity> insertAdapter;

  /**
   * Delete-by-key statement used by delete; only the entity's id is read, so the other fields may
   * hold anything.
   */
  private final androidx.room.EntityDeletionOrUpdateAdapter<SubtypeEntity> deleteAdapter;

  /**
   * Update statement used by update; it binds four arguments, and the last one is the id that
   * selects the row.
   */
  private final androidx.room.EntityDeletionOrUpdateAdapter<SubtypeEntity> updateAdapter;

  /**
   * Builds the three SQL adapters once; each one supplies its SQL from createQuery and fills the
   * placeholders per entity in bind, with indexes starting at 1 as SQLite requires.
   */
  public CatalogDao(final androidx.room.RoomDatabase database) {
    this.database = database;
    this.insertAdapter = new androidx.room.EntityInsertionAdapter<SubtypeEntity>(database) {
      // Binds _id, name and subcategory_id in the column order of the INSERT. The id is always
      // bound as a number, so an entity whose id is still 0 is stored under _id 0 rather than
      // getting a fresh rowid, and a second such entity replaces the first.
      @Override
      public void bind(final androidx.sqlite.db.SupportSQLiteStatement statement, final SubtypeEntity value) {
        statement.bindLong(1, value.getId());
        // A null name is written as SQL NULL through bindNull instead of being passed to
        // bindString.
        if (value.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getName());
        }
        statement.bindLong(3, value.getSubcategoryId());
      }

      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `SubtypeTable` (`_id`,`name`,`subcategory_id`) VALUES (?,?,?)";
      }
    };
    this.deleteAdapter = new androidx.room.EntityDeletionOrUpdateAdapter<SubtypeEntity>(database) {
      // Binds only the primary key; a SubtypeEntity whose id matches no row deletes nothing and
      // raises no error.
      @Override
      public void bind(final androidx.sqlite.db.SupportSQLiteStatement statement, final SubtypeEntity value) {
        statement.bindLong(1, value.getId());
      }

      @Override
      public String createQuery() {
        return "DELETE FROM `SubtypeTable` WHERE `_id` = ?";
      }
    };
    this.updateAdapter = new androidx.room.EntityDeletionOrUpdateAdapter<SubtypeEntity>(database) {
      // Fills the SET list with the entity's id, name and subcategory id and reuses the id for the
      // WHERE clause, so the primary key is rewritten to its own value and never moves. Example:
      // id 7, name null and subcategory 3 bind as (7, NULL, 3, 7).
      @Override
      public void bind(final androidx.sqlite.db.SupportSQLiteStatement statement, final SubtypeEntity value) {
        statement.bindLong(1, value.getId());
        if (value.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getName());
        }
        statement.bindLong(3, value.getSubcategoryId());
        statement.bindLong(4, value.getId());
      }

      // OR REPLACE makes SQLite delete any other row that would collide on a unique constraint
      // instead of failing the update.
      @Override
      public String createQuery() {
        return "UPDATE OR REPLACE `SubtypeTable` SET `_id` = ?,`name` = ?,`subcategory_id` = ? WHERE `_id` = ?";
      }
    };
  }

  /**
   * Maps the current cursor row to a Company and reads only the columns the cursor actually has.
   * getColumnIndex returns -1 for an absent name; the guarded setter is then skipped, and that
   * field keeps whatever the Company constructor set. This lets one helper serve select * queries
   * and narrower projections alike. The cursor must already be positioned on a row, and this
   * helper never moves it.
   */
  private Company readCompany(Cursor cursor) {
    final int _id = cursor.getColumnIndex("_id");
    final int companyName = cursor.getColumnIndex("company_name");
    final int companyAddress = cursor.getColumnIndex("company_address");
    final int companyCity = cursor.getColumnIndex("company_city");
    final int companyState = cursor.getColumnIndex("company_state");
    final int companyZip = cursor.getColumnIndex("company_zip");
    final int companyType = cursor.getColumnIndex("company_type");
    final int companyGroup = cursor.getColumnIndex("company_group");
    final int companyStatus = cursor.getColumnIndex("company_status");
    final int companyTelephone = cursor.getColumnIndex("company_telephone");
    final int companyEmail = cursor.getColumnIndex("company_email");
    final int companyWebsite = cursor.getColumnIndex("company_website");
    final int companyFacebook = cursor.getColumnIndex("company_facebook");
    final int companyInstagram = cursor.getColumnIndex("company_instagram");
    final int companyGooglePlus = cursor.getColumnIndex("company_google_plus");
    final int companyTwitter = cursor.getColumnIndex("company_twitter");
    final int companyDescription = cursor.getColumnIndex("company_description");
    final int companyLogoUrl = cursor.getColumnIndex("company_logo_url");
    final int createdAt = cursor.getColumnIndex("created_at");
    final int updatedAt = cursor.getColumnIndex("updated_at");
    final int companyMeasurementCheck = cursor.getColumnIndex("company_measurement_check");
    final int companyMeasurement = cursor.getColumnIndex("company_measurement");
    final int companySimulatorCheck = cursor.getColumnIndex("company_simulator_check");
    final int companySimulator = cursor.getColumnIndex("company_simulator");
    final int companyCustomVersionCheck = cursor.getColumnIndex("company_custom_version_check");
    final int companyCustomVersion = cursor.getColumnIndex("company_custom_version");
    final int companyOwnerAppCheck = cursor.getColumnIndex("company_owner_app_check");
    final int companyOwnerApp = cursor.getColumnIndex("company_owner_app");
    final int companyManufacturerId = cursor.getColumnIndex("company_manufacturer_id");
    final int companyScheme = cursor.getColumnIndex("company_scheme");
    final int companyNumberUsers = cursor.getColumnIndex("company_number_users");
    final int companyFolderLogoUrl = cursor.getColumnIndex("company_folder_logo_url");
    final int companyWelcomePageUrl = cursor.getColumnIndex("company_welcome_page_url");
    final int companyDistributorId = cursor.getColumnIndex("company_distributor_id");
    final int numberOfUsers = cursor.getColumnIndex("number_of_users");
    final int latitude = cursor.getColumnIndex("latitude");
    final int longitude = cursor.getColumnIndex("longitude");
    final int companyCatalogsCheck = cursor.getColumnIndex("company_catalogs_check");
    final int companyMaterialCheck = cursor.getColumnIndex("company_material_check");
    final int companyManufacturersIds = cursor.getColumnIndex("company_manufacturers_ids");
    final int versionTimestamp = cursor.getColumnIndex("version_timestamp");
    final int showInEstimator = cursor.getColumnIndex("show_in_estimator");
    final int isHidden = cursor.getColumnIndex("is_hidden");
    final int isDownloaded = cursor.getColumnIndex("is_downloaded");
    final int sortOrder = cursor.getColumnIndex("sort_order");
    final int localLogoUrl = cursor.getColumnIndex("local_logo_url");
    final int localFolderLogoUrl = cursor.getColumnIndex("local_folder_logo_url");
    final int localWelcomeUrl = cursor.getColumnIndex("local_welcome_url");
    final int typeCode = cursor.getColumnIndex("type");

    final Company item = new Company();
    if (_id != -1) {
      item.setId(cursor.getLong(_id));
    }
    if (companyName != -1) {
      item.setName(cursor.getString(companyName));
    }
    if (companyAddress != -1) {
      item.setAddress(cursor.getString(companyAddress));
    }
    if (companyCity != -1) {
      item.setCity(cursor.getString(companyCity));
    }
    if (companyState != -1) {
      item.setState(cursor.getString(companyState));
    }
    if (companyZip != -1) {
      item.setZip(cursor.getString(companyZip));
    }
    if (companyType != -1) {
      item.setType(cursor.getString(companyType));
    }
    if (companyGroup != -1) {
      item.setGroup(cursor.getString(companyGroup));
    }
    if (companyStatus != -1) {
      item.setStatus(cursor.getString(companyStatus));
    }
    if (companyTelephone != -1) {
      item.setTelephone(cursor.getString(companyTelephone));
    }
    if (companyEmail != -1) {
      item.setEmail(cursor.getString(companyEmail));
    }
    if (companyWebsite != -1) {
      item.setWebsite(cursor.getString(companyWebsite));
    }
    if (companyFacebook != -1) {
      item.setFacebook(cursor.getString(companyFacebook));
    }
    if (companyInstagram != -1) {
      item.setInstagram(cursor.getString(companyInstagram));
    }
    if (companyGooglePlus != -1) {
      item.setGooglePlus(cursor.getString(companyGooglePlus));
    }
    if (companyTwitter != -1) {
      item.setTwitter(cursor.getString(companyTwitter));
    }
    if (companyDescription != -1) {
      item.setDescription(cursor.getString(companyDescription));
    }
    if (companyLogoUrl != -1) {
      item.setLogoUrl(cursor.getString(companyLogoUrl));
    }
    // Timestamps are stored as text and turned into Calendar values by
    // DatabaseConverters.stringToCalendar; the raw string is handed over unchanged, including the
    // null that getString returns for a NULL column.
    if (createdAt != -1) {
      item.setCreatedAt(DatabaseConverters.stringToCalendar(cursor.getString(createdAt)));
    }
    if (updatedAt != -1) {
      item.setUpdatedAt(DatabaseConverters.stringToCalendar(cursor.getString(updatedAt)));
    }
    // Flag columns are read as integers and converted through DatabaseConverters.intToBoolean, the
    // same converter used for every boolean field in this file.
    if (companyMeasurementCheck != -1) {
      item.setMeasurementCheck(DatabaseConverters.intToBoolean(cursor.getInt(companyMeasurementCheck)));
    }
    if (companyMeasurement != -1) {
      item.setMeasurement(cursor.getInt(companyMeasurement));
    }
    if (companySimulatorCheck != -1) {
      item.setSimulatorCheck(DatabaseConverters.intToBoolean(cursor.getInt(companySimulatorCheck)));
    }
    if (companySimulator != -1) {
      item.setSimulator(cursor.getInt(companySimulator));
    }
    if (companyCustomVersionCheck != -1) {
      item.setCustomVersionActive(DatabaseConverters.intToBoolean(cursor.getInt(companyCustomVersionCheck)));
    }
    if (companyCustomVersion != -1) {
      item.setCustomVersion(cursor.getInt(companyCustomVersion));
    }
    if (companyOwnerAppCheck != -1) {
      item.setOwnerAppCheck(DatabaseConverters.intToBoolean(cursor.getInt(companyOwnerAppCheck)));
    }
    if (companyOwnerApp != -1) {
      item.setOwnerApp(cursor.getInt(companyOwnerApp));
    }
    if (companyManufacturerId != -1) {
      item.setManufacturerId(cursor.getInt(companyManufacturerId));
    }
    if (companyScheme != -1) {
      item.setScheme(cursor.getString(companyScheme));
    }
    // company_number_users goes to setNumberOfUsers, whereas the separate number_of_users column
    // below goes to setRegisteredUsers; match by column string, not by setter name, when editing.
    if (companyNumberUsers != -1) {
      item.setNumberOfUsers(cursor.getInt(companyNumberUsers));
    }
    if (companyFolderLogoUrl != -1) {
      item.setFolderLogoUrl(cursor.getString(companyFolderLogoUrl));
    }
    if (companyWelcomePageUrl != -1) {
      item.setWelcomePageUrl(cursor.getString(companyWelcomePageUrl));
    }
    if (companyDistributorId != -1) {
      item.setDistributorId(cursor.getInt(companyDistributorId));
    }
    if (numberOfUsers != -1) {
      item.setRegisteredUsers(cursor.getInt(numberOfUsers));
    }
    if (latitude != -1) {
      item.setLatitude(cursor.getString(latitude));
    }
    if (longitude != -1) {
      item.setLongitude(cursor.getString(longitude));
    }
    if (companyCatalogsCheck != -1) {
      item.setCataloguesCheck(DatabaseConverters.intToBoolean(cursor.getInt(companyCatalogsCheck)));
    }
    if (companyMaterialCheck != -1) {
      item.setMaterialCheck(DatabaseConverters.intToBoolean(cursor.getInt(companyMaterialCheck)));
    }
    // company_manufacturers_ids is kept as one raw string in setPreferredManufacturers; nothing is
    // split here.
    if (companyManufacturersIds != -1) {
      item.setPreferredManufacturers(cursor.getString(companyManufacturersIds));
    }
    // version_timestamp is read as text for companies, while readProduct reads the same column
    // name as a long.
    if (versionTimestamp != -1) {
      item.setVersionTimestamp(cursor.getString(versionTimestamp));
    }
    if (showInEstimator != -1) {
      item.setShowInEstimator(DatabaseConverters.intToBoolean(cursor.getInt(showInEstimator)));
    }
    if (isHidden != -1) {
      item.setHidden(DatabaseConverters.intToBoolean(cursor.getInt(isHidden)));
    }
    if (isDownloaded != -1) {
      item.setDownloaded(DatabaseConverters.intToBoolean(cursor.getInt(isDownloaded)));
    }
    if (sortOrder != -1) {
      item.setSortOrder(cursor.getInt(sortOrder));
    }
    if (localLogoUrl != -1) {
      item.setLocalLogoUrl(cursor.getString(localLogoUrl));
    }
    if (localFolderLogoUrl != -1) {
      item.setLocalFolderLogoUrl(cursor.getString(localFolderLogoUrl));
    }
    if (localWelcomeUrl != -1) {
      item.setLocalWelcomeUrl(cursor.getString(localWelcomeUrl));
    }
    // The bare type column is read as an integer into setTypeCode, kept apart from the text
    // company_type that goes into setType above.
    if (typeCode != -1) {
      item.setTypeCode(cursor.getInt(typeCode));
    }
    return item;
  }

  /**
   * Maps the current cursor row to a Product with the same tolerant lookup as readCompany: any
   * listed column the result lacks is skipped. The rest are read with the getter that matches the
   * Product field type: long for ids and the timestamp, double for price and coverages, int for
   * flags and counts, and string otherwise.
   */
  private Product readProduct(Cursor cursor) {
    final int _id = cursor.getColumnIndex("_id");
    final int name = cursor.getColumnIndex("name");
    final int description = cursor.getColumnIndex("description");
    final int category = cursor.getColumnIndex("category");
    final int imgUrl = cursor.getColumnIndex("img_url");
    final int patternUrl = cursor.getColumnIndex("pattern_url");
    final int photoUrl = cursor.getColumnIndex("photo_url");
    final int manufacturerSku = cursor.getColumnIndex("manufacturer_sku");
    final int dist1Sku = cursor.getColumnIndex("dist1_sku");
    final int dist2Sku = cursor.getColumnIndex("dist2_sku");
    final int dist3Sku = cursor.getColumnIndex("dist3_sku");
    final int isActive = cursor.getColumnIndex("is_active");
    final int type = cursor.getColumnIndex("type");
    final int partNumber = cursor.getColumnIndex("part_number");
    final int shapeId = cursor.getColumnIndex("shape_id");
    final int companyId = cursor.getColumnIndex("company_id");
    final int versionTimestamp = cursor.getColumnIndex("version_timestamp");
    final int localImgUrl = cursor.getColumnIndex("local_img_url");
    final int localPatternUrl = cursor.getColumnIndex("local_pattern_url");
    final int localPhotoUrl = cursor.getColumnIndex("local_photo_url");
    final int isHidden = cursor.getColumnIndex("is_hidden");
    final int sortOrder = cursor.getColumnIndex("sort_order");
    final int visibility = cursor.getColumnIndex("visibility");
    final int estimateGroup = cursor.getColumnIndex("estimate_group");
    final int peltarenSku = cursor.getColumnIndex("peltaren_sku");
    final int family = cursor.getColumnIndex("family");
    final int price = cursor.getColumnIndex("price");
    final int priceFromAdmin = cursor.getColumnIndex("price_from_admin");
    final int coverage = cursor.getColumnIndex("coverage");
    final int coverageUnit = cursor.getColumnIndex("coverage_unit");
    final int unitOfMeasure = cursor.getColumnIndex("unit_of_measure");
    final int warranty = cursor.getColumnIndex("warranty");
    final int specLink = cursor.getColumnIndex("spec_link");
    final int localSpecLink = cursor.getColumnIndex("local_spec_link");
    final int appNotes = cursor.getColumnIndex("app_notes");
    final int estimateDescription = cursor.getColumnIndex("estimate_description");
    final int profileFamily = cursor.getColumnIndex("profile_family");
    final int pageLink = cursor.getColumnIndex("page_link");
    final int brandType = cursor.getColumnIndex("brand_type");
    final int relatedIds = cursor.getColumnIndex("related_ids");
    final int optionsIds = cursor.getColumnIndex("options_ids");
    final int serverCoverage = cursor.getColumnIndex("server_coverage");
    final int serverCoverageUnit = cursor.getColumnIndex("server_coverage_unit");
    final int criterias = cursor.getColumnIndex("criterias");

    final Product item = new Product();
    if (_id != -1) {
      item.setId(cursor.getLong(_id));
    }
    if (name != -1) {
      item.setName(cursor.getString(name));
    }
    if (description != -1) {
      item.setDescription(cursor.getString(description));
    }
    if (category != -1) {
      item.setCategory(cursor.getString(category));
    }
    if (imgUrl != -1) {
      item.setImgUrl(cursor.getString(imgUrl));
    }
    if (patternUrl != -1) {
      item.setPatternUrl(cursor.getString(patternUrl));
    }
    if (photoUrl != -1) {
      item.setPhotoUrl(cursor.getString(photoUrl));
    }
    if (manufacturerSku != -1) {
      item.setManufacturerSku(cursor.getString(manufacturerSku));
    }
    if (dist1Sku != -1) {
      item.setDist1Sku(cursor.getString(dist1Sku));
    }
    if (dist2Sku != -1) {
      item.setDist2Sku(cursor.getString(dist2Sku));
    }
    if (dist3Sku != -1) {
      item.setDist3Sku(cursor.getString(dist3Sku));
    }
    if (isActive != -1) {
      item.setActive(DatabaseConverters.intToBoolean(cursor.getInt(isActive)));
    }
    if (type != -1) {
      item.setType(cursor.getString(type));
    }
    if (partNumber != -1) {
      item.setPartNumber(cursor.getString(partNumber));
    }
    if (shapeId != -1) {
      item.setShapeId(cursor.getLong(shapeId));
    }
    if (companyId != -1) {
      item.setCompanyId(cursor.getLong(companyId));
    }
    if (versionTimestamp != -1) {
      item.setVersionTimestamp(cursor.getLong(versionTimestamp));
    }
    if (localImgUrl != -1) {
      item.setLocalImgUrl(cursor.getString(localImgUrl));
    }
    if (localPatternUrl != -1) {
      item.setLocalPatternUrl(cursor.getString(localPatternUrl));
    }
    if (localPhotoUrl != -1) {
      item.setLocalPhotoUrl(cursor.getString(localPhotoUrl));
    }
    if (isHidden != -1) {
      item.setHidden(DatabaseConverters.intToBoolean(cursor.getInt(isHidden)));
    }
    if (sortOrder != -1) {
      item.setSortOrder(cursor.getInt(sortOrder));
    }
    if (visibility != -1) {
      item.setVisibility(cursor.getInt(visibility));
    }
    if (estimateGroup != -1) {
      item.setEstimateGroup(cursor.getString(estimateGroup));
    }
    if (peltarenSku != -1) {
      item.setPeltarenSku(cursor.getString(peltarenSku));
    }
    if (family != -1) {
      item.setFamily(cursor.getString(family));
    }
    // price, coverage and server_coverage use getDouble, so whole numbers stored as integers still
    // come back as doubles; coverage and server_coverage are separate fields, each with its own
    // unit column.
    if (price != -1) {
      item.setPrice(cursor.getDouble(price));
    }
    if (priceFromAdmin != -1) {
      item.setPriceFromAdmin(DatabaseConverters.intToBoolean(cursor.getInt(priceFromAdmin)));
    }
    if (coverage != -1) {
      item.setCoverage(cursor.getDouble(coverage));
    }
    if (coverageUnit != -1) {
      item.setCoverageUnit(cursor.getString(coverageUnit));
    }
    if (unitOfMeasure != -1) {
      item.setUnitOfMeasure(cursor.getString(unitOfMeasure));
    }
    if (warranty != -1) {
      item.setWarranty(cursor.getInt(warranty));
    }
    if (specLink != -1) {
      item.setSpecLink(cursor.getString(specLink));
    }
    if (localSpecLink != -1) {
      item.setLocalSpecLink(cursor.getString(localSpecLink));
    }
    if (appNotes != -1) {
      item.setAppNotes(cursor.getString(appNotes));
    }
    if (estimateDescription != -1) {
      item.setEstimateDescription(cursor.getString(estimateDescription));
    }
    if (profileFamily != -1) {
      item.setProfileFamily(cursor.getString(profileFamily));
    }
    if (pageLink != -1) {
      item.setPageLink(cursor.getString(pageLink));
    }
    if (brandType != -1) {
      item.setBrandType(cursor.getString(brandType));
    }
    if (relatedIds != -1) {
      item.setRelatedIds(cursor.getString(relatedIds));
    }
    if (optionsIds != -1) {
      item.setOptionsIds(cursor.getString(optionsIds));
    }
    if (serverCoverage != -1) {
      item.setServerCoverage(cursor.getDouble(serverCoverage));
    }
    if (serverCoverageUnit != -1) {
      item.setServerCoverageUnit(cursor.getString(serverCoverageUnit));
    }
    // criterias is stored as raw text and passed to setCriteriasString, whereas readShape hands
    // the same column name to setCriterias.
    if (criterias != -1) {
      item.setCriteriasString(cursor.getString(criterias));
    }
    return item;
  }

  /**
   * Maps the current cursor row to a Shape and skips absent columns as the other read helpers do.
   * getShapesByEstimateGroup uses it, while getShapesBySubcategory and getShapesForSubcategoryAll
   * map the same sixteen columns inline and throw if one is missing.
   */
  private Shape readShape(Cursor cursor) {
    final int _id = cursor.getColumnIndex("_id");
    final int shapeActive = cursor.getColumnIndex("shape_active");
    final int shapeImgUrl = cursor.getColumnIndex("shape_img_url");
    final int shapeName = cursor.getColumnIndex("shape_name");
    final int shape = cursor.getColumnIndex("shape");
    final int shapePdfUrl = cursor.getColumnIndex("shape_pdf_url");
    final int shapeSortNumber = cursor.getColumnIndex("shape_sort_number");
    final int shapeCompanyId = cursor.getColumnIndex("shape_company_id");
    final int shapeAnimateUrl = cursor.getColumnIndex("shape_animate_url");
    final int nails = cursor.getColumnIndex("nails");
    final int slopes = cursor.getColumnIndex("slopes");
    final int localImgUrl = cursor.getColumnIndex("local_img_url");
    final int localPdfUrl = cursor.getColumnIndex("local_pdf_url");
    final int localAnimationUrl = cursor.getColumnIndex("local_animation_url");
    final int isHidden = cursor.getColumnIndex("is_hidden");
    final int criterias = cursor.getColumnIndex("criterias");

    final Shape item = new Shape();
    if (_id != -1) {
      item.setId(cursor.getLong(_id));
    }
    if (shapeActive != -1) {
      item.setShapeActive(DatabaseConverters.intToBoolean(cursor.getInt(shapeActive)));
    }
    if (shapeImgUrl != -1) {
      item.setShapeImageUrl(cursor.getString(shapeImgUrl));
    }
    // Several shape_* columns feed setters without the prefix: shape_name goes to setName,
    // shape_sort_number to setSortNumber, shape_company_id to setCompanyId and shape_animate_url
    // to setAnimationUrl.
    if (shapeName != -1) {
      item.setName(cursor.getString(shapeName));
    }
    if (shape != -1) {
      item.setShape(cursor.getString(shape));
    }
    if (shapePdfUrl != -1) {
      item.setShapePdfUrl(cursor.getString(shapePdfUrl));
    }
    if (shapeSortNumber != -1) {
      item.setSortNumber(cursor.getInt(shapeSortNumber));
    }
    if (shapeCompanyId != -1) {
      item.setCompanyId(cursor.getLong(shapeCompanyId));
    }
    if (shapeAnimateUrl != -1) {
      item.setAnimationUrl(cursor.getString(shapeAnimateUrl));
    }
    if (nails != -1) {
      item.setNails(cursor.getString(nails));
    }
    if (slopes != -1) {
      item.setSlopes(cursor.getString(slopes));
    }
    if (localImgUrl != -1) {
      item.setLocalImgUrl(cursor.getString(localImgUrl));
    }
    if (localPdfUrl != -1) {
      item.setLocalPdfUrl(cursor.getString(localPdfUrl));
    }
    if (localAnimationUrl != -1) {
      item.setLocalAnimationUrl(cursor.getString(localAnimationUrl));
    }
    if (isHidden != -1) {
      item.setHidden(DatabaseConverters.intToBoolean(cursor.getInt(isHidden)));
    }
    if (criterias != -1) {
      item.setCriterias(cursor.getString(criterias));
    }
    return item;
  }

  /**
   * Maps a SubtypeTable row to a SubtypeEntity from _id, name and subcategory_id, the same three
   * columns the insert and update adapters write, so an entity read here can be passed back to
   * update.
   */
  private SubtypeEntity readSubtype(Cursor cursor) {
    final int _id = cursor.getColumnIndex("_id");
    final int name = cursor.getColumnIndex("name");
    final int subcategoryId = cursor.getColumnIndex("subcategory_id");

    final SubtypeEntity item = new SubtypeEntity();
    if (_id != -1) {
      item.setId(cursor.getLong(_id));
    }
    if (name != -1) {
      item.setName(cursor.getString(name));
    }
    if (subcategoryId != -1) {
      item.setSubcategoryId(cursor.getLong(subcategoryId));
    }
    return item;
  }

  /**
   * Returns the active, non-hidden shapes of one company that are reachable from the child
   * subcategories of subcategoryId. The argument is matched against parent_subcategory_id, so it
   * names a parent. With subcategoryId 5 and children 11 and 12, the query collects the subtypes
   * of 11 and 12 and the products linked to them through ProductSubtypeTable. It keeps products of
   * the same company with visibility 2 and returns their shapes, which must also appear as a
   * shape_id in ProductForStateView. No match gives an empty list.
   */
  @Override
  public List<Shape> getShapesBySubcategory(final long companyId, final long subcategoryId) {
    // The first two placeholders both take companyId: one filters ShapeTable.shape_company_id and
    // the other ProductTable.company_id, so a shape is only reached through products of its own
    // company.
    final String _sql = "select * from ShapeTable where ShapeTable.shape_company_id=?  and shape_active=1 and is_hidden=0 and _id in (select distinct(shape_id) from ProductForStateView)  and _id in  (\t select shape_id from ProductTable where company_id=?\t and visibility=2 and _id in \t (\t\tselect  product_id from ProductSubtypeTable \t\twhere subtype_id in \t\t(\t\t\tselect _id from SubtypeTable where subcategory_id in                 (select _id from SubcategoryTable                  where parent_subcategory_id=?)        )     )  )";
    // acquire takes the placeholder count, 3 here, which must equal the number of ? marks in the
    // SQL. The statement comes from Room's shared pool, which is why it is released in the finally
    // block.
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, companyId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, companyId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, subcategoryId);
    // Room's check against running this blocking query from a coroutine context inherited from a
    // suspending transaction; it throws in that case.
    database.assertNotSuspendingTransaction();
    // false tells Room not to copy the cursor into memory, and null means no cancellation signal;
    // the cursor stays open until the finally block closes it.
    final Cursor _cursor = androidx.room.util.DBUtil.query(database, _statement, false, null);
    try {
      // Column positions are resolved once before the loop; getColumnIndexOrThrow throws
      // IllegalArgumentException if the select * result lacks any of these names, unlike the
      // tolerant read helpers.
      final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfShapeActive = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "shape_active");
      final int _cursorIndexOfShapeImgUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "shape_img_url");
      final int _cursorIndexOfShapeName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "shape_name");
      final int _cursorIndexOfShape = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "shape");
      final int _cursorIndexOfShapePdfUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "shape_pdf_url");
      final int _cursorIndexOfShapeSortNumber = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "shape_sort_number");
      final int _cursorIndexOfShapeCompanyId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "shape_company_id");
      final int _cursorIndexOfShapeAnimateUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "shape_animate_url");
      final int _cursorIndexOfNails = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "nails");
      final int _cursorIndexOfSlopes = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "slopes");
      final int _cursorIndexOfLocalImgUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "local_img_url");
      final int _cursorIndexOfLocalPdfUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "local_pdf_url");
      final int _cursorIndexOfLocalAnimationUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "local_animation_url");
      final int _cursorIndexOfIsHidden = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "is_hidden");
      final int _cursorIndexOfCriterias = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "criterias");
      // Sizing the list with getCount avoids regrowth; an empty result yields an empty list, never
      // null.
      final List<Shape> _result = new ArrayList<Shape>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits each row once and the loop
      // ends when it returns false.
      while (_cursor.moveToNext()) {
        final Shape _item;
        _item = new Shape();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final boolean _tmpShapeActive;
        _tmpShapeActive = DatabaseConverters.intToBoolean(_cursor.getInt(_cursorIndexOfShapeActive));
        _item.setShapeActive(_tmpShapeActive);
        final String _tmpShapeImageUrl;
        _tmpShapeImageUrl = _cursor.getString(_cursorIndexOfShapeImgUrl);
        _item.setShapeImageUrl(_tmpShapeImageUrl);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfShapeName);
        _item.setName(_tmpName);
        final String _tmpShape;
        _tmpShape = _cursor.getString(_cursorIndexOfShape);
        _item.setShape(_tmpShape);
        final String _tmpShapePdfUrl;
        _tmpShapePdfUrl = _cursor.getString(_cursorIndexOfShapePdfUrl);
        _item.setShapePdfUrl(_tmpShapePdfUrl);
        final int _tmpSortNumber;
        _tmpSortNumber = _cursor.getInt(_cursorIndexOfShapeSortNumber);
        _item.setSortNumber(_tmpSortNumber);
        final long _tmpCompanyId;
        _tmpCompanyId = _cursor.getLong(_cursorIndexOfShapeCompanyId);
        _item.setCompanyId(_tmpCompanyId);
        final String _tmpShapeAnimateUrl;
        _tmpShapeAnimateUrl = _cursor.getString(_cursorIndexOfShapeAnimateUrl);
        _item.setAnimationUrl(_tmpShapeAnimateUrl);
        final String _tmpNails;
        _tmpNails = _cursor.getString(_cursorIndexOfNails);
        _item.setNails(_tmpNails);
        final String _tmpSlopes;
        _tmpSlopes = _cursor.getString(_cursorIndexOfSlopes);
        _item.setSlopes(_tmpSlopes);
        final String _tmpLocalImgUrl;
        _tmpLocalImgUrl = _cursor.getString(_cursorIndexOfLocalImgUrl);
        _item.setLocalImgUrl(_tmpLocalImgUrl);
        final String _tmpLocalPdfUrl;
        _tmpLocalPdfUrl = _cursor.getString(_cursorIndexOfLocalPdfUrl);
        _item.setLocalPdfUrl(_tmpLocalPdfUrl);
        final String _tmpLocalAnimationUrl;
        _tmpLocalAnimationUrl = _cursor.getString(_cursorIndexOfLocalAnimationUrl);
        _item.setLocalAnimationUrl(_tmpLocalAnimationUrl);
        final boolean _tmpIsHidden;
        _tmpIsHidden = DatabaseConverters.intToBoolean(_cursor.getInt(_cursorIndexOfIsHidden));
        _item.setHidden(_tmpIsHidden);
        final String _tmpCriterias;
        _tmpCriterias = _cursor.getString(_cursorIndexOfCriterias);
        _item.setCriterias(_tmpCriterias);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled statement released both on a normal return and on an
      // exception; the statement must not be used after release.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Upserts one SubtypeEntity and returns the rowid that SQLite reports for the written row. The
   * insert runs in its own transaction: setTransactionSuccessful is reached only if the adapter
   * did not throw, and endTransaction in finally then commits or rolls back.
   */
  @Override
  public long insert(final SubtypeEntity values) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      final long _result = insertAdapter.insertAndReturnId(values);
      // Marking success before endTransaction is what makes the insert commit; without it the row
      // would be rolled back even though no exception occurred.
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Returns the active, non-hidden shapes of one company that have at least one active, non-hidden
   * product in the given subtype. That product's estimate group must match the pattern, and its id
   * must appear in ProductForStateView with visibility 2. estimateGroup is a LIKE pattern matched
   * against estimate_group, with NULL read as the empty string. "%" accepts every group, ""
   * accepts only products without a group, and a null argument makes the comparison NULL, so the
   * list comes back empty.
   */
  @Override
  public List<Shape> getShapesByEstimateGroup(final long shapeCompanyId,
      final long productSubtype, final String estimateGroup) {
    // Placeholder order is shapeCompanyId, then the LIKE pattern, then productSubtype, following
    // the ? marks in the SQL rather than the parameter list.
    final String _sql = "select * from ShapeTable where shape_company_id=? and shape_active=1 and is_hidden=0 and _id in (select distinct(shape_id) from ProductForStateView) and _id in     (select shape_id from ProductTable      where is_active=1 and is_hidden=0 and COALESCE(estimate_group, '') like ?      and _id in          (select product_id from ProductSubtypeTable          where subtype_id=?           )     and _id in          (select _id from ProductForStateView           where visibility=2)     )";
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, shapeCompanyId);
    _argIndex = 2;
    // A null pattern is bound as SQL NULL instead of being passed to bindString.
    if (estimateGroup == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, estimateGroup);
    }
    _argIndex = 3;
    _statement.bindLong(_argIndex, productSubtype);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = androidx.room.util.DBUtil.query(database, _statement, false, null);
    try {
      final List<Shape> _result = new ArrayList<Shape>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        // Rows are mapped with readShape, so a column absent from the result leaves that Shape
        // field at its default instead of throwing.
        final Shape _item = readShape(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Deletes the row whose _id equals the entity's id, inside its own transaction; if the delete
   * throws, setTransactionSuccessful is skipped and endTransaction rolls it back.
   */
  @Override
  public void delete(final SubtypeEntity values) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      deleteAdapter.handle(values);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Uses the same parent-subcategory walk as getShapesBySubcategory: companyId is bound twice and
   * subcategoryId is matched against parent_subcategory_id. The filters are looser, though: hidden
   * shapes are kept and products need not have visibility 2. For the same arguments this list is
   * therefore a superset of that method's.
   */
  @Override
  public List<Shape> getShapesForSubcategoryAll(final long companyId,
      final long subcategoryId) {
    final String _sql = "select * from ShapeTable where  shape_company_id=? and shape_active=1  and _id in (select distinct(shape_id) from ProductForStateView)  and _id in  (\t select shape_id from ProductTable where company_id=?\t and _id in \t (\t\tselect product_id from ProductSubtypeTable \t\twhere subtype_id in \t\t(\t\t\tselect _id from SubtypeTable \t\t\twhere subcategory_id in                 (select _id from SubcategoryTable                  where parent_subcategory_id=?)        )     )  )";
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, companyId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, companyId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, subcategoryId);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = androidx.room.util.DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfShapeActive = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "shape_active");
      final int _cursorIndexOfShapeImgUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "shape_img_url");
      final int _cursorIndexOfShapeName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "shape_name");
      final int _cursorIndexOfShape = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "shape");
      final int _cursorIndexOfShapePdfUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "shape_pdf_url");
      final int _cursorIndexOfShapeSortNumber = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "shape_sort_number");
      final int _cursorIndexOfShapeCompanyId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "shape_company_id");
      final int _cursorIndexOfShapeAnimateUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "shape_animate_url");
      final int _cursorIndexOfNails = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "nails");
      final int _cursorIndexOfSlopes = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "slopes");
      final int _cursorIndexOfLocalImgUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "local_img_url");
      final int _cursorIndexOfLocalPdfUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "local_pdf_url");
      final int _cursorIndexOfLocalAnimationUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "local_animation_url");
      final int _cursorIndexOfIsHidden = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "is_hidden");
      final int _cursorIndexOfCriterias = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "criterias");
      final List<Shape> _result = new ArrayList<Shape>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Shape _item;
        _item = new Shape();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final boolean _tmpShapeActive;
        _tmpShapeActive = DatabaseConverters.intToBoolean(_cursor.getInt(_cursorIndexOfShapeActive));
        _item.setShapeActive(_tmpShapeActive);
        final String _tmpShapeImageUrl;
        _tmpShapeImageUrl = _cursor.getString(_cursorIndexOfShapeImgUrl);
        _item.setShapeImageUrl(_tmpShapeImageUrl);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfShapeName);
        _item.setName(_tmpName);
        final String _tmpShape;
        _tmpShape = _cursor.getString(_cursorIndexOfShape);
        _item.setShape(_tmpShape);
        final String _tmpShapePdfUrl;
        _tmpShapePdfUrl = _cursor.getString(_cursorIndexOfShapePdfUrl);
        _item.setShapePdfUrl(_tmpShapePdfUrl);
        final int _tmpSortNumber;
        _tmpSortNumber = _cursor.getInt(_cursorIndexOfShapeSortNumber);
        _item.setSortNumber(_tmpSortNumber);
        final long _tmpCompanyId;
        _tmpCompanyId = _cursor.getLong(_cursorIndexOfShapeCompanyId);
        _item.setCompanyId(_tmpCompanyId);
        final String _tmpShapeAnimateUrl;
        _tmpShapeAnimateUrl = _cursor.getString(_cursorIndexOfShapeAnimateUrl);
        _item.setAnimationUrl(_tmpShapeAnimateUrl);
        final String _tmpNails;
        _tmpNails = _cursor.getString(_cursorIndexOfNails);
        _item.setNails(_tmpNails);
        final String _tmpSlopes;
        _tmpSlopes = _cursor.getString(_cursorIndexOfSlopes);
        _item.setSlopes(_tmpSlopes);
        final String _tmpLocalImgUrl;
        _tmpLocalImgUrl = _cursor.getString(_cursorIndexOfLocalImgUrl);
        _item.setLocalImgUrl(_tmpLocalImgUrl);
        final String _tmpLocalPdfUrl;
        _tmpLocalPdfUrl = _cursor.getString(_cursorIndexOfLocalPdfUrl);
        _item.setLocalPdfUrl(_tmpLocalPdfUrl);
        final String _tmpLocalAnimationUrl;
        _tmpLocalAnimationUrl = _cursor.getString(_cursorIndexOfLocalAnimationUrl);
        _item.setLocalAnimationUrl(_tmpLocalAnimationUrl);
        final boolean _tmpIsHidden;
        _tmpIsHidden = DatabaseConverters.intToBoolean(_cursor.getInt(_cursorIndexOfIsHidden));
        _item.setHidden(_tmpIsHidden);
        final String _tmpCriterias;
        _tmpCriterias = _cursor.getString(_cursorIndexOfCriterias);
        _item.setCriterias(_tmpCriterias);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the non-hidden, active products of one shape that belong to the given subtype and
   * match the estimate-group pattern. Products listed as optional_product_id in
   * OptionalProductTable are excluded, and each product needs a visibility-2 entry in
   * ProductForStateView. estimateGroup is a LIKE pattern as in getShapesByEstimateGroup, and null
   * yields an empty list.
   */
  @Override
  public List<Product> getProductsByShape(final long shapeId, final long subtypeId,
      final String estimateGroup) {
    // The NOT IN exclusion follows SQL rules: if optional_product_id is NULL in any row of
    // OptionalProductTable, the test is NULL for every product and no product is returned.
    final String _sql = "select * from ProductTable where shape_id=? and is_hidden=0 and is_active=1 and _id not in (select distinct(optional_product_id) from OptionalProductTable) and _id in        (select product_id from ProductSubtypeTable         where subtype_id=?         and COALESCE(estimate_group, '') like ?         and visibility=2         )and _id in (select distinct(_id) from ProductForStateView where visibility=2)";
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, shapeId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, subtypeId);
    _argIndex = 3;
    if (estimateGroup == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, estimateGroup);
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = androidx.room.util.DBUtil.query(database, _statement, false, null);
    try {
      final List<Product> _result = new ArrayList<Product>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        // readProduct skips any Product column the result lacks.
        final Product _item = readProduct(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Upserts every entity in the list inside one transaction, so either all rows are written or, if
   * any insert throws, none are. An empty list runs an empty transaction and writes nothing.
   */
  @Override
  public void insertAll(final List<SubtypeEntity> values) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // Each entity goes through the same INSERT OR REPLACE, so a duplicate id later in the list
      // overwrites the row written for the earlier one.
      insertAdapter.insert(values);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Returns the subtypes of one subcategory that have at least one usable product. Such a product
   * has visibility 2 in ProductForStateView and is non-hidden and active in ProductTable. It also
   * matches the estimateGroup LIKE pattern, belongs to a CompanyTable row with show_in_estimator 1
   * and is_hidden 0, and has a shape_id found by the ShapeTable subquery. subcategoryId is
   * compared with subcategory_id directly, not with a parent id.
   */
  @Override
  public List<SubtypeEntity> getSubtypesBySubcategory(final long subcategoryId,
      final String estimateGroup) {
    // The nested count(*) > 0 tests act as existence checks: the inner count looks for a
    // qualifying ProductTable row for one ProductSubtypeTable link, and the outer count needs at
    // least one such link per subtype.
    final String _sql = "select * from SubtypeTable where subcategory_id=? and    (select count(*) from ProductSubtypeTable    where subtype_id=SubtypeTable._id and    product_id in (select ProductForStateView._id from ProductForStateView where visibility=2)   and  (select count(*) from ProductTable         where  ProductTable._id==ProductSubtypeTable.product_id \t\tand is_hidden=0 and is_active=1\t\tand COALESCE(estimate_group, '') like ?        and ProductTable.company_id in             (select CompanyTable._id from CompanyTable              where CompanyTable._id==ProductTable.company_id and show_in_estimator=1 and is_hidden=0)\t    and ProductTable.shape_id in \t\t    (select _id from ShapeTable where is_hidden=0 and is_active=1)        )>0   )>0";
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, subcategoryId);
    _argIndex = 2;
    // A null pattern is bound as SQL NULL, which makes the LIKE test NULL and the result empty.
    if (estimateGroup == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, estimateGroup);
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = androidx.room.util.DBUtil.query(database, _statement, false, null);
    try {
      final List<SubtypeEntity> _result = new ArrayList<SubtypeEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final SubtypeEntity _item = readSubtype(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns companies that are shown in the estimator, are not hidden and have visibility-2
   * entries in ProductForStateView. Each must also have an active shape present in
   * ProductForStateView, and an active, non-hidden product in the given subtype whose estimate
   * group matches the pattern. Rows are mapped with readCompany.
   */
  @Override
  public List<Company> getCompaniesByEstimateGroup(final long productSubtype,
      final String estimateGroup) {
    // Here the LIKE pattern's ? comes before the subtype's, so estimateGroup is bound at index 1
    // and productSubtype at index 2, the reverse of the parameter order.
    final String _sql = "select * from CompanyTable where show_in_estimator=1 and is_hidden=0 and _id in (select distinct(company_id) from ProductForStateView where visibility=2)  AND _id in     (select shape_company_id from ShapeTable      where shape_active=1 and ShapeTable._id in (select distinct(shape_id) from ProductForStateView)      group by shape_company_id having Count(_id>0)) and _id in     (select company_id from ProductTable      where is_hidden=0 and is_active=1      and COALESCE(estimate_group, '') like ?      and _id in           (select product_id from ProductSubtypeTable            where subtype_id=?)) ";
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (estimateGroup == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, estimateGroup);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, productSubtype);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = androidx.room.util.DBUtil.query(database, _statement, false, null);
    try {
      final List<Company> _result = new ArrayList<Company>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Company _item = readCompany(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Rewrites name and subcategory_id of the row with the entity's id inside its own transaction;
   * an id with no row changes nothing.
   */
  @Override
  public void update(final SubtypeEntity values) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      updateAdapter.handle(values);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Both id-returning entry points hand the entity to EstimatorDaoKt.insertAndGetId together with
   * this DAO, so they behave identically and any change in behaviour belongs in that helper.
   */
  @Override
  public long insertAndGetId(final BaseTable value) {
    return EstimatorDaoKt.insertAndGetId(this, value);
  }

  /**
   * Goes through the same call as insertAndGetId, so the two methods stay in step.
   */
  @Override
  public long insertAndReturnId(final BaseTable value) {
    return EstimatorDaoKt.insertAndGetId(this, value);
  }

  /**
   * Narrows the generic entity with a cast, so a BaseTable that is not a SubtypeEntity throws
   * ClassCastException before any database work.
   */
  @Override
  public void delete(final BaseTable value) {
    delete((SubtypeEntity) value);
  }

  /**
   * Casts the same way as the generic delete, so a BaseTable that is not a SubtypeEntity throws
   * ClassCastException before the update transaction starts.
   */
  @Override
  public void update(final BaseTable value) {
    update((SubtypeEntity) value);
  }
}
