package org.peltaren.core.database.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.k_2;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import org.peltaren.core.database.DatabaseConverters;
import org.peltaren.core.model.Product;

public final class ProductDaoImpl implements ProductDao {
  private final RoomDatabase __db;

  private final SharedSQLiteStatement __preparedStmtOfClearAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfClearLocalImagesByCompany;

  private final SharedSQLiteStatement __preparedStmtOfClearLocalPhotos;

  private final SharedSQLiteStatement __preparedStmtOfUpdatePriceByShape;

  private final k_2<Product> __deletionAdapterOfProduct;

  @Override
  public Product getProductById(final long id) {
    // Looks up a single product by its primary key. The result is null when no row has this _id.
    final String _sql = "select * from ProductTable where _id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.b();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are resolved by name once, before reading any row. Each setter below then
      // reads by index, so the result does not depend on the column order of "select *".
      final int _cursorMaxId = CursorUtil.c(_cursor, "_id");
      final int _cursorMaxName = CursorUtil.c(_cursor, "name");
      final int _cursorMaxDescription = CursorUtil.c(_cursor, "description");
      final int _cursorMaxCategory = CursorUtil.c(_cursor, "category");
      final int _cursorMaxImgUrl = CursorUtil.c(_cursor, "img_url");
      final int _cursorMaxPatternUrl = CursorUtil.c(_cursor, "pattern_url");
      final int _cursorMaxPhotoUrl = CursorUtil.c(_cursor, "photo_url");
      final int _cursorMaxManufacturerSku = CursorUtil.c(_cursor, "manufacturer_sku");
      final int _cursorMaxDist1Sku = CursorUtil.c(_cursor, "dist1_sku");
      final int _cursorMaxDist2Sku = CursorUtil.c(_cursor, "dist2_sku");
      final int _cursorMaxDist3Sku = CursorUtil.c(_cursor, "dist3_sku");
      final int _cursorMaxIsActive = CursorUtil.c(_cursor, "is_active");
      final int _cursorMaxType = CursorUtil.c(_cursor, "type");
      final int _cursorMaxPartNumber = CursorUtil.c(_cursor, "part_number");
      final int _cursorMaxShapeId = CursorUtil.c(_cursor, "shape_id");
      final int _cursorMaxCompanyId = CursorUtil.c(_cursor, "company_id");
      final int _cursorMaxVersionTimestamp = CursorUtil.c(_cursor, "version_timestamp");
      final int _cursorMaxLocalImgUrl = CursorUtil.c(_cursor, "local_img_url");
      final int _cursorMaxLocalPatternUrl = CursorUtil.c(_cursor, "local_pattern_url");
      final int _cursorMaxLocalPhotoUrl = CursorUtil.c(_cursor, "local_photo_url");
      final int _cursorMaxIsHidden = CursorUtil.c(_cursor, "is_hidden");
      final int _cursorMaxSortOrder = CursorUtil.c(_cursor, "sort_order");
      final int _cursorMaxVisibility = CursorUtil.c(_cursor, "visibility");
      final int _cursorMaxEstimateGroup = CursorUtil.c(_cursor, "estimate_group");
      final int _cursorMaxPeltarenSku = CursorUtil.c(_cursor, "peltaren_sku");
      final int _cursorMaxFamily = CursorUtil.c(_cursor, "family");
      final int _cursorMaxPrice = CursorUtil.c(_cursor, "price");
      final int _cursorMaxPriceFromAdmin = CursorUtil.c(_cursor, "price_from_admin");
      final int _cursorMaxCoverage = CursorUtil.c(_cursor, "coverage");
      final int _cursorMaxCoverageUnit = CursorUtil.c(_cursor, "coverage_unit");
      final int _cursorMaxUnitOfMeasure = CursorUtil.c(_cursor, "unit_of_measure");
      final int _cursorMaxWarranty = CursorUtil.c(_cursor, "warranty");
      final int _cursorMaxSpecLink = CursorUtil.c(_cursor, "spec_link");
      final int _cursorMaxLocalSpecLink = CursorUtil.c(_cursor, "local_spec_link");
      final int _cursorMaxAppNotes = CursorUtil.c(_cursor, "app_notes");
      final int _cursorMaxEstimateDescription = CursorUtil.c(_cursor, "estimate_description");
      final int _cursorMaxProfileFamily = CursorUtil.c(_cursor, "profile_family");
      final int _cursorMaxPageLink = CursorUtil.c(_cursor, "page_link");
      final int _cursorMaxBrandType = CursorUtil.c(_cursor, "brand_type");
      final int _cursorMaxRelatedIds = CursorUtil.c(_cursor, "related_ids");
      final int _cursorMaxOptionsIds = CursorUtil.c(_cursor, "options_ids");
      final int _cursorMaxServerCoverage = CursorUtil.c(_cursor, "server_coverage");
      final int _cursorMaxServerCoverageUnit = CursorUtil.c(_cursor, "server_coverage_unit");
      final int _cursorMaxCriterias = CursorUtil.c(_cursor, "criterias");
      final Product _result;
      // _id is the key, so at most one row can match. Only the first row is read.
      if (_cursor.moveToFirst()) {
        _result = new Product();
        _result.setId(_cursor.getLong(_cursorMaxId));
        _result.setName(_cursor.getString(_cursorMaxName));
        _result.setDescription(_cursor.getString(_cursorMaxDescription));
        _result.setCategory(_cursor.getString(_cursorMaxCategory));
        _result.setImgUrl(_cursor.getString(_cursorMaxImgUrl));
        _result.setPatternUrl(_cursor.getString(_cursorMaxPatternUrl));
        _result.setPhotoUrl(_cursor.getString(_cursorMaxPhotoUrl));
        _result.setManufacturerSku(_cursor.getString(_cursorMaxManufacturerSku));
        _result.setDist1Sku(_cursor.getString(_cursorMaxDist1Sku));
        _result.setDist2Sku(_cursor.getString(_cursorMaxDist2Sku));
        _result.setDist3Sku(_cursor.getString(_cursorMaxDist3Sku));
        // is_active, is_hidden and price_from_admin are stored as integers. Each one is turned
        // into a boolean through DatabaseConverters.intToBoolean, the same way in every reader of
        // this table.
        _result.setActive(DatabaseConverters.intToBoolean(_cursor.getInt(_cursorMaxIsActive)));
        _result.setType(_cursor.getString(_cursorMaxType));
        _result.setPartNumber(_cursor.getString(_cursorMaxPartNumber));
        _result.setShapeId(_cursor.getLong(_cursorMaxShapeId));
        _result.setCompanyId(_cursor.getLong(_cursorMaxCompanyId));
        _result.setVersionTimestamp(_cursor.getLong(_cursorMaxVersionTimestamp));
        _result.setLocalImgUrl(_cursor.getString(_cursorMaxLocalImgUrl));
        _result.setLocalPatternUrl(_cursor.getString(_cursorMaxLocalPatternUrl));
        _result.setLocalPhotoUrl(_cursor.getString(_cursorMaxLocalPhotoUrl));
        _result.setHidden(DatabaseConverters.intToBoolean(_cursor.getInt(_cursorMaxIsHidden)));
        _result.setSortOrder(_cursor.getInt(_cursorMaxSortOrder));
        _result.setVisibility(_cursor.getInt(_cursorMaxVisibility));
        _result.setEstimateGroup(_cursor.getString(_cursorMaxEstimateGroup));
        _result.setPeltarenSku(_cursor.getString(_cursorMaxPeltarenSku));
        _result.setFamily(_cursor.getString(_cursorMaxFamily));
        // price, coverage and server_coverage are read as doubles. Every other numeric column is
        // read as an integer or long.
        _result.setPrice(_cursor.getDouble(_cursorMaxPrice));
        _result.setPriceFromAdmin(DatabaseConverters.intToBoolean(_cursor.getInt(_cursorMaxPriceFromAdmin)));
        _result.setCoverage(_cursor.getDouble(_cursorMaxCoverage));
        _result.setCoverageUnit(_cursor.getString(_cursorMaxCoverageUnit));
        _result.setUnitOfMeasure(_cursor.getString(_cursorMaxUnitOfMeasure));
        _result.setWarranty(_cursor.getInt(_cursorMaxWarranty));
        _result.setSpecLink(_cursor.getString(_cursorMaxSpecLink));
        _result.setLocalSpecLink(_cursor.getString(_cursorMaxLocalSpecLink));
        _result.setAppNotes(_cursor.getString(_cursorMaxAppNotes));
        _result.setEstimateDescription(_cursor.getString(_cursorMaxEstimateDescription));
        _result.setProfileFamily(_cursor.getString(_cursorMaxProfileFamily));
        _result.setPageLink(_cursor.getString(_cursorMaxPageLink));
        _result.setBrandType(_cursor.getString(_cursorMaxBrandType));
        _result.setRelatedIds(_cursor.getString(_cursorMaxRelatedIds));
        _result.setOptionsIds(_cursor.getString(_cursorMaxOptionsIds));
        _result.setServerCoverage(_cursor.getDouble(_cursorMaxServerCoverage));
        _result.setServerCoverageUnit(_cursor.getString(_cursorMaxServerCoverageUnit));
        // The criterias column is kept as a raw string. The Product handles it through
        // setCriteriasString.
        _result.setCriteriasString(_cursor.getString(_cursorMaxCriterias));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query is released even if mapping a row throws.
      // Neither one may be used after this point.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Product> getProductsByIds(final List<Long> productsIds) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("select ");
    _stringBuilder.append("*");
    // The IN list gets exactly one "?" per element of productsIds. For example, three ids give "in
    // (?,?,?)", bound at indices 1 to 3. An empty list gives "in ()", which SQLite accepts and
    // which matches no rows.
    _stringBuilder.append(" from ProductTable where _id in (");
    final int _inputSize = productsIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The argument count must equal the number of placeholders appended above, or binding would
    // run past the acquired slots.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Long _item : productsIds) {
      // A null id is bound as SQL NULL. NULL never equals any _id inside IN, so it adds no row.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.b();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorMaxId = CursorUtil.c(_cursor, "_id");
      final int _cursorMaxName = CursorUtil.c(_cursor, "name");
      final int _cursorMaxDescription = CursorUtil.c(_cursor, "description");
      final int _cursorMaxCategory = CursorUtil.c(_cursor, "category");
      final int _cursorMaxImgUrl = CursorUtil.c(_cursor, "img_url");
      final int _cursorMaxPatternUrl = CursorUtil.c(_cursor, "pattern_url");
      final int _cursorMaxPhotoUrl = CursorUtil.c(_cursor, "photo_url");
      final int _cursorMaxManufacturerSku = CursorUtil.c(_cursor, "manufacturer_sku");
      final int _cursorMaxDist1Sku = CursorUtil.c(_cursor, "dist1_sku");
      final int _cursorMaxDist2Sku = CursorUtil.c(_cursor, "dist2_sku");
      final int _cursorMaxDist3Sku = CursorUtil.c(_cursor, "dist3_sku");
      final int _cursorMaxIsActive = CursorUtil.c(_cursor, "is_active");
      final int _cursorMaxType = CursorUtil.c(_cursor, "type");
      final int _cursorMaxPartNumber = CursorUtil.c(_cursor, "part_number");
      final int _cursorMaxShapeId = CursorUtil.c(_cursor, "shape_id");
      final int _cursorMaxCompanyId = CursorUtil.c(_cursor, "company_id");
      final int _cursorMaxVersionTimestamp = CursorUtil.c(_cursor, "version_timestamp");
      final int _cursorMaxLocalImgUrl = CursorUtil.c(_cursor, "local_img_url");
      final int _cursorMaxLocalPatternUrl = CursorUtil.c(_cursor, "local_pattern_url");
      final int _cursorMaxLocalPhotoUrl = CursorUtil.c(_cursor, "local_photo_url");
      final int _cursorMaxIsHidden = CursorUtil.c(_cursor, "is_hidden");
      final int _cursorMaxSortOrder = CursorUtil.c(_cursor, "sort_order");
      final int _cursorMaxVisibility = CursorUtil.c(_cursor, "visibility");
      final int _cursorMaxEstimateGroup = CursorUtil.c(_cursor, "estimate_group");
      final int _cursorMaxPeltarenSku = CursorUtil.c(_cursor, "peltaren_sku");
      final int _cursorMaxFamily = CursorUtil.c(_cursor, "family");
      final int _cursorMaxPrice = CursorUtil.c(_cursor, "price");
      final int _cursorMaxPriceFromAdmin = CursorUtil.c(_cursor, "price_from_admin");
      final int _cursorMaxCoverage = CursorUtil.c(_cursor, "coverage");
      final int _cursorMaxCoverageUnit = CursorUtil.c(_cursor, "coverage_unit");
      final int _cursorMaxUnitOfMeasure = CursorUtil.c(_cursor, "unit_of_measure");
      final int _cursorMaxWarranty = CursorUtil.c(_cursor, "warranty");
      final int _cursorMaxSpecLink = CursorUtil.c(_cursor, "spec_link");
      final int _cursorMaxLocalSpecLink = CursorUtil.c(_cursor, "local_spec_link");
      final int _cursorMaxAppNotes = CursorUtil.c(_cursor, "app_notes");
      final int _cursorMaxEstimateDescription = CursorUtil.c(_cursor, "estimate_description");
      final int _cursorMaxProfileFamily = CursorUtil.c(_cursor, "profile_family");
      final int _cursorMaxPageLink = CursorUtil.c(_cursor, "page_link");
      final int _cursorMaxBrandType = CursorUtil.c(_cursor, "brand_type");
      final int _cursorMaxRelatedIds = CursorUtil.c(_cursor, "related_ids");
      final int _cursorMaxOptionsIds = CursorUtil.c(_cursor, "options_ids");
      final int _cursorMaxServerCoverage = CursorUtil.c(_cursor, "server_coverage");
      final int _cursorMaxServerCoverageUnit = CursorUtil.c(_cursor, "server_coverage_unit");
      final int _cursorMaxCriterias = CursorUtil.c(_cursor, "criterias");
      // The result follows the table's row order, not the order of productsIds. An id given twice
      // still yields only one product, and ids with no row are simply absent.
      final List<Product> _result = new ArrayList<Product>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Product _item_1;
        _item_1 = new Product();
        _item_1.setId(_cursor.getLong(_cursorMaxId));
        _item_1.setName(_cursor.getString(_cursorMaxName));
        _item_1.setDescription(_cursor.getString(_cursorMaxDescription));
        _item_1.setCategory(_cursor.getString(_cursorMaxCategory));
        _item_1.setImgUrl(_cursor.getString(_cursorMaxImgUrl));
        _item_1.setPatternUrl(_cursor.getString(_cursorMaxPatternUrl));
        _item_1.setPhotoUrl(_cursor.getString(_cursorMaxPhotoUrl));
        _item_1.setManufacturerSku(_cursor.getString(_cursorMaxManufacturerSku));
        _item_1.setDist1Sku(_cursor.getString(_cursorMaxDist1Sku));
        _item_1.setDist2Sku(_cursor.getString(_cursorMaxDist2Sku));
        _item_1.setDist3Sku(_cursor.getString(_cursorMaxDist3Sku));
        _item_1.setActive(DatabaseConverters.intToBoolean(_cursor.getInt(_cursorMaxIsActive)));
        _item_1.setType(_cursor.getString(_cursorMaxType));
        _item_1.setPartNumber(_cursor.getString(_cursorMaxPartNumber));
        _item_1.setShapeId(_cursor.getLong(_cursorMaxShapeId));
        _item_1.setCompanyId(_cursor.getLong(_cursorMaxCompanyId));
        _item_1.setVersionTimestamp(_cursor.getLong(_cursorMaxVersionTimestamp));
        _item_1.setLocalImgUrl(_cursor.getString(_cursorMaxLocalImgUrl));
        _item_1.setLocalPatternUrl(_cursor.getString(_cursorMaxLocalPatternUrl));
        _item_1.setLocalPhotoUrl(_cursor.getString(_cursorMaxLocalPhotoUrl));
        _item_1.setHidden(DatabaseConverters.intToBoolean(_cursor.getInt(_cursorMaxIsHidden)));
        _item_1.setSortOrder(_cursor.getInt(_cursorMaxSortOrder));
        _item_1.setVisibility(_cursor.getInt(_cursorMaxVisibility));
        _item_1.setEstimateGroup(_cursor.getString(_cursorMaxEstimateGroup));
        _item_1.setPeltarenSku(_cursor.getString(_cursorMaxPeltarenSku));
        _item_1.setFamily(_cursor.getString(_cursorMaxFamily));
        _item_1.setPrice(_cursor.getDouble(_cursorMaxPrice));
        _item_1.setPriceFromAdmin(DatabaseConverters.intToBoolean(_cursor.getInt(_cursorMaxPriceFromAdmin)));
        _item_1.setCoverage(_cursor.getDouble(_cursorMaxCoverage));
        _item_1.setCoverageUnit(_cursor.getString(_cursorMaxCoverageUnit));
        _item_1.setUnitOfMeasure(_cursor.getString(_cursorMaxUnitOfMeasure));
        _item_1.setWarranty(_cursor.getInt(_cursorMaxWarranty));
        _item_1.setSpecLink(_cursor.getString(_cursorMaxSpecLink));
        _item_1.setLocalSpecLink(_cursor.getString(_cursorMaxLocalSpecLink));
        _item_1.setAppNotes(_cursor.getString(_cursorMaxAppNotes));
        _item_1.setEstimateDescription(_cursor.getString(_cursorMaxEstimateDescription));
        _item_1.setProfileFamily(_cursor.getString(_cursorMaxProfileFamily));
        _item_1.setPageLink(_cursor.getString(_cursorMaxPageLink));
        _item_1.setBrandType(_cursor.getString(_cursorMaxBrandType));
        _item_1.setRelatedIds(_cursor.getString(_cursorMaxRelatedIds));
        _item_1.setOptionsIds(_cursor.getString(_cursorMaxOptionsIds));
        _item_1.setServerCoverage(_cursor.getDouble(_cursorMaxServerCoverage));
        _item_1.setServerCoverageUnit(_cursor.getString(_cursorMaxServerCoverageUnit));
        _item_1.setCriteriasString(_cursor.getString(_cursorMaxCriterias));
        _result.add(_item_1);
      }
      // An empty list, not null, is returned when no id matches.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Product> getProductsBySubcategory(final long shapeId, final long companyId,
      final long subcategoryId) {
    // Products for one company and shape that are not hidden, appear in ProductForStateView, are
    // not listed as an optional product, and are linked through a subtype to a child subcategory
    // of subcategoryId. Rows come back sorted by category, then sort_order, then name.
    final String _sql = "select * from ProductTable where company_id=? AND shape_id=?  and is_hidden=0 and _id in (select distinct(_id) from ProductForStateView) and _id not in (select distinct(optional_product_id) from OptionalProductTable)  and _id in   (select product_id from ProductSubtypeTable   where subtype_id in       (select _id from SubtypeTable        where subcategory_id in              (select _id from SubcategoryTable              where parent_subcategory_id=?)        )   ) order by category, sort_order, name";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // The placeholders follow their order in the SQL, not the parameter order: company_id is 1,
    // shape_id is 2 and parent_subcategory_id is 3. Swapping companyId and shapeId here would
    // still compile but would return the wrong rows.
    _statement.bindLong(_argIndex, companyId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, shapeId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, subcategoryId);
    __db.b();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorMaxId = CursorUtil.c(_cursor, "_id");
      final int _cursorMaxName = CursorUtil.c(_cursor, "name");
      final int _cursorMaxDescription = CursorUtil.c(_cursor, "description");
      final int _cursorMaxCategory = CursorUtil.c(_cursor, "category");
      final int _cursorMaxImgUrl = CursorUtil.c(_cursor, "img_url");
      final int _cursorMaxPatternUrl = CursorUtil.c(_cursor, "pattern_url");
      final int _cursorMaxPhotoUrl = CursorUtil.c(_cursor, "photo_url");
      final int _cursorMaxManufacturerSku = CursorUtil.c(_cursor, "manufacturer_sku");
      final int _cursorMaxDist1Sku = CursorUtil.c(_cursor, "dist1_sku");
      final int _cursorMaxDist2Sku = CursorUtil.c(_cursor, "dist2_sku");
      final int _cursorMaxDist3Sku = CursorUtil.c(_cursor, "dist3_sku");
      final int _cursorMaxIsActive = CursorUtil.c(_cursor, "is_active");
      final int _cursorMaxType = CursorUtil.c(_cursor, "type");
      final int _cursorMaxPartNumber = CursorUtil.c(_cursor, "part_number");
      final int _cursorMaxShapeId = CursorUtil.c(_cursor, "shape_id");
      final int _cursorMaxCompanyId = CursorUtil.c(_cursor, "company_id");
      final int _cursorMaxVersionTimestamp = CursorUtil.c(_cursor, "version_timestamp");
      final int _cursorMaxLocalImgUrl = CursorUtil.c(_cursor, "local_img_url");
      final int _cursorMaxLocalPatternUrl = CursorUtil.c(_cursor, "local_pattern_url");
      final int _cursorMaxLocalPhotoUrl = CursorUtil.c(_cursor, "local_photo_url");
      final int _cursorMaxIsHidden = CursorUtil.c(_cursor, "is_hidden");
      final int _cursorMaxSortOrder = CursorUtil.c(_cursor, "sort_order");
      final int _cursorMaxVisibility = CursorUtil.c(_cursor, "visibility");
      final int _cursorMaxEstimateGroup = CursorUtil.c(_cursor, "estimate_group");
      final int _cursorMaxPeltarenSku = CursorUtil.c(_cursor, "peltaren_sku");
      final int _cursorMaxFamily = CursorUtil.c(_cursor, "family");
      final int _cursorMaxPrice = CursorUtil.c(_cursor, "price");
      final int _cursorMaxPriceFromAdmin = CursorUtil.c(_cursor, "price_from_admin");
      final int _cursorMaxCoverage = CursorUtil.c(_cursor, "coverage");
      final int _cursorMaxCoverageUnit = CursorUtil.c(_cursor, "coverage_unit");
      final int _cursorMaxUnitOfMeasure = CursorUtil.c(_cursor, "unit_of_measure");
      final int _cursorMaxWarranty = CursorUtil.c(_cursor, "warranty");
      final int _cursorMaxSpecLink = CursorUtil.c(_cursor, "spec_link");
      final int _cursorMaxLocalSpecLink = CursorUtil.c(_cursor, "local_spec_link");
      final int _cursorMaxAppNotes = CursorUtil.c(_cursor, "app_notes");
      final int _cursorMaxEstimateDescription = CursorUtil.c(_cursor, "estimate_description");
      final int _cursorMaxProfileFamily = CursorUtil.c(_cursor, "profile_family");
      final int _cursorMaxPageLink = CursorUtil.c(_cursor, "page_link");
      final int _cursorMaxBrandType = CursorUtil.c(_cursor, "brand_type");
      final int _cursorMaxRelatedIds = CursorUtil.c(_cursor, "related_ids");
      final int _cursorMaxOptionsIds = CursorUtil.c(_cursor, "options_ids");
      final int _cursorMaxServerCoverage = CursorUtil.c(_cursor, "server_coverage");
      final int _cursorMaxServerCoverageUnit = CursorUtil.c(_cursor, "server_coverage_unit");
      final int _cursorMaxCriterias = CursorUtil.c(_cursor, "criterias");
      final List<Product> _result = new ArrayList<Product>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Product _item;
        _item = new Product();
        _item.setId(_cursor.getLong(_cursorMaxId));
        _item.setName(_cursor.getString(_cursorMaxName));
        _item.setDescription(_cursor.getString(_cursorMaxDescription));
        _item.setCategory(_cursor.getString(_cursorMaxCategory));
        _item.setImgUrl(_cursor.getString(_cursorMaxImgUrl));
        _item.setPatternUrl(_cursor.getString(_cursorMaxPatternUrl));
        _item.setPhotoUrl(_cursor.getString(_cursorMaxPhotoUrl));
        _item.setManufacturerSku(_cursor.getString(_cursorMaxManufacturerSku));
        _item.setDist1Sku(_cursor.getString(_cursorMaxDist1Sku));
        _item.setDist2Sku(_cursor.getString(_cursorMaxDist2Sku));
        _item.setDist3Sku(_cursor.getString(_cursorMaxDist3Sku));
        _item.setActive(DatabaseConverters.intToBoolean(_cursor.getInt(_cursorMaxIsActive)));
        _item.setType(_cursor.getString(_cursorMaxType));
        _item.setPartNumber(_cursor.getString(_cursorMaxPartNumber));
        _item.setShapeId(_cursor.getLong(_cursorMaxShapeId));
        _item.setCompanyId(_cursor.getLong(_cursorMaxCompanyId));
        _item.setVersionTimestamp(_cursor.getLong(_cursorMaxVersionTimestamp));
        _item.setLocalImgUrl(_cursor.getString(_cursorMaxLocalImgUrl));
        _item.setLocalPatternUrl(_cursor.getString(_cursorMaxLocalPatternUrl));
        _item.setLocalPhotoUrl(_cursor.getString(_cursorMaxLocalPhotoUrl));
        _item.setHidden(DatabaseConverters.intToBoolean(_cursor.getInt(_cursorMaxIsHidden)));
        _item.setSortOrder(_cursor.getInt(_cursorMaxSortOrder));
        _item.setVisibility(_cursor.getInt(_cursorMaxVisibility));
        _item.setEstimateGroup(_cursor.getString(_cursorMaxEstimateGroup));
        _item.setPeltarenSku(_cursor.getString(_cursorMaxPeltarenSku));
        _item.setFamily(_cursor.getString(_cursorMaxFamily));
        _item.setPrice(_cursor.getDouble(_cursorMaxPrice));
        _item.setPriceFromAdmin(DatabaseConverters.intToBoolean(_cursor.getInt(_cursorMaxPriceFromAdmin)));
        _item.setCoverage(_cursor.getDouble(_cursorMaxCoverage));
        _item.setCoverageUnit(_cursor.getString(_cursorMaxCoverageUnit));
        _item.setUnitOfMeasure(_cursor.getString(_cursorMaxUnitOfMeasure));
        _item.setWarranty(_cursor.getInt(_cursorMaxWarranty));
        _item.setSpecLink(_cursor.getString(_cursorMaxSpecLink));
        _item.setLocalSpecLink(_cursor.getString(_cursorMaxLocalSpecLink));
        _item.setAppNotes(_cursor.getString(_cursorMaxAppNotes));
        _item.setEstimateDescription(_cursor.getString(_cursorMaxEstimateDescription));
        _item.setProfileFamily(_cursor.getString(_cursorMaxProfileFamily));
        _item.setPageLink(_cursor.getString(_cursorMaxPageLink));
        _item.setBrandType(_cursor.getString(_cursorMaxBrandType));
        _item.setRelatedIds(_cursor.getString(_cursorMaxRelatedIds));
        _item.setOptionsIds(_cursor.getString(_cursorMaxOptionsIds));
        _item.setServerCoverage(_cursor.getDouble(_cursorMaxServerCoverage));
        _item.setServerCoverageUnit(_cursor.getString(_cursorMaxServerCoverageUnit));
        _item.setCriteriasString(_cursor.getString(_cursorMaxCriterias));
        _result.add(_item);
      }
      // The result is an empty list when nothing passes the filters.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void resetVersionTimestamps() {
    __db.b();
    // The shared statement is acquired before the write and handed back in finally. If an
    // exception skipped the release, the shared statement would stay held.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearAll.a();
    __db.c();
    try {
      _stmt.z();
      // This call comes only after the statement has run without throwing. If the statement
      // throws, the code goes straight to the finally block and this call is never reached.
      __db.A();
    } finally {
      __db.i();
      __preparedStmtOfClearAll.release(_stmt);
    }
  }

  @Override
  public void resetCatalogsVersion() {
    __db.b();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.a();
    __db.c();
    try {
      _stmt.z();
      __db.A();
    } finally {
      __db.i();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void setHidden(final long productId, final boolean isHidden) {
    __db.b();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearLocalPhotos.a();
    int _argIndex = 1;
    // The boolean is stored as 1 or 0. Slot 1 takes the flag and slot 2 takes the product id.
    final int _tmp = isHidden ? 1 : 0;
    _stmt.bindLong(_argIndex, (long) _tmp);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, productId);
    __db.c();
    try {
      _stmt.z();
      __db.A();
    } finally {
      __db.i();
      __preparedStmtOfClearLocalPhotos.release(_stmt);
    }
  }

  @Override
  public void clearLocalUrlsForCompany(final long companyId) {
    __db.b();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearLocalImagesByCompany.a();
    // The statement's single argument is the company id.
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, companyId);
    __db.c();
    try {
      _stmt.z();
      __db.A();
    } finally {
      __db.i();
      __preparedStmtOfClearLocalImagesByCompany.release(_stmt);
    }
  }

  @Override
  public void insert(final Product values) {
    __db.b();
    __db.c();
    try {
      // A single product is written inside the same begin and end bracket as the other writes in
      // this class.
      __deletionAdapterOfProduct.h(values);
      __db.A();
    } finally {
      __db.i();
    }
  }

  @Override
  public Product getActiveProductById(final long id) {
    // Returns a product only if it exists, appears in ProductForStateView, and its shape is active
    // and not hidden. Otherwise the result is null, the same as for an unknown id.
    final String _sql = "select * from ProductTable where _id=? AND _id in (select _id from ProductForStateView)  AND shape_id in (select _id from ShapeTable where is_active=1 and is_hidden=0) ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.b();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Product _result;
      if (_cursor.moveToFirst()) {
        // The whole Product is built from the first matching row.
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
}
