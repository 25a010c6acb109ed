/*
 * Request body holding a password and its confirmation, which Gson serializes as "password" and
 * "password_confirmation". It is also Parcelable so it can travel between Android components.
 * writeToParcel and the Parcel constructor must handle the two strings in the same order, password
 * first, or the values swap on the way back. CREATOR is what Android calls to rebuild instances
 * from a Parcel.
 */
package org.peltaren.core.network.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PasswordRequest implements Parcelable {

    @SerializedName("password")
    private String password;
    @SerializedName("password_confirmation")
    private String passwordConfirmation;

    /**
     * Leaves both fields null until the setters fill them.
     */
    public PasswordRequest() {
        super();
    }

    public String getPassword() {
        return password;
    }

    public String getPasswordConfirmation() {
        return passwordConfirmation;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPasswordConfirmation(String passwordConfirmation) {
        this.passwordConfirmation = passwordConfirmation;
    }

    @Override
    public int describeContents() {
        // No file descriptors are among the contents, so no flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.password);
        dest.writeString(this.passwordConfirmation);
    }

    public PasswordRequest(String password, String passwordConfirmation) {
        this.password = password;
        this.passwordConfirmation = passwordConfirmation;
    }

    /**
     * Reads in exactly the order writeToParcel writes: password, then confirmation.
     */
    protected PasswordRequest(Parcel in) {
        this.password = in.readString();
        this.passwordConfirmation = in.readString();
    }

    /**
     * Android uses this to recreate instances and typed arrays from a Parcel.
     */
    public static final Creator<PasswordRequest> CREATOR = new Creator<PasswordRequest>() {
        @Override
        public PasswordRequest createFromParcel(Parcel source) {
            return new PasswordRequest(source);
        }

        @Override
        public PasswordRequest[] newArray(int size) {
            return new PasswordRequest[size];
        }
    };
}
