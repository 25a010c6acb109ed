/*
 * Carries a single count of log entries, read from the JSON key "logs_count" by Gson and passed
 * through a Parcel as one int. It always reports itself as non-empty, and both of its descriptions
 * are null.
 */
package org.peltaren.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ShareLog implements Describable {
    public static final String SHARE_TYPE = "estimate_share";
    @SerializedName("logs_count")
    private int logsCount = 0;

    public ShareLog() {
    }

    public int getLogsCount() {
        return logsCount;
    }

    public void setLogsCount(int logsCount) {
        this.logsCount = logsCount;
    }

    /*Describable*/
    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public String getShortDescription() {
        return null;
    }

    @Override
    public String getLongDescription() {
        return null;
    }

    /*Parcelable*/
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The count is the only value written, and the Parcel constructor reads it back as the
        // only value.
        dest.writeInt(this.logsCount);
    }

    protected ShareLog(Parcel in) {
        this.logsCount = in.readInt();
    }

    public static final Parcelable.Creator<ShareLog> CREATOR = new Parcelable.Creator<ShareLog>() {
        @Override
        public ShareLog createFromParcel(Parcel source) {
            return new ShareLog(source);
        }

        @Override
        public ShareLog[] newArray(int size) {
            return new ShareLog[size];
        }
    };
}
