package com.ixlalor.market.chosen.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixlalor.market.model.ModelItem;

/**
 * Base of the items that list cards show. It holds no fields of its own, so subclasses parcel
 * only theirs after calling super.
 */
public abstract class BaseCardItem extends ModelItem implements Parcelable {

    public BaseCardItem() {
    }

    public BaseCardItem(Parcel src) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
    }
}
