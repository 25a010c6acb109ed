package org.peltaren.core.model;

import com.google.gson.annotations.SerializedName;

/**
 * The user agreement the server currently asks users to accept: its id, version and the address
 * of its text.
 */
public class UserAgreement {

    /**
     * id and version are primitive ints, so a missing key reads as 0. Compare version as a number.
     */
    @SerializedName("id")
    private int id;
    @SerializedName("version")
    private int version;
    @SerializedName("url")
    private String url;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
