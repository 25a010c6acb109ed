/*
 * Request body with a single "source" string for Gson, also Parcelable. The parcel holds just that
 * string; writeToParcel writes it and the protected Parcel constructor, called through CREATOR,
 * reads it back.
 */
package org.peltaren.core.network.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SourceRequest implements Parcelable {

    @SerializedName("source")
    private String source;

    public SourceRequest(String sourceToAdd) {
        super();
        this.source = sourceToAdd;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.source);
    }

    /**
     * Leaves source null.
     */
    public SourceRequest() {
        super();
    }

    protected SourceRequest(Parcel in) {
        this.source = in.readString();
    }

    public static final Creator<SourceRequest> CREATOR = new Creator<SourceRequest>() {
        @Override
        public SourceRequest createFromParcel(Parcel source) {
            return new SourceRequest(source);
        }

        @Override
        public SourceRequest[] newArray(int size) {
            return new SourceRequest[size];
        }
    };
}
