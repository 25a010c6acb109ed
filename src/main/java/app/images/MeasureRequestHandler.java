package app.images;

import android.graphics.Bitmap;
import android.net.Uri;

import com.lordaria.utils.AndroidUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;

import org.peltaren.ui.measure.utils.ReportBuilder;

public class MeasureRequestHandler extends RequestHandler {

    private static final String AUTHORITY = "roofing";

    private static final String MEASURE_SCHEME = "measure";

    public static String makeMeasureUri(String pdfDrawingFilePath) {
        return new Uri.Builder()
                .scheme(MEASURE_SCHEME)
                .authority(AUTHORITY)
                .path(pdfDrawingFilePath)
                .build()
                .toString();
    }

    @Override
    public boolean canHandleRequest(Request data) {
        String scheme = data.uri.getScheme();

        return MEASURE_SCHEME.equals(scheme) && AUTHORITY.equals(data.uri.getHost());
    }

    @Override
    public Result load(Request request, int networkPolicy) {
        String drawingFilePath = request.uri.getPath();
        // Picasso leaves targetWidth and targetHeight at 0 when the request has no resize, and
        // they are passed on unchanged.
        int width = request.targetWidth;
        int height = request.targetHeight;

        Bitmap bitmap = ReportBuilder.renderScaledBitmap(AndroidUtils.getContext().getResources(), drawingFilePath, width, height);

        // A null bitmap gives null rather than a Result that wraps nothing.
        return bitmap == null ? null : new Result(bitmap, Picasso.LoadedFrom.DISK);
    }
}
