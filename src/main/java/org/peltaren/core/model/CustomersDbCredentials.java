/*
 * Receives the storage settings from JSON through Gson, with access_key and secret_key mapped to
 * camel-case fields; it has plain getters and setters and no checks.
 */
package org.peltaren.core.model;

import com.google.gson.annotations.SerializedName;

/**
 * Where and with which keys the customer database backups are stored (an S3 bucket).
 */
public class CustomersDbCredentials {

    /**
     * A key missing from the JSON leaves its field null, so callers reading region, bucket or
     * either key have to handle null.
     */
    @SerializedName("region")
    private String region;
    @SerializedName("access_key")
    private String accessKey;
    @SerializedName("secret_key")
    private String secretKey;
    @SerializedName("bucket")
    private String bucket;

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getAccessKey() {
        return accessKey;
    }

    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }
}
