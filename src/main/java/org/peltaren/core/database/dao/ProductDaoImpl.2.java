package org.peltaren.core.database.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.peltaren.core.database.DatabaseConverters;
import org.peltaren.core.model.Product;
import org.peltaren.core.model.ProductSummary;

public final class ProductDaoImpl implements ProductDao {
  private final RoomDatabase __db;

  private final SharedSQLiteStatement __preparedStmtOfClearLocalImageUrls;

  private final SharedSQLiteStatement __preparedStmtOfClearStatement2;

  // Reads a product from a cursor that may hold only some of the columns.
  private Product readProduct(Cursor _cursor) {
    // Unlike the required lookups in the list queries, a missing column here is skipped rather
    // than treated as an error. That lets partial projections be read with the same method.
    final int _cursorIndexOfId = _cursor.getColumnIndex("_id");
    final int _cursorIndexOfName = _cursor.getColumnIndex("name");
    final int _cursorIndexOfDescription = _cursor.getColumnIndex("description");
    final int _cursorIndexOfCategory = _cursor.getColumnIndex("category");
    final int _cursorIndexOfImgUrl = _cursor.getColumnIndex("img_url");
    final int _cursorIndexOfPatternUrl = _cursor.getColumnIndex("pattern_url");
    final int _cursorIndexOfPhotoUrl = _cursor.getColumnIndex("photo_url");
    final int _cursorIndexOfManufacturerSku = _cursor.getColumnIndex("manufacturer_sku");
    final int _cursorIndexOfDist1Sku = _cursor.getColumnIndex("dist1_sku");
    final int _cursorIndexOfDist2Sku = _cursor.getColumnIndex("dist2_sku");
    final int _cursorIndexOfDist3Sku = _cursor.getColumnIndex("dist3_sku");
    final int _cursorIndexOfIsActive = _cursor.getColumnIndex("is_active");
    final int _cursorIndexOfType = _cursor.getColumnIndex("type");
    final int _cursorIndexOfPartNumber = _cursor.getColumnIndex("part_number");
    final int _cursorIndexOfShapeId = _cursor.getColumnIndex("shape_id");
    final int _cursorIndexOfCompanyId = _cursor.getColumnIndex("company_id");
    final int _cursorIndexOfVersionTimestamp = _cursor.getColumnIndex("version_timestamp");
    final int _cursorIndexOfLocalImgUrl = _cursor.getColumnIndex("local_img_url");
    final int _cursorIndexOfLocalPatternUrl = _cursor.getColumnIndex("local_pattern_url");
    final int _cursorIndexOfLocalPhotoUrl = _cursor.getColumnIndex("local_photo_url");
    final int _cursorIndexOfIsHidden = _cursor.getColumnIndex("is_hidden");
    final int _cursorIndexOfSortOrder = _cursor.getColumnIndex("sort_order");
    final int _cursorIndexOfVisibility = _cursor.getColumnIndex("visibility");
    final int _cursorIndexOfEstimateGroup = _cursor.getColumnIndex("estimate_group");
    final int _cursorIndexOfPeltarenSku = _cursor.getColumnIndex("peltaren_sku");
    final int _cursorIndexOfFamily = _cursor.getColumnIndex("family");
    final int _cursorIndexOfPrice = _cursor.getColumnIndex("price");
    final int _cursorIndexOfPriceFromAdmin = _cursor.getColumnIndex("price_from_admin");
    final int _cursorIndexOfCoverage = _cursor.getColumnIndex("coverage");
    final int _cursorIndexOfCoverageUnit = _cursor.getColumnIndex("coverage_unit");
    final int _cursorIndexOfUnitOfMeasure = _cursor.getColumnIndex("unit_of_measure");
    final int _cursorIndexOfWarranty = _cursor.getColumnIndex("warranty");
    final int _cursorIndexOfSpecLink = _cursor.getColumnIndex("spec_link");
    final int _cursorIndexOfLocalSpecLink = _cursor.getColumnIndex("local_spec_link");
    final int _cursorIndexOfAppNotes = _cursor.getColumnIndex("app_notes");
    final int _cursorIndexOfEstimateDescription = _cursor.getColumnIndex("estimate_description");
    final int _cursorIndexOfProfileFamily = _cursor.getColumnIndex("profile_family");
    final int _cursorIndexOfPageLink = _cursor.getColumnIndex("page_link");
    final int _cursorIndexOfBrandType = _cursor.getColumnIndex("brand_type");
    final int _cursorIndexOfRelatedIds = _cursor.getColumnIndex("related_ids");
    final int _cursorIndexOfOptionsIds = _cursor.getColumnIndex("options_ids");
    final int _cursorIndexOfServerCoverage = _cursor.getColumnIndex("server_coverage");
    final int _cursorIndexOfServerCoverageUnit = _cursor.getColumnIndex("server_coverage_unit");
    final int _cursorIndexOfCriterias = _cursor.getColumnIndex("criterias");
    final Product _item = new Product();
    if (_cursorIndexOfId != -1) {
      final long _tmpId;
      _tmpId = _cursor.getLong(_cursorIndexOfId);
      _item.setId(_tmpId);
    }
    if (_cursorIndexOfName != -1) {
      final String _tmpName;
      _tmpName = _cursor.getString(_cursorIndexOfName);
      _item.setName(_tmpName);
    }
    if (_cursorIndexOfDescription != -1) {
      final String _tmpDescription;
      _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
      _item.setDescription(_tmpDescription);
    }
    if (_cursorIndexOfCategory != -1) {
      final String _tmpCategory;
      _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
      _item.setCategory(_tmpCategory);
    }
    if (_cursorIndexOfImgUrl != -1) {
      final String _tmpImgUrl;
      _tmpImgUrl = _cursor.getString(_cursorIndexOfImgUrl);
      _item.setImgUrl(_tmpImgUrl);
    }
    if (_cursorIndexOfPatternUrl != -1) {
      final String _tmpPatternUrl;
      _tmpPatternUrl = _cursor.getString(_cursorIndexOfPatternUrl);
      _item.setPatternUrl(_tmpPatternUrl);
    }
    if (_cursorIndexOfPhotoUrl != -1) {
      final String _tmpPhotoUrl;
      _tmpPhotoUrl = _cursor.getString(_cursorIndexOfPhotoUrl);
      _item.setPhotoUrl(_tmpPhotoUrl);
    }
    if (_cursorIndexOfManufacturerSku != -1) {
      final String _tmpManufacturerSku;
      _tmpManufacturerSku = _cursor.getString(_cursorIndexOfManufacturerSku);
      _item.setManufacturerSku(_tmpManufacturerSku);
    }
    if (_cursorIndexOfDist1Sku != -1) {
      final String _tmpDist1Sku;
      _tmpDist1Sku = _cursor.getString(_cursorIndexOfDist1Sku);
      _item.setDist1Sku(_tmpDist1Sku);
    }
    if (_cursorIndexOfDist2Sku != -1) {
      final String _tmpDist2Sku;
      _tmpDist2Sku = _cursor.getString(_cursorIndexOfDist2Sku);
      _item.setDist2Sku(_tmpDist2Sku);
    }
    if (_cursorIndexOfDist3Sku != -1) {
      final String _tmpDist3Sku;
      _tmpDist3Sku = _cursor.getString(_cursorIndexOfDist3Sku);
      _item.setDist3Sku(_tmpDist3Sku);
    }
    // Flags are stored as integers and pass through DatabaseConverters, so the stored encoding is
    // decided there, not here.
    if (_cursorIndexOfIsActive != -1) {
      final boolean _tmpIsActive;
      final int _tmp;
      _tmp = _cursor.getInt(_cursorIndexOfIsActive);
      _tmpIsActive = DatabaseConverters.intToBoolean(_tmp);
      _item.setActive(_tmpIsActive);
    }
    if (_cursorIndexOfType != -1) {
      final String _tmpType;
      _tmpType = _cursor.getString(_cursorIndexOfType);
      _item.setType(_tmpType);
    }
    if (_cursorIndexOfPartNumber != -1) {
      final String _tmpPartNumber;
      _tmpPartNumber = _cursor.getString(_cursorIndexOfPartNumber);
      _item.setPartNumber(_tmpPartNumber);
    }
    if (_cursorIndexOfShapeId != -1) {
      final long _tmpShapeId;
      _tmpShapeId = _cursor.getLong(_cursorIndexOfShapeId);
      _item.setShapeId(_tmpShapeId);
    }
    if (_cursorIndexOfCompanyId != -1) {
      final long _tmpCompanyId;
      _tmpCompanyId = _cursor.getLong(_cursorIndexOfCompanyId);
      _item.setCompanyId(_tmpCompanyId);
    }
    if (_cursorIndexOfVersionTimestamp != -1) {
      final long _tmpVersionTimestamp;
      _tmpVersionTimestamp = _cursor.getLong(_cursorIndexOfVersionTimestamp);
      _item.setVersionTimestamp(_tmpVersionTimestamp);
    }
    if (_cursorIndexOfLocalImgUrl != -1) {
      final String _tmpLocalImgUrl;
      _tmpLocalImgUrl = _cursor.getString(_cursorIndexOfLocalImgUrl);
      _item.setLocalImgUrl(_tmpLocalImgUrl);
    }
    if (_cursorIndexOfLocalPatternUrl != -1) {
      final String _tmpLocalPatternUrl;
      _tmpLocalPatternUrl = _cursor.getString(_cursorIndexOfLocalPatternUrl);
      _item.setLocalPatternUrl(_tmpLocalPatternUrl);
    }
    if (_cursorIndexOfLocalPhotoUrl != -1) {
      final String _tmpLocalPhotoUrl;
      _tmpLocalPhotoUrl = _cursor.getString(_cursorIndexOfLocalPhotoUrl);
      _item.setLocalPhotoUrl(_tmpLocalPhotoUrl);
    }
    if (_cursorIndexOfIsHidden != -1) {
      final boolean _tmpIsHidden;
      final int _tmp_1;
      _tmp_1 = _cursor.getInt(_cursorIndexOfIsHidden);
      _tmpIsHidden = DatabaseConverters.intToBoolean(_tmp_1);
      _item.setHidden(_tmpIsHidden);
    }
    if (_cursorIndexOfSortOrder != -1) {
      final int _tmpSortOrder;
      _tmpSortOrder = _cursor.getInt(_cursorIndexOfSortOrder);
      _item.setSortOrder(_tmpSortOrder);
    }
    if (_cursorIndexOfVisibility != -1) {
      final int _tmpVisibility;
      _tmpVisibility = _cursor.getInt(_cursorIndexOfVisibility);
      _item.setVisibility(_tmpVisibility);
    }
    if (_cursorIndexOfEstimateGroup != -1) {
      final String _tmpEstimateGroup;
      _tmpEstimateGroup = _cursor.getString(_cursorIndexOfEstimateGroup);
      _item.setEstimateGroup(_tmpEstimateGroup);
    }
    if (_cursorIndexOfPeltarenSku != -1) {
      final String _tmpPeltarenSku;
      _tmpPeltarenSku = _cursor.getString(_cursorIndexOfPeltarenSku);
      _item.setPeltarenSku(_tmpPeltarenSku);
    }
    if (_cursorIndexOfFamily != -1) {
      final String _tmpFamily;
      _tmpFamily = _cursor.getString(_cursorIndexOfFamily);
      _item.setFamily(_tmpFamily);
    }
    if (_cursorIndexOfPrice != -1) {
      final double _tmpPrice;
      _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
      _item.setPrice(_tmpPrice);
    }
    if (_cursorIndexOfPriceFromAdmin != -1) {
      final boolean _tmpPriceFromAdmin;
      final int _tmp_2;
      _tmp_2 = _cursor.getInt(_cursorIndexOfPriceFromAdmin);
      _tmpPriceFromAdmin = DatabaseConverters.intToBoolean(_tmp_2);
      _item.setPriceFromAdmin(_tmpPriceFromAdmin);
    }
    if (_cursorIndexOfCoverage != -1) {
      final double _tmpCoverage;
      _tmpCoverage = _cursor.getDouble(_cursorIndexOfCoverage);
      _item.setCoverage(_tmpCoverage);
    }
    if (_cursorIndexOfCoverageUnit != -1) {
      final String _tmpCoverageUnit;
      _tmpCoverageUnit = _cursor.getString(_cursorIndexOfCoverageUnit);
      _item.setCoverageUnit(_tmpCoverageUnit);
    }
    if (_cursorIndexOfUnitOfMeasure != -1) {
      final String _tmpUnitOfMeasure;
      _tmpUnitOfMeasure = _cursor.getString(_cursorIndexOfUnitOfMeasure);
      _item.setUnitOfMeasure(_tmpUnitOfMeasure);
    }
    if (_cursorIndexOfWarranty != -1) {
      final int _tmpWarranty;
      _tmpWarranty = _cursor.getInt(_cursorIndexOfWarranty);
      _item.setWarranty(_tmpWarranty);
    }
    if (_cursorIndexOfSpecLink != -1) {
      final String _tmpSpecLink;
      _tmpSpecLink = _cursor.getString(_cursorIndexOfSpecLink);
      _item.setSpecLink(_tmpSpecLink);
    }
    if (_cursorIndexOfLocalSpecLink != -1) {
      final String _tmpLocalSpecLink;
      _tmpLocalSpecLink = _cursor.getString(_cursorIndexOfLocalSpecLink);
      _item.setLocalSpecLink(_tmpLocalSpecLink);
    }
    if (_cursorIndexOfAppNotes != -1) {
      final String _tmpAppNotes;
      _tmpAppNotes = _cursor.getString(_cursorIndexOfAppNotes);
      _item.setAppNotes(_tmpAppNotes);
    }
    if (_cursorIndexOfEstimateDescription != -1) {
      final String _tmpEstimateDescription;
      _tmpEstimateDescription = _cursor.getString(_cursorIndexOfEstimateDescription);
      _item.setEstimateDescription(_tmpEstimateDescription);
    }
    if (_cursorIndexOfProfileFamily != -1) {
      final String _tmpProfileFamily;
      _tmpProfileFamily = _cursor.getString(_cursorIndexOfProfileFamily);
      _item.setProfileFamily(_tmpProfileFamily);
    }
    if (_cursorIndexOfPageLink != -1) {
      final String _tmpPageLink;
      _tmpPageLink = _cursor.getString(_cursorIndexOfPageLink);
      _item.setPageLink(_tmpPageLink);
    }
    if (_cursorIndexOfBrandType != -1) {
      final String _tmpBrandType;
      _tmpBrandType = _cursor.getString(_cursorIndexOfBrandType);
      _item.setBrandType(_tmpBrandType);
    }
    if (_cursorIndexOfRelatedIds != -1) {
      final String _tmpRelatedIds;
      _tmpRelatedIds = _cursor.getString(_cursorIndexOfRelatedIds);
      _item.setRelatedIds(_tmpRelatedIds);
    }
    if (_cursorIndexOfOptionsIds != -1) {
      final String _tmpOptionsIds;
      _tmpOptionsIds = _cursor.getString(_cursorIndexOfOptionsIds);
      _item.setOptionsIds(_tmpOptionsIds);
    }
    if (_cursorIndexOfServerCoverage != -1) {
      final double _tmpServerCoverage;
      _tmpServerCoverage = _cursor.getDouble(_cursorIndexOfServerCoverage);
      _item.setServerCoverage(_tmpServerCoverage);
    }
    if (_cursorIndexOfServerCoverageUnit != -1) {
      final String _tmpServerCoverageUnit;
      _tmpServerCoverageUnit = _cursor.getString(_cursorIndexOfServerCoverageUnit);
      _item.setServerCoverageUnit(_tmpServerCoverageUnit);
    }
    // The criterias column is handed over as raw text. Any parsing is left to Product.
    if (_cursorIndexOfCriterias != -1) {
      final String _tmpCriterias;
      _tmpCriterias = _cursor.getString(_cursorIndexOfCriterias);
      _item.setCriteriasString(_tmpCriterias);
    }
    return _item;
  }

  /**
   * Runs the shared prepared statement for clearing local image URLs. The statement is returned to
   * the pool in finally, so it is reused even when execution throws.
   */
  @Override
  public void clearLocalImageUrls() {
    __db.b();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearLocalImageUrls.a();
    __db.c();
    try {
      _stmt.z();
      __db.A();
    } finally {
      __db.i();
      // Released after the inner finally step, so the statement goes back for reuse on both the
      // success and failure paths.
      __preparedStmtOfClearLocalImageUrls.release(_stmt);
    }
  }

  /**
   * Returns one page of visible, active, unhidden products whose company is shown in the estimator
   * and whose shape is active. The product id must also appear in ProductForStateView.
   */
  @Override
  public io.reactivex.l_2<List<ProductSummary>> searchSummaries(final String name, final int limit,
      final int offset) {
    // The manufacturer column comes from a correlated subquery. It is null when no CompanyTable
    // row has the product's company_id.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select _id, img_url, local_img_url, name, coverage, coverage_unit, unit_of_measure, (select company_name from CompanyTable where _id=ProductTable.company_id) as manufacturer  from ProductTable where visibility!=0 and is_hidden=0 and is_active=1 and _id in (select distinct(_id) from ProductForStateView)  and company_id in (select _id from CompanyTable where show_in_estimator=1 and is_hidden=0)  and shape_id in (select _id from ShapeTable where shape_active=1 and is_hidden=0) and name like ? limit ? offset ? ", 3);
    int _argIndex = 1;
    // The name goes straight into LIKE, so any wildcards must come from the caller. A null name
    // binds NULL, and LIKE NULL matches no row.
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    _argIndex = 2;
    // SQLite treats a negative limit as no limit. An offset past the end yields an empty list.
    _statement.bindLong(_argIndex, limit);
    _argIndex = 3;
    _statement.bindLong(_argIndex, offset);
    // The table list drives re-emission. A table added to the SQL but not listed here will not
    // trigger a refresh.
    return RxRoom.a(__db, false, new String[]{"CompanyTable","ProductTable","ProductForStateView","ShapeTable"}, new Callable<List<ProductSummary>>() {
      @Override
      public List<ProductSummary> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.c(_cursor, "_id");
          final int _cursorIndexOfImgUrl = CursorUtil.c(_cursor, "img_url");
          final int _cursorIndexOfLocalImgUrl = CursorUtil.c(_cursor, "local_img_url");
          final int _cursorIndexOfName = CursorUtil.c(_cursor, "name");
          final int _cursorIndexOfCoverage = CursorUtil.c(_cursor, "coverage");
          final int _cursorIndexOfCoverageUnit = CursorUtil.c(_cursor, "coverage_unit");
          final int _cursorIndexOfUnitOfMeasure = CursorUtil.c(_cursor, "unit_of_measure");
          final int _cursorIndexOfManufacturer = CursorUtil.c(_cursor, "manufacturer");
          // Presized from the row count. An empty result yields an empty list, never null.
          final List<ProductSummary> _result = new ArrayList<ProductSummary>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ProductSummary _item;
            _item = new ProductSummary();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpImgUrl;
            _tmpImgUrl = _cursor.getString(_cursorIndexOfImgUrl);
            _item.setImgUrl(_tmpImgUrl);
            final String _tmpLocalImgUrl;
            _tmpLocalImgUrl = _cursor.getString(_cursorIndexOfLocalImgUrl);
            _item.setLocalImgUrl(_tmpLocalImgUrl);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final double _tmpCoverage;
            _tmpCoverage = _cursor.getDouble(_cursorIndexOfCoverage);
            _item.setCoverage(_tmpCoverage);
            final String _tmpCoverageUnit;
            _tmpCoverageUnit = _cursor.getString(_cursorIndexOfCoverageUnit);
            _item.setCoverageUnit(_tmpCoverageUnit);
            final String _tmpUnitOfMeasure;
            _tmpUnitOfMeasure = _cursor.getString(_cursorIndexOfUnitOfMeasure);
            _item.setUnitOfMeasure(_tmpUnitOfMeasure);
            final String _tmpManufacturer;
            _tmpManufacturer = _cursor.getString(_cursorIndexOfManufacturer);
            _item.setManufacturer(_tmpManufacturer);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Released on collection rather than after call(), because every change to the listed tables
      // re-runs the same bound statement.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Runs synchronously on the calling thread. It returns every product column for products that
   * have at least one row in DistributorManagerPriceTable.
   */
  @Override
  public List<Product> getProductsWithDistributorPrices() {
    // "in" with a subquery returns each product once, even when it has several price rows.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from ProductTable where _id in  (select product_id from DistributorManagerPriceTable)", 0);
    __db.b();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.c(_cursor, "_id");
      final int _cursorIndexOfName = CursorUtil.c(_cursor, "name");
      final int _cursorIndexOfDescription = CursorUtil.c(_cursor, "description");
      final int _cursorIndexOfCategory = CursorUtil.c(_cursor, "category");
      final int _cursorIndexOfImgUrl = CursorUtil.c(_cursor, "img_url");
      final int _cursorIndexOfPatternUrl = CursorUtil.c(_cursor, "pattern_url");
      final int _cursorIndexOfPhotoUrl = CursorUtil.c(_cursor, "photo_url");
      final int _cursorIndexOfManufacturerSku = CursorUtil.c(_cursor, "manufacturer_sku");
      final int _cursorIndexOfDist1Sku = CursorUtil.c(_cursor, "dist1_sku");
      final int _cursorIndexOfDist2Sku = CursorUtil.c(_cursor, "dist2_sku");
      final int _cursorIndexOfDist3Sku = CursorUtil.c(_cursor, "dist3_sku");
      final int _cursorIndexOfIsActive = CursorUtil.c(_cursor, "is_active");
      final int _cursorIndexOfType = CursorUtil.c(_cursor, "type");
      final int _cursorIndexOfPartNumber = CursorUtil.c(_cursor, "part_number");
      final int _cursorIndexOfShapeId = CursorUtil.c(_cursor, "shape_id");
      final int _cursorIndexOfCompanyId = CursorUtil.c(_cursor, "company_id");
      final int _cursorIndexOfVersionTimestamp = CursorUtil.c(_cursor, "version_timestamp");
      final int _cursorIndexOfLocalImgUrl = CursorUtil.c(_cursor, "local_img_url");
      final int _cursorIndexOfLocalPatternUrl = CursorUtil.c(_cursor, "local_pattern_url");
      final int _cursorIndexOfLocalPhotoUrl = CursorUtil.c(_cursor, "local_photo_url");
      final int _cursorIndexOfIsHidden = CursorUtil.c(_cursor, "is_hidden");
      final int _cursorIndexOfSortOrder = CursorUtil.c(_cursor, "sort_order");
      final int _cursorIndexOfVisibility = CursorUtil.c(_cursor, "visibility");
      final int _cursorIndexOfEstimateGroup = CursorUtil.c(_cursor, "estimate_group");
      final int _cursorIndexOfPeltarenSku = CursorUtil.c(_cursor, "peltaren_sku");
      final int _cursorIndexOfFamily = CursorUtil.c(_cursor, "family");
      final int _cursorIndexOfPrice = CursorUtil.c(_cursor, "price");
      final int _cursorIndexOfPriceFromAdmin = CursorUtil.c(_cursor, "price_from_admin");
      final int _cursorIndexOfCoverage = CursorUtil.c(_cursor, "coverage");
      final int _cursorIndexOfCoverageUnit = CursorUtil.c(_cursor, "coverage_unit");
      final int _cursorIndexOfUnitOfMeasure = CursorUtil.c(_cursor, "unit_of_measure");
      final int _cursorIndexOfWarranty = CursorUtil.c(_cursor, "warranty");
      final int _cursorIndexOfSpecLink = CursorUtil.c(_cursor, "spec_link");
      final int _cursorIndexOfLocalSpecLink = CursorUtil.c(_cursor, "local_spec_link");
      final int _cursorIndexOfAppNotes = CursorUtil.c(_cursor, "app_notes");
      final int _cursorIndexOfEstimateDescription = CursorUtil.c(_cursor, "estimate_description");
      final int _cursorIndexOfProfileFamily = CursorUtil.c(_cursor, "profile_family");
      final int _cursorIndexOfPageLink = CursorUtil.c(_cursor, "page_link");
      final int _cursorIndexOfBrandType = CursorUtil.c(_cursor, "brand_type");
      final int _cursorIndexOfRelatedIds = CursorUtil.c(_cursor, "related_ids");
      final int _cursorIndexOfOptionsIds = CursorUtil.c(_cursor, "options_ids");
      final int _cursorIndexOfServerCoverage = CursorUtil.c(_cursor, "server_coverage");
      final int _cursorIndexOfServerCoverageUnit = CursorUtil.c(_cursor, "server_coverage_unit");
      final int _cursorIndexOfCriterias = CursorUtil.c(_cursor, "criterias");
      // The list is presized from the row count. An empty table gives an empty list, never null.
      final List<Product> _result = new ArrayList<Product>(_cursor.getCount());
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
        // A null flag column reads as 0 through getInt before conversion.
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
        // A null price reads as 0.0 through getDouble, so zero and missing cannot be told apart.
        _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
        _item.setPrice(_tmpPrice);
        final boolean _tmpPriceFromAdmin;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfPriceFromAdmin);
        _tmpPriceFromAdmin = DatabaseConverters.intToBoolean(_tmp_2);
        _item.setPriceFromAdmin(_tmpPriceFromAdmin);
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
        final String _tmpCriterias;
        _tmpCriterias = _cursor.getString(_cursorIndexOfCriterias);
        _item.setCriteriasString(_tmpCriterias);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the statement is released, and both happen even if mapping a
      // row throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns each distinct non-null family among products whose company has the given type.
   */
  @Override
  public List<String> getFamiliesByCompanyType(final int companyType) {
    // "not null" drops products without a family, and "group by" leaves one row per family value.
    final String _sql = "select family from ProductTable where family not null and company_id in     (select _id from CompanyTable where type=?)  group by family";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, companyType);
    __db.b();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _item;
        // The query selects a single column, so index 0 is always the family.
        _item = _cursor.getString(0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public io.reactivex.l_2<List<ProductSummary>> searchSummariesByManufacturers(final String name,
      final List<Long> companyIds, final int limit, final int offset) {
    final StringBuilder _stringBuilder = StringUtil.c();
    // Unlike searchSummaries, the SQL has to be built per call because the number of placeholders
    // in the inner IN list depends on companyIds. The text outside that list must stay in step
    // with the fixed query in searchSummaries.
    _stringBuilder.append("select _id, img_url, local_img_url, name, coverage, coverage_unit, unit_of_measure, (select company_name from CompanyTable where _id=ProductTable.company_id) as manufacturer  from ProductTable where visibility!=0 and is_hidden=0 and is_active=1 and _id in (select distinct(_id) from ProductForStateView)  and company_id in (select _id from CompanyTable where show_in_estimator=1 and is_hidden=0 and _id in (");
    // With an empty list no placeholders are appended and the clause reads "_id in ()". SQLite
    // treats that as false, so the query returns no rows rather than failing.
    final int _inputSize = companyIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append("))  and shape_id in (select _id from ShapeTable where shape_active=1 and is_hidden=0) and name like ");
    _stringBuilder.append("?");
    _stringBuilder.append("  limit ");
    _stringBuilder.append("?");
    _stringBuilder.append(" offset ");
    _stringBuilder.append("?");
    _stringBuilder.append(" ");
    final String _sql = _stringBuilder.toString();
    // The four parts of this count must match the placeholders written above: one per company id,
    // plus name, limit and offset. Any mismatch shifts every later binding.
    final int _argCount = 1 + _inputSize + 1 + 1;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Long _item : companyIds) {
      // A null id is bound as SQL NULL. It never matches in an IN list, so it silently contributes
      // nothing.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    // The index is recomputed from the list size rather than taken from the loop counter. That way
    // the name position is right even when the list is empty (index 1).
    _argIndex = 1 + _inputSize;
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    _argIndex = 1 + _inputSize + 1;
    _statement.bindLong(_argIndex, limit);
    _argIndex = 1 + _inputSize + 1 + 1;
    _statement.bindLong(_argIndex, offset);
    // The observed tables include those used only in subqueries and the view. Changes to companies
    // or shapes re-run the query just like changes to products do.
    return RxRoom.a(__db, false, new String[]{"CompanyTable","ProductTable","ProductForStateView","ShapeTable"}, new Callable<List<ProductSummary>>() {
      @Override
      public List<ProductSummary> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.c(_cursor, "_id");
          final int _cursorIndexOfImgUrl = CursorUtil.c(_cursor, "img_url");
          final int _cursorIndexOfLocalImgUrl = CursorUtil.c(_cursor, "local_img_url");
          final int _cursorIndexOfName = CursorUtil.c(_cursor, "name");
          final int _cursorIndexOfCoverage = CursorUtil.c(_cursor, "coverage");
          final int _cursorIndexOfCoverageUnit = CursorUtil.c(_cursor, "coverage_unit");
          final int _cursorIndexOfUnitOfMeasure = CursorUtil.c(_cursor, "unit_of_measure");
          final int _cursorIndexOfManufacturer = CursorUtil.c(_cursor, "manufacturer");
          // Same row mapping as searchSummaries. The column names must match the aliases in the
          // built SQL.
          final List<ProductSummary> _result = new ArrayList<ProductSummary>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ProductSummary _item_1;
            _item_1 = new ProductSummary();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item_1.setId(_tmpId);
            final String _tmpImgUrl;
            _tmpImgUrl = _cursor.getString(_cursorIndexOfImgUrl);
            _item_1.setImgUrl(_tmpImgUrl);
            final String _tmpLocalImgUrl;
            _tmpLocalImgUrl = _cursor.getString(_cursorIndexOfLocalImgUrl);
            _item_1.setLocalImgUrl(_tmpLocalImgUrl);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item_1.setName(_tmpName);
            final double _tmpCoverage;
            _tmpCoverage = _cursor.getDouble(_cursorIndexOfCoverage);
            _item_1.setCoverage(_tmpCoverage);
            final String _tmpCoverageUnit;
            _tmpCoverageUnit = _cursor.getString(_cursorIndexOfCoverageUnit);
            _item_1.setCoverageUnit(_tmpCoverageUnit);
            final String _tmpUnitOfMeasure;
            _tmpUnitOfMeasure = _cursor.getString(_cursorIndexOfUnitOfMeasure);
            _item_1.setUnitOfMeasure(_tmpUnitOfMeasure);
            final String _tmpManufacturer;
            _tmpManufacturer = _cursor.getString(_cursorIndexOfManufacturer);
            _item_1.setManufacturer(_tmpManufacturer);
            _result.add(_item_1);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The statement is released only when this callable is collected, not after call(). The
      // query runs again on each change to the observed tables and needs its bindings each time.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
