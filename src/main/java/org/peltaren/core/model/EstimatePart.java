/*
 * Room entity for one part of an estimate, forming a tree through parentPartId in the table and
 * through the in-memory parentPart and subParts links, which Room ignores. hasData and
 * hasRequiredData judge completeness by PartType: some types defer to their sub-parts, and others
 * inspect the data string as JSON. Equality and hashing use only the row id, and getDescription
 * also defers to the first sub-part.
 */
package org.peltaren.core.model;

import android.text.TextUtils;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.peltaren.core.database.BaseTable;
import org.peltaren.core.database.DatabaseConverters;
import org.json.JSONObject;

@Entity(tableName = EstimatePart.TABLE_NAME)
@TypeConverters(value = {DatabaseConverters.class})

public class EstimatePart extends BaseTable {

	public static final String TABLE_NAME = "EstimatePart";

	@PrimaryKey(autoGenerate = true)
	@ColumnInfo(name = "_id")
	private long id;
	@ColumnInfo(name = "parent_part_id")
	private long parentPartId = -1;
	@ColumnInfo(name = "estimate_id")
	private long estimateId;
	@ColumnInfo(name = "type")
	private int type;
	@ColumnInfo(name = "data")
	private String data;
	@ColumnInfo(name = "description")
	private String description;
	@Ignore
	private EstimatePart parentPart;
	// Starts as an empty list; setSubParts may replace it with null, which hasSubParts treats the
	// same as empty.
	@Ignore
	private List<EstimatePart> subParts = new ArrayList<>();

	@Override
	public boolean equals(Object obj) {
		// Two parts are equal when their ids match, so unsaved parts that still hold the default
		// id 0 all compare equal.
		if (!(obj instanceof EstimatePart)) return false;
		EstimatePart part = (EstimatePart) obj;
		return this.id == part.id;

	}

	public String getData() {
		return data;
	}

	public String getDescription() {
		// With sub-parts, the first sub-part's description wins, recursively, and this part's own
		// description is not returned.
		if (hasSubParts()) {
			return subParts.get(0).getDescription();
		}
		return description;
	}

	public long getEstimateId() {
		return estimateId;
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(id);
	}

	public boolean hasData() {
		// TYPE_1 with sub-parts is true when any sub-part has data; if none does, control falls to
		// the final false. TYPE_1 without sub-parts goes to the JSON test below.
		if (type == PartType.TYPE_1 && hasSubParts()) {
			for (EstimatePart subPart : subParts) {
				if (subPart.hasData()) {
					return true;
				}
			}
		} else if (type == PartType.TYPE_11 || type == PartType.TYPE_12) {
			return true;
		} else {
			if (TextUtils.isEmpty(data)) {
				return false;
			}

			// Data "{}" gives false, while a JSON object with one key gives true.
			try {
				JSONObject object = new JSONObject(data);
				return object.length() != 0;
			} catch (Exception e) {
				// non-empty data that is not a JSON object still counts as data
				return true;
			}

		}

		return false;
	}

	public boolean hasRequiredData() {
		// Only the listed types can have required data; every other type returns false. With
		// sub-parts, every sub-part must have data and this part's own data is ignored.
		if (type == PartType.TYPE_3 || type == PartType.TYPE_4 || type == PartType.TYPE_5 || type == PartType.TYPE_6
				|| type == PartType.TYPE_9 || type == 90 || type == 91) {
			boolean hasData = hasData();
			if (hasSubParts()) {
				for (EstimatePart part : subParts) {
					if (!part.hasData()) return false;

				}
				return true;
			}
			return hasData;
		}
		return false;
	}

	public boolean hasSubParts() {
		return subParts != null && !subParts.isEmpty();
	}

	public void copyFrom(EstimatePart part) {
		// Uses getDescription, so copying from a part with sub-parts takes its first sub-part's
		// description.
		setData(part.getData());
		setDescription(part.getDescription());
	}

	public long getId() {
		return id;
	}

	public EstimatePart getParentPart() {
		return parentPart;
	}

	public long getParentPartId() {
		return parentPartId;
	}

	public int getType() {
		return type;
	}

	public List<EstimatePart> getSubParts() {
		return subParts;
	}

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	public void setData(String data) {
		this.data = data;
	}

	public void setDataAndDescription(String data, String description) {
		this.data = data;
		this.description = description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setEstimateId(long estimateId) {
		this.estimateId = estimateId;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setParentPart(EstimatePart parentPart) {
		this.parentPart = parentPart;
	}

	public void setParentPartId(long parentPartId) {
		this.parentPartId = parentPartId;
	}

	public void setSubParts(List<EstimatePart> subParts) {
		this.subParts = subParts;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public String toString() {
		return "{" +
				"id=" + id +
				";partType=" + type +
				";estimateId=" + estimateId +
				";parentPartId=" + parentPartId +
				";data=" + data +
				"}";
	}
}
