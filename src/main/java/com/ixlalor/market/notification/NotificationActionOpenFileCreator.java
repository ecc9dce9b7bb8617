/*
 * Parcelable creator for NotificationActionOpenFile: createFromParcel calls createAction, which
 * rebuilds the object through its Parcel constructor, and newArray calls createActionArray.
 */
package com.ixlalor.market.notification;

import android.os.Parcel;
import android.os.Parcelable;

final class NotificationActionOpenFileCreator implements Parcelable.Creator {

    public NotificationActionOpenFileCreator() {
    }

    public NotificationHandler createAction(Parcel in) {
        return new NotificationActionOpenFile(in);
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
