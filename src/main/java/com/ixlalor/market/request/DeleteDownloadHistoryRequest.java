/*
 * Sends a user's list of product ids as ChangeCollectionRequest entries inside one
 * ChangeCollectionRequestList. The reply is parsed by ResponseParser.parseActionResponse, and
 * deliverResultSimple turns it into a success carrying its count or a failure with code -1.
 */
package com.ixlalor.market.request;

import com.nearme.market.common.protobuf.request.ChangeCollectionRequest;
import com.nearme.market.common.protobuf.request.ChangeCollectionRequestList;
import com.ixlalor.market.model.NameCountPair;
import com.ixlalor.market.util.AppConfig;

import java.util.ArrayList;

import org.apache.http.HttpResponse;

final class DeleteDownloadHistoryRequest extends RequestLauncher.BaseRequestTask {
    /**
     * Raw list whose elements must be Long, since buildRequestBody casts each one.
     */
    final ArrayList collection;
    final String uid;

    DeleteDownloadHistoryRequest(int requestCode, ResultCallback resultCallback, ArrayList collection, String uid) {
        super(requestCode, resultCallback);
        this.collection = collection;
        this.uid = uid;
    }

    @Override
    protected Object parseResponse(HttpResponse response) throws Exception {
        return ResponseParser.parseActionResponse(responseBytes);
    }

    @Override
    protected boolean deliverResultSimple(ResultCallback resultCallback, Object result, boolean validResponse) throws Exception {
        // The cast assumes parseActionResponse yields a NameCountPair. A null result becomes a
        // failure with code -1 and no message; otherwise the pair's count is passed on with an
        // empty string.
        NameCountPair nameCountPair = (NameCountPair)result;
        if (nameCountPair == null) {
            RequestLauncher.notifyFailure(resultCallback, requestCode, -1, null, null, validResponse);
            return false;
        } else {
            RequestLauncher.notifySuccessResult(resultCallback, nameCountPair.count, "", requestCode, validResponse);
            return true;
        }
    }

    @Override
    protected byte[] buildRequestBody() {
        ChangeCollectionRequestList.Builder builder = new ChangeCollectionRequestList.Builder();
        // With an empty collection nothing is set, so the body is an empty list carrying no user
        // id or token.
        if (collection.size() > 0) {
            if (AppConfig.integerPattern.matcher(uid).matches())
                builder.userId(Integer.parseInt(uid));
            else
                builder.userToken(uid);
            for (int i = 0; i < collection.size(); ++i) {
                ChangeCollectionRequest.Builder builder2 = new ChangeCollectionRequest.Builder();
                // The cast throws ClassCastException if an element is not a Long.
                builder2.productId((Long)collection.get(i));
                NullSafeValues.toListOrEmpty(builder.collection);
                // The first pass creates the collection list and later passes append to it, so the
                // entries keep the collection's order.
                if (builder.collection == null)
                    builder.collection = new ArrayList();
                builder.collection.add(builder2.build());
            }
        }
        return builder.build().toByteArray();
    }
}
