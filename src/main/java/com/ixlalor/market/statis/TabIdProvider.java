package com.ixlalor.market.statis;

/**
 * TransInformation ignores a returned id that is empty or "0".
 */
public interface TabIdProvider {
    /**
     * get tab id by position
     */
    String getTabId(int stampPosition);
}
