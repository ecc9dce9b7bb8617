/*
 * Holds one gift row (pid, package name, status) and converts it to and from database rows by
 * column name. A Cursor fills it, toContentValues writes it, and clone copies every field into a
 * new instance.
 */
package com.ixlalor.market.gift;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixlalor.market.util.MarketUtils;

public class GiftInfo implements Cloneable {
    private long pid;
    /**
     * Never read from a cursor or written to ContentValues. Only copyFields and toString use it,
     * so it stays 0 unless it is copied.
     */
    @Deprecated
    private int point;

    private int status = 0;

    private String packageName;

    public GiftInfo() {
    }

    /**
     * The cursor must already sit on a row that has pid, package_name and status columns. point is
     * not read here.
     */
    public GiftInfo(Cursor cursor) {
        pid = cursor.getLong(cursor.getColumnIndex("pid"));
        packageName = cursor.getString(cursor.getColumnIndex("package_name"));
        status = cursor.getInt(cursor.getColumnIndex("status"));
    }

    /**
     * pid is left out when it is 0 or less, and the package name is left out when it is empty, but
     * status is always written. For example, new GiftInfo() gives only status=0.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        if (pid > 0) {
            values.put("pid", pid);
        }
        if (!MarketUtils.isEmptyValue(packageName)) {
            values.put("package_name", packageName);
        }
        values.put("status", status);
        return values;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setPid(long pid) {
        this.pid = pid;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * Valid means a positive pid and a non-empty package name, the same checks toContentValues
     * uses to decide which values to include.
     */
    public boolean isValid() {
        return pid > 0 && !MarketUtils.isEmptyValue(packageName);
    }

    public int getStatus() {
        return status;
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return this.copyFields();
    }

    public long getPid() {
        return pid;
    }

    protected GiftInfo copyFields() throws CloneNotSupportedException {
        GiftInfo info = new GiftInfo();
        info.setPid(pid);
        info.setPackageName(packageName);
        info.point = point;
        info.status = status;
        return info;
    }

    @Override
    public String toString() {
        return "GiftInfo [pid=" + pid + ", pkgName=" + packageName + ", point=" + point + ", status=" + status + "]";
    }

}
