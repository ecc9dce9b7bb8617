/*
 * A process-wide static debug switch, off by default, that any code may read or change.
 */
package com.oppo.config;

public class DebugConfig
{
    public static boolean debugEnabled = false;
}
