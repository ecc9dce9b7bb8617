/*
 * Parcelable creator for NotificationActionDownloadFailedNoSpace: createFromParcel calls
 * createAction, which rebuilds the object through its Parcel constructor, while newArray passes
 * through to createActionArray.
 */
package com.ixlalor.market.notification;

import android.os.Parcel;
import android.os.Parcelable;

final class NotificationActionDownloadFailedNoSpaceCreator implements Parcelable.Creator {

    public NotificationActionDownloadFailedNoSpaceCreator() {
    }

    public NotificationHandler createAction(Parcel in) {
        return new NotificationActionDownloadFailedNoSpace(in);
    }

    public NotificationHandler[] createActionArray(int size) {
        // Array creation is unsupported, so newArray always throws UnsupportedOperationException
        // from here.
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
