/*
 * Renders pages of a PDF file on disk into bitmaps through the platform PdfRenderer and keeps
 * recent ones in an LRU cache keyed by PageKey. Callers construct it, call open(), request pages,
 * and finally call close(), after which it cannot be reopened. Rendering and closing synchronize
 * on the instance. When the file descriptor reports its own close, onClose tears the whole reader
 * down.
 */
package org.peltaren.util;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;

import com.lordaria.utils.ErrorLogger;

import org.peltaren.core.util.PdfUtils;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PdfPageReader implements Closeable, ParcelFileDescriptor.OnCloseListener {

    private final String filePath;
    /**
     * Mirrors the keys put into the cache so close() can recycle each stored bitmap before
     * evicting.
     */
    private final List<PageKey> cachedPageKeys = new ArrayList<>();
    private PdfRenderer pdfRenderer;
    private PdfRenderer.Page currentPage;
    private ParcelFileDescriptor fileDescriptor;
    private Handler handler;
    private final LruBitmapCache bitmapCache = new LruBitmapCache(10);
    /**
     * Height of the most recent bitmap actually rendered; cache hits leave it unchanged.
     */
    private int lastBitmapHeight = 0;
    private volatile boolean closed = false;
    private boolean opened = false;
    private boolean cachePages = true;

    public PdfPageReader(String filePath, boolean cachePages) {
        this(filePath);
        this.cachePages = cachePages;
    }

    public PdfPageReader(String filePath) {
        // A Handler needs a Looper on the constructing thread; the handler is passed to
        // ParcelFileDescriptor.open so onClose is delivered on this thread.
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }
        handler = new Handler();
        this.filePath = filePath;
    }

    private Bitmap renderPage(PageKey pageKey) {
        Bitmap bitmap = null;
        currentPage = null;
        // PdfRenderer permits only one open page at a time, so opening, rendering and closing the
        // page happen under the instance lock that close() also holds.
        synchronized (this) {
            if (closed || pdfRenderer == null) {
                return null;
            }
            try {
                currentPage = pdfRenderer.openPage(pageKey.getPageIndex());
                bitmap = PdfUtils.renderPageToSize(currentPage, pageKey.getWidth(), pageKey.getHeight());
                if (bitmap != null) {
                    currentPage.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    lastBitmapHeight = bitmap.getHeight();
                }
                currentPage.close();
            } catch (Exception e) {
                ErrorLogger.log(e);
            } finally {
                try {
                    if (currentPage != null) {
                        currentPage.close();
                    }
                } catch (Exception ignored) {
                }
                currentPage = null;
            }
            // With cachePages false every call renders anew and the caller alone holds the bitmap.
            if (bitmap != null && cachePages) {
                bitmapCache.put(pageKey, bitmap);
                if (!cachedPageKeys.contains(pageKey)) {
                    cachedPageKeys.add(pageKey);
                }
            }
        }
        return bitmap;
    }

    public Bitmap getPage(int pageIndex, int pageWidth) {
        return getPageWithHeight(pageIndex, pageWidth, 0);
    }

    /**
     * The cache lookup runs outside the lock, and a hit whose bitmap was recycled is rendered
     * again. getPage passes height 0, which is a different key from any explicit height for the
     * same page and width.
     */
    public Bitmap getPageWithHeight(int pageIndex, int pageWidth, int pageHeight) {
        PageKey pageKey = PageKey.create(pageIndex, pageWidth, pageHeight);
        Bitmap bitmap = bitmapCache.get(pageKey);
        if (bitmap != null && !bitmap.isRecycled()) {
            return bitmap;
        } else {
            return renderPage(pageKey);
        }
    }

    @Override
    public synchronized void close() {
        closed = true;
        opened = false;

        try {
            if (currentPage != null) {
                currentPage.close();
            }
        } catch (Exception ignored) {
        }

        if (pdfRenderer != null) {
            try {
                pdfRenderer.close();
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
            pdfRenderer = null;
        }

        if (fileDescriptor != null) {
            try {
                fileDescriptor.close();
            } catch (IOException e) {
                ErrorLogger.log(e);
            }
            fileDescriptor = null;
        }

        for (PageKey key : cachedPageKeys) {
            try {
                Bitmap bitmap = bitmapCache.get(key);
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            } catch (Exception e) {
            }
        }
        bitmapCache.evictAll();
        System.gc();
    }

    /**
     * Reads the size of page 0 only; if that fails, including before open(), the error is logged
     * and a zero-size rect is returned.
     */
    public Rect getPageSize() {
        Rect size = new Rect(0, 0, 0, 0);
        try {
            PdfRenderer.Page page = pdfRenderer.openPage(0);
            size.right = page.getWidth();
            size.bottom = page.getHeight();
            page.close();
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return size;
    }

    public int getLastBitmapHeight() {
        return lastBitmapHeight;
    }

    public int getPageCount() {
        return pdfRenderer != null ? pdfRenderer.getPageCount() : 0;
    }

    public String getFilePath() {
        return filePath;
    }

    public boolean isOpened() {
        return opened;
    }

    /**
     * A failure here is only logged, leaving opened false, getPageCount at 0 and page requests
     * returning null.
     */
    public void open() {
        if (closed) {
            throw new IllegalStateException("PdfReader is closed");
        }
        try {
            fileDescriptor = ParcelFileDescriptor.open(new File(filePath), ParcelFileDescriptor.MODE_READ_ONLY, handler, this);
            pdfRenderer = new PdfRenderer(fileDescriptor);
            opened = true;
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Sizes of zero or less are ignored.
     */
    public void setCacheSize(int size) {
        if (size > 0) {
            bitmapCache.resize(size);
        }
    }

    @Override
    public void onClose(IOException e) {
        try {
            // Cleared first so close() does not close again the descriptor that is reporting its
            // own close.
            fileDescriptor = null;
            close();
        } catch (Exception error) {
            ErrorLogger.log(error);
        }
    }
}
