/*
 * Declares the Room data access contract for estimate templates, their categories and the link
 * rows that tie a template to its estimate parts. Query methods find, count and delete rows by
 * template id, category id or name, and reach a template's parts through
 * EstimateTemplatePartTable. The annotated insert, update and delete methods act on whole
 * entities. Removing a template together with its parts takes several calls, and
 * deletePartsOfTemplate must run before deletePartLinksByTemplate, because its subquery finds the
 * parts through the very link rows that the other call removes.
 */
package org.peltaren.core.database.dao;
import org.peltaren.core.database.DatabaseConverters;
import java.util.Date;
import java.util.ArrayList;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

import org.peltaren.core.database.BaseTable;
import org.peltaren.core.model.EstimatePart;
import org.peltaren.core.model.EstimateTemplate;
import org.peltaren.core.model.EstimateTemplatePart;
import org.peltaren.core.model.TemplateCategory;

@Dao
public interface EstimateTemplateDao extends BaseDao {
  @Insert
  public long insertCategory(final TemplateCategory category);

  @Insert
  public long insert(final EstimateTemplate estimateTemplate);

  @Insert
  public void insertTemplatePart(final EstimateTemplatePart estimateTemplatePart);

  @Query("select * from EstimateTemplateTable")
  public List<EstimateTemplate> findAllTemplates();

  /**
   * The argument is used as the LIKE pattern as it is, and no wildcards are added here, so
   * "%roof%" matches names containing "roof" while a bare "roof" matches only that whole name,
   * ignoring ASCII case.
   */
  @Query("select * from EstimateTemplateTable where name like :query")
  public List<EstimateTemplate> findTemplatesByName(final String query);

  /**
   * Room returns null when no template has this id.
   */
  @Query("select * from EstimateTemplateTable where _id=:templateId")
  public EstimateTemplate findTemplateById(final long templateId);

  @Query("select * from TemplateCategoryTable")
  public List<TemplateCategory> findAllCategories();

  /**
   * A category is kept only if at least one template's category column holds its _id, so
   * categories with no templates are left out.
   */
  @Query("select * from TemplateCategoryTable where  (select count(*) from EstimateTemplateTable where category==TemplateCategoryTable._id)>0")
  public List<TemplateCategory> findUsedCategories();

  /**
   * Like findUsedCategories, but only templates whose name matches the LIKE pattern are counted;
   * with "%roof%", a category is returned only if one of its templates has "roof" in its name.
   */
  @Query("select * from TemplateCategoryTable where  (select count(*) from EstimateTemplateTable where category==TemplateCategoryTable._id AND EstimateTemplateTable.name like :query)>0")
  public List<TemplateCategory> findCategoriesWithTemplateNamed(final String query);

  @Query("delete from EstimateTemplateTable where _id=:templateId")
  public void deleteTemplateById(final long templateId);

  @Query("delete from EstimateTemplatePartTable where template_id=:templateId")
  public void deletePartLinksByTemplate(final long templateId);

  /**
   * Deletes the EstimatePart rows linked to the template but leaves the link rows in place.
   */
  @Query("delete from EstimatePart where _id in (select estimate_part_id from EstimateTemplatePartTable where template_id=:templateId)")
  public void deletePartsOfTemplate(final long templateId);

  /**
   * Returns null when the template has no part of this type; with several matches and no ORDER BY,
   * SQLite decides which one comes first.
   */
  @Query("select * from EstimatePart where type=:partType and _id in (select estimate_part_id from EstimateTemplatePartTable where template_id=:templateId) limit 1")
  public EstimatePart findPartByTypeAndTemplate(final long templateId, final int partType);

  /**
   * count(*)>0 yields 1 or 0, which Room reads as true or false.
   */
  @Query("select count(*)>0 from TemplateCategoryTable")
  public boolean hasCategories();

  @Query("select count(*)>0 from EstimateTemplateTable")
  public boolean hasTemplates();

  @Query("select count(*)>0 from TemplateCategoryTable where name=:category")
  public boolean hasCategoryNamed(final String category);

  /**
   * Gives null when no category has this id.
   */
  @Query("select name from TemplateCategoryTable where _id=:categoryId")
  public String findCategoryName(final long categoryId);

  @Query("select * from TemplateCategoryTable where name=:query limit 1")
  public TemplateCategory findCategoryByName(final String query);

  @Delete
  public void delete(final EstimateTemplate template);

  @Update
  public void updateCategory(final TemplateCategory category);

  @Update
  public void update(final EstimateTemplate template);

  @Delete
  public void deleteCategory(final TemplateCategory category);

  /**
   * The BaseTable overloads of delete and update satisfy BaseDao, next to the typed
   * EstimateTemplate overloads above.
   */
  @Override
  @Delete
  public void delete(final BaseTable item);

  @Override
  @Update
  public void update(final BaseTable item);

  @Insert
  public long insert(final BaseTable item);

    void deleteTemplate(EstimateTemplate values);

    void updateTemplate(EstimateTemplate values);

    @Delete
    void deletePart(EstimateTemplatePart templatePart);
}
