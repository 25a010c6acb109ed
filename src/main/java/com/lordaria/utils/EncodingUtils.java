/*
 * Encoding helpers: Base64 for bitmaps and strings, lowercase hex, Adler-32 checksums, and MD5 and
 * SHA-1 hex digests. Both digest methods return an empty string when the algorithm is unavailable;
 * sha1 formats its bytes through bytesToHex, while md5 pads each byte itself.
 */
package com.lordaria.utils;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.zip.Adler32;

public final class EncodingUtils {
    private EncodingUtils() {
    }

    public static String bitmapToBase64(Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The bitmap is compressed fully into memory before encoding, and Base64.DEFAULT inserts
        // line breaks into long output.
        bitmap.compress(format, quality, baos);

        byte[] byteArrayImage = baos.toByteArray();
        return Base64.encodeToString(byteArrayImage, Base64.DEFAULT);
    }

    /**
     * @param bytes an array of hashed bytes
     * @return a lowercase hex string
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuilder result = new StringBuilder();
        for (byte b : bytes) {
            int value = b;
            // Maps a signed byte into 0..255, so -1 becomes 255 and is written "ff", while 10 is
            // written "0a"; each byte yields exactly two characters.
            if (value < 0) {
                value += 256;
            }

            for (int i = 0; i < 2; i++) {
                // high nibble first, then low nibble
                int val = (i == 0 ? value >>> 4 : value) & 0xF;
                if (val >= 0 && val <= 9) {
                    val += '0';
                } else {
                    val -= 10;
                    val += 'a';
                }
                result.append((char) val);
            }
        }

        return result.toString();
    }

    public static long adler32(String source) {
        Adler32 adler = new Adler32();
        // getBytes() uses the platform default charset, so non-ASCII input can give different
        // checksums on different platforms.
        adler.update(source.getBytes());
        return adler.getValue();
    }

    public static String adler32Hex(String source) {
        // Long.toHexString drops leading zeros, so the result can be shorter than eight
        // characters.
        return Long.toHexString(adler32(source));
    }

    /**
     * Both the input and the decoded bytes are converted with the platform default charset.
     */
    public static String base64Decode(String str, int flags) {
        //noinspection CharsetObjectCanBeUsed
        return new String(Base64.decode(str.getBytes(), flags));
    }

    public static String base64Encode(String str, int flags) {
        return Base64.encodeToString(str.getBytes(), flags);
    }

    public static String md5(String str) {
        String res;
        byte[] b;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            b = md5.digest(str.getBytes());
        } catch (NoSuchAlgorithmException e) {
            LogUtils.e(e); // this should never happen
            return "";
        }

        StringBuilder md5Builder = new StringBuilder(b.length << 1);
        for (byte oneByte : b) {
            // Masking gives 0..255. Values below 16 get a leading zero, so 15 is written "0f", and
            // the result has two characters per byte, 32 for MD5.
            int bb = oneByte & 0xFF;

            if (bb < 16) {
                md5Builder.append("0");
            }

            md5Builder.append(Integer.toHexString(bb));
        }
        res = md5Builder.toString();

        return res;
    }

    /**
     * Thread safe.
     */
    public static String sha1(String str) {
        String res;
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            // ISO-8859-1 yields at most one byte per char, so the encoded length is used.
            // Characters outside Latin-1 are replaced before hashing.
            byte[] strBytes = str.getBytes("iso-8859-1");
            digest.update(strBytes, 0, strBytes.length);
            byte[] hashBytes = digest.digest();

            // SHA-1 produces 20 bytes, so the result is 40 lowercase hex characters.
            res = EncodingUtils.bytesToHex(hashBytes);
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            LogUtils.e(e);
            res = "";
        }

        return res;
    }
}
