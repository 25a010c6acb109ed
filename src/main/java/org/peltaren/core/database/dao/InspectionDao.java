/*
 * Room data-access interface for inspections, their lettered sections, section photos and reusable
 * descriptions, linked through inspection_id and section_id columns. Methods with plain return
 * types run once on the calling thread, while LiveData and Flowable returns re-run and emit again
 * when the tables they read change. Several reads join Section with SectionPhoto into flat rows
 * such as SectionPhotoInfo and SectionItem. Those rows carry either a computed per-section photo
 * position or placeholder rows for sections without photos.
 */
package org.peltaren.core.database.dao;

import androidx.lifecycle.LiveData;

import java.util.List;

import io.reactivex.Flowable;

import org.peltaren.core.model.Description;
import org.peltaren.core.model.InspectionEntity;
import org.peltaren.core.model.InspectionSection;
import org.peltaren.core.model.PropertyReport;
import org.peltaren.core.model.SectionItem;
import org.peltaren.core.model.SectionPhoto;
import org.peltaren.core.model.SectionPhotoInfo;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

@Dao
public interface InspectionDao {

    /**
     * Table name as a constant; the query strings below spell the name out themselves.
     */
    String TABLE_NAME = "Inspection";

    @Query("select * from Inspection where customer_id=:customerId")
    List<InspectionEntity> findInspectionsByCustomer(int customerId);

    @Query("select * from Section where inspection_id=:id")
    List<InspectionSection> findSectionsByInspection(long id);

    @Query("select * from SectionPhoto where section_id=:sectionId")
    List<SectionPhoto> findSectionPhotos(long sectionId);

    @Query("select * from SectionPhoto where section_id=:sectionId")
    LiveData<List<SectionPhoto>> observeSectionPhotos(final long sectionId);

    @Query("select * from Description")
    Flowable<List<Description>> findAllDescriptions();

    /**
     * The caller supplies the wildcards: "%kit%" matches any title containing kit, and SQLite LIKE
     * ignores ASCII case.
     */
    @Query("select * from Description where title like :title order by title asc")
    Flowable<List<Description>> findDescriptionsByTitle(final String title);

    /**
     * SQLite yields 0 or 1 for the comparison, which Room maps to false or true.
     */
    @Query("select count(_id) > 0 from SectionPhoto where section_id=:sectionId")
    boolean hasPhotos(final long sectionId);

    @Insert
    void addInspection(final InspectionEntity inspection);

    @Update
    void updateInspection(final InspectionEntity inspection);

    @Insert
    long insertInspectionId(final InspectionEntity inspection);

    @Insert
    void addSection(final InspectionSection section);

    @Insert
    long insertSection(final InspectionSection section);

    /**
     * Unlike the other inserts, REPLACE overwrites an existing photo with the same key and returns
     * its rowid.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insertSectionPhoto(final SectionPhoto photo);

    @Insert
    void addDescription(final Description description);

    @Insert
    long insertDescriptionId(final Description description);

    @Update
    void updateDescription(final Description description);

    /**
     * Removes Inspection rows only; sections are deleted through their own methods.
     */
    @Query("delete from Inspection where customer_id=:customerId")
    void deleteInspectionsByCustomer(final int customerId);

    @Query("delete from Inspection where _id=:inspectionId")
    void deleteInspectionById(final long inspectionId);

    @Query("delete from Section where inspection_id=:id")
    void deleteSectionsByInspection(final long id);

    @Query("select * from Inspection where _id=:inspectionId")
    InspectionEntity findInspectionById(long inspectionId);

    @Query("select * from Section where _id=:sectionId")
    InspectionSection findSectionById(long sectionId);

    @Query("select * from SectionPhoto where _id=:sectionPhotoId")
    SectionPhoto findSectionPhotoById(final long sectionPhotoId);

    @Query("select * from Description where _id=:descriptionId")
    Description findDescriptionById(final long descriptionId);

    @Query("select count(*) from Description")
    Flowable<Integer> observeDescriptionCount();

    @Query("select count(*) from Inspection")
    Flowable<Integer> observeInspectionCount();

    @Query("select count(_id) from Inspection where customer_id=:customerId")
    int countInspectionsByCustomer(final int customerId);

    /**
     * filter is a LIKE pattern, so a name without wildcards counts only names equal to it,
     * ignoring ASCII case.
     */
    @Query("select count(_id) from Inspection where name like :filter")
    int countInspectionsByName(final String filter);

    @Query("select count(*) from Section where inspection_id=:inspectionId")
    int countSectionsByInspection(final long inspectionId);

    @Query("select * from Section where inspection_id=:inspectionId and letter=:letter")
    InspectionSection findSectionByLetter(final long inspectionId, final String letter);

    /**
     * Room expands the list into one placeholder per id. With sections 4, 5 and 6 and the list [4,
     * 6], only section 5 is deleted, and an empty list matches every section of the inspection.
     */
    @Query("delete from Section where inspection_id=:inspectionId and _id not in (:inspectionSections)")
    void deleteSectionsNotIn(final long inspectionId, final List<Long> inspectionSections);

    @Query("delete from SectionPhoto where _id=:id")
    void deleteSectionPhoto(final long id);

    @Update
    void updateSectionPhoto(SectionPhoto photo);

    @Query("update SectionPhoto set description=:description where _id=:photoId")
    void updateSectionPhotoDescription(final long photoId, final String description);

    @Update
    void updateSection(InspectionSection section);

    /**
     * The highest _id wins, so this is the newest section's letter; the result is null when the
     * inspection has no sections.
     */
    @Query("select letter from Section where inspection_id = :inspectionId order by _id desc limit 1")
    public String findLastSectionLetter(final long inspectionId);

    /**
     * photoPosition is one plus the number of earlier photos in the same section, so photo ids 10,
     * 12 and 15 get positions 1, 2 and 3. The comma join drops sections that have no photos.
     */
    @Query("select Section._id, Section.title, Section.letter, SectionPhoto.title as photo_title," +
            " SectionPhoto.image_path, SectionPhoto.description," +
            " (select count(_id) + 1 from SectionPhoto as SP where SP.section_id=Section._id" +
            " and SP._id<SectionPhoto._id) as photoPosition from Section, SectionPhoto where" +
            " Section.inspection_id=:inspectionId and SectionPhoto.section_id=Section._id")
    List<SectionPhotoInfo> findSectionPhotoSummaries(final long inspectionId);

    @Query("select Section._id, Section.title, Section.letter, SectionPhoto.title as photo_title," +
            " SectionPhoto.image_path, SectionPhoto.description," +
            " (select count(_id) + 1 from SectionPhoto as SP where SP.section_id=Section._id" +
            " and SP._id<SectionPhoto._id) as photoPosition from Section, SectionPhoto where" +
            " Section.inspection_id=:inspectionId and SectionPhoto.section_id=Section._id")
    Flowable<List<SectionPhotoInfo>> observeSectionPhotoSummaries(final long inspectionId);

    @Query("select _id, customer_id, name, date, pdf_path, street_address, city, state, country_name, zip_code" +
            " from Inspection where customer_id=:customerId")
    LiveData<List<PropertyReport>> observeInspectionSummaries(final int customerId);

    /**
     * The first branch lists each photo with its section. The second adds one row with null photo
     * columns for every section without photos, so each section appears at least once. For
     * example, section 3 with photos 7 and 8 plus empty section 4 gives (3,7), (3,8), (4,null).
     */
    @Query("select SectionPhoto._id as photo_id, image_path, description," +
            " SectionPhoto.title as photo_title, Section.inspection_id, Section.title, Section.letter, Section._id" +
            " from SectionPhoto left join Section on SectionPhoto.section_id=Section._id where" +
            " inspection_id=:inspectionId" +
            " union all " +
            "select null as photo_id, null  as image_path, null as description, " +
            " null as photo_title, Section.inspection_id, Section.title, Section.letter, Section._id from Section where" +
            " inspection_id=:inspectionId and" +
            " (select count(*) from SectionPhoto where section_id==Section._id)==0" +
            " order by Section._id, photo_id")
    Flowable<List<SectionItem>> observeSectionsWithPhotos(final long inspectionId);

    @Query("delete from Description where _id=:descriptionId")
    void deleteDescriptionById(long descriptionId);

    @Query("delete from Section where _id=:sectionId")
    void deleteSectionById(long sectionId);
}
