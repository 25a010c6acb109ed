/*
 * Downloads a remote file over HTTP to a local path and, when it is an image with a side over 1920
 * pixels, rewrites it as a scaled JPEG. Factory methods build a Runnable for each kind of record,
 * choosing the local path and the id echoed back to the callback, and run() passes these to the
 * static download method. download streams the body, reports progress, calls resizeImage, then
 * calls onDownloaded or onFailed. resizeImage relies on computeScaledOptions for the target size.
 */
package org.peltaren.core.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.lordaria.utils.ErrorLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadTask implements Runnable {

    /**
     * Callbacks are invoked on the thread that executes download; id is the task's target id,
     * which is NO_ID when the task was built without one.
     */
    public interface DownloadCallback {
        void onDownloaded(long id, String remoteUrl, String localPath);
        void onFailed(long id, String remoteUrl);
        void onProgress(double value);
    }

    public static final int NO_ID = -1;

    /**
     * Serves both as the read buffer length and as the largest allowed image side passed to
     * resizeImage.
     */
    private static final int BUFFER_SIZE = 1920;
    private static final int TIMEOUT_MS = 1000 * 60;

    private long targetId = NO_ID;
    private String localPath;
    private String remoteUrl;
    private DownloadCallback callback;

    /**
     * Blocks until the transfer ends and returns true only when a 200 response was copied; any
     * other status leaves destinationFile null, so it reports onFailed and returns false, the same
     * as an IOException.
     */
    public static boolean download(Long id, String remoteUrl, String localPath, DownloadCallback callback) {
        InputStream in = null;
        OutputStream out = null;
        HttpURLConnection connection = null;
        File destinationFile = null;

        try {
            connection = (HttpURLConnection) new URL(remoteUrl).openConnection();

            // A zero timeout means waiting forever, so the one-minute default is filled in only
            // where none was already set.
            if (connection.getConnectTimeout() == 0) {
                connection.setConnectTimeout(TIMEOUT_MS);
            }
            if (connection.getReadTimeout() == 0) {
                connection.setReadTimeout(TIMEOUT_MS);
            }

            connection.connect();

            // only HTTP 200 OK is saved, so an error report isn't mistaken
            // for the file
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                in = connection.getInputStream();
                destinationFile = new File(localPath);
                out = new FileOutputStream(destinationFile);

                byte data[] = new byte[BUFFER_SIZE];
                int count;
                // This is -1 when the server sends no length; then no per-chunk progress is sent
                // and a single 100 follows the loop, while a length of 0 reports no progress at
                // all.
                int fileLength = connection.getContentLength();
                // Example: a 4800-byte body read in chunks of 1920, 1920 and 960 bytes reports 40,
                // 40 and 20.
                while ((count = in.read(data, 0, BUFFER_SIZE)) >= 0) {
                    out.write(data, 0, count);
                    if (fileLength > 0 && callback != null) {
                        // reports the share of the current chunk
                        callback.onProgress((double) count / fileLength * 100);
                    }
                }

                if (fileLength < 0 && callback != null) {
                    callback.onProgress(100);
                }
            }
        } catch (IOException e) {
            ErrorLogger.logError(e);
            // Clearing the file marks the attempt as failed, so no resize runs and onFailed is
            // sent instead.
            destinationFile = null;
        } finally {
            // Streams and connection are closed before the resize below, so the file is complete
            // when it is decoded again; close failures are ignored.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }

            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }

            if (connection != null) {
                try {
                    connection.disconnect();
                } catch (Exception ignored) {
                }
            }
        }

        if (destinationFile != null) {
            // Runs before onDownloaded, so the callback sees the file already scaled.
            resizeImage(BUFFER_SIZE, destinationFile);

            if (callback != null) {
                callback.onDownloaded(id, remoteUrl, localPath);
            }
        } else if (callback != null) {
            callback.onFailed(id, remoteUrl);
        }
        return destinationFile != null;
    }

    /**
     * Judges by the MIME type derived from the path, not by the file contents.
     */
    private static boolean isImage(File file) {
        String mimeType = CustomerFileStore.getMimeType(file.getPath());
        return mimeType != null && mimeType.startsWith(MimeTypes.imagePrefix);
    }

    /**
     * Overwrites the file in place with a quality-100 JPEG when either side exceeds maxSize;
     * non-images and images already small enough are left untouched.
     */
    public static void resizeImage(int maxSize, File file) {
        if (!isImage(file)) {
            return;
        }

        Bitmap sourceBitmap = null;
        Bitmap scaledBitmap = null;
        // read the bitmap bounds and calculate the target size
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);

        BitmapFactory.Options scaledOptions = computeScaledOptions(options.outWidth, options.outHeight, maxSize);
        if (options.outHeight == scaledOptions.outHeight && options.outWidth == scaledOptions.outWidth) {
            return;
        }
        int targetWidth = scaledOptions.outWidth;
        int targetHeight = scaledOptions.outHeight;
        // Sampling factor from the height ratio, truncated. Example: a 4000x3000 image with
        // maxSize 1920 targets 1920x1440, 3000/1440 gives 2, so it decodes at about 2000x1500 and
        // createScaledBitmap brings it to 1920x1440.
        scaledOptions.inSampleSize = (int) ((double) options.outHeight / scaledOptions.outHeight);
        // decoding overwrites outWidth/outHeight with the decoded size
        sourceBitmap = BitmapFactory.decodeFile(file.getPath(), scaledOptions);
        // Passing false for the filter flag selects nearest-neighbour scaling.
        scaledBitmap = Bitmap.createScaledBitmap(sourceBitmap, targetWidth, targetHeight, false);

        // save bitmap to file
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // The content is written as JPEG whatever the original format; the file name is not
            // changed.
            scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            ErrorLogger.logException(e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }

        // release resources
        if (sourceBitmap != null) {
            sourceBitmap.recycle();
        }
        if (scaledBitmap != null) {
            scaledBitmap.recycle();
        }
    }

    /**
     * Returns Options carrying the target size in outWidth and outHeight; they equal the native
     * size when no side exceeds maxImageSize, which resizeImage uses to skip work.
     */
    public static BitmapFactory.Options computeScaledOptions(int nativeWidth, int nativeHeight, int maxImageSize) {
        int width;
        int height;

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outWidth = nativeWidth;
        options.outHeight = nativeHeight;

        // keep the aspect ratio while fitting the longer side into maxImageSize
        boolean needScaling = nativeHeight > maxImageSize || nativeWidth > maxImageSize;

        if (needScaling) {
            if (nativeHeight > nativeWidth) {
                height = maxImageSize;
                // Integer division truncates; e.g. 3000 tall by 2000 wide with 1920 gives width
                // 2000*1920/3000 = 1280.
                width = nativeWidth * maxImageSize / nativeHeight;
            } else {
                height = nativeHeight * maxImageSize / nativeWidth;
                width = maxImageSize;
            }
            options.inScaled = true;
            options.outHeight = height;
            options.outWidth = width;
        }
        return options;
    }

    /**
     * The file id, not companyId, becomes the task id reported to the callback.
     */
    public static DownloadTask createForTechnicalInfo(long companyId, int id, String remoteUrl, final DownloadCallback callback) {
        String localPath = FileStorage.getTechnicalFilePath(companyId, id, remoteUrl);
        return new DownloadTask(id, localPath, remoteUrl, callback);
    }

    public static DownloadTask createForCompany(long companyId, String remoteUrl, DownloadCallback callback) {
        String localPath = FileStorage.getCompanyFilePath(companyId, remoteUrl);
        return new DownloadTask(companyId, localPath, remoteUrl, callback);
    }

    public static DownloadTask createForShape(long companyId, long shapeId, String remoteUrl, DownloadCallback callback) {
        String localPath = FileStorage.getShapeFilePath(companyId, shapeId, remoteUrl);
        return new DownloadTask(shapeId, localPath, remoteUrl, callback);
    }

    public static DownloadTask createForProduct(long companyId, long productId, String remoteUrl, DownloadCallback callback) {
        String localPath = FileStorage.getProductFilePath(companyId, productId, remoteUrl);
        return new DownloadTask(productId, localPath, remoteUrl, callback);
    }

    /**
     * The file goes into the customer's Measures part, named after the last path segment of the
     * URL.
     */
    public static DownloadTask createForMeasure(int measureId, int customerId, String remoteUrl, DownloadCallback callback) {
        File localFile = CustomerFileStore.getFileInPart(customerId, "Measures", Uri.parse(remoteUrl).getLastPathSegment());
        return new DownloadTask(measureId, localFile.getAbsolutePath(), remoteUrl, callback);
    }

    /**
     * Leaves targetId at NO_ID.
     */
    public DownloadTask(String localPath, String remoteUrl, DownloadCallback callback) {
        this.localPath = localPath;
        this.remoteUrl = remoteUrl;
        this.callback = callback;
    }

    public DownloadTask(long id, String localPath, String remoteUrl, DownloadCallback callback) {
        this.targetId = id;
        this.localPath = localPath;
        this.remoteUrl = remoteUrl;
        this.callback = callback;
    }

    public String getLocalPath() {
        return localPath;
    }

    @Override
    public void run() {
        // The boolean result is discarded; callers learn the outcome only through the callback.
        download(targetId, remoteUrl, localPath, callback);
    }
}
