/*
 * Holds an access token, its type and an expiry value. Gson fills them from the JSON keys
 * access_token, token_type and expires_in, and the object is passed between Android components as
 * a Parcelable. getAuthorization joins the type and the token into one header-style string.
 */
package org.peltaren.core.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AuthToken implements Parcelable {

    private static final String AUTH_FORMAT = "%s %s";

    @com.google.gson.annotations.SerializedName("access_token")
    private String accessToken;
    @com.google.gson.annotations.SerializedName("expires_in")
    private long expiresIn;
    @com.google.gson.annotations.SerializedName("token_type")
    private String tokenType;

    public AuthToken() {
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getAuthorization() {
        // Gives "<tokenType> <accessToken>", e.g. type Bearer and token abc123 give "Bearer
        // abc123"; a null field is formatted as the text null.
        return String.format(AUTH_FORMAT, tokenType, accessToken);
    }

    public long getExpiresIn() {
        return expiresIn;
    }

    public String getTokenType() {
        return tokenType;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setExpiresIn(long expiresIn) {
        this.expiresIn = expiresIn;
    }

    public void setTokenType(String tokenType) {
        this.tokenType = tokenType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as token, type, expiry; the Parcel constructor must read them in this same
        // order.
        dest.writeString(this.accessToken);
        dest.writeString(this.tokenType);
        dest.writeLong(this.expiresIn);
    }

    protected AuthToken(Parcel in) {
        this.accessToken = in.readString();
        this.tokenType = in.readString();
        this.expiresIn = in.readLong();
    }

    public static final Parcelable.Creator<AuthToken> CREATOR = new Parcelable.Creator<AuthToken>() {
        public AuthToken createFromParcel(Parcel source) {
            return new AuthToken(source);
        }

        public AuthToken[] newArray(int size) {
            return new AuthToken[size];
        }
    };
}
