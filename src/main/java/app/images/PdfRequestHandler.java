package app.images;

import android.graphics.Bitmap;
import android.net.Uri;

import com.lordaria.utils.ErrorLogger;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;

import org.peltaren.util.PdfPageReader;

public class PdfRequestHandler extends RequestHandler {

    private static final String AUTHORITY = "roofing";

    private static final String PDF_SCHEME = "pdf";

    public static String makePdfUri(String pdfFilePath) {
        return new Uri.Builder()
                .scheme(PDF_SCHEME)
                .authority(AUTHORITY)
                .path(pdfFilePath)
                .build()
                .toString();
    }

    @Override
    public boolean canHandleRequest(Request data) {
        String scheme = data.uri.getScheme();

        return PDF_SCHEME.equals(scheme) && AUTHORITY.equals(data.uri.getHost());
    }

    @Override
    public Result load(Request request, int networkPolicy) {
        Bitmap bitmap = null;

        // try-with-resources closes the reader after success or failure; if close itself throws
        // after a page was read, the catch logs it and the page is still returned.
        try (PdfPageReader reader = new PdfPageReader(request.uri.getPath(), false)) {
            reader.open();

            // Without a target height only the width is used for scaling
            if (request.targetHeight == 0) {
                // Page index 0 is the first page; resize(300, 0) arrives here with width 300, and
                // a request without any resize passes width 0.
                bitmap = reader.getPage(0, request.targetWidth);
            } else {
                bitmap = reader.getPageWithHeight(0, request.targetWidth, request.targetHeight);
            }
        } catch (Exception e) {
            // Any failure is logged and swallowed, which leaves bitmap null, so load returns null.
            ErrorLogger.logException(e);
        }

        return bitmap == null ? null : new Result(bitmap, Picasso.LoadedFrom.DISK);
    }
}
