/*
 * Implements SimulatorMaterialDao over a RoomDatabase, storing named, dated material lists and the
 * product links in each, and reading back the linked products or list summaries. The constructor
 * builds two insertion adapters and four reusable delete statements; each write method acquires
 * the one it needs, runs it in a transaction and releases it afterwards. Both product queries
 * filter ProductTable through SimulatorMaterialTable by list id and map rows with readProduct. The
 * list search returns an RxJava Flowable that Room re-queries whenever SimulatorMaterialListTable
 * changes.
 */
package org.peltaren.core.database.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.peltaren.core.database.DatabaseConverters;
import org.peltaren.core.model.Client;
import org.peltaren.core.model.Product;
import org.peltaren.core.model.SimulatorMaterial;
import org.peltaren.core.model.SimulatorMaterialList;

public final class SimulatorMaterialDaoImpl implements SimulatorMaterialDao {
    /**
     * Database that every statement here runs against and whose transactions wrap the writes.
     */
    private final RoomDatabase db;
    /**
     * Writes SimulatorMaterialTable rows and is used only by insertMaterials.
     */
    private final EntityInsertionAdapter<SimulatorMaterial> materialInsertionAdapter;
    /**
     * Writes SimulatorMaterialListTable rows and is used only by insertMaterialList.
     */
    private final EntityInsertionAdapter<SimulatorMaterialList> materialListInsertionAdapter;
    /**
     * The four SharedSQLiteStatement fields hold delete statements that each delete method
     * acquires, binds and releases, so repeated deletes reuse one statement instead of preparing
     * the SQL again.
     */
    private final SharedSQLiteStatement deleteMaterialListByNameStatement;
    private final SharedSQLiteStatement deleteMaterialsByListNameStatement;
    private final SharedSQLiteStatement deleteMaterialListByIdStatement;
    private final SharedSQLiteStatement deleteMaterialsByListIdStatement;

    /**
     * Only creates the adapter and statement objects, each of which supplies its SQL through
     * createQuery.
     */
    public SimulatorMaterialDaoImpl(RoomDatabase __db) {
        this.db = __db;
        this.materialListInsertionAdapter = new EntityInsertionAdapter<SimulatorMaterialList>(__db) {

            // Parameter 1 is the id, 2 the name and 3 the date as text from
            // DatabaseConverters.calendarToString. A null name or a null converted date is bound
            // as SQL NULL.
            @Override
            public void bind(SupportSQLiteStatement stmt, SimulatorMaterialList value) {
                stmt.bindLong(1, value.getId());
                String _tmp;
                if (value.getName() == null) {
                    stmt.bindNull(2);
                } else {
                    _tmp = value.getName();
                    stmt.bindString(2, _tmp);
                }

                _tmp = DatabaseConverters.calendarToString(value.getDate());
                if (_tmp == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, _tmp);
                }

            }

            @Override
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a fresh _id, while a
                // non-zero id such as 7 is stored as given. OR IGNORE makes a row that hits a
                // uniqueness or NOT NULL conflict, such as an existing _id 7, be skipped instead
                // of raising an error.
                return "INSERT OR IGNORE INTO `SimulatorMaterialListTable` (`_id`,`name`,`date`) VALUES (nullif(?, 0),?,?)";
            }
        };
        this.materialInsertionAdapter = new EntityInsertionAdapter<SimulatorMaterial>(__db) {

            // All three values go through bindLong, so this binding writes no NULL; only _id can
            // become NULL, through nullif in the query.
            @Override
            public void bind(SupportSQLiteStatement stmt, SimulatorMaterial value) {
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getProductId());
                stmt.bindLong(3, value.getMaterialListId());
            }

            @Override
            public String createQuery() {
                // Same id rule as the list insert: 0 yields a new _id, and an insert that hits a
                // conflict is skipped without an error.
                return "INSERT OR IGNORE INTO `SimulatorMaterialTable` (`_id`,`product_id`,`material_list_id`) VALUES (nullif(?, 0),?,?)";
            }
        };
        this.deleteMaterialListByNameStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Removes every list whose name matches exactly, so lists sharing a name all go at
                // once. Their materials stay unless deleteMaterialsByListName ran first.
                return "delete from SimulatorMaterialListTable where name=?";
            }
        };
        this.deleteMaterialsByListNameStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // The subquery resolves list ids by name when it executes, so this must run before
                // the list rows are deleted by name. Afterwards it finds no list and removes
                // nothing.
                return "delete from SimulatorMaterialTable where material_list_id in (select _id from SimulatorMaterialListTable where name=?)";
            }
        };
        this.deleteMaterialListByIdStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "delete from SimulatorMaterialListTable where _id=?";
            }
        };
        this.deleteMaterialsByListIdStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Materials are matched only while a list with that _id still exists, so run this
                // before deleteMaterialListById. Once the list row is gone, the subquery is empty
                // and the material rows remain.
                return "delete from SimulatorMaterialTable where material_list_id in (select _id from SimulatorMaterialListTable where _id=?)";
            }
        };
    }

    /**
     * Inserts the whole list inside one transaction. If any insert throws,
     * setTransactionSuccessful is skipped and endTransaction rolls back every row written in this
     * call. Rows skipped by OR IGNORE do not abort the batch.
     */
    @Override
    public void insertMaterials(final List<SimulatorMaterial> materials) {
        // Room's guard against running this blocking write inside a suspending transaction.
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();

        try {
            this.materialInsertionAdapter.insert(materials);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }

    }

    /**
     * Returns the row id reported by the adapter for the inserted list; with id 0 that is the new
     * _id SQLite assigned. The result is read before commit but only returned after endTransaction
     * runs in finally.
     */
    @Override
    public long insertMaterialList(final SimulatorMaterialList materialList) {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();

        try {
            long _result = this.materialListInsertionAdapter.insertAndReturnId(materialList);
            this.db.setTransactionSuccessful();
            return _result;
        } finally {
            this.db.endTransaction();
        }

    }

    /**
     * Returns products linked to the list that are not hidden, whose shape is visible and active,
     * and whose company is visible. An extra column, category, carries the company's type. The
     * cursor is read synchronously on the calling thread.
     */
    @Override
    public List<Product> getProductsByMaterialList(final int materialListId) {
        // The 1 is the number of bind arguments; the only one is the list id.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select *,       (select type from CompanyTable where CompanyTable._id=ProductTable.company_id) as category  from ProductTable where is_hidden=0 and _id in (select product_id from SimulatorMaterialTable where material_list_id=?) AND shape_id in (select _id from ShapeTable where is_hidden=0 AND shape_active=1) AND company_id in (select _id from CompanyTable where is_hidden=0)", 1);
        _statement.bindLong(1, materialListId);
        this.db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.db, _statement, false, null);

        List<Product> _result;
        try {
            // Sizing the list to the cursor count avoids regrowth; an empty result gives an empty
            // list, never null.
            _result = new ArrayList<>(_cursor.getCount());

            while (_cursor.moveToNext()) {
                Product _item = this.readProduct(_cursor);
                _result.add(_item);
            }
        } finally {
            // Closing the cursor and releasing the pooled statement happen even if readProduct
            // throws, so neither is left open.
            _cursor.close();
            _statement.release();
        }

        return _result;
    }

    /**
     * Same query as getProductsByMaterialList with one more condition: the company must also have
     * is_downloaded=1, so products of companies not yet downloaded are left out.
     */
    @Override
    public List<Product> getDownloadedProductsByMaterialList(final int materialListId) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select *,       (select type from CompanyTable where CompanyTable._id=ProductTable.company_id) as category  from ProductTable where is_hidden=0 and _id in (select product_id from SimulatorMaterialTable where material_list_id=?) AND shape_id in (select _id from ShapeTable where is_hidden=0 AND shape_active=1) AND company_id in (select _id from CompanyTable where is_downloaded=1 AND is_hidden=0)", 1);
        _statement.bindLong(1, materialListId);
        this.db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.db, _statement, false, null);

        List<Product> _result;
        try {
            _result = new ArrayList<>(_cursor.getCount());

            while (_cursor.moveToNext()) {
                Product _item = this.readProduct(_cursor);
                _result.add(_item);
            }
        } finally {
            _cursor.close();
            _statement.release();
        }

        return _result;
    }

    /**
     * Returns list summaries as Client objects holding only id, name and date. They are filtered
     * by a LIKE pattern and ordered by date or name in either direction. The query runs again for
     * each emission Room triggers on a SimulatorMaterialListTable change.
     */
    @Override
    public io.reactivex.Flowable<List<Client>> searchMaterialLists(final String searchQuery, final boolean isSortByDate, final boolean isAscending) {
        // Each of the four CASE expressions yields a value for only one flag combination and NULL
        // otherwise, so exactly one of them orders the rows. That is why the two flags are bound
        // four times, for 9 arguments in all.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select _id, name, date from SimulatorMaterialListTable where name like ?  order by case when ?==1 and ?==1 then date end asc, case when ?==0 and ?==1 then date end desc, case when ?==1 and ?==0 then name end asc, case when ?==0 and ?==0 then name end desc ", 9);
        // searchQuery is bound as given with no wildcards added, so a substring search needs them
        // in the argument, such as %abc%. A null query binds NULL, and name like NULL matches no
        // row.
        if (searchQuery == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, searchQuery);
        }

        // Worked case: with isSortByDate true and isAscending false, each pair binds (0,1). Only
        // the second CASE, ?==0 and ?==1, holds, so rows sort by date descending. With both flags
        // false, only the fourth CASE holds, giving name descending.
        _statement.bindLong(2, (long) (isAscending ? 1 : 0));
        _statement.bindLong(3, (long) (isSortByDate ? 1 : 0));
        _statement.bindLong(4, (long) (isAscending ? 1 : 0));
        _statement.bindLong(5, (long) (isSortByDate ? 1 : 0));
        _statement.bindLong(6, (long) (isAscending ? 1 : 0));
        _statement.bindLong(7, (long) (isSortByDate ? 1 : 0));
        _statement.bindLong(8, (long) (isAscending ? 1 : 0));
        _statement.bindLong(9, (long) (isSortByDate ? 1 : 0));
        // Room watches SimulatorMaterialListTable and re-runs the Callable on each change; the
        // false means the query is not run inside a transaction.
        return RxRoom.createFlowable(this.db, false, new String[]{"SimulatorMaterialListTable"}, new Callable<List<Client>>() {
            @Override
            public List<Client> call() throws Exception {
                Cursor _cursor = DBUtil.query(SimulatorMaterialDaoImpl.this.db, _statement, false, null);

                List<Client> _result;
                try {
                    // getColumnIndexOrThrow throws if a selected column is missing, unlike the -1
                    // checks in readProduct.
                    int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
                    int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
                    _result = new ArrayList<>(_cursor.getCount());

                    while (_cursor.moveToNext()) {
                        Client _item = new Client();
                        // _id is read with getInt here, while readProduct reads product ids with
                        // getLong.
                        int _tmpId = _cursor.getInt(_cursorIndexOfId);
                        _item.setId(_tmpId);
                        String _tmpName = _cursor.getString(_cursorIndexOfName);
                        _item.setName(_tmpName);
                        String _tmp = _cursor.getString(_cursorIndexOfDate);
                        // The stored text is turned back into a Calendar by
                        // DatabaseConverters.stringToCalendar, the counterpart of the converter
                        // used when inserting.
                        _item.setDate(DatabaseConverters.stringToCalendar(_tmp));
                        _result.add(_item);
                    }
                } finally {
                    _cursor.close();
                }

                return _result;
            }

            // The statement is reused on every re-run, so it is released only when the Callable is
            // finalized rather than after each call.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Acquires the shared statement before opening the transaction, and releases it after
     * endTransaction in finally, so it returns to the pool even when the delete throws. An id with
     * no row deletes nothing.
     */
    @Override
    public void deleteMaterialListById(final int id) {
        this.db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = this.deleteMaterialListByIdStatement.acquire();
        _stmt.bindLong(1, id);
        this.db.beginTransaction();

        try {
            _stmt.executeUpdateDelete();
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
            this.deleteMaterialListByIdStatement.release(_stmt);
        }

    }

    /**
     * A null name binds NULL, and name=NULL is never true in SQL, so a null name deletes no list.
     */
    @Override
    public void deleteMaterialListByName(final String name) {
        this.db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = this.deleteMaterialListByNameStatement.acquire();
        if (name == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, name);
        }

        this.db.beginTransaction();

        try {
            _stmt.executeUpdateDelete();
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
            this.deleteMaterialListByNameStatement.release(_stmt);
        }

    }

    /**
     * A null listName removes nothing, since the subquery's name=NULL matches no list.
     */
    @Override
    public void deleteMaterialsByListName(final String listName) {
        this.db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = this.deleteMaterialsByListNameStatement.acquire();
        if (listName == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, listName);
        }

        this.db.beginTransaction();

        try {
            _stmt.executeUpdateDelete();
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
            this.deleteMaterialsByListNameStatement.release(_stmt);
        }

    }

    /**
     * Only SimulatorMaterialTable changes here; the list row itself is kept until
     * deleteMaterialListById runs.
     */
    @Override
    public void deleteMaterialsByListId(final int id) {
        this.db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = this.deleteMaterialsByListIdStatement.acquire();
        _stmt.bindLong(1, id);
        this.db.beginTransaction();

        try {
            _stmt.executeUpdateDelete();
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
            this.deleteMaterialsByListIdStatement.release(_stmt);
        }

    }

    /**
     * Maps the cursor's current row to a Product. Column indexes are looked up by name for every
     * row, and a column absent from the result (-1) leaves that property as new Product() set it.
     * Both product queries use this, and their select * plus the computed category column supply
     * these names.
     */
    private Product readProduct(Cursor _cursor) {
        int _cursorIndexOfId = _cursor.getColumnIndex("_id");
        int _cursorIndexOfName = _cursor.getColumnIndex("name");
        int _cursorIndexOfDescription = _cursor.getColumnIndex("description");
        int _cursorIndexOfCategory = _cursor.getColumnIndex("category");
        int _cursorIndexOfImgUrl = _cursor.getColumnIndex("img_url");
        int _cursorIndexOfPatternUrl = _cursor.getColumnIndex("pattern_url");
        int _cursorIndexOfPhotoUrl = _cursor.getColumnIndex("photo_url");
        int _cursorIndexOfManufacturerSku = _cursor.getColumnIndex("manufacturer_sku");
        int _cursorIndexOfDist1Sku = _cursor.getColumnIndex("dist1_sku");
        int _cursorIndexOfDist2Sku = _cursor.getColumnIndex("dist2_sku");
        int _cursorIndexOfDist3Sku = _cursor.getColumnIndex("dist3_sku");
        int _cursorIndexOfIsActive = _cursor.getColumnIndex("is_active");
        int _cursorIndexOfType = _cursor.getColumnIndex("type");
        int _cursorIndexOfPartNumber = _cursor.getColumnIndex("part_number");
        int _cursorIndexOfShapeId = _cursor.getColumnIndex("shape_id");
        int _cursorIndexOfCompanyId = _cursor.getColumnIndex("company_id");
        int _cursorIndexOfVersionTimestamp = _cursor.getColumnIndex("version_timestamp");
        int _cursorIndexOfLocalImgUrl = _cursor.getColumnIndex("local_img_url");
        int _cursorIndexOfLocalPatternUrl = _cursor.getColumnIndex("local_pattern_url");
        int _cursorIndexOfLocalPhotoUrl = _cursor.getColumnIndex("local_photo_url");
        int _cursorIndexOfIsHidden = _cursor.getColumnIndex("is_hidden");
        int _cursorIndexOfSortOrder = _cursor.getColumnIndex("sort_order");
        int _cursorIndexOfVisibility = _cursor.getColumnIndex("visibility");
        int _cursorIndexOfEstimateGroup = _cursor.getColumnIndex("estimate_group");
        int _cursorIndexOfPeltarenSku = _cursor.getColumnIndex("peltaren_sku");
        int _cursorIndexOfFamily = _cursor.getColumnIndex("family");
        int _cursorIndexOfPrice = _cursor.getColumnIndex("price");
        int _cursorIndexOfPriceFromAdmin = _cursor.getColumnIndex("price_from_admin");
        int _cursorIndexOfCoverage = _cursor.getColumnIndex("coverage");
        int _cursorIndexOfCoverageUnit = _cursor.getColumnIndex("coverage_unit");
        int _cursorIndexOfUnitOfMeasure = _cursor.getColumnIndex("unit_of_measure");
        int _cursorIndexOfWarranty = _cursor.getColumnIndex("warranty");
        int _cursorIndexOfSpecLink = _cursor.getColumnIndex("spec_link");
        int _cursorIndexOfLocalSpecLink = _cursor.getColumnIndex("local_spec_link");
        int _cursorIndexOfAppNotes = _cursor.getColumnIndex("app_notes");
        int _cursorIndexOfEstimateDescription = _cursor.getColumnIndex("estimate_description");
        int _cursorIndexOfProfileFamily = _cursor.getColumnIndex("profile_family");
        int _cursorIndexOfPageLink = _cursor.getColumnIndex("page_link");
        int _cursorIndexOfBrandType = _cursor.getColumnIndex("brand_type");
        int _cursorIndexOfRelatedIds = _cursor.getColumnIndex("related_ids");
        int _cursorIndexOfOptionsIds = _cursor.getColumnIndex("options_ids");
        int _cursorIndexOfServerCoverage = _cursor.getColumnIndex("server_coverage");
        int _cursorIndexOfServerCoverageUnit = _cursor.getColumnIndex("server_coverage_unit");
        int _cursorIndexOfCriteriasString = _cursor.getColumnIndex("criterias");
        Product _item = new Product();
        long _tmpId;
        // Each property follows the same pattern: it is read only when its column index is not -1,
        // then passed to the setter.
        if (_cursorIndexOfId != -1) {
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.setId(_tmpId);
        }

        String _tmp;
        if (_cursorIndexOfName != -1) {
            _tmp = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmp);
        }

        if (_cursorIndexOfDescription != -1) {
            _tmp = _cursor.getString(_cursorIndexOfDescription);
            _item.setDescription(_tmp);
        }

        // In both product queries, category is the alias for the company's type, computed by a
        // subquery.
        if (_cursorIndexOfCategory != -1) {
            _tmp = _cursor.getString(_cursorIndexOfCategory);
            _item.setCategory(_tmp);
        }

        if (_cursorIndexOfImgUrl != -1) {
            _tmp = _cursor.getString(_cursorIndexOfImgUrl);
            _item.setImgUrl(_tmp);
        }

        if (_cursorIndexOfPatternUrl != -1) {
            _tmp = _cursor.getString(_cursorIndexOfPatternUrl);
            _item.setPatternUrl(_tmp);
        }

        if (_cursorIndexOfPhotoUrl != -1) {
            _tmp = _cursor.getString(_cursorIndexOfPhotoUrl);
            _item.setPhotoUrl(_tmp);
        }

        if (_cursorIndexOfManufacturerSku != -1) {
            _tmp = _cursor.getString(_cursorIndexOfManufacturerSku);
            _item.setManufacturerSku(_tmp);
        }

        if (_cursorIndexOfDist1Sku != -1) {
            _tmp = _cursor.getString(_cursorIndexOfDist1Sku);
            _item.setDist1Sku(_tmp);
        }

        if (_cursorIndexOfDist2Sku != -1) {
            _tmp = _cursor.getString(_cursorIndexOfDist2Sku);
            _item.setDist2Sku(_tmp);
        }

        if (_cursorIndexOfDist3Sku != -1) {
            _tmp = _cursor.getString(_cursorIndexOfDist3Sku);
            _item.setDist3Sku(_tmp);
        }

        // Integer flag columns go through DatabaseConverters.intToBoolean; _tmp_1 is a shared int
        // temporary that is reused for the later flags and for warranty.
        int _tmp_1;
        boolean _tmpIsActive;
        if (_cursorIndexOfIsActive != -1) {
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsActive);
            _tmpIsActive = DatabaseConverters.intToBoolean(_tmp_1);
            _item.setActive(_tmpIsActive);
        }

        if (_cursorIndexOfType != -1) {
            _tmp = _cursor.getString(_cursorIndexOfType);
            _item.setType(_tmp);
        }

        if (_cursorIndexOfPartNumber != -1) {
            _tmp = _cursor.getString(_cursorIndexOfPartNumber);
            _item.setPartNumber(_tmp);
        }

        // Id columns and version_timestamp are read as long.
        long _tmpShapeId;
        if (_cursorIndexOfShapeId != -1) {
            _tmpShapeId = _cursor.getLong(_cursorIndexOfShapeId);
            _item.setShapeId(_tmpShapeId);
        }

        long _tmpCompanyId;
        if (_cursorIndexOfCompanyId != -1) {
            _tmpCompanyId = _cursor.getLong(_cursorIndexOfCompanyId);
            _item.setCompanyId(_tmpCompanyId);
        }

        long _tmpVersionTimestamp;
        if (_cursorIndexOfVersionTimestamp != -1) {
            _tmpVersionTimestamp = _cursor.getLong(_cursorIndexOfVersionTimestamp);
            _item.setVersionTimestamp(_tmpVersionTimestamp);
        }

        if (_cursorIndexOfLocalImgUrl != -1) {
            _tmp = _cursor.getString(_cursorIndexOfLocalImgUrl);
            _item.setLocalImgUrl(_tmp);
        }

        if (_cursorIndexOfLocalPatternUrl != -1) {
            _tmp = _cursor.getString(_cursorIndexOfLocalPatternUrl);
            _item.setLocalPatternUrl(_tmp);
        }

        if (_cursorIndexOfLocalPhotoUrl != -1) {
            _tmp = _cursor.getString(_cursorIndexOfLocalPhotoUrl);
            _item.setLocalPhotoUrl(_tmp);
        }

        boolean _tmpIsHidden;
        if (_cursorIndexOfIsHidden != -1) {
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsHidden);
            _tmpIsHidden = DatabaseConverters.intToBoolean(_tmp_1);
            _item.setHidden(_tmpIsHidden);
        }

        int _tmpSortOrder;
        if (_cursorIndexOfSortOrder != -1) {
            _tmpSortOrder = _cursor.getInt(_cursorIndexOfSortOrder);
            _item.setSortOrder(_tmpSortOrder);
        }

        // visibility reuses the int temporary declared for sort_order, but the value read is the
        // visibility column.
        if (_cursorIndexOfVisibility != -1) {
            _tmpSortOrder = _cursor.getInt(_cursorIndexOfVisibility);
            _item.setVisibility(_tmpSortOrder);
        }

        if (_cursorIndexOfEstimateGroup != -1) {
            _tmp = _cursor.getString(_cursorIndexOfEstimateGroup);
            _item.setEstimateGroup(_tmp);
        }

        if (_cursorIndexOfPeltarenSku != -1) {
            _tmp = _cursor.getString(_cursorIndexOfPeltarenSku);
            _item.setPeltarenSku(_tmp);
        }

        if (_cursorIndexOfFamily != -1) {
            _tmp = _cursor.getString(_cursorIndexOfFamily);
            _item.setFamily(_tmp);
        }

        // price, coverage and server_coverage are each read as double through the one temporary
        // _tmpPrice.
        double _tmpPrice;
        if (_cursorIndexOfPrice != -1) {
            _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
            _item.setPrice(_tmpPrice);
        }

        boolean _tmpPriceFromAdmin;
        if (_cursorIndexOfPriceFromAdmin != -1) {
            _tmp_1 = _cursor.getInt(_cursorIndexOfPriceFromAdmin);
            _tmpPriceFromAdmin = DatabaseConverters.intToBoolean(_tmp_1);
            _item.setPriceFromAdmin(_tmpPriceFromAdmin);
        }

        if (_cursorIndexOfCoverage != -1) {
            _tmpPrice = _cursor.getDouble(_cursorIndexOfCoverage);
            _item.setCoverage(_tmpPrice);
        }

        if (_cursorIndexOfCoverageUnit != -1) {
            _tmp = _cursor.getString(_cursorIndexOfCoverageUnit);
            _item.setCoverageUnit(_tmp);
        }

        if (_cursorIndexOfUnitOfMeasure != -1) {
            _tmp = _cursor.getString(_cursorIndexOfUnitOfMeasure);
            _item.setUnitOfMeasure(_tmp);
        }

        // warranty is stored as a plain int, not converted to boolean like the other int columns
        // read into _tmp_1.
        if (_cursorIndexOfWarranty != -1) {
            _tmp_1 = _cursor.getInt(_cursorIndexOfWarranty);
            _item.setWarranty(_tmp_1);
        }

        if (_cursorIndexOfSpecLink != -1) {
            _tmp = _cursor.getString(_cursorIndexOfSpecLink);
            _item.setSpecLink(_tmp);
        }

        if (_cursorIndexOfLocalSpecLink != -1) {
            _tmp = _cursor.getString(_cursorIndexOfLocalSpecLink);
            _item.setLocalSpecLink(_tmp);
        }

        if (_cursorIndexOfAppNotes != -1) {
            _tmp = _cursor.getString(_cursorIndexOfAppNotes);
            _item.setAppNotes(_tmp);
        }

        if (_cursorIndexOfEstimateDescription != -1) {
            _tmp = _cursor.getString(_cursorIndexOfEstimateDescription);
            _item.setEstimateDescription(_tmp);
        }

        if (_cursorIndexOfProfileFamily != -1) {
            _tmp = _cursor.getString(_cursorIndexOfProfileFamily);
            _item.setProfileFamily(_tmp);
        }

        if (_cursorIndexOfPageLink != -1) {
            _tmp = _cursor.getString(_cursorIndexOfPageLink);
            _item.setPageLink(_tmp);
        }

        if (_cursorIndexOfBrandType != -1) {
            _tmp = _cursor.getString(_cursorIndexOfBrandType);
            _item.setBrandType(_tmp);
        }

        if (_cursorIndexOfRelatedIds != -1) {
            _tmp = _cursor.getString(_cursorIndexOfRelatedIds);
            _item.setRelatedIds(_tmp);
        }

        if (_cursorIndexOfOptionsIds != -1) {
            _tmp = _cursor.getString(_cursorIndexOfOptionsIds);
            _item.setOptionsIds(_tmp);
        }

        if (_cursorIndexOfServerCoverage != -1) {
            _tmpPrice = _cursor.getDouble(_cursorIndexOfServerCoverage);
            _item.setServerCoverage(_tmpPrice);
        }

        if (_cursorIndexOfServerCoverageUnit != -1) {
            _tmp = _cursor.getString(_cursorIndexOfServerCoverageUnit);
            _item.setServerCoverageUnit(_tmp);
        }

        // The criterias column is stored on the Product as a string through setCriteriasString.
        if (_cursorIndexOfCriteriasString != -1) {
            _tmp = _cursor.getString(_cursorIndexOfCriteriasString);
            _item.setCriteriasString(_tmp);
        }

        // Returns a fresh Product per row, which the caller adds to its result list.
        return _item;
    }
}
