/*
 * Requests the detail of one product by id. buildRequestBody fills a GetDetailRequest with the id,
 * the from value and either a numeric user id or a token, describeRequest gives an XML view with
 * id and uid, and parseResponse reads responseBytes via ResponseParser.parseMerchandDetail.
 */
package com.ixlalor.market.request;

import com.nearme.market.common.protobuf.request.GetDetailRequest;
import com.ixlalor.market.util.AppConfig;

import org.apache.http.HttpResponse;

final class MerchandDetailRequest extends RequestLauncher.BaseRequestTask {
    final int productId;
    final String userOrToken;
    final int from;

    MerchandDetailRequest(int requestCode, ResultCallback resultCallback, String url, int productId, String userOrToken, int from) {
        super(requestCode, resultCallback, url);
        this.productId = productId;
        this.userOrToken = userOrToken;
        this.from = from;
    }

    @Override
    protected Object parseResponse(HttpResponse response) throws Exception {
        return ResponseParser.parseMerchandDetail(responseBytes);
    }

    @Override
    protected String describeRequest() {
        StringBuilder xmlBody = new StringBuilder();
        xmlBody.append("<request local_version=\"1\">");
        xmlBody.append("<id>").append(productId).append("</id>");
        xmlBody.append("<uid>").append(userOrToken).append("</uid>");
        xmlBody.append("</request>");
        return xmlBody.toString();
    }

    @Override
    protected byte[] buildRequestBody() {
        GetDetailRequest.Builder builder = new GetDetailRequest.Builder();
        builder.productId((long) productId);
        builder.from(from);
        // A userOrToken accepted by AppConfig.integerPattern is sent as a numeric userId; anything
        // else is sent as a token string. An accepted string must also fit in an int, or
        // Integer.parseInt throws. A null userOrToken makes matcher throw NullPointerException.
        if (AppConfig.integerPattern.matcher(userOrToken).matches()) {
            builder.userId(Integer.parseInt(userOrToken));
        } else {
            builder.userToken(userOrToken);
        }
        return builder.build().toByteArray();
    }
}
