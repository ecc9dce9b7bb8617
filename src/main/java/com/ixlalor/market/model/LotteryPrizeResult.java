package com.ixlalor.market.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A prize of the New Year lottery (the user's awards, a draw's result). The Parcel constructor
 * reads the fields in the order writeToParcel writes them.
 */
public class LotteryPrizeResult implements Parcelable {
    public int exchangeId;
    public int type;
    public String cardPassword;
    public String encryptedCardPassword;
    public long id;
    public String exchangeTime;
    public String description;
    public String name;
    public int status;
    public int finalType;

    public LotteryPrizeResult() {
    }

    public LotteryPrizeResult(Parcel in) {
        exchangeId = in.readInt();
        type = in.readInt();
        cardPassword = in.readString();
        encryptedCardPassword = in.readString();
        id = in.readLong();
        exchangeTime = in.readString();
        description = in.readString();
        name = in.readString();
        status = in.readInt();
        finalType = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(exchangeId);
        dest.writeInt(type);
        dest.writeString(cardPassword);
        dest.writeString(encryptedCardPassword);
        dest.writeLong(id);
        dest.writeString(exchangeTime);
        dest.writeString(description);
        dest.writeString(name);
        dest.writeInt(status);
        dest.writeInt(finalType);
    }

    public static final Parcelable.Creator<LotteryPrizeResult> CREATOR = new LotteryPrizeResultsItemCreator();
}
