/*
 * Stand-in for the vendor ROM's feature-flag class (com.oppo.a.c) that the feedback SDK reads to
 * tell an international ROM from a domestic one. Only the field the SDK reads: a, true on an
 * international ROM. This stand-in is a domestic ROM.
 */
package com.oppo.a;

public class c {
    public static boolean a = false;
}
