package org.peltaren.core.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.TreeMap;

import org.peltaren.core.database.BaseTable;
import org.peltaren.core.database.DatabaseConverters;

/**
 * Room table for shapes. Fields marked transient are kept in the database but left out of JSON.
 */
@Entity(tableName = Shape.TABLE_NAME)
@TypeConverters(DatabaseConverters.class)
public class Shape extends BaseTable implements Parcelable, Identifiable {
    public static final String TABLE_NAME = "ShapeTable";
    /**
     * Joins the entries stored in criterias. getCriteriaList splits on it, so no criteria value
     * may contain this sequence.
     */
    public static final String CRITERIA_SEPARATOR = ";;;;";
    @SerializedName(ShapeColumns.SHAPE)
    @ColumnInfo(name = ShapeColumns.SHAPE)
    private String shape;
    @ColumnInfo(name = ShapeColumns.SHAPE_ACTIVE)
    @SerializedName(ShapeColumns.SHAPE_ACTIVE)
    private boolean shapeActive;
    /**
     * Local-only flag. It is transient, so JSON never sets it, but Room still stores it in
     * is_hidden.
     */
    @ColumnInfo(name = ShapeColumns.IS_HIDDEN)
    private transient boolean hidden;
    @ColumnInfo(name = ShapeColumns.SHAPE_IMG_URL)
    @SerializedName(ShapeColumns.SHAPE_IMG_URL)
    private String shapeImageUrl;
    @ColumnInfo(name = ShapeColumns.SHAPE_NAME)
    @SerializedName(ShapeColumns.SHAPE_NAME)
    private String shapeName;
    @ColumnInfo(name = ShapeColumns.SHAPE_PDF_URL)
    @SerializedName(ShapeColumns.SHAPE_PDF_URL)
    private String shapePdfUrl;
    @ColumnInfo(name = ShapeColumns.SHAPE_SORT_NUMBER)
    @SerializedName(ShapeColumns.SHAPE_SORT_NUMBER)
    private int sortNumber;
    @ColumnInfo(name = ShapeColumns.SHAPE_COMPANY_ID)
    @SerializedName(ShapeColumns.SHAPE_COMPANY_ID)
    private long companyId;
    /**
     * The row key. equals and hashCode both rely on it, so two shapes with the same id count as
     * equal whatever their other fields.
     */
    @PrimaryKey
    @ColumnInfo(name = "_id")
    @SerializedName(ShapeColumns.ID)
    private long id;
    @SerializedName(ShapeColumns.SHAPE_ANIMATE_URL)
    @ColumnInfo(name = ShapeColumns.SHAPE_ANIMATE_URL)
    private String animationUrl;
    /**
     * The local paths are filled on the device and kept out of JSON by transient. They still
     * travel in the Parcel.
     */
    @ColumnInfo(name = ShapeColumns.LOCAL_PDF_URL)
    private transient String localPdfUrl;
    @ColumnInfo(name = ShapeColumns.LOCAL_ANIMATION_URL)
    private transient String localAnimationUrl;
    @ColumnInfo(name = ShapeColumns.LOCAL_IMG_URL)
    private transient String localImgUrl;
    public Shape() {
        shapeActive = false;
        hidden = false;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Reorder both together, or the
     * values shift into the wrong fields.
     */
    protected Shape(Parcel in) {
        shapeActive = false;
        hidden = false;
        shapeActive = in.readByte() != 0;
        shapeImageUrl = in.readString();
        shapeName = in.readString();
        shapePdfUrl = in.readString();
        sortNumber = in.readInt();
        companyId = in.readLong();
        id = in.readLong();
        animationUrl = in.readString();
        localAnimationUrl = in.readString();
        localImgUrl = in.readString();
        localPdfUrl = in.readString();
        hidden = in.readByte() != 0;
        shape = in.readString();
        nails = in.readString();
        slopes = in.readString();
        criterias = in.readString();
    }

    public static final Parcelable.Creator<Shape> CREATOR = new Parcelable.Creator<Shape>() {
        @Override
        public Shape createFromParcel(Parcel source) {
            return new Shape(source);
        }

        @Override
        public Shape[] newArray(int size) {
            return new Shape[size];
        }
    };

    /**
     * Pairs each slope with the nail value at the same index. An unparsable slope becomes key -1,
     * and a missing or unparsable nail becomes 0. A repeated slope keeps the last nail value. For
     * example, slopes "4,6" and nails "3" give {4.0=3.0, 6.0=0.0}. An empty slopes or nails string
     * gives an empty map.
     */
    private HashMap<Double, Double> buildSlopeNailMap() {
        HashMap<Double, Double> map = new HashMap<>();
        if (!TextUtils.isEmpty(slopes) && !TextUtils.isEmpty(nails)) {
            String[] slopeStrings = slopes.split(",");
            String[] nailStrings = nails.split(",");
            for (int i = 0; i < slopeStrings.length; i++) {
                String slopeValue = slopeStrings[i];
                Double slopeNumber = -1D;
                try {
                    slopeNumber = Double.valueOf(slopeValue);
                } catch (NumberFormatException ignore) {
                    // Ignore this exception
                }
                Double nailNumber = 0D;
                if (i < nailStrings.length) {
                    String nailString = nailStrings[i];
                    try {
                        nailNumber = Double.valueOf(nailString);
                    } catch (NumberFormatException ignore) {
                        // Ignore this exception
                    }
                }
                map.put(slopeNumber, nailNumber);
            }
        }

        return map;
    }

    public String getLocalPdfUrl() {
        return localPdfUrl;
    }

    public String getNails() {
        return nails;
    }

    /**
     * Returns -1 when no slope key is at or below the pitch, including when the map is empty. The
     * map is rebuilt from the strings on every call. Keys are visited in ascending order, and the
     * loop stops at the first key above the pitch.
     */
    public double lookupNailsForPitch(double pitch) {
        double value = -1D;
        TreeMap<Double, Double> map = new TreeMap<>(buildSlopeNailMap());
        for (double d : map.keySet()) {
            if (pitch >= d) {
                value = map.get(d);
            } else if (pitch < d) {
                break;
            }
        }

        return value;
    }

    public String getShapePdfUrl() {
        return shapePdfUrl;
    }

    public String getSlopes() {
        return slopes;
    }

    public int getSortNumber() {
        return sortNumber;
    }

    public String getShape() {
        return shape;
    }

    public boolean hasAnimation() {
        return !TextUtils.isEmpty(animationUrl);
    }

    /**
     * @return whether or not the shape is set as active.
     */
    public boolean isShapeActive() {
        return this.shapeActive;
    }

    /**
     * Hidden shapes are not displayed.
     *
     * @return whether or not the shape is set as hidden.
     */
    public boolean isHidden() {
        return hidden;
    }

    public void setAnimationUrl(String animationUrl) {
        this.animationUrl = animationUrl;
    }

    public void setCompanyId(long companyId) {
        this.companyId = companyId;
    }

    public void setCriterias(String criterias) {
        this.criterias = criterias;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setShapeImageUrl(String shapeImageUrl) {
        this.shapeImageUrl = shapeImageUrl;
    }

    public void setShapeActive(boolean shapeActive) {
        this.shapeActive = shapeActive;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setLocalAnimationUrl(String localAnimationUrl) {
        this.localAnimationUrl = localAnimationUrl;
    }

    @Override
    public long getId2() {
        return id;
    }

    public void setLocalImgUrl(String localImgUrl) {
        this.localImgUrl = localImgUrl;
    }

    public void setLocalPdfUrl(String localPdfUrl) {
        this.localPdfUrl = localPdfUrl;
    }

    public boolean isCustom() {
        return false;
    }

    /**
     * Compares this id with the other shape's getRowId, which returns the same id field. This
     * keeps it consistent with hashCode.
     */
    @Override
    public boolean equals(Object obj) {
        return obj != null && obj instanceof Shape && id == ((Shape) obj).getRowId();
    }

    public void setNails(String nails) {
        this.nails = nails;
    }

    public void setName(String name) {
        this.shapeName = name;
    }

    public String getName() {
        return shapeName;
    }

    public void setShapePdfUrl(String shapePdfUrl) {
        this.shapePdfUrl = shapePdfUrl;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(id);
    }

    public void setSlopes(String slopes) {
        this.slopes = slopes;
    }

    public void setSortNumber(int sortNumber) {
        this.sortNumber = sortNumber;
    }

    public void setShape(String shape) {
        this.shape = shape;
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    /**
     * Displayable only if the shape is not hidden, is active, and has either a remote or a local
     * image.
     */
    public boolean isDisplayable() {
        return !hidden && shapeActive && (!TextUtils.isEmpty(shapeImageUrl) || !TextUtils.isEmpty(localImgUrl));
    }

    public String getAnimationUrl() {
        return animationUrl;
    }

    public long getCompanyId() {
        return companyId;
    }

    /**
     * Splits criterias on CRITERIA_SEPARATOR and drops empty pieces. For example, "a;;;;;;;;b"
     * gives [a, b]. A null or empty string gives an empty list.
     */
    public List<String> getCriteriaList() {
        List<String> criteriaList = new ArrayList<>();
        if (!TextUtils.isEmpty(criterias)) {
            for (String criteria : TextUtils.split(criterias, CRITERIA_SEPARATOR)) {
                if (!TextUtils.isEmpty(criteria)) {
                    criteriaList.add(criteria);
                }
            }
        }

        return criteriaList;
    }

    public String getCriterias() {
        return criterias;
    }

    public long getRowId() {
        return id;
    }

    public String getShapeImageUrl() {
        return shapeImageUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here must match the Parcel constructor: active, image, name, pdf, sort,
     * company, id, animation, local animation, local image, local pdf, hidden, shape, nails,
     * slopes, criterias.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(shapeActive ? (byte) 1 : (byte) 0);
        dest.writeString(shapeImageUrl);
        dest.writeString(shapeName);
        dest.writeString(shapePdfUrl);
        dest.writeInt(sortNumber);
        dest.writeLong(companyId);
        dest.writeLong(id);
        dest.writeString(animationUrl);
        dest.writeString(localAnimationUrl);
        dest.writeString(localImgUrl);
        dest.writeString(localPdfUrl);
        dest.writeByte(hidden ? (byte) 1 : (byte) 0);
        dest.writeString(shape);
        dest.writeString(nails);
        dest.writeString(slopes);
        dest.writeString(criterias);
    }

    /**
     * @return local animation url.
     */
    public String getLocalAnimationUrl() {
        return localAnimationUrl;
    }

    /**
     * @return local image url.
     */
    public String getLocalImgUrl() {
        return localImgUrl;
    }

    /**
     * Comma separated nail values; each one belongs to the slope at the same position in {@link #slopes}.
     */
    @SerializedName(ShapeColumns.NAILS)
    @ColumnInfo(name = ShapeColumns.NAILS)
    private String nails;

    /**
     * Comma separated slopes; each one belongs to the nail value at the same position in {@link #nails}.
     */
    @SerializedName(ShapeColumns.SLOPES)
    @ColumnInfo(name = ShapeColumns.SLOPES)
    private String slopes;

    /**
     * Not serialized to JSON; stored in the db as values joined by {@link #CRITERIA_SEPARATOR}.
     */
    @ColumnInfo(name = "criterias")
    private transient String criterias;

    /**
     * Constants containing the database table columns.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ShapeColumns {
        /**
         * Shapes title of the shape type
         */
        String SHAPE = "shape";
        /**
         * Whether this shape is active.
         */
        String SHAPE_ACTIVE = "shape_active";
        /**
         * The urls to image of shape
         */
        String SHAPE_IMG_URL = "shape_img_url";
        /**
         * Name of the shape
         */
        String SHAPE_NAME = "shape_name";
        /**
         * The url to pdf of shape
         */
        String SHAPE_PDF_URL = "shape_pdf_url";
        /**
         * the priority in which to sort on
         */
        String SHAPE_SORT_NUMBER = "shape_sort_number";
        /**
         * shape company Id
         */
        String SHAPE_COMPANY_ID = "shape_company_id";
        /**
         * shape Id
         */
        String ID = "id";
        /**
         * Url to shape's animation.
         */
        String SHAPE_ANIMATE_URL = "shape_animate_url";
        /**
         * The Url of a shape's locally stored PDF.
         */
        String LOCAL_PDF_URL = "local_pdf_url";
        /**
         * The Url of a shape's locally stored animation.
         */
        String LOCAL_ANIMATION_URL = "local_animation_url";
        /**
         * The Url of a shape's locally stored image.
         */
        String LOCAL_IMG_URL = "local_img_url";
        /**
         * Whether or not the shape is hidden.
         */
        String IS_HIDDEN = "is_hidden";
        /**
         * Comma separated nail values that correspond to the position in {@link #SLOPES}
         */
        String NAILS = "nails";
        /**
         * Comma separated slopes that correspond to the position in {@link #NAILS}
         */
        String SLOPES = "slopes";
        /**
         * Column name constant. No field in this class uses it.
         */
        String CRITERIA_TITLES = "criteria_titles";
    }
}
