/*
 * Lets a fragment pick images from the camera or the device gallery and hands them on as local
 * files. The camera path needs openCamera before handleResult on the same instance: openCamera
 * remembers the cache file the camera writes into, and handleResult reports that file once the
 * capture returns RESULT_OK. The gallery path lists albums and their image ids through MediaStore
 * queries that run when subscribed. loadImage and loadImages then copy the chosen images into the
 * cache directory and report them. Every instance method gets its Context from the fragment passed
 * to setFragment, so before that call or after release the gallery queries return empty lists and
 * copies report an error.
 */
package org.peltaren.util;

import android.Manifest;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import io.reactivex.Observable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Picks images for the cloud file chooser from the camera and the device gallery (MediaStore):
 * lists the gallery albums and their images, copies chosen images to local files and hands them to
 * the {@link LoaderCallback}.
 */
public class CloudFileLoader {

    /** Request code of the camera capture; the chooser hands its result back here. */
    public static final int REQUEST_CAMERA = 142;
    /**
     * Request code for the permission prompt that hasStoragePermission starts; the answer arrives
     * through the fragment's permission result callback, not through handleResult.
     */
    public static final int REQUEST_STORAGE_PERMISSION = 143;

    /**
     * Reasons passed to onLoadError; in this class handleResult reports INTENT_EMPTY or
     * BITMAP_NULL, and the gallery copies report ERROR_READ_URI_PATH.
     */
    public enum LoadError {
        OK, INTENT_EMPTY, CONTENT_URI_NULL, URI_PATH_EMPTY, ERROR_READ_URI_PATH, UNKNOWN, BITMAP_NULL,
        BITMAP_COMPRESS_ERROR, UNKNOWN_URI
    }

    /**
     * Receives the outcome of a pick: onFilesPicked for a loadImages batch, onFilePicked for a
     * camera capture or a single gallery image, and onLoadError on failure.
     */
    public interface LoaderCallback {
        void onFilesPicked(@NonNull ArrayList<File> files);

        void onFilePicked(File file);

        void onLoadError(@NonNull LoadError error);

        /**
         * Has an empty default, so implementations need not override it.
         */
        default void onLoadingFinished() {
        }
    }

    /** A gallery album: its bucket and the image shown as its cover. */
    public static class GalleryItem {
        private final String name;
        private final long bucketId;
        /**
         * _ID of the newest image in the bucket, chosen by the date-descending scan in loadAlbums.
         */
        private final long coverImageId;

        public GalleryItem(String name, long bucketId, long coverImageId) {
            this.name = name;
            this.bucketId = bucketId;
            this.coverImageId = coverImageId;
        }

        public String getName() {
            return name;
        }

        public long getBucketId() {
            return bucketId;
        }

        public long getCoverImageId() {
            return coverImageId;
        }
    }

    /**
     * Default receiver of results; loadImage and loadImages use it only when they are given no
     * other target.
     */
    private final LoaderCallback callback;
    /**
     * Source of the Context for every operation; it is null before setFragment and after release.
     */
    private Fragment fragment;
    /**
     * Set by openCamera and read by handleResult. It is never cleared, so a later result without a
     * new openCamera sees the previous file.
     */
    private File cameraFile;

    public CloudFileLoader(LoaderCallback callback) {
        this.callback = callback;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * After this, every call behaves as if no fragment had been set.
     */
    public void release() {
        fragment = null;
    }

    @Nullable
    private Context context() {
        // getContext is null while the fragment is not attached, so every caller checks for null.
        return fragment != null ? fragment.getContext() : null;
    }

    /**
     * True when the gallery may be read; otherwise asks for the permission through the fragment.
     */
    public boolean hasStoragePermission() {
        Context context = context();
        if (context == null) {
            return false;
        }
        // Android 13 and later grant gallery reads as READ_MEDIA_IMAGES only.
        String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
        boolean granted = ContextCompat.checkSelfPermission(context, permission)
                == PackageManager.PERMISSION_GRANTED;
        // A false return is followed by the system prompt, so the caller has to check again after
        // the permission result.
        if (!granted && fragment != null) {
            fragment.requestPermissions(new String[]{permission},
                    REQUEST_STORAGE_PERMISSION);
        }
        return granted;
    }

    public void openCamera() {
        Context context = context();
        if (context == null) {
            return;
        }
        // The time-stamped name gives each capture its own file in the cache directory.
        cameraFile = new File(context.getCacheDir(), "camera_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera app writes into this content Uri from the app's FileProvider; without the
        // write grant it could not write to it.
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                FileProvider.getUriForFile(context, ShareHelper.FILE_PROVIDER_AUTHORITY, cameraFile));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // fragment is not null here, because context() returned a Context.
        fragment.startActivityForResult(intent, REQUEST_CAMERA);
    }

    public boolean canHandleResult(int requestCode, int resultCode) {
        // Cancelled captures and other request codes make handleResult return without calling the
        // callback.
        return requestCode == REQUEST_CAMERA && resultCode == Activity.RESULT_OK;
    }

    public void handleResult(int requestCode, int resultCode, Intent data) {
        if (!canHandleResult(requestCode, resultCode)) {
            return;
        }
        // A missing or empty file means the camera wrote nothing. The error code then only tells
        // whether a result Intent came back.
        if (cameraFile != null && cameraFile.length() > 0) {
            callback.onFilePicked(cameraFile);
        } else {
            callback.onLoadError(data == null ? LoadError.INTENT_EMPTY : LoadError.BITMAP_NULL);
        }
    }

    /** The gallery albums, each with its newest image as the cover. */
    public Observable<List<GalleryItem>> loadAlbums() {
        return Observable.fromCallable(() -> {
            // LinkedHashMap keeps albums in the order their first row appears, so with DATE_ADDED
            // DESC the album holding the most recent image comes first.
            Map<Long, GalleryItem> albums = new LinkedHashMap<>();
            Context context = context();
            if (context != null) {
                String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID,
                        MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
                // The query runs inside the callable, on the thread that subscribes, and the
                // Context is read at subscription time, not when loadAlbums is called.
                try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
                    // A null cursor just yields an empty list. Column indexes follow the
                    // projection: 0 is _ID, 1 is BUCKET_ID, 2 is BUCKET_DISPLAY_NAME.
                    while (cursor != null && cursor.moveToNext()) {
                        long bucketId = cursor.getLong(1);
                        // Rows arrive newest first, so the first row of each bucket supplies its
                        // cover. For example, bucket 7 holding images 30 (newest) and 12 gets
                        // cover 30, and the row for 12 is skipped.
                        if (!albums.containsKey(bucketId)) {
                            albums.put(bucketId, new GalleryItem(cursor.getString(2), bucketId, cursor.getLong(0)));
                        }
                    }
                }
            }
            return new ArrayList<>(albums.values());
        });
    }

    /** The image ids of one album, newest first. */
    public Observable<List<Long>> loadAlbumImages(int bucketId) {
        return Observable.fromCallable(() -> {
            List<Long> ids = new ArrayList<>();
            Context context = context();
            if (context != null) {
                // The bucket id is bound as a selection argument instead of being spliced into the
                // SQL text.
                try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.BUCKET_ID + " = ?",
                        new String[]{String.valueOf(bucketId)}, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
                    while (cursor != null && cursor.moveToNext()) {
                        ids.add(cursor.getLong(0));
                    }
                }
            }
            return ids;
        });
    }

    /**
     * Copies one gallery image to a local file and reports it to {@code target}, or to this
     * loader's callback when target is null.
     */
    public void loadImage(Long imageId, @Nullable LoaderCallback target) {
        // target lets one call report somewhere else without replacing the loader's own callback.
        LoaderCallback cb = target != null ? target : callback;
        try {
            cb.onFilePicked(copyImage(imageId));
        } catch (IOException e) {
            cb.onLoadError(LoadError.ERROR_READ_URI_PATH);
        }
    }

    public void loadImages(List<Long> imageIds, @Nullable LoaderCallback target) {
        LoaderCallback cb = target != null ? target : callback;
        ArrayList<File> files = new ArrayList<>();
        try {
            // All or nothing: the first failing copy reports one error, and onFilesPicked is not
            // called. An empty id list reports an empty file list.
            for (Long id : imageIds) {
                files.add(copyImage(id));
            }
        } catch (IOException e) {
            cb.onLoadError(LoadError.ERROR_READ_URI_PATH);
            return;
        }
        cb.onFilesPicked(files);
    }

    private File copyImage(Long imageId) throws IOException {
        Context context = context();
        // A null Context or id becomes an IOException, so both callers map it to
        // ERROR_READ_URI_PATH.
        if (context == null || imageId == null) {
            throw new IOException("no context or image");
        }
        Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageId);
        // The name depends only on the id, so copying the same image again overwrites the earlier
        // copy.
        File out = new File(context.getCacheDir(), "gallery_" + imageId + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream os = new FileOutputStream(out)) {
            // openInputStream may return null when the provider cannot open the Uri; that is
            // treated as a read failure.
            if (in == null) {
                throw new IOException("cannot open " + uri);
            }
            // Streams the bytes in 8 KiB chunks, so the image is never decoded or held whole in
            // memory.
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                os.write(buffer, 0, n);
            }
        }
        return out;
    }

    /**
     * Decodes the image at {@code imageUri}, scaled down by powers of two to about targetHeight
     * pixels high (no scaling when targetHeight is 0); null when it can't be read.
     */
    @Nullable
    public static Bitmap loadImage(Uri imageUri, Context context, int targetHeight) {
        if (imageUri == null || context == null) {
            return null;
        }
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            // The first pass reads only the dimensions into bounds without allocating pixels. The
            // stream is then reopened because the first decode consumed it.
            bounds.inJustDecodeBounds = true;
            try (InputStream in = context.getContentResolver().openInputStream(imageUri)) {
                BitmapFactory.decodeStream(in, null, bounds);
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            if (targetHeight > 0) {
                // Doubles the sample size while the next halving still reaches targetHeight. For
                // example, with outHeight 4000 and targetHeight 1000, 4000/2 and 4000/4 are at
                // least 1000 but 4000/8 is not, so inSampleSize ends at 4 and the bitmap is about
                // 1000 pixels high.
                while (bounds.outHeight / (options.inSampleSize * 2) >= targetHeight) {
                    options.inSampleSize *= 2;
                }
            }
            try (InputStream in = context.getContentResolver().openInputStream(imageUri)) {
                // decodeStream returns null when the data is not a decodable image, and that null
                // is passed on to the caller.
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (IOException | SecurityException e) {
            return null;
        }
    }
}
