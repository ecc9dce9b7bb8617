/*
 * Implements every ResultCallback method with an empty body, so it can be passed wherever a
 * callback is required and all results, failures and byte payloads are dropped.
 */
package com.ixlalor.market.request;

import com.ixlalor.market.model.GenericRecord;

public class NoOpResultCallback implements ResultCallback {

    @Override
    public void clientDidSerializeResultObject(Object obj, int requestCode) {
    }

    @Override
    public void clientDidGetResultObject(Object obj, int requestCode) {
    }

    @Override
    public void clientDidFailWithError(int errorReason, int errorCode, String errorMsg, GenericRecord requestInfoRecord) {
    }

    @Override
    public void clientGetResult(int before, String mProductLauncher, int localVersionCode) {
    }

    @Override
    public void clientGetPbBytes(byte[] bytes, String url, int requestCode) {
    }
}
