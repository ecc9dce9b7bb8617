/*
 * Sends a user's id or token, a product id and a mobile value in a GetDetailRequest, and parses
 * the reply with ResponseParser.parseActionResponse. deliverResult is overridden so success is
 * judged by the response record, not by the parsed result.
 */
package com.ixlalor.market.request;

import com.nearme.market.common.protobuf.request.GetDetailRequest;
import com.ixlalor.market.model.GenericRecord;
import com.ixlalor.market.util.AppConfig;

import org.apache.http.HttpResponse;

final class UserProductPrizeRequest extends RequestLauncher.BaseRequestTask {
    final String userId;
    final long productId;
    final String mobile;

    UserProductPrizeRequest(int requestCode, ResultCallback resultCallback, String userId, long productId, String mobile) {
        super(requestCode, resultCallback);
        this.userId = userId;
        this.productId = productId;
        this.mobile = mobile;
    }

    @Override
    protected Object parseResponse(HttpResponse response) throws Exception {
        // Parses the inherited responseBytes; the response argument is not read.
        return ResponseParser.parseActionResponse(responseBytes);
    }

    @Override
    protected String describeRequest() {
        StringBuffer sb = new StringBuffer();
        sb.append("<request local_version=\"1\">");
        sb.append("<userId>").append(userId).append("</userId>");
        sb.append("<pid>").append(productId).append("</pid>");
        sb.append("<mobile>").append(mobile).append("</mobile>");
        sb.append("</request>");
        return sb.toString();
    }

    @Override
    protected boolean deliverResult(ResultCallback resultCallback, Object result, GenericRecord responseRecord, boolean validResponse) throws Exception {
        // Success needs a non-null record whose type is 200. A null record or any other type, such
        // as 500, reports failure code -1 with the record attached. On success the parsed result
        // is passed through without being inspected.
        if (responseRecord == null || responseRecord.type != 200) {
            RequestLauncher.notifyFailure(resultCallback, requestCode, -1, null, responseRecord, validResponse);
            return false;
        } else {
            RequestLauncher.notifyResultObject(resultCallback, result, requestCode, validResponse);
            return true;
        }
    }

    @Override
    protected byte[] buildRequestBody() {
        GetDetailRequest.Builder builder = new GetDetailRequest.Builder();
        // A userId matching AppConfig.integerPattern goes as a numeric userId, and any other
        // string as a userToken. Integer.parseInt throws NumberFormatException if the matched text
        // exceeds int range.
        if (AppConfig.integerPattern.matcher(userId).matches())
            builder.userId(Integer.parseInt(userId));
        else
            builder.userToken(userId);
        builder.productId(productId);
        builder.mobile(mobile);
        return builder.build().toByteArray();
    }
}
