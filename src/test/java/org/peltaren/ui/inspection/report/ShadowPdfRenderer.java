package org.peltaren.ui.inspection.report;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in (Robolectric shadow) for Android's PDF renderer, android.graphics.pdf.PdfRenderer, whose
 * native PDF engine Robolectric does not have (constructing one fails). It counts the pages of the
 * file (its "/Type /Page" objects, as ShadowPdfDocument writes them); each page is US Letter at
 * 72 dpi and renders as a blank white page.
 */
@Implements(PdfRenderer.class)
public class ShadowPdfRenderer {

    /**
     * \s* also accepts "/Type/Page". \b keeps "/Pages" from counting.
     */
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page\\b");

    @RealObject
    private PdfRenderer realRenderer;
    private int pageCount;

    @Implementation
    protected void __constructor__(ParcelFileDescriptor input) throws IOException {
        // The descriptor stays open: its owner closes it with the renderer.
        byte[] bytes = new FileInputStream(input.getFileDescriptor()).readAllBytes();
        // Decoded as ISO-8859-1 so every byte is one char and the pattern sees the raw keywords.
        Matcher m = PAGE.matcher(new String(bytes, StandardCharsets.ISO_8859_1));
        while (m.find()) {
            pageCount++;
        }
    }

    @Implementation
    protected int getPageCount() {
        return pageCount;
    }

    @Implementation
    protected boolean shouldScaleForPrinting() {
        return false;
    }

    @Implementation
    protected PdfRenderer.Page openPage(int index) {
        // Valid indexes are 0 to pageCount - 1, so a file with no page match has no page that can
        // be opened.
        if (index < 0 || index >= pageCount) {
            throw new IllegalArgumentException("Invalid page index");
        }
        // Builds a real Page, which ShadowPage shadows, tied to the real renderer.
        return ReflectionHelpers.callConstructor(PdfRenderer.Page.class,
                ClassParameter.from(PdfRenderer.class, realRenderer), ClassParameter.from(int.class, index));
    }

    /**
     * Nothing to release: the renderer holds only a count.
     */
    @Implementation
    protected void close() {
    }

    /** A page of the stand-in renderer. */
    @Implements(PdfRenderer.Page.class)
    public static class ShadowPage {
        private int index;

        @Implementation
        protected void __constructor__(PdfRenderer renderer, int index) {
            this.index = index;
        }

        @Implementation
        protected int getIndex() {
            return index;
        }

        @Implementation
        protected int getWidth() {
            // 612 = 8.5 in x 72, and 792 = 11 in x 72.
            return 612;
        }

        @Implementation
        protected int getHeight() {
            return 792;
        }

        @Implementation
        protected void render(Bitmap destination, Rect destClip, Matrix transform, int renderMode) {
            // The clip, transform and mode are ignored; the whole bitmap becomes white.
            destination.eraseColor(Color.WHITE);
        }

        @Implementation
        protected void close() {
        }
    }
}
