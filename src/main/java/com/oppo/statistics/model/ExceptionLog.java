/*
 * Exception report record with body text, an occurrence count, an event time and the app version,
 * read from exception_* cursor columns and tagged with type id 5.
 */
package com.oppo.statistics.model;

import android.database.Cursor;

public class ExceptionLog implements LogRecord {
    /**
     * Defaults (time 0, empty body and version, count 1) apply only to records built directly;
     * fromCursor overwrites all four.
     */
    private long eventTime = 0L;

    private String body = "";

    private int count = 1;

    private String appVersion = "";

    /**
     * Unlike the JSON-body records, the body stays a raw string, so there is no parse step and no
     * null return; the cursor itself must be non-null.
     */
    public static ExceptionLog fromCursor(Cursor cursor) {
        ExceptionLog log = new ExceptionLog();
        String body = cursor.getString(cursor.getColumnIndex("exception_body"));
        int count = cursor.getInt(cursor.getColumnIndex("exception_count"));
        long eventTime = cursor.getLong(cursor.getColumnIndex("exception_event_time"));
        String appVersion = cursor.getString(cursor.getColumnIndex("exception_app_version"));
        log.setEventTime(eventTime);
        log.setCount(count);
        log.setBody(body);
        log.setAppVersion(appVersion);
        return log;
    }

    @Override
    public int getTypeId() {
        return 5;
    }

    public void setEventTime(long eventTime) {
        this.eventTime = eventTime;
    }

    public long getEventTime() {
        return this.eventTime;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getBody() {
        return this.body;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return this.count;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getAppVersion() {
        return this.appVersion;
    }
}
