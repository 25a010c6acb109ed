/*
 * Cache key for a rendered PDF page, identified by page index and target width and height, used by
 * PdfPageReader to look up cached bitmaps. Equality and hash use only those three fields, so
 * canScale never affects a cache hit. The setters change the hash, so a key must not be mutated
 * while it sits in a hashed collection.
 */
package org.peltaren.util;

import java.util.Objects;

public class PageKey {
    private int pageIndex;
    private int width;
    private int height;
    private boolean canScale = false;

    public static PageKey create(int index, int width, int height) {
        PageKey key = new PageKey();
        key.pageIndex = index;
        key.width = width;
        key.height = height;
        return key;
    }

    public static PageKey createWithScale(int index, int width, int height, boolean scale) {
        PageKey key = new PageKey();
        key.pageIndex = index;
        key.width = width;
        key.height = height;
        key.canScale = scale;
        return key;
    }

    public boolean isCanScale() {
        return canScale;
    }

    public int getHeight() {
        return height;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof PageKey)) {
            return false;
        }
        final PageKey pageKey = (PageKey) obj;

        return pageIndex == pageKey.pageIndex && width == pageKey.width && height == pageKey.height;
    }

    public int getWidth() {
        return width;
    }

    public void setCanScale(boolean canScale) {
        this.canScale = canScale;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, so equal keys always hash alike.
        return Objects.hash(pageIndex, width, height);
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public String toString() {
        return "index=" + pageIndex + ";width=" + width + ";height=" + height;
    }
}
