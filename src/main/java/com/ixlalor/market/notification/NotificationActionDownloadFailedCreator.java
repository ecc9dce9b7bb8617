/*
 * Parcelable creator for NotificationActionDownloadFailed: createFromParcel delegates to
 * createAction, which builds the object through its Parcel constructor, and newArray delegates to
 * createActionArray.
 */
package com.ixlalor.market.notification;

import android.os.Parcel;
import android.os.Parcelable;

final class NotificationActionDownloadFailedCreator implements Parcelable.Creator {

    public NotificationActionDownloadFailedCreator() {
    }

    public NotificationHandler createAction(Parcel in) {
        return new NotificationActionDownloadFailed(in);
    }

    public NotificationHandler[] createActionArray(int size) {
        // Array creation is not supported, so any newArray call throws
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
