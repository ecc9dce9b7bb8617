/*
 * Application-start record holding an id string and a start time string, read from the app_start_*
 * columns and tagged with type id 1.
 */
package com.oppo.statistics.model;

import android.database.Cursor;

public class AppStart implements LogRecord {
    private String ssoid;

    private String startTime;

    /**
     * Both fields default to the string "0", not null, when built without values.
     */
    public AppStart() {
        this.ssoid = "0";
        this.startTime = "0";
    }

    public AppStart(String ssoid, String startTime) {
        this.ssoid = "0";
        this.startTime = "0";
        this.ssoid = ssoid;
        this.startTime = startTime;
    }

    /**
     * No null check here: the cursor must be non-null and positioned on a row.
     */
    public static AppStart fromCursor(Cursor cursor) {
        String ssoid = cursor.getString(cursor.getColumnIndex("app_start_ssoid"));
        String startTime = cursor.getString(cursor.getColumnIndex("app_start_time"));
        return new AppStart(ssoid, startTime);
    }

    @Override
    public int getTypeId() {
        return 1;
    }

    public String getSsoid() {
        return this.ssoid;
    }

    public String getStartTime() {
        return this.startTime;
    }
}
