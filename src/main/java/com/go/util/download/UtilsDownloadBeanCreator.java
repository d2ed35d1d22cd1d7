/*
 * Rebuilds download beans from a Parcel through the bean's Parcel constructor and allocates typed
 * bean arrays, as Parcelable.Creator requires.
 */
package com.go.util.download;

import android.os.Parcel;
import android.os.Parcelable;

final class UtilsDownloadBeanCreator implements Parcelable.Creator {
    public final Object createFromParcel(Parcel parcel) {
        return new UtilsDownloadBean(parcel);
    }

    public final Object[] newArray(int i) {
        return new UtilsDownloadBean[i];
    }
}
