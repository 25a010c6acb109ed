package org.peltaren.core.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A Room entity for a titled text tied to an integer category.
 */
@Entity(tableName = Description.TABLE_NAME)
public class Description {

    /**
     * This class defines the table name directly; it does not inherit it from BaseTable.
     */
    public static final String TABLE_NAME = "Description";

    /**
     *  An unique identification of the object. 
     */
    @ColumnInfo(name = DescriptionColumns.ID)
    @PrimaryKey(autoGenerate = true)
    private long id;
    
    /** 
     * Textual title of the object. 
     */
    @ColumnInfo(name = DescriptionColumns.TITLE)
    private String title;

    /** 
     * The description/text of the object. 
     */
    @ColumnInfo(name = DescriptionColumns.TEXT)
    private String text;
    
    /** 
     * Category which the object is assigned to. 
     */
    @ColumnInfo(name = DescriptionColumns.DESCRIPTION_CATEGORY)
    private int category;
    
    /**
     * Defines the database table columns.
     */
    public class DescriptionColumns {

        /**
         *  An unique identification of the object. 
         */
        public static final String ID = "_id";
        
        /** 
         * Textual title of the object. 
         */
        public static final String TITLE = "title";

        /** 
         * The description/text of the object. 
         */
        public static final String TEXT = "text";
        
        /** 
         * Category which the object is assigned to. 
         */
        public static final String DESCRIPTION_CATEGORY = "description_category";
    }
    
    /**
     * The meaning of a category number is not defined in this class.
     */
    public int getCategory() {
        return category;
    }
    
    
    public long getId() {
        return id;
    }
    
    
    public String getText() {
        return text;
    }
    
    
    public String getTitle() {
        return title;
    }
    
    
    public void setCategory(int category) {
        this.category = category;
    }
    
    
    /**
     * With autoGenerate, an id of 0 lets Room assign a new key on insert, while a non-zero id is
     * used as it is.
     */
    public void setId(long id) {
        this.id = id;
    }
    
    
    public void setText(String text) {
        this.text = text;
    }
    
    
    public void setTitle(String title) {
        this.title = title;
    }
}
