/*
 * Map-carrying event base whose protected constructor leaves name, category and extra null, so
 * validate returns "true" only after all three are assigned.
 */
package com.oppo.statistics.event2;

import java.util.Map;

public class MapEventBase extends StatEvent {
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

    protected MapEventBase() {
        super(null, null, 0, 0L);
    }
}
