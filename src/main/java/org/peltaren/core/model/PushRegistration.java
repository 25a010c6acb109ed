/*
 * A Gson-mapped payload that pairs a push token under "pushToken" with a "plain" flag.
 */
package org.peltaren.core.model;

public class PushRegistration {
    @com.google.gson.annotations.SerializedName("pushToken")
    private String pushToken;
    /**
     * Starts true, and stays true unless a caller or the payload sets it otherwise.
     */
    @com.google.gson.annotations.SerializedName("plain")
    private boolean plain = true;

    public String getPushToken() {
        return pushToken;
    }
    public boolean isPlain() {
        return plain;
    }
    public void setPlain(boolean plain) {
        this.plain = plain;
    }
    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }

}
