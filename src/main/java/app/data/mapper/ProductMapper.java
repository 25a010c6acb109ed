/*
 * Maps a Product to and from a wide row of catalog fields: identifiers and distributor SKUs,
 * remote and local media URLs, pricing and coverage, grouping and ordering. toValues writes every
 * column, with booleans as 1 or 0. fromCursor walks the cursor's columns by name, sets each
 * matching field and reads booleans back as true only for 1. clearLocalUrls builds a separate,
 * partial set of values that nulls the three local media paths and leaves the remote URLs and
 * every other column alone.
 */
package app.data.mapper;

import android.content.ContentValues;
import android.database.Cursor;

import org.peltaren.core.model.Product;

public class ProductMapper implements EntityMapper<Product> {

    @Override
    public ContentValues toValues(Product model) {
        ContentValues values = new ContentValues();
        // The row id comes from getProductId, while fromCursor restores _id through setId as a
        // long.
        values.put("_id", model.getProductId());
        values.put("name", model.getName());
        values.put("description", model.getDescription());
        values.put("category", model.getCategory());
        // These remote URLs are separate columns from local_img_url, local_pattern_url and
        // local_photo_url below; clearLocalUrls resets only the local ones.
        values.put("img_url", model.getImgUrl());
        values.put("pattern_url", model.getPatternUrl());
        values.put("photo_url", model.getPhotoUrl());
        values.put("manufacturer_sku", model.getManufacturerSku());
        values.put("dist1_sku", model.getDist1Sku());
        values.put("dist2_sku", model.getDist2Sku());
        values.put("dist3_sku", model.getDist3Sku());
        // Written as 1 or 0; fromCursor treats only 1 as active.
        values.put("is_active", model.isActive() ? 1 : 0);
        values.put("type", model.getType());
        values.put("part_number", model.getPartNumber());
        values.put("shape_id", model.getShapeId());
        values.put("company_id", model.getCompanyId());
        // The local paths are written like any other text, so a null from the getter stores NULL
        // in the column.
        values.put("local_img_url", model.getLocalImgUrl());
        values.put("local_pattern_url", model.getLocalPatternUrl());
        values.put("local_photo_url", model.getLocalPhotoUrl());
        values.put("is_hidden", model.isHidden() ? 1 : 0);
        // version_timestamp is read back as a long, so the full range of the stored number is
        // kept.
        values.put("version_timestamp", model.getVersionTimestamp());
        values.put("visibility", model.getVisibility());
        values.put("estimate_group", model.getEstimateGroup());
        values.put("peltaren_sku", model.getPeltarenSku());
        values.put("family", model.getFamily());
        // price and coverage are read back as doubles.
        values.put("price", model.getPrice());
        values.put("coverage", model.getCoverage());
        values.put("coverage_unit", model.getCoverageUnit());
        // server_coverage and server_coverage_unit are columns separate from coverage and
        // coverage_unit, each copied from its own getter, so both pairs survive a round trip
        // unchanged and neither is derived from the other.
        values.put("server_coverage", model.getServerCoverage());
        values.put("server_coverage_unit", model.getServerCoverageUnit());
        values.put("unit_of_measure", model.getUnitOfMeasure());
        values.put("warranty", model.getWarranty());
        values.put("spec_link", model.getSpecLink());
        values.put("app_notes", model.getAppNotes());
        values.put("estimate_description", model.getEstimateDescription());
        values.put("profile_family", model.getProfileFamily());
        values.put("page_link", model.getPageLink());
        values.put("brand_type", model.getBrandType());
        // related_ids and options_ids are stored and read as single strings; any list format
        // inside them is left to the model.
        values.put("related_ids", model.getRelatedIds());
        values.put("options_ids", model.getOptionsIds());
        values.put("sort_order", model.getSortOrder());
        // price_from_admin is written here and restored by its case in fromCursor.
        values.put("price_from_admin", model.isPriceFromAdmin() ? 1 : 0);
        // criterias is written from getCriteriasString and read back through setCriteriasString,
        // so the column holds the model's string form.
        values.put("criterias", model.getCriteriasString());
        return values;
    }

    @Override
    public Product fromCursor(Cursor data) {
        Product ret = new Product();
        for (int i = 0, columnsCount = data.getColumnCount(); i < columnsCount; i++) {
            String columnName = data.getColumnName(i);
            // A column name with no case is skipped, and fields whose columns the cursor lacks
            // keep the defaults of new Product().
            switch (columnName) {
                case "_id":
                    // _id, shape_id and company_id are read as longs, so ids beyond the int range
                    // are kept.
                    ret.setId(data.getLong(i));
                    continue;
                case "name":
                    ret.setName(data.getString(i));
                    continue;
                case "description":
                    ret.setDescription(data.getString(i));
                    continue;
                case "category":
                    ret.setCategory(data.getString(i));
                    continue;
                case "img_url":
                    ret.setImgUrl(data.getString(i));
                    continue;
                case "pattern_url":
                    ret.setPatternUrl(data.getString(i));
                    continue;
                case "photo_url":
                    ret.setPhotoUrl(data.getString(i));
                    continue;
                case "manufacturer_sku":
                    ret.setManufacturerSku(data.getString(i));
                    continue;
                case "dist1_sku":
                    ret.setDist1Sku(data.getString(i));
                    continue;
                case "dist2_sku":
                    ret.setDist2Sku(data.getString(i));
                    continue;
                case "dist3_sku":
                    ret.setDist3Sku(data.getString(i));
                    continue;
                case "is_active":
                    // Only 1 reads as true, so a stored 2 would read false, unlike CategoryMapper
                    // and ItemMapper, which treat any nonzero value as true.
                    ret.setActive(data.getInt(i) == 1);
                    continue;
                case "type":
                    ret.setType(data.getString(i));
                    continue;
                case "part_number":
                    ret.setPartNumber(data.getString(i));
                    continue;
                case "shape_id":
                    ret.setShapeId(data.getLong(i));
                    continue;
                case "company_id":
                    ret.setCompanyId(data.getLong(i));
                    continue;
                case "local_img_url":
                    ret.setLocalImgUrl(data.getString(i));
                    continue;
                case "local_pattern_url":
                    ret.setLocalPatternUrl(data.getString(i));
                    continue;
                case "local_photo_url":
                    ret.setLocalPhotoUrl(data.getString(i));
                    continue;
                case "is_hidden":
                    ret.setHidden(data.getInt(i) == 1);
                    continue;
                case "version_timestamp":
                    ret.setVersionTimestamp(data.getLong(i));
                    continue;
                case "visibility":
                    // visibility and warranty are read as ints.
                    ret.setVisibility(data.getInt(i));
                    continue;
                case "estimate_group":
                    ret.setEstimateGroup(data.getString(i));
                    continue;
                case "peltaren_sku":
                    ret.setPeltarenSku(data.getString(i));
                    continue;
                case "family":
                    ret.setFamily(data.getString(i));
                    continue;
                case "price":
                    ret.setPrice(data.getDouble(i));
                    continue;
                case "coverage":
                    ret.setCoverage(data.getDouble(i));
                    continue;
                case "coverage_unit":
                    ret.setCoverageUnit(data.getString(i));
                    continue;
                case "unit_of_measure":
                    ret.setUnitOfMeasure(data.getString(i));
                    continue;
                case "warranty":
                    ret.setWarranty(data.getInt(i));
                    continue;
                case "spec_link":
                    ret.setSpecLink(data.getString(i));
                    continue;
                case "app_notes":
                    ret.setAppNotes(data.getString(i));
                    continue;
                case "estimate_description":
                    ret.setEstimateDescription(data.getString(i));
                    continue;
                case "profile_family":
                    ret.setProfileFamily(data.getString(i));
                    continue;
                case "page_link":
                    ret.setPageLink(data.getString(i));
                    continue;
                case "brand_type":
                    ret.setBrandType(data.getString(i));
                    continue;
                case "related_ids":
                    ret.setRelatedIds(data.getString(i));
                    continue;
                case "options_ids":
                    ret.setOptionsIds(data.getString(i));
                    continue;
                case "sort_order":
                    ret.setSortOrder(data.getInt(i));
                    continue;
                case "price_from_admin":
                    ret.setPriceFromAdmin(data.getInt(i) == 1);
                    continue;
                // Cases are matched by name, so the order here can differ from the order of the
                // puts in toValues.
                case "server_coverage":
                    ret.setServerCoverage(data.getDouble(i));
                    continue;
                case "server_coverage_unit":
                    ret.setServerCoverageUnit(data.getString(i));
                    continue;
                case "criterias":
                    ret.setCriteriasString(data.getString(i));
                    continue;
            }
        }
        return ret;
    }

    /**
     * Static and independent of any Product: returns values that set only the three local URL
     * columns to null, for an update that clears those paths and leaves every other column as
     * stored.
     */
    public static ContentValues clearLocalUrls(){
        ContentValues values = new ContentValues();
        // The (String) cast picks the put(String, String) overload; a bare null would be ambiguous
        // among the put overloads of ContentValues and would not compile.
        values.put("local_photo_url", (String)null);
        values.put("local_pattern_url", (String)null);
        values.put("local_img_url", (String)null);
        return values;
    }
}
