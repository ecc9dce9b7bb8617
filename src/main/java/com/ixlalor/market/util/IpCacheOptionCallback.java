/*
 * Receives the server's switcher options and copies the IP-cache flag from the OptionResponse into
 * IpCache.ipCacheEnabled. Every other callback does nothing, so a failed request leaves the flag
 * as it was, which is true by default.
 */
package com.ixlalor.market.util;

import com.ixlalor.market.model.GenericRecord;
import com.ixlalor.market.request.ResultCallback;
import com.oppo.appstore.common.api.switcher.model.OptionResponse;

final class IpCacheOptionCallback implements ResultCallback {
    @Override
    public void clientDidFailWithError(int type, int errorCode,
                                       String errorMsg, GenericRecord userInfo) {
    }

    @Override
    public void clientDidGetResultObject(Object result, int token) {
        IpCache.ipCacheEnabled = ((OptionResponse) result).isIpCache();
        AppLog.logTimestamped("IPCACHE", "mIsOpenIpCache: " + IpCache.ipCacheEnabled);
    }

    @Override
    public void clientDidSerializeResultObject(Object result, int token) {
    }

    @Override
    public void clientGetPbBytes(byte[] result, String from, int token) {
    }

    @Override
    public void clientGetResult(int regionId, String regionName, int token) {
    }
}
