package org.peltaren.core.database.dao;

import android.database.Cursor;

import androidx.room.g0_2;
import androidx.room.k0_2;
import androidx.room.k_2;
import androidx.room.n0_2;
import androidx.room.q0_2;
import androidx.room.util.b_2;
import androidx.room.util.c_2;
import androidx.room.util.g_2;
import androidx.sqlite.db.h_2;

import io.reactivex.l_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.peltaren.core.database.DatabaseConverters;
import org.peltaren.core.model.Product;

/**
 * Room-style data access for ProductTable. Every read looks up columns by name, and every write
 * runs between database.c() and database.i(). The i() call sits in a finally block, so it runs
 * even when the statement throws.
 */
public final class ProductDaoImpl implements ProductDao {
  private final g0_2 database;

  private final k_2<Product> insertAdapter2;

  private final q0_2 specLinkStatement;

  private final q0_2 clearStatement;

  private final q0_2 clearStatement2;

  private final q0_2 dividePriceStatement;

  /**
   * Emits the count again each time any table in the listed array changes. If a table is added to
   * the SQL, it must also be added to that array, or changes to it will not re-run the query.
   */
  @Override
  public l_2<Integer> countBySubcategories(final String nameQuery, final List<Long> chosenSubcategories) {
    final StringBuilder _stringBuilder = g_2.c();
    // The name filter uses LIKE with the caller's string as given, so any % or _ wildcards must
    // already be in nameQuery.
    _stringBuilder.append("select count(_id)  from ProductTable where visibility!=0 and is_hidden=0 and is_active=1 and _id in (select distinct(_id) from ProductForStateView)  and company_id in (select _id from CompanyTable where show_in_estimator=1 and is_hidden=0)  and shape_id in (select _id from ShapeTable where shape_active=1 and is_hidden=0) and name like ");
    _stringBuilder.append("?");
    _stringBuilder.append("  and _id in   (select product_id from ProductSubtypeTable where subtype_id in     (select _id from SubtypeTable where subcategory_id in       (select _id from SubcategoryTable where parent_subcategory_id in (");
    final int _inputSize = chosenSubcategories.size();
    // Writes one placeholder per chosen subcategory, so the SQL text changes with the list size.
    g_2.a(_stringBuilder, _inputSize);
    _stringBuilder.append("))     )  ) ");
    final String _sql = _stringBuilder.toString();
    // The name takes one slot and each subcategory takes another. For example, three subcategories
    // give four bind arguments, at indexes 1 to 4.
    final int _argCount = 1 + _inputSize;
    final k0_2 _statement = k0_2.e(_sql, _argCount);
    int _argIndex = 1;
    // A null nameQuery binds SQL NULL. "name like NULL" matches no row, so the count is then 0.
    if (nameQuery == null) {
      _statement.H0(_argIndex);
    } else {
      _statement.l0(_argIndex, nameQuery);
    }
    // Subcategory ids start right after the name placeholder. This order must match the order of
    // the "?" marks in the SQL.
    _argIndex = 2;
    for (Long _item : chosenSubcategories) {
      // A null id binds SQL NULL, which an IN list never matches, so it adds nothing to the count.
      if (_item == null) {
        _statement.H0(_argIndex);
      } else {
        _statement.u0(_argIndex, _item);
      }
      _argIndex++;
    }
    return n0_2.a(database, false, new String[]{"ProductTable",
        "ProductForStateView",
        "CompanyTable",
        "ShapeTable",
        "ProductSubtypeTable",
        "SubtypeTable",
        "SubcategoryTable"}, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = c_2.d(database, _statement, false, null);
        try {
          final Integer _result;
          // No row leads to a null result rather than 0. Callers unboxing the Integer must allow
          // for that.
          if (_cursor.moveToFirst()) {
            final Integer _tmp;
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

      // The query is re-run on every table change, so it is only released once the callable is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * The insert runs inside its own transaction. If h(values) throws, A() is skipped, and i() still
   * runs in the finally block.
   */
  @Override
  public void upsert(final Product values) {
    database.b();
    database.c();
    try {
      insertAdapter2.h(values);
      database.A();
    } finally {
      database.i();
    }
  }

  /**
   * Returns every id with no filter, in no set order.
   */
  @Override
  public List<Long> getAllIds() {
    final String _sql = "select _id from ProductTable";
    final k0_2 _statement = k0_2.e(_sql, 0);
    database.b();
    final Cursor _cursor = c_2.d(database, _statement, false, null);
    try {
      // Sizing the list to the row count avoids regrowth. The list stays mutable for the caller.
      final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Long _item;
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getLong(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns only the first matching row, or null when none match. The query has no ORDER BY, so if
   * several products share an img_url, which one comes back is not fixed.
   */
  @Override
  public Product getProductByImagePath(final String imagePath) {
    final String _sql = "select * from ProductTable where img_url=?";
    final k0_2 _statement = k0_2.e(_sql, 1);
    int _argIndex = 1;
    // Binding NULL here makes "img_url=?" false for every row, so a null path always yields null.
    if (imagePath == null) {
      _statement.H0(_argIndex);
    } else {
      _statement.l0(_argIndex, imagePath);
    }
    database.b();
    final Cursor _cursor = c_2.d(database, _statement, false, null);
    try {
      // Indexes are found by column name, so a change in the column order of "select *" does not
      // break the mapping. A column dropped from the table would break it.
      final int _cursorIndexOfId = b_2.c(_cursor, "_id");
      final int _cursorIndexOfName = b_2.c(_cursor, "name");
      final int _cursorIndexOfDescription = b_2.c(_cursor, "description");
      final int _cursorIndexOfCategory = b_2.c(_cursor, "category");
      final int _cursorIndexOfImgUrl = b_2.c(_cursor, "img_url");
      final int _cursorIndexOfPatternUrl = b_2.c(_cursor, "pattern_url");
      final int _cursorIndexOfPhotoUrl = b_2.c(_cursor, "photo_url");
      final int _cursorIndexOfManufacturerSku = b_2.c(_cursor, "manufacturer_sku");
      final int _cursorIndexOfDist1Sku = b_2.c(_cursor, "dist1_sku");
      final int _cursorIndexOfDist2Sku = b_2.c(_cursor, "dist2_sku");
      final int _cursorIndexOfDist3Sku = b_2.c(_cursor, "dist3_sku");
      final int _cursorIndexOfIsActive = b_2.c(_cursor, "is_active");
      final int _cursorIndexOfType = b_2.c(_cursor, "type");
      final int _cursorIndexOfPartNumber = b_2.c(_cursor, "part_number");
      final int _cursorIndexOfShapeId = b_2.c(_cursor, "shape_id");
      final int _cursorIndexOfCompanyId = b_2.c(_cursor, "company_id");
      final int _cursorIndexOfVersionTimestamp = b_2.c(_cursor, "version_timestamp");
      final int _cursorIndexOfLocalImgUrl = b_2.c(_cursor, "local_img_url");
      final int _cursorIndexOfLocalPatternUrl = b_2.c(_cursor, "local_pattern_url");
      final int _cursorIndexOfLocalPhotoUrl = b_2.c(_cursor, "local_photo_url");
      final int _cursorIndexOfIsHidden = b_2.c(_cursor, "is_hidden");
      final int _cursorIndexOfSortOrder = b_2.c(_cursor, "sort_order");
      final int _cursorIndexOfVisibility = b_2.c(_cursor, "visibility");
      final int _cursorIndexOfEstimateGroup = b_2.c(_cursor, "estimate_group");
      final int _cursorIndexOfPeltarenSku = b_2.c(_cursor, "peltaren_sku");
      final int _cursorIndexOfFamily = b_2.c(_cursor, "family");
      final int _cursorIndexOfPrice = b_2.c(_cursor, "price");
      final int _cursorIndexOfPriceFromAdmin = b_2.c(_cursor, "price_from_admin");
      final int _cursorIndexOfCoverage = b_2.c(_cursor, "coverage");
      final int _cursorIndexOfCoverageUnit = b_2.c(_cursor, "coverage_unit");
      final int _cursorIndexOfUnitOfMeasure = b_2.c(_cursor, "unit_of_measure");
      final int _cursorIndexOfWarranty = b_2.c(_cursor, "warranty");
      final int _cursorIndexOfSpecLink = b_2.c(_cursor, "spec_link");
      final int _cursorIndexOfLocalSpecLink = b_2.c(_cursor, "local_spec_link");
      final int _cursorIndexOfAppNotes = b_2.c(_cursor, "app_notes");
      final int _cursorIndexOfEstimateDescription = b_2.c(_cursor, "estimate_description");
      final int _cursorIndexOfProfileFamily = b_2.c(_cursor, "profile_family");
      final int _cursorIndexOfPageLink = b_2.c(_cursor, "page_link");
      final int _cursorIndexOfBrandType = b_2.c(_cursor, "brand_type");
      final int _cursorIndexOfRelatedIds = b_2.c(_cursor, "related_ids");
      final int _cursorIndexOfOptionsIds = b_2.c(_cursor, "options_ids");
      final int _cursorIndexOfServerCoverage = b_2.c(_cursor, "server_coverage");
      final int _cursorIndexOfServerCoverageUnit = b_2.c(_cursor, "server_coverage_unit");
      final int _cursorIndexOfCriterias = b_2.c(_cursor, "criterias");
      final Product _result;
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
        // Flag columns are stored as integers and turned into booleans through
        // DatabaseConverters.intToBoolean. The same applies to is_hidden and price_from_admin
        // below.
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
        final String _tmpCriterias;
        _tmpCriterias = _cursor.getString(_cursorIndexOfCriterias);
        _result.setCriterias(_tmpCriterias);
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
   * The divisor is the statement's only argument, at index 1. The statement comes from
   * dividePriceStatement and is handed back with f() in the finally block, so it is returned even
   * when the update throws.
   */
  @Override
  public void dividePrices(final double value) {
    database.b();
    // The bind must happen after a() hands out the statement and before it runs.
    final h_2 _stmt = dividePriceStatement.a();
    int _argIndex = 1;
    _stmt.c1(_argIndex, value);
    database.c();
    try {
      _stmt.z();
      database.A();
    } finally {
      database.i();
      dividePriceStatement.f(_stmt);
    }
  }

  /**
   * Takes no arguments. The statement is taken from clearStatement and always returned to it in
   * the finally block.
   */
  @Override
  public void restoreServerCoverage() {
    database.b();
    final h_2 _stmt = clearStatement.a();
    database.c();
    try {
      _stmt.z();
      database.A();
    } finally {
      database.i();
      clearStatement.f(_stmt);
    }
  }

  /**
   * Keeps only those input ids that exist in ProductTable. The output follows the table's row
   * order, not the input order. Duplicate ids in the input come back only once, and null entries
   * never match.
   */
  @Override
  public List<Long> filterExistingIds(final List<Long> ids) {
    final StringBuilder _stringBuilder = g_2.c();
    _stringBuilder.append("select _id from ProductTable where _id in (");
    final int _inputSize = ids.size();
    g_2.a(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // One bind argument per id. For example, five ids give placeholders 1 to 5.
    final int _argCount = 0 + _inputSize;
    final k0_2 _statement = k0_2.e(_sql, _argCount);
    int _argIndex = 1;
    for (Long _item : ids) {
      if (_item == null) {
        _statement.H0(_argIndex);
      } else {
        _statement.u0(_argIndex, _item);
      }
      _argIndex++;
    }
    database.b();
    final Cursor _cursor = c_2.d(database, _statement, false, null);
    try {
      final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Long _item_1;
        if (_cursor.isNull(0)) {
          _item_1 = null;
        } else {
          _item_1 = _cursor.getLong(0);
        }
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * The path binds first and the id second. This order must match the placeholders of
   * specLinkStatement.
   */
  @Override
  public void setLocalSpecLink(final long id, final String specPath) {
    database.b();
    final h_2 _stmt = specLinkStatement.a();
    int _argIndex = 1;
    // A null specPath writes SQL NULL into the column rather than skipping the update.
    if (specPath == null) {
      _stmt.H0(_argIndex);
    } else {
      _stmt.l0(_argIndex, specPath);
    }
    _argIndex = 2;
    _stmt.u0(_argIndex, id);
    database.c();
    try {
      _stmt.z();
      database.A();
    } finally {
      database.i();
      specLinkStatement.f(_stmt);
    }
  }

  /**
   * The statement is compiled for each call, because its placeholder count follows the list size.
   * That is why it is not taken from or returned to a shared statement.
   */
  @Override
  public void clearPriceFromAdmin(final List<Long> productsIds) {
    database.b();
    final StringBuilder _stringBuilder = g_2.c();
    _stringBuilder.append("update ProductTable set price_from_admin=0 where _id in (");
    final int _inputSize = productsIds.size();
    g_2.a(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final h_2 _stmt = database.f(_sql);
    int _argIndex = 1;
    for (Long _item : productsIds) {
      // Null entries bind NULL and match no row, so they change nothing.
      if (_item == null) {
        _stmt.H0(_argIndex);
      } else {
        _stmt.u0(_argIndex, _item);
      }
      _argIndex++;
    }
    database.c();
    try {
      _stmt.z();
      database.A();
    } finally {
      database.i();
    }
  }

  /**
   * The SQL names company_id before shape_id, so companyId binds to index 1 and shapeId to index
   * 2. This is the reverse of the parameter order.
   */
  @Override
  public List<Product> getVisibleProductsByCompanyAndShape(final long shapeId, final long companyId) {
    // Leaves out hidden products, products absent from ProductForStateView, and any product listed
    // as an optional product. Rows are sorted by category, then sort_order, then name.
    final String _sql = "select * from ProductTable where company_id=? AND shape_id=? and is_hidden=0 and _id in (select distinct(_id) from ProductForStateView) and _id not in (select distinct(optional_product_id) from OptionalProductTable) order by category, sort_order, name";
    final k0_2 _statement = k0_2.e(_sql, 2);
    int _argIndex = 1;
    _statement.u0(_argIndex, companyId);
    _argIndex = 2;
    _statement.u0(_argIndex, shapeId);
    database.b();
    final Cursor _cursor = c_2.d(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = b_2.c(_cursor, "_id");
      final int _cursorIndexOfName = b_2.c(_cursor, "name");
      final int _cursorIndexOfDescription = b_2.c(_cursor, "description");
      final int _cursorIndexOfCategory = b_2.c(_cursor, "category");
      final int _cursorIndexOfImgUrl = b_2.c(_cursor, "img_url");
      final int _cursorIndexOfPatternUrl = b_2.c(_cursor, "pattern_url");
      final int _cursorIndexOfPhotoUrl = b_2.c(_cursor, "photo_url");
      final int _cursorIndexOfManufacturerSku = b_2.c(_cursor, "manufacturer_sku");
      final int _cursorIndexOfDist1Sku = b_2.c(_cursor, "dist1_sku");
      final int _cursorIndexOfDist2Sku = b_2.c(_cursor, "dist2_sku");
      final int _cursorIndexOfDist3Sku = b_2.c(_cursor, "dist3_sku");
      final int _cursorIndexOfIsActive = b_2.c(_cursor, "is_active");
      final int _cursorIndexOfType = b_2.c(_cursor, "type");
      final int _cursorIndexOfPartNumber = b_2.c(_cursor, "part_number");
      final int _cursorIndexOfShapeId = b_2.c(_cursor, "shape_id");
      final int _cursorIndexOfCompanyId = b_2.c(_cursor, "company_id");
      final int _cursorIndexOfVersionTimestamp = b_2.c(_cursor, "version_timestamp");
      final int _cursorIndexOfLocalImgUrl = b_2.c(_cursor, "local_img_url");
      final int _cursorIndexOfLocalPatternUrl = b_2.c(_cursor, "local_pattern_url");
      final int _cursorIndexOfLocalPhotoUrl = b_2.c(_cursor, "local_photo_url");
      final int _cursorIndexOfIsHidden = b_2.c(_cursor, "is_hidden");
      final int _cursorIndexOfSortOrder = b_2.c(_cursor, "sort_order");
      final int _cursorIndexOfVisibility = b_2.c(_cursor, "visibility");
      final int _cursorIndexOfEstimateGroup = b_2.c(_cursor, "estimate_group");
      final int _cursorIndexOfPeltarenSku = b_2.c(_cursor, "peltaren_sku");
      final int _cursorIndexOfFamily = b_2.c(_cursor, "family");
      final int _cursorIndexOfPrice = b_2.c(_cursor, "price");
      final int _cursorIndexOfPriceFromAdmin = b_2.c(_cursor, "price_from_admin");
      final int _cursorIndexOfCoverage = b_2.c(_cursor, "coverage");
      final int _cursorIndexOfCoverageUnit = b_2.c(_cursor, "coverage_unit");
      final int _cursorIndexOfUnitOfMeasure = b_2.c(_cursor, "unit_of_measure");
      final int _cursorIndexOfWarranty = b_2.c(_cursor, "warranty");
      final int _cursorIndexOfSpecLink = b_2.c(_cursor, "spec_link");
      final int _cursorIndexOfLocalSpecLink = b_2.c(_cursor, "local_spec_link");
      final int _cursorIndexOfAppNotes = b_2.c(_cursor, "app_notes");
      final int _cursorIndexOfEstimateDescription = b_2.c(_cursor, "estimate_description");
      final int _cursorIndexOfProfileFamily = b_2.c(_cursor, "profile_family");
      final int _cursorIndexOfPageLink = b_2.c(_cursor, "page_link");
      final int _cursorIndexOfBrandType = b_2.c(_cursor, "brand_type");
      final int _cursorIndexOfRelatedIds = b_2.c(_cursor, "related_ids");
      final int _cursorIndexOfOptionsIds = b_2.c(_cursor, "options_ids");
      final int _cursorIndexOfServerCoverage = b_2.c(_cursor, "server_coverage");
      final int _cursorIndexOfServerCoverageUnit = b_2.c(_cursor, "server_coverage_unit");
      final int _cursorIndexOfCriterias = b_2.c(_cursor, "criterias");
      // The list is sized to the row count, and an empty result gives an empty list rather than
      // null.
      final List<Product> _result = new ArrayList<Product>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Product _item;
        // A fresh Product is built for each row, so the returned items share no state.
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
        _item.setCriterias(_tmpCriterias);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

}
