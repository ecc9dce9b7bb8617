/*
 * Three mutable static settings, with defaults false, 0 and 1, shared by the whole process.
 */
package com.oppo.config;

public class SwitchConfig
{
    public static boolean enabled = false;
    public static int mode = 0;
    public static int level = 1;
}
