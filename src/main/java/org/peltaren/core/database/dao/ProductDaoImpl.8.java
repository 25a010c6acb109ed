package org.peltaren.core.database.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.peltaren.core.database.DatabaseConverters;
import org.peltaren.core.model.Product;

/**
 * Room DAO for ProductTable and related lookups. Each method blocks its calling thread, except the
 * count query, which returns a Flowable, and each asserts it is not on the main thread before
 * touching the database.
 */
public final class ProductDaoImpl implements ProductDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Product> __insertionAdapterOfProduct;

  private final SharedSQLiteStatement __preparedStmtOfSetHiddenForCompany;

  private final SharedSQLiteStatement __preparedStmtOfDeleteProduct;

  private final SharedSQLiteStatement __preparedStmt;

  /**
   * Returns products of one company and shape that have a row in ProductForStateView, that are not
   * listed as optional products anywhere, and that sit under the given parent subcategory. Results
   * are ordered by category, then sort_order, then name.
   */
  @Override
  public List<Product> getSortedProductsBySubcategory(final long shapeId, final long companyId,
      final long subcategoryId) {
    final String _sql = "select * from ProductTable where company_id=? AND shape_id=? AND _id in (select distinct(_id) from ProductForStateView) and _id not in (select distinct(optional_product_id) from OptionalProductTable)  and _id in   (select product_id from ProductSubtypeTable where subtype_id in       (select _id from SubtypeTable where subcategory_id in              (select _id from SubcategoryTable where parent_subcategory_id=?)        )   ) order by category ,sort_order, name ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    // The bind order follows the placeholders in the SQL: company_id first, then shape_id, then
    // parent_subcategory_id. This differs from the parameter order of the method.
    int _argIndex = 1;
    _statement.bindLong(_argIndex, companyId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, shapeId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, subcategoryId);
    __db.assertNotMainThread();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "img_url");
      final int _cursorIndexOfPatternUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "pattern_url");
      final int _cursorIndexOfPhotoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "photo_url");
      final int _cursorIndexOfManufacturerSku = CursorUtil.getColumnIndexOrThrow(_cursor, "manufacturer_sku");
      final int _cursorIndexOfDist1Sku = CursorUtil.getColumnIndexOrThrow(_cursor, "dist1_sku");
      final int _cursorIndexOfDist2Sku = CursorUtil.getColumnIndexOrThrow(_cursor, "dist2_sku");
      final int _cursorIndexOfDist3Sku = CursorUtil.getColumnIndexOrThrow(_cursor, "dist3_sku");
      final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "is_active");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfPartNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "part_number");
      final int _cursorIndexOfShapeId = CursorUtil.getColumnIndexOrThrow(_cursor, "shape_id");
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "company_id");
      final int _cursorIndexOfVersionTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "version_timestamp");
      final int _cursorIndexOfLocalImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "local_img_url");
      final int _cursorIndexOfLocalPatternUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "local_pattern_url");
      final int _cursorIndexOfLocalPhotoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "local_photo_url");
      final int _cursorIndexOfHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "is_hidden");
      final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_order");
      final int _cursorIndexOfVisibility = CursorUtil.getColumnIndexOrThrow(_cursor, "visibility");
      final int _cursorIndexOfEstimateGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "estimate_group");
      final int _cursorIndexOfPeltarenSku = CursorUtil.getColumnIndexOrThrow(_cursor, "peltaren_sku");
      final int _cursorIndexOfFamily = CursorUtil.getColumnIndexOrThrow(_cursor, "family");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final int _cursorIndexOfPriceFromAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "price_from_admin");
      final int _cursorIndexOfCoverage = CursorUtil.getColumnIndexOrThrow(_cursor, "coverage");
      final int _cursorIndexOfCoverageUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "coverage_unit");
      final int _cursorIndexOfUnitOfMeasure = CursorUtil.getColumnIndexOrThrow(_cursor, "unit_of_measure");
      final int _cursorIndexOfWarranty = CursorUtil.getColumnIndexOrThrow(_cursor, "warranty");
      final int _cursorIndexOfSpecLink = CursorUtil.getColumnIndexOrThrow(_cursor, "spec_link");
      final int _cursorIndexOfLocalSpecLink = CursorUtil.getColumnIndexOrThrow(_cursor, "local_spec_link");
      final int _cursorIndexOfAppNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "app_notes");
      final int _cursorIndexOfEstimateDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "estimate_description");
      final int _cursorIndexOfProfileFamily = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_family");
      final int _cursorIndexOfPageLink = CursorUtil.getColumnIndexOrThrow(_cursor, "page_link");
      final int _cursorIndexOfBrandType = CursorUtil.getColumnIndexOrThrow(_cursor, "brand_type");
      final int _cursorIndexOfRelatedIds = CursorUtil.getColumnIndexOrThrow(_cursor, "related_ids");
      final int _cursorIndexOfOptionsIds = CursorUtil.getColumnIndexOrThrow(_cursor, "options_ids");
      final int _cursorIndexOfServerCoverage = CursorUtil.getColumnIndexOrThrow(_cursor, "server_coverage");
      final int _cursorIndexOfServerCoverageUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "server_coverage_unit");
      final int _cursorIndexOfCriteriasString = CursorUtil.getColumnIndexOrThrow(_cursor, "criterias");
      // The list is pre-sized to the row count, so building it does not grow the backing array. If
      // there are no matching rows, an empty list is returned rather than null.
      final List<Product> _result = new ArrayList<Product>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Product _item;
        _item = new Product();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item.setDescription(_tmpDescription);
        final String _tmpCategory;
        _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
        _item.setCategory(_tmpCategory);
        final String _tmpImgUrl;
        _tmpImgUrl = _cursor.getString(_cursorIndexOfImgUrl);
        _item.setImgUrl(_tmpImgUrl);
        final String _tmpPatternUrl;
        _tmpPatternUrl = _cursor.getString(_cursorIndexOfPatternUrl);
        _item.setPatternUrl(_tmpPatternUrl);
        final String _tmpPhotoUrl;
        _tmpPhotoUrl = _cursor.getString(_cursorIndexOfPhotoUrl);
        _item.setPhotoUrl(_tmpPhotoUrl);
        final String _tmpManufacturerSku;
        _tmpManufacturerSku = _cursor.getString(_cursorIndexOfManufacturerSku);
        _item.setManufacturerSku(_tmpManufacturerSku);
        final String _tmpDist1Sku;
        _tmpDist1Sku = _cursor.getString(_cursorIndexOfDist1Sku);
        _item.setDist1Sku(_tmpDist1Sku);
        final String _tmpDist2Sku;
        _tmpDist2Sku = _cursor.getString(_cursorIndexOfDist2Sku);
        _item.setDist2Sku(_tmpDist2Sku);
        final String _tmpDist3Sku;
        _tmpDist3Sku = _cursor.getString(_cursorIndexOfDist3Sku);
        _item.setDist3Sku(_tmpDist3Sku);
        // is_active, is_hidden and price_from_admin are stored as integers and turned into
        // booleans through DatabaseConverters. A NULL column reads as 0 through getInt before
        // conversion.
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsActive);
        final boolean _tmp_1;
        _tmp_1 = DatabaseConverters.intToBoolean(_tmp);
        _item.setActive(_tmp_1);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _item.setType(_tmpType);
        final String _tmpPartNumber;
        _tmpPartNumber = _cursor.getString(_cursorIndexOfPartNumber);
        _item.setPartNumber(_tmpPartNumber);
        final long _tmpShapeId;
        _tmpShapeId = _cursor.getLong(_cursorIndexOfShapeId);
        _item.setShapeId(_tmpShapeId);
        final long _tmpCompanyId;
        _tmpCompanyId = _cursor.getLong(_cursorIndexOfCompanyId);
        _item.setCompanyId(_tmpCompanyId);
        final long _tmpVersionTimestamp;
        _tmpVersionTimestamp = _cursor.getLong(_cursorIndexOfVersionTimestamp);
        _item.setVersionTimestamp(_tmpVersionTimestamp);
        final String _tmpLocalImgUrl;
        _tmpLocalImgUrl = _cursor.getString(_cursorIndexOfLocalImgUrl);
        _item.setLocalImgUrl(_tmpLocalImgUrl);
        final String _tmpLocalPatternUrl;
        _tmpLocalPatternUrl = _cursor.getString(_cursorIndexOfLocalPatternUrl);
        _item.setLocalPatternUrl(_tmpLocalPatternUrl);
        final String _tmpLocalPhotoUrl;
        _tmpLocalPhotoUrl = _cursor.getString(_cursorIndexOfLocalPhotoUrl);
        _item.setLocalPhotoUrl(_tmpLocalPhotoUrl);
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfHidden);
        final boolean _tmp_3;
        _tmp_3 = DatabaseConverters.intToBoolean(_tmp_2);
        _item.setHidden(_tmp_3);
        final int _tmpSortOrder;
        _tmpSortOrder = _cursor.getInt(_cursorIndexOfSortOrder);
        _item.setSortOrder(_tmpSortOrder);
        final int _tmpVisibility;
        _tmpVisibility = _cursor.getInt(_cursorIndexOfVisibility);
        _item.setVisibility(_tmpVisibility);
        final String _tmpEstimateGroup;
        _tmpEstimateGroup = _cursor.getString(_cursorIndexOfEstimateGroup);
        _item.setEstimateGroup(_tmpEstimateGroup);
        final String _tmpPeltarenSku;
        _tmpPeltarenSku = _cursor.getString(_cursorIndexOfPeltarenSku);
        _item.setPeltarenSku(_tmpPeltarenSku);
        final String _tmpFamily;
        _tmpFamily = _cursor.getString(_cursorIndexOfFamily);
        _item.setFamily(_tmpFamily);
        final double _tmpPrice;
        // getDouble and getLong read NULL as 0, so a missing price, coverage or timestamp cannot
        // be told apart from a stored zero.
        _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
        _item.setPrice(_tmpPrice);
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfPriceFromAdmin);
        final boolean _tmp_5;
        _tmp_5 = DatabaseConverters.intToBoolean(_tmp_4);
        _item.setPriceFromAdmin(_tmp_5);
        final double _tmpCoverage;
        _tmpCoverage = _cursor.getDouble(_cursorIndexOfCoverage);
        _item.setCoverage(_tmpCoverage);
        final String _tmpCoverageUnit;
        _tmpCoverageUnit = _cursor.getString(_cursorIndexOfCoverageUnit);
        _item.setCoverageUnit(_tmpCoverageUnit);
        final String _tmpUnitOfMeasure;
        _tmpUnitOfMeasure = _cursor.getString(_cursorIndexOfUnitOfMeasure);
        _item.setUnitOfMeasure(_tmpUnitOfMeasure);
        final int _tmpWarranty;
        _tmpWarranty = _cursor.getInt(_cursorIndexOfWarranty);
        _item.setWarranty(_tmpWarranty);
        final String _tmpSpecLink;
        _tmpSpecLink = _cursor.getString(_cursorIndexOfSpecLink);
        _item.setSpecLink(_tmpSpecLink);
        final String _tmpLocalSpecLink;
        _tmpLocalSpecLink = _cursor.getString(_cursorIndexOfLocalSpecLink);
        _item.setLocalSpecLink(_tmpLocalSpecLink);
        final String _tmpAppNotes;
        _tmpAppNotes = _cursor.getString(_cursorIndexOfAppNotes);
        _item.setAppNotes(_tmpAppNotes);
        final String _tmpEstimateDescription;
        _tmpEstimateDescription = _cursor.getString(_cursorIndexOfEstimateDescription);
        _item.setEstimateDescription(_tmpEstimateDescription);
        final String _tmpProfileFamily;
        _tmpProfileFamily = _cursor.getString(_cursorIndexOfProfileFamily);
        _item.setProfileFamily(_tmpProfileFamily);
        final String _tmpPageLink;
        _tmpPageLink = _cursor.getString(_cursorIndexOfPageLink);
        _item.setPageLink(_tmpPageLink);
        final String _tmpBrandType;
        _tmpBrandType = _cursor.getString(_cursorIndexOfBrandType);
        _item.setBrandType(_tmpBrandType);
        final String _tmpRelatedIds;
        _tmpRelatedIds = _cursor.getString(_cursorIndexOfRelatedIds);
        _item.setRelatedIds(_tmpRelatedIds);
        final String _tmpOptionsIds;
        _tmpOptionsIds = _cursor.getString(_cursorIndexOfOptionsIds);
        _item.setOptionsIds(_tmpOptionsIds);
        final double _tmpServerCoverage;
        _tmpServerCoverage = _cursor.getDouble(_cursorIndexOfServerCoverage);
        _item.setServerCoverage(_tmpServerCoverage);
        final String _tmpServerCoverageUnit;
        _tmpServerCoverageUnit = _cursor.getString(_cursorIndexOfServerCoverageUnit);
        _item.setServerCoverageUnit(_tmpServerCoverageUnit);
        final String _tmpCriteriasString;
        _tmpCriteriasString = _cursor.getString(_cursorIndexOfCriteriasString);
        _item.setCriteriasString(_tmpCriteriasString);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every product row with no filtering. It maps the same 44 columns as the subcategory
   * query.
   */
  @Override
  public List<Product> getAllProducts() {
    final String _sql = "select * from ProductTable";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotMainThread();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "img_url");
      final int _cursorIndexOfPatternUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "pattern_url");
      final int _cursorIndexOfPhotoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "photo_url");
      final int _cursorIndexOfManufacturerSku = CursorUtil.getColumnIndexOrThrow(_cursor, "manufacturer_sku");
      final int _cursorIndexOfDist1Sku = CursorUtil.getColumnIndexOrThrow(_cursor, "dist1_sku");
      final int _cursorIndexOfDist2Sku = CursorUtil.getColumnIndexOrThrow(_cursor, "dist2_sku");
      final int _cursorIndexOfDist3Sku = CursorUtil.getColumnIndexOrThrow(_cursor, "dist3_sku");
      final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "is_active");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfPartNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "part_number");
      final int _cursorIndexOfShapeId = CursorUtil.getColumnIndexOrThrow(_cursor, "shape_id");
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "company_id");
      final int _cursorIndexOfVersionTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "version_timestamp");
      final int _cursorIndexOfLocalImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "local_img_url");
      final int _cursorIndexOfLocalPatternUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "local_pattern_url");
      final int _cursorIndexOfLocalPhotoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "local_photo_url");
      final int _cursorIndexOfHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "is_hidden");
      final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_order");
      final int _cursorIndexOfVisibility = CursorUtil.getColumnIndexOrThrow(_cursor, "visibility");
      final int _cursorIndexOfEstimateGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "estimate_group");
      final int _cursorIndexOfPeltarenSku = CursorUtil.getColumnIndexOrThrow(_cursor, "peltaren_sku");
      final int _cursorIndexOfFamily = CursorUtil.getColumnIndexOrThrow(_cursor, "family");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final int _cursorIndexOfPriceFromAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "price_from_admin");
      final int _cursorIndexOfCoverage = CursorUtil.getColumnIndexOrThrow(_cursor, "coverage");
      final int _cursorIndexOfCoverageUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "coverage_unit");
      final int _cursorIndexOfUnitOfMeasure = CursorUtil.getColumnIndexOrThrow(_cursor, "unit_of_measure");
      final int _cursorIndexOfWarranty = CursorUtil.getColumnIndexOrThrow(_cursor, "warranty");
      final int _cursorIndexOfSpecLink = CursorUtil.getColumnIndexOrThrow(_cursor, "spec_link");
      final int _cursorIndexOfLocalSpecLink = CursorUtil.getColumnIndexOrThrow(_cursor, "local_spec_link");
      final int _cursorIndexOfAppNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "app_notes");
      final int _cursorIndexOfEstimateDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "estimate_description");
      final int _cursorIndexOfProfileFamily = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_family");
      final int _cursorIndexOfPageLink = CursorUtil.getColumnIndexOrThrow(_cursor, "page_link");
      final int _cursorIndexOfBrandType = CursorUtil.getColumnIndexOrThrow(_cursor, "brand_type");
      final int _cursorIndexOfRelatedIds = CursorUtil.getColumnIndexOrThrow(_cursor, "related_ids");
      final int _cursorIndexOfOptionsIds = CursorUtil.getColumnIndexOrThrow(_cursor, "options_ids");
      final int _cursorIndexOfServerCoverage = CursorUtil.getColumnIndexOrThrow(_cursor, "server_coverage");
      final int _cursorIndexOfServerCoverageUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "server_coverage_unit");
      final int _cursorIndexOfCriteriasString = CursorUtil.getColumnIndexOrThrow(_cursor, "criterias");
      final List<Product> _result = new ArrayList<Product>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Product _item;
        _item = new Product();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item.setDescription(_tmpDescription);
        final String _tmpCategory;
        _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
        _item.setCategory(_tmpCategory);
        final String _tmpImgUrl;
        _tmpImgUrl = _cursor.getString(_cursorIndexOfImgUrl);
        _item.setImgUrl(_tmpImgUrl);
        final String _tmpPatternUrl;
        _tmpPatternUrl = _cursor.getString(_cursorIndexOfPatternUrl);
        _item.setPatternUrl(_tmpPatternUrl);
        final String _tmpPhotoUrl;
        _tmpPhotoUrl = _cursor.getString(_cursorIndexOfPhotoUrl);
        _item.setPhotoUrl(_tmpPhotoUrl);
        final String _tmpManufacturerSku;
        _tmpManufacturerSku = _cursor.getString(_cursorIndexOfManufacturerSku);
        _item.setManufacturerSku(_tmpManufacturerSku);
        final String _tmpDist1Sku;
        _tmpDist1Sku = _cursor.getString(_cursorIndexOfDist1Sku);
        _item.setDist1Sku(_tmpDist1Sku);
        final String _tmpDist2Sku;
        _tmpDist2Sku = _cursor.getString(_cursorIndexOfDist2Sku);
        _item.setDist2Sku(_tmpDist2Sku);
        final String _tmpDist3Sku;
        _tmpDist3Sku = _cursor.getString(_cursorIndexOfDist3Sku);
        _item.setDist3Sku(_tmpDist3Sku);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsActive);
        final boolean _tmp_1;
        _tmp_1 = DatabaseConverters.intToBoolean(_tmp);
        _item.setActive(_tmp_1);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _item.setType(_tmpType);
        final String _tmpPartNumber;
        _tmpPartNumber = _cursor.getString(_cursorIndexOfPartNumber);
        _item.setPartNumber(_tmpPartNumber);
        final long _tmpShapeId;
        _tmpShapeId = _cursor.getLong(_cursorIndexOfShapeId);
        _item.setShapeId(_tmpShapeId);
        final long _tmpCompanyId;
        _tmpCompanyId = _cursor.getLong(_cursorIndexOfCompanyId);
        _item.setCompanyId(_tmpCompanyId);
        final long _tmpVersionTimestamp;
        _tmpVersionTimestamp = _cursor.getLong(_cursorIndexOfVersionTimestamp);
        _item.setVersionTimestamp(_tmpVersionTimestamp);
        final String _tmpLocalImgUrl;
        _tmpLocalImgUrl = _cursor.getString(_cursorIndexOfLocalImgUrl);
        _item.setLocalImgUrl(_tmpLocalImgUrl);
        final String _tmpLocalPatternUrl;
        _tmpLocalPatternUrl = _cursor.getString(_cursorIndexOfLocalPatternUrl);
        _item.setLocalPatternUrl(_tmpLocalPatternUrl);
        final String _tmpLocalPhotoUrl;
        _tmpLocalPhotoUrl = _cursor.getString(_cursorIndexOfLocalPhotoUrl);
        _item.setLocalPhotoUrl(_tmpLocalPhotoUrl);
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfHidden);
        final boolean _tmp_3;
        _tmp_3 = DatabaseConverters.intToBoolean(_tmp_2);
        _item.setHidden(_tmp_3);
        final int _tmpSortOrder;
        _tmpSortOrder = _cursor.getInt(_cursorIndexOfSortOrder);
        _item.setSortOrder(_tmpSortOrder);
        final int _tmpVisibility;
        _tmpVisibility = _cursor.getInt(_cursorIndexOfVisibility);
        _item.setVisibility(_tmpVisibility);
        final String _tmpEstimateGroup;
        _tmpEstimateGroup = _cursor.getString(_cursorIndexOfEstimateGroup);
        _item.setEstimateGroup(_tmpEstimateGroup);
        final String _tmpPeltarenSku;
        _tmpPeltarenSku = _cursor.getString(_cursorIndexOfPeltarenSku);
        _item.setPeltarenSku(_tmpPeltarenSku);
        final String _tmpFamily;
        _tmpFamily = _cursor.getString(_cursorIndexOfFamily);
        _item.setFamily(_tmpFamily);
        final double _tmpPrice;
        _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
        _item.setPrice(_tmpPrice);
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfPriceFromAdmin);
        final boolean _tmp_5;
        _tmp_5 = DatabaseConverters.intToBoolean(_tmp_4);
        _item.setPriceFromAdmin(_tmp_5);
        final double _tmpCoverage;
        _tmpCoverage = _cursor.getDouble(_cursorIndexOfCoverage);
        _item.setCoverage(_tmpCoverage);
        final String _tmpCoverageUnit;
        _tmpCoverageUnit = _cursor.getString(_cursorIndexOfCoverageUnit);
        _item.setCoverageUnit(_tmpCoverageUnit);
        final String _tmpUnitOfMeasure;
        _tmpUnitOfMeasure = _cursor.getString(_cursorIndexOfUnitOfMeasure);
        _item.setUnitOfMeasure(_tmpUnitOfMeasure);
        final int _tmpWarranty;
        _tmpWarranty = _cursor.getInt(_cursorIndexOfWarranty);
        _item.setWarranty(_tmpWarranty);
        final String _tmpSpecLink;
        _tmpSpecLink = _cursor.getString(_cursorIndexOfSpecLink);
        _item.setSpecLink(_tmpSpecLink);
        final String _tmpLocalSpecLink;
        _tmpLocalSpecLink = _cursor.getString(_cursorIndexOfLocalSpecLink);
        _item.setLocalSpecLink(_tmpLocalSpecLink);
        final String _tmpAppNotes;
        _tmpAppNotes = _cursor.getString(_cursorIndexOfAppNotes);
        _item.setAppNotes(_tmpAppNotes);
        final String _tmpEstimateDescription;
        _tmpEstimateDescription = _cursor.getString(_cursorIndexOfEstimateDescription);
        _item.setEstimateDescription(_tmpEstimateDescription);
        final String _tmpProfileFamily;
        _tmpProfileFamily = _cursor.getString(_cursorIndexOfProfileFamily);
        _item.setProfileFamily(_tmpProfileFamily);
        final String _tmpPageLink;
        _tmpPageLink = _cursor.getString(_cursorIndexOfPageLink);
        _item.setPageLink(_tmpPageLink);
        final String _tmpBrandType;
        _tmpBrandType = _cursor.getString(_cursorIndexOfBrandType);
        _item.setBrandType(_tmpBrandType);
        final String _tmpRelatedIds;
        _tmpRelatedIds = _cursor.getString(_cursorIndexOfRelatedIds);
        _item.setRelatedIds(_tmpRelatedIds);
        final String _tmpOptionsIds;
        _tmpOptionsIds = _cursor.getString(_cursorIndexOfOptionsIds);
        _item.setOptionsIds(_tmpOptionsIds);
        final double _tmpServerCoverage;
        _tmpServerCoverage = _cursor.getDouble(_cursorIndexOfServerCoverage);
        _item.setServerCoverage(_tmpServerCoverage);
        final String _tmpServerCoverageUnit;
        _tmpServerCoverageUnit = _cursor.getString(_cursorIndexOfServerCoverageUnit);
        _item.setServerCoverageUnit(_tmpServerCoverageUnit);
        final String _tmpCriteriasString;
        _tmpCriteriasString = _cursor.getString(_cursorIndexOfCriteriasString);
        _item.setCriteriasString(_tmpCriteriasString);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Deletes one product by id inside its own transaction. An id that matches no row changes
   * nothing and raises no error.
   */
  @Override
  public void deleteProduct(final long productId) {
    __db.assertNotMainThread();
    // The shared statement is acquired per call and must be released in finally, so another caller
    // can reuse the compiled statement.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteProduct.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, productId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteProduct.release(_stmt);
    }
  }

  /**
   * Writes the hidden flag for every product of the company. The int is bound as-is, so any value,
   * not just 0 or 1, is stored.
   */
  @Override
  public void setHiddenForCompany(final long companyId, final int hidden) {
    __db.assertNotMainThread();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetHiddenForCompany.acquire();
    // Placeholder 1 is the hidden value and placeholder 2 the company id, following their order in
    // the prepared UPDATE.
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, hidden);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, companyId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetHiddenForCompany.release(_stmt);
    }
  }

  /**
   * Returns the newest catalog timestamp, or 0 when CatalogsVersionTable is empty.
   */
  @Override
  public long getLatestCatalogTimestamp() {
    final String _sql = "select timestamp from CatalogsVersionTable order by timestamp desc limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotMainThread();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      if(_cursor.moveToFirst()) {
        // A NULL timestamp in the top row also reads as 0 through getLong.
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Inserts through the insertion adapter inside a transaction and returns the new row id. The
   * conflict behaviour depends on how the adapter's INSERT statement is defined.
   */
  @Override
  public long insertProduct(final Product values) {
    __db.assertNotMainThread();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfProduct.insertAndReturnId(values);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Flowable<Integer> countBySubcategoriesAndManufacturers(final String nameQuery,
      final List<Long> manufacturers, final List<Long> chosenSubcategories) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("select count(_id) ");
    // The count applies the same visibility, hidden and active filters as the catalog listing. A
    // product is counted only if its company is shown in the estimator and not hidden, and its
    // shape is active and not hidden.
    _stringBuilder.append(" from ProductTable where visibility!=0");
    _stringBuilder.append(" and is_hidden=0");
    _stringBuilder.append(" and is_active=1");
    _stringBuilder.append(" and ");
    _stringBuilder.append("_id");
    _stringBuilder.append(" in (select distinct(");
    _stringBuilder.append("_id");
    _stringBuilder.append(") from ProductForStateView) ");
    _stringBuilder.append(" and ");
    _stringBuilder.append("company_id");
    _stringBuilder.append(" in (select ");
    _stringBuilder.append("_id");
    _stringBuilder.append(" from CompanyTable where show_in_estimator=1");
    _stringBuilder.append(" and is_hidden=0");
    _stringBuilder.append(" and ");
    _stringBuilder.append("_id");
    _stringBuilder.append(" in (");
    final int _inputSize = manufacturers.size();
    // One placeholder is added per manufacturer. If the list is empty the clause becomes "in ()",
    // so the count then depends on how SQLite treats an empty list.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")) ");
    _stringBuilder.append(" and ");
    _stringBuilder.append("shape_id");
    _stringBuilder.append(" in (select ");
    _stringBuilder.append("_id");
    _stringBuilder.append(" from ShapeTable where shape_active=1");
    _stringBuilder.append(" and is_hidden=0)");
    _stringBuilder.append(" and ");
    _stringBuilder.append("name");
    _stringBuilder.append(" like ");
    _stringBuilder.append("?");
    _stringBuilder.append(" ");
    _stringBuilder.append(" and ");
    _stringBuilder.append("_id");
    _stringBuilder.append(" in ");
    _stringBuilder.append("  (select product_id from ProductSubtypeTable where subtype_id in ");
    _stringBuilder.append("    (select _id from SubtypeTable where subcategory_id in ");
    // A product is counted when any of its subtypes belongs to a subcategory whose parent is one
    // of the chosen ones. This makes the match two levels below the chosen subcategory ids.
    _stringBuilder.append("      (select _id from SubcategoryTable where parent_subcategory_id in ");
    _stringBuilder.append(" (");
    final int _inputSize_1 = chosenSubcategories.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize_1);
    _stringBuilder.append("))");
    _stringBuilder.append("     ) ");
    _stringBuilder.append(" ) ");
    final String _sql = _stringBuilder.toString();
    // The argument count must match the placeholder order in the SQL: first the manufacturers,
    // then one slot for the name pattern, then the subcategories. Example: 2 manufacturers and 3
    // subcategories give 2 + 1 + 3 = 6 arguments. The name is bound at index 3 and the
    // subcategories at 4 to 6.
    final int _argCount = _inputSize + 1 + _inputSize_1;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Long _item : manufacturers) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    // The name pattern sits right after the last manufacturer placeholder. Recomputing the index
    // here, instead of relying on the loop counter, keeps it correct even when the manufacturers
    // list is empty.
    _argIndex = 1 + _inputSize;
    if (nameQuery == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, nameQuery);
    }
    // The subcategory placeholders start one past the name slot, because the name's "like ?" comes
    // before the subcategory "in (...)" clause in the built SQL.
    _argIndex = 1 + _inputSize + 1;
    for (Long _item_1 : chosenSubcategories) {
      if (_item_1 == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item_1);
      }
      _argIndex++;
    }
    // The Flowable re-runs the count whenever any of these tables or the view changes. Every table
    // named in the SQL must appear in this list, or edits to it will not emit a new count.
    return RxRoom.createFlowable(__db, false, new String[]{"ProductTable","ProductForStateView","CompanyTable","ShapeTable","ProductSubtypeTable","SubtypeTable","SubcategoryTable"}, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if(_cursor.moveToFirst()) {
            final Integer _tmp;
            // count() always yields one row, but the null and empty-cursor branches still map to a
            // null Integer for subscribers to handle.
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The statement is reused on every re-query, so it is released only when the callable is
      // garbage-collected, not after each call.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * max() over an empty table returns one row holding NULL, which getLong reads as 0. So an empty
   * ProductTable yields 0, the same as the no-row branch.
   */
  @Override
  public long getMaxVersionTimestamp() {
    final String _sql = "select max(version_timestamp) from ProductTable";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotMainThread();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the first visible, non-hidden product that has a remote or local pattern URL, where
   * the shape is active and its company is not hidden and has is_downloaded=1. Returns null when
   * none match.
   */
  @Override
  public Product getFirstDownloadedPatternProduct() {
    // Both null and empty-string URLs are excluded, so a product needs at least one non-empty
    // pattern reference. With no ORDER BY, which matching row comes first is up to SQLite.
    final String _sql = "select * from ProductTable where (is_hidden==0 AND  (( pattern_url not null AND pattern_url!='' ) OR ( local_pattern_url not null AND local_pattern_url!='' )) AND _id in (select distinct(_id) from ProductForStateView where visibility=1)  AND shape_id in (select _id from ShapeTable where shape_active!=0 AND is_hidden=0 AND shape_company_id in (select _id from CompanyTable where is_hidden==0  and is_downloaded=1))) limit (1)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotMainThread();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Product _result;
      if(_cursor.moveToFirst()) {
        _result = readProduct(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Same as getFirstDownloadedPatternProduct, but it drops the is_downloaded condition on the
   * company.
   */
  @Override
  public Product getFirstPatternProduct() {
    final String _sql = "select * from ProductTable where (is_hidden==0 AND  (( pattern_url not null AND pattern_url!='' ) OR ( local_pattern_url not null AND local_pattern_url!='' )) AND _id in (select distinct(_id) from ProductForStateView where visibility=1)  AND shape_id in (select _id from ShapeTable where shape_active!=0 AND is_hidden=0 AND shape_company_id in (select _id from CompanyTable where is_hidden==0 ))) limit (1)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotMainThread();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Product _result;
      if(_cursor.moveToFirst()) {
        _result = readProduct(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Removes the optional-product links owned by the given main products in one transaction. A null
   * element binds NULL, which "in" never matches.
   */
  @Override
  public void deleteOptionalProductsForMain(final List<Long> mainProductIds) {
    __db.assertNotMainThread();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("delete from OptionalProductTable where main_product_id in (");
    final int _inputSize = mainProductIds.size();
    // The SQL is rebuilt and compiled on each call because the number of placeholders follows the
    // list size. That is why no shared prepared statement is used here.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (Long _item : mainProductIds) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
