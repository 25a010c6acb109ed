/*
 * Describable that holds a title and its font size, filled by Gson from JSON or rebuilt from a
 * Parcel. It counts as empty, and gives its title as the short description, exactly when the title
 * is null or empty.
 */
package org.peltaren.core.model;

import android.os.Parcel;
import android.text.TextUtils;

public class TitleText implements Describable {

    @com.google.gson.annotations.SerializedName("title")
    private String title;

    @com.google.gson.annotations.SerializedName("fontSize")
    private float fontSize;

    /**
     * Gson builds objects through this no-argument constructor before it sets fields, so 22
     * remains the size only when the JSON has no fontSize key. A new field is always 0 at this
     * point, so the default is always applied here.
     */
    public TitleText() {
        if (fontSize == 0f || Float.isInfinite(fontSize)) {
            fontSize = 22f;
        }
    }

    public float getFontSize() {
        return fontSize;
    }

    public String getTitle() {
        return title;
    }

    public void setFontSize(final float fontSize) {
        this.fontSize = fontSize;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    @Override
    public String getShortDescription() {
        return title;
    }

    @Override
    public String getLongDescription() {
        return null;
    }

    @Override
    public boolean isEmpty() {
        return TextUtils.isEmpty(title);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeFloat(this.fontSize);
    }

    /**
     * Reads the title and then the size, the order writeToParcel writes them. The 22 default is
     * not applied on this path, so a size written as 0 comes back as 0.
     */
    protected TitleText(Parcel in) {
        this.title = in.readString();
        this.fontSize = in.readFloat();
    }

    public static final Creator<TitleText> CREATOR = new Creator<TitleText>() {
        @Override
        public TitleText createFromParcel(Parcel source) {
            return new TitleText(source);
        }

        @Override
        public TitleText[] newArray(int size) {
            return new TitleText[size];
        }
    };
}
