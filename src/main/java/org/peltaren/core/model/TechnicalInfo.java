/*
 * Room entity and Parcelable for a technical-info record that Gson loads from JSON: name,
 * description, a remote PDF link with status, shape and company ids, timestamps, an order flag and
 * a category. Column names come from the nested TechnicalInfoColumns constants. The JSON category
 * object has no column; instead categoryId and categoryName are columns that, like localPdfLink
 * and hidden, are transient and filled through setters. writeToParcel and the Parcel constructor
 * carry the JSON-backed fields in one fixed order.
 */
package org.peltaren.core.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Calendar;

import com.google.gson.annotations.SerializedName;

import org.peltaren.core.database.BaseTable;
import org.peltaren.core.database.DatabaseConverters;

@Entity(tableName = TechnicalInfo.TABLE_NAME)
@TypeConverters(value = DatabaseConverters.class)
public class TechnicalInfo extends BaseTable implements Parcelable, Identifiable {

	public static final String TABLE_NAME = "TechnicalInfoTable";

	@SerializedName("id")
	@PrimaryKey
	@ColumnInfo(name = "_id")
	private int id;
	@SerializedName("exports_id")
	@ColumnInfo(name = TechnicalInfoColumns.EXPORTS_ID)
	private int exportsId;
	@SerializedName("name")
	@ColumnInfo(name = TechnicalInfoColumns.NAME)
	private String name;
	@SerializedName("description")
	@ColumnInfo(name = TechnicalInfoColumns.DESCRIPTION)
	private String description;
	@SerializedName("pdf_link")
	@ColumnInfo(name = TechnicalInfoColumns.PDF_LINK)
	private String pdfLink;
	/**
	 * Defaults to false, as does hasOrder, when the JSON omits the key.
	 */
	@SerializedName("pdf_link_status")
	@ColumnInfo(name = TechnicalInfoColumns.PDF_LINK_STATUS)
	private boolean pdfLinkStatus = false;
	@SerializedName("shape_id")
	@ColumnInfo(name = TechnicalInfoColumns.SHAPE_ID)
	private int shapeId;
	@SerializedName("company_id")
	@ColumnInfo(name = TechnicalInfoColumns.COMPANY_ID)
	private int companyId;
	@SerializedName("created_at")
	@ColumnInfo(name = TechnicalInfoColumns.CREATED_AT)
	private Calendar createdAt;
	@SerializedName("updated_at")
	@ColumnInfo(name = TechnicalInfoColumns.UPDATED_AT)
	private Calendar updatedAt;
	/**
	 * JSON key "order" maps to the has_order column.
	 */
	@SerializedName("order")
	@ColumnInfo(name = TechnicalInfoColumns.HAS_ORDER)
	private boolean hasOrder = false;
	/**
	 * Comes from JSON and travels on the Parcel, but has no database column.
	 */
	@SerializedName("category")
	@Ignore
	private SimpleItem category;

	/**
	 * Transient, so Gson with default settings neither reads nor writes it; its value comes from
	 * setCategoryId, and it is not parceled either.
	 */
	@ColumnInfo(name = TechnicalInfoColumns.CATEGORY_ID)
	private transient int categoryId;
	@ColumnInfo(name = TechnicalInfoColumns.CATEGORY_NAME)
	private transient String categoryName;
	/**
	 * Transient and not parceled, so after a Parcel round trip it is null and hasLocalPdfLink
	 * returns false.
	 */
	@ColumnInfo(name = TechnicalInfoColumns.LOCAL_PDF_LINK)
	private transient String localPdfLink;
	/**
	 * Transient and not parceled; an unparceled copy reads false.
	 */
	@ColumnInfo(name = "is_hidden")
	private transient boolean hidden = false;

	/**
	 * Reads in exactly the order writeToParcel writes: twelve values ending with the category
	 * Parcelable. categoryId, categoryName, localPdfLink and hidden keep their defaults.
	 */
	protected TechnicalInfo(Parcel in) {
		this.id = in.readInt();
		this.exportsId = in.readInt();
		this.name = in.readString();
		this.description = in.readString();
		this.pdfLink = in.readString();
		this.pdfLinkStatus = in.readByte() != 0;
		this.shapeId = in.readInt();
		this.companyId = in.readInt();
		// Calendars travel as Serializable values, so a null timestamp comes back as null.
		this.createdAt = (Calendar) in.readSerializable();
		this.updatedAt = (Calendar) in.readSerializable();
		this.hasOrder = in.readByte() != 0;
		this.category = in.readParcelable(SimpleItem.class.getClassLoader());
	}

	public TechnicalInfo() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Identifiable key: the int id widened to long.
	 */
	@Override
	public long getId2() {
		return id;
	}

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	@Retention(RetentionPolicy.SOURCE)
	public @interface TechnicalInfoColumns {
		String PDF_LINK = "pdf_link";
		String PDF_LINK_STATUS = "pdf_link_status";
		String SHAPE_ID = "shape_id";
		String COMPANY_ID = "company_id";
		String CREATED_AT = "created_at";
		String UPDATED_AT = "updated_at";
		String ORDER = "order";
		String HAS_ORDER = "has_order";
		String CATEGORY = "category";
		String CATEGORY_ID = "category_id";
		String CATEGORY_NAME = "category_name";
		String LOCAL_PDF_LINK = "local_pdf_link";
		String TECHNICAL_INFO = "technical_info";
		String ID = "id";
		String EXPORTS_ID = "exports_id";
		String NAME = "name";
		String DESCRIPTION = "description";
	}

	public void setCategory(SimpleItem category) {
		this.category = category;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public void setCompanyId(int companyId) {
		this.companyId = companyId;
	}

	public void setCreatedAt(Calendar createdAt) {
		this.createdAt = createdAt;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setExportsId(int exportsId) {
		this.exportsId = exportsId;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setLocalPdfLink(String localPdfLink) {
		this.localPdfLink = localPdfLink;
	}

	public void setUpdatedAt(Calendar updatedAt) {
		this.updatedAt = updatedAt;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setHasOrder(boolean hasOrder) {
		this.hasOrder = hasOrder;
	}

	public void setPdfLink(String pdfLink) {
		this.pdfLink = pdfLink;
	}

	public void setPdfLinkStatus(boolean pdfLinkStatus) {
		this.pdfLinkStatus = pdfLinkStatus;
	}

	public void setShapeId(int shapeId) {
		this.shapeId = shapeId;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Any field added here must be read at the same position in the Parcel constructor, or
		// every later value is misread.
		dest.writeInt(this.id);
		dest.writeInt(this.exportsId);
		dest.writeString(this.name);
		dest.writeString(this.description);
		dest.writeString(this.pdfLink);
		dest.writeByte(this.pdfLinkStatus ? (byte) 1 : (byte) 0);
		dest.writeInt(this.shapeId);
		dest.writeInt(this.companyId);
		dest.writeSerializable(this.createdAt);
		dest.writeSerializable(this.updatedAt);
		dest.writeByte(this.hasOrder ? (byte) 1 : (byte) 0);
		dest.writeParcelable(this.category, flags);
	}

	public static final Creator<TechnicalInfo> CREATOR = new Creator<TechnicalInfo>() {
		@Override
		public TechnicalInfo createFromParcel(Parcel source) {
			return new TechnicalInfo(source);
		}

		@Override
		public TechnicalInfo[] newArray(int size) {
			return new TechnicalInfo[size];
		}
	};

	public String getDescription() {
		return description;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public SimpleItem getCategory() {
		return category;
	}

	public int getCategoryId() {
		return categoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public int getCompanyId() {
		return companyId;
	}

	public Calendar getCreatedAt() {
		return createdAt;
	}

	public int getExportsId() {
		return exportsId;
	}

	public String getLocalPdfLink() {
		return localPdfLink;
	}

	public String getPdfLink() {
		return pdfLink;
	}

	public int getShapeId() {
		return shapeId;
	}

	public Calendar getUpdatedAt() {
		return updatedAt;
	}

	public boolean isHasOrder() {
		return this.hasOrder;
	}

	public boolean hasLocalPdfLink() {
		// False for both null and an empty string.
		return !TextUtils.isEmpty(localPdfLink);
	}

	public boolean isHidden() {
		return this.hidden;
	}

	public boolean isPdfLinkStatus() {
		return pdfLinkStatus;
	}
}
