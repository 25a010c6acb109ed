/*
 * Describes a client with id, name, city, address, date and image path, mapped to columns by their
 * @ColumnInfo names, with Calendar values handled by DatabaseConverters. The @Ignore fields
 * (location, email, distance and the geocoded flag) stay out of that mapping and live only in
 * memory. They are filled by setters or, for location, computed on demand from address and city.
 */
package org.peltaren.core.model;

import androidx.room.ColumnInfo;
import androidx.room.Ignore;
import androidx.room.TypeConverters;

import java.util.Calendar;

import org.peltaren.core.database.DatabaseConverters;
import org.peltaren.util.geocoding.GeocodingHelper;

@TypeConverters({DatabaseConverters.class})
public class Client {
    @ColumnInfo(name = "_id")
    private int id;

    @ColumnInfo(name = "name")
    private String name;
    @ColumnInfo(name = "city")
    private String city;
    @ColumnInfo(name = "address")
    private String address;
    @ColumnInfo(name = "date")
    private Calendar date;
    @ColumnInfo(name = "image_path")
    private String imagePath;

    /** Address and city joined, computed once on first access */
    @Ignore
    private String location = null;
    @Ignore
    private boolean geocoded = false;
    @Ignore
    private String email = null;
    @Ignore
    private String distance = null;

    /*Getters*/
    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public Calendar getDate() {
        return date;
    }

    public String getDistance() {
        return distance;
    }

    public String getLocation() {
        // The geocoded flag caches the joined result, including a null one, so it is computed at
        // most once. Later calls to setAddress or setCity do not change what this method returns.
        if (!geocoded) {
            geocoded = true;
            location = GeocodingHelper.joinAddress(address, city);
        }
        return location;
    }

    public int getId() {
        return id;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getEmail() {
        return email;
    }

    public String getName() {
        return name;
    }

    /*Setters*/
    public void setAddress(String address) {
        this.address = address;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDate(Calendar date) {
        this.date = date;
    }

    // Distance is stored as an already formatted String; nothing in this class computes or parses
    // it.
    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setEmail(String mail) {
        this.email = mail;
    }

    public void setName(String name) {
        this.name = name;
    }
}
