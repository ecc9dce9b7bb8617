/*
 * A package-private class with no fields and only an empty constructor.
 */
package com.calvofen.support.widget;

class EmptyMarker {

    EmptyMarker() {
    }
}
