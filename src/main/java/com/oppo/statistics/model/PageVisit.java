/*
 * Page-visit record rebuilt from page_visit_* cursor columns as a type string, a JSON body and an
 * event time, tagged with type id 3.
 */
package com.oppo.statistics.model;

import android.database.Cursor;

import com.oppo.statistics.util.Logger;

import org.json.JSONObject;

public class PageVisit implements LogRecord {

    private String type;

    private JSONObject body;

    private long time;

    public PageVisit() {
        this.type = "";
        this.body = null;
        this.time = 0L;
    }

    public PageVisit(String type, JSONObject body, long time) {
        this.type = "";
        this.body = null;
        this.time = 0L;

        this.type = type;
        this.body = body;
        this.time = time;
    }

    /**
     * No null check on the cursor, unlike AppLog and BaseEvent, so a null cursor throws here
     * rather than returning null; a body that fails JSON parsing is logged and yields null.
     */
    public static PageVisit fromCursor(Cursor cursor) {
        String type = cursor.getString(cursor.getColumnIndex("page_visit_type"));
        String sBody = cursor.getString(cursor.getColumnIndex("page_visit_body"));
        long time = cursor.getLong(cursor.getColumnIndex("page_visit_event_time"));
        JSONObject body;
        try {
            body = new JSONObject(sBody);
        } catch (Exception e) {
            Logger.exception("NearMeStatistics_20151023_001", e);
            return null;
        }
        return new PageVisit(type, body, time);
    }

    @Override
    public int getTypeId() {
        return 3;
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
