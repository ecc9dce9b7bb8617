package com.ixlalor.market.gift;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixlalor.market.model.ProductItem;

/**
 * A product of the gift list with its gift: the period it can be received in, how many users
 * received it, its content and notes, and the texts shown for the period and the count. It
 * travels as a Parcel after the product's own fields.
 */
public class GiftProductItem extends ProductItem {
    public long beginTime;
    public long endTime;
    public long receivedCount;
    public String giftContent;
    public String noteText;
    public String giftDescription;
    public String receivedCountText;

    public static final Parcelable.Creator CREATOR = new GiftProductCreator();

    public GiftProductItem() {
        super();
    }

    /**
     * Reads the product's fields first, then the gift fields in the order writeToParcel writes
     * them.
     */
    public GiftProductItem(Parcel in) {
        super(in);
        beginTime = in.readLong();
        endTime = in.readLong();
        receivedCount = in.readLong();
        giftContent = in.readString();
        noteText = in.readString();
        giftDescription = in.readString();
        timeText = in.readString();
        receivedCountText = in.readString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeLong(beginTime);
        out.writeLong(endTime);
        out.writeLong(receivedCount);
        out.writeString(giftContent);
        out.writeString(noteText);
        out.writeString(giftDescription);
        out.writeString(timeText);
        out.writeString(receivedCountText);
    }
}
