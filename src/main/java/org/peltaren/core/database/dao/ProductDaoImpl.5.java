package org.peltaren.core.database.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import org.peltaren.core.database.DatabaseConverters;
import org.peltaren.core.model.Coverage;
import org.peltaren.core.model.Product;

// Product data access: reads products and coverage summaries, writes prices and inserts rows.
public final class ProductDaoImpl implements ProductDao {
  private final RoomDatabase __db;
  private final EntityInsertionAdapter<Product> __insertionAdapterOfProduct;
  private final SharedSQLiteStatement __preparedStmtOfSetAdminPrice;

  @Override
  public List<Product> getStateProductsByCompanyAndShape(final long shapeId, final long companyId) {
    // Binding order is reversed relative to the method signature: the SQL names company_id first,
    // so slot 1 takes companyId and slot 2 takes shapeId. Swapping the parameters in a caller
    // silently returns rows for the wrong company and shape rather than failing.
    final String _sql = "select * from ProductTable where company_id=? AND shape_id=? and _id in (select distinct(_id) from ProductForStateView) and _id not in (select distinct(optional_product_id) from OptionalProductTable)order by category, sort_order, name";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, companyId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, shapeId);
    __db.assertNotSuspendingTransaction();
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
      final int _cursorIndexOfIsHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "is_hidden");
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
      // The list is presized from the cursor row count; an empty result yields an empty list,
      // never null.
      final List<Product> _result = new ArrayList<Product>(_cursor.getCount());
      // Each row becomes a new Product; every column is copied through its setter so the object
      // mirrors the row exactly, with no defaults filled in beyond what the cursor returns.
      while (_cursor.moveToNext()) {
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
        final boolean _tmpIsActive;
        final int _tmp;
        // SQL NULL in is_active is read by getInt as 0 before conversion, so a missing flag turns
        // into whatever DatabaseConverters.intToBoolean gives for 0.
        _tmp = _cursor.getInt(_cursorIndexOfIsActive);
        _tmpIsActive = DatabaseConverters.intToBoolean(_tmp);
        _item.setActive(_tmpIsActive);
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
        final boolean _tmpIsHidden;
        final int _tmp_1;
        // Same rule as is_active: a NULL is_hidden reaches the converter as 0.
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsHidden);
        _tmpIsHidden = DatabaseConverters.intToBoolean(_tmp_1);
        _item.setHidden(_tmpIsHidden);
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
        // A NULL price reads as 0.0, so a zero price cannot be told apart from an absent one here.
        _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
        _item.setPrice(_tmpPrice);
        final boolean _tmpPriceFromAdmin;
        final int _tmp_2;
        // price_from_admin is the flag that setAdminPrice is expected to pair with the price
        // column; it is read back through the same int-to-boolean converter as the other flags.
        _tmp_2 = _cursor.getInt(_cursorIndexOfPriceFromAdmin);
        _tmpPriceFromAdmin = DatabaseConverters.intToBoolean(_tmp_2);
        _item.setPriceFromAdmin(_tmpPriceFromAdmin);
        final double _tmpCoverage;
        // A NULL coverage reads as 0.0; callers dividing by coverage must guard against zero.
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
        // server_coverage is read separately from coverage, so the two values can differ on the
        // same row; a NULL becomes 0.0 as well.
        _tmpServerCoverage = _cursor.getDouble(_cursorIndexOfServerCoverage);
        _item.setServerCoverage(_tmpServerCoverage);
        final String _tmpServerCoverageUnit;
        _tmpServerCoverageUnit = _cursor.getString(_cursorIndexOfServerCoverageUnit);
        _item.setServerCoverageUnit(_tmpServerCoverageUnit);
        final String _tmpCriteriasString;
        // The column is named criterias in the table but lands in the CriteriasString property;
        // renaming either side breaks this lookup with an exception from getColumnIndexOrThrow.
        _tmpCriteriasString = _cursor.getString(_cursorIndexOfCriteriasString);
        _item.setCriteriasString(_tmpCriteriasString);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cursor close and statement release run in finally so a failing column lookup or setter
      // does not leak the cursor or hold the pooled query object.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Product getProductByNameAndShape(final String productName, final String shapeName) {
    // Null arguments are bound as SQL NULL, and name=NULL is never true in SQL, so a null
    // productName or shapeName always yields no match and the method returns null.
    final String _sql = "select * from ProductTable where name=? AND shape_id in (select _id from ShapeTable where shape_name=?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (productName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, productName);
    }
    _argIndex = 2;
    if (shapeName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, shapeName);
    }
    __db.assertNotSuspendingTransaction();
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
      final int _cursorIndexOfIsHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "is_hidden");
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
      final Product _result;
      // Only the first row is read; when several products share the name and shape, which one is
      // returned depends on SQLite row order since the query has no ORDER BY.
      if (_cursor.moveToFirst()) {
        _result = new Product();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _result.setDescription(_tmpDescription);
        final String _tmpCategory;
        _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
        _result.setCategory(_tmpCategory);
        final String _tmpImgUrl;
        _tmpImgUrl = _cursor.getString(_cursorIndexOfImgUrl);
        _result.setImgUrl(_tmpImgUrl);
        final String _tmpPatternUrl;
        _tmpPatternUrl = _cursor.getString(_cursorIndexOfPatternUrl);
        _result.setPatternUrl(_tmpPatternUrl);
        final String _tmpPhotoUrl;
        _tmpPhotoUrl = _cursor.getString(_cursorIndexOfPhotoUrl);
        _result.setPhotoUrl(_tmpPhotoUrl);
        final String _tmpManufacturerSku;
        _tmpManufacturerSku = _cursor.getString(_cursorIndexOfManufacturerSku);
        _result.setManufacturerSku(_tmpManufacturerSku);
        final String _tmpDist1Sku;
        _tmpDist1Sku = _cursor.getString(_cursorIndexOfDist1Sku);
        _result.setDist1Sku(_tmpDist1Sku);
        final String _tmpDist2Sku;
        _tmpDist2Sku = _cursor.getString(_cursorIndexOfDist2Sku);
        _result.setDist2Sku(_tmpDist2Sku);
        final String _tmpDist3Sku;
        _tmpDist3Sku = _cursor.getString(_cursorIndexOfDist3Sku);
        _result.setDist3Sku(_tmpDist3Sku);
        final boolean _tmpIsActive;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsActive);
        _tmpIsActive = DatabaseConverters.intToBoolean(_tmp);
        _result.setActive(_tmpIsActive);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _result.setType(_tmpType);
        final String _tmpPartNumber;
        _tmpPartNumber = _cursor.getString(_cursorIndexOfPartNumber);
        _result.setPartNumber(_tmpPartNumber);
        final long _tmpShapeId;
        _tmpShapeId = _cursor.getLong(_cursorIndexOfShapeId);
        _result.setShapeId(_tmpShapeId);
        final long _tmpCompanyId;
        _tmpCompanyId = _cursor.getLong(_cursorIndexOfCompanyId);
        _result.setCompanyId(_tmpCompanyId);
        final long _tmpVersionTimestamp;
        _tmpVersionTimestamp = _cursor.getLong(_cursorIndexOfVersionTimestamp);
        _result.setVersionTimestamp(_tmpVersionTimestamp);
        final String _tmpLocalImgUrl;
        _tmpLocalImgUrl = _cursor.getString(_cursorIndexOfLocalImgUrl);
        _result.setLocalImgUrl(_tmpLocalImgUrl);
        final String _tmpLocalPatternUrl;
        _tmpLocalPatternUrl = _cursor.getString(_cursorIndexOfLocalPatternUrl);
        _result.setLocalPatternUrl(_tmpLocalPatternUrl);
        final String _tmpLocalPhotoUrl;
        _tmpLocalPhotoUrl = _cursor.getString(_cursorIndexOfLocalPhotoUrl);
        _result.setLocalPhotoUrl(_tmpLocalPhotoUrl);
        final boolean _tmpIsHidden;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsHidden);
        _tmpIsHidden = DatabaseConverters.intToBoolean(_tmp_1);
        _result.setHidden(_tmpIsHidden);
        final int _tmpSortOrder;
        _tmpSortOrder = _cursor.getInt(_cursorIndexOfSortOrder);
        _result.setSortOrder(_tmpSortOrder);
        final int _tmpVisibility;
        _tmpVisibility = _cursor.getInt(_cursorIndexOfVisibility);
        _result.setVisibility(_tmpVisibility);
        final String _tmpEstimateGroup;
        _tmpEstimateGroup = _cursor.getString(_cursorIndexOfEstimateGroup);
        _result.setEstimateGroup(_tmpEstimateGroup);
        final String _tmpPeltarenSku;
        _tmpPeltarenSku = _cursor.getString(_cursorIndexOfPeltarenSku);
        _result.setPeltarenSku(_tmpPeltarenSku);
        final String _tmpFamily;
        _tmpFamily = _cursor.getString(_cursorIndexOfFamily);
        _result.setFamily(_tmpFamily);
        final double _tmpPrice;
        _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
        _result.setPrice(_tmpPrice);
        final boolean _tmpPriceFromAdmin;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfPriceFromAdmin);
        _tmpPriceFromAdmin = DatabaseConverters.intToBoolean(_tmp_2);
        _result.setPriceFromAdmin(_tmpPriceFromAdmin);
        final double _tmpCoverage;
        _tmpCoverage = _cursor.getDouble(_cursorIndexOfCoverage);
        _result.setCoverage(_tmpCoverage);
        final String _tmpCoverageUnit;
        _tmpCoverageUnit = _cursor.getString(_cursorIndexOfCoverageUnit);
        _result.setCoverageUnit(_tmpCoverageUnit);
        final String _tmpUnitOfMeasure;
        _tmpUnitOfMeasure = _cursor.getString(_cursorIndexOfUnitOfMeasure);
        _result.setUnitOfMeasure(_tmpUnitOfMeasure);
        final int _tmpWarranty;
        _tmpWarranty = _cursor.getInt(_cursorIndexOfWarranty);
        _result.setWarranty(_tmpWarranty);
        final String _tmpSpecLink;
        _tmpSpecLink = _cursor.getString(_cursorIndexOfSpecLink);
        _result.setSpecLink(_tmpSpecLink);
        final String _tmpLocalSpecLink;
        _tmpLocalSpecLink = _cursor.getString(_cursorIndexOfLocalSpecLink);
        _result.setLocalSpecLink(_tmpLocalSpecLink);
        final String _tmpAppNotes;
        _tmpAppNotes = _cursor.getString(_cursorIndexOfAppNotes);
        _result.setAppNotes(_tmpAppNotes);
        final String _tmpEstimateDescription;
        _tmpEstimateDescription = _cursor.getString(_cursorIndexOfEstimateDescription);
        _result.setEstimateDescription(_tmpEstimateDescription);
        final String _tmpProfileFamily;
        _tmpProfileFamily = _cursor.getString(_cursorIndexOfProfileFamily);
        _result.setProfileFamily(_tmpProfileFamily);
        final String _tmpPageLink;
        _tmpPageLink = _cursor.getString(_cursorIndexOfPageLink);
        _result.setPageLink(_tmpPageLink);
        final String _tmpBrandType;
        _tmpBrandType = _cursor.getString(_cursorIndexOfBrandType);
        _result.setBrandType(_tmpBrandType);
        final String _tmpRelatedIds;
        _tmpRelatedIds = _cursor.getString(_cursorIndexOfRelatedIds);
        _result.setRelatedIds(_tmpRelatedIds);
        final String _tmpOptionsIds;
        _tmpOptionsIds = _cursor.getString(_cursorIndexOfOptionsIds);
        _result.setOptionsIds(_tmpOptionsIds);
        final double _tmpServerCoverage;
        _tmpServerCoverage = _cursor.getDouble(_cursorIndexOfServerCoverage);
        _result.setServerCoverage(_tmpServerCoverage);
        final String _tmpServerCoverageUnit;
        _tmpServerCoverageUnit = _cursor.getString(_cursorIndexOfServerCoverageUnit);
        _result.setServerCoverageUnit(_tmpServerCoverageUnit);
        final String _tmpCriteriasString;
        _tmpCriteriasString = _cursor.getString(_cursorIndexOfCriteriasString);
        _result.setCriteriasString(_tmpCriteriasString);
      } else {
        // No matching row gives null, not an empty Product, so callers must null-check.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * All rows are written inside one transaction: if any insert throws, setTransactionSuccessful is
   * skipped and endTransaction rolls the whole batch back, so a partial list is never stored.
   */
  @Override
  public void upsertProducts(final List<Product> values) {
    // Blocking DAO calls must not run inside a suspending (coroutine) transaction; this assertion
    // throws instead of risking a deadlock on the connection.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // What happens on a conflicting id depends on the conflict strategy configured in the
      // insertion adapter; an empty list simply commits an empty transaction.
      __insertionAdapterOfProduct.insert(values);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int getCompanyTypeForProduct(final long productId) {
    // The nested select resolves the product's company_id and then that company's type; an unknown
    // productId, or a product whose company row is missing, finds no row.
    final String _sql = "select type from CompanyTable where _id=(select company_id from ProductTable where _id=?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, productId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        // Column 0 is used directly because the query selects only type; adding columns before it
        // would change what is read.
        _result = _cursor.getInt(0);
      } else {
        // No row gives 0, so 0 is both a possible real type value and the not-found result.
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void setAdminPrice(final long productId, final double price) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is reused across calls and must be returned with release in finally,
    // otherwise later callers cannot reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetAdminPrice.acquire();
    int _argIndex = 1;
    // Slot 1 is the new price and slot 2 the product id, matching the SET-then-WHERE order of the
    // prepared update.
    _stmt.bindDouble(_argIndex, price);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, productId);
    __db.beginTransaction();
    try {
      // An unknown productId updates zero rows without error; the affected-row count is discarded,
      // so callers get no signal that nothing changed.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement is released after endTransaction so it stays bound until the transaction is
      // closed, whether the update succeeded or threw.
      __preparedStmtOfSetAdminPrice.release(_stmt);
    }
  }

  @Override
  public List<Coverage> getCoverageSummaries() {
    // Every product row is scanned with no filter; only the three columns needed for a Coverage
    // are selected to keep each row small.
    final String _sql = "select _id, coverage, coverage_unit from ProductTable";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name once before the loop, so a renamed column fails fast
      // with an exception rather than reading the wrong data.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfCoverage = CursorUtil.getColumnIndexOrThrow(_cursor, "coverage");
      final int _cursorIndexOfCoverageUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "coverage_unit");
      // An empty table yields an empty list, never null.
      final List<Coverage> _result = new ArrayList<Coverage>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Coverage _item;
        _item = new Coverage();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final double _tmpCoverage;
        // As in the full product read, a NULL coverage becomes 0.0 and a NULL coverage_unit stays
        // null.
        _tmpCoverage = _cursor.getDouble(_cursorIndexOfCoverage);
        _item.setCoverage(_tmpCoverage);
        final String _tmpCoverageUnit;
        _tmpCoverageUnit = _cursor.getString(_cursorIndexOfCoverageUnit);
        _item.setCoverageUnit(_tmpCoverageUnit);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

}
