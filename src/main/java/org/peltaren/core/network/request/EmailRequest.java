package org.peltaren.core.network.request;

import serialization.JsonField;

/**
 * Request body carrying one email under "user_email".
 */
public class EmailRequest {

    @JsonField("user_email")
    private String userEmail;

    public EmailRequest(String email) {
        super();
        this.userEmail = email;
    }

}
