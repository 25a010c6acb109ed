/*
 * Takes the last segment of a slash-separated path: "a/b/c.jpg" gives "c.jpg", and a path without
 * a slash comes back whole.
 */
package y6;

/**
 * Path helpers for stored image files.
 */
public final class PathUtils {

    private PathUtils() {
    }

    /**
     * The file name of a path or address: the part after the last '/', or "" for null.
     */
    public static String getFileName(String path) {
        if (path == null) {
            return "";
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
