/*
 * Common interface for stored records; getTypeId gives each kind's fixed numeric id.
 */
package com.oppo.statistics.model;

public interface LogRecord {

    int getTypeId();
}
