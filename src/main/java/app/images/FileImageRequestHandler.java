/*
 * Lets Picasso load images from local file paths wrapped in custom URIs. The static builders put a
 * path under one of two schemes with a fixed host, canHandleRequest claims only those URIs, and
 * load reads the path back and picks the decoder by scheme.
 */
package app.images;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;

import org.peltaren.core.util.ImageUtils;

public class FileImageRequestHandler extends RequestHandler {

    private static final String AUTHORITY = "roofing";
    private static final String THUMB_SCHEME = "filethumb";
    private static final String PHOTO_SCHEME = "filephoto";

    public static String makeThumbUri(String filePath) {
        return new Uri.Builder()
                .scheme(THUMB_SCHEME)
                .authority(AUTHORITY)
                .path(filePath)
                .build()
                .toString();
    }

    public static String makePhotoUri(String filePath) {
        return new Uri.Builder()
                .scheme(PHOTO_SCHEME)
                .authority(AUTHORITY)
                .path(filePath)
                .build()
                .toString();
    }

    @Override
    public boolean canHandleRequest(Request data) {
        String scheme = data.uri.getScheme();

        // Scheme and host must both match exactly, so URIs with any other scheme or host are left
        // for Picasso's other request handlers.
        return (THUMB_SCHEME.equals(scheme) || PHOTO_SCHEME.equals(scheme)) && AUTHORITY.equals(data.uri.getHost());
    }

    @Override
    public Result load(Request request, int networkPolicy) {
        String filePath = request.uri.getPath();

        // Photos are decoded from the file, anything else gets a video thumbnail
        Bitmap bitmap;
        if (PHOTO_SCHEME.equals(request.uri.getScheme())) {
            bitmap = ImageUtils.decodeFile(filePath);
        } else {
            // Reached only for the thumb scheme, because canHandleRequest admits no third scheme.
            bitmap = ThumbnailUtils.createVideoThumbnail(filePath, MediaStore.Images.Thumbnails.MINI_KIND);
        }

        return bitmap == null ? null : new Result(bitmap, Picasso.LoadedFrom.DISK);
    }
}
