package org.peltaren.core.database.dao;

import android.database.Cursor;

import androidx.room.g0_2;
import androidx.room.k0_2;
import androidx.room.l_2;
import androidx.room.n0_2;
import androidx.room.q0_2;
import androidx.room.util.b_2;
import androidx.room.util.c_2;
import androidx.room.util.g_2;
import androidx.sqlite.db.h_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.peltaren.core.database.DatabaseConverters;
import org.peltaren.core.model.OptionalProduct;
import org.peltaren.core.model.Product;
import org.peltaren.core.model.ProductSummary;

@SuppressWarnings("unchecked")
public final class ProductDaoImpl implements ProductDao {
  private final g0_2 __db;

  private final l_2<OptionalProduct> __insertionAdapterOfOptionalProduct;

  private final q0_2 __preparedStmtOfUpdatePriceByShape;

  private final q0_2 __sharedStatement;

  @Override
  public io.reactivex.l_2<List<ProductSummary>> searchSummariesByManufacturersAndSubcategories(final String nameQuery,
      final List<Long> manufacturers, final List<Long> chosenSubcategories, final int limit,
      final int offset) {
    final StringBuilder _stringBuilder = g_2.c();
    _stringBuilder.append("select _id, img_url, local_img_url, name, coverage, coverage_unit, unit_of_measure, (select company_name from CompanyTable where _id=ProductTable.company_id) as manufacturer ");
    // Only products that are visible, not hidden, active and listed in ProductForStateView are
    // returned; countByManufacturers applies the same filters, so the two stay consistent for
    // paging.
    _stringBuilder.append(" from ProductTable where visibility!=0 and is_hidden=0 and is_active=1 and _id in (select distinct(_id) from ProductForStateView) ");
    // The manufacturer ids are narrowed further to companies shown in the estimator and not
    // hidden, so an id for a hidden company matches nothing even if the caller passes it.
    _stringBuilder.append(" and company_id in (select _id from CompanyTable where show_in_estimator=1 and is_hidden=0 and _id in (");
    final int _inputSize = manufacturers.size();
    // This adds one parameter slot per manufacturer id. Every later bind index is offset by
    // _inputSize, so the placeholder count here must equal manufacturers.size().
    g_2.a(_stringBuilder, _inputSize);
    _stringBuilder.append("))");
    // The name filter uses LIKE with the caller's string as the pattern. Wildcards such as % must
    // already be in nameQuery; this method adds none.
    _stringBuilder.append(" and shape_id in (select _id from ShapeTable where shape_active=1 and is_hidden=0) and name like ");
    _stringBuilder.append("?");
    _stringBuilder.append(" ");
    _stringBuilder.append(" and _id in  ");
    _stringBuilder.append(" (select product_id from ProductSubtypeTable where subtype_id in ");
    _stringBuilder.append("    (select _id from SubtypeTable where subcategory_id in ");
    // Subcategories are matched by parent_subcategory_id, so chosenSubcategories holds parent ids,
    // not the subcategory rows themselves.
    _stringBuilder.append("      (select _id from SubcategoryTable where parent_subcategory_id in (");
    final int _inputSize_1 = chosenSubcategories.size();
    // One parameter slot per chosen subcategory. These come after the name pattern, so their
    // position depends on both list sizes.
    g_2.a(_stringBuilder, _inputSize_1);
    _stringBuilder.append("))");
    _stringBuilder.append("     ) ");
    _stringBuilder.append(" ) ");
    // Limit and offset are bound as the last two parameters. Their indexes are computed from both
    // list sizes, not counted in sequence.
    _stringBuilder.append(" limit ");
    _stringBuilder.append("?");
    _stringBuilder.append(" offset ");
    _stringBuilder.append("?");
    _stringBuilder.append(" ");
    final String _sql = _stringBuilder.toString();
    // Arguments: manufacturers, name pattern, subcategories, limit, offset
    final int _argCount = 2 + _inputSize_1 + _inputSize + 1;
    final k0_2 _statement = k0_2.e(_sql, _argCount);
    // Bind indexes start at 1. Manufacturers fill 1.._inputSize in the order the list iterates.
    int _argIndex = 1;
    for (Long _item : manufacturers) {
      // A null id is bound as SQL NULL. NULL never equals anything inside IN, so that entry
      // matches no row.
      if (_item == null) {
        _statement.H0(_argIndex);
      } else {
        _statement.u0(_argIndex, _item);
      }
      _argIndex ++;
    }
    // The name pattern sits right after the manufacturer slots. With 3 manufacturers it is index
    // 4.
    _argIndex = 1 + _inputSize;
    // A null query binds NULL, and LIKE against NULL is never true, so the result is empty rather
    // than unfiltered.
    if (nameQuery == null) {
      _statement.H0(_argIndex);
    } else {
      _statement.l0(_argIndex, nameQuery);
    }
    // Subcategory ids start one slot after the name. With 3 manufacturers the first is index 5.
    _argIndex = 2 + _inputSize;
    for (Long _item_1 : chosenSubcategories) {
      if (_item_1 == null) {
        _statement.H0(_argIndex);
      } else {
        _statement.u0(_argIndex, _item_1);
      }
      _argIndex ++;
    }
    // With 3 manufacturers and 2 subcategories, limit is index 7 and offset index 8, the last slot
    // counted in _argCount.
    _argIndex = 2 + _inputSize + _inputSize_1;
    _statement.u0(_argIndex, limit);
    _argIndex = 3 + _inputSize + _inputSize_1;
    _statement.u0(_argIndex, offset);
    // These table names must cover every table and view the SQL reads. A table missing from this
    // list would not refresh the stream when its rows change.
    return n0_2.a(__db, false, new String[]{"CompanyTable","ProductTable","ProductForStateView","ShapeTable","ProductSubtypeTable","SubtypeTable","SubcategoryTable"}, new Callable<List<ProductSummary>>() {
      @Override
      public List<ProductSummary> call() throws Exception {
        // A new cursor is opened on each call and closed in finally, but the bound statement is
        // shared by every call.
        final Cursor _cursor = c_2.d(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = b_2.c(_cursor, "_id");
          final int _cursorIndexOfImgUrl = b_2.c(_cursor, "img_url");
          final int _cursorIndexOfLocalImgUrl = b_2.c(_cursor, "local_img_url");
          final int _cursorIndexOfName = b_2.c(_cursor, "name");
          final int _cursorIndexOfCoverage = b_2.c(_cursor, "coverage");
          final int _cursorIndexOfCoverageUnit = b_2.c(_cursor, "coverage_unit");
          final int _cursorIndexOfUnitOfMeasure = b_2.c(_cursor, "unit_of_measure");
          final int _cursorIndexOfManufacturer = b_2.c(_cursor, "manufacturer");
          // The list is sized from the row count, so an empty result gives an empty list, never
          // null.
          final List<ProductSummary> _result = new ArrayList<ProductSummary>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ProductSummary _item_2;
            _item_2 = new ProductSummary();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item_2.setId(_tmpId);
            final String _tmpImgUrl;
            _tmpImgUrl = _cursor.getString(_cursorIndexOfImgUrl);
            _item_2.setImgUrl(_tmpImgUrl);
            final String _tmpLocalImgUrl;
            _tmpLocalImgUrl = _cursor.getString(_cursorIndexOfLocalImgUrl);
            _item_2.setLocalImgUrl(_tmpLocalImgUrl);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item_2.setName(_tmpName);
            final double _tmpCoverage;
            // getDouble returns 0 for a NULL coverage column, so a missing coverage shows up as
            // 0.0.
            _tmpCoverage = _cursor.getDouble(_cursorIndexOfCoverage);
            _item_2.setCoverage(_tmpCoverage);
            final String _tmpCoverageUnit;
            _tmpCoverageUnit = _cursor.getString(_cursorIndexOfCoverageUnit);
            _item_2.setCoverageUnit(_tmpCoverageUnit);
            final String _tmpUnitOfMeasure;
            _tmpUnitOfMeasure = _cursor.getString(_cursorIndexOfUnitOfMeasure);
            _item_2.setUnitOfMeasure(_tmpUnitOfMeasure);
            final String _tmpManufacturer;
            _tmpManufacturer = _cursor.getString(_cursorIndexOfManufacturer);
            _item_2.setManufacturer(_tmpManufacturer);
            _result.add(_item_2);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The statement belongs to this Callable and may be needed again on a later call, so it is
      // released only when the Callable is finalized, not after each query.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<Product> getOptionalProducts(final long id) {
    // This returns the full product rows linked as optional to the given main product. An id with
    // no links gives an empty list.
    final String _sql = "select * from ProductTable where _id in (select optional_product_id from OptionalProductTable where main_product_id=?)";
    final k0_2 _statement = k0_2.e(_sql, 1);
    int _argIndex = 1;
    _statement.u0(_argIndex, id);
    // This check runs before the synchronous query opens its cursor.
    __db.b();
    // This runs on the calling thread and returns a plain list, unlike the reactive queries above.
    final Cursor _cursor = c_2.d(__db, _statement, false, null);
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
      // Each row is mapped column by column by name, so the order of columns in ProductTable does
      // not matter here.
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
        _tmp = _cursor.getInt(_cursorIndexOfIsActive);
        // Flag columns are stored as integers and converted through DatabaseConverters, so this
        // mapping depends on the integer encoding that converter uses.
        _tmpIsActive = DatabaseConverters.intToBoolean(_tmp);
        _item.setActive(_tmpIsActive);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _item.setType(_tmpType);
        final String _tmpPartNumber;
        _tmpPartNumber = _cursor.getString(_cursorIndexOfPartNumber);
        _item.setPartNumber(_tmpPartNumber);
        final long _tmpShapeId;
        // getLong returns 0 for a NULL shape_id or company_id, so 0 also stands for an unset
        // reference.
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

  /**
   * This counts with the same filters as the search, minus the subcategory filter and paging. The
   * total therefore counts every product that passes the manufacturer and name filters, whatever
   * its subcategory.
   */
  @Override
  public io.reactivex.l_2<Integer> countByManufacturers(final String nameQuery,
      final List<Long> manufacturers) {
    final StringBuilder _stringBuilder = g_2.c();
    _stringBuilder.append("select count(_id)");
    _stringBuilder.append("   from ProductTable where visibility!=0 and is_hidden=0 and is_active=1 and _id in (select distinct(_id) from ProductForStateView) ");
    _stringBuilder.append(" and company_id in (select _id from CompanyTable where show_in_estimator=1 and is_hidden=0 and _id in (");
    final int _inputSize = manufacturers.size();
    g_2.a(_stringBuilder, _inputSize);
    _stringBuilder.append("))");
    _stringBuilder.append(" and shape_id in (select _id from ShapeTable where shape_active=1 and is_hidden=0) and name like ");
    _stringBuilder.append("?");
    _stringBuilder.append(" ");
    final String _sql = _stringBuilder.toString();
    // The total is one slot per manufacturer id plus the name. For example, 3 ids give 4
    // arguments, with the name at index 4.
    final int _argCount = 1 + _inputSize + 1;
    final k0_2 _statement = k0_2.e(_sql, _argCount);
    int _argIndex = 1;
    for (Long _item : manufacturers) {
      if (_item == null) {
        _statement.H0(_argIndex);
      } else {
        _statement.u0(_argIndex, _item);
      }
      _argIndex ++;
    }
    _argIndex = 1 + _inputSize;
    if (nameQuery == null) {
      _statement.H0(_argIndex);
    } else {
      _statement.l0(_argIndex, nameQuery);
    }
    return n0_2.a(__db, false, new String[]{"ProductTable","ProductForStateView","CompanyTable","ShapeTable"}, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = c_2.d(__db, _statement, false, null);
        try {
          final Integer _result;
          // An aggregate count always yields one row. The null branches only apply if that row is
          // missing or NULL.
          if (_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              // The count is read as an int, so totals above Integer.MAX_VALUE would not fit.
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

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * All rows are written in one transaction, so a failure part-way rolls back every row in the
   * list.
   */
  @Override
  public void upsertRows(final List<OptionalProduct> items) {
    __db.b();
    __db.c();
    try {
      __insertionAdapterOfOptionalProduct.h(items);
      // The transaction is marked successful only after every row is written. Without this the
      // finally block would roll the batch back.
      __db.A();
    } finally {
      // Ending the transaction in finally keeps the database from staying locked if the insert
      // throws.
      __db.i();
    }
  }

  @Override
  public void deleteProducts(final List<Long> productsToRemove) {
    __db.b();
    final StringBuilder _stringBuilder = g_2.c();
    // The statement is built for the exact list size, so it is compiled fresh on every call rather
    // than cached.
    _stringBuilder.append("delete from ProductTable where _id in (");
    final int _inputSize = productsToRemove.size();
    g_2.a(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final h_2 _stmt = __db.f(_sql);
    int _argIndex = 1;
    for (Long _item : productsToRemove) {
      if (_item == null) {
        _stmt.H0(_argIndex);
      } else {
        _stmt.u0(_argIndex, _item);
      }
      _argIndex ++;
    }
    // The delete runs in its own transaction. Either all listed ids are removed or none are.
    __db.c();
    try {
      _stmt.z();
      __db.A();
    } finally {
      __db.i();
    }
  }

  @Override
  public void setPriceByShape(final long shapeId, final double price) {
    __db.b();
    // The update statement is shared and taken per call. It must be handed back in finally, or
    // later calls cannot reuse it.
    final h_2 _stmt = __preparedStmtOfUpdatePriceByShape.a();
    int _argIndex = 1;
    // Price is bound first and the shape id second, matching the order of the two placeholders in
    // the shared update statement.
    _stmt.c1(_argIndex, price);
    _argIndex = 2;
    _stmt.u0(_argIndex, shapeId);
    __db.c();
    try {
      _stmt.z();
      __db.A();
    } finally {
      __db.i();
      // The shared statement is returned only after the transaction ends, so it is never reused
      // while still running.
      __preparedStmtOfUpdatePriceByShape.f(_stmt);
    }
  }

  @Override
  public void setAdminPriceForProducts(final double price, final List<Long> productsIds) {
    __db.b();
    final StringBuilder _stringBuilder = g_2.c();
    // Setting price_from_admin=1 together with the price marks these prices as admin-set in one
    // statement, so the flag and the value cannot drift apart.
    _stringBuilder.append("update ProductTable set price_from_admin=1, price=");
    _stringBuilder.append("?");
    _stringBuilder.append(" where _id in (");
    final int _inputSize = productsIds.size();
    g_2.a(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final h_2 _stmt = __db.f(_sql);
    int _argIndex = 1;
    // The price is slot 1, and the product ids follow from slot 2. With 4 ids the last one is
    // index 5.
    _stmt.c1(_argIndex, price);
    _argIndex = 2;
    for (Long _item : productsIds) {
      if (_item == null) {
        _stmt.H0(_argIndex);
      } else {
        _stmt.u0(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.c();
    try {
      _stmt.z();
      __db.A();
    } finally {
      __db.i();
    }
  }

  @Override
  public List<Product> getProductsByCompany(final long companyId) {
    // This returns every product of the company with no visibility, hidden or active filter,
    // unlike the search queries.
    final String _sql = "select * from ProductTable where company_id=?";
    final k0_2 _statement = k0_2.e(_sql, 1);
    int _argIndex = 1;
    _statement.u0(_argIndex, companyId);
    __db.b();
    final Cursor _cursor = c_2.d(__db, _statement, false, null);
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
      // Both the cursor and the statement are released here, including when mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }
}
