/*
 * Declares Room access to MagazineTable: storing and clearing a magazine's local PDF path and
 * saved name, lookup by id, counts of all rows and of rows with a local PDF, and deletes by id or
 * of every row. The BaseTable update and delete override the BaseDao versions, and Magazine
 * overloads take the concrete entity.
 */
package org.peltaren.core.database.dao;
import org.peltaren.core.database.DatabaseConverters;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import org.peltaren.core.database.BaseTable;
import org.peltaren.core.model.Magazine;

/**
 * DAO for MagazineTable.
 */
@Dao
public interface MagazineDao extends BaseDao {

    String COMPANY_ID_FILTER = "company_id=?";
    /**
     * Used by countLocalPdfs: a row counts only when local_pdf is neither NULL nor an empty
     * string.
     */
    String LOCAL_PDF_FILTER = "local_pdf NOT NULL AND local_pdf!='' ";

    @Insert
    long insert(BaseTable object);

    @Override
    @Update
    void update(BaseTable object);

    @Override
    @Delete
    void delete(BaseTable object);

    @Query("update MagazineTable set local_pdf=:localPath, saved_name=:name  where _id=:magazineId")
    void setLocalPdf(int magazineId, String localPath, String name);

    @Delete
    void deleteMagazine(Magazine magazine);

    @Insert
    long insertMagazineAndGetId(Magazine magazine);

    @Update
    void updateMagazine(Magazine magazine);

    /**
     * Clears only local_pdf; saved_name keeps its value, unlike setLocalPdf, which writes both.
     */
    @Query("update MagazineTable set local_pdf=null where _id=:magazineId")
    void clearLocalPdfById(int magazineId);

    @Query("update MagazineTable set local_pdf=null")
    void clearAllLocalPdfs();

    @Query("select * from MagazineTable where _id=:magazineId")
    Magazine getMagazineById(int magazineId);

    @Query("select count(*) from MagazineTable where " + LOCAL_PDF_FILTER)
    int countLocalPdfs();

    void insertMagazine(Magazine magazine);

    @Query("delete from MagazineTable")
    void deleteAll();

    @Query("select count(*) from MagazineTable")
    int getCount();

    @Query("delete from MagazineTable where _id=:magazineId")
    void deleteById(int magazineId);
}
