/*
 * Statistics event holding a name, category, count and time; validate returns the string "true" or
 * an error message, and report hands the event itself to EventReporter. Subclasses add a map in
 * extra.
 */
package com.oppo.statistics.event2;

import android.content.Context;

import com.oppo.statistics.EventReporter;

import java.util.Map;

public class StatEvent {
    /**
     * These initial values never survive: the only constructor overwrites name, category, count
     * and time, so only extra keeps its null default.
     */
    protected String name = "default";

    protected String category = null;

    protected int count = 1;

    protected long time = 0L;

    protected Map extra = null;

    public StatEvent(String eventId, String category, int count, long time) {
        this.category = category;

        this.name = eventId;
        this.count = count;
        this.time = time;
    }

    public String validate() {
        if ((this.category == null) || (this.name == null)) {
            return "name or category is null!";
        }
        return "true";
    }

    public void report(Context context) {
        EventReporter.report(context, this);
    }

    public String getName() {
        return this.name;
    }

    public String getCategory() {
        return this.category;
    }

    public int getCount() {
        return this.count;
    }

    public long getTime() {
        return this.time;
    }
}
