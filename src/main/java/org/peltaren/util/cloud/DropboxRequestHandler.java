package org.peltaren.util.cloud;

import android.graphics.Bitmap;
import android.net.Uri;

import com.dropbox.core.DbxDownloader;
import com.dropbox.core.v2.files.FileMetadata;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;

public class DropboxRequestHandler extends RequestHandler {

    private static final String SCHEME = "dropbox";
    private static final String AUTHORITY = "dropbox";

    public static String buildUri(String filePath) {
        return new Uri.Builder().scheme(SCHEME).authority(AUTHORITY).path(filePath).build().toString();
    }

    @Override
    public boolean canHandleRequest(Request data) {
        return SCHEME.equals(data.uri.getScheme()) && AUTHORITY.equals(data.uri.getHost());
    }

    @Override
    public Result load(Request data, int networkPolicy) {
        DbxDownloader<FileMetadata> download = DropboxManager.getInstance().getThumbnail(data.uri.getPath());
        // A failed thumbnail fetch gives a result with a null bitmap rather than an exception.
        if (download == null) {
            return new Result((Bitmap) null, Picasso.LoadedFrom.NETWORK);
        } else
            return new Result(download.getInputStream(), Picasso.LoadedFrom.NETWORK);
    }
}
