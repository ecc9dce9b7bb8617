/*
 * Holds a product id and a status. It is read from a database cursor row, written back as content
 * values, and copied field by field for clone.
 */
package com.ixlalor.market.happymonth.redbagcenter;

import android.content.ContentValues;
import android.database.Cursor;

public class GiftInfo implements Cloneable {
    private long pid;
    private int status = 0;

    public GiftInfo() {

    }

    public GiftInfo(long pid, int status) {
        this.pid = pid;
        this.status = status;
    }

    public GiftInfo(Cursor c) {
        this.pid = c.getLong(c.getColumnIndex("pid"));
        this.status = c.getInt(c.getColumnIndex("status"));
    }

    public ContentValues toContentValues() {
        ContentValues cv = new ContentValues();
        // A pid of zero or less is left out, so the values then carry only the status; hasPid
        // applies the same greater-than-zero test.
        if (this.pid > 0)
            cv.put("pid", this.pid);
        cv.put("status", this.status);
        return cv;
    }

    public boolean hasPid() {
        return pid > 0;
    }

    public int getStatus() {
        return status;
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return this.copyInternal();
    }

    public long getPid() {
        return pid;
    }

    /**
     * Builds a new instance and copies both fields instead of calling Object.clone, so this body
     * never throws despite its declaration.
     */
    protected GiftInfo copyInternal() throws CloneNotSupportedException {
        GiftInfo giftCode = new GiftInfo();
        giftCode.pid = this.pid;
        giftCode.status = this.status;
        return giftCode;
    }

    @Override
    public String toString() {
        return "GiftInfo [pid=" + pid + ", status=" + status + "]";
    }

}
