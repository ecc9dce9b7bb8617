/*
 * Holds the outcome of a purchase (points spent, status, quantity, order and transaction ids,
 * message, result code and payment URL) and passes it between components as a Parcel. The Parcel
 * constructor and writeToParcel use the same field order.
 */
package com.ixlalor.market.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PurchaseResult implements Parcelable {
    /**
     * pid is not part of the Parcel layout, so a parceled copy has it as 0.
     */
    public long pid;

    public long pointsCost;
    public int status;
    public int quantity;
    public String orderId;
    public String productName;
    public String message;
    public String transactionId;
    public int resultCode;
    public String payUrl;

    public PurchaseResult() {

    }

    /**
     * Reads in the order writeToParcel writes; changing one side without the other misaligns every
     * later value.
     */
    public PurchaseResult(Parcel in) {
        pointsCost = in.readLong();
        status = in.readInt();
        quantity = in.readInt();
        orderId = in.readString();
        productName = in.readString();
        message = in.readString();
        transactionId = in.readString();
        resultCode = in.readInt();
        payUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(pointsCost);
        dest.writeInt(status);
        dest.writeInt(quantity);
        dest.writeString(orderId);
        dest.writeString(productName);
        dest.writeString(message);
        dest.writeString(transactionId);
        dest.writeInt(resultCode);
        dest.writeString(payUrl);
    }

    /**
     * Android finds this static field by name when recreating a PurchaseResult from a Parcel.
     */
    public static final Parcelable.Creator<PurchaseResult> CREATOR = new PurchaseResultCreator();
}
