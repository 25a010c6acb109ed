/*
 * Contact and phone-number helpers built on the Android contacts provider, reached through
 * AndroidUtils.getContext(). The loader factories and direct queries share the column interfaces
 * at the bottom, whose PROJECTION arrays and INDEX constants must stay aligned so cursor reads hit
 * the right column. Number lookups go through a normalized form and a min-match key:
 * queryContactsByNumber returns an open cursor, which getDisplayNameByNumber filters and then
 * closes. Other helpers open the system insert and quick-contact screens, cache the thumbnail
 * size, and reduce strings to dialable characters.
 */
package com.lordaria.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.CursorLoader;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.DisplayPhoto;
import android.provider.ContactsContract.PhoneLookup;
import android.provider.ContactsContract.QuickContact;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public final class ContactUtils {
    private static final char COMMA_CHAR = ',';
    private static final char SEMICOLON_CHAR = ';';
    private static final char WILD_CHAR = 'N';
    /**
     * Cached thumbnail size; -1 means it has not been read yet.
     */
    private static int thumbnailMaxDimension = -1;

    private ContactUtils() {
    }

    /**
     * The method for checking if a phone number is valid.
     */
    public static boolean isValidPhoneNumber(@Nullable String number) {
        String parsedNumber = PhoneNumberUtils.stripSeparators(number);
        // Only the length of the stripped number is checked, not its characters. "12-34" becomes
        // "1234" and passes, while "12", or anything of 16 or more characters, fails;
        // TextUtils.isEmpty also rejects a null or empty result.
        return !TextUtils.isEmpty(parsedNumber) && parsedNumber.length() > 2 && parsedNumber.length() < 16;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static CursorLoader createFrequentContactsLoader() {
        // Frequent contacts are restricted to starred = 0, which leaves out starred ones. No sort
        // order is given, so the provider's order is kept.
        return new CursorLoader(AndroidUtils.getContext(), ContactsColumns.FREQUENT_URI, ContactsColumns.PROJECTION, ContactsColumns.STARRED_SELECTION, ContactsColumns.NOT_STARRED_ARGS, null);
    }

    public static CursorLoader createStarredContactsLoader() {
        // Returns starred contacts only, sorted by display name without regard to case.
        return new CursorLoader(AndroidUtils.getContext(), ContactsColumns.CONTACTS_URI, ContactsColumns.PROJECTION, ContactsColumns.STARRED_SELECTION, ContactsColumns.STARRED_ARGS, ContactsColumns.SORT_BY_NAME);
    }

    public static CursorLoader createStrequentContactsLoader() {
        // Returns starred and frequent contacts together with no filter, sorted by name.
        return new CursorLoader(AndroidUtils.getContext(), ContactsColumns.STREQUENT_URI, ContactsColumns.PROJECTION, null, null, ContactsColumns.SORT_BY_NAME);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static CursorLoader createStrequentPhonesLoader() {
        // Uses the strequent URI with the strequent_phone_only flag and reads rows through the
        // phone column set; no sort order is given.
        return new CursorLoader(AndroidUtils.getContext(), StrequentPhoneColumns.STREQUENT_PHONE_URI, StrequentPhoneColumns.PROJECTION, null, null, null);
    }

    /**
     * Queries the phone data rows whose phone lookup min-match key equals the one of the given number.
     * Returns null if the number has no usable normalized form or the query fails.
     */
    @Nullable
    public static Cursor queryContactsByNumber(final String number) {
        LogUtils.d("number = " + number);
        Cursor cursor = null;
        // Separators are stripped before normalizing. If either the normalized number or its
        // min-match key is empty, no query runs and null is returned.
        String contactNormalizedNumber = PhoneNumberUtils.normalizeNumber(PhoneNumberUtils.stripSeparators(number));
        String contactMinMatch = PhoneNumberUtils.toCallerIDMinMatch(contactNormalizedNumber);
        if (!TextUtils.isEmpty(contactNormalizedNumber) && !TextUtils.isEmpty(contactMinMatch)) {
            ContentResolver contentResolver = AndroidUtils.getContext().getContentResolver();
            Uri contactDataUri = ContactDataColumns.DATA_URI;
            // look for data rows whose phone lookup 'minimal match' key matches the one of the number
            String phoneLookupSelectionArgs[] = new String[] {contactMinMatch};
            // The min-match key fills the single placeholder in PHONE_LOOKUP_SELECTION. The caller
            // owns the returned cursor and must close it.
            cursor = contentResolver.query(contactDataUri, ContactDataColumns.PROJECTION, ContactDataColumns.PHONE_LOOKUP_SELECTION, phoneLookupSelectionArgs, null);
            if (cursor == null) {
                LogUtils.w("queryContactInfoByNumber(" + number + ") returned NULL cursor! contact uri used " + contactDataUri);
            }
        }

        return cursor;
    }

    /**
     * Returns the display name of the last found contact whose number ends with the last 9 digits
     * of the given number, or an empty string.
     */
    public static String getDisplayNameByNumber(final String number) {
        LogUtils.d("number = " + number);
        String displayName = "";
        Cursor cursor = queryContactsByNumber(number);

        if (cursor != null) {
            try {
                String basicNumberWithoutCountryCode = PhoneNumberUtils.normalizeNumber(PhoneNumberUtils.stripSeparators(number));
                // Numbers of nine or more characters are cut to their last nine, so "+15551234567"
                // becomes "551234567"; shorter numbers are compared whole.
                if (basicNumberWithoutCountryCode.length() >= 9) {
                    // compare only the last 9 digits
                    basicNumberWithoutCountryCode = basicNumberWithoutCountryCode.substring(basicNumberWithoutCountryCode.length() - 9);
                }

                // Every row is checked and later matches overwrite earlier ones, so the last
                // matching row wins. A stored "555-123-4567" strips to "5551234567", which ends
                // with "551234567" and matches.
                while (cursor.moveToNext()) {
                    String matchNumberWithoutCountryCode = PhoneNumberUtils.stripSeparators(cursor.getString(ContactDataColumns.INDEX_DATA1));
                    if (matchNumberWithoutCountryCode.endsWith(basicNumberWithoutCountryCode)) {
                        displayName = cursor.getString(ContactDataColumns.INDEX_DISPLAY_NAME);
                    }
                }
            } finally {
                // Closing in finally releases the cursor even when reading a row throws.
                cursor.close();
            }
        }

        return displayName;
    }

    public static int getThumbnailMaxDimension() {
        // The value is queried once and then cached. If the provider returns no cursor, the field
        // stays -1 and the query is repeated on the next call.
        if (thumbnailMaxDimension == -1) {
            final String[] projection = new String[] {DisplayPhoto.THUMBNAIL_MAX_DIM};
            Cursor cursor = AndroidUtils.getContext().getContentResolver().query(DisplayPhoto.CONTENT_MAX_DIMENSIONS_URI, projection, null, null, null);
            if (cursor != null) {
                try {
                    cursor.moveToFirst();
                    // Column 0 is THUMBNAIL_MAX_DIM, the only column in the projection.
                    thumbnailMaxDimension = cursor.getInt(0);
                } finally {
                    cursor.close();
                }
            }
        }

        return thumbnailMaxDimension;
    }

    public static void insertContact(@NonNull Activity activity, @NonNull String phoneNumber) {
        // Opens the system new-contact screen with the number filled in; no result is awaited.
        Intent intent = new Intent(Intent.ACTION_INSERT, Contacts.CONTENT_URI);
        intent.putExtra(ContactsContract.Intents.Insert.PHONE, phoneNumber);
        activity.startActivity(intent);
    }

    public static void showQuickContact(@NonNull Activity activity, View anchor, Uri lookupUri) {
        // Uses the large quick-contact mode and excludes no MIME types.
        QuickContact.showQuickContact(activity, anchor, lookupUri, QuickContact.MODE_LARGE, null);
    }

    public static boolean showQuickContactForNumber(@NonNull Activity activity, View anchor, @NonNull String phoneNumber) {
        // An empty number returns false before any query runs.
        if (AndroidUtils.isEmpty(phoneNumber)) {
            return false;
        }

        // The number is appended as a path segment to the phone lookup filter URI, which returns
        // the matching contacts.
        Cursor cursor = AndroidUtils.getContext().getContentResolver().query(Uri.withAppendedPath(PhoneLookupColumns.FILTER_URI, phoneNumber), PhoneLookupColumns.PROJECTION, null, null, null);
        if (cursor != null) {
            Uri lookupUri = null;
            try {
                // Only the first matching contact is used; its id and lookup key build the lookup
                // URI.
                if (cursor.moveToFirst()) {
                    final long contactId = cursor.getLong(PhoneLookupColumns.INDEX_ID);
                    final String lookupKey = cursor.getString(PhoneLookupColumns.INDEX_LOOKUP);
                    lookupUri = Contacts.getLookupUri(contactId, lookupKey);
                }
            } finally {
                cursor.close();
            }

            // The cursor is already closed at this point. True is returned only when a contact was
            // found and shown; no cursor or no match gives false.
            if (lookupUri != null) {
                showQuickContact(activity, anchor, lookupUri);
                return true;
            }
        }

        return false;
    }

    public static String extractDialableNumber(String number) {
        if (number == null) {
            return null;
        }

        int len = number.length();
        StringBuilder ret = new StringBuilder(len);

        // Digits, including non-ASCII ones, are appended as ASCII digit values, and other dialable
        // symbols are kept as they are; everything else is dropped. For example, "+1 (555) 12-34"
        // becomes "+15551234".
        for (int i = 0; i < len; i++) {
            char c = number.charAt(i);
            // Character.digit() also accepts non-ASCII digits.
            int digit = Character.digit(c, 10);
            if (digit != -1) {
                ret.append(digit);
            } else if (isDialableChar(c)) {
                ret.append(c);
            }
        }

        return ret.toString();
    }

    private static boolean isDialableChar(char c) {
        // Accepts digits, '*', '#', '+', uppercase 'N', ';' and ','; a lowercase 'n' is dropped.
        return (c >= '0' && c <= '9') || c == '*' || c == '#' || c == '+' || c == WILD_CHAR || c == SEMICOLON_CHAR || c == COMMA_CHAR;
    }

    public interface ContactsColumns {
        Uri FREQUENT_URI = Contacts.CONTENT_FREQUENT_URI;
        Uri CONTACTS_URI = Contacts.CONTENT_URI;
        Uri STREQUENT_URI = Contacts.CONTENT_STREQUENT_URI;
        // the order of columns in the array must be the same as the order of columns' constants
        String[] PROJECTION = new String[] {Contacts._ID, Contacts.DISPLAY_NAME, Contacts.STARRED, Contacts.PHOTO_URI, Contacts.LOOKUP_KEY, Contacts.CONTACT_PRESENCE, Contacts.CONTACT_STATUS};
        /**
         * The selection has one placeholder, filled with "0" or "1" from the two argument arrays
         * below.
         */
        String STARRED_SELECTION = Contacts.STARRED + "=?";
        /**
         * A case-insensitive ascending sort on display name, used by the starred and strequent
         * loaders.
         */
        String SORT_BY_NAME = Contacts.DISPLAY_NAME + " COLLATE NOCASE ASC";
        String[] NOT_STARRED_ARGS = new String[] {"0"};
        String[] STARRED_ARGS = new String[] {"1"};
        /**
         * These indexes follow the PROJECTION order above, from _ID at 0 to CONTACT_STATUS at 6.
         */
        int INDEX_ID = 0;
        int INDEX_DISPLAY_NAME = 1;
        int INDEX_STARRED = 2;
        int INDEX_PHOTO_URI = 3;
        int INDEX_LOOKUP = 4;
        int INDEX_CONTACT_PRESENCE = 5;
        int INDEX_CONTACT_STATUS = 6;
    }

    public interface StrequentPhoneColumns {
        /**
         * Built once when the interface is initialised; the query flag limits strequent results to
         * phone rows.
         */
        Uri STREQUENT_PHONE_URI = Contacts.CONTENT_STREQUENT_URI.buildUpon().appendQueryParameter("strequent_phone_only", "true").build();
        // the order of columns in the array must be the same as the order of columns' constants
        String[] PROJECTION = new String[] {Phone._ID, Phone.DISPLAY_NAME, Phone.STARRED, Phone.PHOTO_URI, Phone.LOOKUP_KEY, Phone.NUMBER, Phone.TYPE, Phone.LABEL, Phone.IS_SUPER_PRIMARY, Phone.PINNED, Phone.CONTACT_ID};
        int INDEX_ID = 0;
        int INDEX_DISPLAY_NAME = 1;
        int INDEX_STARRED = 2;
        int INDEX_PHOTO_URI = 3;
        int INDEX_LOOKUP = 4;
        int INDEX_DATA1 = 5; // (NUMBER)
        int INDEX_DATA2 = 6; // (TYPE)
        int INDEX_DATA3 = 7; // (LABEL)
        int INDEX_IS_SUPER_PRIMARY = 8;
        int INDEX_PINNED = 9;
        int INDEX_CONTACT_ID_STREQUENT = 10;
    }

    /**
     * Columns for the phone lookup filter query in showQuickContactForNumber.
     */
    interface PhoneLookupColumns {
        Uri FILTER_URI = PhoneLookup.CONTENT_FILTER_URI;
        // the order of columns in the array must be the same as the order of columns' constants
        String[] PROJECTION = new String[] {PhoneLookup._ID, PhoneLookup.LOOKUP_KEY};
        int INDEX_ID = 0;
        int INDEX_LOOKUP = 1;
    }

    public interface ContactDataColumns {
        /**
         * Keeps data rows whose id appears among the phone_lookup entries with the given
         * min_match.
         */
        String PHONE_LOOKUP_SELECTION = " Data._ID IN  (SELECT lookup.data_id  FROM  (SELECT data_id, normalized_number, length(normalized_number) as len  FROM phone_lookup  WHERE min_match = ?) AS lookup)";
        Uri DATA_URI = Data.CONTENT_URI;
        // the order of columns in the array must be the same as the order of columns' constants
        String[] PROJECTION = buildProjection();
        /**
         * Index constants are compile-time values, so buildProjection can use them even though
         * PROJECTION is initialised above them.
         */
        int INDEX_ID = 0;
        int INDEX_DATA1 = 1;
        int INDEX_DATA3 = 2;
        int INDEX_DISPLAY_NAME = 3;
        int INDEX_CONTACT_ID = 4;
        int INDEX_CONTACT_PRESENCE = 5;
        int INDEX_CONTACT_STATUS = 6;
        int INDEX_DATA4 = 7;
        int INDEX_SEND_TO_VOICEMAIL = 8;
        /**
         * Equal to the number of columns in use, so it also serves as the projection array size;
         * it must stay last when columns are added.
         */
        int INDEX_UNUSED = 9;

        static String[] buildProjection() {
            // Each column is written at its INDEX constant, so the array order follows the
            // constants rather than the order of the statements.
            String[] projection = new String[INDEX_UNUSED];

            projection[INDEX_ID] = Data._ID;
            projection[INDEX_DATA1] = CommonDataKinds.Phone.NUMBER;
            projection[INDEX_DATA3] = CommonDataKinds.Phone.LABEL;
            projection[INDEX_DISPLAY_NAME] = CommonDataKinds.Phone.DISPLAY_NAME;
            projection[INDEX_CONTACT_ID] = CommonDataKinds.Phone.CONTACT_ID;
            projection[INDEX_CONTACT_PRESENCE] = CommonDataKinds.Phone.CONTACT_PRESENCE;
            projection[INDEX_CONTACT_STATUS] = CommonDataKinds.Phone.CONTACT_STATUS;

            AndroidUtils.hasJellyBean();
            // The normalized number is always placed at INDEX_DATA4.
            projection[INDEX_DATA4] = CommonDataKinds.Phone.NORMALIZED_NUMBER;

            projection[INDEX_SEND_TO_VOICEMAIL] = Contacts.SEND_TO_VOICEMAIL;

            return projection;
        }
    }
}
