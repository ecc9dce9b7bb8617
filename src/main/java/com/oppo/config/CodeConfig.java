/*
 * A single process-wide static int, starting at 0, that any code may read or reassign.
 */
package com.oppo.config;

public class CodeConfig
{
    public static int code = 0;
}
