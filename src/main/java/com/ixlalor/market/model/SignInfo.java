/*
 * Holds a user's daily sign-in state and classifies it. getSignStatus turns status, nowCount and
 * hasSignedToday into a code, which isUninterrupted and isMakeUp test. The object moves between
 * components as a Parcel, with uid written and read last.
 */
package com.ixlalor.market.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SignInfo implements Parcelable {

    public String uid;
    public int nextCount;
    public int hasUninterruptedCount;
    public int hasSignedToday;
    public int nowCount;

    public String descInfo;
    /**
     * Starts at -1, so isStatusOk is false and getSignStatus returns 6 until a 0 is assigned.
     */
    public int status = -1;
    public String descUrlForKedou;

    public String date;

    public SignInfo() {

    }

    /**
     * Only the value 1 counts as signed today.
     */
    public boolean isSignedToday() {
        return hasSignedToday == 1;
    }

    /**
     * Returns 0 when status is 0, nowCount is positive and today is signed. Returns 1 when status
     * is 0, nowCount is negative and today is signed. Returns 3 when status is 0 and nowCount is
     * 0, whether or not today is signed. Returns 6 otherwise; for example, status 0, nowCount 5
     * and hasSignedToday 0 give 6.
     */
    public int getSignStatus() {
        if(status == 0 && nowCount > 0 && isSignedToday()) {
            return 0;
        } else if(status == 0 && nowCount < 0 && isSignedToday()) {
            return 1;
        } else if(status == 0 && nowCount == 0) {
            return 3;
        } else {
            return 6;
        }
    }

    public boolean isUninterrupted() {
        return getSignStatus() == 0;
    }

    public boolean isMakeUp() {
        return getSignStatus() == 1;
    }

    /**
     * uid is read last although it is declared first, matching writeToParcel.
     */
    public SignInfo(Parcel in) {
        nextCount = in.readInt();
        hasUninterruptedCount = in.readInt();
        hasSignedToday = in.readInt();
        nowCount = in.readInt();
        descInfo = in.readString();
        status = in.readInt();
        descUrlForKedou = in.readString();
        date = in.readString();
        uid = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(nextCount);
        dest.writeInt(hasUninterruptedCount);
        dest.writeInt(hasSignedToday);
        dest.writeInt(nowCount);
        dest.writeString(descInfo);
        dest.writeInt(status);
        dest.writeString(descUrlForKedou);
        dest.writeString(date);
        dest.writeString(uid);
    }

    public static final Parcelable.Creator<SignInfo> CREATOR = new SignInfoCreator(null);

    public boolean isStatusOk() {
        return status == 0;
    }

    @Override
    public String toString() {
        return "SignInfo [uid=" + uid + ", nextCount=" + nextCount + ", hasUninterruptedCount="
                + hasUninterruptedCount + ", hasSignedToday=" + hasSignedToday + ", nowCount="
                + nowCount + ", descInfo=" + descInfo + ", status=" + status
                + ", descUrlForKedou=" + descUrlForKedou + ", date=" + date + "]";
    }
}
