/*
 * Parcelable creator for NotificationActionDownloadSuccess: createFromParcel delegates to
 * createAction, which rebuilds the object through its Parcel constructor, and newArray uses
 * createActionArray.
 */
package com.ixlalor.market.notification;

import android.os.Parcel;
import android.os.Parcelable;

final class NotificationActionDownloadSuccessCreator implements Parcelable.Creator {

    public NotificationActionDownloadSuccessCreator() {
    }

    public NotificationHandler createAction(Parcel in) {
        return new NotificationActionDownloadSuccess(in);
    }

    public NotificationHandler[] createActionArray(int size) {
        // Arrays are not supported, so newArray always throws UnsupportedOperationException.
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
