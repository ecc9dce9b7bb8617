/*
 * Parcel creator for StatisConfiguration. createFromParcel delegates to newStatisConfiguration,
 * which uses the Parcel constructor, so reading follows the field order of writeToParcel.
 */
package com.ixlalor.market.statis;

import android.os.Parcel;
import android.os.Parcelable;

final class StatisConfigurationCreator implements Parcelable.Creator<StatisConfiguration> {

    public StatisConfiguration createFromParcel(Parcel source) {
        return newStatisConfiguration(source);
    }

    public StatisConfiguration[] newArray(int size) {
        return newStatisConfigurationArray(size);
    }

    public StatisConfiguration newStatisConfiguration(Parcel source) {
        return new StatisConfiguration(source);
    }

    public StatisConfiguration[] newStatisConfigurationArray(int size) {
        throw new UnsupportedOperationException();
    }
}
