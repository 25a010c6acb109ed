/*
 * Room data-access interface for EstimatePart rows, which form trees inside each estimate through
 * parent_part_id, where -1 marks a root. Parts also belong to templates through
 * EstimateTemplatePartTable, and the template queries filter on that link table and on _id order.
 * Writes come as BaseTable overloads from BaseDao and as typed EstimatePart methods.
 */
package org.peltaren.core.database.dao;

import java.util.List;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import org.peltaren.core.database.BaseTable;
import org.peltaren.core.model.EstimatePart;

@Dao
public interface EstimatePartDao extends BaseDao {

    @Override
    @Delete
    void delete(BaseTable model);

    @Override
    @Update
    void update(BaseTable model);

    @Override
    @Insert
    long insertAndReturnId(BaseTable model);

    @Delete
    void delete(EstimatePart part);

    @Insert
    long insertPartAndReturnId(EstimatePart part);

    @Update
    void insertParts(List<EstimatePart> parts);

    @Update
    void updatePart(EstimatePart part);

    @Query("update EstimatePart set data=:data where _id=:partId")
    void updatePartData(long partId, String data);


    /**
     * Leaf parts are those whose _id is no part's parent_part_id within the estimate. Roots sort
     * by their own type and children by their parent's type. Example: root A of type 2 with child
     * B, plus childless root C of type 1, gives C (key 1) and then B (key 2); A is left out.
     */
    @Query("select * from EstimatePart part where estimate_id=:estimateId     and _id not in (select distinct(parent_part_id) from EstimatePart                     where estimate_id=:estimateId)order by     case when parent_part_id=-1 then type     else (select type from EstimatePart where _id=part.parent_part_id) end")
    List<EstimatePart> listLeafPartsForEstimate(long estimateId);


    /**
     * Only top-level parts of the estimate, ordered by type ascending.
     */
    @Query("select * from EstimatePart where estimate_id=:estimateId AND parent_part_id=-1 order by type ")
    List<EstimatePart> findRootPartsByEstimate(long estimateId);

    @Query("delete from EstimatePart where estimate_id=:estimateId")
    void deletePartsForEstimate(long estimateId);

    @Query("select * from EstimatePart where parent_part_id=:parentPartId")
    List<EstimatePart> findChildParts(long parentPartId);

    /**
     * Room returns null when no row has this id.
     */
    @Query("select * from EstimatePart where _id=:partId")
    EstimatePart findPartById(long partId);

    /**
     * Expects at most one match; with several, Room maps only the first row, and with none it
     * returns null.
     */
    @Query("select * from EstimatePart where estimate_id=:estimateId AND type=:partType")
    EstimatePart findPartByEstimateAndType(long estimateId, int partType);

    @Query("select * from EstimatePart where type=:partType")
    List<EstimatePart> findPartsByType(int partType);

    /**
     * Template parts with _id strictly greater than the given id; the estimate is not checked.
     */
    @Query("select * from EstimatePart where _id in (select estimate_part_id from EstimateTemplatePartTable where template_id=:templateId)  AND _id>:id")
    List<EstimatePart> findPartsAfterIdInTemplate(long templateId, long id);

    /**
     * Template parts with _id below partId, leaving out any part that is the parent of a part
     * whose estimate_id is 0.
     */
    @Query("select * from EstimatePart where _id in (select estimate_part_id from EstimateTemplatePartTable where template_id=:templateId)  AND _id<:partId  and _id not in (select distinct(parent_part_id) from EstimatePart where estimate_id=0)")
    List<EstimatePart> findPartsBeforeInTemplate(long templateId, long partId);

    /**
     * Root parts linked to the template, ordered by type like findRootPartsByEstimate.
     */
    @Query("select * from EstimatePart where _id in (select estimate_part_id from EstimateTemplatePartTable where template_id=:templateId) and parent_part_id=-1 order by type ")
    List<EstimatePart> findRootPartsInTemplate(long templateId);

}
