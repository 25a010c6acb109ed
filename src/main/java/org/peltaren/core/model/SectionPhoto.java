/*
 * Room row for one photo in an inspection section, linking an image path, title and description to
 * that section through section_id. The foreign key deletes a section's photos when the section row
 * is deleted. The index on section_id serves lookups of a section's photos.
 */
package org.peltaren.core.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Index;
import androidx.room.PrimaryKey;

@Entity(tableName = SectionPhoto.tableName,
        indices = {
                @Index(value = "section_id")
        },
        foreignKeys = @ForeignKey(entity = InspectionSection.class,
                                  parentColumns = "_id",
                                  childColumns = "section_id",
                                  onDelete = ForeignKey.CASCADE))
public class SectionPhoto {
    public static final String tableName = "SectionPhoto";

    // Stays 0 until Room assigns an id on insert.
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    private long id;

    // Must equal the _id of an existing InspectionSection row to satisfy the foreign key.
    @ColumnInfo(name = "section_id")
    private long sectionId;

    // Stored as plain text; this class never checks that the path exists.
    @ColumnInfo(name = "image_path")
    private String imagePath;

    @ColumnInfo(name = "title")
    private String title;

    @ColumnInfo(name = "description")
    private String description;

    public String getDescription() {
        return description;
    }

    public long getId() {
        return id;
    }

    public String getImagePath() {
        return imagePath;
    }

    public long getSectionId() {
        return sectionId;
    }

    public String getTitle() {
        return title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setSectionId(long sectionId) {
        this.sectionId = sectionId;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
