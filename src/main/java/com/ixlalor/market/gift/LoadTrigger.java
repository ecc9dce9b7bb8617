package com.ixlalor.market.gift;

/**
 * Sends the request of a products load. A load manager calls it from load(), and the request's
 * results go back to that manager.
 */
interface LoadTrigger {
    void trigger();
}
