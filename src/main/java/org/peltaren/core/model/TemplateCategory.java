/*
 * Room entity for rows of TemplateCategoryTable, each a generated id with a name. Two categories
 * are equal only when both id and name match, and hashCode combines the same two fields.
 */
package org.peltaren.core.model;

import java.util.Objects;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import org.peltaren.core.database.BaseTable;
import org.peltaren.core.database.DatabaseConverters;

@Entity(tableName = TemplateCategory.TABLE_NAME)
@TypeConverters(DatabaseConverters.class)
public class TemplateCategory extends BaseTable {
    public static final String TABLE_NAME = "TemplateCategoryTable";

    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    private long id;

    @ColumnInfo(name = "name")
    private String name;

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        // instanceof also accepts subclasses; Objects.equals boxes the long ids and handles a null
        // name on either side.
        if (obj instanceof TemplateCategory) {
            TemplateCategory otherTemplate = (TemplateCategory) obj;

            return (Objects.equals(this.id, otherTemplate.id) && Objects.equals(this.name, otherTemplate.name));
        }

        return false;
    }

    public String getName() {
        return name;
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, so renaming a category already held in a HashSet changes
        // its hash.
        return Objects.hash(id, name);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }
}
