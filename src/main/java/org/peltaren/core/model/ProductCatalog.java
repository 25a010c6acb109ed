/*
 * Product catalog that Gson fills from JSON. Most fields map a key (category, family, estimation
 * group, shape id, group number or region id) to strings of product-id ranges. Each lookup by
 * product id builds a LongSparseArray reverse index through IdRanges the first time it is called
 * and reuses it afterwards. The setters only replace the source maps and never reset a built
 * index, so set the maps before the first lookup. The raw maps and lists are returned directly,
 * without copies.
 */
package org.peltaren.core.model;

import android.util.LongSparseArray;

import androidx.annotation.Nullable;

import org.peltaren.core.util.IdRanges;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class ProductCatalog {
    @com.google.gson.annotations.SerializedName("prefixes")
    private List<String> prefixes;

    @com.google.gson.annotations.SerializedName("categories")
    private HashMap<String, List<String>> categories;

    @com.google.gson.annotations.SerializedName("families")
    private HashMap<String, List<String>> families;

    @com.google.gson.annotations.SerializedName("shapes")
    private HashMap<Long, List<String>> shapes;

    @com.google.gson.annotations.SerializedName("em_groups")
    private HashMap<String, List<String>> estimationGroups;

    @com.google.gson.annotations.SerializedName("groups")
    private HashMap<Integer, List<String>> groups;

    @com.google.gson.annotations.SerializedName("regions")
    private HashMap<Long, List<String>> regions;

    @com.google.gson.annotations.SerializedName("products")
    private HashMap<Long, ProductDetails> products;

    @com.google.gson.annotations.SerializedName("removed")
    private List<String> removed;
    
    @com.google.gson.annotations.SerializedName("timestamp")
    private long timestamp;

    /**
     * Each index stays null until its first lookup and is not serialized by Gson's normal field
     * mapping because it has no SerializedName key. Once built, it keeps answering from the maps
     * that existed at build time.
     */
    private LongSparseArray<String> categoryIndex;
    private LongSparseArray<String> familyIndex;
    private LongSparseArray<String> estimationGroupIndex;
    private LongSparseArray<Long> shapeIndex;
    private LongSparseArray<Integer> groupIndex;
    private LongSparseArray<List<Long>> regionIndex;
    private List<Long> removedIds;

    /**
     * Passes each range string of each category to IdRanges.fillSparseArray with the category name
     * as the value. A category whose list is null is skipped, while a null categories map throws
     * on keySet.
     */
    private void buildCategoryIndex() {
        categoryIndex = new LongSparseArray<>();
        for (String key : categories.keySet()) {
            List<String> ranges = categories.get(key);
            if (ranges != null) {
                for (String range : ranges) {
                    IdRanges.fillSparseArray(range, key, categoryIndex);
                }
            }
        }
    }

    private void buildEstimationGroupIndex() {
        estimationGroupIndex = new LongSparseArray<>();
        for (String key : estimationGroups.keySet()) {
            List<String> ranges = estimationGroups.get(key);
            if (ranges != null) {
                for (String range : ranges) {
                    IdRanges.fillSparseArray(range, key, estimationGroupIndex);
                }
            }
        }
    }

    private void buildFamilyIndex() {
        familyIndex = new LongSparseArray<>();
        for (String key : families.keySet()) {
            List<String> ranges = families.get(key);
            if (ranges != null) {
                for (String range : ranges) {
                    IdRanges.fillSparseArray(range, key, familyIndex);
                }
            }
        }
    }

    /**
     * The int loop variable unboxes each Integer key, and groups.get boxes it again for the
     * lookup.
     */
    private void buildGroupIndex() {
        groupIndex = new LongSparseArray<>();
        for (int key : groups.keySet()) {
            List<String> ranges = groups.get(key);
            if (ranges != null) {
                for (String range : ranges) {
                    IdRanges.fillSparseArray(range, key, groupIndex);
                }
            }
        }
    }

    // Maps each product id to the list of regions that include it
    private void buildRegionIndex() {
        // Unlike the other indexes, one id can belong to several regions, so each range is
        // expanded into single ids and the region key is appended to that id's list. For example,
        // if region 5 covers ids 1 to 3 and region 7 covers id 2, id 2 maps to both 5 and 7, in
        // HashMap iteration order. An id listed twice for one region gets that key twice.
        regionIndex = new LongSparseArray<>();
        for (long key : regions.keySet()) {
            List<String> regionIdRanges = regions.get(key);
            if (regionIdRanges != null) {
                for (String regionIds : regionIdRanges) {
                    List<Long> rangeIds = IdRanges.parseIds(regionIds);
                    for (long id : rangeIds) {
                        List<Long> idRegions = regionIndex.get(id);
                        if (idRegions == null) {
                            idRegions = new ArrayList<>();
                            idRegions.add(key);
                            regionIndex.put(id, idRegions);
                        } else {
                            idRegions.add(key);
                        }
                    }
                }
            }
        }
    }

    private void buildRemovedIds() {
        // When removed is null the result is an empty list rather than null, so getRemovedIds
        // never returns null.
        removedIds = new ArrayList<>();
        if (removed != null) {
            for (String range : removed) {
                IdRanges.parseIdsInto(range, removedIds);
            }
        }
    }

    private void buildShapeIndex() {
        shapeIndex = new LongSparseArray<>();
        for (Long key : shapes.keySet()) {
            List<String> ranges = shapes.get(key);
            if (ranges != null) {
                for (String range : ranges) {
                    IdRanges.fillSparseArray(range, key, shapeIndex);
                }
            }
        }
    }

    public void setEstimationGroups(HashMap<String, List<String>> estimationGroups) {
        this.estimationGroups = estimationGroups;
    }

    public void setFamilies(HashMap<String, List<String>> families) {
        this.families = families;
    }

    public void setGroups(HashMap<Integer, List<String>> groups) {
        this.groups = groups;
    }

    public void setPrefixes(List<String> prefixes) {
        this.prefixes = prefixes;
    }

    public void setProducts(HashMap<Long, ProductDetails> products) {
        this.products = products;
    }

    public void setRegions(HashMap<Long, List<String>> regions) {
        this.regions = regions;
    }

    public void setRemoved(List<String> removed) {
        this.removed = removed;
    }

    public void setShapes(HashMap<Long, List<String>> shapes) {
        this.shapes = shapes;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public HashMap<String, List<String>> getCategories() {
        return categories;
    }

    /**
     * Returns null when no category range contains the id.
     */
    public String getCategory(long id) {
        if (categoryIndex == null) {
            buildCategoryIndex();
        }
        return categoryIndex.get(id);
    }

    public String getEstimationGroup(long id) {
        if (estimationGroupIndex == null) {
            buildEstimationGroupIndex();
        }
        return estimationGroupIndex.get(id);
    }

    public HashMap<String, List<String>> getEstimationGroups() {
        return estimationGroups;
    }

    public HashMap<String, List<String>> getFamilies() {
        return families;
    }

    public String getFamily(long id) {
        if (familyIndex == null) {
            buildFamilyIndex();
        }
        return familyIndex.get(id);
    }

    public HashMap<Integer, List<String>> getGroups() {
        return groups;
    }

    public List<String> getPrefixes() {
        return prefixes;
    }

    public HashMap<Long, ProductDetails> getProducts() {
        return products;
    }

    public HashMap<Long, List<String>> getRegions() {
        return regions;
    }

    /**
     * Returns null for an id that is in no region, and otherwise the cached list itself.
     */
    public List<Long> getRegionIds(long id) {
        if (regionIndex == null) {
            buildRegionIndex();
        }
        return regionIndex.get(id);
    }

    public List<String> getRemoved() {
        return removed;
    }

    /**
     * The cached list is returned itself, so a caller's changes show up in every later call.
     */
    public List<Long> getRemovedIds() {
        if (removedIds == null) {
            buildRemovedIds();
        }
        return removedIds;
    }

    /**
     * Returns -1 when no shape range contains the product id.
     */
    public long getShapeId(long productId) {
        if (shapeIndex == null) {
            buildShapeIndex();
        }

        Long shapeId = shapeIndex.get(productId);
        return shapeId != null ? shapeId : -1;
    }

    public HashMap<Long, List<String>> getShapes() {
        return shapes;
    }

    /**
     * HashMap.keySet is a live view of the shapes map, not a copy.
     */
    @Nullable
    public Set<Long> getShapeKeys() {
        return shapes != null ? shapes.keySet() : null;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Returns 0 when no group covers the id, which looks the same as a real group keyed 0.
     */
    public int getGroup(long id) {
        if (groupIndex == null) {
            buildGroupIndex();
        }
        Integer group = groupIndex.get(id);
        return group != null ? group : 0;
    }

    public void setCategories(HashMap<String, List<String>> categories) {
        this.categories = categories;
    }
}
