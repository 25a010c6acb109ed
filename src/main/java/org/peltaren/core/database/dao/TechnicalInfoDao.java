/*
 * Declares Room access to TechnicalInfoTable: inserts, local PDF link updates per row, per company
 * or for all rows, the hidden flag, counts by company and shape, and lookups by id or company.
 * Inserts use REPLACE, so a row that conflicts with an existing key replaces that row instead of
 * failing.
 */
package org.peltaren.core.database.dao;
import org.peltaren.core.database.DatabaseConverters;
import java.util.ArrayList;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

import org.peltaren.core.database.BaseTable;
import org.peltaren.core.model.TechnicalInfo;

@Dao
public interface TechnicalInfoDao extends BaseDao {
    String COMPANY_ID_FILTER = "company_id=?";
    /**
     * Uses SQLite's == comparison with 0, so rows whose is_hidden is NULL do not pass.
     */
    String VISIBLE_FILTER = " is_hidden==0";
    /**
     * Unlike unhideAll, this touches only rows whose is_hidden is NULL and sets them to 0, so
     * those rows then pass VISIBLE_FILTER.
     */
    String UNHIDE_ALL_QUERY = "update TechnicalInfoTable set is_hidden=0 where is_hidden is NULL; ";
    /**
     * A projection of every column plus three scalar subqueries, which copy company_id, pdf_link
     * and local_pdf_link from the TechnicalInfoTable row whose `_id` equals the queried row's
     * tech_info_id.
     */
    String[] TECH_INFO_COLUMNS = new String[]{
            "*",
            "(SELECT company_id FROM TechnicalInfoTable WHERE _id = tech_info_id) AS company_id",
            "(SELECT pdf_link FROM TechnicalInfoTable WHERE _id = tech_info_id) AS pdf_link",
            "(SELECT local_pdf_link FROM TechnicalInfoTable WHERE _id = tech_info_id) AS local_pdf_link"
    };

    @Query("update TechnicalInfoTable set is_hidden=0")
    void unhideAll();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(BaseTable technicalInfo);

    @Query("update TechnicalInfoTable set local_pdf_link=NULL")
    void clearAllLocalPdfLinks();

    @Query("update TechnicalInfoTable set local_pdf_link=:localPath where _id=:id")
    void setLocalPdfLink(int id, String localPath);

    @Query("update TechnicalInfoTable set local_pdf_link=NULL  where company_id=:companyId")
    void clearLocalPdfLinksByCompany(long companyId);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<TechnicalInfo> technicalInfoList);

    @Query("select * from TechnicalInfoTable where company_id=:companyId")
    List<TechnicalInfo> getAllByCompany(long companyId);

    @Override
    @Delete
    void delete(BaseTable technicalInfo);

    @Delete
    void delete(TechnicalInfo technicalInfo);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insertAndGetId(TechnicalInfo technicalInfo);

    @Override
    @Update
    void update(BaseTable object);

    @Update
    void update(TechnicalInfo object);

    @Query("select count(*) from TechnicalInfoTable where company_id=:companyId")
    int countByCompany(long companyId);

    @Query("update TechnicalInfoTable set is_hidden=:hidden where _id=:id")
    void setHidden(int id, int hidden);

    /**
     * Rows with shape_id 0 match every shape. For company 3 and shape 5, rows with shape_id 5 or 0
     * are counted.
     */
    @Query("select count(*) from TechnicalInfoTable where company_id=:companyId AND (shape_id =:shapeId OR shape_id=0)")
    int countByCompanyAndShape(long companyId, long shapeId);

    @Query("select * from TechnicalInfoTable where _id=:technicalInfoId")
    TechnicalInfo getById(int technicalInfoId);

    void insert(TechnicalInfo technicalInfo);

    @Query("delete from TechnicalInfoTable")
    void deleteAll();
}
