package org.peltaren.ui.order.material.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Pair;

import com.lordaria.utils.AndroidUtils;
import com.lordaria.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;

import org.peltaren.core.AppResources;
import org.peltaren.core.database.provider.MaterialProvider;
import org.peltaren.core.model.Material;

/**
 * The ordered materials list, rendered grouped by category, in the order given by categories or
 * else by category name.
 */
public class ItemsSection extends OrderSection {

  private ArrayList<Material> items = new ArrayList<>();
  private String[] categories;
  /**
   * Built with the application context when the section is created, including when it is
   * unparceled.
   */
  private MaterialProvider provider = new MaterialProvider(AndroidUtils.getContext());

  /**
   * Amounts are zeroed before clearing because Material objects may be shared with callers that
   * still hold them.
   */
  public void clearItems() {
    for (Material item : items) {
      item.setAmount(0);
    }

    items.clear();
  }

  @Override
  public int getType() {
    return SectionType.TYPE_ITEMS;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeTypedList(items);
    dest.writeStringArray(categories);
  }

  /**
   * Drops items whose ids the provider no longer returns; a null result leaves the list unchanged.
   */
  private void pruneMissingItems() {
    List<Integer> ids = new ArrayList<>();

    if (items.size() > 0) {
      for (Material item : items) {
        ids.add(item.getId());
      }
      List<Material> result = provider.getMaterialsByIds(ids);

      // Only when counts differ; equal counts are taken to mean nothing was deleted.
      if (result != null && result.size() != items.size()) {
        List<Integer> retrievedMaterials = new ArrayList<>();

        for (Material m : result) {
          retrievedMaterials.add(m.getId());
        }

        // The index advances only when nothing was removed, so no element is skipped after a
        // removal.
        for (int i = 0; i < items.size(); ) {
          if (!retrievedMaterials.contains(items.get(i).getId())) {
            items.remove(i);
          } else {
            i++;
          }
        }
      }
    }
  }

  // doubles single quotes so category names stay literal inside the SQL order clause
  private static String[] escapeQuotes(String[] values) {
    // Null entries stay null and are formatted by String.format as the text "null".
    // Fewer than seven values are padded to seven by repeating the last one, which matches nothing
    // new; an empty array is padded with nulls.
    String[] escaped = new String[Math.max(values.length, 7)];
    for (int i = 0; i < escaped.length; i++) {
      String v = i < values.length ? values[i] : (values.length > 0 ? values[values.length - 1] : null);
      escaped[i] = v != null ? v.replace("'", "''") : null;
    }
    return escaped;
  }

  private static class ItemSortComparator implements Comparator<Material> {

    @Override
    public int compare(Material lhs, Material rhs) {
      // Nulls sort first; two nulls give -1 both ways, so they are not treated as equal.
      if (lhs == null) {
        return -1;
      }
      if (rhs == null) {
        return 1;
      }

      if (lhs.getSortOrder() > rhs.getSortOrder()) {
        return 1;
      }
      return (lhs.getSortOrder() < rhs.getSortOrder()) ? -1 : 0;
    }
  }
  @Override
  public void appendHtml(StringBuilder sb) {

    sb.append(loadTemplate(HEADER_TEMPLATE));

    // remove deleted items
    pruneMissingItems();

    if (items.size() == 0) return;

    sb.append(loadTemplate(FIRST_HEADER_TEMPLATE));
    boolean firstCategory = true;

    // sort materials based on provided categories, if null sorts by category name
    String order = "case when category='%1$s' then 0 when category='%2$s' then 1 when category='%3$s' then 2 when category='%4$s' then 3 when category='%5$s' then 4 when category='%6$s' then 5 when category='%7$s' then 6  else category end, sort_order";
    // The template has seven slots; extra categories are ignored, and fewer than seven are
    // padded by escapeQuotes. Unlisted categories sort after these by name, e.g. a
    // category at index 2 sorts as 2.
    if (categories != null) { order = String.format(order, (Object[]) escapeQuotes(categories)); } else order = "category";

    // these are the defined categories in the database
    List<String> allKnownCategories = provider.getCategoryNames(order);
    LinkedHashMap<String, List<Material>> categoryToMaterials = new LinkedHashMap<>();

    // sorts items by their sort order
    ItemSortComparator comparator = new ItemSortComparator();

    // build a linked hash map of our known categories to a list of items that correspond to that category
    for (String category: allKnownCategories) {
      List<Material> m = new ArrayList<>();
      categoryToMaterials.put(category, m);

      // foreach item
      for (Material item : items) {
        // if item belongs to the current category and is not hidden
        if (item.getCategory().equals(category) && !item.isHidden()) {
          m.add(item);
        }
      }

      // sort those materials that are in that category
      Collections.sort(m, comparator);
    }

    // iterate through all categories we have defined
    int itemIndex;
    for (String category : categoryToMaterials.keySet()) {
      // get the items in this category
      List<Material> materialsInCategory = categoryToMaterials.get(category);
      itemIndex = 0;

      // if user has added something in this category
      if (materialsInCategory.size() > 0) {
        Pair<String, String> categoryPair = new Pair<>("categoryname", category);
        // Counts only visible items, e.g. 3 shown of 4 with one hidden gives "Total Items:3".
        Pair<String, String> count = new Pair<>("totalitems", "Total Items:" + (materialsInCategory.size()));

        if (firstCategory) {
          sb.append(loadTemplate(TITLE_FIRST_TEMPLATE, categoryPair, count));
          firstCategory = false;
        } else {
          sb.append(loadTemplate(TITLE_SMALL_TEMPLATE, categoryPair, count));
        }

        for (int i = 0; i < materialsInCategory.size(); i++) {
          itemIndex++;
          Pair<String, String> num = new Pair<>("num", String.valueOf(itemIndex));
          Material curr = materialsInCategory.get(i);

          Pair<String, String> name = new Pair<>("itemname", curr.getName());
          Pair<String, String> qty = new Pair<>("qty", String.valueOf(curr.getAmount()));

          // Rows alternate, starting white at the first row of each category.
          String row = (i % 2 == 0) ? ROW_WHITE_TEMPLATE : ROW_GRAY_TEMPLATE;
          sb.append(loadTemplate(row, num, name, qty));
        }

        sb.append(loadTemplate(CATEGORY_FOOTER_TEMPLATE));
      }; // end if
    }; // end for each category
  }

  @Override
  public void appendPlainText(StringBuilder sb) {

    // remove deleted items
    pruneMissingItems();

    if (items.size() == 0) return;

    String order = "case when category='%1$s' then 0 when category='%2$s' then 1 when category='%3$s' then 2 when category='%4$s' then 3 when category='%5$s' then 4 when category='%6$s' then 5 when category='%7$s' then 6  else category end, sort_order";
    // Same ordering rule as the HTML path; keep the two in sync.
    if (categories != null) { order = String.format(order, (Object[]) escapeQuotes(categories)); } else order = "category";

    List<String> allKnownCategories = provider.getCategoryNames(order);

    // sorts items by their sort order
    ItemSortComparator comparator = new ItemSortComparator();

    int counter;
    String template = DisplayUtils.getString(AppResources.StringIds.item_row_format);
    List<Material> copy = new ArrayList<>();
    copy.addAll(items);
    // Sorting once up front keeps items sorted by sort order inside each category, since a
    // category's items are matched in the copy's order.
    Collections.sort(copy, comparator);

    // iterate through all categories we have defined
    for (String category : allKnownCategories) {
      counter = 0;

      for (int i = 0; i < copy.size(); ){
        // if item has the "current category" and it's not hidden append it to the return value
        Material m = copy.get(i);

        if (m.getCategory().equals(category) && !m.isHidden()) {
          if (counter == 0) {
            // print the category name before any of its items
            sb.append(category.toUpperCase());
            sb.append(System.lineSeparator());
          }

          counter++;
          sb.append(String.format(template,
                  counter,
                  m.getName(),
                  m.getAmount()
          ));

          sb.append(System.lineSeparator());
          // Removing matched items shrinks later passes; the copy is used so items is left
          // unchanged.
          copy.remove(i);
        } else {
          i++;
        }
      };// end for each remaining item

      // Empty categories produce no heading and no blank line.
      if (counter != 0) sb.append(System.lineSeparator()); // append an extra newline after each category
    }; // end for each category
  }

  public boolean containsItem(Material item) {
    return items.contains(item);
  }

  public int getTotalQuantity() {
    int sum = 0;

    for (Material material : items) {
      sum += material.getAmount();
    }

    return sum;
  }

  /**
   * Depends on Material.equals; returns 0 when the item is absent.
   */
  public int getItemAmount(Material item) {
    int i = items.indexOf(item);
    return (i >= 0 && i < items.size()) ? items.get(i).getAmount() : 0;
  }

  public Material findItemById(int materialId) {
    for (Material item : items) {
      if (item.getId() == materialId) {
        return item;
      }
    }

    return null;
  }
  public String[] getCategories() {
    return categories;
  }
  public int getFieldTilesQuantity() {
    int sumFieldTiles = 0;
    for (Material fieldTiles : items) {
      // Exact name match, ignoring case, after lowercasing.
      if (fieldTiles.getName().toLowerCase().equals("field tiles")) {
        sumFieldTiles += fieldTiles.getAmount();
      }
    }

    return sumFieldTiles;
  }

  public List<Material> getItems() {
    return items;
  }

  public int getShinglesBundleQuantity() {
    int sumShinglesBundles = 0;
    for (Material shinglesBundles : items) {
      // The name must match this exact spelling to be counted.
      if (shinglesBundles.getName().toLowerCase().equals("shingles bundels")) {
        sumShinglesBundles += shinglesBundles.getAmount();
      }
    }

    return sumShinglesBundles;
  }

  public void removeItem(Material m) {
    items.remove(m);
  }
  /**
   * what subcategories to appear in what order
   */
  public void setCategories(String... categories) {
    // Copied so that later changes to the caller's array do not affect the ordering.
    if (categories != null) {
      this.categories = new String[categories.length];
      System.arraycopy(categories, 0, this.categories, 0, categories.length);
    } else {
      this.categories = null;
    }
  }

  /**
   * An existing item gets its amount changed in place; a new one is added as a copy, with whatever
   * amount the copy holds, not cnt.
   */
  public void setItemAmount(Material item, int cnt) {
    if (items.contains(item)) {
      items.get(items.indexOf(item)).setAmount(cnt);
      return;
    }

    Material copy = new Material(item);
    copy.setAmount(cnt);
    items.add(copy);
  }

  public ItemsSection() {
  }

  private ItemsSection(Parcel in) {
    this.items = in.createTypedArrayList(Material.CREATOR);
    this.categories = in.createStringArray();
  }

  public static final Parcelable.Creator<ItemsSection> CREATOR = new Parcelable.Creator<ItemsSection>() {
    @Override
    public ItemsSection createFromParcel(Parcel source) {
      return new ItemsSection(source);
    }

    @Override
    public ItemsSection[] newArray(int size) {
      return new ItemsSection[size];
    }
  };
}
