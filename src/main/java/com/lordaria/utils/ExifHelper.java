/*
 * Reads and copies JPEG EXIF metadata through Android's ExifInterface. Two static helpers read one
 * file directly: getGpsLocation turns its latitude and longitude into a Location, and
 * getRotationDegrees turns its orientation tag into degrees. An instance carries a chosen set of
 * tags from one file to another. readAttributes fills the string fields from a source file, the
 * setters can then override orientation and size, and writeAttributes stores every non-null field
 * into a target file and saves it. Any I/O failure is logged through ErrorLogger and never thrown,
 * so callers get null, 0 or an unchanged file instead.
 */
package com.lordaria.utils;

import android.annotation.TargetApi;
import android.location.Location;
import android.media.ExifInterface;

import java.io.IOException;

/**
 * Helper class to deal with JPEG EXIF metadata.
 */
public class ExifHelper {

  /**
   * Each field holds a tag's raw string as ExifInterface returns it. Null means the tag was
   * missing or was never read, and writeAttributes skips it.
   */
  private String orientation;
  private String dateTime;
  private String make;
  private String model;
  private String flash;
  private String imageWidth;
  private String imageLength;
  private String gpsLatitude;
  private String gpsLongitude;
  private String gpsLatitudeRef;
  private String gpsLongitudeRef;
  private String exposureTime;
  private String fNumber;
  private String isoSpeedRatings;
  private String gpsAltitude;
  private String gpsAltitudeRef;
  private String gpsTimeStamp;
  private String gpsDateStamp;
  private String whiteBalance;
  private String focalLength;
  private String gpsProcessingMethod;

  /**
   * All fields start null, so calling writeAttributes before readAttributes writes only what the
   * setters have filled in.
   */
  public ExifHelper() {
  }

  /**
   * Get location data information from the specified JPEG file.
   * 
   * @param jpgPath - the path of the JPEG file.
   * @return the location data or null if no data can be retrieved.
   */
  public static Location getGpsLocation(String jpgPath) {
    // Stays null when the file cannot be opened or has no usable coordinates.
    Location mp = null;

    try {
      ExifInterface exif = new ExifInterface(jpgPath);
      float latlong[] = new float[2];

      // getLatLong returns false when the GPS tags are absent. When it succeeds, index 0 holds the
      // latitude and index 1 the longitude, both in decimal degrees.
      if (exif.getLatLong(latlong)) {
        mp = new Location("");
        mp.setLatitude(latlong[0]);
        mp.setLongitude(latlong[1]);
      }
    } catch (IOException e) {
      // The exception is swallowed after logging, and the caller sees null.
      ErrorLogger.logException(e);
    }

    return mp;
  }

  /**
   * Get rotation degrees information from the specified file.
   * 
   * @param path - the path of the file.
   * @return the rotation degrees.
   */
  public static int getRotationDegrees(String path) {
    ExifInterface exif = null;

    try {
      exif = new ExifInterface(path);
    } catch (IOException e) {
      // On failure exif stays null, and the method falls through to return 0.
      ErrorLogger.logException(e);
    }

    if (exif != null) {
      // The default of -1 marks a missing tag. For example, a tag equal to ORIENTATION_ROTATE_90
      // returns 90.
      int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);

      if (orientation != -1) {
        if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
          return 180;
        }

        if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
          return 90;
        }

        if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
          return 270;
        }
      }
    }

    // A missing tag, an unreadable file, normal orientation and the flip or transpose orientations
    // all give 0.
    return 0;
  }

  /**
   * TargetApi only silences lint for the newer tags. Those tags are read just behind the
   * hasHoneycomb check.
   */
  @TargetApi(11)
  public void readAttributes(String jpgPath) {
    ExifInterface exif = null;

    try {
      exif = new ExifInterface(jpgPath);
    } catch (IOException e) {
      ErrorLogger.logException(e);
      // Returning early keeps the values left by any earlier read, so a failed read does not clear
      // the fields.
      return;
    }

    orientation = exif.getAttribute(ExifInterface.TAG_ORIENTATION);
    dateTime = exif.getAttribute(ExifInterface.TAG_DATETIME);
    make = exif.getAttribute(ExifInterface.TAG_MAKE);
    model = exif.getAttribute(ExifInterface.TAG_MODEL);
    flash = exif.getAttribute(ExifInterface.TAG_FLASH);
    imageWidth = exif.getAttribute(ExifInterface.TAG_IMAGE_WIDTH);
    imageLength = exif.getAttribute(ExifInterface.TAG_IMAGE_LENGTH);
    gpsLatitude = exif.getAttribute(ExifInterface.TAG_GPS_LATITUDE);
    gpsLongitude = exif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE);
    gpsLatitudeRef = exif.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF);
    gpsLongitudeRef = exif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF);

    // When this check is false, these three fields keep their previous values, which are null on a
    // fresh instance.
    if (AndroidUtils.hasHoneycomb()) {
      exposureTime = exif.getAttribute(ExifInterface.TAG_EXPOSURE_TIME);
      fNumber = exif.getAttribute(ExifInterface.TAG_F_NUMBER);
      isoSpeedRatings = exif.getAttribute(ExifInterface.TAG_ISO);
    }

    gpsAltitude = exif.getAttribute(ExifInterface.TAG_GPS_ALTITUDE);
    gpsAltitudeRef = exif.getAttribute(ExifInterface.TAG_GPS_ALTITUDE_REF);
    gpsTimeStamp = exif.getAttribute(ExifInterface.TAG_GPS_TIMESTAMP);
    gpsDateStamp = exif.getAttribute(ExifInterface.TAG_GPS_DATESTAMP);
    whiteBalance = exif.getAttribute(ExifInterface.TAG_WHITE_BALANCE);
    focalLength = exif.getAttribute(ExifInterface.TAG_FOCAL_LENGTH);
    gpsProcessingMethod = exif.getAttribute(ExifInterface.TAG_GPS_PROCESSING_METHOD);
  }

  /**
   * These setters let a caller correct size or orientation after changing the pixels, before the
   * values are written to the new file.
   */
  public void setImageLength(String imageLength) {
    this.imageLength = imageLength;
  }

  public void setImageWidth(String imageWidth) {
    this.imageWidth = imageWidth;
  }

  public void setOrientation(String orientation) {
    this.orientation = orientation;
  }

  /**
   * Has no effect if the target cannot be opened.
   */
  @TargetApi(11)
  public void writeAttributes(String jpgPath) {
    ExifInterface exif = null;

    try {
      exif = new ExifInterface(jpgPath);
    } catch (IOException e) {
      ErrorLogger.logException(e);
      return;
    }

    // The null checks keep the target's own tags wherever the source had none.
    if (orientation != null) {
      exif.setAttribute(ExifInterface.TAG_ORIENTATION, orientation);
    }

    if (dateTime != null) {
      exif.setAttribute(ExifInterface.TAG_DATETIME, dateTime);
    }

    if (make != null) {
      exif.setAttribute(ExifInterface.TAG_MAKE, make);
    }

    if (model != null) {
      exif.setAttribute(ExifInterface.TAG_MODEL, model);
    }

    if (flash != null) {
      exif.setAttribute(ExifInterface.TAG_FLASH, flash);
    }

    if (imageWidth != null) {
      exif.setAttribute(ExifInterface.TAG_IMAGE_WIDTH, imageWidth);
    }

    if (imageLength != null) {
      exif.setAttribute(ExifInterface.TAG_IMAGE_LENGTH, imageLength);
    }

    if (gpsLatitude != null) {
      exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, gpsLatitude);
    }

    if (gpsLongitude != null) {
      exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, gpsLongitude);
    }

    if (gpsLatitudeRef != null) {
      exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, gpsLatitudeRef);
    }

    if (gpsLongitudeRef != null) {
      exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, gpsLongitudeRef);
    }

    // Gated the same way as in readAttributes, so these tags are written only where they could
    // have been read.
    if (AndroidUtils.hasHoneycomb()) {
      if (exposureTime != null) {
        exif.setAttribute(ExifInterface.TAG_EXPOSURE_TIME, exposureTime);
      }

      if (fNumber != null) {
        exif.setAttribute(ExifInterface.TAG_F_NUMBER, fNumber);
      }

      if (isoSpeedRatings != null) {
        exif.setAttribute(ExifInterface.TAG_ISO, isoSpeedRatings);
      }
    }

    if (gpsAltitude != null) {
      exif.setAttribute(ExifInterface.TAG_GPS_ALTITUDE, gpsAltitude);
    }

    if (gpsAltitudeRef != null) {
      exif.setAttribute(ExifInterface.TAG_GPS_ALTITUDE_REF, gpsAltitudeRef);
    }

    if (gpsTimeStamp != null) {
      exif.setAttribute(ExifInterface.TAG_GPS_TIMESTAMP, gpsTimeStamp);
    }

    if (gpsDateStamp != null) {
      exif.setAttribute(ExifInterface.TAG_GPS_DATESTAMP, gpsDateStamp);
    }

    if (whiteBalance != null) {
      exif.setAttribute(ExifInterface.TAG_WHITE_BALANCE, whiteBalance);
    }

    if (focalLength != null) {
      exif.setAttribute(ExifInterface.TAG_FOCAL_LENGTH, focalLength);
    }

    if (gpsProcessingMethod != null) {
      exif.setAttribute(ExifInterface.TAG_GPS_PROCESSING_METHOD, gpsProcessingMethod);
    }

    // saveAttributes rewrites the file. A failure here is only logged, so the caller cannot tell
    // whether the tags were saved.
    try {
      exif.saveAttributes();
    } catch (IOException e) {
      ErrorLogger.logException(e);
    }
  }
}
