/*
 * Single callback that takes one boolean and is invoked when the watched state changes.
 */
package com.ixlalor.market.util;

public interface StateListener {
    public abstract void onStateChanged(final boolean isConnectNow);
}
