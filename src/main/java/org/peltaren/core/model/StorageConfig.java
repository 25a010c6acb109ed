package org.peltaren.core.model;

import android.net.Uri;
import android.text.TextUtils;

import com.lordaria.utils.ErrorLogger;

import com.google.gson.annotations.SerializedName;

/**
 * Config stores information on S3 storage
 */
public class StorageConfig {

    /**
     * S3 server hostname
     * */
    @SerializedName("hostname")
    private String hostname;

    /**
     * Default S3 bucket name
     * */
    @SerializedName("default_bucket")
    private String defaultBucket;

    /**
     * S3 bucket name for the customers database
     * */
    @SerializedName("customers_db_bucket")
    private String customersDbBucket;

    /**
     * S3 bucket name for the nearmap
     * */
    @SerializedName("nearmap_bucket")
    private String nearmapBucket;

    /**
     * AWS region string
     * */
    @SerializedName("region")
    private String region;

    /**
     * Cached bucket url
     */
    private transient String cachedUrl = null;

    /**
     * Cached nearmap url
     */
    private transient String cachedNearmapUrl = null;

    /**
     * Get a default bucket
     *
     * @return The name of the default bucket
     * */
    public String getDefaultBucket() {
        return this.defaultBucket;
    }

    /**
     * Get a database bucket
     *
     * @return The name of the database bucket
     * */
    public String getCustomersDbBucket() {
        return this.customersDbBucket;
    }

    /**
     * Get a bucket path
     *
     * @return The url to the bucket
     * */
    public String getBucketUrl() {
        // Cached after the first successful build; later changes to hostname or defaultBucket are
        // not reflected. The field is transient, so the cache is not serialized.
        if (TextUtils.isEmpty(cachedUrl)) {
            try {
                final Uri uri = Uri.parse(this.hostname);
                cachedUrl = uri.getScheme() + "://" + this.defaultBucket + "." + uri.getHost();
            } catch (Exception e) {
                // On failure the error is passed to ErrorLogger.log and the method returns null, or the
                // previous empty value; the next call tries again.
                ErrorLogger.log(e);
            }
        }

        return cachedUrl;
    }

    /**
     * Get a nearmap url
     *
     * @return The nearmap url
     * */
    public String getNearmapUrl() {
        if (TextUtils.isEmpty(cachedNearmapUrl)) {
            try {
                final Uri uri = Uri.parse(this.hostname);
                // Same layout as the bucket URL but with a trailing dot added after the host.
                cachedNearmapUrl = uri.getScheme() + "://" + this.nearmapBucket + "." + uri.getHost() + ".";
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
        }

        return cachedNearmapUrl;
    }

    /**
     * Get the hostname
     *
     * @return The string value path to the host
     * */
    public String getHostname() {
        return this.hostname;
    }

    /**
     * Get a nearmap bucket
     *
     * @return The nearmap bucket path
     * */
    public String getNearmapBucket() {
        return this.nearmapBucket;
    }

    /**
     * Get a region
     *
     * @return The region name
     * */
    public String getRegion() {
        return this.region;
    }

    /**
     * Returns if a host is empty
     *
     * @return Boolean if the host is empty
     * */
    public boolean isHostnameEmpty() {
        return TextUtils.isEmpty(this.hostname);
    }

    /**
     * Set default bucket
     *
     * @param defaultBucket The path to the default bucket
     * */
    public void setDefaultBucket(String defaultBucket) {
        this.defaultBucket = defaultBucket;
    }

    /**
     * Set db bucket
     *
     * @param customerDbBucket The path to the database bucket
     * */
    public void setCustomersDbBucket(String customerDbBucket) {
        this.customersDbBucket = customerDbBucket;
    }

    /**
     * Set the host
     *
     * @param host The host of the bucket
     * */
    public void setHostname(String host) {
        this.hostname = host;
    }

    /**
     * Set a nearmap bucket
     *
     * @param nearMapBucket The path to the nearmap bucket
     * */
    public void setNearmapBucket(String nearMapBucket) {
        this.nearmapBucket = nearMapBucket;
    }

    /**
     * Set the region of the bucket
     *
     * @param region The region name
     * */
    public void setRegion(String region) {
        this.region = region;
    }
}
