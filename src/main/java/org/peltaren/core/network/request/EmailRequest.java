/*
 * Request body with one email, which Gson serializes under the "user_email" key.
 */
package org.peltaren.core.network.request;

import com.google.gson.annotations.SerializedName;

public class EmailRequest {

    @SerializedName("user_email")
    private String userEmail;

    public EmailRequest(String email) {
        super();
        this.userEmail = email;
    }

}
