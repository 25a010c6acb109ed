package app.parcel;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.util.VisibleForTesting;
import com.google.common.collect.Lists;

import java.util.ArrayList;

/**
 * Static helpers that turn ParcelableItem objects into Parcel bytes and back, and carry those
 * bytes in Intent and Bundle extras. The bytes hold no type or version header, so the reader must
 * pass the Creator that matches the writer's writeToParcel.
 */
@Keep
@VisibleForTesting
public final class ParcelableUtils {

    /**
     * Return ParcelableItem instance from a byte array.
     * If the array doesn't represent the given ParcelableItem, it is likely to fail.
     * See {@link android.os.Parcelable.Creator#createFromParcel(Parcel)} for more information.
     */
    @NonNull
    @Keep
    public static <T extends ParcelableItem> T fromByteArray(@NonNull byte[] bytes, @NonNull Parcelable.Creator<T> creator) {
        Preconditions.checkNotNull(creator);
        T result;
        Parcel parcel = Parcel.obtain();
        // unmarshall leaves the data position at the end of the copied bytes. Resetting it to 0
        // lets the creator read from the first field.
        parcel.unmarshall(bytes, 0, bytes.length);
        parcel.setDataPosition(0);
        result = creator.createFromParcel(parcel);
        // The parcel goes back to the pool here, so the returned item must not keep a reference to
        // it.
        parcel.recycle();
        return result;
    }

    /**
     * Extract Parcelable from intent extra.
     * If the array doesn't represent the given ParcelableItem, it is likely to fail.
     * See {@link android.os.Parcelable.Creator#createFromParcel(Parcel)} for more information.
     */
    @Nullable
    @Keep
    public static <T extends ParcelableItem> T fromIntent(@NonNull Intent intent, @NonNull String key, @NonNull Parcelable.Creator<T> creator) {
        // This is null when the key is absent, so the method returns null rather than an empty
        // item.
        byte[] bytes = intent.getByteArrayExtra(key);
        if (bytes != null) {
            return fromByteArray(bytes, creator);
        }
        return null;
    }

    /**
     * Return ParcelableItem instance from a Base64 string.
     * If the string doesn't represent the given ParcelableItem, it is likely to fail.
     * See {@link #fromByteArray(byte[], Parcelable.Creator)} for more information.
     */
    @NonNull
    @Keep
    public static <T extends ParcelableItem> T fromBase64(@NonNull String encoded, @NonNull Parcelable.Creator<T> creator) {
        return fromByteArray(com.google.android.gms.common.util.Base64Utils.decodeUrlSafe(encoded), creator);
    }

    /**
     * Extract Parcelable list from bundle extra if serializable.
     * If the byte arrays doesn't represent the given array of ParcelableItem, it is likely to fail.
     * See {@link #fromIntent(Intent, String, Parcelable.Creator)} for more information.
     */
    @Deprecated
    @Nullable
    public static <T extends ParcelableItem> ArrayList<T> listFromBundleSerializable(@NonNull Bundle bundle, @NonNull String key, @NonNull Parcelable.Creator<T> creator) {
        // The value is the list written by putListSerializable, with each item marshalled into its
        // own array. The cast is unchecked, so a list of another element type only fails when an
        // element is passed to fromByteArray.
        @SuppressWarnings("unchecked") ArrayList<byte[]> bytes = (ArrayList<byte[]>) bundle.getSerializable(key);
        if (bytes != null) {
            ArrayList<T> items = new ArrayList<>(bytes.size());
            // Items come back in the order they were stored.
            for (int i = 0, n = bytes.size(); i < n; i++) {
                items.add(fromByteArray(bytes.get(i), creator));
            }
            return items;
        }
        return null;
    }

    /**
     * Extract Parcelable list from a bundle extra.
     * If the byte arrays doesn't represent the given array of ParcelableItem, it is likely to fail.
     * See {@link #fromIntent(Intent, String, Parcelable.Creator)} for more information.
     */
    @Nullable
    @Keep
    public static <T extends ParcelableItem> ArrayList<T> listFromBundle(@NonNull Bundle bundle, @NonNull String key,
                                                                              @NonNull Parcelable.Creator<T> creator) {
        // This reads the single-array format written by putListInBundle. That format is not
        // interchangeable with the per-item list from putListSerializable.
        return listFromByteArray(bundle.getByteArray(key), creator);
    }

    /**
     * Return a Parcelable list from a byte array.
     * Return null if the byte array is null.
     * If the given byte array doesn't represent the given array of ParcelableItem, it is likely to fail.
     * See {@link #fromIntent(Intent, String, Parcelable.Creator)} for more information.
     */
    @Nullable
    public static <T extends ParcelableItem> ArrayList<T> listFromByteArray(@Nullable byte[] bytes,
                                                                            @NonNull Parcelable.Creator<T> creator) {
        if (bytes == null) {
            return null;
        }

        // unmarshall the parcelable
        int totalSize = bytes.length;
        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(bytes, 0, totalSize);
        parcel.setDataPosition(0);

        // create and return the arrayList
        try {
            ArrayList<T> list = new ArrayList<>();
            // This expects the count-prefixed layout that writeTypedList produces in
            // toByteArrayList.
            parcel.readTypedList(list, creator);
            return list;
        } finally {
            // The parcel is recycled in finally, so it is returned to the pool even when the read
            // throws.
            parcel.recycle();
        }
    }

    /**
     * Extract Parcelable list from intent extra if serializable.
     * If the byte arrays doesn't represent the given called list of ParcelableItem, it is likely to fail.
     * See {@link #fromIntent(Intent, String, Parcelable.Creator)} for more information.
     */
    @Deprecated
    @Nullable
    @Keep
    public static <T extends ParcelableItem> ArrayList<T> listFromIntentSerializable(@NonNull Intent intent, @NonNull String key, @NonNull Parcelable.Creator<T> creator) {
        @SuppressWarnings("unchecked")
        ArrayList<byte[]> list = (ArrayList<byte[]>) intent.getSerializableExtra(key);
        if (list != null) {
            ArrayList<T> items = new ArrayList<>(list.size());
            for (int i = 0, n = list.size(); i < n; i++) {
                items.add(fromByteArray(list.get(i), creator));
            }
            return items;
        }
        return null;
    }

    /**
     * Return a Parcelable list from an intent extra.
     * Return null if no byte array is stored with the given key.
     * If the given byte arrays doesn't represent the given array of ParcelableItem, it is likely to fail.
     * See {@link #fromIntent(Intent, String, Parcelable.Creator)} for more information.
     */
    @Nullable
    @Keep
    public static <T extends ParcelableItem> ArrayList<T> listFromIntent(@NonNull Intent intent, @NonNull String key,
                                                                              @NonNull Parcelable.Creator<T> creator) {
        // This uses the single-array format written by putListExtra and returns null when the key
        // is absent.
        return listFromByteArray(intent.getByteArrayExtra(key), creator);
    }

    /**
     * Add a Parcelable list serializable in a Bundle with the given key
     */
    @Deprecated
    public static <T extends ParcelableItem> void putListSerializable(@NonNull Iterable<T> list, @NonNull Bundle bundle, @NonNull String key) {
        // Each item gets its own byte array. The whole ArrayList is stored as a Serializable, to
        // be read back by listFromBundleSerializable.
        ArrayList<byte[]> arrayList = new ArrayList<>();
        for (T item : list) {
            arrayList.add(toByteArray(item));
        }
        bundle.putSerializable(key, arrayList);
    }

    /**
     * Put a Parcelable list in a Bundle with the given key
     */
    public static <T extends ParcelableItem> void putListInBundle(@NonNull Iterable<T> list, @NonNull Bundle bundle, @NonNull String key) {
        bundle.putByteArray(key, toByteArrayList(list));
    }

    /**
     * Add a Parcelable list serializable in an Intent as extra with the given key
     */
    @Deprecated
    @Keep
    public static <T extends ParcelableItem> void putListSerializableExtra(@NonNull Iterable<T> list, @NonNull Intent intent, @NonNull String key) {
        // This uses the same per-item format as putListSerializable, read back by
        // listFromIntentSerializable.
        ArrayList<byte[]> arrayList = new ArrayList<>();
        for (T item : list) {
            arrayList.add(toByteArray(item));
        }
        intent.putExtra(key, arrayList);
    }

    /**
     * Put a Parcelable list in an Intent as extra with the given key
     */
    @Keep
    public static <T extends ParcelableItem> void putListExtra(@NonNull Iterable<T> list, @NonNull Intent intent, @NonNull String key) {
        intent.putExtra(key, toByteArrayList(list));
    }

    /**
     * Return parcelable as byte array.
     * See {@link #fromByteArray(byte[], Parcelable.Creator)} for the reverse method.
     */
    @NonNull
    @Keep
    public static <T extends ParcelableItem> byte[] toByteArray(@NonNull T item) {
        Parcel parcel = Parcel.obtain();
        // Flags are 0, so the item is written as a plain value.
        item.writeToParcel(parcel, 0);
        // marshall returns a new array, so the bytes stay valid after the parcel is recycled
        // below.
        byte[] bytes = parcel.marshall();
        parcel.recycle();
        return bytes;
    }

    /**
     * Store the parcelable in the intent as an extra
     */
    @Keep
    public static <T extends ParcelableItem> void putInIntent(@NonNull T item, @NonNull Intent intent, @NonNull String key) {
        intent.putExtra(key, toByteArray(item));
    }

    /**
     * Return a Base64 string representation of the given ParcelableItem.
     * See {@link #fromBase64(String, Parcelable.Creator)} for the reverse method.
     */
    @NonNull
    @Keep
    public static <T extends ParcelableItem> String toBase64(@NonNull T item) {
        return com.google.android.gms.common.util.Base64Utils.encodeUrlSafe(toByteArray(item));
    }

    /**
     * All items are written as one typed list in a single parcel and read back by
     * listFromByteArray. The finally block recycles the parcel even when writing fails.
     */
    private static byte[] toByteArrayList(final Iterable list) {
        Parcel p = Parcel.obtain();
        try {
            p.writeTypedList(Lists.newArrayList(list));
            return p.marshall();
        } finally {
            p.recycle();
        }
    }


    private ParcelableUtils() {
        // deny instantiation
    }
}
