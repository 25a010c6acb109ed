/*
 * Static helpers for bitmaps and PDFs on Android: tinting a bitmap, sizing bitmaps for PdfRenderer
 * pages, starting PdfDocument pages in 72-dpi units, copying a page read through PdfPageReader
 * into a new bitmap, and saving a web page as a one-page PDF. Page sizing goes from
 * renderPageToWidth or renderPageToSize into renderPageScaled, which scales by getDensityScale and
 * caps each side at ImageUtils.maxBitmapSize. The web-page path loads a URL in an off-screen
 * WebView, lays it out once loading finishes, and writes the PDF through writePdfAndRun, which
 * runs the caller's callback afterwards. No state is kept between calls.
 */
package org.peltaren.core.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.pdf.PdfDocument;
import android.graphics.pdf.PdfRenderer;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.lordaria.utils.ErrorLogger;
import com.lordaria.utils.DisplayUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.peltaren.util.PdfPageReader;

public class PdfUtils {

    // Default pdf density.
    private static final int DEFAULT_PDF_DENSITY = 72;

    // Bounds of the device density scale relative to DEFAULT_PDF_DENSITY.
    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 2f;

    /**
     * Returns a new ARGB_8888 bitmap the size of the input, or null when the input is null or
     * recycled or the new bitmap cannot be allocated.
     */
    public static Bitmap tintBitmap(Bitmap bitmap, @ColorInt int color) {
        // the bitmap should be not recycled
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }

        Bitmap resultBitmap = ImageUtils.createSafeBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);

        // bitmap can be null if it could not be created
        if (resultBitmap == null) {
            return null;
        }

        Canvas mCanvas = new Canvas(resultBitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setFilterBitmap(true);

        paint.setColor(color);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // Fills the whole result with the tint color as the base layer for the DARKEN blend below.
        mCanvas.drawColor(color);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setFilterBitmap(true);

        // With DARKEN over the fill, each channel keeps the darker of tint and source; for
        // example, red (255,0,0) under a gray pixel (128,128,128) gives (128,0,0), so white and
        // fully transparent source areas take the tint and dark areas stay dark.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DARKEN));
        mCanvas.drawBitmap(bitmap, 0, 0, paint);

        return resultBitmap;
    }

    /**
     * The WebView is never attached to a window, so it is measured and laid out by hand. The PDF
     * is written only when onScaleChanged fires after onPageFinished, and each later scale change
     * writes the file again from a new document.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public static void saveWebPageAsPdf(final Context context, String url, final String outputPath, final int pageWidth, final Runnable callback) {
        final WebView webView = new WebView(context);
        WebSettings ws = webView.getSettings();
        ws.setLoadsImagesAutomatically(true);
        ws.setJavaScriptEnabled(true);
        ws.setDomStorageEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        webView.setWebViewClient(new WebViewClient() {
            // Guards capture so scale changes that arrive before onPageFinished are ignored.
            boolean pageLoaded = false;

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                pageLoaded = true;

                // Forces the view to exactly pageWidth by the current content height, so that
                // draw() paints a laid-out page instead of a zero-sized view.
                webView.measure(View.MeasureSpec.makeMeasureSpec(pageWidth, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(webView.getContentHeight(), View.MeasureSpec.EXACTLY));

                webView.layout(0, 0, webView.getMeasuredWidth(), webView.getMeasuredHeight());
            }

            private void capturePdfPage() {
                PdfDocument document = new PdfDocument();
                int pageNumber = 1;
                // One page sized pageWidth by the content height at capture time, so the whole
                // layout lands on a single page without splitting.
                PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(pageWidth, webView.getContentHeight(), pageNumber).create();
                PdfDocument.Page page = document.startPage(pageInfo);
                webView.draw(page.getCanvas());
                document.finishPage(page); // Finish the page

                PdfUtils.writePdfAndRun(new File(outputPath), document, callback);
            }

            @Override
            public void onScaleChanged(WebView view, float oldScale, float newScale) {
                super.onScaleChanged(view, oldScale, newScale);

                if (pageLoaded) {
                    capturePdfPage();
                }
            }
        });

        webView.loadUrl(url);
    }

    /**
     * Returns a new ARGB_8888 bitmap sized for the page, or null when ImageUtils cannot allocate
     * it. A nonzero width wins over height, and when both are zero the page's own size is used
     * unscaled.
     */
    @Nullable
    private static Bitmap renderPageScaled(final PdfRenderer.Page page, final int requiredPageWidth, final int requiredPageHeight) {
        float contentWidth;
        float contentHeight;

        if (requiredPageWidth != 0) {
            // Width is first capped at the page width, then multiplied by the density scale, and
            // height follows the page aspect ratio. For example, a 612×792 page with
            // requiredPageWidth 400 and scale 2 gives 800 by 792·800/612 ≈ 1035.3, which is
            // truncated to 1035 at the end.
            contentWidth = (requiredPageWidth < page.getWidth()) ? requiredPageWidth : page.getWidth();
            contentWidth *= getDensityScale(); // scale due to the density of the device
            contentHeight = page.getHeight() * contentWidth / page.getWidth();
        } else if (requiredPageHeight != 0) {
            contentHeight = (requiredPageHeight < page.getHeight()) ? requiredPageHeight : page.getHeight();
            contentHeight *= getDensityScale(); // scale due to the density of the device
            contentWidth = page.getWidth() * contentHeight / page.getHeight();
        } else {
            contentHeight = page.getHeight();
            contentWidth = page.getWidth();
        }

        float maxBitmapSize = ImageUtils.maxBitmapSize;

        // Each side is capped at maxBitmapSize and the other side is recomputed from the page
        // aspect ratio. Width is checked first, so a size capped by width can still be capped
        // again by height.
        if (contentWidth > maxBitmapSize) {
            contentWidth = maxBitmapSize;
            contentHeight = page.getHeight() * maxBitmapSize / page.getWidth();
        }

        if (contentHeight > maxBitmapSize) {
            contentHeight = maxBitmapSize;
            contentWidth = page.getWidth() * maxBitmapSize / page.getHeight();
        }

        return ImageUtils.createSafeBitmap((int) contentWidth, (int) contentHeight, Bitmap.Config.ARGB_8888);
    }

    @Nullable
    public static Bitmap renderPageToWidth(final PdfRenderer.Page page, final int requiredPageWidth) {
        return renderPageScaled(page, requiredPageWidth, 0);
    }

    @Nullable
    public static Bitmap renderPageToSize(final PdfRenderer.Page page, final int requiredPageWidth, final int requiredPageHeight) {
        return renderPageScaled(page, requiredPageWidth, requiredPageHeight);
    }

    /**
     * Treats width and height as already at 72 dpi, so the scale is 1 and the page size equals
     * them.
     */
    public static PdfDocument.Page startPdfPage(PdfDocument pdfDocument, int width, int height, int pageNumber) {
        return startPdfPageWithDensity(pdfDocument, width, height, pageNumber, DEFAULT_PDF_DENSITY);
    }

    public static PdfDocument.Page startPdfPageWithDensity(PdfDocument pdfDocument, int width, int height, int pageNumber, int originalDensity) {
        // Converts from originalDensity to PDF points; for example, a 1440×2560 px view at 288 dpi
        // becomes a 360×640 page. The canvas density is then set to 72 so that bitmaps with a
        // density are scaled against it when drawn.
        float scale = (float) DEFAULT_PDF_DENSITY / originalDensity;
        PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(
                (int) (width * scale),
                (int) (height * scale),
                pageNumber).create();
        PdfDocument.Page page = pdfDocument.startPage(pageInfo);
        page.getCanvas().setDensity(DEFAULT_PDF_DENSITY);
        return page;
    }

    /**
     * Returns a copy of the page at pageIndex rendered by PdfPageReader at requiredWidth. It
     * returns null when the file cannot be opened, the reader gives no page, or the copy cannot be
     * allocated; open failures are logged, not thrown.
     */
    public static Bitmap renderPdfPageToBitmap(String pdfFilePath, int pageIndex, int requiredWidth) {
        PdfPageReader r = new PdfPageReader(pdfFilePath);

        try {
            r.open();
        } catch (Exception e) {
            ErrorLogger.log(e);
        }

        if (r.isOpened()) {
            Bitmap pdfPage = null;
            Bitmap b = r.getPage(pageIndex, requiredWidth);

            if (b != null) {
                pdfPage = ImageUtils.createSafeBitmap(b.getWidth(), b.getHeight(), Bitmap.Config.ARGB_8888);

                if (pdfPage != null) {
                    Canvas c = new Canvas(pdfPage);
                    c.drawBitmap(b, 0f, 0f, null);
                }
            }

            // The reader is closed after the copy, whether or not the copy was allocated.
            try {
                r.close();
            } catch (Exception e) {
                ErrorLogger.log(e);
            }

            return pdfPage;
        } else {
            return null;
        }
    }

    private static float getDensityScale() {
        int densityDpi = DisplayUtils.getDisplayMetrics().densityDpi;
        // Integer division truncates the ratio before the clamp: 160 dpi gives 2, 120 dpi gives 1,
        // and 480 dpi gives 6, which is clamped to MAX_SCALE 2.
        float scale = densityDpi / DEFAULT_PDF_DENSITY;

        if (scale < MIN_SCALE) {
            scale = MIN_SCALE;
        }

        return (scale > MAX_SCALE) ? MAX_SCALE : scale;
    }

    /**
     * Write failures are logged and close errors ignored; the stream and document are always
     * closed, so the document cannot be reused. callback runs last, on success or failure.
     */
    private static void writePdfAndRun(File file, PdfDocument document, Runnable callback) {
        FileOutputStream out = null;

        try {
            out = new FileOutputStream(file);
            document.writeTo(out);
        } catch (Exception e) {
            ErrorLogger.log(e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // ignore
                }
            }

            try {
                document.close();
            } catch (Exception e) {
                // ignore
            }
        }

        if (callback != null) {
            callback.run();
        }
    }
}
