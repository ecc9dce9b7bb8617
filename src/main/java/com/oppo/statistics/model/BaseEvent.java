/*
 * Stored event record rebuilt from the base_event_* cursor columns as a type string, a JSON body
 * and an event time, tagged with type id 9.
 */
package com.oppo.statistics.model;

import android.database.Cursor;

import com.oppo.statistics.util.Logger;

import org.json.JSONObject;

public class BaseEvent implements LogRecord {

    private String type;

    private JSONObject body;

    private long time;

    public BaseEvent() {
        this.type = "";
        this.body = null;
        this.time = 0L;
    }

    /**
     * Fields are first reset to the no-arg defaults and then overwritten by the arguments, so the
     * result holds exactly the given type, body and time.
     */
    public BaseEvent(String type, JSONObject body, long time) {
        this.type = "";
        this.body = null;
        this.time = 0L;

        this.type = type;
        this.body = body;
        this.time = time;
    }

    /**
     * A null cursor or a body that fails JSON parsing yields null instead of a record; parse
     * errors are logged, not thrown.
     */
    public static BaseEvent fromCursor(Cursor cursor) {
        if (cursor != null) {
            String type = cursor.getString(cursor.getColumnIndex("base_event_type"));
            String sBody = cursor.getString(cursor.getColumnIndex("base_event_body"));
            long time = cursor.getLong(cursor.getColumnIndex("base_event_event_time"));
            JSONObject body;
            try {
                body = new JSONObject(sBody);
            } catch (Exception e) {
                Logger.exception("NearMeStatistics_20151023_001", e);
                return null;
            }
            return new BaseEvent(type, body, time);
        }
        return null;
    }

    @Override
    public int getTypeId() {
        return 9;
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
