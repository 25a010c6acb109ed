/*
 * Manages an app-private file tree on external storage: a "customers" folder under the app's
 * external files directory holds one folder per customer id, each with named part folders and
 * optional target-id subfolders. The path helpers build and create that chain on demand and return
 * null when external storage is not mounted, and the customer-scoped import, save, copy and delete
 * methods resolve their locations through them. New names pass through sanitizeFileName and,
 * unless overwriting is requested, getUniqueFile, which appends a "(n)" marker.
 * deleteFileRecursively, and the methods built on it, end with a sweep of empty folders under the
 * customers folder. Alongside this the class offers PNG and PDF saving of bitmaps, text, Base64,
 * Parcel and Java-serialization I/O, zip packing and unpacking, and Base64-encoded user and
 * settings files written off the calling thread.
 */
package org.peltaren.core.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.pdf.PdfDocument;
import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.MimeTypeMap;

import androidx.annotation.Nullable;
import androidx.annotation.RawRes;
import androidx.core.util.Pair;

import com.lordaria.utils.ErrorLogger;
import com.lordaria.utils.LogUtils;
import com.lordaria.utils.DisplayUtils;
import com.lordaria.utils.AndroidUtils;

import io.reactivex.Completable;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import androidx.annotation.NonNull;

import app.model.estimate.Settings2;
import org.peltaren.core.model.User;

/**
 * The CheckResult lint check is silenced because saveSettingsAsync and saveUserAsync discard the
 * Disposable that subscribe returns.
 */
@SuppressLint("CheckResult")
public class CustomerFileStore {

    /**
     * Source-retention marker for String parameters that should hold one of these names; each
     * constant becomes a part folder directly inside a customer folder through
     * getPartFolderForTarget. Nothing checks it at run time, so any string passed still becomes a
     * folder name.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface StorageFolders {
        String measures = "Measures";
        String video = "Video";
        String inspections = "Inspections";
        String estimateSettings = "EstimateSettings";
        String order = "Order";
        String sampleOrder = "SampleOrder";
        String contract = "Contract";
        String product = "Product";
        String prop = "Prop";
        String simulator = "Simulator";
        String simulatorDrawings = "SimulatorDrawings";
        String magazine = "Magazine";
        String magazineTemp = "MagazineTemp";
        String temp = "Temp";
        String presentationImages = "PresentationImages";
    }

    /**
     * Name of the folder under the app's external files directory that holds one subfolder per
     * customer id.
     */
    private static final String customersFolder = "customers";
    /**
     * Sibling of the customers folder; createImageCacheFile places random-named JPEG files here
     * and clearImagesCache empties it.
     */
    private static final String imagesCacheFolder = "images_cache";
    /**
     * A random UUID followed by ".tmp", so each call yields a new name without looking at the
     * folder.
     */
    private static final String tempFileFormat = "%1$s.tmp";
    /**
     * With the timestamp format, names are unique only to the second. A second timestamped save
     * in the same second gets a "(n)" suffix through getUniqueFile.
     */
    private static final String pngNameFormat = "%1$tm-%1$td-%1$tY_%1$tH_%1$tM_%1$tS.png";
    /**
     * Both files sit directly in the app files folder, outside the customers tree; data.dat holds
     * the user written by writeUserFile and set.dat the settings written by writeSettingsFile.
     */
    private static final String dataFileName = "data.dat";
    private static final String settingsFileName = "set.dat";

    /**
     * sanitizeFileName replaces each of these strings with "_". Because "." and " " are listed,
     * dots and spaces inside the base name become underscores; the extension's own dot survives
     * only because the extension is stripped before replacing and appended again afterwards.
     */
    public static final String[] invalidFileChars =
            new String[]{"|", "\\", "?", "*", "<", "\"",
                    ":", ">", "+", "[", "]", "/", "'", ".", ",", " "};

    /**
     * Buffer size for writeStreamToFile and the zip helpers; the other copy loops allocate their
     * own 1024-byte buffers.
     */
    private static final int bufferSize = 2048;

    /**
     * Matches a duplicate marker such as "(3)": an opening parenthesis, one or more digits and a
     * closing parenthesis. getUniqueFile also splices this raw text into a larger pattern, so it
     * has to stay a valid regex fragment.
     */
    private static final String dupSuffixRegex = "\\([0-9]+\\)";
    private static final Pattern dupSuffixPattern = Pattern.compile(dupSuffixRegex);

    /**
     * Copies the file at path into the customer's part folder, inside a subfolder named by
     * targetId when it is not null, keeping the source file name but never overwriting: a taken
     * name gets a "(n)" marker. A null or empty path is handed back unchanged rather than as null;
     * otherwise null means no storage, no usable name or a failed copy.
     */
    @Nullable
    public static String importFileToLongTarget(int customerId, Long targetId,
                                                @StorageFolders String folder, String path) {
        if (TextUtils.isEmpty(path)) return path;

        final File file = new File(path);
        return copyFileToTarget(customerId, (targetId != null) ? String.valueOf(targetId) : null,
                folder, file.getName(), path, false);
    }

    /**
     * Same as importFileToLongTarget for an Integer id; both turn the id into its decimal string,
     * so equal numbers land in the same subfolder.
     */
    @Nullable
    public static String importFileToTarget(int customerId, Integer targetId,
                                            @StorageFolders String folder, String path) {
        if (TextUtils.isEmpty(path)) return path;

        final File f = new File(path);
        return copyFileToTarget(customerId, (targetId != null) ? String.valueOf(targetId) : null,
                folder, f.getName(), path, false);
    }

    /**
     * Copies under the given fileName instead of the source name; an empty fileName makes
     * getUniqueFile return null, so the result is null.
     */
    @Nullable
    public static String copyFileToTargetWithName(int customerId, Integer targetId,
                                                  @StorageFolders String folder, String path, String fileName) {
        return copyFileToTarget(customerId, (targetId != null) ? String.valueOf(targetId) : null,
                folder, fileName, path, false);
    }

    /**
     * Saves the bitmap straight into the part folder, without a target subfolder.
     */
    @Nullable
    public static String saveBitmapToPart(int customerId,
                                          @StorageFolders String folder, String fileName, Bitmap bitmap) {
        return saveBitmapToTarget(customerId, null, folder, fileName, bitmap);
    }

    /**
     * The Integer id is widened to long, so the file lands in the same subfolder name that
     * saveBitmapToTarget uses for that number.
     */
    @Nullable
    public static String saveBitmapToIntTarget(int customerId, Integer targetId,
                                               @StorageFolders String folder, String fileName, Bitmap bitmap) {
        return saveBitmapToTarget(customerId, (long) targetId.intValue(), folder, fileName, bitmap);
    }

    /**
     * Writes the bitmap as PNG under fileName, overwriting any file with that name; unlike the
     * import methods there is no uniqueness check and no full sanitizing. The path is returned
     * whenever the folder exists, even if compression threw, and null only when storage is not
     * mounted.
     */
    @Nullable
    public static String saveBitmapToTarget(int customerId, Long targetId,
                                            @StorageFolders String folder, String fileName, Bitmap bitmap) {
        File imageFile;
        File partFolder = getLongTargetFolder(customerId, targetId, folder);
        if (partFolder != null) {
            // Only slashes are replaced, so the name cannot point into a subfolder; other
            // characters that sanitizeFileName would change are kept as given.
            fileName = fileName.replace("/", "_");
            imageFile = new File(partFolder, fileName);
            FileOutputStream outStream = null;
            try {
                outStream = new FileOutputStream(imageFile);
                // PNG is lossless, so Bitmap.compress ignores the quality value 100 for this
                // format.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
            } catch (Exception e) {
                ErrorLogger.log(e);
            } finally {
                // closeQuietly accepts null, which is the case when the FileOutputStream
                // constructor itself threw.
                closeQuietly(outStream);
            }
        } else {
            imageFile = null;
        }
        return (imageFile != null) ? imageFile.getPath() : null;
    }

    /**
     * A null file gives null, so this can take the null result of getUniqueLongTargetFile
     * directly, as saveBitmapTimestampedLong does.
     */
    public static String saveBitmapToFile(File file, Bitmap bitmap) {
        return (file != null) ? saveBitmapToPath(file.getPath(), bitmap) : null;
    }

    /**
     * Returns filePath whether or not the write succeeded; failures are only logged.
     */
    public static String saveBitmapToPath(String filePath, Bitmap bitmap) {
        File file = new File(filePath);
        FileOutputStream outStream = null;
        try {
            outStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
        } catch (Exception e) {
            ErrorLogger.log(e);
        } finally {
            closeQuietly(outStream);
        }
        return filePath;
    }

    /**
     * Copies the file at filePath into parentDirectory, under fileName or, when that is empty,
     * under the source name. With replaceIfExists false a taken name gets a "(n)" marker; with
     * true the existing file is overwritten. Unlike copyFileToTarget, a failed copy is only logged
     * and the target path is still returned. An empty path or null directory gives null.
     */
    @Nullable
    public static String copyFileToFolder(File parentDirectory, String filePath, String fileName, boolean replaceIfExists) {
        String result = null;

        if (!TextUtils.isEmpty(filePath) && parentDirectory != null) {
            final File file = new File(filePath);

            File clone = getUniqueFile(parentDirectory, TextUtils.isEmpty(fileName) ? file.getName() : fileName, replaceIfExists);
            // Opening a FileOutputStream truncates its file, so copying a file onto itself would
            // empty the source before it is read; comparing absolute paths catches that case.
            if (clone != null && file.getAbsolutePath().equals(clone.getAbsolutePath())) {
                // copying into the same file, nothing to do here
                return filePath;
            }

            byte[] buffer = new byte[1024];
            try (InputStream inStream = new FileInputStream(file);
                 OutputStream outStream = new FileOutputStream(clone)) {
                int length;
                while ((length = inStream.read(buffer)) > 0) {
                    outStream.write(buffer, 0, length);
                }
            } catch (IOException e) {
                ErrorLogger.log(e);
            }
            result = (clone != null) ? clone.getPath() : null;
        }

        return result;
    }

    /**
     * Builds the File for the sanitized name directly in the part folder, creating the folder
     * chain but not the file, with no existence or uniqueness check.
     */
    @Nullable
    public static File getFileInPart(int customerId, @StorageFolders String folder, String fileName) {
        return getTargetFile(customerId, null, folder, fileName);
    }

    /**
     * Null when storage is not mounted or fileName is empty.
     */
    @Nullable
    public static File getTargetFile(int customerId, Integer targetId,
                                     @StorageFolders String folder, String fileName) {
        File partFolder = getTargetFolder(customerId, targetId, folder);

        File file = null;
        if (partFolder != null && !TextUtils.isEmpty(fileName)) {
            String validName = sanitizeFileName(fileName);
            file = new File(partFolder, validName);
        }

        return file;
    }

    /**
     * Returns a File in partFolder for the sanitized name that does not exist yet, or the plain
     * name when replaceIfExists is true. Nothing is created on disk. A null folder or empty name
     * gives null.
     */
    @Nullable
    public static File getUniqueFile(File partFolder, String fileName, boolean replaceIfExists) {
        if (partFolder != null && !TextUtils.isEmpty(fileName)) {
            String validName = sanitizeFileName(fileName);
            File result = new File(partFolder, validName);
            if (replaceIfExists) {
                // an existing file with this name gets overwritten by the caller
                return result;
            }

            // The name is split at its last dot so the marker goes before the extension:
            // "photo.png" gives base "photo" and ext ".png", and a name without a dot gets an
            // empty ext.
            int extPos = validName.lastIndexOf(".");
            String ext = extPos < 0 ? "" : validName.substring(extPos);
            if (extPos >= 0) {
                validName = validName.substring(0, extPos);
            }
            result = new File(partFolder, validName + ext);

            // creating unique file in the folder
            if (result.exists()) {
                // 1 is used when the name is taken but no numbered copy exists yet, so "photo.png"
                // becomes "photo(1).png".
                int nextIdx = 1;

                // Stripping an existing marker makes copies of copies count from the same root:
                // "photo(2).png" has root "photo" and suffix 2, so the new name becomes
                // "photo(n).png" rather than "photo(2)(1).png".
                Pair<String, Integer> p = splitDuplicateSuffix(validName);
                // The root is quoted so any regex characters in it match literally; after it, the
                // pattern requires one "(digits)" marker and then the extension.
                String nameREx = (!TextUtils.isEmpty(p.first) ? Pattern.quote(p.first) : p.first) + dupSuffixRegex + ext;
                // File.list returns null on an I/O error, which is handled below like an empty
                // listing.
                String[] clones = partFolder.list((dir, name) ->
                        name.matches(nameREx));
                // Worked example: with "photo.png", "photo(1).png" and "photo(3).png" present, the
                // highest suffix is 3, so the new file is "photo(4).png"; gaps such as the missing
                // 2 are not reused.
                if (clones != null && clones.length > 0) {
                    int lastIdx = -1;
                    for (String name : clones) {
                        Pair<String, Integer> p1 = splitDuplicateSuffix(name);
                        // A marker too large for an int, such as eleven digits, fails to parse and
                        // keeps a null suffix, so it is skipped; if every match is like that,
                        // lastIdx stays -1 and the new name gets "(0)".
                        if (p1.second != null && p1.second > lastIdx) {
                            lastIdx = p1.second;
                        }
                    }

                    nextIdx = lastIdx + 1;
                }

                // add a numbered postfix so the clone gets a free name
                result = new File(partFolder, p.first + "(" + nextIdx + ")" + ext);
            }

            return result;
        } else {
            return null;
        }
    }

    /**
     * Returns the name with its last "(digits)" marker removed, paired with that marker's number,
     * or the unchanged name with null when there is none. Example: "a(1)b(12).png" gives
     * "a(1)b.png" with 12, because the loop keeps only the last match.
     */
    private static Pair<String, Integer> splitDuplicateSuffix(String fileName) {
        // looking for the last (n) suffix in the name
        Matcher m = dupSuffixPattern.matcher(fileName);
        int start = -1;
        int len = 0;
        while (m.find()) {
            start = m.start();
            len = m.end() - start;
        }

        Integer suffix = null;
        String newName = fileName;
        // The test is start > 0, not >= 0, so a marker at the very beginning, as in "(2).png", is
        // not treated as a suffix and the name comes back whole.
        if (start > 0) {
            try {
                // Drops the two parentheses: for "x(12)" start is 1 and len is 4, so characters 2
                // and 3 give "12".
                String suffixStr = fileName.substring(start + 1, start + len - 1);
                suffix = Integer.parseInt(suffixStr);
            } catch (Exception e) {
                // the suffix stays null
            }

            newName = fileName.substring(0, start) + fileName.substring(start + len);
        }

        return new Pair<>(newName, suffix);
    }

    /**
     * Unique file in the customer's part folder, inside the target subfolder when targetId is set;
     * see getUniqueFile for the naming.
     */
    @Nullable
    public static File getUniquePartFile(int customerId, Integer targetId,
                                         @StorageFolders String folderName, String fileName, boolean replaceIfExists) {
        return getUniqueFile(getTargetFolder(customerId, targetId, folderName),
                fileName, replaceIfExists);
    }

    @Nullable
    public static File getUniqueLongTargetFile(int customerId, Long targetId,
                                               @StorageFolders String folderName, String fileName, boolean replaceIfExists) {
        return getUniqueFile(getLongTargetFolder(customerId, targetId, folderName),
                fileName, replaceIfExists);
    }

    /**
     * Writes a new temp file directly in the part folder.
     */
    public static String writeTempTextToPart(int customerId,
                                             @StorageFolders String folder, String fileContent) {
        return writeTempTextToTarget(customerId, null, folder, fileContent);
    }

    /**
     * Writes fileContent in the platform default charset to a new "<uuid>.tmp" file and returns
     * its path; the random name means no existing file is touched. A write failure is only logged,
     * so the returned path can point to an empty or partial file. Null means storage is not
     * mounted.
     */
    public static String writeTempTextToTarget(int customerId, Integer targetId,
                                               @StorageFolders String folder, String fileContent) {
        File tempFile;
        File targetFolder = getTargetFolder(customerId, targetId, folder);
        if (targetFolder != null) {
            tempFile = new File(targetFolder,
                    String.format(Locale.ENGLISH, tempFileFormat, UUID.randomUUID().toString()));

            try (OutputStreamWriter out = new OutputStreamWriter(
                    new FileOutputStream(tempFile))) {
                out.write(fileContent);
            } catch (IOException e) {
                ErrorLogger.log(e);
            }
        } else {
            tempFile = null;
        }

        return (tempFile != null) ? tempFile.getPath() : null;
    }

    /**
     * Timestamped PNG directly in the part folder, without a target subfolder.
     */
    public static String saveBitmapTimestampedToPart(int customerId,
                                                     @StorageFolders String folder, Bitmap bitmap) {
        return saveBitmapTimestampedLong(customerId, null, folder, bitmap);
    }

    /**
     * Converts the Integer id to Long so both public variants share saveBitmapTimestampedLong.
     */
    public static String saveBitmapTimestamped(int customerId, Integer targetId,
                                               @StorageFolders String folder, Bitmap bitmap) {
        return saveBitmapTimestampedLong(customerId, targetId != null ? (long)targetId : null,
                folder, bitmap);
    }

    /**
     * Names the PNG after the current time to the second, makes that name unique in the folder and
     * writes the bitmap; without storage getUniqueLongTargetFile yields null and so does this.
     */
    private static String saveBitmapTimestampedLong(int customerId, Long targetId,
                                                    @StorageFolders String folder, Bitmap bitmap) {
        return saveBitmapToFile(getUniqueLongTargetFile(customerId, targetId, folder, createTimestampName(), false), bitmap);
    }

    private static File getLongTargetFolder(int customerId, Long targetId,
                                            @StorageFolders String folder) {
        return getPartFolderForTarget(customerId, (targetId != null) ? String.valueOf(targetId) : null,
                folder);
    }

    /**
     * Returns customers/<customerId>/<folder>, plus /<targetId> when given, creating whatever is
     * missing; null when external storage is not mounted.
     */
    public static File getTargetFolder(int customerId, Integer targetId,
                                       @StorageFolders String folder) {
        return getPartFolderForTarget(customerId, (targetId != null) ? String.valueOf(targetId) : null,
                folder);
    }

    public static File getPartFolder(int customerId, @StorageFolders String folder) {
        return getPartFolderForTarget(customerId, null, folder);
    }

    /**
     * Central path builder for the customer-scoped methods: the customer folder from
     * getCustomerFolder, then the part folder, then an optional subfolder named by targetId.
     * Folders are created just by looking them up, so even read-only callers leave empty folders
     * behind until cleanupEmptyFolders sweeps them.
     */
    private static File getPartFolderForTarget(int customerId, String targetId,
                                               @StorageFolders String folder) {
        File folderCustomer = getCustomerFolder(customerId);
        File folderValue;
        if (folderCustomer != null) {
            folderValue = new File(folderCustomer, folder);

            if (!folderValue.exists()) {
                // mkdir suffices because getCustomerFolder has just made the parent; the result is
                // not checked.
                folderValue.mkdir();
            }

            if (targetId != null) {
                folderValue = new File(folderValue, targetId);
                folderValue.mkdirs();
            }
        } else {
            folderValue = null;
        }

        return folderValue;
    }

    /**
     * Decides by the extension through getMimeType; the file's content is never read.
     */
    public static boolean isPdfFile(String filePath) {
        String mimeType = getMimeType(filePath);
        return (mimeType != null) && mimeType.equals("application/pdf");
    }

    public static boolean isImageFile(String filePath) {
        String mimeType = getMimeType(filePath);
        return (mimeType != null) && mimeType.startsWith("image/");
    }

    /**
     * Stores the file in the part folder as a PDF. A file whose extension maps to application/pdf
     * is copied as is; anything else is decoded into a bitmap and drawn onto a one-page PDF named
     * after the source with a .pdf extension. Null when decoding, drawing or writing fails.
     */
    @Nullable
    public static String importAsPdf(int customerId,
                                     @StorageFolders String folder, String path) {
        String resultPath;
        if ("application/pdf".equals(getMimeType(path))) {
            resultPath = importFileToPart(customerId, folder, path);
        } else {
            resultPath = null;
            try {
                final Bitmap bitmap = ImageUtils.decodeFile(path);
                resultPath = saveBitmapAsPdf(customerId, folder, bitmap,
                        new File(path).getName());
                // The decoded bitmap is only drawing input, so its pixel memory is released once
                // the PDF is written.
                bitmap.recycle();
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
        }

        return resultPath;
    }

    /**
     * Copies into the part folder without a target subfolder, keeping the source name; an empty
     * path is returned unchanged.
     */
    @Nullable
    public static String importFileToPart(int customerId,
                                          @StorageFolders String folder, String path) {
        if (TextUtils.isEmpty(path)) return path;

        final File f = new File(path);
        return copyFileToPart(customerId, folder, f.getName(), path, false);
    }

    /**
     * Like importFileToTarget, but the target id arrives as a string and names the subfolder
     * verbatim.
     */
    @Nullable
    public static String importFileWithTarget(int customerId, String targetId,
                                              @StorageFolders String folder, String path) {
        if (TextUtils.isEmpty(path)) return path;

        final File f = new File(path);
        return copyFileToTarget(customerId, targetId, folder, f.getName(), path, false);
    }

    /**
     * Copies with replaceIfExists true, so an existing file with this sanitized name is
     * overwritten instead of getting a "(n)" name.
     */
    @Nullable
    public static String replaceFile(int customerId,
                                     @StorageFolders String folder, String fileName, String path) {
        return copyFileToPart(customerId, folder, fileName, path, true);
    }

    @Nullable
    private static String copyFileToPart(int customerId, @StorageFolders String folder,
                                         String fileName, String path, boolean replaceIfExists) {
        return copyFileToTarget(customerId, null, folder, fileName, path, replaceIfExists);
    }

    /**
     * Shared copy routine: resolves the folder, picks the target name through getUniqueFile and
     * streams the bytes in 1 KB chunks. Returns the target path on success, path itself when
     * source and target are the same file, and null when storage, name or copy fail.
     */
    @Nullable
    private static String copyFileToTarget(int customerId, String targetId,
                                           @StorageFolders String folder, String fileName,
                                           String path, boolean replaceIfExists) {
        String result = null;

        File partFolder = getPartFolderForTarget(customerId, targetId, folder);
        if (partFolder != null) {
            File clone = getUniqueFile(partFolder, fileName, replaceIfExists);
            if (clone == null) return null;

            // path is compared with the target's absolute path, so the shortcut applies when path
            // is given in absolute form; it keeps the output stream from truncating the file being
            // read.
            if (path.equals(clone.getAbsolutePath())) {
                // copying into the same file, nothing to do here
                return path;
            }

            final File file = new File(path);
            final File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }

            byte[] buffer = new byte[1024];
            try (InputStream inStream = new FileInputStream(file);
                 OutputStream outStream = new FileOutputStream(clone)) {
                int length;
                while ((length = inStream.read(buffer)) > 0) {
                    outStream.write(buffer, 0, length);
                }
            } catch (IOException e) {
                ErrorLogger.log(e);
                // Returning here means the path of a partly written target is never reported; the
                // partial file itself stays on disk.
                return null;
            }

            // The target path is returned only when the copy finished without an IOException.
            result = (clone != null) ? clone.getPath() : null;
        }

        return result;
    }

    /**
     * Draws the bitmap onto a single PDF page started by PdfUtils.startPdfPage with the bitmap's
     * width and height, then writes the document into the part folder. Returns the written path,
     * or null if any step threw; stream and document are closed either way.
     */
    public static String saveBitmapAsPdf(int customerId,
                                         @StorageFolders String folder, Bitmap bitmap, String fileName) {
        String outPath = null;
        PdfDocument doc = null;
        FileOutputStream outStream = null;
        // The rectangle starts empty and is stretched below to the page's reported size, so
        // drawBitmap scales the whole bitmap to fill the page whatever size was chosen for it.
        final RectF rect = new RectF(0.0f, 0.0f, 0.0f, 0.0f);
        try {
            doc = new PdfDocument();
            final PdfDocument.Page page = PdfUtils.startPdfPage(doc,
                    bitmap.getWidth(),
                    bitmap.getHeight(), 1);
            rect.right = page.getInfo().getPageWidth();
            rect.bottom = page.getInfo().getPageHeight();
            page.getCanvas().drawBitmap(bitmap, null, rect, null);
            doc.finishPage(page);

            final File partFolder = getPartFolder(customerId, folder);
            // Replaces the extension with "pdf": "scan.jpg" becomes "scan.pdf" and "scan" becomes
            // "scan.pdf". The dot must sit after position 0, so ".jpg" is kept whole and becomes
            // ".jpg.pdf".
            final int dotIdx = fileName.lastIndexOf(".");
            final String name = (dotIdx > 0) ?
                    fileName.substring(0, dotIdx + 1) + "pdf" :
                    fileName + ".pdf";
            // getUniqueFile sanitizes the name and adds a "(n)" marker when it is taken, so an
            // earlier PDF is never overwritten.
            final File file = getUniqueFile(partFolder, name, false);
            outStream = new FileOutputStream(file);
            doc.writeTo(outStream);
            outPath = file.getPath();
        } catch (Exception e) {
            ErrorLogger.log(e);
        } finally {
            closeQuietly(outStream);

            // PdfDocument holds native resources, so it is closed even when writing failed.
            if (doc != null) {
                doc.close();
            }
        }

        return outPath;
    }

    /**
     * Moves the file at path into the part folder under a unique version of newFileName. The new
     * path is returned whenever the old file exists, whether or not renameTo succeeded; null means
     * no storage or no such file.
     */
    public static String renameSavedFile(int customerId,
                                         @StorageFolders String folder,
                                         String newFileName, String path) {
        final File oldFile = new File(path);
        final File partFolder = getPartFolder(customerId, folder);
        if (partFolder != null) {
            final File newFile = getUniqueFile(partFolder, newFileName, false);
            if (oldFile.exists()) {
                oldFile.renameTo(newFile);
                return newFile.getPath();
            }
        }
        return null;
    }

    /**
     * Sanitized name inside the target folder of a Long id, creating the folder; null when storage
     * is not mounted.
     */
    @Nullable
    public static File getLongTargetFile(int customerId, Long id,
                                         @StorageFolders String folder, String name) {
        final File folderValue = getLongTargetFolder(customerId, id, folder);
        File result = null;
        if (folderValue != null) {
            final String resultName = sanitizeFileName(name);
            result = new File(folderValue, resultName);
        }

        return result;
    }

    /**
     * Resolves a sanitized name in the target folder of a long id. When storage is not mounted the
     * folder is null and java.io.File then treats the name on its own, so this method never
     * returns null.
     */
    public static File getTargetFileByName(int customerId, long id,
                                           @StorageFolders String folder, String name) {
        final File folderPath = getLongTargetFolder(customerId, id, folder);
        final String resultName = sanitizeFileName(name);
        return new File(folderPath, resultName);
    }

    /**
     * Replaces every string from invalidFileChars in the base name with "_" and appends the
     * extension again in lower case. Example: "My photo.JPG" has extension "jpg"; removing ".jpg"
     * case-insensitively leaves "My photo", which becomes "My_photo", giving "My_photo.jpg". Null
     * or empty input is returned unchanged.
     */
    public static String sanitizeFileName(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return fileName;
        }

        String resultName = fileName;
        final String ext = getFileExtension(resultName);
        if (!TextUtils.isEmpty(ext)) {
            // replaceAll removes every occurrence of the extension, not only the last one:
            // "a.png.png" shrinks to "a" before ".png" is added back, giving "a.png".
            resultName = fileName.replaceAll("(?iu)" + Pattern.quote("." + ext), "");
        }

        if (!TextUtils.isEmpty(resultName)) {
            for (String invalidValue : invalidFileChars) {
                if (resultName.contains(invalidValue)) {
                    resultName = resultName.replace(invalidValue, "_");
                }
            }
        }

        if (!TextUtils.isEmpty(ext)) {
            resultName += "." + ext;
        }

        return resultName;
    }

    /**
     * Returns the text after the last dot of the final path segment, in lower case. A name with no
     * dot, or whose only dot is its first character as in ".hidden", gives null; "name." gives an
     * empty string; null or empty input is returned as is.
     */
    public static String getFileExtension(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return filePath;
        }

        File file = new File(filePath);

        String result = null;
        int extPos = file.getName().lastIndexOf(".");
        if (extPos > 0 && extPos < file.getName().length()) {
            result = file.getName().substring(extPos + 1).toLowerCase();
        }

        return result;
    }

    /**
     * Maps the path's extension to a MIME type, first through MimeTypeMap's URL-based extension
     * parser and, when that yields nothing, through getFileExtension. Only the extension counts;
     * the file is never opened.
     */
    public static String getMimeType(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        String extension = MimeTypeMap.getFileExtensionFromUrl(path);

        if (TextUtils.isEmpty(extension)) {
            extension = getFileExtension(path);
        }

        if (extension != null) {
            extension = extension.toLowerCase();
        }

        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);

        // Fallbacks for extensions the platform map does not know: "pdf" gets application/pdf, and
        // "ird" in any letter case gets "application/peltaren", which isImageFile and
        // cleanupMagazineImages do not treat as an image.
        if (TextUtils.isEmpty(type)) {
            if ("pdf".equals(extension)) {
                type = "application/pdf";
            } else if ("ird".equalsIgnoreCase(extension)) {
                type = "application/peltaren";
            }
        }

        return type;
    }

    /**
     * Returns the whole file Base64-encoded with Base64.DEFAULT, which wraps lines, or null for an
     * empty path, a missing file or a read error. The buffer is sized from available() and filled
     * by a single read call.
     */
    public static String readFileAsBase64(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }

        String result = null;
        File file = new File(path);
        FileInputStream in = null;
        if (file.exists()) {
            try {
                in = new FileInputStream(file);
                byte[] buffer = new byte[in.available()];
                //noinspection ResultOfMethodCallIgnored
                in.read(buffer);
                result = Base64.encodeToString(buffer, Base64.DEFAULT);
            } catch (IOException es) {
                ErrorLogger.log(es);
            } finally {
                closeQuietly(in);
            }
        }

        return result;
    }

    /**
     * An empty path writes nothing; otherwise see writeText.
     */
    public static void writeTextToPath(String path, String fileContent) {
        if (TextUtils.isEmpty(path)) {
            return;
        }

        writeText(new File(path), fileContent);
    }

    /**
     * Writes the text into the sanitized file name in the target folder, overwriting it; see
     * writeText for the result.
     */
    @Nullable
    public static String writeTextToTargetFile(int customerId, long targetId,
                                               @StorageFolders String folder, String fileName, String fileContent) {
        File file = getTargetFileByName(customerId, targetId, folder, fileName);
        return writeText(file, fileContent);
    }

    /**
     * Overwrites file with fileContent in the platform default charset and returns its path, or
     * null if writing threw. Null or empty content leaves any existing file untouched and still
     * returns the path.
     */
    @Nullable
    public static String writeText(File file, String fileContent) {
        String path = file.getPath();
        if (!TextUtils.isEmpty(fileContent)) {
            try (OutputStreamWriter out = new OutputStreamWriter(
                    new FileOutputStream(file))) {
                out.write(fileContent);
            } catch (IOException e) {
                ErrorLogger.log(e);
                path = null;
            }
        }

        return path;
    }

    /**
     * Reads the file line by line in the default charset and joins the lines with "\n", including
     * one after the last line. Returns null only for an empty path; a missing or unreadable file
     * gives an empty or partial string.
     */
    public static String readTextFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }

        File file = new File(path);
        BufferedReader reader = null;
        StringBuilder sb = new StringBuilder();
        if (file.exists()) {
            try {
                reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));

                String line;
                while ((line = reader.readLine()) != null) {
                    sb.append(line).append("\n");
                }
            } catch (IOException e) {
                ErrorLogger.log(e);
            } finally {
                closeQuietly(reader);
            }
        }

        return sb.toString();
    }

    /**
     * Writes the object into the sanitized file name in the target folder; writeObjectToPath picks
     * the format.
     */
    public static <T> String saveObjectToFile(int customerId, long targetId,
                                              @StorageFolders String folder, String fileName, T object) {
        File file = getTargetFileByName(customerId, targetId, folder, fileName);
        return (file != null) ? writeObjectToPath(file.getPath(), object) : null;
    }

    /**
     * Parcelable wins over Serializable when both apply, so such files must be read with
     * readParcelableFile and others with readObjectFromFile. An object that is neither writes
     * nothing, failures are only logged, and the path is returned in every case.
     */
    private static <T> String writeObjectToPath(String path, T object) {
        File file = new File(path);

        if (object instanceof Parcelable) {
            try (FileOutputStream out = new FileOutputStream(file)) {
                Parcel parcel = Parcel.obtain();
                ((Parcelable)object).writeToParcel(parcel, 0);
                // marshall yields the parcel's raw bytes, stored with no header, so the reader
                // must supply the matching Parcelable.Creator.
                out.write(parcel.marshall());
                out.flush();
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
        } else if (object instanceof Serializable) {
            try (ObjectOutputStream os = new ObjectOutputStream(new FileOutputStream(file))) {
                os.writeObject(object);
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
        }

        return file.getPath();
    }

    /**
     * Reads back a Java-serialized object written by saveObjectToFile; the int id is widened so it
     * names the same folder as the long used when saving.
     */
    public static <T> T readObjectFromTargetFile(int customerId, int targetId,
                                                 @StorageFolders String folder, String fileName) {
        File file = getTargetFileByName(customerId, targetId, folder, fileName);
        return (file != null) ? readObjectFromFile(file.getPath()) : null;
    }

    /**
     * Deserializes with ObjectInputStream and casts unchecked to the caller's type, so a type
     * mismatch appears as a ClassCastException at the caller's assignment, not here. Null for an
     * empty path, a missing file or a read error.
     */
    @SuppressWarnings("unchecked")
    public static <T> T readObjectFromFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }

        File file = new File(path);
        Object result = null;
        if (file.exists()) {
            try (FileInputStream in = new FileInputStream(file);
                 ObjectInputStream inputStream = new ObjectInputStream(in)) {
                result = inputStream.readObject();
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
        }

        return (T) result;
    }

    /**
     * Reverses the Parcelable branch of writeObjectToPath: loads the raw bytes, unmarshalls them
     * into a Parcel and builds the object through creator. Null for an empty path, a missing file
     * or any error.
     */
    public static <T> T readParcelableFile(String path, Parcelable.Creator<T> creator) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }

        File file = new File(path);
        T result = null;
        if (!file.exists()) {
            return null;
        }

        if (file.exists()) {
            try (FileInputStream in = new FileInputStream(file)) {
                int size = in.available();
                byte[] buffer = new byte[size];
                //noinspection ResultOfMethodCallIgnored
                in.read(buffer);
                Parcel parcel = Parcel.obtain();
                parcel.unmarshall(buffer, 0, size);
                // unmarshall leaves the read position at the end of the data; without rewinding to
                // 0, createFromParcel would start reading past everything just loaded.
                parcel.setDataPosition(0);
                result = creator.createFromParcel(parcel);
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
        }

        return result;
    }

    /**
     * Empties the part folder itself, including all of its target subfolders.
     */
    public static void clearPartFolder(int customerId, @StorageFolders String folderId) {
        clearTargetPart(customerId, null, folderId);
    }

    /**
     * Deletes everything inside the target subfolder, or the part folder when targetId is null,
     * but not the folder itself; the empty-folder sweep after each deletion can then remove that
     * folder too.
     */
    public static void clearTargetPart(int customerId, Integer targetId,
                                       @StorageFolders String folder) {
        clearFolderContents(customerId, (targetId != null) ? String.valueOf(targetId) : null, folder);
    }

    /**
     * Long-id variant of clearTargetPart; equal numbers reach the same folder.
     */
    public static void clearLongTargetPart(int customerId, Long targetId,
                                           @StorageFolders String folder) {
        clearFolderContents(customerId, (targetId != null) ? String.valueOf(targetId) : null, folder);
    }

    /**
     * Resolving the folder creates it if missing, so clearing a part that never existed leaves an
     * empty folder until a later sweep.
     */
    private static void clearFolderContents(int customerId, String targetId,
                                            @StorageFolders String folder) {
        File targetFolder = getPartFolderForTarget(customerId, targetId, folder);
        if (targetFolder != null && targetFolder.exists()) {
            File[] files = targetFolder.listFiles();
            if (files != null) {
                for (File file : files) {
                    deleteFileRecursively(file);
                }
            }
        }
    }

    /**
     * Deletes the contents of any folder, not only customer folders, then sweeps empty folders
     * under the customers folder; the content deletion itself keeps dir.
     */
    public static void clearFolder(File dir) {
        if (dir != null && dir.exists()) {
            File[] files = dir.listFiles();
            if (files != null) {
                for (File file : files) {
                    deleteFileRecursively(file);
                }
            }
        }

        cleanupEmptyFolders();
    }

    /**
     * Same "<uuid>.tmp" pattern as writeTempTextToTarget, returned as a name only; no file is
     * created.
     */
    public static String createTempName() {
        return String.format(new Locale("en-US"),
                tempFileFormat, UUID.randomUUID().toString());
    }

    /**
     * Formats the current local time with pngNameFormat as month-day-year_hour_minute_second.png,
     * two digits per field except the four-digit year; dashes and underscores pass
     * sanitizeFileName unchanged.
     */
    public static String createTimestampName() {
        return String.format(new Locale("en-US"),
                pngNameFormat, Calendar.getInstance());
    }

    /**
     * Customer id -1 serves as a shared bucket, so temp files live in customers/-1/Temp.
     */
    @Nullable
    public static File getTempFile(String fileName) {
        return getFileInPart(-1, StorageFolders.temp, fileName);
    }

    /**
     * Random UUID name ending in .jpg inside images_cache; the file itself is not created. Null
     * when storage is not mounted.
     */
    public static File createImageCacheFile() {
        File cacheFolder = getImagesCacheFolder();
        File result = null;
        if (cacheFolder != null) {
            result = new File(cacheFolder, UUID.randomUUID().toString() + ".jpg");
        }

        return result;
    }

    public static File getImagesCacheFolder() {
        File cacheFolder = null;

        if (isStorageMounted()) {
            cacheFolder = new File(
                    AndroidUtils.getContext().getExternalFilesDir(null), imagesCacheFolder);
            cacheFolder.mkdirs();
        } else {
            LogUtils.w("External storage is not mounted READ/WRITE.");
        }

        return cacheFolder;
    }

    /**
     * The customers folder under the app files folder, created on each call; null when storage is
     * not mounted or the platform gives no files folder.
     */
    public static File getCustomersFolder() {
        File customersFolderValue = null;

        if (isStorageMounted()) {
            File appFilesFolder = getAppFilesFolder();
            if (appFilesFolder != null) {
                customersFolderValue = new File(
                        appFilesFolder, customersFolder);
                customersFolderValue.mkdirs();
            }
        } else {
            LogUtils.w("External storage is not mounted READ/WRITE.");
        }

        return customersFolderValue;
    }

    /**
     * The platform's external files directory for the app; null when storage is not mounted or
     * getExternalFilesDir returns null.
     */
    public static File getAppFilesFolder() {
        File filesFolder = null;

        if (isStorageMounted()) {
            filesFolder = AndroidUtils.getContext().getExternalFilesDir(null);
            if (filesFolder != null) {
                //noinspection ResultOfMethodCallIgnored
                filesFolder.mkdirs();
            }
        } else {
            LogUtils.w("External storage is not mounted READ/WRITE.");
        }

        return filesFolder;
    }

    /**
     * Only MEDIA_MOUNTED counts, so a read-only mount gives false and the folder getters above
     * return null.
     */
    public static boolean isStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * customers/<customerId>, created if absent; getCustomersFolder is called twice, and each call
     * checks the mount state again and runs mkdirs.
     */
    private static File getCustomerFolder(int customerId) {
        File customerFolderValue;

        if (getCustomersFolder() != null) {
            customerFolderValue = new File(
                    getCustomersFolder(), String.valueOf(customerId));

            if (!customerFolderValue.exists()) {
                customerFolderValue.mkdir();
            }
        } else {
            customerFolderValue = null;
        }

        return customerFolderValue;
    }

    /**
     * Reads an asset as UTF-8 and joins its lines with no separator, so line breaks are dropped;
     * on error the text read so far, possibly empty, is returned.
     */
    public static String readAssetText(String assetName) {
        StringBuilder assetsText = new StringBuilder();

        try (InputStream stream = DisplayUtils.getAssets().open(assetName);
             BufferedReader reader = new BufferedReader(
                     new InputStreamReader(stream, StandardCharsets.UTF_8))) {

            String line;
            while ((line = reader.readLine()) != null) {
                assetsText.append(line);
            }
        } catch (IOException e) {
            ErrorLogger.log(e);
        }

        return assetsText.toString();
    }

    /**
     * Copies the asset into the target folder under its own sanitized name, overwriting any file
     * there, and returns that File even when the copy failed.
     */
    public static File copyAssetToTargetFile(
            @NonNull Context context, String assetFileName, int customerId,
            Long targetId, @StorageFolders String folder) {
        final AssetManager assets = context.getAssets();

        final File imageFile = getLongTargetFile(customerId, targetId, folder, assetFileName);

        try (InputStream inStream = assets.open(assetFileName);
             OutputStream outStream = new FileOutputStream(imageFile)) {

            byte[] buffer = new byte[1024];
            int length;
            while ((length = inStream.read(buffer)) > 0) {
                outStream.write(buffer, 0, length);
            }
        } catch (IOException e) {
            ErrorLogger.log(e);
        }

        return imageFile;
    }

    /**
     * Copies originalPath into result; returns result on success and null when the source cannot
     * be opened or writing threw.
     */
    public static File copyFile(String originalPath, File result) {
        File outFile = null;
        FileInputStream inStream = null;

        try {
            inStream = new FileInputStream(originalPath);
            outFile = writeStreamToFile(inStream, result);
        } catch (Exception e) {
            ErrorLogger.log(e);
        } finally {
            closeQuietly(inStream);
        }

        return outFile;
    }

    /**
     * Streams inStream into result and closes both streams, so the caller must not reuse inStream.
     * The output is opened, and so created or truncated, before the null check: a null stream
     * leaves an empty file and returns null. Errors are logged as warnings and give null.
     */
    public static File writeStreamToFile(InputStream inStream, File result) {
        File outFile = null;
        FileOutputStream outStream = null;

        try {
            outStream = new FileOutputStream(result);

            if (inStream != null) {
                byte[] buffer = new byte[bufferSize];
                int count;
                while ((count = inStream.read(buffer)) != -1) {
                    outStream.write(buffer, 0, count);
                }
                outFile = result;
            }
        } catch (Exception e) {
            LogUtils.w(e);
        } finally {
            closeQuietly(inStream);
            closeQuietly(outStream);
        }

        return outFile;
    }

    /**
     * Copies a raw resource into the shared temp folder of customer -1 under the sanitized
     * resultFileName, overwriting an earlier copy.
     */
    public static File copyRawResource(@NonNull Resources res,
                                       @RawRes int resId, String resultFileName) {
        byte[] buffer = new byte[1024];
        File result = getTempFile(resultFileName);
        try (InputStream inStream = res.openRawResource(resId);
             OutputStream outStream = new FileOutputStream(result)) {
            int length;
            while ((length = inStream.read(buffer)) > 0) {
                outStream.write(buffer, 0, length);
            }
        } catch (IOException e) {
            ErrorLogger.log(e);
        }

        return result;
    }

    /**
     * Writes sourceFile into a new zip at resultFile: a directory contributes every file below it,
     * with entry paths built from the nested names, and a single file gives one entry under its
     * own name. Returns true once the stream finishes without an exception; a file that fails
     * inside addFileToZip is only logged and leaves the result true.
     */
    public static boolean zipFile(File sourceFile, File resultFile) {
        if (sourceFile == null || resultFile == null) {
            return false;
        }

        boolean result = false;
        ZipOutputStream zipStream = null;
        try {
            zipStream = new ZipOutputStream(new FileOutputStream(resultFile));
            if (sourceFile.isDirectory()) {
                addFolderToZip(zipStream, sourceFile, new File(""));
            } else {
                addFileToZip(zipStream, sourceFile, new File(sourceFile.getName()));
            }
            // finish writes the zip's central directory, without which the entries written so far
            // cannot be listed when the archive is read.
            zipStream.finish();
            result = true;
        } catch (Exception e) {
            LogUtils.w(e);
        } finally {
            closeQuietly(zipStream);
        }

        return result;
    }

    /**
     * Walks the folder depth-first, extending the entry path by each child's name; only files
     * produce entries, so empty directories are absent from the archive.
     */
    private static void addFolderToZip(ZipOutputStream zipOutputStream, File parentFolder, File zipParent) {
        File[] files = parentFolder.listFiles();
        if (files == null) {
            return;
        }

        for (File file : files) {
            File zipEntryFile = new File(zipParent, file.getName());
            if (file.isDirectory()) {
                addFolderToZip(zipOutputStream, file, zipEntryFile);
            } else {
                addFileToZip(zipOutputStream, file, zipEntryFile);
            }
        }
    }

    /**
     * Adds one entry and copies the file's bytes into it; the entry is closed in finally, so even
     * after a read error it ends with whatever bytes were written.
     */
    private static void addFileToZip(ZipOutputStream zipOutputStream, File originalFile, File zipEntryFile) {
        byte[] buffer = new byte[bufferSize];
        try (BufferedInputStream inStream = new BufferedInputStream(
                new FileInputStream(originalFile.getPath()), bufferSize)) {
            zipOutputStream.putNextEntry(new ZipEntry(zipEntryFile.getPath()));
            int count;
            while ((count = inStream.read(buffer, 0, bufferSize)) != -1) {
                zipOutputStream.write(buffer, 0, count);
            }
        } catch (Exception e) {
            LogUtils.w(e);
        } finally {
            try {
                zipOutputStream.closeEntry();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Extracts every entry of the archive into resultFolder, creating parent folders as needed and
     * overwriting existing files. Returns false only when the archive cannot be opened; a failing
     * entry is logged and extraction continues with the next one.
     */
    public static boolean unzip(String zipFilePath, String resultFolder) {
        ZipFile zipFile;
        try {
            zipFile = new ZipFile(zipFilePath);
        } catch (IOException e) {
            ErrorLogger.log(e);
            zipFile = null;
        }

        if (zipFile == null) {
            return false;
        }

        Enumeration<? extends ZipEntry> entries = zipFile.entries();
        byte[] buffer = new byte[1024];
        while (entries.hasMoreElements()) {
            ZipEntry entry = entries.nextElement();
            InputStream inStream = null;
            FileOutputStream outStream = null;
            try {
                // Canonical paths resolve ".." and links, and appending the separator keeps a
                // sibling such as "out2" from passing the prefix test for "out": an entry
                // "../x.txt" extracted under "out" resolves beside it and is skipped.
                File outFile = new File(resultFolder, entry.getName());
                // entries that resolve outside the result folder are skipped
                if (resultFolder != null && !outFile.getCanonicalPath().startsWith(
                        new File(resultFolder).getCanonicalPath() + File.separator)) {
                    continue;
                }

                // Directory entries only create their folder; a file whose directory entry is
                // missing or comes later still gets its parents created below.
                if (entry.isDirectory()) {
                    outFile.mkdirs();
                    continue;
                }

                if (outFile.getParentFile() != null) {
                    outFile.getParentFile().mkdirs();
                }

                inStream = zipFile.getInputStream(entry);
                outStream = new FileOutputStream(outFile);
                int count;
                while ((count = inStream.read(buffer)) != -1) {
                    outStream.write(buffer, 0, count);
                }
            } catch (IOException e) {
                ErrorLogger.log(e);
            } finally {
                closeQuietly(inStream);
                closeQuietly(outStream);
            }
        }

        // Closing the ZipFile releases the archive once every entry has been handled.
        closeQuietly(zipFile);
        return true;
    }

    /**
     * data.dat sits directly in the app files folder; when that folder is null, java.io.File
     * resolves the bare name instead.
     */
    private static File getDataFile() {
        File settingsFolder = getAppFilesFolder();
        return new File(settingsFolder, dataFileName);
    }

    private static File getSettingsFile() {
        File settingsFolder = getAppFilesFolder();
        return new File(settingsFolder, settingsFileName);
    }

    /**
     * Stores the string from ApiService2.toJson, Base64-encoded with the default charset's bytes,
     * as text in data.dat. Every exception is caught and dropped here, so the Completable in
     * saveUserAsync completes normally even when nothing was written.
     */
    private static void writeUserFile(User user) throws Exception {
        try {
            String c = Base64.encodeToString(org.peltaren.core.network.ApiService2.toJson(user).getBytes(), Base64.DEFAULT);
            writeText(new File(getDataFile().getPath()), c);
        } catch (Exception ignored) {
        }
    }

    /**
     * Same encoding as writeUserFile, for the settings in set.dat, with exceptions likewise
     * dropped.
     */
    private static void writeSettingsFile(Settings2 settings) throws Exception {
        try {
            String c = Base64.encodeToString(org.peltaren.core.network.ApiService2.toJson(settings).getBytes(), Base64.DEFAULT);
            writeText(new File(getSettingsFile().getPath()), c);
        } catch (Exception ignored) {
        }
    }

    /**
     * Removes data.dat through deleteTree, so no empty-folder sweep follows; a later readUser then
     * reads an empty string.
     */
    public static void deleteDataFile() {
        File f = getDataFile();
        deleteTree(f);
    }

    /**
     * Fire and forget: callers get no completion signal, and the io scheduler runs the write off
     * the calling thread.
     */
    public static void saveSettingsAsync(final Settings2 settings2) {
        // Completable.fromAction runs writeSettingsFile when subscribed, and subscribeOn moves
        // that work onto RxJava's I/O thread pool.
        Completable.fromAction(() -> writeSettingsFile(settings2))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(CustomerFileStore::doNothingSettings, ErrorLogger::log);
    }

    /**
     * Empty completion callbacks; passing one with ErrorLogger::log lets subscribe take an error
     * handler, so a failure is logged instead of reaching RxJava's global handler as an unhandled
     * error.
     */
    private static void doNothingSettings() throws Exception {
    }

    private static void doNothingUser() throws Exception {
    }

    /**
     * Same fire-and-forget pattern as saveSettingsAsync, so a readUser issued right afterwards may
     * still see the previous file.
     */
    public static void saveUserAsync(final User user) {
        Completable.fromAction(() -> writeUserFile(user))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(CustomerFileStore::doNothingUser, ErrorLogger::log);
    }

    /**
     * Reverses writeSettingsFile: reads set.dat as text, Base64-decodes it and parses the JSON.
     * readTextFile ends each line with "\n" and Base64.decode skips such whitespace, so the line
     * wrapping added by Base64.DEFAULT does no harm. Any exception yields null.
     */
    public static Settings2 readSettings() {
        String file = readTextFile(getSettingsFile().getPath());
        Settings2 result = null;
        try {
            result = org.peltaren.core.network.ApiService2.fromJson(new String(Base64.decode(file, Base64.DEFAULT)), Settings2.class);
        } catch (Exception ignored) {
        }
        return result;
    }

    /**
     * Same decoding as readSettings, for data.dat and the User type.
     */
    public static User readUser() {
        String file = readTextFile(getDataFile().getPath());
        User result = null;
        try {
            result = org.peltaren.core.network.ApiService2.fromJson(new String(Base64.decode(file, Base64.DEFAULT)), User.class);
        } catch (Exception ignored) {
        }
        return result;
    }

    /**
     * Deletes a file or a whole folder tree through deleteFileRecursively, so empty folders under
     * customers are swept afterwards; returns whether the top item itself was deleted, and false
     * for an empty path.
     */
    public static boolean deleteFileAt(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }

        return deleteFileRecursively(new File(path));
    }

    /**
     * Same deletion through deleteTree, without the empty-folder sweep; false for an empty path.
     */
    public static boolean deletePath(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }

        return deleteTree(new File(path));
    }

    /**
     * Removes all of the customer's files except a directory named Measures. For a customer with
     * no folder, getCustomerFolder creates one first, which is then deleted again as empty.
     */
    public static void deleteCustomerFiles(int customerId) {
        File customerFolder = getCustomerFolder(customerId);
        // Without mounted storage there is no customer folder and nothing to delete.
        if (customerFolder == null) {
            return;
        }
        // Delete everything except the Measures folder
        File[] children = customerFolder.listFiles();
        if (children != null) {
            for (File folder : children) {
                if (folder.isDirectory() && folder.getName().equals(StorageFolders.measures)) {
                    // Do not delete Measures folder
                } else {
                    deleteFileRecursively(folder);
                }
            }
        }

        // The folder is listed again because the loop above changed it; only when nothing remains,
        // not even Measures, is the customer folder itself removed.
        children = customerFolder.listFiles();
        if (children != null && children.length == 0) {
            File parentFile = customerFolder.getParentFile();
            if (parentFile != null) {
                // The folder is moved to a sibling named by a random UUID followed by the customer
                // id, and that renamed folder is deleted; neither call's result is checked.
                File toDelete = new File(parentFile.getAbsolutePath(),
                        UUID.randomUUID().toString() + customerFolder.getName());
                customerFolder.renameTo(toDelete);
                toDelete.delete();
            }
        }

        cleanupEmptyFolders();
    }

    /**
     * Deletes the direct children of images_cache with plain File.delete, which removes files and
     * empty folders only, then tries to delete the cache folder; getImagesCacheFolder creates it
     * again on next use.
     */
    public static void clearImagesCache() {
        File cacheFolder = getImagesCacheFolder();
        if (cacheFolder != null && cacheFolder.exists()) {
            File[] listFiles = cacheFolder.listFiles();
            if (listFiles == null) {
                return;
            }
            for (File file : listFiles) {
                //noinspection ResultOfMethodCallIgnored
                file.delete();
            }
            //noinspection ResultOfMethodCallIgnored
            cacheFolder.delete();
        }
    }

    /**
     * Cleans up empty folders under the customers folder.
     */
    public static void cleanupEmptyFolders() {
        // With storage not mounted the customers folder is null and deleteEmptyFolders returns at
        // once.
        File customersFolder = getCustomersFolder();
        deleteEmptyFolders(customersFolder);
    }

    /**
     * Post-order walk: children are handled before their parent is checked, so a chain of nested
     * empty folders is processed bottom-up in one pass. Files are never touched; only a directory
     * whose fresh listing is empty or null reaches the rename-and-delete step.
     */
    private static void deleteEmptyFolders(File folder) {
        if (folder == null) {
            return;
        }

        if (folder.isDirectory()) {
            File[] children = folder.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteEmptyFolders(child);
                }
            }

            children = folder.listFiles();
            // The getParentFile check keeps a root-level path out of the rename-and-delete step.
            if ((children == null || children.length == 0) && folder.getParentFile() != null) {
                File toDelete = new File(folder.getAbsolutePath(),
                        UUID.randomUUID().toString() + folder.getName());
                folder.renameTo(toDelete);
                toDelete.delete();
            }
        }
    }

    /**
     * Deletes children first, because File.delete fails on a non-empty directory, then the item
     * itself, and returns only whether that last delete succeeded. Every call, including each
     * recursive one, ends with cleanupEmptyFolders, which walks the whole customers tree and can
     * remove folders that the deletion left empty.
     */
    public static boolean deleteFileRecursively(File file) {
        boolean result;

        if (file != null && file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFileRecursively(child);
                }
            }
        }

        result = (file != null) && file.delete();

        cleanupEmptyFolders();

        return result;
    }

    /**
     * Same children-first deletion without the empty-folder sweep; returns whether the top item
     * was deleted.
     */
    public static boolean deleteTree(File file) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteTree(child);
                }
            }
        }
        return file.delete();
    }

    /**
     * Looks at each subfolder of customers/-1/Magazine and deletes its content only when it holds
     * exactly one entry whose extension maps to an image type; folders with more entries, or with
     * one non-image entry such as a PDF, are kept. The sweep afterwards removes the emptied
     * folders.
     */
    public static void cleanupMagazineImages() {
        File magazinePartFolder = getPartFolder(-1, StorageFolders.magazine);
        File[] folders = magazinePartFolder.listFiles();
        if (folders != null && folders.length > 0) {
            for (File folder : folders) {
                File[] files = folder.listFiles();
                if (files != null && files.length == 1) {
                    File file = files[0];
                    String path = file.getName();
                    String mimeType = getMimeType(path);
                    // Only the entry's name is checked, through getMimeType, so a subfolder with
                    // an image-like name also qualifies and is deleted recursively.
                    if (mimeType != null && mimeType.startsWith("image/")) {
                        deleteFileRecursively(file);
                    }
                }
            }

            cleanupEmptyFolders();
        }
    }

    /**
     * Closes any Closeable, ignoring null and swallowing whatever close throws.
     */
    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Exception ignored) {
        }
    }
}
