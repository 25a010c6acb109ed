package app.parcel;

import android.os.Parcelable;

/** An object that {@link ParcelableUtils} turns into parcel bytes and back. */
public interface ParcelableItem extends Parcelable {
}
