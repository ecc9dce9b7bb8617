/*
 * Parcelable creator for NotificationActionDownloading: createFromParcel delegates to
 * createAction, which rebuilds the object through its Parcel constructor, and newArray delegates
 * to createActionArray.
 */
package com.ixlalor.market.notification;

import android.os.Parcel;
import android.os.Parcelable;

final class NotificationActionDownloadingCreator implements Parcelable.Creator {

    public NotificationActionDownloadingCreator() {
    }

    public NotificationHandler createAction(Parcel in) {
        return new NotificationActionDownloading(in);
    }

    public NotificationHandler[] createActionArray(int size) {
        // Array creation is not supported, so newArray always throws
        // UnsupportedOperationException.
        throw new UnsupportedOperationException();
    }

    @Override
    public Object createFromParcel(Parcel in) {
        return createAction(in);
    }

    @Override
    public Object[] newArray(int size) {
        return createActionArray(size);
    }

}
