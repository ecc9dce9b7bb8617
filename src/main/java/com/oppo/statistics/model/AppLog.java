/*
 * Stored application-log record rebuilt from a database cursor as a type string, a JSON body and
 * an event time, tagged with record type id 4 through LogRecord.
 */
package com.oppo.statistics.model;

import android.database.Cursor;

import com.oppo.statistics.util.Logger;

import org.json.JSONObject;

public class AppLog implements LogRecord {
    private String type;

    private JSONObject body;

    private long time;

    public AppLog() {
        this.type = "";
        this.body = null;
        this.time = 0L;
    }

    public AppLog(String type, JSONObject body, long time) {
        this.type = "";
        this.body = null;
        this.time = 0L;
        this.type = type;
        this.body = body;
        this.time = time;
    }

    /**
     * Returns null both for a null cursor and when the stored body text fails to parse as JSON;
     * the parse error is logged, so a row with an unparsable body yields no record.
     */
    public static AppLog fromCursor(Cursor cursor) {
        if (cursor != null) {
            String type = cursor.getString(cursor.getColumnIndex("app_log_type"));
            String sBody = cursor.getString(cursor.getColumnIndex("app_log_body"));
            long time = cursor.getLong(cursor.getColumnIndex("app_log_event_time"));
            JSONObject body;
            try {
                body = new JSONObject(sBody);
            } catch (Exception e) {
                Logger.exception("NearMeStatistics_20151023_001", e);
                return null;
            }
            return new AppLog(type, body, time);
        }
        return null;
    }

    @Override
    public int getTypeId() {
        return 4;
    }

    public String getType() {
        return this.type;
    }

    public JSONObject getBody() {
        return this.body;
    }

    public long getTime() {
        return this.time;
    }
}
