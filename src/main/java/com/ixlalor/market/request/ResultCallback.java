/*
 * Callback contract for request results: a serialized and a parsed result object, each tagged with
 * a request code; failures with reason, code, message and a GenericRecord; clientGetResult; and
 * raw bytes with a URL.
 */
package com.ixlalor.market.request;

import com.ixlalor.market.model.GenericRecord;

public interface ResultCallback {
    void clientDidSerializeResultObject(Object obj, int requestCode);

    void clientDidGetResultObject(Object obj, int requestCode);

    void clientDidFailWithError(int errorReason, int errorCode, String errorMsg, GenericRecord requestInfoRecord);

    void clientGetResult(int before, String mProductLauncher, int localVersionCode);

    void clientGetPbBytes(byte[] bytes, String url, int mIsUpdateProp);
}
