/*
 * Shared MIME type strings, name patterns and file extensions, held as constants of an interface.
 */
package org.peltaren.core.util;

public interface MimeTypes {
    String mimePdf = "application/pdf";
    String mimeImageAny = "image/*";
    String mimeVideoAny = "video/*";
    String mimePeltaren = "application/peltaren";
    String mimeOctetStream = "application/octet-stream";
    String mimeZip = "application/x-zip";
    String mimeXlsx = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
    String mimeGoogleSheet = "application/vnd.google-apps.spreadsheet";
    /**
     * Prefix match used by DownloadTask to decide whether a downloaded file is an image.
     */
    String imagePrefix = "image/";
    String sheetPattern = "*sheet*";
    String pdfExtension = "pdf";
    String irdExtension = "ird";
}
