package org.peltaren.core.model;

import java.util.List;
import java.util.Objects;

/**
 * This is the model list for the categories with the children
 * */
public class TreeNode {

    /**
     * Name of category
     * */
    private String name;

    /**
     * Value of category
     * */
    private Object value;

    /**
     * Icon of category
     * */
    private String icon;

    /**
     * Children
     * */
    private List<TreeNode> children;

    /**
     * Subtype entity
     * */
    private SubtypeEntity subtype;

    /**
     * Expand level
     * */
    private int expandLevel = 0;

    /**
     * Listener
     * */
    private Listener listener;

    /**
     * Constructor
     * */
    public TreeNode() {
        this(null, null, null, null);
    }

    /**
     * Constructor.
     * */
    public TreeNode(String name, String icon, Object value) {
        this(name, icon, value, null);
    }

    /**
     * Constructor
     * */
    public TreeNode(String name, String icon, Object value, SubtypeEntity subtype) {
        this.name = name;
        this.icon = icon;
        this.value = value;
        this.subtype = subtype;
    }

    /**
     * This method returns the children of this tree node.
     *
     * @return children
     */
    public List<TreeNode> getChildren() {
        return this.children;
    }

    /**
     * This method returns the expand level
     *
     * @return int;
     * */
    public int getExpandLevel() {
        return expandLevel;
    }

    /**
     * This method returns the icon of this tree node.
     *
     * @return icon
     */
    public String getIcon() {
        return this.icon;
    }

    /**
     * This method returns the listener of this tree node.
     *
     * @return listener
     */
    public Listener getListener() {
        return this.listener;
    }

    /**
     * This method returns the name of this tree node.
     *
     * @return name
     */
    public String getName() {
        return this.name;
    }

    /**
     * This method returns the subtype
     *
     * @return SubtypeEntity
     * */
    public SubtypeEntity getSubtype() {
        return this.subtype;
    }

    /**
     * This method returns the value of this tree node.
     *
     * @return value
     */
    public Object getValue() {
        return this.value;
    }

    /**
     * This method returns true if this object is the same as the specified one.
     *
     * @param o object to compare with
     * @return the result of comparison
     */
    @Override
    public boolean equals(Object o) {
        // Equality uses only name and icon; value, subtype, children and listener are ignored, so
        // two nodes with different values but the same label compare equal.
        if (o == null || !(o instanceof TreeNode)) {
            return false;
        } else {
            TreeNode other = (TreeNode) o;
            return Objects.equals(name, other.name)
                    && Objects.equals(icon, other.icon);
        }
    }

    /**
     * This method returns true if this tree node has children.
     *
     * @return true if there are children
     */
    public boolean hasChildren() {
        // Null and an empty list both count as no children.
        return children != null && children.size() > 0;
    }

    /**
     * This method returns the hashcode of this object.
     *
     * @return hashcode
     */
    @Override
    public int hashCode() {
        // Hashes the same two fields equals compares, keeping hash-based collections consistent.
        return Objects.hash(name, icon);
    }

    /**
     * This method returns true if this category should be showing the "Refreshing" item.
     *
     * @return refreshing
     */
    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * This method sets the children of this tree node.
     *
     * @param children children to set
     */
    public void setChildren(List<TreeNode> children) {
        this.children = children;
    }

    /**
     * This method sets the expand level
     *
     * @param expandLevel the level to set
     */
    public void setExpandLevel(int expandLevel) {
        this.expandLevel = expandLevel;
    }

    /**
     * This method sets the icon of this tree node.
     *
     * @param icon icon to set
     */
    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * This method sets the listener of this tree node.
     *
     * @param listener listener to set
     */
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * This method sets the name of this tree node.
     *
     * @param name name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * This method sets true if this category should be showing the "Refreshing" item.
     *
     * @param refreshing refreshing to set
     */
    public void setRefreshing(boolean refreshing) {
        // The flag is set before the listener runs, so the callback sees isRefreshing() already
        // false.
        this.refreshing = refreshing;
        // Only the transition to false notifies; setting true never calls the listener. Setting
        // false twice notifies twice.
        if (!refreshing && listener != null) {
            listener.onRefreshFinished();
        }
    }

    /**
     * This method sets the subtype
     *
     * @param subtype the category subtype
     */
    public void setSubtype(SubtypeEntity subtype) {
        this.subtype = subtype;
    }

    /**
     * This method sets the value of this tree node.
     *
     * @param value value to set
     */
    public void setValue(Object value) {
        this.value = value;
    }

    /**
     * Declared here but used by isRefreshing and setRefreshing; starts false.
     */
    private boolean refreshing = false;

    /**
     * A listener interface to get the notification when this tree node finished refreshing.
     */
    public interface Listener {

        /**
         * This method is called when this tree node finished refreshing.
         */
        void onRefreshFinished();
    }
}
