/*
 * Mutable pair of two ints; the constructor stores its arguments in order as first and second.
 */
package com.ixlalor.market.model;

public class IntPair {
    public int first;
    public int second;

    public IntPair(int a, int b) {
        first = a;
        second = b;
    }
}
