package com.ixlalor.market.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ActivityItemInfo extends ModelItem implements Parcelable {
    public long startTime;
    public long id;
    public String picUrl;
    public String shortDesc;
    public int endTime;
    public String url;
    public int leftDays;
    public String title;
    public String iconUrl;

    public ActivityItemInfo() {
    }

    public ActivityItemInfo(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
    }

    public static final Parcelable.Creator CREATOR = new ActivityItemInfoCreator();
}
