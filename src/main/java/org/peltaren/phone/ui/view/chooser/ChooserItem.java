/*
 * Holds the data for one chooser row: an id and title plus optional extras for an icon, a float
 * value range, integer bounds, child rows, a cycle of levels, a checked flag and a set of selected
 * option ids. Each static factory starts from the private constructor's defaults and fills one
 * group of extras. In the boxed fields, null means absent, and the has... methods test for that
 * before callers use the matching getters. Callers change state through the setters, toggleOption
 * and selectNextLevel. setProgress and getProgress convert between a 0 to 100 progress and the
 * minimum to maximum value range.
 */
package org.peltaren.phone.ui.view.chooser;

import android.content.res.ColorStateList;

import androidx.annotation.AnyRes;

import java.util.ArrayList;
import java.util.List;

public class ChooserItem {

    /**
     * Progress scale: 100 stands for the whole span from minimum to maximum.
     */
    private static final float PERCENT_BASE = 100f;
    private int itemId;
    private String title;
    /**
     * Option ids currently selected; while only toggleOption changes it, each id appears at most
     * once.
     */
    private List<Integer> selectedOptions;
    private boolean highlighted;
    /**
     * Boxed so that null marks no float range; hasValueRange needs minimum, maximum and value all
     * non-null.
     */
    private Float minimum;
    private Float maximum;
    private Float value;
    /**
     * Integer bounds stay null until set; hasLowerAndUpperBound needs both to be set.
     */
    private Integer upperBound;
    private List<ChooserItem> children;
    private Integer lowerBound;
    /**
     * Holds the chosen level value itself, not its index in levels; the constructor sets -1 when
     * nothing is chosen.
     */
    private int selectedLevel;
    private boolean checkable;
    private ColorStateList iconTint;
    private Integer textColorRes;
    private Integer iconRes;
    /**
     * Tri-state: null means the row has no checked state, otherwise it holds true or false.
     */
    private Boolean checkedState;
    private boolean disabled;
    /**
     * Ordered level values that selectNextLevel cycles through; null or empty means the row has no
     * levels.
     */
    private List<Integer> levels;
    private Boolean secondaryState;
    /**
     * Null means no active state; isActive reads null as false.
     */
    private Boolean activeState;
    private String label;
    private boolean hidden;
    /**
     * getTextSize and getIconSize unbox textSize and iconSize, so callers check hasTextSize or
     * hasIconSize first.
     */
    private Integer textSize;
    private Integer iconSize;

    /**
     * Private, so items come only from the factories; starts with empty child and option lists, no
     * level chosen, and every optional state null or false.
     */
    private ChooserItem() {
        selectedLevel = -1;
        children = new ArrayList<>();
        selectedOptions = new ArrayList<>();
        highlighted = false;
        checkable = false;
        iconTint = null;
        checkedState = null;
        disabled = false;
        secondaryState = null;
        activeState = null;
        hidden = false;
        textSize = null;
        iconSize = null;
    }

    /**
     * Base factory that every other factory builds on; it sets only the id and title.
     */
    public static ChooserItem of(int itemId, String title) {
        ChooserItem item = new ChooserItem();
        item.itemId = itemId;
        item.title = title;
        return item;
    }

    public static ChooserItem ofWithIcon(int itemId, String title, int iconRes) {
        ChooserItem item = of(itemId, title);
        item.iconRes = iconRes;
        return item;
    }

    /**
     * Builds an icon row with both integer bounds set, so hasLowerAndUpperBound returns true.
     */
    public static ChooserItem ofWithRange(int itemId, String title, int iconRes, int lowerBound, int upperBound) {
        ChooserItem item = ofWithIcon(itemId, title, iconRes);
        item.setLowerBound(lowerBound);
        item.setUpperBound(upperBound);
        return item;
    }

    /**
     * Stores the float range as given, without clamping; for example, min 0, max 10 and value 4
     * give getProgress 40.
     */
    public static ChooserItem ofWithValue(int itemId, String title, int iconRes, String label,
            float minimum, float maximum,float value) {
        ChooserItem item = ofWithIcon(itemId, title, iconRes);
        item.minimum = minimum;
        item.maximum = maximum;
        item.value = value;
        item.label = label;
        return item;
    }

    /**
     * Stores the given list by reference in place of the constructor's empty list, so later
     * changes to that list show through getChildren.
     */
    public static ChooserItem ofWithChildren(int itemId, String title, int iconRes,
            List<ChooserItem> children) {
        ChooserItem item = ofWithIcon(itemId, title, iconRes);
        item.children = children;
        return item;
    }

    /**
     * If selectedLevel is not one of the values in levels, the first call to selectNextLevel picks
     * the first level.
     */
    public static ChooserItem ofWithLevels(int itemId, String title, int iconRes,
            List<Integer> levels, int selectedLevel) {
        ChooserItem item = of(itemId, title);
        item.iconRes = iconRes;
        item.levels = levels;
        item.selectedLevel = selectedLevel;
        return item;
    }

    public static ChooserItem ofCheckable(int itemId, String title, int iconRes, boolean checked) {
        ChooserItem item = of(itemId, title);
        item.iconRes = iconRes;
        // The row is marked checkable and the given flag is stored as its checked state.
        item.checkable = true;
        item.checkedState = checked;
        return item;
    }

    /**
     * Returns false for a null list as well as for an empty one.
     */
    boolean hasChildren() {
        return children != null && children.size() > 0;
    }

    public boolean hasValueRange() {
        return maximum != null && minimum != null && value != null;
    }

    public boolean hasTextSize() {
        return textSize != null;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public Boolean getCheckedState() {
        return checkedState;
    }

    public boolean isActive() {
        return activeState != null ? activeState : false;
    }

    public Boolean getSecondaryState() {
        return secondaryState;
    }

    public boolean hasLowerAndUpperBound() {
        return lowerBound != null && upperBound != null;
    }

    boolean isCheckable() {
        return checkable;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public void setUpperBound(Integer upperBound) {
        this.upperBound = upperBound;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    public void setValue(Float value) {
        this.value = value;
    }

    public void setCheckedState(Boolean checkedState) {
        this.checkedState = checkedState;
    }

    public void setActiveState(Boolean activeState) {
        this.activeState = activeState;
    }

    public void setSecondaryState(Boolean secondaryState) {
        this.secondaryState = secondaryState;
    }

    public void setIconRes(@AnyRes int iconRes) {
        this.iconRes = iconRes;
    }

    public void setIconTint(ColorStateList iconTint) {
        this.iconTint = iconTint;
    }

    /**
     * Toggles the id: indexOf finds its position, and remove(int) removes by that position, not by
     * value. For example, with [3, 7], toggling 7 leaves [3] and toggling 5 gives [3, 5].
     */
    public void toggleOption(int optionsId) {
        int index = selectedOptions.indexOf(optionsId);
        if (index >= 0) {
            selectedOptions.remove(index);
        } else {
            selectedOptions.add(optionsId);
        }
    }

    public void setIconSize(int iconSize) {
        this.iconSize = iconSize;
    }

    public boolean hasCheckedState() {
        return checkedState != null;
    }

    /**
     * Ignored for items without levels, so their selectedLevel stays -1; the value is not checked
     * against the list.
     */
    public void setSelectedLevel(int selectedLevel) {
        if (levels == null || levels.isEmpty()) {
            return;
        }
        this.selectedLevel = selectedLevel;
    }

    public boolean isHidden() {
        return hidden;
    }

    /**
     * Moves to the level after the current one and wraps around. For example, with levels [1, 2,
     * 3] and 3 selected, the index becomes 3 and wraps to 0, so 1 is selected. A current value
     * that is not in the list has index -1, so the first level is chosen.
     */
    public void selectNextLevel() {
        if (levels == null || levels.isEmpty()) {
            return;
        }
        int index = levels.indexOf(selectedLevel) + 1;
        if (index >= levels.size()) {
            index = 0;
        }
        selectedLevel = levels.get(index);
    }

    public boolean hasActiveState() {
        return activeState != null;
    }

    public void setChildren(List<ChooserItem> children) {
        this.children = children;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public void setLowerBound(Integer lowerBound) {
        this.lowerBound = lowerBound;
    }

    public List<Integer> getSelectedOptions() {
        return selectedOptions;
    }

    public void setTextColorRes(@AnyRes Integer textColorRes) {
        this.textColorRes = textColorRes;
    }

    public Integer getUpperBound() {
        return upperBound;
    }

    /**
     * Computes value = minimum + progress / 100 * |maximum - minimum|; for example, min 10, max 30
     * and progress 25 give 10 + 0.25 * 20 = 15. Both bounds are unboxed here, so they must be set.
     */
    public void setProgress(int progress) {
        float segment = maximum - minimum;
        float rowSize = Math.abs(segment);
        value = minimum + progress / PERCENT_BASE * rowSize;
    }

    public int getSelectedLevel() {
        return selectedLevel;
    }

    public void setTextSize(Integer textSize) {
        this.textSize = textSize;
    }

    public Float getValue() {
        return value;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getIconRes() {
        return iconRes;
    }

    boolean hasMinAndMax() {
        return minimum != null && maximum != null;
    }

    public ColorStateList getIconTint() {
        return iconTint;
    }

    public int getItemId() {
        return itemId;
    }

    public int getIconSize() {
        return iconSize;
    }

    public Float getMaximum() {
        return maximum;
    }

    public Float getMinimum() {
        return minimum;
    }

    /**
     * Searches direct children only and returns the first child with the id, or null when children
     * is null or no child matches.
     */
    public ChooserItem getChildById(int id) {
        if (children != null) {
            for (ChooserItem item : children) {
                if (id == item.getItemId()) {
                    return item;
                }
            }
        }
        return null;
    }

    public List<ChooserItem> getChildren() {
        return children;
    }

    public Integer getLowerBound() {
        return lowerBound;
    }

    @AnyRes
    public Integer getTextColorRes() {
        return textColorRes;
    }

    /**
     * Inverse of setProgress, truncated toward zero. For example, with min 10 and max 30, value 15
     * gives 5 / 20 * 100 = 25, and value 15.9 gives 29.5, returned as 29. Minimum, maximum and
     * value must all be set.
     */
    public int getProgress() {
        float segment = maximum - minimum;
        float rowSize = Math.abs(segment);
        float selectedValue = value - minimum;
        float percent = (selectedValue / rowSize) * PERCENT_BASE;
        return (int) percent;
    }

    public int getTextSize() {
        return textSize;
    }

    public String getLabel() {
        return label;
    }

    public String getTitle() {
        return title;
    }

    public boolean hasIconSize() {
        return iconSize != null;
    }

    public boolean hasSecondaryState() {
        return secondaryState != null;
    }

    /**
     * Same test that setSelectedLevel and selectNextLevel use to skip items without levels.
     */
    boolean hasLevels() {
        return levels != null && !levels.isEmpty();
    }


}
