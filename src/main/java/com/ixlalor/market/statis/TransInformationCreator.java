/*
 * Parcel creator for TransInformation. createFromParcel delegates to newTransInformation, which
 * rebuilds the object with the Parcel constructor in the field order of writeToParcel.
 */
package com.ixlalor.market.statis;

import android.os.Parcel;
import android.os.Parcelable;

final class TransInformationCreator implements Parcelable.Creator<TransInformation> {

    public TransInformation createFromParcel(Parcel source) {
        return newTransInformation(source);
    }

    public TransInformation[] newArray(int size) {
        return newTransInformationArray(size);
    }

    public TransInformation newTransInformation(Parcel source) {
        return new TransInformation(source);
    }

    public TransInformation[] newTransInformationArray(int size) {
        throw new UnsupportedOperationException();
    }
}
