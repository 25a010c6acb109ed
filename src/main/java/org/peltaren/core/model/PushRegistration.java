package org.peltaren.core.model;

public class PushRegistration {
    @p4.c_2("pushToken")
    private String pushToken;
    /**
     * Defaults to true whenever nothing sets it otherwise.
     */
    @p4.c_2("plain")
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
