/*
 * Changes a product's collection status for a user and reports the server's count together with
 * that product's id. Both describeRequest and buildRequestBody copy productId into
 * requestedProductId, and deliverResultSimple reads that field. So at least one of those two
 * methods must run before delivery, or the id reported is 0. parseResponse reads responseBytes
 * through parseActionResponse.
 */
package com.ixlalor.market.request;

import com.nearme.market.common.protobuf.request.ChangeCollectionRequest;
import com.ixlalor.market.model.NameCountPair;
import com.ixlalor.market.util.AppConfig;
import com.ixlalor.market.util.AppLog;

import org.apache.http.HttpResponse;

final class ChangeCollectionStatusTask extends RequestLauncher.BaseRequestTask {

    // Product id of the last built request, reported back with the result
    private long requestedProductId;

    final long productId;

    final String uid;

    final int status;

    ChangeCollectionStatusTask(int requestCode,
            ResultCallback handler, long productId, String uid, int status) {

        super(requestCode, handler);
        this.productId = productId;
        this.uid = uid;
        this.status = status;
    }

    @Override
    protected Object parseResponse(HttpResponse resp) throws Exception {
        return ResponseParser.parseActionResponse(this.responseBytes);
    }

    @Override
    protected String describeRequest() {

        // The copy is made here as well as in buildRequestBody, so the value is in place whichever
        // of the two has run.
        requestedProductId = productId;
        StringBuilder builder = new StringBuilder();
        builder.append("<request local_version=\"1\">")
                .append("<uid>").append(this.uid).append("</uid>")
                .append("<pid>").append(this.productId).append("</pid>")
                .append("<status>").append(this.status).append("</status>")
                .append("</request>");

        return builder.toString();
    }


    @Override
    protected boolean deliverResultSimple(
            ResultCallback handler, Object result, boolean cacheHit)
            throws Exception {

        boolean success = true;
        AppLog.logTimestamped("market", "response: " + this.responseText);

        NameCountPair pair = (NameCountPair) result;

        // A null result reports failure with code -1 and returns false.
        if (pair == null) {
            RequestLauncher.notifyFailure(handler, this.requestCode,
                    -1, null, null, cacheHit);
            success = false;
        } else {
            // The id is sent as a decimal string. For example, productId 1024 with count 3 gives
            // the handler 3 and "1024".
            RequestLauncher.notifySuccessResult(handler, pair.count,
                    String.valueOf(requestedProductId), this.requestCode, cacheHit);
        }

        return success;
    }


    @Override
    protected byte[] buildRequestBody() {

        requestedProductId = productId;
        ChangeCollectionRequest.Builder builder = new ChangeCollectionRequest.Builder();
        // A digit-only uid is sent as userId, and anything else as userToken. A null uid throws
        // from matcher.
        if (AppConfig.integerPattern.matcher(this.uid).matches()) {
            builder.userId(Integer.parseInt(this.uid));
        } else {
            builder.userToken(this.uid);
        }
        builder.productId(this.productId);
        builder.status(this.status);
        return builder.build().toByteArray();
    }
}
