/*
 * Declares the read side of a contactable record (name, company, contact channels, address parts,
 * coordinates, notes and job name) as a Parcelable type. It also holds base URLs for Facebook,
 * Twitter and Instagram and an at-sign constant.
 */
package org.peltaren.core.model;

import android.os.Parcelable;

public interface Contactable extends Parcelable {
    String FACEBOOK_URL = "https://facebook.com/";
    String TWITTER_URL = "https://twitter.com/";
    String INSTAGRAM_URL = "https://www.instagram.com/";
    String AT_SIGN = "@";

    String getWebsite();

    String getCompanyName();

    String getEmail();

    String getFullAddress();

    String getFacebookUrl();

    String getTwitterHandle();

    String getInstagramHandle();

    String getWebsiteUrl();

    String getPhone();

    String getAddress();

    Company getCompany();

    String getDescription();

    String getName();

    String getState();

    String getLatitude();

    String getLongitude();

    String getNotes();

    String getJobName();

    String getCity();
}
