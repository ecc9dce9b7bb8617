/*
 * Parcelable creator for NotificationActionDownloadFailedNetwork: createFromParcel delegates to
 * createAction, which rebuilds the object through its Parcel constructor, and newArray goes
 * through createActionArray.
 */
package com.ixlalor.market.notification;

import android.os.Parcel;
import android.os.Parcelable;

final class NotificationActionDownloadFailedNetworkCreator implements Parcelable.Creator {

    public NotificationActionDownloadFailedNetworkCreator() {
    }

    public NotificationHandler createAction(Parcel in) {
        return new NotificationActionDownloadFailedNetwork(in);
    }

    public NotificationHandler[] createActionArray(int size) {
        // Arrays cannot be created this way, so newArray always ends in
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
