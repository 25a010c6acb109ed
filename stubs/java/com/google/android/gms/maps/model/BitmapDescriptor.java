// Stand-in for Google Maps' BitmapDescriptor (play-services-maps): a marker image. Here it holds
// the bitmap itself, or the resource id it is read from.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    final Bitmap bitmap;
    final int resourceId;
    final float hue;

    BitmapDescriptor(Bitmap bitmap, int resourceId, float hue) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
        this.hue = hue;
    }

    /** The image, if it was given as a bitmap (stand-in accessor). */
    public Bitmap getBitmap() {
        return bitmap;
    }

    /** The drawable resource id, if it was given as one, else 0 (stand-in accessor). */
    public int getResourceId() {
        return resourceId;
    }
}
