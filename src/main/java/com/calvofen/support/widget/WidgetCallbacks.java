/*
 * Groups a marker payload interface and a listener that receives one such payload per event.
 */
package com.calvofen.support.widget;

public interface WidgetCallbacks {

    interface Payload {
    }

    interface OnEventListener {
        void onEvent(Payload payload);
    }
}
