package org.peltaren.util;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Page bitmaps kept by {@link PdfPageReader}, counted by entries (the size given is the number of
 * pages kept).
 */
public class LruBitmapCache extends LruCache<PageKey, Bitmap> {

    public LruBitmapCache(int maxSize) {
        // sizeOf is not overridden, so each bitmap counts as 1 whatever its byte size.
        super(maxSize);
    }
}
