package com.oppo.appstore.common.api.switcher.model;

import io.protostuff.Tag;

import java.io.Serializable;

/**
 * Client switches sent by the server. Fields are tagged in declaration order.
 */
public class OptionResponse implements Serializable {

    @Tag(1)
    private boolean ipCache;

    public boolean isIpCache() {
        return ipCache;
    }

    public void setIpCache(boolean ipCache) {
        this.ipCache = ipCache;
    }
}
