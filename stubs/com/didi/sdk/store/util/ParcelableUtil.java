// Replacement for the store library's parcel helper (its package came without files): a
// Parcelable back from the bytes BaseStore.saveParcelable keeps (Parcel.marshall).
package com.didi.sdk.store.util;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableUtil {

    private ParcelableUtil() {
    }

    /** The object the bytes hold, made by its creator; null for no bytes. */
    public static <T> T unmarshall(byte[] bytes, Parcelable.Creator<T> creator) {
        if (bytes == null || creator == null) {
            return null;
        }
        Parcel parcel = Parcel.obtain();
        try {
            parcel.unmarshall(bytes, 0, bytes.length);
            parcel.setDataPosition(0);
            return creator.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }
}
