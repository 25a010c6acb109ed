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

import io.reactivex.l_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.peltaren.core.database.DatabaseConverters;
import org.peltaren.core.model.Product;
import org.peltaren.core.model.ProductShapeItem;
import org.peltaren.core.model.ProductSummary;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ProductDaoImpl implements ProductDao {
  private final g0_2 database;

  private final k_2<Product> insertAdapter2;

  private final q0_2 clearStatement2;

  @Override
  public l_2<List<Product>> observePatternProducts(final long companyId, final long shapeId) {
    // Only products in ProductForStateView that are not hidden and have a non-empty pattern_url
    // are returned, sorted by name. The subquery adds a second column named "category" next to the
    // ones from ProductTable.*.
    final String _sql = "select *,       (select type from CompanyTable where CompanyTable._id=ProductTable.company_id) as category  from ProductTable where company_id=? and shape_id=?       and is_hidden=0 and pattern_url not null and pattern_url!=''       and _id in (select _id from ProductForStateView) order by name";
    final k0_2 _statement = k0_2.e(_sql, 2);
    int _argIndex = 1;
    _statement.u0(_argIndex, companyId);
    _argIndex = 2;
    _statement.u0(_argIndex, shapeId);
    // This array names every table the SQL reads, including the view. If a table is added to or
    // removed from the query, change the array to match.
    return n0_2.a(database, false, new String[] {"CompanyTable","ProductTable","ProductForStateView"}, new Callable<List<Product>>() {
      @Override
      public List<Product> call() throws Exception {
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
          final int _cursorIndexOfISRoofingSku = b_2.c(_cursor, "peltaren_sku");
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
          // This index is looked up by the same name, "category", as the earlier one. The
          // assignment made with it near the end of the loop replaces the value set first, so that
          // later call decides what the product carries.
          final int _cursorIndexOfCategory_1 = b_2.c(_cursor, "category");
          // The list is sized to the row count, so it does not grow while the rows are read.
          final List<Product> _result = new ArrayList<Product>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Product _item;
            _item = new Product();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.setId(_tmpId);
            _item.setName(_cursor.getString(_cursorIndexOfName));
            _item.setDescription(_cursor.getString(_cursorIndexOfDescription));
            _item.setCategory(_cursor.getString(_cursorIndexOfCategory));
            _item.setImgUrl(_cursor.getString(_cursorIndexOfImgUrl));
            _item.setPatternUrl(_cursor.getString(_cursorIndexOfPatternUrl));
            _item.setPhotoUrl(_cursor.getString(_cursorIndexOfPhotoUrl));
            _item.setManufacturerSku(_cursor.getString(_cursorIndexOfManufacturerSku));
            _item.setDist1Sku(_cursor.getString(_cursorIndexOfDist1Sku));
            _item.setDist2Sku(_cursor.getString(_cursorIndexOfDist2Sku));
            _item.setDist3Sku(_cursor.getString(_cursorIndexOfDist3Sku));
            final boolean _tmpIsActive;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsActive);
            // Flags are stored as integers and turned into booleans through DatabaseConverters.
            // This keeps the conversion in one place for every flag column.
            _tmpIsActive = DatabaseConverters.toBoolean(_tmp);
            _item.setActive(_tmpIsActive);
            _item.setType(_cursor.getString(_cursorIndexOfType));
            _item.setPartNumber(_cursor.getString(_cursorIndexOfPartNumber));
            final long _tmpShapeId;
            _tmpShapeId = _cursor.getLong(_cursorIndexOfShapeId);
            _item.setShapeId(_tmpShapeId);
            final long _tmpCompanyId;
            _tmpCompanyId = _cursor.getLong(_cursorIndexOfCompanyId);
            _item.setCompanyId(_tmpCompanyId);
            final long _tmpVersionTimestamp;
            _tmpVersionTimestamp = _cursor.getLong(_cursorIndexOfVersionTimestamp);
            _item.setVersionTimestamp(_tmpVersionTimestamp);
            _item.setLocalImgUrl(_cursor.getString(_cursorIndexOfLocalImgUrl));
            _item.setLocalPatternUrl(_cursor.getString(_cursorIndexOfLocalPatternUrl));
            _item.setLocalPhotoUrl(_cursor.getString(_cursorIndexOfLocalPhotoUrl));
            final boolean _tmpIsHidden;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsHidden);
            _tmpIsHidden = DatabaseConverters.toBoolean(_tmp_1);
            _item.setHidden(_tmpIsHidden);
            final int _tmpSortOrder;
            _tmpSortOrder = _cursor.getInt(_cursorIndexOfSortOrder);
            _item.setSortOrder(_tmpSortOrder);
            final int _tmpVisibility;
            _tmpVisibility = _cursor.getInt(_cursorIndexOfVisibility);
            _item.setVisibility(_tmpVisibility);
            _item.setEstimateGroup(_cursor.getString(_cursorIndexOfEstimateGroup));
            _item.setPeltarenSku(_cursor.getString(_cursorIndexOfISRoofingSku));
            _item.setFamily(_cursor.getString(_cursorIndexOfFamily));
            final double _tmpPrice;
            _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
            _item.setPrice(_tmpPrice);
            final boolean _tmpPriceFromAdmin;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfPriceFromAdmin);
            _tmpPriceFromAdmin = DatabaseConverters.toBoolean(_tmp_2);
            _item.setPriceFromAdmin(_tmpPriceFromAdmin);
            final double _tmpCoverage;
            _tmpCoverage = _cursor.getDouble(_cursorIndexOfCoverage);
            _item.setCoverage(_tmpCoverage);
            _item.setCoverageUnit(_cursor.getString(_cursorIndexOfCoverageUnit));
            _item.setUnitOfMeasure(_cursor.getString(_cursorIndexOfUnitOfMeasure));
            final int _tmpWarranty;
            _tmpWarranty = _cursor.getInt(_cursorIndexOfWarranty);
            _item.setWarranty(_tmpWarranty);
            _item.setSpecLink(_cursor.getString(_cursorIndexOfSpecLink));
            _item.setLocalSpecLink(_cursor.getString(_cursorIndexOfLocalSpecLink));
            _item.setAppNotes(_cursor.getString(_cursorIndexOfAppNotes));
            _item.setEstimateDescription(_cursor.getString(_cursorIndexOfEstimateDescription));
            _item.setProfileFamily(_cursor.getString(_cursorIndexOfProfileFamily));
            _item.setPageLink(_cursor.getString(_cursorIndexOfPageLink));
            _item.setBrandType(_cursor.getString(_cursorIndexOfBrandType));
            _item.setRelatedIds(_cursor.getString(_cursorIndexOfRelatedIds));
            _item.setOptionsIds(_cursor.getString(_cursorIndexOfOptionsIds));
            final double _tmpServerCoverage;
            _tmpServerCoverage = _cursor.getDouble(_cursorIndexOfServerCoverage);
            _item.setServerCoverage(_tmpServerCoverage);
            _item.setServerCoverageUnit(_cursor.getString(_cursorIndexOfServerCoverageUnit));
            _item.setCriterias(_cursor.getString(_cursorIndexOfCriterias));
            // This runs after the earlier setCategory call and overwrites it. Keep it last if the
            // category should come from this lookup.
            _item.setCategory(_cursor.getString(_cursorIndexOfCategory_1));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The same statement is bound once and then reused on every run of the callable. It is
        // released only when the callable itself is finalized, never after a single run.
        _statement.release();
      }
    });
  }

  @Override
  public l_2<Integer> countSearchResults(final String nameFilter) {
    // These filters match the ones in searchSummariesBySubcategories apart from the subcategory
    // restriction. Change both together or the count will stop matching the list. The caller
    // supplies any wildcards in nameFilter. A null filter makes "name like NULL", which matches no
    // row, so the count is 0.
    final String _sql = "select count(_id)  from ProductTable where visibility!=0 and is_hidden=0 and is_active=1 and _id in (select distinct(_id) from ProductForStateView)  and company_id in (select _id from CompanyTable where show_in_estimator=1 and is_hidden=0)  and shape_id in (select _id from ShapeTable where shape_active=1 and is_hidden=0) and name like ?";
    final k0_2 _statement = k0_2.e(_sql, 1);
    int _argIndex = 1;
    if (nameFilter == null) {
      _statement.H0(_argIndex);
    } else {
      _statement.l0(_argIndex, nameFilter);
    }
    return n0_2.a(database, false, new String[]{"ProductTable","ProductForStateView","CompanyTable","ShapeTable"}, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = c_2.d(database, _statement, false, null);
        try {
          final Integer _result;
          // A count aggregate without GROUP BY gives exactly one row. The null branches only
          // return null if that row is missing or empty.
          if(_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getInt(0);
            }
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public void updateProducts(final List<Product> products) {
    // The insert and the step after it run between the opening call and the finally call. The step
    // after the insert is skipped if the insert throws, but the finally step runs either way.
    database.b();
    database.c();
    try {
      insertAdapter2.i(products);
      database.A();
    } finally {
      database.i();
    }
  }

  @Override
  public l_2<List<ProductSummary>> searchSummariesBySubcategories(final String nameFilter,
      final List<Long> parentSubcategories, final int limit, final int offset) {
    // The number of placeholders in the IN list depends on parentSubcategories, so the SQL is
    // built for each call instead of being a constant.
    final StringBuilder _stringBuilder = g_2.c();
    _stringBuilder.append("select _id, img_url, local_img_url, name, coverage, coverage_unit, unit_of_measure, (select company_name from CompanyTable where _id=ProductTable.company_id) as manufacturer ");
    _stringBuilder.append(" from ProductTable where visibility!=0 and is_hidden=0 and is_active=1 and _id in (select distinct(_id) from ProductForStateView) ");
    _stringBuilder.append(" and company_id in (select _id from CompanyTable where show_in_estimator=1 and is_hidden=0) ");
    _stringBuilder.append(" and shape_id in (select _id from ShapeTable where shape_active=1 and is_hidden=0) and name like ");
    _stringBuilder.append("?");
    _stringBuilder.append(" ");
    _stringBuilder.append(" and _id in ");
    _stringBuilder.append("  (select product_id from ProductSubtypeTable where subtype_id in ");
    _stringBuilder.append("    (select _id from SubtypeTable where subcategory_id in ");
    _stringBuilder.append("      (select _id from SubcategoryTable where parent_subcategory_id in (");
    // The argument layout is nameFilter first, then one slot per subcategory id, then limit and
    // offset. For example, 3 ids give name=1, ids=2..4, limit=5, offset=6, so there are 1+3+2=6
    // arguments.
    final int _inputSize = parentSubcategories.size();
    g_2.a(_stringBuilder, _inputSize);
    _stringBuilder.append("))");
    _stringBuilder.append("    ");
    _stringBuilder.append(" )");
    _stringBuilder.append("  )");
    _stringBuilder.append("  limit ");
    _stringBuilder.append("?");
    _stringBuilder.append(" offset ");
    _stringBuilder.append("?");
    _stringBuilder.append(" ");
    final String _sql = _stringBuilder.toString();
    // This total has to equal the number of "?" marks appended above. A new placeholder means
    // changing this count and the index formulas below.
    final int _argCount = 1 + _inputSize + 2;
    final k0_2 _statement = k0_2.e(_sql, _argCount);
    int _argIndex = 1;
    if (nameFilter == null) {
      _statement.H0(_argIndex);
    } else {
      _statement.l0(_argIndex, nameFilter);
    }
    _argIndex = 2;
    // A null id in the list turns into a NULL in the IN list, and NULL never equals any
    // parent_subcategory_id, so it adds no matches.
    for (Long _item : parentSubcategories) {
      if (_item == null) {
        _statement.H0(_argIndex);
      } else {
        _statement.u0(_argIndex, _item);
      }
      _argIndex++;
    }
    // The index comes from the list size and not from the loop counter, so limit and offset always
    // land after the last id slot.
    _argIndex = 1 + _inputSize + 1;
    _statement.u0(_argIndex, limit);
    _argIndex = 1 + _inputSize + 2;
    _statement.u0(_argIndex, offset);
    // Every table the nested subqueries read is listed here. It has to be kept in step with the
    // SQL built above.
    return n0_2.a(database, false, new String[]{"CompanyTable","ProductTable","ProductForStateView","ShapeTable","ProductSubtypeTable","SubtypeTable","SubcategoryTable"}, new Callable<List<ProductSummary>>() {
      @Override
      public List<ProductSummary> call() throws Exception {
        final Cursor _cursor = c_2.d(database, _statement, false, null);
        try {
          final int _cursorIndexOfId = b_2.c(_cursor, "_id");
          final int _cursorIndexOfImgUrl = b_2.c(_cursor, "img_url");
          final int _cursorIndexOfLocalImgUrl = b_2.c(_cursor, "local_img_url");
          final int _cursorIndexOfName = b_2.c(_cursor, "name");
          final int _cursorIndexOfCoverage = b_2.c(_cursor, "coverage");
          final int _cursorIndexOfCoverageUnit = b_2.c(_cursor, "coverage_unit");
          final int _cursorIndexOfUnitOfMeasure = b_2.c(_cursor, "unit_of_measure");
          final int _cursorIndexOfManufacturer = b_2.c(_cursor, "manufacturer");
          final List<ProductSummary> _result = new ArrayList<ProductSummary>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ProductSummary _item_1;
            _item_1 = new ProductSummary();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item_1.setId(_tmpId);
            _item_1.setImgUrl(_cursor.getString(_cursorIndexOfImgUrl));
            _item_1.setLocalImgUrl(_cursor.getString(_cursorIndexOfLocalImgUrl));
            _item_1.setName(_cursor.getString(_cursorIndexOfName));
            final double _tmpCoverage;
            _tmpCoverage = _cursor.getDouble(_cursorIndexOfCoverage);
            _item_1.setCoverage(_tmpCoverage);
            _item_1.setCoverageUnit(_cursor.getString(_cursorIndexOfCoverageUnit));
            _item_1.setUnitOfMeasure(_cursor.getString(_cursorIndexOfUnitOfMeasure));
            _item_1.setManufacturer(_cursor.getString(_cursorIndexOfManufacturer));
            _result.add(_item_1);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<String> getQuotedNames(final List<Long> ids) {
    final StringBuilder _stringBuilder = g_2.c();
    // Each name comes back wrapped in the text inside the double quotes. SQLite reads a
    // double-quoted token as a string literal only when no column has that name. A NULL name gives
    // NULL, because concatenating with NULL is NULL.
    _stringBuilder.append("select \"''\" || name || \"''\" from ProductTable where _id in (");
    final int _inputSize = ids.size();
    g_2.a(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // This query has no fixed arguments; the placeholders are exactly one per id.
    final int _argCount = 0 + _inputSize;
    final k0_2 _statement = k0_2.e(_sql, _argCount);
    int _argIndex = 1;
    // The result order follows the table scan, not the order of ids. An id listed twice still
    // yields only one row.
    for (Long _item : ids) {
      if (_item == null) {
        _statement.H0(_argIndex);
      } else {
        _statement.u0(_argIndex, _item);
      }
      _argIndex++;
    }
    // This method runs synchronously on the calling thread, unlike the observe-style methods that
    // wrap their query in a callable.
    database.b();
    final Cursor _cursor = c_2.d(database, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _item_1;
        _item_1 = _cursor.getString(0);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      // The statement is used only once here, so it is released as soon as the cursor is closed.
      _statement.release();
    }
  }

  @Override
  public List<ProductShapeItem> getProductsWithShapeNames(final List<Long> ids) {
    final StringBuilder _stringBuilder = g_2.c();
    _stringBuilder.append("select ");
    _stringBuilder.append("ProductTable.*");
    // shape_name is NULL when no ShapeTable row matches the product's shape_id. The item is still
    // built with a null shape name.
    _stringBuilder.append(", (select shape_name from ShapeTable where _id=ProductTable.shape_id) as shape_name from ProductTable where _id in (");
    final int _inputSize = ids.size();
    // One placeholder is added per id. Any change to how ids are bound must keep the placeholder
    // count equal to ids.size().
    g_2.a(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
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
      final int _cursorIndexOfISRoofingSku = b_2.c(_cursor, "peltaren_sku");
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
      final int _cursorIndexOfShapeName = b_2.c(_cursor, "shape_name");
      // Each row yields exactly one ProductShapeItem, even when its product is null.
      final List<ProductShapeItem> _result = new ArrayList<ProductShapeItem>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ProductShapeItem _item_1;
        final Product _tmpProduct;
        // A row whose product columns are all null carries no product.
        if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfDescription) && _cursor.isNull(_cursorIndexOfCategory) && _cursor.isNull(_cursorIndexOfImgUrl) && _cursor.isNull(_cursorIndexOfPatternUrl) && _cursor.isNull(_cursorIndexOfPhotoUrl) && _cursor.isNull(_cursorIndexOfManufacturerSku) && _cursor.isNull(_cursorIndexOfDist1Sku) && _cursor.isNull(_cursorIndexOfDist2Sku) && _cursor.isNull(_cursorIndexOfDist3Sku) && _cursor.isNull(_cursorIndexOfIsActive) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfPartNumber) && _cursor.isNull(_cursorIndexOfShapeId) && _cursor.isNull(_cursorIndexOfCompanyId) && _cursor.isNull(_cursorIndexOfVersionTimestamp) && _cursor.isNull(_cursorIndexOfLocalImgUrl) && _cursor.isNull(_cursorIndexOfLocalPatternUrl) && _cursor.isNull(_cursorIndexOfLocalPhotoUrl) && _cursor.isNull(_cursorIndexOfIsHidden) && _cursor.isNull(_cursorIndexOfSortOrder) && _cursor.isNull(_cursorIndexOfVisibility) && _cursor.isNull(_cursorIndexOfEstimateGroup) && _cursor.isNull(_cursorIndexOfISRoofingSku) && _cursor.isNull(_cursorIndexOfFamily) && _cursor.isNull(_cursorIndexOfPrice) && _cursor.isNull(_cursorIndexOfPriceFromAdmin) && _cursor.isNull(_cursorIndexOfCoverage) && _cursor.isNull(_cursorIndexOfCoverageUnit) && _cursor.isNull(_cursorIndexOfUnitOfMeasure) && _cursor.isNull(_cursorIndexOfWarranty) && _cursor.isNull(_cursorIndexOfSpecLink) && _cursor.isNull(_cursorIndexOfLocalSpecLink) && _cursor.isNull(_cursorIndexOfAppNotes) && _cursor.isNull(_cursorIndexOfEstimateDescription) && _cursor.isNull(_cursorIndexOfProfileFamily) && _cursor.isNull(_cursorIndexOfPageLink) && _cursor.isNull(_cursorIndexOfBrandType) && _cursor.isNull(_cursorIndexOfRelatedIds) && _cursor.isNull(_cursorIndexOfOptionsIds) && _cursor.isNull(_cursorIndexOfServerCoverage) && _cursor.isNull(_cursorIndexOfServerCoverageUnit) && _cursor.isNull(_cursorIndexOfCriterias)) {
          // The item below is still added with this null product and the row's shape_name, so
          // callers must handle a null product.
          _tmpProduct = null;
        } else {
          _tmpProduct = new Product();
          final long _tmpId;
          _tmpId = _cursor.getLong(_cursorIndexOfId);
          _tmpProduct.setId(_tmpId);
          _tmpProduct.setName(_cursor.getString(_cursorIndexOfName));
          _tmpProduct.setDescription(_cursor.getString(_cursorIndexOfDescription));
          _tmpProduct.setCategory(_cursor.getString(_cursorIndexOfCategory));
          _tmpProduct.setImgUrl(_cursor.getString(_cursorIndexOfImgUrl));
          _tmpProduct.setPatternUrl(_cursor.getString(_cursorIndexOfPatternUrl));
          _tmpProduct.setPhotoUrl(_cursor.getString(_cursorIndexOfPhotoUrl));
          _tmpProduct.setManufacturerSku(_cursor.getString(_cursorIndexOfManufacturerSku));
          _tmpProduct.setDist1Sku(_cursor.getString(_cursorIndexOfDist1Sku));
          _tmpProduct.setDist2Sku(_cursor.getString(_cursorIndexOfDist2Sku));
          _tmpProduct.setDist3Sku(_cursor.getString(_cursorIndexOfDist3Sku));
          final boolean _tmpIsActive;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfIsActive);
          _tmpIsActive = DatabaseConverters.toBoolean(_tmp);
          _tmpProduct.setActive(_tmpIsActive);
          _tmpProduct.setType(_cursor.getString(_cursorIndexOfType));
          _tmpProduct.setPartNumber(_cursor.getString(_cursorIndexOfPartNumber));
          final long _tmpShapeId;
          _tmpShapeId = _cursor.getLong(_cursorIndexOfShapeId);
          _tmpProduct.setShapeId(_tmpShapeId);
          final long _tmpCompanyId;
          _tmpCompanyId = _cursor.getLong(_cursorIndexOfCompanyId);
          _tmpProduct.setCompanyId(_tmpCompanyId);
          final long _tmpVersionTimestamp;
          _tmpVersionTimestamp = _cursor.getLong(_cursorIndexOfVersionTimestamp);
          _tmpProduct.setVersionTimestamp(_tmpVersionTimestamp);
          _tmpProduct.setLocalImgUrl(_cursor.getString(_cursorIndexOfLocalImgUrl));
          _tmpProduct.setLocalPatternUrl(_cursor.getString(_cursorIndexOfLocalPatternUrl));
          _tmpProduct.setLocalPhotoUrl(_cursor.getString(_cursorIndexOfLocalPhotoUrl));
          final boolean _tmpIsHidden;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfIsHidden);
          _tmpIsHidden = DatabaseConverters.toBoolean(_tmp_1);
          _tmpProduct.setHidden(_tmpIsHidden);
          final int _tmpSortOrder;
          _tmpSortOrder = _cursor.getInt(_cursorIndexOfSortOrder);
          _tmpProduct.setSortOrder(_tmpSortOrder);
          final int _tmpVisibility;
          _tmpVisibility = _cursor.getInt(_cursorIndexOfVisibility);
          _tmpProduct.setVisibility(_tmpVisibility);
          _tmpProduct.setEstimateGroup(_cursor.getString(_cursorIndexOfEstimateGroup));
          _tmpProduct.setPeltarenSku(_cursor.getString(_cursorIndexOfISRoofingSku));
          _tmpProduct.setFamily(_cursor.getString(_cursorIndexOfFamily));
          final double _tmpPrice;
          _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
          _tmpProduct.setPrice(_tmpPrice);
          final boolean _tmpPriceFromAdmin;
          final int _tmp_2;
          _tmp_2 = _cursor.getInt(_cursorIndexOfPriceFromAdmin);
          _tmpPriceFromAdmin = DatabaseConverters.toBoolean(_tmp_2);
          _tmpProduct.setPriceFromAdmin(_tmpPriceFromAdmin);
          final double _tmpCoverage;
          _tmpCoverage = _cursor.getDouble(_cursorIndexOfCoverage);
          _tmpProduct.setCoverage(_tmpCoverage);
          _tmpProduct.setCoverageUnit(_cursor.getString(_cursorIndexOfCoverageUnit));
          _tmpProduct.setUnitOfMeasure(_cursor.getString(_cursorIndexOfUnitOfMeasure));
          final int _tmpWarranty;
          _tmpWarranty = _cursor.getInt(_cursorIndexOfWarranty);
          _tmpProduct.setWarranty(_tmpWarranty);
          _tmpProduct.setSpecLink(_cursor.getString(_cursorIndexOfSpecLink));
          _tmpProduct.setLocalSpecLink(_cursor.getString(_cursorIndexOfLocalSpecLink));
          _tmpProduct.setAppNotes(_cursor.getString(_cursorIndexOfAppNotes));
          _tmpProduct.setEstimateDescription(_cursor.getString(_cursorIndexOfEstimateDescription));
          _tmpProduct.setProfileFamily(_cursor.getString(_cursorIndexOfProfileFamily));
          _tmpProduct.setPageLink(_cursor.getString(_cursorIndexOfPageLink));
          _tmpProduct.setBrandType(_cursor.getString(_cursorIndexOfBrandType));
          _tmpProduct.setRelatedIds(_cursor.getString(_cursorIndexOfRelatedIds));
          _tmpProduct.setOptionsIds(_cursor.getString(_cursorIndexOfOptionsIds));
          final double _tmpServerCoverage;
          _tmpServerCoverage = _cursor.getDouble(_cursorIndexOfServerCoverage);
          _tmpProduct.setServerCoverage(_tmpServerCoverage);
          _tmpProduct.setServerCoverageUnit(_cursor.getString(_cursorIndexOfServerCoverageUnit));
          _tmpProduct.setCriterias(_cursor.getString(_cursorIndexOfCriterias));
        }
        // The shape name is read outside the null check because it comes from the subquery, not
        // from ProductTable.
        _item_1 = new ProductShapeItem();
        final String _tmpShapeName;
        _tmpShapeName = _cursor.getString(_cursorIndexOfShapeName);
        _item_1.setShapeName(_tmpShapeName);
        _item_1.setProduct(_tmpProduct);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
