/*
 * Gson- and Parcel-mapped pitch range with a min and max, a hide flag, and outer limits minFrom
 * and minTp. containsPitch tests a pitch against min and max, while clampToBounds pulls both into
 * the outer limits. The package-level Builder fills one instance through the setters.
 */
package org.peltaren.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PitchRange implements Parcelable {
	@SerializedName("min")
	private int min;
	@SerializedName("max")
	private int max;
	@SerializedName("hide")
	private boolean hide;
	@SerializedName("minFrom")
	private int minFrom;
	@SerializedName("minTp")
	private int minTp;

    public PitchRange() {
    }

    protected PitchRange(Parcel in) {
        min = in.readInt();
        max = in.readInt();
        hide = in.readByte() != 0;
        minFrom = in.readInt();
        minTp = in.readInt();
    }

    public boolean isMinTpValid() {
        // True for any minTp below 24, including 0 and negative values.
        return minTp < 24;
    }

    public boolean hasMinFrom() {
        return minFrom > 0;
    }

    /**
     * Each call mutates the same PitchRange, and build returns that instance rather than a copy,
     * so later builder calls change an already built range; hide is left false.
     */
    static class Builder {
        private PitchRange range;

        public Builder() {
            range = new PitchRange();
        }

        public PitchRange build() {
            return range;
        }

        public Builder minFrom(int minFrom) {
            range.setMinFrom(minFrom);
            return this;
        }

        public Builder minTp(int minTp) {
            range.setMinTp(minTp);
            return this;
        }

        public Builder max(int max) {
            range.setMax(max);
            return this;
        }

        public Builder min(int min) {
            range.setMin(min);
            return this;
        }
    }

    public boolean containsPitch(double pitch) {
		// Both ends are inclusive: with min 4 and max 12, pitches 4.0 and 12.0 are inside, while
		// 12.5 is not.
		return pitch >= min && pitch <= max;
	}

	public int getMinFrom() {
		return minFrom;
	}

	public int getMinTp() {
		return minTp;
	}

	public int getMax() {
		return max;
	}

	public int getMin() {
		return min;
	}

	public void clampToBounds() {
		// The lower limit is applied before the upper one, so if minFrom exceeds minTp the upper
		// wins: minFrom 10, minTp 8 and min 5 end as 8. Min and max are not reordered against each
		// other.
		if (min < minFrom) {
			min = minFrom;
		}

		if (min > minTp) {
			min = minTp;
		}

		if (max < minFrom) {
			max = minFrom;
		}

		if (max > minTp) {
			max = minTp;
		}
	}

	public boolean isHidden() {
		return hide;
	}

	public void setMinFrom(int changeFrom) {
		this.minFrom = changeFrom;
	}

	public void setMinTp(int changeTo) {
		this.minTp = changeTo;
	}

	public void setHidden(boolean hidden) {
		hide = hidden;
	}

	public void setMax(int max) {
		this.max = max;
	}

	public void setMin(int min) {
		this.min = min;
	}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor: min, max, hide byte, minFrom, minTp.
        dest.writeInt(this.min);
        dest.writeInt(this.max);
        dest.writeByte(this.hide ? (byte) 1 : (byte) 0);
        dest.writeInt(this.minFrom);
        dest.writeInt(this.minTp);
    }

    public static final Parcelable.Creator<PitchRange> CREATOR = new Parcelable.Creator<PitchRange>() {
        @Override
        public PitchRange createFromParcel(Parcel source) {
            return new PitchRange(source);
        }

        @Override
        public PitchRange[] newArray(int size) {
            return new PitchRange[size];
        }
    };
}
