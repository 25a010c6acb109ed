/*
 * Not a table but a flat result row that Room fills from a query whose column names match the
 * @ColumnInfo names. It combines a letter and a position with photo fields such as image_path and
 * description.
 */
package org.peltaren.core.model;

import androidx.room.ColumnInfo;

public class SectionPhotoInfo {
    @ColumnInfo(name = "_id")
    private long id;
    @ColumnInfo(name = "title")
    private String title;
    @ColumnInfo(name = "letter")
    private String letter;
    /**
     * This column name is camelCase, unlike the others, so the query must name it exactly
     * photoPosition.
     */
    @ColumnInfo(name = "photoPosition")
    private int photoPosition;
    /**
     * Kept apart from title, so a query can return a second title in photo_title.
     */
    @ColumnInfo(name = "photo_title")
    private String photoTitle;
    @ColumnInfo(name = "image_path")
    private String imagePath;
    @ColumnInfo(name = "description")
    private String description;

    public String getDescription() {
        return description;
    }

    public String getImagePath() {
        return imagePath;
    }

    public int getPhotoPosition() {
        return photoPosition;
    }

    public String getPhotoTitle() {
        return photoTitle;
    }

    public long getId() {
        return id;
    }

    public String getLetter() {
        return letter;
    }

    public String getTitle() {
        return title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setPhotoPosition(int photoPosition) {
        this.photoPosition = photoPosition;
    }

    public void setPhotoTitle(String photoTile) {
        this.photoTitle = photoTile;
    }

    /**
     * Sets the _id value; which row that id belongs to depends on the query that filled this
     * object.
     */
    public void setId(long sectionId) {
        this.id = sectionId;
    }

    public void setLetter(String sectionLetter) {
        this.letter = sectionLetter;
    }

    public void setTitle(String sectionTitle) {
        this.title = sectionTitle;
    }

}
