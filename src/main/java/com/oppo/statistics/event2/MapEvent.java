/*
 * Event that carries a string map in extra alongside the base name, category, count and time.
 */
package com.oppo.statistics.event2;

import java.util.Map;

public class MapEvent extends StatEvent {
    public MapEvent(String eventId, String category, int count, long time, Map<String, String> map) {
        super(eventId, category, count, time);
        this.extra = map;
    }

    /**
     * Adds a non-null extra to the base checks; success is the string "true", failure a message.
     */
    @Override
    public String validate() {
        if ((this.category == null) || (this.name == null) || (this.extra == null)) {
            return "name,category or extra is null!";
        }
        return "true";
    }

    public Map<String, String> getExtra() {
        return this.extra;
    }
}
