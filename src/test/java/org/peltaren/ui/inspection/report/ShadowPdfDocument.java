/*
 * Robolectric shadow for PdfDocument that keeps each finished page's size and the text runs drawn
 * on it, and turns them into a minimal PDF in writeTo. startPage hands out a Page whose canvas is
 * a TextRecordingCanvas; finishPage snapshots that canvas's texts and frees the slot, so pages are
 * started and finished one at a time. close only sets a flag, after which startPage and writeTo
 * throw. writeTo numbers the catalog, page tree and font first, then a page and its content stream
 * for each finished page, and ends with an xref table of byte offsets.
 */
package org.peltaren.ui.inspection.report;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Android's PDF renderer (Robolectric has none: its PdfDocument refuses every page).
 * Each page gets a bitmap-backed canvas that also records the text drawn on it; writeTo writes a
 * plain, uncompressed PDF with one page per finished page, holding that text.
 */
@Implements(PdfDocument.class)
public class ShadowPdfDocument {

    /** A canvas that remembers every run of text drawn on it, in drawing order. */
    public static class TextRecordingCanvas extends Canvas {
        /**
         * finishPage copies this list, so later draws on the same canvas do not change a finished
         * page.
         */
        final List<String> texts = new ArrayList<>();

        TextRecordingCanvas(Bitmap bitmap) {
            super(bitmap);
        }

        /**
         * Skips null text and empty or reversed ranges; otherwise keeps the start..end slice, e.g.
         * start 2, end 5 of "Roofing" gives "ofi".
         */
        private void record(CharSequence text, int start, int end) {
            if (text != null && end > start) {
                texts.add(text.subSequence(start, end).toString());
            }
        }

        @Override
        public void drawText(char[] text, int index, int count, float x, float y, Paint paint) {
            // Records the index..index + count slice of the whole array; each override records
            // first and then draws through the real canvas, so the bitmap still receives the text.
            record(new String(text), index, index + count);
            super.drawText(text, index, count, x, y, paint);
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            record(text, 0, text.length());
            super.drawText(text, x, y, paint);
        }

        @Override
        public void drawText(String text, int start, int end, float x, float y, Paint paint) {
            record(text, start, end);
            super.drawText(text, start, end, x, y, paint);
        }

        @Override
        public void drawText(CharSequence text, int start, int end, float x, float y, Paint paint) {
            record(text, start, end);
            super.drawText(text, start, end, x, y, paint);
        }

        @Override
        public void drawTextRun(char[] text, int index, int count, int contextIndex, int contextCount,
                                float x, float y, boolean isRtl, Paint paint) {
            record(new String(text), index, index + count);
            super.drawTextRun(text, index, count, contextIndex, contextCount, x, y, isRtl, paint);
        }

        @Override
        public void drawTextRun(CharSequence text, int start, int end, int contextStart, int contextEnd,
                                float x, float y, boolean isRtl, Paint paint) {
            // Only the run itself is recorded, not its wider context range.
            record(text, start, end);
            super.drawTextRun(text, start, end, contextStart, contextEnd, x, y, isRtl, paint);
        }
    }

    /**
     * pages and pageTexts grow together in finishPage, so index i of each describes the same page.
     */
    private final List<PdfDocument.PageInfo> pages = new ArrayList<>();
    private final List<List<String>> pageTexts = new ArrayList<>();
    /**
     * Non-null only between startPage and finishPage; startPage refuses while a page is open.
     */
    private TextRecordingCanvas currentCanvas;
    private PdfDocument.Page currentPage;
    private boolean closed;

    /**
     * Replaces the real constructor with an empty body, so the document needs no native setup and
     * starts with no pages.
     */
    @Implementation
    protected void __constructor__() {
    }

    @Implementation
    protected PdfDocument.Page startPage(PdfDocument.PageInfo pageInfo) {
        if (closed) {
            throw new IllegalStateException("document is closed!");
        }
        if (currentPage != null) {
            throw new IllegalStateException("Previous page not finished!");
        }
        // ALPHA_8 keeps one byte per pixel; writeTo reads only the recorded text, never the
        // bitmap.
        Bitmap bitmap = Bitmap.createBitmap(pageInfo.getPageWidth(), pageInfo.getPageHeight(),
                Bitmap.Config.ALPHA_8);
        currentCanvas = new TextRecordingCanvas(bitmap);
        try {
            // Page is built through its declared (Canvas, PageInfo) constructor by reflection; any
            // reflective failure surfaces as an IllegalStateException.
            Constructor<PdfDocument.Page> constructor = PdfDocument.Page.class
                    .getDeclaredConstructor(Canvas.class, PdfDocument.PageInfo.class);
            constructor.setAccessible(true);
            currentPage = constructor.newInstance(currentCanvas, pageInfo);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return currentPage;
    }

    @Implementation
    protected void finishPage(PdfDocument.Page page) {
        // Only the page from the latest startPage is accepted; finishing the same page twice fails
        // because currentPage is null by then.
        if (page == null || page != currentPage) {
            throw new IllegalStateException("invalid page");
        }
        pages.add(page.getInfo());
        pageTexts.add(new ArrayList<>(currentCanvas.texts));
        currentPage = null;
        currentCanvas = null;
    }

    @Implementation
    protected List<PdfDocument.PageInfo> getPages() {
        // A read-only view over the live list, so pages finished later also show up in it.
        return Collections.unmodifiableList(pages);
    }

    @Implementation
    protected void close() {
        closed = true;
    }

    /**
     * Backslash-escapes the PDF string delimiters and the backslash itself, and turns chars below
     * 32 or above 127 into '?', e.g. "a(b)é" becomes "a\(b\)?"; every output char is then one
     * ISO-8859-1 byte.
     */
    private static String escape(String text) {
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) {
            if (c == '(' || c == ')' || c == '\\') {
                sb.append('\\');
            }
            sb.append(c < 128 && c >= 32 ? c : '?');
        }
        return sb.toString();
    }

    @Implementation
    protected void writeTo(OutputStream out) throws IOException {
        if (closed) {
            throw new IllegalStateException("document is closed!");
        }
        List<String> objects = new ArrayList<>();
        int n = pages.size();
        // 1 catalog, 2 page tree, 3 font, then a page and its content stream per page
        objects.add("<< /Type /Catalog /Pages 2 0 R >>");
        // Page i is object 4 + 2i and its content stream is object 5 + 2i, e.g. for two pages Kids
        // is "4 0 R 6 0 R" and the contents are 5 and 7; with no pages Kids is empty.
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < n; i++) {
            kids.append(4 + 2 * i).append(" 0 R ");
        }
        objects.add("<< /Type /Pages /Kids [" + kids.toString().trim() + "] /Count " + n + " >>");
        objects.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>");
        for (int i = 0; i < n; i++) {
            PdfDocument.PageInfo info = pages.get(i);
            // Text starts 20 units from the left and 20 below the top (772 on a 792-high page) in
            // 10-point Helvetica with 12-unit leading; the ' operator moves down one line before
            // each run, so runs stack one per line in drawing order.
            StringBuilder content = new StringBuilder("BT /F1 10 Tf 20 " + (info.getPageHeight() - 20) + " Td 12 TL\n");
            for (String text : pageTexts.get(i)) {
                content.append('(').append(escape(text)).append(") '\n");
            }
            content.append("ET");
            objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 " + info.getPageWidth() + " "
                    + info.getPageHeight() + "] /Resources << /Font << /F1 3 0 R >> >> /Contents "
                    + (5 + 2 * i) + " 0 R >>");
            // /Length is the stream's byte count, which equals its char count because escape left
            // only ASCII.
            byte[] stream = content.toString().getBytes(StandardCharsets.ISO_8859_1);
            objects.add("<< /Length " + stream.length + " >>\nstream\n" + content + "\nendstream");
        }
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.size(); i++) {
            // Each offset is the byte length of everything written before that object's "k 0 obj"
            // line, which is what the xref table records.
            offsets.add(pdf.toString().getBytes(StandardCharsets.ISO_8859_1).length);
            pdf.append(i + 1).append(" 0 obj\n").append(objects.get(i)).append("\nendobj\n");
        }
        int xref = pdf.toString().getBytes(StandardCharsets.ISO_8859_1).length;
        // Entry 0 is the free-list head with generation 65535, so the table and /Size hold objects
        // + 1 entries; the format pads each entry to 20 bytes.
        pdf.append("xref\n0 ").append(objects.size() + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            pdf.append(String.format("%010d 00000 n \n", offset));
        }
        // startxref gives the byte offset of the xref keyword, measured before the table was
        // appended.
        pdf.append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        out.write(pdf.toString().getBytes(StandardCharsets.ISO_8859_1));
    }
}
