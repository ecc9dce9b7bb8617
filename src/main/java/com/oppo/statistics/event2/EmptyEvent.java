/*
 * Placeholder event built with a null name and category, which validate rejects.
 */
package com.oppo.statistics.event2;

public class EmptyEvent extends StatEvent {
    protected EmptyEvent() {
        super(null, null, 0, 0L);
    }
}
